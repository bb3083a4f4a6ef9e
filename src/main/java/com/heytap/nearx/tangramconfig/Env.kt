/*
 * Names three environments; only RELEASE is not debug, and testUpdateUrl appends a path with one
 * %s slot to TestEnv.cloudConfigUrl().
 */
package com.heytap.nearx.tangramconfig

import com.heytap.env.TestEnv

enum class Env {

	///release 环境
	RELEASE,
	///test 环境
	TEST,
	///dev 环境
	DEV;

	fun isDebug(): Boolean {
		return when (this) {
			Env.RELEASE -> false
			Env.TEST -> true
			Env.DEV -> true
		}
	}

	fun testUpdateUrl(): String {
		return TestEnv.cloudConfigUrl() + "/v3/sdk/%scheckUpdate"
	}
}
