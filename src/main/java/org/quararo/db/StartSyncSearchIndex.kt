/*
 * Opens the named sutra database and returns how many rows its search index holds, building the
 * index first when it is empty, and resumes the caller exactly once with that number.
 */
package org.quararo.db

import org.quararo.App
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class StartSyncSearchIndex(private val sutra: String) {
    companion object {
        val TAG = StartSyncSearchIndex::class.java.simpleName
    }

    suspend fun start(): Long = suspendCoroutine { continuation ->
        val helper = SutraDBHelper(App.instance(), sutra)
        var sz = helper.checkSearchIndexSize().toLong()
        if (sz == 0L) {
            sz = helper.syncSearchIndex()
        }
        helper.close()
        continuation.resume(sz)
    }
}
