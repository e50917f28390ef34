/*
 * Shows and edits a merchant's verification profile: store and contact details, area and map
 * address, legal and license data, bank account, and four uploaded images. On start it sends the
 * push registration ID and, unless the cached user status is "2", loads the saved profile. The
 * status in that profile, applied by bindIdentity, decides which inputs are locked and whether the
 * account balance panel is shown and fetched. Taps open photo pickers, area and map screens or the
 * bank picker. onActivityResult and onResult write their results into the shared identityInfo
 * object, which checkInput completes from the text fields before it is submitted.
 */
package com.selnovia.wanyemarket.ui.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.UrlConstants;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.BankListRequest;
import com.selnovia.wanyemarket.net.request.MobileRegRequest;
import com.selnovia.wanyemarket.net.request.UploadImageRequest;
import com.selnovia.wanyemarket.net.request3.CitizenInfoRequest;
import com.selnovia.wanyemarket.net.request3.GetSupplierAccountRequest;
import com.selnovia.wanyemarket.net.request3.IdentitySubmitRequest;
import com.selnovia.wanyemarket.net.response.BankListProtocol;
import com.selnovia.wanyemarket.net.response.ImageProtocol;
import com.selnovia.wanyemarket.net.response.account.AccountInfoResponse;
import com.selnovia.wanyemarket.net.response.shop.IdentityInfoResponse;
import com.selnovia.wanyemarket.bean.AccountInfo;
import com.selnovia.wanyemarket.bean.BankBean;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.me.wallet.ExchangeMoneyActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.widget.ChoosePhotoDialog;
import com.selnovia.wanyemarket.widget.DrawableCenterButton;
import com.selnovia.wanyemarket.widget.picker.OptionPicker;

import java.io.File;
import java.util.ArrayList;

import org.cj.util.PhotoUtils;
import org.cj.http.protocol.HttpRequest;

public class Identity extends Base implements View.OnClickListener {

	/**
	 * Slot codes for the four images. One is stored in pendingImageIndex before a picker opens,
	 * sent with the upload, and used in onResult to route the returned URL; for example
	 * IMAGE_ID_FRONT sends "2" and fills idFrontIv and the sfzzm field.
	 */
	public static final int IMAGE_LOGO = 0;
	public static final int IMAGE_LICENSE = 1;
	public static final int IMAGE_ID_FRONT = 2;
	public static final int IMAGE_ID_BACK = 3;
	/**
	 * Request codes for ChoiceArea and MapActivity. They must stay distinct from 1 and 2, which
	 * onActivityResult handles as the album and camera image results.
	 */
	public static final int REQUEST_AREA = 10;
	public static final int REQUEST_LOCATION = 15;

	/**
	 * Cached user read once at start. Its sj_status is rewritten and saved back under the "USR"
	 * key whenever the profile status changes.
	 */
	private User user;

	@Override
	public void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setBackNavigation();
		setToolbarTitle("商家信息");

		// Read before the requests below, because the choice of requests depends on its status.
		user = getUser2();
		initViews();

		// Sends the push registration ID to the server; onResult only parses the reply.
		sendRequest(new MobileRegRequest(JPushInterface.getRegistrationID(this)), -1);

		// Status "2" is the unverified state, so no saved profile is fetched and the form stays
		// editable and empty. Any other cached value triggers the profile load that ends in
		// bindIdentity.
		if(!user.getSj_status().equals("2")) {
			sendRequest(new CitizenInfoRequest(), R.string.wait);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_identity;
	}

	private LinearLayout shopAccountLayout;
	/**
	 * Balance panel views, filled by showAccount only after a verified or cancelled status
	 * triggers the account request.
	 */
	private TextView balanceTv, totalTv, exchangedTv, exchangeableTv;

