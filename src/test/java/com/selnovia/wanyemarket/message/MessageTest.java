/*
 * Covers the message centre reached from the home page's bt_msg button. It lists system notices
 * and promotions from the local backend, and it shows chat conversations held by the EMClient chat
 * manager. messageCentre starts the app, waits until the backend's newest type "1" message id is
 * saved under POINT_NET1, then opens AYMessage. Each test therefore begins from a centre whose
 * unread state already reflects the server. One test follows a notice and a promotion through
 * list, read marker and page; the other sends a chat message and finds its conversation in
 * KfMessage.
 */
package com.selnovia.wanyemarket.message;

import static com.selnovia.wanyemarket.TestSupport.app;
import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.data.SysNoticeCache;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment2.HomeFragment;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;
import com.selnovia.wanyemarket.ui.home.message.KfMessage;

import backend.BackendServer;
import backend.MessageApi;

import org.cj.util.SharedPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** System and promotion messages and chat, from the home page's message button. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Started fresh per test; its store and MessageState supply the messages that the lists show.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The app starts signed in as this user, so the message requests run for a known account.
        TestSupport.rememberLogin("13800000000", "123456");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    /**
     * Returns the controller instead of the activity, so callers can pause and resume the centre
     * to make it refresh.
     */
    private ActivityController<AYMessage> messageCentre() {
        MainActivity main = TestSupport.startApp();
        // latestMessageId is keyed by message type; "1" is the same type key that SysNoticeCache
        // is queried with below.
        String newest = server.store().latestMessageId.get("1");
        // Opening the centre only after the saved id matches means the app's startup sync has
        // finished when the centre first checks unread state.
        assertTrue(idleUntil(() -> newest.equals(SharedPrefs.getInstance().getString("POINT_NET1"))));
        Screens.fragment(main, HomeFragment.class).getView().findViewById(R.id.bt_msg).performClick();
        return Screens.next(main);
    }

    @Test
    public void noticesAndPromotionsAreListedReadAndOpened() throws Exception {
        MessageApi.MessageState ms = server.state(MessageApi.MessageState.class);
        ActivityController<AYMessage> centre = messageCentre();
        AYMessage ay = centre.get();
        // The backend holds a notice that hasn't been read yet, so message1_point starts visible.
        assertEquals(View.VISIBLE, ay.findViewById(R.id.message1_point).getVisibility());

        ay.findViewById(R.id.layout_notice).performClick();
        ListView notices = Screens.next(ay).get().findViewById(R.id.listView);
        assertTrue(idleUntil(() -> visibleTexts(notices).contains("系统升级通知")));
        String noticeId = ms.messages.get(0).id;
        // Tapping row 1 reads the notice, and the app records it in SysNoticeCache under type "1"
        // with the server's id.
        Screens.tapRow(notices, 1);
        assertEquals(noticeId, SysNoticeCache.findSysNoticesByType("1").get(0).getId());
        // Pause and resume make the centre check again; with the notice read, the marker becomes
        // INVISIBLE, not GONE.
        centre.pause().resume();
        assertEquals(View.INVISIBLE, ay.findViewById(R.id.message1_point).getVisibility());

        ay.findViewById(R.id.layout_sale).performClick();
        Activity cx = Screens.next(ay).get();
        ListView sales = cx.findViewById(R.id.listView);
        assertTrue(idleUntil(() -> visibleTexts(sales).contains("配件节优惠")));
        Screens.tapRow(sales, 1);
        WebView page = Screens.next(cx).get().findViewById(R.id.webview);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL is the server base URL plus the promotion page, the second message's id and
        // a sid parameter; url is passed as the failure message so a mismatch prints it.
        assertTrue(url, url.startsWith(server.baseUrl() + "html/page/yh_msg_open_content_1_0.html?msg_id=" + ms.messages.get(1).id + "&sid="));
        // Fetching that URL from the backend confirms that it serves the promotion's body text.
        assertTrue(Screens.fetch(url).contains("滤芯、机油类配件限时九折"));
    }

    @Test
    public void chatWithThePeerIsKeptAndListed() {
        AYMessage ay = messageCentre().get();
        // Chat opens directly with the peer's userId and display name, the same extras KfMessage
        // later puts on the intent it starts.
        Chat chat = Robolectric.buildActivity(Chat.class, new Intent(app(), Chat.class)
                .putExtra("userId", "fws_2001").putExtra("username", "李师傅")).setup().get();
        TestSupport.settle();
        assertTrue(visibleTexts(chat.getWindow().getDecorView()).contains("李师傅"));
        View root = chat.findViewById(R.id.container);
        // The container's first EditText and Button are the input and the send button; sending
        // stores the text as the last message of the fws_2001 conversation and shows it on screen.
        Screens.find(root, EditText.class).setText("挖机漏油，能上门吗");
        Screens.find(root, Button.class).performClick();
        assertEquals("挖机漏油，能上门吗", EMClient.getInstance().chatManager().getAllConversations()
                .get("fws_2001").getLastMessage().getBody().getMessage());
        assertTrue(visibleTexts(root).contains("挖机漏油，能上门吗"));

        ay.findViewById(R.id.layout_my).performClick();
        KfMessage kf = Screens.<KfMessage>next(ay).get();
        // Each item's toString is the peer name, a newline and the last message, which the search
        // below matches.
        ListView conversations = Screens.find(kf.findViewById(R.id.container), ListView.class);
        int row = 0; // earlier conversations may be listed too
        while (!conversations.getAdapter().getItem(row).toString().startsWith("李师傅\n挖机漏油")) row++;
        Screens.tapRow(conversations, row);
        // Tapping the row starts Chat again, carrying the same userId and username that the chat
        // was opened with.
        Intent opened = shadowOf(kf).getNextStartedActivity();
        assertEquals("fws_2001", opened.getStringExtra("userId"));
        assertEquals("李师傅", opened.getStringExtra("username"));
    }
}
