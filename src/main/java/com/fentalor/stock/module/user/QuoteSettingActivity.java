/*
 * Reads and writes one boolean preference through a radio group: true means traditional, false
 * means standard. The group is set from the stored value before its listener is attached, and each
 * later change is saved at once.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.Organization;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.Global;
import com.yx.basic.utils.SharedPrefsUtils;

/**
 * The quote page style: traditional or standard, kept under "key_user_quote_type" as the
 * settings and first-run screens read it (traditional by default, except for the FUCHANG app types).
 */
public class QuoteSettingActivity extends BaseActivity {
    private static final String KEY_QUOTE_TYPE = "key_user_quote_type";

    public static void start(Context context) {
        context.startActivity(new Intent(context, QuoteSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quote_setting;
    }

    @Override
    protected void initBaseView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.quote_setting_title));
        titleBar.getLeftView().setOnClickListener(v -> finish());
        // With nothing stored, the default is true; it is false only when the app type equals that
        // of FUCHANG or FUCHANG_HS.
        boolean traditional = SharedPrefsUtils.getTools().getBoolean(KEY_QUOTE_TYPE,
                Global.getAppType() != Organization.FUCHANG.getAppType()
                        && Global.getAppType() != Organization.FUCHANG_HS.getAppType());
        RadioGroup group = findViewById(R.id.rg_quote_type);
        group.check(traditional ? R.id.rb_quote_traditional : R.id.rb_quote_standard);
        // Attached after check, so setting the initial selection does not write to the preference.
        group.setOnCheckedChangeListener((g, checkedId) ->
                SharedPrefsUtils.getTools().saveBoolean(KEY_QUOTE_TYPE, checkedId == R.id.rb_quote_traditional));
    }
}
