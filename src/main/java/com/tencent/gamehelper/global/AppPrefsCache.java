/*
 * Wraps one SharedPreferences file, "TGT_GLOBAL_SPF_NEW", in a lazily created singleton with typed
 * get and put helpers, and builds feature helpers on them: per-app WXACCOUNT keys, a SERVER_SWITCH
 * JSON read by service name, and a privacy consent flag. Every read or write goes through
 * getPrefs, which picks the prefs instance for the current process. Login info and tickets come
 * from the shared WtloginHelper rather than from prefs. The two static keys are built once, when
 * the class loads, from PushRegistrar's game id, so they end in 0 if that load happens before
 * PushRegistrar.init has read the id.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.gamehelper.ui.login.WTLoginHelpSingle;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持久化本地数据
 *
 */
public class AppPrefsCache {

    /**
     * splash screen json key
     */
    public static final String splashScreenJsonKey = "SPLASHSCREEN_JSON_" + PushRegistrar.getInstance().getGameId();
    /**
     * advertisement json key
     */
    public static final String advertisementJsonKey = "ADVERTISEMENT_JSON_" + PushRegistrar.getInstance().getGameId();

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AppPrefsCache instance = null;
    /**
     * Filled and reused only in the main process; other processes never store into it, see
     * getPrefs.
     */
    private SharedPreferences prefs;

    /**
     * Single instance.
     */
    private AppPrefsCache() {
    }

    /**
     * The unlocked null test skips the lock once the instance exists; the locked test stops two
     * racing threads from each constructing one.
     */
    public static AppPrefsCache getInstance() {
        if (instance == null) {
            synchronized (AppPrefsCache.class) {
                if (instance == null) {
                    instance = new AppPrefsCache();
                }
            }
        }
        return instance;
    }

    /**
     * Get prefs.
     *
     * @return sharedpreferences.
     */
    private SharedPreferences getPrefs() {
        // Compares the package name with the current process name; any other process gets a fresh
        // instance on every call, never stored in the field, so each read there reopens the file
        // in MODE_MULTI_PROCESS mode.
        try {
            if (!TextUtils.equals(AppContextHolder.getAppContext().getPackageName(),
                    TGTUtils.getProcessName(AppContextHolder.getAppContext()))) {
                //非主进程时不使用缓存的prefs
                return AppContextHolder.getAppContext().getSharedPreferences("TGT_GLOBAL_SPF_NEW",
                        Context.MODE_MULTI_PROCESS);
            }
        } catch (Exception e) {
            // If the process check throws, control falls through to the cached path below, as
            // though in the main process.
            e.printStackTrace();
        }
        // The first main-process call opens the file and later calls reuse that same instance.
        if (prefs == null)
            prefs = AppContextHolder.getAppContext().getSharedPreferences("TGT_GLOBAL_SPF_NEW",
                    Context.MODE_MULTI_PROCESS);
        return prefs;
    }

    public Map<String, ?> getAllPrefs() {
        return getPrefs().getAll();
    }

    public String getString2(String key) {
        return getPrefs().getString(key, "");
    }

    public void putString2(String key, String value) {
        // commit writes synchronously on the calling thread, and its success flag is dropped here.
        getPrefs().edit().putString(key, value).commit();
    }

    public int getInt2(String key) {
        return getIntOrDefault(key, 0);
    }

    /**
     * A key holding a non-int value makes getInt throw ClassCastException; the key is then deleted
     * and the default returned, e.g. a string "5" under key k yields defaultValue and k is gone
     * afterwards.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        try {
            return getPrefs().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            getPrefs().edit().remove(key).commit();
            return defaultValue;
        }
    }

    /**
     * Unlike the other writers, returns commit's result, true when the value was written to
     * storage.
     */
    public boolean putInt2(String key, int value) {
        return getPrefs().edit().putInt(key, value).commit();
    }

    public void putLong2(String key, long value) {
        // apply queues the disk write and returns before it is persisted, though later reads in
        // this process already see the new value.
        getPrefs().edit().putLong(key, value).apply();
    }

    public long getLong2(String key) {
        return getPrefs().getLong(key, 0);
    }

