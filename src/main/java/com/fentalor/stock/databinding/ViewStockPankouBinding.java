/*
 * Gives typed access to the three required views of the view_stock_pankou layout: an arrow image,
 * a GridLayout and a StockBasicView. bind finds them by ID under a root view and returns a binding
 * only when all three exist. Otherwise it throws a NullPointerException naming the first missing
 * ID. inflate attaches the layout to a parent and binds that parent.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.stockdetail.StockBasicView;

public final class ViewStockPankouBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final StockBasicView basicView;

  private ViewStockPankouBinding(@NonNull View rootView, @NonNull ImageView arrowIcon,
      @NonNull GridLayout gridLayout, @NonNull StockBasicView basicView) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.gridLayout = gridLayout;
    this.basicView = basicView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the three IDs in order under rootView's descendants. The first null breaks out of the
   * labeled block with id still holding that ID, so the throw below reports it by resource name.
   */
  @NonNull
  public static ViewStockPankouBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pankou_arrow_iv;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.pankou_grid_layout;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.stock_basic_view;
      StockBasicView basicView = ViewBindings.findChildViewById(rootView, id);
      if (basicView == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded, so every field is non-null.
      return new ViewStockPankouBinding(rootView, arrowIcon, gridLayout, basicView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The parent is both where the layout is attached and the root that is returned, so getRoot does
   * not return a separate inflated view.
   */
  @NonNull
  public static ViewStockPankouBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views to parent. bind then finds them by searching under parent.
    inflater.inflate(R.layout.view_stock_pankou, parent);
    return bind(parent);
  }
}
