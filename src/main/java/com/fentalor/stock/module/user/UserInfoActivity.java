/*
 * Profile screen that shows the cached user's avatar, nickname, profile text and invite codes from
 * SingleManager, and lets the user edit them. An avatar change runs as a chain of activity
 * results: gallery (100) or camera (101), then a crop (10001 or 10002), then an upload through
 * CosManager. The returned access URL goes to updateBaseUserInfo, and a success leads to
 * fetchUserInfo, which saves fresh user data and redraws through refreshView. The fields
 * outputFile and cropFile carry the camera target and the crop target across these callbacks.
 * Camera cache files are deleted on a pool thread when the screen is destroyed.
 */
package com.fentalor.stock.module.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.GlideImageLoader;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.CommonNextItemView;
import com.fentalor.stock.views.ProfileEditView;
import com.fentalor.stock.views.TitleBar;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.OnActivityResultListener;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.SystemAPI;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.common.rx.WithLoading;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UpdateBaseUserInfoRequestBody;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.AppUtils;
import com.yx.basic.utils.ImageUtils;
import com.yx.basic.utils.Utils;
import com.yx.basic.utils.cos.CosManager;
import com.yx.basic.utils.log.YXLog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import com.yx.basic.common.rx.ResponseObserver;

import com.yx.basic.common.feature.FeatureSwitch;

