/*
 * Shows bibliography search results in a RecyclerView whose rows are swipe layouts with download
 * and show buttons. On bind, each row stores its sutra in the title's tag and its position in the
 * holder. The buttons read these back and pass them to the OnEventCallBack given at construction.
 * A swipe listener on every row shares openMenu, so opening one row's menu closes the one open
 * before. setList only swaps the reference and does not notify the RecyclerView, so the view
 * changes only after a notify call.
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
import org.quararo.bean.BibliographySearch

/**
 * Each adapter keeps its own list, callback and open row, so they go with the screen that made it.
 */
class SearchBibliographyAdapter(
    val mContext: Context,
    list: List<BibliographySearch>?,
    callBack: OnEventCallBack
) : RecyclerSwipeAdapter<SearchBibliographyAdapter.ContentViewHolder>() {
    private var VIEW_TYPE_ITEM = 0
    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    private val VIEW_TYPE_LOADING = 1
    /**
     * Rows of this adapter use this to keep one menu open.
     */
    var openMenu: SwipeLayout? = null
    private var list: List<BibliographySearch>? = null
    private var mEventCallBack: OnEventCallBack? = null

    init {
        setList(list)
        setOnEventCallBack(callBack)
    }

    fun setList(list: List<BibliographySearch>?) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_search, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // Binding is skipped when the list is null or empty or the position is out of range, so a
        // recycled row keeps its previous text.
        if (!list.isNullOrEmpty() && list!!.size > position) {
            list?.get(position)?.let { mContact ->
                holder.point = position
                // Builds three lines: the sutra, then the cname label and value, then the tname
                // label and value.
                holder.tvTitle.text =
                    "${mContact.sutra}" +
                        "\n${App.instance().getString(R.string.cname)}: ${mContact.cname}" +
                        "\n${App.instance().getString(R.string.tname)}: ${mContact.tname}"

                // The buttons read this tag back as the sutraId for the callback.
                holder.tvTitle.tag = mContact.sutra
                // For example, an item with 3 values gives results_count formatted with "3".
                holder.tvMessage.text = mContext.getString(R.string.results_count, mContact.values.size.toString())
                // Lets the adapter's item manager track this row's swipe state, with the layout
                // found through getSwipeLayoutResourceId.
                mItemManger.bindView(holder.itemView, position)
            }
        }
    }

    /**
     * onCreateViewHolder ignores viewType and inflates item_search for either type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= listCount) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    /**
     * A null list counts as 0 rows.
     */
    private val listCount: Int
        get() = list?.size ?: 0

    override fun getItemCount(): Int {
        return listCount
    }

    inner class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var ivPush: ImageView = itemLayoutView.findViewById(R.id.iv_push)
        var tvTitle: TextView = itemLayoutView.findViewById(R.id.info_text)
        var tvMessage: TextView = itemLayoutView.findViewById(R.id.info_message)
        var swipeLayout: SwipeLayout = itemLayoutView.findViewById(R.id.swipe_root)
        var btnDownload: ImageView = itemLayoutView.findViewById(R.id.btn_download)
        var btnShow: ImageView = itemLayoutView.findViewById(R.id.btn_show)
        /**
         * Set on each bind and passed to the callbacks as the position.
         */
        var point = 0

        init {
            // Left swipe is off, and a tap on an open row closes it.
            swipeLayout.isLeftSwipeEnabled = false
            swipeLayout.isClickToClose = true

            // Only one row's menu stays open at a time
            swipeLayout.addSwipeListener(object : SimpleSwipeListener() {
                // Closes the previously open row with animation before this one starts opening.
                override fun onStartOpen(layout: SwipeLayout?) {
                    openMenu?.close(true)
                    super.onStartOpen(layout)
                }

                override fun onOpen(layout: SwipeLayout) {
                    super.onOpen(layout)
                    // Recorded only once fully open.
                    openMenu = layout
                }

                override fun onStartClose(layout: SwipeLayout?) {
                    // Cleared as soon as closing starts, so a closing row is not closed again by
                    // the next open.
                    openMenu = null
                    super.onStartClose(layout)
                }

                override fun onClose(layout: SwipeLayout?) {
                    super.onClose(layout)
                }
            })

            // A tap on the icon or the title opens the menu with animation.
            ivPush.setOnClickListener {
                swipeLayout.open(true)
            }
            tvTitle.setOnClickListener {
                swipeLayout.open(true)
            }

            btnDownload.setOnClickListener {
                // Opens the menu without animation, then reports the tagged sutra and the bound
                // position.
                swipeLayout.open(false)
                mEventCallBack?.downloadSutra(tvTitle.tag.toString(), point)
            }

            btnShow.setOnClickListener {
                swipeLayout.open(false)
                mEventCallBack?.viewSutra(tvTitle.tag.toString(), point)
            }
        }
    }

    // Add event call back
    interface OnEventCallBack {
        fun downloadSutra(sutraId: String, position: Int)
        fun viewSutra(sutraId: String, position: Int)
    }

    /**
     * Called once, from init.
     */
    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    /**
     * Every row uses the same swipe layout id.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_root
    }
}
