/*
 * Hosts the main screen's tab bar and swaps one fragment per tab in main_container. Checking a
 * radio button runs showTab, which hides every other fragment. It adds the tab's fragment on first
 * use or shows the existing one, then passes any pending tag to it. selectTab reads a tag from an
 * incoming intent's data Uri, stores it in pendingTag and checks the matching button, so showTab
 * consumes the tag right after.
 */
package com.fentalor.stock.enter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.advert.SplashAdManager;
import com.fentalor.stock.R;
import com.fentalor.stock.databinding.LayoutMainBottomBarTabBinding;
import com.fentalor.stock.module.information.fragment.RecommendNewsFlash;
import com.fentalor.stock.module.quote.market.HKMarketFragment;
import com.fentalor.stock.module.quote.market.HSMarketFragment;
import com.fentalor.stock.module.quote.market.USMarketFragment;
import com.fentalor.stock.module.quote.optional.HotStockActivity;
import com.fentalor.stock.module.quote.optional.OptContainerFragment;
import com.fentalor.stock.module.trade.hold.AssetContainerFragment;
import com.fentalor.stock.module.user.MineCenterActivity;
import com.fentalor.stock.module.web.FundFragment;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.tip.Tip;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseFragment;
import com.yx.basic.utils.SharedPrefsUtils;

/**
 * The launcher screen: the bottom bar's tabs, each hosting its screen in main_container; Mine opens
 * the personal center. A data Uri /main?tag=... (as the router builds it) selects the tab for that
 * tag and hands the tag on to the tab's fragment (BaseFragment.jumpTag).
 */
