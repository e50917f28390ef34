/*
 * Bank picker: it requests the bank list once when the screen opens and shows the parsed banks. A
 * tap returns the chosen bank to the caller under result code 171 and closes the screen.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.BankListRequest;
import com.selnovia.wanyemarket.net.response.BankListProtocol;
import com.selnovia.wanyemarket.bean.Bank;
import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.BankAdapter;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

public class BankListActivity extends Base implements AdapterView.OnItemClickListener {
	ListView bankListView;
	BankAdapter bankAdapter;
	List<BankBean> banks = new ArrayList<BankBean>();
	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setToolbarTitle("银行列表");
        bankListView = (ListView) findViewById(R.id.listView);
        bankAdapter = new BankAdapter(this,banks);
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(this);
		sendRequest(new BankListRequest());
		
	}
	
	@Override
    public int getLayoutId() {
		return R.layout.activity_me_banklist;
	}
	
	@Override
	public void onRequestSuccess(HttpRequest req, String resp) throws Exception {
		super.onRequestSuccess(req, resp);
		if ((req instanceof BankListRequest)) {
			BankListProtocol protocol = new BankListProtocol();
			protocol.parse(resp);
			// Each response is appended without clearing, so a repeated response would list its
			// banks twice.
			banks.addAll(protocol.getBanks());
			bankAdapter.updateItems(banks);
		} 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A plain ListView has no header row, so position indexes banks directly. The extra's key
		// is the Bank class's name, and the caller reads the BankBean back under that key.
		setResult(171,new Intent().putExtra(Bank.class.getName(), banks.get(position)));
		finish();
	}

}
