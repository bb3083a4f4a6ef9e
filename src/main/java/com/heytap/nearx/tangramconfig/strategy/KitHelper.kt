/*
 * Bridges one config-center controller and its directory storage to an external kit service over
 * IPC. The class sets up kit mode and reads the update host, builds the JSON condition payload
 * sent to the kit, and filters the kit's replies against the local product and config versions. It
 * turns accepted reply entries into items that carry download results and update records.
 * `loadRemoteConfigs` then hands each item to a database or file task and writes the new versions
 * back into `dirConfig`.
 */
package com.heytap.nearx.tangramconfig.strategy

import android.os.Build
import android.text.TextUtils
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.BuildConfig
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.IIdProvider
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.datasource.RemoteKitItem
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.SourceDownRet
import com.heytap.nearx.tangramconfig.kit.DataCallback
import com.heytap.nearx.tangramconfig.kit.KitSdk
import com.heytap.nearx.tangramconfig.kit.bean.ConfigIpcResponse
import com.heytap.nearx.tangramconfig.kit.bean.GatewayIpcInfo
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.KitSPUtils
import com.heytap.tangramconfig.bean.UpdateConfigItemV3
import okio.Buffer
import okio.ByteString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.util.regex.Pattern

/**
 * @Description: 处理与kit相关的内容
 */
class KitHelper(val controller: TangramConfigCtrl, val dirConfig: DirConfig) {
    private val TAG = "CloudConfig-KitHelper"

    /**
     * Read once at construction, so a logger or data source manager the controller swaps in later
     * is not seen here.
     */
    private val logger: Logger = controller!!.logger
    private val dataSourceManager: DataSourceManager? = controller!!.dataSourceManager
    private val context = controller!!.context

    /**
     * `KitSPUtils` is initialised on every call. Kit-mode setup with the product id and update
     * host runs only when the kit reports cloud-control support.
     */
    fun init() {
        KitSPUtils.init(controller!!.context)
        if (isCanAccessKit()) {
            StrategyHelper.initKitMode(context, controller!!.productId, getHost())
        }
    }

    fun getHost(): String {
        var host = ""
        val component = controller?.getComponent(AreaHost::class.java)
        if (component is AreaHost) {
            val regex = "https?://([^/:]*)"
            val pattern = Pattern.compile(regex)
            val matcher = pattern.matcher(component.configUpdateUrl)
            if (matcher.find()) {
                host = matcher.group(0)
            }
        }
        return host
    }

    /**
     * Asks the kit service whether the device supports cloud control. `canUseKitMode` instead
     * reads the kit-mode flag that `StrategyHelper` keeps.
     */
    fun isCanAccessKit(): Boolean {
        return KitSdk.isMspSupportCloudCtrl(context)
    }

    fun canUseKitMode(): Boolean {
        return StrategyHelper.getSupportKitMode(context)
    }

    /**
     * 通知productId及productMaxVersion，通过productMaxVersion与本地进行比较，选择是否更新
     */
    fun notifyProductUpdated(version: Int, dataCallback: DataCallback<String>?) {

        // The request carries this instance's product id and the caller's version. The host URL
        // and SDK version code go in the extra map.
        val gatewayInfo = GatewayIpcInfo()
        gatewayInfo.productId = dirConfig!!.productId
        gatewayInfo.productMaxVersion = version
        print("gateway notifytation : $gatewayInfo", TAG)

        gatewayInfo.extraParmaMap["hostUrl"] = getHost()
        gatewayInfo.extraParmaMap["SdkVersionCode"] = BuildConfig.SDK_VERSION_CODE.toString()
        print(
            "gatewayUpdate gatewayInfo : ${gatewayInfo.extraParmaMap} --- ",
            TAG
        )

        KitSdk.gatewayUpdate(context, gatewayInfo, object : DataCallback<String> {
            override fun callback(result: String?) {
                // Empty or null replies are ignored silently, so `dataCallback` may never be
                // called.
                if (!result.isNullOrEmpty()) {
                    print("gatewayUpdate result : $result", TAG)
                    // A reply that is not valid JSON is logged and dropped, like one for another
                    // product.
                    val obj = try {
                        JSONObject(result)
                    } catch (e: JSONException) {
                        print("gatewayUpdate 返回数据不是合法的JSON : ${e.message}", TAG)
                        return
                    }
                    val productId = obj.optString("productId")
                    val productMaxVersion = obj.optInt("productMaxVersion")
                    print(
                        "gatewayUpdate productId : $productId --- productMaxVersion : $productMaxVersion",
                        TAG
                    )
                    print(
                        "gatewayUpdate productId : $productId --- local productMaxVersion : ${dirConfig.productVersion()}",
                        TAG
                    )

                    // The callback fires only if the reply has a non-empty product id equal to
                    // this instance's, a max version above 0, and a max version strictly above the
                    // local product version. For example, local 5 and reply 7 yields "id:7", while
                    // a reply of 5 yields nothing.
                    if (!productId.isNullOrEmpty() && productMaxVersion > 0) {
                        if (productId == dirConfig.productId) {
                            if (productMaxVersion > dirConfig.productVersion()) {
                                dataCallback?.callback("$productId:$productMaxVersion")
                            }
                        } else {
                            print("gatewayUpdate 产品ID不符合当前云控实例对应的产品ID", TAG)
                        }
                    } else {
                        print("gatewayUpdate 产品id为空，或者产品最大版本非法", TAG)
                    }
                }
            }

        })


    }

