/*
 * Uploads the first selected image to the photo-to-stock service and shows the stocks it returns,
 * or an empty, retry or error state. The images extra seeds selectedFiles, the empty state shows,
 * and uploadSelectedImage scales the image, uploads it and routes the response through
 * onStockResponse. The retry and error states both run retryAction, which offers camera or album.
 * The picked or captured file then replaces the selection and the upload starts again. Only the
 * latest upload is kept, and it ends when the activity is destroyed.
 */
package com.fentalor.stock.module.quote.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.view.ErrorStateView;
import com.fentalor.stock.module.quote.search.view.EmptyStateView;
import com.fentalor.stock.module.quote.search.view.RetryStateView;
import com.fentalor.stock.module.quote.search.view.ResultListView;
import com.fentalor.stock.module.quote.search.view.StateView;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.SystemAPI;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.feature.Feature;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.PhotoToStockRequest;
import com.yx.basic.model.http.api.user.response.PhotoToStockResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.AppUtils;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.ImageUtils;
import com.yx.basic.utils.log.YXLog;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import com.trello.rxlifecycle4.android.ActivityEvent;

public class PhotoReviewActivity extends BaseActivity {

    private StateView         emptyView;
    private StateView         retryView;
    private StateView         errorView;
    private ResultListView     resultView;
    private TitleBar          titleBar;
    /**
     * Holds AlbumFile items. Only element 0 is uploaded, and each new pick clears the list down to
     * a single file.
     */
    private ArrayList     selectedFiles = new ArrayList();

    /**
     * Set by launchCamera before the capture intent starts, so that the 101 result can find the
     * written file.
     */
    private File              cameraFile;
    private ViewGroup         contentLayout;
    /**
     * Kept so that a new upload can cancel the one still running.
     */
    private Disposable        uploadDisposable;

    /**
     * Response codes that lead to the retry view instead of the error view; isRecoverableCode
     * matches against them.
     */
    private final int[] errorCodes = new int[] { 910001, 910002, 910003, 910005 };

