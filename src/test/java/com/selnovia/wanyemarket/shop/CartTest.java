/*
 * Exercises the cart tab and the order confirmation against the test server's store, seeding cart
 * lines with cart(goodsId, quantity) before the app starts and then checking each tap both on
 * screen and in the stored cart, goods and orders. Quantity changes, deletion and selection all go
 * through the list rows and the bar below them. Checkout opens OrderConfirm, which the last two
 * tests see filled from the default address and voucher, or refusing to send when the user has no
 * address.
 */
package com.selnovia.wanyemarket.shop;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.startApp;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment2.ShopCartFragment;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirm;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart tab (quantity, delete, the screen's checks, checkout) and confirming the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopBase {
    @Test
    public void cartChangesAreStoredAndCheckoutOpensOrderConfirm() {
        // Goods 5 starts at 2, so its row shows x2 and one tap on its button2 must raise sum to 3.
        Store.CartItem filter = cart("5", 2);
        cart("11", 1);
        MainActivity main = startApp();
        View cart = tab(main, R.id.radio2, ShopCartFragment.class);
        ListView list = cart.findViewById(R.id.listView);
        assertTrue(visibleTexts(row(list, "空气滤芯")).contains("x2"));

        cart.findViewById(R.id.right).performClick(); // 编辑: quantity buttons and the delete bar
        row(list, "空气滤芯").findViewById(R.id.button2).performClick();
        assertTrue(idleUntil(() -> filter.sum == 3));
        row(list, "壳牌柴机油").findViewById(R.id.checkBox1).performClick();
        // In editing mode the bar's button2 deletes the checked lines after a confirmation,
        // leaving only the filter in the cart.
        bar(cart, R.id.button2).performClick();
        confirm();
        assertTrue(idleUntil(() -> user.cart.size() == 1 && !visibleTexts(list).contains("壳牌")));

        row(list, "空气滤芯").findViewById(R.id.checkBox1).performClick();
        // The bar's button1 checks out the checked line and opens OrderConfirm.
        bar(cart, R.id.button1).performClick();
        Activity confirm = next(main);
        assertTrue(confirm instanceof OrderConfirm);
        assertTrue(idleUntil(() -> visibleTexts(confirm.getWindow().getDecorView()).contains("空气滤芯")));
    }

    @Test
    public void cartChecksStockMinimumAndShelf() {
        Store.CartItem track = cart("8", 6);
        cart("11", 1);
        cart("3", 1);
        // Goods 11 gets a minimum of 3 while the cart holds 1, and goods 3 gets status 2; checkout
        // is expected to refuse each with its own toast.
        store.goods.get("11").qiding = 3;
        store.goods.get("3").status = 2;
        MainActivity main = startApp();
        View cart = tab(main, R.id.radio2, ShopCartFragment.class);
        ListView list = cart.findViewById(R.id.listView);

        cart.findViewById(R.id.right).performClick();
        row(list, "履带板总成").findViewById(R.id.button2).performClick();
        // Goods 8 sits in the cart at 6, the count the toast reports as left in stock, so raising
        // it is refused and sum stays 6.
        assertTrue(idleUntil(() -> toast().equals("库存仅剩6件")));
        // Tapping 编辑 again toggles editing off before the checkout checks.
        cart.findViewById(R.id.right).performClick();

        row(list, "壳牌柴机油").findViewById(R.id.checkBox1).performClick();
        bar(cart, R.id.button1).performClick();
        assertTrue(idleUntil(() -> toast().equals("壳牌柴机油CI-4 18L起订数量为3件")));
        // Unchecks the minimum-order line so the next checkout meets only the status-2 goods.
        row(list, "壳牌柴机油").findViewById(R.id.checkBox1).performClick();
        row(list, "动臂油缸").findViewById(R.id.checkBox1).performClick();
        bar(cart, R.id.button1).performClick();
        assertTrue(idleUntil(() -> toast().equals("动臂油缸总成已下架")));
        assertEquals(6, track.sum);
    }

    /** Checks out the cart's only goods and returns the confirmation screen. */
    Activity checkout(MainActivity main) {
        // Both callers put only goods 4 in the cart, which shows as 柴油滤芯.
        View cart = tab(main, R.id.radio2, ShopCartFragment.class);
        ListView list = cart.findViewById(R.id.listView);
        row(list, "柴油滤芯").findViewById(R.id.checkBox1).performClick();
        bar(cart, R.id.button1).performClick();
        return next(main);
    }

    @Test
    public void orderTakesDefaultAddressFirstVoucherAndStock() {
        cart("4", 2); // special price 69.00, 138.00 in all: the new user's 满100减10 voucher fits
        MainActivity main = startApp();
        Activity confirm = checkout(main);
        View screen = confirm.getWindow().getDecorView();
        // the voucher and address replies may come in either order
        assertTrue(idleUntil(() -> visibleTexts(screen).contains("优惠10.00元") && visibleTexts(screen).contains("王师傅")));
        String shown = visibleTexts(screen);
        assertTrue(shown, shown.contains("王师傅") && shown.contains("收货地址：山东省济南市历下区经十路100号"));
        // The shown total must already have the voucher taken off.
        assertTrue(shown, shown.contains("实付：￥128.00"));

        ((EditText) confirm.findViewById(R.id.editText1)).setText("下午送货");
        confirm.findViewById(R.id.button1).performClick();
        Activity pay = next(confirm);
        assertTrue(pay instanceof OrderPay);
        Store.Order o = store.orders.get(store.orders.size() - 1);
        assertEquals("128.00", Store.money(o.money)); // the voucher is sent and taken off
        assertEquals("下午送货", o.note);
        // The new order is stored with status 4, and the stock of goods 4 is expected at 198 after
        // two were ordered; the cart is then empty.
        assertEquals(4, o.status);
        assertEquals("经十路100号", o.addr.text);
        assertEquals(198, store.goods.get("4").stock);
        assertTrue(user.cart.isEmpty());
        // The pay screen shows the stored order's number.
        assertTrue(visibleTexts(pay.getWindow().getDecorView()).contains(o.no));
    }

    @Test
    public void noAddressShowsItsMessageAndSendsNothing() {
        user.addresses.clear();
        cart("4", 1);
        Activity confirm = checkout(startApp());
        // Waits for the no-address notice shown inside the address list in place of an address.
        assertTrue(idleUntil(() -> confirm.findViewById(R.id.listView1).findViewById(R.id.textView_6).isShown()));
        confirm.findViewById(R.id.button1).performClick();
        assertEquals("请选择收货地址！", toast());
        // The refusal leaves the store without any order.
        assertTrue(store.orders.isEmpty());
    }
}
