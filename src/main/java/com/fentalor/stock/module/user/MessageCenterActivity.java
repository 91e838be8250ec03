/*
 * Opens the message centre web page in the shared web view screen, with the address built from a
 * fixed path. start passes the address and title as extras, and init falls back to the same values
 * when either is empty.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.common.HttpDomainPath;

import app.msgcenter.MessageCenter;

/** The user's message centre (web page); the unread badge is refreshed when it closes. */
public class MessageCenterActivity extends CommonWebViewActivity implements INeedUserAccountLogined {
    private static final String PATH = "/webapp/market/msg-center.html";

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        // The full address is built from PATH here; init uses the same call as its fallback.
        intent.putExtra(KEY_URL, HttpDomainPath.buildWebUrl(PATH));
        intent.putExtra(KEY_TITLE, activity.getString(R.string.message_center));
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        // The empty checks come after super.init, so they replace only what it left empty.
        super.init();
        if (TextUtils.isEmpty(url)) {
            url = HttpDomainPath.buildWebUrl(PATH);
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.message_center);
        }
    }

    @Override
    protected void onDestroy() {
        MessageCenter.getInstance().safeInit();
        super.onDestroy();
    }
}
