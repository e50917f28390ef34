/*
 * Lets the user review one bought good: an overall score from a radio group, three star ratings,
 * text and photos, all gathered into a Good.Comment. The toolbar's right button sends it with a
 * CommentSubmitRequest. Photos come from ChoosePhotoDialog, are processed through PhotoUtils with
 * 1200 as the size arguments and uploaded with UploadImageRequest. Each upload reply appends a
 * path to uploadedUrls and a display URL to uploadedThumbs, and the two lists stay index-aligned
 * so the grid can delete by position. A reply to the submit sets result code 5 and closes the
 * screen.
 */
package com.selnovia.wanyemarket.ui.me.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.request.shop.CommentSubmitRequest;
import com.selnovia.wanyemarket.net.request.UploadImageRequest;
import com.selnovia.wanyemarket.order.ImageInfo;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter.ImageGridAdapter;
import com.selnovia.wanyemarket.widget.ChoosePhotoDialog;
import com.selnovia.wanyemarket.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cj.util.PhotoUtils;
import org.cj.http.protocol.HttpRequest;

public class OrderEvaluate extends Base implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    EditText contentEdit;

    RadioGroup scoreGroup;
    RatingBar shopRatingBar;
    RatingBar qualityRatingBar;
    RatingBar priceRatingBar;

    ImageGridAdapter imageAdapter;
    MyGridView imageGrid;
    public Uri imageUri;
    public String photoPath = "";
    /**
     * Server paths sent with the comment; kept at the same index as uploadedThumbs.
     */
    List<String> uploadedUrls = new ArrayList<String>();
    List<String> uploadedThumbs = new ArrayList<String>();
    Good good = new Good();
    Good.Comment comment = new Good.Comment();
    /**
     * The handler is given to ImageGridAdapter: message 1 opens the photo picker, and message 2
     * carries the index of an image to remove.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showPhotoPicker();
                    break;
                case 2:
                    // Unboxing to int makes remove(int) drop by position rather than by value, and
                    // removing from both lists keeps them aligned.
                    int i = (Integer) msg.obj;
                    uploadedThumbs.remove(i);
                    uploadedUrls.remove(i);
                    imageAdapter.setImages(uploadedThumbs);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBackNavigation();
        setTitle(R.string.order_evalute);
        setRightButton(R.string.bt_submit);

        good = (Good)getIntent().getExtras().get(Good.class.getSimpleName());
        // Defaults apply when the user never touches a control: score "1" and each rating "5".
        comment.setScore("1");
        comment.setShsd("5");
        comment.setSpzl("5");
        comment.setZjb("5");

        comment.setGood_id(good.getId());
        scoreGroup = (RadioGroup)findViewById(R.id.radioGroup1);
        scoreGroup.setOnCheckedChangeListener(this);
        // Checking radio0 fires onCheckedChanged, which sets the score to "1" again.
        scoreGroup.check(R.id.radio0);

        imageGrid = (MyGridView)findViewById(R.id.gridView);
        imageAdapter = new ImageGridAdapter(uploadedThumbs, this, handler);
        imageGrid.setAdapter(imageAdapter);

        contentEdit = (EditText)findViewById(R.id.editText1);
        shopRatingBar = (RatingBar)findViewById(R.id.ratingBar1);
        qualityRatingBar = (RatingBar)findViewById(R.id.ratingBar2);
        priceRatingBar = (RatingBar)findViewById(R.id.ratingBar3);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The comment text is updated on every edit, so submitting needs no read of the
                // field.
                comment.setNcontent(contentEdit.getText().toString());
            }
        });

        shopRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast drops any half star, e.g. 3.5 is stored as "3"; the same holds for the
                // two listeners below.
                comment.setShsd(((int)rating)+"");
            }
        });
        qualityRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                comment.setSpzl(((int)rating)+"");
            }
        });
        priceRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                comment.setZjb(((int)rating)+"");
            }
        });
        loadGoodInfo();
    }


    @Override
    public void onRightTextClick() {
        super.onRightTextClick();
        // Sends the server paths, not the display URLs, with the order id, the good id and the
        // comment.
        sendRequest(new CommentSubmitRequest(good.getOrder_id(), good.getId(), comment, uploadedUrls));
    }


    @Override
    public void onResult(HttpRequest request, String s) throws Exception {
        super.onResult(request, s);
        if(request instanceof CommentSubmitRequest){
            XmlResponseParser parser = new XmlResponseParser();
            // The toast, result code 5 and finish follow only if parse returns without throwing.
            parser.parse(s);
            showToast(true, "感谢您的评论");
            setResult(5);
            finish();
        }else if(request instanceof UploadImageRequest){
            // Both lists are appended in the same order, keeping the index alignment the delete
            // message relies on.
            ImageInfo info = new ImageInfo();
            info.parse(s);
            uploadedUrls.add(info.getImgPath());
            uploadedThumbs.add(info.getImgUrl());
            imageAdapter.setImages(uploadedThumbs);
        }
    }

    public void loadGoodInfo(){
        ImageLoader.getInstance().displayImage(good.getImg(), (ImageView)findViewById(R.id.imageView1));
        ((TextView)findViewById(R.id.textView3)).setText(good.getName());
        ((TextView)findViewById(R.id.textView4)).setText(good.getBrand());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the three radio buttons to scores "1", "0" and "-1".
        switch (checkedId) {
            case R.id.radio0:
                comment.setScore("1");
                break;
            case R.id.radio1:
                comment.setScore("0");
                break;
            case R.id.radio2:
                comment.setScore("-1");
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView2:
                showPhotoPicker();
                break;
            case R.id.button1:
                showPhotoPicker();
                break;
            default:
                break;
        }
    }

    /**
     * The album choice starts a pick with request code 1; the camera choice stores its file path
     * in photoPath, because the photo is read back from that file in onActivityResult.
     */
    public void showPhotoPicker(){
        new ChoosePhotoDialog(this, new ChoosePhotoDialog.ImagePickListener() {

            @Override
            public void onPick(int type) {
                switch (type) {
                    case ChoosePhotoDialog.ALBUM:
                        PhotoUtils.pickFromAlbum(OrderEvaluate.this, 1);
                        break;
                    case ChoosePhotoDialog.CAMERA:
                        photoPath = PhotoUtils.takePhoto(OrderEvaluate.this);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                MyApplication.getInstance().getLogger().debug(photoPath);
                if (data != null) {
                    // Compresses the picked image; a null path means nothing usable, and no upload
                    // is sent.
                    photoPath = PhotoUtils.compressFromUri(this, data.getData(), 1200,
                            1200);
                    if (photoPath != null) {
                        sendRequest(new UploadImageRequest("", photoPath), -1);
                    }
                }
                break;
            case 2:
                if (photoPath != null) {
                    // Processes the photo only if its file exists, then re-saves it through
                    // PhotoUtils at 1200 and uploads the resulting path.
                    if (new File(photoPath).exists()) {
                        this.photoPath = PhotoUtils.saveBitmap(
                                PhotoUtils.loadBitmap(photoPath, 1200), false,
                                photoPath, 1200,
                                1200);
                        MyApplication.getInstance().getLogger().info(photoPath);

                        if (photoPath != null) {
                            imageUri = null;
                            sendRequest(new UploadImageRequest("", photoPath), -1);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
