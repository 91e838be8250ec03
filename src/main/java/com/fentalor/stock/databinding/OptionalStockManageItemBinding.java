/*
 * Connects the views of the optional_stock_manage_item layout, whose root must be a LinearLayout,
 * to typed final fields. inflate builds the view tree and hands the root to bind. bind checks the
 * five required children by ID in a fixed order. It either constructs the binding or throws a
 * NullPointerException that names the first ID it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class OptionalStockManageItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView action;

    /**
     * Same object as the root. bind casts rootView instead of looking it up as a child.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView selectState;

    /**
     * Unlike the other text fields, this one is typed AutoSizeAppCompatTextView, so the view at
     * stock_code in this layout must be of that class or a ClassCastException follows in bind.
     */
    @NonNull
    public final AutoSizeAppCompatTextView stockCode;

    @NonNull
    public final TextView stockName;

    @NonNull
    public final TextView toTop;

    private OptionalStockManageItemBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
            @NonNull LinearLayout container, @NonNull TextView selectState,
            @NonNull AutoSizeAppCompatTextView stockCode, @NonNull TextView stockName,
            @NonNull TextView toTop) {
        this.rootView = rootView;
        this.action = action;
        this.container = container;
        this.selectState = selectState;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.toTop = toTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionalStockManageItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionalStockManageItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and calling addView afterwards keeps bind working on the inflated root and
        // not on the parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.optional_stock_manage_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionalStockManageItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // action is checked before the root cast. A root that is not a ViewGroup makes this
            // lookup return null, so that case is reported as a missing action rather than as a
            // cast failure.
            id = R.id.action;
            TextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is a ViewGroup but not a LinearLayout. It is
            // reached only after action was found.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.select_state;
            TextView selectState = ViewBindings.findChildViewById(rootView, id);
            if (selectState == null) {
                break missingId;
            }

            id = R.id.stock_code;
            AutoSizeAppCompatTextView stockCode = ViewBindings.findChildViewById(rootView, id);
            if (stockCode == null) {
                break missingId;
            }

            id = R.id.stock_name;
            TextView stockName = ViewBindings.findChildViewById(rootView, id);
            if (stockName == null) {
                break missingId;
            }

            id = R.id.to_top;
            TextView toTop = ViewBindings.findChildViewById(rootView, id);
            if (toTop == null) {
                break missingId;
            }

            return new OptionalStockManageItemBinding((LinearLayout) rootView, action, container,
                    selectState, stockCode, stockName, toTop);
        }
        // id still holds the failed lookup. For example, a missing to_top leaves id at R.id.to_top
        // after the four earlier checks pass, and the message names to_top.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
