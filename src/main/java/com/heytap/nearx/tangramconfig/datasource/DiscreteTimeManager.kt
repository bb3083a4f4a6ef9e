/*
 * Decides whether an update check may run now and how long to delay it, from six comma-separated
 * minute values and the last check time, both persisted through SPUtils. initProductTimeParams
 * loads these (or a default or all-zero set) into memory, and the two WithSP methods replace them
 * and write them back. enableRandomTimeRequest, isAllowRequestWithLimit and getDiscreteTime read
 * only the in-memory copies. The random minimum interval stays fixed until the string is parsed
 * again.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.text.TextUtils
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.util.SPUtils

internal class DiscreteTimeManager(cloudConfigCtrl: TangramConfigCtrl) {
    /**
     * Epoch milliseconds of the last check; it is 0 until loaded or set, so elapsed time then
     * equals the current clock.
     */
    private var lastCheckUpdateTime: Long = 0
    private var intervalTimeParams = IntervalTimeParams()
    private val logger = cloudConfigCtrl.logger
    /**
     * Set by initProductTimeParams; analyzeParams reads the stored string under this key when its
     * input is malformed.
     */
    private var intervalParamsKey = ""

    fun updateLastCheckUpdateTimeWithSP(lastCheckUpdateTimeKey: String, lastCheckUpdateTime: Long) {
        updateLastCheckUpdateTime(lastCheckUpdateTime)
        SPUtils.updateSpLong(lastCheckUpdateTimeKey, lastCheckUpdateTime)
    }

    private fun updateLastCheckUpdateTime(lastCheckUpdateTime: Long) {
        this.lastCheckUpdateTime = lastCheckUpdateTime
    }

    fun updateIntervalTimeParamsWithSP(
        intervalParamsKey: String, partingProductMinutes: String
    ) {
        // Empty or malformed input changes neither the in-memory params nor the stored string.
        if (TextUtils.isEmpty(partingProductMinutes) || !verifyParamsFormat(partingProductMinutes)
        ) return
        val timeParams = partingProductMinutes.replace(" ", "")
        updateIntervalTimeParams(timeParams)
        SPUtils.updateSpString(intervalParamsKey, timeParams)
    }

    fun verifyParamsFormat(partingProductMinutes: String): Boolean {
        if (TextUtils.isEmpty(partingProductMinutes)) {
            return false
        } else if (partingProductMinutes.split(",").size != discreteTimeParamsSize) {
            logger.d(TAG_DELAY, partingProductMinutes + "服务端设置未配置离散参数或格式不正确")
            return false
        }
        return true
    }

    private fun updateIntervalTimeParams(timeParams: String) {
        val params = IntervalTimeParams()
        // Index 1 is the already randomized interval, and indexes 2 to 4 are the fourth to sixth
        // fields in milliseconds; the first field stays unconverted.
        analyzeParams(timeParams).let {
            params.decentralizedSwitch = it[0]
            params.intervalRandom = it[1]
            params.maxInterval = it[2]
            params.discreteTime1 = it[3]
            params.discreteTime2 = it[4]
        }
        intervalTimeParams = params
    }

    /**
     * Parses the comma separated minute values into milliseconds; the request interval is
     * picked at random between the second and third value.
     */
    private fun analyzeParams(timeParams: String): List<Long> {
        try {
            var params = timeParams.split(",")
            if (!verifyParamsFormat(timeParams)) {
                // The fallback order is the given string, then the stored one, then all zeros.
                val storedTimeParams = SPUtils.getSpString(intervalParamsKey)
                params =
                    if (!TextUtils.isEmpty(storedTimeParams) && storedTimeParams != null && verifyParamsFormat(
                            storedTimeParams
                        )
                    ) {
                        storedTimeParams.split(",")
                    } else return BLANK_INTERVAL_PARAMETER_LIST
            }
            // With the default string, the interval is drawn from 86,400,000..172,800,000 ms,
            // maxInterval is 604,800,000 ms, and the discrete limits are 180,000 and 600,000 ms.
            return listOf(
                params[0].toLong(),
                ((params[1].toLong() * 60 * 1000)..(params[2].toLong() * 60 * 1000)
                    ).random()
                , params[3].toLong() * 60 * 1000, params[4].toLong() * 60 * 1000, params[5].toLong() * 60 * 1000
            )
        } catch (e: Exception) {
            logger.d(TAG_DELAY, "analyzeParams 服务端设置未配置离散参数或格式不正确")
            logger.e(TAG_DELAY, "analyzeParams $e")
            return BLANK_INTERVAL_PARAMETER_LIST
        }
    }

    fun enableRandomTimeRequest(): Boolean {
        return intervalTimeParams.decentralizedSwitch == 1L
    }

    fun isAllowRequestWithLimit(): Boolean {
        val intervalRandom = intervalTimeParams.intervalRandom
        if (System.currentTimeMillis() - lastCheckUpdateTime >= intervalRandom) {
            return true
        }
        logger.d(TAG_DELAY, "当前时间不满足请求必须间隔时间:" + intervalRandom / 1000 / 60 + "minutes")
        return false
    }

    fun getDiscreteTime(): Long {
        // Once maxInterval has elapsed the first limit applies, otherwise the second; with the
        // default string that is up to 3 minutes after a week without a check, else up to 10.
        val discreteTime = if (System.currentTimeMillis() - lastCheckUpdateTime >= intervalTimeParams.maxInterval) {
            logger.d(TAG_DELAY, "离散时间1: " + intervalTimeParams.discreteTime1 / 1000 + "seconds")
            intervalTimeParams.discreteTime1
        } else {
            logger.d(TAG_DELAY, "离散时间2: " + intervalTimeParams.discreteTime2 / 1000 + "seconds")
            intervalTimeParams.discreteTime2
        }
        // The delay is uniform from 0 to the limit inclusive, so a zero limit always gives 0.
        val delayTime = (0L..discreteTime).random()
        logger.d(TAG_DELAY, "请求延迟时间: " + delayTime / 1000 + "seconds")
        return delayTime
    }

    fun initProductTimeParams(
        enableRandomTimeRequest: Boolean,
        intervalParamsKey: String,
        lastCheckUpdateTimeKey: String,
        defaultIntervalParams: String = DEFAULT_INTERVAL_PARAMETER
    ) {
        val intervalParameter = SPUtils.getSpString(intervalParamsKey)
        val lastCheckUpdateTime = SPUtils.getSpLong(lastCheckUpdateTimeKey)
        this.intervalParamsKey = intervalParamsKey
        updateLastCheckUpdateTime(lastCheckUpdateTime)
        val default = if (TextUtils.isEmpty(defaultIntervalParams)) {
            DEFAULT_INTERVAL_PARAMETER
        } else {
            defaultIntervalParams.replace(" ", "")
        }
        // With random requests disabled the all-zero set is used whatever is stored, which also
        // turns the switch off.
        if (TextUtils.isEmpty(intervalParameter)) {
            if (enableRandomTimeRequest) {
                updateIntervalTimeParams(default)
            } else {
                updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
            }
        } else if (enableRandomTimeRequest) {
            logger.d(TAG_DELAY, "intervalParameter is $intervalParameter")
            intervalParameter?.replace(" ", "")?.let {
                updateIntervalTimeParams(it)
            }
        } else {
            updateIntervalTimeParams(BLANK_INTERVAL_PARAMETER)
        }
        logger.d(TAG_DELAY, "intervalParameter is $intervalTimeParams")
    }

    companion object {
        private const val TAG_DELAY = "Delay"
        private const val DEFAULT_INTERVAL_PARAMETER = "1,1440,2880,10080,3,10"
        private const val BLANK_INTERVAL_PARAMETER = "0,0,0,0,0,0"
        private val BLANK_INTERVAL_PARAMETER_LIST = listOf<Long>(0, 0, 0, 0, 0, 0)
        private const val discreteTimeParamsSize = 6
    }
}
