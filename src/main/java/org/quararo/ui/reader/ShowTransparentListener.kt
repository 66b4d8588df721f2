package org.quararo.ui.reader

import android.animation.Animator
import android.view.View

/**
 * Starts a fade-in: the view is made visible at alpha 0, so it does not flash at its old opacity.
 */
class ShowTransparentListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
        view.alpha = 0f
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
