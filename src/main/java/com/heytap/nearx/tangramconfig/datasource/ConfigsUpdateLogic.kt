/*
 * Checks a product's configuration items for updates and brings the local copies in line with the
 * server's answer. requestUpdateConfigs runs on the IO scheduler and drops keys already being
 * handled. It then either asks a kit service (syncRemoteKitConfigs, loadAllKitSource,
 * loadKitConfig) or sends the check request itself (doCheckUpdateV3, loadAllUpdateSourceV3,
 * downloadConfigV3). Both paths compare each returned version with the cached one and choose a
 * download, a delete or a failure callback, and valid downloads go to a file, database or plugin
 * handler task by type. Claimed codes, loading codes and network failure codes sit in concurrent
 * collections shared across these calls, and results reach the host through stateListener,
 * iRetryPolicy and dirConfig.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import android.text.TextUtils
import com.heytap.baselib.utils.SecurityUtils
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toSink
import com.heytap.nearx.tangramconfig.bean.toSource
import com.heytap.nearx.tangramconfig.datasource.task.ContentHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.NetSourceDownCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.env.InnerEnv
import com.heytap.nearx.tangramconfig.kit.DataCallback
import com.heytap.nearx.tangramconfig.kit.KitSdk
import com.heytap.nearx.tangramconfig.kit.bean.ConfigIpcResponse
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.strategy.StrategyHelper
import com.heytap.tangramconfig.bean.CheckUpdateConfigItemV2
import com.heytap.tangramconfig.bean.CheckUpdateConfigResponseV3
import com.heytap.tangramconfig.bean.UpdateConfigItemV3
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import okio.BufferedSource
import okio.buffer
import okio.sink
import okio.source

/**
 * Holds the collaborators for one product's update checks; the public entry points pass their work
 * to the private methods below, and the field state lasts across calls until clear() runs.
 */
