/*
 * Wraps the views of the include_trade_max_info layout in one object, so callers reach each of its
 * 26 child views through a typed final field instead of repeated findViewById calls. The two
 * inflate methods build the view tree from the layout and hand its root to bind. bind looks up
 * each child by id in a fixed order and either returns a fully populated binding or throws, naming
 * the first id it could not find. A binding is only ever built by bind, so every field is set once
 * and is never null afterwards. The root must itself be a FlexboxLayout, since bind casts it and
 * getRoot returns it as that type.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

/**
 * Holds only references to views found under one root; it keeps no other state and does not change
 * the views it holds.
 */
public final class IncludeTradeMaxInfoBinding implements ViewBinding {
  /**
   * The same object passed to bind, kept under its layout type so getRoot can return it without
   * the caller casting.
   */
  @NonNull
  private final FlexboxLayout rootView;

  /**
   * The eight FlexboxLayout fields hold containers found under the root; each text field below is
   * looked up separately, so nothing here links a text view to the container it sits in.
   */
  @NonNull
  public final FlexboxLayout layoutCashBuyInfo;

  @NonNull
  public final FlexboxLayout layoutCashBuyPowerInfo;

  @NonNull
  public final FlexboxLayout layoutMaxBuyInfo;

  @NonNull
  public final FlexboxLayout layoutMaxPowerDailyMarginInfo;

  @NonNull
  public final FlexboxLayout layoutMaxPowerInfo;

  @NonNull
  public final FlexboxLayout layoutMaxSellInfo;

  @NonNull
  public final FlexboxLayout layoutShortSellInfo;

  @NonNull
  public final FlexboxLayout layoutShortSellPowerInfo;

  /**
   * These four are held as plain TextView, while the fields from tvMaxBuyInfo onward are
   * LimitFontScaleTextView; if the layout's view for an id is of another class, the assignment in
   * bind fails with a ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final TextView tvCashBuyInfo;

  @NonNull
  public final TextView tvCashBuyInfoUnit;

  @NonNull
  public final TextView tvCashBuyPowerInfo;

  @NonNull
  public final TextView tvCashBuyPowerUnit;

  @NonNull
  public final LimitFontScaleTextView tvMaxBuyInfo;

  @NonNull
  public final LimitFontScaleTextView tvMaxBuyTitle;

  @NonNull
  public final LimitFontScaleTextView tvMaxBuyUnitInfo;

  @NonNull
  public final LimitFontScaleTextView tvMaxPowerDailyMarginInfo;

  @NonNull
  public final LimitFontScaleTextView tvMaxPowerDailyMarginInfoUnit;

  @NonNull
  public final LimitFontScaleTextView tvMaxPowerDailyMarginTransfer;

  @NonNull
  public final LimitFontScaleTextView tvMaxPowerInfo;

  @NonNull
  public final LimitFontScaleTextView tvMaxPowerInfoUnit;

  @NonNull
  public final LimitFontScaleTextView tvMaxSellInfo;

  @NonNull
  public final LimitFontScaleTextView tvMaxSellUnitInfo;

  @NonNull
  public final LimitFontScaleTextView tvShortSellInfo;

  @NonNull
  public final LimitFontScaleTextView tvShortSellInfoUnit;

  @NonNull
  public final LimitFontScaleTextView tvShortSellPowerInfo;

  @NonNull
  public final LimitFontScaleTextView tvShortSellPowerInfoUnit;

  /**
   * Private so that bind is the only way to build an instance, which is what guarantees every
   * argument here has already been null-checked.
   */
  private IncludeTradeMaxInfoBinding(@NonNull FlexboxLayout rootView,
      @NonNull FlexboxLayout layoutCashBuyInfo, @NonNull FlexboxLayout layoutCashBuyPowerInfo,
      @NonNull FlexboxLayout layoutMaxBuyInfo,
      @NonNull FlexboxLayout layoutMaxPowerDailyMarginInfo,
      @NonNull FlexboxLayout layoutMaxPowerInfo, @NonNull FlexboxLayout layoutMaxSellInfo,
      @NonNull FlexboxLayout layoutShortSellInfo,
      @NonNull FlexboxLayout layoutShortSellPowerInfo, @NonNull TextView tvCashBuyInfo,
      @NonNull TextView tvCashBuyInfoUnit, @NonNull TextView tvCashBuyPowerInfo,
      @NonNull TextView tvCashBuyPowerUnit, @NonNull LimitFontScaleTextView tvMaxBuyInfo,
      @NonNull LimitFontScaleTextView tvMaxBuyTitle, @NonNull LimitFontScaleTextView tvMaxBuyUnitInfo,
      @NonNull LimitFontScaleTextView tvMaxPowerDailyMarginInfo,
      @NonNull LimitFontScaleTextView tvMaxPowerDailyMarginInfoUnit,
      @NonNull LimitFontScaleTextView tvMaxPowerDailyMarginTransfer,
      @NonNull LimitFontScaleTextView tvMaxPowerInfo,
      @NonNull LimitFontScaleTextView tvMaxPowerInfoUnit,
      @NonNull LimitFontScaleTextView tvMaxSellInfo,
      @NonNull LimitFontScaleTextView tvMaxSellUnitInfo,
      @NonNull LimitFontScaleTextView tvShortSellInfo,
      @NonNull LimitFontScaleTextView tvShortSellInfoUnit,
      @NonNull LimitFontScaleTextView tvShortSellPowerInfo,
      @NonNull LimitFontScaleTextView tvShortSellPowerInfoUnit) {
    this.rootView = rootView;
    this.layoutCashBuyInfo = layoutCashBuyInfo;
    this.layoutCashBuyPowerInfo = layoutCashBuyPowerInfo;
    this.layoutMaxBuyInfo = layoutMaxBuyInfo;
    this.layoutMaxPowerDailyMarginInfo = layoutMaxPowerDailyMarginInfo;
    this.layoutMaxPowerInfo = layoutMaxPowerInfo;
    this.layoutMaxSellInfo = layoutMaxSellInfo;
    this.layoutShortSellInfo = layoutShortSellInfo;
    this.layoutShortSellPowerInfo = layoutShortSellPowerInfo;
    this.tvCashBuyInfo = tvCashBuyInfo;
    this.tvCashBuyInfoUnit = tvCashBuyInfoUnit;
    this.tvCashBuyPowerInfo = tvCashBuyPowerInfo;
    this.tvCashBuyPowerUnit = tvCashBuyPowerUnit;
    this.tvMaxBuyInfo = tvMaxBuyInfo;
    this.tvMaxBuyTitle = tvMaxBuyTitle;
    this.tvMaxBuyUnitInfo = tvMaxBuyUnitInfo;
    this.tvMaxPowerDailyMarginInfo = tvMaxPowerDailyMarginInfo;
    this.tvMaxPowerDailyMarginInfoUnit = tvMaxPowerDailyMarginInfoUnit;
    this.tvMaxPowerDailyMarginTransfer = tvMaxPowerDailyMarginTransfer;
    this.tvMaxPowerInfo = tvMaxPowerInfo;
    this.tvMaxPowerInfoUnit = tvMaxPowerInfoUnit;
    this.tvMaxSellInfo = tvMaxSellInfo;
    this.tvMaxSellUnitInfo = tvMaxSellUnitInfo;
    this.tvShortSellInfo = tvShortSellInfo;
    this.tvShortSellInfoUnit = tvShortSellInfoUnit;
    this.tvShortSellPowerInfo = tvShortSellPowerInfo;
    this.tvShortSellPowerInfoUnit = tvShortSellPowerInfoUnit;
  }

