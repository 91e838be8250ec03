/*
 * Binds the item_warrant_condition layout, whose ConstraintLayout root holds four text views, one
 * of them an AppCompatTextView. Both inflate overloads create the view tree and hand it to bind,
 * which finds the four children in a fixed order. It constructs the binding only if none is
 * absent. The one-argument overload inflates with no parent and leaves the view detached.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ItemWarrantConditionBinding implements ViewBinding {
    @NonNull
    public final TextView tvDuoDate;
    @NonNull
    public final AppCompatTextView tvIssuer;
    @NonNull
    public final TextView tvMultiFilter;
    @NonNull
    public final TextView tvWarrantType;
    @NonNull
    private final ConstraintLayout rootView;

    private ItemWarrantConditionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvDuoDate, @NonNull AppCompatTextView tvIssuer, @NonNull TextView tvMultiFilter, @NonNull TextView tvWarrantType) {
        this.rootView = rootView;
        this.tvDuoDate = tvDuoDate;
        this.tvIssuer = tvIssuer;
        this.tvMultiFilter = tvMultiFilter;
        this.tvWarrantType = tvWarrantType;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWarrantConditionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWarrantConditionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params from it, while false keeps the view
        // detached. addView then attaches it only on request, so attachToParent true with a null
        // parent throws.
        View root = inflater.inflate(R.layout.item_warrant_condition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWarrantConditionBinding bind(@NonNull View rootView) {
        // id of the view currently being looked up, reported if it is missing
        int id = R.id.tv_duo_date;
        // Lookups run in the order tv_duo_date, tv_issuer, tv_multi_filter, tv_warrant_type, and
        // the first one that returns null stops the chain.
        TextView tvDuoDate = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvDuoDate != null) {
            id = R.id.tv_issuer;
            // The cast requires the layout to declare tv_issuer as an AppCompatTextView or a
            // subclass of it; any other view class fails with ClassCastException.
            AppCompatTextView tvIssuer = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvIssuer != null) {
                id = R.id.tv_multi_filter;
                TextView tvMultiFilter = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvMultiFilter != null) {
                    id = R.id.tv_warrant_type;
                    TextView tvWarrantType = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvWarrantType != null) {
                        return new ItemWarrantConditionBinding((ConstraintLayout) rootView, tvDuoDate, tvIssuer, tvMultiFilter, tvWarrantType);
                    }
                }
            }
        }
        // Example: if tv_duo_date and tv_issuer are found but tv_multi_filter is not, id was last
        // set to R.id.tv_multi_filter, so that name appears in the exception message and
        // tv_warrant_type is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
