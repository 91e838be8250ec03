/*
 * Binds the fragment_order_record layout: a LinearLayout root with ten required child views, one
 * of them a SmartRefreshLayout found as a child. inflate expands the layout detached, optionally
 * adds it, and delegates to bind. bind looks up each child by ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. The root object itself is stored twice,
 * as rootView and as container.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.state.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yxzq.support.skin.widget.SkinCompatTextView;

public final class FragmentOrderRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final FrameLayout stateLayout;

  @NonNull
  public final FrameLayout stockLayout;

  @NonNull
  public final SkinCompatTextView tvStock;

  @NonNull
  public final SkinCompatTextView tvDate;

  @NonNull
  public final SkinCompatTextView tvStatus;

  @NonNull
  public final StateLayout layoutState;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentOrderRecordBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout selectLayout,
      @NonNull FrameLayout stateLayout, @NonNull FrameLayout stockLayout,
      @NonNull SkinCompatTextView tvStock, @NonNull SkinCompatTextView tvDate,
      @NonNull SkinCompatTextView tvStatus, @NonNull StateLayout layoutState,
      @NonNull LinearLayout layoutHeader, @NonNull LinearLayout container,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.selectLayout = selectLayout;
    this.stateLayout = stateLayout;
    this.stockLayout = stockLayout;
    this.tvStock = tvStock;
    this.tvDate = tvDate;
    this.tvStatus = tvStatus;
    this.layoutState = layoutState;
    this.layoutHeader = layoutHeader;
    this.container = container;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root is returned; adding it afterward needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_order_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, and a null result breaks to the throw
    // below. If tv_date is missing, for example, the seven lookups before it succeeded, the
    // message names tv_date, and tv_status and tv_stock are never looked up.
    missingId: {
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_state;
      StateLayout layoutState = ViewBindings.findChildViewById(rootView, id);
      if (layoutState == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since the child lookup would not return the
      // root itself; this step sets no ID and fails with ClassCastException for a non-LinearLayout
      // root.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.select_layout;
      LinearLayout selectLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectLayout == null) {
        break missingId;
      }

      id = R.id.status_layout;
      // The ID status_layout goes into the field named stateLayout, so the two names differ.
      FrameLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.stock_layout;
      FrameLayout stockLayout = ViewBindings.findChildViewById(rootView, id);
      if (stockLayout == null) {
        break missingId;
      }

      id = R.id.tv_date;
      SkinCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_status;
      SkinCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      SkinCompatTextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      // Reached only after all ten lookups return a view; the root passes both as rootView and as
      // container.
      return new FragmentOrderRecordBinding((LinearLayout) rootView, recyclerView, selectLayout,
          stateLayout, stockLayout, tvStock, tvDate, tvStatus, layoutState, layoutHeader, container,
          refreshLayout);
    }
    // Resolves the ID of the failed step to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
