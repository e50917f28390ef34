/*
 * Screen for filing a complaint. It loads the complaint types each time it resumes and lets the
 * user pick one from a list dialog. The user also writes text and can attach a photo from the
 * gallery or the camera, then submits all of it together. complainTypes is shared by the activity
 * and the dialog's adapter, and the chosen entry is copied into selectedType. onActivityResult
 * fills imagePath, which is sent with the submit request, and a successful submit closes the
 * screen.
 */
package com.selnovia.wanyemarket.ui.me.Complain;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.ComplainType;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.net.request.complaint.ComplaintTypeListRequest;
import com.selnovia.wanyemarket.net.request.complaint.ComplaintSubmitRequest;
import com.selnovia.wanyemarket.complain.parser.ComplainTypeListParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ComplainTypeAdapter;
import com.selnovia.wanyemarket.widget.ChoosePhotoDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.ImageUtils;
import org.cj.http.protocol.HttpRequest;

public class CmtComplain extends Base implements View.OnClickListener {
	
	
	List<ComplainType> complainTypes = new ArrayList<ComplainType>();
	ComplainType selectedType = new ComplainType();
	EditText contentInput;
	public Uri imageUri;
	Dialog typeDialogHolder; //dialog包裹
	View typeDialogContent;
	ComplainTypeAdapter typeAdapter;
	Dialog typeDialog;
	View typeDialogView;
	public String imagePath = "";
	private String cameraPath;
	ImageView photoView;
	ListView typeList;
	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		this.setBackNavigation();
		setTitle(R.string.usr_tousu);
		setRightButton(R.string.bt_submit);
		contentInput = (EditText)findViewById(R.id.editText1);
		// The dialog and its adapter are built here, before any type-list response can arrive,
		// because onRequestSuccess only refreshes typeAdapter when it is non-null.
		initTypeDialog();
		photoView = (ImageView)findViewById(R.id.imageView2);
		findViewById(R.id.imageView2).setOnClickListener(this);
		findViewById(R.id.layout_1).setOnClickListener(this);
	}
	
	@Override
	protected void onRightTextClick() {
		super.onRightTextClick();
		if(checkInput()){
			// Submit runs only after checkInput passes. imagePath can still be the initial empty
			// string when no photo was attached.
			sendRequest(new ComplaintSubmitRequest(imagePath, selectedType.getId(),contentInput.getText().toString(),getCountyId()));
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.me_compalin_cmt;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including after returning from the gallery or camera, so the
		// type list is fetched again each time.
		sendRequest(new ComplaintTypeListRequest(), R.string.wait);
	}
	
	//输入检查
	public boolean checkInput(){
		// A type counts as unselected while its id equals the empty string. The checks run in
		// order, so only the first missing field is reported.
		if (selectedType.getId().equals("")) {
			showToastRes(R.string.HINT_SEL_COMPLAIN_TYPE);
		}else if(contentInput.getText().toString().equals("")){
			showToastRes(R.string.HINT_COMPLAIN_CONTENT);
		}else{
			MyApplication.getInstance().getLogger().debug("path == "+imagePath);
			return true;
		}
		return false;
	}
	
	@Override
	public void onRequestSuccess(HttpRequest request, String json)
			throws Exception {
		super.onRequestSuccess(request, json);
		if(request instanceof ComplaintTypeListRequest){
			ComplainTypeListParser req = new ComplainTypeListParser();
			req.parse(json);
			// Clearing before adding makes repeated loads replace the list instead of appending
			// duplicates. The adapter was built on this same list object.
			complainTypes.clear();
			complainTypes.addAll(req.getComplainTypes());
			if(typeAdapter != null){
				typeAdapter.setData(complainTypes);
			}
			
		}else if(request instanceof ComplaintSubmitRequest){
			// If parsing throws, the success toast and finish are skipped.
			new XmlResponseParser().parse(json);
			showToast(true, getResources().getString(R.string.HINT_COMPLAIN_SUC));
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			showPhotoPicker();
			break;
		case R.id.imageView2:
			showPhotoPicker();
			break;
		case R.id.layout_1:
			typeDialogHolder.show();
			break;
		}
	}
	
	// 1: pick from gallery, 2: take a photo
	public void showPhotoPicker(){
		new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {
			
			@Override
			public void onPick(int type) {
				switch (type) {
				case ChoosePhotoDialog.CAMERA:
					// The returned path is kept so that request code 2 in onActivityResult can
					// find the photo file.
					cameraPath = ImageUtils.takePhoto(CmtComplain.this);
					break;
					
				case ChoosePhotoDialog.ALBUM:
					// Request code 1 here matches case 1 in onActivityResult.
					ImageUtils.pickPhoto(CmtComplain.this, 1);
					break;
				}
			}
		}).show();
	}
	
	//图片回调
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			MyApplication.getInstance().getLogger().debug(imagePath);
			if(data != null){
				// A null result keeps the previous imagePath and preview.
				String picked = ImageUtils.getPathFromUri(this, data.getData(), 1200, 1200);
				// A null path from getPathFromUri leaves the previous imagePath and preview in
				// place.
				if (picked != null) {
					imagePath = picked;
					Glide.with(this).load("file://" + imagePath).into(photoView);
				}
			}
			break;
		case 2:
			// The camera result is used only when the file at cameraPath exists. It is then
			// decoded and written back through ImageUtils before being shown.
			if(cameraPath != null && new File(cameraPath).exists()){
				// The re-encoded result replaces imagePath; a null result keeps the previous one.
				String saved = ImageUtils.saveBitmap(ImageUtils.decodeFile(cameraPath, 1200), false, cameraPath, 1200, 1200);
				MyApplication.getInstance().getLogger().info(saved);
				if (saved != null) {
					imagePath = saved;
					imageUri = null;
					Glide.with(this).load("file://" + imagePath).into(photoView);
				}
			}
			break;
		}
	}

	public void initTypeDialog(){
		typeDialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_order_cancle_reason, null);
		TextView titleTv = (TextView)typeDialogContent.findViewById(R.id.textView1);
		titleTv.setText(getResources().getString(R.string.HINT_SEl_COMPLAIN_TYPE));
		typeList = (ListView)typeDialogContent.findViewById(R.id.types);
		typeAdapter = new ComplainTypeAdapter(this, complainTypes);
		typeList.setAdapter(typeAdapter);
		typeDialogHolder = new Dialog(this, R.style.dialog);
		typeDialogHolder.setContentView(typeDialogContent);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				typeAdapter.setSelectedPosition(position);
				typeAdapter.notifyDataSetChanged();
				typeDialogHolder.dismiss();
				((TextView)findViewById(R.id.textView1)).setText(complainTypes.get(position).getName());
				// selectedType now refers to the list element itself, and both checkInput and the
				// submit read its id.
				selectedType = complainTypes.get(position);
			}
		});
	}

	
}
