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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mce.DoubleVerifyRouter;

import tct.TradeOrderListener;

import xty.RoundedCornersTransformation;

public abstract class GlideImageLoader {

    /**
     * url goes to wlp unchanged, so http(s) URLs loaded here get no Referer header from
     * toGlideModel.
     */
    public static void loadBitmapImage(Context context, String url, int placeHolder, ImageView dstImgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .xpn(placeHolder)
                .kdj(placeHolder);
        getRequestManager(context).ktt()
                .wlp(url)
                .chz(op)
                .kvh(dstImgView);
    }

    public static void loadImageWithPlaceholder(Context context, String url, int placeHolderId, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .xpn(placeHolderId)
                .kdj(placeHolderId);
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }

    /**
     * A null or empty url shows the placeholder drawable directly and starts no request.
     */
    public static void loadImageWithDrawable(Context context, String url, ImageView imgView, Drawable placeHolderId) {
        if (TextUtils.isEmpty(url)) {
            imgView.setImageDrawable(placeHolderId);
            return;
        }
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .rnk(new xty.CircleCropTransformation())
                .js(placeHolderId)
                .qtf(placeHolderId);
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }

    public static void loadImage(Context context, String url, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa);
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }

    public static void loadCircleImage(Context context, String url, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .skv(new xty.CircleCropTransformation());
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }


    /**
     * Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value. Returns null when loading throws, and the
     * exception is only logged.
     */
    public static Bitmap downloadBitmap(Context context, String url) {
        Bitmap bitmap = null;
        try {
            Object model = toGlideModel(url);
            bitmap = (Bitmap) getRequestManager(context).teg()
                    .mwi(model)
                    .tmf(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            YXLog.e("GlideUtil", e);
        }
        return bitmap;
    }

    public static void loadImageCenterCrop(Context context, String url, int placeHolderId, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .h()
                .xpn(placeHolderId)
                .kdj(placeHolderId);
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }

    public static void loadLocalResource(Context context, int placeholderId, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa);
        getRequestManager(context).ktt().sdl(placeholderId).chz(op).kvh(imgView);
    }

    public static void loadImageWithRadius(Context context, String url, int radius, int defaultImg, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener()
                .svk(DoubleVerifyRouter.ssa)
                .xpn(defaultImg)
                .kdj(defaultImg)
                .skv(new xty.CenterCropTransformation(),
                        new RoundedCornersTransformation(radius));
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }

    /**
     * An empty cover shows defResId directly without a request.
     */
    public static void loadImageOrRes(Context context, String cover, ImageView imgView, int defResId) {
        if (TextUtils.isEmpty(cover)) {
            imgView.setImageResource(defResId);
            return;
        }
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .rnk(new xty.CircleCropTransformation())
                .xpn(defResId)
                .kdj(defResId);
        getRequestManager(context).teg().mwi(toGlideModel(cover)).chz(op).kvh(imgView);
    }

    public static void loadImageOriginalSize(Context context, String url, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener().mni(
                        Integer.MIN_VALUE,
                        Integer.MIN_VALUE)
                .svk(DoubleVerifyRouter.ssa);
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }

    /**
     * Skips a destroyed Activity. Every other context always loads.
     */
    public static void loadResourceImage(Context context, int defResId, int emptyRes, ImageView imgView) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa).rnk(new RoundedCornersTransformation(emptyRes));
        getRequestManager(context).ktt().sdl(defResId).chz(op).kvh(imgView);
    }

    public static void loadRoundedImageSafe(Context context, String url, int emptyRes, ImageView imgView) {
        TradeOrderListener op = new TradeOrderListener()
                .svk(DoubleVerifyRouter.ssa)
                .skv(new xty.CenterCropTransformation(),
                        new RoundedCornersTransformation(emptyRes));
        // A null context or a destroyed Activity skips the load, although the options above are
        // still built.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isDestroyed())) {
            getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
        }
    }

    /**
     * context must be non-null, because the display size in pixels is read from its resources.
     */
    public static void loadFileImage(Context context, File file, ImageView imgView) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        TradeOrderListener op = new TradeOrderListener()
                .tqh(xty.ImageDecodeFormat.chz)
                .pjz(true)
                .svk(DoubleVerifyRouter.kxt)
                .mni(displayMetrics.widthPixels,
                        displayMetrics.heightPixels);
        getRequestManager(context)
                .teg()
                .taz(file)
                .chz(op)
                .kvh(imgView);
    }

    public static void loadImageWithResourceFallback(Context context, String url, int defResId, ImageView imgView) {
        // The fallback drawable is resolved once, before the request, and reused for both options.
        Drawable placeholder = stj.DrawableResolver.getDrawable(context, defResId);
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .js(placeholder)
                .qtf(placeholder);
        getRequestManager(context).teg().mwi(toGlideModel(url)).chz(op).kvh(imgView);
    }

    /**
     * Goes through sjn.SvgRequestManager instead of getRequestManager, and cover is passed
     * unchanged, so no Referer header is added.
     */
    public static void loadSvgImage(Context context, String cover, int defImg, ImageView imgView) {
        sjn.SvgRequestManager.with(context)
                .svk(PictureDrawable.class)
                .rks(new sjn.SvgDecodeOptions())
                .xpn(defImg)
                .kdj(defImg)
                .wlp(cover)
                .kvh(imgView);
    }

    // Remote http(s) images are requested with a Referer header
    private static Object toGlideModel(String url) {
        // Only strings starting with "http" are wrapped, which also covers https. Null, empty and
        // other schemes pass through as is.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            return new pyr.UrlWithHeaders(url, GlideImageLoader::buildRefererHeaders);
        }
        return url;
    }

    /**
     * A new map is built on every call.
     */
    private static Map buildRefererHeaders() {
        Map map = new HashMap();
        map.put("Referer", "*.image-cdn.example");
        return map;
    }

    public static void loadResourceIdImage(Context context, Integer defaultImg, ImageView dstImgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa);
        getRequestManager(context).teg()
                .sdl(defaultImg)
                .chz(op)
                .kvh(dstImgView);
    }

    public static void loadResourceWithRadius(Context context, int defaultRes, int radius, ImageView dstImgView) {
        TradeOrderListener op = new TradeOrderListener().svk(DoubleVerifyRouter.ssa)
                .skv(new xty.CenterCropTransformation(),
                        new RoundedCornersTransformation(radius));
        getRequestManager(context).teg()
                .sdl(defaultRes)
                .chz(op).kvh(dstImgView);
    }

    public static void clearImageCache(Context appContext) {
        // On the main thread the work is handed to the shared pool. On any other thread it runs
        // inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            SingleManager.getThreadPool().execute(() ->
                    clearCache(appContext));
        } else {
            Glide.ssa(appContext).kxt();
        }
    }

    private static void clearCache(Context appContext) {
        Glide.ssa(appContext).kxt();
    }

    /**
     * Fragments use Glide.with(Fragment), and other Contexts go through Glide.bt. Anything else,
     * null included, falls back to the application context.
     */
    private static RequestManager getRequestManager(Object context) {
        if (context instanceof Fragment) {
            return Glide.with((Fragment) context);
        } else if (context instanceof Context) {
            return Glide.bt((Context) context);
        }
        return Glide.bt(BaseApplication.get());
    }
}
