package com.selnovia.wanyemarket.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy main screen ui.Main, started by its component as the host would. */
@RunWith(RobolectricTestRunner.class)
public class LegacyMainTest {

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
    public void showsItsTabsAndOpensTheGoodsAndTheMessageItCarries() {
        County county = new County();
        county.setId("370102");
        county.setName("历下区");
        CityDao.saveLocal("", county);
        Msg msg = new Msg();
        msg.setType(1);
        Intent intent = new Intent(TestSupport.app(), Main.class)
                .putExtra("goods_id", "1").putExtra("county_id", "370102")
                .putExtra(Msg.class.getSimpleName(), msg);
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();

        Intent goods = waitForStarted(main);
        assertEquals(GoodsDetail.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("goods_id"));
        assertEquals(AYMessage.class.getName(), waitForStarted(main).getComponent().getClassName());

        ((RadioGroup) main.findViewById(R.id.radioGroup1)).check(R.id.radio4);
        TestSupport.settle(300);
        Fragment me = main.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getSimpleName());
        assertNotNull(me);
        assertEquals(true, me.isVisible());
    }

    private static Intent waitForStarted(Main main) {
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
