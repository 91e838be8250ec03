/*
 * Starts Glide image loads into ImageViews, each method building RequestOptions for disk caching,
 * placeholder and error images, and crop or rounding transforms. Every string URL except those in
 * loadBitmapImage and loadSvgImage passes through toGlideModel, which wraps http(s) addresses in a
 * GlideUrl that carries the Referer header from buildRefererHeaders. Every load except
 * loadSvgImage takes its RequestManager from getRequestManager. Most loads keep all data in the
 * disk cache, while loadFileImage bypasses both caches. downloadBitmap is the one blocking call,
 * and clearImageCache keeps disk clearing off the main thread.
 */
package com.fentalor.stock.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.utils.log.YXLog;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GlideImageLoader {

    /**
     * url goes to load unchanged, so http(s) URLs loaded here get no Referer header from
     * toGlideModel.
     */
    public static void loadBitmapImage(Context context, String url, int placeHolder, ImageView dstImgView) {
        // DiskCacheStrategy.ALL stores both the source data and the decoded, transformed result on
        // disk. The same id serves as placeholder while loading and as error image, so a failed
        // load or a null url leaves it showing.
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolder)
                .error(placeHolder);
        // asDrawable lets Glide choose the decoded type, so an animated GIF can play here, while
        // the asBitmap loads show only a still frame.
        getRequestManager(context).asDrawable()
                .load(url)
                .apply(op)
                .into(dstImgView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeHolderId, ImageView imgView) {
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolderId)
                .error(placeHolderId);
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }

    public static void loadImageWithDrawable(Context context, String url, ImageView imgView, Drawable placeHolderId) {
        // An empty or null url never reaches Glide; the drawable is set directly and gets no
        // circle crop.
        if (TextUtils.isEmpty(url)) {
            imgView.setImageDrawable(placeHolderId);
            return;
        }
        // The circle crop applies only to the loaded image; the placeholder and error drawable are
        // shown as given.
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleCrop())
                .placeholder(placeHolderId)
                .error(placeHolderId);
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }

    public static void loadImage(Context context, String url, ImageView imgView) {
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imgView) {
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleCrop());
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }


    public static Bitmap downloadBitmap(Context context, String url) {
        Bitmap bitmap = null;
        try {
            Object model = toGlideModel(url);
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the image is decoded at its source
            // size, and get() blocks the calling thread until the load ends.
            bitmap = (Bitmap) getRequestManager(context).asBitmap()
                    .load(model)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            // Glide rejects get() on the main thread; that, a failed load or an interruption all
            // end here, so callers must handle a null result.
            YXLog.e("GlideUtil", e);
        }
        return bitmap;
    }

    public static void loadImageCenterCrop(Context context, String url, int placeHolderId, ImageView imgView) {
        // centerCrop scales the image until it fills the view on both axes and cuts off whatever
        // overflows.
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(placeHolderId)
                .error(placeHolderId);
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }

    public static void loadLocalResource(Context context, int placeholderId, ImageView imgView) {
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        // The resource id itself is the model, so the drawable goes through the same cache and
        // request path as a remote image.
        getRequestManager(context).asDrawable().load(placeholderId).apply(op).into(imgView);
    }

    public static void loadImageWithRadius(Context context, String url, int radius, int defaultImg, ImageView imgView) {
        // CenterCrop comes first because rounding before cropping would let the crop cut the
        // rounded corners away.
        RequestOptions op = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImg)
                .error(defaultImg)
                .transform(new CenterCrop(),
                        new RoundedCorners(radius));
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }

    public static void loadImageOrRes(Context context, String cover, ImageView imgView, int defResId) {
        // An empty cover skips Glide and shows defResId without the circle crop.
        if (TextUtils.isEmpty(cover)) {
            imgView.setImageResource(defResId);
            return;
        }
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CircleCrop())
                .placeholder(defResId)
                .error(defResId);
        getRequestManager(context).asBitmap().load(toGlideModel(cover)).apply(op).into(imgView);
    }

    public static void loadImageOriginalSize(Context context, String url, ImageView imgView) {
        // Overriding both sides with SIZE_ORIGINAL keeps Glide from downsampling to the
        // ImageView's size.
        RequestOptions op = new RequestOptions().override(
                        Integer.MIN_VALUE,
                        Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }

    public static void loadResourceImage(Context context, int defResId, int emptyRes, ImageView imgView) {
        // Glide.with throws for a destroyed Activity, so the load is dropped instead.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // emptyRes is used as the corner radius in pixels, not as a resource id; RoundedCorners
        // rejects a radius of 0 or less.
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new RoundedCorners(emptyRes));
        getRequestManager(context).asDrawable().load(defResId).apply(op).into(imgView);
    }

    public static void loadRoundedImageSafe(Context context, String url, int emptyRes, ImageView imgView) {
        RequestOptions op = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(),
                        new RoundedCorners(emptyRes));
        // A null context or a destroyed Activity skips the load, leaving imgView unchanged.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isDestroyed())) {
            getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
        }
    }

    public static void loadFileImage(Context context, File file, ImageView imgView) {
        // Decoding is capped at the screen size in pixels, for example 1080 x 2400, which bounds
        // memory for large photo files.
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // RGB_565 uses 2 bytes a pixel instead of 4 and drops alpha. With both caches off, every
        // call reads and decodes the file again, so changes to the file show on the next load.
        RequestOptions op = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(displayMetrics.widthPixels,
                        displayMetrics.heightPixels);
        getRequestManager(context)
                .asBitmap()
                .load(file)
                .apply(op)
                .into(imgView);
    }

    public static void loadImageWithResourceFallback(Context context, String url, int defResId, ImageView imgView) {
        // The drawable is resolved once and that one instance serves as both placeholder and error
        // image.
        Drawable placeholder = ResourceUtils.getDrawable(context, defResId);
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .error(placeholder);
        getRequestManager(context).asBitmap().load(toGlideModel(url)).apply(op).into(imgView);
    }

    /**
     * Goes through Glide.with(context).as(PictureDrawable) instead of getRequestManager, and cover is passed
     * unchanged, so no Referer header is added.
     */
    public static void loadSvgImage(Context context, String cover, int defImg, ImageView imgView) {
        // No SVG decoder is registered with Glide here, so such a load ends on the error image.
        Glide.with(context)
                .as(PictureDrawable.class)
                .apply(new RequestOptions().placeholder(defImg).error(defImg))
                .load(cover)
                .into(imgView);
    }

    // Remote http(s) images are requested with a Referer header
    private static Object toGlideModel(String url) {
        // Only the "http" prefix is tested, so https matches too; null, empty and other strings
        // such as file paths reach Glide unchanged.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // The method reference implements Glide's single-method Headers interface, so a fresh
            // map is built whenever Glide reads the headers.
            return new GlideUrl(url, GlideImageLoader::buildRefererHeaders);
        }
        return url;
    }

    private static Map<String, String> buildRefererHeaders() {
        Map<String, String> map = new HashMap<>();
        map.put("Referer", "*.image-cdn.example");
        return map;
    }

    public static void loadResourceIdImage(Context context, Integer defaultImg, ImageView dstImgView) {
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        getRequestManager(context).asBitmap()
                .load(defaultImg)
                .apply(op)
                .into(dstImgView);
    }

    public static void loadResourceWithRadius(Context context, int defaultRes, int radius, ImageView dstImgView) {
        RequestOptions op = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(),
                        new RoundedCorners(radius));
        getRequestManager(context).asBitmap()
                .load(defaultRes)
                .apply(op).into(dstImgView);
    }

    public static void clearImageCache(Context appContext) {
        // Glide's clearDiskCache must not run on the main thread, so a main-thread call hands it
        // to the shared pool and returns before clearing ends; on other threads it runs and blocks
        // in place.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SingleManager.getThreadPool().execute(() ->
                    clearCache(appContext));
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    private static void clearCache(Context appContext) {
        Glide.get(appContext).clearDiskCache();
    }

    /**
     * Fragments use Glide.with(Fragment), and other Contexts go through Glide.with(Context). Anything else,
     * null included, falls back to the application context.
     */
    private static RequestManager getRequestManager(Object context) {
        // Fragment is checked first because it is not a Context; Glide.with(Fragment) ties the
        // request to that fragment's lifecycle, so its loads stop when the fragment is destroyed.
        if (context instanceof Fragment) {
            return Glide.with((Fragment) context);
        } else if (context instanceof Context) {
            return Glide.with((Context) context);
        }
        return Glide.with(BaseApplication.get());
    }
}
