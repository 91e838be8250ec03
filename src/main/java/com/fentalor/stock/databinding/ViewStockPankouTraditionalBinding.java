/*
 * Gives typed access to the two required views of the view_stock_pankou_traditional layout, a
 * LinearLayout and a RecyclerView. bind finds both by ID under a root view, and inflate attaches
 * the layout to a parent and binds that parent. A missing view makes binding fail with a
 * NullPointerException naming its resource ID.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewStockPankouTraditionalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout dotLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewStockPankouTraditionalBinding(@NonNull View rootView,
      @NonNull LinearLayout dotLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dotLayout = dotLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Resolves handicap_dot and then recycler_view under rootView's descendants. If the first is
   * missing, the second is never looked up, and the error names handicap_dot.
   */
  @NonNull
  public static ViewStockPankouTraditionalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.handicap_dot;
      LinearLayout dotLayout = ViewBindings.findChildViewById(rootView, id);
      if (dotLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewStockPankouTraditionalBinding(rootView, dotLayout, recyclerView);
    }
    // Reached only through a break. At that point id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewStockPankouTraditionalBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this check is what actually rejects a null parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With parent as the root, inflate adds the views to parent, and bind then searches parent for
    // them.
    inflater.inflate(R.layout.view_stock_pankou_traditional, parent);
    return bind(parent);
  }
}
