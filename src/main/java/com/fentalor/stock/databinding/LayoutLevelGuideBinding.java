/*
 * Wraps R.layout.layout_level_guide, whose root is a ConstraintLayout holding an
 * HKMarketAccountGuideView, and exposes both through fields. The root is held twice: getRoot and
 * the layout field point to the same object.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.HKMarketAccountGuideView;

public final class LayoutLevelGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final HKMarketAccountGuideView monitorAccountGuide;

  private LayoutLevelGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull HKMarketAccountGuideView monitorAccountGuide) {
    this.rootView = rootView;
    this.layout = layout;
    this.monitorAccountGuide = monitorAccountGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLevelGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters, then adds the
   * root itself when asked. Passing attachToParent true with a null parent fails at addView.
   */
  @NonNull
  public static LayoutLevelGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_level_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLevelGuideBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException instead of the missing-view error.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.monitor_account_guide;
      HKMarketAccountGuideView monitorAccountGuide = ViewBindings.findChildViewById(rootView, id);
      if (monitorAccountGuide == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already held by layout.
      return new LayoutLevelGuideBinding((ConstraintLayout) rootView, layout,
          monitorAccountGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
