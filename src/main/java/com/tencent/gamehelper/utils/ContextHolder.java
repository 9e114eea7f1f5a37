package com.tencent.gamehelper.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

/**
 * Gives code without a context of its own the application context: the process's running
 * Application, from ActivityThread.currentApplication. It is looked up on each call, so a
 * replaced Application (as between Robolectric tests) is never served stale.
 */
public class ContextHolder {

    private static volatile Method sCurrentApplication;

    public static Context getApplicationContext() {
        try {
            Method method = sCurrentApplication;
            if (method == null) {
                method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                sCurrentApplication = method;
            }
            Application app = (Application) method.invoke(null);
            return app == null ? null : app.getApplicationContext();
        } catch (Exception e) {
            android.util.Log.e("ContextHolder", "no current application", e);
            return null;
        }
    }
}
