/*
 * Binds the stock quote container layout: a ConstraintLayout root with one FrameLayout child whose
 * id is container, exposed as containerView. bind performs that single lookup, and each inflate
 * overload builds the layout before calling bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class FragmentStockQuoteContainerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout containerView;

    @NonNull
    private final ConstraintLayout rootLayout;

    private FragmentStockQuoteContainerBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout containerView) {
        this.rootLayout = rootView;
        this.containerView = containerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static FragmentStockQuoteContainerBinding bind(@NonNull View rootView) {
        // The profile binding casts the view with this same container id to NestedScrollView. Each
        // cast depends only on its own layout, and here the view must be a FrameLayout.
        int id = R.id.container;
        FrameLayout containerView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (containerView != null) {
            // The root is cast rather than looked up, so it must be a ConstraintLayout, or this
            // line throws ClassCastException.
            return new FragmentStockQuoteContainerBinding((ConstraintLayout) rootView, containerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentStockQuoteContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it directly.
     */
    @NonNull
    public static FragmentStockQuoteContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_stock_quote_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
