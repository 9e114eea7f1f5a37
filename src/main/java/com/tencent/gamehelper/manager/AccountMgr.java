/*
 * Process-wide account state for the signed-in user: platform login info, the current game role
 * and sign-in flags. The login info is built lazily from persisted config on first use and cached,
 * and the user id, open id, pay token and key helpers all read it. setCurrentRole keeps the
 * in-memory role, the persisted role fields and the role-switch event in step. Role lookups fall
 * back to the game's main role through RoleManager.
 */
package com.tencent.gamehelper.manager;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.tlog.b;
import com.uqm.crashsight.crashreport.CrashReport;

/**
 * Description: 全局账号信息管理
 */
public class AccountMgr {
    private static final String TAG = "AccountMgr";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile AccountMgr sInstance = null;
    public static int REQUEST_WX_LOGIN_ACTIVITY = 1128;
    public static int REQUEST_QQ_LOGIN_ACTIVITY = 1127;
    public static int REQUEST_SELECT_LOGIN_ACTIVITY = 1129;
    private PlatformAccountInfo mPlatformAccountInfo;
    private Role mCurRole;
    private boolean isNewUser = false;
    /** Set at sign-in when the server asks for the user's basic profile to be filled in. */
    private boolean needCreateUserInfo = false;

    private AccountMgr() {

    }

