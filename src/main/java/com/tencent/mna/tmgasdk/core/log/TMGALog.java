/*
 * Sends Android logcat output through one static debug flag. Every method except warn checks
 * sIsDebug and drops the message while it is false, and warn always writes at warning level. The
 * overloads without a tag use LOG_TAG. The flag starts false, so only warn reaches the log until
 * setDebug(true) is called.
 */
package com.tencent.mna.tmgasdk.core.log;

import android.util.Log;

public class TMGALog {

    public static final String LOG_TAG = "TMGALOG";

    private static boolean sIsDebug;

    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void d(String tag, String message) {
        if(sIsDebug) Log.d(tag, message);
    }
    
    public static void e(String tag, String message) {
        if(sIsDebug) Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        if(sIsDebug) Log.w(tag, message);
    }
    
    public static void i(String tag, String message) {
        if(sIsDebug) Log.i(tag, message);
    }
    
    /**
     * obj.toString() runs only after the flag check, so a null obj throws NullPointerException
     * only while debug is on.
     */
    public static void d(String tag, Object obj) {
        if(sIsDebug) Log.d(tag, obj.toString());
    }

    public static void d(String message) {
        if(sIsDebug) Log.d(LOG_TAG, message);
    }
    
    public static void e(String message) {
        if(sIsDebug) Log.e(LOG_TAG, message);
    }
    
    public static void w(String message) {
        if(sIsDebug) Log.w(LOG_TAG, message);
    }
    
    public static void warn(String message) {
    	Log.w(LOG_TAG, message);
    }
    
    /**
     * Logs only the exception's message, not its type or stack trace; the Throwable overload below
     * logs toString(), which includes the type.
     */
    public static void e(String tag, Exception e) {
        if(sIsDebug) Log.e(tag, "Exception: "+e.getMessage());
    }
    
    public static void e(Exception e) {
        if(sIsDebug) Log.e(LOG_TAG, "Exception: "+e.getMessage());
    }
    
    public static void e(String tag, Throwable e) {
        if(sIsDebug) Log.e(tag, e.toString());
    }
}
