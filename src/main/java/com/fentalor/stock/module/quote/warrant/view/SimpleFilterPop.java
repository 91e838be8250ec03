/*
 * Shows a full-width dropdown list from which one option is picked, with the picked row
 * highlighted and its status icon shown. The inner SimpleAdapter holds the chosen index, which
 * starts at 0 and changes on a row tap or through selectPosition; a tap records the index only
 * when a listener is set, and then reports it through OnItemSelectListener. The adapter reads the
 * popup's item list, so setItems takes effect at the next redraw, which showAsDropDown forces each
 * time the popup opens. Subclasses supply the row text through formatItem and the onDismiss
 * callback.
 */
package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;

import java.util.List;

/**
 * 单选弹窗
 */
public abstract class SimpleFilterPop extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    private List items;
    private FrameLayout container;
    private MaxHRecyclerView recyclerView;
    private OnItemSelectListener listener;

    public SimpleFilterPop(Context context, List items, OnItemSelectListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        buildContentView();
        applyPopupStyle();
    }

    private void applyPopupStyle() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent_dark)));
    }

    private void buildContentView() {
        container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_simple_filter_pop, null);
        View background = new View(context);
        background.setBackgroundResource(R.color.half_transparent_dark);
        // Tapping the dimming layer behind the list closes the popup without changing the
        // selection.
        background.setOnClickListener(this::onBackgroundClick);
        container.addView(background, 0, new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        initRecyclerView();
        setContentView(container);
        setOnDismissListener(this);
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void initRecyclerView() {
        recyclerView = container.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new SimpleAdapter(context, listener));

    }


    public void selectPosition(int position) {
        ((SimpleAdapter) recyclerView.getAdapter()).setSelectedPosition(position);
    }

    /**
     * Swaps the list without notifying the adapter; the rows refresh the next time showAsDropDown
     * runs.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Redraws after showing so the rows reflect any list or index that was set while the popup
        // was hidden.
        super.showAsDropDown(anchor);
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public Object getSelectedItem() {
        // Reads the adapter's index directly; before any tap or selectPosition call it is 0, so
        // the first item is returned.
        return items.get(((SimpleAdapter) recyclerView.getAdapter()).selectedPosition);
    }


    public abstract String formatItem(Object item);


    public class SimpleAdapter extends RecyclerView.Adapter<SimpleHolder> {

        /**
         * An int field defaults to 0, so the first row shows as chosen until something changes it.
         */
        private int selectedPosition;
        private Context context;
        private OnItemSelectListener listener;


        private LayoutInflater inflater;

        public SimpleAdapter(Context context, OnItemSelectListener listener) {
            this.context = context;
            this.listener = listener;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public SimpleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SimpleHolder(inflater.inflate(R.layout.item_simple_option, parent, false));
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }

      
        @Override
        public void onBindViewHolder(SimpleHolder holder, int position) {
            holder.nameView.setText(formatItem(items.get(position)));
            holder.nameView.setSelected(position == selectedPosition);
            // Only the chosen row shows the status icon: with selectedPosition 2, row 2 shows it
            // and every other row hides it.
            holder.statusView.setVisibility(position != selectedPosition ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                // Without a listener the tap records nothing; the redraw still runs, but the
                // highlight stays where it was.
                if (listener != null) {
                    selectedPosition = position;
                    // Always passes true as the click flag, whereas selectPosition notifies no
                    // listener at all.
                    listener.onItemSelected(position, SimpleFilterPop.this, true);
                }
                notifyDataSetChanged();
            });
        }
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position, SimpleFilterPop pop, boolean click);
    }

    public static class SimpleHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        private View statusView;

        public SimpleHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            statusView = itemView.findViewById(R.id.iv_status);
        }
    }
}