	/**
	 * Binds every view field and click target. It must run before any response handler, because
	 * onResult, bindIdentity and showBankPicker use these fields without null checks.
	 */
	public void initViews() {
		shopAccountLayout = findViewById(R.id.shop_account_layout);
		balanceTv = findViewById(R.id.textView1_1);
		totalTv = findViewById(R.id.textView1_2);
		exchangedTv = findViewById(R.id.textView1_3);
		exchangeableTv = findViewById(R.id.textView1_4);

		findViewById(R.id.imagebutton1_1).setOnClickListener(this);
		findViewById(R.id.imagebutton1_2).setOnClickListener(this);

		authStatusTv = findViewById(R.id.textView1);
		logoIv = findViewById(R.id.imageView1);
		shopNameEt = findViewById(R.id.editText1);
		companyNameEt = findViewById(R.id.editText2);
		contactNameEt = findViewById(R.id.editText3);
		contactPhoneEt = findViewById(R.id.editText4);
		areaTv = findViewById(R.id.editText5);
		addressTv = findViewById(R.id.editText6);
		legalNameEt = findViewById(R.id.editText7);
		licenseNoEt = findViewById(R.id.editText8);
		licenseIv = findViewById(R.id.imageView2);
		idFrontIv = findViewById(R.id.imageView3);
		idBackIv = findViewById(R.id.imageView4);
		locationBtn = findViewById(R.id.button1);

		selectBankTv = findViewById(R.id.select_bank_tv);
		selectBankTv.setOnClickListener(this);

		accountNameEt = findViewById(R.id.account_name_et);
		accountNumberEt = findViewById(R.id.account_number_et);

		// Created once and reused; showBankPicker sets its options each time it opens it.
		bankPicker = new OptionPicker<>(this);


		findViewById(R.id.btn2).setOnClickListener(this);
		findViewById(R.id.editText6).setOnClickListener(this);

		// Initial label from the cached user's rz_type, which uses its own 0 to 3 codes.
		// bindIdentity later overwrites the label from the server status, which uses 1 to 5. A
		// value outside 0 to 3 leaves the layout's text unchanged.
		if(TextUtils.isEmpty(getUser2().getRz_type()))
			authStatusTv.setText("未认证");
		else
			switch (getUser2().getRz_type()) { //	0尚未申请;1审核;2驳回;3通过
				case "0":
					authStatusTv.setText("未认证");
					break;
				case "1":
					authStatusTv.setText("审核中");
					break;
				case "2":
					authStatusTv.setText("被驳回");
					break;
				case "3":
					authStatusTv.setText("审核通过");
					break;
			}


		logoIv.setOnClickListener(this);
		licenseIv.setOnClickListener(this);
		idFrontIv.setOnClickListener(this);
		idBackIv.setOnClickListener(this);

		areaTv.setOnClickListener(this);
		locationBtn.setOnClickListener(this);
	}

