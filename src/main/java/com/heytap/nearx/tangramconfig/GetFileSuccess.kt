/*
 * Success handler for a file fetch: when a callback exists, it passes the received file and
 * configCodes through errorHelper and hands the result to onFile.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.business.IFileCallBack
import java.io.File

class GetFileSuccess(
		private val callback: IFileCallBack?,
		private val ctrl: TangramConfigCtrl,
		private val configCodes: String
) : (File) -> Unit {
	override fun invoke(t: File) {
		callback?.let {
			val result = ctrl.errorHelper.errorCode(configCodes, t)
			callback.onFile(result)
		}
	}

}
