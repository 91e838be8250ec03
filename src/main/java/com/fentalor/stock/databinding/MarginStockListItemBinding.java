/*
 * Binds the fifteen required children of the margin_stock_list_item layout to typed final fields
 * under a LinearLayout root. inflate builds the view tree and forwards it to bind. bind checks
 * each child id in a fixed order and gives all the found views to the private constructor. The
 * first id with no view aborts with a NullPointerException naming that resource. Once built, the
 * binding only exposes the same view instances.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class MarginStockListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind needs the layout's top element to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amountTv;

  @NonNull
  public final TextView ampTv;

  @NonNull
  public final TextView changeTv;

  @NonNull
  public final TextView marketValueTv;

  @NonNull
  public final TextView nowTv;

  @NonNull
  public final TextView peRatioTv;

  @NonNull
  public final TextView rocTv;

  /**
   * The only child not typed as TextView. Its view must be a LinearLayout, or the assignment of
   * the lookup result throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final TextView stockCodeTv;

  @NonNull
  public final TextView stockNameTv;

  @NonNull
  public final TextView turnoverRateTv;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvMarginRatio;

  @NonNull
  public final TextView volumeRatioTv;

  @NonNull
  public final TextView volumeTv;

  private MarginStockListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTv,
      @NonNull TextView ampTv, @NonNull TextView changeTv, @NonNull TextView marketValueTv,
      @NonNull TextView nowTv, @NonNull TextView peRatioTv, @NonNull TextView rocTv,
      @NonNull LinearLayout scrollLayout, @NonNull TextView stockCodeTv,
      @NonNull TextView stockNameTv, @NonNull TextView turnoverRateTv, @NonNull TextView tvDelay,
      @NonNull TextView tvMarginRatio, @NonNull TextView volumeRatioTv,
      @NonNull TextView volumeTv) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.ampTv = ampTv;
    this.changeTv = changeTv;
    this.marketValueTv = marketValueTv;
    this.nowTv = nowTv;
    this.peRatioTv = peRatioTv;
    this.rocTv = rocTv;
    this.scrollLayout = scrollLayout;
    this.stockCodeTv = stockCodeTv;
    this.stockNameTv = stockNameTv;
    this.turnoverRateTv = turnoverRateTv;
    this.tvDelay = tvDelay;
    this.tvMarginRatio = tvMarginRatio;
    this.volumeRatioTv = volumeRatioTv;
    this.volumeTv = volumeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarginStockListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching. The caller must place the returned root in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarginStockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent supplies layout params, and attaching is a
    // separate explicit step. A true attachToParent with a null parent fails on addView.
    View root = inflater.inflate(R.layout.margin_stock_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarginStockListItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    // The order of these lookups fixes which missing view gets reported. For example, if amount_tv
    // through roc_tv are found but scroll_layout is absent, id is R.id.scroll_layout at the break
    // and the seven later views are skipped.
    missingId: {
      id = R.id.amount_tv;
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

      id = R.id.market_value_tv;
      TextView marketValueTv = ViewBindings.findChildViewById(rootView, id);
      if (marketValueTv == null) {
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

      id = R.id.scroll_layout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.stock_code_tv;
      TextView stockCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (stockCodeTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView stockNameTv = ViewBindings.findChildViewById(rootView, id);
      if (stockNameTv == null) {
        break missingId;
      }

      id = R.id.turnover_rate_tv;
      TextView turnoverRateTv = ViewBindings.findChildViewById(rootView, id);
      if (turnoverRateTv == null) {
        break missingId;
      }

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_margin_ratio;
      TextView tvMarginRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvMarginRatio == null) {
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

      // Fourteen of the fifteen arguments are TextViews passed by position. Reordering any two
      // would compile unnoticed and attach the wrong view to a field, so this order must follow
      // the constructor's parameter list.
      return new MarginStockListItemBinding((LinearLayout) rootView, amountTv, ampTv, changeTv,
          marketValueTv, nowTv, peRatioTv, rocTv, scrollLayout, stockCodeTv, stockNameTv,
          turnoverRateTv, tvDelay, tvMarginRatio, volumeRatioTv, volumeTv);
    }
    // Only reached by a break. It turns the failed id into its full resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
