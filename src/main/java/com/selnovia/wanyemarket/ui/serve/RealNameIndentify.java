/*
 * Collects a real name, an ID number and three ID photos, then submits them for identity review.
 * The status label comes from the facilitator's getStreet value, "1" to "4". Tapping an image sets
 * pictureIndex and opens a gallery/camera chooser. The returned picture is previewed and uploaded
 * at once, and the image reference from the reply fills frontPhoto, backPhoto or handPhoto.
 * checkInput requires all three, so submitting has to wait until every upload has succeeded.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.fws.IdentityUploadRequest;
import com.selnovia.wanyemarket.request.fws.ImageUploadRequest;
import com.selnovia.wanyemarket.net.response2.ImagePairResponse;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.ChoosePhotoDialog;
import com.luck.picture.lib.PictureSelector;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;

public class RealNameIndentify extends Base implements View.OnClickListener {

    EditText realName;
    EditText idCardNumber;

    /**
     * 1 = front of ID, 2 = back, 3 = handheld photo. Each upload keeps the value it started
     * with, so the reply goes to the slot the photo was picked for.
     */
    int pictureIndex;

    /**
     * Hold image references returned by the upload replies, not local paths; null until a reply
     * arrives.
     */
    String frontPhoto, backPhoto, handPhoto;

    Facilitator facilitator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_realname_indentify;
    }

    @Override
    public void onCreate81(Bundle savedInstanceState) {
        super.onCreate81(savedInstanceState);

        setBackNavigation();
        setToolbarTitle("实名认证");
        // Read without a presence check, so callers must pass the Facilitator extra.
        facilitator = (Facilitator) getIntent().getExtras().get(Facilitator.class.getName());
        initViews();
    }

    public void initViews() {
        realName = (EditText) findViewById(R.id.editText1);
        idCardNumber = (EditText) findViewById(R.id.editText2);

        // Any value outside "1" to "4" leaves textView1 as the layout set it.
        if (facilitator.getStreet().equals("1")) {
            ((TextView) findViewById(R.id.textView1)).setText("未认证");
        } else if (facilitator.getStreet().equals("2")) {
            ((TextView) findViewById(R.id.textView1)).setText("审核中");
        } else if (facilitator.getStreet().equals("3")) {
            ((TextView) findViewById(R.id.textView1)).setText("已认证");
        } else if (facilitator.getStreet().equals("4")) {
            ((TextView) findViewById(R.id.textView1)).setText("驳回");
        }
        findViewById(R.id.imageView1).setOnClickListener(this);
        findViewById(R.id.imageView2).setOnClickListener(this);
        findViewById(R.id.imageView3).setOnClickListener(this);
        findViewById(R.id.btn_cmt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
                // Set before the chooser opens; onActivityResult reads it to decide which preview
                // and field the picture goes to.
                pictureIndex = 1;
                showPhotoPicker();
                break;
            case R.id.imageView2:
                pictureIndex = 2;
                showPhotoPicker();
                break;
            case R.id.imageView3:
                pictureIndex = 3;
                showPhotoPicker();
                break;
            case R.id.btn_cmt:
                if (checkInput()) {
                    // The ID number is passed before the name, followed by the three uploaded
                    // image references.
                    sendRequest(new IdentityUploadRequest(idCardNumber.getText().toString(), realName.getText().toString(),
                            frontPhoto, backPhoto, handPhoto));
                }
                break;
        }
    }

    public boolean checkInput() {
        // Checks stop at the first failure: name, ID number, ID format through
        // DensityUtil.isIdCard, then the front, back and handheld photos.
        if (TextUtils.isEmpty(realName.getText().toString())) {
            showToast("请输入您的真实姓名");
            return false;
        } else if (TextUtils.isEmpty(idCardNumber.getText().toString())) {
            showToast("请输入您的身份证号");
            return false;
        } else if (!DensityUtil.isIdCard(idCardNumber.getText().toString())) {
            showToast("身份证号码有误，请确认是否正确");
            return false;
        }
        else if (DensityUtil.isEmpty(frontPhoto)) {
            showToast("请选择上传身份证正面");
            return false;
        } else if (DensityUtil.isEmpty(backPhoto)) {
            showToast("请选择上传身份证反面");
            return false;
        } else if (DensityUtil.isEmpty(handPhoto)) {
            showToast("请选择上传手持身份证正面照");
            return false;
        }
        return true;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        if (request instanceof IdentityUploadRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            showToast("实名认证信息已提交审核！");
            // The screen closes only after the server accepts the submission.
            finish();
        }
    }

    @Override
    public void onRequestError(HttpRequest request, Throwable ex) {
        super.onRequestError(request, ex);
    }

    public void showPhotoPicker() {
        new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {
            @Override
            public void onChoose(int pos) {
                switch (pos) {
                    case ChoosePhotoDialog.ALBUM:
                        // Gallery selection is capped at one image and shows a camera entry; both
                        // paths compress and return under request code 188.
                        PictureSelector.create(RealNameIndentify.this).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                .selectionMode(2).maxSelectNum(1).isCamera(true).compress(true).forResult(188);
                        break;
                    case ChoosePhotoDialog.CAMERA:
                        PictureSelector.create(RealNameIndentify.this).openCamera(com.luck.picture.lib.config.PictureMimeType.ofImage())
                                .compress(true).forResult(188);
                        break;
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with request 188 is handled; a cancelled pick leaves the preview and the
        // photo field unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 188:
                        // An empty selection does nothing.
                        if (PictureSelector.obtainMultipleResult(data).size() > 0) {
                            String picPath = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                            if (pictureIndex == 1) {
                                Glide.with(this).load(picPath).into(((ImageView) findViewById(R.id.imageView1)));
                            } else if (pictureIndex == 2) {
                                Glide.with(this).load(picPath).into(((ImageView) findViewById(R.id.imageView2)));
                            } else if (pictureIndex == 3) {
                                Glide.with(this).load(picPath).into(((ImageView) findViewById(R.id.imageView3)));
                            }

                            // The preview is shown before the upload; if the upload fails, the
                            // image stays visible but its field stays empty, and checkInput still
                            // blocks submission.
                            final int uploadIndex = pictureIndex;
                            // 发送身份图片给服务器
                            sendRequest(new ImageUploadRequest(picPath), new BaseAppCompatFragmentActivity.ResponseHandler() {
                                @Override
                                public void onSuccess(String result) throws Exception {
                                    super.onSuccess(result);
                                    ImagePairResponse response = new ImagePairResponse();
                                    response.parse(result);

                                    // Uses pictureIndex as it was when the upload started.
                                    if (uploadIndex == 1) {
                                        // All three slots store the reply's getImgBack value,
                                        // whichever side of the card was uploaded.
                                        frontPhoto = response.getImgBack();

                                    } else if (uploadIndex == 2) {
                                        backPhoto = response.getImgBack();

                                    } else if (uploadIndex == 3) {
                                        handPhoto = response.getImgBack();
                                    }

                                }
                            });

                        }
                        break;
                }
                break;
        }

    }

}
