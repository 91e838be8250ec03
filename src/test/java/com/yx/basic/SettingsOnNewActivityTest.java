/*
 * Checks that a font scale level saved with FontScaleWrapper and a language saved with
 * LocalLanguageManage reach MainActivity instances built after the save. Each test builds one
 * activity per step and reads its resource configuration.
 */
package com.yx.basic;

import static org.junit.Assert.assertEquals;
import com.fentalor.stock.host.Host;

import com.fentalor.stock.enter.MainActivity;
import com.yx.basic.common.context.FontScaleWrapper;
import com.yx.basic.utils.LocalLanguageManage;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Font scale and language kept by FontScaleWrapper / LocalLanguageManage and applied to a new screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsOnNewActivityTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    @Test
    public void savedFontScaleLevelScalesTheNextScreen() {
        // Before any level is saved, a new screen has fontScale 1.0.
        assertEquals(1.0f, Robolectric.buildActivity(MainActivity.class).setup().get()
                .getResources().getConfiguration().fontScale, 0.001f);
        // Saved level 3 becomes fontScale 1.25 on the next activity built.
        FontScaleWrapper.saveFontScaleLevel(3);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1.25f, next.getResources().getConfiguration().fontScale, 0.001f);
        // After saving level 9, getCurrentFontScale reports 1.0.
        FontScaleWrapper.saveFontScaleLevel(9);
        assertEquals(1.0f, FontScaleWrapper.getCurrentFontScale(), 0.001f);
    }

    @Test
    public void chosenLanguageIsTheNextScreensLocale() {
        // LANG_EN gives the next screen the language "en". LANG_TRADITIONAL gives "zh"; only the
        // language is compared, not the region, and getSelectLanguage returns the saved constant.
        LocalLanguageManage.saveSelectLanguage(RuntimeEnvironment.getApplication(), LocalLanguageManage.LANG_EN);
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("en", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        LocalLanguageManage.saveSelectLanguage(RuntimeEnvironment.getApplication(), LocalLanguageManage.LANG_TRADITIONAL);
        next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("zh", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(LocalLanguageManage.LANG_TRADITIONAL, LocalLanguageManage.getSelectLanguage(RuntimeEnvironment.getApplication()));
    }
}
