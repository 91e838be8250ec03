package com.fentalor.stock.host;

import android.app.Activity;
import android.content.Intent;
import com.fentalor.stock.enter.MainActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.goto_native.MisaVexTools;
import java.io.File;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.StubServer;

/**
 * The start (the host's part): runs the app under Robolectric against the stand-in server, launches
 * MainActivity or the screen that the app's router opens for a fentaLor-goto:// URL given as argument,
 * prints the texts on screen and writes a PNG screenshot.
 *   mvn -q -pl app -am test-compile exec:java@launch [-Dlaunch.url=URL]
 */
public class LaunchMain {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launch.url", args[0]);
        }
        Result r = new JUnitCore().run(Screen.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
        // Robolectric leaves non-daemon threads behind; exec:java would wait for them
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Screen {
        @Test
        public void launch() throws Exception {
            StubServer server = Host.startServer();
            System.out.println("stand-in server: " + server.baseUrl());
            String url = System.getProperty("launch.url");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
            if (url != null && !url.isEmpty()) {
                MisaVexTools router = SingleManager.getMisaVexTools();
                Intent routed = router == null ? null : router.createGotoIntent(RuntimeEnvironment.getApplication(), url);
                System.out.println("route " + url + " -> " + (routed == null ? "nothing" : routed.getComponent()));
                if (routed != null && routed.getComponent() != null) {
                    intent = routed;
                }
            }
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity a = Robolectric.buildActivity(screen, intent).setup().visible().get();
            Host.idle();
            System.out.println("=== " + screen.getName() + " ===");
            for (String t : Screens.texts(a.getWindow().getDecorView())) {
                System.out.println("  " + t);
            }
            File png = Screens.writePng(a, "launch");
            System.out.println("screenshot: " + png.getAbsolutePath());
            server.stop();
        }
    }
}
