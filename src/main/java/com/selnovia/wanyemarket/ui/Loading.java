/*
 * Splash activity that runs app start-up: after a one-second timer it checks connectivity, asks
 * the server for an upgrade record, may offer an APK update, refreshes region data when the
 * server's region versions differ from those stored in SharedPrefs, and then logs in silently with
 * stored credentials before opening the guide or main screen. Control moves through asynchronous
 * network callbacks (onRequestSuccess and onRequestFailure), UpdateDownloader callbacks and the
 * Handler. The boolean flags and version fields carry state between these steps. Deep-link query
 * parameters and any push message from the launching Intent are kept in fields and forwarded to
 * MainActivity by startNextActivity, which also finishes this activity.
 */
package com.selnovia.wanyemarket.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.selnovia.wanyemarket.MyApplication;
import com.selnovia.wanyemarket.R;
import com.selnovia.wanyemarket.net.request.CityList2Request;
import com.selnovia.wanyemarket.net.request.CityListRequest;
import com.selnovia.wanyemarket.net.request.GetRsaRequest;
import com.selnovia.wanyemarket.net.request.UpgradeRequest;
import com.selnovia.wanyemarket.net.request3.UserLoginRequest;
import com.selnovia.wanyemarket.net.response.RegionListProtocol;
import com.selnovia.wanyemarket.net.response.UpgradeProtocol;
import com.selnovia.wanyemarket.net.response.shop.UserInfoResponse;
import org.cj.session.SessionManager;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.CacheLocalImgUrl;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.data.CityDao;
import com.selnovia.wanyemarket.ui.home.GuidActivity;
import com.selnovia.wanyemarket.utils.DensityUtil;
import com.selnovia.wanyemarket.widget.MessageDialog;
import com.selnovia.wanyemarket.widget.UpgradeDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.cj.download.DownloadCallback;
import org.cj.download.DownloadManager;
import org.cj.download.DownloadResponse;
import org.cj.download.request.DownloadRequest;
import org.cj.http.protocol.HttpRequest;
import org.cj.log.Logger;
import org.cj.update.UpdateDownloader;
import org.cj.update.UpgradeInfo;
import org.cj.util.AppConfig;
import org.cj.util.SharedPrefs;

/**
 * Implements UpdateDownloader.UpdateListener so that a downloader started from showUpdateDialog
 * reports back through installApk and onUpdateChecked.
 */
public class Loading extends com.selnovia.wanyemarket.ui.Base implements UpdateDownloader.UpdateListener {

    private final static int MSG_REQUEST_UPDATE = 664;
    private final static int MSG_START_NEXT = 760;
    /**
     * Replaced by the parsed upgrade info in the UpgradeRequest success branch before
     * showUpdateDialog or the downloader reads it.
     */
    private UpgradeInfo updateInfo = new UpgradeInfo();
    /**
     * Gates for checkCountyExist, which proceeds only once supplyLoaded is true and, if needUpdate
     * is set, updateChecked is too. supplyLoaded becomes true when the supply region list arrives
     * or fails, or when checkVersions finds the stored supply version current.
     */
    boolean updateChecked = false;
    boolean supplyLoaded = false;
    boolean needUpdate = false;

    ImageView loadingImage;

    /**
     * The three deep-link values stay null unless the activity was opened with ACTION_VIEW and the
     * URI carries the matching query parameters; they are passed on as MainActivity extras.
     */
    String goodsId;// 产品ID
    String groupId;// 社群Id
    String countyId;// 地区ID
    com.selnovia.wanyemarket.bean.Msg pushMsg;
    /**
     * cityVersion and supplyVersion keep the region versions from the upgrade response, so
     * onUpdateChecked can run checkVersions again after an update download.
     */
    String provinceId, cityId, districtId, cityVersion, supplyVersion;


