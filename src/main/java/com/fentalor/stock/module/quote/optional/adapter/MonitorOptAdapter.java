package com.fentalor.stock.module.quote.optional.adapter;

import android.content.Context;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.adapter.MonitorAdapter;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorSignal;

import java.util.List;

/** Monitor signals in compact rows (stock name, signal, time) for the small monitor feeds. */
public class MonitorOptAdapter extends MonitorAdapter {
    public MonitorOptAdapter(Context context, List<MonitorSignal> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.monitor_item_signal_small;
    }
}
