/*
 * Binds eleven views of the view_stock_index_traditional layout: two groups of five
 * LimitFontScaleTextViews, hscei and hsi (amount, change, name, price, range), plus a background
 * View. inflate attaches the layout under a required parent and binds against that parent, which
 * becomes the root. bind resolves the eleven ids in a fixed order, with every hscei id before
 * every hsi id. It throws a NullPointerException naming the first id it fails to find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ViewStockIndexTraditionalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The field names drop the tv_ prefix of their ids, for example hsceiAmount is found by
   * R.id.tv_hscei_amount, so search the layout by the id form when tracing a field.
   */
  @NonNull
  public final LimitFontScaleTextView hsceiAmount;

  @NonNull
  public final LimitFontScaleTextView hsceiChange;

  @NonNull
  public final LimitFontScaleTextView hsceiName;

  @NonNull
  public final LimitFontScaleTextView hsceiPrice;

  @NonNull
  public final LimitFontScaleTextView hsceiRange;

  @NonNull
  public final LimitFontScaleTextView hsiAmount;

  @NonNull
  public final LimitFontScaleTextView hsiChange;

  @NonNull
  public final LimitFontScaleTextView hsiName;

  @NonNull
  public final LimitFontScaleTextView hsiPrice;

  @NonNull
  public final LimitFontScaleTextView hsiRange;

  @NonNull
  public final View viewIndexBg;

  /**
   * Receives views only from bind, once all eleven were found; the parameter order (hscei group,
   * then hsi group, then the background) must match the arguments in bind's return.
   */
  private ViewStockIndexTraditionalBinding(@NonNull View rootView,
      @NonNull LimitFontScaleTextView hsceiAmount, @NonNull LimitFontScaleTextView hsceiChange,
      @NonNull LimitFontScaleTextView hsceiName, @NonNull LimitFontScaleTextView hsceiPrice,
      @NonNull LimitFontScaleTextView hsceiRange, @NonNull LimitFontScaleTextView hsiAmount,
      @NonNull LimitFontScaleTextView hsiChange, @NonNull LimitFontScaleTextView hsiName,
      @NonNull LimitFontScaleTextView hsiPrice, @NonNull LimitFontScaleTextView hsiRange,
      @NonNull View viewIndexBg) {
    this.rootView = rootView;
    this.hsceiAmount = hsceiAmount;
    this.hsceiChange = hsceiChange;
    this.hsceiName = hsceiName;
    this.hsceiPrice = hsceiPrice;
    this.hsceiRange = hsceiRange;
    this.hsiAmount = hsiAmount;
    this.hsiChange = hsiChange;
    this.hsiName = hsiName;
    this.hsiPrice = hsiPrice;
    this.hsiRange = hsiRange;
    this.viewIndexBg = viewIndexBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A null parent is rejected with the message "parent" before inflating, because the inflated
   * views are attached to it and it is also the view that bind searches.
   */
  @NonNull
  public static ViewStockIndexTraditionalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_index_traditional, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockIndexTraditionalBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Order decides which id the error names: with tv_hscei_range and tv_hsi_name both absent,
      // the tv_hscei_range lookup fails first and the later lookups never run.
      id = R.id.tv_hscei_amount;
      LimitFontScaleTextView hsceiAmount = ViewBindings.findChildViewById(rootView, id);
      if (hsceiAmount == null) {
        break missingId;
      }

      id = R.id.tv_hscei_change;
      LimitFontScaleTextView hsceiChange = ViewBindings.findChildViewById(rootView, id);
      if (hsceiChange == null) {
        break missingId;
      }

      id = R.id.tv_hscei_name;
      LimitFontScaleTextView hsceiName = ViewBindings.findChildViewById(rootView, id);
      if (hsceiName == null) {
        break missingId;
      }

      id = R.id.tv_hscei_price;
      LimitFontScaleTextView hsceiPrice = ViewBindings.findChildViewById(rootView, id);
      if (hsceiPrice == null) {
        break missingId;
      }

      id = R.id.tv_hscei_range;
      LimitFontScaleTextView hsceiRange = ViewBindings.findChildViewById(rootView, id);
      if (hsceiRange == null) {
        break missingId;
      }

      id = R.id.tv_hsi_amount;
      LimitFontScaleTextView hsiAmount = ViewBindings.findChildViewById(rootView, id);
      if (hsiAmount == null) {
        break missingId;
      }

      id = R.id.tv_hsi_change;
      LimitFontScaleTextView hsiChange = ViewBindings.findChildViewById(rootView, id);
      if (hsiChange == null) {
        break missingId;
      }

      id = R.id.tv_hsi_name;
      LimitFontScaleTextView hsiName = ViewBindings.findChildViewById(rootView, id);
      if (hsiName == null) {
        break missingId;
      }

      id = R.id.tv_hsi_price;
      LimitFontScaleTextView hsiPrice = ViewBindings.findChildViewById(rootView, id);
      if (hsiPrice == null) {
        break missingId;
      }

      id = R.id.tv_hsi_range;
      LimitFontScaleTextView hsiRange = ViewBindings.findChildViewById(rootView, id);
      if (hsiRange == null) {
        break missingId;
      }

      // Looked up as a plain View, so a view of any type carrying view_index_bg satisfies it; only
      // its presence is checked.
      id = R.id.view_index_bg;
      View viewIndexBg = ViewBindings.findChildViewById(rootView, id);
      if (viewIndexBg == null) {
        break missingId;
      }

      return new ViewStockIndexTraditionalBinding(rootView, hsceiAmount, hsceiChange, hsceiName,
          hsceiPrice, hsceiRange, hsiAmount, hsiChange, hsiName, hsiPrice, hsiRange, viewIndexBg);
    }
    // id still holds the value from the failed lookup, and getResourceName turns it into the full
    // resource name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
