/*
 * Shows bookmarks as one flat list in which a group row can open in place into one child row per
 * bookmark. Expanding and collapsing edit the constructor's list directly: a group's bookmarks are
 * copied into new single-bookmark child entries inserted right after it, later removed again by
 * count, and then every row is redrawn. Each entry's type field picks both the view type and the
 * layout, so entries must carry 0 for a group and 1 for a child. Tapping a child passes its
 * bookmark to the screen's callback, and tapping a group toggles it.
 */
package org.quararo.ui.bookcase

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quararo.R
import org.quararo.bean.ParentSutraData
import org.quararo.db.row.RowBookmark

/**
 * RecyclerView 的 Adapter
 */
class AllBookMarkAdapter(mContext: Context, val list: MutableList<ParentSutraData>, callBack: OnEventCallBack) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These values are compared with ParentSutraData.type, so the entries in the list must use the
     * same 0 and 1.
     */
    private var VIEW_TYPE_PARENT = 0
    private val VIEW_TYPE_CHILD = 1
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Each adapter keeps its own callback, so it goes with the screen that made it.
     */
    private var mEventCallBack: OnEventCallBack? = null

    init {
        setList(list)
        setOnEventCallBack(callBack)
    }

    fun setList(list: List<ParentSutraData>?) {
        Companion.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_PARENT) {
            onCreateGroupView(parent)
        } else {
            onCreateChildView(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Rows are read straight from the list that expandParentRow and collapseParentRow change,
        // so position always indexes the current flattened layout.
        val parentSutraData = list[position]
        if (parentSutraData.type == VIEW_TYPE_PARENT) {
            holder as GroupViewHolder
            holder.tvTitle.text = parentSutraData.parentTitle
            holder.tvMessage.text = parentSutraData.parentInfo
            holder.point = position
            // The arrow points down at 0 degrees while open and is turned to -90 degrees while
            // closed.
            if (parentSutraData.isExpanded) {
                holder.ivArrow.rotation = 0f
            } else {
                holder.ivArrow.rotation = -90f
            }
            // The position captured here stays correct because every expand or collapse calls
            // notifyDataSetChanged, which binds all rows again with their new positions.
            holder.viewBody.setOnClickListener {
                if (parentSutraData.isExpanded) {
                    collapseParentRow(position)
                } else {
                    expandParentRow(position)
                }
                //300ms 內不接受重複點擊
                it.isClickable = false
                // The shared main-looper handler makes the row clickable again after 300 ms, on
                // the UI thread.
                handler.postDelayed({ it.isClickable = true }, 300)
            }
        } else {
            holder as ChildViewHolder
            // Child entries made by expandParentRow hold exactly one bookmark, so first() is this
            // row's bookmark; an empty subList would throw here.
            val rowBookmark = parentSutraData.subList.first()
            holder.point = position
            holder.tvName.text = rowBookmark.pbName
            holder.tvTitle.text = rowBookmark.texts
            holder.viewBody.setOnClickListener {
                mEventCallBack?.onItemClick(rowBookmark)
            }
        }
    }

    private fun expandParentRow(position: Int) {
        // Pre-incrementing puts each child right after the previous one and keeps bookmark order:
        // a group at 2 with three bookmarks gets children at 3, 4 and 5, and later rows move down
        // by 3.
        var addPosition = position
        val parentSutraData = list[addPosition]
        val lineRowList = parentSutraData.subList
        parentSutraData.isExpanded = true
        // isExpanded is set before this check, so it turns true for any type, but only group
        // entries insert rows.
        if (parentSutraData.type == VIEW_TYPE_PARENT) {
            //每個書籤各插入一行 Child
            for (lineRow in lineRowList) {
                val subItem = ParentSutraData()
                subItem.type = VIEW_TYPE_CHILD
                val subList: MutableList<RowBookmark> = ArrayList()
                subList.add(lineRow)
                subItem.subList = subList
                list.add(++addPosition, subItem)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Removes as many rows after the group as it has bookmarks, which relies on those rows being
     * the children that expandParentRow inserted; with three bookmarks at position 2, index 3 is
     * removed three times.
     */
    private fun collapseParentRow(position: Int) {
        val lineRowList = list[position].subList
        list[position].isExpanded = false
        if (list[position].type == VIEW_TYPE_PARENT) {
            for (lineRow in lineRowList) {
                list.removeAt(position + 1)
            }
            notifyDataSetChanged()
        }
    }

    private fun onCreateGroupView(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemLayoutView: View = mLayoutInflater.inflate(R.layout.item_list_sutra_parent, parent, false)
        return GroupViewHolder(itemLayoutView)
    }

    private fun onCreateChildView(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemLayoutView: View = mLayoutInflater.inflate(R.layout.item_list_sutra_child, parent, false)
        return ChildViewHolder(itemLayoutView)
    }

    override fun getItemCount(): Int {
        return getListCount()
    }

    private fun getListCount(): Int {
        return list.size
    }

    /**
     * The view type comes from the entry itself, so group and child rows can sit anywhere in the
     * list.
     */
    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    /**
     * point keeps the position this holder was last bound to.
     */
    class ChildViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var point: Int = 0
        val viewBody: View = itemLayoutView.findViewById(R.id.view_body)
        var tvTitle: TextView = itemLayoutView.findViewById(R.id.info_text)
        var tvName: TextView = itemLayoutView.findViewById(R.id.info_name)

    }

    class GroupViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var point: Int = 0
        val viewBody: View = itemLayoutView.findViewById(R.id.view_body)
        val tvTitle: TextView = itemLayoutView.findViewById(R.id.info_title)
        val tvMessage: TextView = itemLayoutView.findViewById(R.id.info_message)
        val ivArrow: ImageView = itemLayoutView.findViewById(R.id.iv_arrow)
    }

    class LoadingViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var listProgress: View = itemLayoutView.findViewById(R.id.list_progress)
    }

    interface OnEventCallBack {
        fun onItemClick(mark: RowBookmark)
    }

    /**
     * 點選行為的Callback
     */
    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    companion object {
        /**
         * A single handler serves every instance of this adapter and is tied to the main looper.
         */
        private val handler = Handler(Looper.getMainLooper())
        private var list: List<ParentSutraData>? = null
    }
}
