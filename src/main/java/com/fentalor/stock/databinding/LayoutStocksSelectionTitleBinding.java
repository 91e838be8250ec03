/*
 * Holds typed references to the layout_stocks_selection_title layout, an HVScrollLayout root with
 * three required children: an HVScrolllView, a plain TextView and a LandTitleContainer. Both
 * inflate overloads end in bind, which checks the children in that order and builds the binding
 * only once all three are found; otherwise it throws, naming the first missing ID.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

public final class LayoutStocksSelectionTitleBinding implements ViewBinding {
    @NonNull
    public final HVScrolllView hvsTitleScrollview;
    /**
     * Typed as plain TextView, unlike the LimitFontScaleTextView held under the same name_tv ID in
     * the rotation title binding, so code shared by both must not assume the subclass.
     */
    @NonNull
    public final TextView nameTv;
    private final HVScrollLayout rootView;
    @NonNull
    public final LandTitleContainer titleContainer;

    private LayoutStocksSelectionTitleBinding(@NonNull HVScrollLayout rootView, @NonNull HVScrolllView hvsTitleScrollview, @NonNull TextView nameTv, @NonNull LandTitleContainer titleContainer) {
        this.rootView = rootView;
        this.hvsTitleScrollview = hvsTitleScrollview;
        this.nameTv = nameTv;
        this.titleContainer = titleContainer;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public HVScrollLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutStocksSelectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStocksSelectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; attaching happens below and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_stocks_selection_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStocksSelectionTitleBinding bind(@NonNull View rootView) {
        // i tracks the ID being searched: if the scroll view is found but name_tv is not, i is
        // R.id.name_tv when the ifs fall through, and that name goes into the exception.
        int i = R.id.hvs_title_scrollview;
        HVScrolllView hvsTitleScrollview = (HVScrolllView) ViewBindings.findChildViewById(rootView, i);
        if (hvsTitleScrollview != null) {
            i = R.id.name_tv;
            TextView nameTv = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (nameTv != null) {
                i = R.id.title_container;
                LandTitleContainer titleContainer = (LandTitleContainer) ViewBindings.findChildViewById(rootView, i);
                if (titleContainer != null) {
                    // The cast of rootView throws ClassCastException unless the root is an
                    // HVScrollLayout.
                    return new LayoutStocksSelectionTitleBinding((HVScrollLayout) rootView, hvsTitleScrollview, nameTv, titleContainer);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
