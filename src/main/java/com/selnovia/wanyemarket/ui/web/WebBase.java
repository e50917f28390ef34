/*
 * Hosts a JsBridge web view inside a toolbar activity and turns page requests into native actions.
 * onCreate81 builds the layout and toolbar, takes an optional Good from the launching intent, and
 * registers named handlers that the page calls with a JSON string. These handlers show a location,
 * show a message dialog, close the screen, dial a number, open a chat, open a goods detail screen
 * and save an image to the gallery. The good, contactName and remark fields are shared between
 * handlers and are forwarded with the chat and phone-number requests. Both the toolbar back arrow
 * and the hardware back key step back through the web history before leaving the screen.
 */
package com.selnovia.wanyemarket.ui.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hyphenate.chat.EMClient;
import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.bean.Good;
import com.selnovia.wanyemarket.bean.cache.Address;
import com.selnovia.wanyemarket.request.fws.TakeTelNumberRequest;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.home.Chat;
import com.selnovia.wanyemarket.ui.home.GoodsDetail.GoodsDetail;
import com.selnovia.wanyemarket.ui.home.ShowLocation;
import com.selnovia.wanyemarket.utils.ChatLoginHelper;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.utils.JsonUtils;
import com.selnovia.wanyemarket.utils.StringUtils;
import com.selnovia.wanyemarket.widget.MessageDialog;

import java.io.FileNotFoundException;

import org.cj.config.FilePaths;
import org.cj.download.DownloadCallback;
import org.cj.download.DownloadManager;
import org.cj.download.DownloadResponse;
import org.cj.download.request.DownloadRequest;
import org.json.JSONException;
import org.json.JSONObject;

public class WebBase extends Base implements View.OnClickListener {

    /**
     * Assigned in onCreate81; the back-arrow listener and onKeyDown both call canGoBack on it.
     */
    BridgeWebView webView;
    /**
     * Both are sent with every phone-number request from the tel handler. remark keeps its last
     * value between calls and is only overwritten when a number splits into exactly two parts, so
     * a later plain number is sent with the earlier note.
     */
    String contactName = "", remark = "";
    /**
     * Starts as an empty Good, so a Good is passed to the chat screen even when the launching
     * intent supplied none.
     */
    Good good = new Good();

    @Override
    public void onCreate81(Bundle savedInstanceState) {
        // The layout comes from getLayoutId(), so each subclass supplies its own screen. That
        // screen must contain the id_toolbar toolbar and the webview BridgeWebView looked up
        // below, and the cast requires its root to be a LinearLayout.
        setContentView((LinearLayout) LayoutInflater.from(this).inflate(getLayoutId(), null));
        toolbar = (Toolbar) findViewById(R.id.id_toolbar);
        // The toolbar's own title is blanked; visible titles go through the textView child that
        // setTitle and setToolbarTitle write to.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (isImmersionEnabled()) {
            initImmersionBar();
        }

        // Only replaces the default empty Good when the extra is present under the class-name key.
        if (getIntent().hasExtra(Good.class.getName())) {
            good = (Good) getIntent().getExtras().get(Good.class.getName());
        }

        // 获取到 BridgeWebView
        webView = (BridgeWebView) findViewById(R.id.webview);

        // 设置 WebViewClient
        webView.setWebChromeClient(new WebChromeClient());
        // The bridge client is what delivers page calls to the handlers registered below, so it
        // must stay a BridgeWebViewClient.
        webView.setWebViewClient(new JsWebViewClient(webView));