	/**
	 * Applies the server status to the form. Statuses "1" and "5" show and fetch the account
	 * panel, and "1", "5" and "3" lock every input and hide the submit button. Statuses "2" and
	 * "4" leave the form editable. Each branch saves a matching sj_status to the cached user,
	 * except "4", which saves "3". Any status other than "2" then fills the fields and loads the
	 * four images from identityInfo.
	 */
	public void bindIdentity() {
		if(identityInfo.getStatus().equals("1")) { //1 已认证
			shopAccountLayout.setVisibility(View.VISIBLE);

			sendRequest(new GetSupplierAccountRequest(), -1);

			authStatusTv.setText("已认证");
			findViewById(R.id.btn2).setVisibility(View.GONE);

			authStatusTv.setEnabled(false);

			shopNameEt.setEnabled(false);
			companyNameEt.setEnabled(false);
			contactNameEt.setEnabled(false);
			contactPhoneEt.setEnabled(false);
			areaTv.setEnabled(false);
			addressTv.setEnabled(false);
			legalNameEt.setEnabled(false);
			licenseNoEt.setEnabled(false);
			logoIv.setEnabled(false);
			licenseIv.setEnabled(false);
			idFrontIv.setEnabled(false);
			idBackIv.setEnabled(false);
			selectBankTv.setEnabled(false);
			accountNameEt.setEnabled(false);
			accountNumberEt.setEnabled(false);

			findViewById(R.id.button1).setEnabled(false);

			user.setSj_status("1");
			// Persisting the status means the next onInit sees a value other than "2" and reloads
			// the profile.
			MyApplication.getDataManager().put("USR", user);

			((Button)findViewById(R.id.btn2)).setText("提交认证信息");

		}else if(identityInfo.getStatus().equals("5")){
			shopAccountLayout.setVisibility(View.VISIBLE);

			sendRequest(new GetSupplierAccountRequest(), -1);

			authStatusTv.setText("已注销");
			findViewById(R.id.btn2).setVisibility(View.GONE);

			authStatusTv.setEnabled(false);

			shopNameEt.setEnabled(false);
			companyNameEt.setEnabled(false);
			contactNameEt.setEnabled(false);
			contactPhoneEt.setEnabled(false);
			areaTv.setEnabled(false);
			addressTv.setEnabled(false);
			legalNameEt.setEnabled(false);
			licenseNoEt.setEnabled(false);
			logoIv.setEnabled(false);
			licenseIv.setEnabled(false);
			idFrontIv.setEnabled(false);
			idBackIv.setEnabled(false);
			selectBankTv.setEnabled(false);
			accountNameEt.setEnabled(false);
			accountNumberEt.setEnabled(false);

			findViewById(R.id.button1).setEnabled(false);

			user.setSj_status("5");
			MyApplication.getDataManager().put("USR", user);

		} else if(identityInfo.getStatus().equals("2")) { //2 未认证
			shopAccountLayout.setVisibility(View.GONE);
			authStatusTv.setText("未认证");

			user.setSj_status("2");
			MyApplication.getDataManager().put("USR", user);

			((Button)findViewById(R.id.btn2)).setText("提交认证信息");

		} else if(identityInfo.getStatus().equals("3")) { //3 审核中
			shopAccountLayout.setVisibility(View.GONE);
			authStatusTv.setText("审核中");

			((Button)findViewById(R.id.btn2)).setText("提交认证信息");

			authStatusTv.setEnabled(false);

			shopNameEt.setEnabled(false);
			companyNameEt.setEnabled(false);
			contactNameEt.setEnabled(false);
			contactPhoneEt.setEnabled(false);
			areaTv.setEnabled(false);
			addressTv.setEnabled(false);
			legalNameEt.setEnabled(false);
			licenseNoEt.setEnabled(false);
			logoIv.setEnabled(false);
			licenseIv.setEnabled(false);
			idFrontIv.setEnabled(false);
			idBackIv.setEnabled(false);
			selectBankTv.setEnabled(false);
			accountNameEt.setEnabled(false);
			accountNumberEt.setEnabled(false);


			findViewById(R.id.button1).setEnabled(false);
			findViewById(R.id.btn2).setVisibility(View.GONE);

			user.setSj_status("3");
			MyApplication.getDataManager().put("USR", user);

		} else if(identityInfo.getStatus().equals("4")) { //4 已驳回
			shopAccountLayout.setVisibility(View.GONE);
			authStatusTv.setText("驳回");
			// The rejection text comes from getBh and is shown in a row that the other branches
			// leave as the layout set it.
			findViewById(R.id.row1).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.textView9)).setText(identityInfo.getBh());

			((Button)findViewById(R.id.btn2)).setText("提交认证信息");

