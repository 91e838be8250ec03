/*
 * View binding for the order bottom bar layout. inflate creates it, and bind gathers three text
 * views and two buttons, all required. bind throws a NullPointerException with the resource name
 * of the first one missing. Only the three-argument inflate exists, so callers always choose the
 * parent and whether to attach.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

/** Binding for R.layout.include_trade_order_bottom: the order page's bottom bar (quantity, buying power, transfer, confirm/submit). */
public final class IncludeTradeOrderBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQuantity;

  @NonNull
  public final TextView tvBuyingPower;

  @NonNull
  public final TextView tvTransfer;

  @NonNull
  public final Button btnConfirmOrder;

  @NonNull
  public final Button btnSubmitOrder;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so no field is ever null.
   */
  private IncludeTradeOrderBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView tvQuantity,
      @NonNull TextView tvBuyingPower, @NonNull TextView tvTransfer, @NonNull Button btnConfirmOrder,
      @NonNull Button btnSubmitOrder) {
    this.rootView = rootView;
    this.tvQuantity = tvQuantity;
    this.tvBuyingPower = tvBuyingPower;
    this.tvTransfer = tvTransfer;
    this.btnConfirmOrder = btnConfirmOrder;
    this.btnSubmitOrder = btnSubmitOrder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTradeOrderBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only gives layout parameters; attachToParent true needs a
    // non-null parent, or addView below throws.
    View root = inflater.inflate(R.layout.include_trade_order_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTradeOrderBottomBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, starting with tv_quantity. Each failure breaks to the error path
    // with id still set to the missing view: a layout lacking btn_submit_order fails after the
    // four earlier finds.
    missingId: {
      id = R.id.tv_quantity;
      TextView tvQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantity == null) {
        break missingId;
      }
      id = R.id.tv_buying_power;
      TextView tvBuyingPower = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyingPower == null) {
        break missingId;
      }
      id = R.id.tv_transfer;
      TextView tvTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvTransfer == null) {
        break missingId;
      }
      id = R.id.btn_confirm_order;
      Button btnConfirmOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmOrder == null) {
        break missingId;
      }
      id = R.id.btn_submit_order;
      Button btnSubmitOrder = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitOrder == null) {
        break missingId;
      }
      // The root is cast to LinearLayout without a check.
      return new IncludeTradeOrderBottomBinding((LinearLayout) rootView, tvQuantity, tvBuyingPower,
          tvTransfer, btnConfirmOrder, btnSubmitOrder);
    }
    // Resolves the failed id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
