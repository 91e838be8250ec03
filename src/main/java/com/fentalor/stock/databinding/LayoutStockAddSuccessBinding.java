/*
 * Binds the small layout_stock_add_success layout, a RelativeLayout, to its two TextViews so
 * callers can set them directly. inflate builds the tree and calls bind, which finds R.id.edit
 * then R.id.title and throws, naming the first one absent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class LayoutStockAddSuccessBinding implements ViewBinding {
    /**
     * Found under R.id.edit; the field name does not match the id name.
     */
    public final TextView editTv;
    public final TextView titleTv;
    private final RelativeLayout root;

    private LayoutStockAddSuccessBinding(@NonNull RelativeLayout root, @NonNull TextView editTv, @NonNull TextView titleTv) {
        this.root = root;
        this.editTv = editTv;
        this.titleTv = titleTv;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static LayoutStockAddSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutStockAddSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_stock_add_success, parent, false);
        // With attachToParent true the root is appended to parent, which must then be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutStockAddSuccessBinding bind(@NonNull View rootView) {
        int id = R.id.edit;
        TextView editTv = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (editTv != null) {
            id = R.id.title;
            TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleTv != null) {
                // The root is cast to RelativeLayout, so bind accepts only a tree whose top view
                // is one.
                return new LayoutStockAddSuccessBinding((RelativeLayout) rootView, editTv, titleTv);
            }
        }
        // If R.id.edit is absent, title is never looked up and the message names edit.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
