/*
 * Dialog-style activity that offers an app update, then downloads and installs it through
 * DownloadManager. launch packs a CheckUpdateResponse and a page mode into the intent.
 * initBaseView shows either the tip page, whose update button leads on, or the download page,
 * which starts downloading as soon as it is built. An UpdateListener moves the state field between
 * idle, downloading, ready and failed from download callbacks and redraws on the UI thread; both
 * button handlers branch on that state. An updateMode of 1 removes the close icon, the cancel row
 * and back; on the googleplay channel no download page is built.
 */
package com.fentalor.stock.module.update.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.update.api.CheckUpdateResponse;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.StockAppUtils;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.UIUtil;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;
import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;

import app.update.UpdateListener;
import app.update.InstallIntentFactory;
import app.update.DownloadManager;

public class UpdateDialogActivity extends BaseActivity {

  /**
   * Defaults to 0, the same default used for a missing pageMode extra, so such an intent opens the
   * tip page.
   */
  public static int tipPageMode;
  public static int downloadPageMode = 1;

  private CheckUpdateResponse updateInfo;
  private int pageMode = 0;

  /**
   * Static and not assigned here; finish disposes whatever it holds.
   */
  public static Disposable downloadDisposable;
  private ViewGroup contentLayout;

  private TextView updateButton, confirmButton;
  private ImageView downloadLogo;
  private TextView progressText;
  private ProgressBar progressBar;

  /**
   * Set on resume and cleared on stop only when a different, non-null activity is on top.
   */
  public static boolean isForeground;

  private final int STATE_IDLE = 0;
  private final int STATE_DOWNLOADING = 1;
  private final int STATE_READY = 2;
  private final int STATE_FAILED = 3;

  /**
   * Written from download callbacks and read by the button handlers; the page itself is redrawn
   * separately on the UI thread.
   */
  private int state = STATE_IDLE;

  private Intent installIntent;

  public UpdateListener downloadListener;

  @Override
  public void finish() {
    super.finish();
    if (downloadDisposable != null) {
      downloadDisposable.dispose();
    }
    overridePendingTransition(0, 0);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_update;
  }

  @Override
  protected void initBaseView() {
    super.initBaseView();
    contentLayout = findViewById(R.id.content_layout);

    pageMode = getIntent().getIntExtra("pageMode", 0);
    updateInfo = (CheckUpdateResponse) getIntent().getSerializableExtra("data");
    // Without the serialized response there is nothing to show, so the activity closes at once.
    if(updateInfo == null) {
      finish();
      return;
    }
    if (pageMode == tipPageMode) {
      showUpdateTip();
    } else {
      showDownloadView();
    }
  }

  private void showUpdateTip() {
    contentLayout.removeAllViews();

    // This local shadows the contentLayout field: the tip view is filled in here and attached to
    // the field's container at the end.
    ViewGroup contentLayout = (ViewGroup) LayoutInflater.from(this)
        .inflate(R.layout.dialog_update_tip, null);
    ((TextView) contentLayout.findViewById(R.id.tv_title))
        .setText(updateInfo.title);
    ((TextView) contentLayout.findViewById(R.id.tv_tips))
        .setText(getString(R.string.find_new_version, updateInfo.versionNo));
    ((TextView) contentLayout.findViewById(R.id.tv_content))
        .setText(updateInfo.getContentSpan());
    contentLayout.findViewById(R.id.ic_close).setOnClickListener(this::onCloseClick);
    // An updateMode of 1 hides the close icon; onBackPressed checks the same value.
    contentLayout.findViewById(R.id.ic_close).setVisibility(
        updateInfo.updateMode == 1 ? View.GONE : View.VISIBLE);
    contentLayout.findViewById(R.id.tv_update).setOnClickListener(this::onUpdateClick);
    this.contentLayout.addView(contentLayout);
  }

  private void onUpdateClick(View view) {
    // On the googleplay channel the update goes through rateAppOnGooglePlay instead of a download
    // page.
    if (TextUtils.equals(Global.getApkChannel(), "googleplay")) {
      StockAppUtils.rateAppOnGooglePlay(this);
    } else {
      showDownloadView();
    }
  }

