/*
 * Static helpers with no state of their own. They read device, display and connectivity facts,
 * keep small strings in private SharedPreferences, read keys from an assets properties file and
 * hash the signing certificate. getScreenWH writes into XPBean, and the others return their
 * result. Lookups wrapped in try log through xpLog and return "", null or "NONE" in place of
 * throwing.
 */
package xp.juhe.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.UUID;

import xp.juhe.base.bean.XPBean;

/**
 * 工具类：日志、设备信息、本地存储、网络状态等
 */
public class XPUtil {

    // SDK配置文件（assets下）
    private static final String CONFIG_FILE = "xpsdk_config.properties";

    // 日志
    public static void xpLog(String tag, String msg) {
        // Joining with "" turns a null msg into "null", so Log.d always gets text.
        Log.d(tag, "" + msg);
    }

    // 是否平板（屏幕尺寸 >= LARGE）
    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. LARGE and the bigger XLARGE both count as
        // tablet.
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    // 获取屏幕宽高像素，存入XPBean
    public static void getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        XPBean.device_screen_w = dm.widthPixels;
        XPBean.device_screen_h = dm.heightPixels;
    }

    /**
     * 本次安装的唯一标识：首次生成随机UUID并保存，之后一直返回同一个值
     */
    public static synchronized String generateUniqueString(Context context) {
        String id = checkLocalData(context, "XP_DEVICE", "unique_id");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            // Saved with commit, so the next call reads this same id.
            setLocalData(context, "XP_DEVICE", "unique_id", id);
        }
        return id;
    }

    /**
     * 读取 assets/xpsdk_config.properties 中的配置，文件或key不存在时返回null
     */
    public static String getProperty(Context context, String key) {
        // Opens and parses the file on every call, and try-with-resources closes it. A missing
        // file gives null through the catch, and a missing key gives null from Properties.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (Exception e) {
            xpLog("XP_SDK", "getProperty error====>>>>" + e.toString());
            return null;
        }
    }

    // 读取本地数据，不存在时返回""
    public static String checkLocalData(Context context, String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    // 保存本地数据（同步提交，立即可读）
    public static void setLocalData(Context context, String file, String key, String value) {
        // commit writes at once and blocks, so a read right after sees the value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getAndroidID(Context context) {
        // Settings.Secure.getString can return null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 设备厂商
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    // 设备型号
    public static String getSystemModel() {
        return Build.MODEL;
    }

    // 系统版本
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 当前网络类型："WIFI"、"MOBILE"、"NONE"（无网络），其它类型返回类型名
     */
    public static String isWifiOrMobile(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // No active network, or one that is not connected, both give "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return info.getTypeName();
    }

    /**
     * 应用第一个签名证书的MD5（小写十六进制），取不到时返回""
     */
    public static String getSignMd5Str(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] signs = pi.signatures;
            // Falls back to signingInfo when the older signatures array is empty or null.
            if ((signs == null || signs.length == 0) && pi.signingInfo != null) {
                signs = pi.signingInfo.getApkContentsSigners();
            }
            if (signs == null || signs.length == 0) {
                return "";
            }
            // Only the first signer is hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(signs[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff makes the byte unsigned, so byte -1 becomes 255 and then "ff". A
                // 16-byte MD5 gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            xpLog("XP_SDK", "getSignMd5Str error====>>>>" + e.toString());
            return "";
        }
    }

    // 是否为非空的纯数字字符串
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII 0–9 pass, so "-5" and "1.5" fail and "007" passes. There is no length
            // limit, so a passing string may not fit in an int.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    // 当前时间戳（秒）
    public static String getTimeStamp() {
        // Integer division drops the milliseconds, so 1234567 ms becomes "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // 网络是否连接
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 当前活动网络，没有或无权限时返回null
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when the service is missing. Any exception is logged and also gives null.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            xpLog("XP_SDK", "getActiveNetworkInfo error====>>>>" + e.toString());
            return null;
        }
    }
}
