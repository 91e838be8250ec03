/*
 * Binds the fragment_option_chain layout to typed view fields. inflate expands the layout without
 * attaching it, adds it to the parent only if asked, then hands the root to bind. bind looks up
 * nine required children by ID and stops at the first one not found, throwing a
 * NullPointerException that names that ID. Otherwise it casts the root to ConstraintLayout and
 * passes every view to the private constructor. Callers reach the views through the public final
 * fields and the root through getRoot.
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
import com.fentalor.stock.views.state.StateLayout;
import com.fentalor.stock.views.svscroll.CVRecyclerView;
import com.fentalor.stock.views.svscroll.CVScrollLayout;
import com.fentalor.stock.views.svscroll.CVScrollView;

/**
 * Every field is final and set once in the constructor, so a binding always refers to the same
 * view objects it was built with.
 */
public final class FragmentOptionChainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StateLayout tState;

  @NonNull
  public final TextView optionPutTitle;

  @NonNull
  public final TextView optionStrikePrice;

  @NonNull
  public final CVScrollView leftScrollView;

  @NonNull
  public final CVScrollView rightScrollView;

  @NonNull
  public final View lineTop;

  @NonNull
  public final CVScrollLayout scrollLayout;

  @NonNull
  public final CVRecyclerView recyclerView;

  @NonNull
  public final View lineCenter;

  /**
   * Private, so instances come only from bind, which calls this after all nine lookups have
   * returned a view.
   */
  private FragmentOptionChainBinding(@NonNull ConstraintLayout rootView,
      @NonNull StateLayout tState, @NonNull TextView optionPutTitle,
      @NonNull TextView optionStrikePrice, @NonNull CVScrollView leftScrollView,
      @NonNull CVScrollView rightScrollView, @NonNull View lineTop,
      @NonNull CVScrollLayout scrollLayout, @NonNull CVRecyclerView recyclerView,
      @NonNull View lineCenter) {
    this.rootView = rootView;
    this.tState = tState;
    this.optionPutTitle = optionPutTitle;
    this.optionStrikePrice = optionStrikePrice;
    this.leftScrollView = leftScrollView;
    this.rightScrollView = rightScrollView;
    this.lineTop = lineTop;
    this.scrollLayout = scrollLayout;
    this.recyclerView = recyclerView;
    this.lineCenter = lineCenter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionChainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent; when attachToParent is true the root is added afterward, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_option_chain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionChainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, and a null result breaks out of this
    // labeled block to the throw below. The exception therefore names the first missing ID in the
    // order written here: if line_top is absent, id holds R.id.line_top and the later lookups
    // never run.
    missingId: {
      id = R.id.left_scroll_view;
      CVScrollView leftScrollView = ViewBindings.findChildViewById(rootView, id);
      if (leftScrollView == null) {
        break missingId;
      }

      id = R.id.line_center;
      View lineCenter = ViewBindings.findChildViewById(rootView, id);
      if (lineCenter == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.option_put_title;
      TextView optionPutTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionPutTitle == null) {
        break missingId;
      }

      id = R.id.option_strike_price;
      TextView optionStrikePrice = ViewBindings.findChildViewById(rootView, id);
      if (optionStrikePrice == null) {
        break missingId;
      }

      id = R.id.option_t_state;
      StateLayout tState = ViewBindings.findChildViewById(rootView, id);
      if (tState == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      CVRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.right_scroll_view;
      CVScrollView rightScrollView = ViewBindings.findChildViewById(rootView, id);
      if (rightScrollView == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      CVScrollLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the inflated root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FragmentOptionChainBinding((ConstraintLayout) rootView, tState, optionPutTitle,
          optionStrikePrice, leftScrollView, rightScrollView, lineTop, scrollLayout, recyclerView,
          lineCenter);
    }
    // Turns the numeric ID left by the failed step into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
