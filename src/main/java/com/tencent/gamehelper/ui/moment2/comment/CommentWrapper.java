/*
 * Carries the settings shared by one comment list's views. These are the list type (`sourceType`),
 * the feed and its owner, the signed-in user as a `UserInfo`, a `CommentListener`, report ids and
 * the column-mode colour theme. The constructor fills the user and game from the account, and
 * callers then set the type with `init` and the feed with `update`. Views read these public fields
 * directly while binding.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.BizUrlUtil;

public class CommentWrapper {
    // 评论类型
    public static final int COMPLETE_COMMENT =  1;
    /**
     * These constants are the values for `sourceType`, which views compare to choose badges,
     * buttons and reports.
     */
    public static final int BRIEF_COMMENT    =  2;
    public static final int FEED_FORWARD     =  3;
    public static final int FEED_LIKE        =  4;
    public static final int FEED_COMMENT_DETAIL        =  5;
    public static final int OASIS_COMMENT    =  6;

    // 类型
    public int sourceType;
    public int scene;
    public int tagid;
    public int gameId;

    public boolean listScroll;

    public long feedId;
    public long feedUserId;

    public UserInfo user;
    public String levelPrefix;
    public String vipPrefix;
    public CommentListener commentListener;
    public FeedItem mFeedItem;

    /**
     * The column theme defaults are `#AARRGGBB` strings that the views pass to `Color.parseColor`
     * when `isColumn` is true.
     */
    public boolean isColumn = false;
    public String linkColor = "#FFFFBA00";
    public String smallTextColor = "#A6FFFFFF";
    public String smallIconColor = "#D9FFFFFF";
    public String textColor = "#D9FFFFFF";
    public boolean isOasis = false;
    public boolean showInputComponentAt = true;
    public boolean isRootComment = false;
    public int reportPageId = 0;
    public boolean isOasisComment = false;
    public int sourcePageId = 0;
    public int feedSourceType = 0;

    /**
     * Every new wrapper starts from the signed-in account's profile.
     */
    public CommentWrapper(){
        create();
    }

    private void create() {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no platform account, the method returns early. `user` stays null, `gameId` stays 0
        // and `sourceType` stays 0, which matches none of the constants.
        if (platformAccountInfo == null) {
            return;
        }
        long userId = DataUtil.optLong(platformAccountInfo.userId);
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        UserInfo userInfo = new UserInfo();

        // A cached contact supplies the full profile, and vidUrl is read from the avatar URL's
        // "vid" parameter. Without a contact, only the account nickname is kept and the other
        // fields are blanked.
        if (appContact != null) {
            userInfo.nickname = appContact.f_nickname;
            userInfo.level = appContact.f_userLevel;
            userInfo.vipTips = appContact.f_vipTips;
            userInfo.vidUrl = BizUrlUtil.getParamFromUrl(appContact.f_avatar, "vid");
            userInfo.color = appContact.f_nickNameColor;
            userInfo.avatar = appContact.f_avatar;
            userInfo.sex = appContact.f_sex;
            userInfo.hideSex = appContact.f_hideSex;
            userInfo.desc = appContact.f_mainRoleDesc;
            boolean isAdmin = appContact.f_isAdmin == 1;
            userInfo.isAdmin = isAdmin;
        } else {
            userInfo.nickname = platformAccountInfo.nickName;
            userInfo.level = "";
            userInfo.vipTips = "";
            userInfo.vidUrl = "";
            userInfo.color = "";
            userInfo.avatar = "";
            userInfo.sex = 0;
            userInfo.hideSex = 0;
            userInfo.desc = "";
        }
        Role role = AccountMgr.getInstance().getCurrentRole();
        // With no current role, the main role for game id 20004 is used; roleId becomes 0 when
        // neither role exists.
        if (role == null) {
            // 当前角色为空时使用该游戏的主角色
            int wzID = 20004;
            role = RoleManager.getInstance().getMainRoleByGameId(wzID);
        }
        userInfo.userId = userId;
        userInfo.roleId = role == null ? 0 : role.f_roleId;
        userInfo.jumpType = 0;
        userInfo.online = 1;
        gameId = 20004;
        user = userInfo;
        scene = 0;
        sourceType = COMPLETE_COMMENT;
    }

    /**
     * Overrides the `COMPLETE_COMMENT` type set by the constructor.
     */
    public void init(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Sets the feed id and owner that views use for thank checks and clicks.
     */
    public void update(long feedId,long feedUserId) {
        this.feedId = feedId;
        this.feedUserId = feedUserId;
    }
}
