/*
 * Feeds a slider with a fixed set of slides, each a drawable paired with a string resource.
 * onCreateViewHolder inflates one item layout per holder. onBindViewHolder hands the holder the
 * two resource ids stored at the same position. The inner holder turns those ids into its image
 * and title, reaching the adapter's context for the string.
 */
package org.quararo.ui.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.quararo.R

private class ImageSliderAdapter(val context: Context) :
    RecyclerView.Adapter<ImageSliderAdapter.ImageSliderViewHolder>() {
    /**
     * Parallel to title: entry n of each array belongs to the same slide, and this array's size
     * sets the item count.
     */
    private val image =
        intArrayOf(
            R.drawable.frame_01_picture,
            R.drawable.frame_02_picture,
            R.drawable.frame_03_picture,
            R.drawable.frame_04_picture
        )
    private val title =
        intArrayOf(
            R.string.kangyur,
            R.string.tengyur,
            R.string.bodma,
            R.string.bonpo
        )

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImageSliderViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_image_pager, parent, false)

        return ImageSliderViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ImageSliderViewHolder,
        position: Int
    ) {
        holder.setImage(image[position])
        holder.setText(title[position])
    }


    override fun getItemCount(): Int {
        // Title is read at the same positions, so it must hold at least as many entries as image.
        return image.size
    }

    inner class ImageSliderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView
        private val tvTitle: TextView

        init {
            imageView = itemView.findViewById(R.id.iv_image)
            tvTitle = itemView.findViewById(R.id.info_title)
        }

        fun setImage(resid: Int) {
            imageView.setImageResource(resid)
        }

        fun setText(title: Int) {
            tvTitle.text = context.getString(title)
        }
    }
}
