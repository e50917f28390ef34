/*
 * Exercises the browsing screens end to end under Robolectric on a 360x720dp screen, against a
 * local BackendServer whose Store the tests fill before starting the app and read afterwards to
 * see what the app sent. setUp starts the server and tearDown stops it around every test. Tests
 * move from screen to screen with TestSupport.next and hand results between activities themselves
 * with receiveResult. The helpers find views and act as a user: assertShows waits until texts
 * appear, scrolling RecyclerViews through scrollThrough; fragment and row locate a fragment or
 * home row by type; touch and tap send raw touch events; pickPicture feeds a QR picture to the
 * scan screen.
 */
package com.selnovia.wanyemarket.browse;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.rememberLogin;
import static com.selnovia.wanyemarket.TestSupport.settle;
import static com.selnovia.wanyemarket.TestSupport.startApp;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.Active;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.data.TypeDao;
import com.selnovia.wanyemarket.shop.PayTest;
import com.selnovia.wanyemarket.ui.Login;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment.BrandListFragment;
import com.selnovia.wanyemarket.ui.fragment.ClassifyFragment;
import com.selnovia.wanyemarket.ui.fragment2.CategoryFragment;
import com.selnovia.wanyemarket.ui.fragment2.HomeFragment;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.holder.ActivityHolder;
import com.selnovia.wanyemarket.ui.holder.GiftsHolder;
import com.selnovia.wanyemarket.ui.holder.GoodsGridViewHolder;
import com.selnovia.wanyemarket.ui.holder.SpecialGoodsViewHolder;
import com.selnovia.wanyemarket.ui.home.ActiveGoods;
import com.selnovia.wanyemarket.ui.home.BrandListActivity;
import com.selnovia.wanyemarket.ui.home.ChosenGoods;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.me.MyShare;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmGifts;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmSuc;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.qrcode.CaptureActivity;
import com.selnovia.wanyemarket.ui.web.GoodEvaluate;

