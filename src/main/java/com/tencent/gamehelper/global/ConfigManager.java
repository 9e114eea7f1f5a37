/*
 * Wraps one multi-process SharedPreferences file, "TGT_GLOBAL_SPF_NEW", behind a lazily created
 * singleton with typed getters and setters, and defines the key names callers pass to them. Every
 * read and write goes through getTGTSharedPreferences, which caches the preferences object in the
 * main process but fetches it again on each call in any other process. Boolean and int writes use
 * commit and finish the disk write before returning, while long and string writes use apply and
 * return at once. On top of the raw accessors sit a parser for the JSON switch table stored under
 * SERVER_SWITCH, a batch writer driven by ConfigInfo entries, and helpers that build per-app token
 * keys from private prefixes.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Global shared preference tensent storage
 *
 */
public class ConfigManager {

    /**
     * Assigned once, under the class lock in getInstance; volatile makes the fully constructed
     * instance visible to threads that read it outside the lock.
     */
    private static volatile ConfigManager sInstance;
    /**
     * Cache for the main process only, filled on the first main-process call to
     * getTGTSharedPreferences and kept for the life of the singleton; other processes bypass it.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private ConfigManager(){
    }

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
     * second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ConfigManager getInstance(){
        if(sInstance == null){
            synchronized (ConfigManager.class){
                if(sInstance == null){
                    sInstance = new ConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * get sp instance for configure
     */
    private SharedPreferences getTGTSharedPreferences() {
        try {
            // Package name and process name match only in the main process, so any other process
            // takes the early return and calls getSharedPreferences every time; with
            // MODE_MULTI_PROCESS that repeated call is what lets the process reload the file after
            // another process has changed it.
            if (!TextUtils.equals(ContextHolder.getApplicationContext().getPackageName(), ProcessUtil.currentProcessName(ContextHolder.getApplicationContext()))) {
                // 子进程每次重新获取sp，不使用缓存
                return ContextHolder.getApplicationContext().getSharedPreferences("TGT_GLOBAL_SPF_NEW",Context.MODE_MULTI_PROCESS);
            }
        }catch (Exception e) {
            // If the process-name lookup throws, the error is only logged and execution falls
            // through to the cached path, so the process is treated as the main one.
            e.printStackTrace();
        }
        // Filled on first use; later main-process calls return the same object without asking the
        // Context again.
        if (mSharedPreferences == null) {
            mSharedPreferences = ContextHolder.getApplicationContext().getSharedPreferences("TGT_GLOBAL_SPF_NEW",Context.MODE_MULTI_PROCESS);
        }
        return mSharedPreferences;
    }

    /**
     * 清除所有key
     */
    public void resetConfig(){
        // Wipes every key in the file, including the switch table, the privacy flags and all token
        // entries, in one synchronous commit.
        getTGTSharedPreferences().edit().clear().commit();
    }

    /**
     * remove key-value pair
     * @param key
     */
    public void removeConfig(String key){
        // Synchronous commit, so a read right after this returns the getter's default; the batch
        // token clear below calls this once per matching key.
        getTGTSharedPreferences().edit().remove(key).commit();
    }

    /**
     * True whatever type the stored value has, so it does not promise that a given typed getter
     * will succeed.
     */
    public boolean containsKey(String key){
        return getTGTSharedPreferences().contains(key);
    }

