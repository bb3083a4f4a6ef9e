/*
 * Reads a fetched config file, unzipping it first when isZip is set, then reports its text through
 * onJSon and one Gson-parsed object of clsName through onKVData. The file that was read is deleted
 * in finally only while the shared needDelete flag is true, and a failed unzip clears that flag.
 * An IOException sends null to both callbacks.
 */
package com.heytap.nearx.tangramconfig

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.heytap.nearx.tangramconfig.business.IJSonCallBack
import com.heytap.nearx.tangramconfig.util.UnzipUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlin.jvm.internal.Ref

internal class InnerGetDataReader(
		private val callback: IJSonCallBack?,
		private val isZip: Boolean,
		private val ctrl: TangramConfigCtrl,
		private val needDelete: Ref.BooleanRef,
		private val clsName: Class<*>
) : (File) -> Unit {
	override fun invoke(tmpFile: File) {

		var result = ""
		// An empty file reports null to both callbacks and returns before try, so no deletion
		// happens.
		if (tmpFile.length() == 0L){
			callback?.onJSon(null)
			callback?.onKVData(null)
			return
		}
		var dataFile = tmpFile
		try {
			//需要先解压
			if (isZip) {
				val unzipFile = UnzipUtils.unAFileZip(tmpFile)

				if (unzipFile?.exists() == true) {
					ctrl.logger.d("Create", "解压后的文件:$unzipFile")
					dataFile = unzipFile
				} else {
					ctrl.logger.d("Create", "文件名:${unzipFile?.name} 文件大小:${unzipFile?.length()}")
					// The unzip result is null or absent; clearing the flag keeps tmpFile, which
					// is still dataFile, on disk.
					needDelete.element = false
				}
			}
			BufferedReader(FileReader(dataFile)).use { reader ->
				var s: String?
				while (reader.readLine().also { s = it } != null) {
					// Lines are joined without their line breaks.
					result += s
				}

				if (result.isNotEmpty()) {
					callback?.onJSon(result)
					val gson = Gson()
					// Parses one object of clsName; a Gson parse error gives onKVData null below.
					val dataObj: Any? = gson.fromJson(result, clsName)
					callback?.onKVData(dataObj)
				} else {
					ctrl.logger.e("Create", "getJSonConfig方法中未获取有效数据，请检查设置...")
					callback?.onJSon(result)
					callback?.onKVData(null)

				}
			}
		} catch (e: IOException) {
			ctrl.logger.e("CloudConfig", "CloudConfig JSon 获取数据 ${e.localizedMessage} ${e.message}${e.stackTrace}")
			callback?.onJSon(null)
			callback?.onKVData(null)
		} catch (e: JsonParseException) {
			// The text was already given to onJSon; only the object is missing.
			ctrl.logger.e("CloudConfig", "CloudConfig JSon 解析数据 ${e.message}")
			callback?.onKVData(null)
		} finally {
			// Deletes the unzipped file or tmpFile, whichever was read, unless the flag was
			// cleared.
			if (dataFile.exists() && needDelete.element)
				dataFile.delete()

		}

	}
}
