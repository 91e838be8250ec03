/*
 * Builds a key/value row in code: a key text at the start, an image after the key, and one or two
 * value texts at the end. The second value is stacked under the first and stays hidden until it
 * has text. Callers fill the row through the setters and can style the value texts through the two
 * getters.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;

/**
 * A key/value row: the key on the left (with an optional logo after it) and one or two values on
 * the right, the second value below the first.
 */
public class GapLayout extends RelativeLayout {

    private final TextView mKeyTv;
    private final ImageView mLogoIv;
    private final TextView mValue1Tv;
    private final TextView mValue2Tv;

    public GapLayout(Context context) {
        this(context, null);
    }

    public GapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp in pixels, used as the top and bottom padding and as the gap between key and logo;
        // at a density of 3.0 this is 18 px.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        mKeyTv = new TextView(context);
        // The key and first value get generated ids because the logo's END_OF and ALIGN_TOP rules
        // and the second value's BELOW rule refer to views by id.
        mKeyTv.setId(View.generateViewId());
        mKeyTv.setTextColor(ContextCompat.getColor(context, R.color.dark_second_text_color));
        LayoutParams keyLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        keyLp.addRule(ALIGN_PARENT_START);
        addView(mKeyTv, keyLp);

        mLogoIv = new ImageView(context);
        LayoutParams logoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoLp.addRule(END_OF, mKeyTv.getId());
        logoLp.addRule(ALIGN_TOP, mKeyTv.getId());
        logoLp.setMarginStart(pad);
        addView(mLogoIv, logoLp);

        mValue1Tv = new TextView(context);
        mValue1Tv.setId(View.generateViewId());
        // END gravity keeps wrapped value text aligned to the right edge.
        mValue1Tv.setGravity(Gravity.END);
        LayoutParams v1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v1Lp.addRule(ALIGN_PARENT_END);
        addView(mValue1Tv, v1Lp);

        mValue2Tv = new TextView(context);
        mValue2Tv.setGravity(Gravity.END);
        mValue2Tv.setVisibility(GONE);
        LayoutParams v2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        v2Lp.addRule(ALIGN_PARENT_END);
        v2Lp.addRule(BELOW, mValue1Tv.getId());
        addView(mValue2Tv, v2Lp);
    }

    public void setKey(CharSequence key) {
        mKeyTv.setText(key);
    }

    public void setValue1(CharSequence value) {
        mValue1Tv.setText(value);
    }

    /** Shows the second value line; an empty value hides it. */
    public void setValue2(CharSequence value) {
        mValue2Tv.setText(value);
        // A null value hides the line just as an empty one does.
        mValue2Tv.setVisibility(value == null || value.length() == 0 ? GONE : VISIBLE);
    }

    /**
     * Takes a colour resource id, resolved against this view's context, not a colour value.
     */
    public void setValue1TvTextColor(int colorRes) {
        mValue1Tv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setLogoIvVisibility(int visibility) {
        mLogoIv.setVisibility(visibility);
    }

    public TextView getmValue1Tv() {
        return mValue1Tv;
    }

    public TextView getmValue2Tv() {
        return mValue2Tv;
    }
}
