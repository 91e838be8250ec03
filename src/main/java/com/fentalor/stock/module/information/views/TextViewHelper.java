package com.fentalor.stock.module.information.views;

import android.text.TextUtils;
import android.widget.TextView;

/** Caps a text view at a number of lines, ending the last one with an ellipsis. */
public final class TextViewHelper {
    private TextViewHelper() {
    }

    public static void limitLines(TextView textView, int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
