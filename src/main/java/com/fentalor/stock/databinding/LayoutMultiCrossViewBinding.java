/*
 * Binds the views of layout_multi_cross_view to typed fields. These are three numbered slots, each
 * with a stock-name text, a price text, a change text and a roc text, plus a label text for price,
 * change and roc. There is also one date-time text and a ConstraintLayout Group. bind looks up
 * twenty-three required children under the root it is given, in a fixed order, and throws at the
 * first one that is absent. The single inflate overload inflates the layout straight into a
 * required parent and binds against that parent, so getRoot then returns the parent itself.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

import java.util.Objects;

/**
 * Every field is final and set once in the constructor. Only bind creates instances, after
 * checking every child, so no field of an instance is null.
 */
public final class LayoutMultiCrossViewBinding implements ViewBinding {
    @NonNull
    public final TextView changeLabelText1;
    @NonNull
    public final TextView changeLabelText2;
    @NonNull
    public final TextView changeLabelText3;
    @NonNull
    public final TextView changeText1;
    @NonNull
    public final TextView changeText2;
    @NonNull
    public final TextView changeText3;
    @NonNull
    public final TextView dateTimeText;
    /**
     * group is a ConstraintLayout Group, a helper that applies its visibility to the views it
     * references. bind casts the group_other view to Group, so a view of another class under that
     * id throws ClassCastException.
     */
    @NonNull
    public final Group group;
    @NonNull
    public final TextView priceLabelText1;
    @NonNull
    public final TextView priceLabelText2;
    @NonNull
    public final TextView priceLabelText3;
    @NonNull
    public final TextView priceText1;
    @NonNull
    public final TextView priceText2;
    @NonNull
    public final TextView priceText3;
    @NonNull
    public final TextView rocLabelText1;
    @NonNull
    public final TextView rocLabelText2;
    @NonNull
    public final TextView rocLabelText3;
    @NonNull
    public final TextView rocText1;
    @NonNull
    public final TextView rocText2;
    @NonNull
    public final TextView rocText3;
    /**
     * rootView is typed as a plain View because bind accepts a root of any class and never casts
     * it.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView stockNameText1;
    @NonNull
    public final TextView stockNameText2;
    @NonNull
    public final TextView stockNameText3;

    /**
     * Every child parameter except group is a TextView, and bind passes its arguments by position
     * in this order. Swapping any two TextView arguments still compiles but puts, for example, a
     * label view in a value field.
     */
    private LayoutMultiCrossViewBinding(@NonNull View rootView, @NonNull Group group, @NonNull TextView changeText1, @NonNull TextView changeText2, @NonNull TextView changeText3, @NonNull TextView changeLabelText1, @NonNull TextView changeLabelText2, @NonNull TextView changeLabelText3, @NonNull TextView dateTimeText, @NonNull TextView priceText1, @NonNull TextView priceText2, @NonNull TextView priceText3, @NonNull TextView priceLabelText1, @NonNull TextView priceLabelText2, @NonNull TextView priceLabelText3, @NonNull TextView rocText1, @NonNull TextView rocText2, @NonNull TextView rocText3, @NonNull TextView rocLabelText1, @NonNull TextView rocLabelText2, @NonNull TextView rocLabelText3, @NonNull TextView stockNameText1, @NonNull TextView stockNameText2, @NonNull TextView stockNameText3) {
        this.rootView = rootView;
        this.group = group;
        this.changeText1 = changeText1;
        this.changeText2 = changeText2;
        this.changeText3 = changeText3;
        this.changeLabelText1 = changeLabelText1;
        this.changeLabelText2 = changeLabelText2;
        this.changeLabelText3 = changeLabelText3;
        this.dateTimeText = dateTimeText;
        this.priceText1 = priceText1;
        this.priceText2 = priceText2;
        this.priceText3 = priceText3;
        this.priceLabelText1 = priceLabelText1;
        this.priceLabelText2 = priceLabelText2;
        this.priceLabelText3 = priceLabelText3;
        this.rocText1 = rocText1;
        this.rocText2 = rocText2;
        this.rocText3 = rocText3;
        this.rocLabelText1 = rocLabelText1;
        this.rocLabelText2 = rocLabelText2;
        this.rocLabelText3 = rocLabelText3;
        this.stockNameText1 = stockNameText1;
        this.stockNameText2 = stockNameText2;
        this.stockNameText3 = stockNameText3;
    }

