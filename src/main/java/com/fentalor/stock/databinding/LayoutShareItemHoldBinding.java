/*
 * Holds typed references to the views of the layout_share_item_hold layout. Its CardView root
 * carries fifteen required children: two ImageViews, a ConstraintLayout Layer helper, a
 * FrameLayout, an inner ConstraintLayout and ten LimitFontScaleTextView text fields. inflate
 * builds the tree and passes its root to bind. bind looks each child up by ID in alphabetical
 * order and hands all of them to the private constructor, or stops at the first missing one and
 * throws with its resource name. The returned binding holds only these final references.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.LimitFontScaleTextView;

/**
 * 分享持仓样式
 */
public final class LayoutShareItemHoldBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivContentBg;

  @NonNull
  public final ImageView ivLogo;

  /**
   * A Layer helper is looked up by ID like any child view, so the layout must give it the
   * layerStock ID or bind throws.
   */
  @NonNull
  public final Layer layerStock;

  @NonNull
  public final FrameLayout layoutBottomLogo;

  /**
   * A ConstraintLayout nested inside the CardView root; it is found among the root's descendants,
   * since the root itself is never matched.
   */
  @NonNull
  public final ConstraintLayout shareViewContainer;

  /**
   * All ten text fields share this type, so if the layout uses another class for any of them, bind
   * fails with a ClassCastException at that lookup instead of the missing-view message.
   */
  @NonNull
  public final LimitFontScaleTextView tvAppName;

  @NonNull
  public final LimitFontScaleTextView tvCurrency;

  @NonNull
  public final LimitFontScaleTextView tvDescription;

  @NonNull
  public final LimitFontScaleTextView tvGainOrLoss;

  @NonNull
  public final LimitFontScaleTextView tvNickname;

  @NonNull
  public final LimitFontScaleTextView tvShareTime;

  @NonNull
  public final LimitFontScaleTextView tvStockCode;

  @NonNull
  public final LimitFontScaleTextView tvStockName;

  @NonNull
  public final LimitFontScaleTextView tvStockPrice;

  @NonNull
  public final LimitFontScaleTextView tvWinLossType;

  /**
   * Private so that only bind creates instances, after every argument has been found; parameters
   * follow bind's lookup order.
   */
  private LayoutShareItemHoldBinding(@NonNull CardView rootView,
      @NonNull ImageView ivContentBg, @NonNull ImageView ivLogo, @NonNull Layer layerStock,
      @NonNull FrameLayout layoutBottomLogo, @NonNull ConstraintLayout shareViewContainer,
      @NonNull LimitFontScaleTextView tvAppName, @NonNull LimitFontScaleTextView tvCurrency,
      @NonNull LimitFontScaleTextView tvDescription, @NonNull LimitFontScaleTextView tvGainOrLoss,
      @NonNull LimitFontScaleTextView tvNickname, @NonNull LimitFontScaleTextView tvShareTime,
      @NonNull LimitFontScaleTextView tvStockCode, @NonNull LimitFontScaleTextView tvStockName,
      @NonNull LimitFontScaleTextView tvStockPrice, @NonNull LimitFontScaleTextView tvWinLossType) {
    this.rootView = rootView;
    this.ivContentBg = ivContentBg;
    this.ivLogo = ivLogo;
    this.layerStock = layerStock;
    this.layoutBottomLogo = layoutBottomLogo;
    this.shareViewContainer = shareViewContainer;
    this.tvAppName = tvAppName;
    this.tvCurrency = tvCurrency;
    this.tvDescription = tvDescription;
    this.tvGainOrLoss = tvGainOrLoss;
    this.tvNickname = tvNickname;
    this.tvShareTime = tvShareTime;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
    this.tvStockPrice = tvStockPrice;
    this.tvWinLossType = tvWinLossType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareItemHoldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and the caller must
    // attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareItemHoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the call returns the CardView root rather than the parent, which bind needs
    // for its cast; the parent is still used to build layout params.
    View root = inflater.inflate(R.layout.layout_share_item_hold, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareItemHoldBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // id is updated before each lookup, so a break leaves it holding the ID that failed, and the
    // error path reads it.
    missingId: {
      id = R.id.ivContentBg;
      // findChildViewById searches the root's descendants, not the root itself.
      ImageView ivContentBg = ViewBindings.findChildViewById(rootView, id);
      if (ivContentBg == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layerStock;
      Layer layerStock = ViewBindings.findChildViewById(rootView, id);
      if (layerStock == null) {
        break missingId;
      }

      id = R.id.layoutBottomLogo;
      FrameLayout layoutBottomLogo = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomLogo == null) {
        break missingId;
      }

      id = R.id.shareViewContainer;
      ConstraintLayout shareViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shareViewContainer == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      LimitFontScaleTextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvCurrency;
      LimitFontScaleTextView tvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrency == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      LimitFontScaleTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvGainOrLoss;
      LimitFontScaleTextView tvGainOrLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvGainOrLoss == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      LimitFontScaleTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvShareTime;
      LimitFontScaleTextView tvShareTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTime == null) {
        break missingId;
      }

      id = R.id.tvStockCode;
      LimitFontScaleTextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tvStockName;
      LimitFontScaleTextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      id = R.id.tvStockPrice;
      LimitFontScaleTextView tvStockPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvStockPrice == null) {
        break missingId;
      }

      id = R.id.tvWinLossType;
      LimitFontScaleTextView tvWinLossType = ViewBindings.findChildViewById(rootView, id);
      if (tvWinLossType == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed.
      return new LayoutShareItemHoldBinding((CardView) rootView, ivContentBg, ivLogo, layerStock,
          layoutBottomLogo, shareViewContainer, tvAppName, tvCurrency, tvDescription, tvGainOrLoss,
          tvNickname, tvShareTime, tvStockCode, tvStockName, tvStockPrice, tvWinLossType);
    }
    // With tvCurrency and tvStockPrice both absent, the lookups break at tvCurrency first, so id
    // is R.id.tvCurrency and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
