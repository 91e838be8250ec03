/*
 * Shows a mixed list of announcement rows, all with one layout. setItems copies the given objects
 * and redraws. onBindViewHolder picks a title, and a date where there is one, by the item's class.
 * Section titles and the notice header have no date, while stock notices, event notes and
 * AshareNotice items carry both.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.bean.NoticeHeaderItem;
import com.fentalor.stock.module.quote.stockquote.api.bean.SectionTitleItem;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockNotice;
import com.yx.basic.model.http.api.ashare.response.AshareNoticeResponse;
import com.yx.basic.model.http.api.event.response.EventNoticeResponse;

import java.util.ArrayList;
import java.util.List;

/** The rows of a stock's announcements tab: the event section, the notice header and the notices (StockNoticeViewModel's items). */
public class StockNoticeAdapter extends RecyclerView.Adapter<StockNoticeAdapter.Holder> {
    /**
     * Holds rows of several unrelated types, told apart only at bind time.
     */
    private final List<Object> items = new ArrayList<>();

    /**
     * Copies the list; null leaves it empty.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stock_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Object item = items.get(position);
        String title;
        String date = null;
        if (item instanceof SectionTitleItem) {
            title = ((SectionTitleItem) item).title;
        } else if (item instanceof NoticeHeaderItem) {
            // The header shows the empty-list text when its empty flag is set, and the list title
            // otherwise.
            title = holder.itemView.getContext().getString(((NoticeHeaderItem) item).empty
                    ? R.string.stockquote_notice_empty : R.string.stockquote_notice_title);
        } else if (item instanceof StockNotice) {
            title = ((StockNotice) item).getTitle();
            date = ((StockNotice) item).getDate();
        } else if (item instanceof EventNoticeResponse.EventNote) {
            title = ((EventNoticeResponse.EventNote) item).getTitle();
            date = ((EventNoticeResponse.EventNote) item).getDate();
        } else if (item instanceof AshareNoticeResponse.AshareNotice) {
            title = ((AshareNoticeResponse.AshareNotice) item).getTitle();
            date = ((AshareNoticeResponse.AshareNotice) item).getDate();
        } else {
            // Any other type shows its string form, so an unexpected item still renders.
            title = String.valueOf(item);
        }
        holder.title.setText(title);
        holder.date.setText(date);
        // Visibility is set on every bind, so a recycled row that had a date hides it when the new
        // item has none.
        holder.date.setVisibility(date == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            date = view.findViewById(R.id.tv_date);
        }
    }
}
