/*
 * Feeds a RecyclerView with one row per RowSutra plus one trailing row of the loading type.
 * getItemViewType treats every position at or past the list size as loading, and getItemCount adds
 * one. For example, a list of 3 gives 4 rows: positions 0–2 are content and position 3 is loading.
 * Content rows show the title, name, last-read date and page from App.getPrefs. Clicks go to the
 * OnEventCallBack passed at construction. ContentViewHolder is inner, so its listeners read the
 * adapter's current list and callback.
 */
package org.quararo.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.quararo.App
import org.quararo.R
import org.quararo.db.row.RowSutra
import org.quararo.tools.TimeTools
import java.util.Date

open class RecordAdapter(
	val mContext: Context,
	list: List<RowSutra>?,
	callBack: OnEventCallBack,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * Each adapter keeps its own list and callback, so both go with the screen that made it. The
	 * inner ContentViewHolder reads them from here.
	 */
	private var list: List<RowSutra>? = null
	private var mEventCallBack: OnEventCallBack? = null

	fun setList(list: List<RowSutra>?){
		this.list = list
	}

	private var mLayoutInflater: LayoutInflater = LayoutInflater.from(mContext)

	private var VIEW_TYPE_ITEM = 0
	private val VIEW_TYPE_LOADING = 1

	init {
		setList(list)
		setOnEventCallBack(callBack)
	}

	/**
	 * The item type inflates item_home_record. Any other type inflates item_loading.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return if (viewType == VIEW_TYPE_ITEM)
			onCreateContentView(parent)
		else
			onCreateLoadingView(parent)

	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// A null or empty list, or a position past the end, gets the loading treatment. The cast
		// depends on getItemViewType having returned the loading type for such positions.
		if (list == null || list!!.isEmpty() || list!!.size <= position) {
			showLoadingView(holder as LoadingViewHolder)
		}
		else if (holder is ContentViewHolder){
			// The date comes from the "<sutraId>-last" milliseconds. The page is read from
			// "<sutraId>-pbName" and defaults to an empty string.
			list!![position].let {
				val name = App.instance().findName(it.en, it.bo, it.tw, it.cn, it.t)
				val sutraId = it.sutraId
				val last = App.getPrefs.getLong("$sutraId-last", 0L)
				val page = App.getPrefs.getString("$sutraId-pbName", "")

				// The position is stored because the click listeners are set only once, in init,
				// while holders are rebound to different items.
				holder.point = position
				holder.tvTitle.text = App.instance().findKDBName(it.kdb)
				holder.tvMessage.text =
					"$sutraId:$name ${TimeTools.sdfdd_MM_yyyy.format(Date(last))}"
				holder.tvMessage2.text =
					"${mContext.getString(R.string.info_page_no)} $page"
			}
		}
	}

	private fun showLoadingView(viewHolder: LoadingViewHolder) {
		// Without a callback, the progress view is simply hidden.
		if (mEventCallBack != null) {
			mEventCallBack!!.onLoadingShow(viewHolder.listProgress)
		}
		else viewHolder.listProgress.visibility = View.GONE
	}

	private fun onCreateContentView(parent: ViewGroup): RecyclerView.ViewHolder {
		return ContentViewHolder(
			mLayoutInflater.inflate(R.layout.item_home_record, parent, false)
		)
	}

	private fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder {
		return LoadingViewHolder(mLayoutInflater.inflate(R.layout.item_loading, parent, false))
	}

	override fun getItemCount(): Int {
		// The extra row is the loading row, so an empty or null list still yields one row.
		return getListCount() + 1
	}

	private fun getListCount(): Int {
		return if (list == null) 0 else list!!.size
	}

	override fun getItemViewType(position: Int): Int {
		return if (position >= getListCount()) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
	}

	private fun setOnEventCallBack(callBack: OnEventCallBack){
		mEventCallBack = callBack
	}

	interface OnEventCallBack {
		fun onLoadingShow(view: View)
		fun onItemClick(sutra: RowSutra)
		fun onItemMoreClick(point: Int, sutra: RowSutra)
	}

	inner class ContentViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {

		var point: Int = 0
		var tvTitle: TextView = itemLayoutView.findViewById(R.id.info_text)
		var tvMessage: TextView = itemLayoutView.findViewById(R.id.info_message)
		var tvMessage2: TextView = itemLayoutView.findViewById(R.id.info_message2)
		var btnMore: ImageButton = itemLayoutView.findViewById(R.id.btn_more)

		init {
			btnMore.setOnClickListener {
				// point comes from the last bind, so it is checked against the current list size
				// before indexing.
				if (list!!.size > point) {
					mEventCallBack!!.onItemMoreClick(point, list!![point])
				}
			}
			itemLayoutView.setOnClickListener {
				if (list!!.size > point) {
					// Only items whose status is "O" open on click. Other items ignore the tap.
					if (list!![point].status == "O") {
						if (mEventCallBack != null) mEventCallBack!!.onItemClick(list!![point])
					}
				}
			}
		}
	}

	/**
	 * Not inner, because it only holds a view reference and never reads adapter state.
	 */
	class LoadingViewHolder internal constructor(itemLayoutView: View) :
		RecyclerView.ViewHolder(itemLayoutView) {
		var listProgress: View = itemLayoutView.findViewById(R.id.list_progress)
	}
}
