/*
 * Connects the trade-order form in R.layout.include_trade_order to typed Java references. The
 * layout is inflated, each needed view is looked up by ID under the TableLayout root, and the
 * results are kept in public final fields. The inflate overloads create the view tree and pass its
 * root to bind. bind is the only caller of the private constructor, so every instance has passed
 * the full lookup. bind stops at the first ID it cannot find and throws a NullPointerException
 * naming that resource, so it never returns a partly filled object. Four fields hold nested
 * binding objects for included sub-layouts instead of views.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.TradeCountInputView;
import com.fentalor.stock.views.TradeInputViewV3;

public final class IncludeTradeOrderBinding implements ViewBinding {
  /**
   * Private and typed as TableLayout because bind casts the view it received to that type before
   * construction. Read it through getRoot.
   */
  @NonNull
  private final TableLayout rootView;

  /**
   * Filled from R.id.bt_buy. The matching sell button comes from R.id.bt_sell and sits further
   * down as sellButton, because the fields follow the constructor's parameter order, not the order
   * of the IDs.
   */
  @NonNull
  public final Button buyButton;

  /**
   * Filled from R.id.et_count. This field and moneyTypeMoneyInput, from R.id.et_money_type_money,
   * are the only two TradeCountInputView fields. The price-style inputs use TradeInputViewV3
   * instead.
   */
  @NonNull
  public final TradeCountInputView countInput;

  @NonNull
  public final TradeCountInputView moneyTypeMoneyInput;

  /**
   * Filled from R.id.tv_count_check_tip. priceCheckTip is the only other AutoSizeAppCompatTextView
   * field. The remaining tips, such as overPriceTip and usOptionQuantityTip, are plain TextViews.
   */
  @NonNull
  public final AutoSizeAppCompatTextView countCheckTip;

  /**
   * First of six TextViews filled from tv_daily_margin_* IDs. The related row and container are
   * held separately as dailyMarginRatioRow and dailyMarginAmountLayout, so hiding one of these
   * text fields does not hide the others.
   */
  @NonNull
  public final TextView dailyMarginInitMoney;

  @NonNull
  public final TextView dailyMarginInitMoneyUnit;

  @NonNull
  public final TextView dailyMarginInitTotalMoneyUnit;

  @NonNull
  public final TextView dailyMarginMoneyDesc;

  @NonNull
  public final TextView dailyMarginRatio;

  @NonNull
  public final TextView dailyMarginTotalMoney;

  /**
   * First of ten TableRow fields filled from tr_* IDs. Each is found by ID anywhere under the root
   * instead of through a parent row, so moving a row within the layout does not break the lookup
   * as long as its ID and class stay the same.
   */
  @NonNull
  public final TableRow aiPriceTypeRow;

  @NonNull
  public final TableRow dailyMarginRatioRow;

  /**
   * From R.id.tr_expire_date. This is a different row from expiryDateLayout, which comes from
   * R.id.layout_expiry_date, so the two must be shown, hidden or changed separately.
   */
  @NonNull
  public final TableRow expireDateRow;

  @NonNull
  public final TableRow moneyTypeRow;

  @NonNull
  public final TableRow priceCheckTipRow;

  @NonNull
  public final TableRow smartTriggerPriceTypeRow;

  @NonNull
  public final TableRow subOrderTypeRow;

  @NonNull
  public final TableRow totalPriceOrUnitRow;

  @NonNull
  public final TableRow tradeTypeRow;

  @NonNull
  public final TableRow unitTypeRow;

  /**
   * From R.id.bt_sell. Like buyButton, it must be present for bind to succeed, even in screens
   * that only ever show one side.
   */
  @NonNull
  public final Button sellButton;

  /**
   * From R.id.tv_expiry_date. Its title comes from R.id.expiry_date_title, an ID without the tv_
   * prefix, and its type label comes from R.id.tv_expiry_date_type.
   */
  @NonNull
  public final TextView expiryDate;

  @NonNull
  public final TextView expiryDateTitle;

  @NonNull
  public final TextView expiryDateType;

  /**
   * A LinearLayout from R.id.layout_daily_margin_amount. Unlike most fields ending in Layout here,
   * it is not a TableRow.
   */
  @NonNull
  public final LinearLayout dailyMarginAmountLayout;

  /**
   * From R.id.layout_et_price. It is a TableRow despite the field name. The price title is kept in
   * the separate priceTitleLayout field, a LinearLayout from R.id.layout_price_title.
   */
  @NonNull
  public final TableRow priceLayout;

  @NonNull
  public final TableRow expiryDateLayout;

  @NonNull
  public final TableRow preAfterLayout;

  @NonNull
  public final TextView modifyPreAfter;

  /**
   * First of the LimitFontScaleTextView fields, filled from R.id.tv_money_type_unit. The field
   * types must match the view classes in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final LimitFontScaleTextView moneyTypeUnit;

  @NonNull
  public final TextView nightPlateTimeTip;

  @NonNull
  public final TextView orderType;

  @NonNull
  public final LimitFontScaleTextView orderTypeTitle;

  @NonNull
  public final TextView overPriceTip;

  @NonNull
  public final AutoSizeAppCompatTextView priceCheckTip;

  @NonNull
  public final LimitFontScaleTextView priceCurrencyType;

  @NonNull
  public final LinearLayout priceTitleLayout;

  @NonNull
  public final LimitFontScaleTextView priceTypeTitle;

  /**
   * An IncludeTradeOrderQuantityBinding, not a view. bind finds the view under
   * R.id.layout_quantity and wraps it with that type's bind, so the quantity views are reached
   * through this object.
   */
  @NonNull
  public final IncludeTradeOrderQuantityBinding quantityLayout;

  @NonNull
  public final LimitFontScaleTextView quantityUnit;

  /**
   * A TableLayout found under R.id.layout_smart inside the root TableLayout. The smart* inputs,
   * titles and radio group are still stored as direct fields of this class, not reached through
   * this layout.
   */
  @NonNull
  public final TableLayout smartLayout;

  @NonNull
  public final TextView smartEntrustPriceType;

  @NonNull
  public final TextView smartOrderLicenseTip;

  @NonNull
  public final TextView smartTriggerPriceTip;

  @NonNull
  public final LimitFontScaleTextView smartTriggerTypeTitle;

  @NonNull
  public final LimitFontScaleTextView smartTypeTitle;

  @NonNull
  public final LimitFontScaleTextView smartTypeTitleUnit;

  /**
   * From R.id.layout_stop_loss_price. Its input is stopLossPriceInput, and its currency label is
   * stopLossCurrencyType, from R.id.tv_stop_loss_currency_type. That label's field name drops the
   * "Price" that the stop-surplus label keeps.
   */
  @NonNull
  public final TableRow stopLossPriceLayout;

  @NonNull
  public final LimitFontScaleTextView stopLossCurrencyType;

  @NonNull
  public final TableRow stopSurplusPriceLayout;

  @NonNull
  public final LimitFontScaleTextView stopSurplusPriceCurrencyType;

  @NonNull
  public final LinearLayout stopSurplusPriceTitleLayout;

  @NonNull
  public final TextView subOrderType;

  @NonNull
  public final LimitFontScaleTextView subOrderTypeTitle;

  @NonNull
  public final TextView totalCount;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView totalTitle;

  @NonNull
  public final TextView totalUnitTitle;

  /**
   * Nested binding built from the view under R.id.layout_trade_max_info. Like modifyInfoLayout,
   * from R.id.layout_trade_modify_info, the field name does not match the ID, so search for the ID
   * when tracing a view back to the layout.
   */
  @NonNull
  public final IncludeTradeMaxInfoBinding maxInfoLayout;

  @NonNull
  public final IncludeTradeModifyInfoBinding modifyInfoLayout;

  @NonNull
  public final TextView tradePosition;

  @NonNull
  public final TableRow tradePositionLayout;

  /**
   * From R.id.layout_trailing_price. The trailing and trigger rows each have one TradeInputViewV3
   * and one LimitFontScaleTextView currency label, all stored as separate fields.
   */
  @NonNull
  public final TableRow trailingPriceLayout;

  @NonNull
  public final LimitFontScaleTextView trailingPriceCurrencyType;

  @NonNull
  public final TableRow triggerPriceLayout;

  @NonNull
  public final LimitFontScaleTextView triggerPriceCurrencyType;

  /**
   * From R.id.layout_unlock. This is the only FrameLayout field in the class.
   */
  @NonNull
  public final FrameLayout unlockLayout;

  @NonNull
  public final TextView usOptionQuantityTip;

  /**
   * From R.id.pre_after_title_tv, which puts the tv part last, unlike the tv_* IDs. The row is
   * preAfterLayout, and the related text is modifyPreAfter, from R.id.tv_modify_pre_after.
   */
  @NonNull
  public final TextView preAfterTitle;

  /**
   * First of nine TradeInputViewV3 fields. Seven come from et_* IDs. The other two,
   * inputLimitSpread and inputTrailRatio, come from input_* IDs.
   */
  @NonNull
  public final TradeInputViewV3 priceInput;

  @NonNull
  public final TradeInputViewV3 smartEntrustPriceInput;

  @NonNull
  public final TradeInputViewV3 smartTriggerPriceInput;

  @NonNull
  public final TradeInputViewV3 stopLossPriceInput;

  @NonNull
  public final TradeInputViewV3 stopSurplusPriceInput;

  @NonNull
  public final TradeInputViewV3 trailingPriceInput;

  @NonNull
  public final TradeInputViewV3 triggerPriceInput;

  /**
   * From R.id.rb_allow. This button, notAllowRadio and allowGroup (R.id.rg_allow) are looked up
   * independently, so bind does not check that the buttons are inside the group.
   */
  @NonNull
  public final RadioButton allowRadio;

  @NonNull
  public final RadioGroup allowGroup;

  @NonNull
  public final RadioButton notAllowRadio;

  /**
   * From R.id.rb_smart_trigger_type_price. The ID word order (type_price) differs from the group's
   * ID R.id.rg_smart_trigger_price_type, so check both spellings when renaming.
   */
  @NonNull
  public final RadioButton smartTriggerTypePriceRadio;

  @NonNull
  public final RadioGroup smartTriggerPriceTypeGroup;

  @NonNull
  public final RadioButton smartTriggerTypeRatioRadio;

  /**
   * From R.id.rb_trade_type_money. This button and tradeTypeUnitRadio, from
   * R.id.rb_trade_type_unit, are the two buttons bound for tradeTypeGroup.
   */
  @NonNull
  public final RadioButton tradeTypeMoneyRadio;

  @NonNull
  public final RadioGroup tradeTypeGroup;

  @NonNull
  public final RadioButton tradeTypeUnitRadio;

  /**
   * From R.id.bt_confirm. Together with btnSubmit (R.id.bt_submit), these are the second pair of
   * buttons besides buyButton and sellButton. All four must exist for bind to succeed.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final Button btnSubmit;

  /**
   * From R.id.cb_option. This is the only CheckBox field. Its checked state is held by the view,
   * not copied into this class.
   */
  @NonNull
  public final CheckBox cbOption;

  @NonNull
  public final TradeInputViewV3 inputLimitSpread;

  @NonNull
  public final TradeInputViewV3 inputTrailRatio;

  /**
   * First of four ImageView fields, all from iv_* IDs. Each must be present even if a screen keeps
   * it hidden.
   */
  @NonNull
  public final ImageView ivOrderTypeInfo;

  @NonNull
  public final ImageView ivOrderTypeSelect;

  @NonNull
  public final ImageView ivPurchasePowerHelp;

  @NonNull
  public final ImageView ivTradeTip;

  /**
   * From R.id.layout_floor. The text inside it is tvFloor, from R.id.tv_floor, and each is looked
   * up separately.
   */
  @NonNull
  public final TableRow layoutFloor;

  @NonNull
  public final TextView tvFloor;

  /**
   * From R.id.rg_account. Neither this group nor rgSession has matching RadioButton fields, so
   * their buttons are reached through the group itself, for example by its checked ID.
   */
  @NonNull
  public final RadioGroup rgAccount;

  @NonNull
  public final RadioGroup rgSession;

  @NonNull
  public final TextView tvMaxQuantity;

  /**
   * From R.id.tv_quantity_popup. Together with tvMaxQuantity and tvRiskConfirm, these are the last
   * plain TextViews in the constructor's order.
   */
  @NonNull
  public final TextView tvQuantityPopup;

  @NonNull
  public final TextView tvRiskConfirm;

  /**
   * Nested binding from the view under R.id.layout_order_bottom. It is the last lookup in bind, so
   * any other missing ID is reported before this one.
   */
  @NonNull
  public final IncludeTradeOrderBottomBinding layoutBottom;

  /**
   * Private so that only bind can build an instance, after every lookup has passed. Parameters
   * follow the field order one to one. Many share a type (TextView, TableRow,
   * LimitFontScaleTextView, TradeInputViewV3), so a swapped argument still compiles and silently
   * connects a field to the wrong view.
   */
  private IncludeTradeOrderBinding(@NonNull TableLayout rootView, @NonNull Button buyButton,
      @NonNull TradeCountInputView countInput, @NonNull TradeCountInputView moneyTypeMoneyInput,
      @NonNull AutoSizeAppCompatTextView countCheckTip, @NonNull TextView dailyMarginInitMoney,
      @NonNull TextView dailyMarginInitMoneyUnit, @NonNull TextView dailyMarginInitTotalMoneyUnit,
      @NonNull TextView dailyMarginMoneyDesc, @NonNull TextView dailyMarginRatio,
      @NonNull TextView dailyMarginTotalMoney, @NonNull TableRow aiPriceTypeRow,
      @NonNull TableRow dailyMarginRatioRow, @NonNull TableRow expireDateRow,
      @NonNull TableRow moneyTypeRow, @NonNull TableRow priceCheckTipRow,
      @NonNull TableRow smartTriggerPriceTypeRow, @NonNull TableRow subOrderTypeRow,
      @NonNull TableRow totalPriceOrUnitRow, @NonNull TableRow tradeTypeRow,
      @NonNull TableRow unitTypeRow, @NonNull Button sellButton, @NonNull TextView expiryDate,
      @NonNull TextView expiryDateTitle, @NonNull TextView expiryDateType,
      @NonNull LinearLayout dailyMarginAmountLayout, @NonNull TableRow priceLayout,
      @NonNull TableRow expiryDateLayout, @NonNull TableRow preAfterLayout,
      @NonNull TextView modifyPreAfter, @NonNull LimitFontScaleTextView moneyTypeUnit,
      @NonNull TextView nightPlateTimeTip, @NonNull TextView orderType,
      @NonNull LimitFontScaleTextView orderTypeTitle, @NonNull TextView overPriceTip,
      @NonNull AutoSizeAppCompatTextView priceCheckTip,
      @NonNull LimitFontScaleTextView priceCurrencyType, @NonNull LinearLayout priceTitleLayout,
      @NonNull LimitFontScaleTextView priceTypeTitle,
      @NonNull IncludeTradeOrderQuantityBinding quantityLayout,
      @NonNull LimitFontScaleTextView quantityUnit, @NonNull TableLayout smartLayout,
      @NonNull TextView smartEntrustPriceType, @NonNull TextView smartOrderLicenseTip,
      @NonNull TextView smartTriggerPriceTip,
      @NonNull LimitFontScaleTextView smartTriggerTypeTitle,
      @NonNull LimitFontScaleTextView smartTypeTitle,
      @NonNull LimitFontScaleTextView smartTypeTitleUnit,
      @NonNull TableRow stopLossPriceLayout,
      @NonNull LimitFontScaleTextView stopLossCurrencyType,
      @NonNull TableRow stopSurplusPriceLayout,
      @NonNull LimitFontScaleTextView stopSurplusPriceCurrencyType,
      @NonNull LinearLayout stopSurplusPriceTitleLayout, @NonNull TextView subOrderType,
      @NonNull LimitFontScaleTextView subOrderTypeTitle, @NonNull TextView totalCount,
      @NonNull TextView totalPrice, @NonNull TextView totalTitle,
      @NonNull TextView totalUnitTitle, @NonNull IncludeTradeMaxInfoBinding maxInfoLayout,
      @NonNull IncludeTradeModifyInfoBinding modifyInfoLayout, @NonNull TextView tradePosition,
      @NonNull TableRow tradePositionLayout, @NonNull TableRow trailingPriceLayout,
      @NonNull LimitFontScaleTextView trailingPriceCurrencyType,
      @NonNull TableRow triggerPriceLayout,
      @NonNull LimitFontScaleTextView triggerPriceCurrencyType,
      @NonNull FrameLayout unlockLayout, @NonNull TextView usOptionQuantityTip,
      @NonNull TextView preAfterTitle, @NonNull TradeInputViewV3 priceInput,
      @NonNull TradeInputViewV3 smartEntrustPriceInput,
      @NonNull TradeInputViewV3 smartTriggerPriceInput,
      @NonNull TradeInputViewV3 stopLossPriceInput,
      @NonNull TradeInputViewV3 stopSurplusPriceInput,
      @NonNull TradeInputViewV3 trailingPriceInput,
      @NonNull TradeInputViewV3 triggerPriceInput, @NonNull RadioButton allowRadio,
      @NonNull RadioGroup allowGroup, @NonNull RadioButton notAllowRadio,
      @NonNull RadioButton smartTriggerTypePriceRadio,
      @NonNull RadioGroup smartTriggerPriceTypeGroup,
      @NonNull RadioButton smartTriggerTypeRatioRadio,
      @NonNull RadioButton tradeTypeMoneyRadio, @NonNull RadioGroup tradeTypeGroup,
      @NonNull RadioButton tradeTypeUnitRadio,
      @NonNull Button btnConfirm, @NonNull Button btnSubmit, @NonNull CheckBox cbOption, @NonNull TradeInputViewV3 inputLimitSpread, @NonNull TradeInputViewV3 inputTrailRatio, @NonNull ImageView ivOrderTypeInfo, @NonNull ImageView ivOrderTypeSelect, @NonNull ImageView ivPurchasePowerHelp, @NonNull ImageView ivTradeTip, @NonNull TableRow layoutFloor, @NonNull TextView tvFloor, @NonNull RadioGroup rgAccount, @NonNull RadioGroup rgSession, @NonNull TextView tvMaxQuantity, @NonNull TextView tvQuantityPopup, @NonNull TextView tvRiskConfirm,
      @NonNull IncludeTradeOrderBottomBinding layoutBottom) {
    // Only the root stays private. Every other parameter is published through a public final
    // field, so callers share the same view objects the layout holds, not copies.
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.countInput = countInput;
    this.moneyTypeMoneyInput = moneyTypeMoneyInput;
    this.countCheckTip = countCheckTip;
    this.dailyMarginInitMoney = dailyMarginInitMoney;
    this.dailyMarginInitMoneyUnit = dailyMarginInitMoneyUnit;
    this.dailyMarginInitTotalMoneyUnit = dailyMarginInitTotalMoneyUnit;
    this.dailyMarginMoneyDesc = dailyMarginMoneyDesc;
    this.dailyMarginRatio = dailyMarginRatio;
    this.dailyMarginTotalMoney = dailyMarginTotalMoney;
    this.aiPriceTypeRow = aiPriceTypeRow;
    this.dailyMarginRatioRow = dailyMarginRatioRow;
    this.expireDateRow = expireDateRow;
    this.moneyTypeRow = moneyTypeRow;
    this.priceCheckTipRow = priceCheckTipRow;
    this.smartTriggerPriceTypeRow = smartTriggerPriceTypeRow;
    this.subOrderTypeRow = subOrderTypeRow;
    this.totalPriceOrUnitRow = totalPriceOrUnitRow;
    this.tradeTypeRow = tradeTypeRow;
    this.unitTypeRow = unitTypeRow;
    this.sellButton = sellButton;
    this.expiryDate = expiryDate;
    this.expiryDateTitle = expiryDateTitle;
    this.expiryDateType = expiryDateType;
    this.dailyMarginAmountLayout = dailyMarginAmountLayout;
    this.priceLayout = priceLayout;
    this.expiryDateLayout = expiryDateLayout;
    this.preAfterLayout = preAfterLayout;
    this.modifyPreAfter = modifyPreAfter;
    this.moneyTypeUnit = moneyTypeUnit;
    this.nightPlateTimeTip = nightPlateTimeTip;
    this.orderType = orderType;
    this.orderTypeTitle = orderTypeTitle;
    this.overPriceTip = overPriceTip;
    this.priceCheckTip = priceCheckTip;
    this.priceCurrencyType = priceCurrencyType;
    this.priceTitleLayout = priceTitleLayout;
    this.priceTypeTitle = priceTypeTitle;
    // The nested binding object is stored here, not the View that bind found for its ID.
    this.quantityLayout = quantityLayout;
    this.quantityUnit = quantityUnit;
    this.smartLayout = smartLayout;
    this.smartEntrustPriceType = smartEntrustPriceType;
    this.smartOrderLicenseTip = smartOrderLicenseTip;
    this.smartTriggerPriceTip = smartTriggerPriceTip;
    this.smartTriggerTypeTitle = smartTriggerTypeTitle;
    this.smartTypeTitle = smartTypeTitle;
    this.smartTypeTitleUnit = smartTypeTitleUnit;
    this.stopLossPriceLayout = stopLossPriceLayout;
    this.stopLossCurrencyType = stopLossCurrencyType;
    this.stopSurplusPriceLayout = stopSurplusPriceLayout;
    this.stopSurplusPriceCurrencyType = stopSurplusPriceCurrencyType;
    this.stopSurplusPriceTitleLayout = stopSurplusPriceTitleLayout;
    this.subOrderType = subOrderType;
    this.subOrderTypeTitle = subOrderTypeTitle;
    this.totalCount = totalCount;
    this.totalPrice = totalPrice;
    this.totalTitle = totalTitle;
    this.totalUnitTitle = totalUnitTitle;
    this.maxInfoLayout = maxInfoLayout;
    this.modifyInfoLayout = modifyInfoLayout;
    this.tradePosition = tradePosition;
    this.tradePositionLayout = tradePositionLayout;
    this.trailingPriceLayout = trailingPriceLayout;
    this.trailingPriceCurrencyType = trailingPriceCurrencyType;
    this.triggerPriceLayout = triggerPriceLayout;
    this.triggerPriceCurrencyType = triggerPriceCurrencyType;
    this.unlockLayout = unlockLayout;
    this.usOptionQuantityTip = usOptionQuantityTip;
    this.preAfterTitle = preAfterTitle;
    this.priceInput = priceInput;
    this.smartEntrustPriceInput = smartEntrustPriceInput;
    this.smartTriggerPriceInput = smartTriggerPriceInput;
    this.stopLossPriceInput = stopLossPriceInput;
    this.stopSurplusPriceInput = stopSurplusPriceInput;
    this.trailingPriceInput = trailingPriceInput;
    this.triggerPriceInput = triggerPriceInput;
    this.allowRadio = allowRadio;
    this.allowGroup = allowGroup;
    this.notAllowRadio = notAllowRadio;
    this.smartTriggerTypePriceRadio = smartTriggerTypePriceRadio;
    this.smartTriggerPriceTypeGroup = smartTriggerPriceTypeGroup;
    this.smartTriggerTypeRatioRadio = smartTriggerTypeRatioRadio;
    this.tradeTypeMoneyRadio = tradeTypeMoneyRadio;
    this.tradeTypeGroup = tradeTypeGroup;
    this.tradeTypeUnitRadio = tradeTypeUnitRadio;
    this.btnConfirm = btnConfirm;
    this.btnSubmit = btnSubmit;
    this.cbOption = cbOption;
    this.inputLimitSpread = inputLimitSpread;
    this.inputTrailRatio = inputTrailRatio;
    this.ivOrderTypeInfo = ivOrderTypeInfo;
    this.ivOrderTypeSelect = ivOrderTypeSelect;
    this.ivPurchasePowerHelp = ivPurchasePowerHelp;
    this.ivTradeTip = ivTradeTip;
    this.layoutFloor = layoutFloor;
    this.tvFloor = tvFloor;
    this.rgAccount = rgAccount;
    this.rgSession = rgSession;
    this.tvMaxQuantity = tvMaxQuantity;
    this.tvQuantityPopup = tvQuantityPopup;
    this.tvRiskConfirm = tvRiskConfirm;
    this.layoutBottom = layoutBottom;
  }

  /**
   * Returns the TableLayout that bind received, whether it came from inflate or from a view the
   * caller already had.
   */
  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container. Use the three-argument form when a parent is known.
   */
  @NonNull
  public static IncludeTradeOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the attach step calls parent.addView
   * directly.
   */
  @NonNull
  public static IncludeTradeOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root instead of parent. A
    // given parent still lets the inflater build layout params for that root. Attaching is then
    // done by hand below.
    View root = inflater.inflate(R.layout.include_trade_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach. If a lookup fails with attachToParent true, the
    // inflated root has already been added to parent when the exception leaves this method.
    return bind(root);
  }

  /**
   * Accepts any view, but it must be the TableLayout root of this layout with every required ID
   * under it. Otherwise it throws instead of returning.
   */
  @NonNull
  public static IncludeTradeOrderBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after any break it still holds the ID whose
    // lookup failed, which the error message then names.
    int id;
    // A labeled block used as an early exit. Each null lookup breaks out of it, and only a run
    // with no breaks reaches the return inside. The label shares its name with the String declared
    // after the block, which Java allows because labels have their own namespace.
    missingId: {
      id = R.id.bt_buy;
      // findChildViewById searches the views under rootView and returns null when none has the ID.
      // Its generic result is cast to Button on assignment, so a view of another class under this
      // ID throws ClassCastException instead of being reported as missing. If rootView holds
      // nothing, this first lookup fails and the message names bt_buy.
      Button buyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      // Lookups run in a fixed order: mostly sorted by ID from bt_buy to
      // tv_us_option_quantity_tip, then a second group from bt_confirm to layout_order_bottom.
      // When several IDs are missing, only the first in this order is reported. For example, with
      // both bt_sell and tv_floor absent, the message names bt_sell.
      id = R.id.bt_sell;
      Button sellButton = ViewBindings.findChildViewById(rootView, id);
      if (sellButton == null) {
        break missingId;
      }

      id = R.id.et_count;
      TradeCountInputView countInput = ViewBindings.findChildViewById(rootView, id);
      if (countInput == null) {
        break missingId;
      }

      // If two views under the root share an ID, this lookup returns only one of them, and bind
      // raises no error for the duplicate.
      id = R.id.et_money_type_money;
      TradeCountInputView moneyTypeMoneyInput = ViewBindings.findChildViewById(rootView, id);
      if (moneyTypeMoneyInput == null) {
        break missingId;
      }

      id = R.id.et_price;
      TradeInputViewV3 priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.et_smart_entrust_price;
      TradeInputViewV3 smartEntrustPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (smartEntrustPriceInput == null) {
        break missingId;
      }

      id = R.id.et_smart_trigger_price;
      TradeInputViewV3 smartTriggerPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (smartTriggerPriceInput == null) {
        break missingId;
      }

      id = R.id.et_stop_loss_price;
      TradeInputViewV3 stopLossPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (stopLossPriceInput == null) {
        break missingId;
      }

      id = R.id.et_stop_surplus_price;
      TradeInputViewV3 stopSurplusPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (stopSurplusPriceInput == null) {
        break missingId;
      }

      id = R.id.et_trailing_price;
      TradeInputViewV3 trailingPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (trailingPriceInput == null) {
        break missingId;
      }

      id = R.id.et_trigger_price;
      TradeInputViewV3 triggerPriceInput = ViewBindings.findChildViewById(rootView, id);
      if (triggerPriceInput == null) {
        break missingId;
      }

      id = R.id.expiry_date_title;
      TextView expiryDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateTitle == null) {
        break missingId;
      }

      id = R.id.layout_daily_margin_amount;
      LinearLayout dailyMarginAmountLayout = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginAmountLayout == null) {
        break missingId;
      }

      id = R.id.layout_et_price;
      TableRow priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.layout_expiry_date;
      TableRow expiryDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateLayout == null) {
        break missingId;
      }

      id = R.id.layout_pre_after;
      TableRow preAfterLayout = ViewBindings.findChildViewById(rootView, id);
      if (preAfterLayout == null) {
        break missingId;
      }

      id = R.id.layout_price_title;
      LinearLayout priceTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceTitleLayout == null) {
        break missingId;
      }

      id = R.id.layout_quantity;
      // Held as a plain View because only its presence is checked at this point. The nested type
      // is applied on the next line.
      View quantityLayout = ViewBindings.findChildViewById(rootView, id);
      if (quantityLayout == null) {
        break missingId;
      }
      // The nested binding is built at once, before the next lookup. Any exception from that call
      // leaves bind here, even if every later ID is present.
      IncludeTradeOrderQuantityBinding binding_quantityLayout = IncludeTradeOrderQuantityBinding.bind(quantityLayout);

      id = R.id.layout_smart;
      // Typed as TableLayout. A view of another class under R.id.layout_smart would throw
      // ClassCastException on this assignment instead of following the missing-ID path.
      TableLayout smartLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartLayout == null) {
        break missingId;
      }

      id = R.id.layout_stop_loss_price;
      TableRow stopLossPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopLossPriceLayout == null) {
        break missingId;
      }

      id = R.id.layout_stop_surplus_price;
      TableRow stopSurplusPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopSurplusPriceLayout == null) {
        break missingId;
      }

      id = R.id.layout_stop_surplus_price_title;
      LinearLayout stopSurplusPriceTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopSurplusPriceTitleLayout == null) {
        break missingId;
      }

      id = R.id.layout_trade_max_info;
      View maxInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxInfoLayout == null) {
        break missingId;
      }
      // Same pattern as the quantity include: find the included view, then wrap it right away with
      // its own binding type before moving on.
      IncludeTradeMaxInfoBinding binding_maxInfoLayout = IncludeTradeMaxInfoBinding.bind(maxInfoLayout);

      id = R.id.layout_trade_modify_info;
      View modifyInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (modifyInfoLayout == null) {
        break missingId;
      }
      IncludeTradeModifyInfoBinding binding_modifyInfoLayout = IncludeTradeModifyInfoBinding.bind(modifyInfoLayout);

      id = R.id.layout_trade_position;
      TableRow tradePositionLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradePositionLayout == null) {
        break missingId;
      }

      id = R.id.layout_trailing_price;
      TableRow trailingPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (trailingPriceLayout == null) {
        break missingId;
      }

      id = R.id.layout_trigger_price;
      TableRow triggerPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (triggerPriceLayout == null) {
        break missingId;
      }

      id = R.id.layout_unlock;
      FrameLayout unlockLayout = ViewBindings.findChildViewById(rootView, id);
      if (unlockLayout == null) {
        break missingId;
      }

      id = R.id.pre_after_title_tv;
      TextView preAfterTitle = ViewBindings.findChildViewById(rootView, id);
      if (preAfterTitle == null) {
        break missingId;
      }

      id = R.id.rb_allow;
      RadioButton allowRadio = ViewBindings.findChildViewById(rootView, id);
      if (allowRadio == null) {
        break missingId;
      }

      id = R.id.rb_not_allow;
      RadioButton notAllowRadio = ViewBindings.findChildViewById(rootView, id);
      if (notAllowRadio == null) {
        break missingId;
      }

      id = R.id.rb_smart_trigger_type_price;
      RadioButton smartTriggerTypePriceRadio = ViewBindings.findChildViewById(rootView, id);
      if (smartTriggerTypePriceRadio == null) {
        break missingId;
      }

      id = R.id.rb_smart_trigger_type_ratio;
      RadioButton smartTriggerTypeRatioRadio = ViewBindings.findChildViewById(rootView, id);
      if (smartTriggerTypeRatioRadio == null) {
        break missingId;
      }

      id = R.id.rb_trade_type_money;
      RadioButton tradeTypeMoneyRadio = ViewBindings.findChildViewById(rootView, id);
      if (tradeTypeMoneyRadio == null) {
        break missingId;
      }

      id = R.id.rb_trade_type_unit;
      RadioButton tradeTypeUnitRadio = ViewBindings.findChildViewById(rootView, id);
      if (tradeTypeUnitRadio == null) {
        break missingId;
      }

      id = R.id.rg_allow;
      RadioGroup allowGroup = ViewBindings.findChildViewById(rootView, id);
      if (allowGroup == null) {
        break missingId;
      }

      id = R.id.rg_smart_trigger_price_type;
      RadioGroup smartTriggerPriceTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (smartTriggerPriceTypeGroup == null) {
        break missingId;
      }

      id = R.id.rg_trade_type;
      RadioGroup tradeTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (tradeTypeGroup == null) {
        break missingId;
      }

      // The tr_* rows are checked after the radio groups. The checks are independent, though, so
      // reordering them changes only which ID is reported when more than one is missing.
      id = R.id.tr_ai_price_type;
      TableRow aiPriceTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (aiPriceTypeRow == null) {
        break missingId;
      }

      id = R.id.tr_daily_margin_ratio;
      TableRow dailyMarginRatioRow = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginRatioRow == null) {
        break missingId;
      }

      id = R.id.tr_expire_date;
      TableRow expireDateRow = ViewBindings.findChildViewById(rootView, id);
      if (expireDateRow == null) {
        break missingId;
      }

      id = R.id.tr_money_type;
      TableRow moneyTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (moneyTypeRow == null) {
        break missingId;
      }

      id = R.id.tr_price_check_tip;
      TableRow priceCheckTipRow = ViewBindings.findChildViewById(rootView, id);
      if (priceCheckTipRow == null) {
        break missingId;
      }

      id = R.id.tr_smart_trigger_price_type;
      TableRow smartTriggerPriceTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (smartTriggerPriceTypeRow == null) {
        break missingId;
      }

      id = R.id.tr_sub_order_type;
      TableRow subOrderTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (subOrderTypeRow == null) {
        break missingId;
      }

      id = R.id.tr_total_price_or_unit;
      TableRow totalPriceOrUnitRow = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceOrUnitRow == null) {
        break missingId;
      }

      id = R.id.tr_trade_type;
      TableRow tradeTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (tradeTypeRow == null) {
        break missingId;
      }

      id = R.id.tr_unit_type;
      TableRow unitTypeRow = ViewBindings.findChildViewById(rootView, id);
      if (unitTypeRow == null) {
        break missingId;
      }

      // The tv_* lookups run in ID order through tv_us_option_quantity_tip. A new view added to
      // this run should also get a parameter in the constructor, placed to match its field.
      id = R.id.tv_count_check_tip;
      AutoSizeAppCompatTextView countCheckTip = ViewBindings.findChildViewById(rootView, id);
      if (countCheckTip == null) {
        break missingId;
      }

      id = R.id.tv_daily_margin_init_money;
      TextView dailyMarginInitMoney = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginInitMoney == null) {
        break missingId;
      }

      id = R.id.tv_daily_margin_init_money_unit;
      TextView dailyMarginInitMoneyUnit = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginInitMoneyUnit == null) {
        break missingId;
      }

      id = R.id.tv_daily_margin_init_total_money_unit;
      TextView dailyMarginInitTotalMoneyUnit = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginInitTotalMoneyUnit == null) {
        break missingId;
      }

      id = R.id.tv_daily_margin_money_desc;
      TextView dailyMarginMoneyDesc = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginMoneyDesc == null) {
        break missingId;
      }

      id = R.id.tv_daily_margin_ratio;
      TextView dailyMarginRatio = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginRatio == null) {
        break missingId;
      }

      id = R.id.tv_daily_margin_total_money;
      TextView dailyMarginTotalMoney = ViewBindings.findChildViewById(rootView, id);
      if (dailyMarginTotalMoney == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date;
      TextView expiryDate = ViewBindings.findChildViewById(rootView, id);
      if (expiryDate == null) {
        break missingId;
      }

      id = R.id.tv_expiry_date_type;
      TextView expiryDateType = ViewBindings.findChildViewById(rootView, id);
      if (expiryDateType == null) {
        break missingId;
      }

      id = R.id.tv_modify_pre_after;
      TextView modifyPreAfter = ViewBindings.findChildViewById(rootView, id);
      if (modifyPreAfter == null) {
        break missingId;
      }

      id = R.id.tv_money_type_unit;
      LimitFontScaleTextView moneyTypeUnit = ViewBindings.findChildViewById(rootView, id);
      if (moneyTypeUnit == null) {
        break missingId;
      }

      id = R.id.tv_night_plate_time_tip;
      TextView nightPlateTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (nightPlateTimeTip == null) {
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

      id = R.id.tv_over_price_tip;
      TextView overPriceTip = ViewBindings.findChildViewById(rootView, id);
      if (overPriceTip == null) {
        break missingId;
      }

      id = R.id.tv_price_check_tip;
      AutoSizeAppCompatTextView priceCheckTip = ViewBindings.findChildViewById(rootView, id);
      if (priceCheckTip == null) {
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

      id = R.id.tv_smart_entrust_price_type;
      TextView smartEntrustPriceType = ViewBindings.findChildViewById(rootView, id);
      if (smartEntrustPriceType == null) {
        break missingId;
      }

      id = R.id.tv_smart_order_license_tip;
      TextView smartOrderLicenseTip = ViewBindings.findChildViewById(rootView, id);
      if (smartOrderLicenseTip == null) {
        break missingId;
      }

      id = R.id.tv_smart_trigger_price_tip;
      TextView smartTriggerPriceTip = ViewBindings.findChildViewById(rootView, id);
      if (smartTriggerPriceTip == null) {
        break missingId;
      }

      id = R.id.tv_smart_trigger_type_title;
      LimitFontScaleTextView smartTriggerTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartTriggerTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_smart_type_title;
      LimitFontScaleTextView smartTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_smart_type_title_unit;
      LimitFontScaleTextView smartTypeTitleUnit = ViewBindings.findChildViewById(rootView, id);
      if (smartTypeTitleUnit == null) {
        break missingId;
      }

      id = R.id.tv_stop_loss_currency_type;
      LimitFontScaleTextView stopLossCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (stopLossCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_stop_surplus_price_currency_type;
      LimitFontScaleTextView stopSurplusPriceCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (stopSurplusPriceCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_sub_order_type;
      TextView subOrderType = ViewBindings.findChildViewById(rootView, id);
      if (subOrderType == null) {
        break missingId;
      }

      id = R.id.tv_sub_order_type_title;
      LimitFontScaleTextView subOrderTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (subOrderTypeTitle == null) {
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

      id = R.id.tv_trade_position;
      TextView tradePosition = ViewBindings.findChildViewById(rootView, id);
      if (tradePosition == null) {
        break missingId;
      }

      id = R.id.tv_trailing_price_currency_type;
      LimitFontScaleTextView trailingPriceCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (trailingPriceCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_trigger_price_currency_type;
      LimitFontScaleTextView triggerPriceCurrencyType = ViewBindings.findChildViewById(rootView, id);
      if (triggerPriceCurrencyType == null) {
        break missingId;
      }

      id = R.id.tv_us_option_quantity_tip;
      TextView usOptionQuantityTip = ViewBindings.findChildViewById(rootView, id);
      if (usOptionQuantityTip == null) {
        break missingId;
      }

      // Start of the second group, which does not continue the ID order of the first. New lookups
      // can go anywhere in the block, as long as each local is passed to the constructor call at
      // the position of its field.
      id = R.id.bt_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.bt_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The only CheckBox lookup. A plain view or another compound button under R.id.cb_option
      // would fail the cast on assignment.
      id = R.id.cb_option;
      CheckBox cbOption = ViewBindings.findChildViewById(rootView, id);
      if (cbOption == null) {
        break missingId;
      }

      id = R.id.input_limit_spread;
      TradeInputViewV3 inputLimitSpread = ViewBindings.findChildViewById(rootView, id);
      if (inputLimitSpread == null) {
        break missingId;
      }

      id = R.id.input_trail_ratio;
      TradeInputViewV3 inputTrailRatio = ViewBindings.findChildViewById(rootView, id);
      if (inputTrailRatio == null) {
        break missingId;
      }

      id = R.id.iv_order_type_info;
      ImageView ivOrderTypeInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderTypeInfo == null) {
        break missingId;
      }

      id = R.id.iv_order_type_select;
      ImageView ivOrderTypeSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderTypeSelect == null) {
        break missingId;
      }

      id = R.id.iv_purchase_power_help;
      ImageView ivPurchasePowerHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivPurchasePowerHelp == null) {
        break missingId;
      }

      id = R.id.iv_trade_tip;
      ImageView ivTradeTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTradeTip == null) {
        break missingId;
      }

      // The row and the text inside it are checked one after the other. Either being absent stops
      // bind, with id set to whichever failed.
      id = R.id.layout_floor;
      TableRow layoutFloor = ViewBindings.findChildViewById(rootView, id);
      if (layoutFloor == null) {
        break missingId;
      }

      id = R.id.tv_floor;
      TextView tvFloor = ViewBindings.findChildViewById(rootView, id);
      if (tvFloor == null) {
        break missingId;
      }

      id = R.id.rg_account;
      RadioGroup rgAccount = ViewBindings.findChildViewById(rootView, id);
      if (rgAccount == null) {
        break missingId;
      }

      // Neither radio group's buttons are looked up. A layout that keeps rg_session but removes
      // its buttons still binds successfully.
      id = R.id.rg_session;
      RadioGroup rgSession = ViewBindings.findChildViewById(rootView, id);
      if (rgSession == null) {
        break missingId;
      }

      id = R.id.tv_max_quantity;
      TextView tvMaxQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxQuantity == null) {
        break missingId;
      }

      id = R.id.tv_quantity_popup;
      TextView tvQuantityPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvQuantityPopup == null) {
        break missingId;
      }

      id = R.id.tv_risk_confirm;
      TextView tvRiskConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskConfirm == null) {
        break missingId;
      }

      id = R.id.layout_order_bottom;
      // Last lookup. Its View is wrapped by IncludeTradeOrderBottomBinding.bind just below, before
      // the instance is built.
      View layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }
      IncludeTradeOrderBottomBinding binding_layoutBottom = IncludeTradeOrderBottomBinding.bind(layoutBottom);

      // The cast to TableLayout happens here, after all lookups. A root of another class with
      // every ID present therefore fails with ClassCastException, not the missing-ID exception.
      // Arguments are positional and must match the constructor's order. The four total*
      // TextViews, for instance, are adjacent and would compile in any order.
      return new IncludeTradeOrderBinding((TableLayout) rootView, buyButton, countInput,
          moneyTypeMoneyInput, countCheckTip, dailyMarginInitMoney, dailyMarginInitMoneyUnit,
          dailyMarginInitTotalMoneyUnit, dailyMarginMoneyDesc, dailyMarginRatio,
          dailyMarginTotalMoney, aiPriceTypeRow, dailyMarginRatioRow, expireDateRow,
          moneyTypeRow, priceCheckTipRow, smartTriggerPriceTypeRow, subOrderTypeRow,
          totalPriceOrUnitRow, tradeTypeRow, unitTypeRow, sellButton, expiryDate, expiryDateTitle,
          expiryDateType, dailyMarginAmountLayout, priceLayout, expiryDateLayout, preAfterLayout,
          modifyPreAfter, moneyTypeUnit, nightPlateTimeTip, orderType, orderTypeTitle,
          overPriceTip, priceCheckTip, priceCurrencyType, priceTitleLayout, priceTypeTitle,
          binding_quantityLayout, quantityUnit, smartLayout, smartEntrustPriceType,
          smartOrderLicenseTip, smartTriggerPriceTip, smartTriggerTypeTitle, smartTypeTitle,
          smartTypeTitleUnit, stopLossPriceLayout, stopLossCurrencyType, stopSurplusPriceLayout,
          stopSurplusPriceCurrencyType, stopSurplusPriceTitleLayout, subOrderType,
          subOrderTypeTitle, totalCount, totalPrice, totalTitle, totalUnitTitle,
          binding_maxInfoLayout, binding_modifyInfoLayout, tradePosition, tradePositionLayout,
          trailingPriceLayout, trailingPriceCurrencyType, triggerPriceLayout,
          triggerPriceCurrencyType, unlockLayout, usOptionQuantityTip, preAfterTitle, priceInput,
          smartEntrustPriceInput, smartTriggerPriceInput, stopLossPriceInput, stopSurplusPriceInput,
          trailingPriceInput, triggerPriceInput, allowRadio, allowGroup, notAllowRadio,
          smartTriggerTypePriceRadio, smartTriggerPriceTypeGroup, smartTriggerTypeRatioRadio,
          tradeTypeMoneyRadio, tradeTypeGroup, tradeTypeUnitRadio,
          btnConfirm, btnSubmit, cbOption, inputLimitSpread, inputTrailRatio, ivOrderTypeInfo, ivOrderTypeSelect, ivPurchasePowerHelp, ivTradeTip, layoutFloor, tvFloor, rgAccount, rgSession, tvMaxQuantity, tvQuantityPopup, tvRiskConfirm,
          binding_layoutBottom);
    }
    // Reached only through a break. getResourceName returns the full name in package:type/entry
    // form. For example, with every earlier view present but no tv_floor, id was set to
    // R.id.tv_floor just before the break, and the message ends in ":id/tv_floor".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so code that catches only other exception types
    // will not see a missing view. bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