    /**
     * The Handler is created with the activity on the main thread, so the delayed update request
     * and navigation both run there. checkCountyExist is synchronized and posts MSG_START_NEXT
     * through it instead of navigating while it holds the lock.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REQUEST_UPDATE:
                    requestUpdate();
                    break;
                case MSG_START_NEXT:
                    startNextActivity();
                    break;
            }
        }
    };

    @SuppressLint("ResourceAsColor")
    @Override
    public void initView(Bundle savedInsanceState) {
        setContentView(R.layout.activity_loading);

        View loadingLayout = findViewById(R.id.layout);
        loadingImage = (ImageView) findViewById(R.id.loading_img);
        // The push message extra is keyed by the Msg simple class name; startNextActivity forwards
        // it under the same key.
        if (getIntent().hasExtra(com.selnovia.wanyemarket.bean.Msg.class.getSimpleName())) {
            pushMsg = (com.selnovia.wanyemarket.bean.Msg) getIntent().getExtras().get(com.selnovia.wanyemarket.bean.Msg.class.getSimpleName());
            MyApplication.getApp().getLogger().log(pushMsg.getTitle());
        }
        // Example: a VIEW Intent with URI ...?goodsid=5&groupid=7 gives goodsId "5", groupId "7"
        // and countyId null, because county_id is absent.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            org.cj.MyApplication.getApp().getLogger().log(String.valueOf(data));
            if (data != null) {
                goodsId = data.getQueryParameter("goodsid");
                groupId = data.getQueryParameter("groupid");
                countyId = data.getQueryParameter("county_id");
            }
        }

        // Alpha from 1.0 to 1.0 leaves the layout unchanged, so the animation only works as a
        // one-second delay whose end callback starts the start-up sequence.
        AlphaAnimation animatiion = new AlphaAnimation(1.0f, 1.0f);
        animatiion.setDuration(1 * 1000);
        loadingLayout.setAnimation(animatiion);

        animatiion.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MyApplication.getApp().getLogger().log("图片名称 == " + getToken());
                // getToken() is used as the file name of the cached splash image under
                // AppConfig.IMG_PATH; the image is shown only when that name is non-empty and the
                // file exists.
                if (!getToken().equals("") && new File(AppConfig.IMG_PATH + getToken()).exists()) {
                    ImageLoader.getInstance().displayImage("file://" + AppConfig.IMG_PATH + getToken(), loadingImage);
                }
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // The network counts as available if either Wi-Fi or mobile is connected or
                // connecting; a null NetworkInfo for a type counts as not connected.
                boolean b = wifi != null && wifi.isConnectedOrConnecting();//判断是否连接外网
                b |= gprs != null && gprs.isConnectedOrConnecting();
                if (b) {
                    // The UpgradeRequest goes out 500 ms later through the handler.
                    handler.sendEmptyMessageDelayed(MSG_REQUEST_UPDATE, 500);
                } else {
                    // Without a network, start-up stops here; confirming the dialog closes the
                    // activity and nothing retries.
                    new MessageDialog(Loading.this, "无网络连接，请连接网络使用", new MessageDialog.DialogResultListener() {
                        @Override
                        public void onResult(boolean confirm, Bundle result) {
                            if (confirm)
                                finish();
                        }
                    }, false).show();
                }
            }
        });

        // 初始化极光
        JPushInterface.init(this.getApplicationContext());

    }

    /**
     * Splits the stored "LOGIN" string at the first comma, e.g. "13800000000,a,b" gives tel
     * "13800000000" and pw "a,b". When the string is empty or has no comma, an empty brand is
     * saved and navigation proceeds without logging in. Otherwise both the success and failure
     * paths of the login request end in startNextActivity.
     */
    void autoLogin() {
        Logger.getInstance().debug("---------->Login  ");
        String account = SharedPrefs.getInstance().getString("LOGIN");
        if (!TextUtils.isEmpty(account) && account.indexOf(",") != -1) {
            int index = account.indexOf(",");
            String tel = account.substring(0, index);
            String pw = account.substring(index + 1);
            sendRequest(new UserLoginRequest(tel, pw), -1);
        } else {
            MyApplication.getInstance().saveBrand(new Brand.SBrand());
            startNextActivity();
        }
    }

