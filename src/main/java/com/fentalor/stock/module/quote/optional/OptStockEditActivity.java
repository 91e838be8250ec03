/*
 * Starts the editor with extras for a stock id, a group name and a group id. On setup it builds
 * its layout in code: a TitleBar above a container that takes the remaining height. The title is
 * set only when a group name came with the intent, and the editor fragment gets the group id (0
 * when absent) and the stock id, which may be null.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;

/** Hosts OptStockEditFragment for one group (default: all stocks), optionally with a stock preselected. */
public class OptStockEditActivity extends BaseActivity {
    private static final String KEY_STOCK_ID = "key_stock_id";
    private static final String KEY_GROUP_ID = "key_group_id";
    private static final String KEY_GROUP_NAME = "key_group_name";

    public static void start(Context context) {
        // Passes no stock, no title and group 0.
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
        // The theme has no action bar: the group's name shows in a TitleBar (with its back button) above the editor.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        root.addView(titleBar);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager find the restored fragment in this container after
        // recreation.
        container.setId(android.R.id.content + 1);
        // Height 0 with weight 1 gives the container all the height that the title bar leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String name = getIntent().getStringExtra(KEY_GROUP_NAME);
        if (name != null) {
            titleBar.setTitle(name);
        }
        // Only an empty container gets a new editor, since after recreation the manager restores
        // the old one; commitNow attaches it before setup returns.
        if (getSupportFragmentManager().findFragmentById(container.getId()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), OptStockEditFragment.newInstance(
                            getIntent().getIntExtra(KEY_GROUP_ID, 0), getIntent().getStringExtra(KEY_STOCK_ID)))
                    .commitNow();
        }
    }
}
