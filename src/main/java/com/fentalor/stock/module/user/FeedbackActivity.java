/*
 * Collects a feedback text, an optional contact phone number and picked images, then posts them to
 * the server through UserLoader.feedback. A submit with no images goes straight to submitFeedback.
 * With images, uploadImages hands every path to CosManager with this activity as the
 * TransferListener. Each success callback records an access URL, and submitFeedback runs once the
 * count of callbacks reaches the number of images. imagePaths is the same list object the
 * ImageAdapter shows and edits, and uploadedUrls is cleared after every attempt. After a
 * successful submit, a dialog stays up for three seconds and then the activity finishes; onDestroy
 * empties the camera cache on a background thread.
 */
package com.fentalor.stock.module.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.PhoneInputView;
import com.fentalor.stock.views.SimpleTextWatcher;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlResult;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.Global;
import com.yx.basic.common.LogUploadService;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.SystemAPI;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.FeedbackRequestBody;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.AppUtils;
import com.yx.basic.utils.ImageUtils;
import com.yx.basic.utils.cos.CosManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.trello.rxlifecycle4.android.ActivityEvent;

import com.yx.basic.common.rx.ResponseObserver;

import kotlin.Unit;

import com.jakewharton.rxbinding4.view.RxView;

public class FeedbackActivity extends BaseActivity implements CosManager.TransferListener {

    /**
     * The shown code uses this only for the counter text and the warning colour; nothing here
     * stops typing past it.
     */
    private static final int FEEDBACK_MAX_LENGTH = 500;
    private EditText adviseEditText;
    private PhoneInputView contactInput;
    private Button submitButton;
    private ImageAdapter imageAdapter;
    /**
     * Holds absolute file paths and is passed by reference to ImageAdapter, so images added here
     * and deletions made in the adapter change the same list.
     */
    private final ArrayList imagePaths = new ArrayList();
    private TextView numTextView;
    /**
     * True while the contact field shows the masked number from user info; submitFeedback then
     * sends the real stored number instead of the field text.
     */
    private boolean phoneMasked;
    private Dialog dialog;
    private CountDownTimer finishTimer;
    private TextView contactUsText;
    private CosManager cosManager;
    /**
     * Counts upload callbacks for the current batch and is reset to zero in uploadImages before
     * each batch starts.
     */
    private AtomicInteger uploadCounter = new AtomicInteger(0);
    /**
     * Access URLs of uploaded images, sent as the request's file paths; cleared before a batch and
     * after every finished or failed submit so a retry never resends old URLs.
     */
    private final List uploadedUrls = new ArrayList();
    private File cameraFile;
    private final UserLoader userLoader = new UserLoader();

    protected boolean isHideKeyboardOnOutEdit() {
        return true;
    }

    /**
     * Called on the UI thread when any single upload fails; dropping the URLs means a new submit
     * must upload every image again.
     */
    private void onUploadFailed() {
        Tip.hideLoading();
        Tip.showToastMessage(getString(R.string.feedback_fail));
        uploadedUrls.clear();
    }

