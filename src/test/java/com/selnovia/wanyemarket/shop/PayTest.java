package com.selnovia.wanyemarket.shop;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.startApp;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmSuc;
import com.selnovia.wanyemarket.ui.me.order.OrderListActivity;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Paying an unpaid order from the order list - wallet with the pay password; Alipay and WeChat stay unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ShopBase {
    static final int[] KEYS = {R.id.pay_keyboard_zero, R.id.pay_keyboard_one, R.id.pay_keyboard_two, R.id.pay_keyboard_three,
            R.id.pay_keyboard_four, R.id.pay_keyboard_five, R.id.pay_keyboard_sex, R.id.pay_keyboard_seven,
            R.id.pay_keyboard_eight, R.id.pay_keyboard_nine};

    /** Opens the unpaid order's payment screen from the 待付款 tab; it shows the wallet balance. */
    Activity payScreen() {
        OrderListActivity orders = orders(startApp(), R.id.button4);
        row(shownList(orders), "空气滤芯").findViewById(R.id.button2).performClick();
        Activity pay = next(orders);
        assertTrue(idleUntil(() -> visibleTexts(pay.getWindow().getDecorView()).contains("可用余额：￥500.00")));
        return pay;
    }

    /** Taps the balance row and types the pay password on the pad. */
    public static void payFromWallet(Activity pay, String password) {
        pay.findViewById(R.id.layout_0).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char c : password.toCharArray()) pad.findViewById(KEYS[c - '0']).performClick();
    }

    @Test
    public void walletPaysTheOrderWithThePayPassword() {
        Store.Order o = order(4, "5", 1);
        Activity pay = payScreen();
        payFromWallet(pay, "121");
        Dialog pad = ShadowDialog.getLatestDialog();
        pad.findViewById(R.id.pay_keyboard_del).performClick(); // takes back the last digit, not the first 1
        for (char c : "3456".toCharArray()) pad.findViewById(KEYS[c - '0']).performClick();
        assertTrue(next(pay) instanceof OrderConfirmSuc);
        assertEquals(2, o.status);
        assertEquals("340.00", Store.money(user.wallet));
    }

    @Test
    public void wrongPasswordAlipayAndWechatLeaveTheOrderUnpaid() {
        Store.Order o = order(4, "5", 1);
        Activity pay = payScreen();
        payFromWallet(pay, "111111");
        assertTrue(idleUntil(() -> toast().equals("支付密码错误，请重新输入")));
        ShadowDialog.getLatestDialog().dismiss();

        pay.findViewById(R.id.layout_1).performClick(); // 支付宝: its stand-in answers failed
        pay.findViewById(R.id.button_1).performClick();
        assertTrue(idleUntil(() -> toast().equals("支付失败")));
        pay.findViewById(R.id.layout_2).performClick(); // 微信: no WeChat on the device
        pay.findViewById(R.id.button_1).performClick();
        assertTrue(idleUntil(() -> toast().equals("未安装微信，无法支付")));
        assertEquals(4, o.status);
        assertEquals("500.00", Store.money(user.wallet));
    }
}
