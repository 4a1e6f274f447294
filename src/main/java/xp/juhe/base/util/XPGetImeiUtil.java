/*
 * Reads the second slot's IMEI and the MEID from TelephonyManager, only on API level 26 (O) or
 * later. Otherwise, or when the manager is null, the value is null, or a call throws such as
 * without READ_PHONE_STATE, each method returns "", so callers never get null.
 */
package xp.juhe.base.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 读取IMEI2/MEID。设备没有或缺少READ_PHONE_STATE权限时返回""
 */
public class XPGetImeiUtil {

    // 第二卡槽的IMEI
    public static String getImei2(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The slot index counts from 0, so 1 is the second slot.
                String imei = tm.getImei(1);
                return imei == null ? "" : imei;
            }
        } catch (Exception e) {
            // The error is only logged, and control falls through to the empty-string return.
            XPUtil.xpLog("XP_SDK", "getImei2 error====>>>>" + e.toString());
        }
        return "";
    }

    public static String getMeid(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String meid = tm.getMeid();
                return meid == null ? "" : meid;
            }
        } catch (Exception e) {
            XPUtil.xpLog("XP_SDK", "getMeid error====>>>>" + e.toString());
        }
        return "";
    }
}
