// Stand-in for the QuickSDK channel SDK (sign-in and billing), which no registry here serves: channel information.
package com.quicksdk;

public class Extend {
    /** The fixed channel id of this stand-in. */
    public static final int CHANNEL_TYPE = 101;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() { return INSTANCE; }

    public int getChannelType() { return CHANNEL_TYPE; }
}
