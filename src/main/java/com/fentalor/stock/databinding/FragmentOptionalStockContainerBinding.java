/*
 * Binds the fragment_optional_stock_container layout to five required children under a
 * ConstraintLayout root. inflate expands the layout detached and optionally adds it to a parent
 * before delegating to bind. bind looks up each child by ID in a fixed order. The first one
 * missing makes it throw a NullPointerException naming that ID; otherwise all five views are
 * passed to the private constructor.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.YxSlidingTabLayout;

public final class FragmentOptionalStockContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final YxSlidingTabLayout tabLayout;

  @NonNull
  public final ImageView optManagerIv;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final NotificationBar noticeBar;

  private FragmentOptionalStockContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull YxSlidingTabLayout tabLayout,
      @NonNull ImageView optManagerIv, @NonNull ViewPager viewpager,
      @NonNull NotificationBar noticeBar) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.tabLayout = tabLayout;
    this.optManagerIv = optManagerIv;
    this.viewpager = viewpager;
    this.noticeBar = noticeBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionalStockContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionalStockContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ConstraintLayout root is returned; when attachToParent is true
    // the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_optional_stock_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionalStockContainerBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the throw below with id holding that step's ID. For example, a
    // missing opt_manager_iv is reported after bannerContainer and notice_bar were found, and
    // before tab_layout and viewpager are looked up.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.notice_bar;
      NotificationBar noticeBar = ViewBindings.findChildViewById(rootView, id);
      if (noticeBar == null) {
        break missingId;
      }

      id = R.id.opt_manager_iv;
      ImageView optManagerIv = ViewBindings.findChildViewById(rootView, id);
      if (optManagerIv == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      YxSlidingTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Runs only if every lookup found a view; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentOptionalStockContainerBinding((ConstraintLayout) rootView, bannerContainer,
          tabLayout, optManagerIv, viewpager, noticeBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
