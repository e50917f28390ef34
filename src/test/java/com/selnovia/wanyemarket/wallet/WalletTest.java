/*
 * Exercises the wallet-area screens under Robolectric against a backend server started per test,
 * with the demo user logged in from a stored login. Each test opens screens directly with open,
 * fills fields with type, taps views and dialog buttons, and waits with idleUntil. It then checks
 * the backend's Store and WalletApi records, such as balances, points, red packets, the
 * pay-password hash and the identity and bank records, and not only the screen. Activities a
 * screen asks for are not really started: started takes their intent, and receiveResult feeds a
 * result back. The helpers at the end find views by shown text, tap list rows and type on the
 * pay-password pads.
 */
package com.selnovia.wanyemarket.wallet;

import static com.selnovia.wanyemarket.TestSupport.awaitCode;
import static com.selnovia.wanyemarket.TestSupport.app;
import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.Order;
import com.selnovia.wanyemarket.bean.Vouchers;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.ui.accumulatepoint.AccumulatePointsActivity;
import com.selnovia.wanyemarket.ui.me.BankListActivity;
import com.selnovia.wanyemarket.ui.me.Identity;
import com.selnovia.wanyemarket.ui.me.Integral;
import com.selnovia.wanyemarket.ui.me.IntegralExchange;
import com.selnovia.wanyemarket.ui.me.Vouchers.MyVouchers;
import com.selnovia.wanyemarket.ui.me.Vouchers.SelVouchers;
import com.selnovia.wanyemarket.ui.me.Vouchers.VouchersCentrer;
import com.selnovia.wanyemarket.ui.me.order.AccountSetActivity;
import com.selnovia.wanyemarket.ui.me.wallet.BalanceNote;
import com.selnovia.wanyemarket.ui.me.wallet.Wallet;
import com.selnovia.wanyemarket.ui.redpacket.BindBankActivity;
import com.selnovia.wanyemarket.ui.redpacket.ExchangeRedPacket;
import com.selnovia.wanyemarket.ui.redpacket.RedPacketActivity;

import backend.BackendServer;
import backend.Store;
import backend.WalletApi;

import org.cj.util.Md5;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

