/*
 * Shows one or more stocks in a ViewPager, one StockDetailFragment per stock id, with a shared
 * header above the pager and a bottom bar below it. getBundleData fills ids from the intent, and
 * initBaseView needs that list to build the pager and the first header. The header follows one
 * fragment at a time: bindFragment moves the activity's LiveData observers to the fragment at the
 * current index, whether that fragment's view is created after the page change or already exists.
 * The activity also owns the binding cache and the scroll coordinator and hands them out through
 * getters.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.bean.StockNotice;
import com.fentalor.stock.module.quote.stockquote.dialog.StockActionButtonsDialog;
import com.fentalor.stock.utils.PriceSpreadUtil;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.QuoteData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Stock detail: the stocks of a list (ids like "hk00700"), one StockDetailFragment page each, paged
 * with ‹ › or by swiping; a header with the current stock's name, price and latest announcement,
 * and a bottom bar to add it to / remove it from the watchlist and open its price alerts.
 * Extras: KEY_MARKET + KEY_CODE, or KEY_STOCK_IDS + KEY_INDEX.
 */
public class StockDetailActivity extends BaseActivity {
    public static final String KEY_MARKET = "KEY_MARKET";
    public static final String KEY_CODE = "KEY_CODE";
    public static final String KEY_STOCK_IDS = "KEY_STOCK_IDS";
    public static final String KEY_INDEX = "KEY_INDEX";
    private static final String TAG = "StockDetailActivity";

    /**
     * Stock ids in page order. Every header method rebuilds the current stock from them with
     * Stock.newStock, so the list needs at least one entry, which getBundleData always adds.
     */
    private final ArrayList<String> ids = new ArrayList<>();
    /**
     * Position of the current page. The KEY_INDEX extra and onPageSelected set it; currentStock,
     * the header and the fragment binding all read it.
     */
    private int index;
    private final StockDetailBindingCache bindingCache = new StockDetailBindingCache();
    private StockDetailScrollCoordinator scrollCoordinator;
    private ViewPager pager;
    /**
     * The fragment whose view model the header observes. Only bindFragment replaces it.
     */
    private StockDetailFragment boundFragment;

    /**
     * Copies the ids into an ArrayList extra and passes the index exactly as given.
     */
    public static Intent createIntent(Context context, List<String> stockIds, int index) {
        return new Intent(context, StockDetailActivity.class)
                .putStringArrayListExtra(KEY_STOCK_IDS, new ArrayList<>(stockIds))
                .putExtra(KEY_INDEX, index);
    }

    public static void startActivity(Context context, List<String> stockIds, int index) {
        // A null or empty list opens nothing. The index is clamped, so 9 with 4 ids becomes 3 and
        // -2 becomes 0.
        if (stockIds == null || stockIds.isEmpty()) {
            return;
        }
        context.startActivity(createIntent(context, stockIds, Math.max(0, Math.min(index, stockIds.size() - 1))));
    }

    public static void startActivity(Context context, String market, String code) {
        context.startActivity(new Intent(context, StockDetailActivity.class).putExtra(KEY_MARKET, market).putExtra(KEY_CODE, code));
    }

    public static void startActivity(Context context, Stock stock) {
        if (stock != null) {
            startActivity(context, stock.getMarket(), stock.getCode());
        }
    }

    /**
     * start, startWithList, openStockList and openStock only forward to the matching startActivity
     * overload.
     */
    public static void start(Context context, Stock stock) {
        startActivity(context, stock);
    }

    public static void start(Context context, String market, String code) {
        startActivity(context, market, code);
    }

    public static void startWithList(Context context, List<String> stockIds, int index) {
        startActivity(context, stockIds, index);
    }

    public static void openStockList(Context context, List<String> stockIds, int index) {
        startActivity(context, stockIds, index);
    }

