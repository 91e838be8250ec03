/*
 * Binds the item_warrant_multi_condition layout, a FrameLayout root wrapping a single
 * LimitFontScaleTextView. Inflating and binding an existing view both end in bind, which checks
 * the one child and either returns the binding or throws.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ItemWarrantMultiConditionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final LimitFontScaleTextView text;

    private ItemWarrantMultiConditionBinding(@NonNull FrameLayout rootView, @NonNull LimitFontScaleTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWarrantMultiConditionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWarrantMultiConditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater uses parent only for layout params here. The root is added to parent
        // afterward only when attachToParent is true, and that path needs a non-null parent.
        View root = inflater.inflate(R.layout.item_warrant_multi_condition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWarrantMultiConditionBinding bind(@NonNull View rootView) {
        // With only one required child, the failure message can only ever name text.
        int id = R.id.text;
        LimitFontScaleTextView text = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
        if (text != null) {
            // The root must be a FrameLayout, because this cast throws ClassCastException
            // otherwise.
            return new ItemWarrantMultiConditionBinding((FrameLayout) rootView, text);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
