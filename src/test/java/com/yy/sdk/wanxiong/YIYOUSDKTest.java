/*
 * Robolectric tests for YIYOUSDK, checked through FTGameSDK, whose recorded last login, last pay
 * info, role info and lifecycle calls the tests read back. Each test starts from a reset FTGameSDK
 * and a new wrapper, initialised with the application and created on a real activity. The login,
 * pay and logout callbacks all append to one list, log, so most checks compare that list. Logout,
 * pay and role reporting must refuse with a toast until a login has succeeded.
 */
package com.yy.sdk.wanxiong;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import com.ft.sdk.msdk.FTGameSDK;
import com.ft.sdk.msdk.model.pay.MPayInfo;
import com.yy.sdk.bean.RoleInfo;
import com.yy.sdk.listener.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YIYOUSDKTest {
    private final List<String> log = new ArrayList<>();
    private LoginResultParam got;
    private YIYOUSDK sdk;
    private Activity act;
    private final OnLoginCallback login = new OnLoginCallback() {
        public void onLoginSuccess(LoginResultParam p) { got = p; log.add("ok"); }
        public void onLoginFailure(int c, String m) { log.add(c + " " + m); }
    };
    private final OnPayCallback payCb = new OnPayCallback() {
        public void paySuccess(int c, String m) { log.add(c + " " + m); }
        public void payError(int c, String m) { log.add(c + " " + m); }
    };

    @Before
    public void setUp() {
        // FTGameSDK keeps its state in a singleton, so it is reset first; the wrapper is then
        // built and initialised against that fresh state.
        FTGameSDK.reset();
        sdk = new YIYOUSDK();
        act = activity();
        sdk.initApplication(RuntimeEnvironment.getApplication());
        sdk.onCreate(act);
        sdk.setUserLogoutCallback(() -> log.add("logout"));
    }

    private static Activity activity() { return Robolectric.buildActivity(Activity.class).setup().get(); }

    private static FTGameSDK ft() { return FTGameSDK.getInstance(); }

    /**
     * Checks both the latest toast text and the total toast count, so a refusal that showed an
     * extra toast would also fail.
     */
    private void assertRefused(int toasts) {
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void appKeyComesFromAssetElsePlaceholder() {
        // The test application's assets supply this app key.
        assertEquals("yy_wanxiong_demo_key", ft().getAppKey());
        // A context whose assets come from the system resources lacks the app's asset, so after
        // onCreate the wrapper must fall back to the placeholder key.
        sdk.initApplication(new ContextWrapper(act) {
            @Override public AssetManager getAssets() { return Resources.getSystem().getAssets(); }
        });
        sdk.onCreate(act);
        assertEquals("YOUR_CHANNEL_APP_KEY", ft().getAppKey());
    }

    @Test
    public void loginMapsGuestAccountAndReportsFailure() {
        sdk.login(act, false, login);
        Bundle b = ft().getLastLogin();
        assertEquals(List.of("ok"), log);
        // The channel login bundle's appid becomes the username, login_token the token and cchid
        // the channel id, with verify true and code 1.
        assertEquals(b.getString("appid"), got.getUsername());
        assertEquals(b.getString("login_token"), got.getToken());
        assertEquals(b.getString("cchid"), got.getCchid());
        assertTrue(got.isVerify());
        assertEquals(1, got.getCode());

        // After the reset the channel is uninitialised, so login must report -1. The wrapper stays
        // logged out, which the refused logout then shows.
        FTGameSDK.reset(); // not initialised: the channel login fails
        sdk.login(act, false, login);
        assertEquals("-1 登录失败", log.get(1));
        sdk.logout(act);
        assertRefused(1);
    }

    @Test
    public void logoutNeedsLogin() {
        sdk.logout(act);
        assertRefused(1);
        assertTrue(log.isEmpty());
        sdk.login(act, false, login);
        sdk.logout(act);
        // Logout after a login fires the logout callback and ends the session, so the following
        // pay is refused as the second toast.
        assertEquals(List.of("ok", "logout"), log);
        sdk.pay(act, new PayParam(), payCb);
        assertRefused(2);
        assertNull(ft().getLastPayInfo());
    }

    @Test
    public void payHandsOrderToChannel() {
        PayParam p = new PayParam();
        p.money = "6.5";
        p.attach = "ord1";
        // A level that is not a plain integer, here "12a", is sent as level 1 instead of failing;
        // "12" later passes through as 12.
        p.roleLevel = "12a";
        sdk.pay(act, p, payCb);
        assertRefused(1);
        assertNull(ft().getLastPayInfo());
        assertTrue(log.isEmpty());

        sdk.login(act, false, login);
        sdk.pay(act, p, payCb);
        MPayInfo i = ft().getLastPayInfo();
        // The order's attach value fills the channel's order id, product id and extension; the
        // amount is parsed from money and the product count is 1.
        assertEquals(6.5f, i.getDmoney(), 0f);
        assertEquals("ord1", i.getDoid());
        assertEquals("ord1", i.getProductId());
        assertEquals("ord1", i.getDext());
        assertEquals(1, i.getProductNum());
        assertEquals(1, i.getDrlevel());
        // The channel reports -1 while unpaid and 1 once setPaid(true) is called; both outcomes
        // reach the pay callback, giving the three entries below.
        ft().setPaid(true);
        p.roleLevel = "12";
        sdk.pay(act, p, payCb);
        assertEquals(12, ft().getLastPayInfo().getDrlevel());
        assertEquals(List.of("ok", "-1 支付失败", "1 支付成功"), log);

        // A non-numeric amount throws NumberFormatException out of pay itself. No new pay info
        // reaches the channel and no callback entry is added.
        p.money = "abc";
        MPayInfo before = ft().getLastPayInfo();
        assertThrows(NumberFormatException.class, () -> sdk.pay(act, p, payCb));
        assertSame(before, ft().getLastPayInfo());
        assertEquals(3, log.size());
    }

    @Test
    public void roleReportNeedsLoginAndFixesExtraFields() {
        RoleInfo r = new RoleInfo();
        r.roleId = "r1";
        r.roleName = "Hero";
        r.roleLevel = "30";
        r.serverId = "s1";
        r.serverName = "S1";
        r.roleCreateTime = "1700";
        r.roleBalance = "99";
        r.vipLevel = "5";
        r.partyName = "P";
        sdk.updateGameRoleData(act, r, null);
        assertRefused(1);
        assertNull(ft().getRoleInfo());

        sdk.login(act, false, login);
        sdk.updateGameRoleData(act, r, null);
        // TreeMap gives a stable key order for the comparison. Balance and vip go out as 0, extra
        // as empty, partyName as a fixed text and timeLevelUp as -1, whatever the RoleInfo holds.
        assertEquals("{balance=0, extra=, partyName=无, roleId=r1, roleLevel=30, roleName=Hero,"
                + " serverId=s1, serverName=S1, timeCreate=1700, timeLevelUp=-1, vip=0}",
                new TreeMap<>(ft().getRoleInfo()).toString());
    }

    @Test
    public void switchAccountLogsOutOrFailsLogin() {
        sdk.login(act, false, login);
        // switchAccount(true) must report a logout and switchAccount(false) a login failure;
        // either way the wrapper ends logged out, so pay is refused.
        ft().switchAccount(true);
        ft().switchAccount(false);
        assertEquals(List.of("ok", "logout", "-1 登录失败"), log);
        sdk.pay(act, new PayParam(), payCb);
        assertRefused(1);
    }

    @Test
    public void exitAndBackFinishActivity() {
        // Exit accepts a null callback, and both exit and back finish the activity they are given.
        sdk.exit(act, null);
        assertTrue(act.isFinishing());
        Activity other = activity();
        sdk.onBackPressed(other);
        assertTrue(other.isFinishing());
    }

    @Test
    public void lifecycleReachesChannel() {
        sdk.onStart(act);
        sdk.onResume(act);
        sdk.onPause(act);
        sdk.onStop(act);
        sdk.onRestart(act);
        sdk.onNewIntent(act, new Intent());
        sdk.onActivityResult(act, 1, 2, null);
        sdk.onDestroy(act);
        // The channel must see each lifecycle call exactly once, in the order made.
        assertEquals(List.of("onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult", "onDestroy"), ft().getLifecycleCalls());
    }
}
