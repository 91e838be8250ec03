/*
 * Shows the watchlist's intraday list as a screen of its own. An intent helper sets the key_market
 * extra. On setup the title bar gets the intraday title and a back action, and then the intraday
 * fragment is placed into the shared container layout.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Context;
import android.content.Intent;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;

/** The watchlist's intraday stocks as a screen of its own (extra key_market); hosts OptIntradayStockFragment. */
public class OptIntradayStockActivity extends BaseActivity {

    public static Intent createIntent(Context context, String market) {
        return new Intent(context, OptIntradayStockActivity.class).putExtra("key_market", market);
    }

    /**
     * Builds the same intent as createIntent.
     */
    public static Intent newIntent(Context context, String market) {
        return createIntent(context, market);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_router_container;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(ResourceUtils.getString(R.string.intraday));
        titleBar.setLeftViewOnClickListener(v -> onBackPressed());
        // A fragment is added only into an empty container, because a recreated activity gets its
        // old fragment back from the fragment manager and would otherwise stack a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, OptIntradayStockFragment.create())
                    .commit();
        }
    }
}
