/*
 * Shows a full-width dropdown of options laid out in a grid, where several cells can be picked and
 * then reported to OnGridConfirmListener as a sorted set of item positions. The inner GridAdapter
 * keeps two sets: selected, which each cell tap toggles and which drives the highlight, and
 * committed, which changes only on confirm, on reset or through the public setters. Confirm copies
 * selected into committed and passes selected to the listener, while reset empties both and passes
 * an empty set. Subclasses supply the cell text through formatItem and the onDismiss callback,
 * since the popup registers itself as its own dismiss listener.
 */
package com.fentalor.stock.module.quote.warrant.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fentalor.stock.R;

import java.util.List;
import java.util.TreeSet;

/**
 * 网格布局的多选弹窗
 */
public abstract class GridFilterPop extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    /**
     * Read by the adapter each time it draws; a null list shows as an empty grid.
     */
    private List items;
    private ViewGroup container;
    private OnGridConfirmListener listener;
    private FullGridView gridView;
    private View confirmButton;
    private View resetButton;

    public GridFilterPop(Context context, List items, OnGridConfirmListener listener) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
        initView();
        setupPopup();
    }

    private void initView() {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_simple_grid_filter_pop, null);
        // Dimming layer inserted at index 0 so it sits behind the inflated content and fills the
        // container; tapping it closes the popup without confirming.
        View background = new View(context);
        background.setBackgroundResource(R.color.half_transparent_dark);
        background.setOnClickListener(this::onCancelClick);
        container.addView(background, 0, new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        bindViews();
        setContentView(container);
        setOnDismissListener(this);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    private void setupPopup() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent_dark)));

    }

    private void onConfirmClick(View view) {
        // Copies the live taps into committed before notifying, so getCommittedSelection matches
        // what was confirmed; the listener receives the adapter's own selected set object.
        setSelection(getSelection());
        listener.onConfirm(getSelection(), this, true);
    }

    private void bindViews() {
        gridView = container.findViewById(R.id.layout_grid_view);
        gridView.setAdapter(new GridAdapter(context));
        confirmButton = container.findViewById(R.id.tv_confirm);
        resetButton = container.findViewById(R.id.tv_reset);
        confirmButton.setOnClickListener(this::onConfirmClick);
        resetButton.setOnClickListener(this::onResetClick);
    }

    private void onResetClick(View view) {
        // A new empty set clears both selected and committed and redraws the grid, then the
        // listener gets the empty result with the click flag true.
        TreeSet selection = new TreeSet();
        applySelection(selection);
        listener.onConfirm(selection, this, true);
    }

    public void clearSelection() {
        ((GridAdapter) gridView.getAdapter()).commitSelection(new TreeSet());
    }


    /**
     * Overwrites only committed; the cell highlights still follow selected, and no redraw is
     * triggered.
     */
    public void setSelection(TreeSet selection) {
        ((GridAdapter) gridView.getAdapter()).restoreCommitted(selection);
    }


    public TreeSet getSelection() {
        return ((GridAdapter) gridView.getAdapter()).getSelected();
    }

    /**
     * Replaces both sets and redraws, so passing {1, 3} highlights the second and fourth cells.
     */
    public void applySelection(TreeSet selection) {
        ((GridAdapter) gridView.getAdapter()).commitSelection(selection);
    }

    public TreeSet getCommittedSelection() {
        return ((GridAdapter) gridView.getAdapter()).getCommitted();
    }

    public abstract String formatItem(Object item);

    /**
     * Both sets hold Integer positions into items, which TreeSet keeps in ascending order.
     */
    public class GridAdapter extends BaseAdapter {

        private TreeSet selected;
        private TreeSet committed;
        private Context context;
        private LayoutInflater inflater;

        public GridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            selected = new TreeSet();
            committed = new TreeSet();
        }

        /**
         * The view's selected flag mirrors selected.contains(position) as set in getView, so it
         * tells which way to flip; tapping 2 and then 0 leaves selected as {0, 2}.
         */
        private void toggleItem(int position, View v) {
            if (v.isSelected()) {
                selected.remove(position);
            } else {
                selected.add(position);
            }
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return GridFilterPop.this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItemHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_warrant_multi_condition, parent, false);
                holder = new GridItemHolder();
                holder.label = convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            holder.label.setText(formatItem(items.get(position)));
            holder.label.setSelected(selected.contains(position));
            // Rebound on every bind because a recycled view may now show a different position.
            holder.label.setOnClickListener((view) -> toggleItem(position, view));

            return convertView;
        }

        public TreeSet getCommitted() {
            return committed;
        }

        public TreeSet getSelected() {
            return selected;
        }

        /**
         * selected is filled first and committed is copied from it, so both end up equal.
         */
        public void commitSelection(TreeSet selection) {
            this.selected.clear();
            this.selected.addAll(selection);
            this.committed.clear();
            this.committed.addAll(this.selected);
            notifyDataSetChanged();
        }

        public void restoreCommitted(TreeSet selection) {
            this.committed.clear();
            this.committed.addAll(selection);
        }

        class GridItemHolder {
            TextView label;
        }
    }

    public interface OnGridConfirmListener {
        void onConfirm(TreeSet<Integer> selection, GridFilterPop pop, boolean click);
    }


}
