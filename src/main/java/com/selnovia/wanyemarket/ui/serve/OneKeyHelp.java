/*
 * Builds and submits a one-key repair request from a vehicle label, a fault description (typed or
 * dictated), a service type from the spinner and an address picked on a map. On create it sends
 * three requests: a model request whose first entry prefills the vehicle field, a cancel-reason
 * list and the user's existing help orders. onRequestSuccess tells the replies apart by request
 * class. Each order row can place a call or cancel the order through ReasonDialog, which reads
 * itemNames and items, so cancelling depends on the cancel-reason reply having arrived. Dictation
 * rebuilds editText2 from every partial result received so far.
 */
package com.selnovia.wanyemarket.ui.serve;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Address;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.Facilitator;
import com.selnovia.wanyemarket.bean.ResultWrapper;
import com.selnovia.wanyemarket.bean.ServeOrder;
import com.selnovia.wanyemarket.bean.StringFieldGroup2;
import com.selnovia.wanyemarket.net.XmlResponseParser;
import com.selnovia.wanyemarket.request.fws.HelpOrderOpRequest;
import com.selnovia.wanyemarket.request.fws.OneKeyHelpListRequest;
import com.selnovia.wanyemarket.request.fws.OneKeyHelpRequest;
import com.selnovia.wanyemarket.request.fws.QxDesListRequest;
import com.selnovia.wanyemarket.net.request3.MyModelShopRequest;
import com.selnovia.wanyemarket.net.response2.ChoiceListResponse;
import com.selnovia.wanyemarket.net.response2.FwsOrderListResponse;
import com.selnovia.wanyemarket.net.response.shop.BrandModelList;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.adapter2.SingleTypeAdapter;
import com.selnovia.wanyemarket.ui.adapter2.ViewHolder;
import com.selnovia.wanyemarket.ui.home.BrandListActivity;
import com.selnovia.wanyemarket.ui.me.MapActivity;
import com.selnovia.wanyemarket.ui.web.UsrServeOrderDetail;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.SpeechJsonParser;
import com.selnovia.wanyemarket.widget.MyListView;
import com.selnovia.wanyemarket.widget.ReasonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.cj.BaseAppCompatFragmentActivity;
import org.cj.http.protocol.HttpRequest;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyHelp extends Base implements View.OnClickListener {

    MyListView listView;
    /**
     * Replaced wholesale by each order-list reply; row click handlers index into it by position,
     * so it must stay in step with the adapter built from it.
     */
    List<ServeOrder> serveOrders = new ArrayList<>();
    /**
     * Parallel to items: itemNames at index i is the name of items at index i, which lets the
     * index picked in ReasonDialog select the reason id.
     */
    public List<String> itemNames=new ArrayList<>();
    public List<StringFieldGroup2> items = new ArrayList<>();
    Spinner spinner;
    /**
     * "2" when spinner position 0 is selected, "1" otherwise; sent unchanged in OneKeyHelpRequest.
     */
    String serveType;
    /**
     * Null when the screen is opened without a Facilitator extra; the request then goes out with
     * "1" and an empty seller name, otherwise with "2" and the seller name.
     */
    Facilitator facilitator;

    private SpeechRecognizer speechRecognizer;

    private RecognizerDialog recognizerDialog;

    // 用HashMap存储听写结果
    private HashMap<String, String> resultMap = new LinkedHashMap<String, String>();

    private String engineType = "cloud";
    // 是否方言的标志。
    private boolean useDialect = false;

    /**
     * Null until the map screen returns a pick; checkInput blocks submission while it is null or
     * its address text is empty.
     */
    Address address;
    List<Brand.SBrand> brands = new ArrayList<Brand.SBrand>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_serve_onekeyhelp;
    }

    @Override
    public void onCreate81(Bundle savedInstanceState) {
        super.onCreate81(savedInstanceState);
        setBackNavigation();
        setToolbarTitle("一键维修");
        if (getIntent().hasExtra(Facilitator.class.getName())) {
            facilitator = (Facilitator) getIntent().getExtras().get(Facilitator.class.getName());
        }
        initViews();

        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        speechRecognizer = SpeechRecognizer.createRecognizer(this, initListener);

        // 初始化听写Dialog
        recognizerDialog = new RecognizerDialog(this, initListener);

        // When the reply arrives, its first model, if any, fills editText1 as "brandName-name".
        sendRequest(new MyModelShopRequest(1, 2));

        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.editText1).setOnClickListener(this);
        // Loads cancel reasons. Their names feed the ReasonDialog, and the matching id is sent
        // when an order is cancelled.
        sendRequest(new QxDesListRequest("1"), -1);

        sendRequest(new OneKeyHelpListRequest(), -1);
    }

    private InitListener initListener = new InitListener() {

        @Override
        public void onInit(int code) {
        }
    };

    public void initViews() {

        listView = (MyListView) findViewById(R.id.listView);
        spinner = (Spinner) findViewById(R.id.spinner);
        // Default matching spinner position 0, so a value exists even before the selection
        // listener fires.
        serveType = "2";

        ArrayAdapter<String> serveAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        serveAdapter.addAll(getResources().getStringArray(R.array.type));
        serveAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        spinner.setAdapter(serveAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    serveType = "2";
                } else {
                    serveType = "1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.editText3).setOnClickListener(this);
        findViewById(R.id.btn_location).setOnClickListener(this);

        findViewById(R.id.btn_cmt).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Cleared so a new dictation session replaces the earlier text instead of
                // appending to it.
                resultMap.clear();
                setRecognizerParams();
                recognizerDialog.setListener(recognizerListener);
                recognizerDialog.show();
                break;
            case R.id.editText1:
                // onActivityResult matches on the result code, not on this request code, so
                // BrandListActivity must return 10001 as its result code for the pick to be
                // applied.
                startActivityForResult(new Intent(this, BrandListActivity.class).putExtra("isNeedBack",true), 10001);
                break;
            case R.id.editText3:
                // As with the brand pick, MapActivity must return 15 as its result code; the
                // button below opens the same screen the same way.
                startActivityForResult(new Intent(this, MapActivity.class).putExtra("isNeedLoc", true), 15);
                break;
            case R.id.btn_location:
                startActivityForResult(new Intent(this, MapActivity.class).putExtra("isNeedLoc", true), 15);
                break;
            case R.id.btn_cmt:
                // checkInput guarantees address is non-null, so its getters below are read only
                // after that check.
                if (checkInput())
                    sendRequest(new OneKeyHelpRequest(facilitator == null ? "1" : "2",
                            facilitator == null ? "" : facilitator.getSellerName(),
                            ((TextView) findViewById(R.id.editText1)).getText().toString(),
                            serveType,
                            ((EditText) findViewById(R.id.editText2)).getText().toString(),
                            address.getLongitude(), address.getLatitude(), address.getAddress()));
                break;
        }
    }

    public boolean checkInput() {
        // Checks run in order and stop at the first failure, showing only that field's toast.
        if (TextUtils.isEmpty(((TextView) findViewById(R.id.editText1)).getText().toString())) {
            showToast("请填写车辆信息");
            return false;
        }
        if (TextUtils.isEmpty(((EditText) findViewById(R.id.editText2)).getText().toString())) {
            showToast("请填写故障信息");
            return false;
        }
        if (address == null) {
            showToast("请选择详细地址");
            return false;
        }
        // An address object with empty text gets the same message as having none.
        if (DensityUtil.isEmpty(address.getAddress())) {
            showToast("请选择详细地址");
            return false;
        }
        return true;
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String result) throws Exception {
        super.onRequestSuccess(request, result);
        // Each request type has its own parser; the submit reply only needs to parse before the
        // success toast.
        if (request instanceof OneKeyHelpRequest) {
            XmlResponseParser parser = new XmlResponseParser();
            parser.parse(result);
            showToast("提交成功");
            // Posts ResultWrapper(10003) on the default EventBus so subscribers elsewhere can
            // react, then closes this screen.
            EventBus.getDefault().post(new ResultWrapper(10003));
            finish();
        } else if (request instanceof OneKeyHelpListRequest) {
            FwsOrderListResponse response = new FwsOrderListResponse();
            response.parse(result);
            // The list is rebuilt with a new adapter every time this reply arrives.
            serveOrders = response.getOrders();
            refreshOrderList();
        }else if (request instanceof QxDesListRequest) {
            ChoiceListResponse response = new ChoiceListResponse();
            response.parse(result);
            items = response.getChoices();
            // Names are added in the same order as items, keeping the index match ReasonDialog
            // relies on.
            for(int i=0;i<items.size();i++){
                itemNames.add(items.get(i).getName());
            }
        } else if (request instanceof MyModelShopRequest) {
            BrandModelList response = new BrandModelList();
            response.parse(result);
            // An empty model list leaves the vehicle field as it was.
            if (response.getBrandModels().size() > 0) {
                ((TextView) findViewById(R.id.editText1)).setText(response.getBrandModels().get(0).getBrandName() + "-" + response.getBrandModels().get(0).getName());
            }
        }
    }

    private RecognizerDialogListener recognizerListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The dialog is dismissed only after the last result callback.
            handleRecognizedResult(results);
            if (isLast) {
                recognizerDialog.dismiss();
            }
        }

        @Override
        public void onError(SpeechError error) {
        }
    };

    /**
     * Extracts this chunk's text, reads its "sn" field from the same JSON, stores the text under
     * that key and rewrites editText2 with all stored chunks joined in insertion order. For
     * example, chunks with sn "1" = "你好" and sn "2" = "。" give "你好。". If the JSON fails to parse,
     * sn stays null and the text is stored under the null key, which the LinkedHashMap accepts.
     */
    private void handleRecognizedResult(RecognizerResult results) {
        String text = null;
        text = SpeechJsonParser.parseResult(results.getResultString());
        String sn = null;
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // resultMap is a LinkedHashMap, so a repeated sn overwrites its text but keeps its
        // original position in the joined result.
        resultMap.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : resultMap.keySet()) {
            resultBuffer.append(resultMap.get(key));
        }
        ((EditText) findViewById(R.id.editText2)).setText(resultBuffer.toString());
    }

    @Override
    public void onRequestError(HttpRequest request, Throwable ex) {
        super.onRequestError(request, ex);
    }

    @Override
    protected void onDestroy() {
        if (speechRecognizer != null) {
            // Cancels any running session before releasing the recognizer.
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
        super.onDestroy();
    }

    /**
     * Runs before each dictation from the voice button; passing null for "params" clears earlier
     * settings before the new values are applied.
     */
    public void setRecognizerParams() {
        // 清空参数
        speechRecognizer.setParameter("params", null);
        // 设置听写引擎
        speechRecognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter("result_type", "json");

        // "zh_cn" is the default; it is replaced by "cn" only when useDialect is true, and nothing
        // in this class sets it to true.
        speechRecognizer.setParameter("language", "zh_cn");
        if (useDialect) {
            //支持多语言中文方言
            speechRecognizer.setParameter("language", "cn");
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter("vad_bos", "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        speechRecognizer.setParameter("vad_eos", "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        speechRecognizer.setParameter("asr_ptt", "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        speechRecognizer.setParameter("audio_format", "wav");
        speechRecognizer.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    public void refreshOrderList() {
        // Builds each row from the current serveOrders; rows with status "1" show order count,
        // fault and location, and rows with status "2" show the provider's name, phone and
        // address.
        listView.setAdapter(new SingleTypeAdapter<ServeOrder>(this, R.layout.item_serve_order, serveOrders) {
            @Override
            protected void convert(ViewHolder holder, final ServeOrder item, final int pos) {
                ((TextView) holder.findView(R.id.textView1)).setText(item.getDate());
                ((TextView) holder.findView(R.id.textView4)).setText(getString(R.string.carinfo, item.getCarinfo()));
                ((TextView) holder.findView(R.id.textView5)).setText(getString(R.string.serve_type,
                        "1".equals(item.getFw_type()) ? "保养" : "维修"));
                // status: 1 待接单, 2 进行中
                if (item.getStatus().equals("1")) {
                    ((TextView) holder.findView(R.id.textView2)).setText(getString(R.string.jd_num, item.getJdnum()));
                    ((TextView) holder.findView(R.id.textView3)).setText("待接单");

                    ((TextView) holder.findView(R.id.textView6)).setVisibility(View.VISIBLE);
                    ((TextView) holder.findView(R.id.textView6)).setText(getString(R.string.gz_des, item.getGzdes()));
                    ((TextView) holder.findView(R.id.textView7)).setVisibility(View.VISIBLE);
                    ((TextView) holder.findView(R.id.textView7)).setText(getString(R.string.gz_loc, item.getAddress()));

                    ((TextView) holder.findView(R.id.textView8)).setVisibility(View.GONE);
                    ((TextView) holder.findView(R.id.textView9)).setVisibility(View.GONE);
                    ((TextView) holder.findView(R.id.textView10)).setVisibility(View.GONE);

                } else if (item.getStatus().equals("2")) {
                    ((TextView) holder.findView(R.id.textView2)).setText("");
                    ((TextView) holder.findView(R.id.textView3)).setText("进行中");

                    ((TextView) holder.findView(R.id.textView7)).setVisibility(View.GONE);
                    ((TextView) holder.findView(R.id.textView6)).setVisibility(View.GONE);

                    ((TextView) holder.findView(R.id.textView8)).setText(getString(R.string.serve_name, item.getFws_name()));
                    ((TextView) holder.findView(R.id.textView9)).setText(getString(R.string.serve_tel, item.getFws_tel()));
                    ((TextView) holder.findView(R.id.textView10)).setText(getString(R.string.serve_loc, item.getFws_add()));

                    ((TextView) holder.findView(R.id.textView8)).setVisibility(View.VISIBLE);
                    ((TextView) holder.findView(R.id.textView9)).setVisibility(View.VISIBLE);
                    ((TextView) holder.findView(R.id.textView10)).setVisibility(View.VISIBLE);

                }
                // Set on every row whatever its status. ACTION_CALL dials at once rather than
                // opening the dialer, and reads the order's phone number when tapped.
                holder.findView(R.id.textView9).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + serveOrders.get(pos).getFws_tel()));
                        startActivity(intent);
                    }
                });
                holder.findView(R.id.button1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The dialog lists itemNames; the chosen index which picks the reason id
                        // from items, sent with the order id and the constant 1 in
                        // HelpOrderOpRequest.
                        new ReasonDialog(OneKeyHelp.this, itemNames, new ReasonDialog.AssignListener() {
                            @Override
                            public void onSelect(int which) {
                                sendRequest(new HelpOrderOpRequest(serveOrders.get(pos).getId(), 1, items.get(which).getId()), new BaseAppCompatFragmentActivity.ResponseHandler() {
                                    @Override
                                    public void onSuccess(String result) throws Exception {
                                        super.onSuccess(result);
                                        XmlResponseParser parser = new XmlResponseParser();
                                        parser.parse(result);
                                        // The reply is parsed before the cancelled hint is shown.
                                        showToastRes(R.string.HINT_CANCLED);
                                    }
                                });
                            }
                        }).show();
                    }
                });
            }
        });
        // Opens the order detail, passing the ServeOrder keyed by its class name.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(OneKeyHelp.this, UsrServeOrderDetail.class).putExtra(ServeOrder.class.getName(), serveOrders.get(position)));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode, not requestCode: 15 carries a cached Address from the map, 10001
        // a Brand.SBrand from the brand list.
        switch (resultCode) {
            case 15:
                com.selnovia.wanyemarket.bean.cache.Address address = (com.selnovia.wanyemarket.bean.cache.Address) data.getExtras().get(com.selnovia.wanyemarket.bean.cache.Address.class.getName());
                ((TextView) findViewById(R.id.editText3)).setText(address.getAddress());
                // A fresh object on each pick, so a later map choice fully replaces the earlier
                // longitude, latitude and address text.
                this.address = new Address();
                this.address.setLongitude(address.getLongitude());
                this.address.setLatitude(address.getLatitude());
                this.address.setAddress(address.getAddress());
                break;
            case 10001:
                Brand.SBrand brand = (Brand.SBrand) data.getExtras().get(Brand.SBrand.class.getName());
                ((TextView) findViewById(R.id.editText1)).setText(brand.getBrandName() + "-" + brand.getName());
                break;
        }
        // The superclass is called after this class has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
