/*
 * Holds typed references to the views of the stock score layout, so callers reach each one without
 * doing their own lookups. inflate adds that layout's views to a caller-supplied parent, and that
 * parent becomes the root of the result. bind resolves each required id in a fixed order inside a
 * labeled block. It builds the binding only when every lookup succeeds; the first absent id ends
 * the search and is reported by name in a NullPointerException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.ScoreRingView;
import com.yxzq.support.skin.widget.SkinCompatTextView;

public final class ViewStockScoreBinding implements ViewBinding {
  /**
   * The view given to bind; after inflate this is the caller's parent, not a view created by this
   * class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SkinCompatTextView beatPercentTv;

  @NonNull
  public final SkinCompatTextView beatTitleTv;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ConstraintLayout scoreContent;

  /**
   * A ConstraintLayout Group draws nothing itself; visibility set on it is applied to each view it
   * references, so one call shows or hides several views together.
   */
  @NonNull
  public final Group scoreContentGroup;

  @NonNull
  public final LinearLayout scoreEmptyLayout;

  @NonNull
  public final SkinCompatTextView scoreTotalTv;

  @NonNull
  public final ScoreRingView scoreView;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final HorizontalScrollView tagScrollview;

  @NonNull
  public final SkinCompatTextView totalTipTv;

  @NonNull
  public final SkinCompatTextView tvMoreScore;

  @NonNull
  public final SkinCompatTextView tvScore;

  @NonNull
  public final SkinCompatTextView tvScoreTitle;

  @NonNull
  public final SkinCompatTextView tvSmartRanking;

  @NonNull
  public final SkinCompatTextView tvStockCode;

  @NonNull
  public final SkinCompatTextView tvStockName;

  private ViewStockScoreBinding(@NonNull View rootView, @NonNull SkinCompatTextView beatPercentTv,
      @NonNull SkinCompatTextView beatTitleTv, @NonNull ImageView ivArrow,
      @NonNull ConstraintLayout scoreContent, @NonNull Group scoreContentGroup,
      @NonNull LinearLayout scoreEmptyLayout, @NonNull SkinCompatTextView scoreTotalTv,
      @NonNull ScoreRingView scoreView, @NonNull LinearLayout tagLayout,
      @NonNull HorizontalScrollView tagScrollview, @NonNull SkinCompatTextView totalTipTv,
      @NonNull SkinCompatTextView tvMoreScore, @NonNull SkinCompatTextView tvScore,
      @NonNull SkinCompatTextView tvScoreTitle, @NonNull SkinCompatTextView tvSmartRanking,
      @NonNull SkinCompatTextView tvStockCode, @NonNull SkinCompatTextView tvStockName) {
    this.rootView = rootView;
    this.beatPercentTv = beatPercentTv;
    this.beatTitleTv = beatTitleTv;
    this.ivArrow = ivArrow;
    this.scoreContent = scoreContent;
    this.scoreContentGroup = scoreContentGroup;
    this.scoreEmptyLayout = scoreEmptyLayout;
    this.scoreTotalTv = scoreTotalTv;
    this.scoreView = scoreView;
    this.tagLayout = tagLayout;
    this.tagScrollview = tagScrollview;
    this.totalTipTv = totalTipTv;
    this.tvMoreScore = tvMoreScore;
    this.tvScore = tvScore;
    this.tvScoreTitle = tvScoreTitle;
    this.tvSmartRanking = tvSmartRanking;
    this.tvStockCode = tvStockCode;
    this.tvStockName = tvStockName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStockScoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Java does not enforce @NonNull at run time, so this check makes a null parent fail at once
    // with the message "parent" before the inflater is reached.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent and returns parent, so its result
    // is not needed here.
    inflater.inflate(R.layout.view_stock_score, parent);
    // The lookups then cover every child of parent, so a view already in parent that carries one
    // of these ids may be matched instead of the newly added one.
    return bind(parent);
  }

  @NonNull
  public static ViewStockScoreBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the id of the failed lookup survives the break and can
    // be named afterwards.
    int id;
    // Each null result breaks out of this block and skips the constructor; because the checks run
    // in order, only the first absent id is reported.
    missingId: {
      id = R.id.beat_percent_tv;
      // The generic lookup is cast to the declared type at this assignment, so a view that has
      // this id but is of another class throws ClassCastException here rather than the
      // missing-view error.
      SkinCompatTextView beatPercentTv = ViewBindings.findChildViewById(rootView, id);
      if (beatPercentTv == null) {
        break missingId;
      }

      id = R.id.beat_title_tv;
      SkinCompatTextView beatTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (beatTitleTv == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.score_content;
      ConstraintLayout scoreContent = ViewBindings.findChildViewById(rootView, id);
      if (scoreContent == null) {
        break missingId;
      }

      id = R.id.score_content_group;
      Group scoreContentGroup = ViewBindings.findChildViewById(rootView, id);
      if (scoreContentGroup == null) {
        break missingId;
      }

      id = R.id.score_empty_layout;
      LinearLayout scoreEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreEmptyLayout == null) {
        break missingId;
      }

      id = R.id.score_total_tv;
      SkinCompatTextView scoreTotalTv = ViewBindings.findChildViewById(rootView, id);
      if (scoreTotalTv == null) {
        break missingId;
      }

      id = R.id.score_view;
      ScoreRingView scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.tag_layout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tag_scrollview;
      HorizontalScrollView tagScrollview = ViewBindings.findChildViewById(rootView, id);
      if (tagScrollview == null) {
        break missingId;
      }

      id = R.id.total_tip_tv;
      SkinCompatTextView totalTipTv = ViewBindings.findChildViewById(rootView, id);
      if (totalTipTv == null) {
        break missingId;
      }

      id = R.id.tv_more_score;
      SkinCompatTextView tvMoreScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreScore == null) {
        break missingId;
      }

      id = R.id.tv_score;
      SkinCompatTextView tvScore = ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_score_title;
      SkinCompatTextView tvScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_smart_ranking;
      SkinCompatTextView tvSmartRanking = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartRanking == null) {
        break missingId;
      }

      id = R.id.tv_stock_code;
      SkinCompatTextView tvStockCode = ViewBindings.findChildViewById(rootView, id);
      if (tvStockCode == null) {
        break missingId;
      }

      id = R.id.tv_stock_name;
      SkinCompatTextView tvStockName = ViewBindings.findChildViewById(rootView, id);
      if (tvStockName == null) {
        break missingId;
      }

      return new ViewStockScoreBinding(rootView, beatPercentTv, beatTitleTv, ivArrow, scoreContent,
          scoreContentGroup, scoreEmptyLayout, scoreTotalTv, scoreView, tagLayout, tagScrollview,
          totalTipTv, tvMoreScore, tvScore, tvScoreTitle, tvSmartRanking, tvStockCode, tvStockName);
    }
    // Reached only after a break, with id still holding the failed lookup's id; getResourceName
    // turns it into its full package:type/entry name. For example, if score_view is absent, the
    // first seven lookups succeed, the eighth breaks, and the message names score_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
