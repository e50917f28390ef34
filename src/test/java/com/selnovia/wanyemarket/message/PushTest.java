/*
 * Tests the app's push handling: JPush message broadcasts and IM push intents must each post a
 * notification whose content intent opens the right screen. push sends one JSON message and
 * returns the single notification it added, found by comparing the NotificationManager's lists
 * before and after. opens reads the intent saved in a notification's PendingIntent. The first test
 * registers a push id, then checks the screen for push types 1 to 9, the complaint-answer payload,
 * and the path through a running MainActivity. The second covers a tap after the app's process is
 * gone, and the third covers the IM receiver.
 */
package com.selnovia.wanyemarket.message;

import static com.selnovia.wanyemarket.TestSupport.app;
import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.Complain;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.serve.MyServerInfo;
import com.selnovia.wanyemarket.ui.service.IMPushReceiver;
import com.selnovia.wanyemarket.ui.web.ComplainDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.ui.web.OrderDetail;
import com.selnovia.wanyemarket.ui.web.ServerOrderDetail;
import com.selnovia.wanyemarket.ui.web.UsrServeOrderDetail;

import backend.BackendServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** JPush and IM push broadcasts post notifications that open the screen of their type. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Started per test, so the stored cid and the pages that notifications lead to come from a
     * fresh server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        TestSupport.rememberLogin("13800000000", "123456");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * The before list is taken first so that notifications posted earlier in the test are removed
     * and only the new one is returned.
     */
    private static Notification push(String json) {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> before = shadowOf(nm).getAllNotifications();
        app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        // Waiting on the count ensures the receiver has posted the notification before the lists
        // are compared.
        assertTrue(idleUntil(() -> shadowOf(nm).size() == before.size() + 1));
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        posted.removeAll(before);
        return posted.get(0);
    }

    private static Intent opens(Notification n) {
        // The saved intent is what a tap on the notification would start, and its component names
        // the screen.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void pushOfEachTypeOpensItsScreen() {
        // the registration id the push service hands out reaches the stand-in on the next start
        app().sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a"));
        // settle(100) lets the receiver handle the id before startApp, and the wait holds until
        // the backend stores it as the cid of this phone number's user.
        TestSupport.settle(100);
        TestSupport.startApp();
        assertTrue(idleUntil(() -> "1a0018970a".equals(server.store().userByTel("13800000000").cid)));

        // screens[type - 1] is the screen expected for each push type; type 6 is null and skipped,
        // and types 7 and 8 both open MyServerInfo.
        Class<?>[] screens = {AYMessage.class, IBrowser.class, OrderDetail.class, ComplainDetail.class,
                ServerOrderDetail.class, null, MyServerInfo.class, MyServerInfo.class, UsrServeOrderDetail.class};
        for (int type = 1; type <= 9; type++) {
            if (screens[type - 1] == null) continue; // type 6 is only routed by the main screen
            // Each push reuses id 77 and has a title ending in its type, so the title check shows
            // which type produced the notification.
            Notification n = push("{\"type\":" + type + ",\"title\":\"通知" + type + "\",\"content\":\"内容\",\"id\":\"77\"}");
            assertEquals("通知" + type, shadowOf(n).getContentTitle().toString());
            assertEquals(screens[type - 1].getName(), opens(n).getComponent().getClassName());
        }
        // a complaint answer: ext.id names the complaint, which opens answered (no withdraw button)
        Intent complaint = opens(push("{\"type\":4,\"title\":\"投诉已回复\",\"content\":\"已处理\",\"ext\":{\"id\":\"88\"}}"));
        // The intent carries a Complain under its class name, with the id taken from ext.id.
        assertEquals("88", ((Complain) complaint.getSerializableExtra(Complain.class.getName())).getId());
        // Opening ComplainDetail with this intent hides button2, the withdraw button in the
        // complaint test. Its web view loads yh_ts_info_1_0.html with id=88.
        ComplainDetail detail = Robolectric.buildActivity(ComplainDetail.class, complaint).setup().get();
        TestSupport.settle();
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.button2).getVisibility());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl().contains("yh_ts_info_1_0.html?id=88&"));

        // while the app runs, the tap goes to the main screen, which opens the message page
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose base activity is MainActivity makes the notification target MainActivity
        // rather than the screen of its type.
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Intent running = opens(push("{\"type\":2,\"title\":\"活动\",\"content\":\"详情\",\"id\":\"1001\"}"));
        assertEquals(MainActivity.class.getName(), running.getComponent().getClassName());
        // the running main screen (single task) receives the tap as a new intent
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().newIntent(running).get();
        // MainActivity turns the type 2 tap into an IBrowser start whose URL extra is the relative
        // promotion page for msg_id 1001.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(IBrowser.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").startsWith("yh_msg_open_content_1_0.html?msg_id=1001&"));
    }

    @Test
    public void pushTappedWhileTheAppIsNotRunningOpensAfterTheMainScreen() {
        // The app is started and finished. Then a task with MainActivity at its base but no
        // running process is reported, and under that state the tap intent targets Loading.
        TestSupport.startApp().finish();
        // the app's task is left, its process is gone: the tap goes through the launcher
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app(), MainActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(am).setProcesses(Collections.emptyList());
        Intent tap = opens(push("{\"type\":2,\"title\":\"活动\",\"content\":\"详情\",\"id\":\"1002\"}"));
        assertEquals(Loading.class.getName(), tap.getComponent().getClassName());
        // TestSupport.next returns the MainActivity that Loading started, and the tap's id 1002
        // still reaches the promotion page through that extra step.
        MainActivity main = TestSupport.next(Robolectric.buildActivity(Loading.class, tap).setup().get());
        // The page starts only some time after MainActivity comes up, so the test waits for a
        // started intent before taking it.
        assertTrue(idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(IBrowser.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("URL").startsWith("yh_msg_open_content_1_0.html?msg_id=1002&"));
    }

    @Test
    public void imPushNotifiesWithItsAlert() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver is called directly; the alert extra becomes the content text of the
        // notification read back under id 0x155, and a tap on it opens Loading.
        new IMPushReceiver().onReceive(app(), new Intent("com.hyphenate.sdk.push").putExtra("alert", "李师傅：已到达现场"));
        Notification n = shadowOf(nm).getNotification(0x155);
        assertEquals("李师傅：已到达现场", shadowOf(n).getContentText().toString());
        assertEquals(Loading.class.getName(), opens(n).getComponent().getClassName());
    }
}
