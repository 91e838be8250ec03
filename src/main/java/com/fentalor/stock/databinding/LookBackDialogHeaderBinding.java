/*
 * Binds the four text views of the look_back_dialog_header layout into typed final fields. Each
 * inflate overload inflates the layout and passes the root to bind. bind looks up each required
 * child in turn and builds the immutable binding only when all four are found. The first absent id
 * is turned into a NullPointerException carrying that id's resource name.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class LookBackDialogHeaderBinding implements ViewBinding {
  /**
   * Exposed through getRoot. The cast in bind requires the layout's top element to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView introTitleTv;

  @NonNull
  public final TextView introTv;

  @NonNull
  public final TextView lookBackTitleTv;

  @NonNull
  public final TextView moreTv;

  private LookBackDialogHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView introTitleTv, @NonNull TextView introTv, @NonNull TextView lookBackTitleTv,
      @NonNull TextView moreTv) {
    this.rootView = rootView;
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
  public static LookBackDialogHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LookBackDialogHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. The parent only supplies layout params, and the
    // optional addView follows. A true attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.look_back_dialog_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LookBackDialogHeaderBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    // The lookup order decides which id is reported. If intro_title_tv is found but intro_tv and
    // more_tv are both missing, the break happens at intro_tv and more_tv is never checked.
    missingId: {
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

      return new LookBackDialogHeaderBinding((ConstraintLayout) rootView, introTitleTv, introTv,
          lookBackTitleTv, moreTv);
    }
    // Reached only by a break. id holds the resource id that was not found, and its full name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
