/*
 * Binds the layout_stock_adr_h_tips layout, a ConstraintLayout holding four LimitFontScaleTextView
 * children, to typed fields. inflate creates the tree and hands it to bind. bind looks up the four
 * tv_adr_h_ ids in order and either builds the binding or throws for the first one not found.
 * Besides the private root, the root view is also exposed as the public rootView field.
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

public final class LayoutStockAdrHTipsBinding implements ViewBinding {
    public final LimitFontScaleTextView changeRateTv;
    public final LimitFontScaleTextView nameTv;
    public final LimitFontScaleTextView priceTv;
    /**
     * Points at the same ConstraintLayout as root, giving callers public field access to it
     * alongside getRoot.
     */
    public final ConstraintLayout rootView;
    public final LimitFontScaleTextView timeTv;
    private final ConstraintLayout root;

    /**
     * Argument order differs from field declaration order, so calls must follow the parameter
     * list: root, then the four text views, then rootView.
     */
    private LayoutStockAdrHTipsBinding(@NonNull ConstraintLayout root, @NonNull LimitFontScaleTextView changeRateTv, @NonNull LimitFontScaleTextView nameTv, @NonNull LimitFontScaleTextView priceTv, @NonNull LimitFontScaleTextView timeTv, @NonNull ConstraintLayout rootView) {
        this.root = root;
        this.changeRateTv = changeRateTv;
        this.nameTv = nameTv;
        this.priceTv = priceTv;
        this.timeTv = timeTv;
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutStockAdrHTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStockAdrHTipsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the returned view is the layout root itself; attaching, if
        // asked, follows by hand.
        View root = inflater.inflate(R.layout.layout_stock_adr_h_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStockAdrHTipsBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so the throw reports the failing one.
        int id = R.id.tv_adr_h_change_rate;
        LimitFontScaleTextView changeRateTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
        if (changeRateTv != null) {
            id = R.id.tv_adr_h_name;
            LimitFontScaleTextView nameTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (nameTv != null) {
                id = R.id.tv_adr_h_price;
                LimitFontScaleTextView priceTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                if (priceTv != null) {
                    id = R.id.tv_adr_h_time;
                    LimitFontScaleTextView timeTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                    if (timeTv != null) {
                        // The same object cast again; both it and the first argument refer to
                        // rootView.
                        ConstraintLayout rootView2 = (ConstraintLayout) rootView;
                        return new LayoutStockAdrHTipsBinding((ConstraintLayout) rootView, changeRateTv, nameTv, priceTv, timeTv, rootView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
