/*
 * Shows search result buckets as swipeable RecyclerView rows, each titled by its key and names and
 * labelled with its result count. setList supplies the data. onBindViewHolder fills a row and
 * stores the bucket key in the title's tag and the position in the holder. The holder's download
 * and view buttons then pass that key and position to the OnEventCallBack. Every row's swipe
 * listener shares the adapter field openMenu, so opening one row first closes the row recorded as
 * open.
 */
package org.quararo.ui.download.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import org.quararo.App
import org.quararo.R
import org.quararo.bean.Bucket

class SearchSutraAdapter(
    val mContext: Context,
    list: List<Bucket>?,
    callBack: OnEventCallBack
) : RecyclerSwipeAdapter<SearchSutraAdapter.ContentViewHolder>() {
    private var VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Each adapter keeps its own callback, list and open row, so they go with the screen that made
     * it. The inner ContentViewHolder reads them from here.
     */
    private var mEventCallBack: OnEventCallBack? = null
    private var list: List<Bucket>? = null
    /**
     * Holds the row that is swiped open; it is set when a row finishes opening and cleared when
     * one starts closing, and is null when no row is open.
     */
    var openMenu: SwipeLayout? = null

    init {
        setList(list)
        setOnEventCallBack(callBack)
    }

    /**
     * A null list shows zero rows.
     */
    fun setList(list: List<Bucket>?) {
        // No change notification is sent here, so rows redraw only when the RecyclerView is told
        // to refresh.
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        // Every view type gets the same item_search row.
        val v = mLayoutInflater.inflate(R.layout.item_search, parent, false)
        return ContentViewHolder(v)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        val list = list
        // A position past the end of the list binds nothing, and the row keeps whatever it showed
        // last.
        if (!list.isNullOrEmpty()) {
            if (list.size > position) {
                val bucket = list[position]
                // A null pnames gives an empty prefix, which selects the title form without the
                // colon.
                val pnames =
                    bucket.pnames?.let {
                        App.instance()
                            .findName(it.en, it.bo, it.tw, it.cn, "")
                    } ?: ""
                val names =
                    App.instance()
                        .findName(bucket.names.en, bucket.names.bo, bucket.names.tw, bucket.names.cn, "")
                holder.point = position
                // For example, pnames "A", key "k" and names "B" give "A:k\nB", while an empty
                // pnames gives "k\nB".
                holder.tvTitle.text =
                    if (pnames.isNotEmpty()) {
                        pnames + ":" + bucket.key + "\n" + names
                    } else bucket.key + "\n" + names
                // The tag carries the bucket key to the button listeners, which read it back with
                // toString.
                holder.tvTitle.tag = bucket.key
                holder.tvMessage.text =
                    mContext.getString(R.string.results_count, bucket.doc_count.toString())
                // Registers this row and position with the RecyclerSwipeAdapter's item manager,
                // which keeps the library's swipe bookkeeping in step with the bound position.
                mItemManger.bindView(holder.itemView, position)
            }
        }
    }

    override fun getItemCount(): Int {
        return getListCount()
    }

    private fun getListCount(): Int {
        // A null list counts as zero rows.
        return list?.size ?: 0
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
        fun downloadSutra(sutraId: String, position: Int)
        fun viewSutra(sutraId: String, position: Int)
    }

    /**
     * The holder's listeners go through its own adapter's callback.
     */
    inner class ContentViewHolder(itemLayoutView: View) :
        RecyclerView.ViewHolder(itemLayoutView) {
        var tvTitle: TextView = itemLayoutView.findViewById(R.id.info_text)
        var tvMessage: TextView = itemLayoutView.findViewById(R.id.info_message)
        var point = 0
        var ivPush: ImageView = itemLayoutView.findViewById(R.id.iv_push)
        var swipeLayout: SwipeLayout = itemLayoutView.findViewById(R.id.swipe_root)
        var btnDownload: ImageView = itemLayoutView.findViewById(R.id.btn_download)
        var btnShow: ImageView = itemLayoutView.findViewById(R.id.btn_show)

        init {
            // Only the right-hand swipe is allowed, and tapping an open row closes it.
            swipeLayout.isLeftSwipeEnabled = false
            swipeLayout.setClickToClose(true)
            swipeLayout.addSwipeListener(object : SimpleSwipeListener() {
                override fun onStartOpen(layout: SwipeLayout?) {
                    // Closes the row recorded as open before this one opens, so at most one row
                    // stays open.
                    openMenu?.close(true)
                    super.onStartOpen(layout)
                }

                override fun onOpen(layout: SwipeLayout) {
                    super.onOpen(layout)
                    openMenu = layout
                }

                override fun onStartClose(layout: SwipeLayout?) {
                    // The reference is dropped when closing starts, not when it ends.
                    openMenu = null
                    super.onStartClose(layout)
                }

                override fun onClose(layout: SwipeLayout?) {
                    super.onClose(layout)
                }
            })
            // Tapping the icon or the title reveals the buttons with animation.
            ivPush.setOnClickListener { swipeLayout.open(true) }
            tvTitle.setOnClickListener { swipeLayout.open(true) }
            btnDownload.setOnClickListener {
                // Opens without animation, then reports the key stored in the tag and the position
                // from the last bind.
                swipeLayout.open(false)
                mEventCallBack?.downloadSutra(tvTitle.tag.toString(), point)
            }
            btnShow.setOnClickListener {
                swipeLayout.open(false)
                mEventCallBack?.viewSutra(tvTitle.tag.toString(), point)
            }
        }
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        // Tells the swipe library which view in each row is the SwipeLayout.
        return R.id.swipe_root
    }
}
