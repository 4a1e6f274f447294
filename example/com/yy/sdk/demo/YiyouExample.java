/*
 * Plays one session through a YIYOUSDK instance on an Activity built by Robolectric. It covers
 * application init, the forward lifecycle, a logout listener, login, a payment, a role report and
 * logout, then pause, stop, back press and destroy. Results are printed from the callbacks. The
 * calls follow the order an app makes them: initApplication before onCreate, and each lifecycle
 * step after the one before it.
 */
package com.yy.sdk.demo;

import android.app.Activity;
import com.yy.sdk.bean.RoleInfo;
import com.yy.sdk.listener.LoginResultParam;
import com.yy.sdk.listener.OnLoginCallback;
import com.yy.sdk.listener.OnPayCallback;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.PayParam;
import com.yy.sdk.wanxiong.YIYOUSDK;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The YIYOU framework's side of the channel adapter: one session from start-up to exit. */
public class YiyouExample {

    public static void run() {
        // setup() takes the activity through create, start and resume, so the SDK gets a running
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YIYOUSDK sdk = new YIYOUSDK();

        // Application start reads the channel app key; the game activity then initialises the channel.
        sdk.initApplication(RuntimeEnvironment.getApplication());
        sdk.onCreate(activity);
        sdk.onStart(activity);
        sdk.onResume(activity);

        // Registered before login and logout, so the logout below has a listener to tell.
        sdk.setUserLogoutCallback(() -> System.out.println("logout: onSuccess"));
        // false is isChangeAccount, which makes this a plain login and not an account switch.
        sdk.login(activity, false, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam p) {
                System.out.println("login: onLoginSuccess username=" + p.getUsername()
                        + " cchid=" + p.getCchid() + " code=" + p.getCode());
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                System.out.println("login: onLoginFailure " + code + " " + msg);
            }
        });

        PayParam pay = new PayParam();
        // PayParam keeps the amount as decimal text, and attach carries the game's own order id.
        pay.money = "6.00";
        pay.attach = "order-1001";
        pay.roleId = "r1";
        pay.roleName = "Hero";
        pay.roleLevel = "12";
        pay.serverid = "s1";
        pay.serverName = "Server 1";
        pay.productName = "60 gems";
        pay.productDesc = "60 gems";
        sdk.pay(activity, pay, new OnPayCallback() {
            @Override
            public void paySuccess(int code, String msg) {
                System.out.println("pay: paySuccess " + code + " " + msg);
            }

            @Override
            public void payError(int code, String msg) {
                System.out.println("pay: payError " + code + " " + msg);
            }
        });

        RoleInfo role = new RoleInfo();
        role.roleId = "r1";
        role.roleName = "Hero";
        role.roleLevel = "12";
        role.serverId = "s1";
        role.serverName = "Server 1";
        // Creation time as whole seconds, in text form.
        role.roleCreateTime = String.valueOf(System.currentTimeMillis() / 1000);
        // OnUploadCallback declares no methods, so an empty anonymous class is enough.
        sdk.updateGameRoleData(activity, role, new OnUploadCallback() { });

        sdk.logout(activity);

        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onBackPressed(activity);
        // Shows whether the back press made the activity finish, checked before onDestroy runs.
        System.out.println("back: activity finishing=" + activity.isFinishing());
        sdk.onDestroy(activity);
    }
}
