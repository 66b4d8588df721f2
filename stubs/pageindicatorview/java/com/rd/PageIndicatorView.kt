// Stand-in for com.romandanylyk:pageindicatorview, which the registry does not serve (1.0.2 and
// 1.0.3 were asked for). It is a plain View that draws nothing and measures to a small strip of
// its own, as the library's row of dots does; no code calls any of its members.
package com.rd

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PageIndicatorView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val dots = (8 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(dots * 4, widthMeasureSpec), resolveSize(dots, heightMeasureSpec))
    }
}
