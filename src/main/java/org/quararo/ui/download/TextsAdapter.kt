/*
 * Renders sutra text entries as styled rows, followed by one footer row with footer and download
 * buttons, and reports taps through OnEventCallBack. Construction writes the list, callback and
 * sutra name into companion fields that the nested holders read. onBindViewHolder cleans each
 * entry's markup with a fixed order of regex replacements, collecting small-print passages before
 * their spans are removed. It then builds a SpannableString in which those passages show red at
 * 70% size. getItemViewType puts the footer at the position just past the list.
 */
package org.quararo.ui.download

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.regex.Pattern

import org.quararo.App
import org.quararo.R
import org.quararo.bean.SutraTexts

class TextsAdapter(mContext: Context, sutra: String, list: List<SutraTexts>, callBack: OnEventCallBack) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    /**
     * These live in the companion so the nested holders can use them. A later
     * instance overwrites them for every existing one, and a ContentViewHolder reads mSutra only
     * when it is created.
     */
    companion object {
        private var mSutra: String = ""
        private var list: List<SutraTexts>? = null
        private var mEventCallBack: OnEventCallBack? = null
    }

    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * View type numbers that getItemViewType returns and onCreateViewHolder compares against.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) onCreateContentView(parent) else onCreateLoadingView(parent)
    }

    data class TempNote(
            val text: String,
            val start: Int,
            val end: Int
    )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Footer holders fail the ContentViewHolder check, and out-of-range positions are skipped
         * entirely.
         */
        if (list != null && list!!.isNotEmpty() && list!!.size > position) {
            if (holder is ContentViewHolder) {
                val texts = list!![position]
                holder.point = position
                holder.tvName.text = texts.pbName
                // Resets everything a recycled holder may still carry from its previous position
                // before it is filled.
                holder.tvText.text = ""
                holder.tvName.setTextColor(ContextCompat.getColor(App.instance(), R.color.reader_text))
                holder.ivLabel.alpha = 0f
                holder.notes.clear()
                holder.small.clear()
                var text = texts.text
                // Newlines go first because "." in these patterns does not match a line break, so
                // a tag split across lines would otherwise escape the non-greedy removals below.
                text = text.replace("\n".toRegex(), "")
                text = text.replace("<jp.*?jp>".toRegex(), "")
                text = text.replace("<.title.*?.title>".toRegex(), "")
                // Strip full-width punctuation
                text = text.replace("，|；|。|、|！|？|：|「|」".toRegex(), "")
                // Small-print passages are collected here, each inner text once, for styling below.
                var p = Pattern.compile("<span class=\"small match-back.*?>.*?</span>")
                // Small print is collected before the span replacements below, which unwrap or
                // delete these spans.
                var m = p.matcher(text)
                while (m.find()) {
                    // Stripping every tag leaves only the inner text, for example a small
                    // match-back span around "abc" gives "abc".
                    val group = m.group().replace("<.*?>".toRegex(), "")
                    if (!holder.small.contains(group)) holder.small.add(group)
                }
                // Each pm pmentry span, content included, becomes a line break.
                text = text.replace("<span class=\"pm pmentry.*?>.*?</span>".toRegex(), "\n")
                text = text.replace("<.title.*?.title>".toRegex(), "")
                // Match-back spans keep their text; every other span goes with its content.
                text = text.replace("<span class=\"[a-z ]*match-back.*?>(.*?)</span>".toRegex(), "\$1")
                text = text.replace("<span.*?span>".toRegex(), "")
                val string = SpannableString(text)

                // Show the small-print passages in red at reduced size
                for (s in holder.small) {
                    // Each saved passage is matched literally. Every occurrence in the cleaned text
                    // is styled.
                    var matches = Pattern.quote(s).toRegex().findAll(string)
                    for (mResult in matches){
                        // Kotlin ranges are inclusive, so last + 1 gives the exclusive end that
                        // setSpan expects; "abc" found at offset 4 has range 4..6 and is styled
                        // from 4 to 7.
                        string.setSpan(ForegroundColorSpan(
                                App.instance().resources
                                        .getColor(
                                            R.color.red,
                                            App.instance().theme
                                        )
                        ), mResult.range.first, mResult.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the styling from spreading to text
                        // inserted at either edge.
                        string.setSpan(RelativeSizeSpan(0.7f), mResult.range.first, mResult.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                holder.tvText.text = string
                holder.tvText.tag = texts.pbName
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is ContentViewHolder) {
            // Turning the text view off and back on at every attach resets its enabled-dependent
            // state, a common way to keep text selection working on recycled rows.
            holder.tvText.isEnabled = false
            holder.tvText.isEnabled = true
        }
    }

    private fun TextView.setHtmlText(string: String?) {
        // A null string is shown as empty; compact mode keeps block elements separated by single
        // line breaks.
        this.text = HtmlCompat.fromHtml(string ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_preview, parent, false)
        return ContentViewHolder(view)
    }

    private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_footer, parent, false)
        return FooterViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Adds one position for the footer.
        return listCount + 1
    }

    private val listCount: Int
        get() = list?.size ?: 1

    override fun getItemViewType(position: Int): Int {
        // With 3 entries, positions 0 to 2 are items and position 3 is the footer.
        return if (position >= listCount) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var tvName: TextView = itemLayoutView.findViewById(R.id.info_name)
        var ivLabel: ImageView = itemLayoutView.findViewById(R.id.icon_label)
        var tvText: TextView = itemLayoutView.findViewById(R.id.info_text)
        var point = 0
        var notes: MutableList<String> = ArrayList()
        var small: MutableList<String> = ArrayList()

        init {
            // Applies the App language setting for the current sutra to the text view.
            App.instance().setLanguage(tvText, mSutra)
            // The callback is looked up at click time, so the adapter that set it last receives
            // the click.
            tvText.setOnClickListener { mEventCallBack!!.onItemClick() }
        }
    }

    class FooterViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var btnFooter: Button = itemLayoutView.findViewById(R.id.btn_footer)
        var btnDownload: Button = itemLayoutView.findViewById(R.id.btn_download)

        init {
            // Both footer buttons also read the shared callback at click time.
            btnFooter.setOnClickListener { mEventCallBack!!.onFooterClick() }
            btnDownload.setOnClickListener { mEventCallBack!!.onDownloadClick() }
        }
    }

    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    interface OnEventCallBack {
        fun onFooterClick()
        fun onDownloadClick()
        fun onItemClick()
    }

    /**
     * Runs after the property initializers and overwrites the companion fields that every existing
     * holder reads.
     */
    init {
        TextsAdapter.list = list
        setOnEventCallBack(callBack)
        mSutra = sutra
    }
}