class ConfigsUpdateLogic(
        private val requestV3: CheckUpdateRequestV3,
        private val dirConfig: DirConfig,
        private val controller: TangramConfigCtrl,
        private val stateListener: IConfigStateListener,
        private val httpClient: ICloudHttpClient,
        private val areaHost: AreaHost,
        private val iRetryPolicy: IRetryPolicy,
        private val checkUpdateRequest: CheckUpdateRequest,
        private val signatureKey: String,
        private val iLogic: ILogic
) {

    private val logger: Logger = controller.logger

    /**
     * Locally stored version of a config code; checkConfigList reads 0 as nothing cached locally.
     */
    private fun configVersion(moduleId: String): Int = dirConfig.configVersion(moduleId)

    /**
     * Sent as config_version in each check item, while configVersion goes in version;
     * downloadConfigV3 and loadKitConfig raise it after a successful load.
     */
    private fun configMaxVersion(moduleId: String): Int = dirConfig.configMaxVersion(moduleId)

    /**
     * Codes whose download has started; both load loops add to it under lock and
     * callConfigItemLoaded removes from it.
     */
    private val loadingList = CopyOnWriteArrayList<String>()

    /**
     * Empty array used only as the monitor that keeps adds and check-then-remove on loadingList
     * from interleaving.
     */
    private val lock = byteArrayOf()

    /**
     * Codes that a doCheckUpdateV3 call has claimed and not yet released; its own monitor guards
     * the filter-and-add, so two concurrent checks never claim the same code.
     */
    private val isCheckingModuleList = CopyOnWriteArraySet<String>()

    /**
     * Filled by downloadConfigV3 during one check and read, then cleared, by doCheckUpdateV3: 1 is
     * added for failures of Wi-Fi-only items, 0 when the network type reads UNKNOWN.
     */
    private val networkChangeCodes = CopyOnWriteArrayList<Int>()

    /**
     * Tracks keys already being handled; filterConfigKey claims them and clearConfigKey releases
     * them when doCheckUpdateV3 finishes or the kit callback returns.
     */
    private val configKeysMgr = ConfigKeysList(controller)


    // 监测版本更新
    fun requestUpdateConfigs(
            context: Context,
            productId: String,
            keyList: MutableList<String>,
            sync: Boolean = true
    ): Boolean {
        // The work runs asynchronously, so the true returned at the end only means the task was
        // queued, never that the check succeeded.
        Scheduler.executeIO {
            // Built from every non-empty key before filterConfigKey runs, so it can hold codes the
            // filtered list drops; each item carries the max version and the cached version for
            // its code.
            val configList = keyList.filter { it.isNotEmpty() }.map { key ->
                return@map CheckUpdateConfigItemV2.Builder()
                    .config_code(key)
                    .config_version(configMaxVersion(key))
                    .version(configVersion(key))
                    .build()
            }
            val checkUpdateUrl = areaHost.configUpdateUrl
            // With no update address the current network type is reported, every item fails with
            // code -101 through callOnItemLoadingFailed, the retry policy hears of the failure,
            // and the running flag is replaced with a false one.
            if (checkUpdateUrl.isNullOrEmpty()) {
                stateListener.onNetStateChanged(DeviceInfo.getNetworkType(context))
                callOnItemLoadingFailed(configList)
                controller.isTaskRunning = AtomicBoolean(false)
                return@executeIO
            }

            // filterConfigKey drops keys already being handled. If nothing is left the call ends
            // here and isTaskRunning is not reset on this path.
            val filteredList = configKeysMgr.filterConfigKey(keyList)

            // 过滤后没有需要监测的配置项时直接结束
            if (filteredList.isNullOrEmpty()) {
                return@executeIO // 无配置项需要监测更新，不监测请求.
            }
            // 优先使用kit模式
            if (controller.kitHelper.canUseKitMode()) {
                print("requestUpdateConfigs 优先kit模式获取配置 ... ...")
                print("requestUpdateConfigs will checking configList  $configList")
                print("requestUpdateConfigs will checking productId  $productId")
                print("requestUpdateConfigs will checking keyList  $filteredList")

                // The kit is asked to check first; the kit sync is used only when every filtered
                // key already has a local version. For example, keys [a, b] with b at version 0 go
                // to the SDK path.
                controller.kitHelper.checkUpdate()
                // 本地没有配置数据的配置，走sdk模式获取
                if (checkConfigList(filteredList)) {
                    syncRemoteKitConfigs(context, productId, filteredList, configList)
                } else {
                    print("requestUpdateConfigs 有配置中存在本地没有配置数据的  $configList")
                    print("requestUpdateConfigs 切换到SDK模式获取配置 ... ...")
                    // With sync false the SDK request is skipped entirely, and the call only
                    // resets the running flag.
                    if (sync) {
                        doCheckUpdateV3(context, configList, productId, filteredList)
                    }

                }

            } else {
                print("requestUpdateConfigs 优先SDK模式获取配置 ... ...")
                if (sync) {
                    doCheckUpdateV3(context, configList, productId, filteredList)
                }
            }

            controller.isTaskRunning = AtomicBoolean(false)
        }
        return true
    }

    /**
     * Returns false at the first non-empty key whose cached version is 0; the return inside
     * forEach leaves the whole method because forEach is inline. An empty list yields true.
     */
    private fun checkConfigList(keyList: MutableList<String>): Boolean {
        keyList.filter {
            it.isNotEmpty()
        }.forEach {
            if (dirConfig.configVersion(it) == 0) {
                print("checkConfigList 本地没有的配置configcode : $it")
                return false
            }
        }
        return true
    }

    /**
     * 解析配置监测更新项，并请求服务器接口
     * @param checkUpdateList
     */
    private fun doCheckUpdateV3(
            context: Context,
            checkUpdateList: List<CheckUpdateConfigItemV2>,
            productId: String,
            keyList: MutableList<String>
    ) {
        try {
            // Both lists are filled inside the synchronized block, so the later release in the
            // finally acts on exactly the codes this call claimed.
            var willCheckList = emptyList<CheckUpdateConfigItemV2>()
            val list = arrayListOf<String>()
            // Example: if one call has claimed [a, b] and another arrives with [b, c], the second
            // checks only c, and b's outcome comes from the first call.
            synchronized(isCheckingModuleList) {
                willCheckList = checkUpdateList.filterNot {
                    isCheckingModuleList.contains(it.config_code)
                }
                if (willCheckList.isEmpty()) {
                    // This return still runs the outer finally, so the keys are released from
                    // configKeysMgr.
                    return // 待监测的配置项已全部处于监测中，跟踪回调即可
                }
                willCheckList.forEach {
                    list.add(it.config_code)
                    stateListener.onConfigVersionChecking(it.config_code.toString())
                }
                // 开启监测
                isCheckingModuleList.addAll(list)
            }
            print("will checking $willCheckList", "RequestV3")
            // 地址中没有 "/v3/sdk/%scheckUpdate" 时，在原地址基础上追加该路径
            val url = areaHost.configUpdateUrl
            print("will url $url", "RequestV3")
            // An address lacking the path gets "/v3/sdk/%scheckUpdate" appended after a slash, and
            // either form is passed with "$productId/" as the second argument.
            val newUrl = if (!url.contains("/v3/sdk/%scheckUpdate")) {
                val urlWithPath = "$url/v3/sdk/%scheckUpdate"
                print("will add url $urlWithPath", "RequestV3")
                InnerEnv.getSingleProductConfigUpdateUrls(urlWithPath, "$productId/")
            } else {
                InnerEnv.getSingleProductConfigUpdateUrls(url, "$productId/")
            }
            print("++ will url : $newUrl", "RequestV3")
            // The finally releases the claimed codes whether the request returns a value, returns
            // null or throws, so a failed request never leaves a code blocked for later checks.
            val response = try {
                requestV3.requestUpdateConfig(newUrl,
                    willCheckList, dirConfig.dimen())
            } finally {
                // ResponseV3 返回或请求抛出异常后移除该配置项的监测状态
                synchronized(isCheckingModuleList) {
                    isCheckingModuleList.removeAll(willCheckList.map {
                        it.config_code
                    })
                }
            }
            // A null response fails each checked item with -101 and reports a failed check to the
            // retry policy.
            if (null == response) {
                // 数据监测更新出错
                print("responseV3 is null , can not update configs : $willCheckList", "Request")
                // 监测更新失败，通知重试策略
                callOnItemLoadingFailed(willCheckList)
                return
            }

            // response的数据有效性检查
            if (response.item_list.isNullOrEmpty()) {
                // 数据无更新内容
                print("config update list is empty, need not to pull new configs", "Request")
                // An empty item list is also reported to the retry policy as a failed check, yet a
                // positive product_max_version from it is still saved.
                callOnItemLoadingFailed(willCheckList)

                // 更新产品版本
                response.product_max_version?.let {
                    if (it > 0) {
                        dirConfig.updateProductVersion(it)
                    }
                }
                return
            }
            val productMaxVersion = response.product_max_version
            // Items whose version is 0 or less get code -2; items with positive versions get no
            // callback on this path.
            if (productMaxVersion == null || productMaxVersion <= 0) {
                // 无可用版本更新
                print("unavailable checkUpdate Request, maxVersion is 0", "Request")
                response.item_list?.filter {
                    it.version <= 0
                }?.forEach {
                    callOnItemUnavailable(it.config_code, it.type)
                }
                return
            }
            // 处理监测更新得到的结果并下载更新资源
            if ((loadAllUpdateSourceV3(
                        context,
                        response.item_list,
                        productId))) {
                // The product version advances only when every download in the list succeeded, and
                // netWorkChangeState is then reset to -1.
                dirConfig.updateProductVersion(productMaxVersion)
                dirConfig.netWorkChangeState = -1
                iRetryPolicy.onRetrySuccess()
            } else {
                // 没有更新完成，上报监测更新失败
                if (networkChangeCodes.contains(1)) {
                    // The state becomes 1 when any failed download in this check recorded code 1,
                    // otherwise 0.
                    dirConfig.netWorkChangeState = 1
                } else {
                    dirConfig.netWorkChangeState = 0
                }
                // The codes describe this check's failures only.
                networkChangeCodes.clear()
                // The retry policy hears of the failure unless a Wi-Fi-only failure occurred and
                // netWorkChangeSettingState is true.
                if (!(dirConfig.netWorkChangeState == 1 && dirConfig.netWorkChangeSettingState)) {
                    iRetryPolicy.onCheckUpdateFailed(System.currentTimeMillis().toString())
                }
            }
            // Runs after both success and failure of the loads, but not after the early returns
            // above.
            dirConfig.clearOtherConditionsConfig()
        } catch (e: Exception) {
            // Any exception, including one from the load loop, goes to iLogic instead of the retry
            // policy.
            print("checkUpdateRequest failed, reason is $e", "Request")
            // 监测更新失败
            iLogic.onUnexpectedException(e.message ?: "", e)
        } finally {
            // Runs on every exit from the try, early returns included.
            configKeysMgr.clearConfigKey(keyList)
        }
    }

    /**
     * 返回项与请求项的code检测
     * @param willCheckList
     * @param responseV3
     */
    private fun checkResponseConfigCodeV3(
            willCheckList: List<CheckUpdateConfigItemV2>,
            responseV3: CheckUpdateConfigResponseV3
    ): Boolean {
        // A null or empty item list counts as a match. Otherwise the method returns false at the
        // first requested code missing from the response, after reporting it with code -11; later
        // missing codes are not reported.
        val responseConfigCode = CopyOnWriteArrayList<String?>()
        if (responseV3.item_list.isNullOrEmpty()) {
            return true
        }
        responseV3.item_list.forEach {
            responseConfigCode.add(it.config_code)
        }
        willCheckList.forEach({
            if (!responseConfigCode.contains(it.config_code)) {
                stateListener.onConfigLoadFailed(0,
                    it.config_code,
                    -11,
                    IllegalStateException(
                        "response config_code:$responseConfigCode no match request config_code:${it.config_code}," + " response data:${responseV3.item_list}"))
                return false
            }
        })
        return true
    }

    /**
     * Asks the kit service for the given keys and loads its answer, falling back to
     * doCheckUpdateV3 when the answer does not cover every key.
     */
    fun syncRemoteKitConfigs(
            context: Context,
            productId: String,
            keyList: MutableList<String>,
            checkUpdateList: List<CheckUpdateConfigItemV2>
    ) {
        val params = controller.kitHelper.convConditionToJson(keyList, productId)
        if (params != null) {
            KitSdk.getConfigData(context, params, object : DataCallback<ConfigIpcResponse> {
                override fun callback(result: ConfigIpcResponse?) {
                    print("syncRemoteKitConfigs will checking keyList : $keyList")
                    print("syncRemoteKitConfigs will checking result : $result")
                    var itemList = result?.let { controller.kitHelper.convKitItems(it, keyList) }
                    print("syncRemoteKitConfigs will checking itemList : $itemList")
                    // Example: keys [a, b, c] with only two converted items fall back to the SDK
                    // check for all three, using the prebuilt checkUpdateList.
                    if (itemList != null && itemList.size == keyList.size) {
                        print("syncRemoteKitConfigs 开始加载kit模式下的配置 : $itemList")
                        // The product version is saved only when loadAllKitSource reports success
                        // and the result carries productMaxVersion.
                        val success = loadAllKitSource(context, itemList, productId)
                        if (success) {
                            result?.productMaxVersion?.let {
                                dirConfig.updateProductVersion(it.toInt())
                            }
                        }
                    } else {
                        print("syncRemoteKitConfigs kit返回的配置不符合预期，开始通过SDK发起请求获取数据")
                        doCheckUpdateV3(context, checkUpdateList, productId, keyList)
                    }
                    // Released after both the kit load and the fallback; the fallback's own
                    // finally releases the same keys as well.
                    configKeysMgr.clearConfigKey(keyList)
                }
            })
        }
        // Runs after the getConfigData call on every path, including when params is null and no
        // request was made.
        StrategyHelper.syncStrategyConfig(context,
            controller.productId,
            controller.kitHelper.host)
    }

    /**
     * 加载kit模式返回的配置项
     * @param updateList
     * @param productId
     */
    private fun loadAllKitSource(
            context: Context,
            updateList: MutableList<RemoteKitItem>?,
            productId: String
    ): Boolean {
        // ret drops to false only through loadKitConfig; the delete, exists and failure branches
        // leave it unchanged.
        var ret = true
        updateList?.forEach {
            val configRemoteVersion = (it.updateConfigItem?.version ?: 0)
            // config_code is forced non-null, so an item without updateConfigItem throws here.
            val configCacheVersion = configVersion(it.updateConfigItem?.config_code!!)
            print("loadAllKitSource config code : ${it.updateConfigItem?.config_code}")
            print("loadAllKitSource configCacheVersion : $configCacheVersion")
            print("loadAllKitSource kit : ${configVersion(it.updateConfigItem?.config_code!!)}")

            // Example: cache 5, remote 5, no content gives -5; cache 7, remote 5, type 3 gives -8;
            // cache 7, remote 5, type 2 gives -5; cache 5, remote 5 with content, or cache 3,
            // remote 5, goes to download.
            when {
                configRemoteVersion > 0 -> {
                    if (configCacheVersion == configRemoteVersion && it.updateConfigItem?.content == null) {

                        it.updateConfigItem?.let { it1 -> callOnItemExistsV3(it1) }

                    } else if (configCacheVersion > configRemoteVersion &&
                        (it.updateConfigItem == null || it.updateConfigItem!!.type == 3)) {

                        it.updateConfigItem?.let { config ->
                                callOnItemDeleteAndEmergenceV3(config,
                                    configCacheVersion)
                            }

                    } else if (configCacheVersion > configRemoteVersion) {

                        it.updateConfigItem?.let { it1 -> callOnItemExistsV3(it1) }

                    } else {
                        print("start download ConfigItem: $it", "Down[${it.updateConfigItem?.config_code}]")
                        //通知宿主new config for下载更新
                        stateListener.onConfigNewVersion(
                            it.updateConfigItem?.type!!,
                            it.updateConfigItem?.config_code!!,
                            configRemoteVersion)
                        // Added under lock so callConfigItemLoaded's check-and-remove cannot
                        // interleave with it.
                        synchronized(lock) {
                            loadingList.add(it.updateConfigItem!!.config_code)
                        }
                        // `and` does not short-circuit, so later items still load after an earlier
                        // failure while ret stays false.
                        ret = ret and loadKitConfig(context, it)
                    }
                }

                // -1 asks for removal: type 3 items only get -8, while other types are deleted
                // from disk when present and reported through onConfigUpdated with the kit
                // download result.
                configRemoteVersion == -1 -> when {
                    it.updateConfigItem?.type == 3 -> {
                        callOnItemDeleteAndEmergenceV3(it.updateConfigItem!!,
                            configCacheVersion)

                    }
                    else -> {

                        val type = it.updateConfigItem?.type!!
                        val config_code = it.updateConfigItem?.config_code!!

                        val dir = dirConfig.filePath(config_code,
                            configVersion(config_code),
                            type)
                        val file = File(dir)

                        if (file.exists()) {
                            dirConfig.clearConfig(config_code, it.updateConfigItem?.type!!, file)

                            print("start delete local ConfigItem: $file", "Clean")
                            // sourceDownRet is forced non-null here.
                            it.sourceDownRet!!.updateConfig?.let { updateConfig ->
                                stateListener.onConfigUpdated(updateConfig, file.path)
                            }

                        } else {
                            print("unavailable module was found $config_code", "Clean")
                            // Nothing is stored on disk, so -8 is reported with -1 as the version.
                            it.updateConfigItem?.let { it1 ->
                                callOnItemDeleteAndEmergenceV3(it1, configRemoteVersion)
                            }
                        }
                    }
                }

                // -2 reports an invalid product id or code through callOnItemUnavailable; 0
                // reports a disabled item with code -3.
                configRemoteVersion == -2 -> {

                    callOnItemUnavailable(it.updateConfigItem!!.config_code!!,
                        it.updateConfigItem!!.type)

                }

                configRemoteVersion == 0 -> {
                    val errorMsgDisabled =
                        "后台已停用配置，配置项code [${it.updateConfigItem!!.config_code!!}]，请检查对应配置项是否正确！！"
                    logger.w("DataSource", errorMsgDisabled)
                    stateListener.onConfigLoadFailed(it.updateConfigItem?.type ?: 0,
                        it.updateConfigItem!!.config_code!!,
                        -3,
                        IllegalArgumentException(errorMsgDisabled))
                }

            }
        }
        // 更新请求的时间戳
        if (ret) {
            // The last-check time is written only when all kit loads succeeded, under the key
            // productId plus "-lastCheckUpdateTime".
            val taskFinished = System.currentTimeMillis()
            controller.discreteTimeManager.updateLastCheckUpdateTimeWithSP(productId + "-lastCheckUpdateTime",
                taskFinished)
        }
        return ret
    }

    /**
     * 加载kit模式下的 Config
     * @param context 上下文
     * @param config
     */
    private fun loadKitConfig(context: Context, config: RemoteKitItem): Boolean {
        // Without updateConfigItem there is no stat, so the method returns true and no event is
        // recorded.
        val stat = if (config.updateConfigItem != null) {
            iLogic.newStat(config.updateConfigItem!!)
        } else {
            null
        }

        val tag = "KitLoad[${config.updateConfigItem?.config_code}]"
        return try {
            val downloadRet = config.sourceDownRet
            if (downloadRet != null) {
                print("解压配置项00[${downloadRet.updateConfig?.configId}] 并存放至 数据库", tag)
            }
            print("解压配置项tempConfigFile : [${downloadRet?.tempConfigFile}] 并存放至 数据库", tag)
            print("配置项downloadRet :  [${downloadRet}]", tag)
            print("配置项downloadRet kit文件路径:  [${downloadRet?.tempConfigFile}]", tag)

            // 如果content是空
            if (TextUtils.isEmpty(downloadRet?.updateConfig?.content)) {
                downloadRet?.tempConfigFile =
                        checkAndCopyFile(downloadRet?.tempConfigFile, downloadRet?.updateConfig?.configId)
            } else {
                // 否则
                downloadRet?.tempConfigFile =
                        copyKitToLocal(downloadRet?.tempConfigFile!!, downloadRet?.updateConfig)
            }
            val filePath = downloadRet?.tempConfigFile
            if (filePath == null || filePath.isEmpty()) {
                print("校验配置文件结果 :  [${downloadRet?.tempConfigFile}] 失败", tag)
            }
            // Handler tasks are chosen by type (2 to the file directory, 1 to the database, 3 to
            // the plugin directory) and write their outcome into stat.
            if (downloadRet?.isDataValid == true && !filePath.isNullOrEmpty()) {
                // 数据校验
                print("配置项 [${downloadRet.updateConfig?.configId}]下载校验成功，文件目录为: ${downloadRet.tempConfigFile}", tag)
                print("配置项downloadRet :  [${downloadRet}]", tag)
                when (config.updateConfigItem?.type) {
                    2 -> {
                        print("开始解压配置项[${downloadRet.updateConfig?.configId}] 并存放至文件目录", tag)
                        FileHandleCloudTask(dirConfig, downloadRet, stat).execute()
                    }
                    1 -> {
                        print("开始解压配置项[${downloadRet.updateConfig?.configId}] 并存放至 数据库", tag)
                        print("开始解压配置项tempConfigFile+[${downloadRet.tempConfigFile}] 并存放至 数据库", tag)
                        DatabaseHandleCloudTask(dirConfig, downloadRet, stat).execute()
                    }
                    3 -> {
                        print("开始解压配置项[${downloadRet.updateConfig?.configId}] 存放至插件包目录", tag)
                        PluginFileHandlerCloudTask(dirConfig, downloadRet, stat).execute()
                    }
                    else -> print("未知的配置项${downloadRet.updateConfig?.configId}]，解压失败", tag)
                }
            } else if (downloadRet != null) {
                // 下载出现问题
                print("配置项 [${downloadRet.updateConfig?.configId}] 下载失败...", tag)
            }
            // The result comes from stat, so a handler that records a failure makes this false
            // even without an exception.
            stat?.isSuccess ?: true
        } catch (tr: Throwable) {
            // 统计
            stat?.onException(tr)
            // onException has recorded the error in stat, so the finally reports the failure.
            false
        } finally {
            // 统计
            if (stat != null) {

                // A failure is reported with stat.taskStep as its code; a success raises the
                // stored max version to config_version.
                if (!stat.isSuccess) {
                    stateListener.onConfigLoadFailed(
                        config.updateConfigItem?.type!!,
                        config.updateConfigItem?.config_code!!,
                        stat.taskStep,
                        IllegalStateException("下载失败异常配置项：${config.updateConfigItem?.config_code}, 错误信息 ：message-> ${stat.errorMessage}"))
                } else {
                    dirConfig.updateConfigMaxVersion(config.updateConfigItem!!.config_code!!,
                        config.updateConfigItem!!.config_version!!)
                }

            }
            // The stat map, when present, is sent as a custom event after both success and
            // failure.
            stat?.toMap(context)?.run {
                iLogic.recordCustomEvent(context, "10010", "10011", this)
            }

        }
    }

    /**
     * kit模式下，将文件拷贝到本地临时目录
     * @param filePath 当前文件的路径
     * @param configData 根据其中的id和version生成目标路径
     * @return 目标文件路径
     */
    @Throws(IOException::class)
    private fun copyKitToLocal(filePath: String, configData: ConfigData?): String {
        // The destination is built from configId and configVersion with type 0 and the name
        // temp_file; both values are forced non-null.
        val absolutePath = dirConfig.filePath(
            configData?.configId!!, configData?.configVersion!!,
            0, "temp_file"
        )
        print("copyKitToLocal $filePath")
        val destPath = File(absolutePath)

        // use closes both streams even when writeAll throws, and the IOException then reaches
        // loadKitConfig's catch.
        File(filePath).source().buffer().use { source ->
            destPath.sink().buffer().use { sink ->
                sink.writeAll(source)
            }
        }

        print("copyKitToLocal ${destPath.name}")
        return absolutePath
    }


    /**
     * Returns the path of the verified payload, or an empty string for a null path, a failed
     * signature check or any exception while reading or writing.
     */
    private fun checkAndCopyFile(filePath: String?, configId: String?): String {
        if (filePath != null) {
            var source: BufferedSource? = null
            try {
                source = File(filePath).toSource().toBuffer()

                // The header is read in order: two shorts, an int length, a short key length and
                // that many key bytes, an int data version and a type byte.
                val magic = source.readShort()
                source.readShort()

                val length = source.readInt()

                val keyLength: Int = source.readShort().toInt()
                val key = source.readByteArray(keyLength.toLong())

                val dataVersion = source.readInt()
                val dataType = source.readByte()

                // The signature length is length minus the key length and three field-size
                // constants; for example, length 120 with a 20-byte key leaves 100 minus those
                // constants. Everything after the signature is the data.
                val signature =
                    source.readByteArray(length - NetSourceDownCloudTask.CONFIG_CODE_LEN_BYTES - keyLength - NetSourceDownCloudTask.CONFIG_CODE_VERSION_BYTES - NetSourceDownCloudTask.CONFIG_TYPE_BYTES.toLong())

                val data = source.readByteArray()

                source.close()

                // The data is checked against signatureKey with ECDSA, and a mismatch returns an
                // empty string.
                val verify = SecurityUtils.ECDSA.verify(data, signature, signatureKey)

                if (!verify) {
                    return ""
                }
                // 验签成功，按版本信息写入临时目录
                val path = configId?.let { id ->
                    dirConfig.filePath(id, dataVersion, 0, "temp_config")
                }
                val sink = File(path!!).toSink().toBuffer()
                sink.use {
                    sink.write(data)
                    sink.flush()
                }
                // The source file is deleted only after the copy was written.
                File(filePath).delete()
                return path
            } catch (e: Exception) {
                source?.close()
                return ""
            }
        }
        return ""
    }

    /**
     * 处理监测更新结果，并下载更新资源
     * @param updateList
     * @param productId
     */
    private fun loadAllUpdateSourceV3(context: Context, updateList: List<UpdateConfigItemV3>?, productId: String): Boolean {
        // As in loadAllKitSource, only failed downloads lower ret.
        var ret = true
        updateList?.forEach({
            val configRemoteVersion = it.version ?: 0
            val configCacheVersion = configVersion(it.config_code)
            // Example: cache 5, remote 5, no content gives -5; the same versions with content go
            // to download; cache 7, remote 5, type 2 gives -5; type 3 gives -8; cache 3, remote 5
            // downloads.
            when {
                // >0 有新版本时下载更新，版本一致或本地版本更高时回调已存在
                configRemoteVersion > 0 -> if (configCacheVersion == configRemoteVersion && it.content == null) {

                    it?.let { it1 -> callOnItemExistsV3(it1) }

                } else if (configCacheVersion > configRemoteVersion && (it?.type != 3)) {

                    it?.let { it1 ->
                        callOnItemExistsV3(it1)
                    }

                } else if (configCacheVersion > configRemoteVersion) {

                    callOnItemDeleteAndEmergenceV3(it, configCacheVersion)

                } else {
                    print("start download ConfigItem: $it", "Down[${it.config_code}]")
                    //通知宿主new config for下载更新
                    stateListener.onConfigNewVersion(it.type!!, it.config_code, configRemoteVersion)
                    synchronized(lock) {
                        loadingList.add(it.config_code)
                    }
                    // `and` does not short-circuit, so every item in the list is downloaded.
                    ret = ret and downloadConfigV3(context, it)
                }
                // 等于-1 删除本地配置
                configRemoteVersion == -1 ->
                    when {
                        // Type 3 items only receive -8 here; for other types the file for the
                        // current cached version is removed.
                        it?.type == 3 -> {

                            it?.let { callOnItemDeleteAndEmergenceV3(it, configCacheVersion) }

                        }
                        else -> {

                            val type = it.type!!
                            val config_code = it.config_code

                            val dir = dirConfig.filePath(config_code, configVersion(config_code),
                                    type)
                            val file = File(dir)

                            if (file.exists()) {
                                dirConfig.clearConfig(config_code, it.type!!, file)

                                print("start delete local ConfigItem: $file", "Clean")
                                // The removal is reported with version -1 and the removed file's
                                // path.
                                stateListener.onConfigUpdated(it.type, config_code, configRemoteVersion, file.path)

                            } else {
                                print("unavailable module was found $config_code", "Clean")
                                it?.let { it1 -> callOnItemDeleteAndEmergenceV3(it1, configRemoteVersion) }
                            }
                        }
                    }

                // 等于-2 产品id或配置项code无效
                configRemoteVersion == -2 -> {

                    it?.let { it1 -> callOnItemUnavailable(it1.config_code, it.type) }

                }

                // 等于0 后台已停用配置
                configRemoteVersion == 0 -> {
                    val errorMsgDisabled = "后台已停用配置，配置项code [${it.config_code}]，请检查对应配置项是否正确！！"
                    logger.w("DataSource", errorMsgDisabled)
                    stateListener.onConfigLoadFailed(it.type ?: 0, it.config_code, -3, IllegalArgumentException(errorMsgDisabled))
                }

            }
        })
        // Example: three items with one failed download leave ret false, so the timestamp stays
        // unchanged and doCheckUpdateV3 reports a failed check.
        if (ret) {
            val taskFinished = System.currentTimeMillis()
            controller.discreteTimeManager.updateLastCheckUpdateTimeWithSP(productId + "-lastCheckUpdateTime", taskFinished)
        }
        return ret
    }


    /**
     * 下载 Config
     * @param context 上下文
     * @param config
     */
    private fun downloadConfigV3(context: Context, config: UpdateConfigItemV3): Boolean {
        val networkType = DeviceInfo.getNetworkType(context)
        val stat = iLogic.newStat(config)
        val tag = "Down[${config.config_code}]"
        print("检查网络状态: 当前为「${if (config.download_under_wifi == 1) "仅Wifi下载" else "有网络均可下载"}」", tag)
        //如果WiFi下载,但当前不是WiFi网络状态,则该配置项不下载
        if (config.download_under_wifi == 1 && (config.download_under_wifi != 1 || networkType != "WIFI")) {
            networkChangeCodes.add(1)
            stat.taskStep = -12
            stateListener.onConfigLoadFailed(config.type!!, config.config_code, stat.taskStep,
                    IllegalStateException("当前设备网络类型 [$networkType] 与下载配置项：${config.config_code} 设置网络类型 [WIFI] 不匹配 ," + "请检查当前设置网络..."))
            return false
        }
        return try {
            // Content included in the response goes to ContentHandleCloudTask; otherwise
            // NetSourceDownCloudTask downloads with the retry policy's retry time converted to
            // Int.
            val downloadRet = if (config.content != null) {
                // 下发了content时直接处理内容
                ContentHandleCloudTask(dirConfig, stat, config, signatureKey).execute()
            } else NetSourceDownCloudTask(dirConfig, httpClient, stat, config, signatureKey, iRetryPolicy.getRetryTime().toInt()).execute()
            if (downloadRet.isDataValid) {
                // 数据校验
                print("配置项 [${downloadRet.updateConfig?.configId}]下载校验成功，文件目录为: ${downloadRet.tempConfigFile}", tag)
                when (config.type) {
                    2 -> {
                        print("解压配置项[${downloadRet.updateConfig?.configId}] 并存放至文件目录", tag)
                        FileHandleCloudTask(dirConfig, downloadRet, stat).execute()
                    }
                    1 -> {
                        print("解压配置项[${downloadRet.updateConfig?.configId}] 并存放至 数据库", tag)
                        DatabaseHandleCloudTask(dirConfig, downloadRet, stat).execute()
                    }
                    3 -> {
                        print("解压配置项[${downloadRet.updateConfig?.configId}] 存放至插件包目录", tag)
                        PluginFileHandlerCloudTask(dirConfig, downloadRet, stat).execute()
                    }
                    else -> print("未知的配置项${downloadRet.updateConfig?.configId}]，解压失败", tag)
                }
            } else {
                // 下载出现问题
                print("配置项 [${downloadRet.updateConfig?.configId}] 下载失败...", tag)
            }

            stat.isSuccess
        } catch (tr: Throwable) {
            // 统计
            stat.onException(tr)
            false
        } finally {
            // On failure, code 0 is noted for an UNKNOWN network and code 1 for a Wi-Fi-only item
            // failing on Wi-Fi; doCheckUpdateV3 turns these into netWorkChangeState.
            if (!stat.isSuccess) {
                stateListener.onConfigLoadFailed(config.type!!, config.config_code, stat.taskStep,
                        IllegalStateException("下载失败异常配置项：${config.config_code}, 错误信息 ：message-> ${stat.errorMessage}"))
                val networkType = DeviceInfo.getNetworkType(context)
                print("cloudConfig:[${config.config_code}].... 下载失败了,当前网络状态：${networkType}", tag)
                if (networkType == "UNKNOWN") {
                    networkChangeCodes.add(0)
                }
                if (networkType == "WIFI" && config.download_under_wifi == 1) {
                    networkChangeCodes.add(1)
                }
            } else {
                print("cloudConfig:[${config.config_code}].... 下载成功了, 更新configcode:${config.config_code}的config_max_version:${config.config_version}", tag)
                // config_version is forced non-null.
                dirConfig.updateConfigMaxVersion(config.config_code, config.config_version!!)
            }
            stat.toMap(context)?.run {
                iLogic.recordCustomEvent(context, "10010", "10011", this)
            }

        }
    }

    ////当发生异常时回调
    private fun callOnItemUnavailable(configId: String, configType: Int?) {
        val errorMessage =
                "非法的产品id 或 配置项code [${configId}]，请检查配置后台对应配置项是否正确！！"
        logger.w("DataSource", errorMessage)
        // Reports code -2, with type 0 when the type is null.
        stateListener.onConfigLoadFailed(configType ?: 0, configId, -2, IllegalArgumentException(errorMessage))
    }

    ////当发生异常时回调
    private fun callOnItemLoadingFailed(checkUpdateList: List<CheckUpdateConfigItemV2>?) {
        // The retry policy hears once per call, then each item gets -101 with type 0.
        iRetryPolicy.onCheckUpdateFailed(System.currentTimeMillis().toString())
        checkUpdateList?.forEach {

            stateListener.onConfigLoadFailed(0, it.config_code,
                    -101, IllegalStateException("配置项 ："
                    + it.config_code + " 请求检查更新出错....."))

        }
    }


    /*
    * 当配置项更新和本地已存在时reason业务码下发
    * */
    private fun callOnItemExistsV3(updateConfigItem: UpdateConfigItemV3) {
        // Reports code -5; type is forced non-null.
        stateListener.onConfigLoadFailed(updateConfigItem.type!!, updateConfigItem.config_code, -5,
                IllegalArgumentException("配置项已存在。"))
    }

    /*
    * 当收到后台停用配置或者下发条件发生变更时回调
    * */
    private fun callOnItemDeleteAndEmergenceV3(updateConfigItem: UpdateConfigItemV3, configCacheVersion: Int) {
        val errorMessage =
                "后台已删除停用配置或者下发条件发生变更，配置项code [${updateConfigItem.config_code}]，配置项Version [${configCacheVersion}]，请检查对应配置项是否正确！！"
        // Reports code -8, with the cached version in the message.
        stateListener.onConfigLoadFailed(updateConfigItem.type!!, updateConfigItem.config_code, -8, IllegalArgumentException(errorMessage))
    }

    fun callConfigItemLoaded(configId: String, configType: Int, version: Int) {
        // Same lock as the adds in the load loops.
        synchronized(lock) {
            if (loadingList.contains(configId)) {
                loadingList.remove(configId)
            }
        }
    }

    /**
     * Resets loading and claimed codes only; networkChangeCodes and configKeysMgr are left as they
     * are.
     */
    fun clear() {
        loadingList.clear()
        isCheckingModuleList.clear()
    }

    /**
     * print
     */
    private fun print(value: Any?, tag: String = "DataSource") {
        // Every trace goes through logger.d with the default tag DataSource; a null value prints
        // as "null".
        logger.d(tag, value.toString())
    }

}
