package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.baselib.utils.SecurityUtils
import com.heytap.nearx.tangramconfig.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.api.IFilePath
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.net.IRequest
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.tangramconfig.bean.UpdateConfigItemV3
import okio.BufferedSource
import java.io.File

/**
 * Downloads a config item from its URL into a temp file, then verifies the header signature and
 * copies the payload to the config directory.
 */
internal class NetSourceDownCloudTask(
        private val dirConfig: DirConfig,   //Configure file storage location information
        private val client: ICloudHttpClient,//Network request client
        private val stat: TaskStat? = null,// Task record status
        private val configItem: UpdateConfigItemV3,//need to download configuration items
        private val publicKey: String = "",// Publicly signed public key
        private val retryTimeOut: Int = 30 * 1000 //Network request timeout in milliseconds
) : ICloudStepTask<UpdateConfigItemV3, SourceDownRet> {

    // executor that runs this task's steps
    private val logic by lazy {
        object : RealExecutor<UpdateConfigItemV3, SourceDownRet>(this) {}
    }

    override fun configId(): String {
        return configItem.config_code.toString()
    }

    fun execute(): SourceDownRet {
        return logic.execute()
    }

    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    override fun process(): SourceDownRet {
        // first download the configuration item to the temporary directory
        // and then copy it to the specified directory according to the verification result
        val filePath = downloadFile()
        val verifyResult = checkAndCopyFile(filePath)
        return SourceDownRet(verifyResult.first, verifyResult.second, ConfigData(configItem.config_code!!, configItem.type!!, configItem.version!!, configItem.config_version!!, if (configItem.content != null) configItem.content!!.toString() else ""))
    }

    // download config file
    private fun downloadFile(): String? {
        try {
            val url = configItem.url
            if (url != null) {
                stat?.setStep(0)
                val request = IRequest.Builder()
                        .url(url)
                        .setTimeOut(10000, if (retryTimeOut > 30000) 30000 else retryTimeOut, -1)
                        .build()

                val response = client.sendRequest(request)
                if (response.isSuccess()) {
                    val configFileName = (dirConfig as IFilePath).filePath(configItem.config_code!!, configItem.version!!, fileName = "temp_file")
                    val sink = File(configFileName).toSink().toBuffer()
                    val body = response.body()
                    //  write data
                    sink.use {
                        // A null body leaves an empty file, and the header reads on it fail later.
                        body?.apply { sink.write(body) }
                        sink.flush()
                    }
                    return configFileName
                }
            }
        } catch (e: Exception) {
            stat?.onException(e)
        }
        return null
    }

    /**
     * Verify the signature of the configuration item and copy it from the temporary file to the configuration item storage directory
     * @return verify isSuccess pair with file path
     */
    private fun checkAndCopyFile(filePath: String?): Pair<Boolean, String?> {
        filePath?.apply {
            var fileSource: BufferedSource? = null
            try {

                stat?.setStep(1)
                val file = File(filePath)
                fileSource = file.toSource().toBuffer()
                // Header layout, read big-endian: short magic, short headerLen, int fileLen, short
                // codeLen, code bytes, int version, byte type, then the signature.
                fileSource.readShort()//  magicNumber
                fileSource.readShort()  // headerLen
                val fileLen = fileSource.readInt()
                val configCodeLen = fileSource.readShort()
                fileSource.readByteArray(configCodeLen.toLong())  // configCode
                val configVersion: Int = fileSource.readInt() // configCodeVersion
                fileSource.readByte() //   type
                // Signature length is fileLen minus the fixed fields and the code. For example,
                // fileLen 80 and codeLen 9 give 64 bytes.
                val sourceHeadSign = fileSource.readByteArray(fileLen - CONFIG_CODE_LEN_BYTES - configCodeLen - CONFIG_CODE_VERSION_BYTES - CONFIG_TYPE_BYTES.toLong())
                val sourceFile = fileSource.readByteArray()
                fileSource.close()
                // On failure, step -101 is recorded, nothing is copied and the downloaded file is
                // kept.
                val verify = SecurityUtils.ECDSA.verify(sourceFile, sourceHeadSign, publicKey)
                if (!verify) {
                    stat?.setStep(-101)
                    stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    return Pair(false, null)
                }

                //If you have reached here, the file header signature verification is correct,
                // so save the configuration item.
                val configFileName = (dirConfig as IFilePath).filePath(configId(), configVersion, fileName = "temp_config")
                val fileSink = File(configFileName).toSink().toBuffer()
                fileSink.use {
                    fileSink.write(sourceFile)
                    fileSink.flush()
                }

                // The temp file is removed only after the payload has been written and flushed.
                File(filePath).delete()
                return Pair(true, configFileName)
            } catch (e: Exception) {
                fileSource?.close()
                stat?.onException(e)
            }
        }

        return Pair(false, null)
    }


    companion object {
        /**
         * These constants plus codeLen are what fileLen holds besides the signature: 2 + 4 + 1 = 7
         * fixed bytes.
         */
        const val CONFIG_CODE_LEN_BYTES = 2 // configCode长度占用2个字节
        const val CONFIG_CODE_VERSION_BYTES = 4 // configCodeVersion 占用4个字节
        const val CONFIG_TYPE_BYTES = 1 // type占用1个字节
    }

}
