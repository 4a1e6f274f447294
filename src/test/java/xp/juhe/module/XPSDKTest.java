/*
 * Drives XPSDK end to end on Robolectric against the SdkServer, activity and recording callback
 * that XPTestBase prepares for each test. Results arrive asynchronously through that callback.
 * Tests therefore wait with await until a flag has appeared a given number of times, then inspect
 * the recorded flags and JSON, the server's request paths, or what the quicksdk singletons
 * (QuickSDK, Payment, User, Sdk) recorded. Server behaviour is steered through server.isPolicyShow
 * and server.failing, and channel behaviour through Payment.setPaid, QuickSDK.setShowExitDialog
 * and app meta-data.
 */
package xp.juhe.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.callback.XPChannelCallback;
import xp.juhe.base.info.XPRoleInfo;
import xp.juhe.base.util.XPRESFinder;
import xp.juhe.base.util.XPUtil;
import xp.juhe.channel.XPSplashActivity;
import xp.juhe.example.GameActivity;
import xp.juhe.module.http.XPHttp;
import xp.juhe.module.http.XPRoleReportHttp;
import xp.juhe.module.model.XPActivate;
import xp.juhe.module.proxy.XPApplication;
import xp.juhe.module.ui.XPPolicyWeb;
import xp.toufang.module.XPTFModule;

public class XPSDKTest extends XPTestBase {

