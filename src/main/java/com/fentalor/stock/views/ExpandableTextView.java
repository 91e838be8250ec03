/*
 * Text view that switches between a folded state, capped at collapsedLines lines with an end
 * ellipsis, and an expanded state with no line cap; each click flips the state through
 * setExpanded.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** Text folded to a few lines (ending in "..."); a tap unfolds or folds it again. */
public class ExpandableTextView extends AppCompatTextView {
    private int collapsedLines = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(collapsedLines);
        setOnClickListener(v -> setExpanded(!expanded));
    }

    /**
     * The new cap is applied at once only while folded; when expanded, it takes effect on the next
     * fold.
     */
    public void setCollapsedLines(int lines) {
        collapsedLines = lines;
        if (!expanded) setMaxLines(lines);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
    }

    public boolean isExpanded() {
        return expanded;
    }
}
