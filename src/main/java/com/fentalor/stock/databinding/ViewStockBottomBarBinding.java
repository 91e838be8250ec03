/*
 * Binds the stock page bottom bar: an ETF fund frame, a button row, a RecyclerView, and a trade
 * frame together with a trade icon and a LimitFontScaleTextView label. inflate adds the layout's
 * views into the caller's parent and binds that parent as the root. bind looks up the six children
 * in field order and throws naming the first one it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ViewStockBottomBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout buyEtfFund;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView stockTradeIv;

  @NonNull
  public final LimitFontScaleTextView stockTradeTv;

  @NonNull
  public final FrameLayout stockTradeView;

  private ViewStockBottomBarBinding(@NonNull View rootView, @NonNull FrameLayout buyEtfFund,
      @NonNull LinearLayout layoutButtons, @NonNull RecyclerView recyclerView,
      @NonNull ImageView stockTradeIv, @NonNull LimitFontScaleTextView stockTradeTv,
      @NonNull FrameLayout stockTradeView) {
    this.rootView = rootView;
    this.buyEtfFund = buyEtfFund;
    this.layoutButtons = layoutButtons;
    this.recyclerView = recyclerView;
    this.stockTradeIv = stockTradeIv;
    this.stockTradeTv = stockTradeTv;
    this.stockTradeView = stockTradeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The null check comes first because the parent is both the inflation target and the binding
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_bottom_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockBottomBarBinding bind(@NonNull View rootView) {
    int id;
    // For example, with buy_etf_fund and layoutButtons present but recyclerView absent, the block
    // breaks with id on recyclerView, the three trade lookups are skipped, and the exception names
    // recyclerView.
    missingId: {
      id = R.id.buy_etf_fund;
      FrameLayout buyEtfFund = ViewBindings.findChildViewById(rootView, id);
      if (buyEtfFund == null) {
        break missingId;
      }

      // This id and recyclerView below are camelCase in the resources, unlike the snake_case ids
      // around them. Renaming either one in the layout means renaming the R.id reference here too.
      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stock_trade_iv;
      ImageView stockTradeIv = ViewBindings.findChildViewById(rootView, id);
      if (stockTradeIv == null) {
        break missingId;
      }

      id = R.id.stock_trade_tv;
      LimitFontScaleTextView stockTradeTv = ViewBindings.findChildViewById(rootView, id);
      if (stockTradeTv == null) {
        break missingId;
      }

      id = R.id.stock_trade_view;
      FrameLayout stockTradeView = ViewBindings.findChildViewById(rootView, id);
      if (stockTradeView == null) {
        break missingId;
      }

      // Both FrameLayout arguments, buyEtfFund and stockTradeView, are positional and share a
      // type, so their order must match the constructor, or each field gets the other frame.
      return new ViewStockBottomBarBinding(rootView, buyEtfFund, layoutButtons, recyclerView,
          stockTradeIv, stockTradeTv, stockTradeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