  /**
   * Returns the root that was passed to bind, which on the inflate paths is the top view of
   * include_trade_max_info.
   */
  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no ViewGroup to build LayoutParams from, so layout attributes
   * on the root element are dropped and the caller must add the root to a container itself.
   */
  @NonNull
  public static IncludeTradeMaxInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTradeMaxInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false; the parent is passed only so the root gets
    // LayoutParams matching it, and attaching is done by hand below so the returned root is the
    // layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.include_trade_max_info, parent, false);
    // Passing attachToParent as true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required child is missing, the exception comes out of bind after the root may already
    // have been added to parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view, such as one from an include tag, as long as it is a
   * FlexboxLayout and all 26 ids are found beneath it.
   */
  @NonNull
  public static IncludeTradeMaxInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that failed; for
    // example, if only tv_max_sell_info is absent, the first twenty lookups succeed, the
    // twenty-first breaks, and the message names tv_max_sell_info.
    int id;
    // Breaking out of this labelled block skips the return below and falls through to the error
    // path; the block cannot end any other way because its last statement returns.
    missingId: {
      id = R.id.layout_cash_buy_info;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when nothing carries the id; the result type comes from the variable, so no cast is
      // written.
      FlexboxLayout layoutCashBuyInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashBuyInfo == null) {
        break missingId;
      }

