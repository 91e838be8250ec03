/*
 * Builds the pad's views in code: the extension FrameLayout on top, then a row with a three-column
 * digit grid on three quarters of the width and a side column on the last quarter. Every key is a
 * TextView whose click passes its own label to the OnKeyListener, so the label string is also the
 * key code.
 */
package com.fentalor.stock.views.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * In-app number pad: an extension area on top (filled by the listener in onShowExtend), then
 * digits, "." and delete, and a side column with system-keyboard, hide and confirm keys.
 */
public class KeyboardView extends LinearLayout {

    /**
     * KeyboardController switches on these same strings, so changing a label changes what the key
     * does.
     */
    static final String KEY_DELETE = "⌫";
    static final String KEY_SYSTEM = "ABC";
    static final String KEY_HIDE = "▼";
    static final String KEY_DONE = "OK";

    public interface OnKeyListener {
        void onKey(String key);
    }

    /** Extension panels (price types, quote) go here. */
    public final FrameLayout extendLayout;

    public KeyboardView(Context context, OnKeyListener listener) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#F2F3F5"));
        extendLayout = new FrameLayout(context);
        addView(extendLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // At density 2 this gives 96 px per key row.
        int keyHeight = dp(48);
        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(HORIZONTAL);
        GridLayout digits = new GridLayout(context);
        digits.setColumnCount(3);
        String[] digitKeys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", KEY_DELETE};
        for (String key : digitKeys) {
            // Column weight 1 with width 0 gives the three grid columns equal width.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.height = keyHeight;
            digits.addView(key(context, key, listener), lp);
        }
        // Weights 3 and 1 split the row width 3:1 between the digits and the side column.
        keys.addView(digits, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(VERTICAL);
        side.addView(key(context, KEY_SYSTEM, listener), new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
        side.addView(key(context, KEY_HIDE, listener), new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight));
        // The twelve digit keys fill four rows of keyHeight, and the side column matches that with
        // 1 + 1 + 2 key heights, the confirm key taking the last two.
        side.addView(key(context, KEY_DONE, listener), new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight * 2));
        keys.addView(side, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(keys, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView key(Context context, String key, OnKeyListener listener) {
        TextView tv = new TextView(context);
        tv.setText(key);
        tv.setTextSize(20);
        tv.setTextColor(Color.BLACK);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(v -> listener.onKey(key));
        return tv;
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
