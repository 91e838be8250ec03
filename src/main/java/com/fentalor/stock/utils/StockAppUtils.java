/*
 * Provides static helpers for the app's stock screens. They map plate codes and currency types to
 * localized text and pick rise, fall and flat colours and drawables from the user's line colour
 * setting. They also launch other screens from banner and settings jump types. The colour helpers
 * read SingleManager.getUserInfo().getLineColorHk() on each call, so a changed setting shows on
 * the next lookup. The jump helpers fan out to InfoDetailActivity, CommonWebViewActivity,
 * MisaVexRouter or an ACTION_VIEW intent, and handleJump can send the user through LoginActivity
 * first and then repeat the jump.
 */
package com.fentalor.stock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentalor.stock.R;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.Global;
import com.yx.basic.common.HttpDomainPath;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;
import com.yx.basic.utils.Check;
import com.yx.basic.utils.log.YXLog;

import java.util.List;
import app.misavex.MisaVexRouter;


public abstract class StockAppUtils {

    public static String getPlateTitle(String market, String plateCode) {
        // A String switch calls hashCode, so a null plateCode throws NullPointerException, and
        // unknown codes give an empty title. Only CONCEPT_ALL also depends on market: "hs" gives
        // R.string.panel_concept and any other market gives R.string.concept_all.
        switch (plateCode) {
            case "CONCEPT_ALL":
                return ResourceUtils.getString(TextUtils.equals(market, "hs") ? R.string.panel_concept : R.string.concept_all);
            case "US_ALL":
                return ResourceUtils.getString(R.string.us_all);
            case "NEW_ALL":
                return ResourceUtils.getString(R.string.ipo_center);
            case "HOTETFSECOND_EBK001":
                return ResourceUtils.getString(R.string.hot_etf);
            case "MKTETF_ALL":
                return ResourceUtils.getString(R.string.hk_etf);
            case "DAILYFUNDING_ALL":
                return ResourceUtils.getString(R.string.margin_daily);
            case "CONNECT_ALL":
                return ResourceUtils.getString(R.string.hs_shares_all);
            case "GEM_ALL":
                return ResourceUtils.getString(R.string.gem_all);
            case "MAIN_ALL":
                return ResourceUtils.getString(R.string.mainboard_all);
            case "INDUSTRY_ALL":
                return ResourceUtils.getString(R.string.hot_industry);
            case "STAR_ALL":
                return ResourceUtils.getString(R.string.star_all);
            case "HK_ALL":
                return ResourceUtils.getString(R.string.hk_all);
            case "HS_ALL":
                return ResourceUtils.getString(R.string.hs_all);
            case "MONTHPLAN_ALL":
                return ResourceUtils.getString(R.string.market_month_plan);
            default:
                return "";
        }
    }

