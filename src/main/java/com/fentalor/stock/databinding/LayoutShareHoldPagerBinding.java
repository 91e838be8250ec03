/*
 * Holds typed references to the views of the layout_share_hold_pager layout, a ConstraintLayout
 * holding a ViewPager2, a DefaultDotsIndicator and a plain View spacer. The inflate overloads
 * inflate the layout and pass its root to bind, which resolves the three children by ID and throws
 * naming the first one missing.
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
import androidx.viewpager2.widget.ViewPager2;

import com.fentalor.stock.R;
import com.fentalor.stock.banner.indicator.DefaultDotsIndicator;

public final class LayoutShareHoldPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DefaultDotsIndicator dotsIndicator;

  @NonNull
  public final View spaceTop;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutShareHoldPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultDotsIndicator dotsIndicator, @NonNull View spaceTop,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.spaceTop = spaceTop;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareHoldPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareHoldPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root, which bind casts to ConstraintLayout;
    // attaching, when requested, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_share_hold_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareHoldPagerBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // The viewPager field is filled from the viewPager2 ID, so field and ID names need not match.
    missingId: {
      id = R.id.dots_indicator;
      DefaultDotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.spaceTop;
      // Typed as plain View, so any view class under the spaceTop ID binds.
      View spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new LayoutShareHoldPagerBinding((ConstraintLayout) rootView, dotsIndicator, spaceTop,
          viewPager);
    }
    // If spaceTop alone is absent, dots_indicator succeeds, id becomes R.id.spaceTop, the break
    // lands here, and the message names spaceTop.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
