package org.quararo.tools

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.TextViewCompat
import kotlin.math.floor

class RadioLabel : AppCompatRadioButton {
    /**
     * Each constructor applies auto-sizing, so inflated and code-created views behave the same.
     */
    constructor(context: Context?) : super(context) {
        updateAutoSizeConfiguration()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        updateAutoSizeConfiguration()
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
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
            // The +0.5 rounds to the nearest pixel. At scaledDensity 2.0, 12sp gives 24.5, which
            // becomes 24px.
            return (spValue * context.resources.displayMetrics.scaledDensity + 0.5).toInt()
        }
    }


    /**
     * Enables uniform auto-sizing, keeping the configured minimum text size and granularity
     * (or defaults of 12sp and 1sp) and using the current text size as the maximum.
     */
    private fun updateAutoSizeConfiguration() {
        try {
            // getAutoSizeMinTextSize returns -1 when auto-size is off, so the 12sp default
            // applies.
            val minTextSize = TextViewCompat.getAutoSizeMinTextSize(this)
                .takeIf { it >= 0 } ?: spToPx(12, context) // default min text size = 12sp
            // The current text size is the upper bound, so text can only shrink.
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
            Log.w("RadioLabel", e.message!!)
        }
    }
}