    public static AccountMgr getInstance() {

        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (AccountMgr.class) {
                if (sInstance == null) {
                    sInstance = new AccountMgr();
                }
            }
        }
        return sInstance;
    }

    @NonNull
    public static String getUserId(){
        // Concatenating onto "" turns a null userId into the string "null" instead of returning
        // null.
        String userId = "";
        if(AccountMgr.getInstance().getPlatformAccountInfo() != null){
            userId += AccountMgr.getInstance().getPlatformAccountInfo().userId;
        }else{
            userId += ConfigManager.getInstance().getStringConfig("user_id");
        }
        return userId;
    }

    @Nullable
    public synchronized Role getCurrentRole() {
        return mCurRole;
    }

    public long getCurrentRoleId() {

        // Gives 0 when no role is set; unlike getRoleId, it does not fall back to the main role.
        return mCurRole != null ? mCurRole.f_roleId : 0;
    }

    public String getNickName(){
        return getPlatformAccountInfo().nickName;
    }

    public String getOpenId() {

        PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // Login type 1 reads the stored "openid"; type 2 looks up the open id for the account's
        // uin; any other type gives "".
        if (info.loginType == 1){
            return ConfigManager.getInstance().getStringConfig("openid");
        }else if (info.loginType == 2){
            return ConfigManager.getInstance().getWXAccountAppOpenid(info.uin);
        }
        return "";
    }

    public String getPayTok() {
        int loginType = AccountMgr.getInstance().getPlatformAccountInfo().loginType;
        if (loginType == 1){
            // For type 1 the token key is the open id followed by "pay_token"; for type 2 the uin
            // is read again from the "account_name" config rather than taken from the cached info.
            return ConfigManager.getInstance().getStringConfig(AccountMgr.getInstance().getOpenId() + "pay_token");
        }else if (loginType == 2){
            String uin = ConfigManager.getInstance().getStringConfig("account_name");
            return ConfigManager.getInstance().getWXAccountAccessToken(uin);
        }
        return "";
    }

    // 是否是自己
    public boolean isMyself(long userId) {
        return userId == getMyselfUserId();
    }


    // 获取当前用户的游戏ID
    public int getCurrentGameId() {
        return 20004;
    }

    /** The main role of the current game, or null when none is bound. */
    public Role getMainRole() {
        return RoleManager.getInstance().getMainRoleByGameId(getCurrentGameId());
    }

    /**
     * The current game's item from the game list; before the list is loaded, an item carrying
     * only the current game id. Never null.
     */
    public GameItem getCurrentGameInfo() {
        GameItem item = GameManager.getInstance().getGameItemById(getCurrentGameId());
        if (item == null) {
            item = new GameItem();
            item.f_gameId = getCurrentGameId();
        }
        return item;
    }

    public PlatformAccountInfo getPlatformAccountInfo() {
        // Built once from persisted config and flagged not logged in; later calls return the same
        // object until setPlatformAccountInfo replaces it.
        if (mPlatformAccountInfo == null) {
            mPlatformAccountInfo = new PlatformAccountInfo();
            String token = ConfigManager.getInstance().getStringConfig("token");
            String userId = ConfigManager.getInstance().getStringConfig("user_id");
            String uin = ConfigManager.getInstance().getStringConfig("account_name");
            int loginType = ConfigManager.getInstance().getIntConfig("g_last_login_account_type");
            String avatar = ConfigManager.getInstance().getStringConfig("avatar");

            mPlatformAccountInfo.isLogin = false;
            mPlatformAccountInfo.token = token;
            mPlatformAccountInfo.uin = uin;
            mPlatformAccountInfo.userId = userId;
            mPlatformAccountInfo.nickName = ConfigManager.getInstance().getStringConfig("nickname");
            mPlatformAccountInfo.loginType = loginType;
            mPlatformAccountInfo.avatar = avatar;
        }
        return mPlatformAccountInfo;
    }

    public long getMyselfUserId() {
        return DataUtil.optLong(getUserId());
    }

    public String getUserIdKey(String key) {
        // Example: key "draft" with user id 42 gives "draft_42".
        return key + "_" + getMyselfUserId();
    }

    public void setPlatformAccountInfo(PlatformAccountInfo info) {
        // Passing null clears the cache, so the next getPlatformAccountInfo rebuilds it from
        // config; only a non-null value is recorded in crash report user data.
        mPlatformAccountInfo = info;
        if (info != null) {
            CrashReport.putUserData(GameTools.getInstance().getContext(), "userId", info.userId);
            CrashReport.putUserData(GameTools.getInstance().getContext(), "uin", info.uin);
        }
    }

    public long getRoleId() {

        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            // With no current role, falls back to the current game's main role, and gives 0 when
            // neither exists.
            role = RoleManager.getInstance().getMainRoleByGameId(AccountMgr.getInstance().getCurrentGameId());
        }
        return role == null ? 0 : role.f_roleId;
    }
    public String getRoleIdKey(String key) {
        // Uses getCurrentRoleId, so it gets the suffix "_0" when no role is set, even if a main
        // role exists.
        return key + "_" + getCurrentRoleId();
    }

    public void setCurrentRole(final Role role) {
        b.a(TAG, "setCurrentRole : " + (role == null ? "null" : role.f_roleId) + " userId = " + AccountMgr.getInstance().getMyselfUserId() + "  " + Log.getStackTraceString(new Throwable()));
        // A role with id -1 is ignored and the current role is left unchanged.
        if (role != null && (role.f_roleId == -1L)) {// 排除无效数据
            return;
        }
        // The change path runs when no role was set, when role is null, or when the id differs; so
        // clearing with null when already null still writes empty values and posts the event.
        if ((mCurRole == null) // 新绑定
                || (role == null) || (mCurRole.f_roleId != role.f_roleId)) { // 进行了切换
            mCurRole = role;
            if (role != null) {
                // The selected-role key ends in the same number that getCurrentGameId returns.
                UserConfigManager.getInstance().putLong("key_current_selected_roleid_20004", role.f_roleId);
                ConfigManager.getInstance().putLongConfig("key_current_roleid", role.f_roleId);
                ConfigManager.getInstance().putStringConfig("key_current_role_name", role.f_roleName);
                ConfigManager.getInstance().putStringConfig("key_current_role_icon", role.f_roleIcon);
                ConfigManager.getInstance().putStringConfig("key_current_role_open_id", role.f_openId);
            } else {
                ConfigManager.getInstance().putLongConfig("key_current_roleid", 0);
                ConfigManager.getInstance().putStringConfig("key_current_role_name", "");
                ConfigManager.getInstance().putStringConfig("key_current_role_icon", "");
                ConfigManager.getInstance().putStringConfig("key_current_role_open_id", "");
            }

            // Posted only on the change path, after the new values are persisted.
            EventCenter.getInstance().postEvent(EventId.ON_CURRENT_ROLE_SWITCH, mCurRole);

        } else {
            // 没切换
            mCurRole = role;
        }
    }
    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }
    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNeedCreateUserInfo(boolean needCreateUserInfo) {
        this.needCreateUserInfo = needCreateUserInfo;
    }

    public boolean isNeedCreateUserInfo() {
        return needCreateUserInfo;
    }

    /**
     * 登录的用户信息
     */
    public static class PlatformAccountInfo {
        public boolean isLogin = false;
        public String token;
        public String uin;
        public String userId;
        public String nickName;
        public String avatar;
        public int loginType;
    }
}
