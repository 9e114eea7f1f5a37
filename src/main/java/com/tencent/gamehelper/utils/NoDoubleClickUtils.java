/*
 * Throttles clicks app-wide with one static timestamp: isDoubleClick records the time and returns
 * false once more than 2000 ms have passed since the last accepted click, and returns true before
 * that.
 */
package com.tencent.gamehelper.utils;

/**
 * 防止双击操作
 */

public class NoDoubleClickUtils {

    private static long lastClickTime;

    private static final int SPACE_TIME = 2000;


    public synchronized static boolean isDoubleClick()
    {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime > SPACE_TIME)
        {
            // Only accepted clicks move the timestamp, so taps at 0, 1500 and 2100 ms give false,
            // true, false.
            lastClickTime = currentTime;
            isClick2 = false;
        }
        else
        {
            isClick2 = true;
        }
        return isClick2;
    }


    /**
     * 初始化上次点击时间
     */
    public static void initLastClickTime(){

        lastClickTime = 0 ;
    }
}
