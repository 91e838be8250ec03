/*
 * Wraps a view tree inflated from R.layout.market_plate and exposes its children as final typed
 * fields, so callers never call findViewById themselves. Control runs from inflate to bind to the
 * private constructor. bind looks up every required child under the root and wraps each of the six
 * plate_item_N children in its own MarketPlateItemBinding. It builds the instance only after every
 * lookup succeeds. A single absent view makes bind throw a NullPointerException naming the first
 * missing ID, and the object holds nothing beyond the references it was built with.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.trend.TrendView;

public final class MarketPlateBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is private and is reached through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View lineH;

  @NonNull
  public final View lineV;

  /**
   * Each of the six item fields is a nested binding rather than a view, so its views are reached
   * through it, for example plateItem3.plateItemPriceTv.
   */
  @NonNull
  public final MarketPlateItemBinding plateItem1;

  @NonNull
  public final MarketPlateItemBinding plateItem2;

  @NonNull
  public final MarketPlateItemBinding plateItem3;

  @NonNull
  public final MarketPlateItemBinding plateItem4;

  @NonNull
  public final MarketPlateItemBinding plateItem5;

  @NonNull
  public final MarketPlateItemBinding plateItem6;

  @NonNull
  public final TextView tvPriceMax;

  @NonNull
  public final TextView tvPriceMiddle;

  @NonNull
  public final TextView tvPriceMin;

  @NonNull
  public final TextView tvRocMax;

  @NonNull
  public final TextView tvRocMin;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeMiddle;

  @NonNull
  public final TextView tvTimeStart;

  @NonNull
  public final TrendView vTrend;

  private MarketPlateBinding(@NonNull ConstraintLayout rootView, @NonNull View lineH,
      @NonNull View lineV, @NonNull MarketPlateItemBinding plateItem1,
      @NonNull MarketPlateItemBinding plateItem2, @NonNull MarketPlateItemBinding plateItem3,
      @NonNull MarketPlateItemBinding plateItem4, @NonNull MarketPlateItemBinding plateItem5,
      @NonNull MarketPlateItemBinding plateItem6, @NonNull TextView tvPriceMax,
      @NonNull TextView tvPriceMiddle, @NonNull TextView tvPriceMin, @NonNull TextView tvRocMax,
      @NonNull TextView tvRocMin, @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeMiddle,
      @NonNull TextView tvTimeStart, @NonNull TrendView vTrend) {
    this.rootView = rootView;
    this.lineH = lineH;
    this.lineV = lineV;
    this.plateItem1 = plateItem1;
    this.plateItem2 = plateItem2;
    this.plateItem3 = plateItem3;
    this.plateItem4 = plateItem4;
    this.plateItem5 = plateItem5;
    this.plateItem6 = plateItem6;
    this.tvPriceMax = tvPriceMax;
    this.tvPriceMiddle = tvPriceMiddle;
    this.tvPriceMin = tvPriceMin;
    this.tvRocMax = tvRocMax;
    this.tvRocMin = tvRocMin;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeMiddle = tvTimeMiddle;
    this.tvTimeStart = tvTimeStart;
    this.vTrend = vTrend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static MarketPlateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static MarketPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the inflated root, so bind always receives
    // that root; a non-null parent still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.market_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in a fixed order and the method stops at the first absent one; the root
   * must itself be a ConstraintLayout or the final cast throws ClassCastException.
   */
  @NonNull
  public static MarketPlateBinding bind(@NonNull View rootView) {
    // Holds the ID most recently looked up, so after a break it identifies the view that was
    // missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the throw below.
    missingId: {
      id = R.id.line_h;
      View lineH = ViewBindings.findChildViewById(rootView, id);
      if (lineH == null) {
        break missingId;
      }

      id = R.id.line_v;
      View lineV = ViewBindings.findChildViewById(rootView, id);
      if (lineV == null) {
        break missingId;
      }

      id = R.id.plate_item_1;
      View plateItem1 = ViewBindings.findChildViewById(rootView, id);
      if (plateItem1 == null) {
        break missingId;
      }
      // The nested bind runs as soon as its container is found and throws on its own if that item
      // lacks line_bottom or any of its text views, before any later ID here is checked.
      MarketPlateItemBinding binding_plateItem1 = MarketPlateItemBinding.bind(plateItem1);

      id = R.id.plate_item_2;
      View plateItem2 = ViewBindings.findChildViewById(rootView, id);
      if (plateItem2 == null) {
        break missingId;
      }
      MarketPlateItemBinding binding_plateItem2 = MarketPlateItemBinding.bind(plateItem2);

      id = R.id.plate_item_3;
      View plateItem3 = ViewBindings.findChildViewById(rootView, id);
      if (plateItem3 == null) {
        break missingId;
      }
      MarketPlateItemBinding binding_plateItem3 = MarketPlateItemBinding.bind(plateItem3);

      id = R.id.plate_item_4;
      View plateItem4 = ViewBindings.findChildViewById(rootView, id);
      if (plateItem4 == null) {
        break missingId;
      }
      MarketPlateItemBinding binding_plateItem4 = MarketPlateItemBinding.bind(plateItem4);

      id = R.id.plate_item_5;
      View plateItem5 = ViewBindings.findChildViewById(rootView, id);
      if (plateItem5 == null) {
        break missingId;
      }
      MarketPlateItemBinding binding_plateItem5 = MarketPlateItemBinding.bind(plateItem5);

      id = R.id.plate_item_6;
      View plateItem6 = ViewBindings.findChildViewById(rootView, id);
      if (plateItem6 == null) {
        break missingId;
      }
      MarketPlateItemBinding binding_plateItem6 = MarketPlateItemBinding.bind(plateItem6);

      id = R.id.tv_price_max;
      // The lookup is generic, so a view with this ID that is not a TextView fails with
      // ClassCastException at this assignment, not at the null check.
      TextView tvPriceMax = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMax == null) {
        break missingId;
      }

      id = R.id.tv_price_middle;
      TextView tvPriceMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMiddle == null) {
        break missingId;
      }

      id = R.id.tv_price_min;
      TextView tvPriceMin = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMin == null) {
        break missingId;
      }

      id = R.id.tv_roc_max;
      TextView tvRocMax = ViewBindings.findChildViewById(rootView, id);
      if (tvRocMax == null) {
        break missingId;
      }

      id = R.id.tv_roc_min;
      TextView tvRocMin = ViewBindings.findChildViewById(rootView, id);
      if (tvRocMin == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvTimeEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_middle;
      TextView tvTimeMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeMiddle == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvTimeStart = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeStart == null) {
        break missingId;
      }

      id = R.id.v_trend;
      TrendView vTrend = ViewBindings.findChildViewById(rootView, id);
      if (vTrend == null) {
        break missingId;
      }

      return new MarketPlateBinding((ConstraintLayout) rootView, lineH, lineV, binding_plateItem1,
          binding_plateItem2, binding_plateItem3, binding_plateItem4, binding_plateItem5,
          binding_plateItem6, tvPriceMax, tvPriceMiddle, tvPriceMin, tvRocMax, tvRocMin, tvTimeEnd,
          tvTimeMiddle, tvTimeStart, vTrend);
    }
    // Worked case: if line_h and line_v are found but plate_item_1 is not, id still equals
    // R.id.plate_item_1 here, and getResourceName turns it into a full name of the form
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
