/*
 * Asks MdidSdkHelper for the device OAID and hands the result to the AppIdsUpdater through
 * deliver, which also stores it in the static XPBean.oaid. The result can come from two places:
 * the listener passed to InitSdk, or the error-code check right after InitSdk returns. Both share
 * one AtomicBoolean per getDeviceIds call, so only the first of them stores and reports a value.
 */
package xp.juhe.channel;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.concurrent.atomic.AtomicBoolean;

import xp.juhe.base.bean.XPBean;
import xp.juhe.base.util.XPUtil;

/**
 * 通过MSA OAID SDK获取OAID，存入XPBean.oaid。
 * 每次getDeviceIds都只回调一次OnIdsAvalid；设备不支持或出错时回调""。
 */
public class XPHelper {

    private final AppIdsUpdater appIdsUpdater;

    public XPHelper(AppIdsUpdater callback) {
        this.appIdsUpdater = callback;
    }

    public void getDeviceIds(Context context) {
        // 本次请求是否已回调
        final AtomicBoolean done = new AtomicBoolean(false);
        int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                String oaid = (isSupport && supplier != null) ? supplier.getOAID() : "";
                deliver(done, oaid);
            }
        });
        XPUtil.xpLog("XP_SDK", "XPHelper InitSdk code====>>>>" + code);
        // 成功或延迟返回时等待监听；其它错误码直接回调空OAID
        if (code != ErrorCode.INIT_OK && code != ErrorCode.INIT_ERROR_RESULT_DELAY) {
            deliver(done, "");
        }
    }

    private void deliver(AtomicBoolean done, String oaid) {
        // compareAndSet lets only the first caller through. A listener call that arrives after an
        // error code was already delivered, or a repeated OnSupport, returns here without touching
        // XPBean.oaid.
        if (!done.compareAndSet(false, true)) {
            return;
        }
        // A null OAID from the supplier is stored as an empty string, so this method never sets
        // XPBean.oaid to null.
        XPBean.oaid = oaid == null ? "" : oaid;
        if (appIdsUpdater != null) {
            appIdsUpdater.OnIdsAvalid(XPBean.oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
