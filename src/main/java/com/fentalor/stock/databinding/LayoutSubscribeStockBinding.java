/*
 * Binds the layout_subscribe_stock layout, a LinearLayout root holding a PurchaseProgressBar and a
 * TextView. inflate builds the tree and hands it to bind, which requires both children, looking up
 * the progress bar first, and throws naming the first one missing.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.PurchaseProgressBar;

public final class LayoutSubscribeStockBinding implements ViewBinding {
    @NonNull
    public final PurchaseProgressBar purchaseProgressBar;
    private final LinearLayout rootView;
    @NonNull
    public final TextView subscribeEndTimeTv;

    private LayoutSubscribeStockBinding(@NonNull LinearLayout rootView, @NonNull PurchaseProgressBar purchaseProgressBar, @NonNull TextView subscribeEndTimeTv) {
        this.rootView = rootView;
        this.purchaseProgressBar = purchaseProgressBar;
        this.subscribeEndTimeTv = subscribeEndTimeTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutSubscribeStockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSubscribeStockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for LayoutParams; the explicit addView below needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_subscribe_stock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSubscribeStockBinding bind(@NonNull View rootView) {
        // If the progress bar is missing, the text view is never searched and i still names
        // purchase_progress_bar in the exception.
        int i = R.id.purchase_progress_bar;
        PurchaseProgressBar purchaseProgressBar = (PurchaseProgressBar) ViewBindings.findChildViewById(rootView, i);
        if (purchaseProgressBar != null) {
            // The ID is tv_subscribe_end_time while the field is subscribeEndTimeTv, so renaming
            // either side does not carry over on its own.
            i = R.id.tv_subscribe_end_time;
            TextView subscribeEndTimeTv = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (subscribeEndTimeTv != null) {
                // Built only when both lookups succeed; the cast throws ClassCastException unless
                // the root is a LinearLayout.
                return new LayoutSubscribeStockBinding((LinearLayout) rootView, purchaseProgressBar, subscribeEndTimeTv);
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