    /**
     * Builds the condition payload for an explicit product id and config code list. "ConfigCode"
     * is present only when the list is non-empty. Any `JSONException` is only printed, so the
     * caller gets whatever was built up to that point.
     */
    fun convConditionToJson(configIdList: List<String>?, productId: String): String {
        if (dirConfig == null) return ""
        val matchConditions = dirConfig.matchConditions
        val jsonParams = JSONObject()
        try {
            jsonParams.put("ProductId", productId)
            jsonParams.put("ProductMaxVersion", dirConfig.productVersion())

            jsonParams.put("spkey", dirConfig.sharePreferenceKey)

            if (!configIdList.isNullOrEmpty()) {
                val checkingList = JSONArray()
                configIdList.forEach {
                    checkingList.put(it)
                }
                jsonParams.put("ConfigCode", checkingList)
            }

            val conditions = JSONObject()

            // `matchConditions` must be non-null here or this throws a `NullPointerException`,
            // which the `JSONException` catch does not handle.
            matchConditions!!.apply {
                conditions.put("processName", processName)
                conditions.put("regionCode", regionCode)
                conditions.put("package_name", package_name)
                conditions.put("version_code", version_code)
                conditions.put("build_number", build_number)
                conditions.put("channel_id", channel_id)
                conditions.put("platform_brand", platform_brand)
                conditions.put("platform_android_version", platform_android_version)
                conditions.put("platform_os_version", platform_os_version)
                conditions.put("model", model)
                conditions.put("adg", adg)
                conditions.put("preview", preview)
                conditions.put("width", resolution_width)
                conditions.put("height", resolution_height)

                conditions.put("versionName", versionName)

                // "CustomMap" is added only when the custom map exists and has at least one entry.
                map?.apply {
                    if (!isEmpty()) {
                        val jsonObject = JSONObject()

                        for (key in keys) {
                            val value = get(key)
                            println("Key = $key, Value = $value")
                            jsonObject.put(key, get(key))
                        }

                        conditions.put("CustomMap", jsonObject)
                    }
                }

            }

            val normal = JSONObject()
            // With Android's `org.json`, putting a null value removes the key, so the id fields
            // are left out when there is no id provider or an id is null.
            val idProvider: IIdProvider? =
                controller?.getIdProvider()
            normal.put("imei", idProvider?.imei)
            normal.put("ouid", idProvider?.ouid)
            normal.put("guid", idProvider?.guid)
            normal.put("duid", idProvider?.duid)
            normal.put("android_version", Build.VERSION.RELEASE)
            normal.put("platform_brand", matchConditions.platform_brand)
            normal.put("model", matchConditions.model)
            normal.put("os_version", controller.oSVersion)
            jsonParams.put("CommonSystemCondition", normal)

            val extraParams = JSONObject()
            extraParams.put("SdkVersionCode", BuildConfig.SDK_VERSION_CODE)
            extraParams.put("hostUrl", getHost())
            jsonParams.put("ExtraParams", extraParams)

            jsonParams.put("MatchConditions", conditions)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        print("current cloudconfig condition : $jsonParams", TAG)
        return jsonParams.toString()
    }

    /**
     * Same payload as the overload above, but the product id comes from `dirConfig`. The config
     * codes come from the state listener's checking list, so `dataSourceManager` must be non-null.
     */
    fun convConditionToJson(): String {
        if (dirConfig == null) return ""
        val matchConditions = dirConfig.matchConditions
        val jsonParams = JSONObject()
        try {
            jsonParams.put("ProductId", dirConfig.productId)
            jsonParams.put("ProductMaxVersion", dirConfig.productVersion())

            jsonParams.put("spkey", dirConfig.sharePreferenceKey)

            val configIdList = dataSourceManager!!.getStateListener().checkingList()
            if (!configIdList.isNullOrEmpty()) {
                val checkingList = JSONArray()
                configIdList.forEach {
                    checkingList.put(it)
                }
                jsonParams.put("ConfigCode", checkingList)
            }

            val conditions = JSONObject()

            matchConditions!!.apply {
                conditions.put("processName", processName)
                conditions.put("regionCode", regionCode)
                conditions.put("package_name", package_name)
                conditions.put("version_code", version_code)
                conditions.put("build_number", build_number)
                conditions.put("channel_id", channel_id)
                conditions.put("platform_brand", platform_brand)
                conditions.put("platform_android_version", platform_android_version)
                conditions.put("platform_os_version", platform_os_version)
                conditions.put("model", model)
                conditions.put("adg", adg)
                conditions.put("preview", preview)
                conditions.put("width", resolution_width)
                conditions.put("height", resolution_height)

                conditions.put("versionName", versionName)

                map?.apply {
                    if (!isEmpty()) {
                        val jsonObject = JSONObject()

                        for (key in keys) {
                            val value = get(key)
                            println("Key = $key, Value = $value")
                            jsonObject.put(key, get(key))
                        }

                        conditions.put("CustomMap", jsonObject)
                    }
                }

            }

            jsonParams.put("MatchConditions", conditions)

            val normal = JSONObject()
            val idProvider: IIdProvider? =
                controller?.getIdProvider()
            normal.put("imei", idProvider?.imei)
            normal.put("ouid", idProvider?.ouid)
            normal.put("guid", idProvider?.guid)
            normal.put("duid", idProvider?.duid)
            normal.put("android_version", Build.VERSION.RELEASE)
            normal.put("platform_brand", matchConditions.platform_brand)
            normal.put("model", matchConditions.model)
            normal.put("os_version", controller.oSVersion)
            jsonParams.put("CommonSystemCondition", normal)

            val extraParams = JSONObject()
            extraParams.put("SdkVersionCode", BuildConfig.SDK_VERSION_CODE)
            extraParams.put("hostUrl", getHost())
            jsonParams.put("ExtraParams", extraParams)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        print("current cloudconfig condition : $jsonParams", TAG)
        return jsonParams.toString()
    }

    /**
     * Sends the update-check request to the kit first, then syncs the strategy config for this
     * product and host. An empty payload skips both.
     */
    fun checkUpdate() {
        val condition = convConditionToJson()
        if (TextUtils.isEmpty(condition)) return

        KitSdk.checkUpdateConfig(context, condition, null)

        StrategyHelper.syncStrategyConfig(context, controller!!.productId, getHost())
    }

    /**
     * Returns null for a null or empty string. Otherwise it writes the string as UTF-8 into an
     * okio `Buffer` and reads it back whole as a `ByteString`.
     */
    private fun String?.stringToByteString(): ByteString? {
        if (TextUtils.isEmpty(this)) return null

        val result: ByteString?
        Buffer().run {
            this@stringToByteString?.let { writeString(it, charset = Charsets.UTF_8) }
            result = this.readByteString()
        }
        return result
    }

    /**
     * Returns null when the whole response is rejected. It returns a list, possibly empty, of
     * items whose config code is in `keyList`.
     */
    fun convKitItems(
        configIpcResponse: ConfigIpcResponse,
        keyList: List<String>
    ): List<RemoteKitItem>? {
        // The product id comparison ignores case.
        if (!dirConfig!!.productId.equals(configIpcResponse.productId, ignoreCase = true)) {
            print("kit侧反馈了不同的productid配置", "convKitItems")
            return null
        }
        // `productMaxVersion` must be non-null here, or the `!!` throws.
        if (configIpcResponse.productMaxVersion!!.toInt() == 0) {
            print("kit侧反馈的配置版本为0", "convKitItems")
            return null
        }
        // An equal version passes. Local 4 with kit 4 is accepted, while local 5 with kit 4 is
        // rejected.
        if (dirConfig.productVersion() > configIpcResponse.productMaxVersion!!) {
            print("kit侧反馈的配置版本低于本地的版本", "convKitItems")
            return null
        }

        var remoteKitItems: List<RemoteKitItem> = arrayListOf()
        if (configIpcResponse.configDatas == null) {
            print("kit侧反馈的configDatas配置为null", "convKitItems")
            return null
        }
        for (config in configIpcResponse.configDatas!!) {
            val item = RemoteKitItem(null, null, 3, null)

            // Computed but not read below.
            val localConfigVersion: Int? =
                config.configCode?.let { dirConfig.configVersion(it) }

            val configCode = config.configCode
            val content: String? = config.content
            // A `ConfigData` is attached only when both the code and the content are present.
            // Otherwise the download result carries the URL with null data.
            val configData: ConfigData? = if (configCode == null || content == null) {
                null
            } else {
                ConfigData(
                    configCode, config.fileType, config.versionCode,
                    config.configMaxVersion, content
                )
            }
            item.sourceDownRet = SourceDownRet(true, config.configUrl, configData)

            // The content is stored as UTF-8 bytes. Empty content becomes null through
            // `stringToByteString`.
            item.updateConfigItem = UpdateConfigItemV3(
                config.configCode,
                config.versionCode,
                "",
                "",
                0,
                config.fileType,
                0,
                config.configMaxVersion,
                if (content == null) null else content.stringToByteString()
            )
            // An empty `keyList` drops every item, so the returned list is empty rather than null.
            if (!keyList.isNullOrEmpty())
                if (keyList.contains(config.configCode))
                    remoteKitItems += item
        }
        return remoteKitItems
    }

    /**
     * Before the handler runs, the state listener is told about the new version. After it, local
     * configs are validated and other-condition configs cleared. An unknown type skips the handler
     * but still has its versions recorded.
     */
    @Throws(IOException::class)
    fun loadRemoteConfigs(
        configData: ConfigData,
        downloadRet: SourceDownRet?
    ) {
        val configType = configData.getConfigType()
        dataSourceManager?.apply {
            // Runs before the handler task, so listeners see the new version even if the task
            // later throws.
            stateListener?.onConfigNewVersion(
                configType,
                configData.configId!!,
                configData.configVersion
            )
        }

        // 1: 数据库类型配置, 2: 文件类型配置
        when (configType) {
            // For both known types `downloadRet` must be non-null, or the `!!` throws.
            1 -> DatabaseHandleCloudTask(
                dirConfig!!,
                downloadRet!!, null
            ).execute()
            2 -> FileHandleCloudTask(dirConfig, downloadRet!!, null).execute()
            else -> {
            }
        }

        // The version and the max version are stored apart, as the update check reads them.
        dirConfig!!.updateConfigVersion(configData.configId, configData.configVersion)
        dirConfig.updateConfigMaxVersion(configData.configId, configData.getConfigMaxVersion())

        // Validation runs only after the versions are saved, so it sees the new ones.
        dataSourceManager?.validateLocalConfigs()
        dirConfig.clearOtherConditionsConfig()
    }

    /**
     * Variant that passes `stat` to the handler task. Unlike the overload above, it neither
     * notifies the state listener nor validates local configs.
     */
    @Throws(IOException::class)
    fun loadRemoteConfigs(
        configData: ConfigData,
        downloadRet: SourceDownRet?,
        stat: TaskStat?
    ) {
        val configType = configData.getConfigType()
        // 1: 数据库类型配置, 2: 文件类型配置
        when (configType) {
            1 -> DatabaseHandleCloudTask(
                dirConfig!!,
                downloadRet!!, stat
            ).execute()
            2 -> FileHandleCloudTask(
                dirConfig,
                downloadRet!!, stat
            ).execute()
            else -> {
            }
        }

        dirConfig!!.updateConfigVersion(configData.configId, configData.configVersion)
        dirConfig.updateConfigMaxVersion(configData.configId, configData.getConfigMaxVersion())

        dirConfig.clearOtherConditionsConfig()
    }

    /**
     * Passes the version straight to `dirConfig`, which stores the product version that
     * `notifyProductUpdated` and `convKitItems` compare against.
     */
    fun updateProductVersion(version: Int) {
        dirConfig!!.updateProductVersion(version)
    }

    /**
     * Logs at debug level through the controller's logger. The tag defaults to "DataSource" and
     * null messages print as "null".
     */
    private fun print(message: Any?, tag: String = "DataSource") {
        logger.d(tag, message.toString())
    }
}
