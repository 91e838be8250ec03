/*
 * Shows eight rank filter items backed by string resource ids; the eighth is a placeholder titled
 * by defaultTitleRes and is the only one with an arrow icon. Each bound item is styled by
 * comparing its position with selectedIndex. A click passes the root view and position to the
 * BiAction listener, but selectedIndex is not changed here, so the owner must call
 * setSelectedIndex and refresh.
 */
package com.fentalor.stock.module.quote.market.adapter;

import callback.BiAction;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ItemRankFilterBinding;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.fentalor.stock.views.recycler.inject.IViewInjector;

import java.util.ArrayList;
import java.util.List;

public class RankFilterAdapter extends SlimAdapter {
    private List<Integer> items = new ArrayList<>();
    private Drawable arrowDrawable = ResourceUtils.getDrawable(R.drawable.ic_rank_filter_arrow);
    private Drawable selectedArrowDrawable = ResourceUtils.getDrawable(R.drawable.ic_rank_filter_arrow_white);
    /**
     * Starts at 0, so the first item shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;
    private BiAction listener;
    private int defaultTitleRes = R.string.stock_detail_mkt_cap2;

    public RankFilterAdapter() {
        items.add(R.string.optionalStockManager_roc);
        items.add(R.string.rank_speed_change_5);
        items.add(R.string.stock_detail_vol2);
        items.add(R.string.stock_detail_sum_trade2);
        items.add(R.string.main_inflow);
        items.add(R.string.net_inflow);
        items.add(R.string.stock_detail_turnover2);
        // -1 is never read as a resource: position 7 uses defaultTitleRes instead, both in
        // bindItem and in getSelectedTitleRes.
        items.add(-1);

        register(R.layout.item_rank_filter, Integer.class, (item, injector) -> bindItem(item, injector))
                .updateData(items);
    }

    private void bindItem(Integer item, IViewInjector injector) {
        int pos = injector.getItemPosition();
        ItemRankFilterBinding binding = ItemRankFilterBinding.bind(injector.itemView());
        // The title is picked by position, not by the bound value, which is why the -1 entry never
        // reaches getString.
        binding.tvFilter.setText(ResourceUtils.getString(pos == 7 ? defaultTitleRes : items.get(pos)));
        // Only position 7 gets an end drawable, white when selected; other items have their
        // compound drawables cleared, which matters when views are recycled.
        binding.tvFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, pos == 7 ? pos == selectedIndex ? selectedArrowDrawable : arrowDrawable : null, null);
        binding.tvFilter.setTextColor(ResourceUtils.getColor(pos == selectedIndex ? R.color.white : R.color.colorAccent));
        binding.tvFilter.setBackground(ResourceUtils.getDrawable(pos == selectedIndex ? R.drawable.shape_rank_filter_selected : R.drawable.shape_rank_filter_unselected));
        // pos is captured at bind time, so the listener gets the position the row had when it was
        // last bound.
        injector.clicked(binding.tvFilter.getId(), v -> onItemClicked(binding, pos, v));
    }

    private void onItemClicked(ItemRankFilterBinding binding, int pos, View v) {
        if (listener != null) {
            listener.invoke(binding.getRoot(), pos);
        }
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    public void setListener(BiAction listener) {
        this.listener = listener;
    }

    public void setDefaultTitle(int defaultTitleRes) {
        this.defaultTitleRes = defaultTitleRes;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedTitleRes() {
        // Example: selectedIndex 2 returns the third resource in items; any index of 7 or more
        // returns defaultTitleRes.
        return selectedIndex < 7 ? items.get(selectedIndex) : defaultTitleRes;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int index) {
        // Ids are plain positions, which stay stable because items is not changed after
        // construction.
        return index;
    }
}
