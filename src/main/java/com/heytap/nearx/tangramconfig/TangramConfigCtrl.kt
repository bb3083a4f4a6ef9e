/*
 * Creates and runs one cloud configuration controller per product and build key. The Builder
 * gathers options, derives two MatchConditions sets from device and build info, and keeps each
 * controller weakly in ccMap, so a later build with the same key returns the live instance after
 * merging its options. On construction the controller wires DirConfig, DataSourceManager,
 * KitHelper and ErrorHelper, and init loads local configs before deciding whether to request
 * updates. Update requests pass interval checks keyed on lastCheckUpdateTime and, when random
 * timing is on, wait on a HandlerThread whose handler calls dataCheckUpdate. Callers read config
 * data through create proxies, JSON and file helpers that subscribe to proxied streams, or
 * converter and adapter factory chains searched in order.
 */
package com.heytap.nearx.tangramconfig

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.common.LogLevel
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.anotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.AreaCode
import com.heytap.nearx.tangramconfig.api.AreaHost
import com.heytap.nearx.tangramconfig.api.ConfigParser
import com.heytap.nearx.tangramconfig.api.DefaultStatisticHandler
import com.heytap.nearx.tangramconfig.api.EntityAdapter
import com.heytap.nearx.tangramconfig.api.EntityConverter
import com.heytap.nearx.tangramconfig.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.ExceptionHandler
import com.heytap.nearx.tangramconfig.api.ICloudConfig
import com.heytap.nearx.tangramconfig.api.ICloudConfigCtrl
import com.heytap.nearx.tangramconfig.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.api.IIdProvider
import com.heytap.nearx.tangramconfig.api.StatisticHandler
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import com.heytap.nearx.tangramconfig.bean.QueryBuilder
import com.heytap.nearx.tangramconfig.business.ErrorHelper
import com.heytap.nearx.tangramconfig.business.IFileCallBack
import com.heytap.nearx.tangramconfig.business.IFileService
import com.heytap.nearx.tangramconfig.business.IJSonCallBack
import com.heytap.nearx.tangramconfig.business.IJSonFileService
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.datasource.DiscreteTimeManager
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.tangramconfig.device.BuildKey
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.impl.EntitiesAdapterImpl
import com.heytap.nearx.tangramconfig.impl.EntityConverterImpl
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider
import com.heytap.nearx.tangramconfig.impl.EntityFileProvider
import com.heytap.nearx.tangramconfig.impl.EntityPluginFileProvider
import com.heytap.nearx.tangramconfig.impl.FileServiceImpl
import com.heytap.nearx.tangramconfig.impl.FixedAreaCodeHost
import com.heytap.nearx.tangramconfig.kit.DataCallback
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.net.INetworkCallback
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.proxy.ProxyManager
import com.heytap.nearx.tangramconfig.receiver.NetStateChangeReceiver
import com.heytap.nearx.tangramconfig.retry.DefaultRetryPolicy
import com.heytap.nearx.tangramconfig.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.stat.TrackExceptionState
import com.heytap.nearx.tangramconfig.strategy.KitHelper
import com.heytap.nearx.tangramconfig.util.AppInfoUtil
import com.heytap.nearx.tangramconfig.util.LogUtils
import com.heytap.nearx.tangramconfig.util.ProcessProperties
import com.heytap.nearx.tangramconfig.util.SPUtils
import com.heytap.nearx.tangramconfig.util.ScreenUtil
import com.heytap.nearx.tangramconfig.util.SystemProperty
import com.heytap.nearx.tangramconfig.util.dataList1FromJsonObject
import com.heytap.nearx.tangramconfig.util.datasFromMap
import com.heytap.nearx.tangramconfig.util.getStorageContext
import com.heytap.nearx.tangramconfig.util.isMainThread
import com.heytap.nearx.tangramconfig.util.toList
import com.heytap.nearx.tangramconfig.util.toMap
import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.DataFormatException
import java.util.zip.Inflater
import kotlin.math.max
import kotlin.math.min

/**
 * Only Builder.build can call the private constructor. adapterFactories and localConfigs are the
 * Builder's own list objects, not copies, so appendEntityAdapter and appendHardcodeSource change
 * the lists the Builder passed in. matchConditions is a var whose regionCode updateRegionCode
 * changes in place.
 */
