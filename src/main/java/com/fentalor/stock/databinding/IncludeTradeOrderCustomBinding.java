/*
 * Binds the include_trade_order_custom layout, whose root is a TableLayout, to typed references
 * for twenty-two required child views and two nested include bindings. Both inflate overloads end
 * in bind, and callers that already hold an inflated view can call bind directly. bind looks up
 * every id in a fixed order and builds the instance through the private constructor only when all
 * lookups succeed; otherwise it throws, so no partial binding is ever returned. Every reference is
 * final and set once, while the views it points to stay live and can be changed freely.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.fentalor.stock.views.TradeCountInputView;
import com.fentalor.stock.views.TradeInputViewV3;

public final class IncludeTradeOrderCustomBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so the root cannot be swapped after binding.
   */
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final Button sellButton;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TradeCountInputView countInput;

  @NonNull
  public final TradeInputViewV3 priceInput;

  @NonNull
  public final TextView expiryDateTitle;

  @NonNull
  public final TableRow priceInputRow;

  @NonNull
  public final LinearLayout priceTitleLayout;

  /**
   * A nested binding rather than a view: it wraps the view found under layout_trade_max_info and
   * gives typed access to that included layout's own children.
   */
  @NonNull
  public final IncludeTradeMaxInfoBinding maxInfo;

  /**
   * Like maxInfo, a nested binding built over the view found under layout_trade_modify_info.
   */
  @NonNull
  public final IncludeTradeModifyInfoBinding modifyInfo;

  @NonNull
  public final FrameLayout unlockLayout;

  @NonNull
  public final TableRow expireDateRow;

  @NonNull
  public final TableRow totalPriceOrUnitRow;

  @NonNull
  public final TableRow unitTypeRow;

  @NonNull
  public final TextView expiryDateType;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final LimitFontScaleTextView orderTypeTitle;

  @NonNull
  public final LimitFontScaleTextView priceCurrencyType;

  @NonNull
  public final LimitFontScaleTextView priceTypeTitle;

  @NonNull
  public final LimitFontScaleTextView quantityUnit;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView totalUnitTitle;

  private IncludeTradeOrderCustomBinding(@NonNull TableLayout rootView, @NonNull Button buyButton,
      @NonNull Button sellButton, @NonNull EditText codeInput,
      @NonNull TradeCountInputView countInput, @NonNull TradeInputViewV3 priceInput,
      @NonNull TextView expiryDateTitle, @NonNull TableRow priceInputRow,
      @NonNull LinearLayout priceTitleLayout, @NonNull IncludeTradeMaxInfoBinding maxInfo,
      @NonNull IncludeTradeModifyInfoBinding modifyInfo, @NonNull FrameLayout unlockLayout,
      @NonNull TableRow expireDateRow, @NonNull TableRow totalPriceOrUnitRow,
      @NonNull TableRow unitTypeRow, @NonNull TextView expiryDateType,
      @NonNull TextView orderType, @NonNull LimitFontScaleTextView orderTypeTitle,
      @NonNull LimitFontScaleTextView priceCurrencyType,
      @NonNull LimitFontScaleTextView priceTypeTitle, @NonNull LimitFontScaleTextView quantityUnit,
      @NonNull TextView totalCount, @NonNull TextView totalPrice, @NonNull TextView totalTitle,
      @NonNull TextView totalUnitTitle) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.sellButton = sellButton;
    this.codeInput = codeInput;
    this.countInput = countInput;
    this.priceInput = priceInput;
    this.expiryDateTitle = expiryDateTitle;
    this.priceInputRow = priceInputRow;
    this.priceTitleLayout = priceTitleLayout;
    this.maxInfo = maxInfo;
    this.modifyInfo = modifyInfo;
    this.unlockLayout = unlockLayout;
    this.expireDateRow = expireDateRow;
    this.totalPriceOrUnitRow = totalPriceOrUnitRow;
    this.unitTypeRow = unitTypeRow;
    this.expiryDateType = expiryDateType;
    this.orderType = orderType;
    this.orderTypeTitle = orderTypeTitle;
    this.priceCurrencyType = priceCurrencyType;
    this.priceTypeTitle = priceTypeTitle;
    this.quantityUnit = quantityUnit;
    this.totalCount = totalCount;
    this.totalPrice = totalPrice;
    this.totalTitle = totalTitle;
    this.totalUnitTitle = totalUnitTitle;
  }

  /**
   * Narrows the ViewBinding return type to TableLayout, so callers can use table-specific methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static IncludeTradeOrderCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true and a null parent,
   * parent.addView throws a NullPointerException.
   */
  @NonNull
  public static IncludeTradeOrderCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater build layout params for the
    // root, while adding it manually afterwards means bind sees the same root view whether or not
    // it was attached.
    View root = inflater.inflate(R.layout.include_trade_order_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTradeOrderCustomBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The block is only left early through break; its normal path ends in return, so the code
    // after the block runs only on failure, and id then holds the id that was being looked up when
    // the null was found.
    missingId: {
      id = R.id.bt_buy;
      // findChildViewById returns null when no view under the root has this id; a view with the id
      // but of another class fails with a ClassCastException at this assignment, not at the null
      // check.
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.bt_sell;
      Button sellButton = ViewBindings.findChildViewById(rootView, id);
      if (sellButton == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.et_count;
      TradeCountInputView countInput = ViewBindings.findChildViewById(rootView, id);
      if (countInput == null) {
        break missingId;
      }

      id = R.id.et_price;
      TradeInputViewV3 priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.expiry_date_title;
      TextView expiryDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateTitle == null) {
        break missingId;
      }

      id = R.id.layout_et_price;
      TableRow priceInputRow = ViewBindings.findChildViewById(rootView, id);
      if (priceInputRow == null) {
        break missingId;
      }

      id = R.id.layout_price_title;
      LinearLayout priceTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceTitleLayout == null) {
        break missingId;
      }

      id = R.id.layout_trade_max_info;
      View maxInfo = ViewBindings.findChildViewById(rootView, id);
      if (maxInfo == null) {
        break missingId;
      }
      // The included layout is bound as soon as its root view is found, before the remaining ids
      // here are looked up.
      IncludeTradeMaxInfoBinding binding_maxInfo = IncludeTradeMaxInfoBinding.bind(maxInfo);

      id = R.id.layout_trade_modify_info;
      View modifyInfo = ViewBindings.findChildViewById(rootView, id);
      if (modifyInfo == null) {
        break missingId;
      }
      IncludeTradeModifyInfoBinding binding_modifyInfo = IncludeTradeModifyInfoBinding.bind(modifyInfo);

      id = R.id.layout_unlock;
      FrameLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      id = R.id.tr_expire_date;
      TableRow expireDateRow = ViewBindings.findChildViewById(rootView, id);
      if (expireDateRow == null) {
        break missingId;
      }

      id = R.id.tr_total_price_or_unit;
      TableRow totalPriceOrUnitRow = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceOrUnitRow == null) {
        break missingId;
      }

      id = R.id.tr_unit_type;
      TableRow unitTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (unitTypeRow == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date_type;
      TextView expiryDateType = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateType == null) {
        break missingId;
      }

      id = R.id.tv_order_type;
      TextView orderType = ViewBindings.findChildViewById(rootView, id);
      if (orderType == null) {
        break missingId;
      }

      id = R.id.tv_order_type_title;
      LimitFontScaleTextView orderTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_price_currency_type;
      LimitFontScaleTextView priceCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (priceCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_price_type_title;
      LimitFontScaleTextView priceTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (priceTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_quantity_unit;
      LimitFontScaleTextView quantityUnit = ViewBindings.findChildViewById(rootView, id);
      if (quantityUnit == null) {
        break missingId;
      }

      id = R.id.tv_total_count;
      TextView totalCount = ViewBindings.findChildViewById(rootView, id);
      if (totalCount == null) {
        break missingId;
      }

      id = R.id.tv_total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.tv_total_title;
      TextView totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_unit_title;
      TextView totalUnitTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalUnitTitle == null) {
        break missingId;
      }

      // bind checks only the children, never the root's class; a root that is not a TableLayout
      // passes every lookup and then throws a ClassCastException at this cast.
      return new IncludeTradeOrderCustomBinding((TableLayout) rootView, buyButton, sellButton,
          codeInput, countInput, priceInput, expiryDateTitle, priceInputRow, priceTitleLayout,
          binding_maxInfo, binding_modifyInfo, unlockLayout, expireDateRow, totalPriceOrUnitRow,
          unitTypeRow, expiryDateType, orderType, orderTypeTitle, priceCurrencyType, priceTypeTitle,
          quantityUnit, totalCount, totalPrice, totalTitle, totalUnitTitle);
    }
    // Example: if bt_buy is found but bt_sell is not, the break leaves id equal to R.id.bt_sell,
    // getResourceName yields a name of the form package:id/bt_sell, and the exception message is
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
