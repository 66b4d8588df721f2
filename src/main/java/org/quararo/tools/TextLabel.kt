package org.quararo.tools

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import kotlin.math.floor

class TextLabel: AppCompatTextView {
    /**
     * Each constructor applies auto-sizing, so inflated and code-created labels behave alike.
     */
    constructor(context: Context) : super(context) {
        updateAutoSizeConfiguration()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateAutoSizeConfiguration()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        updateAutoSizeConfiguration()
    }

    companion object{
        /**
         * Short hand for converting sp to px
         * @param spValue to be converted to px
         * @param context for display information
         * @return px value of [spValue]
         */
        fun spToPx(spValue: Int, context: Context): Int {
            // Adding 0.5 rounds to the nearest pixel. At scaledDensity 3.0, 1sp gives 3.5, which
            // becomes 3px.
            return (spValue * context.resources.displayMetrics.scaledDensity + 0.5).toInt()
        }
    }

    /**
     * Enables uniform auto-sizing, keeping the configured minimum text size and granularity
     * (or defaults of 12sp and 1sp) and using the current text size as the maximum.
     */
    private fun updateAutoSizeConfiguration() {
        try {
            // A negative value means auto-size is not configured, so the default is used.
            val minTextSize = TextViewCompat.getAutoSizeMinTextSize(this)
                .takeIf { it >= 0 } ?: spToPx(12, context) // default min text size = 12sp
            // The floored current size is the maximum, so auto-sizing never enlarges the text.
            val maxTextSize = this.textSize.let { floor(it).toInt() }
            val granularity = TextViewCompat.getAutoSizeStepGranularity(this)
                .takeIf { it >= 0 } ?: spToPx(1, context) // default granularity = 1sp

            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this,
                minTextSize,
                maxTextSize,
                granularity,
                TypedValue.COMPLEX_UNIT_PX
            )
        } catch (e: IllegalArgumentException) {
            // invalid auto-size configuration
            Log.w("TextLabel", e.message!!)
        }
    }
}
