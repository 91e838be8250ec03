/*
 * Inflates the outstanding-distribution row layout straight into this LinearLayout, so the
 * layout's views become its children; the binding object is not kept, and the class sets no
 * content itself.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.databinding.OutstandingDistributionItemViewBinding;

/** One row of the outstanding-distribution card: stock, price range, count and value. */
public class OutStandingDistributionItemView extends LinearLayout {
    public OutStandingDistributionItemView(Context context) {
        this(context, null);
    }

    public OutStandingDistributionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        OutstandingDistributionItemViewBinding.inflate(LayoutInflater.from(context), this);
    }
}
