/*
 * Binds a block of the include_company_act layout, with a LinearLayout root, two nested rows, a
 * divider and six LimitFontScaleTextViews. inflate builds the tree and passes the root to bind.
 * bind looks up nine children by id in field order and also exposes the root itself as the layout
 * field. The first absent id ends the lookups with a NullPointerException naming it.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class IncludeCompanyActBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  /**
   * A child row found by id, distinct from layout, which is the root.
   */
  @NonNull
  public final LinearLayout layoutAct;

  /**
   * Holds the root LinearLayout itself, not a child, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutOrderTrade;

  @NonNull
  public final LimitFontScaleTextView tvAct1;

  @NonNull
  public final LimitFontScaleTextView tvAct2;

  @NonNull
  public final LimitFontScaleTextView tvActCount;

  @NonNull
  public final LimitFontScaleTextView tvOrderCount;

  @NonNull
  public final LimitFontScaleTextView tvOrderDesc;

  @NonNull
  public final LimitFontScaleTextView tvOrderTitle;

  private IncludeCompanyActBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout layoutAct, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutOrderTrade, @NonNull LimitFontScaleTextView tvAct1,
      @NonNull LimitFontScaleTextView tvAct2, @NonNull LimitFontScaleTextView tvActCount,
      @NonNull LimitFontScaleTextView tvOrderCount, @NonNull LimitFontScaleTextView tvOrderDesc,
      @NonNull LimitFontScaleTextView tvOrderTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.layoutAct = layoutAct;
    this.layout = layout;
    this.layoutOrderTrade = layoutOrderTrade;
    this.tvAct1 = tvAct1;
    this.tvAct2 = tvAct2;
    this.tvActCount = tvActCount;
    this.tvOrderCount = tvOrderCount;
    this.tvOrderDesc = tvOrderDesc;
    this.tvOrderTitle = tvOrderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCompanyActBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCompanyActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches only on request. A null parent with attachToParent set throws
    // in addView.
    View root = inflater.inflate(R.layout.include_company_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCompanyActBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      // Each id is written before its lookup, so after a break, id names the view that was not
      // found.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_act;
      LinearLayout layoutAct = ViewBindings.findChildViewById(rootView, id);
      if (layoutAct == null) {
        break missingId;
      }

      // The root is cast between lookups, so a root that is not a LinearLayout throws a
      // ClassCastException only if divider and layout_act were both found first.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.layout_order_trade;
      LinearLayout layoutOrderTrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutOrderTrade == null) {
        break missingId;
      }

      // These text views are found and cast like any TextView. A view with this id but of another
      // class throws a ClassCastException here.
      id = R.id.tv_act1;
      LimitFontScaleTextView tvAct1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAct1 == null) {
        break missingId;
      }

      id = R.id.tv_act2;
      LimitFontScaleTextView tvAct2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAct2 == null) {
        break missingId;
      }

      id = R.id.tv_act_count;
      LimitFontScaleTextView tvActCount = ViewBindings.findChildViewById(rootView, id);
      if (tvActCount == null) {
        break missingId;
      }

      id = R.id.tv_order_count;
      LimitFontScaleTextView tvOrderCount = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCount == null) {
        break missingId;
      }

      id = R.id.tv_order_desc;
      LimitFontScaleTextView tvOrderDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderDesc == null) {
        break missingId;
      }

      // This is the last required id. Passing it means all nine children exist.
      id = R.id.tv_order_title;
      LimitFontScaleTextView tvOrderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTitle == null) {
        break missingId;
      }

      // The root is cast a second time here, and the same reference is passed as both rootView and
      // layout.
      return new IncludeCompanyActBinding((LinearLayout) rootView, divider, layoutAct, layout,
          layoutOrderTrade, tvAct1, tvAct2, tvActCount, tvOrderCount, tvOrderDesc, tvOrderTitle);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
