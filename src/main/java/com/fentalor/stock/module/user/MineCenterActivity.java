/*
 * Builds the Mine screen from the stored user info in SingleManager. It renders again on resume,
 * on each user change event from the rx bus, and after a fresh copy of the user info is fetched.
 * Taps go through onClick, which starts the target screen or, when nobody is logged in,
 * LoginActivity. The message row carries the unread badge from MessageCenter; it is attached in
 * initBaseView and detached in onDestroy.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserInfo;
import com.yx.basic.common.UserManager;
import com.yx.basic.model.http.api.user.UserLoader;

import app.msgcenter.MessageCenter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * The Mine tab: the user's header (nickname and phone, or a login prompt) and the entries to
 * settings, account safety, messages (with the unread badge), feedback and about. Entries that need
 * an account open the login screen first.
 */
public class MineCenterActivity extends BaseActivity {
    private TextView nicknameView;
    private TextView accountView;
    private ImageView avatarView;
    private View messageRow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_center;
    }

    @Override
    protected void initBaseView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getLeftView().setOnClickListener(v -> finish());
        nicknameView = findViewById(R.id.tv_nickname);
        accountView = findViewById(R.id.tv_account);
        avatarView = findViewById(R.id.iv_avatar);
        messageRow = findViewById(R.id.tv_mine_message);
        // The badge is bound to this row view, and onDestroy detaches it with the same view.
        MessageCenter.getInstance().attachBadgeWithOffset(messageRow, 8, 4);
        // Login and logout post UserChangeEvent. Observing on the main thread lets render touch
        // the views, and the auto-lifecycle subscription ends with this screen.
        SingleManager.getRxBus().toAutoLifecycleObservable(this, UserManager.UserChangeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> render(), Throwable::printStackTrace);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Renders from stored data at once, before the network refresh below can replace it.
        render();
        MessageCenter.getInstance().safeInit();
        if (SingleManager.getUserInfo().isLogin()) {
            // Only a logged-in user is refreshed. A successful reply is saved to the shared user
            // info before rendering again, and a failure only prints its trace.
            new UserLoader().getUserInfoAggregation()
                    .compose(bindToLifecycle())
                    .subscribe(r -> {
                        if (r.isSuccess() && r.getData() != null) {
                            SingleManager.getUserInfo().saveUserInfo(r.getData());
                            render();
                        }
                    }, Throwable::printStackTrace);
        }
    }

    private void render() {
        UserInfo user = SingleManager.getUserInfo();
        if (user.isLogin()) {
            nicknameView.setText(user.getNickname());
            String phone = user.getEncryptPhoneNumber();
            // Shown as plus, area code, space, number; for example, area code 852 and number N
            // give "+852 N". A null number leaves the line blank but still visible.
            accountView.setText(phone == null ? "" : "+" + user.getAreaCode() + " " + phone);
            accountView.setVisibility(View.VISIBLE);
        } else {
            nicknameView.setText(R.string.mine_login_or_register);
            accountView.setVisibility(View.GONE);
        }
        // The avatar is set to the default picture whether or not anyone is logged in.
        avatarView.setImageResource(R.drawable.ic_mine_avatar_default);
    }

    public void onClick(View v) {
        int id = v.getId();
        // Settings and about open for anyone. The header and message rows pick their logged-in
        // target inline, and account safety and feedback go through openLoggedIn.
        if (id == R.id.layout_user_header) {
            if (SingleManager.getUserInfo().isLogin()) {
                UserInfoActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        } else if (id == R.id.tv_mine_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.tv_mine_account_safe) {
            openLoggedIn(new Intent(this, AccountSafeActivity.class));
        } else if (id == R.id.tv_mine_message) {
            if (SingleManager.getUserInfo().isLogin()) {
                MessageCenterActivity.start(this);
            } else {
                LoginActivity.start(this);
            }
        } else if (id == R.id.tv_mine_feedback) {
            openLoggedIn(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.tv_mine_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
    }

    private void openLoggedIn(Intent intent) {
        if (SingleManager.getUserInfo().isLogin()) {
            startActivity(intent);
        } else {
            LoginActivity.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        MessageCenter.getInstance().detachBadge(messageRow);
        super.onDestroy();
    }
}
