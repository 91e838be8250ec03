/*
 * Answers web page queries for user and app data. handle builds a JSONObject for the action and
 * returns it through JSActionUtil.callback with code 0. Any exception while building, such as a
 * JSON error or a failed package lookup, is caught. The page then gets -1 with the exception
 * message, and the action still counts as handled.
 */
package com.fentalor.stock.common.jshandler;

import android.content.Context;

import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.common.webview.JSActionHandler;
import com.yx.basic.common.webview.JSActionUtil;
import com.yx.basic.common.webview.YXWebView;

import org.json.JSONObject;

/** The page's questions to the app: the user (login state, token, names, settings) and the app. */
public class YXGetJSActionHandler implements JSActionHandler {
    private final YXWebView webView;

    public YXGetJSActionHandler(YXWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean handle(String action, JSONObject params, String callback) {
        try {
            switch (action) {
                case "getUserInfo": {
                    UserInfo user = SingleManager.getUserInfo();
                    JSONObject data = new JSONObject();
                    data.put("isLogin", user.isLogin());
                    // The identity fields (uuid, token, nickname, avatar, area code) are added
                    // only for a logged-in user; the language and line color settings are sent
                    // either way.
                    if (user.isLogin()) {
                        data.put("uuid", user.getUuid());
                        data.put("token", user.getToken());
                        data.put("nickname", user.getNickname());
                        data.put("avatar", user.getAvatar());
                        data.put("areaCode", user.getAreaCode());
                    }
                    data.put("languageHk", user.getLanguageHk());
                    data.put("lineColorHk", user.getLineColorHk());
                    JSActionUtil.callback(webView, callback, 0, data);
                    return true;
                }
                case "getAppInfo": {
                    Context context = webView.getContext();
                    JSONObject data = new JSONObject();
                    data.put("appType", Global.getAppType());
                    data.put("channel", Global.getChannel());
                    // The version name comes from the package manager, looked up for this app's
                    // own package.
                    data.put("version", context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName);
                    JSActionUtil.callback(webView, callback, 0, data);
                    return true;
                }
                default:
                    // An unknown action returns false without a callback, so the request is not
                    // answered here.
                    return false;
            }
        } catch (Exception e) {
            JSActionUtil.callback(webView, callback, -1, e.getMessage());
            return true;
        }
    }
}
