/*
 * Feeds a ViewPager with one ImageView per entry, loaded from the entry's file path and removed
 * when the pager drops that page. The page object is the view itself, which is why
 * isViewFromObject compares by identity.
 */
package com.fentalor.stock.module.quote.search.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fentalor.stock.utils.GlideImageLoader;
import com.yx.basic.common.album.data.AlbumFile;

import java.io.File;
import java.util.List;

/** One full-screen page per picture file. */
public class GalleryAdapter extends PagerAdapter {
    private final List<?> images;
    private final Context context;

    public GalleryAdapter(List<?> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no pages instead of failing.
        return images == null ? 0 : images.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each entry must be an AlbumFile; any other element type fails this cast when its page is
        // built.
        GlideImageLoader.loadFileImage(context, new File(((AlbumFile) images.get(position)).getPath()), image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
