/*
 * Starts a centered rotation on a view and reuses a RotateAnimation cached under the view's id
 * tag, in which case the given angles are ignored. flagCancelRepeat sets the plain tag to true,
 * and the listener checks that tag on each repeat and cancels the animation there.
 */
package com.fentalor.stock.utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

fun View.startRotation(
    fromXDegrees: Float,
    toXDegrees: Float,
    duration: Long,
    repeatCount: Int
) {
    val oldAnimation = getTag(id)
    val valueAnimator =
        if (oldAnimation is RotateAnimation) oldAnimation else RotateAnimation(
            fromXDegrees,
            toXDegrees,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )
    with(valueAnimator) {
        this.duration = duration
        this.repeatCount = repeatCount
    }
    // Resets the cancel flag so an earlier flagCancelRepeat does not stop this new run.
    setTag(false)
    valueAnimator.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {}
        override fun onAnimationRepeat(animation: Animation?) {
            val isCancel = this@startRotation.getTag()
            if (isCancel as? Boolean == true) {
                animation?.cancel()
            }
        }
        override fun onAnimationEnd(animation: Animation?) {}
    })
    setTag(id, valueAnimator)
    startAnimation(valueAnimator)
}

fun View.flagCancelRepeat() {
    setTag(true)
}
