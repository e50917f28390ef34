/*
 * Shows the user's profile and lets each part be edited: avatar, name, phone, contact, delivery
 * address and a count of models. Text fields are drawn by refreshView from getUser2 and
 * getIdentityInfo on every resume and after each edit screen returns under REQUEST_CODE_EDIT. An
 * avatar change goes from ChoosePhotoDialog through the picker results, handled in
 * onActivityResult under codes 4 or 2, to a 200x200 crop, after which the handler calls itself
 * with code 1 to upload the image and cache the new one under "USR". An address change goes from
 * MapActivity under code 15 to submitAddress, and onResponse copies the accepted address into the
 * cached IdentityInfo. The model count is fetched at creation and again on each service state
 * change, for as long as the screen stays registered.
 */
package com.selnovia.wanyemarket.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request3.ModifyContactRequest;
import com.selnovia.wanyemarket.net.request3.ModifyHeadRequest;
import com.selnovia.wanyemarket.net.request3.ModifyNameSexRequest;
import com.selnovia.wanyemarket.net.request3.MyModelShopRequest;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.response.shop.BrandModelList;
import com.selnovia.wanyemarket.net.response.shop.ImgResponse;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.service.ServiceStateRegistry;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.GlideUtil.GlideRoundTransform;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.ChoosePhotoDialog;

import java.io.File;

import org.cj.BaseAppCompatFragmentActivity.ResponseHandler;
import org.cj.util.PhotoUtils;
import org.cj.http.protocol.HttpRequest;

public class PersonalInfo extends Base implements View.OnClickListener, ServiceStateRegistry.ServiceStateListener {
	public static final int REQUEST_CODE_EDIT = 170;
	/**
	 * Path of the cropped avatar; onActivityResult reads it under code 1 to show and upload the
	 * image.
	 */
	public String photoPath;
	/**
	 * Location of a picture waiting to be cropped; it is saved in onSaveInstanceState and restored
	 * in onCreate33 so a result arriving after the activity is recreated can still find it.
	 */
	public Uri photoUri;
	ImageView avatarView;
	/**
	 * The last address returned by the map screen; submitAddress sends it and onResponse later
	 * copies it into IdentityInfo, so it must not change while that request is pending.
	 */
	Address address = new Address();

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate33(Bundle bundle) {
		super.onCreate33(bundle);
		if (bundle != null) {
			photoUri = bundle.getParcelable("photoUri");
		}
		setBackNavigation();
		setTitle(R.string.personal_info);
		avatarView = (ImageView) findViewById(R.id.imageView);

		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
		findViewById(R.id.button4).setOnClickListener(this);
		findViewById(R.id.button5).setOnClickListener(this);
		findViewById(R.id.button6).setOnClickListener(this);
		findViewById(R.id.button7).setOnClickListener(this);
		findViewById(R.id.button8).setOnClickListener(this);
		findViewById(R.id.button9).setOnClickListener(this);
		// Asks for the model list once at creation; onResponse shows only its size.
		sendRequest(new MyModelShopRequest(1, 1000));
		// Registers for service state changes; onDestroy unregisters before the activity goes
		// away.
		ServiceStateRegistry.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshView();
	}

	@Override
	protected void onDestroy() {
		ServiceStateRegistry.unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_me_personalnfo;
	}

