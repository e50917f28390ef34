/*
 * Collects an application to become a service provider, or an edit of an existing one, into a
 * single Facilitator object and submits it with FacilitatorInfoRequest. The checkbox and spinner
 * listeners write into that object, and so do the results of the region picker, the map address
 * picker and the avatar photo flow. validateInput copies the remaining text fields into it only
 * after every check passes. In edit mode a Facilitator passed in the intent replaces the blank one
 * and pre-fills the form. The activity is also the map's location source: it takes one
 * high-accuracy fix into its own address field, which onMapLoaded marks on the map.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.fws.FacilitatorInfoRequest;
import com.selnovia.wanyemarket.request.fws.HeadImageUploadRequest;
import com.selnovia.wanyemarket.net.response2.ImagePairResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.home.SetSupplyCityActivity;
import com.selnovia.wanyemarket.ui.me.MapActivity;
import com.selnovia.wanyemarket.ui.web.IBrowser;
import com.selnovia.wanyemarket.utils.GlideUtil.GlideRoundTransform;
import com.selnovia.wanyemarket.utils.RoundedCornersTransform;
import com.selnovia.wanyemarket.widget.ChoosePhotoDialog;

import java.io.File;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;
import org.cj.util.PhotoUtils;
import org.cj.util.Validator;

/*
* 申请成为服务商*/
public class ApplyForServer extends Base implements View.OnClickListener, AMapLocationListener, AMap.OnMapLoadedListener, LocationSource {