      id = R.id.layout_cash_buy_power_info;
      FlexboxLayout layoutCashBuyPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCashBuyPowerInfo == null) {
        break missingId;
      }

      id = R.id.layout_max_buy_info;
      FlexboxLayout layoutMaxBuyInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaxBuyInfo == null) {
        break missingId;
      }

      id = R.id.layout_max_power_daily_margin_info;
      FlexboxLayout layoutMaxPowerDailyMarginInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaxPowerDailyMarginInfo == null) {
        break missingId;
      }

      id = R.id.layout_max_power_info;
      FlexboxLayout layoutMaxPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaxPowerInfo == null) {
        break missingId;
      }

      id = R.id.layout_max_sell_info;
      FlexboxLayout layoutMaxSellInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaxSellInfo == null) {
        break missingId;
      }

      id = R.id.layout_short_sell_info;
      FlexboxLayout layoutShortSellInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutShortSellInfo == null) {
        break missingId;
      }

      id = R.id.layout_short_sell_power_info;
      FlexboxLayout layoutShortSellPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutShortSellPowerInfo == null) {
        break missingId;
      }

      id = R.id.tv_cash_buy_info;
      TextView tvCashBuyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCashBuyInfo == null) {
        break missingId;
      }

      id = R.id.tv_cash_buy_info_unit;
      TextView tvCashBuyInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCashBuyInfoUnit == null) {
        break missingId;
      }

      id = R.id.tv_cash_buy_power_info;
      TextView tvCashBuyPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCashBuyPowerInfo == null) {
        break missingId;
      }

      id = R.id.tv_cash_buy_power_unit;
      TextView tvCashBuyPowerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCashBuyPowerUnit == null) {
        break missingId;
      }

      id = R.id.tv_max_buy_info;
      LimitFontScaleTextView tvMaxBuyInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBuyInfo == null) {
        break missingId;
      }

      id = R.id.tv_max_buy_title;
      LimitFontScaleTextView tvMaxBuyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBuyTitle == null) {
        break missingId;
      }

      id = R.id.tv_max_buy_unit_info;
      LimitFontScaleTextView tvMaxBuyUnitInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxBuyUnitInfo == null) {
        break missingId;
      }

      id = R.id.tv_max_power_daily_margin_info;
      LimitFontScaleTextView tvMaxPowerDailyMarginInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPowerDailyMarginInfo == null) {
        break missingId;
      }

      id = R.id.tv_max_power_daily_margin_info_unit;
      LimitFontScaleTextView tvMaxPowerDailyMarginInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPowerDailyMarginInfoUnit == null) {
        break missingId;
      }

      id = R.id.tv_max_power_daily_margin_transfer;
      LimitFontScaleTextView tvMaxPowerDailyMarginTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPowerDailyMarginTransfer == null) {
        break missingId;
      }

      id = R.id.tv_max_power_info;
      LimitFontScaleTextView tvMaxPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPowerInfo == null) {
        break missingId;
      }

      id = R.id.tv_max_power_info_unit;
      LimitFontScaleTextView tvMaxPowerInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxPowerInfoUnit == null) {
        break missingId;
      }

      id = R.id.tv_max_sell_info;
      LimitFontScaleTextView tvMaxSellInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSellInfo == null) {
        break missingId;
      }

      id = R.id.tv_max_sell_unit_info;
      LimitFontScaleTextView tvMaxSellUnitInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSellUnitInfo == null) {
        break missingId;
      }

      id = R.id.tv_short_sell_info;
      LimitFontScaleTextView tvShortSellInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvShortSellInfo == null) {
        break missingId;
      }

      id = R.id.tv_short_sell_info_unit;
      LimitFontScaleTextView tvShortSellInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvShortSellInfoUnit == null) {
        break missingId;
      }

      id = R.id.tv_short_sell_power_info;
      LimitFontScaleTextView tvShortSellPowerInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvShortSellPowerInfo == null) {
        break missingId;
      }

      id = R.id.tv_short_sell_power_info_unit;
      // Last lookup; getting past this check means all 26 views were found.
      LimitFontScaleTextView tvShortSellPowerInfoUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvShortSellPowerInfoUnit == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a root of another class that
      // holds every id fails here with a ClassCastException, not with the missing-view message.
      return new IncludeTradeMaxInfoBinding((FlexboxLayout) rootView, layoutCashBuyInfo,
          layoutCashBuyPowerInfo, layoutMaxBuyInfo, layoutMaxPowerDailyMarginInfo,
          layoutMaxPowerInfo, layoutMaxSellInfo, layoutShortSellInfo, layoutShortSellPowerInfo,
          tvCashBuyInfo, tvCashBuyInfoUnit, tvCashBuyPowerInfo, tvCashBuyPowerUnit, tvMaxBuyInfo,
          tvMaxBuyTitle, tvMaxBuyUnitInfo, tvMaxPowerDailyMarginInfo,
          tvMaxPowerDailyMarginInfoUnit, tvMaxPowerDailyMarginTransfer, tvMaxPowerInfo,
          tvMaxPowerInfoUnit, tvMaxSellInfo, tvMaxSellUnitInfo, tvShortSellInfo,
          tvShortSellInfoUnit, tvShortSellPowerInfo, tvShortSellPowerInfoUnit);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, such as
    // com.fentalor.stock:id/tv_max_sell_info, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers catching only inflation or resource exceptions
    // will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
