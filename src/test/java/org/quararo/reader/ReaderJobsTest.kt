/*
 * Provides helpers that drive the reader under Robolectric the way a user does, and a test class
 * that checks the reader's main jobs on one downloaded text. Screens opened through opened or
 * openReader go into one shared list, which closeScreens destroys, so every test class that opens
 * screens calls it in @After. Most helpers end with idle, which moves the main looper's clock
 * forward so that posted and delayed work has run before the next assertion. Each test downloads
 * D0001 in @Before and opens the reader with readerIntent. It then clicks, selects text or looks
 * up dialogs by tag, and checks the views, the preferences or the app database.
 */
package org.quararo.reader

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.ActionMode
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.jsibbold.zoomage.ZoomageView
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.quararo.App
import org.quararo.R
import org.quararo.assertLabels
import org.quararo.tools.NoteClickText
import org.quararo.tools.UserNoteClickText
import org.quararo.ui.bookcase.BibliographyDialogFragment
import org.quararo.ui.reader.PageAdapter
import org.quararo.ui.reader.ParagraphAdapter
import org.quararo.ui.reader.ReaderActivity
import org.quararo.ui.reader.tools.EditNoteDialogFragment
import org.quararo.ui.reader.tools.ImageDialogFragment
import org.quararo.ui.reader.tools.SettingDialogFragment
import org.quararo.ui.reader.tools.ShowNoteDialogFragment
import org.quararo.waitFor
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

// ---- the reader driven as a user drives it; shared by the reader, bookcase and home tests

/** Runs the main looper for [ms] of its clock (animations, posted and delayed work). */
fun idle(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/**
 * A missing id makes findViewById return null, so performClick then throws. The idle afterwards
 * lets the click's handlers, dialogs and animations finish before the caller asserts.
 */
fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    idle()
}

/**
 * requireView throws while the dialog has no view, that is before it is shown or after it is
 * dismissed.
 */
fun DialogFragment.click(id: Int) = requireView().click(id)

/**
 * A top-level property, so it is shared by every test class in the run. It keeps each controller
 * passed to opened until closeScreens empties it.
 */
private val screens = mutableListOf<ActivityController<*>>()

/** [controller], whose screen [closeScreens] destroys after the test. */
fun <T : ActivityController<*>> opened(controller: T): T = controller.also { screens += it }

/**
 * Destroys the screens a test opened, which Robolectric leaves alive: a later test's night-mode change would recreate
 * them over files that are gone by then.
 */
fun closeScreens() {
    // Only screens that are still alive are destroyed. A reader that an applied setting already
    // closed is skipped. Clearing the list afterwards stops the list from growing from one test to
    // the next.
    screens.filter { !it.get().isDestroyed }.forEach { it.destroy() }
    screens.clear()
}

/** The reader opened on [intent], as the bookcase, the home history or the reader menu's caller start it. */
fun openReader(intent: Intent): ActivityController<ReaderActivity> =
    opened(Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()).also { idle() }

/**
 * In page mode its adapter is a PageAdapter and in paragraph mode a ParagraphAdapter, as the tests
 * check.
 */
val ReaderActivity.pages: RecyclerView get() = findViewById(R.id.recycler_view)

/** The text view of reader page [position], scrolled to as a user scrolls. */
fun ReaderActivity.page(position: Int): TextView {
    // Scrolling first makes the list bind a holder for the position, and idling lets the layout
    // pass run. Without these, findViewHolderForAdapterPosition can return null and the !! below
    // throws.
    pages.scrollToPosition(position)
    idle()
    return pages.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.info_text)
}

/**
 * Every span of type T over the whole text, in the order getSpans returns them.
 */
inline fun <reified T> Spanned.spans(): List<T> = getSpans(0, length, T::class.java).toList()

/**
 * Null when no fragment has the tag. A fragment with the tag that is not a DialogFragment makes
 * the cast throw.
 */
fun FragmentActivity.dialog(tag: String) = supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

