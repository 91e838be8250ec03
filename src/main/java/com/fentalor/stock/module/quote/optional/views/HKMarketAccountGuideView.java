package com.fentalor.stock.module.quote.optional.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;
import com.yx.basic.common.SingleManager;

/** Tells a user with delayed (level 0) or snapshot (level 1) HK quotes that an upgrade exists. */
public class HKMarketAccountGuideView extends LinearLayout {
    private final TextView messageView;

    public HKMarketAccountGuideView(Context context) {
        this(context, null);
    }

    public HKMarketAccountGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setTextColor(ContextCompat.getColor(context, R.color.textColorDefault));
        addView(messageView);
    }

    /** Fills the message for the user's current HK quote level. */
    public void injectData() {
        int level = SingleManager.getUserInfo().getHKQuotePermission();
        messageView.setText(level <= 0 ? R.string.hk_guide_delayed : R.string.hk_guide_bmp);
    }
}
