package com.fentalor.stock.module.user.login;

import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.PwdCipher;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.Global;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.response.CheckPhoneResp;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.AppUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks the server whether a phone number is registered, as a personal and/or an organisation user,
 * and hands the answer to the callback: onOrgUser / onPersonalUser for a registered number,
 * handleResponse first so the screen may show its own prompt.
 */
public class CheckPhonePresenter {
    /** Debug builds only: typing "*#<n>#" as the phone switches to server environment n. */
    private static final Pattern ENV_SWITCH = Pattern.compile("^\\*#(\\d)#$");

    private final BaseActivity activity;
    private PhoneCheckCallback callback;

    public interface PhoneCheckCallback {
        void onOrgUser(CheckPhoneResp data);

        void onPersonalUser(CheckPhoneResp data);

        /** true when the screen handled the answer itself. */
        default boolean handleResponse(BaseResponse<CheckPhoneResp> response) {
            return false;
        }

        /** true when the screen handled the failed request (code -1 for a network error). */
        default boolean handleError(int code) {
            return false;
        }

        default boolean onSwitchEnv(int index) {
            return false;
        }
    }

    public CheckPhonePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setCallback(PhoneCheckCallback callback) {
        this.callback = callback;
    }

    public void checkPhone(String areaCode, String phone) {
        if (TextUtils.isEmpty(phone)) {
            Tip.showToast(activity.getString(R.string.phone_number_empty));
            return;
        }
        Matcher env = ENV_SWITCH.matcher(phone);
        if (Global.isDebugBuildMode() && env.matches()) {
            if (callback != null && !callback.onSwitchEnv(Integer.parseInt(env.group(1)))) {
                Tip.showToast(activity.getString(R.string.env_switched_restart));
            }
            return;
        }
        new LoginLoader().checkPhone(areaCode, PwdCipher.encrypt(phone), AppUtils.getDeviceId(activity))
                .compose(activity.bindToLifecycle())
                .compose(new WithLoading<>(activity))
                .subscribe(new ResponseObserver<BaseResponse<CheckPhoneResp>>() {
                    @Override
                    public void onNext(BaseResponse<CheckPhoneResp> response) {
                        onChecked(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (callback == null || !callback.handleError(-1)) {
                            Tip.showToast(activity.getString(R.string.network_error_try_again));
                        }
                    }
                });
    }

    private void onChecked(BaseResponse<CheckPhoneResp> response) {
        if (callback == null || callback.handleResponse(response)) {
            return;
        }
        if (!response.isSuccess()) {
            if (!callback.handleError(response.getCode())) {
                Tip.showToast(response.getMsg());
            }
            return;
        }
        CheckPhoneResp data = response.getData();
        List<CheckPhoneResp.CheckPhoneBean> list = data != null ? data.getList() : null;
        // An organisation login only when the number is registered as an organisation user alone.
        boolean org = false;
        boolean personal = false;
        if (list != null) {
            for (CheckPhoneResp.CheckPhoneBean bean : list) {
                if (bean.isRegistered()) {
                    org |= bean.getUserType() == 1;
                    personal |= bean.getUserType() == 0;
                }
            }
        }
        org &= !personal;
        if (org) {
            callback.onOrgUser(data);
        } else {
            callback.onPersonalUser(data);
        }
    }
}
