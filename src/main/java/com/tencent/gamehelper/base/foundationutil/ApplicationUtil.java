/*
 * Holds process-wide app state in static fields: the startup-report flag, launch plan id,
 * cold-start flag, last logged-in user id, memory quality, and an app status with accessors.
 */
package com.tencent.gamehelper.base.foundationutil;

/**
 * app的工具类,包含app需要的一些状态.如app的启动方式
 */

public class ApplicationUtil {
    /**
     * 是否需要上报APP启动方式
     */
    public volatile static boolean needReportAPPStartup = true;
    /**
     * 启动的计划id
     */
    public static int launchPlanId = 0;
    public static boolean isColdStart = true;
    /**
     * app中曾经登录过的最后一个用户id
     */
    public static long lastLoginUserId = 0;
    /**
     * app被kill的状态
     */
    public static final int APP_STATUS_KILLED = 0;
    /**
     * app正常状态
     */
    public static final int APP_STATUS_NORMAL = 1;
    /**
     * app的状态.APP_STATUS_KILLED
     * APP_STATUS_NORMAL
     */
    private static int sAppStatus;

    /**
     * sAppStatus has no initializer, so this returns 0, equal to APP_STATUS_KILLED, until
     * setAppStatus is called.
     */
    public static int getAppStatus() {
        return sAppStatus;
    }

    public static void setAppStatus(int appStatus) {
        sAppStatus = appStatus;
    }

    public static String memoryQuality = "";
}
