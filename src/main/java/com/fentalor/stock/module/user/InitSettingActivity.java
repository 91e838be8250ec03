/*
 * Lets the user choose starting display settings and then moves on to MainActivity. The settings
 * are the rise and fall color scheme, the quote style, the skin, and smart sort. initBaseView
 * binds each row; the row reads its current value from shared user info, preferences or the skin
 * manager, shows it, and opens a bottom dialog whose choice is saved and redrawn by the matching
 * update method. Skin changes go through loadSkin and SkinLoadCallback, which save the mode only
 * after a successful load. Line color changes are stored locally when logged out; when logged in,
 * LineColorSubscriber applies them after the server accepts them.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fentalor.stock.events.LineColorChangeEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.Organization;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.SkinUtil;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.YXLog;

import com.yxzq.support.skin.content.res.SkinCompatResources;


import com.yxzq.support.skin.SkinCompatManager;

public class InitSettingActivity extends BaseActivity {

    /**
     * Row that shows the skin name; it must be bound before updateSkinText runs.
     */
    private CommonNextItemView themeItem;
    /**
     * Row that shows the color scheme. onSkinChanged calls updateLineColorView, which writes here,
     * so this must be bound before any skin change arrives.
     */
    private TextView colorText;
    private CommonNextItemView quoteItem;

    private void initThemeSetting() {
        themeItem = findViewById(R.id.theme_setting);
        updateSkinText();
        themeItem.setOnClickListener(this::onThemeSettingClick);
    }

    /**
     * A getLineColorHk value of 1 selects red rise and green fall; any other value, including 0,
     * selects green rise and red fall. That order matches the option indexes in
     * showLineColorDialog.
     */
    private void updateLineColorView() {
        int lineColorRes;
        if (SingleManager.getUserInfo().getLineColorHk() == 1) {
            lineColorRes = R.drawable.ic_red_green;
            colorText.setText(getString(R.string.red_rise_and_fall_green));
        } else {
            lineColorRes = R.drawable.ic_green_red;
            colorText.setText(getString(R.string.green_rise_and_fall_red));
        }
        Drawable lineColor = ResourceUtils.getDrawable(lineColorRes);
        Drawable right = ResourceUtils.getDrawable(R.drawable.ic_arrow_item_right);
        // setCompoundDrawables draws using each drawable's own bounds, so bounds are set first:
        // the scheme icon gets a fixed 12x16 dp and the arrow gets its intrinsic size.
        if (lineColor != null && right != null) {
            lineColor.setBounds(0, 0, UIUtil.dip2px(12.0F), UIUtil.dip2px(16.0F));
            right.setBounds(0, 0, right.getIntrinsicWidth(),
                    right.getIntrinsicHeight());
        }
        colorText.setCompoundDrawables(lineColor, null, right, null);
    }

    private void onThemeSettingClick(View view) {
        showThemeDialog();
    }

    private void applyNightSkin() {
        // Night skin is already in use, so only the mode needs saving
        if (!SkinCompatResources.getInstance().isDefaultSkin()) {
            SkinUtil.saveSkinMode(1);
            updateSkinText();
            return;
        }
        // nightFlag 0 makes the callback call onSkinChanged(true), and skin mode 1 is saved only
        // when the load succeeds. The 0 is passed as the last argument to
        // SkinCompatManager.loadSkin.
        loadSkin("night.skin", 0, 0, 1);
    }

    private void selectStandardQuote(YXDialog dialog, View widget) {
        // false under key_user_quote_type means standard; updateQuoteText reads the same key.
        SharedPrefsUtils.getTools().saveBoolean("key_user_quote_type", false);
        updateQuoteText();
        dialog.dismiss();
    }

    /**
     * Copies the launching intent's data and extras, so MainActivity receives whatever started
     * this screen. finish() then removes this screen, so going back from the main screen does not
     * return here.
     */
    private void returnToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        Intent originIntent = getIntent();
        if (originIntent != null) {
            intent.setData(originIntent.getData());
            Bundle bundle = originIntent.getExtras();
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        }
        startActivity(intent);
        finish();
    }

    private void initQuoteSetting() {
        quoteItem = findViewById(R.id.quote_setting);
        updateQuoteText();
        quoteItem.setOnClickListener(this::onQuoteSettingClick);
    }

    private void onWhiteSkinChosen(YXDialog dialog, View widget) {
        applyWhiteSkin();
        dialog.dismiss();
    }

    private void showLineColorDialog() {
        // Index 0 is green rise and index 1 is red rise, so the tapped position is used as the new
        // line color value. The current label is passed so that option shows as selected. The
        // dialog sits at the bottom, 60 dp up.
        Tip.showQuoteColorDialog(this, new CharSequence[]{
                        getString(R.string.green_rise_and_fall_red),
                        getString(R.string.red_rise_and_fall_green)}, colorText.getText(), true
                , Gravity.BOTTOM, UIUtil.dip2px(60.0F), this::onLineColorSelected);
    }

    /**
     * Does the same as the back button.
     */
    private void onConfirmClick(View view) {
        UserUtil.openAccountWeb(this);
        returnToMainActivity();
    }

    private void applyWhiteSkin() {
        // Default skin is already in use, so only the mode needs saving
        if (SkinCompatResources.getInstance().isDefaultSkin()) {
            SkinUtil.saveSkinMode(0);
            updateSkinText();
            return;
        }
        // The empty path with nightFlag 1 leads to onSkinChanged(false), which applies light mode.
        // The saved mode is 0, and -1 goes to the manager unchanged.
        loadSkin("", 1, -1, 0);
    }

    private void onQuoteSettingClick(View view) {
        showQuoteDialog();
    }

    private void updateSkinText() {
        // Mode 1 means night; every other stored value is shown as the white skin.
        if (SkinUtil.getSkinMode() == 1) {
            themeItem.setMessage(ResourceUtils.getString(R.string.night_skin));
        } else {
            themeItem.setMessage(ResourceUtils.getString(R.string.white_skin));
        }
    }

    private void onNightSkinChosen(YXDialog dialog, View widget) {
        applyNightSkin();
        dialog.dismiss();
    }

    private void selectTraditionalQuote(YXDialog dialog, View widget) {
        // true marks the traditional quote style.
        SharedPrefsUtils.getTools().saveBoolean("key_user_quote_type", true);
        updateQuoteText();
        dialog.dismiss();
    }

    /**
     * Static; it writes the new value to the shared manager on every toggle, with no confirm step.
     */
    private static void onSmartSortChanged(CompoundButton compoundButton, boolean isChecked) {
        SingleManager.getOptStockManager().setSmartSort(isChecked);
    }

    private void initLineColorView() {
        colorText = findViewById(R.id.tv_color);
        updateLineColorView();
        colorText.setOnClickListener(this::onLineColorClick);
    }

    private void onLineColorClick(View view) {
        showLineColorDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_init;
    }

    @Override
    protected void initBaseView() {
        // Each init method binds its field before calling its own update method, so the rows must
        // be bound in these calls before any dialog or skin callback can use them.
        super.initBaseView();
        initLineColorView();
        initQuoteSetting();
        initThemeSetting();

        Button confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);

        SwitchCompat switchCompat = findViewById(R.id.smart_sort_switch);
        // The saved state is applied before the listener is attached, so setting it does not
        // trigger a write back.
        switchCompat.setChecked(SingleManager.getOptStockManager().isSmartSort());
        switchCompat.setOnCheckedChangeListener(InitSettingActivity::onSmartSortChanged);

    }

    /**
     * super is not called; back opens the account page and goes to MainActivity, exactly like the
     * confirm button.
     */
    @Override
    public void onBackPressed() {
        UserUtil.openAccountWeb(this);
        returnToMainActivity();
    }

    @Override
    protected void onSkinChanged(boolean isChangeNight) {
        // Skin resources change, so the scheme drawables are reloaded. The status bar takes the
        // new colorForeground, and isChangeNight picks dark mode over light mode.
        updateLineColorView();
        UIUtil.setStatusBarColor(this, ResourceUtils.getColor(R.color.colorForeground));
        if (!isChangeNight) {
            UIUtil.lightMode(this);
        } else {
            UIUtil.darkMode(this);
        }
    }

    private void updateQuoteText() {
        // If the key has never been saved, the default is traditional, except for the FUCHANG and
        // FUCHANG_HS app types, which default to standard. showQuoteDialog computes the same
        // default, so change both together.
        boolean isTraditional = SharedPrefsUtils.getTools().getBoolean("key_user_quote_type",
                Global.getAppType() != Organization.FUCHANG.getAppType() &&
                        Global.getAppType() != Organization.FUCHANG_HS.getAppType());
        if (isTraditional) {
            quoteItem.setMessage(ResourceUtils.getString(R.string.quote_traditional));
        } else {
            quoteItem.setMessage(ResourceUtils.getString(R.string.quote_standard));
        }
    }

    private void showQuoteDialog() {
        // offsetRatio is 60 dp in pixels divided by the window height. For example, 180 px over a
        // 1920 px window gives about 0.094.
        YXDialog dialog = YXDialog.newBuilder(this)
                .layout(R.layout.quote_setting_dialog)
                .gravity(Gravity.BOTTOM)
                .offsetRatio(UIUtil.dip2px(60.0F) * 1.0f / UIUtil.getWindowScreenHeight(this))
                .cancelable(true)
                .build();
        View viewTraditional = dialog.findViewById(R.id.view_traditional);
        View viewStandard = dialog.findViewById(R.id.view_standard);
        boolean traditional = SharedPrefsUtils.getTools().getBoolean("key_user_quote_type",
                Global.getAppType() != Organization.FUCHANG.getAppType() &&
                        Global.getAppType() != Organization.FUCHANG_HS.getAppType());
        // Only the indicator of the current style is shown.
        if (traditional) {
            viewTraditional.setVisibility(View.VISIBLE);
            viewStandard.setVisibility(View.GONE);
        } else {
            viewTraditional.setVisibility(View.GONE);
            viewStandard.setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.ic_quote_standard).setOnClickListener(v -> selectStandardQuote(dialog, v));
        dialog.findViewById(R.id.iv_quote_traditional).setOnClickListener(v -> selectTraditionalQuote(dialog, v));
        dialog.show();
    }

    /**
     * Static nested listener that keeps a reference to the activity. nightFlag 0 means a night
     * load; skinMode is the value saved on success.
     */
    private static final class SkinLoadCallback implements SkinCompatManager.SkinLoaderListener {
        final InitSettingActivity activity;
        final int nightFlag;
        final int skinMode;

        SkinLoadCallback(InitSettingActivity activity, int nightFlag, int skinMode) {
            this.activity = activity;
            this.nightFlag = nightFlag;
            this.skinMode = skinMode;
        }

        @Override
        public void onStart() {
            YXLog.i(activity.TAG, "load skin start.");
        }

        @Override
        public void onSuccess() {
            YXLog.i(activity.TAG, "load skin success.");
            // The mode is saved before refreshSkinTextFromInner runs, because updateSkinText reads
            // it back from SkinUtil.
            SkinUtil.saveSkinMode(skinMode);
            InitSettingActivity.refreshSkinTextFromInner(activity);
            activity.onSkinChanged(nightFlag == 0);
        }

        @Override
        public void onFailed(String s) {
            // On failure the mode is not saved and the rows and status bar stay as they were.
            YXLog.e(activity.TAG, "load skin failed: " + s);
        }
    }

    /**
     * i becomes the callback's nightFlag; i2 is handed straight to the skin manager.
     */
    private void loadSkin(String skinPath, int i, int i2, int skinMode) {
        SkinCompatManager.getInstance().loadSkin(skinPath, new SkinLoadCallback(this, i, skinMode), i2);
    }

    private void onLineColorSelected(MaterialDialog dialog, View itemView, int position,
                             CharSequence text) {
        // Picking the scheme already in use does nothing.
        if (position == SingleManager.getUserInfo().getLineColorHk()) {
            return;
        }
        // Logged out, the value changes only locally and the event tells other listeners at once.
        if (!SingleManager.getUserInfo().isLogin()) {
            SingleManager.getUserInfo().setLineColorHk(position);
            updateLineColorView();
            SingleManager.getRxBus().post(
                    new LineColorChangeEvent(SingleManager.getUserInfo().getLineColorHk()));
            return;
        }
        // Logged in, nothing changes locally until LineColorSubscriber sees a successful reply.
        // The request shows a loading indicator and is tied to this screen's lifecycle.
        UserConfigRequest request = new UserConfigRequest();
        request.setLineColorHk(position);
        new UserLoader()
                .modifyUserConfig(request)
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(this))
                .subscribe(new LineColorSubscriber(this, position));
    }

    /**
     * Package-level bridge that lets SkinLoadCallback reach the private updateSkinText.
     */
    static void refreshSkinTextFromInner(final InitSettingActivity activity) {
        activity.updateSkinText();
    }

    private void showThemeDialog() {
        YXDialog dialog = YXDialog.newBuilder(this)
                .layout(R.layout.theme_setting_dialog)
                .gravity(Gravity.BOTTOM)
                .offsetRatio(UIUtil.dip2px(60.0F) * 1.0f / UIUtil.getWindowScreenHeight(this))
                .cancelable(true)
                .build();
        ImageView whiteSkin = dialog.findViewById(R.id.white_skin_iv);
        ImageView nightSkin = dialog.findViewById(R.id.night_skin_iv);
        // Only the current skin gets its selected image; the other keeps the layout's image.
        if (SkinUtil.getSkinMode() == 1) {
            nightSkin.setImageResource(R.drawable.ic_night_skin_selected);
        } else {
            whiteSkin.setImageResource(R.drawable.ic_white_skin_selected);
        }

        whiteSkin.setOnClickListener(v -> InitSettingActivity.this.onWhiteSkinChosen(dialog, v));
        nightSkin.setOnClickListener(v -> InitSettingActivity.this.onNightSkinChosen(dialog, v));
        dialog.show();
    }

    /**
     * Package-level bridge that lets LineColorSubscriber redraw the scheme row.
     */
    static void refreshLineColorFromInner(final InitSettingActivity activity) {
        activity.updateLineColorView();
    }
}