	public void refreshView() {
		Glide.with(this).load(getUser2().getImg()).apply(new RequestOptions().transform(new GlideRoundTransform(this))).into(avatarView);
		// Falls back to the phone number as the display name when no name is set.
		if (TextUtils.isEmpty(getUser2().getName()))
			((TextView) findViewById(R.id.textView1)).setText(getUser2().getTel());
		else
			((TextView) findViewById(R.id.textView1)).setText(getUser2().getName());
		((TextView) findViewById(R.id.textView4)).setText(DensityUtil.formatPhone(getUser2().getTel()));// 设置手机号码

		// 地址.
		((TextView) findViewById(R.id.textView5)).setText(getIdentityInfo().getAddress());// 设置地址
		((TextView) findViewById(R.id.textView6)).setText(getIdentityInfo().getLianxi_name());// 设置联系人
		((TextView) findViewById(R.id.textView7)).setText(getIdentityInfo().getLianxi_tel());// 设置联系人手机号码

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {
				@Override
				public void onPick(int code) {
					switch (code) {
					case ChoosePhotoDialog.ALBUM:
						PhotoUtils.openAlbum(PersonalInfo.this, 4);
						break;
					case ChoosePhotoDialog.CAMERA:
						// Keeps the returned Uri so the code 2 handler can find the picture even
						// when the result intent carries none.
						photoUri = PhotoUtils.openCamera(PersonalInfo.this);
						break;
					}
				}
			}).show();
			break;
		case R.id.button2:
			startActivityForResult(new Intent(this, ModifyName.class), REQUEST_CODE_EDIT);
			break;
		case R.id.button4:
			startActivity(new Intent(this, ChangePhone.class));
			break;
		case R.id.button5:// 绑定送货地址
			// Prefills the map with the stored address and coordinates; the pick comes back under
			// request code 15.
			Address address = new Address();
			address.setAddress(getIdentityInfo().getAddress());
			address.setLongitude(getIdentityInfo().getLon());
			address.setLatitude(getIdentityInfo().getLat());
			startActivityForResult(new Intent(this, MapActivity.class).putExtra(Address.class.getName(), address), 15);
			break;
		case R.id.button6:
			startActivityForResult(new Intent(this, ModifyLxrActivity.class), REQUEST_CODE_EDIT);
			break;
		case R.id.button9:// 我的型号
			startActivity(new Intent(this, MyModels.class));
			break;
		case R.id.button7:
			startActivityForResult(new Intent(this, ModifyLxrActivity.class), REQUEST_CODE_EDIT);
			break;
		case R.id.button8:
			startActivity(new Intent(this, IBrowser.class).putExtra("TITLE", "认证信息").putExtra(
					"URL",
					"identity_details.html?&country_id=" + getIdentityInfo().getCounty().getId() + "&county_id="
							+ getIdentityInfo().getCounty().getId() + "&"));

			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 15:// 选择地址.
			if (data != null) {
				// Only a non-null result is taken, so leaving the map without choosing sends
				// nothing.
				address = (Address) data.getExtras().get(Address.class.getName());
				submitAddress();
			}
			break;
		case 1:// 上传头像
			// Both photoPath and a non-null intent are needed; the crop steps below pass an intent
			// so this branch runs.
			if (data != null && photoPath != null) {
				// Shows the local crop at once, before the upload finishes.
				Glide.with(this).load("file://" + photoPath).apply(new RequestOptions().transform(new GlideRoundTransform(this, 5)))
						.into(avatarView);
				sendRequest(new ModifyHeadRequest(photoPath), new ResponseHandler() {
					@Override
					public void onSuccess(String data) throws Exception {
						super.onSuccess(data);
						ImgResponse imgResponse = new ImgResponse();
						imgResponse.parse(data);
						User user = getUser2();
						// The server's image value replaces the user's image, and the user is
						// cached again so later reads of getUser2 show it.
						user.setImg(imgResponse.getImgText());
						MyApplication.getInstance().putCache("USR", user);
						Glide.with(PersonalInfo.this).load(getUser2().getImg()).into(avatarView);
					}
				}, R.string.HINT_UPDATA_ICON);
			}
			break;
		case 17:
			// Acts only when the result code is also 17 and a "sex" extra is present.
			if (resultCode == 17 && data.hasExtra("sex")) {
				String str2 = data.getExtras().getString("sex");
				// Read before setSex so the comparison sees the old value: old 1 and new "2"
				// differ, so a ModifyNameSexRequest is sent; equal values only update the cache.
				String str1 = String.valueOf(getUser2().getSex());
				User user = getUser2();
				user.setSex(Integer.parseInt(str2));
				MyApplication.getInstance().putCache("USR", user);
				MyApplication.getInstance().setUser(user);
				if (!str1.equals(str2)) {
					sendRequest(new ModifyNameSexRequest(getUser2()), -1);
				}
				refreshView();
			}

			break;
		case 2:
			// A saved photoUri takes priority; otherwise the result intent's data, then its "data"
			// extra, supply the picture.
			if (photoUri == null) {
				photoUri = data.getData();
				if (photoUri == null)
					photoUri = (Uri) data.getParcelableExtra("data");
			}
			File file = new File(photoUri.getPath());
			if (file.exists()) {
				photoPath = PhotoUtils.cropImage(this, photoUri, 200, 200, 1);
				Glide.with(this).load("file://" + photoPath).apply(new RequestOptions().transform(new GlideRoundTransform(this, 5)))
						.into(avatarView);
				// Cleared so the next pick does not reuse this picture.
				photoUri = null;
				// Passes a new empty intent because the code 1 branch needs non-null data.
				onActivityResult(1, RESULT_OK, new Intent());
			}
			break;
		case 4:
			if (data != null) {
				photoPath = PhotoUtils.getImagePath(this, data.getData());
				photoPath = PhotoUtils.cropImage(this, photoPath, 200, 200, 1);
				// PhotoUtils crops in place, so the crop result (request code 1) follows at once.
				onActivityResult(1, RESULT_OK, data);
			}
			break;
		case REQUEST_CODE_EDIT:
			refreshView();
			break;
		}
	}

	// 更改地址.
	public void submitAddress() {
		// Sends the chosen address with the stored real name and contact fields, so only the
		// address comes from the map result.
		sendRequest(new ModifyContactRequest(address, getIdentityInfo().getReal_name(),
				getIdentityInfo().getLianxi_name(), getIdentityInfo().getLianxi_tel()), R.string.wait);
	}

	@Override
	public void onResponse(HttpRequest request, String data) throws Exception {
		super.onResponse(request, data);
		if (request instanceof ModifyNameSexRequest) {// 修改性别
			new XmlResponseParser().parse(data);
		} else if (request instanceof ModifyContactRequest) {// 更改地址.
			new XmlResponseParser().parse(data);
			IdentityInfo ids = getIdentityInfo();
			// The cached IdentityInfo is updated only once the server reply parses, and only the
			// address field on screen is redrawn.
			ids.setLon(address.getLongitude());
			ids.setLat(address.getLatitude());
			ids.setAddress(address.getAddress());
			MyApplication.getInstance().putCache(IdentityInfo.class.getName(), ids);
			((TextView) findViewById(R.id.textView5)).setText(address.getAddress());// 设置地址
			showToast("修改成功");
		} else if (request instanceof MyModelShopRequest) {// 我的型号
			BrandModelList brandModels = new BrandModelList();
			brandModels.parse(data);
			((TextView) findViewById(R.id.textView9)).setText(String.valueOf(brandModels.getBrandModels().size()));
		}
	}

	@Override
	public void onStateChanged() {
		// Refetches the model list on each service state change so the count stays current.
		sendRequest(new MyModelShopRequest(1, 1000), -1);
	}
}