    public long getLongOrDefault(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public void putBoolean2(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean2(String key) {
        return getPrefs().getBoolean(key, false);
    }

    public boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void remove2(String key) {
        getPrefs().edit().remove(key).commit();
    }

    /**
     * login information
     */
    public WloginSimpleInfo getLoginInfo(String account) {
        WtloginHelper helper = WTLoginHelpSingle.getInstance().getHelper();
        WloginSimpleInfo info = new WloginSimpleInfo();
        // GetBasicUserInfo fills the blank object passed in, and that same object is returned
        // whatever the call's outcome.
        helper.GetBasicUserInfo(account, info);
        return info;
    }

    /**
     * Synchronized on the singleton, so ticket lookups from several threads run one at a time;
     * ServerConfig.defaultTestFlag is passed as the helper's second argument.
     */
    public synchronized Ticket getLocalTicket(String account, int sigType) {
        WtloginHelper onlyHelper = WTLoginHelpSingle.getInstance().getHelper();
        Ticket WT_st = onlyHelper.GetLocalTicket(account, ServerConfig.defaultTestFlag,
                sigType);
        return WT_st;
    }

    public boolean contains2(String key) {
        return getPrefs().contains(key);
    }

    public String getWxOpenId(String appId) {
        return getString2("WXACCOUNT_APP_OPENID_PREFIX_" + appId);
    }

    public String getWxAccessToken(String appId) {
        return getString2("WXACCOUNT_ACCESS_TOKEN_PREFIX_" + appId);
    }

    public String getWxRefreshToken(String appId) {
        return getString2("WXACCOUNT_REFRESH_TOKEN_PREFIX_" + appId);
    }

    public void putWxOpenId(String appId, String openId) {
        // A null or empty appId is ignored, so no key is written with a bare prefix; the getters
        // above do no such check.
        if (!TextUtils.isEmpty(appId)) {
            putString2("WXACCOUNT_APP_OPENID_PREFIX_" + appId, openId);
        }
    }

    public void putWxAccessToken(String appId, String token) {
        if (!TextUtils.isEmpty(appId)) {
            putString2("WXACCOUNT_ACCESS_TOKEN_PREFIX_" + appId, token);
        }
    }

    public void putWxRefreshToken(String appId, String refreshToken) {
        if (!TextUtils.isEmpty(appId)) {
            putString2("WXACCOUNT_REFRESH_TOKEN_PREFIX_" + appId, refreshToken);
        }
    }

    public void clearWxTokens() {
        //循环保存的keys
        Map<String, ?> allPrefs = getAllPrefs();
        // Removes each stored key starting with any of the three prefixes the put helpers use, so
        // tokens for all appIds go, with one commit per removed key.
        if (allPrefs != null) {
            Set<String> keys = allPrefs.keySet();
            for (String key : keys) {
                if (key != null &&
                        (key.startsWith("WXACCOUNT_APP_OPENID_PREFIX_") ||
                                key.startsWith("WXACCOUNT_ACCESS_TOKEN_PREFIX_") ||
                                key.startsWith("WXACCOUNT_REFRESH_TOKEN_PREFIX_")
                        )) {
                    remove2(key);
                }
            }
        }
    }

    /**
     * 从SERVER_SWITCH配置中读取某服务的disable开关
     *
     */
    public int isServiceDisabled(String serviceName){
        // A missing SERVER_SWITCH yields "", which JSONObject rejects with JSONException, so the
        // method returns 0.
        String json = getString2("SERVER_SWITCH");
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Expects an object keyed by service name, e.g. {"pay":{"disable":1,"tips":"busy"}}:
            // "pay" returns 1 and an unlisted name returns 0; the match is exact and
            // case-sensitive, and optInt gives 0 when "disable" is absent.
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                if(key.equals(serviceName)){
                    JSONObject subJson = jsonObject.optJSONObject(key);
                    return subJson.optInt("disable");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * get service tips from server switch json
     */
    public String getServiceTips(String serviceName){
        // Same lookup as isServiceDisabled but reads "tips", returning "" for a missing key, an
        // unmatched name or unparsable JSON; with that example, "pay" returns "busy".
        String json = getString2("SERVER_SWITCH");
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()){
                String key = keys.next();
                if(key.equals(serviceName)){
                    JSONObject subJson = jsonObject.optJSONObject(key);
                    return subJson.optString("tips");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 用户是否已同意隐私授权
     *
     */

    public boolean isPrivacyAuthorized(){
        // false until setPrivacyAuthorized runs; nothing in this class sets it back except remove2
        // on the key.
        return getBooleanOrDefault("USER_PRIVACY_AUTHORITY",false);
    }

    public void setPrivacyAuthorized(){
        putBoolean2("USER_PRIVACY_AUTHORITY",true);
    }

    /**
     * These wrappers only forward to the suffixed methods above, so both names share the same
     * defaults: "" for strings, 0 for ints.
     */
    public String getString(String key) {
        return getString2(key);
    }

    public int getInt(String key) {
        return getInt2(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanOrDefault(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public Ticket getTicket(String account, int sigType) {
        return getLocalTicket(account, sigType);
    }
}
