/*
 * Exercises the app's custom widgets inside a MainActivity built under Robolectric, with one test
 * for each group. The groups are font-scale-limited text views, the marquee, TitleRadioGroup and
 * YxTabLayout selection, the two refresh headers, TopBarExtraOptionLayout buttons, drawn
 * backgrounds, DimBackgroundPopup, numeric input filters and UsOptionRightTip. Shared helpers
 * build the activity, make one-attribute AttributeSets, move the main looper clock, convert sp to
 * pixels and find a tab's first TextView. Some tests change process-wide state, such as the saved
 * font scale level and the saved user, and the user test clears its change in a finally block.
 */
package com.fentalor.stock.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.SpannableString;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.views.skin.SkinRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.yx.basic.common.Global;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.context.FontScaleWrapper;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Widgets: font-scale limits, marquee, TitleRadioGroup, YxTabLayout, refresh headers, top-bar buttons, dim popup, range input, US option tip. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    /**
     * Each call builds a new MainActivity and runs it through its lifecycle, so any font level
     * saved before the call is applied to it.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds an AttributeSet holding one attribute, with the value given as a string the way XML
     * would give it, for example "3" for maxFontScaleLevel.
     */
    private static AttributeSet attrs(int attr, String value) {
        return Robolectric.buildAttributeSet().addAttribute(attr, value).build();
    }

    /**
     * Runs the main-looper tasks that fall due within the given time and moves the scheduler clock
     * forward. This lets posted tab work run and lets click throttles expire.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Converts sp to pixels with the activity's metrics, which already include its fontScale, so
     * the expected values scale the same way as setTextSize.
     */
    private static float sp(DisplayMetrics metrics, float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics);
    }

    @Test
    public void textSizesAreCappedAtTheirFontScaleLevel() {
        // The level is saved before the activity is built, so the activity's configuration starts
        // at fontScale 1.25.
        FontScaleWrapper.saveFontScaleLevel(3);
        Activity activity = activity();
        float scale = activity.getResources().getConfiguration().fontScale;
        assertEquals(1.25f, scale, 0.001f);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float density = metrics.density;

        // level 1 caps at 1.0: 20sp is set as 16sp at the device's 1.25; level 3 (1.25) leaves it at 20sp
        LimitFontScaleTextView capped = new LimitFontScaleTextView(activity);
        capped.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        assertEquals(sp(metrics, 16), capped.getTextSize(), 0.01f);
        LimitFontScaleEditText free = new LimitFontScaleEditText(activity, attrs(R.attr.maxFontScaleLevel, "3"));
        free.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        assertEquals(sp(metrics, 20), free.getTextSize(), 0.01f);
        // Level 2 caps at 1.125, so 20 sp is divided by the device's 1.25 and multiplied by 1.125,
        // giving 18 sp, whose pixel size at fontScale 1.25 is the expected value.
        LimitFontScaleRadioButton radio = new LimitFontScaleRadioButton(activity, attrs(R.attr.maxFontScaleLevel, "2"));
        radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        assertEquals(sp(metrics, 20 / 1.25f * 1.125f), radio.getTextSize(), 0.01f);

        MarqueeView marquee = new MarqueeView(activity);
        // MarqueeView reports itself focused right after construction; a TextView marquee only
        // scrolls while the view is focused or selected.
        assertTrue(marquee.isFocused());
        marquee.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // The marquee ignores fontScale entirely: 10 sp becomes 10 × density pixels rather than
        // being scaled by 1.25.
        assertEquals(10 * density, marquee.getTextSize(), 0.01f);
    }

    @Test
    public void titleRadioGroupFollowsTheCheckedChildAndTabsBoldTheSelectedOne() {
        Activity activity = activity();
        TitleRadioGroup group = new TitleRadioGroup(activity);
        for (int i = 0; i < 3; i++) {
            RadioButton button = new RadioButton(activity);
            // Each button gets a generated id, since the group checks and reports children by id.
            button.setId(View.generateViewId());
            group.addView(button);
        }
        List<Integer> heard = new ArrayList<>();
        group.setOnCheckedChangeListener((g, id) -> heard.add(id));
        // Checking the third child sets the checked index to 2 and passes that child's id to the
        // listener.
        group.check(group.getChildAt(2).getId());
        assertEquals(2, group.getCheckedIndex());
        assertEquals(group.getChildAt(2).getId(), (int) heard.get(0));
        // With the listener cleared, check still updates the index and nothing is reported.
        group.setOnCheckedChangeListener(null);
        group.check(group.getChildAt(1).getId());
        assertEquals(1, group.getCheckedIndex());

        YxTabLayout tabs = new YxTabLayout(activity, attrs(R.attr.yx_textBoldWhenSelected, "true"));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(tabs);
        tabs.addTab(tabs.newTab().setText("One"));
        tabs.addTab(tabs.newTab().setText("Two"));
        // Lets the tab setup posted to the looper run before any typeface is read.
        advance(100);
        assertTrue(isBold(tabText(tabs, 0)));
        assertFalse(isBold(tabText(tabs, 1)));
        tabs.selectTab(tabs.getTabAt(1));
        assertTrue(isBold(tabText(tabs, 1)));
        assertFalse(isBold(tabText(tabs, 0)));
        // Turning the option off un-bolds the tab that is already selected and keeps later
        // selections plain.
        tabs.setTextBoldWhenSelected(false);
        assertFalse(isBold(tabText(tabs, 1)));
        tabs.selectTab(tabs.getTabAt(0));
        assertFalse(isBold(tabText(tabs, 0)));

        // Built without attributes, the option is off, so even the first, selected tab stays
        // plain.
        YxTabLayout plain = new YxTabLayout(activity);
        plain.addTab(plain.newTab().setText("A"));
        assertFalse(isBold(tabText(plain, 0)));
    }

    private static boolean isBold(TextView tv) {
        // getStyle, not isBold: the typeface's style field is not filled under Robolectric
        return tv.getTypeface() != null && (tv.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    /**
     * A tab's view is not a TextView itself, so its first TextView is found by searching its
     * children.
     */
    private static TextView tabText(TabLayout tabs, int index) {
        return firstText(tabs.getTabAt(index).view);
    }

    /**
     * Depth-first, pre-order search that returns the first TextView met, or null when the subtree
     * has none.
     */
    private static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void refreshHeadersNameTheStateAndCountDownToTheSessionEvent() throws Exception {
        Activity activity = activity();
        YxRefreshHeader header = new YxRefreshHeader(activity);
        TextView status = header.findViewById(R.id.refresh_status_tv);
        View pull = header.findViewById(R.id.pull_lottie);
        View refreshing = header.findViewById(R.id.refreshing_lottie);
        // PullDownToRefresh shows the pulling text, with the pull animation visible and the
        // refreshing one INVISIBLE rather than GONE.
        header.onStateChanged(null, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals(activity.getString(R.string.srl_header_pulling), status.getText().toString());
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals(View.INVISIBLE, refreshing.getVisibility());
        header.onStateChanged(null, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        assertEquals(activity.getString(R.string.srl_header_refreshing), status.getText().toString());
        assertEquals(View.INVISIBLE, pull.getVisibility());
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        // On RefreshFinish the status shows the finish text, the refreshing animation stays
        // visible, and onFinish returns 500 for a successful refresh.
        header.onStateChanged(null, RefreshState.Refreshing, RefreshState.RefreshFinish);
        assertEquals(activity.getString(R.string.srl_header_finish), status.getText().toString());
        assertEquals(View.VISIBLE, refreshing.getVisibility());
        assertEquals(500, header.onFinish(null, true));

        YxQuoteRefreshHeader quoteHeader = new YxQuoteRefreshHeader(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(quoteHeader);
        TextView quoteStatus = quoteHeader.findViewById(R.id.refresh_status_tv);
        TextView time = quoteHeader.findViewById(R.id.quote_time_tv);
        QuoteInfo info = quoteInfo(2);
        // The countdown text is filled in asynchronously, so the loop polls for up to 8 seconds of
        // wall time, calling Host.idle(200) between checks.
        quoteHeader.onQuoteInfo(info, false);
        long end = System.currentTimeMillis() + 8000;
        while (time.getText().length() == 0 && System.currentTimeMillis() < end) {
            Host.idle(200);
        }
        assertEquals(View.GONE, quoteStatus.getVisibility());
        assertEquals(View.VISIBLE, time.getVisibility());
        // the stand-in's next event is the next full hour, labelled "close"
        String pattern = Global.getAppLangType() == 3 ? "00:[0-5]\\d:[0-5]\\d close" : "close 00:[0-5]\\d:[0-5]\\d";
        assertTrue(time.getText().toString(), time.getText().toString().matches(pattern));

        // status 3 / 5 (closed) leaves the countdown alone; no quote shows the state text
        quoteHeader.onQuoteInfo(quoteInfo(3), false);
        assertEquals(View.VISIBLE, time.getVisibility());
        quoteHeader.onQuoteInfo(null, false);
        assertEquals(View.VISIBLE, quoteStatus.getVisibility());
        assertEquals(View.GONE, time.getVisibility());
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(quoteHeader);
    }

    /**
     * Parses a QuoteInfo with the shared Gson, setting both quote_data.trading_status and the hk
     * market status to the given value, then attaches stock hk 00700.
     */
    private static QuoteInfo quoteInfo(int tradingStatus) {
        QuoteInfo info = SingleManager.getGson().fromJson("{\"quote_data\":{\"trading_status\":" + tradingStatus
                + "},\"market_status_info\":{\"market\":\"hk\",\"status\":" + tradingStatus + "}}", QuoteInfo.class);
        info.setStock(new Stock("hk", "00700"));
        return info;
    }

    @Test
    public void topBarShowsTheChosenButtonsAndOpensTheirScreens() {
        Activity activity = activity();
        // Only search and customer are switched on; the message, theme and ai views stay GONE.
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.TopBarExtraOptionLayout_showSearch, "true")
                .addAttribute(R.attr.TopBarExtraOptionLayout_showCustomer, "true")
                .build();
        TopBarExtraOptionLayout bar = new TopBarExtraOptionLayout(activity, set);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.search_iv).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.customer_iv).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.message_iv).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.theme_view).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.ai_view).getVisibility());

        // Each call to getNextStartedActivity pops one intent, so this empty loop drains whatever
        // MainActivity started during setup, and the next read sees only the bar's intent.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the main screen started itself
        }
        // Moves the clock past the throttle window before the first tap so that tap is not
        // dropped.
        advance(1000);
        bar.findViewById(R.id.search_iv).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertTrue(search.getComponent().getClassName().endsWith(".SearchActivity"));
        // a second tap within 500 ms is dropped
        bar.findViewById(R.id.search_iv).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Moves the clock again so the customer tap falls outside the window; that tap shows a
        // dialog holding recycler_view.
        advance(1000);
        bar.findViewById(R.id.customer_iv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertTrue(sheet.findViewById(R.id.recycler_view) != null);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundsKnowMoreBandAndSkinReload() {
        Activity activity = activity();
        // a translucent blue band whose left edge slants from (h/2, 0) down to (0, h)
        KnowMoreBgView band = new KnowMoreBgView(activity);
        // With an exact 100×40 size, the slanted edge runs from (20, 0) to (0, 40), so at row y
        // the band starts at x = 20 − y/2.
        band.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        band.layout(0, 0, 100, 40);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        band.draw(new Canvas(bitmap));
        // At row 2 the edge is at x = 19, so pixel (2, 2) lies left of it and stays transparent.
        // At row 38 the edge is at x = 1, so pixel (2, 38) is already inside the band.
        assertEquals(0, Color.alpha(bitmap.getPixel(2, 2)));
        int inside = bitmap.getPixel(60, 20);
        assertEquals(0x40, Color.alpha(inside));
        assertTrue(Color.blue(inside) > Color.red(inside));
        assertTrue(Color.alpha(bitmap.getPixel(2, 38)) > 0);

        // a skinnable list keeps its background resource and puts it back when the skin is applied
        SkinRecyclerView list = new SkinRecyclerView(activity, attrs(android.R.attr.background, "@color/main_bg"));
        list.setBackground(null);
        list.applySkin();
        assertEquals(activity.getColor(R.color.main_bg), ((ColorDrawable) list.getBackground()).getColor());
    }

    @Test
    public void dimPopupDimsAndRestoresTheScreen() {
        Activity activity = activity();
        View anchor = activity.findViewById(android.R.id.content);
        DimBackgroundPopup popup = new DimBackgroundPopup(activity) {
        };
        popup.setContentView(new TextView(activity));
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Showing the popup dims the activity window to alpha 0.4, and dismissing it restores 1.
        assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0.001f);
        popup.dismiss();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);

        popup.showAsDropDown(anchor, 0, 0, Gravity.START);
        assertEquals(0.4f, activity.getWindow().getAttributes().alpha, 0.001f);
        // showAsDropDown keeps the anchor in anchorRef.
        assertEquals(anchor, popup.anchorRef.get());
        popup.dismiss();

        DimBackgroundPopup clear = new DimBackgroundPopup(activity) {
            {
                dimBackground = false;
            }
        };
        clear.setContentView(new TextView(activity));
        clear.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
        clear.dismiss();
    }

    @Test
    public void numberInputStaysInRangeAndDecimals() {
        InputRangeFilter filter = new InputRangeFilter(100, 1);
        // Following InputFilter conventions, null accepts the typed text and "" drops it:
        // appending "0" to "1,0" is accepted, while "100" followed by "1" would give 1001, which
        // is above 100, and is dropped. A "-" typed into an empty field is dropped, and empty
        // input returns "".
        assertNull(filter.filter("0", 0, 1, new SpannableString("1,0"), 3, 3));
        assertEquals("", filter.filter("1", 0, 1, new SpannableString("100"), 3, 3).toString());
        assertEquals("", filter.filter("-", 0, 1, new SpannableString(""), 0, 0).toString());
        assertEquals("", filter.filter("", 0, 0, new SpannableString(""), 0, 0).toString());

        Activity activity = activity();
        EditText edit = new EditText(activity);
        // With these arguments the watcher removes a leading zero, turns a lone "." into "0." and
        // cuts 12.3456 to 12.34 by truncating, not rounding to 12.35. It clamps 2000 to 1000 with
        // the caret at the end (4) and replaces -5 with 0.
        edit.addTextChangedListener(new BaseRangeTextWatcher(1000, 0, 2, edit) {
        });
        edit.setText("05");
        assertEquals("5", edit.getText().toString());
        edit.setText(".");
        assertEquals("0.", edit.getText().toString());
        edit.setText("12.3456");
        assertEquals("12.34", edit.getText().toString());
        edit.setText("2000");
        assertEquals("1000", edit.getText().toString());
        assertEquals(4, edit.getSelectionStart());
        edit.setText("-5");
        assertEquals("0", edit.getText().toString());
    }

    @Test
    public void usOptionTipOffersUpgradeOrTheMarketingPage() {
        Activity activity = activity();
        // With no financial professional saved, the dialog shows the option tip and a cancel
        // button, and back cannot dismiss it.
        UsOptionRightTip.showOptionRightDialog(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.option_right_tip), text(dialog, R.id.tv_message));
        assertEquals(activity.getString(R.string.cancel), text(dialog, R.id.tv_cancel));
        assertFalse(shadowOf(dialog).isCancelable());
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the main screen started itself
        }
        // Confirm opens CommonWebViewActivity, and its extras carry the marketing page path for
        // the usoption market.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith(".CommonWebViewActivity"));
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("/transaction/marketing/quotes.html#/index?market=usoption"));

        // Once a financial professional is saved, the same call shows the upgrade text with a
        // "get" button, and cancel dismisses it.
        UserInfoResponse pro = new UserInfoResponse();
        pro.setFinancialProfessional(true);
        SingleManager.getUserInfo().saveUserInfo(pro, false);
        try {
            UsOptionRightTip.showOptionRightDialog(activity);
            dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.quote_uso_upgrade_tips), text(dialog, R.id.tv_message));
            assertEquals(activity.getString(R.string.quote_get), text(dialog, R.id.tv_confirm));
            dialog.findViewById(R.id.tv_cancel).performClick();
            assertFalse(dialog.isShowing());
        } finally {
            // Clearing the user in finally keeps the saved professional from carrying into other
            // tests, even when an assertion fails.
            SingleManager.getUserInfo().clearUserInfo();
        }
    }

    /**
     * Reads a dialog view's text; the view must exist and be a TextView, otherwise the lookup or
     * the cast fails.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
