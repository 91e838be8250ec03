/*
 * Binds the arrow ImageView and the GridLayout of the view_stock_info layout. inflate attaches the
 * layout to a required parent and binds against that parent, so getRoot returns the parent. bind
 * looks up info_arrow_iv and then info_grid_layout, and throws a NullPointerException naming the
 * first missing id.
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

public final class ViewStockInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView infoArrowIv;

  /**
   * Only the GridLayout itself is bound; views inside it are not fields of this binding and must
   * be reached through this container.
   */
  @NonNull
  public final GridLayout infoGridLayout;

  private ViewStockInfoBinding(@NonNull View rootView, @NonNull ImageView infoArrowIv,
      @NonNull GridLayout infoGridLayout) {
    this.rootView = rootView;
    this.infoArrowIv = infoArrowIv;
    this.infoGridLayout = infoGridLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stock_info, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStockInfoBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.info_arrow_iv;
      ImageView infoArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (infoArrowIv == null) {
        break missingId;
      }

      id = R.id.info_grid_layout;
      GridLayout infoGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoGridLayout == null) {
        break missingId;
      }

      // Reached only when both lookups returned a view.
      return new ViewStockInfoBinding(rootView, infoArrowIv, infoGridLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
