/*
 * Seeds orders in the test server's store with order(status, goodsId, quantity), opens the order,
 * refund and comment screens on them, and checks each action both on screen and in the store and
 * shop() state. Each seeded order carries a different goods name, so a name on a tab tells which
 * order that tab listed. Screens that take an order are built directly with Robolectric after
 * startApp has logged in, and get bean(o) as an intent extra; photo picks are fed in through
 * onActivityResult with photo().
 */
package com.selnovia.wanyemarket.shop;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.startApp;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.me.order.ApplyRefund;
import com.selnovia.wanyemarket.ui.me.order.CommitRefund;
import com.selnovia.wanyemarket.ui.me.order.OrderComment;
import com.selnovia.wanyemarket.ui.me.order.OrderEvaluate;
import com.selnovia.wanyemarket.ui.me.order.OrderListActivity;
import com.selnovia.wanyemarket.ui.me.order.OrderPay;
import com.selnovia.wanyemarket.ui.me.order.Refund;
import com.selnovia.wanyemarket.ui.web.OrderDetail;

import backend.ShopState;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** Order tabs and actions, the detail, returns and refunds, comments. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShopBase {
    @Test
    public void tabsListOrdersByStateAndActionsAreStored() {
        // Statuses 4, 2, 3, 5 and 6 each get a distinct goods name, so the tab listing can be
        // checked by name alone.
        Store.Order unpaid = order(4, "5", 1), paid = order(2, "7", 1), shipped = order(3, "9", 1),
                done = order(5, "11", 1), closed = order(6, "8", 1);
        OrderListActivity orders = orders(startApp(), R.id.button1);
        String[] names = {"空气滤芯", "支重轮", "美孚液压油", "壳牌柴机油", "履带板总成"};
        // Tab 0 lists every order, the status-6 one included.
        for (String name : names) row(shownList(orders), name); // 全部
        ViewPager pager = orders.findViewById(R.id.view_pager);
        // Tabs 1 to 4 each show exactly one order: tab 1 status 4, tab 2 status 2, tab 3 status 3
        // and tab 4 status 5; the status-6 order shows only on tab 0.
        for (int tab = 1; tab <= 4; tab++) {
            pager.setCurrentItem(tab);
            ListView list = shownList(orders);
            row(list, names[tab - 1]);
            for (int other = 0; other < names.length; other++) {
                if (other != tab - 1) assertFalse(visibleTexts(list).contains(names[other]));
            }
        }

        pager.setCurrentItem(1);
        row(shownList(orders), "空气滤芯").findViewById(R.id.button1).performClick(); // 取消订单
        // Picks the first cancel reason; the order must then reach status 6 with that reason
        // recorded, and leave the list.
        pickReason(0);
        assertTrue(idleUntil(() -> unpaid.status == 6 && !visibleTexts(shownList(orders)).contains("空气滤芯")));
        assertEquals("我不想买了", shop().cancelled.get(unpaid.id));
        // Goods 5's stock is expected at 80 after the cancel.
        assertEquals(80, store.goods.get("5").stock);

        pager.setCurrentItem(3);
        row(shownList(orders), "美孚液压油").findViewById(R.id.button2).performClick(); // 确认收货
        confirm();
        // Confirming receipt sets status 5 and the pager moves itself to tab 4, the status-5 tab.
        assertTrue(idleUntil(() -> shipped.status == 5 && pager.getCurrentItem() == 4));

        pager.setCurrentItem(0);
        row(shownList(orders), "履带板总成").findViewById(R.id.button1).performClick(); // 删除订单
        confirm();
        assertTrue(idleUntil(() -> shop().deletedOrders.contains(closed.id) && !visibleTexts(shownList(orders)).contains("履带板")));
        // Orders not acted on keep their statuses.
        assertEquals(2, paid.status);
        assertEquals(5, done.status);
    }

    @Test
    public void detailShowsTheOrderPageAndConfirmsReceipt() {
        order(4, "5", 1);
        Store.Order shipped = order(3, "9", 2);
        MainActivity main = startApp();
        OrderListActivity unpaid = orders(main, R.id.button4);
        ListView list = shownList(unpaid);
        View row = row(list, "空气滤芯");
        // A plain row tap on an unpaid order opens its detail with the pay button shown.
        list.performItemClick(row, list.getPositionForView(row), 0); // 订单详情
        Activity toPay = next(unpaid);
        assertEquals(View.VISIBLE, toPay.findViewById(R.id.button3).getVisibility());
        toPay.findViewById(R.id.button3).performClick(); // 去付款
        // Only the started intent's class is checked; the pay screen is never built.
        assertEquals(OrderPay.class.getName(), shadowOf(toPay).getNextStartedActivity().getComponent().getClassName());
        OrderListActivity orders = orders(main, R.id.button3);
        row(shownList(orders), "美孚液压油").findViewById(R.id.button4).performClick(); // 订单详情
        Activity detail = next(orders);
        assertTrue(detail instanceof OrderDetail);
        String page = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        // The detail is a web page whose URL carries the order id and status 3.
        assertTrue(page, page.contains("yh_user_shop_orderinfonew_1_0.html?order_id=" + shipped.id + "&status=3"));
        // only an unpaid order offers 去付款
        assertEquals(View.GONE, detail.findViewById(R.id.button3).getVisibility());
        Button receive = detail.findViewById(R.id.button1);
        assertEquals("确认收货", receive.getText().toString());
        receive.performClick();
        confirm();
        assertTrue(idleUntil(detail::isFinishing));
        assertEquals(5, shipped.status);
    }

    @Test
    public void returnWithReasonAndPhotoIsStoredListedAndWithdrawn() throws Exception {
        Store.Order o = order(5, "11", 2);
        startApp();
        ApplyRefund apply = Robolectric.buildActivity(ApplyRefund.class,
                new Intent().putExtra(Order.class.getName(), bean(o))).setup().get();
        assertTrue(idleUntil(() -> visibleTexts(apply.findViewById(R.id.listView)).contains("壳牌柴机油")));
        // The reason field is looked up from the list's parent rather than the list itself.
        EditText reason = child((android.view.View) apply.findViewById(R.id.listView).getParent(), R.id.editText1);
        apply.findViewById(R.id.right).performClick();
        // Without a reason the return is refused with a prompt.
        assertEquals("请输入退货退款原因", toast());
        reason.setText("包装破损漏油");
        // A picked photo is delivered as if the chooser returned it for request code 1; the grid
        // must grow past one cell before submitting.
        apply.onActivityResult(1, Activity.RESULT_OK, photo());
        assertTrue(idleUntil(() -> ((android.widget.GridView) apply.findViewById(R.id.gridView)).getAdapter().getCount() > 1));
        apply.findViewById(R.id.right).performClick();
        assertTrue(idleUntil(apply::isFinishing));
        ShopState.Refund f = shop().refunds.get(0);
        assertEquals("包装破损漏油", f.reason);
        assertEquals(Integer.valueOf(2), f.goods.get("11"));
        // The quantity 2 comes through in the goods map, and 1120.00 works out to 560.00 per unit.
        assertEquals("1120.00", Store.money(f.money));
        assertEquals(1, f.imgs.size());
        // The part of the image URL after "img/" (four characters, hence +4) must be a key of the
        // stored uploads.
        assertTrue(store.uploads.containsKey(f.imgs.get(0).substring(f.imgs.get(0).indexOf("img/") + 4)));

        Refund refunds = Robolectric.buildActivity(Refund.class).setup().get();
        ListView list = refunds.findViewById(R.id.listView);
        assertTrue(visibleTexts(row(list, "壳牌柴机油")).contains("已提交申请"));
        list.performItemClick(row(list, "壳牌柴机油"), 1, 0);
        Activity detail = next(refunds);
        assertTrue(idleUntil(() -> shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl() != null));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl()
                .contains("yh_user_shop_order_thinfo_1_0.html?torder_id=" + f.id));
        detail.findViewById(R.id.button1).performClick(); // 取消申请
        assertTrue(idleUntil(detail::isFinishing));
        assertEquals(9, f.thStatus);
    }

    @Test
    public void cancellingAPaidOrderClosesItAndRefunds() {
        Store.Order o = order(2, "5", 1);
        startApp();
        CommitRefund commit = Robolectric.buildActivity(CommitRefund.class,
                new Intent().putExtra(Order.class.getName(), bean(o))).setup().get();
        // Lets the screen's loading finish before the reason is typed.
        TestSupport.settle();
        ((EditText) commit.findViewById(R.id.editText1)).setText("买错了型号");
        commit.findViewById(R.id.right).performClick();
        assertTrue(idleUntil(commit::isFinishing));
        // Cancelling a paid order closes it with status 6, opens a refund with thStatus 20 and
        // records the typed reason.
        assertEquals(6, o.status);
        assertEquals(20, shop().refunds.get(0).thStatus);
        assertEquals("买错了型号", shop().cancelled.get(o.id));
    }

    @Test
    public void commentWithRatingsTextAndPhotoIsShownWithTheGoods() throws Exception {
        Store.Order o = order(5, "5", 1);
        startApp();
        OrderComment comment = Robolectric.buildActivity(OrderComment.class,
                new Intent().putExtra(Order.class.getSimpleName(), bean(o))).setup().get();
        TestSupport.settle();
        ListView goods = comment.findViewById(R.id.listView1);
        row(goods, "空气滤芯").findViewById(R.id.button1).performClick(); // 评价
        Activity evaluate = next(comment);
        assertTrue(evaluate instanceof OrderEvaluate);
        ((EditText) evaluate.findViewById(R.id.editText1)).setText("滤芯做工扎实，装机正合适");
        ((RatingBar) evaluate.findViewById(R.id.ratingBar1)).setRating(4);
        // radio1 is the middle grade; it, the 4-star bar and the uploaded photo all reach the
        // stored comment.
        evaluate.findViewById(R.id.radio1).performClick(); // 中评
        ((OrderEvaluate) evaluate).onActivityResult(1, Activity.RESULT_OK, photo());
        assertTrue(idleUntil(() -> store.uploads.size() == 1));
        evaluate.findViewById(R.id.right).performClick();
        assertTrue(idleUntil(evaluate::isFinishing));

        Store.Comment c = store.goods.get("5").comments.get(0);
        assertEquals("滤芯做工扎实，装机正合适", c.text);
        // (4 + 5 + 5) / 3 = 4.67, stored rounded as 5.
        assertEquals(5, c.score); // mean of 4, 5 and 5 stars
        // The ratings array keeps four values, 0 first and then the three star scores.
        assertArrayEquals(new int[]{0, 4, 5, 5}, shop().ratings.get(c.id));
        assertTrue(o.items.get(0).commented);
        // The public comment list page for goods 5 must show the text and the uploaded image's
        // path.
        try (InputStream in = new URL(server.baseUrl() + "html/page/yh_user_goods_commentlist_1_0.html?goods_id=5").openStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("滤芯做工扎实") && page.contains(c.imgs.get(0)));
        }
    }
}
