/*
 * Binds the fragment_optional_stock layout, whose root is a SmartRefreshLayout. bind looks up five
 * children by ID, casts the root for refreshLayout, and then looks up v_account_guide. The first
 * lookup that returns null ends the sequence with a NullPointerException naming that ID. The root
 * object is stored twice, as rootView and as refreshLayout.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.views.OptStockMenu;
import com.fentalor.stock.module.quote.optional.views.OptionQuoteGuideView;
import com.fentalor.stock.views.NotificationBar;
import com.fentalor.stock.views.skin.SkinRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class FragmentOptionalStockBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final TextView poweredText;

  @NonNull
  public final View poweredDivider;

  @NonNull
  public final NotificationBar noticeBar;

  @NonNull
  public final OptStockMenu stockMenu;

  @NonNull
  public final SkinRecyclerView recyclerView;

  @NonNull
  public final OptionQuoteGuideView accountGuide;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentOptionalStockBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull TextView poweredText, @NonNull View poweredDivider,
      @NonNull NotificationBar noticeBar, @NonNull OptStockMenu stockMenu,
      @NonNull SkinRecyclerView recyclerView, @NonNull OptionQuoteGuideView accountGuide,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.poweredText = poweredText;
    this.poweredDivider = poweredDivider;
    this.noticeBar = noticeBar;
    this.stockMenu = stockMenu;
    this.recyclerView = recyclerView;
    this.accountGuide = accountGuide;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOptionalStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOptionalStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the SmartRefreshLayout root is returned; adding it to the parent
    // afterward needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_optional_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOptionalStockBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, and a null result breaks to the throw below. If
    // powered_tv is missing, for example, opt_stock_menu, option_notice_bar and powered_divider
    // were found, and recycler_view and v_account_guide are never looked up.
    missingId: {
      id = R.id.opt_stock_menu;
      OptStockMenu stockMenu = ViewBindings.findChildViewById(rootView, id);
      if (stockMenu == null) {
        break missingId;
      }

      id = R.id.option_notice_bar;
      NotificationBar noticeBar = ViewBindings.findChildViewById(rootView, id);
      if (noticeBar == null) {
        break missingId;
      }

      id = R.id.powered_divider;
      View poweredDivider = ViewBindings.findChildViewById(rootView, id);
      if (poweredDivider == null) {
        break missingId;
      }

      id = R.id.powered_tv;
      TextView poweredText = ViewBindings.findChildViewById(rootView, id);
      if (poweredText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      SkinRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the child search would not return the root
      // itself. No ID is set here, and a root of another type fails with ClassCastException, not
      // the missing-view exception.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.v_account_guide;
      OptionQuoteGuideView accountGuide = ViewBindings.findChildViewById(rootView, id);
      if (accountGuide == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded and the root cast held.
      return new FragmentOptionalStockBinding((SmartRefreshLayout) rootView, poweredText,
          poweredDivider, noticeBar, stockMenu, recyclerView, accountGuide, refreshLayout);
    }
    // Converts the ID of the failed step into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
