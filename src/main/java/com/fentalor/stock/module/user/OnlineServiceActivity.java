/*
 * Adds identifying query parameters to the chat page address before the web view loads it. The IM
 * user key always comes from the start extra; the UUID and nickname are added only for a logged-in
 * user.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;

import com.fentalor.stock.R;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;

import android.net.Uri;

/** The online customer service chat (web page); the user is named to it with the IM user key. */
public class OnlineServiceActivity extends CommonWebViewActivity {
    private static final String KEY_IM_USER_KEY = "key_im_user_key";

    public static void start(Activity activity, String url, String imUserKey) {
        Intent intent = new Intent(activity, OnlineServiceActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, activity.getString(R.string.online_service));
        intent.putExtra(KEY_IM_USER_KEY, imUserKey);
        activity.startActivity(intent);
    }

    @Override
    protected void init() {
        // super.init runs first so that url holds the passed address before parameters are
        // appended to it.
        super.init();
        UserInfo user = SingleManager.getUserInfo();
        // Parameters go after any already in the address. For example, key k, UUID 42 and nickname
        // Amy append im_user_key=k&c_cf_uuid=42&c_name=Amy, with the values URL-encoded.
        Uri.Builder b = Uri.parse(url).buildUpon()
                .appendQueryParameter("im_user_key", getIntent().getStringExtra(KEY_IM_USER_KEY));
        if (user.isLogin()) {
            b.appendQueryParameter("c_cf_uuid", String.valueOf(user.getUuid()))
                    .appendQueryParameter("c_name", user.getNickname());
        }
        url = b.build().toString();
    }
}
