/*
 * Implements the log uploader's HTTP hooks over plain HttpURLConnection. uploadFile streams a file
 * as a raw POST body and returns the status code plus the response text. uploadCode sends a POST
 * with no body and returns only the status code. checkUpload GETs a JSON trace config and parses
 * it into a UserTraceConfigDto. The methods share no state and each call opens its own connection.
 */
package com.oplus.nearx.track.internal.log

import android.util.Log
import com.oplus.log.uploader.IHttpDelegate
import com.oplus.log.uploader.ResponseWrapper
import com.oplus.nearx.track.internal.common.JsonContainer
import com.oplus.nearx.track.internal.utils.logger
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * @Description 日志上传默认的网络请求类。
 */
class DefaultHttpDelegate : IHttpDelegate {
    /**
     * Uploads the file as an application/octet-stream POST. Returns the status code with the
     * response body, or null if any step throws.
     */
    @SuppressWarnings("permitted")
    override fun uploadFile(url: String, file: File): ResponseWrapper? {
        var inputStream: InputStream? = null
        var dos: DataOutputStream? = null
        var fis: FileInputStream? = null
        return try {
            val conn =
                (URL(url).openConnection()) as HttpURLConnection
            conn.apply {
                this.doInput = true
                this.doOutput = true //允许输出
                this.useCaches = false //不允许缓存
                this.requestMethod = "POST" //采用POST请求方式，Method必须大写
                this.setRequestProperty(
                    "Connection",
                    "Keep-Alive"
                ) //长链接
                this.setRequestProperty("Charset", "UTF-8")
                this.setRequestProperty(
                    "Content-Type",
                    "application/octet-stream"
                )
                this.setRequestProperty("Accept", "application/json")
            }

            // Getting the output stream connects implicitly. The body is the raw file bytes, with
            // no multipart framing.
            dos = DataOutputStream(conn.outputStream)
            fis = FileInputStream(file)

            val fileBuf = ByteArray(1024) //初始化缓冲区数组

            var len: Int = 0 //读取数据长度
            // read returns how many bytes it actually filled, so only len bytes are written. A
            // 2500-byte file goes out as 1024, 1024 and 452 bytes; read then returns -1 and the
            // loop ends.
            while (fis.read(fileBuf).apply { len = this } != -1) {
                //先读取再写入直到结束
                dos.write(fileBuf, 0, len)
            }

            dos.flush() //清空缓冲区

            // HttpURLConnection throws here for 4xx and 5xx statuses. Those responses therefore
            // reach the catch and yield null, not a wrapper carrying the error code.
            inputStream = conn.inputStream //获取服务器返回的流

            val inputStringBuilder = StringBuilder()
            var streamReader: BufferedReader? = null
            streamReader = BufferedReader(InputStreamReader(inputStream))
            var inputStr: String?
            while (streamReader.readLine().apply { inputStr = this } != null) {
                // readLine strips line terminators, so a multi-line response is joined into one
                // string without newlines.
                inputStringBuilder.append(inputStr)  //读取服务器返回结果

            }

            return ResponseWrapper(conn.responseCode, inputStringBuilder.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            // Runs on success and failure alike. Streams still null because an earlier step threw
            // are skipped.
            fis?.close()  //关闭数据缓冲区文件
            dos?.close() //关闭文件写入流
            inputStream?.close() //关闭服务器返回的流

        }
    }

    /**
     * Sends a POST with no body just to obtain the status code, which is the only thing wrapped.
     * Exceptions become null.
     */
    @SuppressWarnings("permitted")
    override fun uploadCode(url: String): ResponseWrapper? {
        return try {
            val conn =
                (URL(url).openConnection()) as HttpURLConnection
            conn.apply {
                this.doInput = true
                this.doOutput = true //允许输出
                this.useCaches = false //不允许缓存
                this.requestMethod = "POST" //采用POST请求方式，Method必须大写
                this.setRequestProperty(
                    "Connection",
                    "Keep-Alive"
                ) //长链接
                this.setRequestProperty("Charset", "UTF-8")
                this.setRequestProperty("Accept", "application/json")
            }

            conn.connect()

            //只返回http响应码
            return ResponseWrapper(conn.responseCode)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Any exception in the network step is printed and leaves result empty. That text is still
     * handed to parseUserTraceConfigDto instead of aborting the call.
     */
    override fun checkUpload(url: String): UserTraceConfigDto {
        logger.d("HLog", "checkUpload url:$url")
        var inputStream: InputStream? = null

        var result = ""// 返回结果字符串
        try {
            val conn = URL(url).openConnection() as HttpURLConnection

            // 使用GET方式获取Code
            conn.requestMethod = "GET"

            //设置请求超时时间
            conn.connectTimeout = 5000

            conn.setRequestProperty("Accept", "application/json")

            // 开始连接
            conn.connect()
            // 获取返回结果
            val respCode = conn.responseCode
            val respMsg = conn.responseMessage
            Log.d("ysd", "executeByGET_code:$respCode,message:$respMsg")
            inputStream = conn.inputStream

            val stringBuilder = StringBuilder()

            val reader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            while (reader.readLine().apply { line = this } != null) {
                stringBuilder.append(line)
            }
            result = stringBuilder.toString()
            conn.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }
        return parseUserTraceConfigDto(result)
    }

    /**
     * Copies the eight known keys from the JSON text into a fresh DTO. How missing or malformed
     * keys read is decided by JsonContainer's getters.
     */
    private fun parseUserTraceConfigDto(string: String): UserTraceConfigDto {
        logger.d("HLog", "parseUserTraceConfigDto:$string")
        val userTraceConfigDto = UserTraceConfigDto()
        val jsonContainer = JsonContainer.create(string)
        userTraceConfigDto.traceId = jsonContainer.getLong("traceId")
        userTraceConfigDto.imei = jsonContainer.getString("imei")
        userTraceConfigDto.beginTime = jsonContainer.getLong("beginTime")
        userTraceConfigDto.endTime = jsonContainer.getLong("endTime")
        userTraceConfigDto.force = jsonContainer.getInt("force")
        userTraceConfigDto.tracePkg = jsonContainer.getString("tracePkg")
        userTraceConfigDto.openId = jsonContainer.getString("openId")
        userTraceConfigDto.registrationId = jsonContainer.getString("registrationId")
        return userTraceConfigDto
    }
}