			user.setSj_status("3");
			MyApplication.getDataManager().put("USR", user);
		}

		// Runs for every status except "2", including values no branch above handles. The area
		// text joins the province, city and county names, so getCounty must be non-null here.
		if(!identityInfo.getStatus().equals("2")) {
			Glide.with(this).load(identityInfo.getLogo()).into(logoIv);


			shopNameEt.setText(identityInfo.getReal_name());
			companyNameEt.setText(identityInfo.getCompany_name());
			contactNameEt.setText(identityInfo.getLianxi_name());
			contactPhoneEt.setText(identityInfo.getLianxi_tel());
			areaTv.setText(identityInfo.getCounty().getProvince_name() + identityInfo.getCounty().getCity_name() + identityInfo.getCounty().getName());
			addressTv.setText(identityInfo.getAddress());
			legalNameEt.setText(identityInfo.getZhengjian_name());
			licenseNoEt.setText(identityInfo.getZhengjian_id());

			selectBankTv.setText(identityInfo.getBank_name());
			accountNameEt.setText(identityInfo.getAccount_name());
			accountNumberEt.setText(identityInfo.getAccount_number());

			Glide.with(this).load(identityInfo.getYyzz()).into(licenseIv);
			Glide.with(this).load(identityInfo.getSfzzm()).into(idFrontIv);
			Glide.with(this).load(identityInfo.getSfzfm()).into(idBackIv);
		}

	}

	private EditText accountNameEt, accountNumberEt;

	private TextView selectBankTv;
	ImageView logoIv;
	EditText shopNameEt, companyNameEt, contactNameEt, contactPhoneEt, legalNameEt, licenseNoEt;
	TextView areaTv, addressTv, authStatusTv;
	ImageView licenseIv, idFrontIv, idBackIv;
	DrawableCenterButton locationBtn;

	/**
	 * URLs returned by uploads. Each is also copied into identityInfo, which is what gets
	 * submitted.
	 */
	String logoUrl, licenseUrl, idFrontUrl, idBackUrl;
	/**
	 * photoPath holds the camera output path between the capture and its result. After that it
	 * holds the compressed or album file path that is uploaded.
	 */
	public Uri photoUri;
	public String photoPath = "";
	/**
	 * Only one slot is tracked, so a reply is routed to whichever slot was picked last when it
	 * arrives.
	 */
	private int pendingImageIndex = 0;
	OptionPicker bankPicker;

	@Override
	public void onResult(HttpRequest request, String result) throws Exception {

		super.onResult(request, result);

		// Account data is kept in accountInfo and shown at once.
		if(request instanceof GetSupplierAccountRequest) {
			AccountInfoResponse res = new AccountInfoResponse();
			res.parse(result);
			accountInfo = res.getAccountInfo();
			showAccount(accountInfo);
			return;
		}

		if(request instanceof UploadImageRequest) {

			ImageProtocol p = new ImageProtocol();
			p.parse(result);

			// Logged before routing, so the returned URL is recorded even for a slot value the
			// switch ignores.
			org.cj.MyApplication.getDataManager().getLogger().log("UpLoadImgResp imageUrl == " + p.getImg());

			switch (pendingImageIndex) {
				case 0:
					logoUrl = p.getImg();
					Glide.with(this).load(logoUrl).into(logoIv);
					identityInfo.setLogo(logoUrl);
					break;
				case 1:
					licenseUrl = p.getImg();
					Glide.with(this).load(licenseUrl).into(licenseIv);
					identityInfo.setYyzz(licenseUrl);
					break;
				case 2:
					idFrontUrl = p.getImg();
					Glide.with(this).load(idFrontUrl).into(idFrontIv);
					identityInfo.setSfzzm(idFrontUrl);
					break;
				case 3:
					idBackUrl = p.getImg();
					Glide.with(this).load(idBackUrl).into(idBackIv);
					identityInfo.setSfzfm(idBackUrl);
					break;
			}
			return;
		}

		// After a successful submit, the cached status becomes "3" and the profile is fetched
		// again, so bindIdentity locks the form from the server's answer.
		if (request instanceof IdentitySubmitRequest) {
			XmlResponseParser p = new XmlResponseParser();
			p.parse(result);
			showToast(true,"信息提交成功!");
			user.setSj_status("3");
			MyApplication.getDataManager().put("USR", user);
			refreshIdentity();
		} else if (request instanceof CitizenInfoRequest) {

			IdentityInfoResponse res = new IdentityInfoResponse();
			res.parse(result);
			// Replaces the current identityInfo object, so images, bank or area picked before the
			// reply arrives are dropped.
			identityInfo = res.getIdentityInfo();
			bindIdentity();

		}else if(request instanceof MobileRegRequest) {
			XmlResponseParser parseXml = new XmlResponseParser();
			parseXml.parse(result);
		} else if(request instanceof BankListRequest) {

			BankListProtocol p = new BankListProtocol();
			p.parse(result);
			// The list is requested only while it is empty, so this fills it once. An empty reply
			// shows a toast and leaves the list empty, so the next tap asks again.
			bankList.addAll(p.getBanks());

			if(p.getBanks().size() == 0) {
				showToast(false, "暂无银行");
			} else {
				showBankPicker();
			}
		}


	}

	/**
	 * Each amount arrives as a string parsed with Float.parseFloat. A null or non-numeric value
	 * throws out of onResult before the panel is filled.
	 */
	private void showAccount(AccountInfo info) {
		balanceTv.setText("当前余额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getBalance())));
		exchangeableTv.setText("可兑换额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getKtx())));
		totalTv.setText("累计总额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getCrje())));
		exchangedTv.setText("已兑换额：" + UrlConstants.MONEY_FORMAT.format(Float.parseFloat(info.getAccount().getTxje())));
	}

	/**
	 * Sends the same request as the initial load; its reply rebinds the whole form through
	 * bindIdentity.
	 */
	public void refreshIdentity() {
		sendRequest(new CitizenInfoRequest(), R.string.wait);
	}

	/**
	 * Shared form model. It is filled by the server reply, by the picker, area, map and upload
	 * results, and by checkInput, then sent by IdentitySubmitRequest.
	 */
	IdentityInfo identityInfo = new IdentityInfo();

	/**
	 * Checks fields in a fixed order and toasts only the first missing one. For example, with shop
	 * and company filled but contact name blank, it shows the contact prompt and returns false.
	 * Area and address are checked only as label text; their values reach identityInfo from
	 * onActivityResult. The bank is checked through identityInfo's bank_id rather than its label,
	 * and images are not checked. The text fields are copied into identityInfo only when every
	 * check passes.
	 */
	public boolean checkInput() {
		boolean result = false;
		if (TextUtils.isEmpty(shopNameEt.getText().toString())) {
			showToast("请填写店铺名称");
		} else if (TextUtils.isEmpty(companyNameEt.getText().toString())) {
			showToast("请填写公司名称");
		} else if (TextUtils.isEmpty(contactNameEt.getText().toString())) {
			showToast("请填写联系人姓名");
		} else if (TextUtils.isEmpty(contactPhoneEt.getText().toString())) {
			showToast("请填写联系人电话");
		} else if (TextUtils.isEmpty(areaTv.getText().toString())) {
			showToast("请填写所在位置");
		} else if (TextUtils.isEmpty(addressTv.getText().toString())) {
			showToast("请填写详细地址");
		} else if (TextUtils.isEmpty(legalNameEt.getText().toString())) {
			showToast("请填写法人姓名");
		} else if (TextUtils.isEmpty(licenseNoEt.getText().toString())) {
			showToast("请填写营业执照编号");
		} else if(TextUtils.isEmpty(identityInfo.getBank_id()))
			showToast("请选择开户行！");
		else if(TextUtils.isEmpty(accountNameEt.getText().toString()))
			showToast("请输入账户名称！");
		else if(TextUtils.isEmpty(accountNumberEt.getText().toString()))
			showToast("请输入账户账号！");

		else {
			identityInfo.setReal_name(shopNameEt.getText().toString());
			identityInfo.setCompany_name(companyNameEt.getText().toString());
			identityInfo.setLianxi_name(contactNameEt.getText().toString());
			identityInfo.setLianxi_tel(contactPhoneEt.getText().toString());
			identityInfo.setZhengjian_name(legalNameEt.getText().toString());
			identityInfo.setZhengjian_id(licenseNoEt.getText().toString());
			identityInfo.setAccount_name(accountNameEt.getText().toString());
			identityInfo.setAccount_number(accountNumberEt.getText().toString());
			result = true;
		}


		return result;
	}


	/**
	 * Last area and map results, which onActivityResult copies into identityInfo.
	 */
	County county = new County();
	Address address = new Address();

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			// Each of the four image views opens the same photo dialog. Its listener records the
			// slot, then starts either the album pick with request code 1 or the camera, whose
			// output path is kept in photoPath.
			case R.id.imageView1:
				new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {

					@Override
					public void onPick(int index) {
						pendingImageIndex = IMAGE_LOGO;
						switch (index) {
							case ChoosePhotoDialog.ALBUM:
								PhotoUtils.pickImage(Identity.this, 1);
								break;
							case ChoosePhotoDialog.CAMERA:
								photoPath = PhotoUtils.takePhoto(Identity.this);
								break;
						}
					}
				}).show();
				break;
			case R.id.imageView2:
				new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {

					@Override
					public void onPick(int index) {
						pendingImageIndex = IMAGE_LICENSE;
						switch (index) {
							case ChoosePhotoDialog.ALBUM:
								PhotoUtils.pickImage(Identity.this, 1);
								break;
							case ChoosePhotoDialog.CAMERA:
								photoPath = PhotoUtils.takePhoto(Identity.this);
								break;
						}

					}
				}).show();
				break;
			case R.id.imageView3:
				new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {

					@Override
					public void onPick(int index) {
						pendingImageIndex = IMAGE_ID_FRONT;
						switch (index) {
							case ChoosePhotoDialog.ALBUM:
								PhotoUtils.pickImage(Identity.this, 1);
								break;
							case ChoosePhotoDialog.CAMERA:
								photoPath = PhotoUtils.takePhoto(Identity.this);
								break;
						}
					}
				}).show();
				break;
			case R.id.imageView4:
				new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {

					@Override
					public void onPick(int index) {
						pendingImageIndex = IMAGE_ID_BACK;
						switch (index) {
							case ChoosePhotoDialog.ALBUM:
								PhotoUtils.pickImage(Identity.this, 1);
								break;
							case ChoosePhotoDialog.CAMERA:
								photoPath = PhotoUtils.takePhoto(Identity.this);
								break;
						}

					}
				}).show();
				break;
			// The address field and the location button both open the map with the current address
			// text and the same request code, so both results land in the REQUEST_LOCATION branch.
			case R.id.editText6: {
				Address detailAddress = new Address();
				detailAddress.setAddress(addressTv.getText().toString());
				startActivityForResult(new Intent(this, MapActivity.class)
						.putExtra(Address.class.getName(), detailAddress).putExtra("isNeedDetail", true),
						REQUEST_LOCATION);
			}
				break;

			case R.id.select_bank_tv: {
				showBankPicker();
			}
			break;
			case R.id.btn2:
				// Submits only after checkInput has passed and copied the text fields into
				// identityInfo.
				if (checkInput()) {
					sendRequest(new IdentitySubmitRequest(identityInfo),R.string.wait);
				}

				break;

			case R.id.button1:
				Address tempAddress = new Address();
				tempAddress.setAddress(addressTv.getText().toString());
				startActivityForResult(new Intent(this, MapActivity.class)
						.putExtra(Address.class.getName(), tempAddress).putExtra("isNeedDetail", true),
						REQUEST_LOCATION);
				break;
			case R.id.editText5:
				startActivityForResult(new Intent(this, ChoiceArea.class), REQUEST_AREA);
				break;

			case R.id.imagebutton1_1:
				startActivity(new Intent(this, ExchangeMoneyActivity.class));
				break;

			case R.id.imagebutton1_2:
				// Opens the transaction records page in the in-app browser using a relative page
				// path.
				startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "交易记录").putExtra("URL", "zdsu_list.html?id=1&"));
				break;

		}

	}

	/**
	 * Filled by the account reply; starts as an empty object.
	 */
	private AccountInfo accountInfo = new AccountInfo();

	ArrayList<BankBean> bankList = new ArrayList<>();
	/**
	 * Loads banks lazily. With an empty list it only sends the request, and the reply calls back
	 * here to open the picker. Only the first picker index is used; a choice sets the label and
	 * both bank_id and bank_name on identityInfo.
	 */
	private void showBankPicker() {

		if(bankList.size() == 0) {
			sendRequest(new BankListRequest(), -1);
		}else {
			bankPicker.setOptions(bankList);
			bankPicker.setCyclic(false);
			bankPicker.setLinked(true);
			bankPicker.setOnOptionSelectedListener(new OptionPicker.OnOptionSelectedListener() {
				@Override
				public void onOptionSelected(int firstIndex, int secondIndex, int thirdIndex) {
					selectBankTv.setText(bankList.get(firstIndex).getName());
					identityInfo.setBank_id(bankList.get(firstIndex).getId());
					identityInfo.setBank_name(bankList.get(firstIndex).getName());

				}
			});
			bankPicker.show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				// Evicts the previous path from the image memory cache before photoPath is
				// replaced.
				MyApplication.getDataManager().getImageLoader().getMemoryCache().remove(photoPath);
				if (data != null) {
					photoPath = PhotoUtils
							.uriToPath(this, data.getData(), 1200, 1200);
					if (photoPath != null)
						sendRequest(new UploadImageRequest(String
								.valueOf(pendingImageIndex), photoPath), -1);
				}
				break;
			case 2:
				// Does nothing when no file exists at photoPath.
				if (photoPath != null && new File(photoPath).exists()) {
					photoPath = PhotoUtils.saveImage(PhotoUtils.compressImage(photoPath, 1200), false, photoPath, 1200, 1200);
					MyApplication.getDataManager().getLogger().log(photoPath);
					if (photoPath != null) {
						photoUri = null;
						sendRequest(new UploadImageRequest(String
								.valueOf(pendingImageIndex), photoPath), -1);
					}
				}
				break;
			case REQUEST_AREA:
				// The area label joins the province, city and county names, and the County object
				// itself goes into identityInfo for submission.
				if (data != null && data.hasExtra(County.class.getName())) {
					county = (County) data.getExtras().get(County.class.getName());
					areaTv.setText(county.getProvince_name() + county.getCity_name() + county.getName());
					identityInfo.setCounty(county);
				}
				break;
			case REQUEST_LOCATION:
				// Copies the longitude, latitude and text address from the map result into
				// identityInfo.
				if (data != null) {
					address = (Address) data.getExtras().get(Address.class.getName());
					addressTv.setText(address.getAddress());
					identityInfo.setLon(address.getLongitude());
					identityInfo.setLat(address.getLatitude());
					identityInfo.setAddress(address.getAddress());
				}
				break;
		}

	}
}
