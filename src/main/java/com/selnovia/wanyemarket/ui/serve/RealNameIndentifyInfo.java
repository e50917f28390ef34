/*
 * Shows the user's real-name verification record and lets them submit or amend it. On start it
 * requests the record (ShiminInfoRequest); the response fills authInfo, and bindAuthInfo then
 * fills the form, sets the status label and, for some statuses, locks the inputs. Tapping one of
 * three image views stores its slot in photoIndex and opens a photo picker. onActivityResult shows
 * the chosen image and uploads it, and the upload reply stores a server value in that slot's URL
 * field. The submit button validates the form, sends the name, ID number and three stored values
 * in an IdentityUploadRequest, and then fetches the record again.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.bean.StringFieldGroup10;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.fws.IdentityUploadRequest;
import com.selnovia.wanyemarket.request.fws.ImageUploadRequest;
import com.selnovia.wanyemarket.request.fws.ShiminInfoRequest;
import com.selnovia.wanyemarket.net.response2.CitizenInfoResponse;
import com.selnovia.wanyemarket.net.response2.ImagePairResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.ChoosePhotoDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import org.cj.http.protocol.HttpRequest;

public class RealNameIndentifyInfo extends Base implements View.OnClickListener {
    Facilitator facilitator;
    /**
     * Stays null until the first ShiminInfoRequest response arrives, and bindAuthInfo dereferences
     * it, so bindAuthInfo must only run after onResponse has set this field.
     */
    StringFieldGroup10 authInfo;

    EditText nameEdit;
    EditText idNumberEdit;
    /**
     * These three fields hold the server-side values from the get...ImgBack getters, not local
     * file paths. They start from the record and are replaced after each upload succeeds, and they
     * are what the submit request sends. The image views show the separate get...Img URLs instead.
     */
    String frontPhotoUrl;
    String backPhotoUrl;
    String handheldPhotoUrl;
    // 当前选择的照片：1 正面，2 反面，3 手持
    int photoIndex;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("实名认证");
        // The caller must put the Facilitator extra under the class's full name. If the intent has
        // no extras at all, getExtras() returns null and this line throws.
        facilitator = (Facilitator) getIntent().getExtras().get(Facilitator.class.getName());
        // The reply is handled in onResponse, which parses it and calls bindAuthInfo.
        sendRequestWithRes(new ShiminInfoRequest(), R.string.wait);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_realname_indentify;
    }

    /**
     * Runs again after every ShiminInfoRequest reply, including the refresh after a submission. It
     * overwrites any text the user typed and sets the click listeners again.
     */
    public void bindAuthInfo() {
        nameEdit = (EditText) findViewById(R.id.editText1);
        idNumberEdit = (EditText) findViewById(R.id.editText2);
        frontPhotoUrl = authInfo.getFrontImgBack();
        backPhotoUrl = authInfo.getBackImgBack();
        handheldPhotoUrl = authInfo.getHandheldImgBack();

        // Status "1" means not verified and leaves the form editable. "2" (under review) and "3"
        // (verified) lock every input and hide the submit button. "4" (rejected) shows the reason
        // panel and relabels the button. Any other value leaves the label unchanged and the form
        // editable. A null status throws here.
        if (authInfo.getStatus().equals("1")) {
            ((TextView) findViewById(R.id.textView1)).setText("未认证");
        } else if (authInfo.getStatus().equals("2")) {
            ((TextView) findViewById(R.id.textView1)).setText("审核中");
            nameEdit.setEnabled(false);
            idNumberEdit.setEnabled(false);
            // A disabled view does not deliver clicks, so in these states the listeners set below
            // cannot open the picker.
            findViewById(R.id.imageView1).setEnabled(false);
            findViewById(R.id.imageView2).setEnabled(false);
            findViewById(R.id.imageView3).setEnabled(false);
            findViewById(R.id.btn_cmt).setVisibility(View.GONE);

        } else if (authInfo.getStatus().equals("3")) {
            nameEdit.setEnabled(false);
            idNumberEdit.setEnabled(false);
            findViewById(R.id.imageView1).setEnabled(false);
            findViewById(R.id.imageView2).setEnabled(false);
            findViewById(R.id.imageView3).setEnabled(false);

            ((TextView) findViewById(R.id.textView1)).setText("已认证");
            findViewById(R.id.btn_cmt).setVisibility(View.GONE);

        } else if (authInfo.getStatus().equals("4")) {
            ((TextView) findViewById(R.id.textView1)).setText("驳回");
            ((Button) findViewById(R.id.btn_cmt)).setText("修改资料");
            findViewById(R.id.bh_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.editText3)).setText(authInfo.getRejectReason());
        }

        // The name and ID number are filled for every status, so a rejected record comes back
        // prefilled for correction.
        nameEdit.setText(authInfo.getName());
        idNumberEdit.setText(authInfo.getIdNumber());

        Glide.with(this).load(authInfo.getFrontImg()).into((ImageView) findViewById(R.id.imageView1));
        Glide.with(this).load(authInfo.getBackImg()).into((ImageView) findViewById(R.id.imageView2));
        Glide.with(this).load(authInfo.getHandheldImg()).into((ImageView) findViewById(R.id.imageView3));


        // The listeners are set after enabling or disabling, so a locked view keeps its listener
        // but never fires it.
        findViewById(R.id.imageView1).setOnClickListener(this);
        findViewById(R.id.imageView2).setOnClickListener(this);
        findViewById(R.id.imageView3).setOnClickListener(this);
        findViewById(R.id.btn_cmt).setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Each image sets photoIndex before opening the picker, so onActivityResult knows which
        // slot the picked photo belongs to.
        switch (view.getId()) {
            case R.id.imageView1:
                photoIndex = 1;
                showPhotoPicker();
                break;
            case R.id.imageView2:
                photoIndex = 2;
                showPhotoPicker();
                break;
            case R.id.imageView3:
                photoIndex = 3;
                showPhotoPicker();
                break;
            case R.id.btn_cmt:
                if (checkInput()) {
                    // The ID number is passed before the name, followed by the three stored server
                    // values in the order front, back, handheld.
                    sendRequest(new IdentityUploadRequest(idNumberEdit.getText().toString(), nameEdit.getText().toString(), frontPhotoUrl, backPhotoUrl, handheldPhotoUrl));
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure is shown as a toast. For example, an
     * empty name together with a bad ID number shows only the name prompt. A photo value stays
     * empty until its upload reply arrives, so submitting before that fails here.
     */
    public boolean checkInput() {
        boolean yes = false;
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast("请输入您的真实姓名");
        } else if (TextUtils.isEmpty(idNumberEdit.getText().toString())) {
            showToast("请输入您的身份证号");
        } else if (!DensityUtil.isIdCard(idNumberEdit.getText().toString())) {
            showToast("身份证号码有误，请确认是否正确");
        } else if (DensityUtil.isEmpty(frontPhotoUrl)) {
            showToast("请选择上传身份证正面");
        } else if (DensityUtil.isEmpty(backPhotoUrl)) {
            showToast("请选择上传身份证反面");
        } else if (DensityUtil.isEmpty(handheldPhotoUrl)) {
            showToast("请选择上传手持身份证正面照");
        } else {
            yes = true;
        }

        return yes;
    }

    @Override
    public void onResponse(HttpRequest request, String response) throws Exception {
        super.onResponse(request, response);
        // Handles the record that was fetched either on start or after a submission.
        if (request instanceof ShiminInfoRequest) {
            CitizenInfoResponse citizenInfoResponse = new CitizenInfoResponse();
            citizenInfoResponse.parse(response);
            authInfo = citizenInfoResponse.getCitizen();
            bindAuthInfo();
        } else if (request instanceof IdentityUploadRequest) {
            // If parsing throws, the exception leaves onResponse, so neither the toast nor the
            // refresh runs.
            new XmlResponseParser().parse(response);
            showToast("实名认证信息已提交审核！");
            // The refresh reloads the record so that the status label and input locks match the
            // new state.
            sendRequestWithRes(new ShiminInfoRequest(), -1);
        }
    }

    /**
     * Both choices use request code 188, the code onActivityResult switches on. Both pick a single
     * image and compress it.
     */
    public void showPhotoPicker() {
        ChoosePhotoDialog choosePhotoDialog = new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {
            @Override
            public void onPick(int which) {
                switch (which) {
                    case ChoosePhotoDialog.ALBUM:
                        // Opens the gallery with a maximum of one selection and a camera entry
                        // inside it.
                        PictureSelector.create(RealNameIndentifyInfo.this)
                                .openGallery(PictureMimeType.ofImage())
                                .selectionMode(2)
                                .maxSelectNum(1)
                                .isCamera(true)
                                .compress(true)
                                .forResult(188);

                        break;
                    case ChoosePhotoDialog.CAMERA:
                        PictureSelector.create(RealNameIndentifyInfo.this).openCamera(PictureMimeType.ofImage())
                                .compress(true)
                                .forResult(188);
                        break;
                }
            }
        });

        choosePhotoDialog.show();
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, and the slot keeps its previous image and value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // The guard also covers an empty list, so get(0) below always has an element.
                    if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                        String path = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                        if (photoIndex == 1) {
                            Glide.with(this).load(path).into((ImageView) findViewById(R.id.imageView1));
                        } else if (photoIndex == 2) {
                            Glide.with(this).load(path).into((ImageView) findViewById(R.id.imageView2));
                        } else if (photoIndex == 3) {
                            Glide.with(this).load(path).into((ImageView) findViewById(R.id.imageView3));
                        }

                        // The slot is copied into a final local so the asynchronous reply writes
                        // the slot chosen at pick time, even if the user taps another image before
                        // the upload returns.
                        final int uploadIndex = photoIndex;
                        // The preview shows at once, but the slot's value only changes when the
                        // upload reply succeeds. Until then, submitting sends the old value.
                        sendRequestWithHandler(new ImageUploadRequest(path), new ResponseHandler() {
                            @Override
                            public void onSuccess(String response) throws Exception {
                                super.onSuccess(response);
                                ImagePairResponse imagePairResponse = new ImagePairResponse();
                                imagePairResponse.parse(response);

                                if (uploadIndex == 1) {
                                    // The value stored is the upload reply's getImgBack(), and it
                                    // is the value later sent in IdentityUploadRequest.
                                    frontPhotoUrl = imagePairResponse.getImgBack();
                                } else if (uploadIndex == 2) {
                                    backPhotoUrl = imagePairResponse.getImgBack();
                                } else if (uploadIndex == 3) {
                                    handheldPhotoUrl = imagePairResponse.getImgBack();
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }
}
