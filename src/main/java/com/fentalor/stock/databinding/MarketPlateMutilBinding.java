/*
 * Binds R.layout.market_plate_mutil, a ConstraintLayout tree, into final typed fields: two images,
 * two line views, a RecyclerView, eight TextView labels and a TrendView. Its IDs overlap with
 * MarketPlateBinding, but it replaces the six nested item bindings with one RecyclerView and adds
 * the two ImageViews. inflate creates the tree and passes the root to bind, which resolves all
 * fourteen children in a fixed order. Only after that does bind call the private constructor. The
 * first ID not found ends bind with a NullPointerException carrying that ID's resource name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.trend.TrendView;

public final class MarketPlateMutilBinding implements ViewBinding {
  /**
   * Private root; getRoot exposes it already narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final View lineH;

  @NonNull
  public final View lineV;

  /**
   * Only the reference is stored; nothing here sets an adapter or layout manager, and the
   * RecyclerView shows no items until a caller supplies both.
   */
  @NonNull
  public final RecyclerView marketEntranceRv;

  @NonNull
  public final TextView tvPriceMax;

  @NonNull
  public final TextView tvPriceMiddle;

  @NonNull
  public final TextView tvPriceMin;

  @NonNull
  public final TextView tvRocMax;

  @NonNull
  public final TextView tvRocMin;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeMiddle;

  @NonNull
  public final TextView tvTimeStart;

  /**
   * Shares the v_trend ID and TrendView type with MarketPlateBinding, so code written against one
   * layout's trend view can read it from either binding.
   */
  @NonNull
  public final TrendView vTrend;

  /**
   * Private, and bind is its only caller, so every argument has already passed a null check.
   */
  private MarketPlateMutilBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull View lineH, @NonNull View lineV,
      @NonNull RecyclerView marketEntranceRv, @NonNull TextView tvPriceMax,
      @NonNull TextView tvPriceMiddle, @NonNull TextView tvPriceMin, @NonNull TextView tvRocMax,
      @NonNull TextView tvRocMin, @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeMiddle,
      @NonNull TextView tvTimeStart, @NonNull TrendView vTrend) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.lineH = lineH;
    this.lineV = lineV;
    this.marketEntranceRv = marketEntranceRv;
    this.tvPriceMax = tvPriceMax;
    this.tvPriceMiddle = tvPriceMiddle;
    this.tvPriceMin = tvPriceMin;
    this.tvRocMax = tvRocMax;
    this.tvRocMin = tvRocMin;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeMiddle = tvTimeMiddle;
    this.tvTimeStart = tvTimeStart;
    this.vTrend = vTrend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketPlateMutilBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketPlateMutilBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view equal to the inflated root; attaching is done separately by
    // addView, and only when parent is non-null.
    View root = inflater.inflate(R.layout.market_plate_mutil, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketPlateMutilBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup leaves this block early and skips the return, so the throw
    // below is reached only on failure.
    missingId: {
      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.line_h;
      View lineH = ViewBindings.findChildViewById(rootView, id);
      if (lineH == null) {
        break missingId;
      }

      id = R.id.line_v;
      View lineV = ViewBindings.findChildViewById(rootView, id);
      if (lineV == null) {
        break missingId;
      }

      id = R.id.market_entrance_rv;
      // The generic lookup casts at this assignment, so the market_entrance_rv view must be a
      // RecyclerView or a subclass of it.
      RecyclerView marketEntranceRv = ViewBindings.findChildViewById(rootView, id);
      if (marketEntranceRv == null) {
        break missingId;
      }

      id = R.id.tv_price_max;
      TextView tvPriceMax = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMax == null) {
        break missingId;
      }

      id = R.id.tv_price_middle;
      TextView tvPriceMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMiddle == null) {
        break missingId;
      }

      id = R.id.tv_price_min;
      TextView tvPriceMin = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMin == null) {
        break missingId;
      }

      id = R.id.tv_roc_max;
      TextView tvRocMax = ViewBindings.findChildViewById(rootView, id);
      if (tvRocMax == null) {
        break missingId;
      }

      id = R.id.tv_roc_min;
      TextView tvRocMin = ViewBindings.findChildViewById(rootView, id);
      if (tvRocMin == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_middle;
      TextView tvTimeMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMiddle == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.v_trend;
      TrendView vTrend = ViewBindings.findChildViewById(rootView, id);
      if (vTrend == null) {
        break missingId;
      }

      // The cast assumes the root itself is a ConstraintLayout; a different root type throws
      // ClassCastException here.
      return new MarketPlateMutilBinding((ConstraintLayout) rootView, ivLeft, ivRight, lineH, lineV,
          marketEntranceRv, tvPriceMax, tvPriceMiddle, tvPriceMin, tvRocMax, tvRocMin, tvTimeEnd,
          tvTimeMiddle, tvTimeStart, vTrend);
    }
    // Worked case: if every view through tv_time_start exists but v_trend does not, id still
    // equals R.id.v_trend, and its full resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
