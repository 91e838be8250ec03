/*
 * Builds the user settings screen. onCreate subscribes to font-scale events and then calls
 * initViews, which binds each row, hides rows by feature flags and fills in current values;
 * onResume and onSkinChanged refresh the rows that depend on login state and on other screens.
 * Clicks are routed by view id through onClick to dialogs or other screens. When signed in,
 * language and quote-colour changes go to the server through the shared userLoader; when signed
 * out, they are only written locally. Both changes post an event on the shared bus. Ten quick taps
 * on the title toggle a debug row and save that choice.
 */
package com.fentalor.stock.module.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.events.FontScaleChangedEvent;
import com.fentalor.stock.events.LineColorChangeEvent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.module.debug.DebugActivity;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.TitleBar;
import com.fentalor.stock.views.dialog.YXDialog;
import com.yx.basic.DomainManager;
import com.yx.basic.Organization;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.bean.LanguageChangeEvent;
import com.yx.basic.common.AppConnEnvMgr;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.context.FontScaleWrapper;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.feature.IFeatureStrategy;
import com.yx.basic.common.ratels.WebConfig;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.FileUtils;
import com.yx.basic.utils.LocalLanguageManage;
import com.yx.basic.utils.SharedPrefsUtils;
import com.yx.basic.utils.SkinUtil;
import com.yx.basic.utils.UIUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import com.yx.basic.common.rx.ResponseObserver;

import com.fentalor.stock.utils.LanguageSettings;

import kotlin.Unit;

import com.trello.rxlifecycle4.android.ActivityEvent;

import app.update.UpdateDownloader;

public class SettingsActivity extends BaseActivity {

    /**
     * Preference key that stores whether the hidden title-tap sequence in onTitleClicked left the
     * debug row visible, so the row keeps that state on later launches.
     */
    private static final String KEY_DEBUG_INFO_SHOW = "key_debug_info_show";

    private CommonNextItemView mineInfo;
    private TextView switchAccountTv;
    private TextView logoutTv;
    private CommonNextItemView languageSwitch;
    private CommonNextItemView textSizeSwitch;
    private CommonNextItemView quoteColor;
    private SwitchCompat smartSortSwitch;

    private CommonNextItemView debugInfo;

    /**
     * Title taps counted toward the hidden debug toggle; resetClickRunnable sets it back to zero
     * once two seconds pass without a tap.
     */
    private int clickCount = 0;
    private Runnable resetClickRunnable = this::resetClickCount;
    /**
     * Shared by changeLanguage and onQuoteColorSelected for modifyUserConfig calls; logout2
     * creates its own loader.
     */
    private UserLoader userLoader = new UserLoader();
    private TitleBar titleBar;
    private CommonNextItemView skinSetting;
    private CommonNextItemView domainSwitch;
    private View notificationSettings;
    private CommonNextItemView quoteSetting;

    /**
     * setContentView must come before every findViewById here, and the update and refresh calls
     * below read fields bound above them. For example, refreshSettingItems runs only after
     * debugInfo has been bound.
     */
    private void initViews() {
        setContentView(R.layout.activity_settings);

        titleBar = findViewById(R.id.title_bar);
        titleBar.getTitleView().setOnClickListener(this::onTitleClicked);

        domainSwitch = findViewById(R.id.domain_switch);
        mineInfo = findViewById(R.id.mine_info);
        switchAccountTv = findViewById(R.id.tvSwitchAccount);
        logoutTv = findViewById(R.id.logout_tv);
        languageSwitch = findViewById(R.id.language_switch);
        textSizeSwitch = findViewById(R.id.textSizeSwitch);
        quoteColor = findViewById(R.id.quote_color);

        skinSetting = findViewById(R.id.skin_setting);
        quoteSetting = findViewById(R.id.quote_setting);

        notificationSettings = findViewById(R.id.notification_settings);
        // The classic quote layout row is hidden when the feature is not supported.
        if (!SingleManager.getFeatureStrategy().isSupportFeature(Feature.STOCK_CLASSICS_QUOTE)) {
            quoteSetting.setVisibility(View.GONE);
        }

        smartSortSwitch = findViewById(R.id.smart_sort_switch);
        smartSortSwitch.setThumbDrawable(ResourceUtils.getDrawable(R.drawable.selector_setting_switch_thumb));
        smartSortSwitch.setTrackDrawable(ResourceUtils.getDrawable(R.drawable.selector_setting_switch_track));
        smartSortSwitch.setChecked(SingleManager.getOptStockManager().isSmartSort());
        smartSortSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SingleManager.getOptStockManager().setSmartSort(isChecked));
        updateLanguageItem();
        updateQuoteColorItem();
        updateQuoteTypeItem();

