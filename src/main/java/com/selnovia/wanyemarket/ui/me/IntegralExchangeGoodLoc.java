/*
 * Asks for a delivery address before points are exchanged for one good. On start it fetches the
 * user's saved addresses, selects the first and copies it into three editable fields; tapping
 * another row copies that one instead. The right button validates the fields, copies them into the
 * address field and sends PointsGoodsOpRequest with the good's id. A successful reply shows a
 * toast, sets result code 18 and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request3.AddressListRequest;
import com.selnovia.wanyemarket.net.response.shop.AddressList;
import com.selnovia.wanyemarket.request.points.PointsGoodsOpRequest;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.AddressSelectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.util.Validator;
import org.cj.http.protocol.HttpRequest;

public class IntegralExchangeGoodLoc extends Base implements AdapterView.OnItemClickListener {
    ListView listView;
    Good good;
    AddressSelectAdapter adapter;
    List<Address> addresses = new ArrayList<Address>();
    EditText nameEdit, telEdit, addressEdit;
    /**
     * Reused for every exchange attempt; checkInput overwrites its name, tel and address text each
     * time, and no other field of it is set in this class.
     */
    Address address = new Address();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.tx_sel_loc);
        setRightButton(R.string.bt_exchange);
        // The starting Intent must carry the Good under the class's full name; with no extras at
        // all, getExtras returns null and this line throws.
        good = (Good) getIntent().getExtras().get(Good.class.getName());
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        adapter = new AddressSelectAdapter(this, addresses);
        listView.setAdapter(adapter);
        nameEdit = (EditText) findViewById(R.id.editText1);
        telEdit = (EditText) findViewById(R.id.editText2);
        addressEdit = (EditText) findViewById(R.id.editText3);
        sendRequest(new AddressListRequest(), -1);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_exchange_loc;
    }

    @Override
    protected void onRightTextClick() {
        super.onRightTextClick();
        if (checkInput()) {
            // Nothing is sent when any field fails validation; checkInput has already shown the
            // reason.
            sendRequest(new PointsGoodsOpRequest(getUser2(), good.getId(), address));
        }
    }

    @Override
    public void onResponse(HttpRequest httpRequest, String result) throws Exception {
        super.onResponse(httpRequest, result);
        if (httpRequest instanceof AddressListRequest) {
            AddressList entityList = new AddressList();
            entityList.parse(result);
            addresses.clear();
            addresses.addAll(entityList.getAddresses());
            adapter.updateItems(addresses);
            // The first row is marked even when the list is empty; the fields are only filled when
            // there is a row to copy.
            adapter.setSelectedIndex(0);
            if (!addresses.isEmpty()) {
                fillAddressFields(addresses.get(0));
            }
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            findViewById(R.id.empty_layout).setVisibility(addresses.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (httpRequest instanceof PointsGoodsOpRequest) {
            XmlResponseParser responseParser = new XmlResponseParser();
            responseParser.parse(result);
            showToastRes(R.string.HINT_EXCHANGE_SUC);
            // Result code 18 is set only on this path, after the reply has parsed.
            setResult(18);
            finish();
        }
    }

    public void fillAddressFields(Address address) {
        nameEdit.setText(address.getName());
        telEdit.setText(address.getTel());
        // City, county and street text are joined without separators, so "A", "B" and "C" give
        // "ABC"; this joined text is what checkInput sends.
        addressEdit.setText(address.getCity_name() + address.getCounty_name() + address.getAddress());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header row is added to this list, so position indexes addresses directly.
        adapter.setSelectedIndex(position);
        fillAddressFields(addresses.get(position));
    }

    public boolean checkInput() {
        // Checks run in the order name, phone, phone format, address; the first failure shows its
        // own toast and stops.
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToastRes(R.string.HINT_LINK_NAME_);
            return false;
        }
        if (TextUtils.isEmpty(telEdit.getText().toString())) {
            showToastRes(R.string.HINT_LINK_TEL_);
            return false;
        }

        // phone number: 11 digits starting with 1
        if (!Validator.isValidPhone(telEdit.getText().toString()) || telEdit.getText().toString().length() != 11 || !telEdit.getText().toString().subSequence(0, 1).equals("1")) {
            showToastRes(R.string.PHONE_NOT_RIGHT);
            return false;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString())) {
            showToastRes(R.string.HINT_LINK_ADDRESS_);
            return false;
        }
        // The address field is written only once every check has passed.
        address.setName(nameEdit.getText().toString());
        address.setTel(telEdit.getText().toString());
        address.setAddress(addressEdit.getText().toString());
        return true;
    }

}
