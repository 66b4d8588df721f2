package org.quararo.api

import org.quararo.bean.EsCount

/**
 * Full-text hit counts of keyword: per collection (count_kdb) with no kdbKey, per division or
 * volume of kdbKey (count_division / count_vol), or per text of one division or volume
 * (count_sutra).
 */
class GetEsCount(
    private val keyword: String,
    private val kdbKey: String? = null,
    private val divKey: String? = null,
    private val volKey: String? = null
) {

    suspend fun start(): EsCount = ApiRequest.get(
        ApiRequest.url(
            listOf("search", "count"),
            "keyword" to keyword,
            "kdb" to kdbKey,
            "division" to divKey,
            "vol" to volKey
        )
    )
}
