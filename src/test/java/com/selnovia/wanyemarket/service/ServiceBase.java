package com.selnovia.wanyemarket.service;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.ui.MainActivity;

import backend.BackendServer;
import backend.ServiceApi;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Shared setup of the service-platform tests (a tall screen, so lists lay out all rows) and their screen steps. */
@Config(qualifiers = "h2000dp")
abstract class ServiceBase {
    static final String DEMO = "13800000000", REPAIRER = "13900000001", TOWER = "13900000002", QINGDAO = "13900000003";
    BackendServer server;
    Store store;
    ServiceApi.State service;
    Store.User user;
    AMapLocation fix;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        store = server.store();
        service = ServiceApi.State.of(server);
        user = store.userByTel(DEMO);
        TestSupport.rememberLogin(DEMO, "123456");
        fix = new AMapLocation("gps"); // where the person stands: Jinan
        fix.setLatitude(36.6512);
        fix.setLongitude(117.1201);
        fix.setAddress("济南市历下区泉城路1号");
        AMapLocationClient.setTestLocation(fix);
    }

    @After
    public void tearDown() {
        AMapLocationClient.setTestLocation(null);
        TestSupport.stopServer(server);
    }

    ServiceApi.Provider provider(String tel) {
        return service.providerOf(store.userByTel(tel));
    }

    /** A help order of the demo user as the help screen stores it; direct to the provider when one is given. */
    ServiceApi.HelpOrder order(String kind, ServiceApi.Provider to) {
        ServiceApi.HelpOrder o = new ServiceApi.HelpOrder();
        o.id = store.nextId();
        o.no = Store.stamp() + o.id;
        o.userId = user.id;
        o.date = Store.time(0);
        o.carinfo = "卡特彼勒-320D";
        o.fwType = kind;
        o.gzdes = "液压油管漏油";
        o.address = "泉城路1号";
        o.directTo = to == null ? "" : to.id;
        service.orders.add(o);
        return o;
    }

    /** Starts the app with the remembered login (waits for it). */
    static MainActivity home() {
        MainActivity main = TestSupport.startApp();
        idleUntil(() -> TestSupport.app().isLoggedIn());
        return main;
    }

    /** Taps a tab of the main screen and returns the view of its fragment. */
    static View tab(MainActivity main, int radio, Class<? extends Fragment> type) {
        main.findViewById(radio).performClick();
        TestSupport.settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Taps the provider tab and waits for the provider state the stand-in returns. */
    static View providerTab(MainActivity main) {
        View tab = tab(main, R.id.radio3, com.selnovia.wanyemarket.ui.fragment2.NewServerFragment.class);
        idleUntil(() -> !String.valueOf(TestSupport.app().getCurrentUser().getIsService()).matches("|null"));
        return tab;
    }

    /** The row showing text in a list on the selected pages under root (waits for it). */
    static View row(View root, String text) {
        View[] found = new View[1];
        idleUntil(() -> {
            for (RecyclerView list : all(root, RecyclerView.class, new ArrayList<>())) {
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (onCurrentPage(list) && visibleTexts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no row " + text + " in " + visibleTexts(root));
        return found[0];
    }

    /** Whether the view is on the selected page of every pager above it (a page's position is package-private). */
    static boolean onCurrentPage(View v) {
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (!(child.getParent() instanceof ViewPager)) continue;
            try {
                java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
                position.setAccessible(true);
                if (position.getInt(child.getLayoutParams()) != ((ViewPager) child.getParent()).getCurrentItem()) return false;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        return v.isShown();
    }

    static <T extends View> List<T> all(View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            all(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    /** Taps the shown view whose text is text (else the first containing it); returns the screen. */
    static Activity tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
        return screen;
    }

    static void tap(View root, String text) {
        TextView[] found = new TextView[1];
        idleUntil(() -> {
            for (TextView v : all(root, TextView.class, new ArrayList<>())) {
                if (v.isShown() && (v.getText().toString().equals(text) || found[0] == null && v.getText().toString().contains(text))) found[0] = v;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("nothing shows " + text + " in " + visibleTexts(root));
        found[0].performClick();
    }

    static String screen(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    static Dialog dialog() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the item at index in the list of the dialog shown last (reasons, photo source). */
    static void pickInDialog(int index) {
        ListView list = all(dialog().getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        TestSupport.settle(100);
    }

    /** Types the price into the price dialog and confirms it. */
    static void enterPrice(String price) {
        View d = dialog().getWindow().getDecorView();
        all(d, EditText.class, new ArrayList<>()).get(0).setText(price);
        for (Button b : all(d, Button.class, new ArrayList<>())) if (b.getText().toString().equals("确定")) b.performClick();
    }

    /** Hands the result the child screen set back to the screen that started it. */
    static void result(Activity caller, Activity child) {
        Shadows.shadowOf(caller).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
    }

    /** The web page of the stand-in at a relative URL, as the app's browser loads it. */
    String page(String url) {
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(server.baseUrl() + "html/page/" + url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.progress_message);
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
