/*
 * Integer error codes numbered 1 through 21, exposed as public static fields. Because the fields
 * are static but not final, they are not compile-time constants: a switch cannot use them as case
 * labels, and every read fetches the current value.
 */
package com.tencent.gamehelper.social.core.report;

public class ShareErrorCode {
    public static int WX_ERROR_1 = 1;
    public static int WX_ERROR_2 = 2;
    public static int WX_ERROR_3 = 3;
    public static int WX_ERROR_4 = 4;
    public static int WX_ERROR_5 = 5;
    public static int WX_ERROR_6 = 6;
    public static int WX_ERROR_7 = 7;
    public static int WX_ERROR_8 = 8;
    public static int WX_ERROR_9 = 9;
    public static int WX_ERROR_10 = 10;
    public static int WX_ERROR_11 = 11;
    public static int WX_ERROR_12 = 12;
    public static int WX_ERROR_13 = 13;
    public static int WX_ERROR_14 = 14;
    public static int WX_ERROR_15 = 15;
    public static int WX_ERROR_16 = 16;
    public static int WX_ERROR_17 = 17;
    public static int WX_ERROR_18 = 18;
    public static int WX_ERROR_19 = 19;
    public static int WX_ERROR_20 = 20;
    public static int WX_ERROR_21 = 21;
}