public class MainActivity extends BaseActivity {
    private LayoutMainBottomBarTabBinding tabBar;
    /**
     * Decides which market fragment the market tab shows; it starts on the HK market and is kept
     * across tab switches.
     */
    private String marketTag = "hkmarket";
    /**
     * Set by selectTab and cleared by the next showTab, so each tag is delivered once.
     */
    private String pendingTag;
    /**
     * The last tab shown in the container; it is 0 until the first showTab and is never the Mine
     * button.
     */
    private int shownTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initBaseView() {
        tabBar = LayoutMainBottomBarTabBinding.bind(findViewById(R.id.main_bottom_bar));
        // The listener is set before selectTab, so checking a button from the intent already opens
        // its tab.
        tabBar.bottomTabRadioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        selectTab(getIntent());
        // With no usable tag in the intent, the optional stocks tab is checked as the default.
        if (tabBar.bottomTabRadioGroup.getCheckedRadioButtonId() == -1) {
            tabBar.bottomTabRadioGroup.check(R.id.radio_optional);
        }
        // fetches the splash ad (and its image) in effect, kept for the next start
        SplashAdManager.loadSplashAd(this);
        logoutIfPushed(getIntent());
        // The app's first launch opens the hot stock picker (it clears "first_in"), which leads on
        // to the first settings and back here.
        if (SharedPrefsUtils.getTools().getBoolean("first_in", true)) {
            startActivity(new Intent(this, HotStockActivity.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent.
        setIntent(intent);
        selectTab(intent);
        logoutIfPushed(intent);
    }

    /** The route login_out?message=... (push_login_out): the user is logged out and shown the message. */
    private void logoutIfPushed(Intent intent) {
        if (intent == null || !intent.hasExtra("push_login_out")) {
            return;
        }
        String message = intent.getStringExtra("push_login_out");
        // Removing the extra keeps the same intent from logging the user out again if it is
        // handled twice.
        intent.removeExtra("push_login_out");
        UserUtil.logoutWithoutCallback();
        if (message != null && !message.isEmpty()) {
            Tip.showMessageDialog(this, message, null, getString(R.string.i_know));
        }
    }

    /** Checks the tab that the intent's /main?tag=... names; an unknown tag leaves the tab as it is. */
    private void selectTab(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        String tag = data == null ? null : data.getQueryParameter("tag");
        int tabId = tabForTag(tag);
        if (tabId == 0) {
            return;
        }
        // Square market and warrants tags open the market tab without changing which market
        // fragment is used; they only travel as the jump tag.
        if (tabId == R.id.radio_market && !"squaremarket".equals(tag) && !"market_warrants".equals(tag)) {
            marketTag = tag;
        }
        pendingTag = tag;
        // RadioGroup.check does nothing for a button that is already checked, so the listener
        // would not fire; showTab is called directly instead.
        if (tabBar.bottomTabRadioGroup.getCheckedRadioButtonId() == tabId) {
            showTab(tabId);
        } else {
            tabBar.bottomTabRadioGroup.check(tabId);
        }
    }

    /**
     * Maps a route tag to a tab button id, or 0 for null or an unknown tag: "info_video" gives
     * radio_info and "mine" gives 0.
     */
    static int tabForTag(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "optstocks":
                return R.id.radio_optional;
            case "squaremarket":
            case "hkmarket":
            case "usmarket":
            case "hsmarket":
            case "market_warrants":
                return R.id.radio_market;
            case "trade":
            case "trade_cryptos":
                return R.id.radio_trade;
            case "fund":
                return R.id.radio_fund;
            case "info":
            case "info_video":
            case "seven_days_info":
                return R.id.radio_info;
            default:
                return 0;
        }
    }

    private void showTab(int checkedId) {
        // Mine opens a separate activity and re-checks the last shown tab, or optional stocks if
        // none has been shown. That check runs showTab again for the re-checked tab.
        if (checkedId == R.id.radio_mine) {
            startActivity(new Intent(this, MineCenterActivity.class));
            tabBar.bottomTabRadioGroup.check(shownTab == 0 ? R.id.radio_optional : shownTab);
            return;
        }
        // A check id with no matching view, such as -1 after the group is cleared, is ignored.
        if (findViewById(checkedId) == null) {
            return;
        }
        String jumpTag = pendingTag;
        pendingTag = null;
        // Market fragments are tagged per market, for example "tab_usmarket", so switching markets
        // adds a second fragment; other tabs use the numeric button id.
        String name = checkedId == R.id.radio_market ? "tab_" + marketTag : "tab_" + checkedId;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        for (Fragment shown : fm.getFragments()) {
            if (!name.equals(shown.getTag())) {
                tx.hide(shown);
            }
        }
        Fragment fragment = fm.findFragmentByTag(name);
        boolean created = fragment == null;
        if (created) {
            fragment = createTab(checkedId, jumpTag);
            tx.add(R.id.main_container, fragment, name);
        } else {
            tx.show(fragment);
        }
        // commitNow makes the transaction take effect before jumpTag is called.
        tx.commitNow();
        shownTab = checkedId;
        // An existing fragment gets the tag through jumpTag. A new trade or info fragment already
        // got it in its arguments, and a new market, fund or optional fragment gets none.
        if (!created && jumpTag != null && fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).jumpTag(jumpTag);
        }
    }

    private Fragment createTab(int tabId, String jumpTag) {
        if (tabId == R.id.radio_market) {
            // usmarket and hsmarket pick their own fragments; any other market tag, hkmarket
            // included, gives the HK fragment.
            if ("usmarket".equals(marketTag)) {
                return new USMarketFragment();
            }
            return "hsmarket".equals(marketTag) ? new HSMarketFragment() : new HKMarketFragment();
        }
        if (tabId == R.id.radio_trade) {
            Fragment assets = new AssetContainerFragment();
            Bundle args = new Bundle();
            args.putString("jump_tag", jumpTag);
            assets.setArguments(args);
            return assets;
        }
        if (tabId == R.id.radio_fund) {
            return new FundFragment();
        }
        if (tabId == R.id.radio_info) {
            Fragment info = RecommendNewsFlash.newInstance(0);
            info.getArguments().putString("jump_tag", jumpTag);
            return info;
        }
        return OptContainerFragment.newInstance();
    }
}
