/*
 * Binds the bottom tab bar layout: a FrameLayout root, one RadioGroup and six
 * LimitFontScaleRadioButton tabs, each reachable through its own field. inflate creates the tree
 * and hands it to bind. bind checks all seven ids before a binding exists, so code holding an
 * instance can use any field without null checks. The fields are final and set once, so a binding
 * always refers to the tree it was built from; a new inflate gives a new binding with new views.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleRadioButton;

public final class LayoutMainBottomBarTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound separately from its buttons. Each button is found by its own id anywhere below the root,
   * so binding the buttons does not go through this group.
   */
  @NonNull
  public final RadioGroup bottomTabRadioGroup;

  @NonNull
  public final LimitFontScaleRadioButton radioFund;

  @NonNull
  public final LimitFontScaleRadioButton radioInfo;

  @NonNull
  public final LimitFontScaleRadioButton radioMarket;

  @NonNull
  public final LimitFontScaleRadioButton radioMine;

  @NonNull
  public final LimitFontScaleRadioButton radioOptional;

  @NonNull
  public final LimitFontScaleRadioButton radioTrade;

  private LayoutMainBottomBarTabBinding(@NonNull FrameLayout rootView,
      @NonNull RadioGroup bottomTabRadioGroup, @NonNull LimitFontScaleRadioButton radioFund,
      @NonNull LimitFontScaleRadioButton radioInfo, @NonNull LimitFontScaleRadioButton radioMarket,
      @NonNull LimitFontScaleRadioButton radioMine,
      @NonNull LimitFontScaleRadioButton radioOptional,
      @NonNull LimitFontScaleRadioButton radioTrade) {
    this.rootView = rootView;
    this.bottomTabRadioGroup = bottomTabRadioGroup;
    this.radioFund = radioFund;
    this.radioInfo = radioInfo;
    this.radioMarket = radioMarket;
    this.radioMine = radioMine;
    this.radioOptional = radioOptional;
    this.radioTrade = radioTrade;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomBarTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBottomBarTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, if any, only supplies layout parameters for
    // the root.
    View root = inflater.inflate(R.layout.layout_main_bottom_bar_tab, parent, false);
    // A null parent together with attachToParent true throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBottomBarTabBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order. The first null stops the rest, and id keeps that view's
    // id. For example, with radio_market absent, the group, radio_fund and radio_info are found,
    // then the break skips radio_mine through radio_trade, and the message names radio_market.
    missingId: {
      id = R.id.bottom_tab_radio_group;
      RadioGroup bottomTabRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabRadioGroup == null) {
        break missingId;
      }

      id = R.id.radio_fund;
      LimitFontScaleRadioButton radioFund = ViewBindings.findChildViewById(rootView, id);
      if (radioFund == null) {
        break missingId;
      }

      id = R.id.radio_info;
      LimitFontScaleRadioButton radioInfo = ViewBindings.findChildViewById(rootView, id);
      if (radioInfo == null) {
        break missingId;
      }

      id = R.id.radio_market;
      LimitFontScaleRadioButton radioMarket = ViewBindings.findChildViewById(rootView, id);
      if (radioMarket == null) {
        break missingId;
      }

      id = R.id.radio_mine;
      LimitFontScaleRadioButton radioMine = ViewBindings.findChildViewById(rootView, id);
      if (radioMine == null) {
        break missingId;
      }

      id = R.id.radio_optional;
      LimitFontScaleRadioButton radioOptional = ViewBindings.findChildViewById(rootView, id);
      if (radioOptional == null) {
        break missingId;
      }

      id = R.id.radio_trade;
      LimitFontScaleRadioButton radioTrade = ViewBindings.findChildViewById(rootView, id);
      if (radioTrade == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after every child is found, so a root of another type
      // throws ClassCastException here.
      return new LayoutMainBottomBarTabBinding((FrameLayout) rootView, bottomTabRadioGroup,
          radioFund, radioInfo, radioMarket, radioMine, radioOptional, radioTrade);
    }
    // The name lookup succeeds because id always comes from R, so it is a resource id this app
    // defines.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
