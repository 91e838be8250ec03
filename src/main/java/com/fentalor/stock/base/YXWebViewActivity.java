/*
 * Binds the base web view screen's layout to a title bar, a progress bar and a pull-to-refresh
 * container, and implements the base class's UI hooks on them. initView looks up these views and
 * wires the back, close and refresh listeners. initWebView installs the two JS action handlers on
 * the bridge of the mWebView that initView looks up. A pull-to-refresh first asks a loaded page to
 * refresh itself through window.h5Refresh and otherwise reloads. Title-bar buttons requested by
 * the page fill one of two right-hand slots and send their clicks back into the page, and badges
 * on those slots are detached on destroy.
 */
package com.fentalor.stock.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.common.jshandler.YXCommandJSActionHandler;
import com.fentalor.stock.common.jshandler.YXGetJSActionHandler;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseWebViewActivity;
import com.yx.basic.common.webview.JSActionBridge;
import com.yx.basic.common.webview.JSActionUtil;
import com.yx.basic.common.webview.handler.bean.JSTitleBarButton;
import com.yx.basic.utils.UIUtil;

import app.msgcenter.MessageCenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import q.rorbin.badgeview.QBadgeView;

public abstract class YXWebViewActivity extends BaseWebViewActivity {
    /**
     * These three are set in initView, and every hook below dereferences them, so no hook may run
     * before initView.
     */
    protected TitleBar titleBar;
    protected ProgressBar progressBar;
    protected SmartRefreshLayout refreshLayout;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_base_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = findViewById(R.id.title_bar);

        // Routing the back arrow through onBackPressed makes it act exactly like the system back
        // key.
        titleBar.getLeftView().setOnClickListener(this::onBackClick);

        int padding8 = UIUtil.dip2px(8);
        // The left bar's second view becomes a 20dp close icon with 8dp left padding, and it
        // starts visible.
        TextView closeView = titleBar.getLeftRightView();
        ResourceUtils.setLeftDrawable(this, closeView, R.drawable.ic_close, UIUtil.dip2px(20), UIUtil.dip2px(20));
        closeView.setPadding(padding8, closeView.getPaddingTop(), closeView.getPaddingRight(), closeView.getPaddingBottom());
        closeView.setVisibility(View.VISIBLE);
        closeView.setOnClickListener(this::onCloseClick);

        progressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.web_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    protected void enablePullRefresh(boolean enabled) {
        // Any open header or footer is closed before the refresh flag changes.
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.setEnableRefresh(enabled);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // The JS hook is tried only on a page that finished loading without error; a page still
        // loading or in error is simply reloaded.
        if (mWebView.isWebFinished() && !mWebView.isWebError()) {
            JSActionUtil.invokeJSFunc(mWebView, "", "window.h5Refresh", this::onRefreshResult);
        } else {
            mWebView.reload();
        }
        // finishRefresh runs at once and does not wait for the JS result, so the spinner stops
        // before any reload that onRefreshResult triggers.
        this.refreshLayout.finishRefresh();
    }

    // 页面未自行处理刷新时, 重新加载
    private void onRefreshResult(String result) {
        // Only "true" in any letter case counts as handled; null, empty or any other result leads
        // to a reload.
        if (!"true".equalsIgnoreCase(result)) {
            mWebView.reload();
        }
    }

    private void onCloseClick(View view) {
        closePage();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        JSActionBridge jsActionBridge = mWebView.getJSActionBridge();
        jsActionBridge.setCommonJSActionHandler(new YXCommandJSActionHandler(mWebView));
        jsActionBridge.setGetJSActionHandler(new YXGetJSActionHandler(mWebView));
    }

    @Override
    protected void setTitleStr(String title) {
        titleBar.setTitle(title);
    }