    @Override
    public void onRequestSuccess(HttpRequest request, String response) throws Exception {
        super.onRequestSuccess(request, response);
        // On auto-login success the password is taken from getUser2(), not from the response. The
        // brand is replaced by the user's model or cleared, and the LOGIN cache gets the phone
        // number plus the encoded password.
        if (request instanceof UserLoginRequest) {
            UserInfoResponse rs = new UserInfoResponse();
            rs.parse(response);
            User user = rs.getUser();
            user.setPwd(getUser2().getPwd());
            MyApplication.getApp().putCache("USR", user);
            if (!TextUtils.isEmpty(user.getModel_id())) {
                Brand.SBrand brand = new Brand.SBrand();
                brand.setId(user.getModel_id());
                brand.setName(user.getModel_name());
                brand.setBrandName(user.getPinpai_name());
                MyApplication.getInstance().saveBrand(brand);
            } else {
                MyApplication.getInstance().saveBrand(new Brand.SBrand());
            }
            org.cj.MyApplication.getApp().putCache("LOGIN", user.getTel() + "," + AppConfig.Codec.encode(user.getPwd()));
            startNextActivity();
        } else if (request instanceof CityListRequest) {
            RegionListProtocol rs = new RegionListProtocol();
            rs.parse(response);
            CityDao.saveProvinces(rs.getProvinces(), false);
            SharedPrefs.getInstance().put("LOCAL_CITY", rs.getCurrentRegion());
        } else if (request instanceof CityList2Request) {
            RegionListProtocol rs = new RegionListProtocol();
            rs.parse(response);
            CityDao.saveProvinces(rs.getProvinces(), true);
            SharedPrefs.getInstance().put("LOCAL_SUPPLY", rs.getCurrentRegion2());
            supplyLoaded = true;
            checkCountyExist(provinceId, cityId, districtId);
        } else if (request instanceof UpgradeRequest) {
            UpgradeProtocol rs = new UpgradeProtocol();
            rs.parse(response);
            SharedPrefs.getInstance().put("UPDATA_CLASSFY", rs.getCategory());
            SharedPrefs.getInstance().put("UPDATE_BRAND", rs.getFeaturedVersion());
            downloadImage(rs.getSmallImage());
            updateInfo = rs.getUpgradeInfo();
            cityVersion = rs.getCurrentRegion();
            supplyVersion = rs.getCurrentRegion2();
            switch (rs.status) {
                case 0: {
                    checkVersions(rs.getCurrentRegion(), rs.getCurrentRegion2());
                }
                break;
                case 1: {
                    showUpdateDialog(rs.getCurrentRegion(), rs.getCurrentRegion2());
                }
                break;
                case 2: {
                    showUpdateDialog(rs.getCurrentRegion(), rs.getCurrentRegion2());
                }
                break;
            }
        }
    }

