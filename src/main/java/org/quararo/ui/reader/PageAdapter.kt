/*
 * Shows a book's pages in a RecyclerView, followed by one extra loading row. Each page's text is
 * read from SutraDBHelper on first bind and cached. It is then stripped of markup and rebuilt as a
 * SpannableString carrying clickable variant notes, user notes, small or red styling and
 * search-keyword highlights. Most state (page list, text cache, notes, bookmarks, hits, keyword,
 * callbacks) lives in the companion object and is shared by every instance and by the nested view
 * holders. The constructor must therefore run before any ContentViewHolder is built. A long-click
 * records the page name that the selection menu later passes to userNoteEvent.
 */
package org.quararo.ui.reader

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import org.quararo.App
import org.quararo.R
import org.quararo.db.AppDBHelper
import org.quararo.db.SutraDBHelper
import org.quararo.db.row.RowBookmark
import org.quararo.db.row.RowPb
import org.quararo.db.row.RowUserNote
import org.quararo.db.row.SearchIndex
import org.quararo.tools.NoteClickText
import org.quararo.tools.OnSpanClick
import org.quararo.tools.UserNoteClickText
import java.util.regex.Pattern
import kotlin.math.max
import kotlin.math.min

/**
 * Constructing an adapter overwrites the shared companion state, so a newer adapter replaces the
 * list, text cache, notes and marks seen by an older one.
 */
