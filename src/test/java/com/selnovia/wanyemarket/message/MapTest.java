/*
 * Tests MapActivity as an address picker opened with isNeedLoc, with
 * AMapLocationClient.setTestLocation supplying or withholding a device fix. With a fix, the search
 * box fills with the located address. The right button then finishes the activity with result code
 * 15 and an Address extra keyed by Address.class.getName(). Without a fix, a tap on the map ends
 * in a toast. tearDown clears the test location so a fix set in one test can't reach the next.
 */
package com.selnovia.wanyemarket.message;

import static com.selnovia.wanyemarket.TestSupport.app;
import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.me.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address picker on the map, with and without a device location. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @After
    public void tearDown() {
        AMapLocationClient.setTestLocation(null);
    }

    /**
     * Builds and fully sets up a new picker on each call, so the second half of the first test
     * starts from a fresh screen that locates again.
     */
    private static MapActivity openPicker() {
        // as the help request screen opens it
        return Robolectric.buildActivity(MapActivity.class, new Intent(app(), MapActivity.class).putExtra("isNeedLoc", true)).setup().get();
    }

    @Test
    public void locatedAddressIsShownAndReturned() {
        // The fix carries coordinates, a full address and a POI name, and the screen's outputs are
        // compared with these exact strings.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(28.1823);
        fix.setLongitude(112.9437);
        fix.setAddress("湖南省长沙市岳麓区麓山南路2号");
        fix.setPoiName("湖南大学");
        AMapLocationClient.setTestLocation(fix);
        MapActivity map = openPicker();
        EditText search = map.findViewById(R.id.tv_search);
        // The box text changing is the only sign the test has that the fix reached the screen.
        assertTrue(idleUntil(() -> search.getText().toString().equals("湖南省长沙市岳麓区麓山南路2号")));

        map.findViewById(R.id.right).performClick();
        assertTrue(map.isFinishing());
        // Returned in the result intent; the Address is read from its extras under the class name
        // key.
        assertEquals(15, shadowOf(map).getResultCode());
        Address chosen = (Address) shadowOf(map).getResultIntent().getExtras().get(Address.class.getName());
        assertEquals("湖南省长沙市岳麓区麓山南路2号", chosen.getAddress());
        // The coordinates come back as strings exactly as they were set, 28.1823 and 112.9437,
        // with no rounding.
        assertEquals("28.1823", chosen.getLatitude());
        assertEquals("112.9437", chosen.getLongitude());

        // With the box emptied, the located address still comes back, without its region prefix.
        MapActivity again = openPicker();
        EditText box = again.findViewById(R.id.tv_search);
        // The box is cleared only after it has filled; clearing it earlier would let the later
        // fill overwrite the empty text.
        assertTrue(idleUntil(() -> !box.getText().toString().isEmpty()));
        box.setText("");
        again.findViewById(R.id.right).performClick();
        Address located = (Address) shadowOf(again).getResultIntent().getExtras().get(Address.class.getName());
        // With an empty box, getAddress holds just the part after the province, city and district
        // prefix, and getAddress_ keeps the full address. Joining them with a space checks both in
        // one assert.
        assertEquals("麓山南路2号 湖南省长沙市岳麓区麓山南路2号", located.getAddress() + " " + located.getAddress_());
    }

    @Test
    public void withoutLocationATapOnTheMapAsksForTheAddress() {
        MapActivity map = openPicker();
        EditText search = map.findViewById(R.id.tv_search);
        View mapView = map.findViewById(R.id.bmapView);
        // With no test location no fix arrives, so after settle(200) the box must still be empty.
        TestSupport.settle(200);
        assertEquals("", search.getText().toString());
        // A down and an up at (50,50), 50 ms apart and sharing downTime t, form a single tap on
        // the map view.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // The tap finds no address and must end in this toast, polled until it appears.
        assertTrue(idleUntil(() -> "请重新输入位置".equals(Screens.toast())));
    }
}
