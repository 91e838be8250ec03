/*
 * Keeps the last QuoteInfo and rebuilds a flat list of label-value cells from it whenever a quote
 * arrives or the grade changes; a two-column grid adapter reads that list. Seven day figures come
 * first, then a bid cell and an ask cell per level up to the grade, so the grid pairs each level's
 * bid and ask in one row. The cells list is shared between update and CellAdapter and is refilled
 * in place before each notifyDataSetChanged.
 */
package com.fentalor.stock.module.quote.view.stockdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ViewStockPankouTraditionalBinding;
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * The pan-kou grid of the traditional quote page: the day's figures (volume, amount, turnover, PE,
 * market cap...) followed by the order book, as many levels as the chosen grade.
 */
public class StockPankouTraditionalView extends LinearLayout {
    private final ViewStockPankouTraditionalBinding binding;
    private final List<String[]> cells = new ArrayList<>();
    private StockDetailViewModel viewModel;
    /**
     * Kept so that updateGrade can redraw without waiting for a new quote.
     */
    private QuoteInfo lastInfo;
    /**
     * Five levels until updateGrade is called.
     */
    private int grade = 5;

    public final Observer<QuoteInfo> quoteInfoObserver = info -> {
        lastInfo = info;
        update();
    };

    public StockPankouTraditionalView(Context context) {
        this(context, null);
    }

    public StockPankouTraditionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = ViewStockPankouTraditionalBinding.inflate(LayoutInflater.from(context), this);
        binding.dotLayout.setVisibility(GONE);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        binding.recyclerView.setAdapter(new CellAdapter());
    }

    public void setViewModel(StockDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /** How many order-book levels to show. */
    public void updateGrade(int grade) {
        // Values below 1 become 1, so at least one level shows whenever the book has any.
        this.grade = Math.max(1, grade);
        update();
    }

    private void update() {
        QuoteData q = lastInfo == null ? null : lastInfo.getQuote_data();
        // Cleared even when there is no quote data, so a quote without data empties the grid.
        cells.clear();
        if (q != null) {
            // The view model's stock sets the precision when there is one; otherwise the quote's
            // own stock does, and with no stock at all the precision is two decimals.
            boolean hk = viewModel != null && viewModel.stock != null ? viewModel.stock.isHKStock() : lastInfo.getStock() != null && lastInfo.getStock().isHKStock();
            int digits = hk ? 3 : 2;
            add(R.string.stockquote_volume, DomainModelDataUtil.formatWithUnit(q.volume, 2));
            add(R.string.stockquote_amount, DomainModelDataUtil.formatWithUnit(q.amount, 2));
            add(R.string.stockquote_turnover, DomainModelDataUtil.formatPercent(q.turnover_rate, 2, false));
            add(R.string.stockquote_amplitude, DomainModelDataUtil.formatPercent(q.amplitude, 2, false));
            add(R.string.stockquote_pe, DomainModelDataUtil.format(q.pe_ttm, 2));
            add(R.string.stockquote_pb, DomainModelDataUtil.format(q.pb, 2));
            add(R.string.stockquote_market_value, DomainModelDataUtil.formatWithUnit(q.market_value, 2));
            QuoteInfo.PositionQuote book = lastInfo.getPosition_quote();
            // A missing book or list counts as empty, so only the seven day cells show.
            List<QuoteInfo.Position> levels = book == null || book.getPosition_list() == null ? new ArrayList<>() : book.getPosition_list();
            // Stops at the smaller of grade and book size; e.g. grade 5 with 3 levels gives 6
            // order cells, numbered 1 to 3.
            for (int i = 0; i < Math.min(grade, levels.size()); i++) {
                QuoteInfo.Position p = levels.get(i);
                // Adding bid before ask keeps each level's two cells side by side in the
                // two-column grid.
                cells.add(new String[]{getContext().getString(R.string.stockquote_bid) + (i + 1),
                        DomainModelDataUtil.format(p.getBid_price(), digits) + " / " + p.getBid_volume()});
                cells.add(new String[]{getContext().getString(R.string.stockquote_ask) + (i + 1),
                        DomainModelDataUtil.format(p.getAsk_price(), digits) + " / " + p.getAsk_volume()});
            }
        }
        RecyclerView.Adapter<?> adapter = binding.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void add(int label, String value) {
        cells.add(new String[]{getContext().getString(label), value});
    }

    private class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER_VERTICAL);
            // 4dp converted to pixels with the screen density; the horizontal padding is twice
            // that.
            int pad = (int) (4 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad * 2, pad, pad * 2, pad);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each cell is shown as one text of its label and value separated by two spaces.
            String[] cell = cells.get(position);
            ((TextView) holder.itemView).setText(cell[0] + "  " + cell[1]);
        }

        @Override
        public int getItemCount() {
            return cells.size();
        }
    }
}
