/*
 * Holds typed references to the views of the view_stock_chart_traditional layout: a time-share
 * chart, a state layout, a Group, a Space, a plain View and twelve text views in value/label
 * pairs. inflate adds the layout to a caller-supplied parent and then calls bind on that parent,
 * so both entry points end in bind. bind looks up every view by id and either builds the binding
 * or throws an error naming the first id it could not find. After that, all fields are final and
 * keep the views they were given.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.TraditionalTimeShareView;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.state.StateLayout;

/**
 * Implements ViewBinding only through getRoot, and observes no data, so callers fill the views
 * themselves through the public fields.
 */
public final class ViewStockChartTraditionalBinding implements ViewBinding {

    /**
     * The view passed to bind. When the binding comes from inflate this is the parent container,
     * not a view created from the layout.
     */
    @NonNull
    private final View rootView;

    /**
     * ConstraintLayout Group, so a visibility set on it is applied to every view it references in
     * the layout XML.
     */
    @NonNull
    public final Group groupCas;

    @NonNull
    public final Space space1;

    @NonNull
    public final StateLayout stateLayout;

    @NonNull
    public final TraditionalTimeShareView timeSharingView;

    /**
     * The tvCas fields come in value/label pairs, and each Label field follows its value field
     * both here and in the lookup order of bind.
     */
    @NonNull
    public final LimitFontScaleTextView tvCasIep;

    @NonNull
    public final LimitFontScaleTextView tvCasIepLabel;

    @NonNull
    public final LimitFontScaleTextView tvCasIev;

    @NonNull
    public final LimitFontScaleTextView tvCasIevLabel;

    @NonNull
    public final LimitFontScaleTextView tvCasImbDirection;

    @NonNull
    public final LimitFontScaleTextView tvCasImbDirectionLabel;

    @NonNull
    public final LimitFontScaleTextView tvCasImbQty;

    @NonNull
    public final LimitFontScaleTextView tvCasImbQtyLabel;

    @NonNull
    public final LimitFontScaleTextView tvCasPeriod;

    @NonNull
    public final LimitFontScaleTextView tvCasPeriodLabel;

    @NonNull
    public final LimitFontScaleTextView tvCasPrice;

    @NonNull
    public final LimitFontScaleTextView tvCasPriceLabel;

    /**
     * Typed as plain View, so bind applies no cast to it and any widget carrying this id is
     * accepted.
     */
    @NonNull
    public final View viewCas;

    /**
     * Private so that instances come only from bind, which passes views it has already checked for
     * null.
     */
    private ViewStockChartTraditionalBinding(@NonNull View rootView, @NonNull Group groupCas, @NonNull Space space1, @NonNull StateLayout stateLayout, @NonNull TraditionalTimeShareView timeSharingView, @NonNull LimitFontScaleTextView tvCasIep, @NonNull LimitFontScaleTextView tvCasIepLabel, @NonNull LimitFontScaleTextView tvCasIev, @NonNull LimitFontScaleTextView tvCasIevLabel, @NonNull LimitFontScaleTextView tvCasImbDirection, @NonNull LimitFontScaleTextView tvCasImbDirectionLabel, @NonNull LimitFontScaleTextView tvCasImbQty, @NonNull LimitFontScaleTextView tvCasImbQtyLabel, @NonNull LimitFontScaleTextView tvCasPeriod, @NonNull LimitFontScaleTextView tvCasPeriodLabel, @NonNull LimitFontScaleTextView tvCasPrice, @NonNull LimitFontScaleTextView tvCasPriceLabel, @NonNull View viewCas) {
        this.rootView = rootView;
        this.groupCas = groupCas;
        this.space1 = space1;
        this.stateLayout = stateLayout;
        this.timeSharingView = timeSharingView;
        this.tvCasIep = tvCasIep;
        this.tvCasIepLabel = tvCasIepLabel;
        this.tvCasIev = tvCasIev;
        this.tvCasIevLabel = tvCasIevLabel;
        this.tvCasImbDirection = tvCasImbDirection;
        this.tvCasImbDirectionLabel = tvCasImbDirectionLabel;
        this.tvCasImbQty = tvCasImbQty;
        this.tvCasImbQtyLabel = tvCasImbQtyLabel;
        this.tvCasPeriod = tvCasPeriod;
        this.tvCasPeriodLabel = tvCasPeriodLabel;
        this.tvCasPrice = tvCasPrice;
        this.tvCasPriceLabel = tvCasPriceLabel;
        this.viewCas = viewCas;
    }

