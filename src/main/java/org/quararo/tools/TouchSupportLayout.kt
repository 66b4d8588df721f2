/*
 * A FrameLayout that hands every touch reaching its own onTouchEvent to its first child, treated
 * as a ViewPager, so swipes over the frame still page that child.
 */
package org.quararo.tools

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

class TouchSupportLayout : FrameLayout {

    constructor(context: Context) : super(context){}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The first child must be a ViewPager; any other child, or no child at all, makes this
        // cast throw.
        return (getChildAt(0) as ViewPager).onTouchEvent(event)
    }
}
