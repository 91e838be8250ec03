/*
 * Holds typed references to the views of the cryptos variant of the stock title bar, using the
 * same inflate-into-parent and ordered-lookup scheme as the other title binding. It has five
 * ViewStub placeholders and no aiView, night or odd-lot stubs. It adds viewRight and types the
 * code and status text as plain TextView. bind throws a NullPointerException naming the first of
 * its thirteen ids that it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.cryptos.MarqueeTextView;

public final class ViewStockTitleCryptosBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ViewStub dailyMarginViewStub;

  @NonNull
  public final ViewStub hsgtViewStub;

  @NonNull
  public final ViewStub marginViewStub;

  @NonNull
  public final ViewStub shortSelfViewStub;

  @NonNull
  public final ImageView stockBackIv;

  @NonNull
  public final TextView stockCodeTv;

  @NonNull
  public final ViewFlipper stockFlipper;

  /**
   * MarqueeTextView here is the class from the cryptos package, not the one used by the other
   * title binding.
   */
  @NonNull
  public final MarqueeTextView stockNameTv;

  @NonNull
  public final ViewStub stockPriceViewStub;

  @NonNull
  public final ImageView stockSearchIv;

  @NonNull
  public final ImageView stockShareTv;

  @NonNull
  public final TextView stockStatusTv;

  /**
   * Typed as plain View, so any view class with this id passes the lookup.
   */
  @NonNull
  public final View viewRight;

  private ViewStockTitleCryptosBinding(@NonNull View rootView,
      @NonNull ViewStub dailyMarginViewStub, @NonNull ViewStub hsgtViewStub,
      @NonNull ViewStub marginViewStub, @NonNull ViewStub shortSelfViewStub,
      @NonNull ImageView stockBackIv, @NonNull TextView stockCodeTv,
      @NonNull ViewFlipper stockFlipper, @NonNull MarqueeTextView stockNameTv,
      @NonNull ViewStub stockPriceViewStub, @NonNull ImageView stockSearchIv,
      @NonNull ImageView stockShareTv, @NonNull TextView stockStatusTv, @NonNull View viewRight) {
    this.rootView = rootView;
    this.dailyMarginViewStub = dailyMarginViewStub;
    this.hsgtViewStub = hsgtViewStub;
    this.marginViewStub = marginViewStub;
    this.shortSelfViewStub = shortSelfViewStub;
    this.stockBackIv = stockBackIv;
    this.stockCodeTv = stockCodeTv;
    this.stockFlipper = stockFlipper;
    this.stockNameTv = stockNameTv;
    this.stockPriceViewStub = stockPriceViewStub;
    this.stockSearchIv = stockSearchIv;
    this.stockShareTv = stockShareTv;
    this.stockStatusTv = stockStatusTv;
    this.viewRight = viewRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockTitleCryptosBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", because the annotation is not enforced
    // at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching the layout to parent lets bind search parent directly, which makes that parent the
    // binding's root.
    inflater.inflate(R.layout.view_stock_title_cryptos, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockTitleCryptosBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the constructor to the error path, and id still names the
    // view that was missing.
    missingId: {
      id = R.id.daily_margin_view_stub;
      ViewStub dailyMarginViewStub = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginViewStub == null) {
        break missingId;
      }

      id = R.id.hsgt_view_stub;
      ViewStub hsgtViewStub = ViewBindings.findChildViewById(rootView, id);
      if (hsgtViewStub == null) {
        break missingId;
      }

      id = R.id.margin_view_stub;
      ViewStub marginViewStub = ViewBindings.findChildViewById(rootView, id);
      if (marginViewStub == null) {
        break missingId;
      }

      id = R.id.short_self_view_stub;
      ViewStub shortSelfViewStub = ViewBindings.findChildViewById(rootView, id);
      if (shortSelfViewStub == null) {
        break missingId;
      }

      id = R.id.stock_back_iv;
      ImageView stockBackIv = ViewBindings.findChildViewById(rootView, id);
      if (stockBackIv == null) {
        break missingId;
      }

      id = R.id.stock_code_tv;
      TextView stockCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeTv == null) {
        break missingId;
      }

      id = R.id.stock_flipper;
      ViewFlipper stockFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stockFlipper == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      MarqueeTextView stockNameTv = ViewBindings.findChildViewById(rootView, id);
      if (stockNameTv == null) {
        break missingId;
      }

      // Like the other stubs, this field keeps referring to the stub after it is inflated; bind
      // must run before that happens, or this lookup no longer yields a ViewStub.
      id = R.id.stock_price_view_stub;
      ViewStub stockPriceViewStub = ViewBindings.findChildViewById(rootView, id);
      if (stockPriceViewStub == null) {
        break missingId;
      }

      id = R.id.stock_search_iv;
      ImageView stockSearchIv = ViewBindings.findChildViewById(rootView, id);
      if (stockSearchIv == null) {
        break missingId;
      }

      id = R.id.stock_share_tv;
      ImageView stockShareTv = ViewBindings.findChildViewById(rootView, id);
      if (stockShareTv == null) {
        break missingId;
      }

      id = R.id.stock_status_tv;
      TextView stockStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (stockStatusTv == null) {
        break missingId;
      }

      id = R.id.view_right;
      View viewRight = ViewBindings.findChildViewById(rootView, id);
      if (viewRight == null) {
        break missingId;
      }

      return new ViewStockTitleCryptosBinding(rootView, dailyMarginViewStub, hsgtViewStub,
          marginViewStub, shortSelfViewStub, stockBackIv, stockCodeTv, stockFlipper, stockNameTv,
          stockPriceViewStub, stockSearchIv, stockShareTv, stockStatusTv, viewRight);
    }
    // For example, if view_right is absent, all twelve earlier lookups succeed, the thirteenth
    // breaks, and the message names view_right.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
