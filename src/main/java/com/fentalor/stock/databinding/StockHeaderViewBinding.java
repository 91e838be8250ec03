/*
 * Binds the stock_header_view layout: a ConstraintLayout root holding icons, status and price
 * texts, a PankouStaticView, a PankouStrategyView, two label containers and a divider. inflate
 * builds the view tree and passes it to bind. bind looks up the fifteen child ids in a fixed order
 * and stops at the first one that is absent. When all are found, they go to the private
 * constructor and are exposed as public final fields, so one lookup serves every later access.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.cryptos.PankouStaticView;
import com.fentalor.stock.cryptos.PankouStrategyView;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;

public final class StockHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView quoteRefreshText;

  @NonNull
  public final LinearLayout labelsContainer;

  @NonNull
  public final LinearLayout layoutLabelsContainer;

  @NonNull
  public final ImageView marginIcon;

  @NonNull
  public final ImageView marketIcon;

  @NonNull
  public final ImageView muslimIcon;

  @NonNull
  public final PankouStaticView pankouStatic;

  @NonNull
  public final PankouStrategyView pankouStrategy;

  @NonNull
  public final ImageView quoteLevelIcon;

  @NonNull
  public final ImageView shortSellingIcon;

  @NonNull
  public final TextView stockStatusText;

  @NonNull
  public final TextView priceChangeText;

  @NonNull
  public final AutoSizeAppCompatTextView priceNowText;

  @NonNull
  public final View dividerView;

  /**
   * Private, so instances come only from bind after every view has been found, and no field is
   * ever null.
   */
  private StockHeaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView moreIcon,
      @NonNull TextView quoteRefreshText, @NonNull LinearLayout labelsContainer,
      @NonNull LinearLayout layoutLabelsContainer, @NonNull ImageView marginIcon,
      @NonNull ImageView marketIcon, @NonNull ImageView muslimIcon,
      @NonNull PankouStaticView pankouStatic, @NonNull PankouStrategyView pankouStrategy,
      @NonNull ImageView quoteLevelIcon, @NonNull ImageView shortSellingIcon,
      @NonNull TextView stockStatusText, @NonNull TextView priceChangeText,
      @NonNull AutoSizeAppCompatTextView priceNowText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.moreIcon = moreIcon;
    this.quoteRefreshText = quoteRefreshText;
    this.labelsContainer = labelsContainer;
    this.layoutLabelsContainer = layoutLabelsContainer;
    this.marginIcon = marginIcon;
    this.marketIcon = marketIcon;
    this.muslimIcon = muslimIcon;
    this.pankouStatic = pankouStatic;
    this.pankouStrategy = pankouStrategy;
    this.quoteLevelIcon = quoteLevelIcon;
    this.shortSellingIcon = shortSellingIcon;
    this.stockStatusText = stockStatusText;
    this.priceChangeText = priceChangeText;
    this.priceNowText = priceNowText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; adding the view by hand afterwards gives the same tree and keeps the
    // parent-based LayoutParams. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.stock_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockHeaderViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id to the exception below.
    int id;
    // id is set before each lookup, so after a break it names exactly the view that was missing.
    missingId: {
      id = R.id.iv_more;
      // findChildViewById searches below rootView, and its result is cast to the declared local
      // type. A view that has this id but a different class throws ClassCastException instead of
      // taking the missing-id path.
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.iv_quote_refresh;
      TextView quoteRefreshText = ViewBindings.findChildViewById(rootView, id);
      if (quoteRefreshText == null) {
        break missingId;
      }

      id = R.id.labels_container;
      LinearLayout labelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelsContainer == null) {
        break missingId;
      }

      id = R.id.layout_labels_container;
      LinearLayout layoutLabelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabelsContainer == null) {
        break missingId;
      }

      id = R.id.margin_iv;
      ImageView marginIcon = ViewBindings.findChildViewById(rootView, id);
      if (marginIcon == null) {
        break missingId;
      }

      id = R.id.market_iv;
      ImageView marketIcon = ViewBindings.findChildViewById(rootView, id);
      if (marketIcon == null) {
        break missingId;
      }

      id = R.id.muslim_iv;
      ImageView muslimIcon = ViewBindings.findChildViewById(rootView, id);
      if (muslimIcon == null) {
        break missingId;
      }

      // pankou_static must resolve to a PankouStaticView or a subclass, and pankou_strategy to a
      // PankouStrategyView, under the same cast rule.
      id = R.id.pankou_static;
      PankouStaticView pankouStatic = ViewBindings.findChildViewById(rootView, id);
      if (pankouStatic == null) {
        break missingId;
      }

      id = R.id.pankou_strategy;
      PankouStrategyView pankouStrategy = ViewBindings.findChildViewById(rootView, id);
      if (pankouStrategy == null) {
        break missingId;
      }

      id = R.id.quote_level_iv;
      ImageView quoteLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (quoteLevelIcon == null) {
        break missingId;
      }

      id = R.id.short_selling_iv;
      ImageView shortSellingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shortSellingIcon == null) {
        break missingId;
      }

      id = R.id.stock_status_tv;
      TextView stockStatusText = ViewBindings.findChildViewById(rootView, id);
      if (stockStatusText == null) {
        break missingId;
      }

      id = R.id.tv_price_change;
      TextView priceChangeText = ViewBindings.findChildViewById(rootView, id);
      if (priceChangeText == null) {
        break missingId;
      }

      id = R.id.tv_price_now;
      // Bound as AutoSizeAppCompatTextView rather than plain TextView, so callers can use that
      // class's own methods without a cast.
      AutoSizeAppCompatTextView priceNowText = ViewBindings.findChildViewById(rootView, id);
      if (priceNowText == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // Bound as a plain View, so any view class under view_divider passes.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all fifteen lookups succeed. A root of the
      // wrong class therefore surfaces as ClassCastException here, not earlier.
      return new StockHeaderViewBinding((ConstraintLayout) rootView, moreIcon, quoteRefreshText,
          labelsContainer, layoutLabelsContainer, marginIcon, marketIcon, muslimIcon, pankouStatic,
          pankouStrategy, quoteLevelIcon, shortSellingIcon, stockStatusText, priceChangeText,
          priceNowText, dividerView);
    }
    // Order decides the report. If iv_more and view_divider are both absent, the first check
    // breaks and id still holds R.id.iv_more. getResourceName then yields the full
    // package:type/entry name, so the message ends with id/iv_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
