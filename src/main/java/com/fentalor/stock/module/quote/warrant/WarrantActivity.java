/*
 * start puts the arguments into an intent and opens the page. initBaseView hides the title bar,
 * adds a WarrantFragment when none is there yet, and then hands it the symbol and market. Only the
 * warrant type, is_from_all and KEY_SHOW_CB_AD go into the fragment's arguments. The symbol and
 * market reach the fragment through updateStock, both here and again in onNewIntent.
 */
package com.fentalor.stock.module.quote.warrant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentalor.stock.R;
import com.yx.basic.base.BaseActivity;

/**
 * Warrants and CBBCs of a market (extras key_market, key_symbol, tab_index, key_warrant_type,
 * is_from_all, KEY_SHOW_CB_AD): hosts WarrantFragment in its standalone mode.
 */
public class WarrantActivity extends BaseActivity {

    public static void start(Context context, String code, String market, String name, int tabIndex,
                             int warrantType, boolean fromAll, boolean showCbAd) {
        context.startActivity(new Intent(context, WarrantActivity.class)
                .putExtra("key_symbol", code).putExtra("key_market", market).putExtra("key_name", name)
                .putExtra("tab_index", tabIndex).putExtra("key_warrant_type", warrantType)
                .putExtra("is_from_all", fromAll).putExtra("KEY_SHOW_CB_AD", showCbAd));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_router_container;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        findViewById(R.id.title_bar).setVisibility(android.view.View.GONE);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // only built when none is found.
        WarrantFragment fragment = (WarrantFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new WarrantFragment();
            Bundle args = new Bundle();
            // Warrant type 4 is used when the intent has none.
            args.putInt("key_warrant_type", getIntent().getIntExtra("key_warrant_type", 4));
            args.putBoolean("is_from_all", getIntent().getBooleanExtra("is_from_all", false));
            args.putBoolean("KEY_SHOW_CB_AD", getIntent().getBooleanExtra("KEY_SHOW_CB_AD", false));
            fragment.setArguments(args);
            // commitNow makes the fragment attached before updateStock is called below.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
        }
        String market = getIntent().getStringExtra("key_market");
        // The market falls back to hk when the intent has none.
        fragment.updateStock(getIntent().getStringExtra("key_symbol"), market == null ? "hk" : market);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls in this activity see the new extras.
        setIntent(intent);
        WarrantFragment fragment = (WarrantFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            // Passes the new symbol and market to the fragment already shown instead of adding
            // another one.
            fragment.updateStock(intent.getStringExtra("key_symbol"), intent.getStringExtra("key_market"));
        }
    }
}
