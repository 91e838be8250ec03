/*
 * Opens the account-opening web page and is marked with INeedUserAccountLogined. init replaces the
 * base url with the apply page, carrying openAccount=1 as a query value.
 */
package com.fentalor.stock.module.web;

import android.app.Activity;
import android.content.Intent;

import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.bean.KeyValue;
import com.yx.basic.common.HttpDomainPath;

/** The account opening web page; a logged-out user is sent to login first. */
public class OpenAccountActivity extends CommonWebViewActivity implements INeedUserAccountLogined {

    public static void start(Activity activity) {
        // No extras are needed, because init builds the URL itself.
        activity.startActivity(new Intent(activity, OpenAccountActivity.class));
    }

    @Override
    protected void init() {
        super.init();
        url = HttpDomainPath.buildWebUrl("/webapp/open-account-hk/apply.html#/", KeyValue.create("openAccount", "1"));
    }
}
