/*
 * Binds the hot_panel_item layout, whose root is a PanelLayout with no required children. Because
 * of that, bind only checks the root for null and casts it, and both getRoot and the layout field
 * return that same instance.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.market.view.PanelLayout;

public final class HotPanelItemBinding implements ViewBinding {
  @NonNull
  private final PanelLayout rootView;

  @NonNull
  public final PanelLayout layout;

  /**
   * Receives the same object twice, once as the root and once as the public layout field.
   */
  private HotPanelItemBinding(@NonNull PanelLayout rootView, @NonNull PanelLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public PanelLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HotPanelItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HotPanelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand when asked. A null parent combined with
    // attachToParent set to true throws in addView.
    View root = inflater.inflate(R.layout.hot_panel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HotPanelItemBinding bind(@NonNull View rootView) {
    // Nothing is looked up by id here, so this null check is the only failure path besides the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws a ClassCastException if the view passed in is not a PanelLayout.
    PanelLayout layout = (PanelLayout) rootView;
    return new HotPanelItemBinding((PanelLayout) rootView, layout);
  }
}
