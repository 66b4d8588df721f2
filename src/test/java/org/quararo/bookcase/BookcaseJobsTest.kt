/*
 * Robolectric tests of the bookcase tab, run on the reader's screen size with two texts downloaded
 * before each test, one in each Kangyur group. Helpers select a bottom-bar tab and return its
 * fragment, collect a list's laid-out rows, accept the latest alert dialog, and find a text row by
 * the id in brackets. The tests cover opening and closing the collection and its groups, the
 * bibliography card, delete, share, the bookmark list and a text known only from the cloud. They
 * check the screen, the preferences, the database and the files.
 */
package org.quararo.bookcase

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.MainActivity
import org.quararo.R
import org.quararo.RealtimeDbEventBack
import org.quararo.assertLabels
import org.quararo.reader.READER_SCREEN
import org.quararo.reader.inAppDb
import org.quararo.reader.click
import org.quararo.reader.closeScreens
import org.quararo.reader.downloadText
import org.quararo.reader.idle
import org.quararo.reader.listed
import org.quararo.reader.openReader
import org.quararo.reader.opened
import org.quararo.reader.page
import org.quararo.reader.pages
import org.quararo.reader.readerIntent
import org.quararo.reader.sharedText
import org.quararo.reader.status
import org.quararo.reader.tapPopupItem
import org.quararo.ui.bookcase.BibliographyDialogFragment
import org.quararo.ui.bookcase.BookcaseFragment
import org.quararo.ui.home.HomeFragment
import org.quararo.ui.reader.ReaderActivity
import org.quararo.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The screen the main navigation shows after choosing [item] in the bottom bar. */
fun MainActivity.tab(item: Int): Fragment {
    // Setting selectedItemId acts like a tap on the item, so the navigation moves and the looper
    // is drained before the primary navigation fragment is read.
    findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = item
    idle()
    return (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!
}

/** The laid-out rows of the list [id]. */
fun Fragment.rows(id: Int): List<View> {
    val list = requireView().findViewById<RecyclerView>(id)
    // Only rows the RecyclerView has laid out have a view holder, so positions out of sight are
    // dropped and the result can be shorter than itemCount.
    return (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
}

fun confirm() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    idle()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = READER_SCREEN)
class BookcaseJobsTest {

    private lateinit var main: MainActivity

    @Before
    fun download() {
        downloadText("degekangyur", "D0001")
        downloadText("qianlong", "Q0001")
    }

    @After
    fun close() = closeScreens()

    private fun bookcase(): BookcaseFragment {
        // main is kept so later steps can switch tabs and read the activities it started.
        main = opened(Robolectric.buildActivity(MainActivity::class.java).setup()).get()
        return main.tab(R.id.navigation_bookcase) as BookcaseFragment
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    private fun BookcaseFragment.openKangyur() = requireView().findViewById<View>(R.id.kangyur).click(R.id.view_body)

    /** The Kangyur collection and the group of [kdb] opened, the row of text [id]. */
    private fun BookcaseFragment.textRow(kdb: String, id: String): View {
        openKangyur()
        // Opens the group whose header shows the display name of kdb, then finds the text by the
        // bracketed id that ends its row, since the name before it depends on the app's language.
        rows(R.id.list_kangyur).first { it.text(R.id.info_message) == App.instance().findKDBName(kdb) }.click(R.id.view_body)
        return rows(R.id.list_kangyur).first { it.text(R.id.info_text)?.endsWith("($id)") == true }
    }

    private fun BookcaseFragment.card() = childFragmentManager.findFragmentByTag(BibliographyDialogFragment.TAG) as DialogFragment

    @Test
    fun collectionsGroupTheTextsAndOpenAndClose() {
        val shelf = bookcase()
        val kangyur = shelf.requireView().findViewById<View>(R.id.list_kangyur)
        // The collection starts closed; one click on its header opens it and stores
        // Kangyur--isOpen, a second click closes it and clears that flag.
        assertEquals(View.GONE, kangyur.visibility)
        shelf.openKangyur()
        assertEquals(View.VISIBLE, kangyur.visibility)
        assertTrue(App.getPrefs.getBoolean("Kangyur--isOpen", false))
        val groups = listOf("degekangyur", "qianlong").map { App.instance().findKDBName(it) }
        assertEquals(groups, shelf.rows(R.id.list_kangyur).map { it.text(R.id.info_message) })
        shelf.rows(R.id.list_kangyur)[0].click(R.id.view_body)
        val name = App.instance().findName("The Sample Sutra", "མདོ་དཔེ་མཚོན།", "範例經", "范例经", "mdo dpe mtshon")
        // With the first group open, its text appears under its header as a row with a leading
        // dash, before the second group's header; rows without a header message are read by their
        // text instead.
        assertEquals(listOf(groups[0], " - $name (D0001)", groups[1]), shelf.rows(R.id.list_kangyur).map { it.text(R.id.info_message) ?: it.text(R.id.info_text) })
        assertEquals(View.VISIBLE, shelf.rows(R.id.list_kangyur)[1].findViewById<View>(R.id.iv_ok).visibility)
        assertTrue(App.getPrefs.getBoolean("degekangyur--isOpen", false))
        shelf.rows(R.id.list_kangyur)[0].click(R.id.view_body)
        assertEquals(groups, shelf.rows(R.id.list_kangyur).map { it.text(R.id.info_message) })
        // The default passed is the opposite of the expected value, so the assertion fails unless
        // the flag was really written.
        assertFalse(App.getPrefs.getBoolean("degekangyur--isOpen", true))
        shelf.openKangyur()
        assertEquals(View.GONE, kangyur.visibility)
        assertFalse(App.getPrefs.getBoolean("Kangyur--isOpen", true))
    }

    @Test
    fun bibliographyCardOpensTheTextInTheReader() {
        val shelf = bookcase()
        shelf.textRow("degekangyur", "D0001").click(R.id.view_body)
        val card = shelf.card()
        val name = App.instance().findName("The Sample Sutra", "མདོ་དཔེ་མཚོན།", "範例經", "范例经", "mdo dpe mtshon")
        assertEquals(name, card.requireView().text(R.id.tv_title))
        val rows = card.requireView().findViewById<android.view.ViewGroup>(R.id.view_biography)
        val shown = (0 until rows.childCount).associate { rows.getChildAt(it).text(R.id.info_message) to rows.getChildAt(it).text(R.id.info_text) }
        assertEquals("མདོ་དཔེ་མཚོན།", shown[main.getString(R.string.tname)])
        card.requireView().assertLabels(R.id.btn_view to R.string.action_read)
        card.requireView().click(R.id.btn_view)
        // Pressing read closes the card before the reader is started.
        assertFalse(card.isAdded)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component!!.className)
        assertEquals(6 + 1, openReader(intent).get().pages.adapter!!.itemCount)
    }

    @Test
    fun deleteRemovesTheRowTheBibliographyAndTheFileAndLeavesTheHistoryAndTheBookmarks() {
        // A bookmark is added in the reader and the activity is taken down, so the bookmark is
        // stored before the bookcase opens.
        openReader(readerIntent("D0001")).run {
            get().window.decorView.click(R.id.btn_bookmark)
            pause().stop().destroy()
        }
        val shelf = bookcase()
        // A long press on a text row asks to delete it, and confirm accepts.
        shelf.textRow("degekangyur", "D0001").findViewById<View>(R.id.view_body).performLongClick()
        idle()
        confirm()
        assertNull(status("D0001"))
        assertTrue(inAppDb { listBibliography("D0001") }.isEmpty())
        val files = File(App.instance().filesDir, "database")
        assertFalse(File(files, "D0001.db").exists())
        // Only the deleted text's file goes; the other download stays.
        assertTrue(File(files, "Q0001.db").exists())
        assertEquals(listOf(App.instance().findKDBName("qianlong")), shelf.rows(R.id.list_kangyur).map { it.text(R.id.info_message) })
        assertEquals(1, inAppDb { listAllBookmark() }.size) // kept, as it is in the cloud
        shelf.requireView().findViewById<View>(R.id.rb_bookmark).performClick()
        idle()
        val empty = shelf.requireView().findViewById<View>(R.id.list_empty)
        assertEquals(View.VISIBLE, empty.visibility)
        // The bookmark row is still in the database, yet the list shows the empty message, so
        // bookmarks of texts not on the device are left out.
        assertEquals(main.getString(R.string.empty_bookmark), empty.text(R.id.tv_empty))
        val home = main.tab(R.id.navigation_home) as HomeFragment
        assertEquals(main.getString(R.string.empty_reading_record), home.requireView().findViewById<View>(R.id.list_empty).text(R.id.tv_empty))

        // The Kangyur's last text deleted too, then the first downloaded again while the bookmark list is shown:
        // the text is back in the Kangyur, still open, and its bookmark in the list.
        val again = main.tab(R.id.navigation_bookcase) as BookcaseFragment
        again.requireView().findViewById<View>(R.id.rb_list).performClick() // it comes back on the bookmark list
        idle()
        // The remaining group is opened, so its one text is row 1 for the long press.
        again.rows(R.id.list_kangyur).single().click(R.id.view_body)
        again.rows(R.id.list_kangyur)[1].findViewById<View>(R.id.view_body).performLongClick()
        idle()
        confirm()
        val kangyur = again.requireView().findViewById<View>(R.id.list_kangyur)
        // Deleting the last text hides the whole Kangyur list.
        assertEquals(View.GONE, kangyur.visibility)
        again.requireView().findViewById<View>(R.id.rb_bookmark).performClick()
        idle()
        downloadText("degekangyur", "D0001")
        // The download finishes on other threads, so each poll idles the main looper and checks
        // whether the bookmark list has come back.
        waitFor("the bookmark listed") { idle(100); again.requireView().findViewById<View>(R.id.list_marks).visibility == View.VISIBLE }
        assertEquals(View.GONE, again.requireView().findViewById<View>(R.id.list_empty).visibility)
        assertEquals(View.VISIBLE, kangyur.visibility)
    }

    @Test
    fun shareSendsTheTextsLink() {
        val shelf = bookcase()
        shelf.textRow("degekangyur", "D0001").click(R.id.view_body)
        shelf.card().requireView().click(R.id.btn_more)
        // Share is reached through the card's more menu; the shared link carries the text id as
        // the sutra parameter and a lang parameter.
        tapPopupItem(R.id.action_share)
        assertEquals("https://online.library.example/?sutra=D0001&lang=tw", sharedText(main))
    }

    @Test
    fun bookmarksOverviewOpensTheReaderAtTheBookmarkedPage() {
        openReader(readerIntent("D0001")).get().run {
            // The bookmark is set on page 3, which the overview names 3a and the reader receives
            // as startPb.
            page(3)
            window.decorView.click(R.id.btn_bookmark)
        }
        val shelf = bookcase()
        shelf.requireView().assertLabels(R.id.rb_list to R.string.title_books, R.id.rb_bookmark to R.string.title_bookmarks)
        shelf.requireView().findViewById<View>(R.id.rb_bookmark).performClick()
        idle()
        assertEquals(View.VISIBLE, shelf.requireView().findViewById<View>(R.id.list_marks).visibility)
        // The list's first row is a header that opens on click, so afterwards the bookmark is row
        // 1.
        shelf.rows(R.id.list_marks).single().click(R.id.view_body)
        val mark = shelf.rows(R.id.list_marks)[1]
        assertEquals("3a", mark.text(R.id.info_name))
        mark.click(R.id.view_body)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals("3a", intent.getStringExtra("startPb"))
        // The reader started from that intent opens at position 3, the bookmarked page.
        assertEquals(3, openReader(intent).get().positionNow)
    }

    @Test
    fun textRestoredFromTheCloudOffersItsDownloadAndThenGetsItsName() {
        // Records the text as coming from the cloud without its names, so its row shows the
        // download mark rather than the done mark.
        RealtimeDbEventBack(App.instance()).remoteAddedSutra("degekangyur", "D0002") // listed without names
        val shelf = bookcase()
        val row = shelf.textRow("degekangyur", "D0002")
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.iv_download).visibility)
        row.click(R.id.view_body)
        // Clicking a text that is not on the device asks to download it; confirm accepts, and the
        // wait ends when its status reads O.
        confirm()
        waitFor("D0002 downloaded") { idle(100); status("D0002") == "O" }
        assertTrue(File(App.instance().filesDir, "database/D0002.db").length() > 0)
        val name = listed("degekangyur", "D0002").run { App.instance().findName(en, bo, tw, cn, t) }
        // The bookcase updates only after the download ends, so this waits until the row carries
        // the text's names from the listing and shows the done mark.
        waitFor("the bookcase shows it") { idle(100); shelf.rows(R.id.list_kangyur).any { it.text(R.id.info_text) == " - $name (D0002)" && it.findViewById<View>(R.id.iv_ok).visibility == View.VISIBLE } }
    }
}
