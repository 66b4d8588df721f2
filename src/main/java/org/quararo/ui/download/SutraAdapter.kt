/*
 * Shows a list of "title::id" strings as swipeable rows whose hidden buttons report the row's id
 * and position to a callback. The constructor stores the list and callback through setList and
 * setOnEventCallBack. onBindViewHolder splits each entry into the visible title and an id kept in
 * the title's tag, then registers the row with the swipe library's item manager. Each holder's
 * swipe listener keeps openMenu pointing at the row that is currently open, so opening another row
 * first closes it.
 */
package org.quararo.ui.download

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

import org.quararo.R

class SutraAdapter(mContext: Context, list: List<String>?, callBack: OnEventCallBack) : RecyclerSwipeAdapter<SutraAdapter.ContentViewHolder>() {

    /**
     * Each adapter keeps its own list, open row and callback, so they go with the screen that made
     * it. The inner ContentViewHolder reads them from here.
     */
    private var list: List<String>? = null
    /**
     * The row whose swipe menu has finished opening, or null once it starts closing; every holder
     * of this adapter reads and writes it.
     */
    var openMenu: SwipeLayout? = null
    private var mEventCallBack: OnEventCallBack? = null

    private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

    fun setList(list: List<String>?) {
        this.list = list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_sutra, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        // A null or empty list, or a position past the end, leaves the holder as it was; with a
        // null list getItemCount already reports 0.
        if (list != null && list!!.isNotEmpty() && list!!.size > position) {
            val s = list!![position]
            holder.point = position
            // Entries are "title::id"; the id is kept in the title's tag
            holder.tvTitle.text = s.substring(0, s.indexOf("::"))
            // Everything after the first "::" becomes the id, so "Name::42" gives the title "Name"
            // and the tag "42".
            holder.tvTitle.tag = s.substring(s.indexOf("::") + 2, s.length)
            // Lets the RecyclerSwipeAdapter item manager keep this position's open or closed state
            // when the view is recycled.
            mItemManger.bindView(holder.itemView, position)
        }
    }

    override fun getItemCount(): Int {
        return listCount
    }

    private val listCount: Int
        get() = list?.size ?: 0

    inner class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var tvTitle: TextView = itemLayoutView.findViewById(R.id.info_text)
        var ivPush: ImageView = itemLayoutView.findViewById(R.id.iv_push)
        var swipeLayout: SwipeLayout = itemLayoutView.findViewById(R.id.swipe_root)
        var btnDownload: ImageView = itemLayoutView.findViewById(R.id.btn_download)
        var btnShow: ImageView = itemLayoutView.findViewById(R.id.btn_show)
        var point = 0

        init {
            // Left swipe cannot open this row, and a tap on an open row closes it.
            swipeLayout.isLeftSwipeEnabled = false
            swipeLayout.isClickToClose = true
            swipeLayout.addSwipeListener(object : SimpleSwipeListener() {
                override fun onStartOpen(layout: SwipeLayout?) {
                    // Closes the previously open row before this one opens, so at most one menu is
                    // shown at a time.
                    if (openMenu != null) openMenu!!.close(true)
                    super.onStartOpen(layout)
                }

                override fun onOpen(layout: SwipeLayout) {
                    super.onOpen(layout)
                    openMenu = layout
                }

                override fun onStartClose(layout: SwipeLayout?) {
                    // Cleared as soon as closing starts, so a later onStartOpen does not try to
                    // close a row that is already closing.
                    openMenu = null
                    super.onStartClose(layout)
                }

                override fun onClose(layout: SwipeLayout?) {
                    super.onClose(layout)
                }
            })
            // Tapping the push icon or the title opens the menu with animation.
            ivPush.setOnClickListener { swipeLayout.open(true) }
            tvTitle.setOnClickListener { swipeLayout.open(true) }
            btnDownload.setOnClickListener {
                // open(false) snaps the row open without animation before the callback runs. The
                // id comes from the tag set in onBindViewHolder, and point is the bound position.
                swipeLayout.open(false)
                mEventCallBack?.downloadSutra(tvTitle.tag.toString(), point)

            }
            btnShow.setOnClickListener {
                swipeLayout.open(false)
                mEventCallBack?.viewSutra(tvTitle.tag.toString(), point)
            }
        }
    }

    private fun setOnEventCallBack(callBack: OnEventCallBack) {
        mEventCallBack = callBack
    }

    /**
     * Tells the library which view in each row is the SwipeLayout.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.swipe_root
    }

    interface OnEventCallBack {
        fun viewSutra(sutraId: String, position: Int)
        fun downloadSutra(sutraId: String, position: Int)
    }

    /**
     * Runs after the property initializers above, so the constructor's list and callback replace
     * the null defaults.
     */
    init {
        setList(list)
        setOnEventCallBack(callBack)
    }
}
