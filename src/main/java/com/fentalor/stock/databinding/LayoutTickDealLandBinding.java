/*
 * Wraps the layout_tick_deal_land layout, whose root is itself a StallAndTickLandLayout, so there
 * is nothing to look up below it. bind casts the given view and stores that single object both as
 * the root and as the public landLayout field.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.land.StallAndTickLandLayout;

public final class LayoutTickDealLandBinding implements ViewBinding {
    /**
     * Same object that getRoot() returns, kept as a field so callers can reach it under this name.
     */
    @NonNull
    public final StallAndTickLandLayout landLayout;
    @NonNull
    private final StallAndTickLandLayout rootView;

    private LayoutTickDealLandBinding(@NonNull StallAndTickLandLayout rootView, @NonNull StallAndTickLandLayout landLayout) {
        this.rootView = rootView;
        this.landLayout = landLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public StallAndTickLandLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutTickDealLandBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTickDealLandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tick_deal_land, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTickDealLandBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at run time, and a null root would pass the cast, so this check
        // is what stops a binding holding null.
        if (rootView != null) {
            // Throws ClassCastException if the inflated root is not a StallAndTickLandLayout.
            StallAndTickLandLayout landLayout = (StallAndTickLandLayout) rootView;
            return new LayoutTickDealLandBinding(landLayout, landLayout);
        }
        throw new NullPointerException("rootView");
    }
}