    /**
     * get all the key-value for configure from sp
     * @return Map<String , ?>
     */
    public Map<String , ?> getAll(){
        // Holds values of every type written through this class; the platform documents this map
        // as not to be modified by callers.
        return getTGTSharedPreferences().getAll();
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBooleanConfig(String key){
        return getBooleanConfig(key,false);
    }

    /**
     * The per-user form of key, the same as AccountMgr.getUserIdKey: key + "_" + user id.
     */
    public String getUserIdKey(String key) {
        // Delegates entirely to AccountMgr, so the key format is whatever AccountMgr produces.
        return com.tencent.gamehelper.manager.AccountMgr.getInstance().getUserIdKey(key);
    }

    public void putBooleanConfig(String key , boolean value){
        // The commit result is dropped, but the write is still synchronous, unlike putLongConfig
        // and putStringConfig.
        getTGTSharedPreferences().edit().putBoolean(key,value).commit();
    }

    public boolean getBooleanConfig(String key , boolean defaultValue){
        // A non-boolean value under the key throws ClassCastException to the caller; unlike
        // getIntConfig, nothing here catches it.
        return getTGTSharedPreferences().getBoolean(key,defaultValue);
    }

    public boolean putIntConfig(String key , int value){
        // The only setter that reports whether its commit succeeded.
        return getTGTSharedPreferences().edit().putInt(key,value).commit();
    }

    public int getIntConfig(String key){
        // A missing or wrongly typed key reads as 0.
        return getIntConfig(key,0);
    }

    public int getIntConfig(String key , int defaultValue){
        // Example: if the key holds the string "5", getInt throws ClassCastException; the catch
        // deletes the key and the method returns defaultValue, so later calls return the default
        // without throwing until an int is written.
        try {
            return getTGTSharedPreferences().getInt(key, defaultValue);
        } catch (ClassCastException e) {
            // 数据类型不符，先清除key
            getTGTSharedPreferences().edit().remove(key).commit();
        }
        return defaultValue;
    }
    public void putLongConfig(String key ,long value){
        // apply returns before the disk write; this process sees the new value at once, but
        // another process can still read the old one until the write lands.
        getTGTSharedPreferences().edit().putLong(key,value).apply();
    }

    /**
     * A missing key reads as 0L.
     */
    public long getLongConfig(String key){
        return getLongConfig(key,0);
    }

    public long getLongConfig(String key,long defaultValue){
        // No type recovery here: a non-long value under the key throws ClassCastException to the
        // caller.
        return  getTGTSharedPreferences().getLong(key,defaultValue);
    }

    public void putStringConfig(String key,String value){
        // Asynchronous like putLongConfig; the platform treats a null value as removing the key.
        getTGTSharedPreferences().edit().putString(key,value).apply();
    }

    public String getStringConfig(String key){
        // A missing key reads as the empty string; the getSwitch methods depend on this, because
        // parsing it as JSON fails and sends them to their defaults.
        return getTGTSharedPreferences().getString(key,"");
    }

    public void saveUserPrivacyAuthority(){
        // Sets the flag to true; this class has no method that sets it back, though
        // putBooleanConfig, removeConfig or resetConfig on the key would change it.
        putBooleanConfig(USER_PRIVACY_AUTHORITY , true);
    }

    public boolean getUserPrivacyAuthority() {
        // False until saveUserPrivacyAuthority has run, and false again once the key is removed or
        // the file is reset.
        return getBooleanConfig(USER_PRIVACY_AUTHORITY, false);
    }


    public void saveUserPrivacyAuthorityNew() {
        // Uses a separate key from USER_PRIVACY_AUTHORITY, so the two flags are set and read
        // independently.
        putBooleanConfig(USER_PRIVACY_AUTHORITY_NEW, true);
    }

    public boolean getUserPrivacyAuthorityNew() {
        return getBooleanConfig(USER_PRIVACY_AUTHORITY_NEW, false);
    }

    /**
     * 解析SERVER_SWITCH 包含的开关参数
     *
     * @param switchStr switch名字
     * @param defaultState 缺省状态
     */
    public int getSwitchState(String switchStr,int defaultState){
        // SERVER_SWITCH holds a JSON object keyed by switch name, each value being an object whose
        // "disable" field is read here. Example: with {"chat":{"disable":1}} stored,
        // getSwitchState("chat", 0) returns 1; a missing or unparsable table, or a name not among
        // the keys, returns defaultState.
        String config = getStringConfig(SERVER_SWITCH);
        try{
            JSONObject object = new JSONObject(config);
            // Walks every top-level key and compares by exact, case-sensitive equality; the first
            // match ends the loop.
            Iterator<String> keys = object.keys();
            while(keys.hasNext()){
                String key = keys.next();
                if(key.equals(switchStr)){
                    JSONObject value = object.optJSONObject(key);
                    // optInt gives 0 when "disable" is absent or cannot be converted to a number,
                    // so a listed switch without that field returns 0 rather than defaultState.
                    return value.optInt("disable");
                }
            }
        }catch(JSONException e){
            // A parse failure is logged and handled like an absent switch.
            e.printStackTrace();
        }
        return defaultState;
    }

    /**
     * 解析SERVER_SWITCH 包含的开关参数
     *
     * @param switchStr switcch string
     */
    public int getSwitchState(String switchStr){
        // With a default of 0, an absent switch cannot be told apart from one whose "disable" is
        // 0.
        return getSwitchState(switchStr,0);
    }


    public String getSwitchLable(String switchStr) {
        // Same scan as getSwitchState, but reads the switch's "tips" string; optString gives ""
        // when the field is missing, the same result as a missing switch or a missing table.
        String config = getStringConfig(SERVER_SWITCH);
        try {
            JSONObject object = new JSONObject(config);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals(switchStr)) {
                    JSONObject value = object.optJSONObject(key);
                    return value.optString("tips");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSwitchPath(String switchStr) {
        // Same scan, returning the switch's "androidPath" string, or "" when the switch, the field
        // or the table is missing.
        String config = getStringConfig(SERVER_SWITCH);
        try {
            JSONObject object = new JSONObject(config);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals(switchStr)) {
                    JSONObject value = object.optJSONObject(key);
                    return value.optString("androidPath");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getSwitchExt(String switchStr) {
        // Same scan, returning "androidExt" or "". The stored JSON is parsed again on every call
        // of each of these methods, so each one sees the table as currently stored.
        String config = getStringConfig(SERVER_SWITCH);
        try {
            JSONObject object = new JSONObject(config);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.equals(switchStr)) {
                    JSONObject value = object.optJSONObject(key);
                    return value.optString("androidExt");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 首页推荐页面开关
     * @return 推荐页面开关状态
     */
    public boolean getRecommendUISwitch(){
        //调试模式下默认开启
        if(GlobalData.gDebug) {
            // GlobalData.gDebug only chooses the default for a missing key, true in debug and
            // false otherwise; a stored RECOMMEND_UI value is returned unchanged in both cases.
            return getInstance().getBooleanConfig(RECOMMEND_UI, true);
        }
        return getInstance().getBooleanConfig(RECOMMEND_UI, false);
    }

    /**
     * 批量写入配置
     * @param value 配置列表
     * @return 是否提交成功
     */
    public boolean putListConfig(List<ConfigInfo> value) {
        // A null or empty list writes nothing and returns false, the same result a failed commit
        // gives.
        if (value != null && value.size() > 0) {
            // One editor collects every entry, so the whole list is written by a single commit; if
            // a cast below throws, the editor is never committed and none of the entries are
            // written.
            SharedPreferences.Editor editor = getTGTSharedPreferences().edit();
            for (ConfigInfo configInfo : value) {
                // configInfo.value must be the boxed type that matches configInfo.type; for
                // example INT with a Long value throws ClassCastException. A null value throws on
                // unboxing for BOOLEAN, INT, LONG and FLOAT, while a null STRING removes the key
                // at commit.
                switch (configInfo.type) {
                    case BOOLEAN:
                        editor.putBoolean(configInfo.key, (Boolean) configInfo.value);
                        break;
                    case INT:
                        editor.putInt(configInfo.key, (Integer) configInfo.value);
                        break;
                    case LONG:
                        editor.putLong(configInfo.key, (Long) configInfo.value);
                        break;
                    case FLOAT:
                        editor.putFloat(configInfo.key, (Float) configInfo.value);
                        break;
                    case STRING:
                        editor.putString(configInfo.key, (String) configInfo.value);
                        break;
                }
            }
            // Synchronous; returns the platform's success flag for the whole batch.
            return editor.commit();
        }
        return false;
    }

    public String getWXAccountAccessToken(String appId) {
        // The key is the private prefix followed by appId; when nothing is stored under it, the
        // result is the empty string from getStringConfig.
        return getStringConfig(WXACCOUNT_ACCESS_TOKEN_PREFIX + appId);
    }

    public String getWXAccountAppOpenid(String appId) {
        return getStringConfig(WXACCOUNT_APP_OPENID_PREFIX + appId);
    }

    public String getWXAccountRefreshToken(String appId) {
        return getStringConfig(WXACCOUNT_REFRESH_TOKEN_PREFIX + appId);
    }

    public void saveWXAccountAccessToken(String appId, String token) {
        // A null or empty appId is ignored, so these methods never store a value under the bare
        // prefix.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        putStringConfig(WXACCOUNT_ACCESS_TOKEN_PREFIX + appId, token);
    }

    public void saveWXAccountAppOpenid(String appId, String openid) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        putStringConfig(WXACCOUNT_APP_OPENID_PREFIX + appId, openid);
    }

    public void saveWXAccountRefreshToken(String appId, String token) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        putStringConfig(WXACCOUNT_REFRESH_TOKEN_PREFIX + appId, token);
    }

    /**
     * Unlike the save methods, there is no appId check here; the three removals are three separate
     * synchronous commits.
     */
    public void clearWXAccountTokenAndappOpenid(String appId) {
        removeConfig(WXACCOUNT_APP_OPENID_PREFIX + appId);
        removeConfig(WXACCOUNT_ACCESS_TOKEN_PREFIX + appId);
        removeConfig(WXACCOUNT_REFRESH_TOKEN_PREFIX + appId);
    }

    /**
     * Removes every stored entry of the three token kinds for all app ids by matching key
     * prefixes. Example: keys WXACCOUNT_ACCESS_TOKEN_PREFIX_a1 and WXACCOUNT_APP_OPENID_PREFIX_b2
     * are both removed, and keys with other names stay.
     */
    public void clearWXAccountTokenAndappOpenid() {
        // Keys are tested against this map as it was read here; each match then costs its own
        // synchronous commit through removeConfig.
        Map<String, ?> map = getTGTSharedPreferences().getAll();
        if (map == null) {
            return;
        }
        Set<String> keys = map.keySet();
        for (String key : keys) {
            // Guards the startsWith calls below against a null key.
            if (key == null) {
                continue;
            }
            if (key.startsWith(WXACCOUNT_APP_OPENID_PREFIX) || key.startsWith(WXACCOUNT_ACCESS_TOKEN_PREFIX) || key.startsWith(WXACCOUNT_REFRESH_TOKEN_PREFIX)) {
                removeConfig(key);
            }
        }
    }

    /**
     * Tells putListConfig which typed Editor call to make for a ConfigInfo and which boxed type
     * its value must hold.
     */
    public static enum ConfigType{
        INT,
        LONG,
        FLOAT,
        STRING,
        BOOLEAN
    }

    /**
     * One entry for putListConfig, which reads these package-private fields directly.
     */
    public static class ConfigInfo {
        String key;
        ConfigType type;
        Object value;

        /**
         * Stores the arguments as given without checking that value fits type; a mismatch shows up
         * only when putListConfig casts it.
         */
        public ConfigInfo(ConfigType type, String key, Object value) {
            this.type = type;
            this.key = key;
            this.value = value;

        }
    }

    /**
     * Key names for the shared file, passed to the typed accessors; within this class the only
     * keys read or built are RECOMMEND_UI, SERVER_SWITCH, the two privacy keys and the three token
     * prefixes. Lookups match the exact string, so changing a value leaves entries stored under
     * the old name unread.
     */
    public static final String USE_SNGAPM = "USE_SNGAPM";
    public static final String USER_OPEN_VEST_FLAG = "USER_OPEN_VEST_FLAG_";
    public static final String FIND_PARTNER_AUTO_DESC_SWITCH = "FIND_PARTNER_AUTO_DESC_SWITCH";
    public static final String USER_MATCH_CARD_DEST_TITLE = "USER_MATCH_CARD_DEST_TITLE";
    public static final String USER_MATCH_CARD_DEST_CONTENT = "USER_MATCH_CARD_DEST_CONTENT";
    public static final String USER_MATCH_PREFER_DEST_TITLE = "USER_MATCH_PREFER_DEST_TITLE";
    public static final String USER_MATCH_PREFER_DEST_CONTENT = "USER_MATCH_PREFER_DEST_CONTENT";

    public static final String FIRST_ADD_PARTNER_CARD = "FIRST_ADD_PARTNER_CARD";
    public static final String CREATE_PARTNER_CARD_INFO = "CREATE_PARTNER_CARD_INFO";
    public static final String USER_REVOKE_MATCH_CARD_INFO = "USER_REVOKE_MATCH_CARD_INFO";
    public static final String PARTNER_GENERATE_DECLARE_SELECT_TAGS = "PARTNER_GENERATE_DECLARE_SELECT_TAGS";

    public static final String PARTNER_MATCH_EXT_AVAIL_CNT = "PARTNER_MATCH_EXT_AVAIL_CNT";
    public static final String PARTNER_MATCH_CARD_UIC_DEFAULT_PIC = "PARTNER_MATCH_CARD_UIC_DEFAULT_PIC";
    public static final String PARTNER_FRIEND_MSG_NOTIFICATION_TIME = "PARTNER_FRIEND_MSG_NOTIFICATION_TIME";

    /*推荐功能控制参数*/
    public static final String RECOMMEND_UI = "RECOMMEND_UI";
    public static final String AUTHOR_CERT_URL = "AUTHOR_CERT_URL";

    //后台开关配置
    public static final String SERVER_SWITCH = "SERVER_SWITCH";

    /**
     * Set to true by saveUserPrivacyAuthority and read by getUserPrivacyAuthority; resetConfig
     * clears it along with everything else.
     */
    public static final String USER_PRIVACY_AUTHORITY = "USER_PRIVACY_AUTHORITY";
    public static final String USER_PRIVACY_AUTHORITY_NEW = "USER_PRIVACY_AUTHORITY_NEW";

    public static final String WX_AUTH_CODE = "WX_AUTH_CODE";
    /**
     * Private, so these entries are reached only through the token methods above, which join each
     * prefix with an app id; the clear-all method finds entries by these exact strings, so
     * changing one leaves earlier entries under the old prefix in the file.
     */
    private static final String WXACCOUNT_ACCESS_TOKEN_PREFIX = "WXACCOUNT_ACCESS_TOKEN_PREFIX_";
    private static final String WXACCOUNT_APP_OPENID_PREFIX = "WXACCOUNT_APP_OPENID_PREFIX_";
    private static final String WXACCOUNT_REFRESH_TOKEN_PREFIX = "WXACCOUNT_REFRESH_TOKEN_PREFIX_";
    /**
     * Lowercase names such as this one and openid, access_token and pf live in the same file as
     * the uppercase keys, so every value in the list must be distinct from all the others.
     */
    public static final String LONG_TIME_STAMP = "long_time_stamp";
    public static final String OPENID = "openid";                                   // openid
    public static final String ACCESS_TOKEN = "access_token";
    public static final String PF = "pf";

    public static final String GAME_ITEM = "GAME_ITEM";

    public static final String USER_ID = "user_id";
    public static final String ACCOUNT_NAME = "account_name";
    public static final String CUR_AUTH = "CUR_AUTH";
    public static final String TOKEN = "token";
    public static final String AVATAR = "avatar";
    public static final String NICKNAME = "nickname";
    public static final String CUR_SERVERINDEX = "CUR_SERVERINDEX";
    public static final String CHAT_TEAM_HEADER_IMAGE_URL = "CHAT_TEAM_HEADER_IMAGE_URL";
    public static final String GAME_FRIEND_PUT_TOP_ROLE_ID_LIST = "GAME_FRIEND_PUT_TOP_ROLE_ID_LIST";
    public static final String APP_FRIEND_PUT_TOP_USER_ID_LIST = "APP_FRIEND_PUT_TOP_USER_ID_LIST";
    public static final String SNS_FRIEND_PUT_TOP_ROLE_ID_LIST = "SNS_FRIEND_PUT_TOP_ROLE_ID_LIST";

    public static final String GAME_ACC_VALID = "GAME_ACC_VALID";
    public static final String GAME_ACC_DETAIL_URL = "GAME_ACC_DETAIL_URL"; // 游戏加速详情页url
    public static final String GAME_ACC_GAMEID = "GAME_ACC_GAMEID"; // 游戏id
    public static final String GAME_ACC_TOOL_ID = "GAME_ACC_TOOL_ID"; // 游戏加速toolid

    public static final String WEBVIE_PROXY_ADDRESS = "WEBVIE_PROXY_ADDRESS"; // webview代理地址
    public static final String WEB_REFERER_WHITE_LIST = "WEB_REFERER_WHITE_LIST";

    public static final String PAY_TOKEN = "pay_token";

    public static final String NEED_UPDATE = "NEED_UPDATE";
    public static final String CURRENT_VERSION = "CURRENT_VERSION";

    public static final String SPLASHSCREEN_JSON = "SPLASHSCREEN_JSON_20004";

    public static final String NEED_HANDLE_INTENT = "alarmwebview_intent";
    public static final String KEY_SHARE_CODE_TIME = "KEY_SHARE_CODE_TIME ";///邀请码
    public static final String KEY_LAST_LOGIN_TIME = "KEY_LAST_LOGIN_TIME";////最后一次登录时间
    public static final String KEY_OLD_LAST_LOGIN_TIME = "KEY_OLD_LAST_LOGIN_TIME";////最后一次登录时间

    //register info
    public static final String INVITE_REGISTER_INFO =  "INVITE_REGISTER_INFO";

    public static final String PERMISSION_HAS_SALE = "PERMISSION_HAS_SALE";
    public static final String PERMISSION_HAS_SALE_NUM = "PERMISSION_HAS_SALE_NUM";

    public static final String OPEN_APP_BLACK = "OPEN_APP_BLACK";
    public static final String KINGCARD_SWITCH_KEY          = "kingCardSwitch";

    public static final String KEY_ALL_UIN                 = "KEY_ALL_UIN";

    /**
     * The value ends in an underscore, the same trailing separator the three private token
     * prefixes use before an app id.
     */
    public static final String KEY_HAS_CHATROLE            = "KEY_HAS_CHATROLE_";
    public static final String KEY_NEEDCATEGORY6           = "KEY_NEEDCATEGORY6";
    public static final String KEY_NEEDUPDATE              = "KEY_NEEDUPDATE";
    public static final String KEY_AUTO_ENTER_DONE_TODAY   = "KEY_AUTO_ENTER_DONE_TODAY";
    public static final String KEY_AUTO_ENTER_LAST_DATE    = "KEY_AUTO_ENTER_LAST_DATE";
    public static final String KEY_WELCOME_AD_UPDATETIME    = "KEY_WELCOME_AD_UPDATETIME";
    public static final String KEY_WELCOME_AD_CONFIG_UPDATETIME    = "KEY_WELCOME_AD_CONFIG_UPDATETIME";
    public static final String KEY_CHAT_MSG_SYNC           = "KEY_CHAT_MSG_SYNC";
    public static final String KEY_LAST_REMARK_TIME        = "KEY_LAST_REMARK_TIME";
    public static final String KEY_NEED_REMAKR             = "KEY_NEED_REMAKR";
    public static final String KEY_CURRENT_ROLE_ICON       = "key_current_role_icon";
    public static final String KEY_CURRENT_ROLE_OPEN_ID       = "key_current_role_open_id";
    public static final String KEY_CURRENT_ROLE_NAME       = "key_current_role_name";
    public static final String KEY_CURRENT_ROLEID          = "key_current_roleid";
    public static final String KEY_POP_UP_ADS_V2 = "KEY_POP_UP_ADS_V2";
    public static final String HOME_MOMENT_TOP = "HOME_MOMENT_TOP";
    public static final String KEY_BE_FOLLOWED             = "KEY_BE_FOLLOWED";
    public static final String KEY_DARK_MODE_SWITCH        = "KEY_DARK_MODE_SWITCH";
    public static final String KEY_GIFT_TIPS        = "GIFT_TIPS";
    public static final String KEY_GIFT_SWITCH        = "GIFT_SWITCH";

    public static final String KEY_NEED_INIT_CRASHSIGHT = "KEY_NEED_INIT_CRASHSIGHT";
    public static final String KEY_OFFICIAL_SESSION_ALREADY_ADD = "KEY_OFFICIAL_SESSION_ALREADY_ADD_";
    public static final String KEY_ACESS_ETIQUETTE_EXAM    = "KEY_ACESS_ETIQUETTE_EXAM";

    public static final String KEY_GROW_SPARK_GUIDE_SHOWN = "key_grow_spark_guide_shown";
    public static final String KEY_GROW_SPARK_HIDE_TIME_MAP = "key_grow_spark_hide_time_map";


    public static final String ALARM_CLOCK_ID_ADD_STEP = "alarm_clock_id_add_step";

    public static final String FOUSE_UPDATE_TIME = "FOUSE_UPDATE_TIME";
    public static final String FOUSE_UPDATE_FEED_ID = "FOUSE_UPDATE_FEED_ID";

    public static final String ONLINE_STATUS_CONFIG = "ONLINE_STATUS_CONFIG";
    public static final String RECALL_MSG_CONFIG = "RECALL_MSG_CONFIG";
    public static final String COMMENT_VOICE_SWITCH = "COMMENT_VOICE_SWITCH";
    public static final String SHARE_CIPHER_CONFIG = "SHARE_CIPHER_CONFIG";
    public static final String LAST_SUGGEST_FRIEND_TIME="LAST_SUGGEST_FRIEND_TIME";

    /**
     * These values also end in an underscore, like the token prefixes that this class joins with
     * an app id.
     */
    public static final String GAMEFRIENDSTIME = "GAMEFRIENDS_";
    public static final String SNS_EMPTY_TIP = "SNS_EMPTY_TIP_";
    public static final String SCREEN_LOBBY_COLUMN_VIEW_TIME = "SCREEN_LOBBY_COLUMN_LAST_VIEW_TIME_";
    public static final String COLUMN_REMIND = "COLUMN_REMIND_";
    public static final String COLUMN_LIST_NEW_TAG = "COLUMN_LIST_NEW_TAG_";

    public static final String OFFICIAL_CHANNEL_VERSIONID = "OFFICIAL_CHANNEL_VERSIONID";

    public static final String NEW_MESSAGE_TIP = "new_message_tip_";
    public static final String MONITOR_NET_TS = "MONITOR_NET_TS";
    public static final String MONITOR_NET_TS_TIMES = "MONITOR_NET_TS_TIMES";
    public static final String MONITOR_NET_TS_LASTEST = "MONITOR_NET_TS_LASTEST";
    public static final String MONITOR_NET_TOAST = "MONITOR_NET_TOAST";

    public static final String INVOKE_GROUP_MAX_MEMBERS = "INVOKE_GROUP_MAX_MEMBERS";

    public static final String CHANNEL_LAST_UPDAT = "CHANNEL_LAST_UPDAT_";

    public static final String BUNDLE_MAX_COUNT = "BUNDLE_MAX_COUNT";
    public static final String BUNDLE_MAX_INFO_COUNT = "BUNDLE_MAX_INFO_COUNT";


    public static final String FUNCTION_BUTTON_RED_CLICK_TIME = "FUNCTION_BUTTON_RED_CLICK_TIME_";
    public static final String PARTNER_LAST_TIME_SHOW_REMIND_MSG = "PARTNER_LAST_TIME_SHOW_REMIND_MSG";
    public static final String FUNCTION_BUTTON_NEW_CLICKED = "FUNCTION_BUTTON_NEW_CLICKED_";
    public static final String BARRAGE_DISABLE_FLAG = "BARRAGE_DISABLE_FLAG";

    public static final String MOBILE_SERVICE = "MOBILE_SERVICE";
    public static final String MOBILE_SERVICE_SHOW = "MOBILE_SERVICE_SHOW";

    public static final String MAX_UIN_NUM = "max_small_uin_num";
    public static final String MAX_CHAT_ROLE_NUM = "MAX_CHAT_ROLE_NUM";

    public static final String MAX_MOMENT_WORD_NUM = "MAX_MOMENT_WORD_NUM";
    public static final String MIN_MOMENT_WORD_NUM = "MIN_MOMENT_WORD_NUM";
    public static final String MAX_APPFRIEND_NUM = "MAX_APPFRIEND_NUM";

    public static final String INFO_PRE_LOAD_COVER_NUM = "INFO_PRE_LOAD_COVER_NUM";

    public static final String TEENAGER_ADOSWITCH = "TEENAGER_ADOSWITCH";
    public static final String TEENAGER_BODY_RULENAME = "TEENAGER_BODY_RULENAME";
    public static final String TEENAGER_BODY_URL = "TEENAGER_BODY_URL";
    public static final String TEENAGER_BODY_MSG = "TEENAGER_BODY_MSG";
    public static final String TEENAGER_BODY_TITLE = "TEENAGER_BODY_TITLE";
    public static final String TEENAGER_ADULT_TYPE = "TEENAGER_ADULT_TYPE";
    public static final String TEENAGER_BODY_TYPE = "TEENAGER_BODY_TYPE";
    public static final String TEENAGER_BODY_TRACEID = "TEENAGER_BODY_TRACEID";

    /**
     * 记录上次选择的清晰度
     */
    public static final String FAVORITE_VIDEO_QUALITY = "FAVORITE_VIDEO_QUALITY";
    /**
     * Ends in an underscore like the prefix-style keys above.
     */
    public static final String SCENE_MD5 = "SCENE_MD5_";


    //个人中心红点
    public static final String MINE_LEVEL_RED_POINT = "MINE_LEVEL_RED_POINT";
    public static final String UPDATE_ROLE_ID_AND_USER_ID = "UPDATE_ROLE_ID_AND_USER_ID";
    public static final String MINE_ACTIVITY_RED_POINT = "MINE_ACTIVITY_RED_POINT";///我的页精彩活动红点


    public static final String SHOW_VSTEAM_RANK_SWITCH           = "SHOW_VSTEAM_RANK_SWITCH";
    public static final String SHOW_CAMP_FRIENDS_IN_GAME_SWITCH           = "SHOW_CAMP_FRIENDS_IN_GAME_SWITCH";
    public static final String MOMENT_SINGLE_NAV           = "MOMENT_SINGLE_NAV";

    public static final String MOMENT_CONFIG_PARAMS           = "moment_config_params";

    public static final String MOMENT_TYPE           = "MOMENT_TYPE";
    public static final String MOMENT_AUTO_UPLOAD_IMAGE_COUNT           = "MOMENT_AUTO_UPLOAD_IMAGE_COUNT";
    public static final String MOMENT_AUTO_UPLOAD_VIDEO_COUNT           = "MOMENT_AUTO_UPLOAD_IMAGE_COUNT";
    public static final String MOMENT_VIDEO_QUALITY           = "MOMENT_VIDEO_QUALITY";
    public static final String MOMENT_VIDEO_LIMIT_DURATION           = "MOMENT_VIDEO_LIMIT_DURATION";
    public static final String MOMENT_VIDEO_SHORT_DURATION           = "MOMENT_VIDEO_SHORT_DURATION";
    public static final String MOMENT_VIDEO_LIMIT_SIZE           = "MOMENT_VIDEO_LIMIT_SIZE";
    public static final String MOMENT_LAST_HOT_TIME           = "MOMENT_LAST_HOT_TIME";

    //朋友圈评论长度限制
    public static final String MOMENT_COMMENT_MAX_LIMIT_LENGTH = "MOMENT_COMMENT_MAX_LIMIT_LENGTH";
    public static final String MOMENT_COMMENT_MIN_LIMIT_LENGTH = "MOMENT_COMMENT_MIN_LIMIT_LENGTH";


    /**
     * Uses a camel-case value, unlike the uppercase style of most keys here; lookups must use this
     * exact spelling.
     */
    public static final String FIRST_LOGIN = "firstLogin";
    public static final String FIRST_OPEN_MAINACTIVITY = "FIRST_OPEN_MAINACTIVITY";
    public static final String FIRST_OPEN_PARTNER_RECO_LIST = "FIRST_OPEN_PARTNER_RECO_LIST";
    public static final String HANDLE_NOTIFICATION_EVENT = "handle_notification_event";
    public static final String HANDLE_AROUTER_PUSH = "HANDLE_AROUTER_PUSH";
    public static final String HANDLE_CHAT_MESSAGE = "HANDLE_CHAT_MESSAGE";
    public static final String HANDLE_H5_PUSH = "HANDLE_H5_PUSH";

    public static final String LUCKY_STAR_WEEK_VERSION = "LUCKY_STAR_WEEK_VERSION";
    public static final String ADVERTISEMENT_JSON = "ADVERTISEMENT_JSON_20004";
    public static final String ADVERTISEMENT_ONCE = "ADVERTISEMENT_ONCE_";
    public static final String ADVERTISEMENT_ACCURATE_SHOW_TIME = "ADVERTISEMENT_ACCURATE_SHOW_TIME";
    public static final String ADVERTISEMENT_DAILY = "ADVERTISEMENT_DAILY_";
    public static final String ADVERTISEMENT_NO_MORE_EDATE = "ADVERTISEMENT_NO_MORE_EDATE_";

    public static final String CHAT_APPLY_JOIN_GROUP_TIME = "CHAT_APPLY_JOIN_GROUP_TIME";
    public static final String LOGIN_STATE_FAILURE = "LOGIN_STATE_FAILURE_";

    public static final String HAVE_GOT_SNS_FRINED_DATA = "HAVE_GOT_SNS_FRINED_DATA_";

    public static final String WIFI_AUTO_UPDATE = "WIFI_AUTO_UPDATE";
    public static final String HAS_SHOW_ASSET_SHARE_GUIDE = "HAS_SHOW_ASSET_SHARE_GUIDE"; //是否显示资产共享引导


    public static final String MERGE_PRIVATE_CHAT_SESSION = "MERGE_PRIVATE_CHAT_SESSION";
    public static final String MERGE_CHATROOM_SESSION = "MERGE_CHATROOM_SESSION";
    public static final String MERGE_CUSTOMGROUP_SESSION = "MERGE_CUSTOMGROUP_SESSION";
    public static final String DEFAULT_INFO_SELECT_TAB = "DEFAULT_INFO_SELECT_TAB";
    public static final String DEFAULT_MOMENT_SELECT_TAB = "DEFAULT_MOMENT_SELECT_TAB";
    public static final String DEFAULT_TUIJIAN_SELECT_TAB = "DEFAULT_TUIJIAN_SELECT_TAB";
    public static final String SESSTION_TAB_NEW_MESSAGE_COUNT_TIP = "session_tab_new_message_count_tip_";
    public static final String SESSTION_TAB_NEW_MESSAGE_TIP = "session_tab_new_message_tip_";
    public static final String MOMENT_OPENED_TAB = "MOMENT_OPENED_TAB";
    public static final String MOMENT_JUMP_TAB = "MOMENT_JUMP_TAB";
    public static final String HIDE_UNAUTH_INFO = "HIDE_UNAUTH_INFO"; //是否隐藏未认证资讯
    public static final String HAS_SHOW_MINE_PICWALL_GUIDE = "HAS_SHOW_MINE_PICWALL_GUIDE"; // 是否显示过我的画墙引导框
    public static final String HAS_SHOW_MINE_BGSETTING_TIP = "HAS_SHOW_MINE_BGSETTING_TIP"; // 是否显示过我的画墙设置背景提示框
    public static final String HAS_SHOW_VISIT_DELETE_GUIDE = "HAS_SHOW_VISIT_DELETE_GUIDE"; //是否显示过删除浏览记录引导框
    public static final String HAS_SHOW_VIDEO_NOINTRESTING = "HAS_SHOW_VIDEO_NOINTRESTING"; //是否显示过视频不感兴趣的引导框


    public static final String HAS_SHOW_GAMETOOL_GUIDE = "HAS_SHOW_GAMETOOL_GUIDE"; //是否显示过游戏工具箱的引导框
    public static final String TOOL_BORDER_SHOWED_LIST = "TOOL_BORDER_SHOWED";
    public static final String GAMESETTING_BORDER_SHOWED_LIST = "GAMESETTING_BORDER_SHOWED";
    public static final String TOOL_USED_LIST = "TOOL_USED_LIST_";
    public static final String TCLOUD_USER_SIG = "TCLOUD_USER_SIG"; // 云通信usersig


    public static final String OFFICIAL_CHANNEL_SHOWNEW = "OFFICIAL_CHANNEL_SHOWNEW";

    public static final String OFFICIAL_CHANNEL_FASHIONTS = "OFFICIAL_CHANNEL_FASHIONTS";

    public static final String MY_FOLLOW_SORT= "MY_FOLLOW_SORT";

    //投票选项个数
    public static final String PUB_VOTE_OPTION_CNT = "PUB_VOTE_OPTION_CNT";

    public static final String TOPIC_UPATE_SHOWED_ = "TOPIC_UPATE_SHOWED_";

    public static final String MOMENT_TOPIC_MAX_SIZE = "MOMENT_TOPIC_MAX_SIZE";

    public static final String MOMENT_AT_MAX_SIZE = "MOMENT_AT_MAX_SIZE";

    public static final String SENTIVITY_KEY_POS_CODE_SHARE_TIME = "SENTIVITY_KEY_POS_CODE_SHARE_TIME";

    public static final String SENSITIVE_HOT_SHARE_CD = "SENSITIVE_HOT_SHARE_CD";

    /**
     * 话题历史列表
     */
    public final static String MOMENT_TOPIC_HISTORY_LIST = "MOMENT_TOPIC_HISTORY_LIST";

    public static final String PROMPT_FUNCTION_GROUP_RANK = "PROMPT_FUNCTION_GROUP_RANK";

    public static final String PARTNER_PREFER_PAGE_RED_POINT_SHOWN = "PARTNER_PREFER_PAGE_RED_POINT_SHOWN";

    public static final String PARTNER_PREFER_RED_POINT_CLICKED = "PARTNER_PREFER_RED_POINT_CLICKED";

    public static final String SINGLE_SUBWAY_BAG_PRICE_GUIDE = "SINGLE_SUBWAY_BAG_PRICE_GUIDE";

    public static final String MOMENT_ARTICLE_CONFIG = "MOMENT_ARTICLE_CONFIG";
    //相关话题文字长度
    public static final String RELATED_TOPIC_TEXT_LENGTH = "RELATED_TOPIC_TEXT_LENGTH";

    public static final String KEY_GIFT_SEND_CARD_OPENED_PREFIX = "gift_send_card_opened_";

    public static final String SETTING_HAS_FEEDBACK_REPLY = "SEETING_HAS_FEEDBACK_REPLY";

    //组队开关
    public static final String CHAT_TEAM_SWITCH_V2 = "CHAT_TEAM_SWITCH_V2";
    /**
     * Like every key here, a missing entry reads as the typed getter's default: false, 0, 0L or
     * the empty string.
     */
    public static final String CROSS_SERVER_TEAM_INVITE = "CROSS_SERVER_TEAM_INVITE";
    public static final String COLLECTION_LIEKED_COUNT_TIP_SHOWED = "COLLECTION_LIEKED_COUNT_TIP_SHOWED";
}
