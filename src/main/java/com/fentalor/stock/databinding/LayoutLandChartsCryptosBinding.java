/*
 * Binds the seventeen views of R.layout.layout_land_charts_cryptos to typed public fields, so
 * callers can reach them without repeated id lookups. inflate puts the layout straight into a
 * parent the caller supplies, and that parent then becomes the binding's root, so getRoot returns
 * the parent container. bind can also be called on a container that already holds these views.
 * Every field is set once in the constructor, after bind has found all of them.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.cryptos.MinTabText;
import com.fentalor.stock.cryptos.TimeSharingView;
import com.fentalor.stock.module.quote.stockquote.land.ShapeSelectorLayout;
import com.fentalor.stock.module.quote.stockquote.views.ChartTabLayout;
import com.fentalor.stock.module.quote.view.chipdistribution.ChipDistributionLayout;
import com.fentalor.stock.views.state.StateLayout;

import java.util.Objects;

public final class LayoutLandChartsCryptosBinding implements ViewBinding {
  /**
   * Holds the container passed to inflate, or the view given to bind. It is typed as plain View
   * because the root is whatever container was passed in, not a view this layout declares.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * Bound from R.id.buysell_trade_view; unlike the other fields, its name does not follow its id.
   */
  @NonNull
  public final ViewStub stub;

  @NonNull
  public final FrameLayout chartViewContainer;

  /**
   * Bound from R.id.chats_tab, as it stands in the lookup below.
   */
  @NonNull
  public final ChartTabLayout chartsTab;

  @NonNull
  public final ConstraintLayout containerTab;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView drawIv;

  @NonNull
  public final TextView exitDrawTv;

  @NonNull
  public final Group klineMiniGroup;

  @NonNull
  public final MinTabText klineMiniTv;

  @NonNull
  public final ChipDistributionLayout layoutChipDistribution;

  @NonNull
  public final ShapeSelectorLayout shapeSelectorLayout;

  @NonNull
  public final Space space;

  @NonNull
  public final StateLayout stateLayout;

  @NonNull
  public final ScrollView targetScroll;

  @NonNull
  public final TimeSharingView timeSharingView;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private LayoutLandChartsCryptosBinding(@NonNull View rootView, @NonNull Barrier barrier,
      @NonNull ViewStub stub, @NonNull FrameLayout chartViewContainer,
      @NonNull ChartTabLayout chartsTab, @NonNull ConstraintLayout containerTab,
      @NonNull View divider1, @NonNull View divider2, @NonNull ImageView drawIv,
      @NonNull TextView exitDrawTv, @NonNull Group klineMiniGroup, @NonNull MinTabText klineMiniTv,
      @NonNull ChipDistributionLayout layoutChipDistribution,
      @NonNull ShapeSelectorLayout shapeSelectorLayout, @NonNull Space space,
      @NonNull StateLayout stateLayout, @NonNull ScrollView targetScroll,
      @NonNull TimeSharingView timeSharingView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.stub = stub;
    this.chartViewContainer = chartViewContainer;
    this.chartsTab = chartsTab;
    this.containerTab = containerTab;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.drawIv = drawIv;
    this.exitDrawTv = exitDrawTv;
    this.klineMiniGroup = klineMiniGroup;
    this.klineMiniTv = klineMiniTv;
    this.layoutChipDistribution = layoutChipDistribution;
    this.shapeSelectorLayout = shapeSelectorLayout;
    this.space = space;
    this.stateLayout = stateLayout;
    this.targetScroll = targetScroll;
    this.timeSharingView = timeSharingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No variant without a parent exists here, because the parent is what becomes the root.
   */
  @NonNull
  public static LayoutLandChartsCryptosBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Makes a null parent fail at once with the message "parent"; without a parent the inflated
    // tree would stay detached, and bind would have no root to search.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this two-argument form attaches the inflated views to parent, so
    // bind below finds them by searching parent.
    inflater.inflate(R.layout.layout_land_charts_cryptos, parent);
    return bind(parent);
  }

  /**
   * Looks up each view by id below rootView in a fixed order. The first lookup that returns null
   * breaks out of the labeled block with id still holding that view's id, which skips the return
   * and reaches the throw. For example, if R.id.chats_tab were absent, the barrier,
   * buysell_trade_view and chart_view_container lookups would succeed, id would be left as
   * R.id.chats_tab, and the exception would name that view rather than any later missing one.
   */
  @NonNull
  public static LayoutLandChartsCryptosBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives the break and can build
    // the error message.
    int id;
    missingId: {
      id = R.id.barrier;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when rootView is not a ViewGroup.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.buysell_trade_view;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      id = R.id.chart_view_container;
      FrameLayout chartViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartViewContainer == null) {
        break missingId;
      }

      id = R.id.chats_tab;
      ChartTabLayout chartsTab = ViewBindings.findChildViewById(rootView, id);
      if (chartsTab == null) {
        break missingId;
      }

      id = R.id.container_tab;
      ConstraintLayout containerTab = ViewBindings.findChildViewById(rootView, id);
      if (containerTab == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.draw_iv;
      ImageView drawIv = ViewBindings.findChildViewById(rootView, id);
      if (drawIv == null) {
        break missingId;
      }

      id = R.id.exit_draw_tv;
      TextView exitDrawTv = ViewBindings.findChildViewById(rootView, id);
      if (exitDrawTv == null) {
        break missingId;
      }

      id = R.id.kline_mini_group;
      Group klineMiniGroup = ViewBindings.findChildViewById(rootView, id);
      if (klineMiniGroup == null) {
        break missingId;
      }

      id = R.id.kline_mini_tv;
      MinTabText klineMiniTv = ViewBindings.findChildViewById(rootView, id);
      if (klineMiniTv == null) {
        break missingId;
      }

      id = R.id.layout_chip_distribution;
      ChipDistributionLayout layoutChipDistribution = ViewBindings.findChildViewById(rootView, id);
      if (layoutChipDistribution == null) {
        break missingId;
      }

      id = R.id.shape_selector_layout;
      ShapeSelectorLayout shapeSelectorLayout = ViewBindings.findChildViewById(rootView, id);
      if (shapeSelectorLayout == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.state_layout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.target_scroll;
      ScrollView targetScroll = ViewBindings.findChildViewById(rootView, id);
      if (targetScroll == null) {
        break missingId;
      }

      id = R.id.time_sharing_view;
      TimeSharingView timeSharingView = ViewBindings.findChildViewById(rootView, id);
      if (timeSharingView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have found a view. rootView is passed without a
      // cast because the field is a plain View.
      return new LayoutLandChartsCryptosBinding(rootView, barrier, stub, chartViewContainer,
          chartsTab, containerTab, divider1, divider2, drawIv, exitDrawTv, klineMiniGroup,
          klineMiniTv, layoutChipDistribution, shapeSelectorLayout, space, stateLayout, targetScroll,
          timeSharingView);
    }
    // Turns the numeric id into its full resource name, for example
    // "com.fentalor.stock:id/barrier", so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers of bind and inflate need no throws clause; the
    // layout must keep every id listed above for this line to stay unreached.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
