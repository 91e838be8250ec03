/*
 * Lets the user pick which kind of alert to add for a stock, then hands the choice to
 * WarningSetActivity. start passes the stock and the pattern-alert types already set, and
 * getBundleData reads them back. initBaseView builds, in code, a title bar over a plain list. The
 * list holds every price condition, followed by each pattern alert not among those types. A tap
 * opens the setting screen for a new alert of that kind and closes this picker.
 */
package com.fentalor.stock.module.quote.stockquote;

import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.warning.WarningUiHelper;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.quote.domainmodel.model.Stock;

import java.util.ArrayList;
import java.util.List;

/** Picks the kind of a new alert: the price conditions, then the pattern alerts not set yet. */
public class WaringTypeActivity extends BaseActivity implements INeedUserAccountLogined {
    private static final String EXTRA_STOCK = "stock";
    /**
     * The pattern-alert show types the stock already has; they are left out of the list and passed
     * on to the setting screen.
     */
    private static final String EXTRA_FORM_TYPES = "form_show_types";
    private Stock stock;
    private int[] formShowTypes;

    public static void start(Context context, Stock stock, int[] formShowTypes) {
        Intent intent = new Intent(context, WaringTypeActivity.class);
        intent.putExtra(EXTRA_STOCK, stock);
        intent.putExtra(EXTRA_FORM_TYPES, formShowTypes);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleData() {
        stock = getIntent().getParcelableExtra(EXTRA_STOCK);
        formShowTypes = getIntent().getIntArrayExtra(EXTRA_FORM_TYPES);
        // A missing extra becomes an empty array, so contains finds nothing and every pattern
        // alert is offered.
        if (formShowTypes == null) {
            formShowTypes = new int[0];
        }
    }

    @Override
    protected void initBaseView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this, null);
        titleBar.setTitle(getString(R.string.quotes2_warning_add));
        root.addView(titleBar);
        // types and names are filled in step, so a row's position in the list is also its index in
        // types.
        List<Integer> types = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int type : WarningUiHelper.PRICE_TYPES) {
            types.add(type);
            names.add(WarningUiHelper.getWarningTitle(type));
        }
        for (int type : WarningUiHelper.FORM_TYPES) {
            if (!contains(formShowTypes, type)) {
                types.add(type);
                names.add(WarningUiHelper.getWarningTitle(type));
            }
        }
        ListView list = new ListView(this);
        list.setId(R.id.quotes2_warning_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // A null id, status 1, an empty value and notify type 1 open the setting screen for a
            // new alert with default settings; finish drops the picker, so back from that screen
            // skips it.
            WarningSetActivity.start(this, stock, null, 1, types.get(position), "", 1, formShowTypes);
            finish();
        });
        // A height of 0 with weight 1 lets the list take all the height left under the title bar.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /**
     * A linear scan; with an empty array it returns false.
     */
    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
