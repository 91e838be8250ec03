/*
 * Draws a pill-shaped green gradient filling the right-hand share of the view given by a rate, and
 * animates that share when new data arrives. setData records the new target and, after 50ms,
 * cancels any running animation. It then starts a ValueAnimator from the previous target to the
 * new one. Each frame calls setRate, which moves the drawable's bounds and triggers onDraw.
 */
package com.fentalor.stock.module.quote.market.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils

class IntradayRateView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : View(context, set) {
    /**
     * Its bounds stay empty until the first setRate, so nothing is drawn before data arrives.
     */
    private val fallDrawable =
        GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(
                ResourceUtils.getColor(R.color.guess_green_dark),
                ResourceUtils.getColor(R.color.guess_green_light)
            )
        )
    private var oldRate = 0f
    private var code: String? = null
    private var animator: ValueAnimator? = null
    private val fullDuration = 300L

    private fun setRate(rate: Float) {
        // The rate is the filled fraction measured from the right: width 400 and rate 0.25 give a
        // left edge at 300, filling 300 to 400. A radius of half the height rounds the ends.
        val rateWidth = width * (1f - rate)
        fallDrawable.setBounds(rateWidth.toInt(), 0, width, height)
        fallDrawable.cornerRadius = height / 2f
        invalidate()
    }

    private fun startChange(oldValue: Float, newValue: Float) {
        val animator = ValueAnimator.ofFloat(oldValue, newValue)
        animator.addUpdateListener { animation ->
            setRate(animation.animatedValue as Float)
        }
        animator.duration = fullDuration
        this.animator = animator
        animator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        fallDrawable.draw(canvas)
    }

    fun setData(rate: Float, code: String) {
        // An identical rate and code are ignored, so repeated pushes don't restart the animation.
        // The previous target is captured before it is overwritten so the animation starts from
        // it.
        if (oldRate != rate || this.code != code) {
            this.code = code
            val oldRate = this.oldRate
            this.oldRate = rate
            postDelayed({
                animator?.cancel()
                startChange(oldRate, rate)
            }, 50L)
        }
    }
}
