/*
 * Sets itself up once from either constructor and forwards page start, progress, title and finish
 * events to a single optional WebListener. The webFinished and webError flags are cleared at each
 * page start and set by the finish and main-frame error callbacks. A host reads them after
 * onPageFinished to tell a loaded page from a failed one. The bridge is registered under
 * JSActionBridge.NAME, and hosts reach it through getJSActionBridge to attach the host screen and
 * handlers.
 */
package com.yx.basic.common.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;

/**
 * The app's web view: JavaScript and DOM storage on, the JS bridge installed, the app's info added
 * to the user agent, and the page's load state (finished, error) kept for the host screen.
 */
public class YXWebView extends WebView {
    /** Load events for the host screen. */
    public interface WebListener {
        void onPageStarted();

        void onProgressChanged(int progress);

        void onPageFinished(boolean canGoBack);

        void onReceivedTitle(String title);
    }

    /**
     * Built in the field initializer, which runs before the constructor body calls init, so it
     * exists when it is registered.
     */
    private final JSActionBridge jsActionBridge = new JSActionBridge(this);
    private String defaultUserAgent;
    private boolean webFinished;
    private boolean webError;
    private WebListener webListener;

    public YXWebView(Context context) {
        super(context);
        init();
    }

    public YXWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The system user agent is saved before the app's part is appended. That part is read once
        // here, so later login or language changes do not reach this view's user agent.
        defaultUserAgent = settings.getUserAgentString();
        settings.setUserAgentString(defaultUserAgent + " " + getUserAgentInfo(getContext()));
        // Exposes the bridge to page scripts as window.YXJSBridge.
        addJavascriptInterface(jsActionBridge, JSActionBridge.NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Cleared on each start so the flags describe the latest load.
                webFinished = false;
                webError = false;
                if (webListener != null) {
                    webListener.onPageStarted();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Set even after an error, so finished alone does not mean success; check
                // isWebError too.
                webFinished = true;
                if (webListener != null) {
                    webListener.onPageFinished(canGoBack());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures mark the page as failed; a broken image or script does
                // not. A null request is treated as main frame.
                if (request == null || request.isForMainFrame()) {
                    webError = true;
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webListener != null) {
                    webListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webListener != null) {
                    webListener.onReceivedTitle(title);
                }
            }
        });
    }

    public void setWebListener(WebListener listener) {
        this.webListener = listener;
    }

    public JSActionBridge getJSActionBridge() {
        return jsActionBridge;
    }

    public boolean isWebFinished() {
        return webFinished;
    }

    public boolean isWebError() {
        return webError;
    }

    /** The system's user agent, before the app's info was added. */
    public String getDefaultUserAgent() {
        return defaultUserAgent;
    }

    /** The app's part of the user agent: version, app type, language, line colour and login state. */
    public String getUserAgentInfo(Context context) {
        // Left empty when the package lookup fails, giving "YXStock/ (appType=...".
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        UserInfo user = SingleManager.getUserInfo();
        // With no user the values are lang=0, lineColor=0 and login=false, as in
        // "YXStock/<version> (appType=<type>; lang=0; lineColor=0; login=false)".
        return "YXStock/" + version + " (appType=" + Global.getAppType()
                + "; lang=" + (user == null ? 0 : user.getLanguageHk())
                + "; lineColor=" + (user == null ? 0 : user.getLineColorHk())
                + "; login=" + (user != null && user.isLogin()) + ")";
    }
}
