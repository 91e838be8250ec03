/*
 * Lists the account's login devices and opens a detail screen for a tapped row. The adapter is
 * built once in onCreate, and the list is fetched from UserLoader on every resume, so coming back
 * from the detail screen fetches it again. Each reply replaces the adapter's data, and a separate
 * empty view is shown or hidden from the size of that list. Each row passes its own model object
 * to the detail Intent.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.recycler.SlimAdapter;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.LoginDeviceInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** The devices this account is logged in on, newest first; a row opens the device's details. */
public class LoginDeviceManagementActivity extends BaseActivity {
    private final UserLoader userLoader = new UserLoader();
    private SlimAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this screen's layout and title string to the set-up shared with the other account
        // safety screens; the findViewById calls below look up views from the layout passed here.
        UserSafeCalls.setUp(this, R.layout.activity_login_device_management, R.string.safe_login_devices);
        RecyclerView recyclerView = findViewById(R.id.rv_devices);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registers one row type keyed by the model class; each bound row shows that device's name
        // and info and sends taps on its layout to openDevice with that row's model.
        adapter = SlimAdapter.create()
                .register(R.layout.item_login_device, LoginDeviceInfoResponse.TokenRespV0Model.class, (device, injector) -> injector
                        .text(R.id.tv_device_name, device.getDeviceName())
                        .text(R.id.tv_device_info, device.getDeviceInfo())
                        .clicked(R.id.layout_device, v -> openDevice(device)))
                .attachTo(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate fetches again each time the screen comes back to
        // the foreground, including after the detail screen closes.
        loadDevices();
    }

    private void loadDevices() {
        // bindToLifecycle ties the request to this activity, so the reply is not delivered to
        // views after the screen is gone.
        userLoader.getLoginDeviceList()
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<LoginDeviceInfoResponse>>() {
                    @Override
                    public void onNext(BaseResponse<LoginDeviceInfoResponse> response) {
                        // On a failed reply the message is shown, and the current list and empty
                        // view stay as they were.
                        if (!response.isSuccess()) {
                            Tip.showErrorToast(response.getMsg());
                            return;
                        }
                        // A missing data object or list becomes an empty list, so a successful
                        // reply with no devices shows the empty view instead of failing on null.
                        List<LoginDeviceInfoResponse.TokenRespV0Model> list = response.getData() == null
                                || response.getData().getList() == null ? new ArrayList<>() : response.getData().getList();
                        adapter.updateData(list);
                        findViewById(R.id.tv_empty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void openDevice(LoginDeviceInfoResponse.TokenRespV0Model device) {
        Intent intent = new Intent(this, LoginDeviceDetailActivity.class);
        // The whole model goes into the extra under "DEVICE_MODE", the key the detail screen has
        // to read it by.
        intent.putExtra("DEVICE_MODE", device);
        startActivity(intent);
    }
}
