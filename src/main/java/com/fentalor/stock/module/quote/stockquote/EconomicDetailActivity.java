/*
 * Shows the brokers passed in the intent one at a time, giving each one's position, code and name.
 * The layout is built in code. The prev and next buttons call show with index minus or plus one,
 * and show wraps that position around the list and stores it back in index. With an empty list the
 * text stays blank and the buttons do nothing.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.api.response.EconomicResponse;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;

/** A stock's brokers from the broker-detail link: one broker at a time, stepping through the list. */
public class EconomicDetailActivity extends BaseActivity {
    private Stock stock;
    private ArrayList<EconomicResponse.Economic> brokers;
    private int index;
    private TextView brokerView;

    @Override
    protected void getBundleData() {
        stock = getIntent().getParcelableExtra("key_stock");
        brokers = getIntent().getParcelableArrayListExtra("KEY_ECONOMIC_LIST");
        if (brokers == null) {
            brokers = new ArrayList<>();
        }
        // Clamps the start index into the list. With 3 brokers, 7 gives 2 and -4 gives 0; an empty
        // list gives max(0, -1) = 0.
        index = Math.max(0, Math.min(getIntent().getIntExtra("KEY_BROKER_INDEX", 0), brokers.size() - 1));
    }

    @Override
    protected void initBaseView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this, null);
        // Without a stock extra the title is empty.
        titleBar.setTitle(stock == null ? "" : stock.getName() + " " + stock.getCode());
        root.addView(titleBar);
        brokerView = new TextView(this);
        brokerView.setPadding(24, 24, 24, 24);
        root.addView(brokerView);
        LinearLayout buttons = new LinearLayout(this);
        Button prev = new Button(this);
        prev.setText(R.string.quotes_detail_prev);
        prev.setOnClickListener(v -> show(index - 1));
        Button next = new Button(this);
        next.setText(R.string.quotes_detail_next);
        next.setOnClickListener(v -> show(index + 1));
        buttons.addView(prev);
        buttons.addView(next);
        root.addView(buttons);
        setContentView(root);
        show(index);
    }

    private void show(int position) {
        if (brokers.isEmpty()) {
            return;
        }
        // Wraps both ways: with 4 brokers, -1 becomes 3 and 4 becomes 0. Adding the size first
        // keeps the remainder non-negative for -1, which is the lowest value the prev button
        // passes.
        index = (position + brokers.size()) % brokers.size();
        EconomicResponse.Economic broker = brokers.get(index);
        String name = TextUtils.isEmpty(broker.getBrokerName()) ? "" : " " + broker.getBrokerName();
        // Shows a 1-based position, such as "3/4  code name". An empty broker name drops both the
        // name and its leading space.
        brokerView.setText((index + 1) + "/" + brokers.size() + "  " + broker.getBrokerCode() + name);
    }
}
