/*
 * Tests the DomainManager singleton against a StubServer that is started before each test and
 * stopped after it. fetchConfig works asynchronously, so every test calls Host.idle(1500) before
 * checking the completion callback, the domain lists or the switch. The tests cover filling the
 * host lists with the server's own address and checking a host through DomainLoader. They also
 * cover refusing a reply that carries a different rstcode, turning the switch off on a reply
 * without rstcode while raising no RxJava error, and resetDomain replacing HttpEngine and posting
 * a DomainChangeEvent.
 */
package com.yx.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fentalor.stock.host.Host;
import com.yx.basic.bean.DomainChangeEvent;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.engine.HttpEngine;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;
import stubserver.StubServer;

/** Switching the server line: the domain config from the stand-in, the check of a host, the reset. */
@RunWith(RobolectricTestRunner.class)
public class DomainManagerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fetchConfigFillsTheListsAndTheChosenHostAnswers() {
        // The array lets the callback flag completion; the callback is a Kotlin function type, so
        // it returns Unit.INSTANCE.
        boolean[] done = {false};
        DomainManager.INSTANCE.fetchConfig(null, false, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        Host.idle(1500);
        assertTrue(done[0]);
        // The config served back lists the server itself in ip:port form, and that entry must
        // appear in both the hz list and the broker jy list.
        String ip = "127.0.0.1:" + server.port();
        assertTrue(DomainManager.INSTANCE.getHzDomainList().contains(ip));
        assertTrue(DomainManager.INSTANCE.getBrokerJyDomainList().contains(ip));
        assertFalse(DomainManager.INSTANCE.getWebDomainList().isEmpty());

        // CopyOnWriteArrayList is used because the subscriber may add results from a thread other
        // than the test thread.
        List<Response<ResponseBody>> checked = new CopyOnWriteArrayList<>();
        new DomainManager.DomainLoader().checkDomain("localhost:" + server.port(), true).subscribe(checked::add);
        Host.idle(1500);
        assertEquals(200, checked.get(0).code());
        // The check of the localhost address answers 200, and the server's last recorded call is
        // to the /hai-check path.
        assertTrue(server.calls().get(server.calls().size() - 1).endsWith("/hai-check"));
    }

    @Test
    public void replyWithAnotherRstcodeIsRejected() {
        // Every path under this prefix now answers with rstcode "forged" only, so the completion
        // callback never runs and the switch stays off.
        server.route("/2f303d8a0b9e840c85834a259feed7c6/*", r -> Collections.singletonMap("rstcode", "forged"));
        boolean[] done = {false};
        DomainManager.INSTANCE.fetchConfig(null, false, () -> {
            done[0] = true;
            return Unit.INSTANCE;
        });
        Host.idle(1500);
        assertFalse(done[0]);
        assertFalse(DomainManager.INSTANCE.getSwitch());
    }

    @Test
    public void replyWithoutRstcodeTurnsTheSwitchOffWithoutACrash() {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Routes RxJava errors that cannot be delivered into the list so they can be checked;
        // setting the handler back to null in finally restores the default.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            DomainManager.INSTANCE.fetchConfig(null, false, null);
            Host.idle(1500);
            // The first fetch, using the default route, turns the switch on; the rerouted reply
            // then carries switch-dns but no rstcode.
            assertTrue(DomainManager.INSTANCE.getSwitch());
            server.route("/2f303d8a0b9e840c85834a259feed7c6/*", r -> Collections.singletonMap("switch-dns", "on"));
            DomainManager.INSTANCE.fetchConfig(null, false, null);
            Host.idle(1500);
            assertEquals(Collections.emptyList(), errors);
            assertFalse(DomainManager.INSTANCE.getSwitch());
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    @Test
    public void resetDomainEvictsClientsAndPostsTheChange() {
        HttpEngine before = HttpEngine.get();
        List<DomainChangeEvent> events = new CopyOnWriteArrayList<>();
        // Subscribes before resetting so that the event is caught; exactly one is posted, and
        // HttpEngine.get then returns a different instance, compared by reference.
        SingleManager.getRxBus().toObservable(DomainChangeEvent.class).subscribe(events::add);
        DomainManager.INSTANCE.resetDomain();
        assertEquals(1, events.size());
        assertFalse(before == HttpEngine.get());
    }
}
