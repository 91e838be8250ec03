/*
 * Draws a RadioGroup as a segmented control: a rounded border around the whole group, a filled
 * shape behind the checked child, and vertical dividers between unchecked neighbours.
 * calculatePath rebuilds the border rect and the checked path from the checked child's bounds
 * whenever checkedIndex changes, after layout and on size change. dispatchDraw fills the path,
 * strokes the border, lets the children draw on top, then strokes the dividers. One shared Paint
 * has its style and color switched for each pass. Checks made by the user update checkedIndex
 * through the wrapper installed by setOnCheckedChangeListener.
 */
package com.fentalor.stock.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.RadioGroup

import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.utils.UIUtil

/**
 * 标题RadioGroup
 */
class TitleRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RadioGroup(context, attrs) {

    var checkedIndex: Int = 0
        set(value) {
            field = value
            // Before the first measure both sizes are 0, so calculatePath returns at once;
            // onLayout and onSizeChanged build the path later.
            calculatePath(measuredWidth, measuredHeight)
            invalidate()
        }

    var checkedColor = ResourceUtils.getColor(R.color.colorAccent)
    var borderColor = ResourceUtils.getColor(R.color.colorAccent)
    var borderWidth: Int = UIUtil.dip2px(1f)
    var cornerRadius: Int = UIUtil.dip2px(4f)

    val mPaint = Paint().apply {
        isAntiAlias = true
        strokeJoin = Paint.Join.ROUND
        // The stroke width is read from borderWidth once, when the paint is built.
        strokeWidth = borderWidth.toFloat()
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    var checkedPath = Path()
    var borderRectF = RectF()


    private fun calculatePath(w: Int, h: Int) {
        if (w <= 0 || h <= 0) {
            return
        }
        // Insetting by half the stroke keeps the whole stroked border inside the view: with
        // borderWidth 3px the offset is 1.5, so a 200x40 view gives a rect from 1.5,1.5 to
        // 198.5,38.5.
        val offset = borderWidth / 2f
        borderRectF.set(offset, offset, w - offset, h - offset)

        // In this case and the out-of-range case below, checkedPath is not reset and keeps its
        // previous shape.
        if (childCount <= 1) {
            return // 只有一个或者0个不需要画Checked Path
        }
        if (checkedIndex < 0 || checkedIndex >= childCount) {
            return
        }

        val child = getChildAt(checkedIndex)
        val l = child.left.toFloat()
        val t = child.top.toFloat()
        val r = child.right.toFloat()
        val b = child.bottom.toFloat()
        checkedPath.reset()
        // The index is already within 0 until childCount, so the modulo leaves it as is. With 3
        // children, index 0 gets rounded left corners, index 2 rounded right corners and index 1 a
        // plain rectangle.
        when (checkedIndex % childCount) {
            0 -> {
                // left out
                checkedPath.run {
                    // Each corner oval is cornerRadius*2 wide, so the arcs have radius
                    // cornerRadius and match the corners of drawRoundRect. Both arcs sweep -90°:
                    // from the top (-90°) to the left (180°), then from the left to the bottom
                    // (90°).
                    moveTo(l + cornerRadius, t)
                    arcTo(RectF(l, t, l + cornerRadius * 2, t + cornerRadius * 2),
                        -90f,
                        -90f,
                        false)
                    lineTo(l, b - cornerRadius)
                    arcTo(RectF(l, b - cornerRadius * 2, l + cornerRadius * 2, b),
                        180f,
                        -90f,
                        false)
                    lineTo(r, b)
                    lineTo(r, t)
                    close()
                }
            }

            childCount - 1 -> {
                // right out.
                checkedPath.run {
                    // Mirrors the left case: the left edge is square, and the arcs round the
                    // bottom-right corner (90° to 0°) and the top-right corner (0° to -90°).
                    moveTo(l, t)
                    lineTo(l, b)
                    lineTo(r - cornerRadius, b)
                    arcTo(RectF(r - cornerRadius * 2, b - cornerRadius * 2, r, b),
                        90f,
                        -90f,
                        false)
                    lineTo(r, t + cornerRadius)
                    arcTo(RectF(r - cornerRadius * 2, t, r, t + cornerRadius * 2),
                        0f,
                        -90f,
                        false)
                    close()
                }
            }

            else -> {
                checkedPath.run {
                    moveTo(l, t)
                    lineTo(l, b)
                    lineTo(r, b)
                    lineTo(r, t)
                    close()
                }
            }
        }
    }

    private fun drawBorder(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        mPaint.style = Paint.Style.STROKE
        mPaint.color = borderColor
        canvas.drawRoundRect(borderRectF, cornerRadius.toFloat(), cornerRadius.toFloat(), mPaint)
    }

    private fun drawChecked(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        mPaint.style = Paint.Style.FILL
        mPaint.color = checkedColor
        canvas.drawPath(checkedPath, mPaint)
    }

    private fun drawDivider(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        mPaint.style = Paint.Style.STROKE
        mPaint.color = borderColor
        if (childCount <= 2) {
            // 不超过两个子项时没有分隔线
            return
        }
        for (i in 0 until childCount) {
            // A divider goes at child i's right edge when i is at least two before the checked
            // child, or after it but not last. With 4 children and child 1 checked, only child 2
            // gets a line. No line touches the filled shape, and the last child's edge is the
            // border itself.
            if (checkedIndex - i > 1 || (i > checkedIndex && i < childCount - 1)) {
                val child = getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    // The line runs from borderWidth down to height minus borderWidth, so it stops
                    // short of the border stroke.
                    canvas.drawLine(child.right.toFloat(),
                        borderWidth.toFloat(),
                        child.right.toFloat(),
                        canvas.height - borderWidth.toFloat(),
                        mPaint)
                }
            }
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        drawChecked(canvas)
        drawBorder(canvas)
        super.dispatchDraw(canvas)
        drawDivider(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Child bounds are only final after super.onLayout, so the path is rebuilt here.
        calculatePath(measuredWidth, measuredHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculatePath(w, h)
    }

    override fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        // checkedIndex is updated before the caller's listener runs, so the listener already sees
        // the new highlight.
        super.setOnCheckedChangeListener { group, checkedId ->
            checkedIndex = indexOfChild(findViewById(checkedId))
            listener?.onCheckedChanged(group, checkedId)
        }
    }
}
