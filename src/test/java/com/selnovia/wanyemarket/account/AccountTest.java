/*
 * Drives the account screens end to end. Each test starts a fresh BackendServer and reaches the
 * screens through the real app start. It taps views, types into fields directly and waits with
 * idleUntil for the server's replies. It then checks both what the screen shows or toasts and what
 * the server's Store now holds. The helpers at the end wrap the recurring steps: reaching the Me
 * tab, following a tap to the screen it opens, handing a result back by hand and delivering an SMS
 * broadcast.
 */
package com.selnovia.wanyemarket.account;

import static com.selnovia.wanyemarket.TestSupport.awaitCode;
import static com.selnovia.wanyemarket.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.Rigister;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.me.ModifySex;
import com.selnovia.wanyemarket.ui.me.PersonalInfo;
import com.selnovia.wanyemarket.ui.me.VertifyTel;

import backend.BackendServer;
import backend.Store;

import androidx.test.platform.app.InstrumentationRegistry;

import org.cj.util.Md5;
import org.cj.util.SharedPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Account and profile: login, register, password, logout, personal info, settings, from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The server's store already holds a user for this phone, and in these tests its password is
     * 123456.
     */
    static final String DEMO = "13800000000";
    BackendServer server;
    Store.User demo;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The tests compare against this Store.User object itself, so changes the server makes to
        // it show up here.
        demo = server.store().userByTel(DEMO);
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void loginFromMeTabShowsTheUser() {
        MainActivity main = startApp();
        View me = meTab(main);
        // While logged out, the Me tab shows the login prompt, and its personal area opens the
        // login screen.
        assertTrue(visibleTexts(me).contains("登录"));
        me.findViewById(R.id.personal_layout).performClick();
        Activity login = next(main);
        login(login, DEMO, "123456");
        assertTrue(idleUntil(login::isFinishing));
        // The session id the app now holds must belong to the demo user on the server. The stored
        // login must pair the phone with the MD5 of the password.
        assertEquals(demo, server.store().userBySid(AppConfig.getInstance().getSid()));
        assertEquals(DEMO + "," + Md5.hex("123456"), SharedPrefs.getInstance().getString("LOGIN"));
        // The Me tab is refreshed through a resume, as happens when the login screen closes over
        // it.
        resume(main);
        assertTrue(visibleTexts(me).contains("王师傅"));
    }

    @Test
    public void loginRefusesWrongPasswordAndBadPhone() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.settle();
        login(login, DEMO, "654321");
        // The server refuses the wrong password, so its toast comes only after the reply. The
        // empty phone's toast is checked straight after the tap, with no wait.
        assertTrue(idleUntil(() -> "密码错误，请重新输入".equals(toast())));
        login(login, "", "123456");
        assertEquals(login.getString(R.string.TEL_NOT_NULL), toast());
        login(login, "2380000000", "123456");
        // The malformed number's message is checked after half a second of app time, and no
        // attempt may leave the app logged in.
        TestSupport.settle(500);
        assertEquals(login.getString(R.string.PHONE_NOT_RIGHT), toast());
        assertFalse(app().isLoggedIn());
    }

    @Test
    public void registerFillsTheCodeLogsInAndOpensMain() {
        MainActivity main = startApp();
        meTab(main).findViewById(R.id.personal_layout).performClick();
        Activity login = next(main);
        Activity register = open(login, R.id.right);
        type(register, R.id.editText1, "13612345678");
        register.findViewById(R.id.btn1).performClick();
        // The code arrives the way the phone would deliver it, as an SMS broadcast. The app must
        // read it from the message and fill the code field, which the test waits to reach six
        // characters.
        receiveSms("【万业】您的验证码是" + awaitCode(server, "13612345678/1"));
        assertTrue(idleUntil(() -> text(register, R.id.editText2).length() == 6));
        fillRegister(register, "abc123");
        // Registering must open the main screen and leave the app logged in as the new user, with
        // the server keeping the MD5 of the password.
        assertTrue(next(register) instanceof MainActivity);
        Store.User u = server.store().userByTel("13612345678");
        assertEquals(Md5.hex("abc123"), u.pwd);
        assertEquals(u.id, app().getCurrentUser().getId());
        assertEquals("13612345678," + Md5.hex("abc123"), SharedPrefs.getInstance().getString("LOGIN"));
    }

    @Test
    public void registerRefusesAKnownPhone() {
        // The user count before the attempt; a refused registration must leave it unchanged.
        int users = server.store().users.size();
        Activity register = Robolectric.buildActivity(Rigister.class).setup().get();
        TestSupport.settle();
        type(register, R.id.editText1, DEMO);
        type(register, R.id.editText2, "123456");
        fillRegister(register, "abc123");
        // The server's already-registered message must appear, and no user may be added.
        assertTrue(idleUntil(() -> "该手机号已注册".equals(toast())));
        assertEquals(users, server.store().users.size());
    }

    @Test
    public void retrievedPasswordReplacesTheOldOne() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        TestSupport.settle();
        // No phone is typed on the forget screen itself. The phone typed on the login screen is
        // the one its code goes to, as the awaited key shows.
        type(login, R.id.editText1, DEMO);
        Activity forget = open(login, R.id.btn1);
        forget.findViewById(R.id.button2).performClick();
        type(forget, R.id.editText2, awaitCode(server, DEMO + "/3"));
        type(forget, R.id.editText3, "newpass");
        type(forget, R.id.editText4, "newpass");
        forget.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(forget::isFinishing));
        assertEquals(forget.getString(R.string.PW_RESET_SUCCESS), toast());
        // The same login screen then refuses the old password and accepts the new one.
        login(login, DEMO, "123456");
        assertTrue(idleUntil(() -> "密码错误，请重新输入".equals(toast())));
        login(login, DEMO, "newpass");
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(demo.id, app().getCurrentUser().getId());
    }

    @Test
    public void logoutFromMeTabShowsLoggedOutState() {
        rememberLogin(DEMO, "123456");
        View me = meTab(startApp());
        assertTrue(visibleTexts(me).contains("王师傅"));
        me.findViewById(R.id.btn1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        // Logging out keeps only the phone in the stored login and empties the session id.
        assertEquals(DEMO, SharedPrefs.getInstance().getString("LOGIN"));
        assertEquals("", AppConfig.getInstance().getSid());
        assertFalse(app().isLoggedIn());
        assertTrue(visibleTexts(me).contains("登录"));
    }

    @Test
    public void deviceReverifyBindsTheNewDevice() {
        rememberLogin(DEMO, "123456");
        startApp();
        // A new ANDROID_ID makes the app report a device other than the one the server has bound.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "new-device");
        Activity verify = Robolectric.buildActivity(VertifyTel.class,
                new Intent(app(), VertifyTel.class).putExtra("phone", DEMO)).setup().get();
        TestSupport.settle();
        type(verify, R.id.editText1, "12345");
        verify.findViewById(R.id.btn2).performClick();
        // A wrong code is refused first. The code the server sent is then accepted, the screen
        // finishes with result code 170 and the server stores the new device id.
        assertTrue(idleUntil(() -> "验证码错误".equals(toast())));
        type(verify, R.id.editText1, awaitCode(server, DEMO + "/5"));
        verify.findViewById(R.id.btn2).performClick();
        assertTrue(idleUntil(verify::isFinishing));
        assertEquals(170, shadowOf(verify).getResultCode());
        assertEquals("new-device", demo.imei);
    }

    @Test
    public void personalInfoChangesAreStoredAndShownAgain() throws Exception {
        rememberLogin(DEMO, "123456");
        MainActivity main = startApp();
        meTab(main).findViewById(R.id.personal_layout).performClick();
        PersonalInfo info = next(main);
        // Waits until the loaded profile has filled textView9 before any editing starts.
        assertTrue(idleUntil(() -> "1".equals(text(info, R.id.textView9))));
        Activity name = open(info, R.id.button2);
        type(name, R.id.editText1, "张师傅");
        name.findViewById(R.id.right).performClick();
        returnTo(info, name);
        Activity contact = open(info, R.id.button6);
        type(contact, R.id.editText1, "李四");
        type(contact, R.id.editText2, "13700000000");
        contact.findViewById(R.id.right).performClick();
        returnTo(info, contact);
        // The sex screen is started on its own, and its result intent is passed straight to the
        // info screen's onActivityResult.
        Activity sex = Robolectric.buildActivity(ModifySex.class).setup().get();
        TestSupport.settle();
        sex.findViewById(R.id.layout_2).performClick();
        info.onActivityResult(17, 17, shadowOf(sex).getResultIntent());
        File png = new File(app().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked image is a 40x30 PNG written to the cache directory and handed over as the
        // result's data uri.
        info.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Waits until the current user has an image and the server user's sex is 2.
        assertTrue(idleUntil(() -> !app().getCurrentUser().getImg().isEmpty() && demo.sex == 2));
        assertEquals("张师傅|李四|13700000000", demo.name + "|" + demo.lxrName + "|" + demo.lxrTel);
        // The server keeps the upload under the stored image path minus its first four characters.
        // The app shows the image as the base url plus that path.
        assertTrue(server.store().uploads.get(demo.img.substring(4)).length > 0);
        assertEquals(server.baseUrl() + demo.img, app().getCurrentUser().getImg());
        // A freshly built info screen must show all three edited values, read back from what was
        // stored.
        String shown = visibleTexts(Robolectric.buildActivity(PersonalInfo.class).setup().get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("张师傅") && shown.contains("李四") && shown.contains("13700000000"));
    }

    @Test
    public void myModelsListsAndDeletesTheUsersModels() {
        // A second model is added to the demo user before the app starts, so the list holds two
        // rows.
        Store.UserModel second = new Store.UserModel();
        second.id = "9001";
        second.modelId = "12";
        demo.models.add(second);
        rememberLogin(DEMO, "123456");
        MainActivity main = startApp();
        meTab(main).findViewById(R.id.personal_layout).performClick();
        Activity models = open(next(main), R.id.button9);
        RecyclerView list = (RecyclerView) models.findViewById(R.id.recyclerView);
        assertTrue(idleUntil(() -> visibleTexts(list).contains("卡特320D") && visibleTexts(list).contains("卡特336D")));
        list.getChildAt(0).findViewById(R.id.button1).performClick();
        // The first row cannot be deleted, and its toast is checked without waiting. The second
        // row is removed after the dialog is confirmed, both on the server and in the list.
        assertEquals("默认机型不可删除", toast());
        list.getChildAt(1).findViewById(R.id.button1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        assertTrue(idleUntil(() -> demo.models.size() == 1 && !visibleTexts(list).contains("卡特336D")));
    }

    @Test
    public void newPhoneNeedsItsCodeAndThePassword() {
        rememberLogin(DEMO, "123456");
        MainActivity main = startApp();
        meTab(main).findViewById(R.id.personal_layout).performClick();
        Activity info = next(main);
        Activity phone = open(info, R.id.button4);
        type(phone, R.id.editText2, "13512345678");
        phone.findViewById(R.id.button2).performClick();
        type(phone, R.id.editText3, awaitCode(server, "13512345678/4"));
        // A wrong password gets its toast straight after the tap, so it is checked without
        // waiting.
        type(phone, R.id.editText1, "111111");
        phone.findViewById(R.id.button1).performClick();
        assertEquals(phone.getString(R.string.PWD_NOT_RIGHT), toast());
        type(phone, R.id.editText1, "123456");
        phone.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(phone::isFinishing));
        // The server moves the user to the new phone, and the stored login follows it.
        assertEquals("13512345678", demo.tel);
        assertEquals("13512345678," + Md5.hex("123456"), SharedPrefs.getInstance().getString("LOGIN"));
    }

    @Test
    public void changedPasswordIsCheckedByTheServerAndLogsIn() {
        rememberLogin(DEMO, "123456");
        MainActivity main = startApp();
        meTab(main).findViewById(R.id.button10).performClick();
        Activity settings = next(main);
        Activity change = open(settings, R.id.button1);
        // Changing the password on the server without the app knowing shows that the server checks
        // the old password, not a copy kept by the app.
        demo.pwd = Md5.hex("changed-elsewhere");
        type(change, R.id.editText1, "123456");
        type(change, R.id.editText2, "abcdef");
        type(change, R.id.editText3, "abcdef");
        change.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(() -> "原密码错误".equals(toast())));
        demo.pwd = Md5.hex("123456");
        change.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(change::isFinishing));
        assertEquals(Md5.hex("abcdef"), demo.pwd);
        // With the session id emptied, starting again makes the app log in with the stored login.
        // The server accepts that only if the stored login carries the new password.
        AppConfig.getInstance().setSid("");
        startApp();
        assertEquals(demo, server.store().userBySid(AppConfig.getInstance().getSid()));
    }

    @Test
    public void settingsClearCacheCheckUpdateOpenPagesAndLogOut() throws Exception {
        rememberLogin(DEMO, "123456");
        File cached = new File(org.cj.util.AppConfig.CACHE_PATH, "img/old.png");
        cached.getParentFile().mkdirs();
        // An empty file in the image cache gives the clear-cache button something to delete.
        new FileOutputStream(cached).close();
        MainActivity main = startApp();
        View me = meTab(main);
        me.findViewById(R.id.button10).performClick();
        Activity settings = next(main);
        settings.findViewById(R.id.button4).performClick();
        assertFalse(cached.exists());
        assertEquals("0KB", text(settings, R.id.textView1));
        settings.findViewById(R.id.button5).performClick();
        assertTrue(idleUntil(() -> settings.getString(R.string.UPGRADE_NO_UPDATE).equals(toast())));
        // A higher server version replaces the no-update toast with an update dialog that shows
        // that version.
        server.store().appVersion = "99.0";
        settings.findViewById(R.id.button5).performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("99.0")));
        for (int button : new int[]{R.id.button3, R.id.button6, R.id.button11}) {
            settings.findViewById(button).performClick();
            Intent page = shadowOf(settings).getNextStartedActivity();
            // Each page button starts a screen whose URL extra is a page path. The test fetches
            // that page from the server and expects the TITLE extra as its heading.
            URL url = new URL(server.baseUrl() + "html/page/" + page.getStringExtra("URL"));
            String html = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(html, html.contains("<h1>" + page.getStringExtra("TITLE") + "</h1>"));
        }
        settings.findViewById(R.id.button9).performClick();
        assertTrue(settings.isFinishing());
        resume(main);
        // Logging out from settings finishes the screen and leaves only the phone in the stored
        // login.
        assertEquals(DEMO, SharedPrefs.getInstance().getString("LOGIN"));
        assertTrue(visibleTexts(me).contains("登录"));
    }

    /** The Me tab's view, after tapping its tab. */
    static View meTab(MainActivity main) {
        main.findViewById(R.id.radio4).performClick();
        // Half a second of app time lets the tab's fragment be shown before its view is looked up.
        TestSupport.settle(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) return f.getView();
        }
        throw new AssertionError("no Me tab");
    }

    /** Taps the view and returns the screen it opens. */
    static <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        // next waits for the started screen, builds it from its intent and lets it load.
        return next(from);
    }

    static void login(Activity login, String tel, String pwd) {
        type(login, R.id.editText1, tel);
        type(login, R.id.editText2, pwd);
        login.findViewById(R.id.btn2).performClick();
    }

    static void fillRegister(Activity register, String pwd) {
        type(register, R.id.editText3, pwd);
        type(register, R.id.editText4, pwd);
        register.findViewById(R.id.checkBox1).performClick();
        register.findViewById(R.id.btn2).performClick();
    }

    /** The edit screen finishes after the server's answer and the host hands its result back. */
    static void returnTo(Activity caller, Activity edit) {
        assertTrue(idleUntil(edit::isFinishing));
        // The edit screen's own intent, result code and data are passed to the caller as the
        // result of that request.
        shadowOf(caller).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        resume(caller);
    }

    /** The screen comes to the front again (another one on top of it has closed). */
    static void resume(Activity a) {
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Pausing and then resuming runs the callbacks a screen gets when the one above it closes.
        // 300 ms of app time then lets any refresh it starts finish.
        host.callActivityOnPause(a);
        host.callActivityOnResume(a);
        TestSupport.settle(300);
    }

    /**
     * Sets the text directly, without focus or key events; setText still fires the field's text
     * watchers.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the latest toast (the app's toast layout). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // The app shows toasts with its own layout, so the text is read from its progress_message
        // view. Before any toast, the result is an empty string.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.progress_message)).getText().toString();
    }

    /** Delivers an SMS (3GPP SMS-DELIVER, UCS-2 text) to the SMS_RECEIVED receivers, as the phone does. */
    static void receiveSms(String text) {
        // The body is UTF-16 big-endian, which is the encoding UCS-2 uses for these characters.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The header's last byte is the body length in bytes. The registration SMS has ten
        // characters before its six-digit code, so 16 characters and 32 bytes.
        byte[] head = {0, 0x04, 4, (byte) 0x81, 0x01, (byte) 0x96, 0, 0x08, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) body.length};
        pdu.write(head, 0, head.length);
        pdu.write(body, 0, body.length);
        // The pdus and format extras are the ones SMS_RECEIVED receivers read to rebuild the
        // message.
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
    }
}