class PageAdapter(
    val mContext: Context,
    sutra: String,
    list: List<RowPb>,
    callBack: OnEventCallBack
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), OnSpanClick {

    /**
     * Item rows use type 0 and the trailing loading row uses type 1, as chosen by getItemViewType.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1

    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * The TextView most recently long-clicked. The selection menu reads its selection, and menu
     * actions and span clicks clear its focus.
     */
    var mSelectTv: TextView? = null

    /**
     * dbName is set before syncNote and syncMark because both derive the sutra key from it. Every
     * texts slot starts as "", which marks the page as not yet loaded.
     */
    init {
        PageAdapter.list = list
        texts = Array(list.size) { "" }
        dbName = sutra
        syncNote()
        syncMark()
        setOnEventCallBack(callBack)

        // Replaces the system text-selection menu on every page TextView with reader_menu.
        textSelectionActionModeCallback = object : ActionMode.Callback2() {

            override fun onCreateActionMode(actionMode: ActionMode, menu: Menu?): Boolean {
                val inflater = actionMode.menuInflater

                // The default items are cleared before inflating, so only the reader's own actions
                // show. Returning true lets the mode start.
                menu!!.clear()
                inflater.inflate(R.menu.reader_menu, menu)

                println("onCreateActionMode")

                return true
            }

            override fun onPrepareActionMode(actionMode: ActionMode?, menu: Menu?): Boolean {
                println("onPrepareActionMode")
                // Returning false reports that the menu was not changed.
                return false
            }

            // Works out the selected range and text, then dispatches to copy, find or note. Each
            // handled action clears focus and ends the mode.
            override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {

                val allTxt: String
                val txt: String
                val start: Int
                val end: Int

                if (mSelectTv != null) {

                    allTxt = mSelectTv!!.text.toString()

                    if (mSelectTv!!.isFocused) {
                        val selStart: Int = mSelectTv!!.selectionStart
                        val selEnd: Int = mSelectTv!!.selectionEnd

                        // selectionStart and selectionEnd are reversed after a backward drag and
                        // are -1 with no selection, so they are ordered and clamped. Example: 8
                        // and 3 give start 3, end 8; -1 and -1 give 0, 0 and an empty txt.
                        start = max(0, min(selStart, selEnd))
                        end = max(0, max(selStart, selEnd))
                    } else {
                        start = 0
                        end = 0
                    }
                    txt = mSelectTv!!.text.subSequence(start, end).toString()
                } else {

                    allTxt = ""
                    txt = ""
                    start = 0
                    end = 0
                }

                when (menuItem.itemId) {

                    R.id.action_copy -> {
                        mEventCallBack?.copyEvent(txt)
                        mSelectTv?.clearFocus()
                        actionMode.finish()
                        return true
                    }

                    R.id.action_find -> {
                        mEventCallBack?.searchEvent(txt)
                        mSelectTv?.clearFocus()
                        actionMode.finish()
                        return true
                    }

                    R.id.action_note -> {
                        if (mSelectTv != null) {
                            // userSelectNow holds the page name from the long-click. allTxt is the
                            // whole displayed page text, so the receiver can place start and end
                            // in it.
                            mEventCallBack?.userNoteEvent(start, end, allTxt, txt, userSelectNow)
                        }
                        mSelectTv?.clearFocus()
                        actionMode.finish()
                        return true
                    }
                    else -> return false
                }
            }

            override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
                super.onGetContentRect(mode, view, outRect)
            }

            override fun onDestroyActionMode(actionMode: ActionMode?) {
            }

        }

        // Long-click records the pressed page: the tag set in onBindViewHolder gives the page
        // name, which is looked up in the constructor's list to report its index through
        // onPageSelect. It returns false so the TextView's own long-press handling, which starts
        // text selection, still runs.
        textLongClickListener = View.OnLongClickListener { v ->
            mSelectTv = v as TextView
            if (mSelectTv != null) {

                userSelectNow = mSelectTv!!.tag.toString()

                val pbName = mSelectTv!!.tag.toString()
                println(pbName)
                // A name that is not found yields index -1, which the check below skips.
                val item: RowPb? = list.firstOrNull { it.name == userSelectNow }
                val p = list.indexOf(item)
                if (p >= 0) {
                    callBack.onPageSelect(p)
                }

                return@OnLongClickListener false

            } else {
                return@OnLongClickListener false
            }
        }
    }

    /**
     * ContentViewHolder is a nested, non-inner class, so it reaches this shared state directly
     * rather than through an adapter instance.
     */
    companion object {

        private var list: List<RowPb>? = null

        /**
         * Both are assigned in the adapter's init. A ContentViewHolder created before any adapter
         * exists would fail on reading them.
         */
        private lateinit var textSelectionActionModeCallback: ActionMode.Callback2
        private lateinit var textLongClickListener: View.OnLongClickListener

        private var mEventCallBack: OnEventCallBack? = null

        /**
         * With showVariants, variant-note spans become clickable "[*]" markers. Without
         * showPunctuation, full-width punctuation is removed from the page text.
         */
        private var showVariants = true
        private var showPunctuation = false

        /**
         * notes and marks hold this sutra's user notes and bookmarks, and hits and keyWord hold
         * the current search result and highlighted word.
         */
        private var notes = arrayListOf<RowUserNote>()
        private var marks = arrayListOf<RowBookmark>()
        private var hits: List<SearchIndex> = mutableListOf()
        private var keyWord = ""

        /**
         * Per-position cache of page text with newlines, jp and title segments removed. "" means
         * not loaded yet.
         */
        private var texts = arrayOf<String>()
        private var dbName = ""

        var userSelectNow = ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        @Suppress("KotlinConstantConditions")
        return if (viewType == VIEW_TYPE_ITEM) onCreateContentView(parent)
        else onCreateLoadingView(parent)
    }

    /**
     * Positions inside the list bind a page; any other position is bound as the loading row.
     * Holders are recycled, so every per-page value is reset here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!list.isNullOrEmpty() && list!!.count() > position) {
            if (holder is ContentViewHolder) {
                val item = list!![position]
                holder.point = position
                holder.tvName.text = item.name
                holder.tvText.text = ""
                holder.tvText.setTextColor(
                    MaterialColors.getColor(
                        holder.tvText,
                        R.attr.readerTextColor
                    )
                )

                // Bookmarked pages get a dark brown name and a filled label; others use the theme
                // text colour and an outline label.
                if (marks.firstOrNull() { obj -> obj.pbName == item.name } != null) {
                    holder.tvName.setTextColor(
                        ContextCompat.getColor(
                            App.instance(),
                            R.color.brown_dark
                        )
                    )
                    holder.ivLabel.setImageResource(R.drawable.brown_label)
                } else {
                    holder.tvName.setTextColor(
                        MaterialColors.getColor(
                            holder.tvName,
                            R.attr.readerTextColor
                        )
                    )
                    holder.ivLabel.setImageResource(R.drawable.brown_line_label)
                }

                // Clears lists carried over from the page this holder showed before.
                holder.notes.clear()
                holder.smallRed.clear()
                holder.small.clear()
                holder.red.clear()

                // Loads every pb id of the page and joins their cleaned text. A page whose cleaned
                // text is "" stays unloaded and is queried again on every bind.
                if (texts[position].isEmpty()) {

                    val sh = SutraDBHelper(App.instance(), dbName)
                    val pbIds = sh.getPbIds(item.name)

                    holder.tvText.text = ""
                    var text = ""
                    for (id in pbIds) {
                        text += sh.getText(id).replace("\\n".toRegex(), "")
                            .replace("<jp.*?jp>".toRegex(), "")
                            .replace("<.title.*?.title>".toRegex(), "")
                    }
                    texts[position] = text
                    sh.close()
                }
                var text = texts[position]

                // Each variant-note span is saved in order and replaced by "[*]", so the n-th
                // marker in the text belongs to holder.notes[n].
                if (showVariants) {
                    val pattern = "<span class=\"note pop.*?>.*?</span>".toPattern()
                    val matcher = pattern.matcher(text)
                    while (matcher.find()) {
                        val note = matcher.group()
                        holder.notes.add(note)
                    }
                    text = text.replace("<span class=\"note pop.*?>.*?</span>".toRegex(), "[*]")
                }

                if (!showPunctuation) {
                    text = text.replace("，|；|。|、|！|？|：|「|」".toRegex(), "")
                }


                // Stores the inner text of small red spans with tags removed. Those strings are
                // later matched literally against the final text.
                val smallRedPattern = "<span class=\"small red match-back.*?>.*?</span>".toPattern()
                val smallRedMatcher = smallRedPattern.matcher(text)
                while (smallRedMatcher.find()) {
                    val find = smallRedMatcher.group()
                    if (!holder.smallRed.contains(find)) {
                        holder.smallRed.add(find.replace("<.*?>".toRegex(), ""))
                    }
                }

                val smallPattern = "<span class=\"small match-back.*?>.*?</span>".toPattern()
                val smallMatcher = smallPattern.matcher(text)
                while (smallMatcher.find()) {
                    val find = smallMatcher.group()
                    if (!holder.small.contains(find)) {
                        holder.small.add(find.replace("<.*?>".toRegex(), ""))
                    }
                }

                val redPattern = "<span class=\"red match-back.*?>.*?</span>".toPattern()
                val redMatcher = redPattern.matcher(text)
                while (redMatcher.find()) {
                    val find = redMatcher.group()
                    if (!holder.red.contains(find)) {
                        holder.red.add(find.replace("<.*?>".toRegex(), ""))
                    }
                }

                // This runs after the small and red spans are collected. Match-back spans keep their
                // text, every other span goes with its content, and pm entries become line breaks.
                text = text.replace("<span class=\"pm pmentry.*?>.*?</span>".toRegex(), "\n")
                    .replace("<.title.*?.title>".toRegex(), "")
                    .replace("<span class=\"[a-z ]*match-back.*?>(.*?)</span>".toRegex(), "\$1")
                    .replace("<span.*?span>".toRegex(), "")

                // All span offsets below index into this final text, after markers, punctuation
                // and tags have been handled.
                val tempText = SpannableString(text)

                val tempNotes = mutableListOf<TempNote>()

                var count = 0

                // Pairs each marker with its note and an end-exclusive range. A marker found at
                // index 10 gives start 10 and end 13.
                for (matchResult in Regex("\\[\\*\\]").findAll(text)) {
                    val word = holder.notes[count]
                    tempNotes.add(
                        TempNote(
                            word,
                            matchResult.range.first,
                            matchResult.range.last + 1
                        )
                    )
                    count++
                }

                // Each user note on this page is searched for from its stored start. Variant
                // markers starting inside the found range are moved into that note's noteList so
                // they get no span of their own. If the text is not found, the span falls back to
                // the note's stored start and end. Example: texts "abc" found at 12 gives a span
                // from 12 to 15.
                val notesAtPage = notes.filter { n -> n.pbName == item.name }
                for (note in notesAtPage) {

                    var start = text.indexOf(note.texts, note.start, false)
                    val end = start + note.texts.length

                    val noteList = mutableListOf<String>()
                    var tempNote = tempNotes.firstOrNull { it.start in start..end }
                    while (tempNote != null) {
                        noteList.add(tempNote.text)
                        tempNotes.remove(tempNote)
                        tempNote = tempNotes.firstOrNull { it.start in start..end }
                    }

                    tempText.setSpan(
                        UserNoteClickText(
                            App.instance(),
                            holder.tvText,
                            note,
                            noteList.toTypedArray(),
                            this
                        ),
                        if (start >= 0) start else note.start,
                        if (start >= 0) end else note.end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }

                // Markers not absorbed by a user note become clickable variant notes.
                for (tempNote in tempNotes) {
                    tempText.setSpan(
                        NoteClickText(App.instance(), tempNote.text, holder.tvText, this),
                        tempNote.start,
                        tempNote.end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Patterns are quoted so the text matches literally. Every occurrence on the page
                // is styled, not only the position the span came from.
                for (result in holder.smallRed) {
                    val txt = Pattern.quote(result)
                    for (matchResult in txt.toRegex().findAll(tempText)) {

                        val redColor =
                            App.instance().resources.getColor(R.color.red, App.instance().theme)

                        tempText.setSpan(
                            ForegroundColorSpan(redColor),
                            matchResult.range.first,
                            matchResult.range.last + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        tempText.setSpan(
                            RelativeSizeSpan(0.7f),
                            matchResult.range.first,
                            matchResult.range.last + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Small text is shown at 0.7 of the normal size, with no colour change.
                for (result in holder.small) {
                    val txt = Pattern.quote(result)
                    for (matchResult in txt.toRegex().findAll(tempText)) {

                        tempText.setSpan(
                            RelativeSizeSpan(0.7f),
                            matchResult.range.first,
                            matchResult.range.last + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Red text changes colour only, keeping the normal size.
                for (result in holder.red) {
                    val txt = Pattern.quote(result)
                    for (matchResult in txt.toRegex().findAll(tempText)) {

                        val redColor =
                            App.instance().resources.getColor(R.color.red, App.instance().theme)

                        tempText.setSpan(
                            ForegroundColorSpan(redColor),
                            matchResult.range.first,
                            matchResult.range.last + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                // Let the keyword match across note markers between its characters
                var key = ""
                // Builds the pattern so the keyword still matches when note markers sit between
                // its characters. For example, "ab" becomes "\Qa\E(?:\[\*\])?\Qb\E": each character is
                // quoted, so it matches as itself. An empty keyword yields an empty pattern that
                // matches at every index with zero-length ranges.
                for (char in keyWord.toCharArray()) {

                    if (key.isNotEmpty()) {
                        key += "(?:\\[\\*\\])?"
                    }
                    key += Pattern.quote(char.toString())
                }

                // Each keyword match gets a highlight background and the reader text colour over
                // the same range.
                key.toRegex().findAll(tempText).forEach {


                    val bgColor = App.instance().resources.getColor(R.color.reader_highlight,
                        App.instance().theme)
                    tempText.setSpan(
                        BackgroundColorSpan(bgColor),
                        it.range.first, it.range.last + 1,
                        Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val color = App.instance().resources.getColor(R.color.reader_text,
                        App.instance().theme)
                    tempText.setSpan(
                        ForegroundColorSpan(color),
                        it.range.first, it.range.last + 1,
                        Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                holder.tvText.text = tempText
                // The tag is the page name that the long-click listener reads back.
                holder.tvText.tag = item.name

            }
        } else {

            // Positions past the list, or any position when the list is empty, are bound as the
            // loading row.
            showLoadingView(holder as LoadingViewHolder)
        }
    }

    /**
     * Turning isEnabled off and back on each time the holder is attached leaves the view enabled,
     * whatever state it was recycled in.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is ContentViewHolder) {
            holder.tvText.isEnabled = false
            holder.tvText.isEnabled = true
        }
    }

    /**
     * HTML is converted in compact mode, and null is treated as an empty string.
     */
    private fun TextView.setHtmlText(string: String?) {
        text =
            HtmlCompat.fromHtml(string ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * The callback takes over the progress view when one is set; otherwise the view is hidden.
     */
    private fun showLoadingView(viewHolder: LoadingViewHolder) {
        mEventCallBack?.onLoadingShow(viewHolder.listProgress) ?: run {
            viewHolder.listProgress.visibility = View.GONE
        }
    }

    private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_page, parent, false)
        return ContentViewHolder(view)
    }

    private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_loading, parent, false)
        return LoadingViewHolder(view)
    }

    /**
     * With a null or empty list this returns 1, the loading row alone.
     */
    override fun getItemCount(): Int {
        return getListCount() + 1 // +1 for the loading view
    }

    private fun getListCount(): Int {
        return list?.count() ?: 0
    }

    /**
     * These only change the shared marks; the caller must refresh the affected row for the header
     * to change.
     */
    fun addMark(mark: RowBookmark) {
        marks.add(mark)
    }

    /**
     * Only the first bookmark with a matching page name is removed.
     */
    fun removeMark(markPage: String) {
        marks.firstOrNull { it.pbName == markPage }?.let {
            marks.remove(it)
        }
    }

    /**
     * The sutra key is dbName up to its first '.', so "abc.db" gives "abc". A name without a dot
     * gives "".
     */
    fun syncNote() {
        val db = AppDBHelper(mContext)
        notes = db.listUserNoteBySutra(dbName.substringBefore('.', ""))
        db.close()
    }

    fun syncMark() {
        val db = AppDBHelper(mContext)
        marks = db.listBookmarkBySutra(dbName.substringBefore('.', ""))
        db.close()
    }

    /**
     * Notifies the rows of the old hits, then those of the new hits. The rebinds run later and
     * read the new keyWord, so old rows lose their highlight unless they still match. Hits whose
     * page name is not in the list are skipped.
     */
    fun setHighLight(key: String, myHits: List<SearchIndex>) {
        if (hits.isNotEmpty()) {
            keyWord = ""
            for (hit in hits) {
                val point = list!!.indexOf(list!!.firstOrNull { it.name == hit.pbName })
                if (point >= 0) notifyItemChanged(point)
            }
        }

        keyWord = key
        hits = myHits
        if (list == null) return

        for (hit in myHits) {
            val point = list!!.indexOf(list!!.firstOrNull { it.name == hit.pbName })
            if (point >= 0) notifyItemChanged(point)
        }
    }

    /**
     * Returns the hits last passed to setHighLight.
     */
    fun getHighLight(): List<SearchIndex> {
        return hits
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= getListCount()) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    /**
     * Events the reader screen handles: loading display, taps, bookmark toggles, page selection,
     * selection actions and note-span clicks.
     */
    interface OnEventCallBack {

        fun onLoadingShow(view: View)
        fun onItemClick()
        fun onBookMarkClick(point: Int)


        fun onPageSelect(point: Int)
        fun searchEvent(txt: String)
        fun userNoteEvent(start: Int, end: Int, allTxt: String, txt: String, page: String)

        fun copyEvent(txt: String)
        fun onSpanNoteClick(userNote: RowUserNote?, noteList: Array<String>)
    }

    /**
     * point is the bound position, which the bookmark icon and page name report on click. The
     * TextView gets the custom selection menu, LinkMovementMethod so clickable spans respond, and
     * the shared long-click listener.
     */
    class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var point: Int = 0

        var tvName: TextView
        var ivLabel: ImageView

        var tvText: TextView

        /**
         * Per-bind scratch lists, cleared at the start of each bind: variant-note HTML in marker
         * order, and the small red, small and red inner texts.
         */
        var notes = mutableListOf<String>()
        var smallRed = mutableListOf<String>()
        var small = mutableListOf<String>()
        var red = mutableListOf<String>()

        init {
            tvName = itemLayoutView.findViewById(R.id.info_name)
            ivLabel = itemLayoutView.findViewById(R.id.icon_label)
            tvText = itemLayoutView.findViewById(R.id.info_text)

            App.instance().setLanguage(tvText, dbName)

            ivLabel.setOnClickListener {
                mEventCallBack!!.onBookMarkClick(point)
            }
            tvName.setOnClickListener {
                mEventCallBack!!.onBookMarkClick(point)
            }

            tvText.customSelectionActionModeCallback = textSelectionActionModeCallback

            tvText.movementMethod = LinkMovementMethod.getInstance()

            tvText.setOnLongClickListener(textLongClickListener)

            tvText.setOnClickListener {
                mEventCallBack!!.onItemClick()
            }
        }
    }

    /**
     * Holds the progress view for the trailing loading row.
     */
    class LoadingViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

        var listProgress: View

        init {
            listProgress = itemLayoutView.findViewById(R.id.list_progress)
        }
    }

    /**
     * Called by the note spans created in onBindViewHolder, which receive this adapter. Clearing
     * focus drops any selection before the note is shown.
     */
    override fun onSpanClick(userNote: RowUserNote?, noteList: Array<String>) {
        mSelectTv?.clearFocus()
        mEventCallBack?.onSpanNoteClick(userNote, noteList)
    }

    /**
     * A variant marker's end-exclusive range in the final text and the note HTML it stands for.
     */
    data class TempNote(val text: String, val start: Int, val end: Int)
}
