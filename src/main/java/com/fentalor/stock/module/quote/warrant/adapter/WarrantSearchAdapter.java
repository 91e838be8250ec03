/*
 * Shows a list of Stock either as search history or as results for a keyword, depending on flags
 * that the caller sets. setShowHistory and setKeyword do not refresh by themselves, so they take
 * effect on the next bind, such as the one setDataList triggers. Row clicks and remove clicks go
 * to two optional listeners that may be null.
 */
package com.fentalor.stock.module.quote.warrant.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Underlying search rows: history (with a remove button) or results (keyword in bold). */
public class WarrantSearchAdapter extends RecyclerView.Adapter<WarrantSearchAdapter.Holder> {

    public interface OnItemClickListener {
        /**
         * item is the Stock of the clicked row.
         */
        void onItemClick(int position, Object item);
    }

    public interface OnRemoveListener {
        void onRemove(Stock stock);
    }

    private final Context context;
    private List<Stock> dataList = new ArrayList<>();
    private boolean showHistory;
    /**
     * A null or empty keyword turns highlighting off.
     */
    private String keyword;
    private OnItemClickListener itemClickListener;
    private OnRemoveListener removeListener;

    public WarrantSearchAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.removeListener = listener;
    }

    public void setShowHistory(boolean showHistory) {
        this.showHistory = showHistory;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setDataList(List<Stock> dataList) {
        // A null list becomes empty; any other list is kept by reference.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.warrant_item_search, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Stock stock = dataList.get(position);
        holder.name.setText(highlight(stock.getName()));
        // Shown as code, a dot, and the market in upper case. Example: code 00700 and market hk
        // give "00700.HK".
        holder.code.setText(highlight(stock.getCode() + "." + stock.getMarket().toUpperCase(Locale.ROOT)));
        holder.remove.setVisibility(showHistory ? View.VISIBLE : View.GONE);
        // Listeners are set again on each bind and capture this row's stock, so a recycled holder
        // reports the stock it currently shows.
        holder.remove.setOnClickListener(v -> {
            if (removeListener != null) {
                removeListener.onRemove(stock);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION while the
                // row is being removed.
                itemClickListener.onItemClick(holder.getBindingAdapterPosition(), stock);
            }
        });
    }

    private CharSequence highlight(String text) {
        if (text == null || TextUtils.isEmpty(keyword)) {
            return text;
        }
        // Case-insensitive, and only the first match counts. Example: keyword "ten" in "Tencent"
        // bolds characters 0 to 3.
        int start = text.toLowerCase(Locale.ROOT).indexOf(keyword.toLowerCase(Locale.ROOT));
        if (start < 0) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // The bold span runs for the keyword's length from the match start, and the text keeps its
        // own casing.
        span.setSpan(new StyleSpan(Typeface.BOLD), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;
        final View remove;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.warrant_search_name);
            code = view.findViewById(R.id.warrant_search_code);
            remove = view.findViewById(R.id.warrant_search_remove);
        }
    }
}
