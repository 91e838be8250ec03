/*
 * Locks the screen to landscape and shows one watchlist group's page in a container built in code.
 * The group comes from the group_id extra (0 when missing) and the group_name extra.
 */
package com.fentalor.stock.module.quote.optional;

import android.content.pm.ActivityInfo;
import android.widget.FrameLayout;

import com.yx.basic.base.BaseActivity;

/** The watchlist group (extras group_id, group_name) in landscape: the group's page, turned. */
public class OptStockListLandActivity extends BaseActivity {

    @Override
    protected void initBaseView() {
        super.initBaseView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 2);
        setContentView(container);
        // A recreated activity already has its restored page in this container, so only an empty
        // container gets a new fragment.
        if (getSupportFragmentManager().findFragmentById(container.getId()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), OptStockFragment.newInstance(
                            getIntent().getIntExtra("group_id", 0), getIntent().getStringExtra("group_name")))
                    .commitNow();
        }
    }
}
