/*
 * Binds the success-result layout, a LinearLayout root that holds a list RecyclerView, a bottom
 * LinearLayout, a load-area ConstraintLayout and three text views. The inflate overloads build the
 * layout detached, add it to a parent if asked, then bind it. bind finds all six children in a
 * fixed order, casts the root and returns the binding, or throws naming the first id it could not
 * find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class ViewResultSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutLoad;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLoad;

  @NonNull
  public final RecyclerView vList;

  private ViewResultSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutBottom, @NonNull ConstraintLayout layoutLoad,
      @NonNull TextView tvAll, @NonNull TextView tvCount, @NonNull TextView tvLoad,
      @NonNull RecyclerView vList) {
    this.rootView = rootView;
    this.layoutBottom = layoutBottom;
    this.layoutLoad = layoutLoad;
    this.tvAll = tvAll;
    this.tvCount = tvCount;
    this.tvLoad = tvLoad;
    this.vList = vList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewResultSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's XML
    // layout attributes are dropped; a later addView gives the root the container's default params
    // instead.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewResultSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_result_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewResultSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow field order. If tv_count is missing, layout_bottom, layout_load and tv_all
    // were already found, tv_load and v_list are never looked up, and the exception names
    // tv_count.
    missingId: {
      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_load;
      ConstraintLayout layoutLoad = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoad == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_load;
      TextView tvLoad = ViewBindings.findChildViewById(rootView, id);
      if (tvLoad == null) {
        break missingId;
      }

      id = R.id.v_list;
      RecyclerView vList = ViewBindings.findChildViewById(rootView, id);
      if (vList == null) {
        break missingId;
      }

      // The LinearLayout cast happens only once every child was found, so a wrong root type shows
      // up as a ClassCastException and not as a missing-view error.
      return new ViewResultSuccessBinding((LinearLayout) rootView, layoutBottom, layoutLoad, tvAll,
          tvCount, tvLoad, vList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
