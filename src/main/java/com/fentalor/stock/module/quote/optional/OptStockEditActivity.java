package com.fentalor.stock.module.quote.optional;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.yx.basic.base.BaseActivity;

/** Hosts OptStockEditFragment for one group (default: all stocks), optionally with a stock preselected. */
public class OptStockEditActivity extends BaseActivity {
    private static final String KEY_STOCK_ID = "key_stock_id";
    private static final String KEY_GROUP_ID = "key_group_id";
    private static final String KEY_GROUP_NAME = "key_group_name";

    public static void start(Context context) {
        start(context, null, null, 0);
    }

    public static void start(Context context, String stockId, String groupName, int groupId) {
        context.startActivity(new Intent(context, OptStockEditActivity.class)
                .putExtra(KEY_STOCK_ID, stockId)
                .putExtra(KEY_GROUP_NAME, groupName)
                .putExtra(KEY_GROUP_ID, groupId));
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        String name = getIntent().getStringExtra(KEY_GROUP_NAME);
        if (name != null) {
            setTitle(name);
        }
        if (getSupportFragmentManager().findFragmentById(container.getId()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), OptStockEditFragment.newInstance(
                            getIntent().getIntExtra(KEY_GROUP_ID, 0), getIntent().getStringExtra(KEY_STOCK_ID)))
                    .commitNow();
        }
    }
}
