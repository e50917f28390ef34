/*
 * Lets the user pick a delivery address and returns it to the calling screen. Each time the screen
 * resumes it requests the address list; handleResponse refills the shared addresses list,
 * refreshes the adapter, marks the first address as default and saves it, then chooses between the
 * list and the empty layout. Tapping a row sends the chosen address back as the result and closes
 * the screen. Both the right title button and the empty-state button open LocAdd, and the reload
 * on resume picks up anything added there.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request3.AddressListRequest;
import com.selnovia.wanyemarket.net.request3.AddressOpRequest;
import com.selnovia.wanyemarket.net.response.shop.AddressList;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.AddressAdapter2;
import com.selnovia.wanyemarket.ui.me.loc.LocAdd;
import com.selnovia.wanyemarket.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 选择收货地址
 */
public class SelLinkMan extends Base implements View.OnClickListener, AdapterView.OnItemClickListener {
    MyListView listView;
    AddressAdapter2 adapter;
    /**
     * Given to the adapter at creation and refilled in place by handleResponse rather than
     * replaced, so the object handed over stays the one holding the latest server data.
     */
    List<Address> addresses = new ArrayList<Address>();
    Address selectedAddress = new Address();
    /**
     * Set from the tapped row in onItemClick and used to pick the address that is returned.
     */
    int selectedIndex = 0;

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate51(Bundle savedInstanceState) {
        super.onCreate51(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.sel_link);
        // This add button starts visible but is hidden once a load returns no addresses, while the
        // empty layout offers its own add button.
        setRightButton(R.string.bt_add);
        listView = (MyListView) findViewById(R.id.listView1);
        adapter = new AddressAdapter2(this, addresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        ((ImageView) findViewById(R.id.empty_imageView1)).setImageResource(R.mipmap.no_address);
        ((TextView) findViewById(R.id.empty_textView1)).setText(getString(R.string.HINT_NO_ADDRESS));
        ((TextView) findViewById(R.id.empty_textView2)).setText(getString(R.string.HINT_ADD_ADDRESS));
        ((Button) findViewById(R.id.empty_layout_1)).setText(getString(R.string.bt_add_loc));
        // Opens the same add screen as the right title button.
        findViewById(R.id.empty_layout_1).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_sel_link;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty_layout_1:
                startActivity(new Intent(this, LocAdd.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        startActivity(new Intent(this, LocAdd.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume rather than once in onCreate51, so an address added in LocAdd
        // appears when the user comes back.
        sendRequestWithRes(new AddressListRequest(), -1);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        selectedIndex = arg2;
        adapter.setSelectedIndex(selectedIndex);
        // Result code 20 carries the chosen Address under the key Address.class.getSimpleName(),
        // so the caller must read it with that same key. The row position is used directly as the
        // list index.
        setResult(20, new Intent().putExtra(Address.class.getSimpleName(), addresses.get(selectedIndex)));
        finish();
    }

    @Override
    public void handleResponse(HttpRequest request, String response) throws Exception {
        super.handleResponse(request, response);
        if (request instanceof AddressListRequest) {
            AddressList addressList = new AddressList();
            addressList.parseResponse(response);
            // clear followed by addAll keeps the same list object shared with the adapter instead
            // of assigning a new one.
            addresses.clear();
            addresses.addAll(addressList.getAddresses());
            updateAddressList(addressList.getAddresses());
            // With at least one address, the first is flagged default and passed to saveAddress.
            // With an empty response nothing is saved.
            if (addressList.getAddresses().size() > 0) {
                addressList.getAddresses().get(0).setDefault(true);
                saveAddress(addressList.getAddresses().get(0));
            }

            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The empty layout and the right button are mutually exclusive: zero addresses shows
            // the empty layout and hides the button, and any other count does the reverse.
            findViewById(R.id.empty_layout).setVisibility(addressList.getAddresses().size() == 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.right).setVisibility(addressList.getAddresses().size() != 0 ? View.VISIBLE : View.GONE);
        } else if (request instanceof AddressOpRequest) {
        }
    }


    /**
     * The parameter is not read; the adapter gets the field list, which handleResponse has just
     * refilled with the same items.
     */
    public void updateAddressList(List<Address> addresses) {
        adapter.updateItems(this.addresses);
    }
}
