/*
 * Bridges the tangramconfig flavour of ICloudHttpClient to NetworkManager. Each incoming request
 * becomes a GET TrackRequest for appId, carrying the request's configs, headers and params, and
 * the network reply is converted into a tangramconfig IResponse.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.net.IRequest
import com.heytap.nearx.tangramconfig.net.IResponse
import com.oplus.nearx.track.internal.upload.net.NetworkManager
import com.oplus.nearx.track.internal.upload.net.model.TrackRequest
import com.oplus.nearx.track.internal.utils.logger

/**
 * 目前仅仅进行Get请求
 */
internal class TangramHttpClient(private val appId: Long) : ICloudHttpClient {
    override fun sendRequest(request: IRequest): IResponse {
        val requestClient =
            NetworkManager.buildUploadNetwork(appId, TrackRequest.Builder().apply {
                setRequestMethod("GET")
                request.configs.forEach {
                    // Each config value goes through toString because the builder's addConfig
                    // takes strings.
                    addConfig(it.key, it.value.toString())
                }
                request.header.forEach {
                    addHeader(it.key, it.value)
                }
                addParams(request.params)
            }.build(request.url))
        val responseFromNetwork = requestClient.sendRequest()
        // Logs under the same tag as CloudHttpClient, so output from both clients appears together
        // in the log.
        logger.d("CloudHttpClient", "body=[${responseFromNetwork.body}]")
        // Body and content length are supplied as lambdas reading the received response, and the
        // trailing map starts empty.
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
