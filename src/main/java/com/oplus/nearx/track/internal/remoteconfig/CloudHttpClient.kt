/*
 * Adapts the cloud config library's ICloudHttpClient to the tracker's own network stack. Each
 * request's configs, headers and params are copied into a TrackRequest, always sent as GET through
 * the upload network built for appId, and the result is mapped back into the library's IResponse.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.heytap.nearx.net.ICloudHttpClient
import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.logger

/**
 * 目前仅仅进行Get请求
 */
internal class CloudHttpClient(private val appId: Long) : ICloudHttpClient {
    override fun sendRequest(request: IRequest): IResponse {
        val requestClient =
            NetworkManager.buildUploadNetwork(appId, TrackRequest.Builder().apply {
                setRequestMethod("GET")
                request.configs.forEach {
                    // Config values are stringified, since TrackRequest takes string configs.
                    addConfig(it.key, it.value.toString())
                }
                request.header.forEach {
                    addHeader(it.key, it.value)
                }
                addParams(request.params)
            }.build(request.url))
        val responseFromNetwork = requestClient.sendRequest()
        logger.d("CloudHttpClient", "body=[${responseFromNetwork.body}]")
        // Body and content length are passed as lambdas over the response already returned by
        // sendRequest. The trailing map starts empty.
        return IResponse(
            responseFromNetwork.code,
            responseFromNetwork.message,
            responseFromNetwork.header,
            { responseFromNetwork.body },
            { responseFromNetwork.contentLength },
            mutableMapOf()
        )
    }
}
