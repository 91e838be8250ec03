/*
 * Binds R.layout.layout_live_sock_list, a ConstraintLayout root holding a MaxHeightRecyclerView
 * and a background view, so callers get both without id lookups. The one-argument inflate builds a
 * detached tree; the three-argument form can also attach it to a parent.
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
import com.fentalor.stock.views.MaxHeightRecyclerView;

public final class LayoutLiveSockListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaxHeightRecyclerView stockRecyclerView;

  @NonNull
  public final View viewBg;

  private LayoutLiveSockListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaxHeightRecyclerView stockRecyclerView, @NonNull View viewBg) {
    this.rootView = rootView;
    this.stockRecyclerView = stockRecyclerView;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveSockListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent: the tree gets no layout parameters from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveSockListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so root is always the layout's own view even when a
    // parent is given.
    View root = inflater.inflate(R.layout.layout_live_sock_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveSockListBinding bind(@NonNull View rootView) {
    int id;
    // The two lookups run in order, so when both views are absent the error names
    // stock_recycler_view.
    missingId: {
      id = R.id.stock_recycler_view;
      MaxHeightRecyclerView stockRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (stockRecyclerView == null) {
        break missingId;
      }

      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // The root cast comes only after both lookups succeed, so a root of the wrong type shows up
      // as ClassCastException only when both children exist.
      return new LayoutLiveSockListBinding((ConstraintLayout) rootView, stockRecyclerView,
          viewBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
