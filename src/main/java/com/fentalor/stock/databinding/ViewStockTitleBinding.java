/*
 * Holds typed references to the views of the stock title bar, including seven ViewStub
 * placeholders that callers inflate on demand. inflate adds the layout to a caller's parent, which
 * becomes the binding's root, and then calls bind. bind requires all sixteen ids in a fixed order
 * and throws a NullPointerException naming the first one it cannot find. It creates no views
 * itself and only stores what the lookups return.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.MarqueeTextView;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ViewStockTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView aiView;

  /**
   * Each ViewStub field keeps pointing at the stub object even after ViewStub.inflate replaces it
   * in the hierarchy. A second inflate call on the same stub throws, so callers must hold on to
   * the view that the first call returns.
   */
  @NonNull
  public final ViewStub dailyMarginViewStub;

  @NonNull
  public final ViewStub hsgtViewStub;

  @NonNull
  public final ViewStub marginViewStub;

  @NonNull
  public final ViewStub nightViewStub;

  @NonNull
  public final ViewStub oddLotViewStub;

  @NonNull
  public final ViewStub shortSelfViewStub;

  @NonNull
  public final ImageView stockBackIv;

  @NonNull
  public final LimitFontScaleTextView stockCodeTv;

  /**
   * A ViewFlipper shows one of its children at a time, so the stock name and other flipper content
   * are not necessarily visible together.
   */
  @NonNull
  public final ViewFlipper stockFlipper;

  @NonNull
  public final MarqueeTextView stockNameTv;

  @NonNull
  public final ViewStub stockPriceViewStub;

  @NonNull
  public final ImageView stockSearchIv;

  @NonNull
  public final ImageView stockShareTv;

  @NonNull
  public final LimitFontScaleTextView stockStatusTv;

  private ViewStockTitleBinding(@NonNull View rootView, @NonNull ImageView aiView,
      @NonNull ViewStub dailyMarginViewStub, @NonNull ViewStub hsgtViewStub,
      @NonNull ViewStub marginViewStub, @NonNull ViewStub nightViewStub,
      @NonNull ViewStub oddLotViewStub, @NonNull ViewStub shortSelfViewStub,
      @NonNull ImageView stockBackIv, @NonNull LimitFontScaleTextView stockCodeTv,
      @NonNull ViewFlipper stockFlipper, @NonNull MarqueeTextView stockNameTv,
      @NonNull ViewStub stockPriceViewStub, @NonNull ImageView stockSearchIv,
      @NonNull ImageView stockShareTv, @NonNull LimitFontScaleTextView stockStatusTv) {
    this.rootView = rootView;
    this.aiView = aiView;
    this.dailyMarginViewStub = dailyMarginViewStub;
    this.hsgtViewStub = hsgtViewStub;
    this.marginViewStub = marginViewStub;
    this.nightViewStub = nightViewStub;
    this.oddLotViewStub = oddLotViewStub;
    this.shortSelfViewStub = shortSelfViewStub;
    this.stockBackIv = stockBackIv;
    this.stockCodeTv = stockCodeTv;
    this.stockFlipper = stockFlipper;
    this.stockNameTv = stockNameTv;
    this.stockPriceViewStub = stockPriceViewStub;
    this.stockSearchIv = stockSearchIv;
    this.stockShareTv = stockShareTv;
    this.stockStatusTv = stockStatusTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent immediately with the message "parent", because @NonNull is not checked
    // at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and bind then searches parent, so getRoot on
    // the result is the caller's own container.
    inflater.inflate(R.layout.view_stock_title, parent);
    return bind(parent);
  }

  /**
   * Run this before any stub is inflated: an inflated stub is no longer in the hierarchy, so its
   * lookup would not return a ViewStub.
   */
  @NonNull
  public static ViewStockTitleBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here, past the constructor, leaving id set to the view that was
    // not found.
    missingId: {
      id = R.id.aiView;
      ImageView aiView = ViewBindings.findChildViewById(rootView, id);
      if (aiView == null) {
        break missingId;
      }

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

      id = R.id.night_view_stub;
      ViewStub nightViewStub = ViewBindings.findChildViewById(rootView, id);
      if (nightViewStub == null) {
        break missingId;
      }

      id = R.id.odd_lot_view_stub;
      ViewStub oddLotViewStub = ViewBindings.findChildViewById(rootView, id);
      if (oddLotViewStub == null) {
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
      LimitFontScaleTextView stockCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeTv == null) {
        break missingId;
      }

      id = R.id.stock_flipper;
      ViewFlipper stockFlipper = ViewBindings.findChildViewById(rootView, id);
      if (stockFlipper == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      // This MarqueeTextView comes from the quote view package; the cryptos title binding imports
      // a different class with the same simple name, so the two fields are not interchangeable.
      MarqueeTextView stockNameTv = ViewBindings.findChildViewById(rootView, id);
      if (stockNameTv == null) {
        break missingId;
      }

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
      LimitFontScaleTextView stockStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (stockStatusTv == null) {
        break missingId;
      }

      return new ViewStockTitleBinding(rootView, aiView, dailyMarginViewStub, hsgtViewStub,
          marginViewStub, nightViewStub, oddLotViewStub, shortSelfViewStub, stockBackIv,
          stockCodeTv, stockFlipper, stockNameTv, stockPriceViewStub, stockSearchIv, stockShareTv,
          stockStatusTv);
    }
    // For example, if stock_share_tv is absent, the thirteen earlier lookups succeed, the
    // fourteenth breaks, and the message carries the full resource name of stock_share_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
