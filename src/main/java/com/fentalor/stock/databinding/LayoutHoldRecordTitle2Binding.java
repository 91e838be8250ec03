/*
 * Wraps one inflated header-row layout so callers reach its scroll view, name cell, title
 * container and text cells through typed final fields instead of repeated id lookups. Either
 * inflate overload builds the view tree and hands it to bind. bind resolves every child id in a
 * fixed order and calls the private constructor only after that, so an instance exists only when
 * all twelve children were found. The root must be an HVScrollLayout, because bind casts it to
 * that type. The fields are set once in the constructor and never reassigned, so a binding stays
 * tied to the tree it was made from.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

public final class LayoutHoldRecordTitle2Binding implements ViewBinding {
  @NonNull
  private final HVScrollLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final FrameLayout layoutName;

  @NonNull
  public final LimitFontScaleTextView nameTv;

  @NonNull
  public final LandTitleContainer titleContainer;

  @NonNull
  public final LimitFontScaleTextView tvAlertForce;

  @NonNull
  public final LimitFontScaleTextView tvAssetPercent;

  @NonNull
  public final LimitFontScaleTextView tvHoldProfit;

  @NonNull
  public final LimitFontScaleTextView tvLoan;

  @NonNull
  public final LimitFontScaleTextView tvMarketValuePercent;

  @NonNull
  public final LimitFontScaleTextView tvNowAndCost;

  @NonNull
  public final LimitFontScaleTextView tvTodayProfit;

  @NonNull
  public final LimitFontScaleTextView tvValueAndAmount;

  /**
   * Private, so instances come only from bind, after every view has been checked for null.
   */
  private LayoutHoldRecordTitle2Binding(@NonNull HVScrollLayout rootView,
      @NonNull HVScrolllView hvsTitleScrollview, @NonNull FrameLayout layoutName,
      @NonNull LimitFontScaleTextView nameTv, @NonNull LandTitleContainer titleContainer,
      @NonNull LimitFontScaleTextView tvAlertForce, @NonNull LimitFontScaleTextView tvAssetPercent,
      @NonNull LimitFontScaleTextView tvHoldProfit, @NonNull LimitFontScaleTextView tvLoan,
      @NonNull LimitFontScaleTextView tvMarketValuePercent,
      @NonNull LimitFontScaleTextView tvNowAndCost,
      @NonNull LimitFontScaleTextView tvTodayProfit,
      @NonNull LimitFontScaleTextView tvValueAndAmount) {
    this.rootView = rootView;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.layoutName = layoutName;
    this.nameTv = nameTv;
    this.titleContainer = titleContainer;
    this.tvAlertForce = tvAlertForce;
    this.tvAssetPercent = tvAssetPercent;
    this.tvHoldProfit = tvHoldProfit;
    this.tvLoan = tvLoan;
    this.tvMarketValuePercent = tvMarketValuePercent;
    this.tvNowAndCost = tvNowAndCost;
    this.tvTodayProfit = tvTodayProfit;
    this.tvValueAndAmount = tvValueAndAmount;
  }

  @Override
  @NonNull
  public HVScrollLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and stays
   * detached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static LayoutHoldRecordTitle2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHoldRecordTitle2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params that match
    // the parent type, while the adding is left to the next step.
    View root = inflater.inflate(R.layout.layout_hold_record_title2, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly; a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing id, or ClassCastException if rootView is
   * not an HVScrollLayout.
   */
  @NonNull
  public static LayoutHoldRecordTitle2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each lookup writes its id before the null check, so a break leaves id holding exactly the
    // absent view; e.g. if name_tv is missing, the scroll view and layout_name checks pass, id
    // becomes R.id.name_tv, and the throw below reports that name.
    missingId: {
      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = ViewBindings.findChildViewById(rootView, id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.layout_name;
      FrameLayout layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }

      id = R.id.name_tv;
      LimitFontScaleTextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_alert_force;
      LimitFontScaleTextView tvAlertForce = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertForce == null) {
        break missingId;
      }

      id = R.id.tv_asset_percent;
      LimitFontScaleTextView tvAssetPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvAssetPercent == null) {
        break missingId;
      }

      id = R.id.tv_hold_profit;
      LimitFontScaleTextView tvHoldProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldProfit == null) {
        break missingId;
      }

      id = R.id.tv_loan;
      LimitFontScaleTextView tvLoan = ViewBindings.findChildViewById(rootView, id);
      if (tvLoan == null) {
        break missingId;
      }

      id = R.id.tv_market_value_percent;
      LimitFontScaleTextView tvMarketValuePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvMarketValuePercent == null) {
        break missingId;
      }

      id = R.id.tv_now_and_cost;
      LimitFontScaleTextView tvNowAndCost = ViewBindings.findChildViewById(rootView, id);
      if (tvNowAndCost == null) {
        break missingId;
      }

      id = R.id.tv_today_profit;
      LimitFontScaleTextView tvTodayProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayProfit == null) {
        break missingId;
      }

      id = R.id.tv_value_and_amount;
      LimitFontScaleTextView tvValueAndAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAndAmount == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null.
      return new LayoutHoldRecordTitle2Binding((HVScrollLayout) rootView, hvsTitleScrollview,
          layoutName, nameTv, titleContainer, tvAlertForce, tvAssetPercent, tvHoldProfit, tvLoan,
          tvMarketValuePercent, tvNowAndCost, tvTodayProfit, tvValueAndAmount);
    }
    // getResourceName yields the full package:type/entry name, so the message shows the layout id
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