/** Taps the item [id] of the pop-up menu last shown. */
fun tapPopupItem(id: Int) {
    // The pop-up window that Robolectric's application shadow recorded as shown most recently.
    val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
    // Depth-first search for the first ListView in the pop-up's view tree. A ListView returns
    // itself, a group searches its children in order, and any other view gives null.
    fun find(v: View): ListView? = v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
    val list = find(window.contentView)!!
    // Assumes that each row of the pop-up's adapter is a MenuItem. The first row whose itemId
    // equals id wins, and no match throws NoSuchElementException.
    val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }
    // A null view is passed, and the list still hands the tap to its item-click listener with that
    // position and row id.
    list.performItemClick(null, position, list.adapter.getItemId(position))
    idle()
}

/** The text the last share chooser carries. */
fun sharedText(activity: FragmentActivity): String {
    // nextStartedActivity takes the oldest activity start not yet consumed, so a second call reads
    // a different start.
    val chooser = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's EXTRA_TEXT is the
    // shared text. If either extra is missing, the !! throws.
    return (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
}

/** A text selection's action bar, as far as the selection callbacks use it. */
object SelectionBar : ActionMode() {
    /**
     * All setters ignore their input and all getters return null. A selection callback that needs
     * the action bar's menu, title or inflater would get null from this object.
     */
    override fun setTitle(title: CharSequence?) {}
    override fun setTitle(resId: Int) {}
    override fun setSubtitle(subtitle: CharSequence?) {}
    override fun setSubtitle(resId: Int) {}
    override fun setCustomView(view: View?) {}
    override fun invalidate() {}
    override fun finish() {}
    override fun getMenu(): Menu? = null
    override fun getTitle(): CharSequence? = null
    override fun getSubtitle(): CharSequence? = null
    override fun getCustomView(): View? = null
    override fun getMenuInflater(): MenuInflater? = null
}

/** Long-presses a page's text, selects [start]..[end] in it and taps the selection menu's item [action]. */
fun TextView.selectAndTap(start: Int, end: Int, action: Int) {
    // The long press comes first because the reader needs it before it can note a page.
    // noteNeedsALongPressedPage shows that without it the note action opens no editor.
    performLongClick()
    requestFocus()
    // The offsets are character offsets into the page text. For example, 1 to 9 on page 0 selects
    // the eight characters after its leading line break.
    Selection.setSelection(text as Spannable, start, end)
    // The item goes straight to the text view's custom selection callback, with the SelectionBar
    // object and a RoboMenuItem that carries only the id. No real action bar or menu is built.
    customSelectionActionModeCallback.onActionItemClicked(SelectionBar, RoboMenuItem(action))
    idle()
}

/**
 * A screen on which, as on a phone with a real text, the reader's list shows about one page and a page is taller than
 * the controls and the search bar above it (Robolectric lays out every text line 35 px high).
 */
const val READER_SCREEN = "w320dp-h427dp-ldpi"

/**
 * Each test downloads D0001 and opens its own reader through open.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = READER_SCREEN)
class ReaderJobsTest {

    private lateinit var controller: ActivityController<ReaderActivity>
    /**
     * A getter, so each use reads controller.get() again instead of keeping the activity from the
     * first open.
     */
    private val reader get() = controller.get()

    /**
     * Runs before every test, so each one starts with D0001 listed in the app database and its
     * status O.
     */
    @Before
    fun download() = downloadText("degekangyur", "D0001")

    @After
    fun close() = closeScreens()

    private fun open() {
        controller = openReader(readerIntent("D0001"))
    }

    @Test
    fun pageModeShowsThePagesAndKeepsThePosition() {
        open()
        assertTrue(reader.pages.adapter is PageAdapter)
        assertEquals(6 + 1, reader.pages.adapter!!.itemCount) // the pages and a loading row
        reader.page(3)
        // positionNow follows the scroll: scrolling to position 3 sets it to 3, and the bottom
        // message then shows that page's name, 3a, and its heading.
        assertEquals(3, reader.positionNow)
        assertEquals("3a: 第二品", reader.findViewById<TextView>(R.id.tv_bottom_message).text.toString())
        // Taking the reader through pause, stop and destroy is what stores its place. Three
        // preferences keyed by the text id hold page name 3a, page id 3 and a nonzero last-read
        // value.
        controller.pause().stop().destroy()
        assertEquals("3a", App.getPrefs.getString("D0001-pbName", ""))
        assertEquals(3L, App.getPrefs.getLong("D0001-pbId", 0))
        assertTrue(App.getPrefs.getLong("D0001-last", 0) > 0)
        // A new reader on the same intent reads those preferences and starts again at position 3,
        // page 3a.
        open()
        assertEquals(3, reader.positionNow)
        assertEquals("3a", reader.pbNow.name)
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp-ldpi") // a screen that shows one page at a time
    fun paragraphModeJoinsAParagraphAcrossPages() {
        // The mode preference is set before the reader opens, so the reader builds a
        // ParagraphAdapter instead of a PageAdapter.
        App.getPrefs.edit().putBoolean(App.instance().getString(R.string.preference_key_reader_mode), true).apply()
        open()
        assertTrue(reader.pages.adapter is ParagraphAdapter)
        idle() // the adapter's first refresh
        reader.page(1) // 2a drawn before 2b, which carries its paragraph's end over to it, is read
        // After the carry-over, page 2 (2b) no longer holds the paragraph's last words, and page 1
        // (2a) ends with them.
        assertFalse(reader.page(2).text.contains("བདེ་བ་"))
        assertTrue(reader.page(1).text.endsWith("སེམས་ཅན་ཐམས་ཅད་བདེ་བ་དང་ལྡན་པར་གྱུར་ཅིག"))
    }

    @Test
    fun bookmarkTogglesOnThePage() {
        open()
        // The button bookmarks the page on screen, 1b at position 0, and the bookmark row stores
        // that page's text.
        reader.window.decorView.click(R.id.btn_bookmark)
        val snippet = "སངས་རྒྱས་དང་བྱང་ཆུབ་སེམས་དཔའ་ཐམས་ཅད་ལ་ཕྱག་འཚལ་ལོ།ཆོས་འདི་ནི་དཔེ་མཚོན་གྱི་ཡི་གེ་ཡིན་ནོ།"
        assertEquals(snippet, inAppDb { getBookmark("D0001", "1b") }!!.texts)
        // the page's own label takes it off again
        reader.pages.findViewHolderForAdapterPosition(0)!!.itemView.click(R.id.icon_label)
        // The bookmark row for 1b is gone once the label is tapped.
        assertNull(inAppDb { getBookmark("D0001", "1b") })
    }

    @Test
    fun searchFindsThePagesAndStepsThroughThem() {
        open()
        val root = reader.window.decorView
        root.click(R.id.btn_search)
        // The search button shows the search controls before a keyword is typed.
        assertEquals(View.VISIBLE, reader.findViewById<View>(R.id.fullscreen_content_controls_search).visibility)
        reader.findViewById<EditText>(R.id.edit_keyword).setText("བྱང་ཆུབ")
        idle()
        // getHighLight lists the matching pages in text order, here 1b, 3a and 3b, which are
        // positions 0, 3 and 4.
        val hits = (reader.pages.adapter as PageAdapter).getHighLight().map { it.pbName }
        assertEquals(listOf("1b", "3a", "3b"), hits)
        assertTrue((reader.page(0).text as Spanned).spans<BackgroundColorSpan>().isNotEmpty())
        val steps = listOf(R.id.btn_next_search, R.id.btn_next_search, R.id.btn_next_search, R.id.btn_prev_search, R.id.btn_prev_search)
        // Next goes from 0 to 3 and then to 4. A third next stays at 4 because no later hit
        // exists. Previous then returns to 3 and then to 0.
        assertEquals(listOf(3, 4, 4, 3, 0), steps.map { root.click(it); reader.positionNow })
        // a bracket in the keyword is matched as itself
        reader.findViewById<EditText>(R.id.edit_keyword).setText("བྱང་ཆུབ)")
        idle()
        // A keyword that matches nothing also clears page 0's old highlight spans.
        assertTrue((reader.pages.adapter as PageAdapter).getHighLight().isEmpty())
        assertTrue((reader.page(0).text as Spanned).spans<BackgroundColorSpan>().isEmpty())
    }

    @Test
    fun copyPutsTheSelectionOnTheClipboard() {
        open()
        reader.page(0).selectAndTap(1, 9, R.id.action_copy)
        val clipboard = App.instance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard gets exactly the selected range, which is 1 to 9 of page 0.
        assertEquals("སངས་རྒྱས", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // tv_popup shows the copy message to confirm the copy.
        assertEquals(reader.getString(R.string.msg_success_copy), reader.findViewById<TextView>(R.id.tv_popup).text.toString())
    }

    /**
     * Looks the editor up by tag on each call. The cast throws when no editor is shown, so it is
     * only called after a note action.
     */
    private fun editor() = reader.dialog(EditNoteDialogFragment.TAG) as EditNoteDialogFragment

    /**
     * Reads D0001's note rows from the database again on each call.
     */
    private fun notes() = inAppDb { listUserNoteBySutra("D0001") }

    @Test
    fun noteFromASelectionIsSaved() {
        open()
        reader.page(0).selectAndTap(1, 9, R.id.action_note)
        editor().requireView().assertLabels(R.id.btn_delete to R.string.action_delete)
        editor().requireView().findViewById<EditText>(R.id.et_my_notes).setText("first")
        editor().click(R.id.btn_apply)
        val first = notes().single()
        // The saved row keeps page 1b, the selected text, the typed note, colour 0 and the
        // selection's offsets 1 and 9.
        assertEquals(listOf("1b", "སངས་རྒྱས", "first", 0, 1, 9), listOf(first.pbName, first.texts, first.notes, first.color, first.start, first.end))
        // The page is drawn again with the note, so exactly one UserNoteClickText span marks it.
        assertEquals(1, (reader.page(0).text as Spanned).spans<UserNoteClickText>().size)
    }

    @Test
    fun noteIsShownEditedAndDeleted() {
        open()
        reader.page(0).selectAndTap(1, 9, R.id.action_note)
        editor().click(R.id.btn_apply)
        // Fetches page 0 again on each tap because the page is rebound after every note change.
        // single() checks that exactly one note span is there.
        fun tapNote(): ShowNoteDialogFragment {
            val tv = reader.page(0)
            (tv.text as Spanned).spans<UserNoteClickText>().single().onClick(tv)
            idle()
            return reader.dialog(ShowNoteDialogFragment.TAG) as ShowNoteDialogFragment
        }
        val shown = tapNote()
        shown.requireView().assertLabels(R.id.tv_title_my_notes to R.string.title_my_note, R.id.btn_delete to R.string.action_delete,
            R.id.btn_edit to R.string.action_edit)
        assertEquals("སངས་རྒྱས", shown.requireView().findViewById<TextView>(R.id.tv_text).text.toString())
        // Edit opens the editor on the same note. Applying updates that row instead of adding one,
        // as single() below shows.
        shown.click(R.id.btn_edit)
        editor().requireView().findViewById<EditText>(R.id.et_my_notes).setText("edited")
        editor().click(R.id.btn_apply)
        assertEquals("edited", notes().single().notes)
        assertEquals("edited", tapNote().requireView().findViewById<TextView>(R.id.tv_my_notes).text.toString())
        // Deleting from the note dialog removes both the database row and the span on the page.
        reader.dialog(ShowNoteDialogFragment.TAG)!!.click(R.id.btn_delete)
        assertTrue(notes().isEmpty())
        assertTrue((reader.page(0).text as Spanned).spans<UserNoteClickText>().isEmpty())
    }

    @Test
    fun variantNoteShowsItsImagesAndZooms() {
        // Registers Picasso's content provider, through which Picasso gets its context, before the
        // note dialog loads its images.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        open()
        // Page 1 (2a) holds exactly one variant note marker, which single() enforces.
        val tv = reader.page(1)
        (tv.text as Spanned).spans<NoteClickText>().single().onClick(tv)
        idle()
        val note = reader.dialog(ShowNoteDialogFragment.TAG)!!.requireView()
        assertEquals(reader.getString(R.string.title_org_note), note.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("སྣར་ཐང་། ཆོས་ཀྱི་", note.findViewById<TextView>(R.id.info_text).text.toString())
        // both images come from the server setting's host
        waitFor("the note's images") { idle(100); note.findViewById<View>(R.id.view_big_image).visibility == View.VISIBLE } // Picasso batches on its clock
        // The small image is shown too, next to the big one.
        assertEquals(View.VISIBLE, note.findViewById<View>(R.id.iv_simage).visibility)
        val big = note.findViewById<ImageView>(R.id.iv_bimage)
        // Tapping the big image opens an ImageDialogFragment in the note dialog's child fragment
        // manager. The identity check below shows that it reuses the same drawable object instead
        // of loading it again.
        big.performClick()
        idle()
        val zoom = reader.dialog(ShowNoteDialogFragment.TAG)!!.childFragmentManager.findFragmentByTag(ImageDialogFragment.TAG) as DialogFragment
        assertTrue(zoom.requireView().findViewById<ZoomageView>(R.id.myZoomageView).drawable === big.drawable)
        zoom.click(R.id.btn_close)
        // Close removes the zoom dialog from its manager.
        assertFalse(zoom.isAdded)
    }

    @Test
    fun settingsAreAppliedAndKept() {
        open()
        reader.window.decorView.click(R.id.btn_setting)
        val settings = reader.dialog(SettingDialogFragment.TAG)!!.requireView()
        settings.assertLabels(R.id.tv_title to R.string.title_settings, R.id.color_light to R.string.tint_light, R.id.color_sun to R.string.tint_sepia,
            R.id.color_dark to R.string.tint_dark, R.id.switch_reader_mode to R.string.title_paragraph_mode, R.id.check_show_variants to R.string.title_show_variants)
        // Choosing the dark tint, font progress 4 and paragraph mode on this dialog does not apply
        // them yet. The apply click below does.
        settings.findViewById<RadioButton>(R.id.color_dark).isChecked = true
        settings.findViewById<SeekBar>(R.id.seek_font_size).progress = 4
        settings.findViewById<Switch>(R.id.switch_reader_mode).isChecked = true
        // The show-variants box is visible while paragraph mode is on.
        assertEquals(View.VISIBLE, settings.findViewById<CheckBox>(R.id.check_show_variants).visibility)
        val before = reader
        settings.click(R.id.btn_apply)
        assertTrue(before.isDestroyed) // the reader is opened again with the new settings
        // Checks both the reader that replaced the closed one and a newly opened reader, so the
        // settings are shown to be kept and not only applied.
        for (shown in listOf(reader, openReader(readerIntent("D0001")).get())) {
            val text = shown.page(0)
            assertTrue(shown.pages.adapter is ParagraphAdapter)
            // A backgroundTint of 2 is the dark tint chosen above.
            assertEquals(2, shown.backgroundTint)
            assertEquals(App.instance().getColor(R.color.reader_text_dark), text.currentTextColor)
            // The expected size is 20 scaled by the ldpi density of 0.75, which is 15 px.
            assertEquals(20 * 0.75f, text.textSize)
        }
    }

    @Test
    fun aboutShowsTheBibliographyAndSharesTheLink() {
        open()
        reader.window.decorView.click(R.id.btn_about)
        val about = reader.dialog(BibliographyDialogFragment.TAG)!!
        val rows = about.requireView().findViewById<ViewGroup>(R.id.view_biography)
        // Maps each row's label to its value. If two rows had the same label, the later row's
        // value would win.
        val shown = (0 until rows.childCount).associate { i ->
            rows.getChildAt(i).findViewById<TextView>(R.id.info_message).text.toString() to rows.getChildAt(i).findViewById<TextView>(R.id.info_text).text.toString()
        }
        // The value on the row labelled with R.string.tname is checked.
        assertEquals("མདོ་དཔེ་མཚོན།", shown[reader.getString(R.string.tname)])
        about.click(R.id.btn_more)
        // The more button shows a pop-up menu, and its share item starts a chooser.
        tapPopupItem(R.id.action_share)
        // The chooser carries the text's online link, which includes the id D0001.
        assertEquals("https://online.sutra-library.example/?sutra=D0001&lang=tw", sharedText(reader))
    }
}
