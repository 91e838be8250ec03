/*
 * Binds a header-row layout whose root is an HVScrollLayout, giving typed access to its scroll
 * view, title container and six text cells. inflate builds the tree and passes it to bind. bind
 * looks up the eight children in order and constructs the binding only when none is null;
 * otherwise it throws with the missing id's resource name. Two of the cells are held as
 * SkinCompatTextView rather than plain TextView, so the layout must declare those ids with that
 * class or a subclass, or the assignment in bind fails with ClassCastException.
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

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;
import com.yxzq.support.skin.widget.SkinCompatTextView;

public final class LayoutHoldRecordTitleBinding implements ViewBinding {
  @NonNull
  private final HVScrollLayout rootView;

  @NonNull
  public final HVScrolllView hvsTitleScrollview;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LandTitleContainer titleContainer;

  @NonNull
  public final TextView tvAlertForce;

  @NonNull
  public final TextView tvHoldProfit;

  /**
   * Typed as SkinCompatTextView, unlike the plain TextView cells around it.
   */
  @NonNull
  public final SkinCompatTextView tvNowAndCost;

  @NonNull
  public final SkinCompatTextView tvTodayProfit;

  @NonNull
  public final TextView tvValueAndAmount;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private LayoutHoldRecordTitleBinding(@NonNull HVScrollLayout rootView,
      @NonNull HVScrolllView hvsTitleScrollview, @NonNull TextView nameTv,
      @NonNull LandTitleContainer titleContainer, @NonNull TextView tvAlertForce,
      @NonNull TextView tvHoldProfit, @NonNull SkinCompatTextView tvNowAndCost,
      @NonNull SkinCompatTextView tvTodayProfit, @NonNull TextView tvValueAndAmount) {
    this.rootView = rootView;
    this.hvsTitleScrollview = hvsTitleScrollview;
    this.nameTv = nameTv;
    this.titleContainer = titleContainer;
    this.tvAlertForce = tvAlertForce;
    this.tvHoldProfit = tvHoldProfit;
    this.tvNowAndCost = tvNowAndCost;
    this.tvTodayProfit = tvTodayProfit;
    this.tvValueAndAmount = tvValueAndAmount;
  }

  @Override
  @NonNull
  public HVScrollLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached; the caller adds getRoot to a container.
   */
  @NonNull
  public static LayoutHoldRecordTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHoldRecordTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; attaching happens in the
    // following step.
    View root = inflater.inflate(R.layout.layout_hold_record_title, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first absent child, and ClassCastException when rootView
   * is not an HVScrollLayout.
   */
  @NonNull
  public static LayoutHoldRecordTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Checks run in field order, so if both tv_hold_profit and tv_today_profit are missing, only
    // tv_hold_profit is reported.
    missingId: {
      id = R.id.hvs_title_scrollview;
      HVScrolllView hvsTitleScrollview = ViewBindings.findChildViewById(rootView, id);
      if (hvsTitleScrollview == null) {
        break missingId;
      }

      id = R.id.name_tv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.title_container;
      LandTitleContainer titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.tv_alert_force;
      TextView tvAlertForce = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertForce == null) {
        break missingId;
      }

      id = R.id.tv_hold_profit;
      TextView tvHoldProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldProfit == null) {
        break missingId;
      }

      id = R.id.tv_now_and_cost;
      SkinCompatTextView tvNowAndCost = ViewBindings.findChildViewById(rootView, id);
      if (tvNowAndCost == null) {
        break missingId;
      }

      id = R.id.tv_today_profit;
      SkinCompatTextView tvTodayProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayProfit == null) {
        break missingId;
      }

      id = R.id.tv_value_and_amount;
      TextView tvValueAndAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvValueAndAmount == null) {
        break missingId;
      }

      return new LayoutHoldRecordTitleBinding((HVScrollLayout) rootView, hvsTitleScrollview, nameTv,
          titleContainer, tvAlertForce, tvHoldProfit, tvNowAndCost, tvTodayProfit, tvValueAndAmount);
    }
    // Converts the integer id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
