package org.quararo.api

import org.quararo.bean.SutraList

/**
 * The divisions (or volumes) of one collection and the texts each lists.
 */
class GetSutraList(private val kdb: String) {

    suspend fun start(): SutraList = ApiRequest.get(ApiRequest.url(listOf("kdbs", kdb, "sutras")))
}
