/*
 * Checks two server-driven features end to end against the local test server. The first test
 * publishes a version with a generated file, opens About, starts the download and checks the
 * install intent. That intent must point through the app's FileProvider to the same bytes. The
 * second publishes a splash ad valid around the current time, starts the app and waits until the
 * ad and its image are saved. Both tests reset process-wide caches by reflection before starting.
 */
package com.fentalor.stock.module.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import app.advert.SplashAdManager;
import com.fentalor.stock.R;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.host.Host;
import com.fentalor.stock.host.Screens;
import com.fentalor.stock.module.update.view.UpdateDialogActivity;
import com.fentalor.stock.module.config.api.ConfigLoader;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** A version published on the stand-in is offered, downloaded and installed from About; the splash ad in effect is kept at start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndAdTest {
    /**
     * Gives each test a server; its port goes into the publish requests.
     */
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();

    /**
     * Native graphics mode renders views with real pixels, for the dialog screenshot taken below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPublishedVersionIsDownloadedWithProgressAndInstalled() throws Exception {
        // 64 KiB of bytes (i * 31) truncated to a byte; i = 9 gives 279, stored as 23. A
        // content-bearing payload makes the byte comparison at the end meaningful.
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        // The file travels Base64-encoded inside the JSON body of the publish request.
        Host.post(server.port(), "/config-manager/api/app-version/publish", "{\"versionNo\":\"99.1.0\",\"title\":\"Version 99.1\","
                + "\"content\":\"Faster quotes\",\"updateMode\":0,\"file\":\"" + Base64.getEncoder().encodeToString(apk) + "\"}");
        // FileProvider caches its paths per authority for the process; an earlier test in this JVM had other folders
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is opened up and then read with a null instance.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        MainActivity main = UserFlows.main();
        MineCenterActivity mine = UserFlows.mine(main);
        mine.findViewById(R.id.tv_mine_about).performClick();
        AboutActivity about = UserFlows.next(mine, AboutActivity.class);
        about.findViewById(R.id.tv_check_update).performClick();
        Host.idle();
        UpdateDialogActivity dialog = UserFlows.next(about, UpdateDialogActivity.class);
        assertEquals("Version 99.1", dialog.<TextView>findViewById(R.id.tv_title).getText().toString());
        // Compares against the resource rather than a literal, so the check follows the app's own
        // text.
        assertEquals(dialog.getString(R.string.download_new_version_tip), dialog.<TextView>findViewById(R.id.tv_update).getText().toString());
        Screens.writePng(dialog, "user_update_dialog");
        dialog.findViewById(R.id.tv_update).performClick();
        Host.idle(3000);
        // the download completes a second after the file is written
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Host.idle();
        assertEquals(dialog.getString(R.string.update_download_success),
                dialog.<TextView>findViewById(R.id.tv_progress).getText().toString());
        // Each call takes one recorded start off the queue; the loop skips the others until the
        // ACTION_VIEW intent, or ends at null.
        Intent install = Shadows.shadowOf(dialog).getNextStartedActivity();
        while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
            install = Shadows.shadowOf(dialog).getNextStartedActivity();
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is offered as a content URI under the app's provider authority, not as a raw
        // file path.
        assertEquals("com.fentalor.stock.provider", install.getData().getAuthority());
        // Reading through the content resolver makes the provider resolve the URI to a real file,
        // which relies on the path cache having been cleared above.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSplashAdInEffectIsKeptWithItsImageAtStart() throws Exception {
        long now = System.currentTimeMillis();
        // The effective window runs one hour (3,600,000 ms) either side of now, and the image is
        // served by the same test server.
        Host.post(server.port(), "/config-manager/api/advertisement/publish", "{\"showPage\":0,\"imageUrl\":\"http://127.0.0.1:" + server.port()
                + "/img/splash-ad.png\",\"effectiveStart\":" + (now - 3_600_000) + ",\"effectiveEnd\":" + (now + 3_600_000) + "}");
        // SplashAdManager (a process-wide object) keeps the config loader it built first; in this JVM that may
        // have been for the stand-in of an earlier test, so it is handed one for this test's stand-in
        Field holder = SplashAdManager.class.getDeclaredField("configLoaderHolder");
        holder.setAccessible(true);
        // Reads the holder object itself; setting its _value field below replaces the loader it
        // hands out with one built now.
        Object lazy = holder.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, new ConfigLoader());
        MainActivity main = UserFlows.main();
        // the image is fetched in the background before the ad is kept
        for (int i = 0; i < 30 && SplashAdManager.getSavedAd() == null; i++) {
            Host.idle(500);
        }
        assertNotNull(SplashAdManager.getSavedAd());
        // True because now lies inside the window published above.
        assertTrue(SplashAdManager.isAdInEffectivePeriod());
        File image = SplashAdManager.getSplashImageFile(main);
        // A zero-length file would also exist, so the length check shows the image content was
        // actually written.
        assertTrue(image.exists() && image.length() > 0);
    }
}
