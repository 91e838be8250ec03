/*
 * Holds typed references to the views of the layout_share_item_market layout: a CardView root with
 * eleven required children, namely two ImageViews, a FrameLayout, an inner ConstraintLayout and
 * seven TextViews. Either inflate overload inflates the layout and hands the root to bind. bind
 * finds each child by ID in alphabetical order and constructs the binding, or throws naming the
 * first ID it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

/**
 * 分享行情样式
 */
public final class LayoutShareItemMarketBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivContentBg;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final FrameLayout layoutBottomLogo;

  @NonNull
  public final ConstraintLayout shareViewContainer;

  /**
   * The text fields are typed as plain TextView, so a layout may use any TextView subclass under
   * these IDs.
   */
  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvCurrency;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvGainOrLoss;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvShareTime;

  @NonNull
  public final TextView tvWinLossType;

  /**
   * Private so that only bind creates instances, after every argument has been found.
   */
  private LayoutShareItemMarketBinding(@NonNull CardView rootView,
      @NonNull ImageView ivContentBg, @NonNull ImageView ivLogo,
      @NonNull FrameLayout layoutBottomLogo, @NonNull ConstraintLayout shareViewContainer,
      @NonNull TextView tvAppName, @NonNull TextView tvCurrency, @NonNull TextView tvDescription,
      @NonNull TextView tvGainOrLoss, @NonNull TextView tvNickname, @NonNull TextView tvShareTime,
      @NonNull TextView tvWinLossType) {
    this.rootView = rootView;
    this.ivContentBg = ivContentBg;
    this.ivLogo = ivLogo;
    this.layoutBottomLogo = layoutBottomLogo;
    this.shareViewContainer = shareViewContainer;
    this.tvAppName = tvAppName;
    this.tvCurrency = tvCurrency;
    this.tvDescription = tvDescription;
    this.tvGainOrLoss = tvGainOrLoss;
    this.tvNickname = tvNickname;
    this.tvShareTime = tvShareTime;
    this.tvWinLossType = tvWinLossType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareItemMarketBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareItemMarketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the CardView root that bind casts; attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.layout_share_item_market, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareItemMarketBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id tracks the lookup in progress, so a break leaves it naming the missing view.
    missingId: {
      id = R.id.ivContentBg;
      // findChildViewById searches the root's descendants, so an ID on the root view itself is not
      // matched.
      ImageView ivContentBg = ViewBindings.findChildViewById(rootView, id);
      if (ivContentBg == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layoutBottomLogo;
      FrameLayout layoutBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomLogo == null) {
        break missingId;
      }

      id = R.id.shareViewContainer;
      ConstraintLayout shareViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareViewContainer == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      TextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvGainOrLoss;
      TextView tvGainOrLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvGainOrLoss == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvShareTime;
      TextView tvShareTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTime == null) {
        break missingId;
      }

      id = R.id.tvWinLossType;
      TextView tvWinLossType = ViewBindings.findChildViewById(rootView, id);
      if (tvWinLossType == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new LayoutShareItemMarketBinding((CardView) rootView, ivContentBg, ivLogo,
          layoutBottomLogo, shareViewContainer, tvAppName, tvCurrency, tvDescription, tvGainOrLoss,
          tvNickname, tvShareTime, tvWinLossType);
    }
    // If only tvWinLossType is missing, the first ten lookups succeed, id ends as
    // R.id.tvWinLossType, and the message names that last ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
