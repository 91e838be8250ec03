package com.yx.basic.base;

import android.text.TextUtils;
import android.view.View;

import com.yx.basic.common.webview.JSActionBridge;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.common.webview.handler.bean.JSTitleBarButton;

/**
 * The fragment form of BaseWebViewActivity: the subclass supplies the layout and the frame, this
 * class feeds the frame from the page's load events and the JS bridge and loads the page
 * (loadPage) once the views are set up.
 */
public abstract class BaseWebViewFragment extends BaseFragment {
    protected YXWebView mWebView;

    @Override
    protected void initBaseView(View view) {
        init();
        initView();
        initWebView();
        loadPage();
    }

    /** Reads the page to show (arguments). */
    protected void init() {
    }

    /** Finds the views; mWebView must be set here. */
    protected void initView() {
    }

    /** Loads the page; nothing by default. */
    protected void loadPage() {
    }

    /** Whether the page's frame draws under the status bar. */
    protected boolean isImmersiveStatusBar() {
        return false;
    }

    protected void initWebView() {
        mWebView.setWebListener(new YXWebView.WebListener() {
            @Override
            public void onPageStarted() {
                startProgress();
            }

            @Override
            public void onProgressChanged(int progress) {
                updtateProgress(progress);
            }

            @Override
            public void onPageFinished(boolean canGoBack) {
                stopProgress();
                setCloseBtnVisible(canGoBack);
            }

            @Override
            public void onReceivedTitle(String title) {
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    setTitleStr(title);
                }
            }
        });
        mWebView.getJSActionBridge().setHost(new JSActionBridge.Host() {
            @Override
            public void setTitleStr(String t) {
                BaseWebViewFragment.this.setTitleStr(t);
            }

            @Override
            public void setTitleBarButton(JSTitleBarButton button) {
                BaseWebViewFragment.this.setTitleBarButton(button);
            }

            @Override
            public void setTitleBarVisible(boolean show) {
                BaseWebViewFragment.this.setTitleBarVisible(show);
            }

            @Override
            public void enablePullRefresh(boolean enabled) {
                BaseWebViewFragment.this.enablePullRefresh(enabled);
            }

            @Override
            public void closePage() {
                BaseWebViewFragment.this.closePage();
            }
        });
    }

    /** Back: the page's history first, then the hosting screen. */
    protected void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    protected void closePage() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    protected abstract void enablePullRefresh(boolean enabled);

    protected abstract void setTitleStr(String title);

    protected abstract void setCloseBtnVisible(boolean show);

    protected abstract void setTitleBarVisible(boolean show);

    protected abstract void updtateProgress(int newProgress);

    protected abstract void startProgress();

    protected abstract void stopProgress();

    protected abstract void setTitleBarButton(JSTitleBarButton button);
}
