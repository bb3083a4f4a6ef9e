/*
 * Failure handler for a file fetch: it ignores the Throwable and, when a callback exists, passes
 * errorHelper's result for configCodes with a null file to onFile.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.business.IFileCallBack

class GetFileFailure(
		private val callback: IFileCallBack?,
		private val ctrl: TangramConfigCtrl,
		private val configCodes: String
) : (Throwable) -> Unit {
	override fun invoke(t: Throwable) {
		callback?.let {
			val result = ctrl.errorHelper.errorCode(configCodes, null)
			callback.onFile(result)
		}
	}

}
