/*
 * Holds typed references to the views of the layout_sg_warrant_title layout: a LinearLayout root
 * with twenty required children, among them a LinkHorizontalScrollView and a LandTitleContainer.
 * Either inflate overload builds the view tree and hands its root to bind. bind looks up every
 * child by ID in a fixed order and either passes them all to the private constructor or throws on
 * the first one absent. Callers may also call bind directly on a tree inflated elsewhere. Once
 * built, the object only hands out the same view references and keeps no other state.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView;

/**
 * Every public field is final and set once by the constructor, so the references stay fixed for
 * the life of the binding.
 */
public final class LayoutSgWarrantTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView amountTv;

  @NonNull
  public final AppCompatTextView askVolumeTv;

  @NonNull
  public final AppCompatTextView bidVolumeTv;

  @NonNull
  public final AppCompatTextView changeTv;

  @NonNull
  public final AppCompatTextView conversionRatioTv;

  @NonNull
  public final AppCompatTextView deltaTv;

  @NonNull
  public final AppCompatTextView effectiveLeverageTv;

  @NonNull
  public final AppCompatTextView exercisePriceTv;

  @NonNull
  public final AppCompatTextView expiryDateTv;

  @NonNull
  public final LinkHorizontalScrollView hvsTitleScrollview;

  @NonNull
  public final AppCompatTextView impliedVolatilityTv;

  @NonNull
  public final AppCompatTextView leverageRatioTv;

  @NonNull
  public final AppCompatTextView moneynessTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final AppCompatTextView nowTv;

  @NonNull
  public final AppCompatTextView premiumTv;

  @NonNull
  public final AppCompatTextView rocTv;

  @NonNull
  public final AppCompatTextView status;

  @NonNull
  public final LandTitleContainer titleContainer;

  @NonNull
  public final AppCompatTextView volumeTv;

  /**
   * Private so that instances come only from bind, which has already checked every argument;
   * parameters follow the same alphabetical order bind uses for its lookups.
   */
  private LayoutSgWarrantTitleBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView amountTv, @NonNull AppCompatTextView askVolumeTv,
      @NonNull AppCompatTextView bidVolumeTv, @NonNull AppCompatTextView changeTv,
      @NonNull AppCompatTextView conversionRatioTv, @NonNull AppCompatTextView deltaTv,
      @NonNull AppCompatTextView effectiveLeverageTv, @NonNull AppCompatTextView exercisePriceTv,
      @NonNull AppCompatTextView expiryDateTv,
      @NonNull LinkHorizontalScrollView hvsTitleScrollview,
      @NonNull AppCompatTextView impliedVolatilityTv, @NonNull AppCompatTextView leverageRatioTv,
      @NonNull AppCompatTextView moneynessTv, @NonNull TextView nameTv,
      @NonNull AppCompatTextView nowTv, @NonNull AppCompatTextView premiumTv,
      @NonNull AppCompatTextView rocTv, @NonNull AppCompatTextView status,
      @NonNull LandTitleContainer titleContainer, @NonNull AppCompatTextView volumeTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.askVolumeTv = askVolumeTv;
    this.bidVolumeTv = bidVolumeTv;
    this.changeTv = changeTv;
    this.conversionRatioTv = conversionRatioTv;
    this.deltaTv = deltaTv;
    this.effectiveLeverageTv = effectiveLeverageTv;
    this.exercisePriceTv = exercisePriceTv;
    this.expiryDateTv = expiryDateTv;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.impliedVolatilityTv = impliedVolatilityTv;
    this.leverageRatioTv = leverageRatioTv;
    this.moneynessTv = moneynessTv;
    this.nameTv = nameTv;
    this.nowTv = nowTv;
    this.premiumTv = premiumTv;
    this.rocTv = rocTv;
    this.status = status;
    this.titleContainer = titleContainer;
    this.volumeTv = volumeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSgWarrantTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSgWarrantTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflating with attachToRoot true would return the
    // parent instead of the layout root, and bind needs the root to cast to LinearLayout; the
    // parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.layout_sg_warrant_title, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSgWarrantTitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each break jumps past the return to the error path below. Lookups run in alphabetical field
    // order, so if both delta_tv and roc_tv are absent the exception names delta_tv, and only
    // after that one is added does a later run report roc_tv.
    missingId: {
      id = R.id.amount_tv;
      // findChildViewById searches the root's descendants, not the root itself, so an ID placed on
      // the root view would not be found.
      AppCompatTextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.ask_volume_tv;
      AppCompatTextView askVolumeTv = ViewBindings.findChildViewById(rootView, id);
      if (askVolumeTv == null) {
        break missingId;
      }

      id = R.id.bid_volume_tv;
      AppCompatTextView bidVolumeTv = ViewBindings.findChildViewById(rootView, id);
      if (bidVolumeTv == null) {
        break missingId;
      }

      id = R.id.change_tv;
      AppCompatTextView changeTv = ViewBindings.findChildViewById(rootView, id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.conversion_ratio_tv;
      AppCompatTextView conversionRatioTv = ViewBindings.findChildViewById(rootView, id);
      if (conversionRatioTv == null) {
        break missingId;
      }

      id = R.id.delta_tv;
      AppCompatTextView deltaTv = ViewBindings.findChildViewById(rootView, id);
      if (deltaTv == null) {
        break missingId;
      }

      id = R.id.effective_leverage_tv;
      AppCompatTextView effectiveLeverageTv = ViewBindings.findChildViewById(rootView, id);
      if (effectiveLeverageTv == null) {
        break missingId;
      }

      id = R.id.exercise_price_tv;
      AppCompatTextView exercisePriceTv = ViewBindings.findChildViewById(rootView, id);
      if (exercisePriceTv == null) {
        break missingId;
      }

      id = R.id.expiry_date_tv;
      AppCompatTextView expiryDateTv = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateTv == null) {
        break missingId;
      }

      id = R.id.hvs_title_scrollview;
      LinkHorizontalScrollView hvsTitleScrollview = ViewBindings.findChildViewById(rootView, id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.implied_volatility_tv;
      AppCompatTextView impliedVolatilityTv = ViewBindings.findChildViewById(rootView, id);
      if (impliedVolatilityTv == null) {
        break missingId;
      }

      id = R.id.leverage_ratio_tv;
      AppCompatTextView leverageRatioTv = ViewBindings.findChildViewById(rootView, id);
      if (leverageRatioTv == null) {
        break missingId;
      }

      id = R.id.moneyness_tv;
      AppCompatTextView moneynessTv = ViewBindings.findChildViewById(rootView, id);
      if (moneynessTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.now_tv;
      AppCompatTextView nowTv = ViewBindings.findChildViewById(rootView, id);
      if (nowTv == null) {
        break missingId;
      }

      id = R.id.premium_tv;
      AppCompatTextView premiumTv = ViewBindings.findChildViewById(rootView, id);
      if (premiumTv == null) {
        break missingId;
      }

      id = R.id.roc_tv;
      AppCompatTextView rocTv = ViewBindings.findChildViewById(rootView, id);
      if (rocTv == null) {
        break missingId;
      }

      id = R.id.status;
      AppCompatTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.volume_tv;
      AppCompatTextView volumeTv = ViewBindings.findChildViewById(rootView, id);
      if (volumeTv == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded.
      return new LayoutSgWarrantTitleBinding((LinearLayout) rootView, amountTv, askVolumeTv,
          bidVolumeTv, changeTv, conversionRatioTv, deltaTv, effectiveLeverageTv, exercisePriceTv,
          expiryDateTv, hvsTitleScrollview, impliedVolatilityTv, leverageRatioTv, moneynessTv,
          nameTv, nowTv, premiumTv, rocTv, status, titleContainer, volumeTv);
    }
    // getResourceName turns the numeric ID into its full resource name so the message identifies
    // the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException marks that a required view would have been null, which the @NonNull
    // fields do not allow.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
