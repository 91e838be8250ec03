/*
 * Binds the eighteen children of the view_stock_deal layout to typed public fields. One of them,
 * guideLayout, is wrapped in its own StallGuideBinding instead of being exposed as a plain view.
 * inflate appends the layout into a parent the caller supplies and binds that parent; bind can
 * also be called directly on a view that already contains the children. Lookups run in a fixed
 * order inside a labeled block. The nested binding is built as soon as its container is found, and
 * the constructor runs only after every lookup has succeeded; otherwise a NullPointerException
 * reports the first missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.StallGuideView;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class ViewStockDealBinding implements ViewBinding {
  /**
   * The view that bind received; after inflate this is the caller's parent container itself.
   */
  @NonNull
  private final View rootView;

  /**
   * Found under R.id.deal_guide_layout and typed as StallGuideView; it is a separate view from
   * guideLayout, which is found under R.id.guide_layout.
   */
  @NonNull
  public final StallGuideView dealGuideLayout;

  @NonNull
  public final LimitFontScaleTextView dealTitleBuy;

  @NonNull
  public final LimitFontScaleTextView dealTitleSell;

  @NonNull
  public final View divider1;

  /**
   * Not a view but the nested binding made from the container under R.id.guide_layout; callers
   * reach that container's contents through this object.
   */
  @NonNull
  public final StallGuideBinding guideLayout;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llDeal;

  @NonNull
  public final LinearLayout llDealItem;

  @NonNull
  public final ConstraintLayout percentLayout;

  @NonNull
  public final LimitFontScaleTextView tvBuyPercent;

  @NonNull
  public final LimitFontScaleTextView tvDeal;

  @NonNull
  public final LimitFontScaleTextView tvNasdaq;

  @NonNull
  public final LimitFontScaleTextView tvNational;

  @NonNull
  public final LimitFontScaleTextView tvSellPercent;

  @NonNull
  public final View viewBuyPercent;

  @NonNull
  public final FrameLayout viewGrade;

  @NonNull
  public final View viewSellPercent;

  @NonNull
  public final ConstraintLayout viewUsGrade;

  /**
   * Private so that instances come only from bind, after every argument has passed its null check;
   * nothing is checked again here.
   */
  private ViewStockDealBinding(@NonNull View rootView, @NonNull StallGuideView dealGuideLayout,
      @NonNull LimitFontScaleTextView dealTitleBuy, @NonNull LimitFontScaleTextView dealTitleSell,
      @NonNull View divider1, @NonNull StallGuideBinding guideLayout, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llDeal, @NonNull LinearLayout llDealItem,
      @NonNull ConstraintLayout percentLayout, @NonNull LimitFontScaleTextView tvBuyPercent,
      @NonNull LimitFontScaleTextView tvDeal, @NonNull LimitFontScaleTextView tvNasdaq,
      @NonNull LimitFontScaleTextView tvNational, @NonNull LimitFontScaleTextView tvSellPercent,
      @NonNull View viewBuyPercent, @NonNull FrameLayout viewGrade, @NonNull View viewSellPercent,
      @NonNull ConstraintLayout viewUsGrade) {
    this.rootView = rootView;
    this.dealGuideLayout = dealGuideLayout;
    this.dealTitleBuy = dealTitleBuy;
    this.dealTitleSell = dealTitleSell;
    this.divider1 = divider1;
    this.guideLayout = guideLayout;
    this.ivArrow = ivArrow;
    this.llDeal = llDeal;
    this.llDealItem = llDealItem;
    this.percentLayout = percentLayout;
    this.tvBuyPercent = tvBuyPercent;
    this.tvDeal = tvDeal;
    this.tvNasdaq = tvNasdaq;
    this.tvNational = tvNational;
    this.tvSellPercent = tvSellPercent;
    this.viewBuyPercent = viewBuyPercent;
    this.viewGrade = viewGrade;
    this.viewSellPercent = viewSellPercent;
    this.viewUsGrade = viewUsGrade;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The two-argument LayoutInflater.inflate attaches the layout's views straight into parent, and
   * bind then runs on parent, so the binding's root is the caller's container and not a new view.
   */
  @NonNull
  public static ViewStockDealBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not reject null at runtime, so a null parent is stopped here, before
    // inflation, with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_deal, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockDealBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so it still holds the failing id when control breaks out to
    // the throw.
    int id;
    missingId: {
      // Each failed lookup skips the rest: for example, if deal_guide_layout is present but
      // deal_title_buy is absent, id equals R.id.deal_title_buy when the block is left, and the
      // remaining sixteen ids are never searched.
      id = R.id.deal_guide_layout;
      StallGuideView dealGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (dealGuideLayout == null) {
        break missingId;
      }

      id = R.id.deal_title_buy;
      LimitFontScaleTextView dealTitleBuy = ViewBindings.findChildViewById(rootView, id);
      if (dealTitleBuy == null) {
        break missingId;
      }

      id = R.id.deal_title_sell;
      LimitFontScaleTextView dealTitleSell = ViewBindings.findChildViewById(rootView, id);
      if (dealTitleSell == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      // Taken as a plain View because this step only checks that the container exists; typed
      // access to its contents comes from the nested bind on the next step.
      id = R.id.guide_layout;
      View guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }
      // Runs before the later lookups, so any exception from StallGuideBinding.bind surfaces
      // before iv_arrow is checked; if a later id turns out to be missing, this nested binding is
      // discarded with everything else.
      StallGuideBinding binding_guideLayout = StallGuideBinding.bind(guideLayout);

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ll_deal;
      LinearLayout llDeal = ViewBindings.findChildViewById(rootView, id);
      if (llDeal == null) {
        break missingId;
      }

      id = R.id.ll_deal_item;
      LinearLayout llDealItem = ViewBindings.findChildViewById(rootView, id);
      if (llDealItem == null) {
        break missingId;
      }

      id = R.id.percent_layout;
      ConstraintLayout percentLayout = ViewBindings.findChildViewById(rootView, id);
      if (percentLayout == null) {
        break missingId;
      }

      id = R.id.tv_buy_percent;
      LimitFontScaleTextView tvBuyPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPercent == null) {
        break missingId;
      }

      id = R.id.tv_deal;
      LimitFontScaleTextView tvDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeal == null) {
        break missingId;
      }

      id = R.id.tv_nasdaq;
      LimitFontScaleTextView tvNasdaq = ViewBindings.findChildViewById(rootView, id);
      if (tvNasdaq == null) {
        break missingId;
      }

      id = R.id.tv_national;
      LimitFontScaleTextView tvNational = ViewBindings.findChildViewById(rootView, id);
      if (tvNational == null) {
        break missingId;
      }

      id = R.id.tv_sell_percent;
      LimitFontScaleTextView tvSellPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSellPercent == null) {
        break missingId;
      }

      id = R.id.view_buy_percent;
      View viewBuyPercent = ViewBindings.findChildViewById(rootView, id);
      if (viewBuyPercent == null) {
        break missingId;
      }

      id = R.id.view_grade;
      FrameLayout viewGrade = ViewBindings.findChildViewById(rootView, id);
      if (viewGrade == null) {
        break missingId;
      }

      id = R.id.view_sell_percent;
      View viewSellPercent = ViewBindings.findChildViewById(rootView, id);
      if (viewSellPercent == null) {
        break missingId;
      }

      id = R.id.view_us_grade;
      ConstraintLayout viewUsGrade = ViewBindings.findChildViewById(rootView, id);
      if (viewUsGrade == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded, which is what backs the @NonNull
      // declarations on the public fields.
      return new ViewStockDealBinding(rootView, dealGuideLayout, dealTitleBuy, dealTitleSell,
          divider1, binding_guideLayout, ivArrow, llDeal, llDealItem, percentLayout, tvBuyPercent,
          tvDeal, tvNasdaq, tvNational, tvSellPercent, viewBuyPercent, viewGrade, viewSellPercent,
          viewUsGrade);
    }
    // getResourceName gives the full "package:type/entry" name of the failing id, so the message
    // names the missing view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