import backend.BackendServer;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/** Home, models, categories, search, scan, goods detail, goods lists, gift packages, favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class BrowseTest {
    /**
     * Phone number of the user that rememberLogin signs in (password "123456") and that userByTel
     * looks up in the Store.
     */
    static final String DEMO = "13800000000";
    /**
     * An instance field because mark needs the server's Store.
     */
    BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void homeShowsTheCatalogueAndPagesTheRecommendedGoods() {
        // Eight recommended goods, ids 501 to 508, named 推荐配件1 to 推荐配件8, at 100.00 each; they go
        // in before startApp so the home load includes them.
        for (int i = 1; i <= 8; i++) {
            Store.Good g = new Store.Good();
            g.id = "50" + i;
            g.name = "推荐配件" + i;
            g.money = new BigDecimal("100.00");
            g.recommend = true;
            server.store().goods.put(g.id, g);
        }
        MainActivity main = startApp();
        RecyclerView list = main.findViewById(R.id.recycle_news);
        // More than ten items means the home list has loaded past its fixed sections.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() > 10));
        // the first ad (type 1) opens its good
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.slider)).getChildAt(0)).getChildAt(0).performClick();
        assertShows(screen(next(main)), "柴油滤芯");
        // categories, specials, group buy, knowledge and the first page of recommended goods
        assertShows(list, "液压件", "柴油滤芯", "壳牌柴机油CI-4 18L", "冬季柴油机启动注意事项", "卡特320D主泵", "推荐配件3");
        // Remembered to check that loading more adds exactly five rows.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        settle(100);
        // A swipe up from y 400 to 100 at the bottom of the list asks the refresh layout for the
        // next page.
        touch(main.findViewById(R.id.bga_recycler_refresh), 100, 400, 100);
        // Five more rows with goods 501 to 508 means this page carried the last five of them.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() == firstPage + 5));
        list.scrollToPosition(firstPage + 4);
        settle(100);
        // The new last row, position firstPage + 4, is clicked on its layout view.
        list.getLayoutManager().findViewByPosition(firstPage + 4).findViewById(R.id.layout).performClick();
        assertShows(screen(next(main)), "推荐配件8");
    }

    @Test
    public void choosingAModelReloadsHomeForIt() {
        rememberLogin(DEMO, "123456");
        MainActivity main = startApp();
        View home = fragment(main, HomeFragment.class).getView();
        // The city label of the home page opens the model chooser, BrandListActivity.
        home.findViewById(R.id.tv_city).performClick();
        BrandListActivity brands = next(main);
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        // the user's models first, then every brand of the stand-in; the search narrows them
        assertShows(list, "卡特彼勒卡特320D", "小松");
        ((EditText) brands.findViewById(R.id.editText1)).setText("xiaosong");
        assertTrue(idleUntil(() -> !visibleTexts(list).contains("卡特彼勒")));
        // The brand rows are tapped with touch events at the row's centre; the first row left is
        // 小松.
        tap(list, list.getChildAt(0));
        ListView models = brands.findViewById(R.id.listView);
        assertShows(models, "小松PC360");
        models.performItemClick(models.getChildAt(0), 0, 0);
        // Choosing a model ends the chooser.
        assertTrue(brands.isFinishing());
        // Robolectric does not pass results between activities itself, so the chooser's result
        // code and intent go to main by hand.
        shadowOf(main).receiveResult(brands.getIntent(), shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("21", TestSupport.app().getBrand().getId());
        // The app sends the choice to the server asynchronously, so the test waits for model 21 to
        // become the user's default there.
        assertTrue(idleUntil(() -> "21".equals(server.store().userByTel(DEMO).defaultModel().modelId)));
        assertShows(home, "小松PC200");
        assertShows(fragment(main, CategoryFragment.class).getView(), "小松PC200");
        RecyclerView goods = home.findViewById(R.id.recycle_news);
        assertShows(goods, "小松PC200液压主泵");
        // Every row is scrolled into view, so the other model's pump is absent from the whole
        // list, not just from the screen.
        assertFalse(scrollThrough(goods).contains("卡特320D主泵"));
        // the cart button of a listed good adds one piece of it
        View pump = null;
        // Walks from the last row upward, scrolling each into view and waiting for its holder,
        // until a row shows the PC200 pump.
        for (int i = goods.getAdapter().getItemCount() - 1; pump == null && i >= 0; i--) {
            int p = i;
            goods.scrollToPosition(p);
            assertTrue(idleUntil(() -> goods.findViewHolderForAdapterPosition(p) != null));
            View row = goods.findViewHolderForAdapterPosition(p).itemView;
            if (visibleTexts(row).contains("小松PC200液压主泵")) pump = row;
        }
        pump.findViewById(R.id.imageView2).performClick();
        Store.User user = server.store().userByTel(DEMO);
        // The server's cart must gain good 2 with a quantity of one.
        assertTrue(idleUntil(() -> user.cart.stream().anyMatch(c -> "2".equals(c.goodsId) && c.sum == 1)));
    }

    @Test
    public void categoriesStoredByTheStartOpenTheirGoods() {
        // This first start only fills the category table; the wait for four stored types comes
        // before a second start that shows them.
        startApp();
        assertTrue(idleUntil(() -> TypeDao.loadTypes(TestSupport.app()).size() == 4));
        MainActivity main = startApp();
        tab(main, 1);
        View classify = fragment(main, ClassifyFragment.class).getView();
        ListView categories = classify.findViewById(R.id.listView1);
        assertShows(categories, "液压件", "油品");
        // The second category, 油品, lists its classes in the grid.
        categories.performItemClick(categories.getChildAt(1), 1, 0);
        GridView classes = classify.findViewById(R.id.gridView1);
        assertShows(classes, "滤芯", "活塞");
        classes.performItemClick(classes.getChildAt(0), 0, 0);
        GridView goods = next(main).findViewById(R.id.gridView1);
        assertShows(goods, "柴油滤芯", "空气滤芯");
        // Exactly two goods belong to the first class, 滤芯.
        assertEquals(2, goods.getAdapter().getCount());
        // the brand page: a model of a brand opens the search for that model
        fragment(main, CategoryFragment.class).getView().findViewById(R.id.radio1).performClick();
        View brandPage = fragment(main, BrandListFragment.class).getView();
        RecyclerView brands = brandPage.findViewById(R.id.recyclerView);
        assertShows(brands, "卡特彼勒", "小松");
        // The last visible brand row is 小松.
        tap(brands, brands.getChildAt(brands.getChildCount() - 1));
        ListView models = brandPage.findViewById(R.id.listView);
        assertShows(models, "小松PC200");
        models.performItemClick(models.getChildAt(0), 0, 0);
        GridView fitting = next(main).findViewById(R.id.gridView1);
        // The search for the chosen model ends with exactly eight goods.
        assertTrue(idleUntil(() -> fitting.getAdapter().getCount() == 8));
    }

    @Test
    public void searchFiltersAndSortsAndShowsTheEmptyState() {
        MainActivity main = startApp();
        FilterSearch search = search(main, "泵");
        GridView goods = search.findViewById(R.id.gridView1);
        // Three goods match the key 泵.
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() == 3));
        // The first click on the sort tab puts 卡特336D先导泵 first; the second click reverses the
        // order and puts 卡特320D主泵 first.
        search.findViewById(R.id.radio3).performClick();
        assertTrue(idleUntil(() -> "卡特336D先导泵".equals(((Good) goods.getAdapter().getItem(0)).getName())));
        search.findViewById(R.id.radio3).performClick();
        assertTrue(idleUntil(() -> "卡特320D主泵".equals(((Good) goods.getAdapter().getItem(0)).getName())));
        ((EditText) search.findViewById(R.id.editText1)).setText("不存在的配件");
        search.findViewById(R.id.right).performClick();
        // A search with no match shows the empty layout and hides the list.
        assertTrue(idleUntil(() -> search.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, search.findViewById(R.id.rl_scrollview_refresh).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAPictureOpensTheGoodOrSearchesItsText() throws Exception {
        MainActivity main = startApp();
        View home = fragment(main, HomeFragment.class).getView();
        home.findViewById(R.id.bt_scan).performClick();
        CaptureActivity capture = next(main);
        // A goods page link with goods_id 4 opens that good's detail, 柴油滤芯.
        pickPicture(capture, server.baseUrl() + "html/page/goodsinfo_fsnew_1_0.html?goods_id=4&type=1");
        assertShows(screen(next(capture)), "柴油滤芯");
        home.findViewById(R.id.bt_scan).performClick();
        CaptureActivity capture2 = next(main);
        pickPicture(capture2, server.baseUrl() + "html/page/goodsinfo_fsnew_1_0.html?goods_id=999&type=1");
        // An unknown goods_id only raises a toast and leaves the scan screen open for another
        // picture.
        assertTrue(idleUntil(() -> toast().contains("商品不存在")));
        assertFalse(capture2.isFinishing());
        // Text that is not a goods link becomes the key of a search.
        pickPicture(capture2, "支重轮");
        FilterSearch search = next(capture2);
        assertEquals("支重轮", ((EditText) search.findViewById(R.id.editText1)).getText().toString());
        assertShows(search.findViewById(R.id.gridView1), "支重轮");
    }

    @Test
    public void goodsDetailCollectsAddsTheChosenSpecToTheCartAndBuys() {
        rememberLogin(DEMO, "123456");
        Store.User user = server.store().userByTel(DEMO);
        // The key must match exactly one good, which openGood opens.
        GoodsDetail detail = openGood(startApp(), "46号 18L");
        assertShows(screen(detail), "680.00");
        // Opening the detail puts good 9 at the head of the user's history.
        assertEquals("9", user.history.get(0).goodsId);
        detail.findViewById(R.id.button2).performClick();
        // The second click must wait until the button is enabled again; it then removes the
        // collect.
        assertTrue(idleUntil(() -> user.collects.size() == 1 && detail.findViewById(R.id.button2).isEnabled()));
        detail.findViewById(R.id.button2).performClick();
        assertTrue(idleUntil(user.collects::isEmpty));
        // in the spec dialog 200L switches the detail to that good; confirming adds it to the cart
        detail.findViewById(R.id.button3).performClick();
        ListView paras = detail.buyDialog.findViewById(R.id.listView1);
        assertShows(paras, "18L", "200L");
        ((ViewGroup) paras.getChildAt(0).findViewById(R.id.tag_cloud_view_para)).getChildAt(1).performClick();
        assertShows(screen(detail), "美孚液压油46号 200L");
        assertShows(detail.buyDialog.getWindow().getDecorView(), "名称: 美孚液压油46号 200L");
        // The dialog's button4 adds the good now shown, 10, to the cart.
        detail.buyDialog.findViewById(R.id.button4).performClick();
        assertTrue(idleUntil(() -> user.cart.size() == 1 && "10".equals(user.cart.get(0).goodsId)));
        // a share to QQ is done and recorded as the user's share
        detail.findViewById(R.id.bt_share).performClick();
        // The share dialog's content holds the target list as its first child; the item at
        // position 2 is chosen.
        ListView targets = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        targets.performItemClick(targets.getChildAt(2), 2, 0);
        assertTrue(toast().contains("分享成功"));
        assertTrue(idleUntil(() -> user.shares.size() == 1 && "10".equals(user.shares.get(0).goodsId)));
        // Buying reopens the spec dialog; its confirm opens OrderConfirm and ends the detail
        // screen.
        detail.findViewById(R.id.button4).performClick();
        detail.buyDialog.findViewById(R.id.button4).performClick();
        OrderConfirm confirm = next(detail);
        assertTrue(detail.isFinishing());
        // one piece at the good's price from the reply
        assertShows(screen(confirm), "美孚液压油46号 200L", "实付：￥" + Store.money(server.store().goods.get("10").price()));
        // the comments page, which no screen opens, shows the stand-in's comment page of the good
        Intent good = new Intent().putExtra(Good.class.getSimpleName(), detail.getGood());
        WebView comments = Robolectric.buildActivity(GoodEvaluate.class, good).setup().get().findViewById(R.id.webview);
        assertTrue(shadowOf(comments).getLastLoadedUrl().contains("yh_user_goods_commentlist_1_0.html?goods_id=10"));
    }

    @Test
    public void collectingNeedsALoginAndNoGroupBuy() {
        MainActivity main = startApp();
        // No rememberLogin here, so the user is not signed in.
        GoodsDetail detail = openGood(main, "支重轮");
        assertShows(screen(detail), "599.00");
        detail.findViewById(R.id.button2).performClick();
        // Collecting without a login starts Login; the intent is checked without opening that
        // screen.
        assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        RecyclerView home = main.findViewById(R.id.recycle_news);
        ListView groupBuys = row(home, SpecialGoodsViewHolder.class).findViewById(R.id.listView);
        groupBuys.performItemClick(groupBuys.getChildAt(0), 0, 0);
        GoodsDetail groupBuy = next(main);
        assertShows(screen(groupBuy), "499.00");
        // The group-buy detail hides button3, and collecting only raises a toast.
        assertEquals(View.GONE, groupBuy.findViewById(R.id.button3).getVisibility());
        groupBuy.findViewById(R.id.button2).performClick();
        assertTrue(toast().contains("团购商品不能收藏"));
    }

    @Test
    public void goodsListsShowTheirGoodsAndOpenThem() {
        MainActivity main = startApp();
        RecyclerView home = main.findViewById(R.id.recycle_news);
        // textView1 in a row's header opens the full list of that section.
        row(home, GoodsGridViewHolder.class).findViewById(R.id.textView1).performClick();
        assertShows(next(main).findViewById(R.id.gridView), "柴油滤芯", "支重轮");
        row(home, SpecialGoodsViewHolder.class).findViewById(R.id.textView1).performClick();
        assertShows(next(main).findViewById(R.id.listView), "壳牌柴机油CI-4 18L", "已团3件");
        ListView acts = row(home, ActivityHolder.class).findViewById(R.id.listView);
        acts.performItemClick(acts.getChildAt(0), 0, 0);
        Activity activity = next(main);
        GridView goods = activity.findViewById(R.id.gridView1);
        assertShows(goods, "柴油滤芯", "美孚液压油46号 18L", "空气滤芯");
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        assertShows(screen(next(activity)), "过滤精度高");
        // the chosen-goods link is hidden on the home page, and no screen opens the active goods
        assertShows(Robolectric.buildActivity(ChosenGoods.class).setup().get().findViewById(R.id.listView), "卡特320D主泵");
        Active active = new Active();
        active.setId("1");
        Intent intent = new Intent().putExtra(Active.class.getName(), active);
        assertShows(Robolectric.buildActivity(ActiveGoods.class, intent).setup().get().findViewById(R.id.listView), "空气滤芯");
    }

    @Test
    public void giftPackageShowsItsGoodsAndPriceAndIsOrderedAndPaid() {
        rememberLogin(DEMO, "123456");
        Store.User user = server.store().userByTel(DEMO);
        MainActivity main = startApp();
        ListView gifts = row(main.findViewById(R.id.recycle_news), GiftsHolder.class).findViewById(R.id.listView);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        Activity gift = next(main);
        // 330.00 is the goods' full sum, 260.00 the package price and -70.00 their difference.
        assertShows(screen(gift), "320D保养礼包", "柴油滤芯", "x2", "空气滤芯", "￥260.00", "￥330.00", "-￥70.00");
        // button2 changes the count, but the typed 3 then replaces it: 3 × 260.00 = 780.00.
        gift.findViewById(R.id.button2).performClick();
        ((EditText) gift.findViewById(R.id.editText1)).setText("3"); // a typed quantity counts too
        assertShows(gift.findViewById(R.id.textView9), "780.00");
        gift.findViewById(R.id.btn1).performClick();
        // The started intent is read, not launched, so its extras can be checked and reused for
        // two confirm screens.
        Intent order = shadowOf(gift).getNextStartedActivity();
        assertEquals(OrderConfirmGifts.class.getName(), order.getComponent().getClassName());
        // price carries the unit price; buynum and num both carry the quantity.
        assertEquals("260.00", order.getStringExtra("price"));
        assertEquals(3, order.getIntExtra("buynum", 0));
        assertEquals(3, order.getIntExtra("num", 0));
        Activity confirm = Robolectric.buildActivity(OrderConfirmGifts.class, order).setup().get();
        assertShows(screen(confirm), "柴油滤芯", "空气滤芯", "共3件，合计：￥780.00", "实付：￥780.00");
        // Without an address the order is refused with a toast.
        confirm.findViewById(R.id.button1).performClick();
        assertTrue(toast().contains("请选择收货地址！"));
        confirm.findViewById(R.id.selloc_layout).performClick();
        Activity sel = next(confirm);
        ListView addresses = sel.findViewById(R.id.listView1);
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        // The chosen address is handed back to the confirm screen by hand.
        shadowOf(confirm).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        confirm.findViewById(R.id.button1).performClick();
        Activity pay = next(confirm);
        assertTrue(pay instanceof OrderPay);
        // The order just placed is the last one in the Store's list.
        Store.Order o = server.store().orders.get(server.store().orders.size() - 1);
        assertShows(screen(pay), o.no, Store.money(o.money));
        BigDecimal before = user.wallet;
        PayTest.payFromWallet(pay, "123456");
        assertTrue(next(pay) instanceof OrderConfirmSuc);
        // Paying from the wallet takes exactly the order's amount.
        assertEquals(before.subtract(o.money), user.wallet);
        assertEquals(2, o.status); // 待发货
        // The next gift order shows the address now stored and sends that one.
        Activity again = Robolectric.buildActivity(OrderConfirmGifts.class, order).setup().get();
        again.findViewById(R.id.button1).performClick();
        assertTrue(next(again) instanceof OrderPay);
        assertEquals(o.addr.text, server.store().orders.get(server.store().orders.size() - 1).addr.text);
    }

    @Test
    public void favouritesHistoryAndSharesListAndDelete() {
        rememberLogin(DEMO, "123456");
        Store.User user = server.store().userByTel(DEMO);
        // The user's collects, history and shares are filled before startApp so the lists load
        // them.
        mark(user.collects, "4", "5");
        mark(user.history, "7", "9");
        mark(user.shares, "11");
        MainActivity main = startApp();
        tab(main, 4);
        View me = fragment(main, MeFragment.class).getView();
        me.findViewById(R.id.button7).performClick();
        ListView collects = next(main).findViewById(R.id.listView);
        assertShows(collects, "柴油滤芯", "空气滤芯");
        // A long press on the second row, confirmed in the dialog, deletes that entry; the wait
        // checks one collect is left and 柴油滤芯 is gone.
        collects.getOnItemLongClickListener().onItemLongClick(collects, collects.getChildAt(1), 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        assertTrue(idleUntil(() -> user.collects.size() == 1 && !visibleTexts(collects).contains("柴油滤芯")));
        me.findViewById(R.id.button8).performClick();
        Activity records = next(main);
        ListView history = records.findViewById(R.id.listView);
        assertShows(history, "支重轮", "美孚液压油46号 18L");
        // right2 switches to edit mode, the click marks the second row and button2 deletes it,
        // leaving good 9.
        records.findViewById(R.id.right2).performClick();
        history.performItemClick(history.getChildAt(1), 1, 0);
        records.findViewById(R.id.button2).performClick();
        assertTrue(idleUntil(() -> user.history.size() == 1 && "9".equals(user.history.get(0).goodsId)));
        // no screen opens the shares list
        Activity shares = Robolectric.buildActivity(MyShare.class).setup().get();
        assertShows(shares.findViewById(R.id.listView), "壳牌柴机油CI-4 18L");
        // Edit mode again; button3 deletes the one share, after which the empty layout shows.
        shares.findViewById(R.id.right2).performClick();
        shares.findViewById(R.id.button3).performClick();
        assertTrue(idleUntil(() -> user.shares.isEmpty() && shares.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE));
    }

    // ---------------- helpers ----------------

    /** The view comes to show every text, scrolling through it when it is a RecyclerView. */
    private static void assertShows(View view, String... texts) {
        // The failure message is the text taken before waiting, as Java evaluates it before
        // idleUntil runs.
        assertTrue(visibleTexts(view), idleUntil(() -> {
            // A RecyclerView binds only the rows on screen, so it is scrolled through; other views
            // give their current text.
            String shown = view instanceof RecyclerView ? scrollThrough((RecyclerView) view) : visibleTexts(view);
            // Each text must occur somewhere in what is shown.
            for (String t : texts) if (!shown.contains(t)) return false;
            return true;
        }));
    }

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String toast() {
        // Without any toast yet the result is "", so a contains check on it fails.
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : visibleTexts(t.getView());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Searches the top-level fragments and one level of their child fragments; a deeper one is
        // not found and the lookup fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return (T) c;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a tab of the main screen's tab bar (the bar below its pages). */
    private static void tab(MainActivity main, int index) {
        View pages = main.findViewById(R.id.viewpager);
        // The tab bar is the sibling straight after the pager in its parent, and index picks its
        // child.
        ViewGroup parent = (ViewGroup) pages.getParent();
        ((ViewGroup) parent.getChildAt(parent.indexOfChild(pages) + 1)).getChildAt(index).performClick();
        settle(300);
    }

    /** Types the key into the search screen the home search bar opens (once it shows goods), and searches. */
    private static FilterSearch search(MainActivity main, String key) {
        fragment(main, HomeFragment.class).getView().findViewById(R.id.layout_search).performClick();
        FilterSearch search = next(main);
        GridView goods = search.findViewById(R.id.gridView1);
        // The key is typed only after the screen's first goods have arrived.
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() > 0));
        ((EditText) search.findViewById(R.id.editText1)).setText(key);
        search.findViewById(R.id.right).performClick();
        return search;
    }

    /** Searches the good from the home search bar and opens it. */
    private static GoodsDetail openGood(MainActivity main, String key) {
        FilterSearch search = search(main, key);
        GridView goods = search.findViewById(R.id.gridView1);
        // Exactly one match, so position 0 is the good asked for.
        assertTrue(idleUntil(() -> goods.getAdapter().getCount() == 1));
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        return next(search);
    }

    /** Puts entries for the goods into one of the user's lists in the stand-in. */
    private void mark(List<Store.Mark> marks, String... goodsIds) {
        for (String id : goodsIds) {
            Store.Mark m = new Store.Mark();
            // Each entry gets a new id from the Store and its time from Store.time(0).
            m.id = server.store().nextId();
            m.goodsId = id;
            m.date = Store.time(0);
            marks.add(m);
        }
    }

    /** Scrolls the home list, once it is loaded, to the row its holder type shows. */
    private static View row(RecyclerView list, Class<?> holder) {
        // More than eight items means the home list is loaded.
        assertTrue(idleUntil(() -> list.getAdapter().getItemCount() > 8));
        // Scrolls position by position and returns the first bound row whose holder has the given
        // type.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(20);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (holder.isInstance(h)) return h.itemView;
        }
        throw new AssertionError("no " + holder.getSimpleName());
    }

    /** Scrolls the list from top to bottom as a person would and gathers what it shows. */
    private static String scrollThrough(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        // Text of each scroll position is appended in turn, so rows show up more than once;
        // callers only test with contains.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle(20);
            texts.append(visibleTexts(list));
        }
        return texts.toString();
    }

    /** Picks, in the gallery the scan screen opens, a picture holding a QR code of the text. */
    private static void pickPicture(CaptureActivity capture, String text) throws Exception {
        capture.findViewById(R.id.capture_picture_btn).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivity();
        // A 400 by 400 QR code with UTF-8 charset, so Chinese text survives.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // Each module of the matrix becomes one black or white pixel.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 400; y++) bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        File file = File.createTempFile("scan", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The PNG's file URI is handed back as the gallery's RESULT_OK answer to the intent the
        // button started.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void tap(View list, View child) {
        // getTop and getLeft are relative to the list, so the point is the child's centre in the
        // list's coordinates.
        float y = child.getTop() + child.getHeight() / 2f;
        touch(list, child.getLeft() + child.getWidth() / 2f, y, y);
    }

    /** A finger touching the view at x, y0 and lifting at y1 (same place: a tap; higher: a swipe up). */
    private static void touch(View view, float x, float y0, float y1) {
        // All three events share down time t; the move lands halfway at t + 50 and the lift at t +
        // 100, e.g. 400, 250 and 100 for the refresh swipe.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
    }
}
