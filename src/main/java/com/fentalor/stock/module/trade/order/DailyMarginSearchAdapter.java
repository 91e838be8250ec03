/*
 * Binds stock search results into rows showing the stock name and a CODE.MARKET label. In each, it
 * colors the first case-insensitive match of the current keyword. setKeyword only stores the text,
 * so the caller must refresh the list for a new keyword to appear. Matching runs through
 * indexOfIgnoreCase on the name and the code separately. A null or empty keyword or field leaves
 * that text unhighlighted.
 */
package com.fentalor.stock.module.trade.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.SpanTextView;
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter;
import com.yx.quote.domainmodel.model.Stock;

public class DailyMarginSearchAdapter extends SimpleRecyclerAdapter<DailyMarginSearchAdapter.StockViewHolder, Stock> {

    private String keyword;

    public DailyMarginSearchAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Returns -1 when either string is null or empty. Otherwise it searches for keyword in source
     * after uppercasing both, so "ten" in "Tencent" gives 0 and the span covers characters 0 to 3.
     */
    private int indexOfIgnoreCase(String keyword, String source) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(keyword)) return -1;
        return source.toUpperCase().indexOf(keyword.toUpperCase());
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    protected void onBindView(StockViewHolder holder, int position) {
        Stock item = mDataList.get(position);
        holder.stockNameView.setText(item.getName());
        int nameIndex = indexOfIgnoreCase(keyword, item.getName());
        if (nameIndex != -1) {
            holder.stockNameView.setSpanTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary), nameIndex, nameIndex + keyword.length());
        }

        // The code comes first in the label, so an offset found in the bare code also fits the
        // shown text: keyword "07" in code "00700" with market "hk" marks characters 1 to 3 of
        // "00700.HK".
        holder.stockCodeView.setText(String.format("%s.%s", item.getCode(), item.getMarket().toUpperCase()));
        int codeIndex = indexOfIgnoreCase(keyword, item.getCode());
        if (codeIndex != -1) {
            holder.stockCodeView.setSpanTextColor(ContextCompat.getColor(mContext, R.color.textColorPrimary), codeIndex, codeIndex + keyword.length());
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected StockViewHolder onCreateView(ViewGroup parent) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_margin_search_item, parent, false);
        return new StockViewHolder(item);
    }

    class StockViewHolder extends RecyclerView.ViewHolder {

        public SpanTextView stockNameView;
        public SpanTextView stockCodeView;
        public View dividerView;

        public StockViewHolder(View view) {
            super(view);
            stockNameView = view.findViewById(R.id.stock_name_tv);
            stockCodeView = view.findViewById(R.id.stock_code_tv);
            dividerView = view.findViewById(R.id.divider_view);
        }
    }
}
