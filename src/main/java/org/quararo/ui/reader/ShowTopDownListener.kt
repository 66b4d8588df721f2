package org.quararo.ui.reader

import android.animation.Animator
import android.view.View

/**
 * Starts a slide down from above: the view is made visible when the slide begins.
 */
class ShowTopDownListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        view.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