import com.trello.rxlifecycle4.android.ActivityEvent;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity {
    private TitleBar titleBar;
    private ImageView avatarView;

    private View inviteCodeLayout;

    private CommonNextItemView nicknameView;
    private ProfileEditView profileView;
    private ProfileEditView parentInviteCodeView;
    private ProfileEditView myInviteCodeView;

    /**
     * One loader serves the profile fetch and the avatar update requests.
     */
    private UserLoader userLoader = new UserLoader();
    /**
     * Created on the first upload and reused for later ones.
     */
    private CosManager cosManager;

    /**
     * outputFile is set by launchCamera and read when request 101 returns. cropFile is set by
     * startCrop and read by handleImageResult. Both stay null until those methods run.
     */
    private File outputFile, cropFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initBaseView() {
        titleBar = findViewById(R.id.title_bar);
        avatarView = findViewById(R.id.iv_avatar);
        nicknameView = findViewById(R.id.nickname_view);
        profileView = findViewById(R.id.profile_view);

        inviteCodeLayout = findViewById(R.id.layout_invite_code);
        parentInviteCodeView = findViewById(R.id.parent_invite_code);
        myInviteCodeView = findViewById(R.id.my_invite_code);
        // Only the user's own code gets a copy button and bold default-colour text; the parent
        // code row keeps its normal style.
        myInviteCodeView.showCopyView(true);
        myInviteCodeView.getCopyView().setOnClickListener(this::onCopyInviteCode);
        myInviteCodeView.getRemarkView().setTextColor(ResourceUtils.getColor(R.color.textColorDefault));
        myInviteCodeView.getRemarkView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // The first fill uses only cached user info; no network fetch happens here.
        refreshView();
    }

    private void onCopyInviteCode(View view) {
        Utils.CopyToClipboard(this, SingleManager.getUserInfo().getInviteCode());
        Tip.showToastResWithFlag(R.string.already_copy_invite_code, true);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each crop code tells its source apart: 10001 follows the gallery and 10002 follows the
        // camera. A cancelled crop therefore reopens the same source.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //从相册选择
            Uri uri = data.getData();

            YXLog.d(TAG, "从相册选择图片去裁剪：uri=" + uri);
            //裁减头像
            if (Build.VERSION.SDK_INT < 24) {
                //android 7.0以下，可以直接拿到uri路径
                if (uri != null) {
                    startCrop(uri, 10001);
                }
            } else {
                // The name is the current millisecond count plus ".jpeg", so each pick writes a
                // new private file.
                String fileName = System.currentTimeMillis() + ".jpeg";
                ImageUtils.savePictureToLocal(this, fileName, uri, new ImageUtils.OnSaveImageListener() {
                    @Override
                    public void onFailed(String errorMsg) {
                        // A save failure is only logged: no crop starts and no message is shown.
                        YXLog.d(TAG, "从相册选择图片保存到私有目录 失败：" + errorMsg);
                    }

                    @Override
                    public void onSuccess(@NonNull File changedImgFile) {
                        YXLog.d(TAG, "从相册选择图片保存到私有目录 成功：file=" + changedImgFile.getAbsolutePath());
                        Uri outputUri = SystemAPI.toUri(changedImgFile, UserInfoActivity.this, false);
                        startCrop(outputUri, 10001);
                    }
                }, false);
            }
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            //拍照
            YXLog.d(TAG, "从拍照完成去裁剪：outputFile=" + outputFile);
            // If the camera reports OK but wrote no file, nothing happens.
            if (outputFile != null && outputFile.exists()) {
                Uri outputUri = SystemAPI.toUri(outputFile, this, false);
                YXLog.d(TAG, "从拍照完成去裁剪：outputUri=" + outputUri);
                startCrop(outputUri, 10002);
            }
        } else if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                handleImageResult(data);
            } else {
                //重新选择文件
                SystemAPI.pickImage(this, 100);
            }
        } else if (requestCode == 10002) {
            if (resultCode == Activity.RESULT_OK) {
                handleImageResult(data);
            } else {
                //拍照
                launchCamera();
            }
        }
    }

    private void launchCamera() {
        // A new target file is made for each capture and kept in outputFile, so the 101 result can
        // find it.
        outputFile = new File(Global.PICTURE_DIR, System.currentTimeMillis() + ".jpeg");
        Intent cameraIntent = AppUtils.buildImageCaptureIntent(UserInfoActivity.this, outputFile);
        startActivityForResult(cameraIntent, 101);
    }

    private void handleImageResult(@Nullable Intent data) {
        // With no result intent, the crop output is looked for at cropFile. This is the only path
        // that shows the waiting dialog during the upload.
        if (data == null) {
            //data 为空时直接上传裁剪文件
            uploadAvatar(cropFile, true);
        } else {
            // When the cropper returns a bitmap in the "data" extra, it is saved under cropFile's
            // name. The saved file then replaces cropFile and is uploaded.
            if (data.getParcelableExtra("data") != null) {
                runOnUiThread(this::dismissLoading);
                ImageUtils.savePictureToLocal(this, (Bitmap) data.getParcelableExtra("data"), cropFile.getName(), new ImageUtils.OnSaveImageListener() {
                    @Override
                    public void onFailed(String errorMsg) {
                        runOnUiThread(() -> {
                            Tip.hideLoading();
                            String msg = getString(R.string.update_avatar_fail);
                            Tip.showToastMessage(msg);
                        });
                    }

                    @Override
                    public void onSuccess(@NonNull File changedImgFile) {
                        cropFile = changedImgFile;
                        uploadAvatar(changedImgFile, false);
                    }
                }, false);
            } else {
                // With no bitmap extra, the file the cropper wrote to cropFile is uploaded. If it
                // is missing, the failure toast is shown.
                if (cropFile.exists()) {
                    uploadAvatar(cropFile, false);
                } else {
                    Tip.hideLoading();
                    String msg = getString(R.string.update_avatar_fail);
                    Tip.showToastMessage(msg);
                }
            }
        }
    }

    private void dismissLoading() {
        Tip.showWaitingDialog(this, false);
    }

    private void startCrop(Uri uri, int requestCode) {
        // Each crop gets a fresh timestamped target file, which becomes the cropFile that
        // handleImageResult reads later.
        String fileName = System.currentTimeMillis() + "_avatar.jpeg";
        cropFile = new File(Global.PICTURE_DIR, fileName);
        Uri outputUri = SystemAPI.toUri(cropFile, this, false);

        Intent cropIntent = SystemAPI.cropImageIntent(uri, this, outputUri, 1, 1, 300, 300);

        // The intent is started in both branches. Only when no activity resolves is the start
        // wrapped in a try that shows open_crop_fail on an exception.
        if (cropIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(cropIntent, requestCode);
        } else {
            try {
                startActivityForResult(cropIntent, requestCode);
            } catch (Exception e) {
                Tip.showToastMessage(getString(R.string.open_crop_fail));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showAvatarDialog() {
        String avatorUrl = SingleManager.getUserInfo().getAvatar();
        // hasAvatar decides whether the "view avatar" item is listed. Without it, position 2 is
        // "cancel".
        boolean hasAvatar = avatorUrl != null && !avatorUrl.isEmpty();
        List<CharSequence> items =
                hasAvatar ?
                        Arrays.asList(getString(R.string.select_from_gallery), getString(R.string.capture), getString(R.string.watch_avatar), getString(R.string.cancel)) :
                        Arrays.asList(getString(R.string.select_from_gallery), getString(R.string.capture), getString(R.string.cancel));
        // The avatar URL read when the dialog opens is passed to the click handler, so a later
        // change to the cached user does not affect this dialog.
        Tip.showBottomImageDialog(this, items, (dialog, itemView, position, text) ->
                onAvatarDialogClick(avatorUrl, dialog, itemView, position, text), false, null);
    }

    private void onAvatarDialogClick(String avatarUrl, MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Positions are indexes in the list built above. With no avatar, tapping "cancel" gives
        // position 2, and the empty-URL check makes that tap do nothing.
        switch (position) {
            case 0://"从相册选择"
                SystemAPI.pickImage(this, 100);
                break;
            case 1://"拍摄"
                launchCamera();
                break;
            case 2://“查看头像”
                if (avatarUrl != null && !avatarUrl.isEmpty()) {
                    AvatarViewActivity.start(this);
                }
                break;
            case 3://"取消"
                break;
        }
    }


    private void fetchUserInfo() {
        // The call is bound to the lifecycle. On success, the response is saved into the shared
        // user info and the views are redrawn; an unsuccessful response leaves them as they are.
        userLoader.getUserInfoAggregation()
                .compose(bindToLifecycle())
                .subscribe(new ResponseObserver<BaseResponse<UserInfoResponse>>() {

                    @Override
                    public void onNext(BaseResponse<UserInfoResponse> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            SingleManager.getUserInfo().saveUserInfo(response.getData());
                            refreshView();
                        }
                    }
                });
    }

    private void refreshView() {
        String avatarUrl = SingleManager.getUserInfo().getAvatar();
        String nickname = SingleManager.getUserInfo().getNickname();
        String profile = SingleManager.getUserInfo().getProfile();
        String parentInviteCode = SingleManager.getUserInfo().getParentInvitationCode();
        String inviteCode = SingleManager.getUserInfo().getInviteCode();

        // A null or empty URL shows the default drawable. Otherwise the URL is loaded, with the
        // same drawable as fallback.
        if (TextUtils.isEmpty(avatarUrl)) {
            GlideImageLoader.loadResourceIdImage(this, R.drawable.ic_avatar_default, avatarView);
        } else {
            GlideImageLoader.loadImageOrRes(this, avatarUrl, avatarView, R.drawable.ic_avatar_default);
        }
        nicknameView.getMessageTv().setText(nickname);
        profileView.getMessageTV().setText(profile);

        // The whole invite code section is shown only while the INVITATION_CODE_SHOW feature is
        // enabled.
        inviteCodeLayout.setVisibility(FeatureSwitch.isEnabled(Feature.INVITATION_CODE_SHOW) ? View.VISIBLE : View.GONE);
        // With no parent code, the row shows its arrow and "none", and onClick lets the user enter
        // a code. Once a code is set, the arrow is hidden and the row no longer acts on a tap.
        if (TextUtils.isEmpty(parentInviteCode)) {
            parentInviteCodeView.getRightIcon().setVisibility(View.VISIBLE);
            parentInviteCodeView.setRemark(getString(R.string.none));
        } else {
            parentInviteCodeView.getRightIcon().setVisibility(View.GONE);
            parentInviteCodeView.setRemark(parentInviteCode);
        }

        myInviteCodeView.getRightIcon().setVisibility(View.GONE);
        myInviteCodeView.setRemark(inviteCode);
    }

    private void uploadAvatar(File file, boolean isShowWaitingDialog) {
        // A null or missing file ends here with no message and no dialog.
        if (file != null && file.exists()) {
            if (cosManager == null) {
                cosManager = new CosManager(CosManager.getCommonBucket(), "get");
            }
            // The UUID and file name are joined with no separator: UUID "u1" and "123_avatar.jpeg"
            // give "/avatar/u1123_avatar.jpeg".
            String path = "/avatar/" + SingleManager.getUserInfo().getUuid() + file.getName();
            cosManager.uploadFile("/config-manager/api/get-cred-app/v1",
                    path, file.getPath(), null, new CosManager.TransferListener() {
                        @Override
                        public void onTransStart() {
                            if (isShowWaitingDialog) {
                                // Transfer callbacks post their UI work through runOnUiThread.
                                runOnUiThread(() -> Tip.showWaitingDialog(UserInfoActivity.this, false));
                            }
                        }

                        @Override
                        public void onTransProgress(long pg, long total) {

                        }

                        @Override
                        public void onTransSuccess(CosXmlResult result) {
                            runOnUiThread(() -> {
                                String accessUrl = result.accessUrl;
                                // Loading is hidden right after the profile update starts; that
                                // request then shows its own loading through WithLoading.
                                uploadAvatar(accessUrl);
                                Tip.hideLoading();
                            });
                        }

                        @Override
                        public void onTransFail(@Nullable String cosKey,
                                                CosXmlClientException clientException, CosXmlServiceException serviceException, @Nullable String errorCode) {
                            runOnUiThread(() -> {
                                // Any client or service failure gets the same generic
                                // avatar-failure toast.
                                Tip.hideLoading();
                                String msg = getString(R.string.update_avatar_fail);
                                Tip.showToastMessage(msg);
                            });
                        }
                    });
        }
    }

    private void clearCameraCache() {
        //获取本地相机缓存
        File camera = new File(Global.NATIVE_CAMERA_CACHE);
        // Only the entries listed directly inside the cache folder are deleted, and the results of
        // delete() are ignored.
        if (camera.exists()) {
            File[] files = camera.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The deletion is handed to the shared thread pool, so the file work runs off the main
        // thread after the activity is destroyed.
        SingleManager.getThreadPool().execute(this::clearCameraCache);
    }

    private void uploadAvatar(String avatarUrl) {
        UpdateBaseUserInfoRequestBody requestBody = new UpdateBaseUserInfoRequestBody();
        requestBody.setAvatar(avatarUrl);
        // The request is bound until DESTROY and shows loading while it runs. On success the
        // profile is refetched; otherwise the server's message is shown.
        userLoader.updateBaseUserInfo(requestBody)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .compose(new WithLoading<>(this))
                .subscribe(new ResponseObserver<BaseResponse<Object>>() {

                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        super.onNext(response);
                        if (response.isSuccess()) {
                            fetchUserInfo();
                        } else {
                            Tip.showToastMessage(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        YXLog.e(TAG, "修改头像错误", e);
                    }
                });
    }

    public static void start(Activity from) {
        Intent intent = new Intent(from, UserInfoActivity.class);
        from.startActivity(intent);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.avatar_layout:
                showAvatarDialog();
                break;
            case R.id.nickname_view:
                // The listener gets back an activity instance and calls fetchUserInfo on it, but
                // only after an OK result.
                UpdateNicknameActivity.start(this, (OnActivityResultListener<UserInfoActivity>) (activity, requestCode, resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        activity.fetchUserInfo();
                    }
                });
                break;
            case R.id.profile_view:
                UpdateProfileActivity.start(this, (OnActivityResultListener<UserInfoActivity>) (activity, requestCode, resultCode, data) -> {
                    if (resultCode == Activity.RESULT_OK) {
                        activity.fetchUserInfo();
                    }
                });
                break;
            case R.id.parent_invite_code:
                if (TextUtils.isEmpty(SingleManager.getUserInfo().getParentInvitationCode())) {
                    // The dialog's callback redraws the views from cached info, so a parent code
                    // entered there shows up without a refetch.
                    Tip.showInviteCodeDialog(this, () -> refreshView());
                }
                break;
            default:
                break;
        }
    }
}