  private void showDownloadView() {
    // This check also covers the direct path from initBaseView, so on googleplay the download page
    // is never inflated and no download starts.
    if (TextUtils.equals(Global.getApkChannel(), "googleplay")) {
      return;
    }
    contentLayout.removeAllViews();

    ViewGroup contentLayout = (ViewGroup) LayoutInflater.from(this)
        .inflate(R.layout.dialog_update_download, null);
    this.downloadLogo = contentLayout.findViewById(R.id.iv_download_logo);
    this.progressText = contentLayout.findViewById(R.id.tv_progress);
    this.progressBar = contentLayout.findViewById(R.id.pb_progressbar);
    progressBar.setMax(100);
    this.updateButton = contentLayout.findViewById(R.id.tv_update);

    // Modes other than 1 replace the single update button with a cancel and confirm row; in mode 1
    // confirmButton stays null, which the listener checks before each use.
    if (updateInfo.updateMode != 1) {
      updateButton.setVisibility(View.GONE);
      contentLayout.addView(
          LayoutInflater.from(this).inflate(R.layout.layout_download_choice, contentLayout, false)
      );
      confirmButton = contentLayout.findViewById(R.id.tv_confirm);
      contentLayout.findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
      confirmButton.setOnClickListener(this::onConfirmClick);
    }

    // Must run after the views above are found, since the listener draws on them, and before the
    // click handler and startDownload, which both use downloadListener.
    createDownloadListener();

    updateButton.setOnClickListener(this::onUpdateButtonClick);

    this.contentLayout.addView(contentLayout);
    // The download starts as soon as the page is built, so STATE_IDLE lasts only until the first
    // progress callback.
    startDownload();
  }

  private void onCloseClick(View view) {
    // Close sits on the tip page, before this activity starts any download; the cancel still goes
    // to the shared DownloadManager.
    DownloadManager.getInstance().cancelDownload();

    finish();
  }

  private void onCancelClick(View view) {
    DownloadManager.getInstance().cancelDownload();
    finish();
  }

  private void onConfirmClick(View view) {
    // Ready installs and failed retries; idle or downloading calls stopDownload, not the cancel
    // button's cancelDownload, and closes the dialog.
    if (state == STATE_READY) {
      if (installIntent != null) {
        startActivity(installIntent);
      }
    } else if (state == STATE_FAILED) {

      // Going through the listener sets STATE_DOWNLOADING and draws 0% (0 * 100 / 100) before the
      // new download reports.
      downloadListener.onProgress(0, 100);
      startDownload();
    } else {
      DownloadManager.getInstance().stopDownload();
      finish();
    }
  }

  private void onUpdateButtonClick(View view) {
    // Only reachable in mode 1, where updateButton is visible; a click while downloading does
    // nothing, and the button is disabled then anyway.
    if (state == STATE_IDLE) {
      downloadListener.onStart();
      startDownload();
    } else if (state == STATE_READY) {
      if (installIntent != null) {
        startActivity(installIntent);
      }
    } else if (state == STATE_FAILED) {
      downloadListener.onProgress(0, 100);
      startDownload();
    }
  }

  private void startDownload() {
    DownloadManager.getInstance().download(updateInfo, downloadListener);
  }

  @Override
  public void onBackPressed() {
    // Back closes the dialog only when updateMode is not 1.
    if (updateInfo.updateMode != 1) {
      super.onBackPressed();
    }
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
    setFinishOnTouchOutside(false);
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // Screen width less two margins of dip2px(32); if that returns 96 px, a 1080 px screen gives
    // 1080 - 192 = 888 px.
    params.width = UIUtil.getWindowScreenWidth(this) - UIUtil.dip2px(32.0F) * 2;
    window.setAttributes(params);
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    window.setGravity(Gravity.CENTER);
  }

  @Override
  protected void onResume() {
    super.onResume();
    isForeground = true;
  }

  @Override
  protected void onStop() {
    super.onStop();
    // If getTopActivity returns null or this activity, isForeground stays true.
    if (BaseApplication.getTopActivity() != null && BaseApplication.getTopActivity() != this) {
      isForeground = false;
    }
  }

