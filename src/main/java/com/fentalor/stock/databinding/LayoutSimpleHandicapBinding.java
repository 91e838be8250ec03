/*
 * Binds the simple handicap layout. The inflate overloads build the tree from
 * R.layout.layout_simple_handicap and then pass its root to bind. bind resolves 19 child views, a
 * mix of containers, an arrow image and LimitFontScaleTextView labels, and stores them in public
 * final fields. Lookups run in a fixed order. The first id that cannot be found aborts binding
 * with an exception naming it, so a binding either has all 19 views or is never created.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

/**
 * Every view is required, so no field is null once an instance exists. Adding a view to the layout
 * needs a new field, constructor parameter and lookup step here, kept in the same order.
 */
public final class LayoutSimpleHandicapBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts whatever view it receives to LinearLayout, so the
     * layout's top element must be one.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView arrowRight;
    @NonNull
    public final ConstraintLayout chartViewContainer;
    @NonNull
    public final ConstraintLayout handicapContainer;
    @NonNull
    public final LinearLayout highestLayout;
    @NonNull
    public final LinearLayout lowestLayout;
    @NonNull
    public final LimitFontScaleTextView simpleHighLabel;
    @NonNull
    public final LimitFontScaleTextView simpleHighestPriceTv;
    @NonNull
    public final LimitFontScaleTextView simpleLowLabel;
    @NonNull
    public final LimitFontScaleTextView simpleLowestPriceTv;
    @NonNull
    public final ConstraintLayout simpleQuoteContainer;
    @NonNull
    public final LimitFontScaleTextView simpleVolumeLabel;
    @NonNull
    public final LimitFontScaleTextView simpleVolumeTv;
    @NonNull
    public final LimitFontScaleTextView usChangeTv;
    @NonNull
    public final LimitFontScaleTextView usPriceTv;
    @NonNull
    public final LimitFontScaleTextView usRocTv;
    @NonNull
    public final LimitFontScaleTextView usSharesType;
    @NonNull
    public final LimitFontScaleTextView usStateTv;
    @NonNull
    public final LimitFontScaleTextView usTimeTv;
    @NonNull
    public final LinearLayout volumeLayout;

    /**
     * Private, so instances come only from bind, which has already rejected every null lookup
     * before calling this.
     */
    private LayoutSimpleHandicapBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowRight, @NonNull ConstraintLayout chartViewContainer, @NonNull ConstraintLayout handicapContainer, @NonNull LinearLayout highestLayout, @NonNull LinearLayout lowestLayout, @NonNull LimitFontScaleTextView simpleHighLabel, @NonNull LimitFontScaleTextView simpleHighestPriceTv, @NonNull LimitFontScaleTextView simpleLowLabel, @NonNull LimitFontScaleTextView simpleLowestPriceTv, @NonNull ConstraintLayout simpleQuoteContainer, @NonNull LimitFontScaleTextView simpleVolumeLabel, @NonNull LimitFontScaleTextView simpleVolumeTv, @NonNull LimitFontScaleTextView usChangeTv, @NonNull LimitFontScaleTextView usPriceTv, @NonNull LimitFontScaleTextView usRocTv, @NonNull LimitFontScaleTextView usSharesType, @NonNull LimitFontScaleTextView usStateTv, @NonNull LimitFontScaleTextView usTimeTv, @NonNull LinearLayout volumeLayout) {
        this.rootView = rootView;
        this.arrowRight = arrowRight;
        this.chartViewContainer = chartViewContainer;
        this.handicapContainer = handicapContainer;
        this.highestLayout = highestLayout;
        this.lowestLayout = lowestLayout;
        this.simpleHighLabel = simpleHighLabel;
        this.simpleHighestPriceTv = simpleHighestPriceTv;
        this.simpleLowLabel = simpleLowLabel;
        this.simpleLowestPriceTv = simpleLowestPriceTv;
        this.simpleQuoteContainer = simpleQuoteContainer;
        this.simpleVolumeLabel = simpleVolumeLabel;
        this.simpleVolumeTv = simpleVolumeTv;
        this.usChangeTv = usChangeTv;
        this.usPriceTv = usPriceTv;
        this.usRocTv = usRocTv;
        this.usSharesType = usSharesType;
        this.usStateTv = usStateTv;
        this.usTimeTv = usTimeTv;
        this.volumeLayout = volumeLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSimpleHandicapBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent. The root is neither attached nor given layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSimpleHandicapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can create matching layout params. Attach
        // stays false so the call returns the layout's root rather than parent.
        View root = inflater.inflate(R.layout.layout_simple_handicap, parent, false);
        if (attachToParent) {
            // Only runs when attachToParent is true, and a null parent would throw here, so that
            // case needs a real parent.
            parent.addView(root);
        }
        // bind always runs on the freshly inflated root, whether or not it was attached, so the
        // lookups see the same subtree either way.
        return bind(root);
    }

    @NonNull
    public static LayoutSimpleHandicapBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up so the error can name the missing view.
        int id;
        // Each failed check below jumps to the end of this labeled block. This skips the
        // constructor call and leaves id set to the lookup that failed.
        missingId: {
            // Lookups follow field order. Only the first missing id is reported, and ids after it
            // are never checked.
            id = R.id.arrow_right;
            // findChildViewById searches the subtrees of rootView's children. Null means no view
            // there carries this id.
            ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
            if (arrowRight == null) {
                break missingId;
            }

            id = R.id.chart_view_container;
            // The returned view is cast to the declared type at this assignment. If the layout
            // places a different class at this id, this fails with ClassCastException instead of
            // returning null.
            ConstraintLayout chartViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (chartViewContainer == null) {
                break missingId;
            }

            id = R.id.handicap_container;
            ConstraintLayout handicapContainer = ViewBindings.findChildViewById(rootView, id);
            if (handicapContainer == null) {
                break missingId;
            }

            id = R.id.highest_layout;
            LinearLayout highestLayout = ViewBindings.findChildViewById(rootView, id);
            if (highestLayout == null) {
                break missingId;
            }

            id = R.id.lowest_layout;
            LinearLayout lowestLayout = ViewBindings.findChildViewById(rootView, id);
            if (lowestLayout == null) {
                break missingId;
            }

            id = R.id.simple_high_label;
            LimitFontScaleTextView simpleHighLabel = ViewBindings.findChildViewById(rootView, id);
            if (simpleHighLabel == null) {
                break missingId;
            }

            id = R.id.simple_highest_price_tv;
            LimitFontScaleTextView simpleHighestPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (simpleHighestPriceTv == null) {
                break missingId;
            }

            id = R.id.simple_low_label;
            LimitFontScaleTextView simpleLowLabel = ViewBindings.findChildViewById(rootView, id);
            if (simpleLowLabel == null) {
                break missingId;
            }

            id = R.id.simple_lowest_price_tv;
            LimitFontScaleTextView simpleLowestPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (simpleLowestPriceTv == null) {
                break missingId;
            }

            id = R.id.simple_quote_container;
            ConstraintLayout simpleQuoteContainer = ViewBindings.findChildViewById(rootView, id);
            if (simpleQuoteContainer == null) {
                break missingId;
            }

            id = R.id.simple_volume_label;
            LimitFontScaleTextView simpleVolumeLabel = ViewBindings.findChildViewById(rootView, id);
            if (simpleVolumeLabel == null) {
                break missingId;
            }

            id = R.id.simple_volume_tv;
            LimitFontScaleTextView simpleVolumeTv = ViewBindings.findChildViewById(rootView, id);
            if (simpleVolumeTv == null) {
                break missingId;
            }

            id = R.id.us_change_tv;
            LimitFontScaleTextView usChangeTv = ViewBindings.findChildViewById(rootView, id);
            if (usChangeTv == null) {
                break missingId;
            }

            id = R.id.us_price_tv;
            LimitFontScaleTextView usPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (usPriceTv == null) {
                break missingId;
            }

            id = R.id.us_roc_tv;
            LimitFontScaleTextView usRocTv = ViewBindings.findChildViewById(rootView, id);
            if (usRocTv == null) {
                break missingId;
            }

            id = R.id.us_shares_type;
            LimitFontScaleTextView usSharesType = ViewBindings.findChildViewById(rootView, id);
            if (usSharesType == null) {
                break missingId;
            }

            id = R.id.us_state_tv;
            LimitFontScaleTextView usStateTv = ViewBindings.findChildViewById(rootView, id);
            if (usStateTv == null) {
                break missingId;
            }

            id = R.id.us_time_tv;
            LimitFontScaleTextView usTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (usTimeTv == null) {
                break missingId;
            }

            id = R.id.volume_layout;
            LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
            if (volumeLayout == null) {
                break missingId;
            }

            // Reached only when all 19 lookups succeeded. The cast requires the root handed to
            // bind to be a LinearLayout.
            return new LayoutSimpleHandicapBinding((LinearLayout) rootView, arrowRight, chartViewContainer,
                    handicapContainer, highestLayout, lowestLayout, simpleHighLabel, simpleHighestPriceTv,
                    simpleLowLabel, simpleLowestPriceTv, simpleQuoteContainer, simpleVolumeLabel,
                    simpleVolumeTv, usChangeTv, usPriceTv, usRocTv, usSharesType, usStateTv, usTimeTv,
                    volumeLayout);
        }
        // Uses the id left over from the failed step, e.g. package:id/us_time_tv when that text
        // view is the first one absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException, so a missing view surfaces at bind time rather than
        // at first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
