/*
 * A ViewPager transformer that shrinks pages as they leave the center, down to 85% scale, and
 * shifts them toward the center by 30px per page of offset.
 */
package org.quararo.tools

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

class ScrollOffsetTransformer : ViewPager.PageTransformer {

    companion object {
        private const val MIN_SCALE = 0.85f
    }

    override fun transformPage(page: View, position: Float) {
        // Example: position 0.1 gives scale 0.9 and translationX -3; position -0.5 gives scale
        // 0.85 (the floor) and translationX +15.
        val scaleFactor = MIN_SCALE.coerceAtLeast(1 - abs(position))
        val offset = 30 * abs(position)

        if (position > 0) {
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
            page.translationX = -offset
        } else {
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
            page.translationX = offset
        }

    }
}
