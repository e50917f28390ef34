/*
 * Scans QR codes with the camera, or decodes one from a picked photo, and turns the decoded text
 * into either a goods lookup or a keyword search. Both paths end in handleScanResult. Text that is
 * blank or not a URL, or a URL with an empty goods_id parameter, opens FilterSearch and finishes.
 * Otherwise a GoodsInfoRequest is sent, and its response opens GoodsDetail with the parsed Good
 * and the op mode before finishing. The camera starts in onStart and stops in onStop, and a failed
 * lookup restarts spotting so the scan can be tried again.
 */
package com.selnovia.wanyemarket.ui.qrcode;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.net.request2.GoodsInfoRequest;
import com.selnovia.wanyemarket.net.response.account.GoodDetailParser;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.home.FilterSearch;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.UrlUtils;

import java.io.File;

import org.cj.util.PhotoUtils;
import org.cj.http.protocol.HttpRequest;

public class CaptureActivity extends Base implements View.OnClickListener, QRCodeView.Delegate {

    QRCodeView scanView;
    /**
     * Records whether the flashlight was last switched on. The light button's selected state is
     * kept in step with it.
     */
    boolean lightOn = false;

    private static final int REQUEST_CODE_PICK = 666;
    /**
     * Taken from the "op" extra when present, otherwise 1. It is only forwarded to GoodsDetail
     * unchanged.
     */
    int opMode = 1;

    @Override
    public void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_capture1);
        scanView = (QRCodeView) findViewById(R.id.zxingview);
        scanView.setDelegate(this);
        scanView.startSpot();
        if (getIntent().hasExtra("op")) {
            opMode = getIntent().getExtras().getInt("op");
        }
        findViewById(R.id.left).setOnClickListener(this);
        findViewById(R.id.capture_picture_btn).setOnClickListener(this);
        findViewById(R.id.capture_light_btn).setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera work follows the visible lifecycle: it starts here and stops in onStop, so it
        // reopens after returning from the photo picker.
        scanView.startCamera();
        scanView.showScanRect();
        scanView.startSpot();
    }

    @Override
    protected void onStop() {
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scan view's own resources once the activity is destroyed.
        scanView.onDestroy();
        super.onDestroy();
    }

    /**
     * The result is handled before the vibration, so finish() may already be pending when the
     * scanner calls run. Scanning stays stopped while the goods lookup is pending.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        handleScanResult(result);
        vibrate();
    }

    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        // the lookup failed, so the camera looks for a code again
        scanView.startSpot();
        super.onFailure(request, error);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机失败");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.capture_picture_btn:
                // Request code 1 is the value that the first case in onActivityResult matches.
                PhotoUtils.pickPhoto(this, 1);
                break;
            case R.id.capture_light_btn:
                if (lightOn) {
                    findViewById(R.id.capture_light_btn).setSelected(false);
                    scanView.closeFlashlight();
                } else {
                    findViewById(R.id.capture_light_btn).setSelected(true);
                    scanView.openFlashlight();
                }
                lightOn = !lightOn;
                break;
        }
    }

    /**
     * Each outcome other than a goods lookup finishes the activity at once. Only the lookup keeps
     * the activity open until onResponse or onFailure.
     */
    public void handleScanResult(String result) {

        MyApplication.getInstance().getLogger().info("result == " + result);

        // Text that is blank, or that UrlUtils.isUrl rejects, is passed unchanged to the search
        // screen as its keyword.
        if (DensityUtil.isBlank(result) || !UrlUtils.isUrl(result)) {
            startActivity(new Intent(this, FilterSearch.class).putExtra("SEARCHKEY", result));
            finish();
            return;
        }

        // A URL is treated as a goods link only when getParam yields a non-empty goods_id. Any
        // other URL is searched as text, the same as non-URL input.
        String goodsId = UrlUtils.getParam(result, "goods_id");
        if (!goodsId.equals("")) {
            requestGoodsDetail(goodsId);
        } else {
            startActivity(new Intent(this, FilterSearch.class).putExtra("SEARCHKEY", result));
            finish();
        }
    }

    public void requestGoodsDetail(String goodsId) {
        // Only the county from getCountyId and the goods id are filled in; the other two arguments
        // are sent as empty strings.
        sendRequest(new GoodsInfoRequest(getCountyId(), "", goodsId, ""));
    }

    @Override
    public void onResponse(HttpRequest request, String json) throws Exception {
        super.onResponse(request, json);
        if (request instanceof GoodsInfoRequest) {
            GoodDetailParser parser = new GoodDetailParser();
            parser.parse(json);
            // Passes opMode on, so GoodsDetail gets the same "op" value that this screen was
            // opened with.
            startActivity(new Intent(CaptureActivity.this, GoodsDetail.class).putExtra(Good.class.getName(), parser.getGood()).putExtra("op", opMode));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String path = null;

        switch (requestCode) {
            case 1:
                if (data != null) {
                    // The picked image is compressed with 1200 by 1200 limits before decoding. A
                    // null path ends the handling with no message.
                    path = PhotoUtils.getCompressedPath(this, data.getData(), 1200, 1200);
                    if (path == null) {
                        return;
                    }
                    scanView.showScanRect();

                    final String bitmapPath = path;

                    // The still image is decoded on a background thread. onPostExecute brings the
                    // result back to the main thread, where handleScanResult can start activities.
                    new AsyncTask<Void, Void, String>() {
                        @Override
                        protected String doInBackground(Void... voids) {
                            return QRCodeDecoder.syncDecodeQRCode(bitmapPath);
                        }

                        @Override
                        protected void onPostExecute(String result) {
                            showResult(result);
                        }

                        private void showResult(String result) {
                            // An empty decode result only shows a toast and leaves the scanner
                            // open, so the user can pick another photo or scan with the camera.
                            if (TextUtils.isEmpty(result)) {
                                showToast("未发现二维码");
                            } else {
                                handleScanResult(result);
                            }
                        }
                    }.execute();
                }
                break;
            case 2:
                String picturePath = "";
                if (picturePath != null && new File(picturePath).exists()) {
                    path = PhotoUtils.saveBitmap(PhotoUtils.loadBitmap(picturePath, 1200), false, picturePath, 1200, 1200);
                    MyApplication.getInstance().getLogger().debug(path);
                    if (path != null) {
                        scanView.showScanRect();
                        final String bitmapPath = path;

                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected String doInBackground(Void... voids) {
                                return QRCodeDecoder.syncDecodeQRCode(bitmapPath);
                            }

                            @Override
                            protected void onPostExecute(String result) {
                                showResult(result);
                            }

                            private void showResult(String result) {
                                if (TextUtils.isEmpty(result)) {
                                    showToast("未发现二维码");
                                } else {
                                    handleScanResult(result);
                                }
                            }
                        }.execute();
                    } else {
                        return;
                    }
                }
                break;

        }
    }
}
