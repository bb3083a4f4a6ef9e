/*
 * Builds a batch check-update request holding a single product, sends it, and returns that
 * product's result or null. requestUpdateConfig fills a SystemCondition from matchConditions and
 * the optional idProvider, adds a CommonSystemCondition, and converts the items to
 * CheckUpdateConfigItemV2. It also stores pkgName, which sendCheckUpdateRequest then sends as the
 * X-PkgName header, so the header is empty unless requestUpdateConfig has run first. The request
 * is encoded, gzipped and URL-safe Base64 encoded into the query string. A reply counts only when
 * its decoded error_code is 200 and it lists at least one product; the interval header is saved
 * only in that case.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.os.Build

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.BuildConfig
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.gzip
import com.heytap.nearx.tangramconfig.bean.unGzip
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.net.IRequest
import com.heytap.nearx.tangramconfig.net.IResponse
import com.heytap.nearx.tangramconfig.util.Base64
import com.heytap.tangramconfig.bean.BatchCheckUpdateConfigRequest
import com.heytap.tangramconfig.bean.BatchCheckUpdateConfigResponse
import com.heytap.tangramconfig.bean.CheckUpdateConfigItemV2
import com.heytap.tangramconfig.bean.CheckUpdateConfigRequestV2
import com.heytap.tangramconfig.bean.CheckUpdateConfigResponseV3
import com.heytap.tangramconfig.bean.CommonSystemCondition
import com.heytap.tangramconfig.bean.SystemCondition

import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeoutException

class CheckUpdateRequestV3(
        private val client: ICloudHttpClient, private val controller: TangramConfigCtrl,
        private val productId: String, private val matchConditions: MatchConditions
) {

    val logger: Logger = controller.logger

    /**
     * May be null; when it is, duid, ouid, guid and imei are left null in both conditions.
     */
    val provider = controller.idProvider

    private val INTERVAL_PARAMS = "$productId-intervalParameter"

    companion object {
        private const val HEADER_KEY = "X-PkgName"
    }

    /**
     * Shared between the two methods: written by requestUpdateConfig and read as the header value
     * when sending.
     */
    var pkgName = ""

    fun requestUpdateConfig(
            checkUpdateUrl: String,
            items: MutableList<CheckUpdateConfigItemV2>, dimen: Int
    ): CheckUpdateConfigResponseV3? {
        // Only one product request is ever added per call, even though the batch message holds a
        // list.
        val productRequests = ArrayList<CheckUpdateConfigRequestV2>()
        val productRequestBuilder = CheckUpdateConfigRequestV2.Builder()
        print("++ matchConditions : $matchConditions")
        pkgName = matchConditions.package_name
        val builder = SystemCondition.Builder()
        builder.apply {
            adg_model(matchConditions.adg)
            build_number(matchConditions.build_number)
            channel_id(matchConditions.channel_id)
            model(matchConditions.model)
            package_name(matchConditions.package_name)
            platform_brand(matchConditions.platform_brand)
            preview(matchConditions.preview)
            region_code(matchConditions.regionCode)
            version_code(matchConditions.version_code)
            platform_os_version(matchConditions.platform_os_version)
            platform_android_version(matchConditions.platform_android_version)
            version_name = matchConditions.versionName
            resolution_width = matchConditions.resolution_width
            resolution_height = matchConditions.resolution_height
            // The same identifier is also set on the common condition below, so it appears in both
            // the per-product and the shared condition.
            imei = provider?.getImei()
        }

        val builderCom = CommonSystemCondition.Builder()
        builderCom.apply {
            duid = provider?.getDuid()
            ouid = provider?.getOuid()
            guid = provider?.getGuid()
            imei = provider?.getImei()
            model = matchConditions.model
            platform_brand = matchConditions.platform_brand
            // Android version comes from the running device's Build.VERSION.RELEASE, not from
            // matchConditions.
            android_version = Build.VERSION.RELEASE
            os_version = controller.getOSVersion()
        }
        print("++ SystemCondition : ${builder.build()}")

        val itemv2 = ArrayList<CheckUpdateConfigItemV2>()
        for (c in items) {
            // Null entries are skipped, so the item list sent may be shorter than items.
            if (c == null) continue
            val item = CheckUpdateConfigItemV2.Builder()
            item.apply {
                config_code(c.config_code)
                // The version is set only when the item has one; otherwise the builder leaves it
                // unset.
                c.version?.toInt()?.let { version(it) }
                config_version = c.config_version
            }
            itemv2.add(item.build())
        }

        productRequestBuilder.apply {
            item_list(itemv2)
            system_condition(builder.build())
            product_id = productId
            // A fresh random UUID on each call gives each request a distinct req_id.
            req_id(UUID.randomUUID().toString())
            // Every entry of matchConditions.map is copied into the product's custom_params.
            custom_params.putAll(matchConditions.map)
        }

        productRequests.add(productRequestBuilder.build())
        val builderBatch = BatchCheckUpdateConfigRequest.Builder().apply {
            product.addAll(productRequests)
            common_system_condition(builderCom.build())
        }
        // build() is called again at send time; both calls build from the same builder state.
        print("++ batchRequestV2 : ${builderBatch.build()}")

        return sendCheckUpdateRequest(checkUpdateUrl, builderBatch.build())
    }

    private fun sendCheckUpdateRequest(
        checkUpdateUrl: String,
        checkUpdateRequest: BatchCheckUpdateConfigRequest
    ): CheckUpdateConfigResponseV3? {
        // The URL carries the encoded batch plus the SDK version code.
        val url = toUrl(checkUpdateUrl, checkUpdateRequest)
        print("sendCheckUpdateRequest url : $url")
        val request = IRequest.Builder()
            .url(url)
            .addHeader(HEADER_KEY, pkgName)
            .setTimeOut(10000, 10000, -1).build()

        try {
            val response = client.sendRequest(request)
            print("sendCheckUpdateRequest batchResponse isSuccess : ${response.isSuccess}")
            if (response.isSuccess && response.body() != null) {
                val batchResponse = BatchCheckUpdateConfigResponse.ADAPTER.decode(
                    response.body()!!.unGzip()
                )
                print(
                    "url: ${request.url} " +
                            "\n request: $checkUpdateRequest" +
                            " \n response: $batchResponse"
                )
                val error_code = batchResponse.error_code
                // HTTP success is not enough: a body with error_code 304, or with 200 but an empty
                // product list, falls through to return null and logs no error.
                if (error_code != null && error_code.toInt() == 200 &&
                        (batchResponse.product != null) && batchResponse.product.size > 0) {
                    print("batchResponse : $batchResponse")
                    print("batchResponse productList : ${batchResponse.product}")
                    // The interval header is stored only for an accepted response.
                    updateSpTimeParams(response)
                    // Only the first product's response is returned; any others in the list are
                    // ignored.
                    return batchResponse.product.get(0)
                }
            } else {
                error(
                        "url: ${request.url} , request: $checkUpdateRequest \n" +
                                " error response: " +
                                "code[${response.code}], reason: ${response.message}, " +
                                "\n header[${response.header}]," +
                                "\n body:[${response.body()?.let { String(it) }}] "
                )
            }
        } catch (ioException: IOException) { //网络IO异常时输出里面的errorMag
            error(
                    "url: ${request.url} , request: $checkUpdateRequest " +
                            "\n error :$ioException "
            )
        } catch (timeOutException: TimeoutException) { //请求超时时输出里面的errorMag
            error(
                    "url: ${request.url} , request: $checkUpdateRequest " +
                            "\n error :$timeOutException  "
            )
        } catch (e : IndexOutOfBoundsException) {
            error("url: ${request.url} , request: $checkUpdateRequest " +
                    "\n error :$e  ")
        } catch (e : Exception) {
            error("url: ${request.url} , request: $checkUpdateRequest " +
                    "\n error :$e  ")
        }
        // Null stands for every failure case: transport error, HTTP failure, a rejected
        // error_code, an empty product list, or any exception.
        return null
    }

    /**
     * Example: "/v3/check" becomes "/v3/check?body=X&sdkVersion=N", where X is the Base64 text of
     * the gzipped batch and N is BuildConfig.SDK_VERSION_CODE.
     */
    private fun toUrl(checkUpdateUrl: String, batchRequest: BatchCheckUpdateConfigRequest): String {
        return (checkUpdateUrl + "?body=" + Base64.getUrlEncoder().encodeToString(
                BatchCheckUpdateConfigRequest.ADAPTER.encode(batchRequest).gzip()
        ) + "&sdkVersion=${BuildConfig.SDK_VERSION_CODE}")
    }

    private fun updateSpTimeParams(response: IResponse) {
        //SP保存间隔时间参数
        val partingProductMinutes = response.header["parting-product-minutes"].toString()
        logger.d("partingProductMinutes", "partingProductMinutes is $partingProductMinutes")
        controller.discreteTimeManager.updateIntervalTimeParamsWithSP(
                INTERVAL_PARAMS,
                partingProductMinutes
        )
    }

    private fun print(obj: Any, tag: String = "Request") {
        logger.d(tag, obj.toString())
    }

    private fun error(obj: Any, tag: String = "Request") {
        logger.e(tag, obj.toString())
    }
}
