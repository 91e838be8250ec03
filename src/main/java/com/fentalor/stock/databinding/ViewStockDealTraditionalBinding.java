/*
 * Binds the views of the view_stock_deal_traditional layout to final, typed fields, so callers can
 * reach the ask and bid labels, delay texts, grade, level and guide views without doing their own
 * lookups. inflate adds the layout's views under a caller-supplied parent and then passes that
 * same parent to bind, so the binding's root is the parent and not a newly created view. bind
 * resolves nineteen required ids in a fixed order. It either builds the binding with all of them
 * or throws a NullPointerException naming the first id it could not find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.fixItemLayout.FixItemLayout;

public final class ViewStockDealTraditionalBinding implements ViewBinding {
  /**
   * Holds the view that bind searched; when the binding comes from inflate this is the caller's
   * parent, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout dealLayout;

  @NonNull
  public final FixItemLayout dealView;

  /**
   * A ConstraintLayout Group: setting its visibility also sets the visibility of the views it
   * references in the layout, so one call can show or hide all of those referenced views.
   */
  @NonNull
  public final Group groupDeal;

  @NonNull
  public final ConstraintLayout guideView;

  @NonNull
  public final LimitFontScaleTextView textDelayAsk;

  @NonNull
  public final LimitFontScaleTextView textDelayBid;

  @NonNull
  public final LimitFontScaleTextView tvAskDealLabel;

  @NonNull
  public final LimitFontScaleTextView tvAskPrice;

  @NonNull
  public final LimitFontScaleTextView tvAskPriceLabel;

  @NonNull
  public final LimitFontScaleTextView tvBidDealLabel;

  @NonNull
  public final LimitFontScaleTextView tvBidPrice;

  @NonNull
  public final LimitFontScaleTextView tvBidPriceLabel;

  @NonNull
  public final LimitFontScaleTextView tvGrade;

  @NonNull
  public final LimitFontScaleTextView tvLevelGet;

  @NonNull
  public final LimitFontScaleTextView tvLevelTips;

  @NonNull
  public final View viewAskBg;

  @NonNull
  public final View viewBidBg;

  @NonNull
  public final View viewGrade;

  @NonNull
  public final View viewGuideDot;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no argument here is null; the
   * positional order must match the arguments in bind's return statement.
   */
  private ViewStockDealTraditionalBinding(@NonNull View rootView, @NonNull ConstraintLayout dealLayout,
      @NonNull FixItemLayout dealView, @NonNull Group groupDeal,
      @NonNull ConstraintLayout guideView, @NonNull LimitFontScaleTextView textDelayAsk,
      @NonNull LimitFontScaleTextView textDelayBid, @NonNull LimitFontScaleTextView tvAskDealLabel,
      @NonNull LimitFontScaleTextView tvAskPrice, @NonNull LimitFontScaleTextView tvAskPriceLabel,
      @NonNull LimitFontScaleTextView tvBidDealLabel,
      @NonNull LimitFontScaleTextView tvBidPrice, @NonNull LimitFontScaleTextView tvBidPriceLabel,
      @NonNull LimitFontScaleTextView tvGrade, @NonNull LimitFontScaleTextView tvLevelGet,
      @NonNull LimitFontScaleTextView tvLevelTips, @NonNull View viewAskBg, @NonNull View viewBidBg,
      @NonNull View viewGrade, @NonNull View viewGuideDot) {
    this.rootView = rootView;
    this.dealLayout = dealLayout;
    this.dealView = dealView;
    this.groupDeal = groupDeal;
    this.guideView = guideView;
    this.textDelayAsk = textDelayAsk;
    this.textDelayBid = textDelayBid;
    this.tvAskDealLabel = tvAskDealLabel;
    this.tvAskPrice = tvAskPrice;
    this.tvAskPriceLabel = tvAskPriceLabel;
    this.tvBidDealLabel = tvBidDealLabel;
    this.tvBidPrice = tvBidPrice;
    this.tvBidPriceLabel = tvBidPriceLabel;
    this.tvGrade = tvGrade;
    this.tvLevelGet = tvLevelGet;
    this.tvLevelTips = tvLevelTips;
    this.viewAskBg = viewAskBg;
    this.viewBidBg = viewBidBg;
    this.viewGrade = viewGrade;
    this.viewGuideDot = viewGuideDot;
  }

  /**
   * Returns the view given to bind, which after inflate is the caller's parent container.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A non-null root makes LayoutInflater attach the inflated views directly under parent, and the
   * method then binds against parent itself; this class offers no detached inflate.
   */
  @NonNull
  public static ViewStockDealTraditionalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected here with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_deal_traditional, parent);
    // bind searches all of parent's descendants, so if parent already held views with the same
    // ids, a lookup can match one of those earlier children instead of the newly inflated view.
    return bind(parent);
  }

  /**
   * Accepts any view whose descendants carry all nineteen ids, so it can also wrap a hierarchy
   * inflated elsewhere.
   */
  @NonNull
  public static ViewStockDealTraditionalBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookup order decides the error message: if both deal_view and tv_grade were absent, the
      // deal_view check fails first, the later lookups are skipped, and only deal_view is named.
      id = R.id.deal_Layout;
      ConstraintLayout dealLayout = ViewBindings.findChildViewById(rootView, id);
      if (dealLayout == null) {
        break missingId;
      }

      id = R.id.deal_view;
      FixItemLayout dealView = ViewBindings.findChildViewById(rootView, id);
      if (dealView == null) {
        break missingId;
      }

      id = R.id.group_deal;
      Group groupDeal = ViewBindings.findChildViewById(rootView, id);
      if (groupDeal == null) {
        break missingId;
      }

      id = R.id.guide_view;
      ConstraintLayout guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.text_delay_ask;
      LimitFontScaleTextView textDelayAsk = ViewBindings.findChildViewById(rootView, id);
      if (textDelayAsk == null) {
        break missingId;
      }

      id = R.id.text_delay_bid;
      LimitFontScaleTextView textDelayBid = ViewBindings.findChildViewById(rootView, id);
      if (textDelayBid == null) {
        break missingId;
      }

      id = R.id.tv_ask_deal_label;
      LimitFontScaleTextView tvAskDealLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAskDealLabel == null) {
        break missingId;
      }

      id = R.id.tv_ask_price;
      LimitFontScaleTextView tvAskPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvAskPrice == null) {
        break missingId;
      }

      id = R.id.tv_ask_price_label;
      LimitFontScaleTextView tvAskPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvAskPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_bid_deal_label;
      LimitFontScaleTextView tvBidDealLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBidDealLabel == null) {
        break missingId;
      }

      id = R.id.tv_bid_price;
      LimitFontScaleTextView tvBidPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvBidPrice == null) {
        break missingId;
      }

      id = R.id.tv_bid_price_label;
      LimitFontScaleTextView tvBidPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBidPriceLabel == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      LimitFontScaleTextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_level_get;
      LimitFontScaleTextView tvLevelGet = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelGet == null) {
        break missingId;
      }

      id = R.id.tv_level_tips;
      LimitFontScaleTextView tvLevelTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTips == null) {
        break missingId;
      }

      id = R.id.view_ask_bg;
      View viewAskBg = ViewBindings.findChildViewById(rootView, id);
      if (viewAskBg == null) {
        break missingId;
      }

      id = R.id.view_bid_bg;
      View viewBidBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBidBg == null) {
        break missingId;
      }

      id = R.id.view_grade;
      View viewGrade = ViewBindings.findChildViewById(rootView, id);
      if (viewGrade == null) {
        break missingId;
      }

      id = R.id.view_guide_dot;
      View viewGuideDot = ViewBindings.findChildViewById(rootView, id);
      if (viewGuideDot == null) {
        break missingId;
      }

      // Reached only when every lookup found a view.
      return new ViewStockDealTraditionalBinding(rootView, dealLayout, dealView, groupDeal,
          guideView, textDelayAsk, textDelayBid, tvAskDealLabel, tvAskPrice, tvAskPriceLabel,
          tvBidDealLabel, tvBidPrice, tvBidPriceLabel, tvGrade, tvLevelGet, tvLevelTips, viewAskBg,
          viewBidBg, viewGrade, viewGuideDot);
    }
    // getResourceName turns the int id back into its full resource name, so a missing tv_ask_price
    // gives a message ending in id/tv_ask_price.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; a layout lacking any required id fails
    // here instead of leaving a null field behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