class TangramConfigCtrl private constructor(
    val context: Context,
    val apiEnv: Env,
    val logger: Logger,
    statisticRatio: Int,
    private val providerFactory: EntityProvider.Factory<*>,
    private val entityConverterFactory: EntityConverter.Factory,
    private val adapterFactories: MutableList<EntityAdapter.Factory>,
    private val localConfigs: MutableList<IHardcodeSources>,
    private val defaultConfigs: List<Class<*>>,
    val productId: String,
    configRootDir: String,
    private var matchConditions: MatchConditions,
    private val matchConditionsWithAppName: MatchConditions,
    val fireUntilFetched: Boolean = false,
    val networkChangeUpdateSwitch: Boolean = false,
    processName: String,
    var isGatewayUpdate: Boolean = false,
    var enableRandomTimeRequest: Boolean = false,
    val idProvider: IIdProvider,
    val defaultIntervalParams: String
) : ICloudConfigCtrl,
    ICloudConfig {

    /**
     * Members here are shared by every controller in the process, not held per instance.
     */
    companion object {
        /**
         * The only message "what" value used on the delay handler. innerForceUpdate queues it,
         * DispatchCallBack acts on it, and destroy removes pending messages with it.
         */
        const val CLOUD_HANDLER_WHAT_TAG: Int = 1
        //每次更新间隔时间 120s
        const val MIN_UPDATE_INTERVAL: Int = 120 * 1000

        /**
         * Keyed by the BuildKey that apkBuildInfo.buildKey(productId) returns. The values are weak
         * references, so once a controller has been collected, the next build with that key
         * creates a new one.
         */
        internal val ccMap: ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>> by lazy {
            ConcurrentHashMap<BuildKey, WeakReference<TangramConfigCtrl>>()
        }
        /**
         * Value in milliseconds, 90000 by default. Builder.setIntervalTime overwrites it at once
         * for every controller in the process. isMinGatewayRequestInterval compares it with the
         * time since lastCheckUpdateTime.
         */
        var MIN_REQUEST_INTERVAL_GATEWAY = 90 * 1000
    }

    /**
     * Chain that nextEntityConverter searches in order. It holds a single factory, so the search
     * reduces to asking that one factory.
     */
    private val converterFactories: List<EntityConverter.ConverterFactory> =
        listOf(EntityConverterImpl.coreEntityFactory)
    /**
     * ProxyManager gets this controller so that the proxies it builds can call back into it for
     * converters, adapters and providers.
     */
    private val proxyManager: ProxyManager = ProxyManager(this)
    /**
     * Registry of the components that build registers by class, such as the HTTP client, AreaHost,
     * retry policy and network callback.
     */
    private val runtimeComponents: NearXServiceManager = NearXServiceManager()
    /**
     * One provider per config code. newEntityProvider fills it, onConfigItemChecked replaces an
     * entry whose provider class does not match the checked type, and destroy clears it.
     */
    private val configsCache: ConcurrentHashMap<String, EntityProvider<*>> =
        ConcurrentHashMap<String, EntityProvider<*>>()
    /**
     * Holds the config type that callers gave to create(service, configId, configType).
     * newEntityProvider lets it override the type stored in the trace, and getConfigsCodeType
     * reads it.
     */
    private val configsCodeTypeCache: ConcurrentHashMap<String, Int> = ConcurrentHashMap<String, Int>()
    /**
     * The same DirConfig instance goes to DataSourceManager, KitHelper, ErrorHelper and
     * NetStateChangeReceiver, so they all share one view of stored versions.
     */
    private val dirConfig: DirConfig =
        DirConfig(
            context,
            apiEnv,
            productId,
            configRootDir,
            matchConditions,
            logger,
            networkChangeUpdateSwitch,
            processName,
            matchConditionsWithAppName
        )
    /**
     * Property initializers run from top to bottom. dirConfig is declared above this line so that
     * it is already set when DataSourceManager.create receives it.
     */
    val dataSourceManager: DataSourceManager =
        DataSourceManager.create(this, productId, statisticRatio, dirConfig, matchConditions)
    /**
     * Set by the local-config validation callback in cloudInit. preloadIfConfigUnExists does
     * nothing while it is false, and newEntityProvider uses it to decide whether to preload.
     */
    private val isInitialized: AtomicBoolean = AtomicBoolean(false)
    /**
     * Non-null only between cloudInit and destroy, and only when networkChangeUpdateSwitch is
     * true.
     */
    private var mNetStateChangeReceiver: NetStateChangeReceiver? = null
    /**
     * Wall-clock milliseconds of the last successful dataCheckUpdate or kit notify. A value of 0
     * means there was none yet, so the first interval check passes.
     */
    private var lastCheckUpdateTime: Long = 0
    /**
     * When true, checkUpdate skips both the network check and the interval check, and
     * innerForceUpdate skips the random delay.
     */
    private var disableInterval: Boolean = false
    /**
     * Guards the lazy creation of discreteDelayThread and mDelayHandler, so that concurrent calls
     * create at most one of each.
     */
    private val lock = Any()
    /**
     * Created on the looper of discreteDelayThread. While it is null, no delayed request can be
     * queued.
     */
    private var mDelayHandler: Handler? = null
    private var discreteDelayThread: HandlerThread? = null
    /**
     * Storage keys carry the product id so products do not overwrite each other's values. For
     * productId "p1" this gives "p1-intervalParameter".
     */
    private val intervalParamsKey =  "$productId-intervalParameter"
    /**
     * For productId "p1" this gives "p1-lastCheckUpdateTime". cloudInit passes it to the discrete
     * time manager together with intervalParamsKey.
     */
    private val lastCheckUpdateTimeKey = "$productId-lastCheckUpdateTime"
    internal val discreteTimeManager = DiscreteTimeManager(this)
    /**
     * innerForceUpdate sets this to true when it queues a delayed request. While it is true,
     * further delayed requests are refused with false.
     */
    internal var isTaskRunning = AtomicBoolean(false)


    /** Kit 模式  */
    val kitHelper: KitHelper
    /** 提供运行时的错误情况，便于快速定位问题产生  */
    val errorHelper: ErrorHelper

    /**
     * This block runs after the property initializers above it, so dirConfig already exists when
     * both helpers are built. The helpers have no initializers of their own and must be assigned
     * here.
     */
    init {
        kitHelper = KitHelper(this, dirConfig)
        errorHelper = ErrorHelper(this, dirConfig)
    }

    /**
     * Returns the same instance as the public dataSourceManager property.
     */
    fun getDataMgr(): DataSourceManager {
        return dataSourceManager
    }

    /**
     * build calls this once, before it stores the controller in ccMap. On the main thread the work
     * moves to Scheduler's IO executor, so build returns before setup ends. On any other thread
     * setup runs synchronously. Both paths run the compatibility step before cloudInit.
     */
    private fun init() {
        if (isMainThread()) {
            Scheduler.executeIO {
                //处理兼容老版本的问题
                dirConfig.needCompatibles()
                LogUtils.d("CloudConfigCtrl", " running Main Thread")
                cloudInit()
            }
        } else {
            //处理兼容老版本的问题
            dirConfig.needCompatibles()
            LogUtils.d("CloudConfigCtrl", "running IO Thread")
            cloudInit()
        }
    }

    private fun cloudInit() {
        // Storage is initialized for this process before the discrete time manager loads values
        // stored under intervalParamsKey and lastCheckUpdateTimeKey.
        SPUtils.init(context, matchConditions.processName)
        discreteTimeManager.initProductTimeParams(
            enableRandomTimeRequest,
            intervalParamsKey,
            lastCheckUpdateTimeKey,
            defaultIntervalParams
        )
        kitHelper.init()
        // Gives the AreaHost that build registered a reference to this controller. If no AreaHost
        // is registered, this step is skipped.
        getComponent(AreaHost::class.java)?.apply {
            onAttach(this@TangramConfigCtrl)
        }
        // The receiver is registered with CHANGE_NETWORK_STATE as the broadcast permission, so
        // only senders that hold that permission can deliver to it.
        if (networkChangeUpdateSwitch) {
            val filter =
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            mNetStateChangeReceiver = NetStateChangeReceiver(
                this, dirConfig
            )
            // From Android 13 on, the export flag is passed explicitly. Older versions use the
            // overload without a flags argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    mNetStateChangeReceiver,
                    filter,
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    null,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(
                    mNetStateChangeReceiver,
                    filter,
                    Manifest.permission.CHANGE_NETWORK_STATE,
                    null
                )

            }
        }
        TrackExceptionState.registerExceptionCollector(context, "unspecified")
        // The retry policy receives the controller, the context and the matching conditions as a
        // map.
        getComponent(IRetryPolicy::class.java)?.attach(
            this,
            context,
            matchConditions.toMap()
        )
        // Validates the local sources and the codes of the default config interfaces. The code is
        // the first element of innerConfigInfo's pair. The callback below then sets the
        // initialized state and starts the first network update.
        dataSourceManager.validateLocalConfigs(
            context,
            localConfigs,
            defaultConfigs.map { innerConfigInfo(it).first }
        ) { _, stateListener ->
            //首先是设置默认从本地加载数据
            if (!fireUntilFetched) {
                // When fireUntilFetched is set, this callback sets the flag only on the
                // forced-update path with a local cache and on the offline path. The gateway path
                // and the path without a cache leave it false here.
                isInitialized.set(true)
            }
            // Runs after the flag may have been set, so when fireUntilFetched is false, anything
            // this triggers already sees isInitialized() as true.
            stateListener.invoke()
            // Uses the registered INetworkCallback and counts the network as unavailable when no
            // callback is registered.
            if (isNetworkAvailable()) {
                //网关更新且本地已有版本号的情况下，初始化就不去进行请求了
                if (isGatewayUpdate && dirConfig.productVersion() != 0) {
                    logger.d("InitCheckUpdate", "本地存在配置并且已有网关，初始化不进行请求更新")
                    //使用kit模式后，在请求一次
                    if (kitHelper.canUseKitMode()) {
                        // The Boolean overload always passes a new empty key list and bypasses
                        // both interval checks and the random delay.
                        dataCheckUpdate(false)
                    }
                } else {
                    logger.d("InitCheckUpdate", "初始化进行请求更新")
                    // A product version of 0 means no local configuration exists yet, so the
                    // update is requested at once rather than through innerForceUpdate.
                    if (dirConfig.productVersion() == 0) {
                        //如果本地没有缓存，就会去拿服务器配置表
                        logger.d("InitCheckUpdate", "本地无缓存，初始化进行请求更新")
                        dataCheckUpdate(false)
                    } else {
                        //本地已有缓存时，再去考虑走checkUpdate的逻辑
                        val updateResult = innerForceUpdate(false)
                        // innerForceUpdate may return true only because it queued a delayed
                        // request, so success here does not mean the data has arrived yet.
                        isInitialized.compareAndSet(false, true)
                        print(
                            "on ConfigInstance initialized , net checkUpdating ${if (updateResult) "success" else "failed"}" +
                            ", and fireUntilFetched[$fireUntilFetched]\n")

                        // A false result also comes from a refusal by the discrete rate limit or
                        // an already running task, and the check-failed callback fires in those
                        // cases too.
                        if (!updateResult) {
                            dataSourceManager.callOnCheckFailed()
                        }
                    }
                }
            } else {
                // Offline start: the controller counts as initialized on local data, and listeners
                // are told that the check failed.
                isInitialized.compareAndSet(false, true)
                dataSourceManager.callOnCheckFailed()
                //使用kit模式后，在请求一次
                if (kitHelper.canUseKitMode()) {
                    dataCheckUpdate(false)
                }
            }

        }
    }

    /**
     * The version is read from DirConfig. A version of 0 means no product configuration is stored
     * locally.
     */
    override fun productVersion(): Pair<String, Int> {
        return productId to dirConfig.productVersion()
    }

    /**
     * The key joins product id and code with an underscore, so productId "p1" and code "c" give
     * "p1_c".
     */
    override fun configCodeVersion(configCode: String): Pair<String, Int> {
        return "${productId}_$configCode" to dirConfig.configVersion(configCode)
    }

    /**
     * Synchronized on the controller. A push goes ahead only when the network is up, the gateway
     * interval has passed and the pushed version is newer. With a local version of 5, a push of 6
     * proceeds and a push of 5 is ignored.
     */
    @Synchronized
    override fun notifyProductUpdated(version: Int) {
        print("notify Update :productId $productId, new version $version")
        if (isNetworkAvailable() && isMinGatewayRequestInterval()) {
            if (version > dirConfig.productVersion()) {
                if (kitHelper.canUseKitMode()) {
                    // The timestamp is set before the asynchronous kit call, so a second notify
                    // inside the gateway interval is refused even if the first callback has not
                    // returned yet.
                    lastCheckUpdateTime  = System.currentTimeMillis()
                    kitHelper.notifyProductUpdated(
                        version,
                        object : DataCallback<String> {
                            override fun callback(result: String?) {
                                // The update is forced only when the kit helper returns non-empty
                                // data. A null or empty result ends the notify without a request.
                                if (!result.isNullOrEmpty()) {
                                    print("notify Update 有新的数据 : $result")
                                    innerForceUpdate(false)
                                }
                            }
                        })
                } else {
                    innerForceUpdate(false)
                }
            }
        }
    }

    /**
     * Changes the condition dimension, then calls the public checkUpdate, which obeys the 120 s
     * interval. A change shortly after a successful update may therefore send no request.
     */
    @Synchronized
    override fun notifyConditionDimenChanged(dimen: Int) {
        dataSourceManager.changeConditions(dimen)
        checkUpdate()
    }

    /**
     * For example, with disable true, checkUpdate calls innerForceUpdate even when offline,
     * because of how checkUpdate's condition groups its terms.
     */
    fun disableIntervalTime(disable: Boolean) {
        this.disableInterval = disable
    }

    /**
     * The comparison uses <=. With the default 90000 ms and a last update at t=0, a call at
     * t=90000 is refused and a call at t=90001 passes. It shares lastCheckUpdateTime with
     * checkUpdate.
     */
    private fun isMinGatewayRequestInterval(): Boolean {
        if (System.currentTimeMillis() - lastCheckUpdateTime <= MIN_REQUEST_INTERVAL_GATEWAY) {
            error(
                "you has already requested in last ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds [Gateway version checker] form Gateway",
                "Update($productId)"
            )
            return false
        } else {
            return true
        }
    }


    /**
     * retryState true always passes. Otherwise, with a last update at t=0, a call at t=120000 is
     * refused and a call at t=120001 passes. A refusal logs a warning.
     */
    private fun isMinCheckUpdateInterval(retryState: Boolean): Boolean {
        return if (System.currentTimeMillis() - lastCheckUpdateTime <= MIN_UPDATE_INTERVAL && !retryState) {
            error(
                "you has already requested in last ${MIN_UPDATE_INTERVAL / 1000} seconds from CheckUpdate",
                "Update($productId)"
            )
            return false
        } else {
            true
        }
    }

    internal fun isInitialized(): Boolean {
        return isInitialized.get()
    }

    override fun debuggable(): Boolean {
        return apiEnv.isDebug()
    }


    /**
     * Returns 0 when no create call has recorded a type for the code.
     */
    fun getConfigsCodeType(configCode: String): Int {
        return if (configsCodeTypeCache.containsKey(configCode)) {
            configsCodeTypeCache[configCode]!!
        } else {
            0
        }
    }

    /**
     * 注册服务
     */
    override fun <T> regComponent(clazz: Class<T>, impl: T) {
        // Components are looked up by the exact class they were registered under. build registers
        // its set before init runs.
        runtimeComponents.registerService(clazz, impl)
    }


    /**
     * 获取服务
     */
    override fun <T> getComponent(clazz: Class<T>): T? {
        // Callers in this class treat a null result as "not registered" and skip the work that
        // needs the component.
        return runtimeComponents.getService(clazz)
    }

    /**
     * 获取业务接口实现
     */
    override fun <T> create(service: Class<T>): T {
        // No config code is given here, so ProxyManager builds the proxy from the service
        // interface alone.
        return proxyManager.newProxy(service) as T
    }

    fun from(configCode: String): QueryBuilder {
        return QueryBuilder.from(this, configCode)
    }

    /**
     * Registers the service's code and type with ProxyManager, records the type for
     * newEntityProvider and returns a proxy bound to that code. An empty code only logs an error,
     * and a proxy is still returned.
     */
    fun <T> create(service: Class<T>, configId: String, configType: Int = 0): T {
        if (configId.isNotEmpty()) {
            proxyManager.registerConfigInfo(service, configId, configType)
        } else {
            logger.e(
                "Create",
                "create方法中配置项config_code 参数没有设置，请检查设置..."
            )
        }

        // The first type registered for a code is kept.
        if (!configsCodeTypeCache.containsKey(configId)) {
            // For example, create(A, "c", 2) followed by create(B, "c", 1) leaves type 2 for "c",
            // and newEntityProvider uses 2 for both.
            configsCodeTypeCache[configId] = configType
        }
        return proxyManager.newProxy(service, configId, configType)
    }


    /**
     * Type 2 is passed as the config type. The subscription is disposed as soon as subscribe
     * returns, so later changes do not reach the callback, unlike in subscribeFile.
     */
    fun getFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.e("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        create(IFileService::class.java, configCodes, 2).getFile()
            .subscribe(GetFileSuccess(callback, this, configCodes),
                GetFileFailure(callback, this, configCodes))
            .dispose()
    }

    /**
     * The returned disposable is not kept, so the subscription stays open and keeps delivering
     * file updates to the callback.
     */
    fun subscribeFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.e("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        create(IFileService::class.java, configCodes, 2).getFile()
            .subscribe(
                SubscribeFileSuccess(callback, this, configCodes),
                SubscribeFileFailure(callback, this, configCodes)
            )
    }

    /**
     * A one-time read: isSub stays false, so the subscription is disposed right after subscribing.
     */
    fun <E : Any> getDataList(configCodes: String, clazz: Class<E>, callback: IJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback, isZip = true)
    }

    fun <E : Any> subscribeDataList(
        configCodes: String,
        clazz: Class<E>,
        callback: IJSonCallBack<E>
    ) {
        // The positional arguments set isSub = true, which keeps the subscription so that later
        // changes keep reaching the callback.
        innerDataList(configCodes, clazz, callback, true, true)
    }

    /**
     * For each emission, onJSon is called first. When isZip is set, the content is then
     * Base64-decoded and inflated, and the text is read as a JSON array, as a list-shaped object,
     * or as a single object of clazz, in that order. Any failure falls back to reading the raw
     * content as an array.
     */
    private fun <E : Any> innerDataList(
        configCodes: String,
        clazz: Class<E>,
        callback: IJSonCallBack<E>,
        isSub: Boolean = false,
        isZip: Boolean = true
    ) {
        // A null or blank code logs an error and returns before any proxy is created.
        if (configCodes.isNullOrBlank()) {
            logger.e("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        // This is set to false only when the payload is a single object that is neither a JSON
        // array nor a list-shaped object; each emission starts with it true again.
        var notifyDataLists = true
        val disposable =
            create(IJSonFileService::class.java, configCodes, 2).getJSonFile()
                .subscribe({ content: String ->
                    notifyDataLists = true
                    // onJSon always fires before the list callbacks. Content that is not a JSON
                    // object gives an empty JSONObject, so a null onJSon only comes from the error
                    // branch.
                    try {
                        callback.onJSon(JSONObject(content))
                    } catch (e: Exception) {
                        //兼容数据不是json格式
                        callback.onJSon(JSONObject())
                    }
                    if (isZip) {
                        try {
                            // Content that is not valid Base64 throws here, and the outer catch
                            // then reads the raw content as a JSON array.
                            val decodedContent = Base64.decode(content, Base64.NO_WRAP)
                            val inflater =
                                Inflater()
                            // The whole decoded buffer is set as input. The output stream starts
                            // at the compressed size and grows as inflating goes on.
                            inflater.setInput(decodedContent, 0, decodedContent.size)
                            val outputStream =
                                ByteArrayOutputStream(decodedContent.size)
                            // Output is read in 1024-byte chunks. A 3000-byte result takes three
                            // rounds: 1024, 1024 and 952 bytes.
                            val buf = ByteArray(1024)
                            // inflate returns 0 on truncated input without setting finished, so a
                            // stream that needs more input than it has is rejected as truncated.
                            try {
                                while (!inflater.finished()) {
                                    val count = inflater.inflate(buf)
                                    if (count == 0 && inflater.needsInput()) {
                                        throw DataFormatException("truncated data list")
                                    }
                                    outputStream.write(buf, 0, count)
                                }
                            } finally {
                                // end() runs in finally, so the inflater's native memory is
                                // released even when inflating throws.
                                inflater.end()
                            }
                            outputStream.close()
                            // Decoded with the platform default charset, which is UTF-8 on
                            // Android.
                            val datas = String(outputStream.toByteArray())
                            var dataList: MutableList<E>
                            try {
                                // A JSON array is tried first and converted element by element to
                                // clazz.
                                dataList = JSONArray(datas).toList(clazz)
                            } catch (e: Exception) {

                                try {
                                    // Reached when the text is not an array. It is then read as an
                                    // object whose contents form a list.
                                    dataList = dataList1FromJsonObject(datas, clazz).toMutableList()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    notifyDataLists = false
                                    dataList = ArrayList()
                                    // If Gson also fails, the exception leaves all three parsers
                                    // and lands in the outer catch, which then tries the raw
                                    // content.
                                    dataList.add(Gson().fromJson<E>(datas, TypeToken.get(clazz).type))
                                }
                            }
                            if (notifyDataLists) {
                                logger.d("CloudConfig", "CloudConfig JSon onDataLists")
                                callback.onDataLists(dataList)
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            // If the content is not a JSON array either, the list callback gets null.
                            val dataList = try {
                                // The raw, undecoded content is parsed here, so a plain
                                // uncompressed JSON array still reaches onDataLists.
                                JSONArray(content).toList(clazz)
                            } catch (e: Exception) {
                                null
                            }
                            logger.i("CloudConfig JSon onJSONArray $ex")
                            callback.onDataLists(dataList)
                        }
                    }
                }, { throwable: Throwable ->
                    logger.e(
                        "CloudConfig",
                        "CloudConfig JSon 获取数据 " + throwable.localizedMessage + " " + throwable.message + throwable.stackTrace
                    )
                    // On a stream error, both callbacks get null, which tells the caller there is
                    // no data, unlike an empty object.
                    callback.onJSon(null)
                    callback.onDataLists(null)
                })
        // Only non-subscribing calls dispose. With isSub set, the subscription keeps running.
        if (!isSub) {
            disposable.dispose()
        }
    }


    /**
     * Both public callers pass isZip true, so the compressed key/value path always runs for them.
     */
    fun <E : Any> getData(configCodes: String, clsName: Class<*>, callback: IJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, isZip = true)
    }

    fun <E : Any> subcribeData(configCodes: String, clsName: Class<*>, callback: IJSonCallBack<E>) {
        // The positional true values set isSub and isZip, so the subscription stays open and each
        // change is decoded.
        innerGetData(configCodes, clsName, callback, true, true)

    }

    /**
     * Like innerDataList, but the inflated text must be a key/value JSON object. Its values go to
     * onDataLists and the map goes to onKVData. onKVData is skipped when the map is empty.
     */
    private fun <E : Any> innerGetData(
        configCodes: String,
        clsName: Class<*>,
        callback: IJSonCallBack<E>,
        isSub: Boolean = false,
        isZip: Boolean = false
    ) {
        if (configCodes.isNullOrBlank()) {
            logger.e("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        var notifyDataListKey = true
        val disposable =
            create(IJSonFileService::class.java, configCodes, 2).getJSonFile()
                .subscribe({ content: String ->

                    try {
                        // A payload that is not a JSON object gives onJSon an empty object instead
                        // of null.
                        callback.onJSon(JSONObject(content))
                    } catch (e: Exception) {
                        //兼容数据不是json格式
                        callback.onJSon(JSONObject())
                    }

                    if (isZip) {
                        try {
                            //尝试把base64解码成kv类型的数据
                            val decodedContent = Base64.decode(content, Base64.NO_WRAP)
                            val inflater = Inflater()
                            inflater.setInput(decodedContent, 0, decodedContent.size)
                            val outputStream = ByteArrayOutputStream(decodedContent.size)
                            val buf = ByteArray(1024)
                            // Same truncation guard as innerDataList. A stream that still needs
                            // input while producing nothing throws DataFormatException and leaves
                            // this branch.
                            try {
                                while (!inflater.finished()) {
                                    val count = inflater.inflate(buf)
                                    if (count == 0 && inflater.needsInput()) {
                                        throw DataFormatException("truncated key/value data")
                                    }
                                    outputStream.write(buf, 0, count)
                                }
                            } finally {
                                inflater.end()
                            }
                            outputStream.close()
                            val datas = String(outputStream.toByteArray())
                            // The inflated text is read as a key/value JSON object; onDataLists
                            // gets the values and onKVData gets the map when it is not empty.
                            val dataMap = JSONObject(datas).toMap(clsName)
                            // Turns the parsed map into a list of its values, each of type
                            // clsName.
                            val dataList = datasFromMap(dataMap, clsName)
                            if (notifyDataListKey) {
                                logger.d("CloudConfig", "CloudConfig JSon onDataLists")
                                callback.onDataLists(dataList)
                            }
                            //如果是key/value方式
                            if (dataMap.keys.size > 0) {
                                logger.d("CloudConfig", "CloudConfig JSon onKVData")
                                // The map holds clsName-typed values and is passed to the callback
                                // as a map of E.
                                callback.onKVData(dataMap as MutableMap<String, E>?)
                            }
                        } catch (e: Exception) {
                            try {
                                // When the raw content is an array, only onDataLists fires on this
                                // path, and onKVData is not called.
                                val dataList = JSONArray(content).toList(clsName)
                                logger.d("CloudConfig", "CloudConfig JSon onDataLists")
                                callback.onDataLists(dataList)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // Fallback order: inflated object, then raw JSON array, then raw
                                // JSON object; content that is none of these gives onKVData null.
                                val dataMap = try {
                                    JSONObject(content).toMap(clsName)
                                } catch (e: Exception) {
                                    null
                                }
                                logger.d("CloudConfig", "CloudConfig JSon onKVData")
                                callback.onKVData(dataMap as MutableMap<String, E>?)
                            }
                        }
                    }
                }, { throwable: Throwable ->
                    logger.e(
                        "CloudConfig",
                        "CloudConfig JSon 获取数据 " + throwable.localizedMessage + " " + throwable.message + throwable.stackTrace
                    )
                    // A stream error reports null to all three callbacks.
                    callback.onJSon(null)
                    callback.onDataLists(null)
                    callback.onKVData(null)
                })
        if (!isSub) {
            disposable.dispose()
        }
    }

    /**
     * Reads two system property keys in turn. The first is used only when it is non-empty. The
     * second is returned as read, even if empty, and "" is returned only when it is absent.
     */
    fun getOSVersion(): String {
        val OS_KEY = "ro.build.version.oplusrom"
        val OS_KEY_OPPO = "ro.build.version.opporom"
        return SystemProperty.get(OS_KEY)?.takeIf { it.isNotEmpty() }
            ?: SystemProperty.get(OS_KEY_OPPO) ?: ""
    }

    /**
     * use create(FileService::class.java)
     */
    @Deprecated(
        message = " use create(FileService::class.java)",
        replaceWith = ReplaceWith(
            expression = " use create(FileService::class.java)" +
                    ", this method will be remove on 2.4.0"
        )
    )
    /**
     * Returns the file service that ProxyManager holds. newEntityProvider registers every provider
     * it creates with this same service through watch.
     */
    override fun fileService(): FileServiceImpl {
        return proxyManager.getFileService()
    }

    /**
     * The map comes from DataSourceManager, not directly from matchConditions.
     */
    override fun conditions(): Map<String, String> {
        return dataSourceManager.matchConditionsMap()
    }

    /**
     * && binds tighter than ||, so the condition reads (network && interval) || disableInterval.
     * Offline with disableInterval true still calls innerForceUpdate. retryState is passed on,
     * which also skips the random delay.
     */
    internal fun checkUpdate(retryState: Boolean): Boolean {
        return if (isNetworkAvailable() && isMinCheckUpdateInterval(retryState) || disableInterval) {
            innerForceUpdate(retryState)
        } else {
            false
        }
    }

    /**
     * The public form never counts as a retry, so the 120 s interval applies to it.
     */
    override fun checkUpdate(): Boolean {
        return checkUpdate(false)
    }

    /**
     * Built from the MatchConditions whose appName is the configured app name or else the package
     * name.
     */
    fun getStatisticMap(): Map<String, String> {
        return matchConditions.toMap()
    }

    fun regionCode(): String {
        return matchConditions.regionCode
    }

    /**
     * Changes the MatchConditions object in place. It is the same object that DirConfig and
     * DataSourceManager received at construction. Unlike build, this stores the code exactly as
     * given, without trimming or uppercasing.
     */
    fun updateRegionCode(countryCode: String) {
        matchConditions.regionCode = countryCode
    }

    /**
     * Retry, disabled interval or kit mode send at once. Otherwise, with random timing on and the
     * rate limit passed, a request is queued after getDiscreteTime() ms, and true means queued.
     * False comes from the limit, a pending message, a running task or a failed thread setup, even
     * when a fallback request was sent.
     */
    fun innerForceUpdate(retryState: Boolean, keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        if (retryState || disableInterval || kitHelper.canUseKitMode()) {
            //如果是强制更新，那么不走离散逻辑
            return dataCheckUpdate(keyList)
        } else {
            //如果不是强制更新，进去离散相关逻辑
            if (discreteTimeManager.enableRandomTimeRequest()) {
                // A refusal by the discrete rate limit returns false without any request.
                if (discreteTimeManager.isAllowRequestWithLimit()) {
                    try {
                        synchronized(lock) {
                            if (mDelayHandler == null) {
                                if (discreteDelayThread == null) {
                                    // The thread name is productId_dd_ followed by the current
                                    // milliseconds, which keeps threads of different products
                                    // apart.
                                    discreteDelayThread = HandlerThread(
                                        "${productId}_dd_" + System.currentTimeMillis()
                                    )
                                    logger.d("Delay", "state : ${discreteDelayThread!!.state}")
                                    discreteDelayThread!!.start()
                                }
                                logger.d("Delay", "state : ${discreteDelayThread!!.state}")
                                logger.d("Delay", "live : ${discreteDelayThread!!.isAlive}")
                                logger.d("Delay", "looper : ${discreteDelayThread!!.looper}")
                                // HandlerThread.getLooper waits until a started thread has its
                                // looper and returns null when the thread is not alive. Both cases
                                // fall into the else branch.
                                if (discreteDelayThread!!.isAlive && discreteDelayThread!!.looper != null) {
                                    mDelayHandler = Handler(
                                        discreteDelayThread!!.looper!!,
                                        DispatchCallBack(this)
                                    )
                                } else {
                                    logger.d("Delay", "创建离散线程不成功")
                                    // Setup failed, so the request is sent at once and the thread
                                    // is stopped. The method still returns false.
                                    dataCheckUpdate(keyList)
                                    discreteDelayThread?.run {
                                        quitSafely()
                                        discreteDelayThread = null
                                    }
                                    mDelayHandler?.run {
                                        mDelayHandler = null
                                    }
                                    return false
                                }
                            }
                        }
                        // Checked again after leaving the lock. If setup ended without a handler,
                        // the request is sent at once and the thread is quit.
                        if (mDelayHandler == null) {
                            logger.d("Delay", "没有准备好离散，直接发送请求")
                            dataCheckUpdate(keyList)
                            discreteDelayThread?.run {
                                quitSafely()
                                discreteDelayThread = null
                            }
                            return false
                        }
                    } catch (e: Exception) {
                        logger.e("Delay", "离散线程异常", e)
                    }
                    // Only one delayed request can wait at a time. Two calls inside the delay
                    // window queue the first, and the second logs and returns false.
                    if (!mDelayHandler!!.hasMessages(CLOUD_HANDLER_WHAT_TAG)) {
                        // A second guard for a request that was queued but has not finished yet.
                        if (isTaskRunning.compareAndSet(false, true)) {
                            val msg = mDelayHandler?.obtainMessage()
                            msg?.let {
                                it.what = CLOUD_HANDLER_WHAT_TAG
                                // The key list goes with the message, and DispatchCallBack casts
                                // it back to pass to dataCheckUpdate.
                                msg.obj = keyList
                                val discreteTime = discreteTimeManager.getDiscreteTime()
                                mDelayHandler?.sendMessageDelayed(msg, discreteTime)
                            }
                            return true
                        } else {
                            logger.d("Delay", "当前有任务尚未完成，请稍后重试。")
                            return false
                        }

                    } else {
                        logger.d("Delay", "正在延迟期间，请稍后重试。")
                        return false
                    }
                } else {
                    return false
                }
            } else {
                // Random timing is off, so the request is sent at once with no delay thread.
                return dataCheckUpdate(keyList)
            }
        }
    }

    /**
     * Always passes a new empty key list. The timestamp moves only on success, so a failed attempt
     * does not start the interval.
     */
    private fun dataCheckUpdate(sync: Boolean): Boolean {
        val update = dataSourceManager.checkUpdate(context, CopyOnWriteArrayList<String>())
        if (update) {
            this.lastCheckUpdateTime = System.currentTimeMillis()
        }
        return update
    }


    /**
     * Same as the Boolean overload, but it passes the caller's key list, such as the one carried
     * by a delayed message.
     */
    private fun dataCheckUpdate(keyList: List<String>): Boolean {
        val update = dataSourceManager.checkUpdate(context, keyList)
        if (update) {
            this.lastCheckUpdateTime = System.currentTimeMillis()
        }
        return update
    }

    internal fun newEntityProvider(
        moduleId: String,
        type: Int,
        newEntity: Boolean = false
    ): EntityProvider<*> {

        // A cached provider is reused unless a new one is asked for, which replaces the cache
        // entry.
        if (!newEntity) {
            configsCache[moduleId]?.let { return it }
        }
        // The trace comes from DataSourceManager's state listener and carries the type and state
        // for the code.
        val configTrace = trace(moduleId)

        // The caller's type is used only when the trace has none yet.
        if (configTrace.configType == 0) { // 确定数据类型
            configTrace.configType = type
        }
        // Preloading happens only after initialization, and only when the trace reports that it is
        // needed.
        if (isInitialized() && configTrace.needPreload())
            preloadIfConfigUnExists(moduleId)
        // A type recorded by create overrides both the trace's type and the caller's type.
        if (configsCodeTypeCache.containsKey(moduleId)) { // 使用缓存用户设置的数据类型
            configTrace.configType = configsCodeTypeCache[moduleId]!! // 更正类型
        }
        logger.d("CloudConfig", "configTrace.configType : ${configTrace.configType}")
        logger.d("CloudConfig", "configTrace.configTrace : $configTrace")
        // The new provider observes its trace, is watched by the shared file service and replaces
        // any cached provider for the code.
        val entityProvider = providerFactory.newEntityProvider(context, configTrace)
        configTrace.registerObserver(NewEntityProviderObserver(configTrace, entityProvider))
        proxyManager.getFileService().watch(entityProvider)
        configsCache[moduleId] = entityProvider
        return entityProvider
    }



    internal fun <T> newEntityConverter(
        type: Type,
        annotations: Array<Annotation>
    ): EntityConverter<CoreEntity, T> {
        // Delegates to the factory given to the Builder and passes this controller along.
        return entityConverterFactory.entityConverter<T>(type, annotations, this)
    }


    // 解析参数
    internal fun <H> parseParamsHandler(
        method: Method,
        p: Int,
        type: Type,
        annotations: Array<Annotation>,
        annotation: Annotation
    ): ParameterHandler<H> {
        // Delegates to ProxyManager, which builds the handler for parameter p of the proxied
        // method.
        return proxyManager.parseParamsHandler(method, p, type, annotations, annotation)
    }

    /**
     * 注册
     */
    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        proxyManager.registerAnnotationParser(annotationParser)
    }


    /**
     * A factory already in the list is ignored. An index at or past the end appends, and a
     * negative index inserts at 0. With 2 factories, index 5 puts the new one at position 2 and
     * index -3 puts it at 0. Factories earlier in the list win in nextEntityAdapter.
     */
    fun appendEntityAdapter(index: Int, entityAdapterFactory: EntityAdapter.Factory) {
        if (adapterFactories.contains(entityAdapterFactory)) {
            return
        }
        if (index >= adapterFactories.size) {
            adapterFactories.add(entityAdapterFactory)
        } else {
            adapterFactories.add(max(0, index), entityAdapterFactory)
        }
    }

    fun <In, Out> entityConverter(
        inType: Type,
        outType: Type
    ): EntityConverter<In, Out> {
        // A null skipPast starts the search at the first factory.
        return nextEntityConverter(null, inType, outType)
    }

    private fun <In, Out> nextEntityConverter(
        skipPast: EntityConverter.ConverterFactory?,
        inType: Type,
        outType: Type
    ): EntityConverter<In, Out> {
        // indexOf returns -1 for null or for a factory not in the list, so the search then starts
        // at 0.
        val start: Int = converterFactories.indexOf(skipPast) + 1
        for (i in start until converterFactories.size) {
            val converter: EntityConverter<In, Out>? =
                converterFactories[i].createConverter(
                    this,
                    inType,
                    outType
                ) as EntityConverter<In, Out>?
            if (converter != null) {
                return converter
            }
        }
        // The error message lists the skipped factories and the tried factories by class name, and
        // the search ends with IllegalArgumentException.
        val builder = StringBuilder("Could not locate converter from ")
            .append(inType).append(" to ").append(outType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ").append(converterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ").append(converterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    fun entityAdapter(
        returnType: Type,
        annotations: Array<Annotation>
    ): EntityAdapter<*, *> {
        // Starts at the first adapter factory, so the Builder's default factory is tried before
        // any added later.
        return nextEntityAdapter(null, returnType, annotations)
    }

    fun trace(configId: String): ConfigTrace {
        // Each call goes to the state listener's trace for the code, so callers share the trace it
        // returns.
        return dataSourceManager.stateListener.trace(configId)
    }

    fun configStateListener(): IConfigStateListener? {
        return dataSourceManager.stateListener
    }

    /**
     * Returns false when no INetworkCallback is registered. build always registers one, the
     * default or a custom one.
     */
    fun isNetworkAvailable(): Boolean {
        return getComponent(INetworkCallback::class.java).let {
            it != null && it.isNetworkAvailable()
        }
    }

    /**
     * The first factory that returns a non-null adapter wins, in list order after skipPast. A null
     * type or annotations, or no match, throws IllegalArgumentException.
     */
    private fun nextEntityAdapter(
        skipPast: EntityAdapter.Factory?,
        returnType: Type?,
        annotations: Array<out Annotation>?
    ): EntityAdapter<*, *> {
        requireNotNull(returnType) { "returnType == null" }
        requireNotNull(annotations) { "annotations == null" }
        val start = adapterFactories.indexOf(skipPast) + 1
        for (i in start until adapterFactories.size) {
            val entityAdapter = adapterFactories[i].get(returnType, annotations, this)
            if (entityAdapter != null) {
                return entityAdapter
            }
        }
        val builder = StringBuilder("Could not locate call adapter for ")
            .append(returnType).append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (j in 0 until start) {
                builder.append("\n   * ").append(adapterFactories[j].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (k in start until adapterFactories.size) {
            builder.append("\n   * ").append(adapterFactories[k].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Adds to the list that cloudInit passes to validateLocalConfigs, and returns this controller
     * for chaining.
     */
    fun appendHardcodeSource(iSource: IHardcodeSources): TangramConfigCtrl {
        localConfigs.add(iSource)
        return this@TangramConfigCtrl
    }

    fun registerConfigParser(
        configParser: ConfigParser? = null,
        vararg clazz: Class<*>
    ) {
        // A null or default parser is ignored, so only custom parsers reach ProxyManager.
        if (configParser != null && configParser != ConfigParser.DEFAULT) {
            proxyManager.registerConfigParser(
                configParser,
                apiEnv,
                logger,
                *clazz
            )
        }
    }

    /**
     * use registerConfigParser
     */
    @Deprecated(
        message = " use registerConfigParser",
        replaceWith = ReplaceWith(
            expression = " use registerConfigParser"
        )
    )
    fun registerModuleParser(
        configParser: ConfigParser? = null,
        vararg clazz: Class<*>
    ) {
        // Forwards unchanged to registerConfigParser.
        registerConfigParser(configParser, *clazz)
    }

    /**
     * ProxyManager gives the config code as first and the type as second.
     */
    fun innerConfigInfo(service: Class<*>): Pair<String, Int> {
        return proxyManager.configInfo(service)
    }

    /**
     * this api will not support anymore
     */
    @Deprecated("this api will not support anymore",
        replaceWith = ReplaceWith("this api will not support anymore")
    )
    /**
     * Returns false when no provider is cached for the service's code.
     */
    fun isModuleInitialized(service: Class<*>): Boolean {
        val configInfo = configsCache[innerConfigInfo(service).first]
        return configInfo?.hasInit() ?: false
    }

    override fun onConfigItemChecked(configType: Int, configId: String, version: Int) {
        print("onConfigChecked: NetWork configType:$configType, configId:$configId, version:$version", "ConfigState")
        // Types 1, 2 and 3 need DB, file and plugin-file providers. If the cached provider is
        // missing or of another class, a new provider is forced. A type-2 check that finds an
        // EntityDBProvider therefore replaces it. Other types are only logged.
        when (configType) {
            1 -> {
                if (configsCache[configId] !is EntityDBProvider) {
                    newEntityProvider(configId, 1, true)
                }
            }
            2 -> {
                if (configsCache[configId] !is EntityFileProvider) {
                    newEntityProvider(configId, 2, true)
                }
            }
            3 -> {
                if (configsCache[configId] !is EntityPluginFileProvider) {
                    newEntityProvider(configId, 3, true)
                }
            }
            else -> {
                print("NewWork excation configType：$configType,configId:$configId,version:$version", "ConfigCheck")
            }
        }
    }

    /**
     * Does nothing before initialization. After it, the current network state is passed so
     * DataSourceManager can decide how to load.
     */
    internal fun preloadIfConfigUnExists(configId: String) {
        if (!isInitialized.get()) {
            return
        }
        dataSourceManager.preloadIfConfigUnExists(context, configId, isNetworkAvailable())
    }

    /**
     * Called when a cached instance is reused. A null or empty array does nothing. Otherwise the
     * codes are registered and an update is forced unless (gateway update and local version not 0)
     * or offline.
     */
    private fun appendDefaultConfigs(configs: Array<out Class<*>>?) {
        if (configs.isNullOrEmpty()) {
            return
        }
        dataSourceManager.onConfigBuild(configs.map { innerConfigInfo(it).first })
        //如果打开了网关更新且本地存在配置，或者没有网络，那么不用进行强制更新了
        if (isGatewayUpdate && dirConfig.productVersion() != 0 || !isNetworkAvailable()) {
            logger.d("appendDefaultConfigs", "使用内存已有tangram，初始化不进行请求更新")
        } else {
            innerForceUpdate(false)
        }
    }

    override fun recordCustomEvent(
        context: Context,
        categoryId: String,
        eventId: String,
        map: Map<String, String>
    ) {
        // Passes the fixed id 20246 with the caller's values. Nothing is recorded when no
        // StatisticHandler is registered.
        getComponent(StatisticHandler::class.java)?.recordCustomEvent(
            context,
            20246,
            categoryId,
            eventId,
            map
        )
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        // Nothing happens when no ExceptionHandler was registered in the Builder.
        getComponent(ExceptionHandler::class.java)?.onUnexpectedException(msg, throwable)
    }

    private fun print(msg: Any?, tag: String = "CloudConfig") {
        // Logs at debug level. Null messages print as "null".
        logger.d(tag, msg.toString())
    }

    private fun error(msg: Any?, tag: String = "CloudConfig") {
        // Despite its name, this logs at warn level, not error.
        logger.w(tag, msg.toString())
    }

    /**
     * Single-String calls, such as those in mergeInstance, resolve to this overload because it
     * needs no default argument. Its output matches the two-argument form with the default tag.
     */
    private fun error(message: String) = logger.w("CloudConfig", message)

    /** 销毁ConfigCtrl  */
    @Synchronized
    override fun destroy() {
        // Pending delayed requests are removed first. The thread is quit and both references are
        // cleared only while the thread is alive.
        mDelayHandler?.run{
            removeMessages(CLOUD_HANDLER_WHAT_TAG)
            discreteDelayThread?.takeIf { it.isAlive }?.apply {
                discreteDelayThread?.quit()
                discreteDelayThread=null
                mDelayHandler=null
            }
        }

        // Caches, proxies and data sources are cleared after the delay thread stops, so no queued
        // request reaches them.
        configsCache.clear()
        proxyManager.clear()
        dataSourceManager.destroy()

        // The receiver is registered only when the switch is on, so it is unregistered only under
        // the same switch.
        if (networkChangeUpdateSwitch) {
            mNetStateChangeReceiver?.let {
                context.unregisterReceiver(it)
                mNetStateChangeReceiver = null
            }
        }
    }

    /**
     * Runs on discreteDelayThread, so the delayed dataCheckUpdate never runs on the main thread.
     * It returns true for every message, so the Handler does not handle them itself.
     */
    class DispatchCallBack(private val configCtrl: TangramConfigCtrl) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                CLOUD_HANDLER_WHAT_TAG -> {
                    val keyList = msg.obj
                    // obj is the key list that innerForceUpdate attached when it queued the
                    // message.
                    configCtrl.dataCheckUpdate(keyList as List<String>)
                }
            }
            return true
        }
    }

    /**
     * Defaults: release environment, error log level, CN area code, a sampling ratio of 100 and
     * the default provider, converter, HTTP client and network callback. build returns an existing
     * live controller for the same key instead of a new one.
     */
    class Builder {
        private var apiEnv = Env.RELEASE
        private var logLevel = LogLevel.LEVEL_ERROR
        private var logHooker: Logger.ILogHook? = null
        private var productId: String = ""
        private var configDir: String = ""
        private val localConfigs = CopyOnWriteArrayList<IHardcodeSources>()
        private var areaCode: AreaCode = AreaCode.CN
        private var areaHost: AreaHost? = null
        private var fireUntilFetched = false
        private var assetConfigs: Array<out String>? = null
        private var statisticRatio: Int = 100
        private var defaultModule: Array<out Class<*>>? = null
        private var configParser: ConfigParser = ConfigParser.DEFAULT
        private var dataProviderFactory: EntityProvider.Factory<*> =
            EntityProvider.DEFALUT
        private var entityConverterFactory: EntityConverter.Factory =
            EntityConverterImpl.DEFAULT
        /**
         * Starts with the built-in adapter factory, so addAdapterFactory appends after it. This
         * list object is handed to the controller itself.
         */
        private var entityAdaptFactories =
            CopyOnWriteArrayList<EntityAdapter.Factory>().apply { add(EntitiesAdapterImpl.FACTORY) }

        //初始化基础参数列表
        private var apkBuildInfo = ApkBuildInfo()
        private var httpClient: ICloudHttpClient =
            ICloudHttpClient.DEFAULT
        private var exceptionHandler: ExceptionHandler? = null

        private var statisticHandler: StatisticHandler? = null
        private var networkCallback: INetworkCallback = INetworkCallback.DEFAULT
        private var mIRetryPolicy: IRetryPolicy? = null

        //网络切换时的更新开关
        private var networkChangeUpdateSwitch = false
        //网关更新开关
        private var isGatewayUpdate = false

        //随机时间请求开关
        private var enableRandomTimeRequest = false
        private var mProcessName: String =   ""
        private var mAppName: String =   ""
        /**
         * Values above 0 replace the device's versionCode in both MatchConditions sets. 0 or less
         * keeps the device value.
         */
        private var version: Int = 0
        fun setProvider(provider: IIdProvider) = apply {
            this.idProvider = provider
        }

        fun setVersion(version: Int) = apply {
            this.version = version
        }
        private var idProvider: IIdProvider = IIdProvider.DEFAULT

        /**
         * When empty, build fills it from the device. Because the field is overwritten, later
         * builds on this builder reuse that value.
         */
        private var versionName: String = ""
        private var defaultIntervalParams: String = ""
        fun setVersionName(verName: String) = apply {
            this.versionName = verName
        }

        fun setDefaultIntervalParams(defaultParams: String) = apply {
            defaultIntervalParams = defaultParams
        }
        @Deprecated(
            message = "this api will not support anymore",
            replaceWith = ReplaceWith("this api will not support anymore")
        )
        fun fireUntilFetched() = apply {
            this.fireUntilFetched = true
        }

        /** ApiEnv ，默认为 Release  */
        fun apiEnv(env: Env) = apply {
            this.apiEnv = env
            // Order matters. A debug env raises the level to verbose, and a later logLevel call
            // can lower it again.
            if (env.isDebug()) {
                logLevel(LogLevel.LEVEL_VERBOSE)
            }
        }

        fun logLevel(logLevel: LogLevel) = apply {
            this.logLevel = logLevel
        }

        fun logHook(hook: Logger.ILogHook) = apply {
            this.logHooker = hook
        }

        fun productId(productId: String) = apply {
            this.productId = productId
        }

        fun configDir(dir: String) = apply {
            this.configDir = dir
        }

        fun localAssetConfigs(vararg localConfigs: String) = apply {
            // Names are turned into AssetConfigSource entries on the storage context during build.
            this.assetConfigs = localConfigs
        }

        fun hardcodeConfigs(vararg configs: IHardcodeSources) = apply {
            this.localConfigs.addAll(configs)
        }

        fun areaCode(areaCode: AreaCode) = apply {
            this.areaCode = areaCode
        }

        fun areaHost(areaHost: AreaHost) = apply {
            this.areaHost = areaHost
        }

        fun configUpdateUrl(url: String) = apply {
            // Replaces any AreaHost set earlier with a fixed-URL host. The last call wins.
            this.areaHost = FixedAreaCodeHost(url)
        }

        fun setBuildInfo(params: ApkBuildInfo) = apply {
            apkBuildInfo = params
        }

        fun setProcessName(processName: String) = apply {
            mProcessName = processName
        }

        fun setAppName(appName: String) = apply {
            mAppName = appName
        }
        fun setGatewayUpdate() = apply {
            isGatewayUpdate = true
        }

        /**
         * 随机时间上报开关
         */
        fun enableRandomTimeRequest(enableRandomTimeRequest: Boolean) = apply {
            this.enableRandomTimeRequest = enableRandomTimeRequest
        }
        /**
         * @param clazz 为设置的默认配置的接口类数组
         * */
        fun defaultConfigs(vararg clazz: Class<*>) = apply {
            // Replaces any earlier array. Each interface's config code is validated at startup,
            // and the array is passed to appendDefaultConfigs when a cached instance is reused.
            this.defaultModule = clazz
        }

        /**
         * @param configParser 为解析接口类的自己的类
         * @param clazz 为设置的默认配置的接口类数组
         * */
        fun defaultConfigs(configParser: ConfigParser? = null, vararg clazz: Class<*>) = apply {
            this.defaultModule = clazz
            // A null parser keeps the parser set earlier, which is the default unless changed.
            if (null != configParser) {
                this.configParser = configParser
            }
        }

        fun entityProviderFactory(factory: EntityProvider.Factory<*>) =
            apply {
                this.dataProviderFactory = factory
            }


        fun convertFactory(factory: EntityConverter.Factory) = apply {
            this.entityConverterFactory = factory
        }

        fun addAdapterFactory(factory: EntityAdapter.Factory) = apply {
            this.entityAdaptFactories.add(factory)
        }


        fun setHttpClient(client: ICloudHttpClient) =
            apply {
                this.httpClient = client
            }

        fun setRetryPolicy(mIRetryPolicy: IRetryPolicy) =
            apply {
                this.mIRetryPolicy = mIRetryPolicy
            }

        /** 设置统计上报回调  */
        @JvmOverloads
        fun statisticHandler(statisticHandler: StatisticHandler, sampleRatio: Int = 100) =
            apply {
                this.statisticHandler = statisticHandler
                // The ratio is clamped to 1..100. 0 becomes 1, 250 becomes 100 and 50 stays 50.
                this.statisticRatio = min(max(1, sampleRatio), 100)
            }

        fun exceptionHandler(exceptionHandler: ExceptionHandler) = apply {
            this.exceptionHandler = exceptionHandler
        }

        fun executorService(executorService: ExecutorService) = apply {
            // Sets the shared Scheduler executor at once, before build, for every user of
            // Scheduler.
            Scheduler.ioExecutor(executorService)
        }

        fun setIntervalTime(time: Int) = apply {
            // Takes seconds and stores milliseconds at once in the shared companion field. 30
            // becomes 30000.
            MIN_REQUEST_INTERVAL_GATEWAY =  time * 1000
            LogUtils.d("CloudConfigCtrl", "MIN_REQUEST_INTERVAL_GATEWAY is ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds")
        }

        fun networkCallback(networkCallback: INetworkCallback) = apply {
            this.networkCallback = networkCallback
        }

        fun setNetWorkChangeUpdate() = apply {
            this.networkChangeUpdateSwitch = true
        }

        /**
         * appName comes from mAppName when set, otherwise the package name;
         * buildCustomParamsWithAppName uses deviceInfo.appName instead.
         */
        private fun buildCustomParams(
            apkBuildInfo: ApkBuildInfo,
            context: Context
        ): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val versionCode = if (version > 0) version else deviceInfo.versionCode
            if (versionName.isNullOrEmpty()) {
                versionName = deviceInfo.versionName
            }
            val resolution = ScreenUtil.getExResolution(context)
            val processName = if (mProcessName.isNotEmpty())  {
                mProcessName
            } else {
                ProcessProperties.getProcessName(context)?.toString() ?: ""
            }
            val appName = if (mAppName.isNotEmpty())  {
                mAppName
            } else {
                deviceInfo.packageName
            }
            // Region is trimmed and uppercased, so " cn " becomes "CN". adg keeps its value modulo
            // 10000, so 123456 becomes 3456. An empty brand falls back to Build.BRAND, and an
            // empty process name to the detected one.
            return MatchConditions(
                processName = processName,
                appName = appName,
                regionCode = apkBuildInfo.region.trim().uppercase(Locale.getDefault()),
                appVersion = versionCode,
                buildNo = apkBuildInfo.buildNo,
                channelId = apkBuildInfo.channelId,
                brand = apkBuildInfo.brand.takeIf { it.isNotEmpty() } ?: Build.BRAND,
                sysVersion = deviceInfo.romVersion,
                adg = apkBuildInfo.adg % 10000,
                customParames = apkBuildInfo.customParams.toMutableMap(),
                versionName = versionName,
                resolutionWidth = resolution.resolutionWidth,
                resolutionHeight = resolution.resolutionHeight
            )
        }
        private fun buildCustomParamsWithAppName(
            apkBuildInfo: ApkBuildInfo,
            context: Context
        ): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val versionCode = if (version > 0) version else deviceInfo.versionCode
            if (versionName.isNullOrEmpty()) {
                versionName = deviceInfo.versionName
            }
            val resolution = ScreenUtil.getExResolution(context)
            val processName = if (mProcessName.isNotEmpty())  {
                mProcessName
            } else {
                ProcessProperties.getProcessName(context)?.toString() ?: ""
            }
            // Fills the same fields as buildCustomParams. By now versionName was already filled by
            // that call when it was empty.
            return MatchConditions(
                processName = processName,
                appName = deviceInfo.appName,
                regionCode = apkBuildInfo.region.trim().uppercase(Locale.getDefault()),
                appVersion = versionCode,
                buildNo = apkBuildInfo.buildNo,
                channelId = apkBuildInfo.channelId,
                brand = apkBuildInfo.brand.takeIf { it.isNotEmpty() } ?: Build.BRAND,
                sysVersion = deviceInfo.romVersion,
                adg = apkBuildInfo.adg % 10000,
                customParames = apkBuildInfo.customParams.toMutableMap(),
                versionName = versionName,
                resolutionWidth = resolution.resolutionWidth,
                resolutionHeight = resolution.resolutionHeight
            )
        }
        /**
         * Synchronized on this Builder only. Two Builders with the same key can run at the same
         * time and rely on ccMap being a concurrent map.
         */
        @Synchronized
        fun build(ctx: Context): TangramConfigCtrl {
            // A blank product id throws before any context or cache lookup.
            if (productId.isBlank()) {
                throw IllegalArgumentException(
                    "ensure you have set correct product id before use configs!"
                )
            }
            val context = getStorageContext(ctx) ?: ctx
            val key = apkBuildInfo.buildKey(productId)
            // A live cached controller is returned after mergeInstance. This builder's area host,
            // assets, log level and other construction-only settings are not applied to it.
            if (null != ccMap[key] && null != ccMap[key]!!.get()) {
                val cachedCtrl = ccMap[key]!!.get()!!
                mergeInstance(cachedCtrl)
                return cachedCtrl
            }
            // make area Host if null
            if (areaHost == null) {
                // Only used when neither areaHost nor configUpdateUrl was called. Debug uses the
                // fixed test URL, and otherwise the host comes from the area code.
                areaHost = if (apiEnv.isDebug()) FixedAreaCodeHost(apiEnv.testUpdateUrl())
                else areaCode.areaHost()
            }

            // append local configs if exist.
            if (null != assetConfigs) {
                // Each asset name becomes a source appended to the shared list that
                // validateLocalConfigs reads in cloudInit.
                localConfigs.addAll(assetConfigs!!.map { AssetConfigSource(context, it) }.toMutableList())
            }

            // A global log switch forces verbose output, whatever level was set.
            if (AppInfoUtil.logEnable) {
                logLevel = LogLevel.LEVEL_VERBOSE
            }

            // The log tag includes the product id, so output from several products can be told
            // apart.
            val logger = Logger(logLevel, "NearX.CloudConfig($productId)")

            logHooker?.let { logger.setLogHook(it) }

            // LogUtils now writes to this logger for every caller, because attach is static.
            LogUtils.attach(logger)

            val appCtx = getStorageContext(context) ?: context

            val ctrl = TangramConfigCtrl(
                appCtx,
                apiEnv,
                logger,
                statisticRatio,
                dataProviderFactory,
                entityConverterFactory,
                entityAdaptFactories,
                localConfigs,
                defaultModule?.toMutableList() ?: CopyOnWriteArrayList(),
                productId,
                configDir,
                buildCustomParams(apkBuildInfo, context),
                buildCustomParamsWithAppName(apkBuildInfo, context),
                fireUntilFetched,
                networkChangeUpdateSwitch,
                mProcessName,
                isGatewayUpdate,
                enableRandomTimeRequest,
                idProvider,
                defaultIntervalParams
            )
            // Components are registered before init because cloudInit reads AreaHost, IRetryPolicy
            // and INetworkCallback. Registering them later would make those steps skip. A missing
            // StatisticHandler falls back to the default one.
            ctrl.regComponent(
                StatisticHandler::class.java,
                statisticHandler ?: DefaultStatisticHandler(context, logger)
            )
            exceptionHandler?.let {
                ctrl.regComponent(
                    ExceptionHandler::class.java,
                    it
                )
            }
            ctrl.regComponent(
                ICloudHttpClient::class.java,
                httpClient
            )
            ctrl.regComponent(
                AreaHost::class.java,
                areaHost!!
            )
            ctrl.regComponent(
                IRetryPolicy::class.java,
                mIRetryPolicy ?: DefaultRetryPolicy()
            )
            ctrl.regComponent(
                INetworkCallback::class.java,
                networkCallback
            )
            // Parsers are registered before init, whose local validation looks up the default
            // configs' codes through innerConfigInfo.
            if (null != defaultModule && defaultModule!!.isNotEmpty()) {
                ctrl.registerConfigParser(configParser, *defaultModule!!)
            }

            ctrl.init()
            // Stored after init. When build ran on the main thread, setup may still be running on
            // the IO executor at this point.
            ccMap[key] = WeakReference(ctrl)
            return ctrl
        }


        /**
         * Differences in env, components or factories are only logged as warnings, and the cached
         * controller keeps its own. The log hook, a non-default parser and the default configs are
         * applied to it.
         */
        private fun mergeInstance(cachedCtrl: TangramConfigCtrl) {

            if (apiEnv.ordinal != cachedCtrl.apiEnv.ordinal) {
                cachedCtrl.error("you have set different apiEnv with same cloudInstance[$productId], current env is ${cachedCtrl.apiEnv}")
            }

            // The default HTTP client compares equal to the registered one when neither builder
            // changed it, so no warning is logged.
            if (httpClient != (cachedCtrl.getComponent(ICloudHttpClient::class.java))) {
                cachedCtrl.error("you have reset httpClient with cloudInstance[$productId]") }
            if (exceptionHandler != null && exceptionHandler != (cachedCtrl.getComponent(ExceptionHandler::class.java))) {
                cachedCtrl.error("you have reset ExceptionHandler with cloudInstance[$productId]") }

            if (statisticHandler != null && statisticHandler != (cachedCtrl.getComponent(StatisticHandler::class.java))) {
                cachedCtrl.error("you have reset StatisticHandler with cloudInstance[$productId]") }

            if (mIRetryPolicy != null && mIRetryPolicy != (cachedCtrl.getComponent(IRetryPolicy::class.java))) {
                cachedCtrl.error("you have reset IRetryPolicy with cloudInstance[$productId]") }

            if (networkCallback != null && networkCallback != (cachedCtrl.getComponent(INetworkCallback::class.java))) {
                cachedCtrl.error("you have reset INetworkCallback with cloudInstance[$productId]") }

            if (dataProviderFactory != cachedCtrl.providerFactory) {
                cachedCtrl.error("you have set different dataProviderFactory with same cloudInstance[$productId]..")
            }

            if (entityConverterFactory != cachedCtrl.entityConverterFactory) {
                cachedCtrl.error("you have set different entityConverterFactory with same cloudInstance[$productId]..")
            }

            // List equality compares elements in order. A fresh builder with only the built-in
            // factory matches a cached list that never got extra factories.
            if (entityAdaptFactories != cachedCtrl.adapterFactories) {
                cachedCtrl.error("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
            }
            logHooker?.let { cachedCtrl.logger.setLogHook(it) }

            if (configParser != ConfigParser.DEFAULT) {
                defaultModule?.apply {
                    if (isNotEmpty()) {
                        cachedCtrl.registerConfigParser(configParser, *this)
                    }
                }
            }

            // May start an update on the cached controller, unless the gateway already has a local
            // version or the device is offline.
            cachedCtrl.appendDefaultConfigs(defaultModule)

            cachedCtrl.logger.i("CloudConfig", "use cached cloudConfig Instance...")
        }
    }
}
