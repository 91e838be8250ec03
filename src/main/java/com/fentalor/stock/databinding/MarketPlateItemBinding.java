/*
 * Binds R.layout.market_plate_item, a ConstraintLayout root holding a bottom line view and four
 * TextViews. It is reached through its own inflate method, and MarketPlateBinding.bind also calls
 * bind directly on each of its six plate_item_N children. Every such child must therefore contain
 * these five IDs. bind resolves them in order and throws a NullPointerException naming the first
 * absent ID.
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

public final class MarketPlateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so a view of any class carrying line_bottom satisfies the lookup.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final TextView plateItemChangeTv;

  @NonNull
  public final TextView plateItemNameTv;

  @NonNull
  public final TextView plateItemPriceTv;

  @NonNull
  public final TextView plateItemRocTv;

  private MarketPlateItemBinding(@NonNull ConstraintLayout rootView, @NonNull View lineBottom,
      @NonNull TextView plateItemChangeTv, @NonNull TextView plateItemNameTv,
      @NonNull TextView plateItemPriceTv, @NonNull TextView plateItemRocTv) {
    this.rootView = rootView;
    this.lineBottom = lineBottom;
    this.plateItemChangeTv = plateItemChangeTv;
    this.plateItemNameTv = plateItemNameTv;
    this.plateItemPriceTv = plateItemPriceTv;
    this.plateItemRocTv = plateItemRocTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarketPlateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketPlateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the item root itself; attaching is left to addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.market_plate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketPlateItemBinding bind(@NonNull View rootView) {
    // Always holds the last ID tried, which is what the error path reports.
    int id;
    missingId: {
      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.plate_item_change_tv;
      // The implicit cast accepts TextView subclasses too, so a layout may use a specialised text
      // view under these IDs.
      TextView plateItemChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemChangeTv == null) {
        break missingId;
      }

      id = R.id.plate_item_name_tv;
      TextView plateItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemNameTv == null) {
        break missingId;
      }

      id = R.id.plate_item_price_tv;
      TextView plateItemPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemPriceTv == null) {
        break missingId;
      }

      id = R.id.plate_item_roc_tv;
      TextView plateItemRocTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemRocTv == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or ClassCastException is thrown here.
      return new MarketPlateItemBinding((ConstraintLayout) rootView, lineBottom, plateItemChangeTv,
          plateItemNameTv, plateItemPriceTv, plateItemRocTv);
    }
    // Worked case: with line_bottom present but plate_item_change_tv absent, id is
    // R.id.plate_item_change_tv, and its full resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
