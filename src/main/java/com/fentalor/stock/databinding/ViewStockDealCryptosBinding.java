/*
 * Binds the twenty-one children of the view_stock_deal_cryptos layout to typed public fields, so
 * callers can read and update them directly. Every child is exposed as a view; nothing is wrapped
 * in a nested binding. inflate adds the layout's views into a parent the caller supplies and binds
 * that parent. bind looks up each id in a fixed order inside a labeled block and builds the object
 * only once all lookups succeed. The first missing id is reported by resource name in a
 * NullPointerException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewStockDealCryptosBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate it is the caller's parent, so getRoot hands back that
   * container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button dealGuideBtn;

  /**
   * Typed as ConstraintLayout, so the lookup under R.id.deal_guide_layout fails with
   * ClassCastException if that id belongs to a view that is not a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout dealGuideLayout;

  @NonNull
  public final TextView dealGuideTv;

  @NonNull
  public final TextView dealTitleBuy;

  @NonNull
  public final TextView dealTitleSell;

  @NonNull
  public final View divider1;

  /**
   * Bound as an ImageView; code that uses this field must treat it as an image view whatever its
   * name suggests.
   */
  @NonNull
  public final ImageView guideTv;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llDeal;

  @NonNull
  public final LinearLayout llDealItem;

  @NonNull
  public final ConstraintLayout percentLayout;

  @NonNull
  public final TextView tvBuyPercent;

  @NonNull
  public final TextView tvDeal;

  @NonNull
  public final TextView tvNasdaq;

  @NonNull
  public final TextView tvNational;

  @NonNull
  public final TextView tvSellPercent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBuyPercent;

  @NonNull
  public final FrameLayout viewGrade;

  @NonNull
  public final View viewSellPercent;

  @NonNull
  public final ConstraintLayout viewUsGrade;

  /**
   * Private so that the only path to an instance is bind, which has already null-checked all
   * twenty-one views.
   */
  private ViewStockDealCryptosBinding(@NonNull View rootView, @NonNull Button dealGuideBtn,
      @NonNull ConstraintLayout dealGuideLayout, @NonNull TextView dealGuideTv,
      @NonNull TextView dealTitleBuy, @NonNull TextView dealTitleSell, @NonNull View divider1,
      @NonNull ImageView guideTv, @NonNull ImageView ivArrow, @NonNull LinearLayout llDeal,
      @NonNull LinearLayout llDealItem, @NonNull ConstraintLayout percentLayout,
      @NonNull TextView tvBuyPercent, @NonNull TextView tvDeal, @NonNull TextView tvNasdaq,
      @NonNull TextView tvNational, @NonNull TextView tvSellPercent, @NonNull TextView tvTitle,
      @NonNull View viewBuyPercent, @NonNull FrameLayout viewGrade, @NonNull View viewSellPercent,
      @NonNull ConstraintLayout viewUsGrade) {
    this.rootView = rootView;
    this.dealGuideBtn = dealGuideBtn;
    this.dealGuideLayout = dealGuideLayout;
    this.dealGuideTv = dealGuideTv;
    this.dealTitleBuy = dealTitleBuy;
    this.dealTitleSell = dealTitleSell;
    this.divider1 = divider1;
    this.guideTv = guideTv;
    this.ivArrow = ivArrow;
    this.llDeal = llDeal;
    this.llDealItem = llDealItem;
    this.percentLayout = percentLayout;
    this.tvBuyPercent = tvBuyPercent;
    this.tvDeal = tvDeal;
    this.tvNasdaq = tvNasdaq;
    this.tvNational = tvNational;
    this.tvSellPercent = tvSellPercent;
    this.tvTitle = tvTitle;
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
   * Requires a non-null parent, because the two-argument inflate attaches the new views into it
   * and the binding is then rooted at parent itself.
   */
  @NonNull
  public static ViewStockDealCryptosBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not enforced at runtime, so this check turns a null parent into an immediate
    // NullPointerException with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Its return value is not needed: with a non-null root and attaching, the inflater returns
    // parent, which is passed straight to bind.
    inflater.inflate(R.layout.view_stock_deal_cryptos, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockDealCryptosBinding bind(@NonNull View rootView) {
    // Declared before the block so that after a break it still names the id that failed, for the
    // message built below.
    int id;
    // ViewBindings.findChildViewById searches beneath rootView and returns null when no view has
    // the id; its generic result is cast to each local's declared type at assignment.
    missingId: {
      // The order sets which id is reported: if deal_guide_btn is found but deal_guide_layout is
      // not, control leaves with id equal to R.id.deal_guide_layout and skips the remaining
      // nineteen lookups.
      id = R.id.deal_guide_btn;
      Button dealGuideBtn = ViewBindings.findChildViewById(rootView, id);
      if (dealGuideBtn == null) {
        break missingId;
      }

      id = R.id.deal_guide_layout;
      ConstraintLayout dealGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (dealGuideLayout == null) {
        break missingId;
      }

      id = R.id.deal_guide_tv;
      TextView dealGuideTv = ViewBindings.findChildViewById(rootView, id);
      if (dealGuideTv == null) {
        break missingId;
      }

      id = R.id.deal_title_buy;
      TextView dealTitleBuy = ViewBindings.findChildViewById(rootView, id);
      if (dealTitleBuy == null) {
        break missingId;
      }

      id = R.id.deal_title_sell;
      TextView dealTitleSell = ViewBindings.findChildViewById(rootView, id);
      if (dealTitleSell == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.guide_tv;
      ImageView guideTv = ViewBindings.findChildViewById(rootView, id);
      if (guideTv == null) {
        break missingId;
      }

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
      TextView tvBuyPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyPercent == null) {
        break missingId;
      }

      id = R.id.tv_deal;
      TextView tvDeal = ViewBindings.findChildViewById(rootView, id);
      if (tvDeal == null) {
        break missingId;
      }

      id = R.id.tv_nasdaq;
      TextView tvNasdaq = ViewBindings.findChildViewById(rootView, id);
      if (tvNasdaq == null) {
        break missingId;
      }

      id = R.id.tv_national;
      TextView tvNational = ViewBindings.findChildViewById(rootView, id);
      if (tvNational == null) {
        break missingId;
      }

      id = R.id.tv_sell_percent;
      TextView tvSellPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvSellPercent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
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

      // Only reached after all twenty-one lookups returned non-null views, so every @NonNull field
      // is backed by a real view.
      return new ViewStockDealCryptosBinding(rootView, dealGuideBtn, dealGuideLayout, dealGuideTv,
          dealTitleBuy, dealTitleSell, divider1, guideTv, ivArrow, llDeal, llDealItem,
          percentLayout, tvBuyPercent, tvDeal, tvNasdaq, tvNational, tvSellPercent, tvTitle,
          viewBuyPercent, viewGrade, viewSellPercent, viewUsGrade);
    }
    // Turns the failing numeric id into its "package:type/entry" resource name, so the exception
    // message shows which required view the layout lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