    /**
     * Looks up each id in a fixed order, with one nested check per view. i always holds the id
     * tried last, so when a lookup returns null, control falls out of the nesting with i naming
     * that view. For example, if tv_cas_iep is found but tv_cas_iep_label is not, i ends as
     * R.id.tv_cas_iep_label and the later ids are never searched.
     */
    @NonNull
    public static ViewStockChartTraditionalBinding bind(@NonNull View rootView) {
        int i = R.id.group_cas;
        // findChildViewById searches inside rootView's children, not rootView itself. Because of
        // the cast, a view with the right id but a different class fails with ClassCastException
        // rather than the missing-view error below.
        Group groupCas = (Group) ViewBindings.findChildViewById(rootView, i);
        if (groupCas != null) {
            i = R.id.space_1;
            Space space1 = (Space) ViewBindings.findChildViewById(rootView, i);
            if (space1 != null) {
                i = R.id.state_layout;
                StateLayout stateLayout = (StateLayout) ViewBindings.findChildViewById(rootView, i);
                if (stateLayout != null) {
                    i = R.id.time_sharing_view;
                    TraditionalTimeShareView timeSharingView = (TraditionalTimeShareView) ViewBindings.findChildViewById(rootView, i);
                    if (timeSharingView != null) {
                        i = R.id.tv_cas_iep;
                        LimitFontScaleTextView tvCasIep = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                        if (tvCasIep != null) {
                            i = R.id.tv_cas_iep_label;
                            LimitFontScaleTextView tvCasIepLabel = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                            if (tvCasIepLabel != null) {
                                i = R.id.tv_cas_iev;
                                LimitFontScaleTextView tvCasIev = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                if (tvCasIev != null) {
                                    i = R.id.tv_cas_iev_label;
                                    LimitFontScaleTextView tvCasIevLabel = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                    if (tvCasIevLabel != null) {
                                        i = R.id.tv_cas_imb_direction;
                                        LimitFontScaleTextView tvCasImbDirection = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                        if (tvCasImbDirection != null) {
                                            i = R.id.tv_cas_imb_direction_label;
                                            LimitFontScaleTextView tvCasImbDirectionLabel = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                            if (tvCasImbDirectionLabel != null) {
                                                i = R.id.tv_cas_imb_qty;
                                                LimitFontScaleTextView tvCasImbQty = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                if (tvCasImbQty != null) {
                                                    i = R.id.tv_cas_imb_qty_label;
                                                    LimitFontScaleTextView tvCasImbQtyLabel = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (tvCasImbQtyLabel != null) {
                                                        i = R.id.tv_cas_period;
                                                        LimitFontScaleTextView tvCasPeriod = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (tvCasPeriod != null) {
                                                            i = R.id.tv_cas_period_label;
                                                            LimitFontScaleTextView tvCasPeriodLabel = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (tvCasPeriodLabel != null) {
                                                                i = R.id.tv_cas_price;
                                                                LimitFontScaleTextView tvCasPrice = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                                if (tvCasPrice != null) {
                                                                    i = R.id.tv_cas_price_label;
                                                                    LimitFontScaleTextView tvCasPriceLabel = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (tvCasPriceLabel != null) {
                                                                        i = R.id.view_cas;
                                                                        View viewCas = ViewBindings.findChildViewById(rootView, i);
                                                                        if (viewCas != null) {
                                                                            // Reached only when all seventeen lookups succeeded,
                                                                            // which is what makes every field non-null.
                                                                            return new ViewStockChartTraditionalBinding(rootView, groupCas, space1, stateLayout, timeSharingView, tvCasIep, tvCasIepLabel, tvCasIev, tvCasIevLabel, tvCasImbDirection, tvCasImbDirectionLabel, tvCasImbQty, tvCasImbQtyLabel, tvCasPeriod, tvCasPeriodLabel, tvCasPrice, tvCasPriceLabel, viewCas);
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
        // Turns the numeric id of the failed lookup into its resource name, so the message carries
        // an entry such as view_cas when only the last lookup failed.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * There is no attachToRoot flag: inflating with a non-null parent attaches the new views to
     * it, and bind then searches the whole parent. If parent already holds another child with one
     * of these ids, the first match found in child order is the one bound.
     */
    @NonNull
    public static ViewStockChartTraditionalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked explicitly because @NonNull is not enforced at run time; without this check a
        // null parent would fail later inside inflate or bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.view_stock_chart_traditional, parent);
        return bind(parent);
    }

    /**
     * Returns whatever view bind received, which for inflate is the parent and not a view from
     * this layout.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }
}
