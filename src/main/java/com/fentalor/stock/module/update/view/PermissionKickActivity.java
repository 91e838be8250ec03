/*
 * Shows a full-width dialog-style activity with a message, launched only when the user's quote
 * permission levels meet one of several thresholds. The message arrives in the EXTRA_MSG extra.
 * Either button refreshes the user info aggregation, and the delay button first posts a
 * DelayModeEvent. The activity finishes only from that refresh's callback.
 */
package com.fentalor.stock.module.update.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentalor.stock.events.DelayModeEvent;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.UserUtil;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.YXLog;

public class PermissionKickActivity extends BaseActivity {

  public static String extraMsgKey = "EXTRA_MSG";

  public static void showIfPermitted(Context context, String msg) {

    // Opens only when "us" is at least 2, "hk" at least 1, or "usoption" or the US index
    // permission is exactly 2; otherwise the call does nothing.
    if ((SingleManager.getUserInfo().getHighestQuotePermission(
        "us") >= 2 || SingleManager.getUserInfo().getHighestQuotePermission("hk") >= 1)
        || (SingleManager.getUserInfo().getHighestQuotePermission("usoption") ==  2)
        || (SingleManager.getUserInfo().getHighestUSIndexQuotePermission() ==  2)) {

      // The null check comes after the permission test, which still reads SingleManager's user
      // info.
      if (context == null) {
        return;
      }
      try {

        Intent intent = new Intent(context, PermissionKickActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // NEW_TASK lets a non-Activity context start this activity; REORDER_TO_FRONT brings a
        // running instance forward instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(extraMsgKey, msg);
        context.startActivity(intent);
      } catch (Exception ex) {
        YXLog.e("PermissionKickActivity", ex);
      }
    }
  }

  public static void showFromTopActivity(String msg) {
    // getTopActivity may return null, which showIfPermitted ignores.
    Activity top = BaseApplication.getTopActivity();
    showIfPermitted(top, msg);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_permission_out;
  }

  @Override
  protected void initBaseView() {
    super.initBaseView();

    TextView tvMsg = findViewById(R.id.tv_msg);
    TextView realTime = findViewById(R.id.btn_real_time);
    TextView delay = findViewById(R.id.btn_delay);

    tvMsg.setText(getIntent().getStringExtra(extraMsgKey));

    realTime.setOnClickListener(this::onRealTimeClick);
    delay.setOnClickListener(this::onDelayClick);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } catch (Throwable e) {
      YXLog.e(TAG, e);
    }
    setupWindow();
  }

  private void setupWindow() {
    // Touches outside do not close the window, just as the back press is swallowed below.
    setFinishOnTouchOutside(false);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
    window.setAttributes(params);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setGravity(Gravity.CENTER);
  }

  private void onRealTimeClick(View view) {
    refreshQuotePermission(true);
  }

  private void onDelayClick(View view) {
    // The event is posted on the shared RxBus before the refresh starts, so subscribers get it
    // whatever the refresh does.
    SingleManager.getRxBus().post(new DelayModeEvent());
    refreshQuotePermission(false);
  }

  private void refreshQuotePermission(boolean realTime) {
    // The activity closes only when this refresh invokes closeOnResult; the result value itself is
    // ignored.
    UserUtil.refreshUserInfoAggregation(this, realTime, bindToLifecycle(), this::closeOnResult);
  }

  private void closeOnResult(Object result) {
    finish();
  }

  /**
   * Empty body swallows back, so the user must pick one of the two buttons.
   */
  @Override
  public void onBackPressed() {
  }
}
