/*
 * Lists recognised stocks, one row per result showing the name, the upper-cased stock id and an
 * add button. setResults rebuilds every row each time it is called. Each button is bound from the
 * watchlist manager's current state, so it reads as added and is disabled once the stock is
 * watched, whether it was added here or elsewhere.
 */
package com.fentalor.stock.module.quote.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.PhotoToStockResponse;
import com.yx.basic.model.optstock.OptStockManager;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/** The recognised stocks; each row adds its stock to the watchlist (or shows it is already there). */
public class ResultListView extends StateView {
    private final LinearLayout list;

    public ResultListView(ViewGroup parent) {
        super(parent, R.layout.view_photo_result);
        list = view.findViewById(R.id.layout_result_list);
    }

    public void setResults(List<?> results) {
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each element must be a PhotoToStockResponse.ArrListBean, since every item is cast to it.
        for (Object o : results) {
            PhotoToStockResponse.ArrListBean bean = (PhotoToStockResponse.ArrListBean) o;
            // A Stock built from market, code and name, so the watchlist can be queried and
            // updated with it.
            Stock stock = Stock.newStock(bean.market, bean.code, bean.name);
            View row = inflater.inflate(R.layout.item_photo_result, list, false);
            ((TextView) row.findViewById(R.id.tv_stock_name)).setText(bean.name);
            ((TextView) row.findViewById(R.id.tv_stock_code)).setText(stock.getId().toUpperCase());
            TextView add = row.findViewById(R.id.tv_add);
            bindAdd(add, stock);
            add.setOnClickListener(v -> {
                OptStockManager manager = SingleManager.getOptStockManager();
                // Checks again before adding so the stock is not added twice, then rebinds to
                // disable the button.
                if (!manager.isOptStock(stock)) {
                    manager.addStock(0, stock);
                }
                bindAdd(add, stock);
            });
            list.addView(row);
        }
    }

    private static void bindAdd(TextView add, Stock stock) {
        boolean added = SingleManager.getOptStockManager().isOptStock(stock);
        add.setText(added ? R.string.photo_added : R.string.photo_add);
        add.setEnabled(!added);
    }
}
