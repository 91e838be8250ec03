/*
 * Mirrors four notice switches against the server. KINDS, SWITCH_IDS and switches are parallel
 * arrays matched by index. The switches start disabled and get their state and listeners only
 * after the query succeeds. Each toggle then sends a one-entry update for its kind, and revert
 * flips the switch back without starting another save.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.feature.INeedUserAccountLogined;

import java.util.HashMap;
import java.util.Map;

import app.msgcenter.MessageCenterLoader;

/**
 * Which notices the user receives (trade, price reminders, news, system), kept on the server. A
 * switch the server refuses to change is turned back.
 */
public class MessageSettingActivity extends BaseActivity implements INeedUserAccountLogined {
    /**
     * Entry i of KINDS names the server key for the switch whose id is entry i of SWITCH_IDS, so
     * both arrays must keep the same order and length.
     */
    private static final String[] KINDS = {"trade", "priceRemind", "news", "system"};
    private static final int[] SWITCH_IDS = {R.id.sw_notice_trade, R.id.sw_notice_price, R.id.sw_notice_news, R.id.sw_notice_system};
    private final SwitchCompat[] switches = new SwitchCompat[KINDS.length];
    private final MessageCenterLoader loader = new MessageCenterLoader();

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageSettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void initBaseView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.message_setting_title));
        titleBar.getLeftView().setOnClickListener(v -> finish());
        for (int i = 0; i < KINDS.length; i++) {
            switches[i] = findViewById(SWITCH_IDS[i]);
            // Disabled until the server state arrives, so no change can be sent before it is
            // known; if the query fails they stay disabled.
            switches[i].setEnabled(false);
        }
        loader.queryNoticeSetting().compose(bindToLifecycle()).subscribe(r -> {
            if (!r.isSuccess() || r.getData() == null) {
                Tip.showToast(r.getMsg());
                return;
            }
            for (int i = 0; i < KINDS.length; i++) {
                Boolean on = r.getData().get(KINDS[i]);
                // A kind missing from the reply counts as on. For example, a map with only
                // trade=false leaves the other three switches checked.
                switches[i].setChecked(on == null || on);
                switches[i].setEnabled(true);
                final String kind = KINDS[i];
                // The listener is attached after setChecked, so setting the loaded state does not
                // send an update.
                switches[i].setOnCheckedChangeListener((b, checked) -> save(b, kind, checked));
            }
        }, e -> Tip.showToast(getString(R.string.message_setting_load_failed)));
    }

    private void save(CompoundButton button, String kind, boolean checked) {
        // Only the toggled kind is sent, e.g. {"news": false} when the news switch is turned off.
        Map<String, Object> body = new HashMap<>();
        body.put(kind, checked);
        loader.updateNoticeSetting(body).compose(bindToLifecycle()).subscribe(r -> {
            if (!r.isSuccess()) {
                revert(button, kind, checked);
                Tip.showToast(r.getMsg());
            }
        }, e -> revert(button, kind, checked));
    }

    private void revert(CompoundButton button, String kind, boolean checked) {
        // The listener is detached first so that setChecked does not call save again and send the
        // reverted value to the server; the same kind of listener is then put back.
        button.setOnCheckedChangeListener(null);
        button.setChecked(!checked);
        button.setOnCheckedChangeListener((b, c) -> save(b, kind, c));
    }
}