    @Test
    public void launcherStartsTheGameWhichInitsAfterAgreeing() throws Exception {
        // The test application must be XPApplication, so the application proxy is in effect for
        // every test here.
        assertTrue(RuntimeEnvironment.getApplication() instanceof XPApplication);
        ActivityController<XPSplashActivity> splash = Robolectric.buildActivity(XPSplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the main looper has run, the splash must have started GameActivity and be
        // finishing.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // With isPolicyShow set to 0 the server asks for no policy page, so the game is expected
        // to report agree and then INIT_SUCCESS on its own.
        server.isPolicyShow = 0;
        GameActivity.serverUrl = server.url();
        GameActivity.flags.clear();
        Robolectric.buildActivity(GameActivity.class, next).setup();
        await("game init", () -> GameActivity.flags.equals(Arrays.asList("agree", "INIT_SUCCESS")));
    }

    /**
     * Waits for the policy dialog to show and checks that its WebView loaded the server's /policy
     * page. It returns the object registered as the Juheh5 JavaScript interface, so a test can
     * answer the way the page would.
     */
    private XPPolicyWeb shownPolicy() throws Exception {
        await("policy page shown", () -> ShadowDialog.getLatestDialog() instanceof XPPolicyWeb
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView view = dialog.findViewById(XPRESFinder.getId(activity, "id", "xp_webView"));
        assertEquals(server.url() + "/policy", shadowOf(view).getLastLoadedUrl());
        return (XPPolicyWeb) shadowOf(view).getJavascriptInterface("Juheh5");
    }

    @Test
    public void privacyPolicyAgreeAsksPhoneStateOnceRefuseAndNoPage() throws Exception {
        XPSDK.getsInst().showPrivacyPolicy(activity, callback);
        // Agreeing must record the permission-shown marker in local data and fill
        // XPBean.device_num.
        shownPolicy().policyCb(0, "agree", "");
        await("agree", 1);
        assertEquals("1", XPUtil.checkLocalData(activity, "PERMISSION_RESULT", "hasShow"));
        assertNotNull(XPBean.device_num);

        XPSDK.getsInst().showPrivacyPolicy(activity, callback);
        shownPolicy().policyCb(1, "refuse", "");
        await("refuse", 1);

        server.isPolicyShow = 0;
        // The dialog record is cleared so the null check below proves no new dialog appeared.
        ShadowDialog.reset();
        XPSDK.getsInst().showPrivacyPolicy(activity, callback);
        // With no policy page required, agree arrives without any dialog, making it the second
        // agree in flags.
        await("agree", 2);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(Arrays.asList("agree", "refuse", "agree"), flags);
    }

    @Test
    public void policyPageWithoutNetworkIsRefused() throws Exception {
        // A null active network means no connection: the policy request must report refuse, leave
        // the dialog hidden and toast the network error.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        XPSDK.getsInst().showPrivacyPolicy(activity, callback);
        await("refuse", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败，请检查网络是否连接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stores the flag under the caller's label, so each request's answer can be checked against
     * its own URL even though the four requests overlap.
     */
    private static XPChannelCallback answerTo(Map<String, String> got, String caller) {
        return new XPChannelCallback() {
            @Override
            public void result(String flag, JSONObject json) {
                got.put(caller, flag);
            }
        };
    }

    @Test
    public void eachRequestAnswersItsOwnCallerAndABadBodyFails() throws Exception {
        Map<String, String> got = new ConcurrentHashMap<>();
        XPHttp http = new XPHttp();
        // The /policy body is not accepted by either client, so both must report HTTP_REQUEST_FAIL
        // while the API paths report HTTP_REQUEST_SUCCESS.
        http.sendGet(server.url() + "/policy", "", answerTo(got, "page"));
        http.sendGet(server.url() + "/api/user/start_up", "", answerTo(got, "start_up"));
        XPRoleReportHttp report = new XPRoleReportHttp();
        report.sendGet(server.url() + "/policy", "", answerTo(got, "report page"));
        report.sendGet(server.url() + "/api/role/login", "user_id=1&server_id=1&role_id=7", answerTo(got, "report"));
        await("four answers", () -> got.size() == 4);
        assertEquals("HTTP_REQUEST_FAIL", got.get("page"));
        assertEquals("HTTP_REQUEST_SUCCESS", got.get("start_up"));
        assertEquals("HTTP_REQUEST_FAIL", got.get("report page"));
        assertEquals("HTTP_REQUEST_SUCCESS", got.get("report"));
    }

    @Test
    public void authorityFollowsThePermissionState() {
        XPSDK.getsInst().setModuleCallback(callback);
        // Without the permission the first call reports authority_fail; after granting it, the
        // same call reports authority_success.
        XPSDK.getsInst().authority(activity, Manifest.permission.READ_PHONE_STATE, "game");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        XPSDK.getsInst().authority(activity, Manifest.permission.READ_PHONE_STATE, "game");
        assertEquals(Arrays.asList("authority_fail", "authority_success"), flags);
    }

    @Test
    public void initActivatesOnceAndSucceedsOnce() throws Exception {
        // ANDROID_ID is set before init so XPBean.android_id can be compared with it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        initSdk();
        assertEquals("20001", XPBean.package_id);
        // No OAID is available here, so init must leave XPBean.oaid empty.
        assertEquals("", XPBean.oaid);
        assertEquals("a1b2", XPBean.android_id);
        await("activation stored", () -> "1".equals(XPUtil.checkLocalData(activity, "ACTIVATION", "is_activation")));
        // A second activate after activation was stored must not call /api/user/firstup again. The
        // looper idles five seconds and the thread sleeps briefly so that any extra request would
        // land before the count.
        XPActivate.getsInst().activate(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        assertEquals(1, Collections.frequency(paths(), "/api/user/firstup"));
        assertEquals(Collections.singletonList("INIT_SUCCESS"), flags);
    }

    @Test
    public void failingChannelInitGivesInitFailAndLoginFail() throws Exception {
        // Emptying Q_PRODUCT_KEY in the app meta-data makes the channel init fail; a login
        // attempted afterwards must then fail as well.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("Q_PRODUCT_KEY", "");
        XPSDK.getsInst().setModuleCallback(callback);
        XPSDK.getsInst().onCreate(activity, null);
        XPSDK.getsInst().init(activity);
        await("INIT_FAIL", 1);
        XPSDK.getsInst().doLogin();
        await("LOGIN_FAIL", 1);
        assertEquals(Arrays.asList("INIT_FAIL", "LOGIN_FAIL"), flags);
    }

    @Test
    public void loginTakesTheServersUserIdOrFails() throws Exception {
        login();
        // The LOGIN_SUCCESS payload holds the server's user as a JSON string under "data", whose
        // user_id must become XPBean.currnentUserId.
        JSONObject user = new JSONObject(data.get("LOGIN_SUCCESS").getString("data"));
        assertEquals(user.getInt("user_id"), XPBean.currnentUserId);
        assertEquals(1, user.getInt("is_reg"));
        // This registering login must not add any XPTFModule event.
        assertTrue(XPTFModule.events.isEmpty());
        // Putting a path in server.failing makes the server fail it, so this login reports
        // LOGIN_FAIL with code 1.
        server.failing.add("/api/user/login");
        XPSDK.getsInst().doLogin();
        await("LOGIN_FAIL", 1);
        assertEquals(1, data.get("LOGIN_FAIL").getInt("code"));
    }

    @Test
    public void payIsUnpaidByDefaultPaidWhenSetAndFailsWithoutAnOrder() throws Exception {
        login();
        // Payment starts unpaid, so this pay reports code -2, while the 6.00 amount and goods id
        // g1 still reach the channel's last order.
        XPSDK.getsInst().doPay(order("g1"));
        await("PAY_FAIL", 1);
        assertEquals(-2, data.get("PAY_FAIL").getInt("code"));
        assertEquals(6.0, Payment.getInstance().getLastOrder().getAmount(), 0);
        assertEquals("g1", Payment.getInstance().getLastOrder().getGoodsID());
        Payment.getInstance().setPaid(true);
        XPSDK.getsInst().doPay(order("g2"));
        await("PAY_SUCCESS", 1);
        // A null goods id must fail with the message "missing goods_id".
        XPSDK.getsInst().doPay(order(null));
        await("PAY_FAIL", 2);
        assertEquals("missing goods_id", data.get("PAY_FAIL").getString("msg"));
    }

    private XPRoleInfo role(String type, int eventId) {
        XPRoleInfo role = new XPRoleInfo();
        role.setUserId(XPBean.currnentUserId);
        role.setServerId(1);
        role.setServerName("S1");
        role.setRoleId(7);
        role.setRoleName("Hero");
        role.setRoleLevel(3);
        role.setEventType(type);
        role.setEventId(eventId);
        return role;
    }

    @Test
    public void roleReportsReachChannelAndServer() throws Exception {
        login();
        // Registration, login and two other-behaviour events. The channel records three role
        // reports, only the first marked as create and the last carrying role id 7, while the
        // server receives all four on its role paths.
        String[] types = {"role_register", "role_login", "role_other_behave", "role_other_behave"};
        int[] events = {0, 0, 2005, 2001};
        for (int i = 0; i < types.length; i++) {
            XPSDK.getsInst().doReportData(role(types[i], events[i]));
            await("REPORT_SUCCESS", i + 1);
        }
        assertEquals(3, User.getInstance().getRoleReports().size());
        assertTrue(User.getInstance().getRoleReports().get(0).isCreate);
        assertTrue(!User.getInstance().getRoleReports().get(1).isCreate && !User.getInstance().getRoleReports().get(2).isCreate);
        assertEquals("7", User.getInstance().getRoleReports().get(2).roleInfo.getGameRoleID());
        assertEquals(Arrays.asList("/api/role/reg", "/api/role/login", "/api/role/event", "/api/role/event"),
                paths().subList(paths().size() - 4, paths().size()));
        // Failing /api/role/login on the server turns the next login report into REPORT_FAIL.
        server.failing.add("/api/role/login");
        XPSDK.getsInst().doReportData(role("role_login", 0));
        await("REPORT_FAIL", 1);
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        login();
        XPSDK.getsInst().doLogout();
        await("LOGOUT_SUCCESS", 1);
        // Logout must reset the current user id to 0.
        assertEquals(0, XPBean.currnentUserId);
    }

    @Test
    public void switchedAccountLogsInOnceWithoutTheChannelLogin() throws Exception {
        login();
        int first = XPBean.currnentUserId;
        User.getInstance().switchAccount(activity);
        await("LOGOUT_SUCCESS", 1);
        // User's guestCount is read by reflection to tell whether doLogin went through the channel
        // login. The first login after the switch must leave it unchanged; the next must raise it
        // by one and yield another user id.
        Field guests = User.class.getDeclaredField("guestCount");
        guests.setAccessible(true);
        int guestsAfterSwitch = guests.getInt(User.getInstance());
        XPSDK.getsInst().doLogin();
        await("LOGIN_SUCCESS", 2);
        int switched = XPBean.currnentUserId;
        assertNotEquals(first, switched);
        assertEquals(guestsAfterSwitch, guests.getInt(User.getInstance()));
        XPSDK.getsInst().doLogin();
        await("LOGIN_SUCCESS", 3);
        assertEquals(guestsAfterSwitch + 1, guests.getInt(User.getInstance()));
        assertNotEquals(switched, XPBean.currnentUserId);
    }

    @Test
    public void exitUsesTheChannelDialogWhenItHasOne() throws Exception {
        initSdk();
        XPSDK.getsInst().doExit();
        // Without a channel exit dialog the exit code is 1; once the channel shows its own dialog
        // it is 0.
        assertEquals(1, data.get("EXIT_SUCCESS").getInt("code"));
        QuickSDK.getInstance().setShowExitDialog(true);
        XPSDK.getsInst().doExit();
        assertEquals(0, data.get("EXIT_SUCCESS").getInt("code"));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        XPSDK sdk = XPSDK.getsInst();
        Activity game = activity;
        sdk.onCreate(game, null);
        sdk.onStart(game);
        sdk.onResume(game);
        sdk.onPause(game);
        sdk.onStop(game);
        sdk.onRestart(game);
        sdk.onActivityResult(1, Activity.RESULT_OK, null);
        sdk.onNewIntent(new Intent());
        sdk.onDestroy(game);
        // Sdk must record each call exactly once, in call order, including onCreate.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onActivityResult", "onNewIntent", "onDestroy"), Sdk.getInstance().getCalls());
    }
}