    // Keeps the parent from taking the touch while the advice text can scroll.
    private boolean onAdviseTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.advise_et && canScrollText(adviseEditText)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Giving the touch back on finger lift lets the parent intercept later gestures
                // that start outside a scrollable text.
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // scrolling still work.
        return false;
    }

    private void onPickerItemSelected(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Positions follow the list built in showImagePickerDialog: 0 opens the gallery with
        // request code 100, 1 opens the camera with request code 101, and 2 (cancel) does nothing.
        if (position != 0) {
            if (position == 1) {
                startCameraCapture();
            }
        } else {
            SystemAPI.pickImage(this, 100);
        }
    }

    private void showImagePickerDialog() {

        Tip.showBottomImageDialog(this, Arrays.asList(new CharSequence[]{getString(R.string.select_from_gallery), getString(R.string.capture), getString(R.string.cancel)}), (dialog, view, which, text) -> onPickerItemSelected(dialog, view, which, text), false, null);
    }

    private void initViews() {
        adviseEditText = (EditText) findViewById(R.id.advise_et);
        contactInput = (PhoneInputView) findViewById(R.id.contact_et);
        RecyclerView imageRecycler = (RecyclerView) findViewById(R.id.img_recycler_view);
        numTextView = (TextView) findViewById(R.id.input_num_tv);
        submitButton = (Button) findViewById(R.id.submit_btn);
        contactUsText = (TextView) findViewById(R.id.text_contact_us);
        // Shows "0/500" before any typing; the fixed locale keeps the digits in plain ASCII form.
        numTextView.setText(String.format(Locale.CHINA, "0/%d", FEEDBACK_MAX_LENGTH));
        // The area code comes from the user's own code first, then the history code; if both are
        // empty the field keeps its default.
        String areaCode = SingleManager.getUserInfo().getAreaCode();
        if (!TextUtils.isEmpty(areaCode)) {
            contactInput.setAreaCode(areaCode);
        } else {
            String historyCode = UserUtil.getHistoryAreaCode();
            if (!TextUtils.isEmpty(historyCode)) {
                contactInput.setAreaCode(historyCode);
            }
        }
        String phone = SingleManager.getUserInfo().getEncryptPhoneNumber();
        // An asterisk marks a masked stored number, so '*' is added to the allowed keys so the
        // mask can be displayed in a digits-only field.
        if (!TextUtils.isEmpty(phone) && phone.contains("*")) {
            contactInput.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890*"));
            phoneMasked = true;
        }
        contactInput.getEditText().setText(phone);
        // On the first edit of a masked number, the field is cleared and limited to digits, so the
        // user types a full number instead of editing the mask. phoneMasked is set false before
        // setText(null), and that call fires this watcher again, so the flag is what stops it from
        // looping.
        contactInput.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
                if (phoneMasked) {
                    phoneMasked = false;
                    contactInput.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                    contactInput.getEditText().setText((CharSequence) null);
                }
            }
        });
        adviseEditText.addTextChangedListener(new SimpleTextWatcher() {
            public void afterTextChanged(Editable s) {
                // Submit is enabled only while the advice text is non-empty.
                submitButton.setEnabled(!TextUtils.isEmpty(s));
                if (s != null) {
                    numTextView.setText(String.format(Locale.CHINA, "%d/%d", s.length(), FEEDBACK_MAX_LENGTH));
                    if (s.length() >= FEEDBACK_MAX_LENGTH) {
                        numTextView.setTextColor(getResources().getColor(R.color.textColorWarring));
                    } else {
                        numTextView.setTextColor(getResources().getColor(R.color.dark_third_text_color));
                    }
                }
            }
        });
        // throttleFirst drops clicks that come within 500 ms of an accepted one, which limits
        // double submits. Without images the loading dialog is shown here; with images
        // onTransStart shows it.
        RxView.clicks(submitButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new NextObserver<Unit>() {
            public void onNext(Unit clickEvent) {
                if (imagePaths.isEmpty()) {
                    Tip.showWaitingDialog(FeedbackActivity.this, false);
                    submitFeedback();
                } else {
                    uploadImages();
                }
            }
        });
        imageRecycler.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 4));
        imageAdapter = new ImageAdapter(this, imagePaths);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setAddClickListener(() -> prepareImagePicker());
        adviseEditText.setOnTouchListener((v, event) -> onAdviseTouch(v, event));
        String source = contactUsText.getText().toString();
        SpannableStringBuilder styledText = new SpannableStringBuilder(source);
        String highlight = ResourceUtils.getString(R.string.help_service);
        // The help_service phrase is found without regard to case, and both spans below cover
        // exactly that range.
        int start = source.toLowerCase().indexOf(highlight.toLowerCase());
        styledText.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.textColorPrimary)), start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the pressed background.
        contactUsText.setMovementMethod(LinkMovementMethod.getInstance());
        contactUsText.setHighlightColor(ResourceUtils.getColor(R.color.transparent));
        styledText.setSpan(new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                UserUtil.showTipForActivity(FeedbackActivity.this);
            }
        }, start, start + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactUsText.setText(styledText);
    }

    private void prepareImagePicker() {
        Global.init(getApplicationContext());
        showImagePickerDialog();
    }

    private void startCameraCapture() {
        // The file is named pic_<millis>.jpeg and kept in a field, so onActivityResult can check
        // that it exists after the camera returns.
        cameraFile = new File(Global.NATIVE_CAMERA_CACHE, generateImageFileName());
        Intent intent = AppUtils.buildImageCaptureIntent(this, cameraFile);
        startActivityForResult(intent, 101);
    }

    private String generateImageFileName() {
        return "pic_" + System.currentTimeMillis() + ".jpeg";
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    private void showLoadingDialog() {
        Tip.showWaitingDialog(this, false);
    }

    /**
     * A masked contact is replaced by the stored real phone number. The area code is set only when
     * some phone number is present. The file paths are empty when no images were picked.
     * bindUntilEvent(STOP) drops the response once the activity stops.
     */
    private void submitFeedback() {
        FeedbackRequestBody body = new FeedbackRequestBody();
        body.setContent(adviseEditText.getText().toString());
        String phone = contactInput.getInputString();
        if (phoneMasked) {
            phone = SingleManager.getUserInfo().getPhoneNumber();
        }
        if (!TextUtils.isEmpty(phone)) {
            body.setAreaCode(contactInput.getAreaCode());
        }
        body.setPhoneNumber(phone);
        body.setFilePath(uploadedUrls);
        userLoader.feedback(body).compose(this.bindUntilEvent(ActivityEvent.STOP)).subscribe(new ResponseObserver<BaseResponse>() {
            @Override
            public void onNext(BaseResponse baseResponse) {
                super.onNext(baseResponse);
                if (baseResponse.isSuccess()) {
                    String info = ResourceUtils.getString(R.string.feedback_success_info);
                    dialog = Tip.showDialogExtended(FeedbackActivity.this, ResourceUtils.getString(R.string.submit_success), info, "", null, "", null, 0, false, Gravity.CENTER, true);
                    // The timer is created once and reused; its tick interval equals its total, so
                    // only onFinish does anything, finishing three seconds after the dialog
                    // appears.
                    if (finishTimer == null) {
                        finishTimer = new CountDownTimer(3000L, 3000L) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                finish();
                            }
                        };
                    }
                    finishTimer.start();
                } else {
                    Tip.showToastMessage(baseResponse.getMsg());
                }
                // Loading is hidden and the URLs are cleared for both success and server-side
                // failure, so a retry starts from nothing.
                Tip.hideLoading();
                uploadedUrls.clear();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Tip.hideLoading();
                uploadedUrls.clear();
            }
        });
        // Both log uploads start as soon as the request is sent, whatever its result.
        LogUploadService.startUpload(1);
        LogUploadService.startUpload(0);
    }

    private void uploadImages() {
        // The CosManager is created lazily and reused for later submits from this screen.
        if (cosManager == null) {
            cosManager = new CosManager(CosManager.getUserServerBucket(), "get");
        }
        // The counter and URLs are reset before the batch so onFileUploaded counts only this
        // batch's callbacks. The paths are passed as an array snapshot, with "/feedback/" as the
        // folder.
        uploadCounter.set(0);
        uploadedUrls.clear();
        cosManager.uploadFiles("/config-manager/api/get-cred-app/v1", (String[]) this.imagePaths.toArray(new String[this.imagePaths.size()]), "/feedback/", this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results are resolved asynchronously and only the first returned file is added. A
        // camera result is added only when the captured file exists on disk.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Tip.showWaitingDialog(this, true);
            SystemAPI.getFilesFormIntent(this, data, new ImageUtils.OnSaveImagesListener() {
                public void onSuccess(List result) {
                    imagePaths.add(((File) result.get(0)).getAbsolutePath());
                    imageAdapter.notifyDataSetChanged();
                    Tip.hideLoading();
                }

                public void onFailed(String message) {
                    Tip.hideLoading();
                }
            });
        } else if (requestCode == 101 && resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
            imagePaths.add(cameraFile.getAbsolutePath());
            imageAdapter.notifyDataSetChanged();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (finishTimer != null) {
            finishTimer.cancel();
        }
        // Cache deletion runs on the shared thread pool, so destroying the activity does not wait
        // on file I/O.
        SingleManager.getThreadPool().execute(() -> clearCameraCache());
    }

    public void onTransStart() {
        // Every transfer callback moves its work to the UI thread with runOnUiThread before
        // touching views or the shared lists.
        runOnUiThread(() -> showLoadingDialog());
    }

    public void onTransFail(String reqId, CosXmlClientException e, CosXmlServiceException se, String errorMsg) {
        runOnUiThread(() -> onUploadFailed());
    }

    public void onTransProgress(long cur, long total) {
    }

    public void onTransSuccess(CosXmlResult result) {
        runOnUiThread(() -> onFileUploaded(result));
    }

    // Submits the feedback once every selected image has been uploaded.
    private void onFileUploaded(CosXmlResult result) {
        uploadedUrls.add(result.accessUrl);
        // With 3 images, the third success makes the counter equal 3; the URL count is checked
        // again before submitting, and a mismatch is reported as a failure.
        if (uploadCounter.incrementAndGet() == this.imagePaths.size()) {
            if (uploadedUrls.size() != imagePaths.size()) {
                Tip.showToastMessage(getString(R.string.feedback_fail));
                Tip.hideLoading();
                uploadedUrls.clear();
            } else {
                submitFeedback();
            }
        }
    }

    private static void clearCameraCache() {
        File dir = new File(Global.NATIVE_CAMERA_CACHE);
        // Only the direct entries of the cache directory are deleted, one by one.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                if (files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    // True when the text overflows the box and is not at its bottom or is scrolled down.
    private boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        // For example, a layout 600 px tall in a 300 px view with 20 px padding at top and bottom
        // gives 600 − 260 = 340. Text shorter than the box gives a negative range, and with
        // scrollY 0 both tests below are then false.
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        boolean e = scrollY > 0 || scrollY < scrollRange - 1;
        return e;
    }

    /**
     * Starts the screen with no extras and no result.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }
}
