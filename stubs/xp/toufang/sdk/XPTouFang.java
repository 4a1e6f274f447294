// Stand-in for the ad-attribution SDK's channel lookup (an ad service, not available here):
// answers the TT channel the package was built for; none by default.
package xp.toufang.sdk;

public class XPTouFang {

    // The channel this package was built for; a run sets it, null means none.
    public static volatile String channel;

    public String getTTChannel() {
        return channel;
    }
}