    /**
     * getRoot returns the same object that was passed to bind. After inflate, that object is the
     * parent ViewGroup, not a view created by the layout.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * The root may be any view; it is stored uncast. Children are found with
     * ViewBindings.findChildViewById, which searches the root's descendants and never matches the
     * root itself.
     */
    @NonNull
    public static LayoutMultiCrossViewBinding bind(@NonNull View rootView) {
        // id is updated just before each lookup, so it always holds the id being searched. For
        // example, if tv_change_1 and tv_change_2 are found but tv_change_3 is absent, id ends as
        // R.id.tv_change_3, and only that view is named in the exception.
        int id = R.id.group_other;
        Group group = (Group) ViewBindings.findChildViewById(rootView, R.id.group_other);
        if (group != null) {
            id = R.id.tv_change_1;
            TextView changeText1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_change_1);
            if (changeText1 != null) {
                id = R.id.tv_change_2;
                TextView changeText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_change_2);
                if (changeText2 != null) {
                    id = R.id.tv_change_3;
                    TextView changeText3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_change_3);
                    if (changeText3 != null) {
                        id = R.id.tv_change_label_1;
                        TextView changeLabelText1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_change_label_1);
                        if (changeLabelText1 != null) {
                            id = R.id.tv_change_label_2;
                            TextView changeLabelText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_change_label_2);
                            if (changeLabelText2 != null) {
                                id = R.id.tv_change_label_3;
                                TextView changeLabelText3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_change_label_3);
                                if (changeLabelText3 != null) {
                                    id = R.id.tv_date_time;
                                    TextView dateTimeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_date_time);
                                    if (dateTimeText != null) {
                                        id = R.id.tv_price_1;
                                        TextView priceText1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_price_1);
                                        if (priceText1 != null) {
                                            id = R.id.tv_price_2;
                                            TextView priceText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_price_2);
                                            if (priceText2 != null) {
                                                id = R.id.tv_price_3;
                                                TextView priceText3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_price_3);
                                                if (priceText3 != null) {
                                                    id = R.id.tv_price_label_1;
                                                    TextView priceLabelText1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_price_label_1);
                                                    if (priceLabelText1 != null) {
                                                        id = R.id.tv_price_label_2;
                                                        TextView priceLabelText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_price_label_2);
                                                        if (priceLabelText2 != null) {
                                                            id = R.id.tv_price_label_3;
                                                            TextView priceLabelText3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_price_label_3);
                                                            if (priceLabelText3 != null) {
                                                                id = R.id.tv_roc_1;
                                                                TextView rocText1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_roc_1);
                                                                if (rocText1 != null) {
                                                                    id = R.id.tv_roc_2;
                                                                    TextView rocText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_roc_2);
                                                                    if (rocText2 != null) {
                                                                        id = R.id.tv_roc_3;
                                                                        TextView rocText3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_roc_3);
                                                                        if (rocText3 != null) {
                                                                            id = R.id.tv_roc_label_1;
                                                                            TextView rocLabelText1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_roc_label_1);
                                                                            if (rocLabelText1 != null) {
                                                                                id = R.id.tv_roc_label_2;
                                                                                TextView rocLabelText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_roc_label_2);
                                                                                if (rocLabelText2 != null) {
                                                                                    id = R.id.tv_roc_label_3;
                                                                                    TextView rocLabelText3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_roc_label_3);
                                                                                    if (rocLabelText3 != null) {
                                                                                        id = R.id.tv_stock_name_1;
                                                                                        TextView stockNameText1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_stock_name_1);
                                                                                        if (stockNameText1 != null) {
                                                                                            id = R.id.tv_stock_name_2;
                                                                                            TextView stockNameText2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_stock_name_2);
                                                                                            if (stockNameText2 != null) {
                                                                                                id = R.id.tv_stock_name_3;
                                                                                                TextView stockNameText3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_stock_name_3);
                                                                                                if (stockNameText3 != null) {
                                                                                                    // This line is reached only when all twenty-three
                                                                                                    // lookups have returned non-null views.
                                                                                                    return new LayoutMultiCrossViewBinding(rootView, group, changeText1, changeText2, changeText3, changeLabelText1, changeLabelText2, changeLabelText3, dateTimeText, priceText1, priceText2, priceText3, priceLabelText1, priceLabelText2, priceLabelText3, rocText1, rocText2, rocText3, rocLabelText1, rocLabelText2, rocLabelText3, stockNameText1, stockNameText2, stockNameText3);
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
                }
            }
        }
        // This line runs on any null lookup. getResourceName turns id into its package:type/entry
        // name for the message, and the NullPointerException is thrown without any dereference
        // having failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No overload takes an attach flag here: inflation always attaches to viewGroup, so the parent
     * is required.
     */
    @NonNull
    public static LayoutMultiCrossViewBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // A null parent fails at once with the message "parent", before any inflation is
        // attempted.
        Objects.requireNonNull(viewGroup, "parent");
        // With a non-null root, the two-argument inflate attaches the inflated views to viewGroup
        // and returns viewGroup. That return value is not needed, because bind runs on viewGroup
        // directly.
        layoutInflater.inflate(R.layout.layout_multi_cross_view, viewGroup);
        // Binding against the parent means the lookups cover every descendant of viewGroup,
        // including views it held before this call. findChildViewById returns the first match in
        // child order, so an earlier child carrying one of these ids would be bound in place of
        // the newly inflated view.
        return bind(viewGroup);
    }
}