        debugInfo = findViewById(R.id.debug_info);
        debugInfo.setMessage(AppConnEnvMgr.getCurrEnvName());

        // A debug build always shows the debug row; a release build shows it only if the hidden
        // toggle saved it as visible.
        boolean show = Global.isDebugBuildMode() || SharedPrefsUtils.getTools().getBoolean(KEY_DEBUG_INFO_SHOW);
        debugInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshSettingItems();
        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_THEME)) {
            skinSetting.setVisibility(View.VISIBLE);
        } else {
            skinSetting.setVisibility(View.GONE);
        }
        // Visibility is first set from the switch value already held, then set again in
        // onDomainConfigFetched once fetchConfig calls back, so the row can appear or disappear
        // after loading.
        domainSwitch.setVisibility(DomainManager.INSTANCE.getSwitch() ? View.VISIBLE : View.GONE);
        DomainManager.INSTANCE.fetchConfig(this, false, this::onDomainConfigFetched);

    }

    /**
     * Returns kotlin Unit to match the function type that fetchConfig takes, and only re-reads the
     * domain switch flag.
     */
    private Unit onDomainConfigFetched() {
        domainSwitch.setVisibility(DomainManager.INSTANCE.getSwitch() ? View.VISIBLE : View.GONE);
        return null;
    }

    private void showClearCacheDialog() {
        Tip.showDialogWithCancel(this,
                getString(R.string.clear_cache_confirm),
                getString(R.string.ok),
                this::onClearCacheConfirmed,
                getString(R.string.cancel),
                null);
    }

    private void onClearCacheConfirmed() {
        clearCache();
    }

    /**
     * The guest login check runs as soon as the logout request starts, not from the request's
     * callbacks.
     */
    private void confirmLogout() {
        logout2();
        UserUtil.guestLoginIfNeeded();
    }

    /**
     * Local user info is cleared on both success and error, so the screen always falls back to the
     * signed-out rows. The loading dialog covers the request, and bindToLifecycle ties the
     * subscription to this activity.
     */
    private void logout2() {
        new UserLoader().logout()
                .compose(new WithLoading<>(this, getString(R.string.logouting)))
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        SingleManager.getUserInfo().clearUserInfo();
                        refreshSettingItems();
                    }

                    @Override
                    public void onError(Throwable t) {
                        SingleManager.getUserInfo().clearUserInfo();
                        refreshSettingItems();
                    }
                });
    }

    /**
     * -1 is Activity.RESULT_OK; this screen closes after a successful account switch and stays
     * open otherwise.
     */
    private void onSwitchAccountResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == -1)
            finish();
    }

    private void resetClickCount() {
        clickCount = 0;
    }

    /**
     * Static bridge that lets LineColorObserver refresh the colour row of the activity that sent
     * the request.
     */
    static void refreshQuoteColorItem(SettingsActivity activity) {
        activity.updateQuoteColorItem();
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Image and directory clearing runs on the thread pool's single worker instead of the UI
        // thread. The success toast is shown from that worker after every clear call has returned.
        SingleManager.getThreadPool().executeInSingle(new Runnable() {
            @Override
            public void run() {
                GlideImageLoader.clearImageCache(SettingsActivity.this);
                FileUtils.clearDirectory(UpdateDownloader.getUpdateDir());
                FileUtils.clearDirectory(Global.DOWNLOAD_DIR);
                FileUtils.clearDirectory(Global.APP_DIR + "settle/");
                FileUtils.clearDirectory(Global.NATIVE_CAMERA_CACHE);
                FileUtils.clearDirectory(WebConfig.PATH_ROOT);
                Tip.showToastById(R.string.clear_cache_success);
            }
        });
    }

    /**
     * Returns without a dialog when neither simplified Chinese nor English is enabled, because
     * traditional Chinese would be the only choice. updateLanguageItem hides the row's arrow in
     * that same case.
     */
    private void showLanguageDialog() {
        if (!SingleManager.getFeatureStrategy().isSupportFeaturesOr(
                Feature.SETTING_LANG_EN, Feature.SETTING_LANG_SIMPLE)) {
            return;
        }
        final ArrayList<String> languages = new ArrayList<>();
        // types is kept parallel to languages so that a clicked position maps to a language code:
        // traditional 2, simplified 1, English 3. For example, with only English enabled, position
        // 1 maps to type 3.
        final ArrayList<Integer> types = new ArrayList<>();
        // 繁体为第一项
        languages.add(getString(R.string.traditional_chinese));
        types.add(2);
        IFeatureStrategy strategy = SingleManager.getFeatureStrategy();
        if (strategy.isSupportFeature(Feature.SETTING_LANG_SIMPLE)) {
            languages.add(getString(R.string.simplified_chinese));
            types.add(1);
        }
        if (strategy.isSupportFeature(Feature.SETTING_LANG_EN)) {
            languages.add(getString(R.string.english));
            types.add(3);
        }


        CharSequence[] languageTexts = languages.toArray(new CharSequence[0]);
        // languageDialog is assigned when the dialog is shown, before any row can be clicked, so
        // the click lambda can dismiss it after changeLanguage.
        languageDialog = Tip.showAdapterDialog(this, "", new LanguageAdapter2(languageTexts, position -> {
            changeLanguage(types.get(position));
            languageDialog.dismiss();
        }), 1, Gravity.CENTER, true);
    }

    /**
     * Lists the language names, highlights the one whose text equals currentLanguageText, and
     * passes the clicked row's position to the listener.
     */
    class LanguageAdapter2 extends RecyclerView.Adapter<LanguageAdapter2.LanguageViewHolder> {
        private CharSequence[] items;
        private ItemClickListener listener;

        public LanguageAdapter2(CharSequence[] items, ItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }


        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
            bindItem(holder, position);
        }


        public void bindItem(LanguageViewHolder holder, int position) {
            // Matching is by display text, so currentLanguageText has to be set by
            // updateLanguageItem before the dialog opens; initViews does this.
            if (getCurrentLanguageText().equals(items[position].toString())) {
                holder.titleView.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
            } else {
                holder.titleView.setTextColor(ResourceUtils.getColor(R.color.dark_default_text_color));
            }
            holder.titleView.setText(items[position]);
            holder.titleView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });

            // The last row has no divider under it.
            if (position == items.length - 1) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }

        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.language_item, parent, false);
            return new LanguageViewHolder(view);
        }

        class LanguageViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private View dividerView;

            public LanguageViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text_tv);
                dividerView = itemView.findViewById(R.id.divider_view);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Locale tags passed to LanguageSettings. Language code 1 maps to ZH_CN, 2 to ZH_HK and 3 to
     * EN_US.
     */
    private static final String ZH_HK = "zh_HK";
    private static final String ZH_CN = "zh_CN";
    private static final String EN_US = "en_US";

    private YXDialog languageDialog;
    private String currentLanguageText;

    private String getCurrentLanguageText() {
        return currentLanguageText;
    }

    /**
     * Maps the app language code to a locale tag, treating unknown codes as traditional Chinese.
     * It then shows the matching name on the row and keeps that name in currentLanguageText for
     * the dialog highlight.
     */
    private void updateLanguageItem() {
        String language;
        if (Global.getAppLangType() == 2) {
            language = ZH_HK;
        } else if (Global.getAppLangType() == 1) {
            language = ZH_CN;
        } else if (Global.getAppLangType() == 3) {
            language = EN_US;
        } else {
            language = ZH_HK;
        }

        if (ZH_HK.equals(language)) {
            languageSwitch.setMessage(getString(R.string.traditional_chinese));
            currentLanguageText = getString(R.string.traditional_chinese);

        } else if (ZH_CN.equals(language)) {
            languageSwitch.setMessage(getString(R.string.simplified_chinese));
            currentLanguageText = getString(R.string.simplified_chinese);

        } else if (EN_US.equals(language)) {
            languageSwitch.setMessage(getString(R.string.english));
            currentLanguageText = getString(R.string.english);

        } else {        //默认语言为繁体
            languageSwitch.setMessage(getString(R.string.traditional_chinese));
            currentLanguageText = getString(R.string.traditional_chinese);
        }

        boolean show =
                SingleManager.getFeatureStrategy().isSupportFeaturesOr(Feature.SETTING_LANG_EN, Feature.SETTING_LANG_SIMPLE);
        languageSwitch.getRightIcon().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Picking the current language does nothing. Codes 1 and 2 map to simplified and traditional
     * Chinese; any other code becomes EN_US.
     */
    private void changeLanguage(final int type) {

        if(type== Global.getAppLangType()) return;

        String language;
        if (type == 1) {
            language = ZH_CN;
        } else if (type == 2) {
            language = ZH_HK;
        } else {
            language = EN_US;
        }

        // When signed in, the local change is made in doFinally, so it runs after modifyUserConfig
        // whether the call succeeds or fails. The empty onNext leaves the server result unused.
        // The screen then posts the event and closes.
        if (SingleManager.getUserInfo().isLogin()) {
            UserConfigRequest configRequest = new UserConfigRequest();
            configRequest.setLanguageHk(type);

            userLoader.modifyUserConfig(configRequest)
                    .compose(bindToLifecycle())
                    .compose(new WithLoading<>(SettingsActivity.this))
                    .doFinally(() -> {
                        LanguageSettings.getInstance().setLanguage(language);

                        SingleManager.getUserInfo().setLanguageHk(type);
                        LocalLanguageManage.saveSelectLanguage(SettingsActivity.this, type);

                        SingleManager.getRxBus().post(new LanguageChangeEvent(type));
                        finish();
                    })
                    .subscribe(new ResponseObserver() {
                        @Override
                        public void onNext(Object result) {
                        }
                    });
        } else {
            // When signed out, the language is only saved in local storage. finish() runs before
            // the event is posted here, the reverse of the signed-in branch.
            LanguageSettings.getInstance().setLanguage(language);
            SingleManager.getUserInfo().setLanguageHk(type);
            LocalLanguageManage.saveSelectLanguage(this, type);
            finish();
            SingleManager.getRxBus().post(new LanguageChangeEvent(type));
        }

    }

    /**
     * A stored line colour of 1 means red for rise and green for fall; any other value shows the
     * green-rise icon and text. The icon is sized 16 by 20 dp and drawn to the left of the message
     * text.
     */
    private void updateQuoteColorItem() {
        int color;
        if (SingleManager.getUserInfo().getLineColorHk() == 1) {
            color = R.drawable.ic_red_green;
            quoteColor.setMessage(getString(R.string.red_rise_and_fall_green));
        } else {
            color = R.drawable.ic_green_red;
            quoteColor.setMessage(getString(R.string.green_rise_and_fall_red));
        }
        Drawable drawable = getDrawable(color);
        if (drawable != null) {
            drawable.setBounds(0, 0, UIUtil.dip2px(16.0F), UIUtil.dip2px(20.0F));
        }
        quoteColor.getMessageTv().setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * The option order matches the stored line-colour value (index 0 green rise, index 1 red
     * rise), so onQuoteColorSelected can store the clicked position as is. The current message
     * text marks which option is preselected.
     */
    private void showQuoteColorDialog() {
        CharSequence[] colorOptions = {getString(R.string.green_rise_and_fall_red),
                getString(R.string.red_rise_and_fall_green)};
        Tip.showQuoteColorDialog(this, colorOptions, quoteColor.getMessageTv().getText(),
                true, Gravity.CENTER, 0, this::onQuoteColorSelected);


    }

    /**
     * Picking the value already stored returns early. When signed out, the value is set locally,
     * the row is redrawn and the event is posted at once. When signed in, only the request is sent
     * here, and LineColorObserver applies the value if the reply succeeds.
     */
    private void onQuoteColorSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        if (position == SingleManager.getUserInfo().getLineColorHk()) {
            return;
        }
        if (!SingleManager.getUserInfo().isLogin()) {
            SingleManager.getUserInfo().setLineColorHk(position);
            updateQuoteColorItem();
            SingleManager.getRxBus().post(new LineColorChangeEvent(SingleManager.getUserInfo().getLineColorHk()));
            return;
        }

        UserConfigRequest configRequest = new UserConfigRequest();
        configRequest.setLineColorHk(position);

        userLoader.modifyUserConfig(configRequest)
                .compose(bindToLifecycle())
                .compose(new WithLoading<>(this))
                .subscribe(new LineColorObserver(this, position));
    }

    /**
     * Starts the screen from any context without extras.
     */
    public static void startSettings(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routes clicks by view id. For message and notification settings, a signed-out user is first
     * sent to login for a result. MessageSettingActivity opens afterwards only if login returns
     * RESULT_OK and the user is then signed in.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.domain_switch) {
            Tip.showDomainSwitchDialog(this);
        } else if (v.getId() == R.id.mine_info) {
            if (SingleManager.getUserInfo().isLogin()) {
                UserInfoActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        } else if (v.getId() == R.id.language_switch) {
            showLanguageDialog();
        } else if (v.getId() == R.id.quote_color) {
            showQuoteColorDialog();
        } else if (v.getId() == R.id.skin_setting) {
            SkinSettingActivity.start(this);
        } else if (v.getId() == R.id.quote_setting) {
            QuoteSettingActivity.start(this);
        } else if (v.getId() == R.id.message_settings) {
            if (SingleManager.getUserInfo().isLogin()) {
                MessageSettingActivity.start(this);
            } else {
                Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, new OnActivityResultListener() {
                    @Override
                    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            if (SingleManager.getUserInfo().isLogin()) {
                                MessageSettingActivity.start(SettingsActivity.this);
                            }
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.clear_cache) {
            showClearCacheDialog();
        } else if (v.getId() == R.id.notification_settings) {
            if (SingleManager.getUserInfo().isLogin()) {
                MessageSettingActivity.start(this);
            } else {
                Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, new OnActivityResultListener() {
                    @Override
                    public void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            if (SingleManager.getUserInfo().isLogin()) {
                                MessageSettingActivity.start(SettingsActivity.this);
                            }
                        }
                    }
                });
            }
        } else if (v.getId() == R.id.debug_info) {
            startActivity(new Intent(this, DebugActivity.class));
        } else if (R.id.tvSwitchAccount == v.getId()) {
            SwitchAccountActivity.startForResult(this, this::onSwitchAccountResult);
        } else if (R.id.logout_tv == v.getId()) {
            // Confirming runs confirmLogout; the cancel button has no action.
            Tip.showConfirmDialogFull(this,
                    "",
                    getString(R.string.exit),
                    getString(R.string.confirm),
                    this::confirmLogout,
                    getString(R.string.cancel), null, true);
        } else if (R.id.textSizeSwitch == v.getId()) {
            Intent intent = new Intent(this, TextSizeAdjustActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Hidden debug toggle, skipped in debug builds where the row is always shown. Each tap
     * restarts a two-second reset timer, so ten taps with gaps under two seconds flip the row and
     * save its new visibility. An eleventh quick tap does nothing, because only a count of exactly
     * 10 toggles.
     */
    private void onTitleClicked(View v) {
        if (Global.isDebugBuildMode()) {
            return;
        }
        clickCount++;

        // Removing the pending reset before posting it again keeps a single timer, measured from
        // the latest tap.
        SingleManager.getHandlerTools().removeCallbacksFromUi(resetClickRunnable);
        SingleManager.getHandlerTools().postDelayToUi(resetClickRunnable, 2000L);

        if (clickCount == 10) {
            debugInfo.setVisibility(debugInfo.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            SharedPrefsUtils.getTools().saveBoolean(KEY_DEBUG_INFO_SHOW, debugInfo.getVisibility() == View.VISIBLE);
        }
    }

    /**
     * The font-scale subscription is set up before initViews and ends on DESTROY. Each event calls
     * recreate(), which rebuilds the whole screen under the new scale.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SingleManager.getRxBus()
                .toAutoLifecycleObservable(this, FontScaleChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onRecreateEvent);
        initViews();
    }

    private void onRecreateEvent(FontScaleChangedEvent event) {
        recreate();
    }

    @Override
    protected void onResume() {
        // Re-reads the values that other screens can change while this one is paused: login state,
        // font size, skin mode and quote type.
        super.onResume();
        refreshSettingItems();
        updateSkinItem();
        updateQuoteTypeItem();
    }

    private void updateSkinItem() {
        // Skin mode 2 means follow the system, 1 means night skin, and any other value means day
        // skin.
        int mode = SkinUtil.getSkinMode();
        if (mode == 2) {
            skinSetting.setMessage(ResourceUtils.getString(R.string.follow_system));
        } else if (mode == 1) {
            skinSetting.setMessage(ResourceUtils.getString(R.string.night_skin));
        } else {
            skinSetting.setMessage(ResourceUtils.getString(R.string.white_skin));
        }
    }

    /**
     * When signed in, logout is shown, and switch account is shown unless the hide feature is
     * enabled. When signed out, both are hidden and the info row shows the signed-out text. Font
     * level 3 shows large, 2 shows medium, and any other level shows standard.
     */
    private void refreshSettingItems() {
        if (SingleManager.getUserInfo().isLogin()) {
            boolean hideSwitchAccount = SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_HIDE_SWITCH_ACCOUNT);
            switchAccountTv.setVisibility(hideSwitchAccount ? View.GONE : View.VISIBLE);

            logoutTv.setVisibility(View.VISIBLE);

            mineInfo.setMessage("");
            mineInfo.setVisibility(View.VISIBLE);
        } else {
            switchAccountTv.setVisibility(View.GONE);
            logoutTv.setVisibility(View.GONE);
            mineInfo.setMessageTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
            mineInfo.setMessage(getString(R.string.not_login));
        }

        if (SingleManager.getFeatureStrategy().isSupportFeature(Feature.SETTING_FONTSIZE)) {
            textSizeSwitch.setVisibility(View.VISIBLE);
            int fontLevel = FontScaleWrapper.getCurrentFontScaleLevel();
            if (fontLevel == 3) {
                textSizeSwitch.setMessage(ResourceUtils.getString(R.string.text_size_for_large));
            } else if (fontLevel == 2) {
                textSizeSwitch.setMessage(ResourceUtils.getString(R.string.text_size_for_medium));
            } else {
                textSizeSwitch.setMessage(ResourceUtils.getString(R.string.text_size_for_standard));
            }
        } else {
            textSizeSwitch.setVisibility(View.GONE);
        }

        if (debugInfo != null) {
            debugInfo.setMessage(AppConnEnvMgr.getCurrEnvName());
        }

    }

    @Override
    protected void onSkinChanged(boolean isNightSkin) {
        super.onSkinChanged(isNightSkin);
        refreshSettingItems();
    }

    private void updateQuoteTypeItem() {
        // If the key has never been saved, the quote type defaults to traditional for every app
        // type except the two FUCHANG organization types, which default to standard.
        boolean isQuoteTraditional = SharedPrefsUtils.getTools().getBoolean("key_user_quote_type", Global.getAppType() != Organization.FUCHANG.getAppType()
                && Global.getAppType() != Organization.FUCHANG_HS.getAppType());
        if (isQuoteTraditional) {
            quoteSetting.setMessage(ResourceUtils.getString(R.string.quote_traditional));
        } else {
            quoteSetting.setMessage(ResourceUtils.getString(R.string.quote_standard));
        }
    }
}
