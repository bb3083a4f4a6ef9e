/*
 * Reads a fetched config file, unzipping it first when isZip is set, then reports its text through
 * onJSon and a list parsed by Gson through onDataLists. needDelete is a flag shared with the
 * caller: the finally block deletes the file that was read only while the flag is true, and this
 * class clears it when unzipping gives no file. An IOException sends null to both callbacks, while
 * a JSON parse error nulls only the list.
 */
package com.heytap.nearx.tangramconfig

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.heytap.nearx.tangramconfig.business.IJSonCallBack
import com.heytap.nearx.tangramconfig.util.UnzipUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import kotlin.jvm.internal.Ref

internal class InnerDataListReader(
		private val callback: IJSonCallBack?,
		private val isZip: Boolean,
		private val ctrl: TangramConfigCtrl,
		private val needDelete: Ref.BooleanRef,
		private val clazz: Class<*>
) : (File) -> Unit {
	override fun invoke(tmpFile: File) {
		var dataFile = tmpFile
		var result = ""
		// An empty file reports null to both callbacks; the return comes before try, so nothing is
		// deleted.
		if (tmpFile.length() == 0L) {
			callback?.onJSon(null)
			callback?.onDataLists<Any>(null)
			return
		}
		try {

			//需要先解压
			if (isZip) {
				val unFile = UnzipUtils.unAFileZip(tmpFile)
				if (unFile?.exists() == true) {
					dataFile = unFile
					ctrl.logger.e("Create", "解压后的文件:$dataFile")
				} else {
					// dataFile is still tmpFile here, and clearing the flag keeps it on disk.
					needDelete.element = false
				}
			}
			BufferedReader(FileReader(dataFile)).use { reader ->
				var s: String?
				while (reader.readLine().also { s = it } != null) {
					// readLine drops line breaks, so "[1,\n2]" is read as "[1,2]".
					result += s

				}
				if (result.isNotEmpty()) {
					callback?.onJSon(result)
					val gson = Gson()
					// A List<clazz> type makes Gson build clazz elements instead of generic maps.
					val type = TypeToken.getParameterized(
							List::class.java,
							clazz
					).type
					ctrl.logger.d("CloudConfig", "getJSonConfig E : $type")
					val list: List<*> = gson.fromJson(result, type)
					callback?.onDataLists(list)
				} else {
					ctrl.logger.d("CloudConfig", "getJSonConfig方法中未获取有效数据，请检查设置...")
					callback?.onJSon(result)
					callback?.onDataLists<Any>(null)
				}
			}
		} catch (e: IOException) {
			ctrl.logger.e("CloudConfig", "CloudConfig 解析数据 ${e.localizedMessage} ${e.message}${e.stackTrace}")
			callback?.onJSon(null)
			callback?.onDataLists<Any>(null)
		} catch (e: JsonParseException) {
			// The text was already given to onJSon; only the list is missing.
			ctrl.logger.e("CloudConfig", "CloudConfig 解析数据 ${e.message}")
			callback?.onDataLists<Any>(null)
		} finally {
			if (dataFile.exists() && needDelete.element)
				dataFile.delete()
		}

	}
}
