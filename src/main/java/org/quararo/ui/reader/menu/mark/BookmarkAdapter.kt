/*
 * Shows bookmarks in a RecyclerView as one row per RowBookmark plus a single trailing loading row,
 * so the adapter always reports one item more than it holds. The constructor takes a private copy
 * of the bookmarks and the event callback. Each content row forwards clicks on its name, text or
 * delete icon to that callback, and the loading row hands its progress view to the callback when
 * bound. After the owner deletes a bookmark, it calls removeItem with the position the delete
 * click reported, keeping the copy and the shown rows in step.
 */
package org.quararo.ui.reader.menu.mark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quararo.R
import org.quararo.db.row.RowBookmark

/** 书签适配器  */
class BookmarkAdapter(mContext: Context, data: List<RowBookmark>, callBack: OnEventCallBack) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1

    private var mLayoutInflater: LayoutInflater

    init {
        mLayoutInflater = LayoutInflater.from(mContext)
        setOnEventCallBack(callBack)
        setList(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            onCreateContentView(parent)
        } else {
            onCreateLoadingView(parent)
        }
    }

    /**
     * Positions inside the list bind bookmark data; the extra last position, which is the only row
     * when the list is empty, falls to the loading branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (list.isNotEmpty() && list.size > position) {
            if (holder is ContentViewHolder) {
                val item = list[position]
                // The holder stores its current position so the delete click can report it, and
                // the rebinding that removeItem triggers keeps it current.
                holder.point = position
                holder.mark = item
                holder.tvName.text = item.pbName
                holder.tvText.text = item.texts
            }
        } else {
            showLoadingView(holder as LoadingViewHolder)
        }
    }

    private fun showLoadingView(viewHolder: LoadingViewHolder) {
        mEventCallBack.onLoadingShow(viewHolder.listProgress)
    }

    private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_bookmark, parent, false)
        return ContentViewHolder(view)
    }

    private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_loading, parent, false)
        return LoadingViewHolder(view)
    }


    /**
     * One extra row for the loading view: three bookmarks give four items, positions 0 to 2 as
     * content and 3 as loading.
     */
    override fun getItemCount(): Int {
        return getListCount() + 1
    }

    private fun getListCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= getListCount()) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    fun setList(data: List<RowBookmark>) {
        // Copies into a new ArrayList, so removeItem can delete rows without touching the caller's
        // list; no change is notified here.
        list = ArrayList(data)
    }

    fun removeItem(position: Int) {
        list.removeAt(position)
        notifyItemRemoved(position)
        // Rebinds the rows that shifted up so their holders get new positions: with five
        // bookmarks, removing position 2 leaves four, and the range starts at 2 and covers 2
        // items, positions 2 and 3.
        notifyItemRangeChanged(position, list.size - position)
    }

    inner class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var mark: RowBookmark? = null
        var point = 0
        var icLabel: ImageView =
            itemLayoutView.findViewById(R.id.icon_label)

        var icDelete: ImageView =
            itemLayoutView.findViewById(R.id.icon_delete)

        var tvName: TextView =
            itemLayoutView.findViewById(R.id.info_name)

        var tvText: TextView =
            itemLayoutView.findViewById(R.id.info_text)

        init {
            val action: View.OnClickListener = View.OnClickListener {
                // Reports the displayed name text rather than the bound bookmark, so name and text
                // clicks give the same value.
                mEventCallBack.onItemClick(tvName.text.toString())
            }
            tvName.setOnClickListener(action)
            tvText.setOnClickListener(action)
            icDelete.setOnClickListener { view: View? ->
                if (mark != null) {
                    mEventCallBack.onRemoveClick(mark!!.pbName, mark!!.id, point)
                }
            }
        }
    }

    class LoadingViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var listProgress: View = itemLayoutView.findViewById(R.id.list_progress)
    }

    interface OnEventCallBack {
        fun onItemClick(pageName: String)
        fun onLoadingShow(view: View)
        fun onRemoveClick(pageName: String, id: Long, point: Int)
    }

    /**
     * Each adapter keeps its own list and callback, so they go with the screen that made it. The
     * inner view holders read them from here.
     */
    private lateinit var list: MutableList<RowBookmark>
    private lateinit var mEventCallBack: OnEventCallBack
}
