/*
 * Builds a check-update request from the device match conditions and the given config items, and
 * sends it in a GET query string. The request goes through the message's ADAPTER, then gzip, then
 * URL-safe Base64. The response body is un-gzipped and decoded into a CheckUpdateConfigResponse.
 * On any successful HTTP reply, the parting-product-minutes header is stored through the
 * controller's discreteTimeManager. If the call fails, the method does not throw: it returns a
 * response that carries only the HTTP status code, or -1 when no response was received.
 */
package com.heytap.nearx.tangramconfig.datasource

import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigRequest
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigResponse
import com.heytap.nearx.tangramconfig.bean.SystemCondition
import com.heytap.nearx.tangramconfig.bean.gzip
import com.heytap.nearx.tangramconfig.bean.unGzip
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.net.IRequest
import com.heytap.nearx.tangramconfig.net.IResponse
import com.heytap.nearx.tangramconfig.util.Base64

import java.io.IOException
import java.util.concurrent.TimeoutException

internal class CheckUpdateRequest(
    private val client: ICloudHttpClient, private val cloudConfigCtrl: TangramConfigCtrl,
    private val productId: String, private val matchConditions: MatchConditions
) {

    val logger: Logger = cloudConfigCtrl.logger

    /**
     * Storage key for the interval parameter, one per product: product "abc" gives
     * "abc-intervalParameter".
     */
    private val INTERVAL_PARAMS = "$productId-intervalParameter"

    companion object {
        /**
         * Header that carries the product id; a null product_id is sent as an empty string.
         */
        private const val HEADER_KEY = "cloud_conf_product_id"
    }


    /**
     * The conditions for dimen are copied field by field into a SystemCondition, and
     * requestConditions.map goes along as the extra parameter map. The result is never null: it is
     * either the decoded response or the status-code fallback.
     */
    fun requestUpdateConfig(
        checkUpdateUrl: String,
        items: MutableList<CheckUpdateConfigItem>, dimen: Int
    ): CheckUpdateConfigResponse {

        val requestConditions = matchConditions.requestConditions(dimen)
        return sendCheckUpdateRequest(
            checkUpdateUrl,
            CheckUpdateConfigRequest(
                items, productId,
                SystemCondition(
                    requestConditions.package_name,
                    requestConditions.version_code,
                    requestConditions.build_number,
                    requestConditions.channel_id,
                    requestConditions.platform_brand,
                    requestConditions.platform_os_version,
                    requestConditions.platform_android_version,
                    requestConditions.model,
                    requestConditions.regionCode,
                    requestConditions.adg,
                    requestConditions.preview
                ), requestConditions.map
            )
        )

    }

    private fun sendCheckUpdateRequest(
        checkUpdateUrl: String,
        checkUpdateRequest: CheckUpdateConfigRequest
    ): CheckUpdateConfigResponse {
        // Order of encoding is encode, gzip, then URL-safe Base64, so the server must undo them in
        // reverse. The URL-safe alphabet keeps '+' and '/' out of the query value.
        val url = toUrl(
            checkUpdateUrl,
            Base64.getUrlEncoder().encodeToString(
                CheckUpdateConfigRequest.ADAPTER.encode(checkUpdateRequest)
                    .gzip()
            )
        )

        val request = IRequest.Builder()
            .url(url)
            .addHeader(HEADER_KEY, checkUpdateRequest.product_id ?: "")
            .setTimeOut(10000, 10000, -1).build()

        // Declared outside the try so that the final fallback can still read the status code of a
        // response that came back unsuccessful.
        var response: IResponse? = null
        try {
            response = client.sendRequest(request)
            if (response.isSuccess && response.body() != null) {
                // The interval header is saved before the body is decoded, so the saved value does
                // not depend on decoding succeeding.
                updateSpTimeParams(response)
                val checkUpdateConfigResponse = CheckUpdateConfigResponse.ADAPTER.decode(
                    response.body()!!.unGzip()
                )
                print(
                    "url: ${request.url} " +
                            "\n request: $checkUpdateRequest" +
                            " \n response: $checkUpdateConfigResponse"
                )
                return checkUpdateConfigResponse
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
        }

        // Fallback result: for example, an HTTP 500 gives a response with code 500, and an
        // IOException thrown by sendRequest leaves response null, which gives -1.
        return CheckUpdateConfigResponse(response?.code ?: -1)
    }

    /**
     * Joins the encoded body with the right separator: "/check" becomes
     * "/check?body=X&cloudConfigVersion=unspecified", and "/check?a=1" becomes
     * "/check?a=1&body=X&cloudConfigVersion=unspecified".
     */
    private fun toUrl(url: String, params: String): String {
        var checkUrl = ""
        checkUrl = if (url.contains("?")) {
            "$url&"
        } else {
            "$url?"
        }
        return checkUrl + "body=$params" + "&cloudConfigVersion=unspecified"
    }


    /**
     * The header value is passed on as a raw string; any parsing of the minutes happens inside
     * discreteTimeManager.
     */
    private fun updateSpTimeParams(response: IResponse) {
        //SP保存间隔时间参数
        val partingProductMinutes = response.header["parting-product-minutes"].toString()
        logger.d("partingProductMinutes", "partingProductMinutes is $partingProductMinutes")
        cloudConfigCtrl.discreteTimeManager.updateIntervalTimeParamsWithSP(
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
