/*
 * Builds intents for the generic web page screen, putting the URL and title under the keys of the
 * base web activity. start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, which
 * Android requires for starting an activity from such a context.
 */
package com.fentalor.stock.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fentalor.stock.base.YXWebViewActivity;

/** Shows any web page: extras key_url, key_title and key_titlebar_visible. */
public class CommonWebViewActivity extends YXWebViewActivity {

    public static Intent createIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        // KEY_URL and KEY_TITLE come from the superclass, so subclasses and the base read the same
        // extras.
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    public static void start(Context context, String title, String url) {
        Intent intent = createIntent(context, title, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
