/*
 * Drives the Me tab's share, customer-service and hotline buttons, then the help page's bridge
 * handlers and its WebShareBridge JavaScript interface. Each step asserts the toast, dialog or
 * started intent it produces. setUp starts a backend, launches the main screen and opens the Me
 * tab, keeping its view so both tests click inside it. Interface calls are replayed on a separate
 * thread through onBridgeThread, and idleUntil then waits for the UI result. The final check shows
 * that a page's interface stays bound to the activity that created it.
 */
package com.selnovia.wanyemarket.message;

import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.web.WebShareBridge;
import com.selnovia.wanyemarket.widget.ShareDialog;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** Share, customer service and hotline on the Me tab, and the web screens' page bridges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebTest {
    private BackendServer server;
    private MainActivity main;
    /**
     * The Me tab's root view, captured once in setUp; every button both tests click is looked up
     * under it.
     */
    private View me;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        main = TestSupport.startApp();
        me = Screens.meTab(main);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void shareServicePageAndHotline() throws Exception {
        // Share entry 0 is expected to end in the not-installed toast and entry 2 in the success
        // toast. The dialog closes after a pick, so it is reopened between the two picks.
        me.findViewById(R.id.button18).performClick();
        Screens.chooseInDialog(0);
        assertEquals("未安装微信，无法分享", Screens.toast());
        me.findViewById(R.id.button18).performClick();
        Screens.chooseInDialog(2);
        assertEquals("分享成功", Screens.toast());

        me.findViewById(R.id.button19).performClick();
        // Screens.next waits for the started intent and builds that screen. The service page URL
        // carries id=1& and no sid, unlike the help page below.
        Activity service = Screens.next(main).get();
        String url = shadowOf((WebView) service.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "html/page/yh_user_service_1_0.html?id=1&", url);
        assertTrue(visibleTexts(service.getWindow().getDecorView()).contains("客服"));
        // The served page must contain the same hotline number that the set button dials below.
        assertTrue(Screens.fetch(url).contains("400-1234567"));

        me.findViewById(R.id.set).performClick();
        // getNextStartedActivity consumes the intent it returns; the service screen's intent was
        // already taken by next, so this reads the dial intent.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-1234567", dial.getDataString());
    }

    @Test
    public void pageBridgesDoWhatThePageAsks() {
        me.findViewById(R.id.button12).performClick();
        Activity help = Screens.next(main).get();
        BridgeWebView web = help.findViewById(R.id.webview);
        // Only the prefix is compared, because the sid that follows depends on the session.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(server.baseUrl() + "html/page/gg_system_help.html?id=1&sid="));

        // Each handler is invoked by name with the JSON the page would send. settle(100) lets the
        // UI work it posts run before the check.
        web.dispatchHandler("showMsgBox", "{\"content\":\"请先选择机型\"}", null);
        TestSupport.settle(100);
        assertEquals("请先选择机型", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString());
        // Only the part before "&" is dialled: "0731-8888888&配件咨询" becomes tel:0731-8888888.
        web.dispatchHandler("tel", "{\"tel\":\"0731-8888888&配件咨询\"}", null);
        TestSupport.settle(100);
        assertEquals("tel:0731-8888888", shadowOf(help).getNextStartedActivity().getDataString());
        web.dispatchHandler("goodsDetail", "{\"id\":\"1\"}", null);
        TestSupport.settle(100);
        assertEquals("1", shadowOf(help).getNextStartedActivity().getStringExtra("goods_id"));
        web.dispatchHandler("doChat", "{\"name\":\"李师傅\",\"im_id\":\"fws_1\"}", null);
        TestSupport.settle(100);
        assertEquals("您的IM账号登录失败，您可尝试重新登录app后再使用!", Screens.toast());
        web.dispatchHandler("showLocation", "{\"address\":\"长沙市岳麓区麓山南路2号\",\"latitude\":\"28.18\",\"longitude\":\"112.94\",\"name\":\"湖南大学\"}", null);
        assertTrue(visibleTexts(Screens.next(help).get().getWindow().getDecorView()).contains("地图"));

        web.dispatchHandler("saveImage", "{\"imageUrl\":\"" + server.baseUrl() + "img/goods/1.png\"}", null);
        assertTrue(TestSupport.idleUntil(() -> "下载成功!".equals(Screens.toast())));
        // This is the object registered on the WebView as its JavaScript interface under "ANY".
        // Its methods are called directly below, as page script would call them.
        WebShareBridge page = (WebShareBridge) shadowOf(web).getJavascriptInterface("ANY");
        page.CallTel("400-1234567");
        assertEquals("tel:400-1234567", shadowOf(help).getNextStartedActivity().getDataString());
        // The empty first entry is dropped: three URLs go in, two end up in image_urls, and index
        // 2 is shown in the viewer as "2/2". peek leaves the intent in place so Screens.next can
        // still open it.
        page.ShowImgs(new String[]{"", server.baseUrl() + "img/a.png", server.baseUrl() + "img/b.png"}, 2);
        Intent images = shadowOf(help).peekNextStartedActivity();
        assertEquals(new ArrayList<>(Arrays.asList(server.baseUrl() + "img/a.png", server.baseUrl() + "img/b.png")),
                images.getStringArrayListExtra("image_urls"));
        assertTrue(visibleTexts(Screens.next(help).get().getWindow().getDecorView()).contains("2/2"));
        // The WebView calls these on its bridge thread, which has no Looper.
        onBridgeThread(() -> page.shareTo("万业商城", "配件一站购齐", "html/page/yh_user_service_1_0.html?id=1"));
        // The dialog appears only after the bridge thread's posted work runs, so idleUntil spins
        // the main looper until the latest dialog is a ShareDialog.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog));
        Screens.chooseInDialog(3);
        assertEquals("分享成功啦", Screens.toast());
        onBridgeThread(() -> page.ShowMsgBox("请先登录"));
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing() && "请先登录".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString())));

        // Empty data; the handler finishes the help screen.
        web.dispatchHandler("returnBack", "", null);
        TestSupport.settle(100);
        assertTrue(help.isFinishing());

        // A web screen opened later doesn't take over this page's bridge.
        me.findViewById(R.id.button12).performClick();
        // later is a fresh help screen. Calling ReturnBack on the old page's interface must leave
        // it running.
        Activity later = Screens.next(main).get();
        page.ReturnBack();
        assertFalse(later.isFinishing());
    }

    /**
     * Runs the call on a new thread and joins it, so whatever the call posted is queued before the
     * caller idles. An interrupt becomes a test failure.
     */
    private static void onBridgeThread(Runnable call) {
        Thread bridge = new Thread(call);
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
