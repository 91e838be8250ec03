/*
 * Binds the item_warrant_type_selected layout, which is inflated into a caller-supplied parent
 * that becomes the binding's root. All ten of its views are LimitFontScaleTextView: six tv fields
 * and four value fields, where each value field shares its suffix with one tv field. inflate
 * attaches the layout to the parent and passes that parent to bind. bind resolves the ten ids in
 * sequence through nested null checks and builds the binding only after all ten are found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ItemWarrantTypeSelectedBinding implements ViewBinding {
    /**
     * bind casts every field, the value ones included, to LimitFontScaleTextView, so each of the
     * ten ids must belong to that class or a subclass in the layout.
     */
    @NonNull
    public final LimitFontScaleTextView tvActualLever;
    @NonNull
    public final LimitFontScaleTextView tvCallPrice;
    @NonNull
    public final LimitFontScaleTextView tvEffectiveDate;
    @NonNull
    public final LimitFontScaleTextView tvExercisePrice;
    @NonNull
    public final LimitFontScaleTextView tvWarrantCode;
    @NonNull
    public final LimitFontScaleTextView tvWarrantName;
    @NonNull
    public final LimitFontScaleTextView valueActualLever;
    @NonNull
    public final LimitFontScaleTextView valueCallPrice;
    @NonNull
    public final LimitFontScaleTextView valueEffectiveDate;
    @NonNull
    public final LimitFontScaleTextView valueExercisePrice;
    /**
     * Unlike the fields above, this one is private and exposed through getRoot(). After inflate it
     * is the parent ViewGroup, not a view created from this layout.
     */
    @NonNull
    private final View rootView;

    /**
     * All ten child parameters share one type, so swapping two arguments would still compile but
     * point fields at the wrong views. Keep the order identical to the lookups in bind.
     */
    private ItemWarrantTypeSelectedBinding(@NonNull View rootView, @NonNull LimitFontScaleTextView tvActualLever, @NonNull LimitFontScaleTextView tvCallPrice, @NonNull LimitFontScaleTextView tvEffectiveDate, @NonNull LimitFontScaleTextView tvExercisePrice, @NonNull LimitFontScaleTextView tvWarrantCode, @NonNull LimitFontScaleTextView tvWarrantName, @NonNull LimitFontScaleTextView valueActualLever, @NonNull LimitFontScaleTextView valueCallPrice, @NonNull LimitFontScaleTextView valueEffectiveDate, @NonNull LimitFontScaleTextView valueExercisePrice) {
        this.rootView = rootView;
        this.tvActualLever = tvActualLever;
        this.tvCallPrice = tvCallPrice;
        this.tvEffectiveDate = tvEffectiveDate;
        this.tvExercisePrice = tvExercisePrice;
        this.tvWarrantCode = tvWarrantCode;
        this.tvWarrantName = tvWarrantName;
        this.valueActualLever = valueActualLever;
        this.valueCallPrice = valueCallPrice;
        this.valueEffectiveDate = valueEffectiveDate;
        this.valueExercisePrice = valueExercisePrice;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ItemWarrantTypeSelectedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // bind searches the same parent the layout was inflated into, so without a parent there is
        // no tree to bind. A null parent is rejected with a NullPointerException whose message is
        // parent.
        if (parent != null) {
            // Inflating with a non-null root attaches the new views to parent at once; this class
            // offers no way to inflate the layout detached.
            inflater.inflate(R.layout.item_warrant_type_selected, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    public static ItemWarrantTypeSelectedBinding bind(@NonNull View rootView) {
        // id of the view currently being looked up, reported if it is missing
        int id = R.id.tv_actual_lever;
        // Lookup order decides which id is reported: the six tv ids come first in field order,
        // then value_actual_lever, value_call_price, value_effective_date and
        // value_exercise_price.
        LimitFontScaleTextView tvActualLever = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
        if (tvActualLever != null) {
            id = R.id.tv_call_price;
            LimitFontScaleTextView tvCallPrice = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCallPrice != null) {
                id = R.id.tv_effective_date;
                LimitFontScaleTextView tvEffectiveDate = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                if (tvEffectiveDate != null) {
                    id = R.id.tv_exercise_price;
                    LimitFontScaleTextView tvExercisePrice = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvExercisePrice != null) {
                        id = R.id.tv_warrant_code;
                        LimitFontScaleTextView tvWarrantCode = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvWarrantCode != null) {
                            id = R.id.tv_warrant_name;
                            LimitFontScaleTextView tvWarrantName = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvWarrantName != null) {
                                id = R.id.value_actual_lever;
                                LimitFontScaleTextView valueActualLever = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                if (valueActualLever != null) {
                                    id = R.id.value_call_price;
                                    LimitFontScaleTextView valueCallPrice = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                    if (valueCallPrice != null) {
                                        id = R.id.value_effective_date;
                                        LimitFontScaleTextView valueEffectiveDate = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                        if (valueEffectiveDate != null) {
                                            id = R.id.value_exercise_price;
                                            LimitFontScaleTextView valueExercisePrice = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (valueExercisePrice != null) {
                                                return new ItemWarrantTypeSelectedBinding(rootView, tvActualLever, tvCallPrice, tvEffectiveDate, tvExercisePrice, tvWarrantCode, tvWarrantName, valueActualLever, valueCallPrice, valueEffectiveDate, valueExercisePrice);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: suppose all six tv views and value_actual_lever are found but value_call_price
        // is not. id then holds R.id.value_call_price, so the message names value_call_price.
        // value_effective_date and value_exercise_price are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
