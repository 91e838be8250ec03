/*
 * Shows level one of the order book from each QuoteInfo and toggles the delay marks by the quote
 * level; the level-get link opens the offer for the view model's stock. The link can act only
 * after setViewModel, and update also uses setNeedRequest(true) to blank the prices when the book
 * is empty.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ViewStockDealTraditionalBinding;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

/**
 * The best bid and ask of the traditional quote page. Delayed quotes (level 0) are marked and lead
 * to the real-time quote offer of the stock's market.
 */
public class StockDealTraditionalView extends LinearLayout {
    private final ViewStockDealTraditionalBinding binding;
    private StockDetailViewModel viewModel;

    public final Observer<QuoteInfo> quoteInfoObserver = this::update;

    public StockDealTraditionalView(Context context) {
        this(context, null);
    }

    public StockDealTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = ViewStockDealTraditionalBinding.inflate(LayoutInflater.from(context), this);
        binding.tvBidPriceLabel.setText(R.string.stockquote_bid);
        binding.tvAskPriceLabel.setText(R.string.stockquote_ask);
        binding.tvLevelTips.setText(R.string.stockquote_delay_tip);
        binding.tvLevelGet.setText(R.string.stockquote_level_get);
        // The click does nothing without a stock, or when the context is not an Activity, since
        // the opener takes an Activity.
        binding.tvLevelGet.setOnClickListener(v -> {
            if (viewModel != null && viewModel.stock != null && getContext() instanceof Activity) {
                StockAppUtils.openMarketingQuotesForMarket((Activity) getContext(), viewModel.stock.getMarket());
            }
        });
    }

    public void setViewModel(StockDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** A refresh clears the shown prices until the next quote comes. */
    public void setNeedRequest(boolean needRequest) {
        // False leaves the texts as they are.
        if (needRequest) {
            binding.tvBidPrice.setText(DomainModelDataUtil.EMPTY);
            binding.tvAskPrice.setText(DomainModelDataUtil.EMPTY);
        }
    }

    private void update(QuoteInfo info) {
        if (info == null) {
            return;
        }
        // Only level 0 counts as delayed; any other level hides the guide and both delay marks.
        boolean delayed = info.getQuote_level() == 0;
        binding.guideView.setVisibility(delayed ? VISIBLE : GONE);
        binding.textDelayBid.setVisibility(delayed ? VISIBLE : GONE);
        binding.textDelayAsk.setVisibility(delayed ? VISIBLE : GONE);
        binding.textDelayBid.setText(R.string.stockquote_delay_tip);
        binding.textDelayAsk.setText(R.string.stockquote_delay_tip);
        QuoteInfo.PositionQuote book = info.getPosition_quote();
        List<QuoteInfo.Position> levels = book == null ? null : book.getPosition_list();
        // A missing or empty book blanks bid and ask but leaves the grade text from the last full
        // book.
        if (levels == null || levels.isEmpty()) {
            setNeedRequest(true);
            return;
        }
        int digits = info.getStock() != null && info.getStock().isHKStock() ? 3 : 2;
        // Index 0 is taken as the best level; e.g. a book of 10 levels shows its first row and a
        // grade text built from 10.
        QuoteInfo.Position best = levels.get(0);
        binding.tvBidPrice.setText(DomainModelDataUtil.format(best.getBid_price(), digits) + " / " + best.getBid_volume());
        binding.tvAskPrice.setText(DomainModelDataUtil.format(best.getAsk_price(), digits) + " / " + best.getAsk_volume());
        binding.tvGrade.setText(getContext().getString(R.string.stockquote_grade, levels.size()));
    }
}
