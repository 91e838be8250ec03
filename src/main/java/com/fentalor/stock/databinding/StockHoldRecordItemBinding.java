/*
 * Binds the stock_hold_record_item layout: a LinearLayout row with thirty-four named descendants,
 * eight of them LimitFontScaleTextView, five AutoSizeAppCompatTextView, and the rest plain
 * layouts, texts and one line view. Both inflate overloads inflate the row and hand it to bind.
 * bind walks the ids in a fixed order and either builds the binding with every view or throws,
 * naming the first id it could not find. Callers then reach each view through a public final field
 * with no further lookups.
 */
package com.fentalor.stock.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fentalor.stock.R;
import com.fentalor.stock.views.AutoSizeAppCompatTextView;
import com.fentalor.stock.views.ConditionalHorizontalLayout;
import com.fentalor.stock.views.LimitFontScaleTextView;

public final class StockHoldRecordItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.container among the row's descendants; it is a separate view from rootView,
   * which getRoot returns.
   */
  @NonNull
  public final LinearLayout containerLayout;

  /**
   * Typed as LimitFontScaleTextView, as are detailLayout, quoteLayout, shareLayout,
   * stopProfitLossLayout, tradeBuyLayout, tradeSellLayout and warrantLayout. Their class's methods
   * apply to them without a cast.
   */
  @NonNull
  public final LimitFontScaleTextView aiOrderLayout;

  @NonNull
  public final LinearLayout alertExitPriceLayout;

  @NonNull
  public final LinearLayout assetPercentLayout;

  @NonNull
  public final LimitFontScaleTextView detailLayout;

  @NonNull
  public final LinearLayout loanLayout;

  @NonNull
  public final LinearLayout marketValuePercentLayout;

  @NonNull
  public final ConditionalHorizontalLayout opLayout;

  @NonNull
  public final LimitFontScaleTextView quoteLayout;

  @NonNull
  public final LimitFontScaleTextView shareLayout;

  @NonNull
  public final LimitFontScaleTextView stopProfitLossLayout;

  @NonNull
  public final LinearLayout todayProfitLayout;

  @NonNull
  public final LimitFontScaleTextView tradeBuyLayout;

  @NonNull
  public final LimitFontScaleTextView tradeSellLayout;

  @NonNull
  public final LimitFontScaleTextView warrantLayout;

  @NonNull
  public final LinearLayout scrollLayout;

  @NonNull
  public final AutoSizeAppCompatTextView alertPriceText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final AutoSizeAppCompatTextView assetPercentText;

  @NonNull
  public final TextView buyText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView exitPriceText;

  @NonNull
  public final TextView holdProfitRateText;

  @NonNull
  public final AutoSizeAppCompatTextView holdProfitValueText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final AutoSizeAppCompatTextView loanAmountText;

  @NonNull
  public final TextView loanPercentText;

  @NonNull
  public final TextView marketValueText;

  @NonNull
  public final AutoSizeAppCompatTextView marketValuePercentTotalText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nowText;

  @NonNull
  public final TextView profitText;

  @NonNull
  public final TextView profitPercentText;

  /**
   * Bound as a plain View, so any class under v_line passes the cast.
   */
  @NonNull
  public final View lineView;

  /**
   * Takes the root plus all thirty-four views in the same order bind finds them. Private, so each
   * instance holds only resolved, non-null views.
   */
  private StockHoldRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull LimitFontScaleTextView aiOrderLayout,
      @NonNull LinearLayout alertExitPriceLayout, @NonNull LinearLayout assetPercentLayout,
      @NonNull LimitFontScaleTextView detailLayout, @NonNull LinearLayout loanLayout,
      @NonNull LinearLayout marketValuePercentLayout, @NonNull ConditionalHorizontalLayout opLayout,
      @NonNull LimitFontScaleTextView quoteLayout, @NonNull LimitFontScaleTextView shareLayout,
      @NonNull LimitFontScaleTextView stopProfitLossLayout,
      @NonNull LinearLayout todayProfitLayout, @NonNull LimitFontScaleTextView tradeBuyLayout,
      @NonNull LimitFontScaleTextView tradeSellLayout,
      @NonNull LimitFontScaleTextView warrantLayout, @NonNull LinearLayout scrollLayout,
      @NonNull AutoSizeAppCompatTextView alertPriceText, @NonNull TextView amountText,
      @NonNull AutoSizeAppCompatTextView assetPercentText, @NonNull TextView buyText,
      @NonNull TextView codeText, @NonNull TextView exitPriceText,
      @NonNull TextView holdProfitRateText,
      @NonNull AutoSizeAppCompatTextView holdProfitValueText, @NonNull TextView labelText,
      @NonNull AutoSizeAppCompatTextView loanAmountText, @NonNull TextView loanPercentText,
      @NonNull TextView marketValueText,
      @NonNull AutoSizeAppCompatTextView marketValuePercentTotalText, @NonNull TextView nameText,
      @NonNull TextView nowText, @NonNull TextView profitText,
      @NonNull TextView profitPercentText, @NonNull View lineView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.aiOrderLayout = aiOrderLayout;
    this.alertExitPriceLayout = alertExitPriceLayout;
    this.assetPercentLayout = assetPercentLayout;
    this.detailLayout = detailLayout;
    this.loanLayout = loanLayout;
    this.marketValuePercentLayout = marketValuePercentLayout;
    this.opLayout = opLayout;
    this.quoteLayout = quoteLayout;
    this.shareLayout = shareLayout;
    this.stopProfitLossLayout = stopProfitLossLayout;
    this.todayProfitLayout = todayProfitLayout;
    this.tradeBuyLayout = tradeBuyLayout;
    this.tradeSellLayout = tradeSellLayout;
    this.warrantLayout = warrantLayout;
    this.scrollLayout = scrollLayout;
    this.alertPriceText = alertPriceText;
    this.amountText = amountText;
    this.assetPercentText = assetPercentText;
    this.buyText = buyText;
    this.codeText = codeText;
    this.exitPriceText = exitPriceText;
    this.holdProfitRateText = holdProfitRateText;
    this.holdProfitValueText = holdProfitValueText;
    this.labelText = labelText;
    this.loanAmountText = loanAmountText;
    this.loanPercentText = loanPercentText;
    this.marketValueText = marketValueText;
    this.marketValuePercentTotalText = marketValuePercentTotalText;
    this.nameText = nameText;
    this.nowText = nowText;
    this.profitText = profitText;
    this.profitPercentText = profitPercentText;
    // Each field mirrors one constructor parameter, in the position the call in bind passes it.
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StockHoldRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StockHoldRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes LayoutParams, and attaching happens below. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.stock_hold_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StockHoldRecordItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id to the exception below.
    int id;
    // Each step stores the id first and breaks on a null lookup. The exception below therefore
    // names the view that stopped the walk, and the constructor is never reached with a view
    // missing.
    missingId: {
      id = R.id.container;
      // The result is cast to the local's declared type. A view with this id but another class
      // throws ClassCastException, not the missing-id exception.
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.layout_ai_order;
      // This and the seven other LimitFontScaleTextView lookups need that class or a subclass
      // under their ids; a view of another class fails the cast.
      LimitFontScaleTextView aiOrderLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiOrderLayout == null) {
        break missingId;
      }

      id = R.id.layout_alert_and_exit_price;
      LinearLayout alertExitPriceLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertExitPriceLayout == null) {
        break missingId;
      }

      id = R.id.layout_asset_percent;
      LinearLayout assetPercentLayout = ViewBindings.findChildViewById(rootView, id);
      if (assetPercentLayout == null) {
        break missingId;
      }

      id = R.id.layout_detail;
      LimitFontScaleTextView detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      // loanLayout, loanAmountText and loanPercentText are looked up independently. bind does not
      // check how they nest.
      id = R.id.layout_loan;
      LinearLayout loanLayout = ViewBindings.findChildViewById(rootView, id);
      if (loanLayout == null) {
        break missingId;
      }

      id = R.id.layout_market_value_percent;
      LinearLayout marketValuePercentLayout = ViewBindings.findChildViewById(rootView, id);
      if (marketValuePercentLayout == null) {
        break missingId;
      }

      id = R.id.layout_op;
      // layout_op must be a ConditionalHorizontalLayout or a subclass of it.
      ConditionalHorizontalLayout opLayout = ViewBindings.findChildViewById(rootView, id);
      if (opLayout == null) {
        break missingId;
      }

      id = R.id.layout_quote;
      LimitFontScaleTextView quoteLayout = ViewBindings.findChildViewById(rootView, id);
      if (quoteLayout == null) {
        break missingId;
      }

      id = R.id.layout_share;
      LimitFontScaleTextView shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.layout_stop_profit_loss;
      LimitFontScaleTextView stopProfitLossLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopProfitLossLayout == null) {
        break missingId;
      }

      id = R.id.layout_today_profit;
      LinearLayout todayProfitLayout = ViewBindings.findChildViewById(rootView, id);
      if (todayProfitLayout == null) {
        break missingId;
      }

      id = R.id.layout_trade_buy;
      LimitFontScaleTextView tradeBuyLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradeBuyLayout == null) {
        break missingId;
      }

      id = R.id.layout_trade_sell;
      LimitFontScaleTextView tradeSellLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradeSellLayout == null) {
        break missingId;
      }

      id = R.id.layout_warrant;
      LimitFontScaleTextView warrantLayout = ViewBindings.findChildViewById(rootView, id);
      if (warrantLayout == null) {
        break missingId;
      }

      // scroll_layout is bound as a LinearLayout, so the layout must give that id a LinearLayout
      // or subclass.
      id = R.id.scroll_layout;
      LinearLayout scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.tv_alert_price;
      // This and the four other AutoSizeAppCompatTextView fields (assetPercentText,
      // holdProfitValueText, loanAmountText, marketValuePercentTotalText) need that class or a
      // subclass in the layout.
      AutoSizeAppCompatTextView alertPriceText = ViewBindings.findChildViewById(rootView, id);
      if (alertPriceText == null) {
        break missingId;
      }

      // The lookups run strictly in this order. Adding a view means adding a step here, a field, a
      // constructor parameter, and an argument to the call below, all in matching positions.
      id = R.id.tv_amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.tv_asset_percent;
      AutoSizeAppCompatTextView assetPercentText = ViewBindings.findChildViewById(rootView, id);
      if (assetPercentText == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView buyText = ViewBindings.findChildViewById(rootView, id);
      if (buyText == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.tv_exit_price;
      TextView exitPriceText = ViewBindings.findChildViewById(rootView, id);
      if (exitPriceText == null) {
        break missingId;
      }

      id = R.id.tv_hold_profit_rate;
      TextView holdProfitRateText = ViewBindings.findChildViewById(rootView, id);
      if (holdProfitRateText == null) {
        break missingId;
      }

      // The id is tv_hold_profit_v while the field is holdProfitValueText, so a search for the id
      // must use the shorter form.
      id = R.id.tv_hold_profit_v;
      AutoSizeAppCompatTextView holdProfitValueText = ViewBindings.findChildViewById(rootView, id);
      if (holdProfitValueText == null) {
        break missingId;
      }

      id = R.id.tv_label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.tv_loan_amount;
      AutoSizeAppCompatTextView loanAmountText = ViewBindings.findChildViewById(rootView, id);
      if (loanAmountText == null) {
        break missingId;
      }

      id = R.id.tv_loan_percent;
      TextView loanPercentText = ViewBindings.findChildViewById(rootView, id);
      if (loanPercentText == null) {
        break missingId;
      }

      id = R.id.tv_market_value;
      TextView marketValueText = ViewBindings.findChildViewById(rootView, id);
      if (marketValueText == null) {
        break missingId;
      }

      id = R.id.tv_market_value_percent_total;
      AutoSizeAppCompatTextView marketValuePercentTotalText = ViewBindings.findChildViewById(rootView, id);
      if (marketValuePercentTotalText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_now;
      TextView nowText = ViewBindings.findChildViewById(rootView, id);
      if (nowText == null) {
        break missingId;
      }

      id = R.id.tv_profit;
      TextView profitText = ViewBindings.findChildViewById(rootView, id);
      if (profitText == null) {
        break missingId;
      }

      id = R.id.tv_profit_percent;
      TextView profitPercentText = ViewBindings.findChildViewById(rootView, id);
      if (profitPercentText == null) {
        break missingId;
      }

      id = R.id.v_line;
      // The last check; the walk reaches the constructor only when v_line is also found.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found. A wrong root
      // class therefore shows up as ClassCastException only for layouts whose thirty-four children
      // are all present.
      return new StockHoldRecordItemBinding((LinearLayout) rootView, containerLayout, aiOrderLayout,
          alertExitPriceLayout, assetPercentLayout, detailLayout, loanLayout,
          marketValuePercentLayout, opLayout, quoteLayout, shareLayout, stopProfitLossLayout,
          todayProfitLayout, tradeBuyLayout, tradeSellLayout, warrantLayout, scrollLayout,
          alertPriceText, amountText, assetPercentText, buyText, codeText, exitPriceText,
          holdProfitRateText, holdProfitValueText, labelText, loanAmountText, loanPercentText,
          marketValueText, marketValuePercentTotalText, nameText, nowText, profitText,
          profitPercentText, lineView);
    }
    // Worked case: with tv_name and v_line both absent, the walk breaks at tv_name, the thirtieth
    // check, and v_line is never examined. getResourceName returns the package:type/entry form, so
    // the message ends with id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
