package com.yx.basic.common.webview;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.regex.Pattern;

/** Calls a page's JavaScript function. */
public final class JSActionUtil {
    private static final Pattern JS_FUNC_NAME =
            Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

    private JSActionUtil() {
    }

    /** Runs func(params) in the page (params is a JSON text or empty); its result goes to callback. */
    public static void invokeJSFunc(WebView webView, String params, String func, ValueCallback<String> callback) {
        if (webView == null || TextUtils.isEmpty(func) || !JS_FUNC_NAME.matcher(func).matches()) {
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }
        String script = "(function(){try{return " + func + "(" + (params == null ? "" : params) + ");}catch(e){return null;}})()";
        webView.post(() -> webView.evaluateJavascript(script, callback));
    }

    /** Answers a page action: callback({code, data}); code 0 is success. */
    public static void callback(WebView webView, String callback, int code, Object data) {
        if (TextUtils.isEmpty(callback)) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("data", data == null ? JSONObject.NULL : data);
        } catch (Exception ignored) {
        }
        invokeJSFunc(webView, result.toString(), callback, null);
    }
}
