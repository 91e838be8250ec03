/*
 * Binds MonitorSignal rows from a list the adapter holds by reference, so the caller's changes to
 * that list appear after a notify. Each row shows the time, the stock name and optional code, the
 * signal name in a direction colour, and an optional signed change rate; a tap opens the stock's
 * detail screen. getHeaderId groups rows by local calendar day, and each header shows that day's
 * date.
 */
package com.fentalor.stock.module.quote.monitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorSignal;
import com.fentalor.stock.module.quote.monitor.view.stickyRecyclerHeader.HeaderAdapter;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.StockAppUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/** Monitor signals with time, stock, signal and change, grouped under sticky day headers; a tap opens the stock. */
public class MonitorAdapter extends RecyclerView.Adapter<MonitorAdapter.Holder> implements HeaderAdapter<MonitorAdapter.Holder> {
    private static final long DAY = 86_400_000L;
    protected final Context context;
    protected final List<MonitorSignal> list;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public MonitorAdapter(Context context, List<MonitorSignal> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Subclasses may supply another row layout, which may lack the code and change views; that is
     * why binding checks those two fields for null.
     */
    protected int getItemLayout() {
        return R.layout.monitor_item_signal;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MonitorSignal signal = list.get(position);
        holder.time.setText(timeFormat.format(signal.time));
        holder.name.setText(signal.name);
        if (holder.code != null) {
            holder.code.setText(signal.code);
        }
        // Direction 1 takes the rise colour and 2 the fall colour; any other value takes the name
        // view's current colour, so the signal text then matches the name.
        int color = signal.direction == 1 ? StockAppUtils.getRiseColor()
                : signal.direction == 2 ? StockAppUtils.getFallColor() : holder.name.getCurrentTextColor();
        holder.signal.setText(signal.signal_name);
        holder.signal.setTextColor(color);
        if (holder.roc != null) {
            // Always signed, with two decimals and a dot: 1.5 shows as +1.50% and -0.234 as
            // -0.23%.
            holder.roc.setText(String.format(Locale.US, "%+.2f%%", signal.roc));
            holder.roc.setTextColor(StockAppUtils.getPriceColorForValue(signal.roc));
        }
        holder.itemView.setOnClickListener(v -> StockDetailActivity.startActivity(context, signal.market, signal.code));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /** One group per local day. */
    @Override
    public long getHeaderId(int position) {
        long time = list.get(position).time;
        // Adds the zone offset at that instant before dividing by the day length, so rows on the
        // same local date share an id. At UTC+8, a time of 57,600,000 ms gives (57,600,000 +
        // 28,800,000) / 86,400,000 = 1.
        return (time + java.util.TimeZone.getDefault().getOffset(time)) / DAY;
    }

    @Override
    public Holder onCreateHeaderViewHolder(ViewGroup parent) {
        // Headers reuse Holder, but their bind reads no Holder field; it casts the root view to
        // TextView, so the header layout's root must be a TextView.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.monitor_item_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(Holder holder, int position) {
        ((TextView) holder.itemView).setText(dayFormat.format(list.get(position).time));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView name;
        final TextView code;
        final TextView signal;
        final TextView roc;

        Holder(View view) {
            super(view);
            time = view.findViewById(R.id.monitor_tv_time);
            name = view.findViewById(R.id.monitor_tv_name);
            code = view.findViewById(R.id.monitor_tv_code);
            signal = view.findViewById(R.id.monitor_tv_signal);
            roc = view.findViewById(R.id.monitor_tv_roc);
        }
    }
}
