/*
 * Holds typed references to the views of the layout_stocks_rotation_title layout, whose root is an
 * HVScrollLayout holding twenty required children. Callers either inflate the layout through one
 * of the two inflate overloads or hand an already inflated tree to bind. Both paths end in bind,
 * which looks up every child by ID and only then calls the private constructor, so no binding
 * exists with a missing view. getRoot returns the top view for placing on screen, and the public
 * final fields let callers reach each child without further lookups.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

/**
 * Every field is final and set once by the constructor, so a binding keeps pointing at the views
 * it was built from even if the tree is later changed.
 */
public final class LayoutStocksRotationTitleBinding implements ViewBinding {
    /**
     * Eighteen of the twenty child references are LimitFontScaleTextView; each is required,
     * because bind throws instead of storing null.
     */
    @NonNull
    public final LimitFontScaleTextView amountTv;
    @NonNull
    public final LimitFontScaleTextView callPriceTv;
    @NonNull
    public final LimitFontScaleTextView changeTv;
    @NonNull
    public final LimitFontScaleTextView conversionRatioTv;
    /**
     * Looked up in bind under an ID that does not follow the <name>_tv pattern the other text
     * cells use, so a renamed ID in the layout has to be mirrored there by hand.
     */
    @NonNull
    public final LimitFontScaleTextView degreeTv;
    @NonNull
    public final LimitFontScaleTextView effectiveLeverageTv;
    @NonNull
    public final LimitFontScaleTextView exercisePriceTv;
    @NonNull
    public final LimitFontScaleTextView expiryDateTv;
    /**
     * One of only two children not typed as LimitFontScaleTextView; bind casts the view at
     * hvs_title_scrollview to HVScrolllView and throws ClassCastException if the layout puts
     * another type there.
     */
    @NonNull
    public final HVScrolllView hvsTitleScrollview;
    @NonNull
    public final LimitFontScaleTextView impliedVolatilityTv;
    @NonNull
    public final LimitFontScaleTextView leverageRatioTv;
    @NonNull
    public final LimitFontScaleTextView moneynessTv;
    @NonNull
    public final LimitFontScaleTextView nameTv;
    @NonNull
    public final LimitFontScaleTextView nowTv;
    @NonNull
    public final LimitFontScaleTextView outstandingRatioTv;
    @NonNull
    public final LimitFontScaleTextView premiumTv;
    @NonNull
    public final LimitFontScaleTextView rocTv;
    private final HVScrollLayout rootView;
    /**
     * The other child not typed as LimitFontScaleTextView, looked up under title_container near
     * the end of the search order.
     */
    @NonNull
    public final LandTitleContainer titleContainer;
    @NonNull
    public final LimitFontScaleTextView toCallPriceTv;
    @NonNull
    public final LimitFontScaleTextView volumeTv;

    /**
     * Private so that instances come only from bind, which has already checked every child for
     * null; the constructor stores the references without any checks of its own.
     */
    private LayoutStocksRotationTitleBinding(@NonNull HVScrollLayout rootView, @NonNull LimitFontScaleTextView amountTv, @NonNull LimitFontScaleTextView callPriceTv, @NonNull LimitFontScaleTextView changeTv, @NonNull LimitFontScaleTextView conversionRatioTv, @NonNull LimitFontScaleTextView degreeTv, @NonNull LimitFontScaleTextView effectiveLeverageTv, @NonNull LimitFontScaleTextView exercisePriceTv, @NonNull LimitFontScaleTextView expiryDateTv, @NonNull HVScrolllView hvsTitleScrollview, @NonNull LimitFontScaleTextView impliedVolatilityTv, @NonNull LimitFontScaleTextView leverageRatioTv, @NonNull LimitFontScaleTextView moneynessTv, @NonNull LimitFontScaleTextView nameTv, @NonNull LimitFontScaleTextView nowTv, @NonNull LimitFontScaleTextView outstandingRatioTv, @NonNull LimitFontScaleTextView premiumTv, @NonNull LimitFontScaleTextView rocTv, @NonNull LandTitleContainer titleContainer, @NonNull LimitFontScaleTextView toCallPriceTv, @NonNull LimitFontScaleTextView volumeTv) {
        this.rootView = rootView;
        this.amountTv = amountTv;
        this.callPriceTv = callPriceTv;
        this.changeTv = changeTv;
        this.conversionRatioTv = conversionRatioTv;
        this.degreeTv = degreeTv;
        this.effectiveLeverageTv = effectiveLeverageTv;
        this.exercisePriceTv = exercisePriceTv;
        this.expiryDateTv = expiryDateTv;
        this.hvsTitleScrollview = hvsTitleScrollview;
        this.impliedVolatilityTv = impliedVolatilityTv;
        this.leverageRatioTv = leverageRatioTv;
        this.moneynessTv = moneynessTv;
        this.nameTv = nameTv;
        this.nowTv = nowTv;
        this.outstandingRatioTv = outstandingRatioTv;
        this.premiumTv = premiumTv;
        this.rocTv = rocTv;
        this.titleContainer = titleContainer;
        this.toCallPriceTv = toCallPriceTv;
        this.volumeTv = volumeTv;
    }

