/*
 * Shows one web page in an activity and keeps a frame drawn by the subclass in step with it. The
 * extras are read into url, title and titleBarVisible. Then initBaseView finds the views, attaches
 * a load listener and a JS bridge host to mWebView, applies the title bar state and title, and
 * loads the page last. Load events drive the progress, close button and title, while calls from
 * the page's script reach the same abstract frame methods. Back walks the page history before
 * leaving the screen.
 */
package com.yx.basic.base;

import android.content.Intent;
import android.text.TextUtils;

import com.yx.basic.common.webview.JSActionBridge;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.common.webview.handler.bean.JSTitleBarButton;

/**
 * A screen that shows one web page (extras key_url, key_title, key_titlebar_visible). The subclass
 * supplies the layout and the frame (title, close button, progress, title buttons, pull refresh);
 * this class loads the page, feeds the frame from the page's load events and the JS bridge, and goes
 * back through the page's history first.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_TITLEBAR_VISIBLE = "key_titlebar_visible";

    /**
     * Set by the subclass in initView; every later setup step dereferences it, while back and
     * destroy tolerate it being null.
     */
    protected YXWebView mWebView;
    protected String url;
    protected String title;
    protected boolean titleBarVisible = true;

    protected abstract int getContentViewResId();

    @Override
    protected int getLayoutId() {
        return getContentViewResId();
    }

    @Override
    protected void getBundleData() {
        init();
    }

    /** Reads the page to show; subclasses may set url here. */
    protected void init() {
        Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        title = intent.getStringExtra(KEY_TITLE);
        titleBarVisible = intent.getBooleanExtra(KEY_TITLEBAR_VISIBLE, true);
    }

    @Override
    protected void initBaseView() {
        // initView must run first, because initWebView dereferences mWebView without a null check.
        initView();
        initWebView();
        setTitleBarVisible(titleBarVisible);
        if (!TextUtils.isEmpty(title)) {
            setTitleStr(title);
        }
        // Loading comes after the listener and host are attached, so the first page's events and
        // bridge calls reach the frame.
        loadUrl();
    }

    /** Finds the views; mWebView must be set here. */
    protected void initView() {
    }

    protected void initWebView() {
        mWebView.setWebListener(new YXWebView.WebListener() {
            @Override
            public void onPageStarted() {
                startProgress();
            }

            @Override
            public void onProgressChanged(int progress) {
                updateProgress(progress);
            }

            @Override
            public void onPageFinished(boolean canGoBack) {
                stopProgress();
                // The close button appears only when the page has history to go back through, for
                // example after following a link from the first page.
                setCloseBtnVisible(canGoBack);
            }

            @Override
            public void onReceivedTitle(String pageTitle) {
                // An explicit key_title always wins over page titles; a page title starting with
                // http, such as a bare URL, is skipped.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle) && !pageTitle.startsWith("http")) {
                    setTitleStr(pageTitle);
                }
            }
        });
        // Calls from the page's script are routed to the same abstract frame methods the subclass
        // implements.
        mWebView.getJSActionBridge().setHost(new JSActionBridge.Host() {
            @Override
            public void setTitleStr(String t) {
                BaseWebViewActivity.this.setTitleStr(t);
            }

            @Override
            public void setTitleBarButton(JSTitleBarButton button) {
                BaseWebViewActivity.this.setTitleBarButton(button);
            }

            @Override
            public void setTitleBarVisible(boolean show) {
                BaseWebViewActivity.this.setTitleBarVisible(show);
            }

            @Override
            public void enablePullRefresh(boolean enabled) {
                BaseWebViewActivity.this.enablePullRefresh(enabled);
            }

            @Override
            public void closePage() {
                BaseWebViewActivity.this.closePage();
            }
        });
    }

    protected void loadUrl() {
        // With no url extra and none set in init, nothing loads and the frame keeps its defaults.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** Closes the screen, whatever page history there is. */
    protected void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Example: after two in-page navigations, back is pressed twice to return to the first
        // page and a third time to leave the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Stops any load in flight and releases the web view; mWebView may be null if initView
            // never set it.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    protected abstract void enablePullRefresh(boolean enabled);

    protected abstract void setTitleStr(String title);

    protected abstract void setCloseBtnVisible(boolean show);

    protected abstract void setTitleBarVisible(boolean show);

    protected abstract void updateProgress(int newProgress);

    protected abstract void startProgress();

    protected abstract void stopProgress();

    protected abstract void setTitleBarButton(JSTitleBarButton button);
}
