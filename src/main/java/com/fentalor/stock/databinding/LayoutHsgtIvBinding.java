/*
 * Binds a layout whose whole content is a single ImageView, so the binding just holds that view as
 * its root and has no child fields.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fentalor.stock.R;

public final class LayoutHsgtIvBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * Stores the view without further checks, since bind has already done them.
   */
  private LayoutHsgtIvBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHsgtIvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHsgtIvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false affects only the layout params.
    View root = inflater.inflate(R.layout.layout_hsgt_iv, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookups happen: bind checks rootView for null and casts it, so a root that is not an
   * ImageView throws ClassCastException.
   */
  @NonNull
  public static LayoutHsgtIvBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutHsgtIvBinding((ImageView) rootView);
  }
}