    @Override
    protected void setCloseBtnVisible(boolean show) {
        // INVISIBLE keeps the close slot's space, so the title does not shift when it is toggled.
        titleBar.getLeftRightView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setTitleBarVisible(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void updateProgress(int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.invalidate();
    }

    @Override
    protected void startProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void stopProgress() {
        // Both progress values go back to 0, so the next startProgress shows an empty bar, and the
        // global loading tip is hidden too.
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        Tip.hideLoading();
    }

    @Override
    protected void setTitleBarButton(JSTitleBarButton button) {
        TextView btnView;
        // Position 1 selects the right bar's left slot; any other value selects the rightmost
        // slot.
        if (button.getPosition() == 1) {
            btnView = titleBar.getRightLeftView();
        } else {
            btnView = titleBar.getRightView();
        }

        // Text and drawables are cleared first, so a slot reused for another button type keeps
        // nothing from the earlier one.
        btnView.setText(null);
        btnView.setCompoundDrawables(null, null, null, null);
        switch (button.getType()) {
            case "custom_icon": {
                setViewVisibility(btnView, View.VISIBLE);
                ResourceUtils.setLeftDrawable(this, btnView,
                        button.getCustomIconDrawable(),
                        UIUtil.dip2px(20), UIUtil.dip2px(20));
                break;
            }

            case "text": {
                setViewVisibility(btnView, View.VISIBLE);
                btnView.setText(button.getText());
                break;
            }

            case "icon": {
                setViewVisibility(btnView, View.VISIBLE);

                int iconId;
                // An unknown icon name falls back to ic_more, the same as "more".
                switch (button.getIcon()) {
                    case "message":
                        iconId = R.drawable.ic_message_black;
                        break;
                    case "search":
                        iconId = R.drawable.ic_search;
                        break;
                    case "service":
                        iconId = R.drawable.ic_service_normal;
                        break;
                    case "setting":
                        iconId = R.drawable.ic_settings;
                        break;
                    case "more":
                    default:
                        iconId = R.drawable.ic_more;
                        break;
                }

                // The message icon is drawn at 30dp and gets a badge at offset (5, 8); every other
                // icon is 20dp.
                if (TextUtils.equals(button.getIcon(), "message")) {
                    ResourceUtils.setLeftDrawable(this, btnView,
                            iconId, UIUtil.dip2px(30), UIUtil.dip2px(30));
                    MessageCenter.getInstance().attachBadgeWithOffset(btnView, 5, 8);
                } else {
                    ResourceUtils.setLeftDrawable(this, btnView, iconId,
                            UIUtil.dip2px(20), UIUtil.dip2px(20));
                }
                break;
            }

            // "hide" returns early and skips the padding and listener steps below.
            case "hide":
                setViewVisibility(btnView, View.GONE);
                return;

            // An unknown type also returns early, leaving the slot blank after the clearing above.
            default:
                return;
        }

        // This tail runs only for custom_icon, text and icon.
        int padding8 = UIUtil.dip2px(8);
        btnView.setPadding(padding8, btnView.getPaddingTop(), padding8, btnView.getPaddingBottom());
        btnView.setVisibility(View.VISIBLE);
        // The lambda captures this button, so a click calls its own callback.
        btnView.setOnClickListener((v) -> onTitleBarButtonClick(button, v));
    }


    //如果当前的tv是徽标view的兄弟控件,那么隐藏该tv时,则同时隐藏徽标view
    protected void setViewVisibility(TextView btnView, int visibility) {
        ViewParent parent = btnView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            // The parent is toggled only when it has exactly two children and the second is a
            // QBadgeView. That second child is then always set to GONE.
            if (parentView.getChildCount() == 2 && parentView.getChildAt(1) instanceof QBadgeView) {
                parentView.setVisibility(visibility);
                parentView.getChildAt(1).setVisibility(View.GONE);
            }
        }
        btnView.setVisibility(visibility);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy before initView ran. The badges of both right slots are
        // detached.
        if (null != titleBar) MessageCenter.getInstance().detachBadge(titleBar.getRightView());
        if (null != titleBar) MessageCenter.getInstance().detachBadge(titleBar.getRightLeftView());
    }

    private void onTitleBarButtonClick(JSTitleBarButton button, View v) {
        // The callback's return value is ignored, because no result handler is passed.
        JSActionUtil.invokeJSFunc(mWebView, "", button.getClickCallback(), null);
    }

}
