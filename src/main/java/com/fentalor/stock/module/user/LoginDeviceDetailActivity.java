/*
 * Shows one logged-in device: its name, its model, and a list of its login records that is fetched
 * every time the screen resumes. The device arrives as a parcelable under DEVICE_MODE, read in
 * initBaseData, and onCreate fills the header from it, so it must be set by then. Records are
 * loaded by device ID, sorted newest first, and rendered one inflated row each. Only the current
 * device can be renamed, through DeviceNameModificationActivity. Logging out asks for
 * confirmation, calls kickoutToken, and on success returns RESULT_OK and closes.
 */
package com.fentalor.stock.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.DeviceLoginBlogResponse;
import com.yx.basic.model.http.api.user.response.LoginDeviceInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.yx.basic.common.rx.ResponseObserver;

public class LoginDeviceDetailActivity extends BaseActivity {
    private LinearLayout loginHistoryLayout;
    private TextView deviceNameText;
    private TextView modelText;
    private ImageView arrowIcon;
    private LoginDeviceInfoResponse.TokenRespV0Model deviceToken;
    /**
     * Starts empty and is replaced whole by setRecordsFrom on each load.
     */
    private List<DeviceLoginBlogResponse.DeviceLoginDetailModel> loginRecords = new ArrayList<>();
    private UserLoader userLoader = new UserLoader();

    /**
     * With String.equals, a null deviceId gives false.
     */
    private boolean isCurrentDevice(String deviceId) {
        return AppUtils.getDeviceId(this).equals(deviceId);
    }

    private void initView() {
        // Clears old rows first, since a new load on every resume would otherwise add duplicates.
        loginHistoryLayout.removeAllViews();
        for (int index = 0; index < loginRecords.size(); index++) {
            DeviceLoginBlogResponse.DeviceLoginDetailModel model =
                    (DeviceLoginBlogResponse.DeviceLoginDetailModel) loginRecords.get(index);
            // The last row has its divider hidden.
            boolean isLast = index == loginRecords.size() - 1;

            String dateTime = model.getCreateTime();
            String ipDetails = model.getIpDetails();

            View otherRecordView = createRecordView(isLast, dateTime, ipDetails);
            loginHistoryLayout.addView(otherRecordView);
        }
    }

    private View createRecordView(boolean isLast, String dateTime, String ipDetails) {
        View view = getLayoutInflater().inflate(R.layout.login_device_detail_item, null);

        if (isLast) {
            View lastDivider = view.findViewById(R.id.other_record_divider);
            lastDivider.setVisibility(View.GONE);
        }

        view.findViewById(R.id.other_record).setVisibility(View.VISIBLE);
        TextView timeTv = view.findViewById(R.id.other_record_time);
        TextView placeTv = view.findViewById(R.id.other_record_place);
        timeTv.setText(dateTime);
        placeTv.setText(ipDetails);

        return view;
    }

    /**
     * Static accessors like these let the anonymous observers and callbacks reach private members.
     */
    static void sortRecordsFrom(final LoginDeviceDetailActivity activity) {
        activity.sortRecordsByTime();
    }

    static UserLoader getUserLoaderFrom(final LoginDeviceDetailActivity activity) {
        return activity.userLoader;
    }

    static void setRecordsFrom(final LoginDeviceDetailActivity activity,
            final List<DeviceLoginBlogResponse.DeviceLoginDetailModel> records) {
        activity.loginRecords = records;
    }

