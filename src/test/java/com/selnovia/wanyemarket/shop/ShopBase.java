package com.selnovia.wanyemarket.shop;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.me.order.OrderListActivity;

import backend.BackendServer;
import backend.ShopState;
import backend.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;

/** Shared setup of the cart, order, payment and address tests: the stand-in, the demo user, screen helpers. */
abstract class ShopBase {
    static final String DEMO = "13800000000";
    BackendServer server;
    Store store;
    Store.User user;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        store = server.store();
        user = store.userByTel(DEMO);
        TestSupport.rememberLogin(DEMO, "123456");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    ShopState shop() {
        return server.state(ShopState.class);
    }

    /** Puts sum of the goods into the demo user's cart, as adding from the goods detail does. */
    Store.CartItem cart(String goodsId, int sum) {
        Store.CartItem c = new Store.CartItem();
        c.id = store.nextId();
        c.goodsId = goodsId;
        c.sum = sum;
        user.cart.add(c);
        return c;
    }

    /** An order of the demo user in the given state, stored (and the stock lowered) as order creation does. */
    Store.Order order(int status, String goodsId, int sum) {
        Store.Good g = store.goods.get(goodsId);
        Store.Order o = new Store.Order();
        o.id = store.nextId();
        o.no = Store.stamp() + o.id;
        o.userId = user.id;
        o.date = Store.stamp();
        o.status = status;
        Store.OrderItem i = new Store.OrderItem();
        i.goodsId = g.id;
        i.name = g.name;
        i.code = g.code;
        i.brand = g.brand;
        i.shopId = g.shopId;
        i.price = g.price();
        i.oriPrice = g.money;
        i.hb = g.hb;
        i.jf = g.jf;
        i.sum = sum;
        o.items.add(i);
        o.money = g.price().multiply(BigDecimal.valueOf(sum));
        o.hb = g.hb.multiply(BigDecimal.valueOf(sum));
        o.jf = g.jf.multiply(BigDecimal.valueOf(sum));
        g.stock -= sum;
        store.orders.add(o);
        return o;
    }

    /** The order as the order list hands it to the next screen (OrderListProtocol's fields). */
    static Order bean(Store.Order o) {
        Order b = new Order();
        b.setId(o.id);
        b.setOrder_id(o.no);
        b.setStatus(o.status);
        b.setDate(o.date);
        b.setAll_goods(o.count());
        b.setTotal_price(Store.money(o.money));
        Good g = new Good();
        g.setId(o.items.get(0).goodsId);
        g.setName(o.items.get(0).name);
        g.setBuy_price(Store.money(o.items.get(0).price));
        g.setOri_price(Store.money(o.items.get(0).oriPrice));
        b.setGood(g);
        return b;
    }

    /** A small PNG as the photo picker would return it. */
    static Intent photo() throws IOException {
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(png));
    }

    /** The direct child of the parent with the id (rows inside the screen reuse some ids). */
    @SuppressWarnings("unchecked")
    static <T extends View> T child(View parent, int id) {
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == id) return (T) group.getChildAt(i);
        }
        throw new AssertionError("no child " + id);
    }

    /** Taps a tab of the main screen and returns the view of its fragment. */
    static View tab(MainActivity main, int radio, Class<? extends Fragment> type) {
        main.findViewById(radio).performClick();
        TestSupport.settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** Opens the Me tab's order button (button1 all, button4 unpaid, button2 to deliver, button3 shipped, button5 done). */
    static OrderListActivity orders(MainActivity main, int button) {
        tab(main, R.id.radio4, MeFragment.class).findViewById(button).performClick();
        return next(main);
    }

    /** The order list of the tab the order screen shows. */
    static ListView shownList(OrderListActivity orders) {
        ViewPager pager = orders.findViewById(R.id.view_pager);
        TestSupport.settle(300);
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getView() != null
                    && f.getArguments().getInt("type") == TABS[pager.getCurrentItem()]) return f.getView().findViewById(R.id.listView);
        }
        throw new AssertionError("no order tab");
    }

    /** The order states the five tabs ask for. */
    static final int[] TABS = {0, 4, 2, 3, 5};

    /** The list row showing the text (waits for it, scrolling the list as a person would). */
    static View row(ListView list, String text) {
        View[] found = new View[1];
        idleUntil(() -> {
            for (int p = 0; p < list.getCount() && found[0] == null; p++) {
                list.setSelection(p);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (TestSupport.visibleTexts(list.getChildAt(i)).contains(text)) found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no row " + text + " in " + TestSupport.visibleTexts(list));
        return found[0];
    }

    /** A button of the cart's bottom bar (rows have views with the same ids). */
    static View bar(View cart, int id) {
        return cart.findViewById(R.id.bottom_layout).findViewById(id);
    }

    /** Waits for a dialog and taps its confirm button. */
    static void confirm() {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
    }

    /** Picks the reason at index in the reason dialog. */
    static void pickReason(int index) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        View v = t.getView() == null ? null : t.getView().findViewById(R.id.progress_message);
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