    public static void openStock(Context context, Stock stock) {
        startActivity(context, stock);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_detail;
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Intent intent = getIntent();
        List<String> list = intent.getStringArrayListExtra(KEY_STOCK_IDS);
        // When both forms are present, the id list wins over market and code.
        if (list != null && !list.isEmpty()) {
            ids.addAll(list);
            index = intent.getIntExtra(KEY_INDEX, 0);
        } else {
            String market = intent.getStringExtra(KEY_MARKET);
            String code = intent.getStringExtra(KEY_CODE);
            // Without a stock the page opens the fallback hk 00700, as the detail pages do.
            ids.add((market == null ? "hk" : market) + (code == null ? "00700" : code));
        }
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        scrollCoordinator = new StockDetailScrollCoordinator(findViewById(R.id.detail_notice));
        pager = findViewById(R.id.detail_pager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed. The state
        // adapter may destroy pages away from the visible one and recreate them later through
        // getItem.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page receives its market, code and position. The position is what lets the
                // activity match a fragment to index.
                Stock stock = Stock.newStock(ids.get(position));
                Bundle args = new Bundle();
                args.putString(KEY_MARKET, stock.getMarket());
                args.putString(KEY_CODE, stock.getCode());
                args.putInt(KEY_INDEX, position);
                StockDetailFragment fragment = new StockDetailFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return ids.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // index is updated before showStock so the header reads the newly selected page.
                index = position;
                showStock();
            }
        });
        // A page's fragment has its view model once its view exists; the header follows the current one.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                // Neighbouring pages get views too, so only the page at the current index is
                // bound. The false argument limits the callbacks to this manager's own fragments,
                // not their children.
                if (f instanceof StockDetailFragment && ((StockDetailFragment) f).getMIndex() == index) {
                    bindFragment((StockDetailFragment) f);
                }
            }
        }, false);
        findViewById(R.id.detail_prev).setOnClickListener(v -> page(-1));
        findViewById(R.id.detail_next).setOnClickListener(v -> page(1));
        findViewById(R.id.detail_watch).setOnClickListener(v -> toggleWatch());
        findViewById(R.id.detail_alert).setOnClickListener(v -> StockWarningActivity.start(this, currentStock()));
        findViewById(R.id.detail_more).setOnClickListener(v -> showMore());
        // No animation on the first jump to the start page. The explicit showStock also covers a
        // start at page 0, where the pager reports no page change.
        pager.setCurrentItem(index, false);
        showStock();
    }

    public StockDetailBindingCache getBindingCache() {
        return bindingCache;
    }

    public StockDetailScrollCoordinator getScrollCoordinator() {
        return scrollCoordinator;
    }

    /** The watchlist / alert bar; hidden on pages that cannot be traded (an index, the option chain). */
    public void setBottomViewVisibility(boolean visible) {
        findViewById(R.id.detail_bottom).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The latest announcements of the current stock; the header shows the newest one (other pages' lists are ignored). */
    public void setNoticeData(List<?> notices) {
        // The notice list counts only if it is, by reference, the bound view model's current
        // notice value. A null list always passes and clears the header line, which showStock
        // relies on at every page change.
        StockDetailViewModel current = boundFragment == null ? null : boundFragment.getViewModelOrNull();
        if (notices != null && (current == null || notices != current.noticeLiveData.getValue())) {
            return;
        }
        TextView notice = findViewById(R.id.detail_notice);
        Object first = notices == null || notices.isEmpty() ? null : notices.get(0);
        notice.setText(first instanceof StockNotice ? getString(R.string.stockquote_notice, ((StockNotice) first).getTitle()) : "");
        // When there is no announcement, the coordinator hides the notice line whatever the scroll
        // position.
        scrollCoordinator.setHasContent(first instanceof StockNotice);
    }

    private void page(int step) {
        int next = index + step;
        // Steps that would leave the list do nothing, so prev on the first page and next on the
        // last are no-ops.
        if (next >= 0 && next < ids.size()) {
            pager.setCurrentItem(next);
        }
    }

    private Stock currentStock() {
        return Stock.newStock(ids.get(index));
    }

    private void showStock() {
        Stock stock = currentStock();
        // INVISIBLE keeps the arrows' space, so the header does not shift on the first or last
        // page.
        findViewById(R.id.detail_prev).setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.detail_next).setVisibility(index < ids.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // Until a quote arrives, the name slot shows the code; showQuote replaces it with the
        // name.
        this.<TextView>findViewById(R.id.detail_name).setText(stock.getCode());
        this.<TextView>findViewById(R.id.detail_code).setText(codeText(stock));
        // Clears the previous page's notice and unfolds the line, since each page starts at its
        // top.
        setNoticeData(null);
        scrollCoordinator.reset();
        updateWatchButton();
        // A kept page that already has its view and view model gets no view-created callback when
        // swiped back to, so it is bound here instead.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof StockDetailFragment && ((StockDetailFragment) f).getMIndex() == index
                    && ((StockDetailFragment) f).getViewModelOrNull() != null && f.getView() != null) {
                bindFragment((StockDetailFragment) f);
            }
        }
    }

    private void bindFragment(StockDetailFragment fragment) {
        // The old page's observers are removed first so its quote or notice updates no longer
        // reach the header.
        if (boundFragment != null && boundFragment.getViewModelOrNull() != null) {
            boundFragment.getViewModelOrNull().getQuoteInfoLiveData().removeObservers(this);
            boundFragment.getViewModelOrNull().noticeLiveData.removeObservers(this);
        }
        boundFragment = fragment;
        StockDetailViewModel viewModel = fragment.getViewModelOrNull();
        if (viewModel != null) {
            // Records watch and alert as the actions already on this bar, the two buttons this
            // activity wires itself.
            viewModel.bottomBarLiveData.setValue(Arrays.asList(StockActionHelper.ACTION_WATCH, StockActionHelper.ACTION_ALERT));
            viewModel.getQuoteInfoLiveData().observe(this, this::showQuote);
            viewModel.noticeLiveData.observe(this, this::setNoticeData);
        }
    }

    /** The "more" sheet with the page's other actions; a watchlist change there shows on the bar. */
    private void showMore() {
        StockActionButtonsDialog dialog = new StockActionButtonsDialog();
        // The view model is null before any page is bound.
        dialog.setViewModel(boundFragment == null ? null : boundFragment.getViewModelOrNull());
        dialog.setActionType(1);
        // After any action from the sheet, the watch label is re-read, because the sheet can add
        // or remove the stock.
        dialog.setOnActionSelected(action -> {
            updateWatchButton();
            return kotlin.Unit.INSTANCE;
        });
        dialog.show(getSupportFragmentManager(), "more");
    }

    private String codeText(Stock stock) {
        // Market hk with code 00700 gives "00700.HK".
        return stock.getCode().toUpperCase(Locale.ROOT) + "." + stock.getMarket().toUpperCase(Locale.ROOT);
    }

    private void showQuote(QuoteInfo info) {
        Stock stock = currentStock();
        QuoteData q = info == null ? null : info.getQuote_data();
        // Quotes for another stock are dropped, comparing ids case-insensitively, so a late
        // emission after a page change cannot reach the new page's header.
        if (info == null || !stock.getId().equalsIgnoreCase(info.getStockId())) {
            return;
        }
        if (info.getStock() != null && info.getStock().getName() != null) {
            this.<TextView>findViewById(R.id.detail_name).setText(info.getStock().getName());
        }
        TextView code = findViewById(R.id.detail_code);
        if (q == null) {
            code.setText(codeText(stock));
            return;
        }
        // now 312.4 with roc 1.5 gives "00700.HK  312.400  +1.50%". The text colour comes from
        // change, not from roc.
        code.setText(String.format(Locale.ROOT, "%s  %.3f  %+.2f%%", codeText(stock), q.now, q.roc));
        code.setTextColor(StockAppUtils.getPriceColorForValue(q.change));
    }

    private void toggleWatch() {
        Stock stock = currentStock();
        // Removal passes 0 as the first argument of removeStock; adding goes through
        // PriceSpreadUtil, as in StockActionHelper.
        if (SingleManager.getOptStockManager().isOptStock(stock)) {
            SingleManager.getOptStockManager().removeStock(0, stock);
        } else {
            PriceSpreadUtil.addOptStock(stock);
        }
        updateWatchButton();
    }

    private void updateWatchButton() {
        Button watch = findViewById(R.id.detail_watch);
        // The label is read from the watchlist each time rather than tracked, so a change made
        // from the sheet or by toggleWatch shows on the next call.
        watch.setText(SingleManager.getOptStockManager().isOptStock(currentStock()) ? R.string.quotes_detail_remove : R.string.quotes_detail_add);
    }
}
