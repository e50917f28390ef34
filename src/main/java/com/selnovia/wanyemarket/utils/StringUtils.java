package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.selnovia.wanyemarket.bean.Facilitator;

import java.util.ArrayList;
import java.util.List;

/** Text checks and the facilitator service-type label. */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** True for null and text of whitespace only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Opens the dialler with the number. */
    public static void contact(Activity activity, String tel) {
        DensityUtil.callPhone(activity, tel);
    }

    /**
     * The services a facilitator offers, e.g. "维修、拖车". The facilitator parsers keep the
     * weixiu (repair), baoyang (maintenance) and tuoche (towing) flags in rating, score and level;
     * "1" means offered.
     */
    public static String getServiceType(Facilitator facilitator) {
        List<String> names = new ArrayList<>();
        if ("1".equals(facilitator.getRating())) {
            names.add("维修");
        }
        if ("1".equals(facilitator.getScore())) {
            names.add("保养");
        }
        if ("1".equals(facilitator.getLevel())) {
            names.add("拖车");
        }
        return TextUtils.join("、", names);
    }
}
