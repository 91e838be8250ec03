/*
 * Gives typed access to the twelve required child views of the view_stock_insight_analyze layout.
 * bind looks each one up by ID under a root view and, only if all are found, builds an instance
 * whose final fields hold them, so the public fields are never null. inflate first attaches the
 * layout to a caller-supplied parent and then binds that parent. The first ID that cannot be found
 * stops binding with a NullPointerException that names the missing resource. Instances keep no
 * other state and never change after construction.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.yxzq.support.skin.widget.SkinCompatTextView;

public final class ViewStockInsightAnalyzeBinding implements ViewBinding {
  /**
   * The view that bind searched. When the binding comes from inflate, this is the caller's parent
   * rather than a newly inflated view, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final SkinCompatTextView numFallText;

  @NonNull
  public final SkinCompatTextView numRiseText;

  /**
   * The four rating views are held as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View ratingView1;

  @NonNull
  public final View ratingView2;

  @NonNull
  public final View ratingView3;

  @NonNull
  public final View ratingView4;

  @NonNull
  public final SkinCompatTextView titleFallText;

  @NonNull
  public final SkinCompatTextView titleRiseText;

  @NonNull
  public final SkinCompatTextView detailText;

  @NonNull
  public final SkinCompatTextView scoreText;

  @NonNull
  public final SkinCompatTextView titleText;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after every lookup
   * has returned non-null.
   */
  private ViewStockInsightAnalyzeBinding(@NonNull View rootView, @NonNull ImageView arrowIcon,
      @NonNull SkinCompatTextView numFallText, @NonNull SkinCompatTextView numRiseText,
      @NonNull View ratingView1, @NonNull View ratingView2, @NonNull View ratingView3,
      @NonNull View ratingView4, @NonNull SkinCompatTextView titleFallText,
      @NonNull SkinCompatTextView titleRiseText, @NonNull SkinCompatTextView detailText,
      @NonNull SkinCompatTextView scoreText, @NonNull SkinCompatTextView titleText) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.numFallText = numFallText;
    this.numRiseText = numRiseText;
    this.ratingView1 = ratingView1;
    this.ratingView2 = ratingView2;
    this.ratingView3 = ratingView3;
    this.ratingView4 = ratingView4;
    this.titleFallText = titleFallText;
    this.titleRiseText = titleRiseText;
    this.detailText = detailText;
    this.scoreText = scoreText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the twelve IDs one at a time, in the order written, under rootView's descendants. It
   * stops at the first null, so when several views are missing only the first one in this order is
   * reported.
   */
  @NonNull
  public static ViewStockInsightAnalyzeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, and the error message can name it.
    int id;
    // Every break jumps past the return straight to the throw below. The block itself can only end
    // by returning, so control reaches the throw only through a break.
    missingId: {
      id = R.id.insight_arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.insight_num_fall;
      SkinCompatTextView numFallText = ViewBindings.findChildViewById(rootView, id);
      if (numFallText == null) {
        break missingId;
      }

      id = R.id.insight_num_rise;
      SkinCompatTextView numRiseText = ViewBindings.findChildViewById(rootView, id);
      if (numRiseText == null) {
        break missingId;
      }

      id = R.id.insight_rating_1;
      View ratingView1 = ViewBindings.findChildViewById(rootView, id);
      if (ratingView1 == null) {
        break missingId;
      }

      id = R.id.insight_rating_2;
      View ratingView2 = ViewBindings.findChildViewById(rootView, id);
      if (ratingView2 == null) {
        break missingId;
      }

      id = R.id.insight_rating_3;
      View ratingView3 = ViewBindings.findChildViewById(rootView, id);
      if (ratingView3 == null) {
        break missingId;
      }

      id = R.id.insight_rating_4;
      View ratingView4 = ViewBindings.findChildViewById(rootView, id);
      if (ratingView4 == null) {
        break missingId;
      }

      id = R.id.title_insight_fall;
      SkinCompatTextView titleFallText = ViewBindings.findChildViewById(rootView, id);
      if (titleFallText == null) {
        break missingId;
      }

      id = R.id.title_insight_rise;
      SkinCompatTextView titleRiseText = ViewBindings.findChildViewById(rootView, id);
      if (titleRiseText == null) {
        break missingId;
      }

      id = R.id.tv_insight_detail;
      SkinCompatTextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.tv_insight_score;
      SkinCompatTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.tv_insight_title;
      SkinCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The arguments must follow the
      // constructor's parameter order, because several of them share the same type and a swap
      // would still compile.
      return new ViewStockInsightAnalyzeBinding(rootView, arrowIcon, numFallText, numRiseText,
          ratingView1, ratingView2, ratingView3, ratingView4, titleFallText, titleRiseText,
          detailText, scoreText, titleText);
    }
    // Turns the numeric ID into its full resource name, for example the entry name insight_arrow
    // when the first lookup fails, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the layout into parent and returns a binding rooted at parent itself.
   */
  @NonNull
  public static ViewStockInsightAnalyzeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so this fails early with a named exception before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, the two-argument inflate attaches the new views to parent and returns
    // parent. The return value is ignored because bind searches parent directly.
    inflater.inflate(R.layout.view_stock_insight_analyze, parent);
    return bind(parent);
  }
}
