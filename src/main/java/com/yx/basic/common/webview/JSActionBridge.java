/*
 * Page messages come in through postMessage, are moved to the view's thread and parsed. Each is
 * then offered in turn to the host's frame actions, the common handler and the get handler, and
 * the first to accept stops the chain. Frame actions are answered here with code 0. The other
 * handlers get the callback name and answer themselves, and an action nobody takes is answered
 * with code -1.
 */
package com.yx.basic.common.webview;

import android.webkit.JavascriptInterface;

import com.yx.basic.common.webview.handler.bean.JSTitleBarButton;

import org.json.JSONObject;

/**
 * The page's way into the app: the page calls window.YXJSBridge.postMessage(json) with
 * {action, params, callback}. Page-frame actions (title, title buttons, close, pull refresh) go to
 * the host screen; the others to the common (command) handler, then to the get handler.
 */
public class JSActionBridge {
    public static final String NAME = "YXJSBridge";

    /** The screen that shows the page. */
    public interface Host {
        void setTitleStr(String title);

        void setTitleBarButton(JSTitleBarButton button);

        void setTitleBarVisible(boolean show);

        void enablePullRefresh(boolean enabled);

        void closePage();
    }

    private final YXWebView webView;
    private Host host;
    private JSActionHandler commonJSActionHandler;
    private JSActionHandler getJSActionHandler;

    public JSActionBridge(YXWebView webView) {
        this.webView = webView;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public void setCommonJSActionHandler(JSActionHandler handler) {
        this.commonJSActionHandler = handler;
    }

    public void setGetJSActionHandler(JSActionHandler handler) {
        this.getJSActionHandler = handler;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        // Methods marked @JavascriptInterface run on a WebView background thread, so dispatch is
        // posted to the UI thread, where the host and views may be touched.
        webView.post(() -> dispatch(message));
    }

    /** Runs one page message on the main thread; true when some handler took it. */
    public boolean dispatch(String message) {
        JSONObject json;
        try {
            // Text that is not JSON is dropped with no answer, since the callback name is inside
            // it.
            json = new JSONObject(message);
        } catch (Exception e) {
            return false;
        }
        String action = json.optString("action");
        JSONObject params = json.optJSONObject("params");
        if (params == null) {
            params = new JSONObject();
        }
        // An absent callback gives null, and JSActionUtil.callback then does not call the page.
        String callback = json.optString("callback", null);
        // Without a host, frame actions such as "setTitle" fall through to the handlers.
        if (host != null && handleFrame(action, params)) {
            JSActionUtil.callback(webView, callback, 0, null);
            return true;
        }
        if (commonJSActionHandler != null && commonJSActionHandler.handle(action, params, callback)) {
            return true;
        }
        if (getJSActionHandler != null && getJSActionHandler.handle(action, params, callback)) {
            return true;
        }
        // For example, action "foo" with callback "cb" runs cb({"code":-1,"data":"unknown action:
        // foo"}).
        JSActionUtil.callback(webView, callback, -1, "unknown action: " + action);
        return false;
    }

    private boolean handleFrame(String action, JSONObject params) {
        // A missing action is "" from optString and reaches the default branch.
        switch (action) {
            case "setTitle":
                host.setTitleStr(params.optString("title"));
                return true;
            case "setTitleBarButton":
                host.setTitleBarButton(JSTitleBarButton.from(params));
                return true;
            case "setTitleBarVisible":
                host.setTitleBarVisible(params.optBoolean("visible", true));
                return true;
            case "enablePullRefresh":
                host.enablePullRefresh(params.optBoolean("enabled", true));
                return true;
            case "closePage":
                host.closePage();
                return true;
            default:
                return false;
        }
    }
}
