package com.selnovia.wanyemarket;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.selnovia.wanyemarket.bean.Brand;
import com.selnovia.wanyemarket.bean.CacheLocalImgUrl;
import com.selnovia.wanyemarket.bean.City;
import com.selnovia.wanyemarket.bean.IdentityInfo;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.bean.cache.User;
import com.selnovia.wanyemarket.constants.AppConfig;
import com.selnovia.wanyemarket.data.CityDao;

/**
 * The app's application: the signed-in user, the chosen machine model ("brand") and the local
 * county, kept in the framework's cache.
 */
public class MyApplication extends org.cj.MyApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().init(this);
    }

    public static MyApplication getInstance() {
        return (MyApplication) instance;
    }

    public static MyApplication getApp() {
        return (MyApplication) instance;
    }

    public static MyApplication getAppInstance() {
        return (MyApplication) instance;
    }

    /** The cached user; a blank one when nobody has logged in. */
    public User getCurrentUser() {
        User user = get("USR");
        return user == null ? new User() : user;
    }

    public void setUser(User user) {
        put("USR", user);
    }

    public void putUser(String key, User user) {
        put(key, user);
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getCurrentUser().getId());
    }

    /** The chosen machine model; a blank one when none is chosen. */
    public Brand.SBrand getBrand() {
        Brand.SBrand brand = get(Brand.SBrand.class.getName());
        return brand == null ? new Brand.SBrand() : brand;
    }

    public void saveBrand(Brand.SBrand brand) {
        put(Brand.SBrand.class.getName(), brand);
    }

    public County getCounty() {
        return CityDao.loadLocal("");
    }

    public City getCity() {
        County county = getCounty();
        City city = new City();
        city.setId(county.getCity_id());
        city.setName(county.getCity_name());
        return city;
    }

    public IdentityInfo getIdentityInfo() {
        IdentityInfo info = get(IdentityInfo.class.getName());
        return info == null ? new IdentityInfo() : info;
    }

    /** File name of the cached splash image, or "". */
    public String getCacheLocalImgUrl() {
        Object value = get(CacheLocalImgUrl.class.getName());
        if (value instanceof CacheLocalImgUrl) {
            return ((CacheLocalImgUrl) value).getUrl();
        }
        return value == null ? "" : value.toString();
    }

    /** Signs out of the chat service. */
    public void logout2(EMCallBack callBack) {
        EMClient.getInstance().logout(true, callBack);
    }
}
