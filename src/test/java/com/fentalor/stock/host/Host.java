package com.fentalor.stock.host;

import android.os.Looper;
import com.yx.basic.DomainManager;
import com.yx.basic.model.setting.GlobalSettingManager;
import java.io.IOException;
import java.util.Collections;
import org.robolectric.Shadows;
import stubserver.StubServer;

/** The host's part of a run: the stand-in server, the app's server settings pointed at it, looper idling. */
public final class Host {
    private Host() {}

    /** Starts the stand-in server on 127.0.0.1 and points the app's server settings at it. */
    public static StubServer startServer() throws IOException {
        StubServer server = StubServer.start();
        DomainManager.INSTANCE.clear();
        DomainManager.setScheme("http");
        DomainManager.setConfigHosts(Collections.singletonList("127.0.0.1:" + server.port()));
        GlobalSettingManager.setServerBaseUrl(server.baseUrl());
        return server;
    }

    /** Runs the main looper until the app's background work (HTTP on the IO threads) has come back. */
    public static void idle() {
        idle(1500);
    }

    /** Runs the main looper for about the given time, letting background threads answer meanwhile. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