/** Wallet, pay password, vouchers, points, red packets, merchant identity, offline-payment bank. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Phone number of the demo user, used to look the user up in the store and to key verification
     * codes.
     */
    static final String DEMO = "13800000000";
    BackendServer server;
    /**
     * The demo user's backend record; tests change its fields directly to set up a case and read
     * them to check results.
     */
    Store.User demo;
    /**
     * The demo user's WalletApi account, holding the bank, identity, supplier and offline-payment
     * data the screens write.
     */
    WalletApi.Account mine;

    @Before
    public void setUp() {
        // The server must be up before the user and account lookups, and rememberLogin must come
        // before startApp so the start logs in.
        server = TestSupport.startServer();
        demo = server.store().userByTel(DEMO);
        mine = server.state(WalletApi.WalletState.class).account(demo);
        TestSupport.rememberLogin(DEMO, "123456");
        TestSupport.startApp();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer(server);
    }

    @Test
    public void withdrawalLowersTheBalanceCancellingRestoresItAndRechargeStaysUnpaid() {
        Wallet wallet = open(Wallet.class, new Intent());
        waitFor(wallet, "￥500.00");
        wallet.findViewById(R.id.button2).performClick();
        Activity deposit = next(wallet);
        // 500.01 is one cent above the 500.00 balance, so the screen refuses it with a toast.
        type(deposit, R.id.editText1, "500.01");
        deposit.findViewById(R.id.button1).performClick();
        assertEquals("提现金额超出本次可提现金额，请重新输入", toast());
        type(deposit, R.id.editText1, "120");
        deposit.findViewById(R.id.button1).performClick();
        // Confirms the withdrawal dialog; 120 is taken at once, so 500.00 − 120 = 380.00 right
        // after the success screen.
        tap("确定");
        Activity suc = next(deposit);
        assertEquals("380.00", Store.money(demo.wallet));
        suc.findViewById(R.id.button1).performClick();
        Activity note = next(suc);
        waitFor(note, "申请中");
        // Position 1 counts the header rows, as tapRow does.
        tapRow(note.findViewById(R.id.listView), 1);
        Activity detail = next(note);
        // Cancelling from the detail screen needs a confirm, closes the screen and puts the 120
        // back, which the balance note lists as 提现退款.
        detail.findViewById(R.id.right).performClick();
        tap("确定");
        assertTrue(idleUntil(detail::isFinishing));
        assertEquals("500.00", Store.money(demo.wallet));
        waitFor(open(BalanceNote.class, new Intent()), "提现退款");
        wallet.findViewById(R.id.button1).performClick();
        Activity recharge = next(wallet);
        // Typing "0." and then deleting its first character leaves ".", which the screen takes as
        // zero and rejects.
        type(recharge, R.id.editText1, "0.");
        ((TextView) recharge.findViewById(R.id.editText1)).getEditableText().delete(0, 1); // leaves "."
        recharge.findViewById(R.id.button1).performClick();
        assertEquals("金额为0，请重新输入", toast());
        // A 50 recharge only creates an unpaid recharge record of 50.00; the wallet stays at
        // 500.00.
        type(recharge, R.id.editText1, "50");
        recharge.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(recharge::isFinishing));
        WalletApi.Recharge order = server.state(WalletApi.WalletState.class).recharges.get(0);
        assertEquals("50.00", Store.money(order.money));
        assertFalse(order.paid);
        assertEquals("500.00", Store.money(demo.wallet));
    }

    @Test
    public void payPasswordIsSetWithTheCodeAndChangedWithTheOldOne() {
        // With an empty pay password, button5 leads to code verification and then to setting a
        // password.
        demo.payPwd = "";
        Wallet wallet = open(Wallet.class, new Intent());
        waitFor(wallet, "￥500.00");
        wallet.findViewById(R.id.button5).performClick();
        Activity verify = next(wallet);
        verify.findViewById(R.id.button1).performClick();
        type(verify, R.id.editText1, awaitCode(server, DEMO + "/9"));
        verify.findViewById(R.id.button2).performClick();
        Activity set = next(verify);
        // The "" pad takes the new password and the "_2" pad takes it again; "1351<790" types
        // 1351, deletes the last 1 and types 790, giving 135790.
        pad(set, "", "1351<790"); // the delete key takes back the last 1, not the first
        pad(set, "_2", "1351<790");
        set.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(set::isFinishing));
        assertEquals(Md5.hex("135790"), demo.payPwd); // the hash OrderPay compares with <mm>
        Wallet again = open(Wallet.class, new Intent());
        waitFor(again, "￥500.00");
        again.findViewById(R.id.button5).performClick();
        // Now that a password is set, button5 leads to a screen whose button1 opens the change
        // screen.
        Activity paySet = next(again);
        paySet.findViewById(R.id.button1).performClick();
        Activity modify = next(paySet);
        TestSupport.settle(1000);
        // A wrong old password on the "_3" pad is refused with a toast; the right one lets the new
        // 246802 be typed twice.
        pad(modify, "_3", "123456");
        modify.findViewById(R.id.button3).performClick();
        assertEquals("支付密码错误，请重新输入", toast());
        pad(modify, "_3", "135790");
        modify.findViewById(R.id.button3).performClick();
        pad(modify, "", "2462<802");
        pad(modify, "_2", "2462<802");
        modify.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(modify::isFinishing));
        assertEquals(Md5.hex("246802"), demo.payPwd);
    }

    @Test
    public void vouchersAreCountedByStateTakenAndPricedByTheStandIn() {
        // Marking the voucher at index 1 as used leaves one usable and one used, as the two tab
        // counts show.
        demo.vouchers.get(1).status = 4; // used
        MyVouchers vouchers = open(MyVouchers.class, new Intent());
        waitFor(vouchers, "可使用(1)");
        assertTrue(shown(vouchers).contains("已使用(1)"));
        vouchers.findViewById(R.id.button1).performClick();
        Intent toCentre = started(vouchers);
        VouchersCentrer centre = open(VouchersCentrer.class, toCentre);
        waitFor(centre, "立即领取");
        // Taking the voucher stores issue 101 on the user's third voucher and leaves 49 of that
        // issue.
        find(centre.getWindow().getDecorView(), "立即领取").performClick();
        waitForToast("已领取");
        assertEquals("101", demo.vouchers.get(2).issuedId);
        assertEquals(49, server.state(WalletApi.WalletState.class).issue("101").surplus);
        // Sends back result code 111 to the voucher list, after which it reloads and shows two
        // usable.
        shadowOf(vouchers).receiveResult(toCentre, 111, null);
        waitFor(vouchers, "可使用(2)");

        Store.Voucher off10 = demo.vouchers.get(0); // 满100减10
        BigDecimal price = server.store().goods.get("4").price();
        // Builds the goods and voucher lists the order screen would pass: two of goods 4 and the
        // 10-off voucher with a 100 threshold.
        Good good = new Good();
        good.setId("4");
        good.setBuy_sum(2);
        good.setNow_price(Store.money(price));
        good.setClass1_id("2");
        good.setClass2_id("201");
        Vouchers v = new Vouchers();
        v.setId(off10.id);
        v.setIssued_id(off10.issuedId);
        v.setVouchers_type(1);
        v.setLimit("10.00");
        v.setLimit_money("100.00");
        v.setS_date(off10.sDate);
        v.setE_date(off10.eDate);
        SelVouchers sel = open(SelVouchers.class, new Intent().putExtra(Good.class.getSimpleName(), new ArrayList<>(Arrays.asList(good)))
                .putExtra(Vouchers.class.getSimpleName(), new ArrayList<>(Arrays.asList(v))).putExtra("total_price", "0"));
        tapRow(sel.findViewById(R.id.listView), 0);
        sel.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(sel::isFinishing));
        // Picking the voucher returns twice the unit price minus 10; at a price of 60.00 that is
        // 120.00 − 10 = 110.00.
        assertEquals(Store.money(price.add(price).subtract(BigDecimal.TEN)), shadowOf(sel).getResultIntent().getStringExtra("total_price"));
    }

    @Test
    public void signInOnceADayExchangeAGoodAndTransferPoints() {
        // Signing in raises the points from 200 to 205; a second tap on the same day is refused
        // with a toast.
        Integral integral = open(Integral.class, new Intent());
        waitFor(integral, "我的积分：200");
        integral.findViewById(R.id.button2).performClick();
        waitFor(integral, "我的积分：205");
        integral.findViewById(R.id.button2).performClick();
        waitForToast("今天已经签到过了");
        IntegralExchange list = open(IntegralExchange.class, new Intent());
        waitFor(list, "保温杯");
        tapRow(list.findViewById(R.id.listView1), 1);
        Activity explain = next(list);
        TestSupport.settle(1000);
        // Confirming the exchange leads to the address screen, whose right button finishes it;
        // points drop from 205 to 105.
        explain.findViewById(R.id.right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_sure).performClick();
        Activity address = next(explain);
        waitFor(address, "经十路100号");
        address.findViewById(R.id.right).performClick();
        assertTrue(idleUntil(address::isFinishing));
        assertEquals("105", Store.points(demo.jf));

        // A fresh second user to receive points; 105 − 80 leaves the demo user 25, and the other
        // user ends at 80.
        Store.User other = server.store().addUser("13900000009", Md5.hex("654321"));
        AccumulatePointsActivity points = open(AccumulatePointsActivity.class, new Intent());
        waitFor(points, "当前积分余额：105.00");
        points.findViewById(R.id.imagebutton1_1).performClick();
        Activity transfer = next(points);
        transfer.findViewById(R.id.button2).performClick();
        type(transfer, R.id.editText1, awaitCode(server, DEMO + "/9"));
        type(transfer, R.id.editText2, other.tel);
        waitFor(transfer, other.name);
        type(transfer, R.id.editText3, "80");
        transfer.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(transfer::isFinishing));
        assertEquals("25", Store.points(demo.jf));
        assertEquals("80", Store.points(other.jf));
    }

    @Test
    public void allianceExchangeAndWithdrawalChangeTheRedPackets() {
        RedPacketActivity account = open(RedPacketActivity.class, new Intent());
        waitFor(account, "当前红包余额：50.00");
        account.findViewById(R.id.imagebutton1_3).performClick();
        Activity autoIn = next(account);
        autoIn.findViewById(R.id.button1).performClick();
        tap("确定");
        waitFor(autoIn, "加油币:1000.00"); // ratio 10: 100 red packets; 积分 500 at ratio 100: 5 points
        ((CheckBox) autoIn.findViewById(R.id.checkBox1)).setChecked(true);
        autoIn.findViewById(R.id.button2).performClick();
        tap("确定");
        assertTrue(idleUntil(autoIn::isFinishing));
        assertEquals("150.00", Store.money(demo.hb));
        assertEquals("205", Store.points(demo.jf));
        ExchangeRedPacket exchange = open(ExchangeRedPacket.class, new Intent());
        waitFor(exchange, "150.00");
        // Exchanging 30 lowers the red-packet balance from 150.00 to 120.00.
        type(exchange, R.id.editText1, "30");
        exchange.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(exchange::isFinishing));
        assertEquals("120.00", Store.money(demo.hb));
        // A second exchange is refused while the first withdrawal is still pending.
        ExchangeRedPacket again = open(ExchangeRedPacket.class, new Intent());
        type(again, R.id.editText1, "10");
        again.findViewById(R.id.button1).performClick();
        waitForToast("您存在未处理的提现申请！");
        // The running total stays 150.00 after the 30 left the balance.
        waitFor(open(RedPacketActivity.class, new Intent()), "累计红包总额：150.00");
    }

    @Test
    public void bankCardIsBoundWithItsCodeAndShown() {
        BindBankActivity bind = open(BindBankActivity.class, new Intent());
        // button1 asks for the code that awaitCode then reads from the server under DEMO + "/7".
        bind.findViewById(R.id.button1).performClick();
        type(bind, R.id.editText1, "123456");
        type(bind, R.id.editText2, awaitCode(server, DEMO + "/7"));
        // layout2 opens a chooser dialog, and its 确定 button picks the bank.
        bind.findViewById(R.id.layout2).performClick();
        tap("确定");
        type(bind, R.id.editText3, "王师傅");
        type(bind, R.id.editText4, "6222020200112233");
        bind.findViewById(R.id.button2).performClick();
        waitFor(bind, "认证申请中");
        assertTrue(shown(bind).contains("中国工商银行"));
        // Binding leaves the bank in status 2 with the new card number stored apart as
        // newAccountNumber.
        assertEquals(2, mine.bank.status);
        assertEquals("6222020200112233", mine.bank.newAccountNumber);
    }

    @Test
    public void identityWithItsPhotoComesBackAndTheSupplierAccountWithdraws() throws Exception {
        Identity identity = open(Identity.class, new Intent());
        waitFor(identity, "未认证");
        // ids and values are parallel arrays; the field at each index gets the value at the same
        // index.
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText7, R.id.editText8,
                R.id.account_name_et, R.id.account_number_et};
        String[] values = {"王记配件", "济南王记机械有限公司", "王师傅", DEMO, "王大海", "91370102MA3C0000X", "王大海", "6222020200998877"};
        for (int i = 0; i < ids.length; i++) type(identity, ids[i], values[i]);
        // editText5 asks for a region picker; the County is fed back under its class name as the
        // extra key.
        identity.findViewById(R.id.editText5).performClick();
        County county = new County();
        county.setProvince_id("37");
        county.setProvince_name("山东省");
        county.setCity_id("3701");
        county.setCity_name("济南市");
        county.setId("370102");
        county.setName("历下区");
        shadowOf(identity).receiveResult(started(identity), Activity.RESULT_OK, new Intent().putExtra(County.class.getName(), county));
        identity.findViewById(R.id.editText6).performClick();
        Address address = new Address();
        address.setAddress("经十路100号");
        address.setLongitude("117.05");
        address.setLatitude("36.66");
        shadowOf(identity).receiveResult(started(identity), Activity.RESULT_OK, new Intent().putExtra(Address.class.getName(), address));
        // imageView1 opens a dialog whose first list holds the photo choices.
        identity.findViewById(R.id.imageView1).performClick();
        tapRow(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null), 1); // 从相册选择
        // Writes a 40×30 PNG into the cache dir and returns it as the picked image.
        File png = new File(app().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(identity).receiveResult(started(identity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The photo is uploaded as soon as it is picked, filling the first pending image slot
        // before the form is sent.
        assertTrue(idleUntil(() -> !mine.pendingImages[0].isEmpty()));
        identity.findViewById(R.id.select_bank_tv).performClick();
        tap("确定");
        identity.findViewById(R.id.btn2).performClick();
        waitFor(identity, "审核中");
        assertEquals(3, mine.identity.status);
        assertEquals("370102", mine.identity.countyId);
        String logo = mine.identity.images[0];
        // The part after "img/" keys the uploads map; for ".../img/a.png", indexOf + 4 gives
        // "a.png", and its bytes must be non-empty.
        assertTrue(server.store().uploads.get(logo.substring(logo.indexOf("img/") + 4)).length > 0);
        // Reopening the screen shows province, city and county joined.
        waitFor(open(Identity.class, new Intent()), "山东省济南市历下区");

        // With status 1 and a 300.00 balance, the screen shows the supplier account; withdrawing
        // 100 leaves 200.00.
        mine.identity.status = 1; // certified by the platform
        mine.supplier.balance = new BigDecimal("300.00");
        Identity certified = open(Identity.class, new Intent());
        waitFor(certified, "当前余额：300.00");
        certified.findViewById(R.id.imagebutton1_1).performClick();
        Activity withdraw = next(certified);
        waitFor(withdraw, "300.00");
        type(withdraw, R.id.editText1, "100");
        withdraw.findViewById(R.id.button1).performClick();
        assertTrue(idleUntil(withdraw::isFinishing));
        assertEquals("200.00", Store.money(mine.supplier.balance));
    }

    @Test
    public void offlinePaymentBankIsChosenFromTheListAndStored() {
        Order order = new Order();
        order.setId("77");
        AccountSetActivity set = open(AccountSetActivity.class, new Intent().putExtra(Order.class.getSimpleName(), order));
        set.findViewById(R.id.editText1).performClick();
        Intent toList = started(set);
        BankListActivity banks = open(BankListActivity.class, toList);
        waitFor(banks, "招商银行");
        // Row 5 counts the header rows, as tapRow does.
        tapRow(banks.findViewById(R.id.listView), 5);
        // Forwards the bank list's result code and intent to the settings screen, as if it had
        // returned.
        shadowOf(set).receiveResult(toList, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        type(set, R.id.editText2, "6225880011223344");
        set.findViewById(R.id.btn2).performClick();
        // The next screen gets a URL carrying the order's id 77.
        assertTrue(started(set).getStringExtra("URL").startsWith("yh_sp_zh_fwf_zz_1_0.html?id=77&"));
        assertEquals("招商银行", mine.offlineBankName);
        assertEquals("6225880011223344", mine.offlineAccount);
    }

    static <T extends Activity> T open(Class<T> type, Intent extras) {
        // setClass points any given intent at the type, and setup runs the activity up to resume;
        // settle then lets posted work run.
        T screen = Robolectric.buildActivity(type, extras.setClass(app(), type)).setup().get();
        TestSupport.settle();
        return screen;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String shown(Activity a) {
        return visibleTexts(a.getWindow().getDecorView());
    }

    static void waitFor(Activity a, String text) {
        // On a timeout the message shows what the screen did show.
        assertTrue(text + " not in: " + shown(a), idleUntil(() -> shown(a).contains(text)));
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Reads the progress_message text of the toast's own view; empty when no toast has been
        // shown.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.progress_message)).getText().toString();
    }

    static void waitForToast(String text) {
        assertTrue(text + " / " + toast(), idleUntil(() -> text.equals(toast())));
    }

    /** Waits for a dialog with the label and taps it. */
    static void tap(String label) {
        // Waits until the latest dialog holds a view with the label; on failure the latest toast
        // is shown.
        assertTrue("no " + label + "; toast: " + toast(), idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label) != null));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
    }

    /** The view showing the label, or with label null the first list. */
    static View find(View v, String label) {
        // Depth-first: with a null label the first ListView matches; otherwise a TextView whose
        // text equals the label exactly.
        if (label == null ? v instanceof ListView : v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        // The ViewGroup test in the loop condition stops the walk at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps a row as a person does; the position counts header rows. */
    static void tapRow(View listView, int position) {
        ListView list = (ListView) listView;
        // Waits until the list has more than position items, then has the adapter build that row
        // and clicks it with the position as id.
        assertTrue(idleUntil(() -> list.getCount() > position));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The screen the activity asked for (not started). */
    static Intent started(Activity a) {
        // peek waits without taking the intent; get then takes it, so the next call sees the
        // following intent.
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    /** Types digits on a pay-password pad ("", "_2" or "_3"); "<" is the delete key. */
    static void pad(Activity a, String pad, String digits) {
        // Indexed by digit minus '0', so '7' gives "seven"; names are used as the ids spell them.
        String[] keys = {"zero", "one", "two", "three", "four", "five", "sex", "seven", "eight", "nine"};
        for (char c : digits.toCharArray()) {
            // Builds the id name pay_keyboard_ + key + pad, so '3' on "_2" gives
            // pay_keyboard_three_2 and '<' gives pay_keyboard_del_2.
            String key = c == '<' ? "del" : keys[c - '0'];
            a.findViewById(a.getResources().getIdentifier("pay_keyboard_" + key + pad, "id", a.getPackageName())).performClick();
        }
    }
}
