/*
 * Profile row built in code: a vertical layout holds a horizontal row of title, remark, hidden
 * copy label and 14dp arrow icon, with a message text view beneath it. The title is read once from
 * the android:text attribute during construction. The other parts are set through setRemark and
 * showCopyView or reached through the getters, so callers fill and style them directly.
 */
package com.fentalor.stock.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A profile row: title (android:text) with a remark at the end, an optional copy button and a
 * right arrow, and a message line under it.
 */
public class ProfileEditView extends LinearLayout {
    private final TextView remarkView;
    private final TextView copyView;
    private final ImageView rightIcon;
    private final TextView messageTv;

    public ProfileEditView(Context context) {
        this(context, null);
    }

    public ProfileEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float d = getResources().getDisplayMetrics().density;
        // 16dp of padding on the sides and 12dp at top and bottom, converted to pixels by screen
        // density.
        setPadding((int) (16 * d), (int) (12 * d), (int) (16 * d), (int) (12 * d));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleTv = new TextView(context);
        titleTv.setTextSize(15);
        // With weight 1 the title takes the leftover width, pushing the remark, copy label and
        // arrow to the end of the row.
        row.addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        remarkView = new TextView(context);
        row.addView(remarkView);
        copyView = new TextView(context);
        copyView.setText(android.R.string.copy);
        // Hidden until showCopyView(true); 8dp of left padding separates it from the remark.
        copyView.setPadding((int) (8 * d), 0, 0, 0);
        copyView.setVisibility(GONE);
        row.addView(copyView);
        rightIcon = new ImageView(context);
        rightIcon.setImageResource(android.R.drawable.ic_media_play);
        row.addView(rightIcon, new LayoutParams((int) (14 * d), (int) (14 * d)));
        addView(row);
        messageTv = new TextView(context);
        addView(messageTv);
        // Reads only android:text; the TypedArray is recycled right after, and a missing attribute
        // leaves the title empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleTv.setText(a.getText(0));
        a.recycle();
    }

    public void showCopyView(boolean show) {
        copyView.setVisibility(show ? VISIBLE : GONE);
    }

    public TextView getCopyView() {
        return copyView;
    }

    public TextView getRemarkView() {
        return remarkView;
    }

    public TextView getMessageTV() {
        return messageTv;
    }

    public void setRemark(CharSequence remark) {
        remarkView.setText(remark);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }
}
