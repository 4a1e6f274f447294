// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: guest sign-in, logout, account switch and role reports.
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    /** One setGameRoleInfo call: the role info and its isCreate flag. */
    public static final class RoleReport {
        public final GameRoleInfo roleInfo;
        public final boolean isCreate;

        RoleReport(GameRoleInfo roleInfo, boolean isCreate) {
            this.roleInfo = roleInfo;
            this.isCreate = isCreate;
        }
    }

    private int guestCount;
    private final List<RoleReport> roleReports = Collections.synchronizedList(new ArrayList<RoleReport>());

    public static User getInstance() { return INSTANCE; }

    private synchronized UserInfo newGuest(Activity activity) {
        String device = null;
        try {
            device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException ignored) {
        }
        String uid = (device == null || device.isEmpty() ? "guest" : device) + "-" + (++guestCount);
        return new UserInfo(uid, UUID.randomUUID().toString());
    }

    public void login(Activity activity) {
        LoginNotifier n = QuickSDK.getInstance().getLoginNotifier();
        if (n == null) return;
        if (!Sdk.getInstance().isInitialized()) n.onFailed("login failed: Sdk not initialized", "");
        else n.onSuccess(newGuest(activity));
    }

    public void logout(Activity activity) {
        LogoutNotifier n = QuickSDK.getInstance().getLogoutNotifier();
        if (n != null) n.onSuccess();
    }

    /** Hook for runs and tests: acts as the user switching account in the channel's window. */
    public void switchAccount(Activity activity) {
        SwitchAccountNotifier n = QuickSDK.getInstance().getSwitchAccountNotifier();
        if (n == null) return;
        if (!Sdk.getInstance().isInitialized()) n.onFailed("switch account failed: Sdk not initialized", "");
        else n.onSuccess(newGuest(activity));
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        roleReports.add(new RoleReport(roleInfo, isCreate));
    }

    /** Every setGameRoleInfo call so far, in order (hook for tests). */
    public List<RoleReport> getRoleReports() { return roleReports; }
}
