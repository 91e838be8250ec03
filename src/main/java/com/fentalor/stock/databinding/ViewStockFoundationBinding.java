/*
 * Binds seven views of the view_stock_foundation layout: a LinearLayout, three ImageViews and
 * three TextViews (stockStatusTv, tvPriceChange, tvPriceNow). inflate adds the layout under a
 * required parent and binds against that parent, which becomes the binding root. bind resolves the
 * ids from labels_container through tv_price_now in a fixed order. It returns the binding only
 * when all seven are found, and otherwise throws a NullPointerException naming the first missing
 * id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewStockFoundationBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as LinearLayout, so if the layout gave labels_container some other view type, the
   * assignment in bind would throw a ClassCastException instead of the missing-id error.
   */
  @NonNull
  public final LinearLayout labelsContainer;

  @NonNull
  public final ImageView marginIv;

  @NonNull
  public final ImageView marketIv;

  @NonNull
  public final ImageView quoteLevelIv;

  @NonNull
  public final TextView stockStatusTv;

  @NonNull
  public final TextView tvPriceChange;

  @NonNull
  public final TextView tvPriceNow;

  private ViewStockFoundationBinding(@NonNull View rootView,
      @NonNull LinearLayout labelsContainer, @NonNull ImageView marginIv,
      @NonNull ImageView marketIv, @NonNull ImageView quoteLevelIv,
      @NonNull TextView stockStatusTv, @NonNull TextView tvPriceChange,
      @NonNull TextView tvPriceNow) {
    this.rootView = rootView;
    this.labelsContainer = labelsContainer;
    this.marginIv = marginIv;
    this.marketIv = marketIv;
    this.quoteLevelIv = quoteLevelIv;
    this.stockStatusTv = stockStatusTv;
    this.tvPriceChange = tvPriceChange;
    this.tvPriceNow = tvPriceNow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each call attaches another copy of the layout to parent; after a second call on the same
   * parent, the ids are duplicated and bind's lookups return the first copy's views.
   */
  @NonNull
  public static ViewStockFoundationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_foundation, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockFoundationBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.labels_container;
      LinearLayout labelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelsContainer == null) {
        break missingId;
      }

      id = R.id.margin_iv;
      ImageView marginIv = ViewBindings.findChildViewById(rootView, id);
      if (marginIv == null) {
        break missingId;
      }

      id = R.id.market_iv;
      ImageView marketIv = ViewBindings.findChildViewById(rootView, id);
      if (marketIv == null) {
        break missingId;
      }

      id = R.id.quote_level_iv;
      ImageView quoteLevelIv = ViewBindings.findChildViewById(rootView, id);
      if (quoteLevelIv == null) {
        break missingId;
      }

      id = R.id.stock_status_tv;
      TextView stockStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (stockStatusTv == null) {
        break missingId;
      }

      id = R.id.tv_price_change;
      TextView tvPriceChange = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceChange == null) {
        break missingId;
      }

      id = R.id.tv_price_now;
      TextView tvPriceNow = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNow == null) {
        break missingId;
      }

      return new ViewStockFoundationBinding(rootView, labelsContainer, marginIv, marketIv,
          quoteLevelIv, stockStatusTv, tvPriceChange, tvPriceNow);
    }
    // Reached only after a break, with id holding the failed lookup; for example it is market_iv
    // when labels_container and margin_iv were found but market_iv was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
