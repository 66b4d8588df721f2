/*
 * Shows a list of saved notes as cards, each tinted by its pen colour, with one extra loading row
 * after the last note. getItemCount and getItemViewType treat every position past the note list as
 * that loading row. onBindViewHolder fills the note cards and passes the loading row's progress
 * view to the callback. Taps on a card or its delete icon go back through OnEventCallBack, and
 * removeItem lets the owner drop a row after it handles a delete.
 */
package org.quararo.ui.reader.menu.note

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quararo.App
import org.quararo.R
import org.quararo.db.row.RowUserNote

class MyNoteAdapter(mContext: Context, data: List<RowUserNote>, callBack: OnEventCallBack) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type for note cards. It must differ from VIEW_TYPE_LOADING, because onCreateViewHolder
     * picks a layout by comparing against this value alone.
     */
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Each adapter keeps its own callback and list, so they go with the screen that made it. The
     * inner view holders reach the callback through here.
     */
    private lateinit var mEventCallBack: OnEventCallBack
    /**
     * Mutable so removeItem can delete in place. It is set in init, so it is never read before it
     * has a value.
     */
    private lateinit var list: MutableList<RowUserNote>

    init {
        setOnEventCallBack(callBack)
        setList(data)
    }

    /**
     * Replaces the list with a new mutable copy of data, so later removals never change the
     * caller's list. It sends no change notification, so rows already on screen stay as they are
     * until the caller refreshes the adapter.
     */
    fun setList(data: List<RowUserNote>) {
        list = data.toMutableList()
    }

    /**
     * Removes the note at position and tells the RecyclerView which rows moved. The range change
     * makes every later row rebind, so its holder's point matches its new index. For example, with
     * 5 notes, removing index 1 leaves 4 and rebinds positions 1 to 3. position must lie in 0
     * until list.size, or removeAt throws.
     */
    fun removeItem(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, list.size - position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // if viewType is ITEM then create a new ViewHolder for the item
        // Create a new View
        return if (viewType == VIEW_TYPE_ITEM) onCreateContentView(parent) else onCreateLoadingView(parent)
        // otherwise create a new ViewHolder for the loading view
    }

    /**
     * Binds a note card only when position indexes into the list. Every other position, including
     * 0 when the list is empty, is the trailing row and is cast to LoadingViewHolder, which
     * matches getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (list.isNotEmpty() && list.size > position) {
            if (holder is ContentViewHolder) {
                val note = list[position]

                // Stored on the holder so that its delete click can report this row's index and
                // note without looking them up again.
                holder.point = position
                holder.note = note
                holder.tvName.text = note.pbName
                holder.tvText.text = note.texts

                // A note with no text hides the note line entirely instead of showing an empty
                // one.
                holder.tvNote.visibility = if (note.notes.isEmpty()) View.GONE else View.VISIBLE
                holder.tvNote.text = when {
                    note.notes.isEmpty() -> ""
                    else -> note.notes
                }

                // The whole quoted text gets a background span in the pen colour: 0 is red, 1
                // yellow, 2 green and 3 blue. The side line and pen icon are set to match. Any
                // other value keeps the plain text set above and changes neither the line nor the
                // icon.
                val spannable = SpannableString(note.texts)
                when (note.color) {

                    0 -> {
                        spannable.setSpan(
                            BackgroundColorSpan(App.instance().getColor(R.color.red_pen)),
                            0,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.tvText.text = spannable
                        holder.line.setBackgroundResource(R.color.red_pen)
                        holder.icPen.setImageResource(R.drawable.red_note)
                    }

                    1 -> {
                        spannable.setSpan(
                            BackgroundColorSpan(App.instance().getColor(R.color.yellow_pen)),
                            0,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.tvText.text = spannable
                        holder.line.setBackgroundResource(R.color.yellow_pen)
                        holder.icPen.setImageResource(R.drawable.yellow_note)
                    }

                    2 -> {
                        spannable.setSpan(
                            BackgroundColorSpan(App.instance().getColor(R.color.green_pen)),
                            0,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.tvText.text = spannable
                        holder.line.setBackgroundResource(R.color.green_pen)
                        holder.icPen.setImageResource(R.drawable.green_note)
                    }

                    3 -> {
                        spannable.setSpan(
                            BackgroundColorSpan(App.instance().getColor(R.color.blue_pen)),
                            0,
                            spannable.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        holder.tvText.text = spannable
                        holder.line.setBackgroundResource(R.color.blue_pen)
                        holder.icPen.setImageResource(R.drawable.blue_note)
                    }

                }
            }
        } else {
            showLoadingView(holder as LoadingViewHolder)
        }
    }

    /**
     * The adapter does not style the loading row itself. The owner decides what to do with its
     * progress view through onLoadingShow.
     */
    private fun showLoadingView(viewHolder: LoadingViewHolder) {
        mEventCallBack.onLoadingShow(viewHolder.listProgress)
    }

    private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_usernote, parent, false)
        return ContentViewHolder(view)
    }

    private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_loading, parent, false)
        return LoadingViewHolder(view)
    }


    /**
     * One more than the note count, so the list always ends with a loading row, even when there
     * are no notes.
     */
    override fun getItemCount(): Int {
        return getListCount() + 1 // Add 1 for the loading view
    }

    private fun getListCount(): Int {
        return list.size
    }

    /**
     * Any position at or past the note count is the loading row. For example, 3 notes give
     * positions 0 to 2 as cards and position 3 as the loading row.
     */
    override fun getItemViewType(position: Int): Int {
        // if needed add more view types for the list items
        return if (position >= getListCount()) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    //region View Holders
    inner class ContentViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        /**
         * The views are looked up once, when the holder is created, and reused on every bind.
         * point and note are refreshed by onBindViewHolder.
         */
        private val icDelete: ImageView
        var tvName = itemLayoutView.findViewById<TextView>(R.id.info_name)
        var tvText = itemLayoutView.findViewById<TextView>(R.id.info_text)
        var tvNote = itemLayoutView.findViewById<TextView>(R.id.info_note)
        var icPen = itemLayoutView.findViewById<ImageView>(R.id.icon_pen)
        var line = itemLayoutView.findViewById<View>(R.id.line)
        var point: Int = 0
        var note: RowUserNote? = null

        init {
            icDelete = itemLayoutView.findViewById(R.id.icon_delete)
            // Both the name and the quoted text report the page name shown in tvName, so tapping
            // either one opens the same page.
            tvName.setOnClickListener {
                mEventCallBack.onItemClick(tvName.text.toString())
            }
            tvText.setOnClickListener {
                mEventCallBack.onItemClick(tvName.text.toString())
            }
            // Does nothing until a note has been bound. After that it passes the page name, the
            // database id and the row index saved at the last bind.
            icDelete.setOnClickListener {
                note?.let { textNote ->
                    mEventCallBack.onRemoveClick(textNote.pbName, textNote.id, point)
                }
            }
        }
    }

    class LoadingViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        var listProgress: View = itemLayoutView.findViewById(R.id.list_progress)
    }
    //endregion

    // region Callback
    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    /**
     * Implemented by the screen that owns the list. onItemClick receives a page name,
     * onRemoveClick receives the note's page, id and row index, and onLoadingShow receives the
     * trailing row's progress view.
     */
    interface OnEventCallBack {
        fun onItemClick(pageName: String)
        fun onRemoveClick(pageName: String, id: Long, point: Int)
        fun onLoadingShow(view: View)
    }
    // endregion
}
