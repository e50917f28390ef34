/*
 * Each test starts a local backend, saves a login, launches the app, and then opens three web
 * screens from hand-built intents. For each screen it checks the exact URL loaded into its
 * WebView. The private open method builds and sets up the activity named by the intent's
 * component, settles pending work, and reads the last loaded URL from the WebView's shadow. Each
 * URL is then requested over HTTP to confirm the server answers 200 with an HTML body.
 */
package com.selnovia.wanyemarket.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.DepositDetail;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.web.AdvDetail;
import com.selnovia.wanyemarket.ui.web.IntegralExplain;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The ad, points-rule and withdrawal pages open on the stand-in with the parameters the code adds. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Saved before startApp launches the app; the sid read from AppConfig in the test is
        // expected to be part of every page URL.
        TestSupport.rememberLogin("13800000000", "123456");
        TestSupport.startApp();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void eachPageOpensWithItsParametersAndTheStandInServesIt() throws Exception {
        // This is the query tail every page URL must end with. The sid is read at run time, so the
        // assertions follow whatever session the login produced.
        String session = "sid=" + AppConfig.getInstance().getSid() + "&c_s=1&model_id=11";

        String ad = open(new Intent().setClass(TestSupport.app(), AdvDetail.class).putExtra("adv_id", "1"));
        assertEquals(server.baseUrl() + "html/page/yh_advinfo_1_0.html?adv_id=1&" + session, ad);

        Good good = new Good();
        good.setId("3");
        String rule = open(new Intent().setClass(TestSupport.app(), IntegralExplain.class)
                .putExtra(Good.class.getSimpleName(), good));
        assertEquals(server.baseUrl() + "html/page/yh_points_dhsm_1_0.html?id=3&" + session, rule);

        DepositDetail deposit = new DepositDetail();
        deposit.setId("7");
        deposit.setStatus("1");
        // The screen class has the same simple name as the bean, so its fully qualified name is
        // used. The "url" extra appears verbatim ahead of the id, for example "source=2&" followed
        // by "id=7&".
        String withdrawal = open(new Intent().setClass(TestSupport.app(), com.selnovia.wanyemarket.ui.web.DepositDetail.class)
                .putExtra(DepositDetail.class.getName(), deposit).putExtra("url", "source=2&"));
        assertEquals(server.baseUrl() + "html/page/yh_qianbao_exchange_txinfo_1_0.html?source=2&id=7&" + session, withdrawal);

        // Each loaded URL is fetched directly. A status other than 200, or a body without "<html",
        // fails with that URL as the message.
        for (String url : new String[] {ad, rule, withdrawal}) {
            HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(url, 200, page.getResponseCode());
            assertTrue(url, read(page.getInputStream()).contains("<html"));
        }
    }

    private static String open(Intent intent) {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) toClass(intent);
        // setup() takes the activity through creation to resumed, so its onCreate loadUrl has run;
        // settle then drains posted work before the URL is read.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.settle();
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static Class<?> toClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop. Bytes are collected as they
        // arrive and decoded once at the end, so a UTF-8 character split across two reads stays
        // intact.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
