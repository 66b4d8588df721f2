package org.quararo.api

import org.quararo.bean.SutraInfo

/**
 * One text's heads (table of contents) and bampos.
 */
class GetSutraInfo(private val sutraId: String) {

    suspend fun start(): SutraInfo = ApiRequest.get(ApiRequest.url(listOf("sutras", sutraId)))
}
