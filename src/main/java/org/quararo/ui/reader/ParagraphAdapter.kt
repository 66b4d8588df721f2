/*
 * Shows a reader's pages in a RecyclerView, one row per RowPb plus one trailing loading row. On
 * the first bind of a position, the page's text is read from SutraDBHelper, partly stripped of
 * markup and cached in texts. A paragraph that continues from the previous page is moved into that
 * page's cross entry, and the earlier row is then refreshed. Each bind then turns note spans into
 * tappable "[*]" markers and match-back spans into red or smaller text on a SpannableString. A
 * long press reports the page through OnEventCallBack, the custom action mode copies the
 * selection, and note taps come back through onSpanClick.
 */
package org.quararo.ui.reader

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.color.MaterialColors

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.math.max
import kotlin.math.min

import org.quararo.App
import org.quararo.R
import org.quararo.db.SutraDBHelper
import org.quararo.db.row.RowPb
import org.quararo.db.row.RowUserNote
import org.quararo.tools.NoteClickText
import org.quararo.tools.OnSpanClick

class ParagraphAdapter(
    val mContext: Context, sutra: String, list: List<RowPb>,
    callBack: OnEventCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnSpanClick {

    /**
     * getItemViewType returns this for real pages and VIEW_TYPE_LOADING for the extra last row,
     * and onCreateViewHolder picks the layout by comparing against this value.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Set by the long-click listener to the pressed TextView. The copy action reads its selection,
     * and onSpanClick clears its focus.
     */
    var mSelectTv: TextView? = null

    /**
     * Each adapter keeps its own list, caches, database name and callbacks, so they go with the
     * screen that made it. ContentViewHolder is an inner class and reads dbName and the listeners
     * from here.
     */
    private var list: List<RowPb>? = null
    private var mEventCallBack: OnEventCallBack? = null
    private lateinit var textSelectionActionModeCallback: ActionMode.Callback2
    private lateinit var textLongClickListener: View.OnLongClickListener
    /**
     * Indexed by adapter position. An empty string in texts means the page has not been loaded
     * yet. cross holds text that the following page handed back to this position.
     */
    private var texts: Array<String> = arrayOf()
    private var cross: Array<String> = arrayOf()
    private var dbName: String = ""
    /**
     * Read in onBindViewHolder: when false, the listed full-width punctuation marks are removed
     * before styling.
     */
    private var showPunctuation = true
    private var showVariants = true


    init {
        this.list = list
        texts = Array(list.size) { "" }
        cross = Array(list.size) { "" }
        dbName = sutra
        // Read once here, with a default of true, so a later change to the preference only applies
        // to a newly created adapter.
        showVariants = App.getPrefs.getBoolean(
            App.instance()
                .resources.getString(R.string.preference_key_variants),
            true
        )
        setOnEventCallBack(callBack)

        // Replaces the selection toolbar with reader_menu minus the find and note items.
        textSelectionActionModeCallback = object : ActionMode.Callback2() {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu?): Boolean {
                val inflater = mode.menuInflater
                menu!!.clear()
                inflater.inflate(org.quararo.R.menu.reader_menu, menu)
                menu.removeItem(org.quararo.R.id.action_find)
                menu.removeItem(org.quararo.R.id.action_note)
                println("onCreateActionMode")
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                println("onPrepareActionMode")
                // Returning false tells the framework the menu was not changed.
                return false
            }

            // Takes min and max because the selection start can lie after its end when dragged
            // backwards. coerceAtLeast(0) covers the -1 that TextView reports with no selection.
            // An unfocused view gives the range 0..0 and so an empty string.
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                var text = ""
                if (mSelectTv != null) {
                    text = mSelectTv!!.text.toString()
                    val start: Int
                    val end: Int
                    if (mSelectTv!!.isFocused) {
                        val selStart = mSelectTv!!.selectionStart
                        val selEnd = mSelectTv!!.selectionEnd

                        start = (min(selStart, selEnd)).coerceAtLeast(0)
                        end = (max(selStart, selEnd)).coerceAtLeast(0)
                    } else {
                        end = 0
                        start = end
                    }
                    text = mSelectTv!!.text.subSequence(start, end).toString()
                }

                // Only the copy item is handled. Clearing focus and finishing the mode dismisses
                // the selection toolbar after the text is passed on.
                if (item.itemId == R.id.action_copy) {
                    mEventCallBack?.copyEvent(text)
                    mSelectTv?.clearFocus()
                    mode.finish()
                    return true
                }
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
            }

            override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
                super.onGetContentRect(mode, view, outRect)
            }
        }


        // The tag holds the page name set at the end of binding, and indexOfFirst turns it back
        // into a position. It gives -1 for an unknown name, and then no callback is made. The
        // listener returns false so the long press is not consumed and the TextView can still
        // start its own selection.
        textLongClickListener = View.OnLongClickListener {
            mSelectTv = it as TextView
            if (mSelectTv != null) {
                val name = mSelectTv!!.tag.toString()
                val tag = mSelectTv!!.tag.toString()
                println(tag)
                val point = list.indexOfFirst { it.name == name }
                if (point >= 0) {
                    callBack.onPageSelect(point)
                }
            }
            false
        }
    }

    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    /**
     * Holds the progress view of the trailing loading row.
     */
    class LoadingViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var listProgress: View = itemLayoutView.findViewById(R.id.list_progress)
    }

    /**
     * The four lists are cleared and refilled on every bind, because holders are reused for other
     * positions.
     */
    inner class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var tvText: TextView = itemLayoutView.findViewById(R.id.info_text)
        var point = 0
        var notes: MutableList<String> = mutableListOf()
        var smallRed: MutableList<String> = mutableListOf()
        var small: MutableList<String> = mutableListOf()
        var red: MutableList<String> = mutableListOf()

        /**
         * Runs once per holder. LinkMovementMethod lets clickable spans in the text, such as the
         * note markers, receive taps.
         */
        init {
            App.instance().setLanguage(tvText, dbName)
            tvText.customSelectionActionModeCallback = textSelectionActionModeCallback
            tvText.movementMethod = LinkMovementMethod.getInstance()
            tvText.setOnLongClickListener(textLongClickListener)
            tvText.setOnClickListener {
                mEventCallBack!!.onItemClick()
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            onCreateContentView(parent)
        } else {
            onCreateLoadingView(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions at or beyond the list size are the loading row, which getItemViewType also
        // marks as loading, so the cast matches. With an empty list, position 0 is the only row
        // and shows loading.
        if (list.isNullOrEmpty() || (list!!.size <= position)) {
            showLoadingView(holder as LoadingViewHolder)
            return
        }
        val listData = list!![position]
        if (holder is ContentViewHolder) {

            // Resets everything from the holder's previous position before new content is applied.
            holder.point = position
            holder.tvText.text = ""
            holder.notes.clear()
            holder.smallRed.clear()
            holder.small.clear()
            holder.red.clear()
            holder.tvText.setTextColor(
                MaterialColors.getColor(holder.tvText, R.attr.readerTextColor)
            )


            // Loads each database id of the page, removes newlines, jp elements and title
            // elements, and joins the results. Paragraph-end spans then become "\n", so each
            // paragraph ends up on its own line.
            if (texts[position].isEmpty()) {
                val helper = SutraDBHelper(App.instance(), dbName);
                val pbIds = helper.getPbIds(listData.name)
                holder.tvText.text = ""

                var text = ""
                pbIds.map {
                    m ->
                    text += helper.getText(m).replace("\n".toRegex(), "")
                        .replace("<jp.*?jp>".toRegex(), "")
                        .replace("<.title.*?.title>".toRegex(), "")
                }

                text = text.replace("<span class=\"p end.*?span>".toRegex(), "\n")
                // A page that opens with a continued paragraph moves that leading segment to the
                // end of the previous position's text, which is drawn again with it. Position 0
                // has no previous entry.
                if (position != 0 && text.startsWith("<span class=\"p start continued\">")) {
                    // c[0] is everything before the first paragraph end, which is the continued
                    // segment. It is stored as the previous position's tail. The refresh is posted
                    // rather than called here, because notifying during a bind pass can make
                    // RecyclerView throw while it computes layout.
                    val c = text.split("\n")
                    cross[position - 1] = c[0].trim()
                    text = text.replace(c[0], "")
                    Handler(Looper.getMainLooper()).post { notifyItemChanged(position - 1) }
                }
                // Caching makes later binds of this position skip the database. The helper is
                // closed after every read for this page.
                texts[position] = text.trim()
                helper.close()
            }
            // Page text plus any continued segment taken from the next page, for example "…A" +
            // "B…" forms one paragraph across the page break.
            var text = texts[position] + cross[position]
            // When variants are off, note spans are not turned into markers and are later removed
            // with their content by the general span removal.
            if (showVariants) {
                val regex =
                    Pattern.compile("<span class=\"note pop.*?>.*?</span>")

                val regexMatcher: Matcher = regex.matcher(text)

                // Notes are collected in document order before being replaced by "[*]". The loop
                // below pairs the i-th marker with the i-th note, so both must see the same text.
                while (regexMatcher.find()) {//Finds Matching Pattern in String
                    val match = regexMatcher.group()
                    holder.notes.add(match)
                }
                text = text.replace(Regex("<span class=\"note pop.*?>.*?</span>"), "[*]")
            }
            if (!showPunctuation) {
                // Each listed mark is removed on its own, because the alternation matches single
                // characters.
                text = text.replace("，|；|。|、|！|？|：|「|」".toRegex(), "")
            }

            // The three patterns are separated by the class prefix, so "small red match-back" is
            // picked up only here and not by the small or red patterns.
            val regex =
                Pattern.compile("<span class=\"small red match-back.*?>.*?</span>")

            var regexMatcher: Matcher = regex.matcher(text)

            while (regexMatcher.find()) {//Finds Matching Pattern in String
                val match = regexMatcher.group()
                if (!holder.smallRed.contains(match)) {
                    // Only the inner text is kept, because the markup is stripped further down and
                    // styling is then applied by searching the plain text.
                    holder.smallRed.add(match.replace("<.*?>".toRegex(), ""))
                }
            }

            // Spans that are small but not red, collected as their inner text in the same way.
            regexMatcher = Pattern.compile("<span class=\"small match-back.*?>.*?</span>")
                .matcher(text)

            while (regexMatcher.find()) {//Finds Matching Pattern in String
                val match = regexMatcher.group()
                if (!holder.small.contains(match)) {
                    holder.small.add(match.replace("<.*?>".toRegex(), ""))
                }
            }
            // Spans that are red only, collected as their inner text.
            regexMatcher = Pattern.compile("<span class=\"red match-back.*?>.*?</span>")
                .matcher(text)
            while (regexMatcher.find()) {//Finds Matching Pattern in String
                val match = regexMatcher.group()
                if (!holder.red.contains(match)) {
                    holder.red.add(match.replace("<.*?>".toRegex(), ""))
                }
            }
            // pmentry spans become line breaks, and title elements are stripped again from the
            // combined text, including the cross part.
            text = text.replace(Regex("<span class=\"pm pmentry.*?>.*?</span>"), "\n")
            text = text.replace(Regex("<.title.*?.title>"), "")
            // Match-back spans keep their text. Each remaining span element is removed together
            // with its content, up to the first "span>".
            text = text.replace("<span class=\"[a-z ]*match-back.*?>(.*?)</span>".toRegex(), "\$1")
            text = text.replace("<span.*?span>".toRegex(), "")

            // Styling from here on uses offsets in this plain text, after all markup has been
            // removed.
            val t = SpannableString(text)

            // The i-th "[*]" is paired with holder.notes[i]. For "a[*]b[*]", the markers get
            // start/end 1/4 and 5/8, because range.last is inclusive and so one is added.
            val tempNotes = mutableListOf<PageAdapter.TempNote>()
            var y = 0
            Regex("\\[\\*\\]").findAll(text).forEach {
                tempNotes.add(PageAdapter.TempNote(holder.notes[y], it.range.first, it.range.last + 1))
                y += 1
            }

            // Each marker gets a NoteClickText with this adapter as its OnSpanClick, so taps reach
            // onSpanClick.
            tempNotes.forEach { j ->
                t.setSpan(
                    NoteClickText(App.instance(), j.text, holder.tvText, this),
                    j.start, j.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Pattern.quote makes the collected text match literally. Every occurrence in the page
            // is styled red at 0.7 size, including matches outside the original span.
            holder.smallRed.forEach { q ->
                Regex(Pattern.quote(q)).findAll(t).forEach { w ->
                    t.setSpan(
                        ForegroundColorSpan(
                            App.instance().resources.getColor(
                                R.color.red,
                                App.instance().theme
                            )
                        ),
                        w.range.first, w.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    t.setSpan(
                        RelativeSizeSpan(0.7F),
                        w.range.first,
                        w.range.last + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                }
            }
            // Every literal occurrence is shrunk to 0.7 size with no colour change.
            holder.small.forEach { q ->
                Regex(Pattern.quote(q)).findAll(t).forEach { w ->
                    t.setSpan(
                        RelativeSizeSpan(0.7F),
                        w.range.first,
                        w.range.last + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // Every literal occurrence is coloured red at normal size.
            holder.red.forEach { q ->
                Regex(Pattern.quote(q)).findAll(t).forEach { w ->
                    t.setSpan(
                        ForegroundColorSpan(
                            App.instance().resources.getColor(
                                R.color.red,
                                App.instance().theme
                            )
                        ),
                        w.range.first, w.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // The tag is the page name that the long-click listener maps back to a position.
            holder.tvText.text = t
            holder.tvText.tag = listData.name
        }
    }

    /**
     * Each time a content row is attached, its TextView is disabled and enabled again. Loading
     * rows are left alone.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ContentViewHolder) {
            holder.tvText.isEnabled = false
            holder.tvText.isEnabled = true
        }
    }


    /**
     * Used for processing of the TextView text
     *
     * @param view        the TextView whose text should be processed
     * @param htmlContent containing html content
     */
    private fun setHtmlText(view: TextView, htmlContent: String?) {
        // Set the TextView's text to some html
        view.text = HtmlCompat.fromHtml(htmlContent ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * The callback decides what to do with the progress view. Without one, the progress view is
     * hidden.
     */
    private fun showLoadingView(viewHolder: LoadingViewHolder) {
        if (mEventCallBack != null) {
            mEventCallBack!!.onLoadingShow(viewHolder.listProgress)
        } else
            viewHolder.listProgress.visibility = View.GONE
    }

    private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_pargraph, parent, false)
        return ContentViewHolder(view)
    }

    private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_loading, parent, false)
        return LoadingViewHolder(view)
    }

    /**
     * The extra item is the loading row. For example, 3 pages give 4 items, and position 3 is the
     * loading row.
     */
    override fun getItemCount(): Int {
        return getListCount() + 1
    }

    private fun getListCount(): Int {
        return  list?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= getListCount()) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * Implemented by the screen that owns the adapter. onPageSelect receives a list position, and
     * copyEvent receives the selected text, which may be empty.
     */
    interface OnEventCallBack {
        fun onPageSelect(point: Int)
        fun onLoadingShow(view: View)
        fun onItemClick()
        fun copyEvent(txt: String)
        fun onSpanNoteClick(userNote: RowUserNote?, noteList: Array<String>)
    }

    /**
     * Clears focus on the last long-pressed TextView before passing the note tap on to the screen.
     */
    override fun onSpanClick(userNote: RowUserNote?, noteList: Array<String>) {
        mSelectTv?.clearFocus()
        mEventCallBack?.onSpanNoteClick(userNote, noteList)
    }

}
