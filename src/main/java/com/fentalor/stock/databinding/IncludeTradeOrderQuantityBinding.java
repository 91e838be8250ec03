/*
 * Binds the include_trade_order_quantity layout, whose root is a TableLayout, to typed references
 * for its seventeen required child views. Both inflate overloads inflate the layout and hand the
 * root to bind, which is also the entry point for views that are already inflated. bind looks up
 * the ids in a fixed order, stops at the first one it cannot find and throws with that id's
 * resource name. Otherwise it builds the instance through the private constructor, with each
 * reference final and non-null.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class IncludeTradeOrderQuantityBinding implements ViewBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final ImageView addCustomQuantityIcon;

  @NonNull
  public final LinearLayout customQuantityLayout;

  @NonNull
  public final LinearLayout maxBuyLayout;

  @NonNull
  public final LinearLayout maxSellLayout;

  @NonNull
  public final LinearLayout maxShortSellLayout;

  @NonNull
  public final TableRow customQuantityRow;

  @NonNull
  public final TableRow maxBuyRow;

  @NonNull
  public final TableRow maxSellRow;

  @NonNull
  public final TableRow maxShortSellRow;

  /**
   * Bound from tv_custom_quality, a separate view from the four numbered ones bound from
   * tv_custom_quantity_1 through tv_custom_quantity_4.
   */
  @NonNull
  public final LimitFontScaleTextView customQuality;

  @NonNull
  public final LimitFontScaleTextView customQuantity1;

  @NonNull
  public final LimitFontScaleTextView customQuantity2;

  @NonNull
  public final LimitFontScaleTextView customQuantity3;

  @NonNull
  public final LimitFontScaleTextView customQuantity4;

  @NonNull
  public final LimitFontScaleTextView maxBuyText;

  /**
   * Bound from tv_quantity_submit and kept apart from confirmButton, which comes from
   * bt_quantity_confirm; both are required.
   */
  @NonNull
  public final TextView tvQuantitySubmit;

  @NonNull
  public final Button confirmButton;

  /**
   * Reached only from bind after all lookups succeed, so no field here is ever null.
   */
  private IncludeTradeOrderQuantityBinding(@NonNull TableLayout rootView,
      @NonNull ImageView addCustomQuantityIcon, @NonNull LinearLayout customQuantityLayout,
      @NonNull LinearLayout maxBuyLayout, @NonNull LinearLayout maxSellLayout,
      @NonNull LinearLayout maxShortSellLayout, @NonNull TableRow customQuantityRow,
      @NonNull TableRow maxBuyRow, @NonNull TableRow maxSellRow, @NonNull TableRow maxShortSellRow,
      @NonNull LimitFontScaleTextView customQuality, @NonNull LimitFontScaleTextView customQuantity1,
      @NonNull LimitFontScaleTextView customQuantity2,
      @NonNull LimitFontScaleTextView customQuantity3,
      @NonNull LimitFontScaleTextView customQuantity4, @NonNull LimitFontScaleTextView maxBuyText,
      @NonNull TextView tvQuantitySubmit, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.addCustomQuantityIcon = addCustomQuantityIcon;
    this.customQuantityLayout = customQuantityLayout;
    this.maxBuyLayout = maxBuyLayout;
    this.maxSellLayout = maxSellLayout;
    this.maxShortSellLayout = maxShortSellLayout;
    this.customQuantityRow = customQuantityRow;
    this.maxBuyRow = maxBuyRow;
    this.maxSellRow = maxSellRow;
    this.maxShortSellRow = maxShortSellRow;
    this.customQuality = customQuality;
    this.customQuantity1 = customQuantity1;
    this.customQuantity2 = customQuantity2;
    this.customQuantity3 = customQuantity3;
    this.customQuantity4 = customQuantity4;
    this.maxBuyText = maxBuyText;
    this.tvQuantitySubmit = tvQuantitySubmit;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTradeOrderQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static IncludeTradeOrderQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_trade_order_quantity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTradeOrderQuantityBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Falling out of this block only happens by break, which leaves id holding the lookup that
    // failed; success always returns from inside.
    missingId: {
      id = R.id.iv_add_custom_quantity;
      ImageView addCustomQuantityIcon = ViewBindings.findChildViewById(rootView, id);
      if (addCustomQuantityIcon == null) {
        break missingId;
      }

      id = R.id.layout_custom_quantity;
      LinearLayout customQuantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (customQuantityLayout == null) {
        break missingId;
      }

      id = R.id.layout_max_buy;
      LinearLayout maxBuyLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxBuyLayout == null) {
        break missingId;
      }

      id = R.id.layout_max_sell;
      LinearLayout maxSellLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxSellLayout == null) {
        break missingId;
      }

      id = R.id.layout_max_short_sell;
      LinearLayout maxShortSellLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxShortSellLayout == null) {
        break missingId;
      }

      // The row comes from layout_root_custom_quantity, while customQuantityLayout above comes
      // from layout_custom_quantity; they are distinct lookups and both must be present.
      id = R.id.layout_root_custom_quantity;
      TableRow customQuantityRow = ViewBindings.findChildViewById(rootView, id);
      if (customQuantityRow == null) {
        break missingId;
      }

      id = R.id.tr_max_buy;
      TableRow maxBuyRow = ViewBindings.findChildViewById(rootView, id);
      if (maxBuyRow == null) {
        break missingId;
      }

      id = R.id.tr_max_sell;
      TableRow maxSellRow = ViewBindings.findChildViewById(rootView, id);
      if (maxSellRow == null) {
        break missingId;
      }

      id = R.id.tr_max_short_sell;
      TableRow maxShortSellRow = ViewBindings.findChildViewById(rootView, id);
      if (maxShortSellRow == null) {
        break missingId;
      }

      id = R.id.tv_custom_quality;
      LimitFontScaleTextView customQuality = ViewBindings.findChildViewById(rootView, id);
      if (customQuality == null) {
        break missingId;
      }

      id = R.id.tv_custom_quantity_1;
      LimitFontScaleTextView customQuantity1 = ViewBindings.findChildViewById(rootView, id);
      if (customQuantity1 == null) {
        break missingId;
      }

      id = R.id.tv_custom_quantity_2;
      LimitFontScaleTextView customQuantity2 = ViewBindings.findChildViewById(rootView, id);
      if (customQuantity2 == null) {
        break missingId;
      }

      id = R.id.tv_custom_quantity_3;
      LimitFontScaleTextView customQuantity3 = ViewBindings.findChildViewById(rootView, id);
      if (customQuantity3 == null) {
        break missingId;
      }

      id = R.id.tv_custom_quantity_4;
      LimitFontScaleTextView customQuantity4 = ViewBindings.findChildViewById(rootView, id);
      if (customQuantity4 == null) {
        break missingId;
      }

      id = R.id.tv_max_buy;
      LimitFontScaleTextView maxBuyText = ViewBindings.findChildViewById(rootView, id);
      if (maxBuyText == null) {
        break missingId;
      }

      id = R.id.tv_quantity_submit;
      TextView tvQuantitySubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantitySubmit == null) {
        break missingId;
      }

      id = R.id.bt_quantity_confirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root's class is not checked earlier, so a root other than a TableLayout fails here
      // with a ClassCastException after every child was found.
      return new IncludeTradeOrderQuantityBinding((TableLayout) rootView, addCustomQuantityIcon,
          customQuantityLayout, maxBuyLayout, maxSellLayout, maxShortSellLayout, customQuantityRow,
          maxBuyRow, maxSellRow, maxShortSellRow, customQuality, customQuantity1, customQuantity2,
          customQuantity3, customQuantity4, maxBuyText, tvQuantitySubmit, confirmButton);
    }
    // Example: with every id up to tv_custom_quantity_4 found but tv_max_buy missing, id is
    // R.id.tv_max_buy and the message ends with its name in the form package:id/tv_max_buy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
