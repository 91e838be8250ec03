package com.fentalor.stock.enter;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.LayoutMainBottomBarTabBinding;
import com.yx.basic.base.BaseActivity;

/**
 * The launcher screen: the bottom bar's six tabs. A data Uri /main?tag=... (as the router builds it)
 * selects the tab for that tag.
 */
public class MainActivity extends BaseActivity {
    private LayoutMainBottomBarTabBinding tabBar;
    private TextView tabLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initBaseView() {
        tabBar = LayoutMainBottomBarTabBinding.bind(findViewById(R.id.main_bottom_bar));
        tabLabel = findViewById(R.id.main_tab_label);
        tabBar.bottomTabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        selectTab(getIntent());
        if (tabBar.bottomTabRadioGroup.getCheckedRadioButtonId() == -1) {
            tabBar.bottomTabRadioGroup.check(R.id.radio_optional);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
    }

    /** Checks the tab that the intent's /main?tag=... names; an unknown tag leaves the tab as it is. */
    private void selectTab(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        int tabId = tabForTag(data == null ? null : data.getQueryParameter("tag"));
        if (tabId != 0) {
            tabBar.bottomTabRadioGroup.check(tabId);
        }
    }

    static int tabForTag(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "optstocks":
                return R.id.radio_optional;
            case "squaremarket":
            case "hkmarket":
            case "usmarket":
            case "hsmarket":
            case "market_warrants":
                return R.id.radio_market;
            case "trade":
            case "trade_cryptos":
                return R.id.radio_trade;
            case "fund":
                return R.id.radio_fund;
            case "info":
                return R.id.radio_info;
            default:
                return 0;
        }
    }

    private void showTab(int checkedId) {
        RadioButton tab = findViewById(checkedId);
        if (tab != null) {
            tabLabel.setText(tab.getText());
        }
    }
}
