/*
 * Binds R.layout.market_plate_index_item, whose root is a FrameLayout, into final typed fields: a
 * divider, a LinearLayout, several text views and a TrendView. inflate builds the tree and hands
 * its root to bind. bind looks up the eight children in a fixed order and calls the private
 * constructor only when every one is present. The first missing ID ends the lookup with a
 * NullPointerException that carries that ID's resource name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.trend.TrendView;

public final class MarketPlateIndexItemBinding implements ViewBinding {
  /**
   * getRoot returns this as a FrameLayout, so callers can use it as one without casting.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field is typed as FrameLayout, so the view carrying divider_v must be a FrameLayout, or
   * bind fails when it assigns the lookup result.
   */
  @NonNull
  public final FrameLayout dividerV;

  @NonNull
  public final LinearLayout item1;

  @NonNull
  public final LimitFontScaleTextView plateItemChangeRocTv1;

  @NonNull
  public final LimitFontScaleTextView plateItemNameTv1;

  @NonNull
  public final TextView plateItemPriceTv1;

  @NonNull
  public final TrendView trendView1;

  @NonNull
  public final LimitFontScaleTextView tvDealAmount;

  @NonNull
  public final LimitFontScaleTextView tvDelay;

  private MarketPlateIndexItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout dividerV, @NonNull LinearLayout item1,
      @NonNull LimitFontScaleTextView plateItemChangeRocTv1,
      @NonNull LimitFontScaleTextView plateItemNameTv1, @NonNull TextView plateItemPriceTv1,
      @NonNull TrendView trendView1, @NonNull LimitFontScaleTextView tvDealAmount,
      @NonNull LimitFontScaleTextView tvDelay) {
    this.rootView = rootView;
    this.dividerV = dividerV;
    this.item1 = item1;
    this.plateItemChangeRocTv1 = plateItemChangeRocTv1;
    this.plateItemNameTv1 = plateItemNameTv1;
    this.plateItemPriceTv1 = plateItemPriceTv1;
    this.trendView1 = trendView1;
    this.tvDealAmount = tvDealAmount;
    this.tvDelay = tvDelay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching.
   */
  @NonNull
  public static MarketPlateIndexItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketPlateIndexItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated view itself, which is what bind expects.
    // Attaching, when asked for, is done by addView, and then parent must be non-null.
    View root = inflater.inflate(R.layout.market_plate_index_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketPlateIndexItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider_v;
      FrameLayout dividerV = ViewBindings.findChildViewById(rootView, id);
      if (dividerV == null) {
        break missingId;
      }

      id = R.id.item1;
      LinearLayout item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.plate_item_change_roc_tv1;
      LimitFontScaleTextView plateItemChangeRocTv1 = ViewBindings.findChildViewById(rootView, id);
      if (plateItemChangeRocTv1 == null) {
        break missingId;
      }

      id = R.id.plate_item_name_tv1;
      LimitFontScaleTextView plateItemNameTv1 = ViewBindings.findChildViewById(rootView, id);
      if (plateItemNameTv1 == null) {
        break missingId;
      }

      id = R.id.plate_item_price_tv1;
      // This one field is a plain TextView, while the other text fields require
      // LimitFontScaleTextView; a subclass of either type also passes the lookup.
      TextView plateItemPriceTv1 = ViewBindings.findChildViewById(rootView, id);
      if (plateItemPriceTv1 == null) {
        break missingId;
      }

      id = R.id.trend_view1;
      TrendView trendView1 = ViewBindings.findChildViewById(rootView, id);
      if (trendView1 == null) {
        break missingId;
      }

      id = R.id.tvDealAmount;
      LimitFontScaleTextView tvDealAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvDealAmount == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      LimitFontScaleTextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      // The cast assumes the root is itself a FrameLayout; any other root type throws
      // ClassCastException here.
      return new MarketPlateIndexItemBinding((FrameLayout) rootView, dividerV, item1,
          plateItemChangeRocTv1, plateItemNameTv1, plateItemPriceTv1, trendView1, tvDealAmount,
          tvDelay);
    }
    // getResourceName resolves the last attempted id to its full resource name, and the message is
    // that name appended to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
