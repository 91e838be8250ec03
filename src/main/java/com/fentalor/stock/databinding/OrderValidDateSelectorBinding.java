/*
 * Binds the order validity date selector: a ConstraintLayout root with cancel and confirm
 * TextViews and a LimitDatePickView. The inflate overloads inflate the layout detached, optionally
 * attach it to a parent, and pass the root to bind. bind resolves the three children by ID in
 * order and returns a binding only when all are found.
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
import com.fentalor.stock.views.LimitDatePickView;

public final class OrderValidDateSelectorBinding implements ViewBinding {
    @NonNull
    public final TextView cancelTv;
    @NonNull
    public final TextView confirmTv;
    @NonNull
    public final LimitDatePickView datePickerView;
    @NonNull
    private final ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private OrderValidDateSelectorBinding(@NonNull ConstraintLayout constraintLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull LimitDatePickView limitDatePickView) {
        this.rootView = constraintLayout;
        this.cancelTv = textView;
        this.confirmTv = textView2;
        this.datePickerView = limitDatePickView;
    }

    @NonNull
    public static OrderValidDateSelectorBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes null and false, so the root has no parent layout params and is not attached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OrderValidDateSelectorBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.order_valid_date_selector, viewGroup, false);
        if (z) {
            // This is only reached when attaching; a null viewGroup combined with true throws
            // NullPointerException.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OrderValidDateSelectorBinding bind(@NonNull View view) {
        // i tracks the ID being searched. If date_picker_view is absent after both TextViews are
        // found, the message names date_picker_view.
        int i = R.id.cancel_tv;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.confirm_tv;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.date_picker_view;
                LimitDatePickView limitDatePickView = (LimitDatePickView) ViewBindings.findChildViewById(view, i);
                if (limitDatePickView != null) {
                    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
                    return new OrderValidDateSelectorBinding((ConstraintLayout) view, textView, textView2, limitDatePickView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
