/*
 * Connects the views of the options_calculator layout to typed final fields. The root is a
 * ConstraintLayout with twenty-nine required children found by ID. Three of the children are
 * EditText fields (ivInputEt, priceInputEt, rateInputEt), one is an inner ConstraintLayout, and
 * the other twenty-five are TextViews. Both inflate paths end in bind, which looks up the children
 * in the order of their IDs and stops at the first one missing with a NullPointerException naming
 * it. Unlike the other bindings, no field aliases the root. The root is cast only when the binding
 * is constructed, after every lookup has passed.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

/**
 * Built only through bind, so a caller holding an instance can rely on all twenty-nine fields and
 * the root being non-null.
 */
public final class OptionsCalculatorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A child found by the content_layout ID, not the root. getRoot() and contentLayout are
     * therefore different views.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView dateTitle;

    @NonNull
    public final TextView dateTv;

    @NonNull
    public final TextView defaultDateTv;

    @NonNull
    public final TextView defaultRateTv;

    @NonNull
    public final TextView deltaTitle;

    @NonNull
    public final TextView deltaTv;

    @NonNull
    public final TextView expiredDateTv;

    @NonNull
    public final TextView gammaTitle;

    @NonNull
    public final TextView gammaTv;

    @NonNull
    public final TextView greeksTitle;

    /**
     * One of three EditText fields. The view at iv_input_et, like those at price_input_et and
     * rate_input_et, must be an EditText or subclass, since the typed local in bind casts it.
     */
    @NonNull
    public final EditText ivInputEt;

    @NonNull
    public final TextView ivTitle;

    @NonNull
    public final TextView latestIvTv;

    @NonNull
    public final TextView latestPriceTv;

    @NonNull
    public final EditText priceInputEt;

    @NonNull
    public final TextView priceTitle;

    @NonNull
    public final TextView priceTv;

    @NonNull
    public final EditText rateInputEt;

    @NonNull
    public final TextView rateTitle;

    @NonNull
    public final TextView rateTv;

    @NonNull
    public final TextView rhoTitle;

    @NonNull
    public final TextView rhoTv;

    @NonNull
    public final TextView thetaTitle;

    @NonNull
    public final TextView thetaTv;

    @NonNull
    public final TextView titleTv;

    @NonNull
    public final TextView underlyingPriceTitle;

    @NonNull
    public final TextView vegaTitle;

    @NonNull
    public final TextView vegaTv;

    /**
     * Parameters follow the field order, which is alphabetical by ID after the root. Most of them
     * are TextView, so swapping two of them would still compile but attach the wrong views. Keep
     * this signature and the call in bind in step.
     */
    private OptionsCalculatorBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull TextView dateTitle,
            @NonNull TextView dateTv, @NonNull TextView defaultDateTv,
            @NonNull TextView defaultRateTv, @NonNull TextView deltaTitle,
            @NonNull TextView deltaTv, @NonNull TextView expiredDateTv,
            @NonNull TextView gammaTitle, @NonNull TextView gammaTv,
            @NonNull TextView greeksTitle, @NonNull EditText ivInputEt, @NonNull TextView ivTitle,
            @NonNull TextView latestIvTv, @NonNull TextView latestPriceTv,
            @NonNull EditText priceInputEt, @NonNull TextView priceTitle, @NonNull TextView priceTv,
            @NonNull EditText rateInputEt, @NonNull TextView rateTitle, @NonNull TextView rateTv,
            @NonNull TextView rhoTitle, @NonNull TextView rhoTv, @NonNull TextView thetaTitle,
            @NonNull TextView thetaTv, @NonNull TextView titleTv,
            @NonNull TextView underlyingPriceTitle, @NonNull TextView vegaTitle,
            @NonNull TextView vegaTv) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.dateTitle = dateTitle;
        this.dateTv = dateTv;
        this.defaultDateTv = defaultDateTv;
        this.defaultRateTv = defaultRateTv;
        this.deltaTitle = deltaTitle;
        this.deltaTv = deltaTv;
        this.expiredDateTv = expiredDateTv;
        this.gammaTitle = gammaTitle;
        this.gammaTv = gammaTv;
        this.greeksTitle = greeksTitle;
        this.ivInputEt = ivInputEt;
        this.ivTitle = ivTitle;
        this.latestIvTv = latestIvTv;
        this.latestPriceTv = latestPriceTv;
        this.priceInputEt = priceInputEt;
        this.priceTitle = priceTitle;
        this.priceTv = priceTv;
        this.rateInputEt = rateInputEt;
        this.rateTitle = rateTitle;
        this.rateTv = rateTv;
        this.rhoTitle = rhoTitle;
        this.rhoTv = rhoTv;
        this.thetaTitle = thetaTitle;
        this.thetaTv = thetaTv;
        this.titleTv = titleTv;
        this.underlyingPriceTitle = underlyingPriceTitle;
        this.vegaTitle = vegaTitle;
        this.vegaTv = vegaTv;
    }

    /**
     * Narrows ViewBinding.getRoot to ConstraintLayout, so callers get the layout type without a
     * cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false). The root is created without parent LayoutParams and
     * is not attached anywhere.
     */
    @NonNull
    public static OptionsCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsCalculatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching, so the inflater returns the layout's own root for
        // bind. The later addView performs the attach, and it needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.options_calculator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionsCalculatorBinding bind(@NonNull View rootView) {
        // Holds the ID of the lookup in progress. After a break it names the failed one for the
        // message below.
        int id;
        missingId: {
            // First lookup. If rootView is not a ViewGroup, findChildViewById returns null here,
            // so such a root is reported as missing content_layout.
            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.date_title;
            TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
            if (dateTitle == null) {
                break missingId;
            }

            id = R.id.date_tv;
            TextView dateTv = ViewBindings.findChildViewById(rootView, id);
            if (dateTv == null) {
                break missingId;
            }

            id = R.id.default_date_tv;
            TextView defaultDateTv = ViewBindings.findChildViewById(rootView, id);
            if (defaultDateTv == null) {
                break missingId;
            }

            id = R.id.default_rate_tv;
            TextView defaultRateTv = ViewBindings.findChildViewById(rootView, id);
            if (defaultRateTv == null) {
                break missingId;
            }

            id = R.id.delta_title;
            TextView deltaTitle = ViewBindings.findChildViewById(rootView, id);
            if (deltaTitle == null) {
                break missingId;
            }

            id = R.id.delta_tv;
            TextView deltaTv = ViewBindings.findChildViewById(rootView, id);
            if (deltaTv == null) {
                break missingId;
            }

            id = R.id.expired_date_tv;
            TextView expiredDateTv = ViewBindings.findChildViewById(rootView, id);
            if (expiredDateTv == null) {
                break missingId;
            }

            id = R.id.gamma_title;
            TextView gammaTitle = ViewBindings.findChildViewById(rootView, id);
            if (gammaTitle == null) {
                break missingId;
            }

            id = R.id.gamma_tv;
            TextView gammaTv = ViewBindings.findChildViewById(rootView, id);
            if (gammaTv == null) {
                break missingId;
            }

            id = R.id.greeks_title;
            TextView greeksTitle = ViewBindings.findChildViewById(rootView, id);
            if (greeksTitle == null) {
                break missingId;
            }

            id = R.id.iv_input_et;
            // A view of another class at this ID passes the null check but throws
            // ClassCastException on this assignment, not the NullPointerException below.
            EditText ivInputEt = ViewBindings.findChildViewById(rootView, id);
            if (ivInputEt == null) {
                break missingId;
            }

            id = R.id.iv_title;
            TextView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.latest_iv_tv;
            TextView latestIvTv = ViewBindings.findChildViewById(rootView, id);
            if (latestIvTv == null) {
                break missingId;
            }

            id = R.id.latest_price_tv;
            TextView latestPriceTv = ViewBindings.findChildViewById(rootView, id);
            if (latestPriceTv == null) {
                break missingId;
            }

            id = R.id.price_input_et;
            EditText priceInputEt = ViewBindings.findChildViewById(rootView, id);
            if (priceInputEt == null) {
                break missingId;
            }

            id = R.id.price_title;
            TextView priceTitle = ViewBindings.findChildViewById(rootView, id);
            if (priceTitle == null) {
                break missingId;
            }

            id = R.id.price_tv;
            TextView priceTv = ViewBindings.findChildViewById(rootView, id);
            if (priceTv == null) {
                break missingId;
            }

            id = R.id.rate_input_et;
            EditText rateInputEt = ViewBindings.findChildViewById(rootView, id);
            if (rateInputEt == null) {
                break missingId;
            }

            id = R.id.rate_title;
            TextView rateTitle = ViewBindings.findChildViewById(rootView, id);
            if (rateTitle == null) {
                break missingId;
            }

            id = R.id.rate_tv;
            TextView rateTv = ViewBindings.findChildViewById(rootView, id);
            if (rateTv == null) {
                break missingId;
            }

            id = R.id.rho_title;
            TextView rhoTitle = ViewBindings.findChildViewById(rootView, id);
            if (rhoTitle == null) {
                break missingId;
            }

            id = R.id.rho_tv;
            TextView rhoTv = ViewBindings.findChildViewById(rootView, id);
            if (rhoTv == null) {
                break missingId;
            }

            id = R.id.theta_title;
            TextView thetaTitle = ViewBindings.findChildViewById(rootView, id);
            if (thetaTitle == null) {
                break missingId;
            }

            id = R.id.theta_tv;
            TextView thetaTv = ViewBindings.findChildViewById(rootView, id);
            if (thetaTv == null) {
                break missingId;
            }

            // Looked up like the others. Because the search covers only descendants of rootView,
            // an ID placed on the root itself would count as missing.
            id = R.id.title_tv;
            TextView titleTv = ViewBindings.findChildViewById(rootView, id);
            if (titleTv == null) {
                break missingId;
            }

            id = R.id.underlying_price_title;
            TextView underlyingPriceTitle = ViewBindings.findChildViewById(rootView, id);
            if (underlyingPriceTitle == null) {
                break missingId;
            }

            id = R.id.vega_title;
            TextView vegaTitle = ViewBindings.findChildViewById(rootView, id);
            if (vegaTitle == null) {
                break missingId;
            }

            id = R.id.vega_tv;
            TextView vegaTv = ViewBindings.findChildViewById(rootView, id);
            if (vegaTv == null) {
                break missingId;
            }

            // The root is cast only here, after all twenty-nine lookups. A ViewGroup root that is
            // not a ConstraintLayout therefore fails with ClassCastException only once every child
            // was found.
            return new OptionsCalculatorBinding((ConstraintLayout) rootView, contentLayout,
                    dateTitle, dateTv, defaultDateTv, defaultRateTv, deltaTitle, deltaTv,
                    expiredDateTv, gammaTitle, gammaTv, greeksTitle, ivInputEt, ivTitle, latestIvTv,
                    latestPriceTv, priceInputEt, priceTitle, priceTv, rateInputEt, rateTitle,
                    rateTv, rhoTitle, rhoTv, thetaTitle, thetaTv, titleTv, underlyingPriceTitle,
                    vegaTitle, vegaTv);
        }
        // With the checks in alphabetical order, a layout lacking both rho_tv and vega_tv stops at
        // rho_tv, the twenty-third lookup, so only rho_tv is named. vega_tv surfaces only after
        // rho_tv exists. The name comes as package:type/entry from getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
