/*
 * Shows an expandable two-level list in a RecyclerView, backed by one flat MutableList of
 * ParentKdbData. A parent row holds a title and a subList of sutras, and each child row wraps
 * exactly one sutra. Tapping a parent inserts or removes its child rows directly after it, saves
 * the open state in App.getPrefs under key + "--isOpen", and refreshes the whole list. A child row
 * shows its icon from the database status, or from its own status when the database has none.
 * Taps, long taps and download requests go to the OnEventCallBack given at construction.
 */
package org.quararo.ui.bookcase

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quararo.App
import org.quararo.R
import org.quararo.bean.ParentKdbData
import org.quararo.db.AppDBHelper
import org.quararo.db.row.RowSutra

/**
 * The list belongs to the caller and is changed in place when rows expand or collapse.
 */
class AllBookAdapter(mContext: Context, val list: MutableList<ParentKdbData>, callBack: OnEventCallBack) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var mLayoutInflater: LayoutInflater? = null
    private var VIEW_TYPE_PARENT = 0
    /**
     * These values must match ParentKdbData.type, because getItemViewType returns that field
     * unchanged; onCreateViewHolder treats any value other than the parent value as a child.
     */
    private val VIEW_TYPE_CHILD = 1
    /**
     * Each adapter keeps its own callback, so it goes with the screen that made it.
     */
    private var mEventCallBack: OnEventCallBack? = null

    init {
        mLayoutInflater = LayoutInflater.from(mContext)
        setOnEventCallBack(callBack)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_PARENT) {
            onCreateGroupView(parent)
        } else {
            onCreateChildView(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dataClass = list[position]
        if (dataClass.type == VIEW_TYPE_PARENT) {
            holder as GroupViewHolder
            holder.tvMessage.text = dataClass.parentTitle
            holder.point = position

            // Expanded parents show the arrow at 0 degrees, and collapsed parents show it turned
            // to -90 degrees.
            if (dataClass.isExpanded)
                holder.ivArrow.rotation = 0f
            else
                holder.ivArrow.rotation = -90f

            // The listener keeps the position from bind time; expand and collapse call
            // notifyDataSetChanged, so every row is bound again and gets its new position.
            holder.viewBody.setOnClickListener { v ->
                if (dataClass.isExpanded) collapseParentRow(position)
                else expandParentRow(position)

                // Briefly block repeated taps while the list is changing
                v.isClickable = false
                handler.postDelayed({ v.isClickable = true }, 300)
            }
        } else {
            holder as ChildViewHolder
            // expandParentRow gives each child row a one-item subList, so first() is that row's
            // sutra.
            val rowSutra = dataClass.subList.first()
            val sutraName = App.instance().findName(rowSutra.en, rowSutra.bo, rowSutra.tw, rowSutra.cn, rowSutra.t)
            // Prefer the stored status, fall back to the row's own
            val sutraDb = AppDBHelper(App.instance()).getSutra(rowSutra.sutraId)
            val status = sutraDb?.status ?: rowSutra.status

            holder.point = position
            holder.tvTitle.text = " - " + sutraName + " (" + rowSutra.sutraId + ")"
            holder.progressBar.visibility = View.INVISIBLE
            holder.ivOk.visibility = View.GONE
            holder.ivNotice.visibility = View.GONE
            holder.ivDownload.visibility = View.GONE
            // "O" shows the ok icon. "T" shows the download icon, or the spinner if the id is
            // already in App.downloadNow. Any other status shows the spinner and calls
            // needDownload while the id is not yet in App.downloadNow.
            if (status == "O") {
                holder.ivOk.visibility = View.VISIBLE
            } else if (status == "T") {
                if (!App.downloadNow.contains(rowSutra.sutraId)) {
                    holder.ivDownload.visibility = View.VISIBLE
                } else {
                    holder.progressBar.visibility = View.VISIBLE
                }
            } else {
                if (!App.downloadNow.contains(rowSutra.sutraId)) {
                    mEventCallBack?.needDownload(rowSutra)
                }
                holder.progressBar.visibility = View.VISIBLE
            }

            // The tap follows the same status as the icon shown.
            holder.viewBody.setOnClickListener {
                // Rows with any other status do nothing when tapped.
                if (status == "O") {
                    mEventCallBack?.onItemClick(rowSutra)
                }
                if (status == "T") {
                    mEventCallBack?.onDownloadClick(rowSutra)
                }
            }

            holder.viewBody.setOnLongClickListener {
                mEventCallBack?.onItemLongClick(rowSutra)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    /**
     * Each sutra becomes a child row inserted right after the last one. For example, a parent at 3
     * with two sutras gets children at 4 and 5, and the list grows by 2.
     */
    private fun expandParentRow(pos: Int) {
        var position = pos
        val dataClass = list[position]
        val subList = dataClass.subList
        val isAdd = true
        dataClass.isExpanded = isAdd

        val editor = App.getPrefs.edit()
        editor.putBoolean(dataClass.key + "--isOpen", isAdd)
        editor.apply()

        if (dataClass.type == VIEW_TYPE_PARENT) {
            // Insert one child row per sutra right after the parent
            for (rowSutra in subList) {
                val childRow = ParentKdbData()
                childRow.type = VIEW_TYPE_CHILD
                childRow.subList = arrayListOf(rowSutra)
                // The pre-increment places the first child at pos + 1 and keeps later children in
                // subList order.
                list.add(++position, childRow)
            }
            notifyDataSetChanged()
        }
    }

    /**
     * This relies on the children sitting directly after the parent, with one child per subList
     * entry. For example, a parent at 3 with two sutras has index 4 removed twice, which drops
     * what were rows 4 and 5.
     */
    private fun collapseParentRow(position: Int) {
        val dataClass = list[position]
        val subList = dataClass.subList
        val isAdd = false
        list[position].isExpanded = isAdd

        val editor = App.getPrefs.edit()
        editor.putBoolean(dataClass.key + "--isOpen", isAdd)
        editor.apply()

        if (list[position].type == VIEW_TYPE_PARENT) {
            // Remove the child rows that follow the parent
            for (rowSutra in subList) {
                list.removeAt(position + 1)
            }
            notifyDataSetChanged()
        }
    }

    private fun onCreateGroupView(parent: ViewGroup): RecyclerView.ViewHolder {
        // mLayoutInflater is set in init, so it is never null here.
        val view = mLayoutInflater!!.inflate(R.layout.item_list_kdb_parent, parent, false)
        return GroupViewHolder(view)
    }

    private fun onCreateChildView(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = mLayoutInflater!!.inflate(R.layout.item_list_kdb_child, parent, false)
        return ChildViewHolder(view)
    }

    override fun getItemCount(): Int {
        return getListCount()
    }


    private fun getListCount(): Int {
        return list.size
    }

    override fun getItemViewType(position: Int): Int {
        return list[position].type
    }

    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    /**
     * onItemClick is called for "O" rows and onDownloadClick for "T" rows. needDownload is called
     * from bind for rows with other statuses, and onItemLongClick for any child row.
     */
    interface OnEventCallBack {
        fun onItemClick(rowSutra: RowSutra)
        fun onItemLongClick(rowSutra: RowSutra)
        fun onDownloadClick(rowSutra: RowSutra)
        fun needDownload(rowSutra: RowSutra)
        fun onLoadingShow(view: View)
    }

    class ChildViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var tvTitle: TextView
        var ivOk: ImageView
        var ivNotice: ImageView
        var ivDownload: ImageView
        var progressBar: ProgressBar
        val viewBody: View
        var point: Int = 0

        init {
            progressBar = itemLayoutView.findViewById(R.id.progressBar)
            ivDownload = itemLayoutView.findViewById(R.id.iv_download)
            ivOk = itemLayoutView.findViewById(R.id.iv_ok)
            ivNotice = itemLayoutView.findViewById(R.id.iv_notice)
            tvTitle = itemLayoutView.findViewById(R.id.info_text)
            viewBody = itemLayoutView.findViewById(R.id.view_body)
        }
    }

    class GroupViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        val tvMessage: TextView
        val ivArrow: ImageView
        val viewBody: View
        var point: Int = 0

        init {
            tvMessage = itemLayoutView.findViewById(R.id.info_message)
            ivArrow = itemLayoutView.findViewById(R.id.iv_arrow)
            viewBody = itemLayoutView.findViewById(R.id.view_body)

        }
    }

    class LoadingViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var listProgress: View

        init {
            listProgress = itemLayoutView.findViewById(R.id.list_progress)
        }
    }

    companion object {
        /**
         * One main-thread handler is shared by all instances; it turns parent-row taps back on
         * after the 300 ms pause.
         */
        private val handler = Handler(Looper.getMainLooper())
    }
}
