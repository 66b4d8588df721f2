/*
 * Collects count_sutra buckets for a keyword and kdb key by sending one count request per division
 * bucket, then one per vol bucket, and publishes the merged list to the view model. Requests run
 * one after another, so any failure other than cancellation drops all results gathered so far and
 * shows a toast.
 */
package org.quararo.ui.download.search

import android.view.View
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException
import org.quararo.App
import org.quararo.api.GetEsCount
import org.quararo.bean.Bucket

internal suspend fun ListSearchFragment.countSutra(
    division: List<Bucket>?,
    vol: List<Bucket>?,
    keyword: String,
    kdbKey: String,
) {
    try {
        val results: MutableList<Bucket> = mutableListOf()
        division?.forEach { bucket ->
            val result = GetEsCount(keyword = keyword, kdbKey = kdbKey, divKey = bucket.key)
                .start()
            result.aggregations.count_sutra?.let { countSutra ->
                countSutra.buckets.forEach { it.pnames = bucket.names }
                results.addAll(countSutra.buckets)
            }
        }
        // Vol requests pass divKey as null and send the vol key instead.
        vol?.forEach { bucket ->
            val result = GetEsCount(keyword = keyword, kdbKey = kdbKey, divKey = null, volKey = bucket.key)
                .start()
            result.aggregations.count_sutra?.let { countSutra ->
                countSutra.buckets.forEach { it.pnames = bucket.names }
                results.addAll(countSutra.buckets)
            }
        }
        // With both lists null or empty, an empty list is still published.
        dataViewModel.setListBuckets(results)
    } catch (e: Exception) {
        // A cancelled scope, as when the screen is left, is passed on.
        if (e is CancellationException) throw e
        when (e) {
            is JsonSyntaxException -> App.showToast("json failed", App.TOAST_SHORT)
            else -> App.showToast("Unknown issue", App.TOAST_SHORT)
        }
    } finally {
        if (isVisible) binding.progressBar.visibility = View.GONE
    }
}
