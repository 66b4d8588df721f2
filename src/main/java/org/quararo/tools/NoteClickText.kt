/*
 * A clickable span drawn in the brown_light color without underline. When tapped, it passes its
 * stored text as a one-element array, with a null note, to the callback.
 */
package org.quararo.tools

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.quararo.R

class NoteClickText(
    private val context: Context,
    private val text: String,
    private val tv: TextView,
    private val callBack: OnSpanClick
) : ClickableSpan() {


    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context, R.color.brown_light)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

        // This keeps a click already queued on the TextView itself from also firing after the
        // span's click.
        tv.cancelPendingInputEvents()

        callBack.onSpanClick(null, arrayOf(text))

    }

}
