/*
 * Binds the fragment_all_order layout to typed fields. inflate builds the view tree and hands its
 * root to bind, which looks up three child views by id and keeps them with the root. Every field
 * is final and set once in the private constructor, and inflate and bind are the only ways to get
 * an instance, so a binding never holds a null view.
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
import com.fentalor.stock.views.ScrollViewPager;

public final class FragmentAllOrderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final View line;

  @NonNull
  public final ScrollViewPager viewpager;

  private FragmentAllOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountTv, @NonNull View line, @NonNull ScrollViewPager viewpager) {
    this.rootView = rootView;
    this.accountTv = accountTv;
    this.line = line;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only supplies layout parameters; with attachToRoot false the inflater returns
    // the layout's own root rather than parent, and that root is what bind casts to
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_all_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.account_tv;
      TextView accountTv = ViewBindings.findChildViewById(rootView, id);
      if (accountTv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ScrollViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentAllOrderBinding((ConstraintLayout) rootView, accountTv, line, viewpager);
    }
    // For example, when line is absent, id still holds R.id.line at the break, so the message ends
    // with that view's full resource name in the form package:id/line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