    /**
     * Narrows ViewBinding's View return type to HVScrollLayout, so callers can use layout-specific
     * methods without a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public HVScrollLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and no attaching; with a null parent LayoutInflater has nothing to
     * build the root's LayoutParams from, so the caller supplies params when adding the root
     * elsewhere.
     */
    @NonNull
    public static LayoutStocksRotationTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, since attaching calls addView on it.
     */
    @NonNull
    public static LayoutStocksRotationTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, because with attach set it would return parent
        // rather than the layout root; parent is passed only so the root gets LayoutParams that
        // parent generates.
        View root = inflater.inflate(R.layout.layout_stocks_rotation_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing child throws while the root is
        // already attached to parent.
        return bind(root);
    }

    /**
     * Searches the children of rootView in a fixed order, nesting one null check per view, and
     * fails on the first view that is absent; later views are then never looked up.
     */
    @NonNull
    public static LayoutStocksRotationTitleBinding bind(@NonNull View rootView) {
        // i always holds the ID of the lookup in progress and is reassigned before each one, so
        // when a lookup returns null control falls out of the nested ifs with i still naming the
        // missing view.
        int i = R.id.amount_tv;
        // The cast throws ClassCastException if the layout puts a different view type at this ID;
        // only absence is turned into the NullPointerException at the end.
        LimitFontScaleTextView amountTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
        if (amountTv != null) {
            i = R.id.call_price_tv;
            LimitFontScaleTextView callPriceTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
            if (callPriceTv != null) {
                i = R.id.change_tv;
                LimitFontScaleTextView changeTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                if (changeTv != null) {
                    i = R.id.conversion_ratio_tv;
                    LimitFontScaleTextView conversionRatioTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                    if (conversionRatioTv != null) {
                        i = R.id.degree_usmart;
                        LimitFontScaleTextView degreeTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                        if (degreeTv != null) {
                            i = R.id.effective_leverage_tv;
                            LimitFontScaleTextView effectiveLeverageTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                            if (effectiveLeverageTv != null) {
                                i = R.id.exercise_price_tv;
                                LimitFontScaleTextView exercisePriceTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                if (exercisePriceTv != null) {
                                    i = R.id.expiry_date_tv;
                                    LimitFontScaleTextView expiryDateTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                    if (expiryDateTv != null) {
                                        // Sits ninth in the search order, so its absence is
                                        // reported only if the eight lookups before it succeed.
                                        i = R.id.hvs_title_scrollview;
                                        HVScrolllView hvsTitleScrollview = (HVScrolllView) ViewBindings.findChildViewById(rootView, i);
                                        if (hvsTitleScrollview != null) {
                                            i = R.id.implied_volatility_tv;
                                            LimitFontScaleTextView impliedVolatilityTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                            if (impliedVolatilityTv != null) {
                                                i = R.id.leverage_ratio_tv;
                                                LimitFontScaleTextView leverageRatioTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                if (leverageRatioTv != null) {
                                                    i = R.id.moneyness_tv;
                                                    LimitFontScaleTextView moneynessTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                    if (moneynessTv != null) {
                                                        i = R.id.name_tv;
                                                        LimitFontScaleTextView nameTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (nameTv != null) {
                                                            i = R.id.now_tv;
                                                            LimitFontScaleTextView nowTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (nowTv != null) {
                                                                i = R.id.outstanding_ratio_tv;
                                                                LimitFontScaleTextView outstandingRatioTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                                if (outstandingRatioTv != null) {
                                                                    i = R.id.premium_tv;
                                                                    LimitFontScaleTextView premiumTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                                    if (premiumTv != null) {
                                                                        i = R.id.roc_tv;
                                                                        LimitFontScaleTextView rocTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                                        if (rocTv != null) {
                                                                            // Example: if every lookup up to roc_tv succeeds but
                                                                            // title_container is absent, i is
                                                                            // R.id.title_container when the ifs fall through,
                                                                            // and to_call_price_tv and volume_tv are never
                                                                            // searched.
                                                                            i = R.id.title_container;
                                                                            LandTitleContainer titleContainer = (LandTitleContainer) ViewBindings.findChildViewById(rootView, i);
                                                                            if (titleContainer != null) {
                                                                                i = R.id.to_call_price_tv;
                                                                                LimitFontScaleTextView toCallPriceTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                                                if (toCallPriceTv != null) {
                                                                                    i = R.id.volume_tv;
                                                                                    LimitFontScaleTextView volumeTv = (LimitFontScaleTextView) ViewBindings.findChildViewById(rootView, i);
                                                                                    if (volumeTv != null) {
                                                                                        // Reached only when all twenty lookups returned
                                                                                        // non-null; the cast of rootView throws
                                                                                        // ClassCastException unless the root is an
                                                                                        // HVScrollLayout.
                                                                                        return new LayoutStocksRotationTitleBinding((HVScrollLayout) rootView, amountTv, callPriceTv, changeTv, conversionRatioTv, degreeTv, effectiveLeverageTv, exercisePriceTv, expiryDateTv, hvsTitleScrollview, impliedVolatilityTv, leverageRatioTv, moneynessTv, nameTv, nowTv, outstandingRatioTv, premiumTv, rocTv, titleContainer, toCallPriceTv, volumeTv);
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
        // Turns the failing ID back into its full resource name in package:type/entry form, so the
        // message names the view; for example a missing conversion_ratio_tv shows up as its id
        // entry under the app package.
        String missingId = rootView.getResources().getResourceName(i);
        // The unchecked NullPointerException carries that name, so a layout that lacks any
        // required view fails at bind time instead of when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
