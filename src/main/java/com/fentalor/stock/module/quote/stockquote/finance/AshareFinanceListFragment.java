package com.fentalor.stock.module.quote.stockquote.finance;

import com.fentalor.stock.R;

/** List pane of the finance tab for A-shares: the same lines under the A-share statement names. */
public class AshareFinanceListFragment extends FinanceListFragment {
    @Override
    protected int[] lineNames() {
        return new int[]{R.string.stockquote_fin_ashare_revenue, R.string.stockquote_fin_ashare_net_profit, R.string.stockquote_fin_assets,
                R.string.stockquote_fin_liabilities, R.string.stockquote_fin_ashare_cash_flow};
    }
}
