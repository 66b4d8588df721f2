package org.quararo.api

import org.quararo.bean.Bibliography

/**
 * One text's bibliography; fields the server leaves out stay "".
 */
class GetBiography(private val sutraId: String) {

    suspend fun start(): Bibliography =
        ApiRequest.get(ApiRequest.url(listOf("sutras", sutraId, "bibliography")))
}
