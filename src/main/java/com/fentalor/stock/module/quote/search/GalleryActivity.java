/*
 * Previews the images passed in by AlbumActivity in a pager and reports when the user is done.
 * Tapping complete returns RESULT_OK with no data, and the caller then finishes with its own
 * adapter selection.
 */
package com.fentalor.stock.module.quote.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.search.adpter.GalleryAdapter;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.MyViewPager;
import com.fentalor.stock.views.TitleBar;
import com.yx.basic.base.BaseActivity;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
    private MyViewPager viewPager;
    private TitleBar    titleBar;

    private TextView      completeView;
    private ArrayList     images;

    /**
     * Stores the list under images, the key that initBaseView reads back.
     */
    public static Intent createIntent(Context context, ArrayList selectedImages) {
        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("images", selectedImages);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initBaseView() {
        super.initBaseView();

        // The list read here is what the pager adapter shows. The title is fixed to the preview
        // string.
        images = getIntent().getParcelableArrayListExtra("images");

        titleBar = (TitleBar) findViewById(R.id.layout_title);
        titleBar.setTitle(ResourceUtils.getString(R.string.common_preview));

        completeView = (TextView) findViewById(R.id.tv_complete);
        completeView.setOnClickListener(this::onCompleteClick);

        viewPager = (MyViewPager) findViewById(R.id.v_viewpager);
        viewPager.setAdapter(new GalleryAdapter(images, this));
    }

    /**
     * Sends no intent data, because AlbumActivity reacts to RESULT_OK alone.
     */
    private void onCompleteClick(View v) {
        setResult(Activity.RESULT_OK);
        finish();
    }
}
