/*
 * Tests the reader's menu screen, which the reader starts for a result. Each test opens the reader
 * on D0001 and opens the menu from the request that the menu button captured. It picks a tab and
 * acts on the contents, the bookmarks or the notes, then hands the menu's result back to the
 * reader by hand. Finally it checks the page the reader jumped to. openMenu must run before
 * shownRows or backToReader because it sets request and menu.
 */
package org.quararo.reader

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.R
import org.quararo.assertLabels
import org.quararo.bookcase.confirm
import org.quararo.ui.reader.ReaderActivity
import org.quararo.ui.reader.menu.ReaderMenuActivity
import org.quararo.ui.reader.menu.toc.HeadInfoDialogFragment
import org.quararo.ui.reader.tools.EditNoteDialogFragment
import org.quararo.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = READER_SCREEN)
class ReaderMenuJobsTest {

    private lateinit var reader: ReaderActivity
    private lateinit var request: Intent
    /**
     * Set by openMenu. request is the intent the reader started, and menu is the activity built
     * from it.
     */
    private lateinit var menu: ReaderMenuActivity

    @Before
    fun open() {
        downloadText("degekangyur", "D0001")
        reader = openReader(readerIntent("D0001")).get()
    }

    @After
    fun close() = closeScreens()

    /** The reader's menu button, then the menu on [tab]. */
    private fun openMenu(tab: Int) {
        reader.window.decorView.click(R.id.btn_menu)
        // Robolectric only records the start, so the menu activity is built below from this
        // captured intent.
        request = shadowOf(reader).nextStartedActivityForResult.intent
        assertEquals(ReaderMenuActivity::class.java.name, request.component!!.className)
        menu = opened(Robolectric.buildActivity(ReaderMenuActivity::class.java, request).setup()).get()
        // The contents load after the menu is set up. The wait moves the looper 100 ms per try
        // until heading views exist, then idles once more.
        waitFor("the contents, which the menu opens on") { idle(100); menu.findViewById<ViewGroup>(R.id.view_heads).childCount > 0 }
        idle()
        menu.window.decorView.assertLabels(R.id.rb_bookmark to R.string.title_bookmarks, R.id.rb_my_note to R.string.title_notes)
        menu.window.decorView.click(tab)
    }

    /** The menu's answer handed back to the reader, as the system does when the menu finishes. */
    private fun backToReader() {
        assertTrue(menu.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(menu).resultCode)
        // Delivers the menu's result code and data to the reader against the original request, as
        // the system would when the menu finishes.
        shadowOf(reader).receiveResult(request, shadowOf(menu).resultCode, shadowOf(menu).resultIntent)
        idle()
    }

    /**
     * Waits until more than one row is bound. Rows are taken from the adapter's positions, and the
     * last position is left out, so a list with two bookmarks and the final item gives two views.
     */
    private fun shownRows(list: Int): List<View> {
        val view = menu.findViewById<RecyclerView>(list)
        waitFor("rows") { idle(100); view.childCount > 1 }
        return (0 until view.adapter!!.itemCount - 1).map { view.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** The reader counts and labels page [position], [name], the page it shows after a jump. */
    private fun assertReaderOn(position: Int, name: String) {
        assertEquals(position, reader.positionNow)
        assertEquals(name, reader.pbNow.name)
        // The bottom message starts with the page name and a colon, for example "1b:".
        assertTrue(reader.findViewById<TextView>(R.id.tv_bottom_message).text.startsWith("$name:"))
    }

    @Test
    fun contentsJumpTheReaderToTheChosenHeading() {
        // Reading on at page 2 first means the jump to 1b moves backwards.
        reader.page(2) // a jump backwards
        openMenu(R.id.rb_toc)
        val heads = menu.findViewById<ViewGroup>(R.id.view_heads)
        // Collects every TextView with the id info_text in the heading tree, depth first, in view
        // order.
        fun titles(v: View): List<TextView> = (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { titles(g.getChildAt(it)) } }
            ?: listOfNotNull((v as? TextView)?.takeIf { it.id == R.id.info_text })
        val shown = titles(heads)
        assertEquals(listOf("範例經", "第一品", "序", "第二品"), shown.map { it.text.toString() })
        shown[1].performClick()
        idle()
        // The heading info dialog is a child of the menu's primary navigation fragment, so it is
        // looked up there and not in the activity's manager. Exactly one must be present.
        val info = menu.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<HeadInfoDialogFragment>().single()
        assertTrue(info.requireView().findViewById<TextView>(R.id.tv_page).text.endsWith(" 1b"))
        // Apply finishes the menu with RESULT_OK, which backToReader checks.
        info.click(R.id.btn_apply)
        backToReader()
        // The heading points to page 1b, which is position 0.
        assertReaderOn(0, "1b")
    }

    @Test
    fun bookmarkListDeletesOrJumpsToThePage() {
        val bookmark = reader.window.decorView
        // The same button bookmarks 1b at position 0 and then 3a at position 3. The reader then
        // returns to position 0, so the jump later moves forwards.
        bookmark.click(R.id.btn_bookmark)
        reader.page(3)
        bookmark.click(R.id.btn_bookmark)
        reader.page(0)
        openMenu(R.id.rb_bookmark)
        assertEquals(listOf("1b", "3a"), shownRows(R.id.list_mark).map { it.findViewById<TextView>(R.id.info_name).text.toString() })
        // Deletes the first row, 1b, and answers its confirmation, which leaves only 3a in the
        // database.
        shownRows(R.id.list_mark)[0].click(R.id.icon_delete)
        confirm()
        assertEquals(listOf("3a"), inAppDb { listBookmarkBySutra("D0001") }.map { it.pbName })
        // Tapping the remaining row's text jumps to 3a at position 3.
        shownRows(R.id.list_mark).single().click(R.id.info_text)
        backToReader()
        assertEquals(3, reader.positionNow)
    }

    @Test
    fun noteListDeletesOrJumpsToThePage() {
        // Notes are made on 2b at position 2 and 3b at position 4, so the menu lists them in that
        // page order.
        reader.page(2).selectAndTap(1, 9, R.id.action_note)
        reader.dialog(EditNoteDialogFragment.TAG)!!.click(R.id.btn_apply)
        reader.page(4).selectAndTap(1, 4, R.id.action_note)
        reader.dialog(EditNoteDialogFragment.TAG)!!.click(R.id.btn_apply) // read on at 3b, for a jump backwards to 2b
        openMenu(R.id.rb_my_note)
        assertEquals(listOf("2b", "3b"), shownRows(R.id.list_note).map { it.findViewById<TextView>(R.id.info_name).text.toString() })
        // Deletes the second row, 3b, and confirms.
        shownRows(R.id.list_note)[1].click(R.id.icon_delete)
        confirm()
        assertEquals(listOf("2b"), inAppDb { listUserNoteBySutra("D0001") }.map { it.pbName })
        shownRows(R.id.list_note).single().click(R.id.info_text)
        backToReader()
        assertReaderOn(2, "2b")
    }
}
