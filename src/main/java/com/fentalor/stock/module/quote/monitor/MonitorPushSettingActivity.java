/*
 * Lets the user choose the push channel (app or WeChat), the push window (all day or smart) and
 * which signals trigger pushes, and syncs each choice with the server through MonitorLoader.
 * initBaseView binds the views and starts two loads. The push-settings load marks the selected
 * channel and window. The signal-settings load builds one vertical group layout per group, with a
 * switch for each signal. A channel or window change posts a single status under type 4 or type 2.
 * Toggling any switch re-reads every switch on screen and posts the full set of open signals, so
 * the view tree itself is the state sent to the server.
 */
package com.fentalor.stock.module.quote.monitor;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.monitor.api.MonitorLoader;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorPushSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.request.MonitorSignalSettingRequestBody;
import com.fentalor.stock.module.quote.monitor.api.response.PushSettingListResponse;
import com.fentalor.stock.module.quote.monitor.api.response.PushSignalSettingListResponse;
import com.fentalor.stock.module.quote.monitor.view.IndicatorSwitchView;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

/**
 * @description : 推送设置
 */
public class MonitorPushSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private TextView weChatTextView;
    private TextView appTextView;
    private RadioGroup pushAreaGroup;
    private RadioButton allAreaRadio;
    private RadioButton smartAreaRadio;
    private TitleBar titleBar;
    private TextView smartDescribeView;
    private LinearLayout switchContainer;
    /**
     * One loader serves all four requests in this screen, and each subscription is bound to the
     * activity lifecycle through bindToLifecycle.
     */
    private MonitorLoader loader = new MonitorLoader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_monitor_push_setting_layout;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        initTitleBarRight();
        appTextView = findViewById(R.id.mAppRb);
        weChatTextView = findViewById(R.id.mWeChatRb);
        pushAreaGroup = findViewById(R.id.mPushAreaGroup);
        allAreaRadio = findViewById(R.id.mPushAreaAllRb);
        smartAreaRadio = findViewById(R.id.mPushAreaSmartRb);
        smartDescribeView = findViewById(R.id.tv_smart_describe);
        // Both loads run independently and may finish in either order; the area radio listener is
        // only attached once the push-settings load succeeds.
        loadPushSettings();
        loadSignalSettings();

        appTextView.setOnClickListener(this);
        weChatTextView.setOnClickListener(this);
        smartDescribeView.setOnClickListener(this);
    }

    /**
     * The first click opens MyMonitorPushActivity, and further clicks within 500 ms are dropped.
     */
    private void initTitleBarRight() {
        titleBar = findViewById(R.id.title_bar);
        RxView.clicks(titleBar.getRightView())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new ResponseObserver<Unit>() {
                    @Override
                    public void onNext(Unit obj) {
                        super.onNext(obj);
                        startActivity(new Intent(MonitorPushSettingActivity.this, MyMonitorPushActivity.class));

                    }
                });
    }

    /**
     * Wraps one status (true becomes 1, false becomes 0) in a single-item list under the given
     * type. For example, choosing smart push calls this with (true, 2) and posts type 2 with
     * status 1. The response only produces a toast, and the failure toast includes the server's
     * code.
     */
    protected void postPushSetting(boolean status, int type) {
        List<MonitorPushSettingRequestBody.PushSettingListBean> list = new ArrayList<>();
        MonitorPushSettingRequestBody.PushSettingListBean bean = new MonitorPushSettingRequestBody.PushSettingListBean();
        bean.setStatus(status ? 1 : 0);
        list.add(bean);
        MonitorPushSettingRequestBody body = new MonitorPushSettingRequestBody(type, list);
        loader.postPushSetting(body)
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse obj) {
                        super.onNext(obj);
                        if (obj.isSuccess()) {
                            Tip.showToastMessage(getResources().getString(R.string.set_success));
                        } else {
                            // 失败
                            Tip.showToastMessage(String.format(getResources().getString(R.string.setting_fail_whith_error_code), obj.getCode()));
                        }

                    }
                });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two area buttons lead to a post; type 2 is the push window, where status 0
        // means all day and 1 means smart.
        if (checkedId == R.id.mPushAreaAllRb) {
            //全天推送
            postPushSetting(false, 2);
        } else if (checkedId == R.id.mPushAreaSmartRb) {
            //智能推送
            postPushSetting(true, 2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mAppRb) {
            //点击app
            if (appTextView.isSelected()) {
                return;
            }
            weChatTextView.setSelected(false);
            appTextView.setSelected(true);
            postPushSetting(false, 4);

        } else if (id == R.id.mWeChatRb) {
            //点击微信
            if (weChatTextView.isSelected()) {
                return;
            }
            // WeChat is selected only when the user's account already has WeChat bound; otherwise
            // nothing is posted, the binding web page opens and the current selection stays as it
            // is.
            if (SingleManager.getUserInfo().isBindWeChat()) {
                weChatTextView.setSelected(true);
                appTextView.setSelected(false);
                postPushSetting(true, 4);
            } else {
                CommonWebViewActivity.start(this, "", HttpDomainPath.buildWebUrl("/webapp/market/generator.html?key=binding_wechat"));

            }


        } else if (id == R.id.tv_smart_describe) {
            // Shows the smart-push explanation as a tip, and no request is sent.
            Tip.showTipTitle(this, getResources().getString(R.string.monitor_smart_describe_tips));
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void loadSignalSettings() {
        loader.getSignalSettingList()
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<PushSignalSettingListResponse>>() {
                    @Override
                    public void onNext(BaseResponse<PushSignalSettingListResponse> obj) {
                        super.onNext(obj);
                        // Groups are rendered only on success with a non-empty group list, so an
                        // empty list leaves the container untouched.
                        if (obj.isSuccess()) {
                            List<PushSignalSettingListResponse.SignalSettingBean.GroupBean> groupList = obj.getData().getList().getGroup();
                            if (groupList != null && groupList.size() > 0) {
                                renderSignalGroups(groupList);
                            }

                        }

                    }
                });
    }

    private void loadPushSettings() {
        loader.getPushSettingList()
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<PushSettingListResponse>>() {
                    @Override
                    public void onNext(BaseResponse<PushSettingListResponse> obj) {
                        super.onNext(obj);
                        if (obj != null && obj.isSuccess()) {
                            List<PushSettingListResponse.ListBean> listBeans = obj.getData().getList();
                            for (PushSettingListResponse.ListBean bean : listBeans) {
                                if (bean.getType() == 4) {
                                    //app / 微信
                                    List<PushSettingListResponse.ListBean.ListSubBean> subBeans = bean.getList();
                                    // Each type 4 sub-entry overwrites the WeChat selection, so
                                    // when there are several sub-entries the last one decides;
                                    // status 1 means WeChat.
                                    for (PushSettingListResponse.ListBean.ListSubBean subBean : subBeans) {
                                        weChatTextView.setSelected(subBean.getStatus() == 1);
                                    }
                                } else if (bean.getType() == 2) {
                                    //全天 / 智能
                                    List<PushSettingListResponse.ListBean.ListSubBean> subBeans = bean.getList();
                                    // Each type 2 sub-entry likewise overwrites the smart
                                    // selection, and the last sub-entry wins.
                                    for (PushSettingListResponse.ListBean.ListSubBean subBean : subBeans) {
                                        smartAreaRadio.setChecked(subBean.getStatus() == 1);
                                    }
                                }
                            }
                            //设置选中状态
                            appTextView.setSelected(!weChatTextView.isSelected());
                            allAreaRadio.setChecked(!smartAreaRadio.isChecked());

                            // The listener is attached only after the radio buttons are set from
                            // the server, so those setChecked calls cannot trigger
                            // onCheckedChanged and post the loaded values back.
                            setAreaListener();
                        }
                    }
                });
    }


    private void setAreaListener() {
        pushAreaGroup.setOnCheckedChangeListener(this);
    }


    private void renderSignalGroups(List<PushSignalSettingListResponse.SignalSettingBean.GroupBean> groupList) {
        // Clearing first makes a repeated render replace the groups instead of appending them. The
        // container must hold only group layouts, because buildSignalSettingBody casts each of its
        // children to LinearLayout.
        switchContainer = findViewById(R.id.mSwitchContainerLayout);
        switchContainer.removeAllViews();


        for (int i = 0; i < groupList.size(); i++) {
            PushSignalSettingListResponse.SignalSettingBean.GroupBean bean = groupList.get(i);
            int groupId = bean.getGroupId();
            // The group id becomes the layout's tag, and each switch's tag holds its signal id;
            // buildSignalSettingBody reads both tags back to rebuild the request.
            LinearLayout mainLayout = createGroupLayout(groupId);
            switchContainer.addView(mainLayout);
            // Every group gets the same header text above its switches.
            TextView tv = createConditionHeader(i, bean);
            mainLayout.addView(tv);
            for (PushSignalSettingListResponse.SignalSettingBean.GroupBean.SignalBean signal : bean.getSignal()) {
                //信号10和13不显示
                if (signal.getSignalId() == 10 || signal.getSignalId() == 13) continue;
                signal.setGroupId(groupId);
                IndicatorSwitchView view = new IndicatorSwitchView(this);
                // A switch starts open when the signal's default field is 1.
                view.setOpen(signal.getDefult() == 1);
                view.setIndicatorText(signal.getSignalName());
                view.setIndicatorTextColor(R.color.monitor_default_text_Color);
                view.setIndicatorTextSize(R.dimen.sp_14);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                view.setLayoutParams(layoutParams);
                view.setIndicatorSwitchLayoutHeight(UIUtil.dip2px(50));
                view.setTag(signal.getSignalId());
                // The lambda captures this signal object, so a successful post can update that
                // signal's default field.
                view.setOnCheckedChangeListener((button, checked) -> {
                    onSignalToggled(signal, button, checked);
                });
                mainLayout.addView(view);
            }


        }
    }

    private TextView createConditionHeader(int i, PushSignalSettingListResponse.SignalSettingBean.GroupBean bean) {
        TextView tv = new TextView(this);
        tv.setText(getResources().getString(R.string.push_condition_setting));
        tv.setTextColor(getResources().getColor(R.color.monitor_third_text_Color));
        tv.getPaint().setTextSize(getResources().getDimension(R.dimen.sp_14));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, UIUtil.dip2px(30), 0, UIUtil.dip2px(14));

        tv.setLayoutParams(params);
        return tv;
    }

    private LinearLayout createGroupLayout(int tag) {
        LinearLayout layout = new LinearLayout(this);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        layout.setTag(tag);
        return layout;
    }

    private void onSignalToggled(PushSignalSettingListResponse.SignalSettingBean.GroupBean.SignalBean signal, CompoundButton button, boolean checked) {
        updateSignalSetting(button, signal, checked);
    }

    private void updateSignalSetting(CompoundButton button, PushSignalSettingListResponse.SignalSettingBean.GroupBean.SignalBean signal, boolean checked) {
        loader.postSignalSetting(
                        buildSignalSettingBody()
                )
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse obj) {
                        super.onNext(obj);
                        // The cached default field changes only on success; the request body
                        // itself was built from the switches, not from these fields.
                        if (obj.isSuccess()) signal.setDefult(checked ? 1 : 0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private MonitorSignalSettingRequestBody buildSignalSettingBody() {
        MonitorSignalSettingRequestBody body = new MonitorSignalSettingRequestBody();
        List<MonitorSignalSettingRequestBody.SignalSettingListBean> groupList = new ArrayList<>();
        // Walks every group layout and collects the ids of open switches, with the instanceof
        // check skipping the header TextView. For example, a group tagged 7 with switch 3 open and
        // switch 5 closed yields one entry {groupId 7, signalId [3]}. A group with no open switch
        // is left out entirely, and signals 10 and 13 never appear because no switch was created
        // for them.
        for (int i = 0; i < switchContainer.getChildCount(); i++) {
            LinearLayout child = (LinearLayout) switchContainer.getChildAt(i);
            List<Integer> signals = new ArrayList<>();
            for (int j = 0; j < child.getChildCount(); j++) {
                View childAt = child.getChildAt(j);
                if (childAt instanceof IndicatorSwitchView) {
                    IndicatorSwitchView view = (IndicatorSwitchView) childAt;
                    if (view.isOpen()) {
                        // The tag was set from getSignalId(), which is an int, so it unboxes back
                        // to that id.
                        int signalId = (int) view.getTag();
                        signals.add(signalId);
                    }
                }
            }
            if (signals.size() > 0) {
                MonitorSignalSettingRequestBody.SignalSettingListBean bean = new MonitorSignalSettingRequestBody.SignalSettingListBean();
                bean.setGroupId((Integer) child.getTag());
                bean.setSignalId(signals);
                groupList.add(bean);
            }
        }
        body.setList(groupList);
        return body;
    }
}
