package org.quararo.api

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.Request

import org.quararo.App

/**
 * Downloads one text's zip to a file, emitting the percentage done; 100 comes once, after the
 * file is written. Any error is thrown to the collector.
 */
class FlowSutraDownload(private val sutraId: String) {

    fun start(file: File): Flow<Int> = flow {
        val info = GetDownloadPath(sutraId).start()
        val request = Request.Builder().url(info.url).build()
        App.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}: ${info.url}")
            val body = response.body!!
            val total = body.contentLength()
            var done = 0L
            var last = -1
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    while (read >= 0) {
                        output.write(buffer, 0, read)
                        done += read
                        // Below 100 while writing; an unknown length gives no progress until the end.
                        if (total > 0) {
                            val progress = (done * 99 / total).toInt()
                            if (progress != last) {
                                last = progress
                                emit(progress)
                            }
                        }
                        read = input.read(buffer)
                    }
                }
            }
        }
        emit(100)
    }.flowOn(Dispatchers.IO)
}
