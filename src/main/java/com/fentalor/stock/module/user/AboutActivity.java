/*
 * Shows the installed version name and handles three rows: two open the user agreement and privacy
 * policy in a web view, and the third sends the version to the update check. versionName is filled
 * in initBaseView and sent later by the update request, so the check runs with an empty version if
 * the lookup failed.
 */
package com.fentalor.stock.module.user;

import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.update.api.UpdateLoader;
import com.fentalor.stock.module.update.view.UpdateDialogActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.rx.WithLoading;

/** About the app: its version, the user agreement and privacy policy pages, and the update check. */
public class AboutActivity extends BaseActivity {
    /**
     * Stays empty when the package lookup fails; both the label and the update request then use
     * the empty string.
     */
    private String versionName = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initBaseView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.about_title));
        titleBar.getLeftView().setOnClickListener(v -> finish());
        try {
            // Any lookup exception is swallowed, leaving the empty default.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, versionName));
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_user_agreement) {
            CommonWebViewActivity.start(this, getString(R.string.about_user_agreement),
                    HttpDomainPath.buildWebUrl("/webapp/statement/user-agreement.html"));
        } else if (id == R.id.tv_privacy_policy) {
            CommonWebViewActivity.start(this, getString(R.string.about_privacy_policy),
                    HttpDomainPath.buildWebUrl("/webapp/statement/privacy-policy.html"));
        } else if (id == R.id.tv_check_update) {
            // The request is tied to the activity's lifecycle and shows a loading indicator while
            // it runs.
            new UpdateLoader().checkUpdate(versionName)
                    .compose(bindToLifecycle())
                    .compose(new WithLoading<>(this))
                    .subscribe(r -> {
                        // A newer version exists only when the call succeeded and carries data
                        // with a versionNo; otherwise success means up to date, a failed response
                        // shows the server message, and a network error shows a generic text.
                        if (r.isSuccess() && r.getData() != null && r.getData().versionNo != null) {
                            UpdateDialogActivity.launch(this, r.getData(), 0);
                        } else if (r.isSuccess()) {
                            Tip.showToast(getString(R.string.about_latest_version));
                        } else {
                            Tip.showToast(r.getMsg());
                        }
                    }, e -> Tip.showToast(getString(R.string.about_check_failed)));
        }
    }
}
