/*
 * Binds the fragment_optional_container layout: a LinearLayout root holding a FrameLayout and a
 * title view. bind finds both children by ID, wraps the title view in its own
 * QuoteTitleLayoutBinding, and throws a NullPointerException naming the first ID it cannot find.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;

public final class FragmentOptionalContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutContainer;

  @NonNull
  public final QuoteTitleLayoutBinding titleLayout;

  private FragmentOptionalContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutContainer, @NonNull QuoteTitleLayoutBinding titleLayout) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionalContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionalContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the LinearLayout root is returned; adding it requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_optional_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionalContainerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below while id still names that step's view, so a missing
    // layout_container is reported before title_layout is checked.
    missingId: {
      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.title_layout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The nested bind runs only after title_layout is found and before this binding is created,
      // so any exception it throws leaves this method without a result.
      QuoteTitleLayoutBinding binding_titleLayout = QuoteTitleLayoutBinding.bind(titleLayout);

      return new FragmentOptionalContainerBinding((LinearLayout) rootView, layoutContainer,
          binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