    private void sortRecordsByTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A new formatter is built for each sort; create times must match yyyy-MM-dd HH:mm:ss to
        // be ordered.
        Collections.sort(loginRecords, (model, model1) -> compareCreateTime(format, model, model1));
    }

    private void loadLoginLog() {
        userLoader.getListLoginLog(deviceToken.getDeviceID())
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        // The response data is cast to DeviceLoginBlogResponse. The order matters:
                        // store, then sort, then render.
                        setRecordsFrom(LoginDeviceDetailActivity.this,
                                ((DeviceLoginBlogResponse) response.getData()).getList());
                        sortRecordsFrom(LoginDeviceDetailActivity.this);
                        initViewFrom(LoginDeviceDetailActivity.this);
                    }
                });
    }

    private static int compareCreateTime(SimpleDateFormat format,
                                 DeviceLoginBlogResponse.DeviceLoginDetailModel
                                         deviceLoginDetailModel,
                                 DeviceLoginBlogResponse.DeviceLoginDetailModel model) {
        // Records whose time is missing or cannot be parsed sort after the parsable ones, and
        // count as equal to each other.
        Date date1 = parseCreateTime(format, deviceLoginDetailModel.getCreateTime());
        Date date2 = parseCreateTime(format, model.getCreateTime());
        if (date1 == null || date2 == null) {
            // Returns -1 when only the second time is missing, so the parsable record comes first.
            return date1 == null ? (date2 == null ? 0 : 1) : -1;
        }
        // The reversed comparison puts the newest first. For example, with 10:00 as the first
        // record and 09:00 as the second, the result is negative, so 10:00 sorts ahead.
        return date2.compareTo(date1);
    }

    private static Date parseCreateTime(SimpleDateFormat format, String time) {
        // Returns null both for no text and for text the pattern cannot parse.
        if (time == null) {
            return null;
        }
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private void onDeviceNameResult(BaseActivity activity, int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK updates the stored token and the label; any other result leaves the name
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            deviceToken.setDeviceName(data.getStringExtra("device_name"));
            deviceNameText.setText(deviceToken.getDeviceName());
        }
    }

    private void confirmLogoutDevice() {
        Tip.ConfirmCallback callback = new Tip.ConfirmCallback() {
            @Override
            public void onConfirm() {
                getUserLoaderFrom(LoginDeviceDetailActivity.this)
                        .kickoutToken(getDeviceTokenFrom(LoginDeviceDetailActivity.this)
                                .getDeviceID())
                        .compose(new WithLoading<>(LoginDeviceDetailActivity.this))
                        .subscribe(new ResponseObserver<BaseResponse>() {
                            @Override
                            public void onNext(BaseResponse response) {
                                super.onNext(response);
                                // On failure the server message appears in a single-button dialog
                                // and the screen stays open.
                                if (response.isSuccess()) {
                                    LoginDeviceDetailActivity.this.setResult(Activity.RESULT_OK);
                                    LoginDeviceDetailActivity.this.finish();
                                } else {
                                    Tip.showConfirmDialogFull(LoginDeviceDetailActivity.this, "",
                                            response.getMsg(),
                                            LoginDeviceDetailActivity.this.getString(R.string.i_know), null,
                                            null, null, true);
                                }
                            }
                        });
            }
        };
        Tip.showConfirmDialogFull(this, "",
                getString(R.string.logout_device_name_confirmation),
                getString(R.string.confirm), callback, getString(R.string.cancel),
                null, false);
    }

    static LoginDeviceInfoResponse.TokenRespV0Model  getDeviceTokenFrom(
            final LoginDeviceDetailActivity activity) {
        return activity.deviceToken;
    }

    static void initViewFrom(final LoginDeviceDetailActivity activity) {
        activity.initView();
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        // deviceToken is read here, and onCreate uses it right after super.onCreate.
        deviceToken = getIntent().getParcelableExtra("DEVICE_MODE");
    }

    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.name) {
            // A tap on the name does nothing unless this is the current device, which matches the
            // arrow shown only for it.
            if (!isCurrentDevice(deviceToken.getDeviceID())) {
                return;
            }
            Intent intent = new Intent(this, DeviceNameModificationActivity.class);
            intent.putExtra("device_id", deviceToken.getDeviceID());
            // The name currently on screen is passed as the starting value for editing.
            intent.putExtra("device_name", deviceNameText.getText().toString());
            startActivityForResult(intent, LoginDeviceDetailActivity.this::onDeviceNameResult);

        } else if (viewId == R.id.logout_this_device) {
            confirmLogoutDevice();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_device_detail);

        loginHistoryLayout = (LinearLayout) findViewById(R.id.login_history);
        deviceNameText = (TextView) findViewById(R.id.name);
        modelText = (TextView) findViewById(R.id.model);
        arrowIcon = (ImageView) findViewById(R.id.arrow_iv);

        deviceNameText.setText(deviceToken.getDeviceName());
        modelText.setText(deviceToken.getDeviceInfo());
        // The arrow appears only for this phone's own device, showing that its name can be
        // changed.
        arrowIcon.setVisibility(isCurrentDevice(deviceToken.getDeviceID())
                ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from another screen.
        loadLoginLog();
    }
}
