/*
 * Binds the basic quote header: refresh and refer-quote images, the current price in a
 * StockPriceView, and the price change and volatility in LimitFontScaleTextViews. inflate adds
 * these views straight into the caller's parent and binds that parent, so the root is the caller's
 * container. bind looks up the five children in order and throws naming the first id it cannot
 * find.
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

public final class ViewStockBasicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivQuoteRefresh;

  @NonNull
  public final ImageView ivReferQuote;

  @NonNull
  public final LimitFontScaleTextView tvPriceChange;

  @NonNull
  public final StockPriceView tvPriceNow;

  @NonNull
  public final LimitFontScaleTextView tvVolatility;

  private ViewStockBasicBinding(@NonNull View rootView, @NonNull ImageView ivQuoteRefresh,
      @NonNull ImageView ivReferQuote, @NonNull LimitFontScaleTextView tvPriceChange,
      @NonNull StockPriceView tvPriceNow, @NonNull LimitFontScaleTextView tvVolatility) {
    this.rootView = rootView;
    this.ivQuoteRefresh = ivQuoteRefresh;
    this.ivReferQuote = ivReferQuote;
    this.tvPriceChange = tvPriceChange;
    this.tvPriceNow = tvPriceNow;
    this.tvVolatility = tvVolatility;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockBasicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, since the parent receives the views and becomes the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_basic, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockBasicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_quote_refresh;
      ImageView ivQuoteRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivQuoteRefresh == null) {
        break missingId;
      }

      id = R.id.iv_refer_quote;
      ImageView ivReferQuote = ViewBindings.findChildViewById(rootView, id);
      if (ivReferQuote == null) {
        break missingId;
      }

      id = R.id.tv_price_change;
      LimitFontScaleTextView tvPriceChange = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceChange == null) {
        break missingId;
      }

      // findChildViewById is generic, so the type is checked at this assignment. A view with id
      // tv_price_now that is not a StockPriceView throws ClassCastException here rather than the
      // missing-view error.
      id = R.id.tv_price_now;
      StockPriceView tvPriceNow = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNow == null) {
        break missingId;
      }

      id = R.id.tv_volatility;
      LimitFontScaleTextView tvVolatility = ViewBindings.findChildViewById(rootView, id);
      if (tvVolatility == null) {
        break missingId;
      }

      // The arguments are positional, and tvPriceChange and tvVolatility share a type, so swapping
      // them would compile yet bind each field to the other view.
      return new ViewStockBasicBinding(rootView, ivQuoteRefresh, ivReferQuote, tvPriceChange,
          tvPriceNow, tvVolatility);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
