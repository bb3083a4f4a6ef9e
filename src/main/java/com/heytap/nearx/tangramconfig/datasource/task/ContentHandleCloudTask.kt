/*
 * Stores a config item's inline content as a verified file and reports where it landed. The raw
 * content is written to a "temp_un_file" path and passed through ZipUtility into a "temp_file"
 * path, and the uncompressed file is deleted. The header of the resulting file is then parsed and
 * its ECDSA signature checked against the body with publicKey. On success the body is written to a
 * "temp_config" path named with the header's version. The result is a success flag, that path and
 * a ConfigData built from the item. The optional TaskStat records steps and exceptions along the
 * way.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.util.Log
import com.heytap.baselib.utils.SecurityUtils
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.api.IFilePath
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.ZipUtility
import com.heytap.tangramconfig.bean.UpdateConfigItemV3
import okio.BufferedSource
import okio.ByteString
import java.io.File

internal class ContentHandleCloudTask(
        private val dirConfig: DirConfig,//Configure file storage location information
        private val stat: TaskStat? = null,// Task record status
        private val configItem: UpdateConfigItemV3,//need to download configuration items
        private val publicKey: String = ""// Publicly signed public key
) : ICloudStepTask<UpdateConfigItemV3, SourceDownRet> {

    // executor that runs this task's steps
    private val logic by lazy {
        // Created lazily, on first use, around this task. The execute function delegates to it.
        object : RealExecutor<UpdateConfigItemV3, SourceDownRet>(this) {}
    }

    override fun configId(): String {
        // A null config_code becomes the string "null" here rather than throwing.
        return configItem.config_code.toString()
    }

    fun execute(): SourceDownRet {
        return logic.execute()
    }

    override fun process(): SourceDownRet {
        val writeToFileData = writeToFile(configItem.content)
        // The `!!` on config_code, type, version and config_version throw if the item lacks them.
        // A null content yields an empty content string.
        return SourceDownRet(writeToFileData.first,
                writeToFileData.second,
                ConfigData(configItem.config_code!!, configItem.type!!,
                        configItem.version!!, configItem.config_version!!, if (configItem.content != null) configItem.content!!.toString() else ""))
    }

    /**
     * Both temporary paths come from the same config code and version, so they differ only by file
     * name.
     */
    internal fun writeToFile(content: ByteString): Pair<Boolean, String?> {
        val dirFiles: IFilePath = dirConfig
        val unFile = dirFiles.filePath(configItem.config_code!!, configItem.version!!, fileName = "temp_un_file")
        val configFileName = dirFiles.filePath(configItem.config_code!!, configItem.version!!, fileName = "temp_file")

        Log.e("CloudConfig","writeToFile configFileName : " + configFileName)
        Log.e("CloudConfig","writeToFile content : " + content)
        Log.e("CloudConfig","writeToFile content.toByteArray() : " + content.toByteArray())
        val file = File(unFile)
        file.toSink().toBuffer().use {
            it.write(content)
        }
        // This must run before the delete below, since it reads the uncompressed file as its
        // input.
        ZipUtility.zipFile(file, configFileName)
        if (file.exists()) {
            file.delete()
        }
        val configItemFile = File(configFileName)
        if (configItemFile.exists()) {
            Log.e("CloudConfig","checkAndCopyFile " + configItemFile.exists())
        }
        // The header is read from the compressed output at configFileName, not from the raw
        // content.
        return checkAndCopyFile(configFileName)
    }


    /**
     * The `use` block closes the sink even when the write throws.
     */
    fun writeByteStringToFile(byteString: ByteString, filePath: String) {
        val file = File(filePath)
        val bufferedSink = file.toSink().toBuffer()
        bufferedSink.use {
            it.write(byteString)
        }
    }

    /**
     * Verify the signature of the configuration item and copy it from the temporary file to the configuration item storage directory
     * @return verify isSuccess pair with file path
     */
    private fun checkAndCopyFile(filePath: String?): Pair<Boolean, String?> {
        // A null path skips everything and falls through to `Pair(false, null)`.
        filePath?.apply {
            var fileSource: BufferedSource? = null
            try {

                Log.e("CloudConfig","checkAndCopyFile Const.STEP_VERIFY : 1")
                // Step 1 marks that verification has started. A signature failure later sets step
                // -101.
                stat?.setStep(1)
                val file = File(filePath)
                fileSource = file.toSource().toBuffer()
                Log.e("CloudConfig","checkAndCopyFile Const.STEP_VERIFY : 000")
                fileSource.readShort()//  magicNumber
                fileSource.readShort()  // headerLen
                val fileLen = fileSource.readInt()
                // Read as a signed Short, so a value of 0x8000 or more becomes negative and the
                // readByteArray call below throws into the catch.
                val configCodeLen = fileSource.readShort()
                fileSource.readByteArray(configCodeLen.toLong())  // configCode
                val configVersion: Int = fileSource.readInt() // configCodeVersion
                fileSource.readByte() //   type
                // fileLen counts the code-length field, the code, the version, the type byte and
                // the signature. For example, fileLen 80 with configCodeLen 5 gives a signature of
                // 80 - 2 - 5 - 4 - 1 = 68 bytes. Everything after it is the signed body.
                val sourceHeadSign = fileSource.readByteArray(fileLen - NetSourceDownCloudTask.CONFIG_CODE_LEN_BYTES - configCodeLen - NetSourceDownCloudTask.CONFIG_CODE_VERSION_BYTES - NetSourceDownCloudTask.CONFIG_TYPE_BYTES.toLong())
                val sourceFile = fileSource.readByteArray()
                fileSource.close()
                Log.e("CloudConfig","checkAndCopyFile Const.STEP_VERIFY : 111")
                val verify = SecurityUtils.ECDSA.verify(sourceFile, sourceHeadSign, publicKey)
                if (!verify) {
                    stat?.setStep(-101)
                    stat?.onException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    return Pair(false, null)
                }
                Log.e("CloudConfig","checkAndCopyFile Const.STEP_VERIFY : 222")

                //If you have reached here, the file header signature verification is correct,
                // so save the configuration item.
                val configFileName = (dirConfig as IFilePath).filePath(configId(), configVersion, fileName = "temp_config")
                Log.e("CloudConfig","checkAndCopyFile configFileName : " + configFileName)
                val fileSink = File(configFileName).toSink().toBuffer()
                fileSink.use {
                    fileSink.write(sourceFile)
                    fileSink.flush()
                }
                // The source file is deleted only after the body has been written to its new path.
                File(filePath).delete()
                Log.e("CloudConfig","checkAndCopyFile 111 configFileName : " + configFileName)
                return Pair(true, configFileName)
            } catch (e: Exception) {
                // Closing here is needed because the close inside the try is skipped when a read
                // throws first.
                fileSource?.close()
                Log.e("CloudConfig","checkAndCopyFile Exception : " + e.message)
                stat?.onException(e)
            }
        }

        return Pair(false, null)
    }
}
