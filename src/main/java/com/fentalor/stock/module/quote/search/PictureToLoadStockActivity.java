/*
 * Entry screen for adding stocks from a photo: its upload button offers camera or album, and the
 * chosen image is handed to PhotoReviewActivity. Clicks are throttled and stop at
 * ActivityEvent.DESTROY. An album result goes through SystemAPI.getFilesFormIntent, and a camera
 * result uses the file set in launchCamera; both wrap the path in a one-item AlbumFile list. This
 * screen stays open underneath the review.
 */
package com.fentalor.stock.module.quote.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fentalor.stock.R;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.Global;
import com.yx.basic.common.SystemAPI;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.utils.AppUtils;
import com.yx.basic.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import com.trello.rxlifecycle4.android.ActivityEvent;

public class PictureToLoadStockActivity extends BaseActivity {

    /**
     * Assigned just before the capture intent starts and read back when request 101 returns.
     */
    private File       cameraFile;

    private TitleBar   titleBar;

    public static void start(Context context) {
        Intent intent = new Intent(context, PictureToLoadStockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_to_add_stock;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(ResourceUtils.getString(R.string.addstock_photo_upload_title));
        // throttleFirst passes the first click and drops any others within the next second, so a
        // double tap opens only one dialog. Global.init runs before the dialog on each accepted
        // click.
        com.jakewharton.rxbinding4.view.RxView.clicks(findViewById(R.id.btn_upload)).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new NextObserver<Unit>() {
                    @Override
                    public void onNext(Unit clickEvent) {
                        super.onNext(clickEvent);
                        Global.init(getApplicationContext());
                        showImageSourceDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the album pick started in onImageSourceSelected.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //图库中选择返回
            if (data.getData() == null){
                return;
            }
            // The waiting dialog stays up until the listener reports, and both callbacks close it.
            // On failure nothing else happens.
            Tip.showWaitingDialog(this, true);
            SystemAPI.getFilesFormIntent(this, data,
                    new ImageUtils.OnSaveImagesListener() {
                        @Override
                        public void onSuccess(List files) {
                            // Only the first converted file is passed on, as a single-element
                            // list, because PhotoReviewActivity uploads element 0.
                            ArrayList list = new ArrayList(1);
                            AlbumFile albumFile = new AlbumFile();
                            albumFile.setPath(((File) files.get(0)).getPath());
                            list.add(albumFile);
                            Context context = PictureToLoadStockActivity.this;
                            context.startActivity(PhotoReviewActivity.createIntent(context, list));
                            Tip.hideLoading();
                        }

                        @Override
                        public void onFailed(String e) {
                            Tip.hideLoading();
                        }
                    });
        } else if ((requestCode == 101) && (resultCode == RESULT_OK)) {
            // The review opens only when the capture really wrote cameraFile.
            if (cameraFile != null && cameraFile.exists()) {
                ArrayList files = new ArrayList(1);
                AlbumFile file = new AlbumFile();
                file.setPath(cameraFile.getPath());
                files.add(file);
                startActivity(PhotoReviewActivity.createIntent(this, files));
            }
        }
    }

    /**
     * Current time in milliseconds plus .jpeg, so captures taken in different milliseconds get
     * distinct names.
     */
    private String createImageFileName() {
        return System.currentTimeMillis() + ".jpeg";
    }

    private void launchCamera() {
        cameraFile = new File(Global.NATIVE_CAMERA_CACHE, createImageFileName());
        Intent intent = AppUtils.buildImageCaptureIntent(this, cameraFile);
        startActivityForResult(intent, 101);
    }

    private void showImageSourceDialog() {
        Tip.showBottomImageDialog(this, Arrays.asList(new CharSequence[]{getString(R.string.addstock_photo_take_photo),
                getString(R.string.addstock_photo_album), getString(R.string.common_cancel)}),
                this::onImageSourceSelected, false, null);
    }

    private void onImageSourceSelected(MaterialDialog dialog, View view, int which,
            CharSequence text) {
        // Index 0 is take photo, 1 is album (request 100), and 2, cancel, falls to default and
        // does nothing.
        switch (which) {
        case 0:
            launchCamera();
            break;
        case 1:
            SystemAPI.pickImage(this, 100);
            break;
        default:
            break;
        }
    }
}