  private void createDownloadListener() {
    this.downloadListener = new UpdateListener() {
      @Override
      public void onDownloadSuccess(File file) {
        // Each callback sets state on whatever thread delivers it and posts the redraw to the UI
        // thread.
        state = STATE_READY;
        runOnUiThread(() -> showDoneState(file));
      }

      @Override
      public void onDownloadFailure(String url, Throwable ex, String reason) {
        state = STATE_FAILED;

        runOnUiThread(() -> showErrorState(reason));
        reportErrorAsync(url, ex, reason);
      }

      @Override
      public void onProgress(long currentSize, long totalSize) {
        // A zero total is skipped, which keeps showProgressState from dividing by zero and leaves
        // state unchanged.
        if (totalSize == 0) {
          return;
        }
        state = STATE_DOWNLOADING;

        runOnUiThread(() -> showProgressState(currentSize, totalSize));
      }

      @Override
      public void onStart() {
        runOnUiThread(() -> showStartState());
      }

      private void showStartState() {
        progressText.setText(String.format(BaseApplication.get()
            .getString(R.string.update_process), 0));
        progressBar.setVisibility(View.VISIBLE);
        updateButton.setEnabled(false);
        updateButton.setText(R.string.download_new_version_tip);
      }

      private void showProgressState(long currentSize, long totalSize) {
        // Truncated integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25.
        long progress = currentSize * 100 / totalSize;
        downloadLogo.setImageDrawable(ResourceUtils.getDrawable(BaseApplication.get(),
            R.drawable.ic_download));
        progressText.setText(String.format(BaseApplication.get()
            .getString(R.string.update_process), progress));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress((int) progress);
        updateButton.setEnabled(false);
        updateButton.setText(R.string.download_new_version_tip);

        if (confirmButton != null) {
          confirmButton.setBackground(ResourceUtils.getDrawable(BaseApplication.get(),
              R.drawable.shape_bg_download_stroke));
          confirmButton.setTextColor(ResourceUtils.getColor(BaseApplication.get(),
              R.color.dialogOkBtnTextColor));
          confirmButton.setText(R.string.background_download);
        }
      }

      private void showDoneState(File file) {
        progressText.setText(R.string.update_download_success);
        downloadLogo.setImageDrawable(ResourceUtils.getDrawable(BaseApplication.get(),
            R.drawable.ic_done));

        if (confirmButton != null) {
          confirmButton.setBackground(ResourceUtils.getDrawable(BaseApplication.get(),
              R.drawable.shape_bg_download_able));
          confirmButton.setTextColor(ResourceUtils.getColor(BaseApplication.get(),
              R.color.white));
          confirmButton.setText(R.string.install);
        }
        progressBar.setVisibility(View.GONE);
        updateButton.setEnabled(true);
        updateButton.setText(R.string.click_install);

        // The intent is kept so the update and confirm buttons can start it again; it is also
        // launched right away, and a null intent skips both.
        installIntent = InstallIntentFactory.INSTANCE.createInstallIntent(file);
        if (installIntent != null) {
          startActivity(installIntent);
        }
      }

      private void showErrorState(String reason) {

        if (confirmButton != null) {
          confirmButton.setBackground(ResourceUtils.getDrawable(BaseApplication.get(),
              R.drawable.shape_bg_download_able));
          confirmButton.setTextColor(ResourceUtils.getColor(BaseApplication.get(),
              R.color.white));
          confirmButton.setText(R.string.retry_download);
        }
        downloadLogo.setImageDrawable(ResourceUtils.getDrawable(BaseApplication.get(),
            R.drawable.ic_download_wrong));
        progressBar.setVisibility(View.GONE);
        // The reason passed to onDownloadFailure is shown in brackets after the failure text.
        progressText.setText(
            String.format("%s [%s]", ResourceUtils.getString(R.string.download_fail), reason));
        updateButton.setEnabled(true);
        updateButton.setText(R.string.retry_download);
      }
    };
  }

  @Override
  protected boolean showUSmart() {
    return false;
  }

  @Override
  protected boolean isImmersiveStatusBar() {
    return false;
  }

  private void reportErrorAsync(String url, Throwable error, String message) {
    // Logging runs on the shared thread pool, so the database insert stays off the callback
    // thread.
    SingleManager.getThreadPool().execute(() -> logUpgradeError(url, error, message));
  }

  private static void logUpgradeError(String url, Throwable error, String message) {
    ElkLog log = new ElkLog();
    log.setUrl(url);
    log.setType("UpgradeError");
    // Only the presence of a throwable is recorded, as code "-1" versus null; the throwable itself
    // is not stored, and the message becomes the description either way.
    if (error != null) {
      log.setCode("-1");
      log.setDesc(message);
    } else {
      log.setCode(null);
      log.setDesc(message);
    }
    ElkLogDao.insert(log);
  }

  public static void launch(Context context, CheckUpdateResponse response, int pageMode) {
    try {
      Intent intent = new Intent(context, UpdateDialogActivity.class);
      intent.putExtra("data", response);
      intent.putExtra("pageMode", pageMode);

      // REORDER_TO_FRONT brings a running instance forward rather than creating another.
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

      // Started from the top activity; context only names the component. With no top activity, the
      // resulting exception is caught and logged.
      BaseApplication.getTopActivity().startActivity(intent);
    }catch (Exception ex ) {
      YXLog.e("UpdateDialogActivity", ex);
    }
  }
}
