/*
 * Builds styled TextView text through chained extension calls that share one
 * SpannableStringBuilder per view, kept in a file-level map. A session starts with beginEditing or
 * startSpanBuilder, then appends colored text or icons and colors earlier substrings. It ends with
 * restoreText, which sets the built text and removes the map entry. Appends on a view with no open
 * session do nothing. addClickableSpan works on the view's current text rather than the map, so it
 * applies to text already set, for example after restoreText.
 */
package com.fentalor.stock.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat

/**
 * Holds each view strongly until restoreText removes it, so a session that is never closed keeps
 * its view in the map.
 */
private val spanBuilders = mutableMapOf<TextView, SpannableStringBuilder>()

fun TextView.setBold(bold: Boolean) {
    if (bold) {
        setTypeface(Typeface.DEFAULT_BOLD)
    } else {
        setTypeface(Typeface.DEFAULT)
    }
}

fun TextView.beginEditing() = startSpanBuilder(true)

fun TextView.startSpanBuilder(clear: Boolean): TextView {
    val builder = if (clear) SpannableStringBuilder() else SpannableStringBuilder(this.text)
    spanBuilders[this] = builder
    return this
}

fun TextView.appendColoredText(text: String, color: Int): TextView {
    spanBuilders[this]?.let {
        it.append(text)
        val span = ForegroundColorSpan(color)
        it.setSpan(span, it.length - text.length, it.length, (Spannable.SPAN_EXCLUSIVE_INCLUSIVE))
    }

    return this
}

fun TextView.appendIcon(iconId: Int, offsetX: Int, offsetY: Int): TextView {
    // 加载 Drawable
    val drawable = ResourcesCompat.getDrawable(context.resources, iconId, null)

    // 创建 ImageSpan
    drawable?.let {
        // The two offsets become the drawable's width and height, not a shift.
        it.setBounds(0, 0, offsetX, offsetY)
        spanBuilders[this]?.let { b ->
            b.append("icon")
            val span = ImageSpan(it)
            // The span covers exactly the four placeholder characters just appended, so the image
            // replaces them.
            b.setSpan(span, b.length - 4, b.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    return this
}

fun TextView.addClickableSpan(clickText: String, bgColor: Int, underlineText: Boolean, click: () -> Unit): TextView {
    runCatching {
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                click.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = underlineText
                ds.color = bgColor
            }
        }

        val wordtoSpan = if (this.text is SpannableString) this.text as SpannableString else SpannableString(this.text)
        // If clickText is absent, indexOf gives -1 and setSpan throws; runCatching absorbs this
        // and the text stays unchanged.
        val startIndex = wordtoSpan.indexOf(clickText)
        val endIndex = startIndex + clickText.length
        wordtoSpan.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        highlightColor = Color.TRANSPARENT
        movementMethod = LinkMovementMethod.getInstance()
        this.setText(wordtoSpan)
    }

    return this
}

fun TextView.restoreText(): TextView {
    this.setText(spanBuilders[this])
    spanBuilders.remove(this)

    return this
}

fun TextView.colorText(text: String, color: Int, fromLast: Boolean): TextView {
    runCatching {
        spanBuilders[this]?.let {
            val span = ForegroundColorSpan(color)
            val indexOf = if (fromLast) it.lastIndexOf(text) else it.indexOf(text)
            it.setSpan(span, indexOf, indexOf +  text.length, (Spannable.SPAN_EXCLUSIVE_INCLUSIVE))
        }
    }

    return this
}
