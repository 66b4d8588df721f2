/*
 * Routes one sutra's bibliography-dialog events to the fragment; closing clears its dialog-shown
 * flag, and each other action calls the matching fragment method.
 */
package org.quararo.ui.bookcase

import org.quararo.db.row.RowSutra

class SutraEventBack(
    private val fragment: BookcaseFragment,
    private val sutra: RowSutra
) : BibliographyDialogFragment.OnEventBack{
    override fun onClose() {
        fragment.isDialogShown = false
    }

    /**
     * Here and below, sutraId goes unread; the sutra held since construction is passed instead.
     */
    override fun openThis(sutraId: String) {
        fragment.openSutra(sutra)
    }

    override fun shareThis(sutraId: String) {
        fragment.shareSutra(sutra)
    }

    override fun checkUpdate(sutraId: String) {
        fragment.startCheckUpdate(sutra)
    }

    override fun deleteThis(sutraId: String) {
        fragment.deleteSutra(sutra)
    }
}
