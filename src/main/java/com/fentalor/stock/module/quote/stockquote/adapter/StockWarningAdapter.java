/*
 * Lists the user's alerts as rows showing an icon, the stock name, a title made of the alert kind,
 * value and unit suffix, and a frequency text, dimmed when the alert is off. Server beans become
 * StockWarningItem through fromEntity. Callers must set stockName themselves, because fromEntity
 * never sets it. BaseProfileAdapter holds the data list and calls onCreateView and onBindView.
 */
package com.fentalor.stock.module.quote.stockquote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.BaseProfileAdapter;
import com.fentalor.stock.module.quote.stockquote.warning.WarningUiHelper;
import com.yx.basic.model.http.api.stock.remind.response.StockWarningResponse;

/** Read-only rows of alerts (all of the user's alerts): stock, kind, value and frequency. */
public class StockWarningAdapter extends BaseProfileAdapter<StockWarningAdapter.StockWarningItem, StockWarningAdapter.Holder> {

    /** One alert as the lists show it, from a price alert (StockNtfsBean) or a pattern alert (StockFormsBean). */
    public static class StockWarningItem {
        public String id;
        public int showType;
        public String conditionValue;
        /**
         * Defaults to "" so the title join never prints "null" for pattern alerts, which set
         * neither displayValue nor valueSuffix.
         */
        public String displayValue = "";
        public String valueSuffix = "";
        public int notifyType;
        public boolean disabled;
        public String stockName;

        /**
         * Fills this item in place and returns it; an entity of any other class leaves every field
         * as it was.
         */
        public StockWarningItem fromEntity(Object entity) {
            if (entity instanceof StockWarningResponse.StockNtfsBean) {
                StockWarningResponse.StockNtfsBean bean = (StockWarningResponse.StockNtfsBean) entity;
                id = bean.getId();
                showType = bean.getConditionShowType();
                conditionValue = bean.getConditionValue();
                // conditionValue keeps the raw server value, which may be null, while displayValue
                // is the text shown and is never null.
                displayValue = conditionValue == null ? "" : conditionValue;
                valueSuffix = WarningUiHelper.getValueSuffix(showType);
                notifyType = bean.getNotifyType();
                // Only status 2 counts as disabled; every other status shows as active.
                disabled = bean.getStatus() == 2;
            } else if (entity instanceof StockWarningResponse.StockFormsBean) {
                StockWarningResponse.StockFormsBean bean = (StockWarningResponse.StockFormsBean) entity;
                id = bean.getId();
                showType = bean.getFormShowType();
                notifyType = bean.getNotifyType();
                disabled = bean.getStatus() == 2;
            }
            return this;
        }
    }

    public StockWarningAdapter(Context context) {
        super(context);
        setMode(MODE_ALL);
    }

    @Override
    protected Holder onCreateView(ViewGroup parent) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.quotes2_item_my_warning, parent, false));
    }

    @Override
    protected void onBindView(RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        // position indexes mDataList from the base adapter directly.
        StockWarningItem item = mDataList.get(position);
        h.icon.setImageDrawable(WarningUiHelper.getWarningIcon(item.showType));
        h.stock.setText(item.stockName);
        // The title is the kind, a space, then value and suffix. For example, value "12.5" with
        // suffix S gives "<kind> 12.5S"; a pattern alert ends in the space alone.
        h.title.setText(WarningUiHelper.getWarningTitle(item.showType) + " " + item.displayValue + item.valueSuffix);
        h.frequency.setText(WarningUiHelper.getFrequencyText(item.notifyType));
        // Disabled alerts are drawn at half opacity; rows are recycled, so the alpha is reset to 1
        // for active ones.
        h.itemView.setAlpha(item.disabled ? 0.5f : 1f);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView stock;
        final TextView title;
        final TextView frequency;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.quotes2_warning_icon);
            stock = itemView.findViewById(R.id.quotes2_warning_stock);
            title = itemView.findViewById(R.id.quotes2_warning_title);
            frequency = itemView.findViewById(R.id.quotes2_warning_frequency);
        }
    }
}
