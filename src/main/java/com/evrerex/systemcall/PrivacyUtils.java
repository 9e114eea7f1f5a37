/*
 * Stands in for device-identifier lookups. A lookup returns an empty string until the stored
 * agreement flag reads true. After that it serves a value fetched once, then kept in a static
 * field and in the provider-backed store through Utils, so later calls and other processes reuse
 * it. init must run first: while appContext is null, getUserPrivacyAuthority is false and every
 * gated method returns "". The model and IMEI lookups are synchronized on the class, so their
 * check-fetch-save sequence cannot interleave within a process. The remaining hooks hand a stack
 * trace to b.a and return a fixed value without reading the device.
 */
package com.evrerex.systemcall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.tencent.bible.utils.SharedPrefsUtil;
import com.tencent.tlog.b;

import java.net.NetworkInterface;

public class PrivacyUtils {
    /**
     * Keys used in the persisted store, shared across processes through Utils.
     */
    private static String MAC_ADDRESS = "MAC_ADDRESS";
    private static String IMEI = "IMEI";
    private static String MODEL = "MODEL";
    private static String macAddress = "";
    private static byte[] macByte;
    /**
     * In-memory caches. An empty string means not loaded yet, and "0" marks a lookup that found
     * nothing, so it is saved and not retried.
     */
    private static String imei = "";
    private static String model = "";
    /**
     * Stays null until init, which keeps getUserPrivacyAuthority false and store reads empty.
     */
    public static Context appContext;

    public static void init(Context context) {
        appContext = context;
    }

    public PrivacyUtils() {
    }

    public static byte[] getHardwareAddress(NetworkInterface nif) {
        b.a("PrivacyUtils", "hook getHardwareAddress pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));

        // Yields a fresh 4-byte array on every call, whatever the interface or consent state.
        return new byte[4];
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static synchronized String getModel() {
        // Checked before any cache, so nothing is read or saved before agreement.
        if (!getUserPrivacyAuthority()) {
            return "";
        }
        // Lookup order is memory, then the persisted store, then Build.MODEL. A store read that
        // fails also returns "", which falls through to Build.MODEL.
        if (!model.isEmpty()) {
            return model;
        } else if (Utils.getString(appContext, MODEL).isEmpty()) {
            b.a("PrivacyUtils", "hook getModel pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));

            model = android.os.Build.MODEL;
            b.a("PrivacyUtils", "hook getModel == MODEL is NULL" + model);

            // An empty model becomes "0" so the store holds a non-empty value. The next process
            // then takes the else branch instead of reading Build again.
            if (model == null || model.isEmpty()) {
                model = "0";
            }
            Utils.save(appContext, MODEL, model);
        } else {
            model = Utils.getString(appContext, MODEL);
        }
        return model;
    }

    public static String getSubscriberId(TelephonyManager telephonyManager) {
        b.a("PrivacyUtils", "hook getSubscriberId pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));
        // Both branches yield "", so no subscriber ID is ever returned.
        if (!getUserPrivacyAuthority()) {
            return "";
        } else {
            return "";
        }
    }

    public static CellIdentityLte getCellIdentity(CellInfoLte cellInfoLte) {
        // Returns null for every input.
        return null;
    }

    public static String getDeviceId(TelephonyManager telephonyManager) {
        b.a("PrivacyUtils", "hook getDeviceId pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));
        if (!getUserPrivacyAuthority()) {
            return "";
        } else {
            return "";
        }
    }

    public static String getLine1Number(TelephonyManager telephonyManager) {
        b.a("PrivacyUtils", "hook getLine1Number pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));
        if (!getUserPrivacyAuthority()) {
            return "";
        } else {
            return "";
        }
    }

    @SuppressLint("MissingPermission")
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static synchronized String getMacAddress(WifiInfo mWifiInfo) {

        b.a("PrivacyUtils", "hook getMacAddress pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));
        // Returns "" whether or not consent was given.
        return "";

    }

    /**
     * Reads the flag from preferences on each call with no caching, so a change applies to the
     * next call. It yields false when init was not called, the preferences are null, or the key is
     * absent.
     */
    public static boolean getUserPrivacyAuthority() {
        boolean userPrivacyAuthority = false;
        if (appContext != null) {
            SharedPreferences sharedPrefs = SharedPrefsUtil.getPreferences(appContext);
            if (sharedPrefs != null) {
                userPrivacyAuthority = sharedPrefs.getBoolean("KEY_AGREEMENT_CHECK_STATE", false);
            }
        }
        return userPrivacyAuthority;
    }

    public static synchronized String getImei(TelephonyManager telephonyManager) {

        if (!getUserPrivacyAuthority()) {
            return "";
        }

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (null == telephonyManager) {
            // Reached only while imei is still empty, so this returns "" and caches nothing; a
            // later call with a manager can still fill it.
            return imei;
        }
        if (Utils.getString(appContext, IMEI).isEmpty()) {

            b.a("PrivacyUtils", "hook getImei pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));
            imei = telephonyManager.getImei();
            if (imei == null || imei.isEmpty()) {
                // A null or empty IMEI is stored as "0", so callers get "0" rather than "" once
                // consent exists.
                imei = "0";
            }

            Utils.save(appContext, IMEI, imei);
        } else {
            imei = Utils.getString(appContext, IMEI);
        }


        return imei;
    }

    // The slot index is ignored; the cached IMEI is shared with getImei(TelephonyManager).
    public static synchronized String getImei(TelephonyManager telephonyManager, int slotIndex) {

        if (!getUserPrivacyAuthority()) {
            return "";
        }

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        if (null == telephonyManager) {
            return imei;
        }
        // Uses the same IMEI store key as the single-argument overload, so either method's save
        // satisfies the other.
        if (Utils.getString(appContext, IMEI).isEmpty()) {

            b.a("PrivacyUtils", "hook getImei pid = " + getUserPrivacyAuthority() + Log.getStackTraceString(new Throwable()));
            imei = telephonyManager.getImei();
            if (imei == null || imei.isEmpty()) {
                imei = "0";
            }

            Utils.save(appContext, IMEI, imei);
        } else {
            imei = Utils.getString(appContext, IMEI);
        }


        return imei;
    }

}
