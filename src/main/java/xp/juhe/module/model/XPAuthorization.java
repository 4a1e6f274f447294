/*
 * Requests one Android runtime permission through XXPermissions and reports the outcome to
 * XPSDK.authorityResult as authority_success or authority_fail, passing the caller's type tag back
 * unchanged.
 */
package xp.juhe.module.model;

import android.app.Activity;
import android.content.Context;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import xp.juhe.module.XPSDK;

public class XPAuthorization {

    private static volatile XPAuthorization sInst = null;
    private Context mContext;
    /**
     * Static and replaced on each getAuthorization call; the callbacks read it when they fire, so
     * they report the tag of the most recent request.
     */
    private static String permissionType;

    public static XPAuthorization getsInst() {
        if (sInst == null) {
            synchronized (XPAuthorization.class) {
                if (sInst == null) {
                    sInst = new XPAuthorization();
                }
            }
        }
        return sInst;
    }

    public void getAuthorization(Context context, final String permissionName, String type) {
        permissionType = type;
        mContext = context;
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before a request is made.
        XXPermissions.with((Activity) context)
                .permission(permissionName)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        XPSDK.getsInst().authorityResult("authority_success", null, permissionType);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        XPSDK.getsInst().authorityResult("authority_fail", null, permissionType);
                    }
                });
    }
}
