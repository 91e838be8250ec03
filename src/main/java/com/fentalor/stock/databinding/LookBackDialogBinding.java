/*
 * Binds the views of the look_back_dialog layout into typed final fields so callers can reach them
 * without repeated lookups. Both inflate overloads end in bind, which finds the five required
 * children in a fixed order and hands them to the private constructor. The fields never change
 * after that. If a child is missing, binding stops with a NullPointerException that names the
 * view's resource, so a layout change that drops or renames an id fails on the first bind.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class LookBackDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout, so the layout's top
   * element must be a ConstraintLayout or a ClassCastException is thrown.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView introTitleTv;

  @NonNull
  public final TextView introTv;

  @NonNull
  public final TextView lookBackTitleTv;

  @NonNull
  public final TextView moreTv;

  private LookBackDialogBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView introTitleTv, @NonNull TextView introTv, @NonNull TextView lookBackTitleTv,
      @NonNull TextView moreTv) {
    this.rootView = rootView;
    this.container = container;
    this.introTitleTv = introTitleTv;
    this.introTv = introTv;
    this.lookBackTitleTv = lookBackTitleTv;
    this.moreTv = moreTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LookBackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LookBackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case. The parent is still used to build layout params,
    // and attaching is done in the next step. If attachToParent is true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.look_back_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LookBackDialogBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    // Each lookup that returns null breaks out of this labeled block while id still holds the
    // failed id, so only the first missing view in this order is reported. For example, if
    // container and intro_title_tv exist but intro_tv does not, id ends as R.id.intro_tv.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.intro_title_tv;
      TextView introTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (introTitleTv == null) {
        break missingId;
      }

      id = R.id.intro_tv;
      TextView introTv = ViewBindings.findChildViewById(rootView, id);
      if (introTv == null) {
        break missingId;
      }

      id = R.id.look_back_title_tv;
      TextView lookBackTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (lookBackTitleTv == null) {
        break missingId;
      }

      id = R.id.more_tv;
      TextView moreTv = ViewBindings.findChildViewById(rootView, id);
      if (moreTv == null) {
        break missingId;
      }

      return new LookBackDialogBinding((ConstraintLayout) rootView, container, introTitleTv,
          introTv, lookBackTitleTv, moreTv);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
