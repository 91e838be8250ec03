package com.fentalor.stock.module.quote.search.view;

import android.view.ViewGroup;

import com.fentalor.stock.R;

/** The upload failed: offers to try again with another picture. */
public class ErrorStateView extends MessageStateView {
    public ErrorStateView(ViewGroup parent, Runnable retry) {
        super(parent, R.string.network_error_try_again, R.string.photo_retry, retry);
    }
}
