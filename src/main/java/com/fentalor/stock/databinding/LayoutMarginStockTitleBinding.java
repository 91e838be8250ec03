/*
 * Binds R.layout.layout_margin_stock_title, whose root is an HVScrollLayout, to fourteen typed
 * fields: twelve TextViews, an HVScrolllView and a LandTitleContainer. inflate builds the tree and
 * passes it to bind. bind finds each view by id below the root in a fixed order and throws at the
 * first one it cannot find, so an instance exists only when all fourteen are present. Callers then
 * work with the views through the public fields, and getRoot returns the root typed as
 * HVScrollLayout, so its own methods can be called without a cast.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

public final class LayoutMarginStockTitleBinding implements ViewBinding {
  @NonNull
  private final HVScrollLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView ampTv;

  @NonNull
  public final TextView changeTv;

  /**
   * A separate class from the root's HVScrollLayout, found by id like the other children.
   */
  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final TextView marketValueTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView nowTv;

  @NonNull
  public final TextView peRatioTv;

  @NonNull
  public final TextView rocTv;

  @NonNull
  public final TextView speedChangeTv;

  /**
   * The only LandTitleContainer here; like the TextViews, it must be present or bind throws.
   */
  @NonNull
  public final LandTitleContainer titleContainer;

  @NonNull
  public final TextView turnoverRateTv;

  @NonNull
  public final TextView volumeRatioTv;

  @NonNull
  public final TextView volumeTv;

  private LayoutMarginStockTitleBinding(@NonNull HVScrollLayout rootView,
      @NonNull TextView amountTv, @NonNull TextView ampTv, @NonNull TextView changeTv,
      @NonNull HVScrolllView hvsTitleScrollview, @NonNull TextView marketValueTv,
      @NonNull TextView nameTv, @NonNull TextView nowTv, @NonNull TextView peRatioTv,
      @NonNull TextView rocTv, @NonNull TextView speedChangeTv,
      @NonNull LandTitleContainer titleContainer, @NonNull TextView turnoverRateTv,
      @NonNull TextView volumeRatioTv, @NonNull TextView volumeTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.ampTv = ampTv;
    this.changeTv = changeTv;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.marketValueTv = marketValueTv;
    this.nameTv = nameTv;
    this.nowTv = nowTv;
    this.peRatioTv = peRatioTv;
    this.rocTv = rocTv;
    this.speedChangeTv = speedChangeTv;
    this.titleContainer = titleContainer;
    this.turnoverRateTv = turnoverRateTv;
    this.volumeRatioTv = volumeRatioTv;
    this.volumeTv = volumeTv;
  }

  /**
   * Overrides with the narrower HVScrollLayout return type, which Java permits for an overriding
   * method, so callers need no cast.
   */
  @Override
  @NonNull
  public HVScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarginStockTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMarginStockTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is always the layout's own HVScrollLayout;
    // attaching, when asked, happens just below.
    View root = inflater.inflate(R.layout.layout_margin_stock_title, parent, false);
    // attachToParent true with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMarginStockTitleBinding bind(@NonNull View rootView) {
    int id;
    // The fourteen lookups follow the alphabetical order of the id names. For example, if name_tv
    // and volume_tv were both missing, name_tv would be reported, because it is checked sixth and
    // volume_tv last.
    missingId: {
      id = R.id.amount_tv;
      // findChildViewById searches below rootView, so the root's own id is never matched, and a
      // view found with the wrong type fails with ClassCastException at this assignment.
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.amp_tv;
      TextView ampTv = ViewBindings.findChildViewById(rootView, id);
      if (ampTv == null) {
        break missingId;
      }

      id = R.id.change_tv;
      TextView changeTv = ViewBindings.findChildViewById(rootView, id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = ViewBindings.findChildViewById(rootView, id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.market_value_tv;
      TextView marketValueTv = ViewBindings.findChildViewById(rootView, id);
      if (marketValueTv == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.now_tv;
      TextView nowTv = ViewBindings.findChildViewById(rootView, id);
      if (nowTv == null) {
        break missingId;
      }

      id = R.id.pe_ratio_tv;
      TextView peRatioTv = ViewBindings.findChildViewById(rootView, id);
      if (peRatioTv == null) {
        break missingId;
      }

      id = R.id.roc_tv;
      TextView rocTv = ViewBindings.findChildViewById(rootView, id);
      if (rocTv == null) {
        break missingId;
      }

      id = R.id.speed_change_tv;
      TextView speedChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (speedChangeTv == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.turnover_rate_tv;
      TextView turnoverRateTv = ViewBindings.findChildViewById(rootView, id);
      if (turnoverRateTv == null) {
        break missingId;
      }

      id = R.id.volume_ratio_tv;
      TextView volumeRatioTv = ViewBindings.findChildViewById(rootView, id);
      if (volumeRatioTv == null) {
        break missingId;
      }

      id = R.id.volume_tv;
      TextView volumeTv = ViewBindings.findChildViewById(rootView, id);
      if (volumeTv == null) {
        break missingId;
      }

      // The HVScrollLayout cast happens only after all fourteen lookups succeed, so a root of
      // another type throws ClassCastException here rather than the missing-view error.
      return new LayoutMarginStockTitleBinding((HVScrollLayout) rootView, amountTv, ampTv,
          changeTv, hvsTitleScrollview, marketValueTv, nameTv, nowTv, peRatioTv, rocTv,
          speedChangeTv, titleContainer, turnoverRateTv, volumeRatioTv, volumeTv);
    }
    // getResourceName gives the full "package:id/name" form, for example
    // "com.fentalor.stock:id/amount_tv", so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
