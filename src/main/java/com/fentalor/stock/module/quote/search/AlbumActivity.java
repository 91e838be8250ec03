/*
 * Lets the user pick images from the device's albums in a three-column grid and returns them to
 * the caller under the images extra. Folders are read on an IO thread when the activity is
 * created. The first folder fills the grid and names the title, and tapping the title opens a
 * dropdown that switches the grid to another folder. With choice_mode true, the default, a
 * selection opens GalleryActivity for preview, and a RESULT_OK from it finishes this screen with
 * the adapter's selection. With choice_mode false, a bottom bar shows the count, and its confirm
 * button finishes directly.
 */
package com.fentalor.stock.module.quote.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.adpter.AlbumAdapter;
import com.fentalor.stock.module.quote.search.view.AlbumFolderPop;
import com.fentalor.stock.utils.DensityUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.album.MediaReader;
import com.yx.basic.common.album.data.AlbumFolder;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

import com.trello.rxlifecycle4.android.ActivityEvent;

public class AlbumActivity extends BaseActivity {

    private AlbumAdapter       adapter;
    private RecyclerView       listView;

    private TitleBar           titleBar;

    /**
     * Read from the choice_mode extra in initBaseView, default true. It decides both whether the
     * bottom bar shows and what a selection does in onImagesSelected.
     */
    public boolean             choiceMode;
    /**
     * Read from the maxSize extra, default 1, and handed to the adapter in initBaseView.
     */
    public int                 maxSize = 1;

    private View               confirmView;
    private TextView           countView;
    private AlbumFolderPop     folderPop;
    /**
     * Starts empty so that showFolderPop can build a popup before loading finishes. onImagesLoaded
     * replaces it with the loaded list.
     */
    private ArrayList<AlbumFolder> folders = new ArrayList<>();
    /**
     * Request code for the GalleryActivity preview. onActivityResult compares against
     * this.requestCode because its parameter of the same name shadows the field.
     */
    private final int          requestCode = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();

        choiceMode = getIntent().getBooleanExtra("choice_mode", true);
        maxSize = getIntent().getIntExtra("maxSize", 1);

        titleBar = (TitleBar) findViewById(R.id.layout_title);
        titleBar.setTitle(ResourceUtils.getString(R.string.common_all_photo));
        titleBar.getTitleView().setCompoundDrawablePadding(DensityUtils.dpToPx(7.0F));
        ResourceUtils.setRightDrawable(this, titleBar.getTitleView(),
                R.drawable.selector_album_more, DensityUtils.dpToPx(11.0F), DensityUtils.dpToPx(6.0F));

        listView = (RecyclerView) findViewById(R.id.layout_list);
        listView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new AlbumAdapter(null, this, choiceMode, maxSize, null);
        listView.setAdapter(adapter);

        countView = (TextView) findViewById(R.id.tv_count);
        confirmView = findViewById(R.id.layout_confirm);

        View bottomView = findViewById(R.id.layout_bottom);
        // In choice mode the bottom bar with its count and confirm button is hidden, because a
        // selection goes straight to the preview instead.
        bottomView.setVisibility(choiceMode ? View.GONE : View.VISIBLE);
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the preview with RESULT_CANCELED,
        // leaves this screen open with its current selection.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            finishWithImages();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadAllImages();
    }

    private void loadAllImages() {
        // The filter drops null or empty lists, so onImagesLoaded can always index folder 0.
        // Delivery runs on the main thread and ends at ActivityEvent.DESTROY.
        Observable.fromCallable(() -> new MediaReader(this, null, null, null, false).getAllImage()).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY)).filter(AlbumActivity::isNotEmptyList)
                .subscribe(this::onImagesLoaded);
    }

    /**
     * Replaces folders, closes any popup built from the old list, and shows folder 0 in both the
     * title and the grid.
     */
    private void onImagesLoaded(ArrayList<AlbumFolder> albumFolders) {
        folders = albumFolders;
        if (null != folderPop) {
            folderPop.dismiss();
            folderPop = null;
        }
        titleBar.setTitle(albumFolders.get(0).getName());
        adapter.setData(folders.get(0).getAlbumFiles());
    }

    private static boolean isNotEmptyList(ArrayList list) {
        return null != list && list.size() > 0;
    }

    /**
     * Returns the adapter's current selection under images. It is reached both from the confirm
     * button and from a RESULT_OK returned by the preview.
     */
    private void finishWithImages() {
        setResult(Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("images", adapter.getSelectedImages()));
        finish();
    }

    private void bindListeners() {
        adapter.setOnImagesSelectedListener(this::onImagesSelected);
        confirmView.setOnClickListener(this::onConfirmClick);
        titleBar.getTitleView().setOnClickListener(this::onTitleClick);
    }

    private void onConfirmClick(View ignored) {
        finishWithImages();
    }

    /**
     * The adapter calls this with its current selection. In choice mode the list goes to
     * GalleryActivity for preview. Otherwise only the count and confirm state change; for example,
     * two images show 2 and enable confirm.
     */
    private void onImagesSelected(ArrayList selectedImages) {
        if (choiceMode) {
            startActivityForResult(GalleryActivity.createIntent(this, selectedImages),
                    requestCode);
        } else {
            updateCount(selectedImages.size());
        }
    }

    /**
     * Toggles the title's selected flag and opens the popup only when the flag turns on. For
     * example, after a dismiss clears the flag, the next tap sets it and opens the popup.
     */
    private void onTitleClick(View ignored) {
        titleBar.getTitleView().setSelected(!titleBar.getTitleView().isSelected());
        if (titleBar.getTitleView().isSelected()) {
            showFolderPop();
        }
    }

    private void showFolderPop() {
        if (null == folderPop) {
            // The popup is built on first open from the folders list at that moment. onImagesLoaded
            // drops it, so the next open lists the loaded folders.
            folderPop = new AlbumFolderPop(this, folders, this::onFolderSelected);
            folderPop.setOnDismissListener(this::scheduleTitleReset);
        }
        folderPop.showAsDropDown(titleBar);
    }

    /**
     * The count is reset to 0 before the grid switches to the chosen folder's files, which hides
     * the counter and disables confirm.
     */
    private void onFolderSelected(AlbumFolder folder) {
        updateCount(0);
        titleBar.setTitle(folder.getName());
        adapter.setData(folder.getAlbumFiles());
        folderPop.dismiss();
    }

    /**
     * Clears the selected flag 100 ms after the popup closes, so the following title tap turns it
     * back on and reopens the popup.
     */
    private void scheduleTitleReset() {
        titleBar.getTitleView().postDelayed(this::resetTitleSelected, 100);
    }

    private void resetTitleSelected() {
        titleBar.getTitleView().setSelected(false);
    }

    /**
     * A count of 0 hides the counter and disables confirm, while 3 shows "3" and enables it.
     */
    public void updateCount(int count) {
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        confirmView.setEnabled(count > 0);
    }
}