    public static Intent createIntent(Context context, ArrayList selectedImages) {
        Intent intent = new Intent(context, PhotoReviewActivity.class);
        intent.putExtra("images", selectedImages);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_review;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        // A missing extra leaves selectedFiles empty, so uploadSelectedImage returns at once and
        // the empty view stays.
        ArrayList mSelectedImages =
                getIntent().getParcelableArrayListExtra("images");
        if (mSelectedImages != null) {
            selectedFiles.addAll(mSelectedImages);
        }

        titleBar = (TitleBar) findViewById(R.id.layout_title);
        titleBar.setTitle(ResourceUtils.getString(R.string.addstock_photo_result));

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        showEmptyView();

        uploadSelectedImage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: getFilesFormIntent reports the converted files to the listener, and the
        // first file becomes the new single selection before the upload restarts.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data.getData() == null){
                return;
            }
            // Both callbacks close the waiting dialog, so a failed conversion only closes it and
            // keeps the current view.
            Tip.showWaitingDialog(this, true);
            SystemAPI.getFilesFormIntent(this, data,
                    new ImageUtils.OnSaveImagesListener() {
                        @Override
                        public void onSuccess(List files) {
                            AlbumFile albumFile = new AlbumFile();
                            albumFile.setPath(((File) files.get(0)).getPath());
                            selectedFiles.clear();
                            selectedFiles.add(albumFile);
                            showEmptyView();
                            uploadSelectedImage();
                            Tip.hideLoading();
                        }

                        @Override
                        public void onFailed(String e) {
                            Tip.hideLoading();
                        }
                    });
        } else if ((requestCode == 101) && (resultCode == RESULT_OK)) {

            // Camera result: it is acted on only if the capture actually wrote the file, which
            // then replaces the selection before the upload restarts.
            if (cameraFile != null && cameraFile.exists()) {
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(cameraFile.getPath());
                selectedFiles.clear();
                selectedFiles.add(albumFile);
                showEmptyView();
                uploadSelectedImage();
            }
        }
    }

    public void uploadSelectedImage() {
        // Disposing the previous upload first stops an earlier, slower response from overwriting
        // the views of this one.
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
        }
        if (selectedFiles == null || selectedFiles.size() == 0) {
            return;
        }

        // The first file's path is scaled, and flatMap feeds the path that scaleImage emits into
        // loadStockFromPath. A response goes to onStockResponse, and any error along the chain
        // goes to onLoadError.
        uploadDisposable = ImageUtils.scaleImage(((AlbumFile) selectedFiles.get(0)).getPath(),
                2097152L).flatMap(PhotoReviewActivity::loadStockFromPath)
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(response -> {
                    onStockResponse(response);
                }, e -> {
                    onLoadError(e);
                });
    }

    /**
     * Shared by the retry and error views. It opens the camera-or-album dialog rather than
     * resending the same image.
     */
    public Runnable retryAction = this::initAndPickImage;

    /**
     * Builds the upload for the file at path, using a PhotoToStockRequest with "ALL".
     */
    private static ObservableSource<BaseResponse<PhotoToStockResponse>> loadStockFromPath(String path) {
        File imageFile = new File(path);
        if (imageFile.exists()) {
            return new UserLoader().getStockFromPhoto(imageFile,
                    new PhotoToStockRequest("ALL"));
        } else {
            return null;
        }
    }

    /**
     * Decision order: a success with a non-empty arr_list shows results, and a success with an
     * empty list shows retry. Otherwise the code decides; for example, 910002 shows retry and
     * 910004 shows the error view. A success whose data is null also falls through to the code
     * check.
     */
    private void onStockResponse(BaseResponse response) {
        if (response.isSuccess() && response.getData() != null) {
            if (Check.isNotEmpty(((PhotoToStockResponse) response.getData()).arr_list)) {
                showResults(((PhotoToStockResponse) response.getData()).arr_list);
            } else {
                showRetryView();
            }
        } else if (isRecoverableCode(response.getCode())) {
            showRetryView();
        } else {
            showErrorView();
        }
    }

    /**
     * Logs both the message and the throwable, then shows the error state.
     */
    private void onLoadError(Throwable e) {
        YXLog.e(TAG, e.getMessage());
        YXLog.e(TAG, e);
        showErrorView();
    }

    /**
     * Each state view is built once on contentLayout and reused on later calls.
     */
    private void showEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyStateView(contentLayout);
        }
        emptyView.show();
    }

    /**
     * A linear search over errorCodes that is true only for an exact match.
     */
    private boolean isRecoverableCode(int code) {
        for (int i = 0; i < errorCodes.length; i++) {
            if (errorCodes[i] == code) {
                return true;
            }
        }
        return false;
    }

    private void showRetryView() {
        if (retryView == null) {
            retryView = new RetryStateView(contentLayout, retryAction);
        }
        retryView.show();
    }

    /**
     * Global.init runs before the dialog, just as it does on an upload click in
     * PictureToLoadStockActivity.
     */
    private void initAndPickImage() {
        Global.init(getApplicationContext());
        showImageSourceDialog();
    }

    private void showResults(List arr_list) {
        // Drop US-market results when the US market feature is unavailable
        if (!SingleManager.getFeatureStrategy().isSupportFeature(Feature.MARKET_US)) {
            Iterator iterator = arr_list.iterator();
            while (iterator.hasNext()) {
                PhotoToStockResponse.ArrListBean bean =
                        (PhotoToStockResponse.ArrListBean) iterator.next();
                // The comparison ignores case, so both us and US entries are removed. The removal
                // changes the response list itself.
                if ("us".equalsIgnoreCase(bean.market)) {
                    iterator.remove();
                }
            }
        }

        // Like the state views, the result view is built once and then given the filtered list.
        if (resultView == null) {
            resultView = new ResultListView(contentLayout);
        }
        resultView.show();
        resultView.setResults(arr_list);
    }

    private void showErrorView() {
        if (errorView == null) {
            errorView = new ErrorStateView(contentLayout, retryAction);
        }
        errorView.show();
    }

    /**
     * The file name is the current time in milliseconds plus .jpg, inside
     * Global.NATIVE_CAMERA_CACHE. Request 101 is matched in onActivityResult.
     */
    private void launchCamera() {
        cameraFile = new File(Global.NATIVE_CAMERA_CACHE,
                System.currentTimeMillis() + ".jpg");
        Intent intent = AppUtils.buildImageCaptureIntent(this, cameraFile);
        startActivityForResult(intent, 101);
    }

    /**
     * The three options map by index: 0 is camera, 1 is album, and 2 is cancel, which falls to the
     * default branch and does nothing.
     */
    private void showImageSourceDialog() {
        Tip.showBottomImageDialog(this, Arrays.asList(new CharSequence[]{getString(R.string.addstock_photo_take_photo),
                getString(R.string.addstock_photo_album), getString(R.string.common_cancel)}),
                this::onImageSourceSelected, false, null);
    }

    private void onImageSourceSelected(MaterialDialog dialog, View view, int which,
            CharSequence text) {
        switch (which) {
        case 0:
            // Only the camera branch calls Global.init here; the album branch goes straight to the
            // picker.
            Global.init(getApplicationContext());
            launchCamera();
            break;
        case 1:
            // Album picking uses request code 100, which the first branch of onActivityResult
            // matches.
            SystemAPI.pickImage(this, 100);
            break;
        default:
            break;
        }
    }
}