    /**
     * Fixed answers: isRestricted always returns false and isEnabled always returns true.
     */
    public static boolean isRestricted() {
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void openCourseTab(Activity activity) {
        // Nothing is launched for a missing, finishing or destroyed Activity.
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        try {
            // The intent has a data URI but no action, so it resolves to whatever handles that
            // scheme and host. If nothing does, the ActivityNotFoundException goes to
            // handleActivityNotFound, while any other Throwable is only logged.
            Intent intent = new Intent();
            intent.setData(Uri.parse("fentaLor-goto://partner-app.example/main?tag=course"));
            activity.startActivity(intent);
        } catch (Throwable e) {
            YXLog.e("launch partner app Error", e);
            if (e instanceof ActivityNotFoundException) {
                handleActivityNotFound(activity);
            }
        }
    }

    private static void handleActivityNotFound(Activity activity) {
    }

    public static boolean rateAppOnGooglePlay(Activity activity) {
        String packageName = activity.getPackageName();
        return openGooglePlay(activity, packageName);
    }

    public static boolean openGooglePlay(Activity activity, String packageName) {
        String urlStr = "https://play.google.com/store/apps/details?id=" + packageName;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(urlStr));
            // Pinning the Play Store package means a device without it throws
            // ActivityNotFoundException, which is caught below, so the method returns false rather
            // than opening a browser.
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            YXLog.e("GOOGLEAPI", e);
        }
        return false;
    }

    public static boolean isIpoCenterScheme(String source) {
        // Only the exact string matches, and a null source throws NullPointerException from the
        // String switch.
        switch (source) {
            case "fentaLor-goto://ipo_center":
                return true;
            default:
                return false;
        }
    }

    public static String getCurrencyName(Context context, int currencyType) {
        // Type codes: 0 is yuan, 1 US dollar and 2 HK dollar; anything else, such as -1 or 3,
        // gives "--".
        switch (currencyType) {
            case 0:
                return ResourceUtils.getString(context, R.string.chinese_yuan);
            case 2:
                return ResourceUtils.getString(context, R.string.hk_dollar);
            case 1:
                return ResourceUtils.getString(context, R.string.us_dollar);
            default:
                break;
        }
        return "--";
    }

    /**
     * Uses the getPriceColor mapping, resolved against the application context.
     */
    public static void setPriceTextColor(double colorText, TextView priceTxt) {
        priceTxt.setTextColor(getPriceColorForValue(colorText));
    }

    /**
     * R.color.rise is the default (setting 2) rise colour, green; line color setting 1 (red rises)
     * swaps the two, as getPriceColor does. getFallColorRes, getRiseColor and getFallColor use the same split.
     */
    public static int getRiseColorRes() {
        return SingleManager.getUserInfo().getLineColorHk() == 1 ? R.color.fall : R.color.rise;
    }

    public static int getFallColorRes() {
        return SingleManager.getUserInfo().getLineColorHk() == 1 ? R.color.rise : R.color.fall;
    }

    public static int getFallColor() {
        int colorRes = SingleManager.getUserInfo().getLineColorHk() == 1 ? R.color.rise : R.color.fall;
        return ResourceUtils.getColor(BaseApplication.get(), colorRes);
    }

    public static int getRiseColor() {
        int colorRes = SingleManager.getUserInfo().getLineColorHk() == 1 ? R.color.fall : R.color.rise;
        return ResourceUtils.getColor(BaseApplication.get(), colorRes);
    }

    public static int getTickRiseIconRes() {
        // Setting 1 pairs a red rising tick with a green falling tick, and every other setting
        // swaps them.
        return SingleManager.getUserInfo().getLineColorHk() == 1
                ? R.drawable.ic_tick_rise_red : R.drawable.ic_tick_rise_green;
    }

    public static int getTickFallIconRes() {
        return SingleManager.getUserInfo().getLineColorHk() == 1
                ? R.drawable.ic_tick_fall_green : R.drawable.ic_tick_fall_red;
    }

    public static int getPriceBackgroundRes(double value) {
        int lineColor = SingleManager.getUserInfo().getLineColorHk();
        // Follows the same split as getPriceColor, so with setting 1 a negative value gets the
        // rise drawable. -0.0 equals 0.0 and is shown flat, while NaN fails both tests and is
        // treated as positive.
        if (value < 0.0) {
            return lineColor == 1 ? R.drawable.bg_stock_price_rise : R.drawable.bg_stock_price_fall;
        }

        if (value == 0.0) {
            return R.drawable.bg_stock_price_flat;
        }

        return lineColor == 1 ? R.drawable.bg_stock_price_fall : R.drawable.bg_stock_price_rise;
    }

    public static Drawable getPriceBackgroundDrawable(double value) {
        int lineColor = SingleManager.getUserInfo().getLineColorHk();
        int resId;
        if (value < 0.0) {
            resId = lineColor == 1 ? R.drawable.shape_bg_stock_price_rise : R.drawable.shape_bg_stock_price_fall;
        } else if (value == 0.0) {
            resId = R.drawable.shape_bg_stock_price_flat;
        } else {
            resId = lineColor == 1 ? R.drawable.shape_bg_stock_price_fall : R.drawable.shape_bg_stock_price_rise;
        }

        return ResourceUtils.getDrawable(BaseApplication.get(), resId);
    }

    public static Drawable getPriceRiseDrawable() {
        // Here setting 2 is the one tested: it gives the green arrow, and every other value, 1
        // included, gives the red one.
        return ResourceUtils.getDrawable(SingleManager.getUserInfo().getLineColorHk() == 2
                ? R.drawable.ic_price_rise_green : R.drawable.ic_price_rise_red);
    }

    public static Drawable getPriceFallDrawable() {
        return ResourceUtils.getDrawable(SingleManager.getUserInfo().getLineColorHk() == 2
                ? R.drawable.ic_price_fall_red : R.drawable.ic_price_fall_green);
    }

    public static int getPriceColorForValue(double value) {

        return getPriceColor(BaseApplication.get(), value);
    }

    /**
     * With setting 1 (red rises): -0.5 gives R.color.rise (green), 0 gives R.color.flat and 1.2 gives
     * R.color.fall (red). Other settings swap rise and fall.
     */
    public static int getPriceColor(Context context, double value) {
        int lineColor = SingleManager.getUserInfo().getLineColorHk();
        int colorRes;
        if (value < 0.0) {
            colorRes = lineColor == 1 ? R.color.rise : R.color.fall;
        } else if (value == 0.0) {
            colorRes = R.color.flat;
        } else {
            colorRes = lineColor == 1 ? R.color.fall : R.color.rise;
        }

        return ResourceUtils.getColor(context, colorRes);
    }

    public static void openBanner(Context context, int bannerType, String urlH5, String urlExplore) {
        dispatchBannerAction(context, bannerType, urlH5, urlExplore, "ad_banner");
    }

    public static void openBannerLink(Context context, int bannerType, String url) {
        // The one url fills both slots, so it is used whichever banner type applies.
        openBanner(context, bannerType, url, url);
    }

    public static void dispatchBannerAction(Context context, int bannerType, String urlH5, String urlExplore, String title) {
        if (context == null) {
            return;
        }

        // Types 1 and 2 open InfoDetailActivity with urlExplore and the type number. Types 3, 4
        // and 5 use urlH5 and do nothing when it is empty. Type 0 and unknown types are only
        // logged.
        if (bannerType == 0) {
            YXLog.w("YXUtils", "默认Banner类型");
        } else if (bannerType == 1) {
            InfoDetailActivity.start(context, "", 1, urlExplore, null, title);
        } else if (bannerType == 2) {
            InfoDetailActivity.start(context, "", 2, urlExplore, null, title);
        } else if (bannerType == 5) {
            YXLog.i("YXUtils", "banner类型为跳转原生:" + urlH5);
            if (!TextUtils.isEmpty(urlH5)) {
                MisaVexRouter.startGotoUrl(context, urlH5);
            }
        } else if (bannerType == 3) {
            YXLog.i("YXUtils", "banner类型为内部H5页:" + urlH5);
            if (!TextUtils.isEmpty(urlH5)) {
                CommonWebViewActivity.start(context, "", urlH5);
            }
        } else if (bannerType == 4) {
            YXLog.i("YXUtils", "banner类型为外部H5页:" + urlH5);
            if (!TextUtils.isEmpty(urlH5)) {
                // No try surrounds this startActivity, so an ActivityNotFoundException for a URI
                // that no app handles reaches the caller.
                Intent intent = new Intent();
                intent.setData(Uri.parse(urlH5));
                intent.setAction(Intent.ACTION_VIEW);
                context.startActivity(intent);
            }
        } else {
            YXLog.e("YXUtils", "其他未知的banner类型");
        }
    }

    public static String getStringOrDefault(String value, int defaultRes) {
        // The default string is looked up even when value is non-empty.
        return defaultIfEmpty(value, ResourceUtils.getString(defaultRes));
    }

    public static String defaultIfEmpty(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static void openInExternalBrowser(Activity activity, String url) {
        // Returns quietly for a missing, finishing or destroyed Activity or an empty url, and logs
        // instead of throwing when no app can open the link.
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Throwable e) {
            YXLog.e("open explorer Error", e);
        }
    }

    public static void openUrlInBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Only startActivity is inside the try; Uri.parse runs before it, so a null url throws to
        // the caller.
        Uri url2 = Uri.parse(url);
        intent.setData(url2);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            YXLog.e("YXUtils", e);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        // From Android 11 the list holds only packages visible to this app, so false can also mean
        // the package is installed but not visible.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : pInfo) {
            if (TextUtils.equals(info.packageName, packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiChannel() {
        return TextUtils.equals(Global.getChannel(), "huaweiplay");
    }

    public static boolean isHuaweiAppMarketInstalled(Context context) {
        return isPackageInstalled(context, "com.huawei.appmarket");
    }

    public static void openHuaweiAppMarket(Context context, String packageName, Runnable onError) {
        try {
            if (Check.isEmpty(packageName)) {
                onError.run();
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.huawei.appmarket");
            // NEW_TASK lets the market start from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            onError.run();
        }
    }

    public static void openMarketingQuotes(Activity activity) {
        CommonWebViewActivity.start(activity, "", HttpDomainPath.buildWebUrl("/transaction/marketing/quotes.html#/index"));
    }

    public static void openMarketingQuotesForMarket(Activity activity, String market) {
        // The query goes after the "#/index" fragment and so becomes part of it, e.g.
        // ".../quotes.html#/index?market=hk"; the server never sees it and only the page's script
        // can read it, and market is not URL-encoded.
        CommonWebViewActivity.start(activity, "", HttpDomainPath.buildWebUrl("/transaction/marketing/quotes.html#/index") + "?market=" + market);
    }

    public static void handleJumpAuto(Context activity, int type, String url) {
        // Only the exact IPO centre scheme requires login; any other url jumps at once.
        boolean login = StockAppUtils.isIpoCenterScheme(url);
        handleJump(activity, type, url, login);
    }

    public static void handleJump(Context activity, int type, String url, boolean needLogin) {
        // Contexts that are not a BaseActivity are ignored, because the login round trip needs its
        // result callback.
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        if (needLogin && !SingleManager.getUserInfo().isLogin()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Retry the jump once the user has logged in
            ((BaseActivity) activity).startActivityForResult(intent, (activity1, requestCode, resultCode, data) -> {
                // The retry runs only for RESULT_OK with the user now logged in; since isLogin is
                // then true, the recursive call skips the login branch and performs the jump.
                if (Activity.RESULT_OK == resultCode
                        && SingleManager.getUserInfo().isLogin()) {
                    handleJump(activity, type, url, needLogin);
                }
            });
            return;
        }
        // Types other than the three JUMP_ constants do nothing.
        if (type == UserUIConfigResponse.JUMP_EXPLORER) {
            YXLog.i("YXUtils", "setting类型为外部浏览器页：" + url);
            if (!TextUtils.isEmpty(url)) {
                // openInExternalBrowser checks the Activity state again and catches launch
                // failures.
                StockAppUtils.openInExternalBrowser((BaseActivity) activity, url);
            }
        } else if (type == UserUIConfigResponse.JUMP_APP) {
            YXLog.i("YXUtils", "setting类型为跳转原生:" + url);
            if (!TextUtils.isEmpty(url)) {
                MisaVexRouter.startGotoUrl(activity, url);
            }
        } else if (type == UserUIConfigResponse.JUMP_H5) {
            YXLog.i("YXUtils", "setting类型为内部H5页:" + url);
            if (!TextUtils.isEmpty(url)) {
                CommonWebViewActivity.start(activity, "", url);
            }
        }
    }
}
