/*
 * Runs the complaint flow from the Me tab against a local backend that is started before each test
 * and stopped after it. The Me tab opens the complaint list, its right button opens the form, and
 * the form posts to the backend, whose MessageState the test reads directly. One test walks the
 * stages in order because each stage uses the complaint the previous one created: a refused empty
 * submit, a submit with a picked photo, the list row, the detail page's withdraw, and the
 * long-press delete. Native graphics mode lets Bitmap.compress write real PNG bytes for the screen
 * to read.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.me.Complain.MyComplain;

import backend.BackendServer;
import backend.MessageApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Complaints from the Me tab - file one with a type, text and photo, withdraw it, delete it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComplaintTest {
    /**
     * Fresh per test; its store holds the complaints and uploaded bytes that the assertions
     * inspect.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // Each test gets its own server and a remembered login, so the app starts with this phone
        // number and password.
        server = TestSupport.startServer();
        TestSupport.rememberLogin("13800000000", "123456");
    }

    @After
    public void tearDown() {
        // Stopping the server here keeps one test's complaints from leaking into the next.
        TestSupport.stopServer(server);
    }

    @Test
    public void complaintIsFiledWithdrawnAndDeleted() throws Exception {
        // Read once and checked again later without a new request, so later assertions see what
        // the screens posted.
        MessageApi.MessageState ms = server.state(MessageApi.MessageState.class);
        MainActivity main = TestSupport.startApp();
        // button9 on the Me tab starts MyComplain, and Screens.next returns the controller of the
        // activity that the click started.
        Screens.meTab(main).findViewById(R.id.button9).performClick();
        ActivityController<MyComplain> list = Screens.next(main);
        MyComplain my = list.get();
        // A new user has no complaints, so the list shows its empty layout before the form is
        // opened.
        assertTrue(idleUntil(() -> my.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));

        my.findViewById(R.id.right).performClick();
        Activity form = Screens.next(my).get();
        // layout_1 opens the type dialog, and waiting for 4 entries ensures the types have loaded
        // before one is picked.
        form.findViewById(R.id.layout_1).performClick();
        assertTrue(idleUntil(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).getCount() == 4));
        // Position 1 is picked; the row then shows its label, and the submitted complaint carries
        // typeId "2".
        Screens.chooseInDialog(1);
        assertTrue(visibleTexts(form.findViewById(R.id.layout_1)).contains("物流配送"));
        // A submit with no text must be refused with a toast and must post nothing.
        form.findViewById(R.id.right).performClick();
        assertEquals("请输入投诉内容", Screens.toast());
        assertTrue(ms.complaints.isEmpty());

        ((EditText) form.findViewById(R.id.editText1)).setText("配件三天未发货");
        // imageView2 opens the photo source dialog, and entry 1 requests a gallery pick that is
        // answered below.
        form.findViewById(R.id.imageView2).performClick();
        Screens.chooseInDialog(1); // 从相册选择
        // A 40x30 solid blue PNG is written before the result is delivered, so the file exists
        // when the screen reads the returned URI.
        File photo = new File(app().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replays the pending startActivityForResult request with RESULT_OK and the file URI as
        // data, the shape a gallery result takes.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        form.findViewById(R.id.right).performClick();
        // The backend state is read only after the form finishes.
        assertTrue(idleUntil(form::isFinishing));
        assertEquals("投诉已提交", Screens.toast());
        // Index 0 is the only complaint: the list started empty and the empty submit was refused.
        MessageApi.Complaint c = ms.complaints.get(0);
        assertEquals("配件三天未发货", c.text);
        assertEquals("2", c.typeId);
        // c.image is the key under which the server store kept the uploaded bytes.
        byte[] stored = server.store().uploads.get(c.image);
        assertTrue(stored.length > 0 && (stored[0] & 0xff) == 0xff); // the JPEG the screen made of the photo

        // Pausing and resuming the list activity makes it load again, so the new complaint
        // appears.
        list.pause().resume();
        ListView rows = my.findViewById(R.id.listView);
        assertTrue(idleUntil(() -> visibleTexts(rows).contains("配件三天未发货") && visibleTexts(rows).contains("未回复")));
        // Tapping row 1 opens the detail screen, and fetching its web view URL from the backend
        // shows the page renders the complaint text.
        Screens.tapRow(rows, 1);
        Activity detail = Screens.next(my).get();
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(Screens.fetch(url).contains("配件三天未发货"));
        // button2 only opens a confirmation dialog; the withdraw is sent after button_sure, and it
        // leaves the complaint at status 3.
        detail.findViewById(R.id.button2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        assertTrue(idleUntil(detail::isFinishing));
        assertEquals(3, c.status);

        list.pause().resume();
        // The reloaded adapter must report 3 items before the long press, which targets position
        // 1, the same row that was tapped above.
        assertTrue(idleUntil(() -> rows.getAdapter().getCount() == 3));
        // The long-press listener is invoked directly with the child view at index 1 and id 0.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        // Confirming the delete empties both the server list and the screen, which falls back to
        // its empty layout.
        assertTrue(idleUntil(() -> ms.complaints.isEmpty() && my.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
    }
}
