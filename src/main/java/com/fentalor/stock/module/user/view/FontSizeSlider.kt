/*
 * Draws a three-stop track with a small and a large "A" and a round thumb, and turns touches into
 * a chosen stop. A touch snaps the thumb to the nearest stop and reports the grade and its size to
 * the listener, but only when the stop changes. setSliderGrade moves the thumb without notifying
 * the listener.
 */
package com.fentalor.stock.module.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A stepped slider for the app's font levels: one stop per grade (grade 0 = level 1), the small "A"
 * on the left and the large one on the right. Moving the thumb to another stop reports the grade and
 * the size (sp) of the "A" at that stop, from 12sp at the first to 20sp at the last.
 */
class FontSizeSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnFontChangeListener {
        fun onFontChange(grade: Int, size: Float)
    }

    /**
     * With three stops, the sizes from sizeOf are 12, 16 and 20 sp.
     */
    private val gradeCount = 3
    private val minSizeSp = 12f
    private val maxSizeSp = 20f
    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFCCCCCC.toInt(); strokeWidth = 2 * density }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2F6FE4.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF222428.toInt(); textAlign = Paint.Align.CENTER }
    private var grade = 0
    private var listener: OnFontChangeListener? = null

    fun setSliderGrade(grade: Int) {
        // Out-of-range grades are clamped; for example, 5 becomes 2 and -1 becomes 0.
        this.grade = grade.coerceIn(0, gradeCount - 1)
        invalidate()
    }

    fun setOnFontChangeListener(listener: OnFontChangeListener?) {
        this.listener = listener
    }

    /**
     * Linear between the ends: grade 1 gives 12 + 8 * 1 / 2 = 16.
     */
    private fun sizeOf(grade: Int) = minSizeSp + (maxSizeSp - minSizeSp) * grade / (gradeCount - 1)

    private fun stopX(i: Int): Float {
        val pad = 32 * density
        // Stops are spread evenly inside 32dp padding. For example, width 1000px at density 2
        // gives pad 64 and stops at 64, 500 and 936.
        return pad + (width - 2 * pad) * i / (gradeCount - 1)
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        canvas.drawLine(stopX(0), cy, stopX(gradeCount - 1), cy, trackPaint)
        for (i in 0 until gradeCount) canvas.drawCircle(stopX(i), cy, 4 * density, trackPaint)
        // scaledDensity makes the two "A"s follow the system font scale, unlike the dp-based
        // track.
        textPaint.textSize = minSizeSp * resources.displayMetrics.scaledDensity
        canvas.drawText("A", stopX(0), cy - 14 * density, textPaint)
        textPaint.textSize = maxSizeSp * resources.displayMetrics.scaledDensity
        canvas.drawText("A", stopX(gradeCount - 1), cy - 14 * density, textPaint)
        // Drawn last so the thumb covers the track dot at its stop.
        canvas.drawCircle(stopX(grade), cy, 10 * density, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // While the finger is down or moving, the parent is asked not to steal the
                // gesture; on UP that request is released.
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                // Picks the stop closest to the touch. With the stops above, x = 300 is 236, 200
                // and 636 away, so stop 1 wins; ties go to the lower stop.
                val nearest = (0 until gradeCount).minByOrNull { Math.abs(stopX(it) - event.x) } ?: 0
                if (nearest != grade) {
                    grade = nearest
                    invalidate()
                    listener?.onFontChange(grade, sizeOf(grade))
                }
            }
        }
        // Consuming every event keeps the gesture coming to this view, including actions it
        // ignores.
        return true
    }
}
