/*
 * Fragment version of the web view screen: it binds the same kind of title bar, progress bar and
 * refresh container, but looks them up in mRootView. It wires the JS handlers and the title-bar
 * hooks. Its close button starts hidden, its icons use white variants, and pull-to-refresh always
 * reloads. The last title-bar button the page set is kept and applied again when the skin changes.
 * A LineColorChangeEvent from the Rx bus rebuilds the user agent and reloads the page. Badges on
 * both right slots are detached in onDestroyView.
 */
package com.fentalor.stock.base;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalor.stock.events.LineColorChangeEvent;

import com.fentalor.stock.R;
import com.fentalor.stock.common.jshandler.YXCommandJSActionHandler;
import com.fentalor.stock.common.jshandler.YXGetJSActionHandler;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yx.basic.base.BaseWebViewFragment;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.webview.JSActionBridge;
import com.yx.basic.common.webview.JSActionUtil;
import com.yx.basic.common.webview.handler.bean.JSTitleBarButton;
import com.yx.basic.utils.UIUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.msgcenter.MessageCenter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import q.rorbin.badgeview.QBadgeView;

public abstract class YXWebViewFragment extends BaseWebViewFragment {
    protected TitleBar titleBar;
    protected View contentLayout;
    protected View titleLayout;
    protected ProgressBar progressBar;
    protected SmartRefreshLayout refreshLayout;

    /**
     * This holds the last button passed to setTitleBarButton, so onSkinChanged can rebuild it with
     * the current icons. It is null until the page sets one.
     */
    private JSTitleBarButton titleBarButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        contentLayout = mRootView.findViewById(R.id.content_layout);
        titleLayout = mRootView.findViewById(R.id.title_layout);
        titleBar = mRootView.findViewById(R.id.title_bar);

        titleBar.getLeftView().setOnClickListener(this::onBackClick);

        int padding8 = UIUtil.dip2px(8);
        TextView closeView = titleBar.getLeftRightView();
        ResourceUtils.setLeftDrawable(getContext(), closeView, R.drawable.ic_titlebar_close, UIUtil.dip2px(20), UIUtil.dip2px(20));
        closeView.setPadding(padding8, closeView.getPaddingTop(), closeView.getPaddingRight(), closeView.getPaddingBottom());
        // The close view starts GONE. setCloseBtnVisible only switches between VISIBLE and
        // INVISIBLE, so once shown it keeps its space even when hidden again.
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(this::onCloseClick);

