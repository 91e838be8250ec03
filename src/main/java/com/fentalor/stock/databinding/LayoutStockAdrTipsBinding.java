/*
 * Binds the layout_stock_adr_tips layout, a ConstraintLayout with four LimitFontScaleTextView
 * children, to typed fields. The inflate methods create the tree and pass it to bind. bind finds
 * tv_adr_change, tv_adr_change_rate, tv_conversion_price and tv_conversion_price_label in that
 * order and throws for the first absent one. The root is reachable both through getRoot and
 * through the public rootView field, which hold the same object.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class LayoutStockAdrTipsBinding implements ViewBinding {
    public final LimitFontScaleTextView changeRateTv;
    public final LimitFontScaleTextView changeTv;
    public final LimitFontScaleTextView conversionPriceLabelTv;
    public final LimitFontScaleTextView conversionPriceTv;
    public final ConstraintLayout rootView;
    private final ConstraintLayout root;

    /**
     * Parameters run changeTv, changeRateTv, conversionPriceTv, conversionPriceLabelTv, matching
     * bind's lookup order, not the order the fields are declared.
     */
    private LayoutStockAdrTipsBinding(@NonNull ConstraintLayout root, @NonNull LimitFontScaleTextView changeTv, @NonNull LimitFontScaleTextView changeRateTv, @NonNull LimitFontScaleTextView conversionPriceTv, @NonNull LimitFontScaleTextView conversionPriceLabelTv, @NonNull ConstraintLayout rootView) {
        this.root = root;
        this.changeTv = changeTv;
        this.changeRateTv = changeRateTv;
        this.conversionPriceTv = conversionPriceTv;
        this.conversionPriceLabelTv = conversionPriceLabelTv;
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutStockAdrTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStockAdrTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; the inflater never attaches the
        // root to it.
        View root = inflater.inflate(R.layout.layout_stock_adr_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStockAdrTipsBinding bind(@NonNull View rootView) {
        // Each id is assigned before its lookup; on a miss the chain falls through to the throw
        // with that id still set.
        int id = R.id.tv_adr_change;
        LimitFontScaleTextView changeTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
        if (changeTv != null) {
            id = R.id.tv_adr_change_rate;
            LimitFontScaleTextView changeRateTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (changeRateTv != null) {
                id = R.id.tv_conversion_price;
                LimitFontScaleTextView conversionPriceTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                if (conversionPriceTv != null) {
                    id = R.id.tv_conversion_price_label;
                    LimitFontScaleTextView conversionPriceLabelTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                    if (conversionPriceLabelTv != null) {
                        // rootView2 and the first constructor argument are the same view, so the
                        // rootView field and getRoot return the same object.
                        ConstraintLayout rootView2 = (ConstraintLayout) rootView;
                        return new LayoutStockAdrTipsBinding((ConstraintLayout) rootView, changeTv, changeRateTv, conversionPriceTv, conversionPriceLabelTv, rootView2);
                    }
                }
            }
        }
        // Example: if only tv_conversion_price_label is absent, three lookups succeed and the
        // message names that fourth id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
