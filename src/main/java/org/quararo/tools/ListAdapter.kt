/*
 * Abstract RecyclerView adapter that reads rows from the subclass's getDataArray and asks the
 * subclass for row types, holders and binding. Once any bottom callback is registered, it appends
 * one loading row after the data. Type lookup, holder creation and binding all use the same
 * position test. Callbacks live in the companion object and are shared across instances.
 */
package org.quararo.tools

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.quararo.R

abstract class ListAdapter(
    context: Context?,
    callBack: OnEmptyCallBack? = null,
    bottomBack: OnBottomCallBack? = null
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared by every ListAdapter instance: a callback set by one adapter stays in force for later
     * ones, and onBottomCall is never reset to false once set.
     */
    companion object{

        private var mEventCallBack: OnEmptyCallBack ?= null
        private var onBottomCall=false
        private var mBottomCallBack: OnBottomCallBack?=null
    }

    /**
     * The loading ordinal is 0, so a subclass item type of 0 is routed to onCreateLoadingView, and
     * -1 goes to the hidden placeholder.
     */
    enum class ITEM_TYPE {
        ITEM_TYPE_LOADING
    }
    protected var mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

    class LoadingViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        var list_progress: View = itemLayoutView.findViewById(R.id.list_progress)
    }


    class EmptyViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        init {
            // Hides the placeholder so positions resolving to type -1 display nothing.
            itemLayoutView.visibility=View.GONE
        }

        }

    interface OnEmptyCallBack{
        fun isEmptyList(isEmpty: Boolean)
    }

    interface OnBottomCallBack{
        fun onLoadingShow(view: View)
    }


    init {
        if (callBack != null) {
            setOnEventCallBack(callBack)
        }
        if (bottomBack!=null){
            setOnBottomCallBack(bottomBack)
        }

        // Fires once, at construction, with whether the data is empty; because it is shared, it
        // may be a callback another adapter registered.
        if (mEventCallBack!=null)
        mEventCallBack!!.isEmptyList(getRealSize()==0)
    }





    abstract fun getDataArray(): List<*>?

    override fun getItemCount(): Int {
        return if (getRealSize() > 0) {
            // Example: 5 items with a bottom callback give 6; an empty list gives 0, so no loading
            // row shows without data.
            getRealSize() + if (onBottomCall) 1 else 0
        } else 0
    }

    abstract fun getItemType(position: Int): Int

    override fun getItemViewType(position: Int): Int {
        // Example: with 3 items, position 3 is the loading row; with 1 item, position 1 fails
        // position > 1 and gets -1.
        return if (getRealSize() > position) getItemType(position) else if (position > 1 && getRealSize() == position) {
            ITEM_TYPE.ITEM_TYPE_LOADING.ordinal
        } else {
            -1
        }
    }

    abstract fun onCreateLoadingView(parent: ViewGroup): RecyclerView.ViewHolder
    abstract fun onCreateItemView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        if (viewType != -1) {
            viewHolder = if (viewType == ITEM_TYPE.ITEM_TYPE_LOADING.ordinal) {
                onCreateLoadingView(parent)
            } else {
                onCreateItemView(parent, viewType)
            }
        } else {
            // Type -1 gets the item_text_only layout, wrapped in EmptyViewHolder.
            val itemLayoutView = mLayoutInflater.inflate(R.layout.item_text_only, parent, false)
            viewHolder = EmptyViewHolder(itemLayoutView)
        }
        return viewHolder
    }

    private fun showLoadingView(viewHolder: LoadingViewHolder) {
        if (mBottomCallBack!=null){
            mBottomCallBack?.onLoadingShow(viewHolder.list_progress)
        }else{
            viewHolder.list_progress.visibility= View.GONE
        }
    }

    abstract fun setViewHolder(holder: RecyclerView.ViewHolder, position:  Int)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getRealSize() > position) {
            setViewHolder(holder, position)
        } else if (position > 1 && getRealSize() == position) {
            // This cast needs onCreateLoadingView to return a LoadingViewHolder and throws
            // otherwise; type -1 positions bind nothing.
            showLoadingView(holder as LoadingViewHolder)
        }
    }

    /**
     * Null data counts as zero rows.
     */
    private fun getRealSize(): Int =
        if (getDataArray() != null) getDataArray()!!.size else 0



    private fun setOnEventCallBack(callBack: OnEmptyCallBack?) {
        mEventCallBack = callBack
    }
    private fun setOnBottomCallBack(callBack: OnBottomCallBack?) {
        // Enables the trailing loading row for this and every other adapter.
        onBottomCall=true
        mBottomCallBack = callBack
    }
}
