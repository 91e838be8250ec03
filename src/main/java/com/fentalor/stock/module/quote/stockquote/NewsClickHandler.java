/*
 * Renders the NewsItem stored as a clicked view's tag into the fragment's AI panel. When the tag
 * carries no content, it falls back to the inflow chart and an update time instead. It reads the
 * panel through StockCashFlowFragment's static binding accessor, so it only works once that
 * fragment's AI stub has been inflated.
 */
package com.fentalor.stock.module.quote.stockquote;

import kotlin.jvm.functions.Function1;

import android.text.Html;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.ai.bean.NewsItem;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.utils.DateUtil;

import kotlin.Unit;

/**
 * Implemented as a Kotlin function type so the fragment can hand one instance to both AI tab
 * listeners, which call invoke with the clicked tab.
 */
class NewsClickHandler implements Function1<View, Unit> {

    final StockCashFlowFragment owner;

    NewsClickHandler(StockCashFlowFragment owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke(View view) {
        // Fallback case: the tag is absent, is not a NewsItem, or has null or empty content; the
        // panel then shows the inflow chart in place of the text view.
        if (view.getTag() == null || !(view.getTag() instanceof NewsItem) ||
                ((NewsItem) view.getTag()).getNews_content() == null ||
                ((NewsItem) view.getTag()).getNews_content().isEmpty()) {
            StockCashFlowFragment.getAiBinding(this.owner).netAmountView.setVisibility(View.GONE);
            StockCashFlowFragment.getAiBinding(this.owner).inflowChart.setVisibility(View.VISIBLE);
            // A NewsItem without content still supplies its publish time; when that time is also
            // empty, the current time is shown instead.
            if (view.getTag() instanceof NewsItem) {
                String publish_time = ((NewsItem) view.getTag()).getPublish_time();
                if (publish_time != null && !publish_time.isEmpty()) {
                    StockCashFlowFragment.getAiBinding(this.owner).updateTimeView
                            .setText(
                                    ResourceUtils.formatTopString(R.string.update_datetime,
                                            publish_time));
                } else {
                    StockCashFlowFragment.getAiBinding(this.owner).updateTimeView
                            .setText(
                                    ResourceUtils.formatTopString(R.string.update_datetime,
                                            DateUtil.getNowTime_yyyy_MM_dd_HH_mm_ss()));
                }
            } else {
                StockCashFlowFragment.getAiBinding(this.owner).updateTimeView
                        .setText(
                                ResourceUtils.formatTopString(R.string.update_datetime,
                                        DateUtil.getNowTime_yyyy_MM_dd_HH_mm_ss()));
            }
            // Always returns null; no Unit is produced.
            return null;
        }
        // Content is present, so the visibilities are swapped the other way and title, time and
        // body are filled; the body goes through Html.fromHtml, so its markup is rendered rather
        // than shown as text.
        StockCashFlowFragment.getAiBinding(this.owner).netAmountView.setVisibility(View.VISIBLE);
        StockCashFlowFragment.getAiBinding(this.owner).inflowChart.setVisibility(View.GONE);
        NewsItem newsItem = (NewsItem) view.getTag();
        StockCashFlowFragment.getAiBinding(this.owner).titleView.setText(newsItem.getNews_title());
        StockCashFlowFragment.getAiBinding(this.owner).timeView
                .setText(ResourceUtils.formatTopString(R.string.update_datetime,
                        newsItem.getPublish_time()));
        StockCashFlowFragment.getAiBinding(this.owner).contentView.setText(
                Html.fromHtml(newsItem.getNews_content()));
        return null;
    }

}
