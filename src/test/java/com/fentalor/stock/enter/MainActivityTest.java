package com.fentalor.stock.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.fentalor.stock.R;
import com.fentalor.stock.base.HKApplication;
import com.yx.basic.base.BaseApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithSixTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HKApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(activity, BaseApplication.getTopActivity());
        RadioGroup tabs = activity.findViewById(R.id.bottom_tab_radio_group);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            labels.add(((RadioButton) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Watchlist", "Market", "Trade", "Fund", "Info", "Mine"), labels);
        assertEquals(R.id.radio_optional, tabs.getCheckedRadioButtonId());
        assertEquals("Watchlist", ((TextView) activity.findViewById(R.id.main_tab_label)).getText().toString());
    }

    @Test
    public void tagInDataUriSelectsItsTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("/main?tag=info"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.bottom_tab_radio_group);
        assertEquals(R.id.radio_info, tabs.getCheckedRadioButtonId());
        assertEquals("Info", ((TextView) activity.findViewById(R.id.main_tab_label)).getText().toString());

        activity.onNewIntent(new Intent().setData(Uri.parse("/main?tag=hkmarket")));
        assertEquals(R.id.radio_market, tabs.getCheckedRadioButtonId());
        activity.onNewIntent(new Intent().setData(Uri.parse("/main?tag=unknown")));
        assertEquals(R.id.radio_market, tabs.getCheckedRadioButtonId());
    }
}
