/*
 * Gathers app-wide constants and a few shared mutable flags, all as statics. They cover chat
 * action codes, file-name stems tagged with the game id, account type codes, key strings grouped
 * under ArgumentsKey, and the debug switch taken from BuildConfig. Static fields are set in
 * textual order when the class is first used, so gDebug is computed then and never again. The
 * static methods forward to ConfigManager, GlobalAppConfig and ServerConfig on each call without
 * keeping results. getInstance returns one eagerly created object whose only instance method
 * supplies the application Context from ContextHolder.
 */
package com.tencent.gamehelper.global;

import com.tencent.gamehelper.thirdparty.BuildConfig;

public class GlobalData {

    /**
     * Same value as mGameId in GameTools; the file-name stems below append it.
     */
    public static final int    G4PGameID   = 20004;
    /**
     * Chat action codes run from 0 to 9 with no gaps, ending at ENTER_HOMEPAGE; a new code should
     * take the next free number so that no two share a value.
     */
    public static final int    CHAT_TEXT   = 0;
    public static final int    CHAT_PIC    = 1;
    public static final int    CHAT_CAMERA = 2;
    public static final int    CHAT_AT     = 3;
    public static final int    CHAT_REPORT = 4;
    public static final int    CHAT_GROUP_CREATE = 5;
    public static final int    CHAT_ADD_FRIEND = 6;
    public static final int    CHAT_INFO = 7;
    public static final int    CHAT_PKG = 8;
    public static final int    ENTER_HOMEPAGE = 9;
    /* Game download url */
    public static final String GameDownloadUrl         = "https://download.example/d/sns.html";
    /* Game package name, have to define it */
    public static final String GamePackageName         = "com.tencent.tmgp.pubgmhd";
    /**
     * A stem ending in an underscore, unlike the complete default name
     * twodimensioncode_default.png further down.
     */
    public static final String gTwoDimensionCodeFileName        = "twodimensioncode_";
    /**
     * Evaluates to /ADVERTISEMENT_20004: a leading slash, then the game id.
     */
    public static final String sAdvertisementFileName           = "/ADVERTISEMENT_" + G4PGameID;
    /**
     * Set once at class load from getDebugMode, so it is true exactly when
     * BuildConfig.logicRelease is false, and it stays fixed for the life of the process.
     */
    public static final boolean gDebug = getDebugMode();
    /**
     * 1代表qq
     * 2代表微信
     * 3代表steam
     */
    public static final int ACCOUNT_QQ = 1;
    public static final int ACCOUNT_WX = 2;
    public static final int ACCOUNT_STEAM = 3;
    public static final String gSPfName = "TGT_GLOBAL_SPF_NEW";
    /**
     * Evaluates to /SPLASHSCREENFILENAME_20004, built the same way as sAdvertisementFileName.
     */
    public static final String gSplashScreenFileName    = "/SPLASHSCREENFILENAME_" + G4PGameID;
    public static final String gLastLoginAccountType = "g_last_login_account_type"; //最后登录的账号类型
    public static final String autoLogin             = "a_utoLogin";
    /* 对方的用户id */
    public static final String toUserId                  = "TO_USER_ID";
    public static final String gTwoDimensionCodeDefaultFileName = "twodimensioncode_default.png";
    public static final String GAME_NAME_PG = "和平精英"; //游戏名
    /**
     * A plain static, neither volatile nor guarded, so a write on one thread carries no visibility
     * guarantee for readers on another.
     */
    public static boolean    catchAccCallback            = false;
    /**
     * Both app ids start null and nothing in this class assigns them, so readers must allow for
     * null until some code sets them.
     */
    public static String gQShareAppId;
    public static String gWXAppId;
    public static final String sAdvertisementUrl               = "sAdvertisementUrl";

    /**
     * 是否加载webview本地资源模式
     */
    public static boolean isWebLocalDebug = false;

    /**
     * Reads BuildConfig.logicRelease on every call; gDebug keeps the first result.
     */
    public static boolean getDebugMode() {
        return !BuildConfig.logicRelease;
    }

