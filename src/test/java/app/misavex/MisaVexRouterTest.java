/*
 * Checks under Robolectric how MisaVexRouter turns goto URLs into intents. startGotoUrl starts the
 * routed screen and returns whether a route matched. buildGotoIntent returns the intent for the
 * webview, tel and ipo_center routes, or null when it refuses the URL. The ServerRule field starts
 * a server for each test and stops it afterwards.
 */
package app.misavex;

import static org.junit.Assert.assertEquals;
import com.fentalor.stock.host.Host;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.fentalor.stock.enter.MainActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.yx.basic.common.SingleManager;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MisaVexRouterTest {
    @Rule
    public final Host.ServerRule server = new Host.ServerRule();


    @Test
    public void routeOpensItsScreenFromTheStart() {
        // The router registered in SingleManager has to be this class, or the app would route
        // through some other MisaVexTools.
        assertTrue(SingleManager.getMisaVexTools() instanceof MisaVexRouter);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // main_hkmarket leads back to MainActivity and carries tag=hkmarket in the data URI.
        assertTrue(MisaVexRouter.startGotoUrl(main, "fentaLor-goto://main_hkmarket"));
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("hkmarket", started.getData().getQueryParameter("tag"));
        // An unknown route and a URL without the goto scheme both return false.
        assertFalse(MisaVexRouter.startGotoUrl(main, "fentaLor-goto://no_such_route"));
        assertFalse(MisaVexRouter.startGotoUrl(main, "https://example.com"));
    }

    @Test
    public void webviewNeedsAValidUrlAndTelDials() {
        Context app = RuntimeEnvironment.getApplication();
        // The inner url is encoded so that its own query a=1 stays inside the one parameter and
        // comes back whole in key_url.
        Intent web = MisaVexRouter.buildGotoIntent(app,
                "fentaLor-goto://webview?title=Help&url=" + Uri.encode("https://example.com/help?a=1"));
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/help?a=1", web.getStringExtra("key_url"));
        assertEquals("Help", web.getStringExtra("key_title"));
        Intent bare = MisaVexRouter.buildGotoIntent(app,
                "fentaLor-goto://webview?titleBarVisible=FALSE&url=http://example.com");
        // Because getBooleanExtra defaults to true here, false proves the extra was set and set to
        // false by titleBarVisible=FALSE.
        assertFalse(bare.getBooleanExtra("key_titlebar_visible", true));
        // An empty url and an ftp url both give null, while the http and https urls above are
        // accepted.
        assertNull(MisaVexRouter.buildGotoIntent(app, "fentaLor-goto://webview?url="));
        assertNull(MisaVexRouter.buildGotoIntent(app, "fentaLor-goto://webview?url=ftp://example.com"));

        Intent tel = MisaVexRouter.buildGotoIntent(app, "fentaLor-goto://tel?phoneNumber=85212345678");
        // tel gives ACTION_DIAL, so the number is put into the dialer and not called.
        assertEquals(Intent.ACTION_DIAL, tel.getAction());
        assertEquals(Uri.parse("tel:85212345678"), tel.getData());
    }

    @Test
    public void ipoCenterAsksAVisitorToLogInFirst() {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh run has no logged-in user, so ipo_center leads to the login screen instead of
        // its own page.
        assertFalse(SingleManager.getUserInfo().isLogin());
        Intent intent = MisaVexRouter.buildGotoIntent(app, "fentaLor-goto://ipo_center");
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
