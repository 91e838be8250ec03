/*
 * Binds R.layout.market_plate_item2, a ConstraintLayout root with four text views, into final
 * fields. inflate creates the tree and passes the root to bind. bind resolves the four children in
 * order and throws a NullPointerException naming the first one that is missing. It shares its four
 * text IDs with MarketPlateItemBinding but requires each to be a LimitFontScaleTextView, and it
 * does not look up line_bottom.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class MarketPlateItem2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LimitFontScaleTextView plateItemChangeTv;

  @NonNull
  public final LimitFontScaleTextView plateItemNameTv;

  @NonNull
  public final LimitFontScaleTextView plateItemPriceTv;

  @NonNull
  public final LimitFontScaleTextView plateItemRocTv;

  private MarketPlateItem2Binding(@NonNull ConstraintLayout rootView,
      @NonNull LimitFontScaleTextView plateItemChangeTv,
      @NonNull LimitFontScaleTextView plateItemNameTv,
      @NonNull LimitFontScaleTextView plateItemPriceTv,
      @NonNull LimitFontScaleTextView plateItemRocTv) {
    this.rootView = rootView;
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
  public static MarketPlateItem2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketPlateItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the new root rather than the parent, so bind always sees
    // the item's own ConstraintLayout.
    View root = inflater.inflate(R.layout.market_plate_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketPlateItem2Binding bind(@NonNull View rootView) {
    // Records the ID under lookup, so the throw below can report which view was absent.
    int id;
    missingId: {
      id = R.id.plate_item_change_tv;
      // A view with this ID that is a plain TextView, and not a LimitFontScaleTextView, fails here
      // with ClassCastException.
      LimitFontScaleTextView plateItemChangeTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemChangeTv == null) {
        break missingId;
      }

      id = R.id.plate_item_name_tv;
      LimitFontScaleTextView plateItemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemNameTv == null) {
        break missingId;
      }

      id = R.id.plate_item_price_tv;
      LimitFontScaleTextView plateItemPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemPriceTv == null) {
        break missingId;
      }

      id = R.id.plate_item_roc_tv;
      LimitFontScaleTextView plateItemRocTv = ViewBindings.findChildViewById(rootView, id);
      if (plateItemRocTv == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast requires the root to be a
      // ConstraintLayout.
      return new MarketPlateItem2Binding((ConstraintLayout) rootView, plateItemChangeTv,
          plateItemNameTv, plateItemPriceTv, plateItemRocTv);
    }
    // Worked case: if plate_item_change_tv and plate_item_name_tv are found but
    // plate_item_price_tv is not, id still holds R.id.plate_item_price_tv here, and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
