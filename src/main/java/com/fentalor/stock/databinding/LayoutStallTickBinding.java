/*
 * Wraps the root of R.layout.layout_stall_tick and binds no child views, so it only gives typed
 * access to the root FrameLayout. Both inflate overloads end in bind, which null-checks and casts
 * that root.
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

public final class LayoutStallTickBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private LayoutStallTickBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutStallTickBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStallTickBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the layout's root. Parent is passed only for
        // layout params.
        View root = inflater.inflate(R.layout.layout_stall_tick, parent, false);
        if (attachToParent) {
            // Only when attachToParent is true, which then needs a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStallTickBinding bind(@NonNull View rootView) {
        // No child lookups happen here, so the only failures are a null root or a failed cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a FrameLayout.
        return new LayoutStallTickBinding((FrameLayout) rootView);
    }
}
