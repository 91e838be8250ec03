/*
 * Binds the item_warrant_type layout, which is inflated straight into a parent ViewGroup that then
 * serves as the binding's root. There is no detached inflate overload: the only inflate requires a
 * parent, attaches the layout's views to it and passes that parent to bind. bind resolves three
 * AutoSizeAppCompatTextView children and four TextView children in a fixed nested chain, and it
 * throws on the first one that is absent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class ItemWarrantTypeBinding implements ViewBinding {
    /**
     * The three AutoSizeAppCompatTextView fields come from casts in bind, so their ids must belong
     * to that view class, or a subclass, in the layout.
     */
    @NonNull
    public final AutoSizeAppCompatTextView tvActualLever;
    @NonNull
    public final AutoSizeAppCompatTextView tvCallPrice;
    @NonNull
    public final AutoSizeAppCompatTextView tvExercisePrice;
    @NonNull
    public final TextView tvMore;
    @NonNull
    public final TextView tvType;
    @NonNull
    public final TextView tvWarrantCode;
    @NonNull
    public final TextView tvWarrantName;
    /**
     * Holds the parent given to inflate, or any view passed to bind. No cast is applied, so any
     * view type is accepted as the root.
     */
    @NonNull
    private final View rootView;

    private ItemWarrantTypeBinding(@NonNull View rootView, @NonNull AutoSizeAppCompatTextView tvActualLever, @NonNull AutoSizeAppCompatTextView tvCallPrice, @NonNull AutoSizeAppCompatTextView tvExercisePrice, @NonNull TextView tvMore, @NonNull TextView tvType, @NonNull TextView tvWarrantCode, @NonNull TextView tvWarrantName) {
        this.rootView = rootView;
        this.tvActualLever = tvActualLever;
        this.tvCallPrice = tvCallPrice;
        this.tvExercisePrice = tvExercisePrice;
        this.tvMore = tvMore;
        this.tvType = tvType;
        this.tvWarrantCode = tvWarrantCode;
        this.tvWarrantName = tvWarrantName;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWarrantTypeBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent would leave nothing for bind to search, so it is rejected up front with
        // the message parent.
        if (parent != null) {
            inflater.inflate(R.layout.item_warrant_type, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    /**
     * Works on any view that already contains the seven ids, including a parent previously filled
     * by inflate. Each lookup runs only after the one before it succeeded.
     */
    @NonNull
    public static ItemWarrantTypeBinding bind(@NonNull View rootView) {
        // id of the view currently being looked up, reported if it is missing
        int id = R.id.tv_actual_lever;
        AutoSizeAppCompatTextView tvActualLever = (AutoSizeAppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (tvActualLever != null) {
            id = R.id.tv_call_price;
            AutoSizeAppCompatTextView tvCallPrice = (AutoSizeAppCompatTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCallPrice != null) {
                id = R.id.tv_exercise_price;
                AutoSizeAppCompatTextView tvExercisePrice = (AutoSizeAppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                if (tvExercisePrice != null) {
                    id = R.id.tv_more;
                    TextView tvMore = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvMore != null) {
                        id = R.id.tv_type;
                        TextView tvType = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvType != null) {
                            id = R.id.tv_warrant_code;
                            TextView tvWarrantCode = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvWarrantCode != null) {
                                id = R.id.tv_warrant_name;
                                TextView tvWarrantName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvWarrantName != null) {
                                    return new ItemWarrantTypeBinding(rootView, tvActualLever, tvCallPrice, tvExercisePrice, tvMore, tvType, tvWarrantCode, tvWarrantName);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if tv_actual_lever, tv_call_price and tv_exercise_price are present but tv_more
        // is absent, id equals R.id.tv_more and the message ends with that entry's resource name.
        // tv_type, tv_warrant_code and tv_warrant_name are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
