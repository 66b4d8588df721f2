package org.quararo.ui.reader

import android.animation.Animator
import android.view.View

/**
 * Ends a fade-out: the view is hidden and its alpha put back to 1, so it is not left invisible if
 * it is later shown without the fade.
 */
class HideTransparentListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        view.alpha = 1f
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
