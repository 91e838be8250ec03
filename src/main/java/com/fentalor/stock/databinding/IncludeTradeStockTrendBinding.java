/*
 * Binds the include_trade_stock_trend layout, whose root is a ConstraintLayout, to typed
 * references for its twelve required child views, including a TrendView. inflate hands the
 * inflated root to bind, which checks the ids in a fixed order. bind throws on the first id it
 * cannot find and otherwise builds the instance through the private constructor, so every field is
 * final and non-null.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.trend.TrendView;

public final class IncludeTradeStockTrendBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return that type without a cast at call sites.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final TableRow preAfterInfoRow;

  @NonNull
  public final TextView tradingStatus;

  @NonNull
  public final TrendView trendView;

  @NonNull
  public final TextView cryptosMarket;

  @NonNull
  public final TextView delay;

  @NonNull
  public final TextView prePrice;

  @NonNull
  public final TextView preRoc;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView roc;

  @NonNull
  public final TextView stockCode;

  @NonNull
  public final TextView stockName;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded.
   */
  private IncludeTradeStockTrendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView refreshIcon, @NonNull TableRow preAfterInfoRow,
      @NonNull TextView tradingStatus, @NonNull TrendView trendView,
      @NonNull TextView cryptosMarket, @NonNull TextView delay, @NonNull TextView prePrice,
      @NonNull TextView preRoc, @NonNull TextView price, @NonNull TextView roc,
      @NonNull TextView stockCode, @NonNull TextView stockName) {
    this.rootView = rootView;
    this.refreshIcon = refreshIcon;
    this.preAfterInfoRow = preAfterInfoRow;
    this.tradingStatus = tradingStatus;
    this.trendView = trendView;
    this.cryptosMarket = cryptosMarket;
    this.delay = delay;
    this.prePrice = prePrice;
    this.preRoc = preRoc;
    this.price = price;
    this.roc = roc;
    this.stockCode = stockCode;
    this.stockName = stockName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTradeStockTrendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is always inflated unattached and added to parent only when attachToParent is true,
   * which then requires parent to be non-null.
   */
  @NonNull
  public static IncludeTradeStockTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_trade_stock_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTradeStockTrendBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Leaving the block by break means a lookup returned null; id still holds that lookup's id for
    // the message below.
    missingId: {
      id = R.id.iv_refresh;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.layout_pre_after_info;
      TableRow preAfterInfoRow = ViewBindings.findChildViewById(rootView, id);
      if (preAfterInfoRow == null) {
        break missingId;
      }

      id = R.id.trading_status_tv;
      TextView tradingStatus = ViewBindings.findChildViewById(rootView, id);
      if (tradingStatus == null) {
        break missingId;
      }

      id = R.id.trend_view;
      // Assigning to TrendView casts the found view, so an id that maps to a view of another class
      // throws a ClassCastException here instead of reaching the null check.
      TrendView trendView = ViewBindings.findChildViewById(rootView, id);
      if (trendView == null) {
        break missingId;
      }

      id = R.id.tv_cryptos_market;
      TextView cryptosMarket = ViewBindings.findChildViewById(rootView, id);
      if (cryptosMarket == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView delay = ViewBindings.findChildViewById(rootView, id);
      if (delay == null) {
        break missingId;
      }

      id = R.id.tv_pre_price;
      TextView prePrice = ViewBindings.findChildViewById(rootView, id);
      if (prePrice == null) {
        break missingId;
      }

      id = R.id.tv_pre_roc;
      TextView preRoc = ViewBindings.findChildViewById(rootView, id);
      if (preRoc == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.tv_roc;
      TextView roc = ViewBindings.findChildViewById(rootView, id);
      if (roc == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      TextView stockCode = ViewBindings.findChildViewById(rootView, id);
      if (stockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView stockName = ViewBindings.findChildViewById(rootView, id);
      if (stockName == null) {
        break missingId;
      }

      // Only children were looked up; a root of any class other than ConstraintLayout fails at
      // this cast.
      return new IncludeTradeStockTrendBinding((ConstraintLayout) rootView, refreshIcon,
          preAfterInfoRow, tradingStatus, trendView, cryptosMarket, delay, prePrice, preRoc, price,
          roc, stockCode, stockName);
    }
    // Example: if iv_refresh and layout_pre_after_info are found but trading_status_tv is not, the
    // message names the trading_status_tv id in the form package:id/trading_status_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
