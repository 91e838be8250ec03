/*
 * Binds the view_stock_cross layout to three typed children: a StockKInfoView, a HandicapView and
 * a TextView. Its root must be a LinearLayout. inflate always creates a fresh root from the
 * layout, adds it to a parent only on request, and then binds that root. getRoot therefore returns
 * the newly inflated LinearLayout. A missing child id ends bind with a NullPointerException that
 * names the first absent id.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.cryptos.StockKInfoView;
import com.fentalor.stock.module.quote.stockquote.views.HandicapView;

public final class ViewStockCrossBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StockKInfoView kInfoView;

  @NonNull
  public final HandicapView tInfoView;

  @NonNull
  public final TextView tvTime;

  private ViewStockCrossBinding(@NonNull LinearLayout rootView, @NonNull StockKInfoView kInfoView,
      @NonNull HandicapView tInfoView, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.kInfoView = kInfoView;
    this.tInfoView = tInfoView;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockCrossBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params derived from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ViewStockCrossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout params suit that parent's type; attaching is done
    // separately with addView, so the returned binding is rooted at the new view rather than at
    // parent.
    View root = inflater.inflate(R.layout.view_stock_cross, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStockCrossBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.k_info_view;
      StockKInfoView kInfoView = ViewBindings.findChildViewById(rootView, id);
      if (kInfoView == null) {
        break missingId;
      }

      id = R.id.t_info_view;
      HandicapView tInfoView = ViewBindings.findChildViewById(rootView, id);
      if (tInfoView == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails with
      // ClassCastException even when all three children were found.
      return new ViewStockCrossBinding((LinearLayout) rootView, kInfoView, tInfoView, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
