/*
 * Reads the channel, game id and "open_toufang" switch from the manifest meta-data into XPBean's
 * static fields when the application starts, then starts the placement module only when the switch
 * is "1". A missing key becomes the text "null" through String.valueOf, so it never matches "1".
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package xp.juhe.module.proxy;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.util.XPUtil;
import xp.juhe.channel.XPChannelApplication;
import xp.juhe.module.model.XPTouFangModel;

public class XPApplication extends XPChannelApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // GET_META_DATA is needed, or metaData is not filled in; any failure here is only
            // logged.
            ApplicationInfo applicationInfo = this.getApplicationContext().getPackageManager().getApplicationInfo(this.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            XPBean.channel = String.valueOf(applicationInfo.metaData.get("channel"));
            XPBean.game_id = String.valueOf(applicationInfo.metaData.get("game_id"));
            XPBean.open_toufang = String.valueOf(applicationInfo.metaData.get("open_toufang"));
        } catch (Exception e) {
            XPUtil.xpLog("XP_SDK", "XPApplication error====>>>>" + e.toString());
        }
        if (XPBean.open_toufang.equals("1")) {
            //初始化投放
            XPTouFangModel.getsInst().tfApplication(this);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here so that classes from secondary dex files can load before
        // onCreate.
        MultiDex.install(this);
    }

}
