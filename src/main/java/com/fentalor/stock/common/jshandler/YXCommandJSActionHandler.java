/*
 * Carries out commands sent from a web page in the hosting YXWebView. handle switches on the
 * action name and acts through the web view's context. It answers the page through
 * JSActionUtil.callback, with code 0 for success and -1 for failure. An unknown action returns
 * false and sends no callback.
 */
package com.fentalor.stock.common.jshandler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webview.JSActionHandler;
import com.yx.basic.common.webview.JSActionUtil;
import com.yx.basic.common.webview.YXWebView;

import org.json.JSONObject;

/** The page's commands to the app: open a route or another page, log in, show a toast, copy text. */
public class YXCommandJSActionHandler implements JSActionHandler {
    private final YXWebView webView;

    public YXCommandJSActionHandler(YXWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean handle(String action, JSONObject params, String callback) {
        Context context = webView.getContext();
        switch (action) {
            case "goto": {
                // The route string goes to the app router, and its boolean result decides the
                // code: a route that does not open answers -1.
                boolean opened = SingleManager.getMisaVexTools().startActivity(context, params.optString("url"));
                JSActionUtil.callback(webView, callback, opened ? 0 : -1, null);
                return true;
            }
            case "openWebView": {
                String url = params.optString("url");
                // optString gives "" for a missing url, so a page that omits it opens nothing and
                // receives -1.
                if (!TextUtils.isEmpty(url)) {
                    CommonWebViewActivity.start(context, params.optString("title"), url);
                }
                JSActionUtil.callback(webView, callback, TextUtils.isEmpty(url) ? -1 : 0, null);
                return true;
            }
            // Login and toast report 0 as soon as they are started; the code does not wait for the
            // login result.
            case "login":
                LoginActivity.start(context);
                JSActionUtil.callback(webView, callback, 0, null);
                return true;
            case "toast":
                Tip.showToast(params.optString("message"));
                JSActionUtil.callback(webView, callback, 0, null);
                return true;
            case "copy": {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // A missing text key copies an empty string.
                cm.setPrimaryClip(ClipData.newPlainText("text", params.optString("text")));
                JSActionUtil.callback(webView, callback, 0, null);
                return true;
            }
            default:
                return false;
        }
    }
}
