/*
 * Builds the row in code. The title takes the spare width, the message and a 14dp arrow sit at the
 * end, the sides have 16dp padding and the minimum height is 52dp. The title is read from
 * android:text in the XML attrs. The bottom divider is not a child view; it is painted over the
 * children in dispatchDraw while enabled.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Settings row: title on the left, a value text and a "next" arrow on the right (android:text is the title). */
public class CommonNextItemView extends LinearLayout {
    protected final TextView titleTv;
    protected final TextView messageTv;
    protected final ImageView rightIcon;

    public CommonNextItemView(Context context) {
        this(context, null);
    }

    public CommonNextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float d = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (52 * d));
        setPadding((int) (16 * d), 0, (int) (16 * d), 0);
        titleTv = new TextView(context);
        titleTv.setTextSize(15);
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        messageTv = new TextView(context);
        messageTv.setTextSize(14);
        messageTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        addView(messageTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightIcon = new ImageView(context);
        rightIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(rightIcon, new LayoutParams((int) (14 * d), (int) (14 * d)));
        // Reads only android:text, which is index 0 of the one-entry array; the array is recycled
        // straight after.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
    }

    private final android.graphics.Paint dividerPaint = new android.graphics.Paint();
    private boolean dividerVisible;

    /** A 1px line along the bottom edge (VISIBLE) or none (GONE / INVISIBLE). */
    public void setDividerVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, turns the line off.
        dividerVisible = visibility == VISIBLE;
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dividerVisible) {
            // 12% black (alpha 0x1F).
            dividerPaint.setColor(0x1F000000);
            // Starts at the left padding, so the line is inset 16dp on the left, runs to the right
            // edge and is 1px high at the bottom.
            canvas.drawRect(getPaddingLeft(), getHeight() - 1, getWidth(), getHeight(), dividerPaint);
        }
    }

    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageTv.setText(message);
    }

    public void setMessageTextColor(int color) {
        messageTv.setTextColor(color);
    }

    public TextView getMessageTv() {
        return messageTv;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling also makes the row not clickable. Enabling makes it clickable even when no
        // click listener is set.
        setClickable(enabled);
    }
}
