/*
 * Binds a row layout whose root is a LinearLayout holding three required TextViews, found by id in
 * a fixed order. inflate creates the row and bind resolves the children. The first id not found is
 * reported in a NullPointerException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class HotPlateListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLeadStock;

  @NonNull
  public final TextView tvPlateName;

  @NonNull
  public final TextView tvRoc;

  private HotPlateListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLeadStock,
      @NonNull TextView tvPlateName, @NonNull TextView tvRoc) {
    this.rootView = rootView;
    this.tvLeadStock = tvLeadStock;
    this.tvPlateName = tvPlateName;
    this.tvRoc = tvRoc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotPlateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotPlateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflated row detached unless attachToParent is set, so the caller decides when it
    // joins a parent.
    View root = inflater.inflate(R.layout.hot_plate_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotPlateListItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    // Lookups run in the order lead stock, plate name, change. If several are absent, only the
    // first one in this order is named in the exception.
    missingId: {
      id = R.id.tv_lead_stock;
      TextView tvLeadStock = ViewBindings.findChildViewById(rootView, id);
      if (tvLeadStock == null) {
        break missingId;
      }

      id = R.id.tv_plate_name;
      TextView tvPlateName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlateName == null) {
        break missingId;
      }

      id = R.id.tv_roc;
      TextView tvRoc = ViewBindings.findChildViewById(rootView, id);
      if (tvRoc == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed, so a root of the wrong type
      // is reported only when every id is present.
      return new HotPlateListItemBinding((LinearLayout) rootView, tvLeadStock, tvPlateName, tvRoc);
    }
    // Builds the message from the resource name of the id that was being searched when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
