/*
 * Drives MainActivity under Robolectric. It checks the six bottom tabs and the tab selected at
 * start, that a tag in the data URI of the first or a later intent selects a tab, and which
 * fragment each tab shows. The shown helper finds the visible fragment by its hidden flag, so tab
 * switches are checked through fragment visibility and not through replacement.
 */
package com.fentalor.stock.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.fentalor.stock.R;
import androidx.fragment.app.Fragment;
import com.fentalor.stock.base.HKApplication;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.module.information.fragment.RecommendNewsFlash;
import com.fentalor.stock.module.quote.market.HKMarketFragment;
import com.fentalor.stock.module.quote.market.USMarketFragment;
import com.fentalor.stock.module.quote.optional.OptContainerFragment;
import com.fentalor.stock.module.trade.hold.AssetContainerFragment;
import com.fentalor.stock.module.trade.hold.MultiAssetFragment;
import com.fentalor.stock.module.user.MineCenterActivity;
import com.fentalor.stock.module.web.FundFragment;
import com.yx.basic.base.BaseApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    @Test
    public void startsWithSixTabs() {
        // The run has to use the app's own HKApplication as its application class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HKApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the activity registers it as the top activity of BaseApplication.
        assertEquals(activity, BaseApplication.getTopActivity());
        RadioGroup tabs = activity.findViewById(R.id.bottom_tab_radio_group);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        // The labels come from the default resources and follow the order of the RadioGroup
        // children.
        assertEquals(Arrays.asList("Watchlist", "Market", "Trade", "Fund", "Info", "Mine"), labels);
        // At start, Watchlist is checked and its OptContainerFragment is the only unhidden
        // fragment.
        assertEquals(R.id.radio_optional, tabs.getCheckedRadioButtonId());
        assertEquals(OptContainerFragment.class, shown(activity).getClass());
    }

    @Test
    public void tagInDataUriSelectsItsTab() {
        // Only the path and query are read, so a relative URI such as /main?tag=info is enough to
        // pick the Info tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("/main?tag=info"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.bottom_tab_radio_group);
        assertEquals(R.id.radio_info, tabs.getCheckedRadioButtonId());
        assertEquals(RecommendNewsFlash.class, shown(activity).getClass());

        // A later intent with tag=hkmarket moves the checked tab to Market.
        activity.onNewIntent(new Intent().setData(Uri.parse("/main?tag=hkmarket")));
        assertEquals(R.id.radio_market, tabs.getCheckedRadioButtonId());
        // An unknown tag leaves the current tab as it is; it doesn't reset to the first one.
        activity.onNewIntent(new Intent().setData(Uri.parse("/main?tag=unknown")));
        assertEquals(R.id.radio_market, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void eachTabHostsItsScreenAndMineOpensThePersonalCenter() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.bottom_tab_radio_group);
        assertEquals(OptContainerFragment.class, shown(activity).getClass());
        tabs.check(R.id.radio_market);
        assertEquals(HKMarketFragment.class, shown(activity).getClass());
        tabs.check(R.id.radio_trade);
        assertEquals(AssetContainerFragment.class, shown(activity).getClass());
        // the trade tab opens on the stock account page
        Host.idle(300);
        // The container fragment adds its child page through the looper, so the child shows only
        // after the short idle above.
        assertEquals(MultiAssetFragment.class,
                shown(activity).getChildFragmentManager().findFragmentById(R.id.container).getClass());
        tabs.check(R.id.radio_fund);
        assertEquals(FundFragment.class, shown(activity).getClass());
        tabs.check(R.id.radio_info);
        assertEquals(RecommendNewsFlash.class, shown(activity).getClass());
        // a market tag picks that market's screen; Mine opens a screen and keeps the tab shown
        activity.onNewIntent(new Intent().setData(Uri.parse("/main?tag=usmarket")));
        // The usmarket tag keeps the Market tab but swaps HKMarketFragment for USMarketFragment.
        assertEquals(USMarketFragment.class, shown(activity).getClass());
        tabs.check(R.id.radio_mine);
        assertEquals(MineCenterActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.radio_market, tabs.getCheckedRadioButtonId());
        assertEquals(USMarketFragment.class, shown(activity).getClass());
    }

    /**
     * Returns null when every fragment is hidden; the assertion fails on a second unhidden
     * fragment, so at most one tab fragment may be visible at a time.
     */
    private static Fragment shown(MainActivity activity) {
        Fragment visible = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertEquals(null, visible);
                visible = f;
            }
        }
        return visible;
    }
}
