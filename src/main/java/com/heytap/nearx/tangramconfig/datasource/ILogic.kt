package com.heytap.nearx.tangramconfig.datasource

import com.heytap.nearx.tangramconfig.api.ExceptionHandler
import com.heytap.nearx.tangramconfig.api.StatHandler
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.tangramconfig.bean.UpdateConfigItemV3

/**
 * 新建 业务线任务Stat
 */
internal interface ILogic : StatHandler, ExceptionHandler {
    /**
     * 新建业务线任务统计对象
     */
    fun newStat(config: UpdateConfigItemV3): TaskStat
}
