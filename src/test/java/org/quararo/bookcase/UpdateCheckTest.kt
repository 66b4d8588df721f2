/*
 * Checks the text update flow through the bookcase. D0001 is stored locally, and its version is
 * set one below the file time that the texts server reports. The text is then picked from the
 * Kangyur shelf, and the update item is chosen on its bibliography card. The first check must
 * offer the update, and accepting it downloads the text again, which assertDownloaded confirms
 * against the server. A second check must report that no update is needed.
 */
package org.quararo.bookcase

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.R
import org.quararo.bean.DownloadInfo
import org.quararo.download.assertDownloaded
import org.quararo.download.click
import org.quararo.download.idle
import org.quararo.download.message
import org.quararo.download.newAlert
import org.quararo.download.openKangyurShelf
import org.quararo.download.server
import org.quararo.download.startApp
import org.quararo.download.tapBook
import org.quararo.reader.inAppDb
import org.quararo.reader.downloadText
import org.quararo.reader.tapPopupItem
import org.quararo.ui.bookcase.BibliographyDialogFragment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    /** The bibliography card's "update" item, as a user picks it. */
    private fun Fragment.checkUpdate(old: AlertDialog?): AlertDialog {
        tapBook("D0001")
        (childFragmentManager.findFragmentByTag(BibliographyDialogFragment.TAG) as BibliographyDialogFragment)
            .requireView().click(R.id.btn_more)
        tapPopupItem(R.id.action_update)
        // The previous alert is passed on so that newAlert waits for a different dialog, since the
        // latest dialog would otherwise still be the first one.
        return newAlert(old)
    }

    @Test
    fun updateIsOfferedOnlyWhenTheServerFileIsNewer() {
        // D0001 downloaded before the server's present file; the update replaces its bibliography.
        downloadText("degekangyur", "D0001")
        val time = server<DownloadInfo>("sutras/D0001/download").time
        // One below the server time in both the app database and the prefs, so the server's file
        // counts as newer; a later assertDownloaded expects both to equal the time itself.
        inAppDb { updateSutra(null, "D0001", null, null, null, null, null, "O", time - 1) }
        App.getPrefs.edit().putLong("D0001" + App.SUTRA_LONG_VER, time - 1).commit()
        val activity = startApp()
        val shelf = activity.openKangyurShelf()

        val ask = shelf.checkUpdate(null)
        assertEquals(activity.getString(R.string.title_check_sutra_update), ask.message)
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertDownloaded("D0001")

        assertEquals(activity.getString(R.string.message_update_no_need), shelf.checkUpdate(ask).message)
    }
}
