/*
 * Lists the user's saved addresses and lets each row be edited, deleted or made default through
 * messages that the AddressAdapter posts to handler, with the tapped Address as the message
 * object. The list is fetched with AddressListRequest on every onResume and on pull-to-refresh, so
 * changes made in LocEdit or LocAdd appear on return. Set-default and delete go out as
 * AddressOpRequest. operateType records which one was sent so the shared success path can pick its
 * toast, and after either the screen marks its result as changed and reloads. After each load the
 * first address is marked default and saved through saveAddress.
 */
package com.selnovia.wanyemarket.ui.me.loc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request3.AddressListRequest;
import com.selnovia.wanyemarket.net.request3.AddressOpRequest;
import org.cj.http.protocol.BaseResponse;
import com.selnovia.wanyemarket.net.response.shop.AddressList;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.AddressAdapter;
import com.selnovia.wanyemarket.widget.AutoListView.AutoListView;
import com.selnovia.wanyemarket.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.cj.http.protocol.HttpRequest;

/**
 * 地址管理
 * 
 */
public class LocManage extends Base implements View.OnClickListener, AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	AutoListView listView;
	AddressAdapter adapter;
	List<Address> addressList = new ArrayList<Address>();
	// 1 设为默认, 2 删除
	int operateType;

	/**
	 * Raised after a delete succeeds, and cleared on the next load that returns at least one
	 * address.
	 */
	boolean deleted = false;
	/** 当前操作的记录的地址信息 **/
	Address currentAddress;
	public static final int RESULT_ADDRESS_CHANGED = 170;
	// 列表项操作：编辑、删除、设为默认
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			currentAddress = (Address) message.obj;
			switch (message.what) {
			case 5:// 编辑
				startActivity(new Intent(LocManage.this, LocEdit.class).putExtra(
						Address.class.getSimpleName(), currentAddress));
				break;
			case 6:// 删除
				operateType = 2;
				// The delete is sent only if the dialog is confirmed, and currentAddress is read
				// when the user answers, so it targets the row most recently tapped.
				new ConfirmDialog(LocManage.this, "确认删除该地址么？", new ConfirmDialog.OnResultListener() {
					@Override
					public void onResult(boolean confirmed, Bundle data) {
						if (confirmed)
							sendRequest(new AddressOpRequest(2, currentAddress.getId()));
					}
				}, true).show();
				break;
			case 7:// 设为默认
				operateType = 1;
				sendRequest(new AddressOpRequest(operateType, currentAddress.getId()));
				break;
			}
			// Returning false passes the message on to the Handler's own handleMessage, which does
			// nothing in a plain Handler.
			return false;

		}
	});

	@Override
	@SuppressLint("ResourceAsColor")
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBackNavigation();
		setTitle(R.string.add_manage);

		listView = (AutoListView) findViewById(R.id.listView);
		adapter = new AddressAdapter(this, addressList, handler);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setLoadEnable(false);

		findViewById(R.id.layout_2).setOnClickListener(this);

		initEmptyView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each return to the screen so that edits and additions made in other screens
		// show up.
		sendRequest(new AddressListRequest(), -1);
	}

	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
		startActivity(new Intent(this, LocAdd.class));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_loc_manage;
	}

	@Override
	public void onRequestSuccess(HttpRequest protocol, String result) throws Exception {
		super.onRequestSuccess(protocol, result);

		if (protocol instanceof AddressListRequest) {// 加载地址
			AddressList r = new AddressList();
			r.parse(result);
			// The list is cleared before adding, so repeated loads replace the rows rather than
			// appending to them.
			addressList.clear();
			addressList.addAll(r.getAddresses());
			adapter.setData(addressList);
			listView.onRefreshComplete();
			// -----------设置默认地址
			if (r.getAddresses().size() > 0) {
				r.getAddresses().get(0).setDefault(true);
				saveAddress(r.getAddresses().get(0));
				if(deleted){
					deleted = false;
				}
			}
			// -----------
			findViewById(R.id.loading_layout).setVisibility(View.GONE);
			// The empty view and the list container are shown as opposites; for example, zero
			// addresses shows empty_layout and hides layot_1.
			findViewById(R.id.empty_layout).setVisibility(
					addressList.size() == 0 ? View.VISIBLE : View.GONE);
			findViewById(R.id.layot_1).setVisibility(
					addressList.size() != 0 ? View.VISIBLE : View.GONE);
		} else if (protocol instanceof AddressOpRequest) {// 设置默认或删除地址

			new BaseResponse().parse(result);
			if (operateType == 1)
				showToastRes(true, R.string.set_suc);
			else if (operateType == 2) {
				deleted = true;
			}
			// RESULT_ADDRESS_CHANGED tells the calling screen the addresses changed, and the list
			// is then fetched again to show the server's current state.
			setResult(RESULT_ADDRESS_CHANGED);
			sendRequest(new AddressListRequest());
		}
	}

	@Override
	public void onRequestFailure(HttpRequest protocol, Throwable err) {
		super.onRequestFailure(protocol, err);
		// On any failure loading_layout is hidden and both empty_layout and layot_1 are shown.
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
		findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
		findViewById(R.id.layot_1).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onRefresh() {
		sendRequest(new AddressListRequest(), -1);
	}

	public void initEmptyView() {
		((ImageView) findViewById(R.id.empty_imageView1))
				.setImageResource(R.mipmap.no_address);
		((TextView) findViewById(R.id.empty_textView1))
				.setText(getString(R.string.HINT_NO_ADDRESS));
		((TextView) findViewById(R.id.empty_textView2))
				.setText(getString(R.string.HINT_ADD_ADDRESS));
		((Button) findViewById(R.id.empty_layout_1)).setText(getString(R.string.bt_add_loc));
		findViewById(R.id.empty_layout_1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The add button in the empty view and the other add views all open LocAdd.
		case R.id.empty_layout_1:
			startActivity(new Intent(this, LocAdd.class));
			break;
		case R.id.button_sure:// 删除
			// 1 设置默认 2 删除
			sendRequest(new AddressOpRequest(2, currentAddress.getId()));
			break;
		case R.id.layout_2:
			startActivity(new Intent(this, LocAdd.class));
			break;
		case R.id.layot_1:
			startActivity(new Intent(this, LocAdd.class));
			break;
		}
	}

}
