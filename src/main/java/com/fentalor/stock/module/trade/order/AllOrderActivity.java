/*
 * A container page for all of one account's orders. It reads the order type and the account type
 * from the intent extras, titles the page by the order type and maps the account type to a market
 * string. That market goes to the StockOrderRecordFrag it places in fragment_container. The nested
 * HeaderItem and FilterItem are the section and choice rows that OrderFilterPop shows.
 */
package com.fentalor.stock.module.trade.order;

import android.os.Bundle;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.hold.model.AssetAccount;
import com.fentalor.stock.module.trade.hold.model.AssetAccountTypes;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;

/**
 * All orders of one account (extras key_order_type = OrderType ordinal, key_account_type = AssetAccount type):
 * hosts the order-record list of the account's market. Also holds the items of the record list's status filter.
 */
public class AllOrderActivity extends BaseActivity implements INeedUserAccountLogined {

    /**
     * The extra carries the ordinal, so reordering these constants changes what a sent value
     * means.
     */
    public enum OrderType {SMART_ORDER, ORDER}

    @Override
    protected int getLayoutId() {
        return R.layout.activity_router_container;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        // When the extra is missing it counts as ORDER, and any value other than SMART_ORDER's
        // ordinal gets the all_order2 title.
        int type = getIntent().getIntExtra("key_order_type", OrderType.ORDER.ordinal());
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(ResourceUtils.getString(type == OrderType.SMART_ORDER.ordinal() ? R.string.condition_order : R.string.all_order2));
        titleBar.setLeftViewOnClickListener(v -> onBackPressed());
        String market = marketOf(getIntent().getIntExtra("key_account_type", AssetAccountTypes.INSTANCE.hk().getType()));
        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // it is added only when none is there yet.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            Bundle args = new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, StockOrderRecordFrag.newInstance(market, args))
                    .commit();
        }
    }

    /**
     * Returns the market of the first account type whose type matches, and "hk" when none matches.
     */
    private static String marketOf(int accountType) {
        for (AssetAccount account : AssetAccountTypes.INSTANCE.getValues()) {
            if (account.getType() == accountType) {
                return account.getMarket();
            }
        }
        return "hk";
    }

    /** A section title of the status filter popup. */
    public static class HeaderItem {
        private final String title;
        private final boolean multiSelect;
        private final boolean required;

        public HeaderItem(String title, boolean multiSelect, boolean required) {
            this.title = title;
            this.multiSelect = multiSelect;
            this.required = required;
        }

        public String getTitle() {
            return title;
        }

        public boolean isMultiSelect() {
            return multiSelect;
        }

        public boolean isRequired() {
            return required;
        }
    }

    /** One choice of the status filter popup: title, the request key it sets and its value (null = all). */
    public static class FilterItem {
        private final String title;
        private final String key;
        private final Object value;
        private boolean selected;

        public FilterItem(String title, String key, Object value, boolean selected) {
            this.title = title;
            this.key = key;
            this.value = value;
            this.selected = selected;
        }

        public String getTitle() {
            return title;
        }

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
