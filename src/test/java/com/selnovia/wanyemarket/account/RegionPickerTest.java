/*
 * Drives four region-picking screens under Robolectric against a local backend server, clicking
 * list rows and checking the result code and the County or City each hands back. setUp starts the
 * server before the app, so the region tables the pickers read are filled before any picker is
 * built, and tearDown stops the server after each test. The helpers keep no state: pick clicks a
 * row and lets queued work run, result checks the result code and reads the County extra, and ids
 * joins a county's ids for one string comparison.
 */
package com.selnovia.wanyemarket.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.home.SelCity;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.me.ChoiceArea;
import com.selnovia.wanyemarket.ui.me.loc.SelCityCounty;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The region pickers read the region tables the start filled and hand the county back. */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // The app starts only once the server is up, so its start can fill the region tables from
        // it.
        TestSupport.startApp();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void provinceCityAndCountyComeBackToTheCaller() {
        // ChoiceArea, as the address and identity screens start it
        Activity area = Robolectric.buildActivity(ChoiceArea.class).setup().get();
        pick(area, R.id.listView1, 0);
        pick(area, R.id.listView2, 0);
        pick(area, R.id.listView1, 1); // another province and back: the city keeps its counties
        pick(area, R.id.listView1, 0);
        pick(area, R.id.listView2, 0);
        pick(area, R.id.listView3, 1);
        // ChoiceArea answers with result code 10 and puts the County under its fully qualified
        // class name; SelCityCounty below uses the simple name instead.
        County county = result(area, 10, County.class.getName());
        // First province, its first city, then the second county (position 1) of that city.
        assertEquals("37 3701 370103 市中区", ids(county));

        // SetSupplyCityActivity, as the provider application starts it; confirmed with the right button
        Activity supply = Robolectric.buildActivity(SetSupplyCityActivity.class,
                new Intent().putExtra("goback", false)).setup().get();
        pick(supply, R.id.listView1, 1);
        pick(supply, R.id.listView2, 0);
        pick(supply, R.id.listView3, 0);
        // Clicking the county does not return here; only the right button ends the screen, with
        // result code 23.
        supply.findViewById(R.id.right).performClick();
        assertEquals("32 3201 320102 玄武区", ids(result(supply, 23, County.class.getName())));

        // SelCityCounty loads the region list itself and returns city and county
        Activity sel = Robolectric.buildActivity(SelCityCounty.class).setup().get();
        // SelCityCounty fills its first list itself, so rows can only be clicked once it holds
        // any.
        TestSupport.idleUntil(() -> ((ListView) sel.findViewById(R.id.my_set_adresschoose_listview_1)).getCount() > 0);
        pick(sel, R.id.my_set_adresschoose_listview_1, 1);
        pick(sel, R.id.my_set_adresschoose_listview_2, 1);
        // Result code 16, and the County sits under the simple class name.
        County chosen = result(sel, 16, County.class.getSimpleName());
        assertEquals("3702 370211 黄岛区", chosen.getCity_id() + " " + chosen.getId() + " " + chosen.getName());

        // SelCity lists the cities and keeps the chosen one in the app's cache
        Activity city = Robolectric.buildActivity(SelCity.class).setup().get();
        pick(city, R.id.listView1, 2);
        // SelCity returns only a result code; the chosen city is read from the app cache, keyed by
        // City's full class name.
        assertEquals(20, shadowOf(city).getResultCode());
        assertEquals("南京市", ((City) TestSupport.app().getCache(City.class.getName())).getName());

        // With no provinces stored, SetSupplyCityActivity opens and fetches them
        CityDao.clearProvinces(false);
        Activity fresh = Robolectric.buildActivity(SetSupplyCityActivity.class).setup().get();
        // idleUntil returns whether the list filled in time, so the assertTrue fails if the fetch
        // never lands.
        assertTrue(TestSupport.idleUntil(() -> ((ListView) fresh.findViewById(R.id.listView1)).getCount() > 0));
    }

    private static void pick(Activity activity, int list, int position) {
        // The shadow's item click runs the list's click listener for that position.
        shadowOf((ListView) activity.findViewById(list)).performItemClick(position);
        // Lets the work the click posted run before the next click or assertion.
        TestSupport.settle(100);
    }

    private static County result(Activity activity, int code, String key) {
        ShadowActivity shadow = shadowOf(activity);
        // The code is checked before the cast, so a wrong result code fails here with both values
        // shown.
        assertEquals(code, shadow.getResultCode());
        return (County) shadow.getResultIntent().getSerializableExtra(key);
    }

    private static String ids(County county) {
        // Province, city and county ids plus the name, space separated, e.g. "37 3701 370103 市中区".
        return county.getProvince_id() + " " + county.getCity_id() + " " + county.getId() + " " + county.getName();
    }
}