	/**
	 * Restores the camera photo Uri first, so a camera result that arrives after the activity was
	 * recreated can still find its file. The three service-type listeners are attached before
	 * initViews calls setChecked, so any checked state that changes there is written back into
	 * facilitator as "1" or "0".
	 */
	@Override
	public void afterCreate(Bundle savedInstanceState) {
		super.afterCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setBackNavigation();
		setToolbarTitle("申请成为服务商");
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// Registering this activity as the location source and enabling my-location makes the map
		// call activate, which starts the location fix.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		MyLocationStyle locationStyle = new MyLocationStyle();
		// The fully transparent stroke and fill hide the accuracy circle and leave only the marker
		// icon.
		locationStyle.strokeColor(Color.argb(0, 0, 0, 0))
				.radiusFillColor(Color.argb(0, 0, 0, 0))
				.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker))
				.showMyLocation(true);
		aMap.setMyLocationStyle(locationStyle);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		((CheckBox) findViewById(R.id.checkBox_1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The listener reads the field facilitator when it fires, so after initViews swaps
				// in the edit-mode object it writes into that object.
				if (isChecked) {
					facilitator.setRating("1");
				} else {
					facilitator.setRating("0");
				}
			}
		});
		((CheckBox) findViewById(R.id.checkBox_2)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					facilitator.setScore("1");
				} else {
					facilitator.setScore("0");
				}
			}
		});
		((CheckBox) findViewById(R.id.checkBox_3)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					facilitator.setLevel("1");
				} else {
					facilitator.setLevel("0");
				}
			}
		});
		initViews();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_serve_applyforserver;
	}

	ImageView avatarView;
	Spinner sexSpinner;
	/**
	 * Filled by onLocationChanged from the device fix and used only for the map marker. It is
	 * separate from facilitator's address, which comes from the map picker.
	 */
	Address address = new Address();
	/**
	 * Spinner position 0 gives "1" and any other position gives "2". The value is mirrored into
	 * facilitator's updateTime field.
	 */
	String sex = "1";
	Facilitator facilitator = new Facilitator();
	boolean editMode = false;

	public void initViews() {
		avatarView = (ImageView) findViewById(R.id.imageView1);
		sexSpinner = (Spinner) findViewById(R.id.spinner);
		// An intent extra keyed by the Facilitator class name switches to edit mode and replaces
		// the blank object. Without it, updateTime defaults to "1", which matches the spinner's
		// initial position 0.
		if (getIntent().hasExtra(Facilitator.class.getName())) {
			editMode = true;
			facilitator = (Facilitator) getIntent().getExtras().get(Facilitator.class.getName());
		}
		if (!editMode) facilitator.setUpdateTime("1");
		((EditText) findViewById(R.id.editText3)).setText(getUser2().getTel());
		((CheckBox) findViewById(R.id.checkBox_1)).setChecked("1".equals(facilitator.getRating()));
		((CheckBox) findViewById(R.id.checkBox_2)).setChecked("1".equals(facilitator.getScore()));
		((CheckBox) findViewById(R.id.checkBox_3)).setChecked("1".equals(facilitator.getLevel()));
		// The spinner entries come from the sex string array, in the order that the position test
		// below depends on.
		ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
		adapter.addAll(getResources().getStringArray(R.array.sex));
		adapter.setDropDownViewResource(R.layout.spinner_dropdown);
		sexSpinner.setAdapter(adapter);
		sexSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
				if (p == 0) {
					sex = "1";
				} else {
					sex = "2";
				}
				facilitator.setUpdateTime(sex);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		if (editMode) {
			// Only a stored "1" selects position 0; any other value shows position 1. The
			// selection listener then writes "1" or "2" back into updateTime.
			if (facilitator.getUpdateTime().equals("1"))
				sexSpinner.setSelection(0);
			else
				sexSpinner.setSelection(1);
			((EditText) findViewById(R.id.editText1)).setText(facilitator.getSellerCode());
			((EditText) findViewById(R.id.editText3)).setText(facilitator.getLicenseNo());
			((EditText) findViewById(R.id.editText4)).setText(facilitator.getCity());
			((TextView) findViewById(R.id.textView5)).setText(facilitator.getPayee() + facilitator.getTaxNo() +
					facilitator.getShopUrl());
			((TextView) findViewById(R.id.textView6)).setText(facilitator.getAddress().getAddress());
			setToolbarTitle("修改资料");
			// The avatar loads from the remark URL with corner radius 3, and the default avatar
			// shows until it arrives.
			Glide.with(this).load(facilitator.getRemark()).apply(new RequestOptions()
					.placeholder(R.mipmap.personal_icon_default_avatar)
					.transform(new RoundedCornersTransform(this, 3)))
					.into((ImageView) findViewById(R.id.imageView1));
		}
		findViewById(R.id.imageView1).setOnClickListener(this);
		findViewById(R.id.textView5).setOnClickListener(this);
		findViewById(R.id.textView6).setOnClickListener(this);
		findViewById(R.id.textView8).setOnClickListener(this);
		findViewById(R.id.btn_location).setOnClickListener(this);
		findViewById(R.id.btn_cmt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The camera Uri is kept in photoUri, and saved across recreation, for the camera
			// result. The gallery opens with request code 4, which onActivityResult handles.
			case R.id.imageView1: {//点击选择头像
				new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {
					@Override
					public void onPick(int type) {
						switch (type) {
							case ChoosePhotoDialog.ALBUM:
								PhotoUtils.openGallery(ApplyForServer.this, 4);
								break;
							case ChoosePhotoDialog.CAMERA:
								photoUri = PhotoUtils.openCamera(ApplyForServer.this);
								break;
						}
					}
				}).show();
			}
			break;
			case R.id.textView5: {//点击选择所在区域
				startActivityForResult(new Intent(this, SetSupplyCityActivity.class).putExtra("goback", false), 23);
			}
			break;
			case R.id.textView6: {//点击选择详细地址

				// Opens the map picker with request code 15; its result fills facilitator's
				// address.
				startActivityForResult(new Intent(this, MapActivity.class)
						.putExtra("isNeedLoc", true), 15);
			}
			break;
			case R.id.btn_location: {//点击选择详细地址

				// Same map picker and request code as the address text, so both controls share one
				// result path.
				startActivityForResult(new Intent(this, MapActivity.class)
						.putExtra("isNeedLoc", true), 15);
			}
			break;
			case R.id.btn_cmt: {
				// validateInput also copies the name, phone and specialty fields into facilitator,
				// so the request is built only from checked data.
				if (validateInput()) {
					sendRequest(new FacilitatorInfoRequest(facilitator));
				}
			}
			break;
			case R.id.textView8: {
				// Opens the provider agreement in the in-app browser using a relative page URL.
				startActivity(new Intent(this, IBrowser.class)
						.putExtra("TITLE", "服务商使用协议")
						.putExtra("URL", "gg_user_protocol_1_0.html?id=24&"));
			}
			break;
		}
	}

	/**
	 * Checks run in form order and stop at the first failure with a toast. facilitator is changed
	 * only when all of them pass. For example, a 12-digit number passes the empty check but fails
	 * the length test and shows PHONE_NOT_RIGHT.
	 */
	public boolean validateInput() {
		if (TextUtils.isEmpty(((EditText) findViewById(R.id.editText1)).getText().toString())) {
			showToast("请填写姓名");
			return false;
		}
		if (TextUtils.isEmpty(((EditText) findViewById(R.id.editText3)).getText().toString())) {
			showToast("请填写手机号");
			return false;
		}
		if (!Validator.isPhone(((EditText) findViewById(R.id.editText3)).getText().toString()) ||
				((EditText) findViewById(R.id.editText3)).getText().toString().length() != 11) {
			showToastRes(R.string.PHONE_NOT_RIGHT);
			return false;
		}
		// Fails only when all three values are exactly "0"; in any other case a service type
		// counts as chosen.
		if ("0".equals(facilitator.getRating()) && "0".equals(facilitator.getScore()) && "0".equals(facilitator.getLevel())) {
			showToast("请选择服务类型");
			return false;
		}
		if (TextUtils.isEmpty(((EditText) findViewById(R.id.editText4)).getText().toString())) {
			showToast("请填写擅长");
			return false;
		}
		// bankBranch holds the county id set by the region picker result, so its presence stands
		// for "region chosen".
		if (TextUtils.isEmpty(facilitator.getBankBranch())) {
			showToast("请选择所在区域");
			return false;
		}
		// The address text is set only by the map picker result, request code 15.
		if (TextUtils.isEmpty(facilitator.getAddress().getAddress())) {
			showToast("请选择详细地址");
			return false;
		}
		// createTime holds the image value returned by the avatar upload, so this passes only
		// after an upload has succeeded.
		if (TextUtils.isEmpty(facilitator.getCreateTime())) {
			showToast("请选择上传头像");
			return false;
		}
		// checkBox1 is the agreement box, distinct from the service-type boxes checkBox_1 to
		// checkBox_3.
		if (!((CheckBox) findViewById(R.id.checkBox1)).isChecked()) {
			showToast("请先同意用户协议");
			return false;
		}
		facilitator.setSellerCode(((EditText) findViewById(R.id.editText1)).getText().toString());
		facilitator.setLicenseNo(((EditText) findViewById(R.id.editText3)).getText().toString());
		facilitator.setCity(((EditText) findViewById(R.id.editText4)).getText().toString());
		return true;
	}

	@Override
	public void onSuccess(HttpRequest request, String sourceData) throws Exception {
		super.onSuccess(request, sourceData);
		// Only the submission response is handled here. If parse throws, neither the toast nor
		// finish runs.
		if (request instanceof FacilitatorInfoRequest) {
			new XmlResponseParser().parse(sourceData);
			showToast("已提交审核");
			finish();
		}
	}

	@Override
	public void onFailure(HttpRequest request, Throwable error) {
		super.onFailure(request, error);
	}

	/**
	 * Path of the compressed avatar file that request code 1 uploads.
	 */
	String photoPath;
	/**
	 * Camera output Uri. It is saved in onSaveInstanceState and cleared after the camera result
	 * uses it.
	 */
	Uri photoUri;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every handled case that returns early skips super.onActivityResult, and unknown codes
		// return without calling it.
		switch (requestCode) {
			case 1://上传头像
				// Needs both a non-null data and a photoPath. The internal calls from codes 2 and
				// 4 always pass a non-null Intent.
				if (data != null && photoPath != null) {
					Glide.with(this).load("file://" + photoPath).apply(new RequestOptions().transform(new GlideRoundTransform(this, 5))).into(avatarView);
					sendRequest(new HeadImageUploadRequest(photoPath), new BaseAppCompatFragmentActivity.ResponseHandler() {
						@Override
						public void onResponse(String sourceData) throws Exception {
							super.onResponse(sourceData);
							ImagePairResponse response = new ImagePairResponse();
							response.parse(sourceData);
							// The upload returns two values: imgBack is stored in createTime for
							// submission, and img is shown as the avatar.
							facilitator.setCreateTime(response.getImgBack());
							Glide.with(ApplyForServer.this).load(response.getImg()).into(avatarView);
						}
					}, R.string.HINT_UPDATA_ICON);
				} else return;
				break;
			case 2://选择图片
				// A camera Uri kept from openCamera takes priority. Otherwise the Uri comes from
				// the result data, and then from its "data" extra.
				if (photoUri == null) {
					photoUri = data.getData();
					if (photoUri == null) {
						photoUri = (Uri) data.getParcelableExtra("data");
					}
				}
				// Stops quietly if the Uri's path does not point to an existing file.
				if (!new File(photoUri.getPath()).exists()) {
					return;
				}
				// Compresses the picture with the arguments 200, 200 and 1, and keeps the returned
				// path for the upload.
				photoPath = PhotoUtils.compressImage(this, photoUri, 200, 200, 1);
				Glide.with(this).load("file://" + photoPath).apply(new RequestOptions().transform(new GlideRoundTransform(this, 5))).into(avatarView);
				// Cleared so that a later result under this code without a fresh camera Uri reads
				// its Uri from the result data instead of reusing this one.
				photoUri = null;
				// The picture is scaled in place, so the upload (request code 1) follows at once.
				onActivityResult(1, RESULT_OK, new Intent());
				break;
			case 4://picture
				if (data != null) {
					// Resolves the gallery content Uri to a file path, compresses that file, then
					// runs the same upload path as request code 1.
					photoPath = PhotoUtils.getPath(this, data.getData());
					photoPath = PhotoUtils.compressImage(this, photoPath, 200, 200, 1);
					onActivityResult(1, RESULT_OK, data);
				} else return;
				break;
			case 15: {//地址选择
				if (data != null) {
					// The picker returns a cache Address under its class name. Its text and
					// coordinates are copied into facilitator's existing address object.
					com.selnovia.wanyemarket.bean.cache.Address address = (com.selnovia.wanyemarket.bean.cache.Address) data.getExtras()
							.get(com.selnovia.wanyemarket.bean.cache.Address.class.getName());
					((TextView) findViewById(R.id.textView6)).setText(address.getAddress());
					facilitator.getAddress().setLongitude(address.getLongitude());
					facilitator.getAddress().setLatitude(address.getLatitude());
					facilitator.getAddress().setAddress(address.getAddress());
				} else return;
			}
			break;
			case 23: {//地区选择
				if (data != null) {
					// Province id goes into bankName, city id into bankAccount and county id into
					// bankBranch. The label joins the three names with no separator, so names A, B
					// and C show as "ABC".
					County county = (County) data.getExtras().get(County.class.getName());
					((TextView) findViewById(R.id.textView5)).setText(county.getProvince_name() + county.getCity_name() + county.getName());
					facilitator.setBankName(county.getProvince_id());
					facilitator.setBankAccount(county.getCity_id());
					facilitator.setBankBranch(county.getId());
				} else return;
			}
			break;
			default:
				return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	//******************************map**********************************
	@Override
	public void onMapLoaded() {
		// Marks the device address only if a fix has already filled it; saveAddress does nothing
		// while the address text is empty.
		saveAddress(address);
	}

	OnLocationChangedListener locationChangedListener;

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		this.locationChangedListener = onLocationChangedListener;
		// The map's listener is stored first, because onLocationChanged treats a null listener as
		// a failed fix.
		startLocation();
	}

	AMapLocationClient locationClient;
	AMapLocationClientOption locationOption;

	void startLocation() {
		// The client is built once and reused. With setOnceLocation(true), each startLocation call
		// yields a single fix.
		if (locationClient == null) {
			//初始化定位
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			//设置定位回调监听
			locationClient.setLocationListener(this);
			//设置为高精度定位模式
			locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置为只定位一次
			locationOption.setOnceLocation(true);
			//设置定位参数
			locationClient.setLocationOption(locationOption);
		}
		locationClient.startLocation();
		hideKeyboard();
	}

	@Override
	public void deactivate() {
		// Clearing the listener and nulling the client means the next activate builds a new
		// client.
		locationChangedListener = null;
		if (null != locationClient) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Feeds the fix to the map dot and fills this activity's address, with the street number
		// appended to the address text. A missing listener or location, or a failed fix, shows the
		// failure toast.
		if (locationChangedListener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			locationChangedListener.onLocationChanged(aMapLocation);
			address.setPoiName(aMapLocation.getPoiName());
			address.setAddress(aMapLocation.getAddress() + aMapLocation.getStreetNum());
			// Coordinates are stored as strings; saveAddress parses them back to doubles for the
			// marker.
			address.setLatitude(String.valueOf(aMapLocation.getLatitude()));
			address.setLongitude(String.valueOf(aMapLocation.getLongitude()));
		} else {
			showToast("定位失败");
		}
	}

	Marker marker;
	MapView mapView;
	AMap aMap;

	/**
	 * Replaces any existing marker with a single one for this address, then animates the camera to
	 * it at zoom 14 over 700 ms.
	 */
	void saveAddress(Address address) {
		if (!TextUtils.isEmpty(address.getAddress())) {
			clearMarker();
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding));
			LatLng postion = new LatLng(Double.parseDouble(address.getLatitude()),
					Double.parseDouble(address.getLongitude()));
			markerOptions.position(postion);//标点经纬度
			markerOptions.snippet(address.getAddress());
			markerOptions.title(address.getPoiName());
			marker = aMap.addMarker(markerOptions);
			marker.showInfoWindow();
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(postion, 14.0f);
			aMap.animateCamera(update, 700, null);
		}
	}

	/**
	 * Removes the marker from the map and nulls the field, so repeated calls do nothing.
	 */
	void clearMarker() {
		if (marker != null) {
			marker.remove();
			marker.destroy();
			marker = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs its host's lifecycle forwarded to it to resume map rendering.
		mapView.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Releases the location client if deactivate has not already done so and nulled it.
		if (null != locationClient) {
			locationClient.onDestroy();
		}
	}
}
