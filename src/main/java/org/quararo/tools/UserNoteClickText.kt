/*
 * A clickable text span for one user note: it draws the reader text color over a highlighter
 * background picked from the note's color, with no underline. A click hands the note and the
 * noteList array to the OnSpanClick callback.
 */
package org.quararo.tools

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import org.quararo.R
import org.quararo.db.row.RowUserNote

class UserNoteClickText(private val context: Context,
                        private val tv: TextView,
                        private val userNote: RowUserNote,
                        private val noteList: Array<String>,
                        private val callBack: OnSpanClick
)
    : ClickableSpan()
{
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ContextCompat.getColor(context, R.color.reader_text)
        // Note colors 0 to 3 map to red, yellow, green and blue pens; any other value falls back
        // to red.
        val bgColor = when(userNote.color){
            0->R.color.red_pen
            1->R.color.yellow_pen
            2->R.color.green_pen
            3->R.color.blue_pen
            else->R.color.red_pen
        }
        ds.bgColor=ContextCompat.getColor(context, bgColor)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {

        // Clears the TextView's queued click or long-press handling so only the span's callback
        // reacts to this tap.
        tv.cancelPendingInputEvents()
        callBack.onSpanClick(userNote, noteList)
    }


}