    public static int getServerIndex() {
        // Looks up CUR_SERVERINDEX afresh on every call; what comes back when no value is stored
        // depends on ConfigManager.
        return ConfigManager.getInstance().getIntConfig("CUR_SERVERINDEX");
    }

    /**
     * Holds only string constants used as keys. Lookups match the value text, not the constant
     * name, and Java string comparison is case-sensitive, so each value must stay exactly as
     * written.
     */
    public final static class ArgumentsKey {

        public static final String ALARM_MAIN_URL                   = "alarm_main_url";
        public static final String KEY_INFORMATION_BUTTON_ID        = "KEY_INFORMATION_BUTTON_ID";
        /**
         * 资讯id
         */
        public static final String KEY_INFORMATION_INFO_ID = "KEY_INFORMATION_INFO_ID";
        public static final String KEY_INFORMATION_ROLE_ID          = "KEY_INFORMATION_ROLE_ID";
        public static final String KEY_INFORMATION_CHANNEL          = "KEY_INFORMATION_CHANNEL";
        public static final String KEY_INFORMATION_SUB_CHANNEL          = "KEY_INFORMATION_SUB_CHANNEL";
        public static final String KEY_INFORMATION_TITLE                = "KEY_INFORMATION_TITLE";
        public static final String KEY_INFORMATION_TAGS             = "KEY_INFORMATION_TAGS";
        public static final String KEY_INFORMATION_CLICK_POSITION   = "KEY_INFORMATION_CLICK_POSITION";
        /**
         * From here on, several values are lowercase text that differs from the constant name, for
         * example information_detail_type.
         */
        public static final String KEY_INFORMATION_DETAIL_TYPE      = "information_detail_type";
        public static final String KEY_INFORMATION_DETAIL_TITLE     = "information_detail_title";
        public static final String KEY_INFORMATION_SUBCATEGORY      = "information_subcategory";
        /**
         * The constant name reads INFOMATION while its value reads information_comment_target_id;
         * callers use the name as spelled.
         */
        public static final String KEY_INFOMATION_COMMENT_TARGET_ID = "information_comment_target_id";
        public static final String KEY_WEBVIEW_TITLE        = "key_webview_title";
        /**
         * The values game_ID and sub_game_ID mix cases, and that casing must be kept exactly for
         * matching.
         */
        public static final String KEY_GAME_ID              = "game_ID";
        public static final String KEY_SUB_GAME_ID          = "sub_game_ID";
        public static final String KEY_TITLE_SWITCH_USER_ID      = "title_switch_user_id";
        /**
         * Both launch-config keys keep the value equal to the constant name, with the BROWSWER
         * spelling in both.
         */
        public static final String KEY_START_APP_FROM_BROWSWER_CONFIG = "KEY_START_APP_FROM_BROWSWER_CONFIG"; //游戏详情页是否可以从webview拉起客户端，带启动参数
        public static final String KEY_START_APP_FROM_WECHAT_CONFIG = "KEY_START_APP_FROM_WECHAT_CONFIG"; //游戏详情页是否可以从微信拉起客户端，带启动参数
        public static final String KEY_OPEN_URL                     = "open_url"; //打开的url
        public static final String KEY_OPEN_URL_ONLY          = "isOpenUrlOnly";
        /**
         * 是否需要代理
         */
        public static final String NEED_PROXY                   = "NEED_PROXY";
        /**
         * 需要报系统tga
         */
        public static final String NEED_TGA_PARAM               = "NEED_TGA_PARAM";
        /**
         * 提醒未读的消息总和
         */
        public static final String KEY_CHAT_MSG_REMIND          = "KEY_CHAT_MSG_REMIND";
        public static final String KEY_OTHER_LOGIN_SWITCH       = "KEY_OTHER_LOGIN_SWITCH";
        public static final String KEY_SERVER_NAME              = "KEY_SERVER_NAME";
        /**
         * 是否已经引导过
         */
        public static final String KEY_GAME_ALREADY_GUIDE       = "KEY_GAME_ALREADY_GUIDE";
        /**
         * 自建群文件夹
         */
        public static final String KEY_SELF_GROUP_FOLDER        = "KEY_SELF_GROUP_FOLDER";
        /**
         * 直播文件夹的位置
         */
        public static final String KEY_LIVE_FOLDER              = "KEY_LIVE_FOLDER";
        /**
         * 战绩文件夹的位置
         */
        public static final String KEY_BATTLE_FOLDER            = "KEY_BATTLE_FOLDER";
        /**
         * 陌生人文件夹
         */
        public static final String KEY_STRANGER_FOLDER          = "KEY_STRANGER_FOLDER";
        /**
         * 提醒未读的陌生人消息总和
         */
        public static final String KEY_STRANGER_NOTIFY_MGS_COUNT = "KEY_STRANGER_NOTIFY_MGS_COUNT";
        /**
         * 陌生人最近消息数清除时间
         */
        public static final String KEY_STRANGER_LATEST_MSG_COUNT_CLEAR_TIME        = "KEY_STRANGER_LATEST_MSG_COUNT_CLEAR_TIME";
        /**
         * 是否不接收陌生人消息
         */
        public static final String KEY_REFUSE_STRANGER_MESSAGE        = "KEY_REFUSE_STRANGER_MESSAGE";
        /**
         * 首页功能列表
         */
        public static final String KEY_HOMEPAGEFUNCTION_NAME        = "KEY_HOMEPAGEFUNCTION_NAME";
        public static final String KEY_HOMEPAGEFUNCTION_PARAM       = "KEY_HOMEPAGEFUNCTION_PARAM";
        public static final String KEY_SHARE_INFO_FROM_CHAT                = "KEY_SHARE_INFO_FROM_CHAT";
        public static final String KEY_SHARE_INFO_CONFIG                = "KEY_SHARE_INFO_CONFIG";
        public static final String KEY_COMMENT_SOURCE_VALUE         = "comment_source_value";
        public static final String KEY_COMMENT_READ_DOMAIN          = "comment_read_domain";
        /**
         * The value is the short text gameId, unlike the longer key_pendingintent_ values beside
         * it.
         */
        public static final String KEY_PENDINGINTENT_ACTIVITY_GAMEID        = "gameId";
        //打开网页附带游戏和角色信息
        public static final String KEY_OPEN_URL_WITH_ROLE           = "key_open_url_with_role";
        //打开带标题网页附带游戏和角色信息
        public static final String KEY_OPEN_URL_WITH_TITLE_GAME_AND_ROLE            = "KEY_OPEN_URL_WITH_TITLE_GAME_AND_ROLE";
        public static final String KEY_OPEN_URL_WITH_TITLE_ROLE            = "KEY_OPEN_URL_WITH_TITLE_ROLE";
        //资讯频道头图轮播
        public static final String KEY_INFO_CHANNEL_BANNER            = "KEY_INFO_CHANNEL_BANNER";
        public static final String KEY_WEBVIEW_HASH_CODE            = "KEY_WEBVIEW_HASH_CODE";
        public static final String KEY_WX_TOKEN_REFRESH_ERR_VIA_NET           = "KEY_WX_TOKEN_REFRESH_ERR_VIA_NET";
        public static final String KEY_OPEN_URL_WITHOUT_FUNCTION        = "KEY_OPEN_URL_WITHOUT_FUNCTION";
        public static final String KEY_OPEN_WEBVIEW_WITH_COOKIE              = "KEY_OPEN_WEBVIEW_WITH_COOKIE";
        public static final String KEY_COMMENT_NEW         = "KEY_COMMENT_NEW";
        public static final String KEY_REPORT_PAGE_SOURCE_ID                = "KEY_REPORT_PAGE_SOURCE_ID";
        public static final String KEY_WEBVIEW_FROM_INFORMATION                = "KEY_WEBVIEW_FROM_INFORMATION";
        public static final String KEY_CHAT_MSG_SYNC         = "KEY_CHAT_MSG_SYNC";
        public static final String KEY_OPEN_URL_WITH_ACCOUNT_ONLY         = "KEY_OPEN_URL_WITH_ACCOUNT_ONLY";
        public static final String KEY_AUTO_LOAD_IMG_WITHOUT_WIFI = "KEY_AUTO_LOAD_IMG_WITHOUT_WIFI";
        public static final String KEY_SOFT_KEYBOARD_HEIGHT = "KEY_SOFT_KEYBOARD_HEIGHT";
        public static final String KEY_SCHEMA_SHOW_PROGRESS = "KEY_SCHEMA_SHOW_PROGRESS";
        public static final String KEY_RSS_COLUMN_CALLBACK            = "KEY_RSS_COLUMN_CALLBACK";
        public static final String KEY_UNRSS_COLUMN_CALLBACK          = "KEY_UNRSS_COLUMN_CALLBACK";
        /**
         * Both tone keys carry the same description but different values, so they name separate
         * entries.
         */
        public static final String KEY_MSG_NOTIFY_TONE = "KEY_MSG_NOTIFY_TONE";//通知消息播放声音
        public static final String KEY_MESSAGE_NOTIFICATION_SOUND = "global_message_notification_sound";//通知消息播放声音
        //关于推送传入的参数
        public static final String KEY_PENDINGINTENT_ACTIVITY_ACTION  = "key_pendingintent_service_action";
        //推送相关
        public static final String KEY_PENDINGINTENT_ACTIVITY_INTENT  = "key_pendingintent_service_intent";
        /**
         * The ACTION and INTENT keys above hold key_pendingintent_service_ text, while this one
         * holds key_pendingintent_activity_; each value must be used exactly as written.
         */
        public static final String KEY_PENDINGINTENT_ACTIVITY_MESSAGEID              = "key_pendingintent_activity_messageid";
        public static final String KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS        = "KEY_PENDINGINTENT_ACTIVITY_OFFICIALFASHIONTS";
        public static final String KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID        = "KEY_PENDINGINTENT_ACTIVITY_OFFICIALVERSIONID";
    }

