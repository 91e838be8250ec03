/*
 * Binds recommended news rows: a title, an optional rounded banner, the source, a relative publish
 * time and a related-stock strip that opens the stock's detail screen. convert does the full bind
 * and calls bindStockInfo for the quote text. The payload overload rebinds only that quote when
 * refreshItemsPayload marks a range with payload 101.
 */
package com.fentalor.stock.module.information.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fentalor.stock.R
import com.fentalor.stock.module.information.bean.NewsItem
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.GlideImageLoader
import com.fentalor.stock.utils.StockAppUtils
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.utils.DateUtil
import com.yx.basic.utils.UIUtil
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

class RecommendNewsAdapter : BaseQuickAdapter<NewsItem, BaseViewHolder>(R.layout.item_news_recommend) {
    override fun convert(holder: BaseViewHolder, item: NewsItem) {
        holder.getView<View>(R.id.news_line_view).visibility = View.VISIBLE
        val newsTitleTv = holder.getView<TextView>(R.id.news_title_tv)
        val newsSmallIv = holder.getView<ImageView>(R.id.news_small_iv)
        val stockInfoLl = holder.getView<View>(R.id.stock_info_ll)
        val newsSourceTv = holder.getView<TextView>(R.id.news_source_tv)
        val newsTimesTv = holder.getView<TextView>(R.id.news_times_tv)
        // Only the first click in any 500 ms window gets through, so a fast double tap opens the
        // detail screen once.
        stockInfoLl.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(StockClickObserver(stockInfoLl, item))
        // With no banner the title gets two lines; with a banner it gets three if a stock name is
        // present, otherwise two.
        if (item.bannerUrl == null || item.bannerUrl?.isEmpty() == true) {
            newsSmallIv.visibility = View.GONE
            newsTitleTv.setMaxLines(2)
        } else {
            newsSmallIv.visibility = View.VISIBLE
            // The corner radius is 5 dp, converted to pixels for this device.
            GlideImageLoader.loadRoundedImageSafe(
                newsSmallIv.context,
                item.bannerUrl,
                UIUtil.dip2px(5F),
                newsSmallIv
            )
            if (!item.stockName.isNullOrEmpty()) {
                newsTitleTv.setMaxLines(3)
            } else {
                newsTitleTv.setMaxLines(2)
            }
        }
        // Whether the strip is shown depends on relatedStocksList, while its text comes from
        // stockName and stockChg.
        stockInfoLl.visibility = if (!item.relatedStocksList.isNullOrEmpty()) View.VISIBLE else View.GONE
        newsTitleTv.text = item.titleForLang
        newsSourceTv.visibility = if (item.source.isNullOrEmpty()) View.GONE else View.VISIBLE
        newsSourceTv.text = item.source
        // createdTime is parsed as yyyy-MM-dd HH:mm:ss, turned into epoch milliseconds and then
        // formatted for display.
        newsTimesTv.text = DateUtil.getNewsPublishTime(
            DateUtil.generateDateOrNow(
                item.createdTime,
                "yyyy-MM-dd HH:mm:ss"
            ).time
        )
        // aiView is hidden on every row.
        holder.setGone(R.id.aiView, true)
        bindStockInfo(holder, item)
    }

    private fun bindStockInfo(helper: BaseViewHolder, item: NewsItem) {
        val stockNameTv = helper.getView<TextView>(R.id.stock_name_tv)
        val stockChgTv = helper.getView<TextView>(R.id.stock_chg_tv)
        stockNameTv.text = item.stockName
        stockChgTv.text = item.stockChg
        // The color is chosen from the numeric stockChgValue, not from the stockChg text.
        stockChgTv.setTextColor(StockAppUtils.getPriceColorForValue(item.stockChgValue))
    }

    override fun convert(holder: BaseViewHolder, item: NewsItem, payloads: List<Any>) {
        // Any payload other than 101 is ignored, so that kind of partial update changes nothing on
        // screen.
        for (payload in payloads) {
            when(payload) {
                // Payload 101 refreshes only the stock quote part
                101 -> bindStockInfo(holder, item)
            }
        }
    }

    fun refreshItemsPayload(fromPosition: Int, fromItemCount: Int) {
        // For example, refreshItemsPayload(3, 5) rebinds only the quote text of the rows at
        // adapter positions 3 to 7 and leaves their titles and images alone.
        notifyItemRangeChanged(fromPosition, fromItemCount, 101)
    }

    class StockClickObserver(private val view: View, private val item: NewsItem) : NextObserver<Unit>() {
        /**
         * super.onNext runs first; then the detail screen opens for item.stock, using the strip
         * view's context.
         */
        override fun onNext(unit: Unit) {
            super.onNext(unit)
            StockDetailActivity.start(view.context, item.stock)
        }
    }

    companion object
}
