/*
 * Binds a list-item layout whose root is an HVScrollLayout containing an HVScrolllView and a title
 * TextView. inflate builds the item and bind finds the two children by id, in that order. The root
 * is cast only after both are found, and the first absent id is reported in a
 * NullPointerException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.hvscroll.HVScrollLayout;
import com.fentalor.stock.views.hvscroll.HVScrolllView;

public final class HvsRecyclerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final HVScrollLayout rootView;

  /**
   * The scroll view is a required child, found by id, separate from the root scroll layout.
   */
  @NonNull
  public final HVScrolllView moveLayout;

  @NonNull
  public final TextView title1;

  private HvsRecyclerItemLayoutBinding(@NonNull HVScrollLayout rootView,
      @NonNull HVScrolllView moveLayout, @NonNull TextView title1) {
    this.rootView = rootView;
    this.moveLayout = moveLayout;
    this.title1 = title1;
  }

  @Override
  @NonNull
  public HVScrollLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HvsRecyclerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HvsRecyclerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds to parent only when attachToParent is true, so recycled rows
    // can be created without being attached.
    View root = inflater.inflate(R.layout.hvs_recycler_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HvsRecyclerItemLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      id = R.id.move_layout;
      // The lookup result is cast to the declared type at this assignment, so a view with this id
      // but of another class throws a ClassCastException rather than breaking out of the block.
      HVScrolllView moveLayout = ViewBindings.findChildViewById(rootView, id);
      if (moveLayout == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      // Casts the root only here, after both children are found, so a root of the wrong type fails
      // only when both ids are present.
      return new HvsRecyclerItemLayoutBinding((HVScrollLayout) rootView, moveLayout, title1);
    }
    // Reports the id that was being searched when the label was exited, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
