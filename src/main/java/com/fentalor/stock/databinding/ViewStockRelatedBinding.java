/*
 * Gives typed access to the five required LimitFontScaleTextView children of the
 * view_stock_related layout. bind finds each by ID under a root view and builds a binding only
 * when all five exist, so every public field is non-null. The first missing ID instead produces a
 * NullPointerException carrying its resource name. inflate attaches the layout to a parent and
 * binds the parent, so getRoot returns that parent.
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

public final class ViewStockRelatedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LimitFontScaleTextView changeText;

  @NonNull
  public final LimitFontScaleTextView nameText;

  @NonNull
  public final LimitFontScaleTextView priceText;

  @NonNull
  public final LimitFontScaleTextView rocText;

  @NonNull
  public final LimitFontScaleTextView timeText;

  private ViewStockRelatedBinding(@NonNull View rootView,
      @NonNull LimitFontScaleTextView changeText, @NonNull LimitFontScaleTextView nameText,
      @NonNull LimitFontScaleTextView priceText, @NonNull LimitFontScaleTextView rocText,
      @NonNull LimitFontScaleTextView timeText) {
    this.rootView = rootView;
    this.changeText = changeText;
    this.nameText = nameText;
    this.priceText = priceText;
    this.rocText = rocText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks the five IDs up in the order written. On the first null it breaks out with id still set
   * to that ID, and the method throws instead of returning a partly filled binding.
   */
  @NonNull
  public static ViewStockRelatedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.stock_related_change;
      LimitFontScaleTextView changeText = ViewBindings.findChildViewById(rootView, id);
      if (changeText == null) {
        break missingId;
      }

      id = R.id.stock_related_name;
      LimitFontScaleTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.stock_related_price;
      LimitFontScaleTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.stock_related_roc;
      LimitFontScaleTextView rocText = ViewBindings.findChildViewById(rootView, id);
      if (rocText == null) {
        break missingId;
      }

      // This field's ID does not follow the stock_related_ prefix used by the other four, so
      // searching the layout for that prefix will not find it.
      id = R.id.us_time_tv;
      LimitFontScaleTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. All five arguments share one type, so their
      // order must match the constructor's parameters, because a swap would still compile.
      return new ViewStockRelatedBinding(rootView, changeText, nameText, priceText, rocText,
          timeText);
    }
    // Converts the failing ID into its resource name for the message, for example the entry name
    // stock_related_name if that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates into parent and returns a binding rooted at parent.
   */
  @NonNull
  public static ViewStockRelatedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the views are attached to parent. The returned view is ignored because
    // bind searches parent directly.
    inflater.inflate(R.layout.view_stock_related, parent);
    return bind(parent);
  }
}
