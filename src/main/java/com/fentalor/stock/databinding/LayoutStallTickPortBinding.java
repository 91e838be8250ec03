/*
 * Wraps the layout_stall_tick_port layout, whose FrameLayout root is the only view the binding
 * exposes; no child is looked up, so bind succeeds for any non-null FrameLayout.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class LayoutStallTickPortBinding implements ViewBinding {
    private final FrameLayout root;

    private LayoutStallTickPortBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutStallTickPortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStallTickPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached; when attachToParent is true, parent must be non-null for the addView
        // call.
        View root = inflater.inflate(R.layout.layout_stall_tick_port, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStallTickPortBinding bind(@NonNull View rootView) {
        // The only check is a null test; a non-null view that is not a FrameLayout fails at the
        // cast with ClassCastException instead.
        if (rootView != null) {
            return new LayoutStallTickPortBinding((FrameLayout) rootView);
        }
        throw new NullPointerException("rootView");
    }
}
