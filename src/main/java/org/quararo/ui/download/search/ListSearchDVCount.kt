package org.quararo.ui.download.search

import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException
import org.quararo.App
import org.quararo.api.GetEsCount

internal suspend fun ListSearchFragment.loadDVCount(
    keyword: String,
    kdbName: String
) {
    try {
        val re = GetEsCount(keyword, kdbName).start()
        // Division counts take priority. Volume counts are used only when there are none, and with
        // neither nothing is shown.
        if (re.aggregations.count_division != null) {
            startListSutraCount(kdbName, re.aggregations.count_division.buckets)
            return
        }
        if (re.aggregations.count_vol != null) {
            startListSutraCount(kdbName, null, re.aggregations.count_vol.buckets)
        }
    } catch (e: Exception) {
        // Any failure ends in a short toast, and JSON parse errors get their own message. A
        // cancelled scope, as when the screen is left, is passed on.
        if (e is CancellationException) throw e
        if (e is JsonSyntaxException) {
            App.showToast("json failed", App.TOAST_SHORT)
        } else {
            App.showToast("Unknown issue", App.TOAST_SHORT)
        }
    }
}
