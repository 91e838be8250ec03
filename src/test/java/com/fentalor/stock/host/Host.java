package com.fentalor.stock.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import com.fentalor.stock.utils.PwdCipher;
import com.yx.basic.DomainManager;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.CaptchaLoginRequestBody;
import com.yx.basic.model.http.api.user.request.CaptchaRequestBody;
import com.yx.basic.model.http.api.user.request.SetTradePwdRequestBody;
import com.yx.basic.model.http.api.user.response.LoginResponse;
import com.fentalor.stock.module.trade.api.TradeLoader;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.setting.GlobalSettingManager;
import com.yx.basic.utils.SharedPrefsUtils;
import io.reactivex.rxjava3.core.Observable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.BindException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import stubserver.StubServer;

/** The host's part of a run: the stand-in server, the app's server settings pointed at it, looper idling. */
public final class Host {
    private Host() {}

    /** The stand-in server for each test of a class that starts the app: started before, stopped after. */
    public static final class ServerRule extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() throws IOException {
            server = startServer();
            // Tests start the app as after its first launch; a first-run test clears the flag.
            SharedPrefsUtils.getTools().saveBoolean("first_in", false);
        }

        @Override
        protected void after() {
            server.stop();
        }

        public int port() {
            return server.port();
        }
    }

    /** The port of the last server started: loaders that the app keeps for the process life still reach the next one. */
    private static int lastPort;

    /** Starts the stand-in server on 127.0.0.1 and points the app's server settings at it. */
    public static StubServer startServer() throws IOException {
        StubServer server;
        try {
            server = StubServer.start(lastPort);
        } catch (BindException e) {
            server = StubServer.start();
        }
        lastPort = server.port();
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

    /** Subscribes to a call and runs the looper until its first answer (at most 8 s). */
    public static <T> T answer(Observable<T> call) {
        List<T> got = new CopyOnWriteArrayList<>();
        call.subscribe(got::add, Throwable::printStackTrace);
        long end = System.currentTimeMillis() + 8000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            idle(100);
        }
        assertFalse("no answer", got.isEmpty());
        return got.get(0);
    }

    /** Asks the server for a login code for the phone (+86) and returns the login request carrying it. */
    public static CaptchaLoginRequestBody captchaLoginBody(String phone) {
        CaptchaRequestBody ask = new CaptchaRequestBody();
        ask.setType(1);
        ask.setAreaCode("86");
        ask.setPhoneNumber(PwdCipher.encrypt(phone));
        CaptchaLoginRequestBody body = new CaptchaLoginRequestBody();
        body.setAreaCode("86");
        body.setPhoneNumber(PwdCipher.encrypt(phone));
        body.setCaptcha(answer(new UserLoader().getCaptcha(ask)).getData().getCaptcha());
        return body;
    }

    /** Logs the phone's user in with a login code (registering it when new) and returns the login. */
    public static LoginResponse login(String phone) {
        LoginResponse login = answer(new UserLoader().phoneCaptchaLoginAggregation(captchaLoginBody(phone))).getData();
        SingleManager.getUserManager().login(login);
        return login;
    }

    /** Sets the logged-in user's trade password on the server. */
    public static void setTradePassword(String password) {
        SetTradePwdRequestBody body = new SetTradePwdRequestBody();
        body.setAppTraderPwd(PwdCipher.encrypt(password));
        assertTrue(answer(new UserLoader().setTradePwd2FA(body)).isSuccess());
    }

    /** TradeLoader keeps the server it was first made for: the next call makes it for this test's stand-in. */
    public static void forgetTradeLoader() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = TradeLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Posts JSON to one of the stand-in's own set-up routes (feature switches, publishing) on the given port. */
    public static void post(int port, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
