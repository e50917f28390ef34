/*
 * Covers the user side of help orders: asking for help from the home screen, finding and
 * collecting providers, managing one's own help orders, and searching knowledge items. Each test
 * taps through screens with next, which waits for the started screen, and then asserts what the
 * backend holds afterwards (service.orders, a provider's collectors, or the user's wallet) rather
 * than trusting the UI alone. Location is controlled with AMapLocationClient.setTestLocation: null
 * makes locating fail, and fix sets the position back. under checks where the Me tab's count
 * badges sit relative to their buttons.
 */
package com.selnovia.wanyemarket.service;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.shop.PayTest;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.me.order.OrderConfirmSuc;
import com.selnovia.wanyemarket.ui.serve.BeingServedOrderList;
import com.selnovia.wanyemarket.ui.serve.FacilitatorDetail;
import com.selnovia.wanyemarket.ui.web.IBrowser1;

import backend.ServiceApi;
import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** The user side: one-key help, providers, my help orders, knowledge. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest extends ServiceBase {

    /** Home "维修" opens the help screen; speech fills the fault; the order is stored open and listed. */
    @Test
    public void repairHelpFromHomeIsStored() {
        // button1 opens the speech recognizer dialog. deliverResult feeds it a final recognition
        // result whose word "液压油管漏油" must end up as the stored fault text.
        Activity help = next(tap(home(), "维修"));
        help.findViewById(R.id.button1).performClick();
        ((RecognizerDialog) dialog()).deliverResult("{\"sn\":1,\"ws\":[{\"cw\":[{\"w\":\"液压油管漏油\"}]}]}", true);
        ((EditText) help.findViewById(R.id.editText3)).setText("泉城路1号");
        help.findViewById(R.id.btn_cmt).performClick();
        Activity list = next(help);
        assertTrue(list instanceof BeingServedOrderList);
        ServiceApi.HelpOrder o = service.orders.get(0);
        // The four fields are joined with "|" so one assertion shows them all. fwType "2" is what
        // the 维修 entry sends, and directTo ends up empty because no provider was chosen.
        assertEquals("2|液压油管漏油|卡特彼勒-卡特320D|", o.fwType + "|" + o.gzdes + "|" + o.carinfo + "|" + o.directTo);
        // Only the prefix is checked, so the stored latitude may have more decimals than this.
        assertTrue(o.latitude.startsWith("36.65"));
        // The list row holding the fault text must show the 待接单 status.
        assertTrue(visibleTexts(row(list.getWindow().getDecorView(), "液压油管漏油")).contains("待接单"));
    }

    /** The screen checks its fields: no fault text, or no place because locating failed, no order. */
    @Test
    public void helpWithoutFaultIsRefused() {
        MainActivity main = home();
        // Set before the help screen opens, so that screen's locating attempt gets no position.
        AMapLocationClient.setTestLocation(null);
        Activity help = next(tap(main, "维修"));
        ((EditText) help.findViewById(R.id.editText3)).setText("泉城路1号");
        help.findViewById(R.id.btn_cmt).performClick();
        // With an address but no fault, the fault message comes first; once a fault is typed, the
        // missing location is reported. The checks therefore run in that order.
        assertEquals("请填写故障说明", toast());
        ((EditText) help.findViewById(R.id.editText2)).setText("液压油管漏油");
        help.findViewById(R.id.btn_cmt).performClick();
        assertEquals("请选择详细地址", toast());
        // Neither refused submit reached the service.
        assertTrue(service.orders.isEmpty());
    }

    /** Providers nearest first with the computed distance; collect and un-collect stored; detail with reviews; direct help. */
    @Test
    public void findCollectAndAskAProvider() {
        Activity help = next(tap(home(), "维修"));
        help.findViewById(R.id.btn_search_fws).performClick();
        Activity find = next(help);
        row(find.getWindow().getDecorView(), "青岛机械维修站");
        String list = screen(find);
        // The order of positions in the screen text proves the list is sorted by distance: 李师傅汽修
        // comes before 张记拖车救援, which comes before the 青岛 entry.
        assertTrue(list.indexOf("李师傅汽修") < list.indexOf("张记拖车救援") && list.indexOf("张记拖车救援") < list.indexOf("青岛"));
        assertTrue(list, list.contains("4.84km"));
        // Collecting reaches the backend asynchronously, so idleUntil waits until the provider's
        // collectors contain the user's id.
        tap(row(find.getWindow().getDecorView(), "李师傅汽修"), "收藏");
        assertTrue(idleUntil(() -> provider(REPAIRER).collectors.contains(user.id)));

        AMapLocationClient.setTestLocation(null); // locating fails: the collected list loads all the same
        help.findViewById(R.id.btn_use_fws).performClick();
        Activity mine = next(help);
        View row = row(mine.getWindow().getDecorView(), "李师傅汽修");
        // Set back before the detail opens, so only the collected list was loaded without a
        // position.
        AMapLocationClient.setTestLocation(fix);
        row.performClick();
        Activity detail = next(mine);
        assertTrue(detail instanceof FacilitatorDetail && screen(detail).contains("修得又快又好"));
        // The un-collect button is tapped on the collected list's row while the detail screen is
        // on top; the stored collectors must end up empty.
        tap(row, "取消收藏");
        assertTrue(idleUntil(() -> provider(REPAIRER).collectors.isEmpty()));

        // textView13 opens direct help for this provider, so the single order stored must carry
        // the provider's id in directTo.
        detail.findViewById(R.id.textView13).performClick();
        Activity direct = next(detail);
        ((EditText) direct.findViewById(R.id.editText2)).setText("保养");
        ((EditText) direct.findViewById(R.id.editText3)).setText("泉城路1号");
        direct.findViewById(R.id.btn_cmt).performClick();
        assertTrue(idleUntil(() -> service.orders.size() == 1));
        assertEquals(provider(REPAIRER).id, service.orders.get(0).directTo);
    }

    /** The Me tab counts them; cancel with a reason and delete are stored; Alipay answers unpaid, the wallet pays with the pay password. */
    @Test
    public void myOrdersCancelDeleteAndPay() {
        // Both orders are set up before the app starts. running is then turned into an active,
        // priced job taken by its directed provider, and still unpaid.
        ServiceApi.HelpOrder open = order("2", null);
        ServiceApi.HelpOrder running = order("1", provider(REPAIRER));
        running.providerId = running.directTo;
        running.state = ServiceApi.ACTIVE;
        running.price = new BigDecimal("80.00");
        Store.Order unpaid = new Store.Order();
        unpaid.userId = user.id;
        // A shop order with status 4 is what gives the 待付款 badge (textView5) its count.
        unpaid.status = 4;
        store.orders.add(unpaid);
        MainActivity main = home();
        View me = tab(main, R.id.radio4, MeFragment.class);
        TextView waiting = me.findViewById(R.id.textView21), inProgress = me.findViewById(R.id.textView22);
        // each count stands at its own button (待付款, 接单中, 进行中); a 0 (待发货, 待评价) shows none
        assertTrue(idleUntil(() -> under(me, R.id.textView5, R.id.button4) && under(me, R.id.textView21, R.id.button21)
                && under(me, R.id.textView22, R.id.button22)));
        // One open order gives 1 waiting, and one active order gives 1 in progress.
        assertEquals("1|1", waiting.getText() + "|" + inProgress.getText());
        assertFalse(me.findViewById(R.id.textView3).isShown() || me.findViewById(R.id.textView23).isShown());
        tap(me, "全部求助");
        Activity list = next(main);
        View root = list.getWindow().getDecorView();
        tap(row(root, "待接单"), "取消求助");
        // The first reason in the cancel dialog is 暂时不需要了. It must be stored as cancelReason, with
        // the state set to CLOSED.
        pickInDialog(0);
        assertTrue(idleUntil(() -> open.state == ServiceApi.CLOSED && open.cancelReason.equals("暂时不需要了")));
        tap(row(root, "已关闭"), "删除");
        // After confirming, delete only sets hiddenForUser; the order itself stays in the backend.
        dialog().findViewById(R.id.button_sure).performClick();
        assertTrue(idleUntil(() -> open.hiddenForUser));

        tap(row(root, "进行中未支付"), "付款");
        Activity pay = next(list);
        // The 500.00 balance must be shown before paying; minus the 80.00 price, this leaves the
        // 420.00 checked at the end.
        assertTrue(idleUntil(() -> screen(pay).contains("可用余额：￥500.00")));
        pay.findViewById(R.id.button_1).performClick();
        // button_1 chooses Alipay; its answer leaves the order unpaid, so the failure toast
        // appears.
        assertTrue(idleUntil(() -> "支付失败".equals(toast())));
        PayTest.payFromWallet(pay, "111111");
        // A wrong pay password is refused and running stays unpaid. Only "123456" completes the
        // payment and opens OrderConfirmSuc.
        assertTrue(idleUntil(() -> "支付密码错误，请重新输入".equals(toast())));
        assertFalse(running.paid);
        PayTest.payFromWallet(pay, "123456");
        assertTrue(next(pay) instanceof OrderConfirmSuc);
        assertTrue(running.paid && user.wallet.equals(new BigDecimal("420.00")));
    }

    /** The count is shown, centred within its button's width. */
    static boolean under(View me, int count, int button) {
        View c = me.findViewById(count), b = me.findViewById(button);
        int[] at = new int[2], from = new int[2];
        c.getLocationOnScreen(at);
        b.getLocationOnScreen(from);
        // centre is the badge's middle x-coordinate. A badge at x=100 that is 20 wide centres at
        // 110, which lies inside a button spanning 80 to 160. A hidden badge returns false, so
        // callers keep idling until data and layout arrive.
        int centre = at[0] + c.getWidth() / 2;
        return c.isShown() && centre > from[0] && centre < from[0] + b.getWidth();
    }

    /** Home "更多" lists the knowledge items, the search narrows them, an item opens its page. */
    @Test
    public void knowledgeListSearchAndPage() {
        Activity knows = next(tap(home(), "更多"));
        row(knows.getWindow().getDecorView(), "冬季柴油机启动注意事项");
        EditText search = knows.findViewById(R.id.editText1);
        search.setText("液压油");
        // onEditorAction(0) submits the search as the keyboard action would. idleUntil then waits
        // until the unrelated winter item has left the list.
        search.onEditorAction(0);
        assertTrue(idleUntil(() -> !screen(knows).contains("冬季柴油机")));
        row(knows.getWindow().getDecorView(), "挖掘机液压油多久更换一次").performClick();
        Activity page = next(knows);
        String url = page.getIntent().getStringExtra("URL");
        // The URL is relative and ends with this item's id. page() then fetches it to check the
        // content.
        assertTrue(page instanceof IBrowser1 && url.startsWith("yh_fw_knows_1_0.html?") && url.endsWith("&id=1"));
        assertTrue(page(url).contains("两千小时"));
    }
}
