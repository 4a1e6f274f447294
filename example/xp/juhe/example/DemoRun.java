/*
 * Each test is one scenario. xpsdkGame moves a real launcher-to-game flow forward one step at a
 * time. After each step it blocks in waitFor until GameActivity.flags holds the expected result
 * name, so the test depends on the exact flag strings that GameActivity records from XPSDK
 * callbacks. The other three tests each call one example's run method.
 */
package xp.juhe.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.draveno.crashsdk.demo.CrashExample;
import com.geetest.onepassv2.demo.OnePassExample;
import com.yy.sdk.demo.YiyouExample;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServer;
import xp.juhe.base.bean.XPBean;
import xp.juhe.base.info.XPPayInfo;
import xp.juhe.base.info.XPRoleInfo;
import xp.juhe.base.util.XPRESFinder;
import xp.juhe.channel.XPSplashActivity;
import xp.juhe.module.XPSDK;
import xp.juhe.module.ui.XPPolicyWeb;

/**
 * The start command (mvn -B -q -Pdemo test): under Robolectric, the app starts from its launcher
 * and the game plays through XPSDK against the stand-in SDK server; then the YIYOU, crash-report
 * and OnePass examples run.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {

    /**
     * Polls up to 200 times. Each pass advances the main looper's clock by 100 ms and sleeps 50 ms
     * of real time so worker threads can post back. That allows at most 20 s of looper time and 10
     * s of sleep.
     */
    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked once more after the loop, since the last pass may have met the condition. The
        // error lists every flag received so far.
        if (!done.getAsBoolean()) {
            throw new AssertionError("no " + what + "; the game got " + GameActivity.flags);
        }
    }

    private static void waitFor(String flag, int times) throws InterruptedException {
        // Counts repeats, so "REPORT_SUCCESS", 3 waits until three of them have arrived.
        waitFor(flag, () -> Collections.frequency(GameActivity.flags, flag) >= times);
    }

    /**
     * Builds a role with fixed server and role ids. The user id is read from XPBean.currnentUserId
     * when this is called.
     */
    private static XPRoleInfo role(String type, int eventId) {
        XPRoleInfo role = new XPRoleInfo();
        role.setUserId(XPBean.currnentUserId);
        role.setServerId(1);
        role.setServerName("S1");
        role.setRoleId(7);
        role.setRoleName("Hero");
        role.setRoleLevel(1);
        // Whole seconds, matching the seconds unit of XPRoleInfo.roleCreateTime.
        role.setRoleCreateTime(System.currentTimeMillis() / 1000);
        role.setEventType(type);
        role.setEventId(eventId);
        return role;
    }

    @Test
    public void xpsdkGame() throws Exception {
        SdkServer server = new SdkServer().start();
        System.out.println("stand-in SDK server at " + server.url());
        // Set before GameActivity is built, because its onCreate copies serverUrl into
        // XPBean.server_url.
        GameActivity.serverUrl = server.url();
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Granted before any activity starts, so phone-state reads such as XPGetImeiUtil's are
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        ActivityController<XPSplashActivity> splash = Robolectric.buildActivity(XPSplashActivity.class).setup();
        // Idling lets the splash run any start-up it posted, after which its started Intent can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("launcher started " + next.getComponent().getClassName());
        // GameActivity is built from the splash's own Intent, so it receives what the launcher
        // sent.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();

        // GameActivity.onCreate asks for the privacy policy, which shows an XPPolicyWeb dialog.
        waitFor("privacy policy page", () -> ShadowDialog.getLatestDialog() instanceof XPPolicyWeb);
        WebView page = ShadowDialog.getLatestDialog().findViewById(XPRESFinder.getId(game.get(), "id", "xp_webView"));
        System.out.println("policy page " + shadowOf(page).getLastLoadedUrl() + ": the player taps Agree");
        ((XPPolicyWeb) shadowOf(page).getJavascriptInterface("Juheh5")).policyCb(0, "agree", "");
        waitFor("INIT_SUCCESS", 1);

        XPSDK sdk = XPSDK.getsInst();
        sdk.doLogin();
        waitFor("LOGIN_SUCCESS", 1);

        XPPayInfo pay = new XPPayInfo();
        pay.setUserId(XPBean.currnentUserId);
        pay.setGoodsId("gem_60");
        pay.setGoodsName("60 Gems");
        pay.setAmount("6.00");
        pay.setTradeNo("game-" + System.currentTimeMillis());
        pay.setServerId(1);
        pay.setServerName("S1");
        pay.setRoleId(7);
        pay.setRoleName("Hero");
        pay.setRoleLevel(1);
        sdk.doPay(pay);
        // This run waits for PAY_FAIL as the payment's result.
        waitFor("PAY_FAIL", 1);

        // The counts add up across steps: the second report waits for two REPORT_SUCCESS in total,
        // the third for three.
        sdk.doReportData(role("role_register", 0));
        waitFor("REPORT_SUCCESS", 1);
        sdk.doReportData(role("role_login", 0));
        waitFor("REPORT_SUCCESS", 2);
        sdk.doReportData(role("role_other_behave", 2005));
        waitFor("REPORT_SUCCESS", 3);

        sdk.doLogout();
        waitFor("LOGOUT_SUCCESS", 1);
        sdk.doExit();
        waitFor("EXIT_SUCCESS", 1);
        // The activity is torn down before the server stops.
        game.pause().stop().destroy();
        server.stop();
    }

    @Test
    public void yiyouChannel() {
        YiyouExample.run();
    }

    @Test
    public void crashReport() {
        CrashExample.run();
    }

    @Test
    public void onePass() {
        OnePassExample.run();
    }
}
