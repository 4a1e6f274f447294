/*
 * With open_toufang set to "1" in the app's meta-data, these tests check that XPTFModule records
 * each SDK event in call order, tagged with the signed-in user. They also check how
 * XPTouFang.channel decides XPBean's package ids. Under channel "10001" both package_id and
 * ad_package_id become "10001" and o_package_id stays "20001". Under "10000", package_id keeps
 * "20001" and tt_channel takes the channel.
 */
package xp.juhe.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quicksdk.Payment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xp.juhe.base.bean.XPBean;
import xp.toufang.module.XPTFModule;
import xp.toufang.sdk.XPTouFang;

/** open_toufang = 1: the ad-attribution module hears application start, init, login, pay and lifecycle. */
public class XPTouFangTest extends XPTestBase {

    @Before
    public void openTouFang() {
        // The flag is written before onCreate is run again below, so that run sees it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("open_toufang", "1");
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void moduleHearsEveryEventWithTheUser() throws Exception {
        XPTouFang.channel = "10001";
        login();
        assertEquals("10001", XPBean.package_id);
        assertEquals("10001", XPBean.ad_package_id);
        assertEquals("20001", XPBean.o_package_id);
        int user = XPBean.currnentUserId;
        // Login events can arrive after login() returns, so the test waits until four entries
        // exist before comparing the whole list.
        await("login events in " + XPTFModule.events, () -> XPTFModule.events.size() >= 4);
        assertEquals(Arrays.asList("onApplication", "onCreate", "onRegistEvent user_id=" + user,
                "onLoginEvent user_id=" + user), XPTFModule.events);

        // The Payment stub reports failure unless this is set before doPay.
        Payment.getInstance().setPaid(true);
        XPSDK.getsInst().doPay(order("g1"));
        await("PAY_SUCCESS", 1);
        // The purchase must be the fifth entry, index 4, right after the four login events.
        await("purchase in " + XPTFModule.events, () -> XPTFModule.events.size() >= 5);
        assertEquals("onPurchaseEvent amount=6.0 goods_id=g1 goods_name=gem server_id=1 user_id=" + user,
                XPTFModule.events.get(4));

        XPSDK.getsInst().onResume(activity);
        XPSDK.getsInst().onPause(activity);
        XPSDK.getsInst().onDestroy(activity);
        // No wait here: the lifecycle entries are expected at indices 5 to 7, straight after the
        // purchase.
        assertEquals(Arrays.asList("onResume", "onPause", "onDestroy"), XPTFModule.events.subList(5, 8));
    }

    @Test
    public void channel10000KeepsThePackageId() throws Exception {
        XPTouFang.channel = "10000";
        initSdk();
        // Channel "10000" leaves package_id at "20001", the value o_package_id holds in the other
        // test.
        assertEquals("20001", XPBean.package_id);
        assertEquals("10000", XPBean.tt_channel);
        assertTrue(XPTFModule.events.contains("onCreate"));
    }
}
