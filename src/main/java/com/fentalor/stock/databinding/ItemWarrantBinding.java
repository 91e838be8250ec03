/*
 * Holds typed references to the views of the item_warrant layout: a divider and two text views
 * inside a ConstraintLayout root. Both inflate overloads create the view tree and pass it to bind,
 * and bind also accepts a view that is already inflated. bind looks up each required child by id
 * and builds the instance only when every one is found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ItemWarrantBinding implements ViewBinding {
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvInline;
    @NonNull
    public final TextView tvWarrant;

    /**
     * Private, so instances come only from bind, which has already checked every view for null.
     */
    private ItemWarrantBinding(@NonNull ConstraintLayout rootView, @NonNull View divider, @NonNull ConstraintLayout layout, @NonNull TextView tvInline, @NonNull TextView tvWarrant) {
        this.rootView = rootView;
        this.divider = divider;
        this.layout = layout;
        this.tvInline = tvInline;
        this.tvWarrant = tvWarrant;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWarrantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWarrantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the parent still supplies layout params. Attaching
        // is done by hand below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.item_warrant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWarrantBinding bind(@NonNull View rootView) {
        // id of the view currently being looked up, reported if it is missing
        int id = R.id.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            // layout is the root itself cast to ConstraintLayout, so layout and getRoot() return
            // the same object. A root of any other type fails here with ClassCastException.
            ConstraintLayout layout = (ConstraintLayout) rootView;
            id = R.id.tv_inline;
            TextView tvInline = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvInline != null) {
                id = R.id.tv_warrant;
                TextView tvWarrant = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvWarrant != null) {
                    return new ItemWarrantBinding((ConstraintLayout) rootView, divider, layout, tvInline, tvWarrant);
                }
            }
        }
        // Reached when any lookup returns null. id still holds the id that failed, so if divider
        // is found but tv_inline is not, the message ends with the resource name of tv_inline.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
