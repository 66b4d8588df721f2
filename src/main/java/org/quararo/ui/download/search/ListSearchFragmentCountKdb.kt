/*
 * Counts search hits per kdb bucket for a keyword and passes them to the view model, while any
 * failure other than cancellation ends in a short toast.
 */
package org.quararo.ui.download.search

import android.view.View
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException
import org.quararo.App
import org.quararo.api.GetEsCount

internal suspend fun ListSearchFragment.countKdb(keyword: String) {
    try {
        val result = GetEsCount(keyword = keyword).start()
        result.aggregations.count_kdb?.let { countKdb ->
            if (kdbs.isNullOrEmpty()) {
                dataViewModel.setSearchKdb(countKdb.buckets)
            } else {
                dataViewModel.setSearchKdb(countKdb.buckets.filter { kdbs!!.contains(it.key) })
            }

        }
    } catch (e: Exception) {
        // A cancelled scope, as when the screen is left, is passed on.
        if (e is CancellationException) throw e
        when (e) {
            is JsonSyntaxException -> App.showToast("json failed", App.TOAST_SHORT)
            else -> App.showToast("Unknown issue", App.TOAST_SHORT)
        }
    } finally {
        // Runs after success and failure alike, but is skipped once the fragment is not visible.
        if (isVisible) binding.progressBar.visibility = View.GONE
    }
}
