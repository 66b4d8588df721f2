package org.quararo.tools

import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup

/**
 * Places and sizes a dialog's window. The window background is left to the callers.
 */
class DialogTool {
    /**
     * Puts the window at the bottom of the screen and lets it slide in from there. A dialog
     * without a window, or no dialog, is left alone.
     */
    fun startFromBottom(dialog: Dialog?) {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(android.R.style.Animation_InputMethod)
        }
    }

    /**
     * Stretches the window to the full width of the screen; the height follows the content.
     */
    fun setFullWidth(dialog: Dialog) {
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Stretches the window over the whole screen.
     */
    fun setFullScreen(dialog: Dialog) {
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
