/*
 * Shows each report period as plain text, newest first as served, with its currency name and five
 * statement values formatted with units. It shares StockFinanceViewModel with the chart pane
 * through the parent fragment. The first pane that finds the model without a stock sets it from
 * its KEY_STOCK argument before loading. Subclasses change only the row labels, through lineNames.
 */
package com.fentalor.stock.module.quote.stockquote.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.bean.CurrencyType;
import com.fentalor.stock.module.quote.stockquote.api.response.FinanceReportResponse;
import com.yx.basic.base.BaseFragment;
import com.yx.quote.conduct.common.DomainModelDataUtil;
import com.yx.quote.domainmodel.model.Stock;

import java.util.List;

/** List pane of the finance tab: each report period's statement lines as text (arguments: KEY_STOCK). */
public class FinanceListFragment extends BaseFragment {
    private TextView text;

    /**
     * Sets the arguments and returns this, so it can be chained; call it before the fragment is
     * added, since KEY_STOCK is read when the view is built.
     */
    public FinanceListFragment initialization(Bundle bundle) {
        setArguments(bundle);
        return this;
    }

    @Override
    protected View initContentView(LayoutInflater inflater, ViewGroup container) {
        text = new TextView(inflater.getContext());
        // Converts 12 dp to pixels; at density 2.0 this gives 24 px of padding on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        mRootView = text;
        Fragment owner = getParentFragment() == null ? this : getParentFragment();
        StockFinanceViewModel viewModel = new ViewModelProvider(owner).get(StockFinanceViewModel.class);
        // Sets the stock only if the shared model has none, so a stock already there wins over
        // this fragment's argument.
        if (viewModel.stock == null && getArguments() != null) {
            viewModel.stock = (Stock) getArguments().getParcelable("KEY_STOCK");
        }
        viewModel.reportLiveData.observe(this, this::show);
        viewModel.loadReport();
        return text;
    }

    /** The row names: revenue, net profit, total assets, total liabilities, operating cash flow. */
    protected int[] lineNames() {
        // Needs at least five entries, and entry i labels values[i] in show; a shorter array makes
        // show throw ArrayIndexOutOfBoundsException.
        return new int[]{R.string.stockquote_fin_revenue, R.string.stockquote_fin_net_profit, R.string.stockquote_fin_assets,
                R.string.stockquote_fin_liabilities, R.string.stockquote_fin_cash_flow};
    }

    private void show(List<FinanceReportResponse.ReportBean> reports) {
        // An empty report list shows the default empty text instead of an empty body.
        if (reports.isEmpty()) {
            text.setText(R.string.empty_default);
            return;
        }
        int[] names = lineNames();
        StringBuilder sb = new StringBuilder();
        for (FinanceReportResponse.ReportBean r : reports) {
            // Prints for example "2023 FY  (HKD)"; an unknown currency code gives "()" because
            // nameOf returns "".
            sb.append(r.period).append("  (").append(CurrencyType.nameOf(r.currType)).append(")\n");
            double[] values = {r.revenue, r.netProfit, r.totalAssets, r.totalLiabilities, r.operatingCashFlow};
            for (int i = 0; i < values.length; i++) {
                // Each value gets an indented row of label, colon, and the value with unit at two
                // decimals.
                sb.append("  ").append(getString(names[i])).append(": ").append(DomainModelDataUtil.formatWithUnit(values[i], 2)).append('\n');
            }
        }
        text.setText(sb);
    }
}
