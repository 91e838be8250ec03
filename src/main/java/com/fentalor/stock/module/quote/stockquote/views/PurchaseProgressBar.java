package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

/** The horizontal bar of a new-stock subscription's progress (subscribe -> allot -> list). */
public class PurchaseProgressBar extends ProgressBar {

    public PurchaseProgressBar(Context context) {
        this(context, null);
    }

    public PurchaseProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
