/*
 * Binds the fragment_option_chain_call_put layout to five required child views under a
 * ConstraintLayout root. inflate expands the layout detached, adds it to the parent only on
 * request, and delegates to bind. bind looks up each child by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The found views are stored in public
 * final fields.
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
import com.fentalor.stock.views.linkscroll.LinkHorizontalScrollView;
import com.fentalor.stock.views.linkscroll.LinkRecyclerView;
import com.fentalor.stock.views.state.StateLayout;

public final class FragmentOptionChainCallPutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinkHorizontalScrollView titleScrollView;

  @NonNull
  public final LinkRecyclerView recyclerView;

  @NonNull
  public final View lineTop;

  @NonNull
  public final TextView strikePriceText;

  @NonNull
  public final StateLayout stateLayout;

  private FragmentOptionChainCallPutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinkHorizontalScrollView titleScrollView, @NonNull LinkRecyclerView recyclerView,
      @NonNull View lineTop, @NonNull TextView strikePriceText, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.titleScrollView = titleScrollView;
    this.recyclerView = recyclerView;
    this.lineTop = lineTop;
    this.strikePriceText = strikePriceText;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionChainCallPutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionChainCallPutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; adding it to the parent afterward
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_option_chain_call_put, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionChainCallPutBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below with id still holding that step's ID. For example,
    // if state_layout is missing, the lookups for hvs_title_scrollview, line_top and recycler_view
    // have already run and tv_strike_price is never looked up.
    missingId: {
      id = R.id.hvs_title_scrollview;
      LinkHorizontalScrollView titleScrollView = ViewBindings.findChildViewById(rootView, id);
      if (titleScrollView == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LinkRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.tv_strike_price;
      TextView strikePriceText = ViewBindings.findChildViewById(rootView, id);
      if (strikePriceText == null) {
        break missingId;
      }

      // Runs only when every lookup returned a view; the root must be a ConstraintLayout or the
      // cast throws.
      return new FragmentOptionChainCallPutBinding((ConstraintLayout) rootView, titleScrollView,
          recyclerView, lineTop, strikePriceText, stateLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
