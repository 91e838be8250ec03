/*
 * Wraps a web page as a fragment. newInstance stores the URL and title in the arguments, and init
 * copies them into fields. initView first lets the base build the views, then pads the title bar
 * under an immersive status bar and sets the title. loadPage loads the stored URL. initView and
 * loadPage rely on the fields that init fills.
 */
package com.fentalor.stock.module.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fentalor.stock.base.YXWebViewFragment;
import com.yx.basic.utils.UIUtil;

/** Shows a web page inside a screen (a tab): arguments key_url and key_title. */
public class CommonWebViewFragment extends YXWebViewFragment {
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";

    protected String webUrl;
    protected String webTitle;
    /** The whole fragment view. */
    protected View rootLayout;
    /** The area that holds the page (the pull-refresh layout). */
    protected View webLayout;

    public static CommonWebViewFragment newInstance(String title, String url) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init() {
        // A fragment created without newInstance has no arguments, so webUrl and webTitle stay
        // null and neither a title nor a page is set.
        Bundle args = getArguments();
        if (args != null) {
            webUrl = args.getString(KEY_URL);
            webTitle = args.getString(KEY_TITLE);
        }
    }

    @Override
    protected void initView() {
        // The base call comes first because mRootView, refreshLayout and titleLayout are its
        // views.
        super.initView();
        rootLayout = mRootView;
        webLayout = refreshLayout;
        if (isImmersiveStatusBar()) {
            // This replaces only the top padding with the status bar height, keeping the others,
            // so the title sits below the status bar when content draws behind it.
            titleLayout.setPadding(titleLayout.getPaddingLeft(), UIUtil.getStatusBarHeight(mRootView.getContext()),
                    titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
        }
        if (!TextUtils.isEmpty(webTitle)) {
            setTitleStr(webTitle);
        }
    }

    @Override
    protected void loadPage() {
        // A null or empty URL leaves the WebView without a page.
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView.loadUrl(webUrl);
        }
    }
}
