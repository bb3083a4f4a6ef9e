/*
 * Failure handler for a subscription: the Throwable is ignored, and when a callback exists it
 * receives errorHelper's result for configCodes with a null file.
 */
package com.heytap.nearx.tangramconfig

import com.heytap.nearx.tangramconfig.business.IFileCallBack

class SubscribeFileFailure constructor(
		private val callback: IFileCallBack?,
		private val ctrl: TangramConfigCtrl,
		private val configCodes: String) : (Throwable) -> Unit {

	override fun invoke(t1: Throwable) {
		callback?.let {
			val result = ctrl.errorHelper.errorCode(configCodes, null)
			callback.onFile(result)
		}

	}

}
