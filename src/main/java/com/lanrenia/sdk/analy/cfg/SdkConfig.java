/*
 * Holds the SDK's fixed settings: version, preference keys, and two API base URLs made by joining
 * an HTTPS scheme with a host path. One lazily created instance carries the platform tag, while
 * the debug flag and timeout are mutable statics shared by every caller.
 */
package com.lanrenia.sdk.analy.cfg;

public class SdkConfig {
    public final String platform;

    /**
     * Numeric twin of sdkVersion: 1.2.0 with the dots dropped gives 120.
     */
    public static final int sdkVersionCode = 120;
    public static final String sdkVersion = "1.2.0";
    public static final String prefsName = "7477_PREFS";
    public static final String deviceUuidKey = "7477_DEVICE_UUID";

    public static final String defaultAppKey = "";
    public static final String defaultAppSecret = "";

    // Qualified names: the parts are compile-time constants declared further below
    public static final String trackingApiUrl = SdkConfig.httpScheme + SdkConfig.trackingHost;
    public static final String thirdPartyApiUrl = SdkConfig.httpScheme + SdkConfig.thirdPartyHost;

    public SdkConfig() {
        platform = "android";
    }

    private static SdkConfig instance;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                // Checked again inside the lock so that two threads passing the first check
                // together build only one object.
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public static String getAppName() {
        return "demogame";
    }

    private static final String httpScheme = "https://";
    private static final String trackingHost = "tg.analytics.example/mtj/index.php/";
    private static final String thirdPartyHost = "tg.analytics.example/mcv_third/index.php/";
    private static final String defaultPrefix = "";
    /**
     * Not final, so code can switch it at runtime for every user of the class.
     */
    public static boolean debugMode = false;

    public static int defaultTimeout = 9000;
}
