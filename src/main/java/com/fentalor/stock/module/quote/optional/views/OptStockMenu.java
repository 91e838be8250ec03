package com.fentalor.stock.module.quote.optional.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.optional.OptStockListLandActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.optstock.utils.OptSortUtil;

/**
 * The bar above a watchlist group: add a stock, name/code switch, sort field, change-% sort toggle,
 * refresh and landscape list (not in the landscape screen itself).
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
    private final TextView fieldView;
    private MenuCallback callback;
    private int sortField;
    private int sortOrder;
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
        // The sort field picker: each tap sorts by the next field (its column shown beside the price).
        fieldView = item(R.string.quotes_sort_field_roc);
        fieldView.setOnClickListener(v -> {
            int next = nextField(sortField);
            if (callback != null) {
                callback.onSortChanged(next, sortOrder == OptSortUtil.ORDER_NONE ? OptSortUtil.ORDER_DESC : sortOrder, columnOf(next));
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
        TextView landscapeView = item(R.string.quotes_menu_landscape);
        landscapeView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onLandscapeClick();
            }
        });
        landscapeView.setVisibility(context instanceof OptStockListLandActivity ? GONE : VISIBLE);
    }

    private static final int[] FIELDS = {OptSortUtil.SORT_ROC, OptSortUtil.SORT_PRICE, OptSortUtil.SORT_CHANGE, OptSortUtil.SORT_VOLUME};
    private static final int[] FIELD_NAMES = {R.string.quotes_sort_field_roc, R.string.quotes_sort_field_price,
            R.string.quotes_sort_field_change, R.string.quotes_sort_field_volume};

    private static int nextField(int field) {
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i] == field) {
                return FIELDS[(i + 1) % FIELDS.length];
            }
        }
        return FIELDS[0];
    }

    /** The adapter's column for a field: change (1), volume (2), else change % (0). */
    private static int columnOf(int field) {
        return field == OptSortUtil.SORT_CHANGE ? 1 : field == OptSortUtil.SORT_VOLUME ? 2 : 0;
    }

    private TextView item(int text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad / 4, pad, pad / 4, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(11);
        view.setMaxLines(1);
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }

    public void setMenuCallback(MenuCallback callback) {
        this.callback = callback;
    }

    /** Shows the sort: order 0 none, 2 descending, 1 ascending; the toggle sorts by change %, so it shows an order only while that is the field. */
    public void setSortLike(int sortField, int sortOrder, int sortMode) {
        this.sortField = sortField;
        this.sortOrder = sortOrder;
        for (int i = 0; i < FIELDS.length; i++) {
            if (FIELDS[i] == sortField) {
                fieldView.setText(FIELD_NAMES[i]);
            }
        }
        sortView.setText(sortField != OptSortUtil.SORT_ROC ? R.string.quotes_sort_none : sortOrder == 2 ? R.string.quotes_sort_desc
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
