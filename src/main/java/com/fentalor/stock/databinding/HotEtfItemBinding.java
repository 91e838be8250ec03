/*
 * Wraps the views of the hot_etf_item layout so callers get typed references instead of repeated
 * lookups. Either inflate method builds the view tree and hands its root to bind. bind finds each
 * required child by id and stops at the first absent one with a NullPointerException naming that
 * id. The root is a ConstraintLayout, and getRoot and the layout field return the same object.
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

public final class HotEtfItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same instance as rootView, because bind casts the root once and passes it for both
   * arguments.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvEtfName;

  @NonNull
  public final TextView tvStockName;

  @NonNull
  public final TextView tvStockPrice;

  @NonNull
  public final TextView tvStockRoc;

  private HotEtfItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull TextView tvEtfName, @NonNull TextView tvStockName, @NonNull TextView tvStockPrice,
      @NonNull TextView tvStockRoc) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvEtfName = tvEtfName;
    this.tvStockName = tvStockName;
    this.tvStockPrice = tvStockPrice;
    this.tvStockRoc = tvStockRoc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotEtfItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attach, so the XML root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotEtfItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand when asked, so bind always receives
    // the layout's own root. If attachToParent is true while parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.hot_etf_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotEtfItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      // Casts the root before any lookup, so a root of another type fails here with a
      // ClassCastException, not with the missing-id message.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_etf_name;
      TextView tvEtfName = ViewBindings.findChildViewById(rootView, id);
      if (tvEtfName == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      TextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tv_stock_price;
      TextView tvStockPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tv_stock_roc;
      TextView tvStockRoc = ViewBindings.findChildViewById(rootView, id);
      if (tvStockRoc == null) {
        break missingId;
      }

      return new HotEtfItemBinding((ConstraintLayout) rootView, layout, tvEtfName, tvStockName,
          tvStockPrice, tvStockRoc);
    }
    // Turns the numeric id into its full resource name, so the exception text names the view
    // rather than showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
