/*
 * Binds the hot_optional_panel_layout into a ViewGroup that the caller supplies, instead of
 * creating a root of its own. inflate adds the layout's content directly to that parent, then bind
 * searches the same parent for fifteen required children, including ConstraintLayout helpers (a
 * Barrier and a Group), a marquee, a RecyclerView and a ViewPager. The ids are checked in a fixed
 * order. Only the first absent id is reported, through a NullPointerException.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.gongwen.marqueen.MarqueeView;
import com.fentalor.stock.R;

public final class HotOptionalPanelLayoutBinding implements ViewBinding {
  /**
   * This is the parent passed to inflate or bind, not a view built from this layout, so it may
   * also hold views that are not part of the binding.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final View divider1;

  @NonNull
  public final View indicator1;

  @NonNull
  public final View indicator2;

  @NonNull
  public final View indicator3;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final MarqueeView marqueeOptHot;

  /**
   * A ConstraintLayout Group is a helper that refers to other views by id. bind looks it up and
   * stores it like any ordinary child.
   */
  @NonNull
  public final Group optHotCollapse;

  @NonNull
  public final TextView optHotMarketTv;

  @NonNull
  public final ImageView optHotRefresh;

  @NonNull
  public final RecyclerView optHotRv;

  @NonNull
  public final TextView optHotTitleTv;

  @NonNull
  public final ViewPager optIndexVp;

  @NonNull
  public final View outLine;

  @NonNull
  public final ImageView panelArrowIv;

  private HotOptionalPanelLayoutBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull View divider1, @NonNull View indicator1, @NonNull View indicator2,
      @NonNull View indicator3, @NonNull View lineBottom, @NonNull MarqueeView marqueeOptHot,
      @NonNull Group optHotCollapse, @NonNull TextView optHotMarketTv,
      @NonNull ImageView optHotRefresh, @NonNull RecyclerView optHotRv,
      @NonNull TextView optHotTitleTv, @NonNull ViewPager optIndexVp, @NonNull View outLine,
      @NonNull ImageView panelArrowIv) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.divider1 = divider1;
    this.indicator1 = indicator1;
    this.indicator2 = indicator2;
    this.indicator3 = indicator3;
    this.lineBottom = lineBottom;
    this.marqueeOptHot = marqueeOptHot;
    this.optHotCollapse = optHotCollapse;
    this.optHotMarketTv = optHotMarketTv;
    this.optHotRefresh = optHotRefresh;
    this.optHotRv = optHotRv;
    this.optHotTitleTv = optHotTitleTv;
    this.optIndexVp = optIndexVp;
    this.outLine = outLine;
    this.panelArrowIv = panelArrowIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Offers no variant without a parent and no attach flag, because the content has to land inside
   * an existing container.
   */
  @NonNull
  public static HotOptionalPanelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root) {
    // The @NonNull annotation is not checked at runtime, so this explicit test fails with a named
    // exception before inflate touches the parent.
    if (root == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, this inflate call attaches the inflated content to
    // root, so the result is not kept and root is the view searched next.
    inflater.inflate(R.layout.hot_optional_panel_layout, root);
    // Passes the parent, not an inflated root, so the binding's getRoot returns the container the
    // caller gave.
    return bind(root);
  }

  /**
   * Expects a view that already contains all fifteen ids, for example a parent whose content was
   * inflated elsewhere.
   */
  @NonNull
  public static HotOptionalPanelLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block, leaving its id in `id` for the error message.
    int id;
    missingId: {
      // Each step stores the id before the lookup, so when the label is exited, id holds exactly
      // the view that was not found.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.indicator_1;
      View indicator1 = ViewBindings.findChildViewById(rootView, id);
      if (indicator1 == null) {
        break missingId;
      }

      id = R.id.indicator_2;
      View indicator2 = ViewBindings.findChildViewById(rootView, id);
      if (indicator2 == null) {
        break missingId;
      }

      id = R.id.indicator_3;
      View indicator3 = ViewBindings.findChildViewById(rootView, id);
      if (indicator3 == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.marquee_opt_hot;
      MarqueeView marqueeOptHot = ViewBindings.findChildViewById(rootView, id);
      if (marqueeOptHot == null) {
        break missingId;
      }

      id = R.id.opt_hot_collapse;
      Group optHotCollapse = ViewBindings.findChildViewById(rootView, id);
      if (optHotCollapse == null) {
        break missingId;
      }

      id = R.id.opt_hot_market_tv;
      TextView optHotMarketTv = ViewBindings.findChildViewById(rootView, id);
      if (optHotMarketTv == null) {
        break missingId;
      }

      id = R.id.opt_hot_refresh;
      ImageView optHotRefresh = ViewBindings.findChildViewById(rootView, id);
      if (optHotRefresh == null) {
        break missingId;
      }

      id = R.id.opt_hot_rv;
      RecyclerView optHotRv = ViewBindings.findChildViewById(rootView, id);
      if (optHotRv == null) {
        break missingId;
      }

      id = R.id.opt_hot_title_tv;
      TextView optHotTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (optHotTitleTv == null) {
        break missingId;
      }

      id = R.id.opt_index_vp;
      ViewPager optIndexVp = ViewBindings.findChildViewById(rootView, id);
      if (optIndexVp == null) {
        break missingId;
      }

      id = R.id.out_line;
      View outLine = ViewBindings.findChildViewById(rootView, id);
      if (outLine == null) {
        break missingId;
      }

      id = R.id.panel_arrow_iv;
      ImageView panelArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (panelArrowIv == null) {
        break missingId;
      }

      // Runs only after every lookup has returned non-null, so all fields of the new binding are
      // set.
      return new HotOptionalPanelLayoutBinding(rootView, barrier, divider1, indicator1, indicator2,
          indicator3, lineBottom, marqueeOptHot, optHotCollapse, optHotMarketTv, optHotRefresh,
          optHotRv, optHotTitleTv, optIndexVp, outLine, panelArrowIv);
    }
    // Converts the failing id to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
