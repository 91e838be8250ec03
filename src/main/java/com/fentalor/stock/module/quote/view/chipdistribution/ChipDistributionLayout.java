package com.fentalor.stock.module.quote.view.chipdistribution;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;

/** Holds the chip (cost) distribution chart beside the landscape K-line. */
public class ChipDistributionLayout extends FrameLayout {
    public ChipDistributionLayout(Context context) {
        super(context);
    }

    public ChipDistributionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
