package com.selnovia.wanyemarket.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.widget.Toast;

import com.selnovia.wanyemarket.bean.Facilitator;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/** Screen units plus the small display, phone and check helpers the screens share. */
public final class DensityUtil {
    private static final Pattern ID_CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    private DensityUtil() {
    }

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return org.cj.util.DensityUtil.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** How far the list has scrolled from its top, in pixels. */
    public static float getScrollY(RecyclerView recyclerView) {
        return recyclerView.computeVerticalScrollOffset();
    }

    /** Server text for display: escaped line breaks ("\n" as two characters) become real ones. */
    public static String format(String text) {
        return text == null ? "" : text.replace("\\n", "\n");
    }

    public static String formatMessage(String text) {
        return format(text);
    }

    /** An 11-digit mobile number with its middle four digits hidden, e.g. 138****5678. */
    public static String formatPhone(String tel) {
        if (tel == null) {
            return "";
        }
        return tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel;
    }

    public static String formatTel(String tel) {
        return formatPhone(tel);
    }

    /** A byte count in megabytes, e.g. "1.25M" (the screen shows "0M" for no cache). */
    public static String formatFileSize(long bytes) {
        return new DecimalFormat("0.##").format(bytes / (1024.0 * 1024.0)) + "M";
    }

    /** The size of a file, or of everything under a directory, in bytes. */
    public static long getFileSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** "￥" plus the price, the sign in {@code signStyle} and the amount in {@code amountStyle}. */
    public static CharSequence formatPrice(Context context, String price, int signStyle, int amountStyle) {
        String text = "￥" + (price == null ? "" : price);
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new TextAppearanceSpan(context, signStyle), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styled.setSpan(new TextAppearanceSpan(context, amountStyle), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styled;
    }

    public static String getServiceType(Facilitator facilitator) {
        return StringUtils.getServiceType(facilitator);
    }

    /** The service types shown on the provider's own info screen. */
    public static String getFacilitatorText(Facilitator facilitator) {
        return StringUtils.getServiceType(facilitator);
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the dialler with the number filled in; the user places the call. */
    public static void callPhone(Activity activity, String tel) {
        if (StringUtils.isBlank(tel)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel.trim())));
        } catch (ActivityNotFoundException e) {
            show(activity, "无法拨打电话");
        }
    }

    /** A short toast. */
    public static void show(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    /** A mainland ID card number: 15 digits, or 17 digits and a digit or X. */
    public static boolean isIdCard(String number) {
        return number != null && ID_CARD.matcher(number.trim()).matches();
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }

    public static boolean isBlank(String text) {
        return StringUtils.isBlank(text);
    }
}
