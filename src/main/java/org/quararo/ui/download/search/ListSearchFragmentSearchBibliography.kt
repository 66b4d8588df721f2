/*
 * Runs a bibliography search for a keyword and passes the results to
 * dataViewModel.setSearchBibliography, where an empty array stands for no hits. Being a suspend
 * extension on ListSearchFragment, it must run in a coroutine. Any failure other than cancellation
 * ends in a short toast.
 */
package org.quararo.ui.download.search

import android.view.View
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException
import org.quararo.App
import org.quararo.api.GetBibliographySearch

internal suspend fun ListSearchFragment.startSearchBibliography(keyword: String, searchIn: String?, searchFilter: String?) {
    try {
        val list = GetBibliographySearch(keyword, searchIn, null, searchFilter).start()
        if (list.isNotEmpty()) {
            // Kotlin's sortedWith is stable, so SutraNumberComparator sets the final order and
            // SutraComparator only breaks its ties.
            val result = list.asSequence()
                .sortedWith(SutraComparator())
                .sortedWith(SutraNumberComparator())
                .toList()
            // When kdbs has entries, only results whose kdb is in it are kept.
            if (!kdbs.isNullOrEmpty()) {
                dataViewModel.setSearchBibliography(
                    result.filter { x -> kdbs?.contains(x.kdb)!! }.toTypedArray()
                )
            } else {
                dataViewModel.setSearchBibliography(result.toTypedArray())
            }
        } else {
            dataViewModel.setSearchBibliography(arrayOf())
        }
    } catch (e: Exception) {
        // A cancelled scope, as when the screen is left, is passed on.
        if (e is CancellationException) throw e
        if (e is JsonSyntaxException) {
            App.showToast("json failed", App.TOAST_SHORT)
        } else {
            App.showToast("Unknown issue", App.TOAST_SHORT)
        }
    } finally {
        // The bar is hidden on every outcome, but only while the fragment is visible.
        if (this.isVisible) {
            binding.progressBar.visibility = View.GONE
        }
    }
}