    public static String tgaPlayerVSKey = "YrbTxE9a7YhuXeArTyCe/0DujPEqt+F2cgJSZsPc+QpYXJdZMCE9OJdf6uB3AcJHwxNR4d/A4L6LyT5SidEkUBtA7/SLvUlWklDk94WnNjYfZZq/jXG7PDFGP3uVmZb2AqjeeG6OgIkTdiOE4dhKkqkZrmRUo/LNkLe88CTurPsjlkBEL12naBH2owDqhjS63yeRIEhRcItYNFxJZM044lH0dgwdu0n8fwMZrr6mGAMmWqrfDK5pABifQzIga3VdrIvARaGB9E0aWAADSQiOa/BAya9PHixMoNapEWHZDw2LmRyo7alWqGSfAdodrpVq8eUekUDCfa+XXCBERrlEUxKHixm4n1sf1dCmBKSM9w/uSEGflkaTjt1KbN43ocR/B1tuSKUn4/1YNFZlesGLKMPuLxYtmtGsEJ5j1ZN3fBAuqOM7YWPvqfd2uAzwbHDszQhfKib3FQysyQiuxz84UTVjx+qynSC3Q7yerkddbTJWXTm4xHjAErAscYQHXvwS";

    /** The current game's configuration item (see {@link GlobalAppConfig#getInstance()}). */
    public static com.tencent.gamehelper.model.GameItem getGameItem() {
        // Asks GlobalAppConfig on every call; no reference is kept in this class.
        return GlobalAppConfig.getInstance();
    }

    public static String getBaseUrl() {
        // Forwards to ServerConfig on each call; this class stores nothing.
        return ServerConfig.getBaseUrl();
    }

    /**
     * Created during class initialization, which the JVM runs once under its own lock, so
     * getInstance needs no synchronization.
     */
    private static final GlobalData sInstance = new GlobalData();

    public static GlobalData getInstance() {
        return sInstance;
    }

    public android.content.Context getContext() {
        // Reads no instance state; every instance returns the Context that ContextHolder holds at
        // the time of the call.
        return com.tencent.gamehelper.utils.ContextHolder.getApplicationContext();
    }
}
