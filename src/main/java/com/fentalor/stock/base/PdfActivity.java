/*
 * Activity that renders every page of a PDF into bitmaps stacked in a vertical layout.
 * initBaseView picks the source: a local path when key_path is set, otherwise a download of
 * key_url on an IO thread. render then runs on the main thread to draw the pages. A failure in
 * either step goes to showError, which shows the empty view and a toast. The subscription ends
 * when the activity is destroyed.
 */
package com.fentalor.stock.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.utils.tip.Tip;
import com.fentalor.stock.views.TitleBar;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.model.http.engine.HttpEngine;
import com.yx.basic.utils.UIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows a PDF document, page by page: a local file (open) or a web address (extra key_url, which
 * is downloaded to the cache first). The title comes from key_title.
 */
public class PdfActivity extends BaseActivity {
    /**
     * open sets only KEY_TITLE and KEY_PATH.
     */
    public static final String KEY_URL = "key_url";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_PATH = "key_path";

    private LinearLayout pagesLayout;
    private TextView emptyView;

    public static void open(Context context, String title, String filePath) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PATH, filePath);
        // Android requires the new-task flag when an activity is started from a non-activity
        // context such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdf;
    }

    @Override
    protected void initBaseView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getLeftView().setOnClickListener(v -> finish());
        String title = getIntent().getStringExtra(KEY_TITLE);
        titleBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
        pagesLayout = findViewById(R.id.pdf_pages);
        emptyView = findViewById(R.id.pdf_empty);
        String path = getIntent().getStringExtra(KEY_PATH);
        String url = getIntent().getStringExtra(KEY_URL);
        // A non-empty path wins over the URL. With neither set, url is null and download throws,
        // which reaches the error handler.
        Observable<File> file = !TextUtils.isEmpty(path) ? Observable.just(new File(path))
                : Observable.fromCallable(() -> download(url));
        // The download runs on the IO scheduler and render on the main thread, since render adds
        // views. Binding to DESTROY disposes the chain so no callback touches a finished activity.
        file.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<File>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::render, e -> showError());
    }

    private File download(String url) throws Exception {
        // The cache name comes from the URL's hash, so opening the same URL again rewrites the
        // same file.
        File out = new File(getCacheDir(), "pdf_" + Integer.toHexString(url.hashCode()) + ".pdf");
        try (Response response = HttpEngine.get().getClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the copy; each pass writes only the
                // n bytes just read.
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            }
        }
        return out;
    }

    private void render(File file) {
        int width = UIUtil.getWindowScreenWidth(this);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            // PdfRenderer allows one open page at a time, so try-with-resources closes each page
            // before the next one is opened.
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // Scales the page to screen width and keeps its aspect ratio: a 612 x 792 page
                    // at width 1080 gives 1080 * 792 / 612 = 1397 with integer division. The max
                    // calls stop a zero page width from dividing by zero and a zero height from
                    // making an empty bitmap.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // The bitmap is filled white first so areas the page leaves transparent show
                    // as paper.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pagesLayout.addView(image);
                }
            }
            // An empty document shows the empty view instead of a blank screen.
            emptyView.setVisibility(renderer.getPageCount() == 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            // Pages added before the failure stay in the layout, and the empty view and toast
            // appear as well.
            showError();
        }
    }

    private void showError() {
        emptyView.setVisibility(View.VISIBLE);
        Tip.showToast(getString(R.string.pdf_open_failed));
    }
}
