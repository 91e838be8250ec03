/*
 * Shows the no-stock message alone; with no action, the button text 0 is never used.
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.ViewGroup;

import com.fentalor.stock.R;

public class EmptyStateView extends MessageStateView {
    public EmptyStateView(ViewGroup parent) {
        super(parent, R.string.photo_no_stock, 0, null);
    }
}
