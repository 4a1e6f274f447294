// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: holds the six result notifiers and the exit-dialog setting.
package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();

    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    /** Whether the channel shows its own exit dialog; false unless a test or run sets it. */
    private boolean showExitDialog = false;

    public static QuickSDK getInstance() { return INSTANCE; }

    public QuickSDK setInitNotifier(InitNotifier n) { initNotifier = n; return this; }
    public QuickSDK setLoginNotifier(LoginNotifier n) { loginNotifier = n; return this; }
    public QuickSDK setLogoutNotifier(LogoutNotifier n) { logoutNotifier = n; return this; }
    public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccountNotifier = n; return this; }
    public QuickSDK setPayNotifier(PayNotifier n) { payNotifier = n; return this; }
    public QuickSDK setExitNotifier(ExitNotifier n) { exitNotifier = n; return this; }

    InitNotifier getInitNotifier() { return initNotifier; }
    LoginNotifier getLoginNotifier() { return loginNotifier; }
    LogoutNotifier getLogoutNotifier() { return logoutNotifier; }
    SwitchAccountNotifier getSwitchAccountNotifier() { return switchAccountNotifier; }
    PayNotifier getPayNotifier() { return payNotifier; }
    ExitNotifier getExitNotifier() { return exitNotifier; }

    public boolean isShowExitDialog() { return showExitDialog; }

    /** Hook for tests and runs: whether the channel has its own exit dialog. */
    public void setShowExitDialog(boolean show) { showExitDialog = show; }
}
