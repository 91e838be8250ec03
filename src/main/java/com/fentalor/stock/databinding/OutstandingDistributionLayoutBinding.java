/*
 * Binds the outstanding distribution panel: a LinearLayout root holding title and update-time
 * labels, six OutStandingDistributionItemView rows, a ratio group with a PercentRatioBar and
 * several LimitFontScaleTextView figures, plus cb_ad_tips_tv and the line_ad divider. The inflate
 * overloads inflate the layout detached, optionally add it to a parent, and pass the root to bind.
 * bind resolves sixteen child views by ID in a fixed order, each step nested under the previous
 * non-null check. It builds the object only when all are present; otherwise it throws with the
 * resource name of the first ID not found.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.view.OutStandingDistributionItemView;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.PercentRatioBar;

public final class OutstandingDistributionLayoutBinding implements ViewBinding {
    @NonNull
    public final LimitFontScaleTextView cbAdTipsTv;
    /**
     * outstandingItem1 to outstandingItem6 map to item_outstanding_1 to item_outstanding_6 in
     * order. They are separate fields rather than a list, so code updating the rows must address
     * each one.
     */
    @NonNull
    public final OutStandingDistributionItemView outstandingItem1;
    @NonNull
    public final OutStandingDistributionItemView outstandingItem2;
    @NonNull
    public final OutStandingDistributionItemView outstandingItem3;
    @NonNull
    public final OutStandingDistributionItemView outstandingItem4;
    @NonNull
    public final OutStandingDistributionItemView outstandingItem5;
    @NonNull
    public final OutStandingDistributionItemView outstandingItem6;
    /**
     * This is the ConstraintLayout found under layout_bull_bear_ratio. As a container, it is one
     * view that can be handled apart from its children such as percentBar.
     */
    @NonNull
    public final ConstraintLayout bullBearRatioLayout;
    /**
     * line_ad is bound as a plain View, so no specific widget type is required for it.
     */
    @NonNull
    public final View lineAd;
    @NonNull
    public final PercentRatioBar percentBar;
    /**
     * Comes from tv_hang_seng_now_price. Like recycleKeyTv and relativeAmountTv, it is a
     * LimitFontScaleTextView, while ratioTitleTv, titleTv and updateTimeTv are plain TextViews.
     * The layout's view types must match these, or the casts in bind fail.
     */
    @NonNull
    public final LimitFontScaleTextView hangSengNowPriceTv;
    @NonNull
    public final TextView ratioTitleTv;
    @NonNull
    public final LimitFontScaleTextView recycleKeyTv;
    @NonNull
    public final LimitFontScaleTextView relativeAmountTv;
    @NonNull
    public final TextView titleTv;
    @NonNull
    public final TextView updateTimeTv;
    /**
     * This is the view bind received, cast to LinearLayout; getRoot returns this root, not any of
     * the child fields.
     */
    @NonNull
    private final LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Parameter order is bind's lookup order, which differs from field declaration order only in
     * that rootView comes first. Many parameters share a type (six item views, four
     * LimitFontScaleTextViews, three TextViews), so reordering them would compile yet attach the
     * wrong views to fields.
     */
    private OutstandingDistributionLayoutBinding(@NonNull LinearLayout linearLayout, @NonNull LimitFontScaleTextView limitFontScaleTextView, @NonNull OutStandingDistributionItemView outStandingDistributionItemView, @NonNull OutStandingDistributionItemView outStandingDistributionItemView2, @NonNull OutStandingDistributionItemView outStandingDistributionItemView3, @NonNull OutStandingDistributionItemView outStandingDistributionItemView4, @NonNull OutStandingDistributionItemView outStandingDistributionItemView5, @NonNull OutStandingDistributionItemView outStandingDistributionItemView6, @NonNull ConstraintLayout constraintLayout, @NonNull View view, @NonNull PercentRatioBar percentRatioBar, @NonNull LimitFontScaleTextView limitFontScaleTextView2, @NonNull TextView textView, @NonNull LimitFontScaleTextView limitFontScaleTextView3, @NonNull LimitFontScaleTextView limitFontScaleTextView4, @NonNull TextView textView2, @NonNull TextView textView3) {
        this.rootView = linearLayout;
        this.cbAdTipsTv = limitFontScaleTextView;
        this.outstandingItem1 = outStandingDistributionItemView;
        this.outstandingItem2 = outStandingDistributionItemView2;
        this.outstandingItem3 = outStandingDistributionItemView3;
        this.outstandingItem4 = outStandingDistributionItemView4;
        this.outstandingItem5 = outStandingDistributionItemView5;
        this.outstandingItem6 = outStandingDistributionItemView6;
        this.bullBearRatioLayout = constraintLayout;
        this.lineAd = view;
        this.percentBar = percentRatioBar;
        this.hangSengNowPriceTv = limitFontScaleTextView2;
        this.ratioTitleTv = textView;
        this.recycleKeyTv = limitFontScaleTextView3;
        this.relativeAmountTv = limitFontScaleTextView4;
        this.titleTv = textView2;
        this.updateTimeTv = textView3;
    }

    @NonNull
    public static OutstandingDistributionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, there are no layout params from a container and no attaching.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static OutstandingDistributionLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false, so the returned view is the layout's own root, which bind needs;
        // attaching, if requested, happens next through addView.
        View inflate = layoutInflater.inflate(R.layout.outstanding_distribution_layout, viewGroup, false);
        if (z) {
            // A true flag with a null viewGroup throws NullPointerException here.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static OutstandingDistributionLayoutBinding bind(@NonNull View view) {
        // i is overwritten before every lookup, so it always holds the ID currently being
        // searched. When a lookup returns null, control drops through every enclosing if to the
        // throw with that ID. Example: if the first five items exist but item_outstanding_6 is
        // missing, the message names item_outstanding_6, and layout_bull_bear_ratio onward are
        // never searched.
        int i = R.id.cb_ad_tips_tv;
        LimitFontScaleTextView limitFontScaleTextView = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
        if (limitFontScaleTextView != null) {
            i = R.id.item_outstanding_1;
            // Each cast assumes the view under that ID has the declared type. A mismatch throws
            // ClassCastException rather than the missing-view exception.
            OutStandingDistributionItemView outStandingDistributionItemView = (OutStandingDistributionItemView) ViewBindings.findChildViewById(view, i);
            if (outStandingDistributionItemView != null) {
                i = R.id.item_outstanding_2;
                OutStandingDistributionItemView outStandingDistributionItemView2 = (OutStandingDistributionItemView) ViewBindings.findChildViewById(view, i);
                if (outStandingDistributionItemView2 != null) {
                    i = R.id.item_outstanding_3;
                    OutStandingDistributionItemView outStandingDistributionItemView3 = (OutStandingDistributionItemView) ViewBindings.findChildViewById(view, i);
                    if (outStandingDistributionItemView3 != null) {
                        i = R.id.item_outstanding_4;
                        OutStandingDistributionItemView outStandingDistributionItemView4 = (OutStandingDistributionItemView) ViewBindings.findChildViewById(view, i);
                        if (outStandingDistributionItemView4 != null) {
                            i = R.id.item_outstanding_5;
                            OutStandingDistributionItemView outStandingDistributionItemView5 = (OutStandingDistributionItemView) ViewBindings.findChildViewById(view, i);
                            if (outStandingDistributionItemView5 != null) {
                                i = R.id.item_outstanding_6;
                                OutStandingDistributionItemView outStandingDistributionItemView6 = (OutStandingDistributionItemView) ViewBindings.findChildViewById(view, i);
                                if (outStandingDistributionItemView6 != null) {
                                    i = R.id.layout_bull_bear_ratio;
                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                    if (constraintLayout != null) {
                                        i = R.id.line_ad;
                                        View findChildViewById = ViewBindings.findChildViewById(view, i);
                                        if (findChildViewById != null) {
                                            i = R.id.percent_bar;
                                            PercentRatioBar percentRatioBar = (PercentRatioBar) ViewBindings.findChildViewById(view, i);
                                            if (percentRatioBar != null) {
                                                i = R.id.tv_hang_seng_now_price;
                                                LimitFontScaleTextView limitFontScaleTextView2 = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
                                                if (limitFontScaleTextView2 != null) {
                                                    i = R.id.tv_ratio_title;
                                                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (textView != null) {
                                                        i = R.id.tv_recycle_key;
                                                        LimitFontScaleTextView limitFontScaleTextView3 = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
                                                        if (limitFontScaleTextView3 != null) {
                                                            i = R.id.tv_relative_amount;
                                                            LimitFontScaleTextView limitFontScaleTextView4 = (LimitFontScaleTextView) ViewBindings.findChildViewById(view, i);
                                                            if (limitFontScaleTextView4 != null) {
                                                                i = R.id.tv_title;
                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (textView2 != null) {
                                                                    i = R.id.tv_update_time;
                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                                                                    if (textView3 != null) {
                                                                        // The root cast requires a LinearLayout root,
                                                                        // matching getRoot's return type.
                                                                        return new OutstandingDistributionLayoutBinding((LinearLayout) view, limitFontScaleTextView, outStandingDistributionItemView, outStandingDistributionItemView2, outStandingDistributionItemView3, outStandingDistributionItemView4, outStandingDistributionItemView5, outStandingDistributionItemView6, constraintLayout, findChildViewById, percentRatioBar, limitFontScaleTextView2, textView, limitFontScaleTextView3, limitFontScaleTextView4, textView2, textView3);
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
        // Reached only when a lookup returned null; getResourceName converts i into its readable
        // package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
