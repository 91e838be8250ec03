/*
 * Hosts a HotPlateRankFragment under a title bar, passing it the platecode and market extras from
 * the launching intent and showing the title extra as the screen title.
 */
package com.fentalor.stock.module.quote.market;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;

public class HotPlateRankActivity extends BaseActivity {

    private TitleBar titleBar;

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_plate);

        String platecode = getIntent().getStringExtra("platecode");
        String market = getIntent().getStringExtra("market");

        titleBar = findViewById(R.id.tb_title);
        // The title bar's left view acts as the back button.
        titleBar.setLeftViewOnClickListener(v -> this.onBackClick(v));
        titleBar.setTitle(getIntent().getStringExtra("title"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in layout_container, so only the one built from
        // this intent's extras remains.
        transaction.replace(R.id.layout_container,
                HotPlateRankFragment.newInstance(platecode, market));
        transaction.commitAllowingStateLoss();
    }
}
