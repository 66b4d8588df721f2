package org.quararo.download

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.DownloadProgressCollector
import org.quararo.SaveBibliographyTask
import org.quararo.bean.DownloadInfo
import org.quararo.R
import org.quararo.TestServer
import org.quararo.reader.inAppDb
import org.quararo.tools.UnzipUtility
import org.quararo.ui.download.DownloadFragment
import org.quararo.ui.download.search.ListSearchFragment
import org.quararo.waitFor
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class DownloadRulesTest {

    @Test
    fun failedDownloadIsMarkedAndItsArchiveRemoved() {
        // A text restored from the cloud that the server no longer has, and an archive left by an earlier try.
        TestServer.ensure()
        inAppDb { addSutraLog("degekangyur", "D0999", "", "", "", "", "gone") }
        val archive = File(App.instance().filesDir, "D0999").apply { writeText("partial") }
        val activity = startApp()
        activity.openKangyurShelf().tapBook("D0999")
        newAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // The bookcase asks again for each failed text it shows, so the state is read, not the end of one try.
        assertSoon(Triple("E", -1L, false)) {
            Triple(inAppDb { getSutra("D0999") }!!.status, App.getPrefs.getLong("D0999" + App.SUTRA_LONG_VER, 0), archive.exists())
        }
        // Leaving the bookcase ends its retries.
        activity.tab(R.id.navigation_home)

        // An archive cut short, as by a broken connection, fails the same way when it is unpacked.
        val zip = URL(server<DownloadInfo>("sutras/D0002/download").url).readBytes()
        inAppDb { addSutraLog("degekangyur", "D0002", "", "", "", "", "") }
        val cut = File(App.instance().filesDir, "D0002").apply { writeBytes(zip.copyOf(zip.size / 2)) }
        runBlocking { DownloadProgressCollector(null, App.instance(), cut, "D0002").emit(100) }
        assertEquals("E", inAppDb { getSutra("D0002") }!!.status)
        assertFalse(cut.exists())

        // A bibliography the server does not give ends the save with its error, for the download to fail.
        assertThrows(IOException::class.java) { runBlocking { SaveBibliographyTask("D0999").save() } }
    }

    @Test
    fun archiveWithFilesInFoldersUnpacksThemWithoutFolderEntries() {
        val dir = App.instance().filesDir
        val archive = File(dir, "nested.zip")
        ZipOutputStream(archive.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("images/D0001/note.png"))
            zip.write("png".toByteArray())
            zip.closeEntry()
        }
        UnzipUtility().unzip(archive.path, File(dir, "out").path)
        assertEquals("png", File(dir, "out/images/D0001/note.png").readText())
    }

    @Test
    fun repeatRequestForATextBeingDownloadedIsTurnedDown() {
        val activity = startApp()
        activity.tab(R.id.navigation_download)
        activity.screen.click(R.id.degekangyur)
        val row = activity.screen.rows(R.id.list_sutra)[0]
        val download = row.findViewById<View>(R.id.btn_download)
        download.performClick()
        download.performClick()
        assertEquals(activity.getString(R.string.sutra_already_download), activity.popup)
        waitFor("download of D0001") { !App.downloadNow.contains("D0001") }
    }

    @Test
    fun aListLeftWhileItLoadsShowsNoError() {
        val activity = startApp()
        activity.tab(R.id.navigation_download)
        activity.screen.requireView().findViewById<View>(R.id.degekangyur).performClick()
        idle() // the list's request under way
        activity.onBackPressedDispatcher.onBackPressed()
        repeat(20) { idle(); Thread.sleep(50) }
        assertTrue(activity.screen is DownloadFragment)
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blankKeywordAsksForOneAndSearchesNothing() {
        val activity = startApp()
        activity.tab(R.id.navigation_download)
        activity.screen.type(R.id.edit_keyword, "   ")
        activity.screen.click(R.id.btn_search)
        val results = activity.screen
        assertTrue(results is ListSearchFragment)
        assertEquals("please enter Keyword.", activity.popup)
        assertEquals(0, results.requireView().findViewById<ViewGroup>(R.id.linear_kdbs).childCount)
        assertEquals(View.GONE, results.requireView().findViewById<View>(R.id.progressBar).visibility)
    }

    @Test
    fun withoutNetworkEachOnlineStepSaysSoAndStays() {
        val activity = startApp()
        val offline = "此功能無法離線使用"
        activity.tab(R.id.navigation_download)
        activity.screen.click(R.id.degekangyur)
        // Ethernet only: the app counts Wi-Fi and cellular alone as online.
        val cm = activity.getSystemService(ConnectivityManager::class.java)
        val ethernet = ShadowNetworkCapabilities.newInstance()
        shadowOf(ethernet).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ethernet)

        // A search inside a collection's list leaves the search and the list, which can't be loaded.
        activity.screen.type(R.id.edit_keyword, "མདོ")
        activity.screen.click(R.id.btn_send)
        assertTrue(activity.popup, activity.popup.startsWith(offline))
        assertTrue(activity.screen is DownloadFragment)

        // The Download tab opens no collection and starts no search.
        activity.findViewById<TextView>(R.id.tv_popup).text = ""
        activity.screen.click(R.id.qianlong)
        assertTrue(activity.popup, activity.popup.startsWith(offline))
        activity.findViewById<TextView>(R.id.tv_popup).text = ""
        activity.screen.type(R.id.edit_keyword, "མདོ")
        activity.screen.click(R.id.btn_search)
        assertTrue(activity.popup, activity.popup.startsWith(offline))
        assertTrue(activity.screen is DownloadFragment)
    }
}
