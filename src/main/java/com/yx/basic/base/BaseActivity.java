/*
 * Ties every screen's startup to a fixed order: language and font scale wrapped into the context,
 * an access check that may finish the activity at once, then bundle data, content, status bar,
 * event subscriptions and the two init hooks. Results of activities it starts are routed by
 * generated request codes to per-call listeners. A reference-counted loading dialog is built on
 * first use. Skin and network events arrive on the main thread through subscriptions bound to
 * DESTROY.
 */
package com.yx.basic.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.trello.rxlifecycle4.android.ActivityEvent;
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity;
import com.yx.basic.base.feature.INeedTradeAccountOpened;
import com.yx.basic.base.feature.INeedUserAccountLogined;
import com.yx.basic.base.feature.INetStateable;
import com.yx.basic.bean.NetStateChangedEvent;
import com.yx.basic.bean.SkinChangedEvent;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.context.FontScaleWrapper;
import com.yx.basic.common.goto_native.MisaVexTools;
import com.yx.basic.utils.LocalLanguageManage;
import com.yx.basic.utils.SkinUtil;
import com.yx.basic.utils.UIUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * The app's activity base: language and font scale applied to the context, the template
 * (getBundleData, getLayoutId, initBaseData, initBaseView), RxLifecycle binding, the loading dialog
 * for WithLoading, results delivered to listeners, skin and network events.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Request codes run from 0x7000 to 0xFFFF, so each generated code stays within 16 bits.
     */
    private static final int REQUEST_CODE_BASE = 0x7000;
    protected final String TAG = getClass().getSimpleName();
    /**
     * Keyed by request code; each entry is removed once its result arrives.
     */
    private final SparseArray<OnActivityResultListener> resultListeners = new SparseArray<>();
    private int nextRequestCode = REQUEST_CODE_BASE;
    private Dialog loadingDialog;
    private TextView loadingText;
    /**
     * Number of showLoadingDialog calls not yet matched by dismissLoadingDialog.
     */
    private int loadingCount;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocalLanguageManage.attachBaseContext(newBase);
        // Applied on top of the language-wrapped context, so both the locale and the font scale
        // reach every resource this activity loads.
        context = FontScaleWrapper.wrapFontScaleContext(context, getFontScale());
        super.attachBaseContext(context);
    }

    /** The font scale for this screen: the user's chosen level. */
    protected float getFontScale() {
        return FontScaleWrapper.getCurrentFontScale();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When access is refused the activity is already finishing, and none of the template hooks
        // below run.
        if (!checkAccess()) {
            return;
        }
        // getBundleData runs before setContent, so extras can decide the layout, and both init
        // hooks run after the subscriptions are in place.
        getBundleData();
        setContent();
        if (isImmersiveStatusBar()) {
            applyImmersiveStatusBar();
        }
        observeEvents();
        initBaseData();
        initBaseView();
    }

    /** Screens marked INeedUserAccountLogined / INeedTradeAccountOpened send other users away. */
    private boolean checkAccess() {
        MisaVexTools router = SingleManager.getMisaVexTools();
        // Login is checked before the trade account, so a logged-out user goes to login even on a
        // trade-only screen. Without a router the screen still finishes, just with nowhere to go.
        if (this instanceof INeedUserAccountLogined && !SingleManager.getUserInfo().isLogin()) {
            if (router != null) {
                startActivity(router.createLoginIntent(this));
            }
            finish();
            return false;
        }
        if (this instanceof INeedTradeAccountOpened && !SingleManager.getUserInfo().isOpenedAccount()) {
            if (router != null) {
                router.startActivity(this, MisaVexTools.SCHEME + "open_account");
            }
            finish();
            return false;
        }
        return true;
    }

    private void observeEvents() {
        // Events are delivered on the main thread because the handlers touch views.
        // bindUntilEvent(DESTROY) ends the subscription with the activity, and errors are only
        // printed so the stream stays open.
        SingleManager.getRxBus().toObservable(SkinChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<SkinChangedEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(e -> onSkinChanged(SkinUtil.isSkinNightMode()), Throwable::printStackTrace);
        if (this instanceof INetStateable) {
            SingleManager.getRxBus().toObservable(NetStateChangedEvent.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<NetStateChangedEvent>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(e -> ((INetStateable) this).onNetStateChanged(e.isAvailable()), Throwable::printStackTrace);
        }
    }

    private void applyImmersiveStatusBar() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (SkinUtil.isSkinNightMode()) {
            // The choice between UIUtil.darkMode and lightMode follows the current skin, and
            // onSkinChanged runs it again after a switch.
            UIUtil.darkMode(this);
        } else {
            UIUtil.lightMode(this);
        }
    }

    /** Paints the window's status bar in the given colour. */
    protected void setStatusBarColor(Window window, int color) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Sets the content view: getLayoutId()'s layout when there is one. */
    void setContent() {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** Reads the intent's extras before the layout is set. */
    protected void getBundleData() {
    }

    /** The layout to set as content, or 0 when the subclass sets its own. */
    protected int getLayoutId() {
        return 0;
    }

    protected void initBaseData() {
    }

    protected void initBaseView() {
    }

    /** Screens say here whether they show the app's brand (the update dialog does not). */
    protected boolean showUSmart() {
        return true;
    }

    /** A transparent status bar drawn by the screen itself. */
    protected boolean isImmersiveStatusBar() {
        return true;
    }

    /** Called after the skin was switched; isNightMode tells the new skin. */
    protected void onSkinChanged(boolean isNightMode) {
        // Subclasses that override this should call super to keep the status bar in step with the
        // new skin.
        if (isImmersiveStatusBar()) {
            applyImmersiveStatusBar();
        }
    }

    // ---- results

    /** Starts the activity; its result goes to the listener (with this activity). */
    public void startActivityForResult(Intent intent, OnActivityResultListener listener) {
        // For example, once 0xFFFF has been handed out, the counter reaches 0x10000 and resets to
        // 0x7000. A code reused this way replaces any listener still stored under it.
        int requestCode = nextRequestCode++;
        if (nextRequestCode > 0xFFFF) {
            nextRequestCode = REQUEST_CODE_BASE;
        }
        if (listener != null) {
            resultListeners.put(requestCode, listener);
        }
        // A null listener still starts the activity; its result then reaches onActivityResult with
        // no listener to call.
        startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        OnActivityResultListener listener = resultListeners.get(requestCode);
        if (listener != null) {
            // Removed before the call, so each listener runs once, and one that starts another
            // activity gets a fresh code.
            resultListeners.remove(requestCode);
            listener.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    // ---- loading dialog (WithLoading)

    /** Shows the loading dialog (nested calls are counted); message null shows no text. */
    public void showLoadingDialog(String message) {
        // Counted even when the activity is finishing, so each show must be matched by one
        // dismiss. For example, two shows and one dismiss leave the count at 1 and the dialog up.
        loadingCount++;
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog();
        }
        // loadingText is assigned inside createLoadingDialog, so the dialog must be built before
        // this line.
        loadingText.setText(message);
        loadingText.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Clamped at 0, so extra dismiss calls cannot push the count negative and swallow a later
        // show.
        loadingCount = Math.max(0, loadingCount - 1);
        if (loadingCount == 0 && loadingDialog != null && loadingDialog.isShowing() && !isDestroyed()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    private Dialog createLoadingDialog() {
        Dialog dialog = new Dialog(this);
        // Not cancelable, so Back cannot close it while calls are still pending; only the count
        // reaching zero does.
        dialog.setCancelable(false);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = UIUtil.dip2px(20);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(UIUtil.dip2px(8));
        box.setBackground(bg);
        box.addView(new ProgressBar(this));
        loadingText = new TextView(this);
        loadingText.setTextColor(Color.WHITE);
        loadingText.setPadding(0, UIUtil.dip2px(8), 0, 0);
        box.addView(loadingText);
        dialog.setContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            // A transparent window background and no dimming leave only the rounded, translucent
            // box visible over the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0f);
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Dismissed regardless of the count, so the dialog window does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    // ---- keyboard

    /** Whether a tap outside the focused text field closes the keyboard. */
    protected boolean isHideKeyboardOnOutEdit() {
        return false;
    }

    /** Focuses the view and opens the soft keyboard for it. */
    public void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and only on screens that opt in through
        // isHideKeyboardOnOutEdit; the event is always passed on to super, so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isHideKeyboardOnOutEdit()) {
            View focus = getCurrentFocus();
            if (focus instanceof EditText && !isInside(focus, ev)) {
                hideKeyboard(focus);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen position, edges included. For
     * example, a field at (100, 200) sized 300 x 50 does not contain a tap at (420, 210), since
     * 420 > 400.
     */
    private static boolean isInside(View view, MotionEvent ev) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= loc[0] && x <= loc[0] + view.getWidth() && y >= loc[1] && y <= loc[1] + view.getHeight();
    }
}
