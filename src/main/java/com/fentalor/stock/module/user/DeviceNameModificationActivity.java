/*
 * Edits a device's name. The field starts with the "device_name" extra, and submit sends the
 * trimmed text together with the "device_id" extra to modifyDeviceName. On success the new name
 * goes back to the caller in the result intent and the screen closes; a rejection shows the server
 * message and keeps the screen open.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.rx.ResponseObserver;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.engine.base.BaseResponse;

/** Renames a login device ("device_id", "device_name"); returns the new "device_name" with RESULT_OK. */
public class DeviceNameModificationActivity extends BaseActivity {
    private final UserLoader userLoader = new UserLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_device_name_modification, R.string.safe_device_name);
        EditText nameInput = findViewById(R.id.et_device_name);
        nameInput.setText(getIntent().getStringExtra("device_name"));
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit(nameInput.getText().toString().trim()));
    }

    private void submit(String name) {
        // An empty or whitespace-only name sends no request.
        if (name.isEmpty()) {
            return;
        }
        // The device id is read from the intent at submit time and passed on as read.
        userLoader.modifyDeviceName(getIntent().getStringExtra("device_id"), name)
                .compose(new WithLoading<>(this))
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<Object>>() {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            // The returned name is the trimmed text that was sent.
                            setResult(RESULT_OK, new Intent().putExtra("device_name", name));
                            finish();
                        } else {
                            Tip.showErrorToast(response.getMsg());
                        }
                    }
                });
    }
}
