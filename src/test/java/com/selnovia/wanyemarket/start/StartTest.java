/*
 * Drives the app's launcher under Robolectric against a backend server started fresh for each
 * test, and checks what a start does. On a first run the region list is copied into local storage
 * and the guide opens before the main screen. A stored login is replayed at start and either logs
 * in or leaves only the cached user. A newer version reported by the backend brings up the upgrade
 * dialog. Tests build activities themselves and wait with TestSupport's idle helpers for replies
 * before asserting.
 */
package com.selnovia.wanyemarket.start;

import static com.selnovia.wanyemarket.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.Loading;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.home.GuidActivity;
import com.selnovia.wanyemarket.widget.UpgradeDialog;

import backend.BackendServer;

import org.cj.util.SharedPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's update check and region sync, the first-run guide, auto-login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Each test gets its own server from startServer in setUp, and tearDown stops it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void firstStartSyncsRegionsAndShowsTheGuideBeforeTheMainScreen() {
        // Opened by a link that carries no data, which the launcher takes like a plain start.
        Activity loading = Robolectric.buildActivity(Loading.class, new Intent(Intent.ACTION_VIEW)).setup().get();
        // A plain ACTION_VIEW intent with no data, so the launcher goes on as on a normal first
        // start and hands over to the guide.
        GuidActivity guide = TestSupport.next(loading);
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.guidViewPager)).getAdapter().getCount());
        // The locally stored province count equals the backend's by the time the guide is open, so
        // the region sync has finished.
        assertEquals(server.store().provinces.size(), CityDao.loadProvinces(false).size());

        ((ViewPager) guide.findViewById(R.id.guidViewPager)).setCurrentItem(2);
        guide.findViewById(R.id.tv_countdown).performClick();
        assertTrue(TestSupport.next(guide) instanceof MainActivity);
        // Once the guide has been left, FIRST is false, so a later start skips it.
        assertFalse("the guide is shown once", SharedPrefs.getInstance().getBoolean("FIRST"));
    }

    @Test
    public void storedLoginLogsInOnTheWayAndAWrongOneStartsLoggedOut() {
        // The correct password: the start logs in, the backend's session map ties the app's sid to
        // the demo user, and the app holds brand 11.
        TestSupport.rememberLogin("13800000000", "123456");
        TestSupport.startApp();
        assertTrue(app().isLoggedIn());
        assertEquals(server.store().userByTel("13800000000").id,
                server.store().sessions.get(AppConfig.getInstance().getSid()));
        assertEquals("11", app().getBrand().getId());

        // A wrong stored password leaves the app logged out, but the cached USR user still carries
        // the phone number.
        TestSupport.rememberLogin("13800000000", "654321");
        TestSupport.startApp();
        assertFalse(app().isLoggedIn());
        assertEquals("13800000000", ((User) app().getCache("USR")).getTel());
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneCannotBeDismissed() {
        server.store().appVersion = "2.0.0";
        // FIRST set to false skips the guide, so this start goes straight on to the update check.
        SharedPrefs.getInstance().put("FIRST", false);
        Robolectric.buildActivity(Loading.class).setup();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(offer).isCancelable());

        // The second launcher must show a new dialog, not the first offer, and with forceUpgrade
        // set that dialog cannot be cancelled.
        server.store().forceUpgrade = true;
        Robolectric.buildActivity(Loading.class).setup();
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != offer));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
