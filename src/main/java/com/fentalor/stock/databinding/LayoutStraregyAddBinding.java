/*
 * Wraps the layout_straregy_add layout, whose root is itself a Button, so there are no children to
 * look up. bind only casts the given view, and the same Button object serves as both the root and
 * the public button field.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class LayoutStraregyAddBinding implements ViewBinding {
    @NonNull
    public final Button button;
    @NonNull
    private final Button rootView;

    private LayoutStraregyAddBinding(@NonNull Button rootView, @NonNull Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public Button getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutStraregyAddBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStraregyAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_straregy_add, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStraregyAddBinding bind(@NonNull View rootView) {
        // Checked explicitly because @NonNull is not enforced at run time; a null root would pass
        // the cast below and yield a binding holding null, so it fails here with the message
        // "rootView".
        if (rootView != null) {
            Button button = (Button) rootView;
            // Passing the one Button twice makes getRoot() and button the same object.
            return new LayoutStraregyAddBinding(button, button);
        }
        throw new NullPointerException("rootView");
    }
}
