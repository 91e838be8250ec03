/*
 * Binds a ConstraintLayout root that holds an indicator row and a RecyclerView, so callers get
 * both without id lookups. inflate produces the tree, and bind checks the two children in order.
 * The binding is built only if both children exist; otherwise bind throws naming the missing id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class LayoutHotNewsEntranceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout containerIndicator;

  @NonNull
  public final RecyclerView squareEntranceRv;

  /**
   * Private; only bind calls it, with both children already confirmed non-null.
   */
  private LayoutHotNewsEntranceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerIndicator, @NonNull RecyclerView squareEntranceRv) {
    this.rootView = rootView;
    this.containerIndicator = containerIndicator;
    this.squareEntranceRv = squareEntranceRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached; the caller attaches getRoot.
   */
  @NonNull
  public static LayoutHotNewsEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHotNewsEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params only; adding it is the next step.
    View root = inflater.inflate(R.layout.layout_hot_news_entrance, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static LayoutHotNewsEntranceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // If container_indicator is missing, the recycler view is never looked up, and id then holds
    // R.id.container_indicator for the message.
    missingId: {
      id = R.id.container_indicator;
      LinearLayout containerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (containerIndicator == null) {
        break missingId;
      }

      id = R.id.square_entrance_rv;
      RecyclerView squareEntranceRv = ViewBindings.findChildViewById(rootView, id);
      if (squareEntranceRv == null) {
        break missingId;
      }

      return new LayoutHotNewsEntranceBinding((ConstraintLayout) rootView, containerIndicator,
          squareEntranceRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
