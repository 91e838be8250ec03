/*
 * Binds the nine required children of the margin_daily_stock_list_item layout to typed final
 * fields, rooted in a LinearLayout. Each inflate variant inflates the layout and calls bind. bind
 * looks up each child in a fixed order and builds the binding only if every lookup succeeds. A
 * missing child raises a NullPointerException naming its resource id, and a view of an unexpected
 * class fails on assignment with a ClassCastException.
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

public final class MarginDailyStockListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the layout's top element must be
   * a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeTv;

  @NonNull
  public final TextView marginRatioTv;

  @NonNull
  public final TextView nowTv;

  @NonNull
  public final TextView rocTv;

  /**
   * The one non-TextView child. It must be a LinearLayout because the lookup result is cast to
   * that type.
   */
  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final TextView stockCodeTv;

  @NonNull
  public final TextView stockNameTv;

  @NonNull
  public final TextView tvDelay;

  @NonNull
  public final TextView tvMinMargin;

  private MarginDailyStockListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeTv, @NonNull TextView marginRatioTv, @NonNull TextView nowTv,
      @NonNull TextView rocTv, @NonNull LinearLayout scrollLayout, @NonNull TextView stockCodeTv,
      @NonNull TextView stockNameTv, @NonNull TextView tvDelay, @NonNull TextView tvMinMargin) {
    this.rootView = rootView;
    this.changeTv = changeTv;
    this.marginRatioTv = marginRatioTv;
    this.nowTv = nowTv;
    this.rocTv = rocTv;
    this.scrollLayout = scrollLayout;
    this.stockCodeTv = stockCodeTv;
    this.stockNameTv = stockNameTv;
    this.tvDelay = tvDelay;
    this.tvMinMargin = tvMinMargin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarginDailyStockListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarginDailyStockListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches. The parent, if any, only shapes the layout params before
    // the optional addView. attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.margin_daily_stock_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarginDailyStockListItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    // id is overwritten before every lookup, so at a break it names the view that was not found.
    // For example, with change_tv through stock_name_tv present and tv_delay missing, the loop
    // breaks at tv_delay after seven successes and tv_min_margin is never checked.
    missingId: {
      id = R.id.change_tv;
      TextView changeTv = ViewBindings.findChildViewById(rootView, id);
      if (changeTv == null) {
        break missingId;
      }

      id = R.id.margin_ratio_tv;
      TextView marginRatioTv = ViewBindings.findChildViewById(rootView, id);
      if (marginRatioTv == null) {
        break missingId;
      }

      id = R.id.now_tv;
      TextView nowTv = ViewBindings.findChildViewById(rootView, id);
      if (nowTv == null) {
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

      id = R.id.tv_delay;
      TextView tvDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvDelay == null) {
        break missingId;
      }

      id = R.id.tv_min_margin;
      TextView tvMinMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvMinMargin == null) {
        break missingId;
      }

      // The constructor takes eight TextViews and one LinearLayout by position. A swapped pair of
      // TextView arguments would compile but mix up the fields.
      return new MarginDailyStockListItemBinding((LinearLayout) rootView, changeTv, marginRatioTv,
          nowTv, rocTv, scrollLayout, stockCodeTv, stockNameTv, tvDelay, tvMinMargin);
    }
    // Runs only after a break. The message carries the full resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
