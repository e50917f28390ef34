/*
 * Drives the address book screens, reached from the Me tab, against the test server's store and
 * checks both what the screens show and what lands in user.addresses. The first test walks one new
 * address through the add screen's checks, the three-level region picker, setting default, editing
 * with a two-level picker and deleting, waiting on the store after each step before the next. The
 * second test seeds a second address and checks that SelLinkMan hands back the tapped one as an
 * Address extra.
 */
package com.selnovia.wanyemarket.shop;

import static com.selnovia.wanyemarket.TestSupport.idleUntil;
import static com.selnovia.wanyemarket.TestSupport.next;
import static com.selnovia.wanyemarket.TestSupport.startApp;
import static com.selnovia.wanyemarket.TestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.MainActivity;
import com.selnovia.wanyemarket.ui.fragment2.MeFragment;
import com.selnovia.wanyemarket.ui.me.order.SelLinkMan;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address book - add (with the screen's checks), set default, edit, delete; SelLinkMan lists it. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopBase {

    /**
     * Clicks the row of the list that shows text, passing the row's adapter position so the
     * screen's item listener gets the same index a real tap would; the id argument is left at 0.
     */
    static void pick(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        list.performItemClick(row(list, text), list.getPositionForView(row(list, text)), 0);
    }

    @Test
    public void addressesAreAddedMadeDefaultEditedAndDeleted() {
        MainActivity main = startApp();
        tab(main, R.id.radio4, MeFragment.class).findViewById(R.id.button17).performClick();
        Activity manage = next(main);
        ListView list = manage.findViewById(R.id.listView);
        // Waits for the single address the demo user starts with, so the list has loaded before
        // anything is added.
        row(list, "经十路100号");

        manage.findViewById(R.id.layout_2).performClick();
        Activity add = next(manage);
        add.findViewById(R.id.rect).performClick();
        // rect saves; with no name entered, saving is refused with the name prompt.
        assertEquals("请输入收货人姓名", toast());
        ((TextView) add.findViewById(R.id.editText1)).setText("李工");
        ((TextView) add.findViewById(R.id.editText2)).setText("2381234567");
        // The 10-digit number 2381234567 fails the phone check, and the store still holds only the
        // original address.
        add.findViewById(R.id.rect).performClick();
        assertEquals("请输入正确的手机号", toast());
        assertEquals(1, user.addresses.size());
        ((TextView) add.findViewById(R.id.editText2)).setText("13912345678");
        add.findViewById(R.id.button1).performClick();
        Activity area = next(add);
        pick(area, R.id.listView1, "江苏省");
        pick(area, R.id.listView2, "苏州市");
        pick(area, R.id.listView3, "虎丘区");
        // The picker's result is handed back by hand with result code 10, since the picker screen
        // is not finished through a real back stack.
        shadowOf(add).receiveResult(area.getIntent(), 10, shadowOf(area).getResultIntent());
        ((TextView) add.findViewById(R.id.editText3)).setText("工业南路8号");
        add.findViewById(R.id.rect).performClick();
        assertTrue(idleUntil(add::isFinishing));
        // The new address is appended after the original one, so it sits at index 1.
        Store.Address added = user.addresses.get(1);
        assertEquals("李工 13912345678 江苏省苏州市虎丘区 工业南路8号",
                added.name + " " + added.tel + " " + added.province + added.city + added.county + " " + added.text);

        // Resumed by hand, as returning to it would, so the row for the new address can be found
        // below.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(manage); // back on the list
        row(list, "工业南路8号").findViewById(R.id.checkBox1).performClick(); // 设为默认
        assertTrue(idleUntil(() -> added.isDefault && toast().equals("设置成功")));
        row(list, "工业南路8号").findViewById(R.id.button2).performClick(); // 编辑
        Activity edit = next(manage);
        ((TextView) edit.findViewById(R.id.editText1)).setText("李工长");
        edit.findViewById(R.id.button1).performClick(); // the region button opens the city and county picker
        Activity cityCounty = next(edit);
        pick(cityCounty, R.id.my_set_adresschoose_listview_1, "南京市");
        pick(cityCounty, R.id.my_set_adresschoose_listview_2, "玄武区");
        // Unlike the add screen's picker, this one sets only city and county and returns result
        // code 16; the province is left as it was, so only city and county are checked.
        shadowOf(edit).receiveResult(cityCounty.getIntent(), 16, shadowOf(cityCounty).getResultIntent());
        edit.findViewById(R.id.rect).performClick();
        assertTrue(idleUntil(() -> edit.isFinishing() && added.name.equals("李工长")));
        assertEquals("南京市玄武区", added.city + added.county);
        row(list, "经十路100号").findViewById(R.id.button1).performClick(); // 删除
        confirm();
        // Deleting the original leaves exactly one address, the one added above.
        assertTrue(idleUntil(() -> user.addresses.size() == 1 && !visibleTexts(list).contains("经十路100号")));
    }

    @Test
    public void selLinkManListsTheAddressesAndReturnsThePick() {
        Store.Address second = new Store.Address();
        second.id = store.nextId();
        second.name = "李工";
        second.tel = "13912345678";
        second.text = "工业南路8号";
        // Added before startApp so the list the screen loads already holds both addresses.
        user.addresses.add(second);
        startApp();
        SelLinkMan sel = Robolectric.buildActivity(SelLinkMan.class).setup().get();
        ListView list = sel.findViewById(R.id.listView1);
        row(list, "经十路100号");
        // Position 1 is the second address; the result intent carries it as a bean whose id must
        // equal the stored one's.
        list.performItemClick(row(list, "工业南路8号"), 1, 0);
        assertEquals(second.id, ((Address) shadowOf(sel).getResultIntent().getExtras().get("Address")).getId());
    }
}
