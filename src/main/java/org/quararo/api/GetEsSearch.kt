package org.quararo.api

import org.quararo.bean.EsSearch

/**
 * Pages of one text that hold keyword, with each match between <mark> and </mark>. The next page
 * of hits is asked for with the searchAfter of the answer before.
 */
class GetEsSearch(
    private val keyword: String,
    private val kdb: String,
    private val sutra: String,
    private val searchAfter: String = ""
) {

    suspend fun start(): EsSearch = ApiRequest.get(
        ApiRequest.url(
            listOf("search", "hits"),
            "keyword" to keyword,
            "kdb" to kdb,
            "sutra" to sutra,
            "searchAfter" to searchAfter.ifEmpty { null }
        )
    )
}
