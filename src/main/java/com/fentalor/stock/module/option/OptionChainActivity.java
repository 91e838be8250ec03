/*
 * Shows the option chain of the Stock passed as the key_stock extra: the title bar names the
 * stock, a maturity label steps through upcoming third-Friday dates on each tap, and an
 * OptionChainAllListFragment fills the container. The activity drives an OptionChainViewModel,
 * feeding it the stock and each chosen maturity, and the label observes that view model's
 * maturity. Without a stock, only the generic title and the back button are set up.
 */
package com.fentalor.stock.module.option;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.fentalor.stock.R;
import com.fentalor.stock.module.option.fragment.OptionChainAllListFragment;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.quote.domainmodel.model.Stock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** Option chain of an underlying (extra key_stock): maturity chooser over the T-shaped chain list. */
public class OptionChainActivity extends BaseActivity {
    private OptionChainViewModel viewModel;
    private List<Long> maturities;

    public static void start(Context context, Stock stock) {
        context.startActivity(new Intent(context, OptionChainActivity.class).putExtra("key_stock", stock));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_option_chain;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        Stock stock = getIntent().getParcelableExtra("key_stock");
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(stock == null ? ResourceUtils.getString(R.string.option_chain_title) : stock.getName());
        titleBar.setLeftViewOnClickListener(v -> onBackPressed());
        if (stock == null) {
            return;
        }
        viewModel = new ViewModelProvider(this).get(OptionChainViewModel.class);
        // Six dates, fixed for this view's life. The view model's default maturity is the first
        // date of the same series, so the current value is normally found here.
        maturities = OptionChainViewModel.Companion.maturities(System.currentTimeMillis(), 6);
        TextView maturityView = findViewById(R.id.tv_maturity);
        viewModel.getMaturityDateLiveData().observe(this, date -> maturityView.setText(
                ResourceUtils.getString(R.string.option_maturity) + ": " + formatDate(date)));
        // Each tap moves to the next maturity, wrapping around after the last one.
        maturityView.setOnClickListener(v -> {
            // A value missing from the list, including null, gives -1, so (-1 + 1) % 6 selects the
            // first date.
            int index = maturities.indexOf(viewModel.getMaturityDateLiveData().getValue());
            viewModel.selectMaturity(maturities.get((index + 1) % maturities.size()));
        });
        viewModel.setStock(stock);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, OptionChainAllListFragment.Companion.newInstance(true, 0))
                    .commit();
        }
    }

    /**
     * Maturities are UTC midnights, so formatting in UTC keeps their calendar day; null shows as
     * "--".
     */
    private static String formatDate(Long date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return date == null ? "--" : format.format(new Date(date));
    }
}
