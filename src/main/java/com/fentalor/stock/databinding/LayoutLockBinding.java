/*
 * Holds typed references to the four named views of R.layout.layout_lock, plus its
 * ConstraintLayout root. Callers get an instance either from inflate, which builds the tree and
 * binds it at once, or from bind on a tree that already exists. In both paths every field is
 * non-null, since bind throws before constructing otherwise.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class LayoutLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout layoutBiometric;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvVerifyByPassword;

  /**
   * Private, so the only way in is through bind and its checks.
   */
  private LayoutLockBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull LinearLayout layoutBiometric, @NonNull TextView tvName,
      @NonNull TextView tvVerifyByPassword) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.layoutBiometric = layoutBiometric;
    this.tvName = tvName;
    this.tvVerifyByPassword = tvVerifyByPassword;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. A given parent only shapes the root's layout
    // parameters, and the returned root is the layout's own view either way.
    View root = inflater.inflate(R.layout.layout_lock, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLockBinding bind(@NonNull View rootView) {
    // Lookups run in the order iv_logo, layout_biometric, tv_name, tv_verify_by_password. If
    // tv_name and tv_verify_by_password were both missing, the message would name tv_name, since
    // the first miss stops the search.
    int id;
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layout_biometric;
      LinearLayout layoutBiometric = ViewBindings.findChildViewById(rootView, id);
      if (layoutBiometric == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_verify_by_password;
      TextView tvVerifyByPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvVerifyByPassword == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all four views are found, so a root of
      // another type throws ClassCastException here.
      return new LayoutLockBinding((ConstraintLayout) rootView, ivLogo, layoutBiometric, tvName,
          tvVerifyByPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
