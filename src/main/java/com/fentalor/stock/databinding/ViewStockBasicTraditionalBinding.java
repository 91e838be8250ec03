/*
 * Binds the traditional quote header: a refresh image, the price in a StockPriceView with its
 * currency, a change/roc text, and four value/label pairs for high, low, open and pclose. inflate
 * puts the layout's views into the caller's parent and binds that parent, so getRoot returns the
 * container. bind fetches the twelve children in field order, then either builds the binding or
 * throws naming the first id missing from the tree.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.stockdetail.StockPriceView;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ViewStockBasicTraditionalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivQuoteRefresh;

  @NonNull
  public final LimitFontScaleTextView tvChangeRoc;

  /**
   * Each of high, low, open and pclose comes as a value field plus a Label field, each bound from
   * its own id. Changing one pair means editing both of its lookups and both of its constructor
   * slots.
   */
  @NonNull
  public final LimitFontScaleTextView tvHigh;

  @NonNull
  public final LimitFontScaleTextView tvHighLabel;

  @NonNull
  public final LimitFontScaleTextView tvLow;

  @NonNull
  public final LimitFontScaleTextView tvLowLabel;

  @NonNull
  public final LimitFontScaleTextView tvOpen;

  @NonNull
  public final LimitFontScaleTextView tvOpenLabel;

  @NonNull
  public final LimitFontScaleTextView tvPclose;

  @NonNull
  public final LimitFontScaleTextView tvPcloseLabel;

  @NonNull
  public final StockPriceView tvPrice;

  @NonNull
  public final LimitFontScaleTextView tvPriceCurrency;

  /**
   * Ten of the twelve views are LimitFontScaleTextViews passed by position, so this parameter
   * order must match the call in bind. Swapping two of them compiles and binds each field to the
   * other's view.
   */
  private ViewStockBasicTraditionalBinding(@NonNull View rootView,
      @NonNull ImageView ivQuoteRefresh, @NonNull LimitFontScaleTextView tvChangeRoc,
      @NonNull LimitFontScaleTextView tvHigh, @NonNull LimitFontScaleTextView tvHighLabel,
      @NonNull LimitFontScaleTextView tvLow, @NonNull LimitFontScaleTextView tvLowLabel,
      @NonNull LimitFontScaleTextView tvOpen, @NonNull LimitFontScaleTextView tvOpenLabel,
      @NonNull LimitFontScaleTextView tvPclose, @NonNull LimitFontScaleTextView tvPcloseLabel,
      @NonNull StockPriceView tvPrice, @NonNull LimitFontScaleTextView tvPriceCurrency) {
    this.rootView = rootView;
    this.ivQuoteRefresh = ivQuoteRefresh;
    this.tvChangeRoc = tvChangeRoc;
    this.tvHigh = tvHigh;
    this.tvHighLabel = tvHighLabel;
    this.tvLow = tvLow;
    this.tvLowLabel = tvLowLabel;
    this.tvOpen = tvOpen;
    this.tvOpenLabel = tvOpenLabel;
    this.tvPclose = tvPclose;
    this.tvPcloseLabel = tvPcloseLabel;
    this.tvPrice = tvPrice;
    this.tvPriceCurrency = tvPriceCurrency;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockBasicTraditionalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent cannot be null, because it receives the inflated views and serves as the root;
    // the check fails before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_basic_traditional, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockBasicTraditionalBinding bind(@NonNull View rootView) {
    int id;
    // Label and value ids are looked up as separate steps. For example, if tv_high is present but
    // tv_high_label is absent, the block breaks with id on tv_high_label, the eight lookups after
    // it never run, and the message names that id.
    missingId: {
      id = R.id.iv_quote_refresh;
      ImageView ivQuoteRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteRefresh == null) {
        break missingId;
      }

      id = R.id.tv_change_roc;
      LimitFontScaleTextView tvChangeRoc = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeRoc == null) {
        break missingId;
      }

      id = R.id.tv_high;
      LimitFontScaleTextView tvHigh = ViewBindings.findChildViewById(rootView, id);
      if (tvHigh == null) {
        break missingId;
      }

      id = R.id.tv_high_label;
      LimitFontScaleTextView tvHighLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHighLabel == null) {
        break missingId;
      }

      id = R.id.tv_low;
      LimitFontScaleTextView tvLow = ViewBindings.findChildViewById(rootView, id);
      if (tvLow == null) {
        break missingId;
      }

      id = R.id.tv_low_label;
      LimitFontScaleTextView tvLowLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLowLabel == null) {
        break missingId;
      }

      id = R.id.tv_open;
      LimitFontScaleTextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_open_label;
      LimitFontScaleTextView tvOpenLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenLabel == null) {
        break missingId;
      }

      id = R.id.tv_pclose;
      LimitFontScaleTextView tvPclose = ViewBindings.findChildViewById(rootView, id);
      if (tvPclose == null) {
        break missingId;
      }

      id = R.id.tv_pclose_label;
      LimitFontScaleTextView tvPcloseLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPcloseLabel == null) {
        break missingId;
      }

      id = R.id.tv_price;
      // tv_price must resolve to a StockPriceView. Since findChildViewById returns whatever type
      // the assignment asks for, any other view type under this id throws ClassCastException here.
      StockPriceView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_currency;
      LimitFontScaleTextView tvPriceCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceCurrency == null) {
        break missingId;
      }

      return new ViewStockBasicTraditionalBinding(rootView, ivQuoteRefresh, tvChangeRoc, tvHigh,
          tvHighLabel, tvLow, tvLowLabel, tvOpen, tvOpenLabel, tvPclose, tvPcloseLabel, tvPrice,
          tvPriceCurrency);
    }
    // This is reached only after a break. getResourceName turns the stored id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
