package com.fentalor.stock.module.quote.optional.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.yx.basic.common.SingleManager;

/**
 * The bar above a watchlist group: add a stock, name/code switch, change-% sort toggle, refresh
 * and landscape list.
 */
public class OptStockMenu extends LinearLayout {

    public interface MenuCallback {
        void onSortChanged(int sortField, int sortOrder, int sortMode);

        void onAddStock();

        void onNameCodeModeSelected(int mode);

        void onRefresh();

        void onLandscapeClick();

        void onRefreshRequested();

        void onSortToggle();
    }

    private final TextView nameCodeView;
    private final TextView sortView;
    private MenuCallback callback;
    private int mGroupId;
    private int listMode;
    private int nameCodeMode;

    public OptStockMenu(Context context) {
        this(context, null);
    }

    public OptStockMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        item(R.string.quotes_menu_add).setOnClickListener(v -> {
            if (callback != null) {
                callback.onAddStock();
            }
        });
        nameCodeView = item(R.string.quotes_menu_name);
        nameCodeView.setOnClickListener(v -> {
            nameCodeMode = nameCodeMode == 0 ? 1 : 0;
            nameCodeView.setText(nameCodeMode == 0 ? R.string.quotes_menu_name : R.string.quotes_menu_code);
            if (callback != null) {
                callback.onNameCodeModeSelected(nameCodeMode);
            }
        });
        sortView = item(R.string.quotes_sort_none);
        sortView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onSortToggle();
            }
        });
        item(R.string.quotes_menu_refresh).setOnClickListener(v -> {
            if (callback != null) {
                callback.onRefresh();
                callback.onRefreshRequested();
            }
        });
        item(R.string.quotes_menu_landscape).setOnClickListener(v -> {
            if (callback != null) {
                callback.onLandscapeClick();
            }
        });
    }

    private TextView item(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setMenuCallback(MenuCallback callback) {
        this.callback = callback;
    }

    /** Shows the sort: order 0 none, 2 descending, 1 ascending. */
    public void setSortLike(int sortField, int sortOrder, int sortMode) {
        sortView.setText(sortOrder == 2 ? R.string.quotes_sort_desc
                : sortOrder == 1 ? R.string.quotes_sort_asc : R.string.quotes_sort_none);
    }

    public void setMGroupId(int groupId) {
        mGroupId = groupId;
        nameCodeMode = SingleManager.getOptStockManager().getNameCodeMode();
        nameCodeView.setText(nameCodeMode == 0 ? R.string.quotes_menu_name : R.string.quotes_menu_code);
    }

    public int getMGroupId() {
        return mGroupId;
    }

    public void updateListMode(int mode) {
        listMode = mode;
        sortView.setVisibility(mode == 2 ? GONE : VISIBLE);
    }
}