        webView.registerHandler("showLocation", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                try {
                    // Parsing first makes malformed input throw JSONException, which skips the
                    // navigation; the Address itself is built from the raw string.
                    JSONObject jsonObjc = new JSONObject(s); //form h5 json
                    Address address = JsonUtils.fromJson(s, Address.class);
                    startActivity(new Intent(WebBase.this, ShowLocation.class)
                            .putExtra(Address.class.getName(), address));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("showMsgBox", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                try {
                    JSONObject jsonObjc = new JSONObject(s); //form h5 json

                    // Without a "content" key nothing is shown; the dialog's result callback is
                    // empty, so closing it does nothing further.
                    if (jsonObjc.has("content")) {
                        String message = jsonObjc.getString("content");
                        new MessageDialog(WebBase.this, message, new MessageDialog.DialogResultListener() {
                            @Override
                            public void onResult(boolean confirmed, Bundle bundle) {
                            }
                        }, false).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        webView.registerHandler("returnBack", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                // Closes this activity directly; no reply is sent back to the page.
                finish();
            }
        });

        //拨打电话
        webView.registerHandler("tel", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                MyApplication.getInstance().getLogger().log("h5 -- > tel - " + s);
                try {
                    JSONObject jsonObjc = new JSONObject(s); //form h5 json
                    if (jsonObjc.has("tel")) {
                        String tel = jsonObjc.getString("tel");

                        // "123&note" splits into "123" and "note": the number is dialled and the
                        // note becomes remark. With three or more parts, remark is not updated.
                        if (tel.contains("&")) {
                            String[] temp = tel.split("&");
                            DensityUtil.callPhone(WebBase.this, temp[0]);

                            // 如果拆分后数组有两个，说明存在备注，否则没有备注
                            if (temp.length == 2)
                                remark = temp[1];
                            // Each dialled number is also reported through TakeTelNumberRequest
                            // with the contact name and the current remark.
                            sendRequest(new TakeTelNumberRequest(contactName, temp[0], remark));

                        } else {
                            DensityUtil.callPhone(WebBase.this, tel);
                            sendRequest(new TakeTelNumberRequest(contactName, tel, remark));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //聊天
        webView.registerHandler("doChat", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                try {
                    JSONObject jsonObjc = new JSONObject(s); //form h5 json
                    String username = "", userId = "";
                    if (jsonObjc.has("name")) {
                        username = jsonObjc.getString("name");
                    }
                    if (jsonObjc.has("im_id")) {
                        userId = jsonObjc.getString("im_id");
                    }

                    //判断是否登录
                    if (EMClient.getInstance().isLoggedInBefore() && !StringUtils.isEmpty(userId)) {
                        startActivity(new Intent(WebBase.this, Chat.class)
                                .putExtra("userId", userId).putExtra("username", username).putExtra(Good.class.getName(), good));
                    } else if (!StringUtils.isEmpty(userId)) {
                        WebBase.this.showToast("您的IM账号登录失败，您可尝试重新登录app后再使用!");
                        startChat(username, userId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //查看商品详情
        webView.registerHandler("goodsDetail", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                MyApplication.getInstance().getLogger().log("goodsDetail -- > tel - " + s);
                try {
                    JSONObject jsonObjc = new JSONObject(s); //form h5 json
                    if (jsonObjc.has("id")) {
                        String id = jsonObjc.getString("id");
                        // groupid is always passed empty from here.
                        startActivity(new Intent(WebBase.this, GoodsDetail.class)
                                .putExtra("goods_id", id).putExtra("groupid", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //保存图片
        webView.registerHandler("saveImage", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction function) {
                MyApplication.getInstance().getLogger().log("goodsDetail -- > tel - " + s);

                try {
                    JSONObject jsonObjc = new JSONObject(s); //form h5 json
                    if (jsonObjc.has("imageUrl")) {
                        String path = jsonObjc.getString("imageUrl");

                        // The file is saved in FilePaths.DOWNLOAD_DIR under the name the request
                        // reports. The same DOWNLOAD_DIR plus file-name path is used for the
                        // gallery insert and the media scan, which is why request is final and
                        // read inside the callback.
                        final DownloadRequest request = new DownloadRequest();
                        request.setUrl(path);
                        request.setSaveDir(FilePaths.DOWNLOAD_DIR);
                        MyApplication.getInstance().getLogger().log("图片 - " + FilePaths.DOWNLOAD_DIR + request.getFileName());
                        showToast("开始下载图片");
                        DownloadManager.getInstance(WebBase.this).download(request, new DownloadCallback() {
                            @Override
                            public void onResponse(DownloadResponse response) {
                                // Only the DONE status is acted on; any other status shows no
                                // message, so a failed download leaves only the start toast.
                                switch (response.getStatus()) {
                                    case DownloadResponse.DONE://下载完成
                                        // insertImage adds the file to the gallery's image store;
                                        // a FileNotFoundException is only logged, and the scan and
                                        // success toast still follow.
                                        try {
                                            //在图库添加
                                            MediaStore.Images.Media.insertImage(getContentResolver(), FilePaths.DOWNLOAD_DIR + request.getFileName(), request.getFileName(), null);
                                        } catch (FileNotFoundException ex) {
                                            ex.printStackTrace();
                                        }
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + FilePaths.DOWNLOAD_DIR + request.getFileName())));
                                        showToast("下载成功!");
                                        break;
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Empty hook; onClick forwards every click here, so subclasses override it to handle views
     * that use this activity as their listener.
     */
    protected void onViewClick(View v) {
    }

    @Override
    public void setTitle(int resId) {
        // -1 means no title and leaves the current text unchanged.
        if (resId != -1)
            ((TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView)).setText(resId);
    }

    @Override
    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.id_toolbar).findViewById(R.id.textView)).setText(title);
    }

    @Override
    public void setBackNavigation() {
        toolbar.setNavigationIcon(R.mipmap.fanhui2_nor);
        //设置返回按钮点击
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page history is walked first; only when the web view cannot go back does the
                // arrow fall through to onNavigationBack.
                if (webView.canGoBack())
                    webView.goBack();
                else
                    onNavigationBack();
            }
        });
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    /**
     * Adds nothing to BridgeWebViewClient; it only binds it to the given web view.
     */
    public class JsWebViewClient extends BridgeWebViewClient {

        public JsWebViewClient(BridgeWebView webView) {
            super(webView);
        }
    }

    /**
     * Called from doChat when no IM session exists. Nothing happens if the current user's im_id is
     * empty; otherwise ChatLoginHelper reports through the Handler, with what 1 for success and 0
     * for failure.
     */
    public void startChat(final String username, final String userId) {
        if (!getUser2().getMyim_id().equals("")) {
            //IM登录
            new ChatLoginHelper().login(getUser2(), this, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1: // 登录成功
                            //更新推送头
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    boolean b = EMClient.getInstance().pushManager().updatePushNickname(getUser2().getName());
                                    MyApplication.getAppInstance().getLogger().log("update nick " + b);
                                }
                            }).start();
                            startActivity(new Intent(WebBase.this, Chat.class)
                                    .putExtra("userId", userId).putExtra("username", username).putExtra(Good.class.getName(), good));
                            MyApplication.getAppInstance().getLogger().log("im---Login--suc");
                            break;

                        case 0: // 登录失败
                            MyApplication.getAppInstance().getLogger().log("im---Login--failed");

                            break;
                    }
                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false;
                }
            }));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键――返回的逻辑
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


}
