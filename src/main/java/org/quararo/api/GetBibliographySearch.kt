package org.quararo.api

import org.quararo.bean.BibliographySearch

/**
 * Catalogue search of keyword over the bibliography, per text. kdbs, divisions and fields are
 * comma-separated lists of collection keys, division or volume ids and Bibliography field names;
 * null or empty means all.
 */
class GetBibliographySearch(
    private val keyword: String,
    private val kdbs: String?,
    private val divisions: String?,
    private val fields: String?
) {

    suspend fun start(): List<BibliographySearch> = ApiRequest.get(
        ApiRequest.url(
            listOf("search", "bibliography"),
            "keyword" to keyword,
            "kdbs" to kdbs,
            "divisions" to divisions,
            "fields" to fields
        )
    )
}
