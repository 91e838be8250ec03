/*
 * Builds the IPO centre screen in code: a title bar whose back arrow calls onBackPressed, above a
 * vertical list that show fills with one text row per stage. initBaseView starts the today-count
 * query once the views exist, bound to the activity lifecycle. A successful response feeds its
 * data to show, while a failed response or a stream error calls show with null, so every stage
 * reads "--".
 */
package com.fentalor.stock.module.quote.market;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.market.IpoMarketCount;
import com.fentalor.stock.module.quote.api.IPOLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.utils.UIUtil;

/** IPO centre: today's HK IPO counts by stage (subscribing, results, listing today, waiting, grey market). */
public class NewStockCenterActivity extends BaseActivity implements INeedUserAccountLogined {
    private LinearLayout content;

    public static void start(Context context) {
        context.startActivity(new Intent(context, NewStockCenterActivity.class));
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle(ResourceUtils.getString(R.string.new_stock_center));
        titleBar.setLeftViewOnClickListener(v -> onBackPressed());
        root.addView(titleBar);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content);
        setContentView(root);
        // content must be assigned before this subscribes, because both callbacks call show, which
        // clears and refills it.
        new IPOLoader().queryIpoTodayCount()
                .compose(bindToLifecycle())
                .subscribe(resp -> show(resp.isSuccess() ? resp.getData() : null), e -> {
                    e.printStackTrace();
                    show(null);
                });
    }

    private void show(IpoMarketCount count) {
        content.removeAllViews();
        int[] titles = {R.string.ipo_stage_applying, R.string.ipo_stage_publish, R.string.ipo_stage_list,
                R.string.ipo_stage_waiting, R.string.ipo_stage_grey};
        // With no data, a five-slot null array keeps the loop's indexing valid and makes every row
        // print "--"; the order of values must match titles.
        String[] values = count == null ? new String[5] : new String[]{count.getApplying(), count.getPublish(),
                count.getList(), count.getWaitListing(), count.getGrey()};
        // The defaultIndex extra marks one row as selected, the first when absent; an index
        // outside 0 to 4 selects none.
        int selected = getIntent().getIntExtra("defaultIndex", 0);
        for (int i = 0; i < titles.length; i++) {
            TextView row = new TextView(this);
            row.setPadding(UIUtil.dip2px(16), UIUtil.dip2px(12), UIUtil.dip2px(16), UIUtil.dip2px(12));
            row.setText(ResourceUtils.getString(titles[i]) + ": " + (values[i] == null ? "--" : values[i]));
            row.setSelected(i == selected);
            content.addView(row);
        }
    }
}
