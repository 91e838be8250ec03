package com.fentalor.stock.views;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** TextView that can colour a part of its current text. */
public class SpanTextView extends AppCompatTextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours the characters [start, end) of the current text; out-of-range bounds are clamped. */
    public void setSpanTextColor(int color, int start, int end) {
        CharSequence text = getText();
        if (text == null) return;
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        if (s == e) return;
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(span);
    }
}
