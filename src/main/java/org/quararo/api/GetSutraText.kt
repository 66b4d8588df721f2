package org.quararo.api

import org.quararo.bean.SutraTexts

/**
 * A few pages of one text from page on; an empty page starts at the text's first page.
 */
class GetSutraText(private val sutraId: String, private val page: String) {

    suspend fun start(): List<SutraTexts> =
        ApiRequest.get(ApiRequest.url(listOf("sutras", sutraId, "texts"), "page" to page))
}
