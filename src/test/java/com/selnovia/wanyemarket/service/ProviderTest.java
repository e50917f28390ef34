/*
 * Covers the provider side: applying to become a provider, viewing and editing the profile,
 * real-name verification, the guarantee, and handling help orders. Each test logs in a provider's
 * phone number, directly or through profile. It drives screens with next and pick, answers image
 * pickers with receiveResult, and then checks the ServiceApi provider record or store.uploads.
 * Platform decisions are simulated by writing provider fields directly, as for the rejected
 * guarantee. photo writes small image files into the cache dir for the pickers to return.
 */
package com.selnovia.wanyemarket.service;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.TestSupport;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.serve.ApplyForServer;
import com.selnovia.wanyemarket.ui.serve.AssureInfoActivity;
import com.selnovia.wanyemarket.ui.serve.RealNameIndentifyInfo;
import com.selnovia.wanyemarket.ui.web.ServerOrderDetail;

import backend.ServiceApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Collections;

/** The provider side: becoming a provider, profile, real-name check, guarantee, service orders. */
@RunWith(RobolectricTestRunner.class)
public class ProviderTest extends ServiceBase {

    /** The application with head image, kinds, area and address is stored; the provider tab then shows the orders. */
    @Test
    public void applicationIsStoredAndTheTabFollows() throws IOException {
        MainActivity main = home();
        // For a user who is not yet a provider, the provider tab offers the apply entry.
        tap(providerTab(main), "申请成为服务商");
        Activity apply = next(main);
        ((EditText) apply.findViewById(R.id.editText1)).setText("赵师傅");
        ((EditText) apply.findViewById(R.id.editText4)).setText("发动机维修");
        // checkBox_1 selects the repair kind; the stored provider below must be repair and not
        // maintain.
        apply.findViewById(R.id.checkBox_1).performClick();
        apply.findViewById(R.id.textView5).performClick();
        Activity region = next(apply);
        // The region screen has three cascading lists. pick waits for each list to fill, and the
        // chosen district is later expected as countyId 370102.
        pick(region, R.id.listView1, "山东省");
        pick(region, R.id.listView2, "济南市");
        pick(region, R.id.listView3, "历下区");
        region.findViewById(R.id.right).performClick();
        // result hands the region screen's result back to the apply screen.
        result(apply, region);
        apply.findViewById(R.id.textView6).performClick();
        Activity map = next(apply);
        ((EditText) map.findViewById(R.id.tv_search)).setText("经十路300号");
        map.findViewById(R.id.right).performClick();
        result(apply, map);
        apply.findViewById(R.id.imageView1).performClick();
        // Entry 1 of the photo dialog starts a picker. Its intent is answered with the file URI of
        // an image written by photo.
        pickInDialog(1);
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("head"))));
        // The head image must be uploaded under a key starting with fws/head/.
        assertTrue(idleUntil(() -> store.uploads.keySet().stream().anyMatch(k -> k.startsWith("fws/head/"))));
        apply.findViewById(R.id.checkBox1).performClick();
        apply.findViewById(R.id.btn_cmt).performClick();
        // The toast text is the failure message, so a refused submit shows why.
        assertTrue(toast(), idleUntil(apply::isFinishing));

        ServiceApi.Provider p = service.providerOf(user);
        assertEquals("赵师傅", p.name);
        assertTrue(p.repair && !p.maintain && "370102".equals(p.countyId) && "经十路300号".equals(p.address));
        assertEquals("1", user.serviceStatus);
        // Switching to the Me tab and back reloads the provider tab, which must no longer offer
        // the apply entry.
        tab(main, R.id.radio4, MeFragment.class);
        View orders = providerTab(main);
        assertTrue(idleUntil(() -> !visibleTexts(orders).contains("申请成为服务商")));
    }

    /** The stored profile is shown; it opens the edit, real-name and guarantee screens. */
    @Test
    public void profileShowsTheStoredProvider() {
        Activity info = profile(REPAIRER);
        // The profile fills in asynchronously; the full address appearing marks that it has
        // loaded.
        assertTrue(idleUntil(() -> screen(info).contains("济南市历下区经十路200号")));
        assertTrue(screen(info).contains("山东省济南市历下区") && screen(info).contains("已担保"));
        info.findViewById(R.id.btn_modify).performClick();
        Activity edit = next(info);
        assertTrue(edit instanceof ApplyForServer && screen(edit).contains("修改资料"));
        assertEquals("李师傅汽修", ((EditText) edit.findViewById(R.id.editText1)).getText().toString());
        info.findViewById(R.id.button1).performClick();
        Activity real = next(info);
        // REPAIRER is already verified, so the real-name screen shows 已认证.
        assertTrue(real instanceof RealNameIndentifyInfo && idleUntil(() -> screen(real).contains("已认证")));
        info.findViewById(R.id.button2).performClick();
        assertTrue(next(info) instanceof AssureInfoActivity);
    }

    /** The three photos are uploaded and the submitted data comes back in the info screen; a bad id is refused. */
    @Test
    public void realNameDataIsUploadedAndShownBack() throws IOException {
        Activity info = profile(QINGDAO);
        info.findViewById(R.id.button1).performClick();
        Activity real = next(info);
        ((EditText) real.findViewById(R.id.editText1)).setText("王海");
        ((EditText) real.findViewById(R.id.editText2)).setText("3702021990");
        real.findViewById(R.id.btn_cmt).performClick();
        // A ten-character id is refused before any upload happens; the 18-character one below
        // passes the check.
        assertEquals("身份证号码有误，请确认是否正确", toast());
        ((EditText) real.findViewById(R.id.editText2)).setText("37020219900101123X");
        // For each of the three slots, the test opens the picker, chooses entry 1, and answers
        // with a PictureSelector result holding one LocalMedia. settle(300) gives each picked
        // photo time to be handled before the next slot.
        for (int id : new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3}) {
            real.findViewById(id).performClick();
            pickInDialog(1);
            LocalMedia media = new LocalMedia();
            media.setPath(photo("id" + id).getPath());
            shadowOf(real).receiveResult(shadowOf(real).getNextStartedActivity(), Activity.RESULT_OK,
                    PictureSelector.putIntentResult(Collections.singletonList(media)));
            TestSupport.settle(300);
        }
        real.findViewById(R.id.btn_cmt).performClick();
        ServiceApi.Provider p = provider(QINGDAO);
        // Submitting sets realStatus to "2". The reopened profile must then show 审核中 with the id
        // number filled back in.
        assertTrue(toast(), idleUntil(() -> "2".equals(p.realStatus)));
        // imgHand must name an upload present in store.uploads.
        assertTrue("王海".equals(p.realName) && store.uploads.containsKey(p.imgHand));

        Activity shown = profile(QINGDAO);
        shown.findViewById(R.id.button1).performClick();
        Activity back = next(shown);
        assertTrue(idleUntil(() -> screen(back).contains("审核中")));
        assertEquals("37020219900101123X", ((EditText) back.findViewById(R.id.editText2)).getText().toString());
    }

    /** Applying puts the guarantee in review; a rejected one can be cancelled. */
    @Test
    public void guaranteeApplyAndCancel() {
        Activity info = profile(TOWER);
        info.findViewById(R.id.button2).performClick();
        Activity assure = next(info);
        assure.findViewById(R.id.btn_cmt).performClick();
        ServiceApi.Provider p = provider(TOWER);
        // Applying sets assureStatus to "2", and the screen then finishes.
        assertTrue(idleUntil(() -> "2".equals(p.assureStatus)));
        assertTrue(idleUntil(assure::isFinishing));

        p.assureStatus = "4"; // the platform rejects it
        p.assureBh = "担保资料不全";
        // The profile is reopened so it reads the changed status and shows 已驳回.
        Activity again = profile(TOWER);
        assertTrue(screen(again).contains("已驳回"));
        again.findViewById(R.id.button2).performClick();
        Activity state = next(again);
        assertTrue(idleUntil(() -> screen(state).contains("担保资料不全")));
        state.findViewById(R.id.btn_cancel).performClick();
        // Cancelling sets assureStatus back to "1" and clears assureReq.
        assertTrue(idleUntil(() -> "1".equals(p.assureStatus)));
        assertEquals("", p.assureReq);
    }

    /** A direct request is taken at a price, repriced and completed; an open one is offered and then declined. */
    @Test
    public void serviceOrdersTakeRepriceCompleteAndDecline() {
        ServiceApi.Provider me = provider(REPAIRER);
        ServiceApi.HelpOrder direct = order("2", me);
        ServiceApi.HelpOrder open = order("1", null);
        // Logs in as the repairer, so the provider tab lists the orders set up above.
        TestSupport.rememberLogin(REPAIRER, "123456");
        MainActivity main = home();
        providerTab(main);
        // The tab loads its list only when the status reply comes after its pages are ready
        // (300 ms): a fast reply needs the person to come back to the tab.
        tab(main, R.id.radio4, MeFragment.class);
        View orders = providerTab(main);
        // Taking the direct order at 100 makes it ACTIVE at once. Taking the open order at 60 only
        // records an offer keyed by the provider's id, which then awaits the user's confirmation
        // (待用户确认).
        tap(row(orders, "直接求助"), "接单");
        enterPrice("100");
        assertTrue(idleUntil(() -> direct.state == ServiceApi.ACTIVE && direct.price.intValue() == 100));
        tap(row(orders, "一键求助"), "接单");
        enterPrice("60");
        assertTrue(idleUntil(() -> open.offers.containsKey(me.id)));
        tap(row(orders, "待用户确认"), "拒绝");
        // Decline reason 1 is 配件不足. It must be stored in refused under the provider's id, and the
        // offer must be removed.
        pickInDialog(1);
        assertTrue(idleUntil(() -> "配件不足".equals(open.refused.get(me.id)) && open.offers.isEmpty()));

        // The 未完成 filter lists the active direct order as 进行中未支付, and that is where it gets
        // repriced to 80.
        tap(orders, "未完成");
        tap(row(orders, "进行中未支付"), "改价");
        enterPrice("80");
        assertTrue(idleUntil(() -> direct.price.intValue() == 80));
        row(orders, "进行中未支付").performClick();
        assertTrue(next(main) instanceof ServerOrderDetail);
        // The detail page is fetched with the sid and order_id, and must show the new price 80.00.
        assertTrue(page("yh_fws_fw_orderinfo_1_0.html?sid=" + AppConfig.getInstance().getSid() + "&order_id=" + direct.id).contains("80.00"));
        tap(row(orders, "进行中未支付"), "完成");
        // Completing the order moves it to DONE.
        assertTrue(idleUntil(() -> direct.state == ServiceApi.DONE));
    }

    /** Logs the provider in and opens its profile from the provider tab. */
    Activity profile(String tel) {
        TestSupport.rememberLogin(tel, "123456");
        MainActivity main = home();
        tap(providerTab(main), "我的服务商");
        Activity info = next(main);
        // Waits until the name field has text. The result is ignored; later assertions catch a
        // profile that never loaded.
        idleUntil(() -> ((TextView) info.findViewById(R.id.textView1)).length() > 0);
        return info;
    }

    /** Taps the row showing text in the list. */
    static void pick(Activity screen, int listId, String text) {
        ListView list = screen.findViewById(listId);
        // Waits for the adapter to fill, then builds each row fresh with getView and clicks the
        // first whose visible text matches. If none matches, the test fails with the screen's
        // text.
        idleUntil(() -> list.getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (visibleTexts(row).contains(text)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + screen(screen));
    }

    /** A picked picture: a 1x1 PNG in the cache dir. */
    File photo(String name) throws IOException {
        // Written into the app cache dir as name plus ".png", overwriting any file already there.
        // The fixed bytes decoded from Base64 give the pickers a real image file to return.
        File f = new File(TestSupport.app().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII="));
        }
        return f;
    }
}
