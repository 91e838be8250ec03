package com.fentalor.stock.module.quote.search.view;

import android.view.ViewGroup;

import com.fentalor.stock.R;

/** Nothing recognised: offers to take or pick another picture. */
public class RetryStateView extends MessageStateView {
    public RetryStateView(ViewGroup parent, Runnable retry) {
        super(parent, R.string.photo_no_stock, R.string.photo_retry, retry);
    }
}
