/*
 * Shows the US quote statement as a web page inside the shared web-view screen, and
 * pull-to-refresh reloads it. Leaving the page through back or the title bar's left button counts
 * as accepting the statement. That path sends the acceptance flag to the server, sets bit 2 in the
 * cached user's extend status, returns RESULT_OK and closes. The screen also closes whenever the
 * cached user is logged out, both when a user-change event arrives on the bus and on each resume.
 */
package com.fentalor.stock.module.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserManager;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class UsQuoteStatementActivity extends CommonWebViewActivity {

    private void onLeftClick(View view) {
        onBackPressed();
    }

    public static void start(Activity from) {
        Intent intent = new Intent(from, UsQuoteStatementActivity.class);
        from.startActivity(intent);
    }

    @SuppressLint("CheckResult")
    private void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is finished right after reload() is called, so it stops at once
        // instead of waiting for the page to load.
        mWebView.reload();
        this.refreshLayout.finishRefresh();
    }

    public static void startForResult(Context context, OnActivityResultListener listener) {
        Intent starter = new Intent(context, UsQuoteStatementActivity.class);
        // Only a BaseActivity can take the listener; any other context just starts the screen, and
        // the listener is never called.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForResult(starter, listener);
        } else {
            context.startActivity(starter);
        }
    }

    @Override
    protected void init() {
        super.init();
        url = HttpDomainPath.buildWebUrl("/webapp/statement/statement-fentalor.html");
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        setCloseBtnVisible(false);
        // The left button goes through onBackPressed, so it also records acceptance, just like the
        // system back key.
        titleBar.getLeftView().setOnClickListener(this::onLeftClick);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void onBackPressed() {
        //返回即视为同意行情声明
        new UserLoader().updateQuoteAuthJump(true).subscribe();
        // OR sets the value-2 bit and keeps the others: a status of 1 becomes 3, and a status of 3
        // stays 3.
        SingleManager.getUserInfo().setExtendStatus(SingleManager.getUserInfo().getExtendStatus() | 2);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are observed on the main thread, so finish() runs on the UI thread when a change
        // reports a logged-out user.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserManager.UserChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NextObserver<UserManager.UserChangeEvent>() {
                    @Override public void onNext(@NonNull UserManager.UserChangeEvent userChangeEvent) {
                        if (!userChangeEvent.getUserInfo().isLogin()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面返回后判断用户状态
        if (!SingleManager.getUserInfo().isLogin()) {
            Activity activity = UsQuoteStatementActivity.this;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
