/*
 * Shows a live landscape quote for one stock of a list. startActivity checks and clamps the
 * inputs. onCreate builds the whole layout in code: a back button, three equal-width texts, and
 * prev/next buttons only when paging applies. onResume and the paging buttons call show, which
 * wraps the index, resets the texts and swaps the single quote subscription. onPause disposes that
 * subscription, and the index is saved so a recreated activity reopens on the same stock.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.quote.QuoteModelHelper;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.log.YXLog;
import com.yx.quote.domainmodel.manager.QuoteManager;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.stream.RealtimeStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import quoteformat.ColorUtils2;

/**
 * Landscape quote of one stock of a list (ids such as "hk00700"): name, price and change, kept
 * live from the realtime stream; opened from a landscape list (pageable) it steps through the list.
 */
public class StockQuoteLandActivity extends BaseActivity {
    private static final String EXTRA_IDS = "stock_ids";
    /**
     * This key is also used for the index in the saved-state bundle, which onCreate reads ahead of
     * the intent.
     */
    private static final String EXTRA_INDEX = "index";
    private static final String EXTRA_PAGEABLE = "pageable";

    /**
     * Not null after onCreate; it is empty only when the intent carried no ids, and then show does
     * nothing.
     */
    private List<String> ids;
    /**
     * Kept in 0..ids.size()-1 by show, so the prev/next lambdas can add or subtract 1 freely.
     */
    private int index;
    private TextView nameView;
    private TextView priceView;
    private TextView changeView;
    /**
     * The one live quote subscription; show replaces it for each stock and onPause disposes it.
     */
    private Disposable disposable;

    /**
     * A null or empty list starts nothing. The index is clamped, so with 3 ids an index of 7
     * becomes 2 and -1 becomes 0. The list is copied into an ArrayList because the
     * string-array-list extra requires one.
     */
    public static void startActivity(Context context, List<String> stockIds, int index, boolean pageable) {
        if (stockIds == null || stockIds.isEmpty()) {
            return;
        }
        context.startActivity(new Intent(context, StockQuoteLandActivity.class)
                .putStringArrayListExtra(EXTRA_IDS, new ArrayList<>(stockIds))
                .putExtra(EXTRA_INDEX, Math.max(0, Math.min(index, stockIds.size() - 1)))
                .putExtra(EXTRA_PAGEABLE, pageable));
    }

    /**
     * A single stock opens without paging; a null stock opens nothing.
     */
    public static void startActivity(Context context, Stock stock) {
        if (stock != null) {
            startActivity(context, Collections.singletonList(stock.getId()), 0, false);
        }
    }

    @Override
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sensor landscape lets the screen follow either landscape direction.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        ids = getIntent().getStringArrayListExtra(EXTRA_IDS);
        if (ids == null) {
            ids = new ArrayList<>();
        }
        // After recreation the saved index wins over the intent. It is not clamped here, because
        // show wraps whatever it gets.
        index = savedInstanceState != null ? savedInstanceState.getInt(EXTRA_INDEX) : getIntent().getIntExtra(EXTRA_INDEX, 0);
        // With one id, prev and next would only show the same stock again, so the buttons are left
        // out.
        boolean pageable = getIntent().getBooleanExtra(EXTRA_PAGEABLE, false) && ids.size() > 1;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        Button back = new Button(this);
        back.setText("<");
        back.setOnClickListener(v -> finish());
        root.addView(back);
        nameView = new TextView(this);
        priceView = new TextView(this);
        changeView = new TextView(this);
        // Width 0 with weight 1 splits the spare width equally among the three texts. Each view
        // gets its own copy of the params object.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        root.addView(nameView, weight);
        root.addView(priceView, new LinearLayout.LayoutParams(weight));
        root.addView(changeView, new LinearLayout.LayoutParams(weight));
        if (pageable) {
            Button prev = new Button(this);
            prev.setText(R.string.market_quote_prev);
            // Because show wraps, prev on the first stock goes to the last, and next on the last
            // goes to the first.
            prev.setOnClickListener(v -> show(index - 1));
            Button next = new Button(this);
            next.setText(R.string.market_quote_next);
            next.setOnClickListener(v -> show(index + 1));
            root.addView(prev);
            root.addView(next);
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription is restarted on every resume, since onPause disposes it.
        show(index);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_INDEX, index);
    }

    /** Shows the stock at position (wrapping around the list) and watches its quote. */
    private void show(int position) {
        if (ids.isEmpty()) {
            return;
        }
        // A floor-style modulo keeps negatives in range: with 5 ids, -1 gives (-1 + 5) % 5 = 4,
        // and 5 gives (0 + 5) % 5 = 0.
        index = (position % ids.size() + ids.size()) % ids.size();
        // The previous stock's stream is disposed first, so its late updates cannot overwrite the
        // new stock's texts.
        if (disposable != null) {
            disposable.dispose();
        }
        // Until the first quote arrives, only the code and "--" placeholders are shown.
        Stock stock = Stock.newStock(ids.get(index));
        nameView.setText(stock.getCode());
        priceView.setText("--");
        changeView.setText("--");
        // The user's quote permission for the stock's market chooses the stream's arguments. When
        // it is 1, the watch interval is 0; otherwise the global rank refresh frequency is used.
        int level = SingleManager.getUserInfo().getQuotePermission(stock.getMarket());
        RealtimeStream stream = QuoteManager.buildRealtimeStream(Collections.singletonList(stock), 1, level == 0, level);
        disposable = QuoteModelHelper.getQuoteManager()
                .beginWatchStream(stream, level == 1 ? 0 : GlobalSettingManager.get().getRankPallFreq())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Failed updates, and updates without a single quote, are skipped, so the last
                    // good figures stay on screen.
                    QuoteInfo info = s.isSuccessed() ? s.getSingleInfo() : null;
                    if (info == null) {
                        return;
                    }
                    if (info.getStock() != null && info.getStock().getName() != null) {
                        nameView.setText(info.getStock().getName() + " " + info.getStock().getCode());
                    }
                    // Price and change share one colour, taken from the same quote.
                    int color = ColorUtils2.getPriceColor(info);
                    priceView.setText(ColorUtils2.formatPrice(info));
                    priceView.setTextColor(color);
                    changeView.setText(ColorUtils2.formatChange(info) + "  " + ColorUtils2.formatRoc(info));
                    changeView.setTextColor(color);
                }, e -> YXLog.e(TAG, e.getLocalizedMessage()));
    }
}
