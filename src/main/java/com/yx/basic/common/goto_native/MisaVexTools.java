package com.yx.basic.common.goto_native;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.YXLog;

import java.util.Locale;

/**
 * Routes "fentaLor-goto://..." URLs to screens. The app supplies the routes (parser) and the login
 * screen; routes that need a login open the login screen for visitors.
 */
public abstract class MisaVexTools {
    public static final String SCHEME = "fentaLor-goto://";
    private static final String TAG = "MisaVexTools";

    /** Opens the screen for the URL; false when no screen matches. */
    public boolean startActivity(Context context, String url) {
        if (context == null) {
            return false;
        }
        Intent intent = createGotoIntent(context, url);
        if (intent == null) {
            YXLog.w(TAG, "no route for " + url);
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /** The intent for the URL (the login screen when the route needs a login), or null. */
    public Intent createGotoIntent(Context context, String url) {
        if (!isGotoUrl(url)) {
            return null;
        }
        if (needToLogin(url) && !SingleManager.getUserInfo().isLogin()) {
            return createLoginIntent(context);
        }
        try {
            return parser(context, new MisaVexUrlParser(url));
        } catch (RuntimeException e) {
            YXLog.e(TAG, "route failed: " + url, e);
            return null;
        }
    }

    public static boolean isGotoUrl(String url) {
        return !TextUtils.isEmpty(url)
                && url.trim().toLowerCase(Locale.US).startsWith(SCHEME.toLowerCase(Locale.US));
    }

    public abstract Intent createLoginIntent(Context context);

    /** Whether the URL's screen needs a logged-in user. */
    public boolean needToLogin(String url) {
        return false;
    }

    /** The app's routes: the intent for a parsed URL, or null. */
    protected abstract Intent parser(Context context, MisaVexUrlParser parser);
}
