/*
 * Hosts the monitoring screen: it reads the starting tab indexes from the launching Intent, adds a
 * MonitorMainFrag into the container and exposes those indexes plus one shared MonitorElfBean
 * through MonitorElfContract. The title bar's right view opens the push settings screen, and its
 * right image opens an introduction web page.
 */
package com.fentalor.stock.module.quote.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.bean.MonitorElfBean;
import com.fentalor.stock.module.quote.monitor.fragment.MonitorMainFrag;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.HttpDomainPath;

import java.util.concurrent.TimeUnit;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import com.fentalor.stock.module.quote.monitor.MonitorElfContract;

import com.jakewharton.rxbinding4.view.RxView;

/**
 * @description : 盯盘精灵
 */
public class MonitorElfActivity extends BaseActivity implements MonitorElfContract {

    //用于接收默认tab
    private int defaultTab;

    //保存关键字的bean
    private MonitorElfBean elfBean = new MonitorElfBean();

    private TitleBar titleBar;

    //持仓盯盘引入标的默认标的下标
    private int defaultOptHoldSubTab;

    /**
     * 主页
     */
    public static void start(Context context, int defaultTabPosition) {
        // Only the main tab index is put here, so for launches made through this method the
        // option-holding sub-tab extra read in getBundleData stays at its default of 0.
        Intent intent = new Intent(context, MonitorElfActivity.class);
        intent.putExtra("default_tab", defaultTabPosition);
        context.startActivity(intent);
    }


    private void openIntroduction(View view) {
        CommonWebViewActivity.start(this, "", HttpDomainPath.buildWebUrl("/smart/smart/introduction-page.html#/stare-trend"));
    }


    private void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        // throttleFirst passes the first click and drops any further clicks within the next 500
        // ms, so a quick double tap opens the settings screen only once.
        RxView.clicks(titleBar.getRightView())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ResponseObserver<Unit>() {
                    @Override
                    public void onNext(Unit obj) {
                        super.onNext(obj);
                        startActivity(new Intent(MonitorElfActivity.this, MonitorPushSettingActivity.class));

                    }
                });

        ImageView imageView = titleBar.getTitleRightImageView();
        imageView.setImageResource(R.drawable.ic_notice_dark);
        imageView.setOnClickListener(v -> openIntroduction(v));


    }


    @Override
    public void onKeywordChanged(String key) {
        // This changes the single bean instance that getElfBean hands out, so any caller already
        // holding that reference sees the new keyword without fetching it again.
        elfBean.setKeyword(key);
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        //用于接收默认tab
         defaultTab = getIntent().getIntExtra("default_tab", 0);
         defaultOptHoldSubTab = getIntent().getIntExtra("default_opt_hold_sub_tab", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitorelf_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        // On recreation the fragment manager restores the existing fragment from saved state, so
        // adding another one here would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new MonitorMainFrag())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public int getDefaultTab() {
        return defaultTab;
    }

    @Override
    public MonitorElfBean getElfBean() {
        return elfBean;
    }

    @Override
    public int getDefaultOptHoldSubTab() {
        return defaultOptHoldSubTab;
    }

}
