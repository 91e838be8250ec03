/*
 * Abstract adapter for a company's main business breakdown, listing its parts with a colour, name,
 * income and share. setDataList copies the parts and redraws, and getItemCount trims them to
 * collapsedCount unless the show mode is 2. onBindViewHolder hands every row to the subclass's
 * onBindView, which can fill it with bindItem. onCreateViewHolder always makes the nested
 * ViewHolder, so the cast to that type holds.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.response.MainbusinessResponse;
import com.yx.quote.conduct.common.DomainModelDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Parts of a main business breakdown: colour, name, income and share. Collapsed (show mode 1) it
 * lists the first collapsedCount parts, expanded (2) all. The page binds rows through onBindView.
 */
public abstract class MajorBusinessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, Object data);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView income;
        final TextView rate;

        ViewHolder(LinearLayout row) {
            super(row);
            int pad = (int) (8 * row.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            name = cell(row, 2, Gravity.START);
            income = cell(row, 1, Gravity.END);
            rate = cell(row, 1, Gravity.END);
        }

        private static TextView cell(LinearLayout row, float weight, int gravity) {
            TextView text = new TextView(row.getContext());
            text.setGravity(gravity);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
            return text;
        }
    }

    private final Context context;
    private final int collapsedCount;
    /**
     * Read once from the pieColors array resource and cycled by position.
     */
    private final int[] colors;
    private final List<MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean> dataList = new ArrayList<>();
    /**
     * Any value other than 2 counts as collapsed.
     */
    private int showMode = 1;
    private OnItemClickListener listener;

    public MajorBusinessAdapter(Context context, int collapsedCount) {
        this.context = context;
        this.collapsedCount = collapsedCount;
        this.colors = context.getResources().getIntArray(R.array.pieColors);
    }

    protected abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    public int getShowMode() {
        return showMode;
    }

    /**
     * Does not redraw; the owner notifies after changing the mode.
     */
    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The parts are copied, so later changes to the caller's list are not seen; null empties the
     * list.
     */
    public void setDataList(List<MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean> data) {
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Fills a row with the part at this position. */
    public void bindItem(ViewHolder holder, int position) {
        MainbusinessResponse.ListBean.LstMainbusinessBean.PartBean part = dataList.get(position);
        holder.name.setText("● " + part.mainbusiness);
        // Cycles the palette: with 6 colours, the part at position 7 gets colors[1]; an empty
        // palette gives dark grey.
        holder.name.setTextColor(colors.length == 0 ? 0xFF333333 : colors[position % colors.length]);
        holder.income.setText(DomainModelDataUtil.formatWithUnit(part.income, 2));
        holder.rate.setText(DomainModelDataUtil.formatPercent(part.rate, 2, false));
        // The part passed on is the one bound here, while the position is read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getBindingAdapterPosition(), part);
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a collapsedCount of 3 and 5 parts: 3 rows collapsed, 5 expanded.
        return showMode == 2 ? dataList.size() : Math.min(collapsedCount, dataList.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(new LinearLayout(context));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        onBindView(holder, position);
    }
}
