/*
 * Binds the fourteen required views of the margin_account layout, several of them app-specific
 * widget types, into typed final fields. inflate creates the layout and defers to bind. bind
 * resolves each child id in a fixed order and passes the results positionally to the private
 * constructor. The first id with no matching view ends binding with a NullPointerException naming
 * that resource. A view whose class does not match its field's type fails with a
 * ClassCastException when it is assigned.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.hold.view.StockHoldRecordLayout;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.MoneyTextView;

public final class MarginAccountBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ConstraintLayout, so the layout's top element must
   * be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountNameTv;

  @NonNull
  public final ImageView accountTypeIv;

  @NonNull
  public final LimitFontScaleTextView holdProfitTv;

  @NonNull
  public final ImageView itemIvArrow;

  @NonNull
  public final ImageView itemIvInfoArrow;

  /**
   * Typed as the app's StockHoldRecordLayout, so the view carrying item_layout_content must be
   * that class or a subclass.
   */
  @NonNull
  public final StockHoldRecordLayout itemLayoutContent;

  @NonNull
  public final LimitFontScaleTextView itemTvPurityAsset;

  @NonNull
  public final ImageView ivShare;

  /**
   * Held as a plain View, so callers get only View methods on it, such as visibility or click
   * listeners.
   */
  @NonNull
  public final View layoutMaskArrow;

  @NonNull
  public final TableLayout layoutProfit;

  @NonNull
  public final LimitFontScaleTextView todayProfitTv;

  /**
   * The MoneyTextView and LimitFontScaleTextView fields need their layout views to be those
   * classes. The generic lookup result is cast to the local's type when it is assigned.
   */
  @NonNull
  public final MoneyTextView totalAssetTv;

  @NonNull
  public final LimitFontScaleTextView totalProfitTitleTv;

  /**
   * Also a plain View. Its layout element can be any View subclass without changing this field.
   */
  @NonNull
  public final View vAssetsInfo;

  private MarginAccountBinding(@NonNull ConstraintLayout rootView, @NonNull TextView accountNameTv,
      @NonNull ImageView accountTypeIv, @NonNull LimitFontScaleTextView holdProfitTv,
      @NonNull ImageView itemIvArrow, @NonNull ImageView itemIvInfoArrow,
      @NonNull StockHoldRecordLayout itemLayoutContent,
      @NonNull LimitFontScaleTextView itemTvPurityAsset, @NonNull ImageView ivShare,
      @NonNull View layoutMaskArrow, @NonNull TableLayout layoutProfit,
      @NonNull LimitFontScaleTextView todayProfitTv, @NonNull MoneyTextView totalAssetTv,
      @NonNull LimitFontScaleTextView totalProfitTitleTv, @NonNull View vAssetsInfo) {
    this.rootView = rootView;
    this.accountNameTv = accountNameTv;
    this.accountTypeIv = accountTypeIv;
    this.holdProfitTv = holdProfitTv;
    this.itemIvArrow = itemIvArrow;
    this.itemIvInfoArrow = itemIvInfoArrow;
    this.itemLayoutContent = itemLayoutContent;
    this.itemTvPurityAsset = itemTvPurityAsset;
    this.ivShare = ivShare;
    this.layoutMaskArrow = layoutMaskArrow;
    this.layoutProfit = layoutProfit;
    this.todayProfitTv = todayProfitTv;
    this.totalAssetTv = totalAssetTv;
    this.totalProfitTitleTv = totalProfitTitleTv;
    this.vAssetsInfo = vAssetsInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarginAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no parent layout params and the caller must
    // add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarginAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. The parent only supplies layout params, and attaching is done
    // explicitly below. attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.margin_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarginAccountBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    // Lookups run in this order and stop at the first null, with id left at that view's id. For
    // example, if the first six views exist but item_tv_purity_asset is absent, the message names
    // item_tv_purity_asset and the remaining seven are never looked up.
    missingId: {
      id = R.id.account_name_tv;
      TextView accountNameTv = ViewBindings.findChildViewById(rootView, id);
      if (accountNameTv == null) {
        break missingId;
      }

      id = R.id.account_type_iv;
      ImageView accountTypeIv = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeIv == null) {
        break missingId;
      }

      id = R.id.hold_profit_tv;
      LimitFontScaleTextView holdProfitTv = ViewBindings.findChildViewById(rootView, id);
      if (holdProfitTv == null) {
        break missingId;
      }

      id = R.id.item_iv_arrow;
      ImageView itemIvArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemIvArrow == null) {
        break missingId;
      }

      id = R.id.item_iv_info_arrow;
      ImageView itemIvInfoArrow = ViewBindings.findChildViewById(rootView, id);
      if (itemIvInfoArrow == null) {
        break missingId;
      }

      id = R.id.item_layout_content;
      StockHoldRecordLayout itemLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (itemLayoutContent == null) {
        break missingId;
      }

      id = R.id.item_tv_purity_asset;
      LimitFontScaleTextView itemTvPurityAsset = ViewBindings.findChildViewById(rootView, id);
      if (itemTvPurityAsset == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_mask_arrow;
      View layoutMaskArrow = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaskArrow == null) {
        break missingId;
      }

      id = R.id.layout_profit;
      TableLayout layoutProfit = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfit == null) {
        break missingId;
      }

      id = R.id.today_profit_tv;
      LimitFontScaleTextView todayProfitTv = ViewBindings.findChildViewById(rootView, id);
      if (todayProfitTv == null) {
        break missingId;
      }

      id = R.id.total_asset_tv;
      MoneyTextView totalAssetTv = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetTv == null) {
        break missingId;
      }

      id = R.id.total_profit_title_tv;
      LimitFontScaleTextView totalProfitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (totalProfitTitleTv == null) {
        break missingId;
      }

      id = R.id.v_assets_info;
      View vAssetsInfo = ViewBindings.findChildViewById(rootView, id);
      if (vAssetsInfo == null) {
        break missingId;
      }

      // Arguments are positional. Several neighbours share a type (three ImageViews, four
      // LimitFontScaleTextViews), so swapping two of them would still compile but would bind the
      // wrong view to the field.
      return new MarginAccountBinding((ConstraintLayout) rootView, accountNameTv, accountTypeIv,
          holdProfitTv, itemIvArrow, itemIvInfoArrow, itemLayoutContent, itemTvPurityAsset, ivShare,
          layoutMaskArrow, layoutProfit, todayProfitTv, totalAssetTv, totalProfitTitleTv,
          vAssetsInfo);
    }
    // Only reached through a break. getResourceName expands the failed numeric id into its full
    // resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
