package org.quararo.ui.reader

import android.animation.Animator
import android.view.View

/**
 * Ends a slide up out of sight: the view is removed from the layout once it has slid away.
 */
class HideDownTopListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
