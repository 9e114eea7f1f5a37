package com.tencent.gamehelper;

/**
 * Starts the SDKs that may only run once the user has accepted the privacy terms: the X5 web
 * core, the player, Beacon reporting and (in mainland builds) the operator data-plan SDK.
 * Runs once per process.
 */
public class SDKInit {

    /** True once the privacy-gated SDKs, crash reporting included, are running. */
    public static volatile boolean sInitBugly = false;

    private static boolean sPrivacySdkInited = false;

    public static synchronized void initPrivacySDK(boolean isOverseas) {
        if (sPrivacySdkInited) {
            return;
        }
        sPrivacySdkInited = true;
        MainApplication app = MainApplication.getInstance();
        if (app == null) {
            return;
        }
        MainApplication.initTbs(app);
        MainApplication.initTgaPlayer(app);
        MainApplication.initBeacon(app);
        if (!isOverseas) {
            MainApplication.initKingCardSdk();
        }
        sInitBugly = true;
    }
}
