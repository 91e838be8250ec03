/*
 * View helpers used from Java through JvmStatic and from Kotlin through the extension functions at
 * the end of the file. Every visibility helper funnels into setVisible, so "hidden" always means
 * GONE. Every click helper funnels into setThrottleClickListener; each listener keeps its own
 * last-click time, so views throttle independently. applyHighlight rebuilds a text view's text as
 * spans, and setExpandOffset drives an app bar through its CoordinatorLayout behavior.
 */
package com.fentalor.stock.utils

import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/** View helpers: visibility, throttled clicks, drawables and text highlights. */
object DropDownAnimUtil {
    /**
     * Default gap in milliseconds used by setOnSingleClick, setClickListener, attach, setOnTap and
     * onSingleClick.
     */
    private const val CLICK_INTERVAL = 500L

    @JvmStatic
    fun show(view: View?) = setVisible(view, true)

    @JvmStatic
    fun visible(view: View?) = setVisible(view, true)

    @JvmStatic
    fun hide(view: View?) = setVisible(view, false)

    @JvmStatic
    fun gone(view: View?) = setVisible(view, false)

    @JvmStatic
    fun goneIf(view: View?, gone: Boolean) = setVisible(view, !gone)

    @JvmStatic
    fun setGone(view: View?, gone: Boolean) = setVisible(view, !gone)

    /** The view is gone while [hidden] is true. */
    @JvmStatic
    fun updateVisibility(view: View?, hidden: Boolean) = setVisible(view, !hidden)

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        // Uses GONE rather than INVISIBLE, so a hidden view frees its layout space. A null view is
        // ignored.
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Runs [action] at most once per [intervalMs]; with [leading] false the last tap wins after the pause. */
    @JvmStatic
    fun <V : View> setThrottleClickListener(view: V, intervalMs: Long, leading: Boolean, action: (V) -> Unit) {
        // the first tap always passes, however soon after boot (elapsedRealtime) it comes
        var last = -intervalMs
        // Created once per listener so that removeCallbacks can find and cancel the one still
        // pending.
        val delayed = Runnable { action(view) }
        view.setOnClickListener {
            if (leading) {
                val now = SystemClock.elapsedRealtime()
                // For example, with a 500 ms interval, a tap at 1000 runs and sets last to 1000. A
                // tap at 1300 is dropped (300 < 500), and a tap at 1500 runs again.
                if (now - last >= intervalMs) {
                    last = now
                    action(view)
                }
            } else {
                // Trailing mode: each tap cancels the pending run and re-posts it. The action
                // therefore runs once, intervalMs after the last tap of a burst.
                view.removeCallbacks(delayed)
                view.postDelayed(delayed, intervalMs)
            }
        }
    }

    @JvmStatic
    fun <V : View> setOnSingleClick(view: V, interval: Long = CLICK_INTERVAL, onClick: (V) -> Unit) =
        setThrottleClickListener(view, interval, true, onClick)

    @JvmStatic
    fun <V : View> setClickListener(view: V, onClick: (V) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, onClick)

    @JvmStatic
    fun <V : View> attach(view: V, onClick: (V) -> Unit) = setOnSingleClick(view, CLICK_INTERVAL, onClick)

    /**
     * Whatever onTap returns is ignored.
     */
    @JvmStatic
    fun setOnTap(view: View, onTap: () -> Any?) = setOnSingleClick(view) { onTap() }

    /** Bold text for the given flag (long option symbols stay plain). */
    @JvmStatic
    fun setTextStyle(textView: TextView, plain: Boolean) {
        // Fake bold is set on the paint, so it applies to the whole text. invalidate redraws with
        // the new paint.
        textView.paint.isFakeBoldText = !plain
        textView.invalidate()
    }

    @JvmStatic
    fun setDrawables(
        textView: TextView, left: Drawable? = null, top: Drawable? = null,
        right: Drawable? = null, bottom: Drawable? = null
    ) {
        // setCompoundDrawables draws nothing without bounds, so each drawable is given its
        // intrinsic size. Null sides are cleared.
        left?.setBounds(0, 0, left.intrinsicWidth, left.intrinsicHeight)
        top?.setBounds(0, 0, top.intrinsicWidth, top.intrinsicHeight)
        right?.setBounds(0, 0, right.intrinsicWidth, right.intrinsicHeight)
        bottom?.setBounds(0, 0, bottom.intrinsicWidth, bottom.intrinsicHeight)
        textView.setCompoundDrawables(left, top, right, bottom)
    }

    /** Colours every occurrence of [key] in the text view's text; [onClick] makes it tappable. */
    @JvmStatic
    fun applyHighlight(textView: TextView, key: String?, @ColorInt color: Int, bold: Boolean, onClick: View.OnClickListener?) {
        // toString drops any spans already on the text, so earlier styling is replaced by the
        // highlight.
        val text = textView.text?.toString() ?: return
        // Needed because indexOf with an empty key would return the same index again and loop
        // forever.
        if (key.isNullOrEmpty()) return
        val span = SpannableString(text)
        // Matches do not overlap because the search resumes at the end of each one. For example,
        // "aaa" with key "aa" is highlighted only at 0–2.
        var start = text.indexOf(key)
        while (start >= 0) {
            val end = start + key.length
            span.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (bold) span.setSpan(StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (onClick != null) {
                span.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = onClick.onClick(widget)
                    // Keeps the highlight colour and removes the underline that a ClickableSpan
                    // draws by default.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = color
                        ds.isUnderlineText = false
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            start = text.indexOf(key, end)
        }
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        if (onClick != null) textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = span
    }
}

/**
 * Kotlin extension shorthands; each one delegates to a DropDownAnimUtil method.
 */
fun View.visible(visible: Boolean = true) = DropDownAnimUtil.setVisible(this, visible)

fun View.gone(gone: Boolean = true) = DropDownAnimUtil.setVisible(this, !gone)

fun View.hide() = DropDownAnimUtil.hide(this)

fun View.goneIf(gone: Boolean) = DropDownAnimUtil.goneIf(this, gone)

fun View.visibleIf(visible: Boolean) = DropDownAnimUtil.setVisible(this, visible)

fun View.setVisible(visible: Boolean) = DropDownAnimUtil.setVisible(this, visible)

fun View.setVisibleNoAnim(visible: Boolean) = DropDownAnimUtil.setVisible(this, visible)

/**
 * The JVM name avoids a clash with the View.setVisible extension above, which compiles to the same
 * static signature.
 */
@JvmName("setVisibleOf")
fun setVisible(view: View?, visible: Boolean) = DropDownAnimUtil.setVisible(view, visible)

fun TextView.setDrawables(left: Drawable? = null, top: Drawable? = null, right: Drawable? = null, bottom: Drawable? = null) =
    DropDownAnimUtil.setDrawables(this, left, top, right, bottom)

/**
 * Uses the default 500 ms gap.
 */
fun <V : View> V.onSingleClick(onClick: (V) -> Unit) = DropDownAnimUtil.setOnSingleClick(this, onClick = onClick)

/** Moves an app bar to the given offset (0 = fully expanded). */
fun AppBarLayout.setExpandOffset(offset: Int) {
    // Resolves to null when the app bar is not in a CoordinatorLayout or has another behavior
    // type.
    val behavior = (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? AppBarLayout.Behavior
    // Without the behavior, only offset 0 expands the bar; any other offset collapses it, with no
    // animation.
    if (behavior != null) behavior.topAndBottomOffset = offset else setExpanded(offset == 0, false)
}
