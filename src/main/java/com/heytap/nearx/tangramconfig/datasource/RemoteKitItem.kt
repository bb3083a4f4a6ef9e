/*
 * Pairs a source download result with its config item; both fields are mutable and start null.
 */
package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet
import com.heytap.tangramconfig.bean.UpdateConfigItemV3

internal data class RemoteKitItem(
    var sourceDownRet: SourceDownRet? = null,
    var updateConfigItem: UpdateConfigItemV3? = null
)