        progressBar = mRootView.findViewById(R.id.progress_bar);
        mWebView = mRootView.findViewById(R.id.web_view);
        refreshLayout = mRootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);

        // The subscription is tied to this fragment's lifecycle and observed on the main thread,
        // because WebView settings and reload must run on the UI thread.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, LineColorChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver() {
                    public void onUserAgentChanged(LineColorChangeEvent event) {
                        // The user agent is rebuilt from the default agent plus a space plus the
                        // app info each time, instead of being appended to, so repeated events
                        // don't stack suffixes.
                        mWebView.getSettings().setUserAgentString(mWebView.getDefaultUserAgent()
                                + " " + mWebView.getUserAgentInfo(mActivity));
                        mWebView.reload();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast holds because the stream is filtered to LineColorChangeEvent.
                        onUserAgentChanged((LineColorChangeEvent) o);
                    }
                });
    }

    @Override
    protected void enablePullRefresh(boolean enabled) {
        refreshLayout.closeHeaderOrFooter();
        refreshLayout.setEnableRefresh(enabled);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Unlike the activity, this never asks the page to refresh itself; it always reloads and
        // stops the spinner at once.
        mWebView.reload();
        this.refreshLayout.finishRefresh();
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
        titleBar.getLeftRightView().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void setTitleBarVisible(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void updtateProgress(int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.invalidate();
    }

    @Override
    protected void startProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void stopProgress() {
        progressBar.setSecondaryProgress(0);
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);
        Tip.hideLoading();
    }

    @Override
    protected void setTitleBarButton(JSTitleBarButton button) {
        // The button is stored before dispatch, including "hide" and unknown types, so
        // onSkinChanged replays whichever request came last.
        this.titleBarButton = button;
        TextView btnView;
        if (button.getPosition() == 1) {//1-右侧左边, 其余-右侧右边
            btnView = titleBar.getRightLeftView();
        } else {
            btnView = titleBar.getRightView();
        }

        btnView.setText(null);
        btnView.setCompoundDrawables(null, null, null, null);
        switch (button.getType()) {
            case "custom_icon": {
                Drawable drawable = button.getCustomIconDrawable();
                ResourceUtils.setLeftDrawable(mActivity, btnView,
                        drawable,
                        UIUtil.dip2px(20), UIUtil.dip2px(20));
                break;
            }

            case "text": {
                btnView.setText(button.getText());
                break;
            }

            case "icon": {
                int iconId;
                switch (button.getIcon()) {
                    case "message":
                        iconId = R.drawable.ic_message_white;
                        break;
                    case "search":
                        iconId = R.drawable.ic_search_white;
                        break;
                    case "service":
                        iconId = R.drawable.ic_service_normal;
                        break;
                    case "setting":
                        iconId = R.drawable.ic_settings_white;
                        break;
                    case "more":
                    default:
                        iconId = R.drawable.ic_more;
                        break;
                }

                // Sizes follow the resolved icon: message is 30dp and gets a badge at offset (5,
                // 8), search is 25dp, and the rest are 20dp.
                if (iconId == R.drawable.ic_message_white) {
                    ResourceUtils.setLeftDrawable(mActivity, btnView,
                            iconId, UIUtil.dip2px(30), UIUtil.dip2px(30));
                    MessageCenter.getInstance().attachBadgeWithOffset(btnView, 5, 8);
                } else if (iconId == R.drawable.ic_search_white) {
                    ResourceUtils.setLeftDrawable(mActivity, btnView,
                            iconId, UIUtil.dip2px(25), UIUtil.dip2px(25));
                } else {
                    ResourceUtils.setLeftDrawable(mActivity, btnView, iconId,
                            UIUtil.dip2px(20), UIUtil.dip2px(20));
                }
                break;
            }

            // With a QBadgeView sibling the whole parent is hidden, so the badge disappears too.
            // Otherwise only the button is hidden.
            case "hide":
                if (hasBadgeSibling(btnView)) {
                    ((ViewGroup) btnView.getParent()).setVisibility(View.GONE);
                } else {
                    btnView.setVisibility(View.GONE);
                }
                return;

            // An unknown type returns after the slot was cleared, leaving it blank and with its
            // earlier visibility.
            default:
                return;
        }

        int padding8 = UIUtil.dip2px(8);
        btnView.setPadding(padding8, btnView.getPaddingTop(), padding8, btnView.getPaddingBottom());
        btnView.setVisibility(View.VISIBLE);
        // A parent hidden by an earlier "hide" must be shown again, or the now-visible button
        // would stay inside a GONE container.
        if (hasBadgeSibling(btnView)) {
            ((ViewGroup) btnView.getParent()).setVisibility(View.VISIBLE);
        }
        btnView.setOnClickListener((v) -> onTitleBarButtonClick(button, v));
    }

    @Override
    protected void onSkinChanged(boolean isNightMode) {
        super.onSkinChanged(isNightMode);
        // Replaying is possible because setTitleBarButton clears the slot's text and drawables
        // before drawing.
        if (null != titleBarButton) {
            setTitleBarButton(titleBarButton);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Badges are detached here, with the view hierarchy, rather than in onDestroy. The null
        // check covers a view that was never initialised.
        if (null != titleBar) MessageCenter.getInstance().detachBadge(titleBar.getRightView());
        if (null != titleBar) MessageCenter.getInstance().detachBadge(titleBar.getRightLeftView());
    }

    private void onTitleBarButtonClick(JSTitleBarButton button, View view) {
        JSActionUtil.invokeJSFunc(mWebView, "", button.getClickCallback(), null);
    }

    //如果当前的tv是徽标view的兄弟控件,那么隐藏该tv时,则同时隐藏徽标view
    protected final boolean hasBadgeSibling(TextView btnView) {
        ViewParent parent = btnView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            // Example: a parent holding the button and a QBadgeView has 2 children, so position is
            // 1 and the result is true. A button alone, or with two other siblings, gives false.
            if (parentView.getChildCount() == 2) {
                int position = parentView.getChildCount() - 1;
                return parentView.getChildAt(position) instanceof QBadgeView;
            }
        }
        return false;
    }

}