    /**
     * The name is the text after the last '/', e.g. ".../img/splash_2.png" gives "splash_2.png". A
     * download to IMG_PATH starts when there is no cached name, when the cached file is missing,
     * or when the names differ; a matching existing file skips it. A finished download is cached
     * under the CacheLocalImgUrl class name, and an empty url caches an empty CacheLocalImgUrl
     * instead.
     */
    public void downloadImage(String url) {
        String name = url.substring(url.lastIndexOf("/") + 1, url.length());
        if (!TextUtils.isEmpty(url)) {
            if (!getToken().equals("")) {
                if (new File(AppConfig.IMG_PATH + getToken()).exists()) {
                    if (!name.equals(getToken())) {
                        DownloadRequest request = new DownloadRequest();
                        request.setUrl(url);
                        request.setSaveDir(AppConfig.IMG_PATH);
                        DownloadManager.getInstance(Loading.this).download(request, new DownloadCallback() {
                            @Override
                            public void onResponse(DownloadResponse response) {
                                switch (response.getState()) {
                                    case DownloadResponse.DONE:
                                        MyApplication.getApp().putCache(CacheLocalImgUrl.class.getName(), response.getResult());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    DownloadRequest request = new DownloadRequest();
                    request.setUrl(url);
                    request.setSaveDir(AppConfig.IMG_PATH);
                    DownloadManager.getInstance(Loading.this).download(request, new DownloadCallback() {
                        @Override
                        public void onResponse(DownloadResponse response) {
                            switch (response.getState()) {
                                case DownloadResponse.DONE:
                                    MyApplication.getApp().putCache(CacheLocalImgUrl.class.getName(), response.getResult());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            } else {
                DownloadRequest request = new DownloadRequest();
                request.setUrl(url);
                request.setSaveDir(AppConfig.IMG_PATH);
                DownloadManager.getInstance(Loading.this).download(request, new DownloadCallback() {
                    @Override
                    public void onResponse(DownloadResponse response) {
                        switch (response.getState()) {
                            case DownloadResponse.DONE:
                                MyApplication.getApp().putCache(CacheLocalImgUrl.class.getName(), response.getResult());
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else {
            MyApplication.getApp().putCache(CacheLocalImgUrl.class.getName(), new CacheLocalImgUrl(""));
        }
    }

    /**
     * A city list failure is ignored. A supply list failure still sets supplyLoaded, so start-up
     * continues with the region data already stored. An upgrade failure either compares against
     * versions "1" when needUpdate is set or goes straight to autoLogin.
     */
    @Override
    public void onRequestFailure(HttpRequest request, Throwable error) {
        if (request instanceof CityListRequest) {

        } else if (request instanceof CityList2Request) {
            supplyLoaded = true;
            checkCountyExist(provinceId, cityId, districtId);
        } else if (request instanceof UpgradeRequest) {
            if (needUpdate) {
                checkVersions("1", "1");
            } else {
                autoLogin();
            }
        } else {
            super.onRequestFailure(request, error);
            // Other failures go to the Base handler first; a failed RSA key request is sent again
            // at once, with no retry limit.
            if (request instanceof GetRsaRequest) {
                sendRequest(new GetRsaRequest(), -1);
            } else if (request instanceof UserLoginRequest) {
                User user = new User();
                user.setTel(((User) org.cj.MyApplication.getApp().getCache("USR")).getTel());
                user.setAddress(((User) org.cj.MyApplication.getApp().getCache("USR")).getAddress());
                org.cj.MyApplication.getApp().putCache("USR", user);
                SessionManager.getInstance().setSession("");
                startNextActivity();
            }
        }
    }

    /**
     * When the FIRST preference is true the guide screen opens and the deep-link and push extras
     * are not passed. Otherwise MainActivity receives them, possibly as nulls. Both paths finish
     * the splash screen.
     */
    void startNextActivity() {
        Intent intent;
        if (SharedPrefs.getInstance().getBoolean("FIRST")) {
            intent = new Intent(Loading.this, GuidActivity.class);
            startActivity(intent);
        } else {
            intent = new Intent(Loading.this, MainActivity.class);
            intent.putExtra("goods_id", goodsId);
            intent.putExtra("county_id", countyId);
            intent.putExtra("groupid", groupId);
            intent.putExtra(com.selnovia.wanyemarket.bean.Msg.class.getSimpleName(), pushMsg);
            startActivity(intent);
        }
        finish();
    }

    void requestUpdate() {
        sendRequest(new UpgradeRequest(), null, -1);
    }

    /**
     * The city request, when needed, is fired without waiting; only the supply comparison decides
     * what happens next. Example: server "3","5" and stored "3","4" skip the city request and call
     * requestWithFlag(false), so the flow resumes when that response or failure reaches
     * checkCountyExist. Matching supply versions mark supplyLoaded and log in directly.
     */
    void checkVersions(String cityVersion, String supplyVersion) {
        String cityLocal = SharedPrefs.getInstance().getString("LOCAL_CITY");
        String supplyLocal = SharedPrefs.getInstance().getString("LOCAL_SUPPLY");
        if (!cityVersion.equals(cityLocal)) {
            requestDefault();
        }
        if (!supplyVersion.equals(supplyLocal)) {
            requestWithFlag(false);
        } else {
            supplyLoaded = true;
            autoLogin();
        }
    }

    /**
     * If no county matches the three ids, navigation is posted without logging in; a found county
     * is saved as the local region and auto-login runs.
     */
    synchronized void checkCountyExist(String provinceId, String cityId, String districtId) {
        if (supplyLoaded && (!needUpdate || updateChecked)) {
            Logger.getInstance().info("---------->checkCountyExist success " + provinceId + cityId + districtId);
            County local = CityDao.findCounty(provinceId, cityId, districtId);
            Logger.getInstance().info("---------->checkCountyExist  " + local);
            if (local == null) {
                handler.sendEmptyMessage(MSG_START_NEXT);
            } else {
                CityDao.saveLocal("", local);
                autoLogin();
            }
        }
    }


    /**
     * The dialog is forced when getForce() is 1. Confirming starts an UpdateDownloader that
     * reports to this activity, and declining continues with the region version check using the
     * versions passed in.
     */
    void showUpdateDialog(final String cityVersion, final String supplyVersion) {
        UpgradeDialog dialog = new UpgradeDialog(this, updateInfo.getVersion(), DensityUtil.format(updateInfo.getDescription()), new UpgradeDialog.UpgradeDialogListener() {
            @Override
            public void onResult(boolean confirm, Bundle result) {
                if (confirm) {
                    UpdateDownloader downloader = new UpdateDownloader(Loading.this);
                    downloader.setListener(Loading.this);
                    downloader.setUpgradeInfo(updateInfo);
                    downloader.start();
                } else {
                    checkVersions(cityVersion, supplyVersion);
                }
            }
        }, updateInfo.getForce() == 1);
        dialog.show();
    }

    /**
     * This callback runs the county check again with the current flags and ids.
     */
    @Override
    public void onEmpty(int tag) {
        checkCountyExist(provinceId, cityId, districtId);
    }

    /**
     * Opens the package installer for the APK at AppConfig.APK_PATH in a new task and closes the
     * splash screen.
     */
    @Override
    public void installApk(int tag) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(AppConfig.APK_PATH)),
                "application/vnd.android.package-archive");
        startActivity(intent);
        Loading.this.finish();
    }

    /**
     * Resumes start-up with the region versions saved from the upgrade response.
     */
    @Override
    public void onUpdateChecked(Object object) {
        checkVersions(cityVersion, supplyVersion);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 23 with a returned Intent carrying a County continues, by running the
        // silent login.
        if (requestCode == 23 && data != null
                && data.hasExtra(County.class.getName())) {//切换地址成功
            autoLogin();
        }
    }
}
