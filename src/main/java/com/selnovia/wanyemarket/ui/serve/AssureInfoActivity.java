/*
 * Shows the user's guarantee certification status and lets them resubmit or cancel. onCreated
 * shows a loading overlay and sends AssureInfoRequest. onSuccess hides the overlay, parses the
 * reply into assureInfo and calls showAssureStatus, which fills in and reveals views for the
 * status code. The two buttons either open AssureActivity and close this page, or send
 * AssureInfoSubmitRequest("2") and close after a toast. assureInfo stays null until the first
 * reply arrives, so showAssureStatus only works after that.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.fws.AssureInfoRequest;
import com.selnovia.wanyemarket.request.fws.AssureInfoSubmitRequest;
import com.selnovia.wanyemarket.net.response2.AssureResponse;
import com.selnovia.wanyemarket.bean.StringFieldGroup5;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.utils.LoadingControl.LoadingControl;
import com.selnovia.wanyemarket.utils.LoadingControl.RetryListener;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.util.DateUtils;
import org.cj.http.protocol.HttpRequest;

public class AssureInfoActivity extends Base implements View.OnClickListener {
    /**
     * Set only from the AssureInfoRequest reply in onSuccess; it is null before that.
     */
    StringFieldGroup5 assureInfo;
    LoadingControl loadingController;


    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("申请担保认证");
        // The overlay covers the container frame. Each show is paired with a hide in onSuccess or
        // onFailure.
        loadingController = new LoadingControl((FrameLayout)findViewById(R.id.container), new RetryListener() {
            @Override
            public void onRetry() {

            }
        });
        loadingController.show();
        // Sent after show, so the overlay is already up before either callback can hide it.
        sendRequest(new AssureInfoRequest());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_assureinfo;
    }

    /**
     * Reads assureInfo, so call it only after a reply has set it. Request, pass and reject times
     * arrive as yyyy-MM-dd HH:mm:ss and are shown as yyyy-MM-dd HH:mm, which drops the seconds
     * field.
     */
    public void showAssureStatus(){
        // status holds the code "1" to "4". Any other value leaves every view at its layout
        // default. Comparing from the literal keeps a null status from throwing.
        if("1".equals(assureInfo.getStatus())){//未认证
            ((TextView)findViewById(R.id.textView0)).setText("未认证");
        }else if("2".equals(assureInfo.getStatus())){//认证中
            ((TextView)findViewById(R.id.textView0)).setText("认证中");
            // Status 2 reveals textView5 and shows only the request time.
            findViewById(R.id.textView5).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textView1)).setText(DateUtils.format(assureInfo.getRequestDate(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
        }else if("3".equals(assureInfo.getStatus())){//已认证
            ((TextView)findViewById(R.id.textView0)).setText("已认证");
            // Status 3 reveals status_layout with the request time and the pass time.
            findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textView1)).setText(DateUtils.format(assureInfo.getRequestDate(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
            ((TextView)findViewById(R.id.textView2)).setText("审核通过：");
            ((TextView)findViewById(R.id.textView3)).setText(DateUtils.format(assureInfo.getPassDate(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
        }else if("4".equals(assureInfo.getStatus())){//驳回
            ((TextView)findViewById(R.id.textView0)).setText("驳回");
            // Status 4 reuses status_layout for the reject time and also reveals button_layout and
            // the reason block.
            findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textView1)).setText(DateUtils.format(assureInfo.getRequestDate(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
            ((TextView)findViewById(R.id.textView2)).setText("审核驳回：");
            ((TextView)findViewById(R.id.textView3)).setText(DateUtils.format(assureInfo.getRejectDate(), "yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm"));
            findViewById(R.id.bh_layout).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.textView4)).setText(assureInfo.getRejectReason());
        }
        // Listeners are attached for every status, even when the buttons stay hidden.
        findViewById(R.id.btn_recmt).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    public void onSuccess(HttpRequest request, String res) throws Exception {
        super.onSuccess(request, res);
        // Hides the overlay for any request before parsing, so a parse exception still leaves it
        // hidden.
        loadingController.hide();
        // Only the info reply updates the page.
        if(request instanceof AssureInfoRequest){
            AssureResponse assureResponse = new AssureResponse();
            assureResponse.parse(res);
            assureInfo = assureResponse.getAssure();
            showAssureStatus();
        }
    }
    @Override
    public void onFailure(HttpRequest request, Throwable error) {
        super.onFailure(request, error);
        loadingController.hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_recmt:
                // Opens the application form and finishes this page, so Back does not return to
                // the old status.
                startActivity(new Intent(this, AssureActivity.class));
                finish();
                break;
            case R.id.btn_cancel:
                // Submits "2" through a handler used only for this call. The page shows its toast
                // and closes only when parse returns without throwing.
                sendRequestWithHandler(new AssureInfoSubmitRequest("2"), new BaseAppCompatFragmentActivity.ResponseHandler() {
                    @Override
                    public void onSuccess(String res) throws Exception {
                        super.onSuccess(res);
                        new XmlResponseParser().parse(res);
                        showToast("已取消担保认证");
                        finish();
                    }
                });
                break;
        }
    }
}
