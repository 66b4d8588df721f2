package org.quararo.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

import org.quararo.App
import org.quararo.R

/**
 * Requests to the texts server named by R.string.server_url. Answers are fetched through
 * App.okHttpClient off the main thread and parsed with Gson; an HTTP error status, an I/O error
 * or a JsonSyntaxException reaches the caller.
 */
internal object ApiRequest {

    /**
     * The server address plus the given path segments, each encoded on its own. Query parameters
     * whose value is null are left out.
     */
    fun url(path: List<String>, vararg query: Pair<String, String?>): HttpUrl {
        val builder = App.instance().getString(R.string.server_url).toHttpUrl().newBuilder()
        path.forEach { builder.addPathSegment(it) }
        query.forEach { (name, value) -> if (value != null) builder.addQueryParameter(name, value) }
        return builder.build()
    }

    suspend inline fun <reified T> get(url: HttpUrl): T = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        App.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: $url")
            Gson().fromJson<T>(response.body!!.charStream(), object : TypeToken<T>() {}.type)
        }
    }
}
