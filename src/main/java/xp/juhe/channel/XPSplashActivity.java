/*
 * Splash screen that, when the channel splash ends, reads the game Activity class name from
 * manifest meta-data XP_MAIN_ACTIVITY, starts that Activity and closes itself.
 */
package xp.juhe.channel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

import xp.juhe.base.util.XPUtil;

public class XPSplashActivity extends QuickSdkSplashActivity {
    private  String jumpActivity;
    public void onSplashStop(){
        //闪屏结束后回调,此处应加载游戏的Activity
        try {
            jumpActivity=String.valueOf(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get("XP_MAIN_ACTIVITY"));//该渠道指定的参数值
            XPUtil.xpLog("XP_SDK","jumpActivity ====>>>>"+jumpActivity);
        }catch (Exception e){
            XPUtil.xpLog("XP_SDK","XPSplashActivity  error====>>>>"+e.toString());

        }
        Intent intent = new Intent();
        // The class is resolved inside this app's package.
        intent.setClassName(this, jumpActivity);
        startActivity(intent);
        // finish() removes the splash so Back does not return to it.
        finish();
    }
    public int getBackgroundColor(){
        //闪屏动画底色
        return Color.BLACK;
    }
}
