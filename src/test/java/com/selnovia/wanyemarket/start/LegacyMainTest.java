package com.selnovia.wanyemarket.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.Msg;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.ui.Main;
import com.selnovia.wanyemarket.ui.fragment.ClassifyFragment;
import com.selnovia.wanyemarket.ui.fragment2.HomeFragment;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.fragment2.ServiceHomeFragment;
import com.selnovia.wanyemarket.ui.fragment2.ShopCartFragment;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.message.AYMessage;

import backend.BackendServer;

import java.util.Arrays;

import org.cj.util.SharedPrefs;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The legacy main screen ui.Main, started by its component as the host would, and each of its tabs. */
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
    public void opensTheGoodsAndTheMessageItCarriesAndShowsEachTab() {
        County county = new County();
        county.setId("370102");
        county.setName("历下区");
        CityDao.saveLocal("", county);
        SharedPrefs.getInstance().put("UPDATA_CLASSFY", server.store().flVersion); // as the launcher stores it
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

        // only the home page's own bar: its list is never notified here, since HomeFragment's index
        // reply stops at its cast of the host to MainActivity, before the goods load that notifies it
        assertTabShows(main, R.id.radio0, HomeFragment.class, "全部机型", "搜索商品", "扫一扫");
        // the home tab fetched the categories, since the launcher's version differs from the stored one
        assertTrue(TestSupport.idleUntil(() -> !TypeDao.loadTypes(main).isEmpty()));
        assertTabShows(main, R.id.radio1, ClassifyFragment.class, "液压件", "油品");
        assertTabShows(main, R.id.radio2, ShopCartFragment.class, "购物车", "登录后可查看购物车");
        View service = assertTabShows(main, R.id.radio3, ServiceHomeFragment.class,
                "找服务商", "申请成为服务商", "冬季柴油机启动注意事项");
        assertTrue(((AnimationDrawable) ((ImageView) service.findViewById(R.id.button1)).getDrawable()).isRunning());
        assertTabShows(main, R.id.radio4, MeFragment.class, "全部订单", "我的优惠券", "客服电话：400-1234567");
    }

    /**
     * Taps the tab as a person would and waits until its page is shown and the content area shows
     * the texts; returns the page.
     */
    private static View assertTabShows(Main main, int tab, Class<? extends Fragment> page, String... texts) {
        main.findViewById(tab).performClick();
        View content = main.findViewById(R.id.content);
        boolean shown = TestSupport.idleUntil(() -> {
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(page.getSimpleName());
            String visible = TestSupport.visibleTexts(content);
            return fragment != null && fragment.isVisible()
                    && Arrays.stream(texts).allMatch(visible::contains);
        });
        assertTrue(page.getSimpleName() + " shows: " + TestSupport.visibleTexts(content), shown);
        return main.getSupportFragmentManager().findFragmentByTag(page.getSimpleName()).getView();
    }

    private static Intent waitForStarted(Main main) {
        TestSupport.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
