/*
 * Binds the fragment_asset_container layout, whose root is a FrameLayout, to ten typed child
 * views, among them two FrameLayouts, a ConstraintLayout and several of the app's own view
 * classes. inflate builds the tree and gives its root to bind. bind looks each child up by id in a
 * fixed order and builds the binding only when all ten are found. Fields are final and set once in
 * the private constructor.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.views.AccountLockLayout;
import com.fentalor.stock.views.LimitFontScaleTextView;
import com.fentalor.stock.views.TopBarExtraOptionLayout;

public final class FragmentAssetContainerBinding implements ViewBinding {
  /**
   * The root is typed FrameLayout here, unlike the ConstraintLayout roots of the other two
   * bindings, so getRoot returns a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  /**
   * container and layoutContent are both FrameLayouts found by separate ids, R.id.container and
   * R.id.layout_content. Swapping them would still compile, so only the ids tell them apart.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout layoutContent;

  @NonNull
  public final TopBarExtraOptionLayout layoutExtraOption;

  @NonNull
  public final AccountLockLayout layoutLock;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final View poweredDivider;

  @NonNull
  public final TextView poweredTv;

  /**
   * tvCrypto and tvStock share the LimitFontScaleTextView type and differ only by id,
   * R.id.tv_crypto and R.id.tv_stock.
   */
  @NonNull
  public final LimitFontScaleTextView tvCrypto;

  @NonNull
  public final LimitFontScaleTextView tvStock;

  /**
   * The parameters come in the same order that bind looks the views up. Several share a type, so
   * reordering them here would pass the wrong view without any compile error.
   */
  private FragmentAssetContainerBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView avatarIv, @NonNull FrameLayout container,
      @NonNull FrameLayout layoutContent, @NonNull TopBarExtraOptionLayout layoutExtraOption,
      @NonNull AccountLockLayout layoutLock, @NonNull ConstraintLayout layoutTop,
      @NonNull View poweredDivider, @NonNull TextView poweredTv,
      @NonNull LimitFontScaleTextView tvCrypto, @NonNull LimitFontScaleTextView tvStock) {
    this.rootView = rootView;
    this.avatarIv = avatarIv;
    this.container = container;
    this.layoutContent = layoutContent;
    this.layoutExtraOption = layoutExtraOption;
    this.layoutLock = layoutLock;
    this.layoutTop = layoutTop;
    this.poweredDivider = poweredDivider;
    this.poweredTv = poweredTv;
    this.tvCrypto = tvCrypto;
    this.tvStock = tvStock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAssetContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAssetContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root itself. parent, if given,
    // only provides layout parameters until addView attaches the root.
    View root = inflater.inflate(R.layout.fragment_asset_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAssetContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Each failed lookup jumps straight past the return, so once one view is absent the views
      // after it are not searched.
      id = R.id.avatar_iv;
      ImageView avatarIv = ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.layout_content;
      FrameLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_extra_option;
      TopBarExtraOptionLayout layoutExtraOption = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtraOption == null) {
        break missingId;
      }

      id = R.id.layout_lock;
      AccountLockLayout layoutLock = ViewBindings.findChildViewById(rootView, id);
      if (layoutLock == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.powered_divider;
      View poweredDivider = ViewBindings.findChildViewById(rootView, id);
      if (poweredDivider == null) {
        break missingId;
      }

      id = R.id.powered_tv;
      TextView poweredTv = ViewBindings.findChildViewById(rootView, id);
      if (poweredTv == null) {
        break missingId;
      }

      id = R.id.tv_crypto;
      LimitFontScaleTextView tvCrypto = ViewBindings.findChildViewById(rootView, id);
      if (tvCrypto == null) {
        break missingId;
      }

      id = R.id.tv_stock;
      LimitFontScaleTextView tvStock = ViewBindings.findChildViewById(rootView, id);
      if (tvStock == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a FrameLayout.
      return new FragmentAssetContainerBinding((FrameLayout) rootView, avatarIv, container,
          layoutContent, layoutExtraOption, layoutLock, layoutTop, poweredDivider, poweredTv,
          tvCrypto, tvStock);
    }
    // If, say, layout_lock is missing, id holds R.id.layout_lock at the break, so the exception
    // names that resource and none of the four views after it are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
