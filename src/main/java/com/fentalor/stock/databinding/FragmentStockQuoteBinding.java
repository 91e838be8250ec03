/*
 * Binds the stock quote fragment layout: a FrameLayout root holding two ViewStub placeholders,
 * stub_index and stub_stock. bind finds both stubs and fails on the first one that is absent. Each
 * inflate overload builds the layout and passes its root to bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class FragmentStockQuoteBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Holds the stub object itself. Once a ViewStub is inflated it removes itself from its parent,
     * so from then on this reference no longer points at a displayed view.
     */
    @NonNull
    public final ViewStub stubIndex;

    @NonNull
    public final ViewStub stubStock;

    private FragmentStockQuoteBinding(@NonNull FrameLayout rootView, @NonNull ViewStub stubIndex, @NonNull ViewStub stubStock) {
        this.rootLayout = rootView;
        this.stubIndex = stubIndex;
        this.stubStock = stubStock;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static FragmentStockQuoteBinding bind(@NonNull View rootView) {
        int id = R.id.stub_index;
        ViewStub stubIndex = (ViewStub) ViewBindings.findChildViewById(rootView, id);
        if (stubIndex != null) {
            id = R.id.stub_stock;
            ViewStub stubStock = (ViewStub) ViewBindings.findChildViewById(rootView, id);
            if (stubStock != null) {
                // rootView must be a FrameLayout. This cast runs only after both stubs have been
                // found.
                return new FragmentStockQuoteBinding((FrameLayout) rootView, stubIndex, stubStock);
            }
        }
        // id still names whichever stub lookup returned null. For example, it is R.id.stub_stock
        // when only the second stub is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentStockQuoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStockQuoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_stock_quote, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
