package org.quararo.ui.bookcase

import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException

import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.api.GetDownloadPath
import org.quararo.db.row.RowSutra

// Offers a download when the server has a newer version than the one stored locally.
suspend fun startCheckUpdate(fragment: BookcaseFragment, sutra: RowSutra) {
    try {
        val downloadInfo = GetDownloadPath(sutra.sutraId).start()
        // A stored version of -1 means none is saved, so any higher server time offers an update.
        val ver = App.getPrefs.getLong("${sutra.sutraId}-ver", -1)

        if (downloadInfo.time > ver) {
            fragment.dialogAskUpdate(fragment.requireActivity(),
                fragment.getString(R.string.message_sutra_update),
                fragment.getString(R.string.title_check_sutra_update)) { _, _ ->

                (fragment.activity as MainActivity).askDownload(sutra)
                // The bibliography dialog closes only after the user accepts, and is skipped if
                // absent.
                val frag = fragment.childFragmentManager
                    .findFragmentByTag(BibliographyDialogFragment.TAG)
                frag?.let {
                    (it as BibliographyDialogFragment).dismiss()
                }
                fragment.syncFile()
            }

        } else {
            fragment.dialogNoUpdate(
                fragment.requireActivity(),
                fragment.getString(R.string.message_sutra_update),
                fragment.getString(R.string.message_update_no_need))
        }
    } catch (e: Exception) {
        // Any failure ends in a short toast, and malformed JSON gets its own message. A cancelled
        // scope, as when the screen is left, is passed on.
        if (e is CancellationException) throw e
        when (e) {
            is JsonSyntaxException ->
                App.showToast("json failed", App.TOAST_SHORT)
            else ->
                App.showToast("Unknown issue", App.TOAST_SHORT)
        }
    }
}
