/*
 * Lets the user edit their nickname and submit it to the server. The text watcher installed in
 * initBaseView keeps nickname and nicknameEmpty in step with the field. It also refreshes the save
 * button and clear icon, and trims input whose weighted length goes over 20. The watcher is
 * attached before restoreNickname fills in the current nickname, so that first setText already
 * sets the button state. A successful save returns RESULT_OK to the listener given to start.
 */
package com.fentalor.stock.module.user;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UpdateBaseUserInfoRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;

import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle4.android.ActivityEvent;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

public class UpdateNicknameActivity extends BaseActivity {
    private EditText nicknameEt;
    private ImageView clearIv;
    private Button saveBtn;
    /**
     * Nickname from the user info when the screen opened; saving is allowed only when the text
     * differs from it.
     */
    private String originalNickname;
    /**
     * nicknameEmpty and nickname are written only by the text watcher; nickname is the value
     * saveNickname sends.
     */
    private boolean nicknameEmpty = true;
    private String nickname;
    private UserLoader userLoader = new UserLoader();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_nickname;
    }

    @Override
    protected void initBaseView() {
        this.originalNickname = SingleManager.getUserInfo().getNickname();
        this.nicknameEt = findViewById(R.id.nickname_et);
        this.clearIv = findViewById(R.id.clear_nickname_iv);
        this.saveBtn = findViewById(R.id.save_btn);
        RxView.clicks(saveBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new ResponseObserver<Unit>() {
                    @Override
                    public void onNext(Unit clickEvent) {
                        saveNickname();
                    }
                });
        this.saveBtn.setOnClickListener(v -> onSaveClicked(v));
        this.clearIv.setOnClickListener(v -> onClearClicked(v));
        nicknameEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                UpdateNicknameActivity.this.nicknameEmpty = TextUtils.isEmpty(s);
                UpdateNicknameActivity.this.nickname = s.toString();
                updateButtonState();
                // Runs after the button update. When it shortens the text, its setText fires this
                // watcher again, which updates nickname and the button for the shortened text.
                limitNicknameLength(s, start, count);
            }
        });
        restoreNickname();
    }

    private void restoreNickname() {
        // Because the watcher is already attached, this sets nickname and leaves save disabled,
        // since the text equals originalNickname.
        this.nicknameEt.setText(this.originalNickname);
        this.nicknameEt.setSelection(this.nicknameEt.getText().length());
        this.nicknameEt.requestFocus();
    }

    private void onClearClicked(View v) {
        this.nicknameEt.setText("");
    }

    /**
     * 保存用户昵称
     *
     */
    private void onSaveClicked(View v) {
        saveNickname();
    }

    /**
     * 提交新的昵称
     *
     */
    private void saveNickname() {

        UpdateBaseUserInfoRequestBody requestBody = new UpdateBaseUserInfoRequestBody();
        // Sends the last text seen by the watcher, untrimmed.
        requestBody.setNickname(this.nickname);
        userLoader.updateBaseUserInfo(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new WithLoading(this))
                .subscribe(new ResponseObserver<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse response) {
                        super.onNext(response);
                        if(response.isSuccess()) {
                            Tip.showToastMessage(getString(R.string.save_success));
                            setResult(RESULT_OK);
                            finish();
                        } else if (response.getCode() == 300104) {
                            Tip.showConfirmMessage(UpdateNicknameActivity.this,
                                    R.string.nickname_length_error,
                                    () -> {
                                    });
                        } else if (response.getCode() == 300105) {
                            Tip.showConfirmMessage(UpdateNicknameActivity.this,
                                    R.string.nickname_format_error,
                                    () -> {
                                    });
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }
                });
    }

    // 昵称最长20个字符，1个汉字按2个字符计算，超出部分截掉
    private void limitNicknameLength(CharSequence s, int start, int count) {
        int totalCharacters = 0;
        int index20 = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if((int) c >= 0x4e00 && (int) c < 0x9fa5) {
                totalCharacters += 2;
                if(totalCharacters == 20) {
                    index20 = i + 1;
                } else if (totalCharacters == 21) {
                    index20 = i;
                }
            } else {
                totalCharacters += 1;
                if(totalCharacters == 20) {
                    index20 = i + 1;
                }
            }
        }
        if(totalCharacters == 20) {
            this.nicknameEt.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(s.length())
            });
        } else if (totalCharacters > 20) {
            nicknameEt.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(index20)
            });
            StringBuilder builder = new StringBuilder();
            // Example: 19 Latin letters followed by a weight-2 character typed at start 19 gives
            // weight 21 and index20 19, so the text becomes the first 19 characters.
            if (start == index20) {
                builder.append(s.subSequence(0, index20));
                this.nicknameEt.setText(builder.toString());
                this.nicknameEt.setSelection(index20);
            } else {
                // Otherwise the earlier text is kept and only the inserted run is shortened.
                // Example: 18 letters with "xyz" pasted at the end gives s.length() 21, start 18,
                // count 3 and index20 20. The kept insert ends at 20 - (21 - 3) + 18 = 20, leaving
                // the 18 letters plus "xy" with the cursor at 20.
                builder.append(s.subSequence(0, start))
                        .append(s.subSequence(start, index20 - (s.length() - count) + start))
                        .append(s.subSequence(start + count, s.length()));
                this.nicknameEt.setText(builder.toString());
                this.nicknameEt.setSelection(index20 - (s.length() - count) + start);
            }
        } else {
            this.nicknameEt.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(20)
            });
        }
    }

    /**
     * Empty text hides the clear icon and disables save. Otherwise save needs text that differs
     * from originalNickname and is not only whitespace; for example, "  " shows the clear icon but
     * keeps save disabled.
     */
    private void updateButtonState() {
        if(nicknameEmpty) {
            this.saveBtn.setEnabled(false);
            this.clearIv.setVisibility(View.INVISIBLE);
            return;
        }
        this.clearIv.setVisibility(View.VISIBLE);
        this.saveBtn.setEnabled(!this.nickname.equals(this.originalNickname)
                && !TextUtils.isEmpty(this.nickname.trim()));
    }

    /**
     * The listener receives this screen's result, which is RESULT_OK after a successful save.
     */
    public static void start(BaseActivity activity, OnActivityResultListener listener) {
        Intent startIntent = new Intent(activity, UpdateNicknameActivity.class);
        activity.startActivityForResult(startIntent, listener);
    }

}
