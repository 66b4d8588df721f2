/*
 * Lists sutra records with a title, a download status and a data date, always followed by one
 * extra loading row. getItemCount adds one to the list size, and getItemViewType marks every
 * position at or past the list size as loading, so that last row binds through showLoadingView,
 * which hands the progress view to the screen's callback. Content holders read the adapter's list
 * and callback when clicked, so a later setList changes what clicks deliver. A tap opens only
 * downloaded items, and a long press reports any item with its position.
 */
package org.quararo.ui.bookcase

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.Date
import org.quararo.App
import org.quararo.R
import org.quararo.db.row.RowSutra
import org.quararo.tools.TimeTools

/**
 * RecyclerView 的 Adapter
 */
class BookAdapter(mContext: Context, list: List<RowSutra>?, callBack: OnEventCallBack) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    /**
     * Each adapter keeps its own list and callback, so both go with the screen that made it. The
     * view holders are inner classes and read them from here.
     */
    private var list: List<RowSutra>? = null
    private var mEventCallBack: OnEventCallBack? = null

    init {
        // Inside init the constructor parameter shadows the property, so this stores the list that
        // was passed in.
        setList(list)
        setOnEventCallBack(callBack)
    }

    /**
     * Nothing is redrawn here; the view only shows the new list once a notify call or a rebind
     * happens.
     */
    fun setList(list: List<RowSutra>?) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            onCreateContentView(parent)
        } else {
            onCreateLoadingView(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val list = this.list
        // This matches getItemViewType: with a null or empty list the count is 1 and position 0 is
        // the loading row, and with 5 items position 5 is.
        if (list == null || list.isEmpty() || list.size <= position) {
            showLoadingView(holder as LoadingViewHolder)
        } else if (holder is ContentViewHolder) {
            val sutra = list[position]
            val title = App.instance().findName(sutra.en, sutra.bo, sutra.tw, sutra.cn, sutra.t)
            val sutraId = sutra.sutraId
            val ver = sutra.ver
            holder.point = position
            // The title line reads "id: name-kdb", with the name taken from findName over the
            // record's five name fields.
            holder.tvTitle.text = "$sutraId: $title-${sutra.kdb}"
            // Status codes add a second line: O for download complete, W for downloading, N for
            // waiting for the server to build the file, E for an error that asks for a delete by
            // long press and a fresh download; any other code adds nothing.
            when (sutra.status) {
                "O" -> {
                    holder.tvTitle.append("\nstatus:下載完成")
                }
                "W" -> {
                    holder.tvTitle.append("\nstatus:下載中...")
                }
                "N" -> {
                    holder.tvTitle.append("\nstatus:等待Server檔案產生中")
                }
                "E" -> {
                    holder.tvTitle.append("\nstatus:錯誤，請長案刪除後重新下載")
                }
            }
            //Message
            holder.tvMessage.text = "Data version: ${TimeTools.sdfyyyy_MM_dd_E_HH_mm.format(Date(ver))}"
        }
    }

    private fun showLoadingView(viewHolder: LoadingViewHolder) {
        // The elvis branch hides the progress view only when no callback is set; when one is set,
        // the callback decides what the view shows.
        mEventCallBack?.onLoadingShow(viewHolder.listProgress)
            ?: run { viewHolder.listProgress.visibility = View.GONE }
    }

    private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemLayoutView: View = mLayoutInflater.inflate(R.layout.item_text_only, parent, false)
        return ContentViewHolder(itemLayoutView)
    }

    private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemLayoutView: View = mLayoutInflater.inflate(R.layout.item_loading, parent, false)
        return LoadingViewHolder(itemLayoutView)
    }

    override fun getItemCount(): Int {
        // The extra 1 is the trailing loading row, which is present even when the list is null.
        return 1 + getListCount()
    }

    private fun getListCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position >= getListCount()) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    inner class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var point: Int = 0
        var tvTitle: TextView = itemLayoutView.findViewById(R.id.info_text)
        var tvMessage: TextView = itemLayoutView.findViewById(R.id.info_message)

        /**
         * The listeners are attached once per holder and read point when clicked, so they follow
         * the holder as it is bound to other positions.
         */
        init {
            itemLayoutView.setOnClickListener {
                // The size check skips clicks on a position past the end of a list that was
                // replaced after binding; only items with status O are opened.
                if (list!!.size > point && list!![point].status == "O" && mEventCallBack != null) {
                    mEventCallBack!!.onItemClick(list!![point])
                }
            }
            itemLayoutView.setOnLongClickListener {
                if (list!!.size > point && mEventCallBack != null) {
                    mEventCallBack!!.onItemLongClick(point, list!![point])
                }
                true //這個不讓其他地方再觸發OnClickListener
            }
        }

    }

    class LoadingViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var listProgress: View = itemLayoutView.findViewById(R.id.list_progress)
    }

    /**
     * onLoadingShow receives the progress view each time the loading row is bound.
     */
    interface OnEventCallBack {
        fun onItemClick(sutra: RowSutra)
        fun onItemLongClick(point: Int, sutra: RowSutra)
        fun onLoadingShow(view: View)
    }

    /**
     * 點選行為的Callback
     */
    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }
}
