/*
 * Shows full-text search hits as rows with a page label and text whose marked fragments get a
 * background highlight, followed by one trailing loading row. The hit list and the event callback
 * live in the companion object. Every instance of the adapter therefore shares them, and the
 * nested ContentViewHolder's click listener reads them directly. Construction replaces the shared
 * list and callback, and addList appends a further page of hits. onBindViewHolder turns each hit's
 * highlight fragments into a SpannableString through getHighlightText and hands the loading row's
 * progress view to onLoadingShow.
 */
package org.quararo.ui.download.search

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quararo.App
import org.quararo.R
import org.quararo.bean.Hit

class SearchTextAdapter(
    mContext: Context,
    list: List<Hit>,
    callBack: OnEventCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    init {
        setList(list)
        setOnEventCallBack(callBack)
    }

    private fun setList(list: List<Hit>) {
        // Clears the shared list first, so a new adapter drops any hits an earlier instance had
        // added.
        SearchTextAdapter.list.clear()
        SearchTextAdapter.list.addAll(list)
    }

    fun addList(list: List<Hit>) {
        // No change notification is sent here, so the RecyclerView shows the appended hits only
        // once it is told of them.
        SearchTextAdapter.list.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Positions below the list size are content rows, and the extra last position is the
        // loading row.
        return if (viewType == VIEW_TYPE_ITEM) {
            onCreateContentView(parent)
        } else {
            onCreateLoadingView(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = list
        // An empty list leaves only position 0, which is the loading row.
        if (!list.isNullOrEmpty()) {
            if (list.size > position) {
                if (holder is ContentViewHolder) {
                    val item = list[position]
                    // Assumes fields.pb has at least one element.
                    val pb = item.fields.pb[0]
                    // Uses the text highlight if present and otherwise the wildcard text
                    // highlight, with each fragment joined without separators.
                    var text =
                        item.highlight?.text?.joinToString("")
                            ?: item.highlight?.textWildcard?.joinToString("")
                    // When neither gives text, the match comes from the next-page wildcard
                    // highlight, and the page label becomes a range such as "12~13" built from pb
                    // and nextPB.
                    if (text.isNullOrEmpty()) {
                        val nextPB = item.fields.nextPB[0]
                        text = item.highlight?.nextPageWildcard?.joinToString("")
                        holder.tvPage.text = "$pb~$nextPB"
                        holder.tvText.text = getHighlightText(text ?: "")
                    } else {
                        holder.tvPage.text = pb
                        holder.tvText.text = getHighlightText(text)
                    }
                    holder.point = position
                }
            } else {
                // The cast relies on getItemViewType having typed this position as loading.
                showLoadingView(holder as LoadingViewHolder)
            }
        } else {
            showLoadingView(holder as LoadingViewHolder)
        }
    }

    /**
     * Removes the <mark> and </mark> tags and highlights each marked run in the remaining text.
     * For example, "ab<mark>cd</mark>ef" splits on <mark> into "ab" and "cd</mark>ef". The first
     * part has no close tag and adds "ab", giving length 2. The second part has </mark> at index
     * 2, so the span runs from 2 to 4. The result "abcdef" highlights "cd".
     */
    private fun getHighlightText(text: String): SpannableString {
        println(text)
        val sb = StringBuilder("")
        val parts = text.split("<mark>")
        val keywordSpans = ArrayList<String>()
        var end: Int
        for (part in parts) {
            // Each part after the first begins with marked text, so the index of its close tag is
            // the length of the marked run; only the first close tag in a part is measured.
            val index = part.indexOf("</mark>")
            if (index != -1) {
                end = sb.length
                end += index
                // Offsets are stored as "start:end" strings and parsed back below.
                keywordSpans.add(sb.length.toString() + ":" + end)
            }
            sb.append(part.replace("</mark>", ""))
        }
        val markText = SpannableString(sb)
        keywordSpans.forEach {
            val startString = it.split(":")[0]
            val endString = it.split(":")[1]
            val start = startString.toInt()
            val end = endString.toInt()
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight from growing when text is inserted at
            // either edge.
            markText.setSpan(
                BackgroundColorSpan(
                    App.instance().resources.getColor(R.color.reader_highlight, App.instance().theme)
                ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return markText
    }

    private fun showLoadingView(viewHolder: LoadingViewHolder) {
        // With no callback the progress view is hidden; otherwise the callback decides how to show
        // it.
        if (mEventCallBack != null)
            mEventCallBack!!.onLoadingShow(viewHolder.listProgress)
        else
            viewHolder.listProgress.visibility = View.GONE
    }

    private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = mLayoutInflater.inflate(R.layout.item_search_text, parent, false)
        return ContentViewHolder(v)
    }

    private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
        val v = mLayoutInflater.inflate(R.layout.item_loading, parent, false)
        return LoadingViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The extra position is the trailing loading row, which is present even when the list is
        // empty.
        return getListCount() + 1
    }

    private fun getListCount(): Int {
        return list.size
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

    interface OnEventCallBack {
        fun onLoadingShow(view: View)
        fun onItemClick(hit: Hit)
    }

    class LoadingViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        var listProgress: View = itemLayoutView.findViewById(R.id.list_progress)
    }

    class ContentViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        var tvPage: TextView = itemLayoutView.findViewById(R.id.info_message)
        var tvText: TextView = itemLayoutView.findViewById(R.id.info_text)
        var point = 0

        init {
            itemLayoutView.setOnClickListener {
                // Reads the shared companion list and callback, since this nested class holds no
                // adapter reference; the size check ignores a position that is no longer in the
                // list.
                if (list.size > point)
                    mEventCallBack?.onItemClick(list[point])
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, so the callback passed to the most recently constructed adapter
         * receives every click and loading event.
         */
        private var mEventCallBack: OnEventCallBack? = null
        /**
         * Public, so code outside the adapter can read the hits; constructing an adapter replaces
         * its contents.
         */
        var list = ArrayList<Hit>()
    }
}
