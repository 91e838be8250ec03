/*
 * Shows two switches, fingerprint and face, each tied by setUpSwitch to its SecureManager flag. A
 * tap on a checked switch turns it off at once, while a tap on an unchecked one runs a biometric
 * check of that type and checks the switch only on success. Every later change of the switch is
 * written to the store through the check-change listener.
 */
package com.fentalor.stock.module.user;

import android.os.Bundle;

import com.fentalor.stock.R;
import com.fentalor.stock.common.secure.SecureManager;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.CommonSettingItemSwitchView;
import com.yx.basic.base.BaseActivity;

import java.util.function.Consumer;

import kotlin.Unit;

/** Asset protection: unlock trading with fingerprint or face. Turning one on needs a biometric check. */
public class AssetProtectActivity extends BaseActivity {
    /**
     * Passed as the biometric type to verifyTradeBiometric.
     */
    private static final int TYPE_FINGERPRINT = 0;
    private static final int TYPE_FACE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSafeCalls.setUp(this, R.layout.activity_asset_protect, R.string.safe_asset_protect);
        setUpSwitch(findViewById(R.id.switch_fingerprint), TYPE_FINGERPRINT, SecureManager.INSTANCE.isFingerprintEnabled(),
                SecureManager.INSTANCE::setFingerprintEnabled);
        setUpSwitch(findViewById(R.id.switch_face), TYPE_FACE, SecureManager.INSTANCE.isFaceEnabled(),
                SecureManager.INSTANCE::setFaceEnabled);
    }

    private void setUpSwitch(CommonSettingItemSwitchView item, int type, boolean enabled, Consumer<Boolean> store) {
        // The initial state is set before the listener is attached, so it is not written back to
        // the store.
        item.setChecked(enabled);
        item.setOnCheckChangeListener((buttonView, isChecked) -> store.accept(isChecked));
        item.setOnClickListener(v -> {
            // Turning protection off needs no verification.
            if (item.isChecked()) {
                item.setChecked(false);
                return;
            }
            // On failure the switch stays unchecked and the returned message is shown.
            SecureManager.verifyTradeBiometric(this, 1, type, () -> {
                item.setChecked(true);
                return Unit.INSTANCE;
            }, (code, message) -> {
                Tip.showErrorToast(message);
                return Unit.INSTANCE;
            });
        });
    }
}
