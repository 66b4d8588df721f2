/*
 * Stand-in for the texts server, which can't be had here. It answers every request of the app's
 * org.quararo.api package from its own small data (TextData): a few sample texts in two
 * collections, kept as SQL text next to this class and built into SQLite when it starts.
 * It listens on loopback only.
 *
 * Endpoints (GET; JSON unless said otherwise; an unknown collection, text or path gives 404):
 *   /kdbs/{kdb}/sutras                    SutraList: divisions or volumes of a collection, their texts
 *   /sutras/{id}                          SutraInfo: heads and bampos of a text
 *   /sutras/{id}/texts?page=              List<SutraTexts>: a few pages from page (or the first)
 *   /sutras/{id}/bibliography             Bibliography
 *   /sutras/{id}/download                 DownloadInfo {time, url, status}
 *   /files/{id}.zip                       zip holding {id}.db
 *   /search/count?keyword=&kdb=&division=&vol=         EsCount
 *   /search/hits?keyword=&kdb=&sutra=&searchAfter=     EsSearch
 *   /search/bibliography?keyword=&kdbs=&divisions=&fields=   List<BibliographySearch>
 *   /images/...                           placeholder PNG of an image a page's note names
 */
package org.quararo.server

import com.google.gson.GsonBuilder

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch

object TextServer {

    const val PORT = 8790

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    class Handle internal constructor(private val server: HttpServer, private val data: TextData) {

        val port: Int
            get() = server.address.port

        fun stop() {
            server.stop(0)
            data.close()
        }
    }

    fun start(port: Int = PORT): Handle {
        val data = TextData.load()
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            try {
                answer(exchange, data)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return Handle(server, data)
    }

    @JvmStatic
    fun main(args: Array<String>) {
        val handle = start(args.firstOrNull()?.toInt() ?: PORT)
        Runtime.getRuntime().addShutdownHook(Thread { handle.stop() })
        println("texts server on http://127.0.0.1:${handle.port}/")
        CountDownLatch(1).await()
    }

    private fun answer(exchange: HttpExchange, data: TextData) {
        val path = exchange.requestURI.path.split("/").filter { it.isNotEmpty() }
        val query = params(exchange.requestURI.rawQuery)
        val host = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:${exchange.localAddress.port}"
        val body: Any? = try {
            when {
                path.size == 3 && path[0] == "kdbs" && path[2] == "sutras" -> data.sutraList(path[1])
                path.size == 2 && path[0] == "sutras" -> data.sutraInfo(path[1])
                path.size == 3 && path[0] == "sutras" -> when (path[2]) {
                    "texts" -> data.sutraTexts(path[1], query["page"] ?: "")
                    "bibliography" -> data.bibliography(path[1])
                    "download" -> data.downloadInfo(path[1], "http://$host/files/")
                    else -> null
                }
                path.size == 2 && path[0] == "files" && path[1].endsWith(".zip") ->
                    data.zip(path[1].removeSuffix(".zip"))
                path == listOf("search", "count") ->
                    data.count(query["keyword"] ?: "", query["kdb"], query["division"] ?: query["vol"])
                path == listOf("search", "hits") ->
                    data.hits(query["keyword"] ?: "", query["kdb"], query["sutra"] ?: "", query["searchAfter"])
                path == listOf("search", "bibliography") ->
                    data.searchBibliography(query["keyword"] ?: "", query["kdbs"], query["divisions"], query["fields"])
                path.firstOrNull() == "images" -> data.image(path.joinToString("/"))
                else -> null
            }
        } catch (e: Exception) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString().toByteArray())
            return
        }
        when (body) {
            null -> send(exchange, 404, "text/plain; charset=utf-8", "not found".toByteArray())
            is ByteArray -> send(exchange, 200, if (path[0] == "files") "application/zip" else "image/png", body)
            else -> send(exchange, 200, "application/json; charset=utf-8", gson.toJson(body).toByteArray())
        }
    }

    /**
     * Query parameters, decoded; a parameter without a value counts as absent.
     */
    private fun params(raw: String?): Map<String, String> =
        (raw ?: "").split("&")
            .map { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
            .filter { it.second.isNotEmpty() }
            .toMap()

    private fun send(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}
