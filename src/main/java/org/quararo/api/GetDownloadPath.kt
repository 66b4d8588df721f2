package org.quararo.api

import org.quararo.bean.DownloadInfo

/**
 * Where one text's zip is, and the server's version time of it.
 */
class GetDownloadPath(private val sutraId: String) {

    suspend fun start(): DownloadInfo =
        ApiRequest.get(ApiRequest.url(listOf("sutras", sutraId, "download")))
}
