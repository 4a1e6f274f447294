/*
 * Shared setup for the XPSDK tests. Before each test it clears the SDK singletons and static
 * XPBean fields, empties the quicksdk and toufang records, starts a new SdkServer, points
 * XPBean.server_url at it and builds a plain activity; after each test it stops that server. The
 * callback logs every result flag in arrival order and keeps the latest JSON per flag. The helpers
 * wait on those records, and build init, login and order steps from them.
 */
package xp.juhe.module;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;
import xp.juhe.base.XPSDKBase;
import xp.juhe.base.bean.XPBean;
import xp.juhe.base.info.XPPayInfo;
import xp.juhe.channel.XPClientSDK;
import xp.juhe.module.callback.XPModuleCallback;
import xp.juhe.module.model.XPPrivacyPolicy;
import xp.juhe.module.model.XPRoleRepot;
import xp.toufang.module.XPTFModule;
import xp.toufang.sdk.XPTouFang;

/** Starts the stand-in server and a game activity, and puts the SDK's singletons back. */
@RunWith(RobolectricTestRunner.class)
public abstract class XPTestBase {

    protected SdkServer server;
    protected Activity activity;
    /**
     * Concurrent-safe collections, because results may be added off the test thread while await
     * reads them.
     */
    protected final List<String> flags = new CopyOnWriteArrayList<>();
    protected final Map<String, JSONObject> data = Collections.synchronizedMap(new HashMap<>());
    protected final XPModuleCallback callback = new XPModuleCallback() {
        @Override
        public void onResult(String flag, JSONObject json) {
            // data holds only the latest JSON per flag, while flags keeps every occurrence in
            // order.
            data.put(flag, json);
            flags.add(flag);
        }
    };

    @Before
    public void resetSdk() throws Exception {
        // Any static field whose type is its own class is taken as that class's instance and set
        // to null, so no instance from an earlier test carries over.
        for (Class<?> c : new Class<?>[]{XPSDK.class, XPClientSDK.class, XPPrivacyPolicy.class, XPRoleRepot.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // isInit is a static boolean on XPSDKBase rather than an instance, so it is reset
        // separately.
        Field isInit = XPSDKBase.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        XPBean.currnentUserId = 0;
        XPBean.imei = null;
        XPBean.tt_channel = null;
        XPBean.is_show_permission = 1;
        QuickSDK.getInstance().setShowExitDialog(false);
        Payment.getInstance().setPaid(false);
        Sdk.getInstance().getCalls().clear();
        User.getInstance().getRoleReports().clear();
        XPTFModule.events.clear();
        XPTouFang.channel = null;
        // A fresh server per test, so request paths and failing settings never leak between tests.
        server = new SdkServer().start();
        XPBean.server_url = server.url();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, time passing, until the condition holds or ten seconds are gone. */
    protected static void await(String what, BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds, each advancing the main looper by 100 ms of clock and sleeping 50 ms
        // of real time so background threads can finish. The last check fails with what as its
        // message.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what, done.getAsBoolean());
    }

    protected void await(String flag, int times) throws InterruptedException {
        // The message includes the flags seen so far, to show what did arrive on a timeout. Since
        // times counts every occurrence so far, waiting for the same flag again needs a higher
        // count, as in await("PAY_FAIL", 2).
        await(flag + " x" + times + " in " + flags, () -> Collections.frequency(flags, flag) >= times);
    }

    /**
     * The callback must be set before onCreate and init so the INIT_SUCCESS flag is recorded; the
     * method returns only once it is.
     */
    protected void initSdk() throws InterruptedException {
        XPSDK.getsInst().setModuleCallback(callback);
        XPSDK.getsInst().onCreate(activity, null);
        XPSDK.getsInst().init(activity);
        await("INIT_SUCCESS", 1);
    }

    protected void login() throws InterruptedException {
        initSdk();
        XPSDK.getsInst().doLogin();
        await("LOGIN_SUCCESS", 1);
    }

    /**
     * Builds a 6.00 order for the current user id; goodsId may be null, and the trade number is
     * built from it, e.g. "g1" gives game-g1.
     */
    protected static XPPayInfo order(String goodsId) {
        XPPayInfo pay = new XPPayInfo();
        pay.setUserId(XPBean.currnentUserId);
        pay.setGoodsId(goodsId);
        pay.setGoodsName("Gem");
        pay.setAmount("6.00");
        pay.setTradeNo("game-" + goodsId);
        pay.setServerId(1);
        pay.setServerName("S1");
        pay.setRoleId(7);
        pay.setRoleName("Hero");
        pay.setRoleLevel(12);
        return pay;
    }

    /**
     * Lists the path of every request the server has recorded so far, in the order of
     * server.requests.
     */
    protected List<String> paths() {
        List<String> paths = new CopyOnWriteArrayList<>();
        for (Map<String, String> request : server.requests) {
            paths.add(request.get("path"));
        }
        return paths;
    }
}
