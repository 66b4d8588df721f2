/*
 * Tests the reader's rules for showing and acting on texts. It checks how the markup becomes page
 * text and spans, how page and paragraph modes differ in punctuation and search, and when a note
 * may be made. It also checks how overlapping notes merge, which note images are shown, and that
 * unchanged settings leave the reader open. Unlike the other classes, each test downloads its own
 * text, D0001 or Q0001, and opens readers through open(id). Some tests open twice, with paragraph
 * mode switched on in between; closeScreens destroys every reader opened.
 */
package org.quararo.reader

import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.R
import org.quararo.tools.NoteClickText
import org.quararo.ui.reader.PageAdapter
import org.quararo.ui.reader.ReaderActivity
import org.quararo.ui.reader.tools.EditNoteDialogFragment
import org.quararo.ui.reader.tools.SettingDialogFragment
import org.quararo.ui.reader.tools.ShowNoteDialogFragment
import org.quararo.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = READER_SCREEN)
class ReaderRulesTest {

    @After
    fun close() = closeScreens()

    /**
     * Each call builds a new reader on the text's intent.
     */
    private fun open(id: String): ReaderActivity = openReader(readerIntent(id)).get()

    /** The parts of [text] that spans of type [T] (and passing [test]) cover. */
    private inline fun <reified T> covered(text: CharSequence, test: (T) -> Boolean = { true }): List<String> =
        (text as Spanned).spans<T>().filter(test).map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() }

    @Test
    fun pageTextFollowsTheMarkupRules() {
        downloadText("degekangyur", "D0001")
        val reader = open("D0001")
        val red = App.instance().getColor(R.color.red)
        val isRed = { s: ForegroundColorSpan -> s.foregroundColor == red }
        // "Small" means a RelativeSizeSpan of exactly 0.7, and "red" a ForegroundColorSpan in the
        // app's red colour.
        val small = { s: RelativeSizeSpan -> s.sizeChange == 0.7f }
        // titles and page numbers go, a pm entry starts a line, a note is a [*] that opens it
        val p1b = reader.page(0).text
        assertEquals("\nསངས་རྒྱས་དང་བྱང་ཆུབ་སེམས་དཔའ་ཐམས་ཅད་ལ་ཕྱག་འཚལ་ལོ།ཆོས་འདི་ནི་དཔེ་མཚོན་གྱི་ཡི་གེ་ཡིན་ནོ།", p1b.toString())
        val p2a = reader.page(1).text
        assertEquals("འདི་སྐད་བདག་གིས་ཐོས་པ་དུས་གཅིག་ན། སངས་རྒྱས་[*]ཀྱི་གནས་ན་བཞུགས་ཏེ། ཞེས་སེམས་ཅན་ཐམས་ཅད་ལ་ཆོས་བསྟན་ཏེ།ཞེས་གསུངས་སོ། སེམས་ཅན་ཐམས་ཅད་", p2a.toString())
        // The only note span covers the marker, not the words around it.
        assertEquals(listOf("[*]"), covered<NoteClickText>(p2a))
        // a match-back span's word stays, styled there and where the page repeats it: small, red, or small and red
        assertEquals(listOf("ཞེས་", "ཞེས་"), covered(p2a, small))
        assertEquals(listOf("ཟབ་མོ་", "ཟབ་མོ་"), covered(reader.page(2).text, isRed))
        val p3a = reader.page(3).text
        // On page 3a the same word is both red and small, so each filter finds its two ranges.
        assertEquals(listOf("ལོ་", "ལོ་"), covered(p3a, isRed))
        assertEquals(listOf("ལོ་", "ལོ་"), covered(p3a, small))
        App.getPrefs.edit().putBoolean(App.instance().getString(R.string.preference_key_reader_mode), true).apply()
        // In paragraph mode the same passage runs on without the page-mode break, as the contains
        // check shows.
        assertTrue(open("D0001").page(1).text.contains("བཞུགས་ཏེ། ཞེས་སེམས་"))
    }

    @Test
    fun chinesePunctuationIsDroppedInPageModeOnly() {
        downloadText("qianlong", "Q0001")
        // In page mode the punctuation is gone, so the whole page is one unbroken run of
        // characters.
        assertEquals("如是我聞一時佛住城中與大眾俱是時眾中有一菩薩從座而起白佛言世尊願說此經佛告菩薩", open("Q0001").page(0).text.toString())
        App.getPrefs.edit().putBoolean(App.instance().getString(R.string.preference_key_reader_mode), true).apply()
        // In paragraph mode the punctuation stays, and a line break follows the first passage.
        assertTrue(open("Q0001").page(0).text.startsWith("如是我聞。一時佛住城中，與大眾俱。\n"))
    }

    @Test
    fun searchMatchesAcrossANoteMarkerInPageModeOnly() {
        downloadText("degekangyur", "D0001")
        val reader = open("D0001")
        reader.window.decorView.click(R.id.btn_search)
        reader.findViewById<EditText>(R.id.edit_keyword).setText("རྒྱས་ཀྱི")
        idle()
        assertTrue((reader.pages.adapter as PageAdapter).getHighLight().any { it.pbName == "2a" })
        // In page mode the match skips over the note marker, and the highlight covers the marker
        // between the two halves.
        assertEquals(listOf("རྒྱས་[*]ཀྱི"), covered<BackgroundColorSpan>(reader.page(1).text))

        App.getPrefs.edit().putBoolean(App.instance().getString(R.string.preference_key_reader_mode), true).apply()
        val paragraphs = open("D0001")
        paragraphs.window.decorView.click(R.id.btn_search)
        // In paragraph mode the search button only shows a message asking to leave that mode, and
        // the search controls stay hidden.
        assertEquals(paragraphs.getString(R.string.msg_close_reading_mode), paragraphs.findViewById<TextView>(R.id.tv_popup).text.toString())
        assertEquals(View.GONE, paragraphs.findViewById<View>(R.id.fullscreen_content_controls_search).visibility)
    }

    @Test
    fun noteNeedsALongPressedPage() {
        downloadText("degekangyur", "D0001")
        val reader = open("D0001")
        val text = reader.page(0)
        // a selection made without a long press (a double tap) leaves the reader without a page to note on
        text.customSelectionActionModeCallback.onActionItemClicked(SelectionBar, org.robolectric.fakes.RoboMenuItem(R.id.action_note))
        idle()
        // No editor opens, because the page was never long-pressed.
        assertNull(reader.dialog(EditNoteDialogFragment.TAG))
    }

    @Test
    fun aSelectionOverSeveralNotesMergesThemIntoTheFirst() {
        downloadText("degekangyur", "D0001")
        val reader = open("D0001")
        // range.first and range.last are passed as the start and end, so the notes sit at 1 to 4,
        // 10 to 12 and 30 to 35.
        for ((range, note) in listOf(1..4 to "a", 10..12 to "b", 30..35 to "c")) {
            reader.page(0).selectAndTap(range.first, range.last, R.id.action_note)
            reader.dialog(EditNoteDialogFragment.TAG)!!.run {
                requireView().findViewById<EditText>(R.id.et_my_notes).setText(note)
                click(R.id.btn_apply)
            }
        }
        val first = inAppDb { listUserNoteBySutra("D0001") }.first().id
        // The selection 3 to 11 overlaps notes a (1 to 4) and b (10 to 12) but not c. The editor
        // opens with their texts joined by a line break.
        reader.page(0).selectAndTap(3, 11, R.id.action_note)
        val editor = reader.dialog(EditNoteDialogFragment.TAG)!!
        assertEquals("a\nb", editor.requireView().findViewById<EditText>(R.id.et_my_notes).text.toString())
        editor.click(R.id.btn_apply)
        val notes = inAppDb { listUserNoteBySutra("D0001") }
        // The merged note spans from a's start, 1, to b's end, 12, and c is left unchanged.
        assertEquals(listOf("a\nb" to (1 to 12), "c" to (30 to 35)), notes.map { it.notes to (it.start to it.end) })
        // The merged note keeps the id of the first note listed before the merge.
        assertEquals(first, notes[0].id)
    }

    @Test
    fun editorNoteShowsItsSmallImageOnly() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        downloadText("degekangyur", "D0001")
        // Page 4 (3b) holds exactly one note, an editor's note.
        val tv = open("D0001").page(4)
        (tv.text as Spanned).spans<NoteClickText>().single().onClick(tv)
        idle()
        val note = (tv.context as ReaderActivity).dialog(ShowNoteDialogFragment.TAG)!!.requireView()
        assertEquals("ཞུ་དག་པའི་མཆན། ཞིང་ཁམས་", note.findViewById<TextView>(R.id.info_text).text.toString())
        waitFor("the small image") { idle(100); note.findViewById<ImageView>(R.id.iv_simage).drawable != null }
        // The big-image area stays hidden for this note, while the small image loads.
        assertEquals(View.GONE, note.findViewById<View>(R.id.view_big_image).visibility)
    }

    @Test
    fun settingsAppliedUnchangedLeaveTheReaderOpen() {
        downloadText("degekangyur", "D0001")
        val reader = open("D0001")
        reader.window.decorView.click(R.id.btn_setting)
        reader.dialog(SettingDialogFragment.TAG)!!.click(R.id.btn_apply)
        // Applying without changes neither closes the reader nor leaves the dialog shown.
        assertFalse(reader.isDestroyed)
        assertNull(reader.dialog(SettingDialogFragment.TAG))
    }
}
