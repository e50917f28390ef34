/*
 * Exposes native actions to page script through @JavascriptInterface methods: a message dialog,
 * closing the screen, the dialler, image viewers and sharing. Sharing runs in stages. shareTo
 * stores title, text and URL in public fields and posts a platform picker onto shareHandler. The
 * picked platform comes back to shareHandler as a message, which builds a ShareAction from those
 * fields, and shareListener reports the outcome as a toast. The share paths use the activity
 * field, which only the constructor taking a Base sets, while ReturnBack, shareListener and
 * loginIm cast appContext to Base.
 */
package com.selnovia.wanyemarket.ui.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.ui.Base;
import com.selnovia.wanyemarket.ui.ImagePagerActivity;
import com.selnovia.wanyemarket.utils.ChatLoginHelper;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class WebShareBridge {
    /**
     * The context this bridge was constructed with. ReturnBack and shareListener cast it to Base,
     * so it must be a Base activity.
     */
    private Context appContext;
    /**
     * Written by shareTo and read later when shareHandler builds the share, so a second shareTo
     * before a platform is picked changes what the earlier picker shares.
     */
    public String shareTitle = "", shareText = "", shareUrl = "";
    /**
     * Null unless the three-argument constructor is used; ShareDialog, ShareAction and the
     * app-installed check all take it.
     */
    public Base activity;

    public WebShareBridge(Context context) {
        appContext = context;
    }

    public WebShareBridge(Context context, Handler handler) {
        appContext = context;
    }

    public WebShareBridge(Context context, Base activity) {
        appContext = context;
        this.activity = activity;
    }

    @JavascriptInterface
    public void ShowMsgBox(final String message) {
        // Page calls arrive on the WebView's bridge thread; the dialog is built on the main thread.
        shareHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog's result is ignored, so the page gets no answer back.
                new MessageDialog(appContext, message, new MessageDialog.DialogResultListener() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {

                    }
                }, false).show();
            }
        });
    }

    @JavascriptInterface
    public void ReturnBack() {
        ((Base) appContext).finish();
    }

    @JavascriptInterface
    public void CallTel(String tel) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);       //设置Action动作
        Uri uri = Uri.parse("tel:" + tel);
        intent.setData(uri);                        //设置该URI
        // ACTION_DIAL opens the dialler with the number filled in and leaves placing the call to
        // the user.
        appContext.startActivity(intent);
    }

    @JavascriptInterface
    public void ShowImgs(final String[] path, final int index) {
        // Empty or null entries are dropped, and no viewer opens if none remain.
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < path.length; i++) {
            if (!TextUtils.isEmpty(path[i]))
                list.add(path[i]);
        }
        // The page's index is treated as one-based except for 0: index 0 and 1 both open at
        // position 0, and index 3 opens at position 2.
        if (list.size() > 0)
            appContext.startActivity(new Intent(appContext, ImagePagerActivity.class)
                    .putExtra("image_urls", list)
                    .putExtra("image_index", index == 0 ? index : index - 1));
    }

    @JavascriptInterface
    public void ShowImg(final String path) {
        appContext.startActivity(new Intent(appContext, ImagePagerActivity.class)
                .putExtra("image_url", path));
    }

    @JavascriptInterface
    public void callService(final String im_id) {
        // Only logs the id; no chat is started.
        MyApplication.getAppInstance().getLogger().log("im_id == " + im_id);
    }

    @JavascriptInterface
    public void shareTo(final String title, final String text, final String path) {
        // path is appended to the configured base URL with no separator added.
        shareUrl = AppConfig.getInstance().getBaseUrl() + path;
        shareTitle = title;
        shareText = text;

        MyApplication.getAppInstance().getLogger().log("分享页面: " + shareUrl);

        // There is one Message per shareTo call; the picker sets its what to the chosen type
        // before sending it to shareHandler.
        final Message msg = new Message();
        // Built and shown on the main thread, as the page calls this on the bridge thread.
        shareHandler.post(new Runnable() {
            @Override
            public void run() {
                //跳出分享类型选择框
                ShareDialog dialog = new ShareDialog(activity, new ShareDialog.OnShareTypeSelectedListener() {
                    @Override
                    public void onShareTypeSelected(int type) {
                        // Types not listed here send nothing.
                        switch (type) {
                            case ShareDialog.WECHAT://微信好友

                                msg.what = ShareDialog.WECHAT;
                                shareHandler.sendMessage(msg);
                                break;
                            case ShareDialog.WECHAT_MOMENTS: //微信朋友圈

                                msg.what = ShareDialog.WECHAT_MOMENTS;
                                shareHandler.sendMessage(msg);
                                break;
                            case ShareDialog.QQ: //QQ好友

                                msg.what = ShareDialog.QQ;
                                shareHandler.sendMessage(msg);
                                break;
                            case ShareDialog.QZONE: //qq空间
                                msg.what = ShareDialog.QZONE;
                                shareHandler.sendMessage(msg);
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Created when the bridge is constructed, so its callback and posted runnables run on the
     * looper of the constructing thread. The what values are the ShareDialog type constants sent
     * from shareTo.
     */
    Handler shareHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ShareDialog.WECHAT:
                    // Both WeChat targets first check that package com.tencent.mm is installed and
                    // show a toast instead of sharing if it is not; the QQ targets have no such
                    // check.
                    if (!DensityUtil.isAppInstalled(activity, "com.tencent.mm")) {
                        activity.showToastRes(R.string.share_no_wx_component);
                        break;
                    }

                    //微信好友
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).withTargetUrl(shareUrl)
                            .withMedia(new UMImage(activity, R.mipmap.ic_launcher))
                            .withText(shareText).withTitle(shareTitle)
                            .share();
                    break;
                case ShareDialog.WECHAT_MOMENTS:
                    if (!DensityUtil.isAppInstalled(activity, "com.tencent.mm")) {
                        activity.showToastRes(R.string.share_no_wx_component);
                        break;
                    }

                    //微信朋友圈
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(shareListener).withTargetUrl(shareUrl)
                            .withMedia(new UMImage(activity, R.mipmap.ic_launcher))
                            .withText(shareText).withTitle(shareTitle)
                            .share();
                    break;
                case ShareDialog.QQ:
                    //QQ好友
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(shareListener).withTargetUrl(shareUrl)
                            .withMedia(new UMImage(activity, R.mipmap.ic_launcher))
                            .withText(shareText).withTitle(shareTitle)
                            .share();
                    break;
                case ShareDialog.QZONE:
                    //qq空间
                    new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(shareListener).withTargetUrl(shareUrl)
                            .withMedia(new UMImage(activity, R.mipmap.ic_launcher))
                            .withText(shareText).withTitle(shareTitle)
                            .share();
                    break;
            }
            // false lets the Handler's own handleMessage also run.
            return false;
        }
    });

    /**
     * Each outcome toasts through appContext cast to Base, so the bridge's context must be a Base
     * activity for any share result.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ((Base) appContext).showToast(" 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ((Base) appContext).showToast(" 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ((Base) appContext).showToast(" 分享取消了");
        }
    };

    /**
     * Logs the app's current user into IM through ChatLoginHelper when that user has a non-empty
     * im_id. The result handler ignores every message, so success and failure look the same here.
     */
    public void loginIm() {
        if (!((MyApplication) MyApplication.getAppInstance()).getCurrentUser().getMyim_id().equals("")) {
            //IM登录
            new ChatLoginHelper().login(((MyApplication) MyApplication.getAppInstance()).getCurrentUser(), (Base) appContext, new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {


                    }
                    return false;
                }
            }));
        }

    }
}
