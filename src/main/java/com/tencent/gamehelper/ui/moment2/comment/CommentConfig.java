/*
 * Holds the settings shared by the comment popup and its callers: the viewer's profile, the feed
 * and owner ids, the scene code that selects actions, and the listeners that receive them. The
 * constructor fills userInfo from the logged-in platform account. Callers then set the scene and
 * ids through setScene and setFeedIds before a popup is shown.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.feed.FeedActionListener;
import com.tencent.gamehelper.utils.UrlUtil;

public class CommentConfig {
    /**
     * While this is 0, CommentActionPopup ignores every action except dismissing.
     */
    public long feedId;
    public int source;
    public int scene;
    public UserInfo userInfo;
    /**
     * The popup compares this with userInfo.userId, and a match lets the viewer delete comments
     * written by others.
     */
    public long currentUserId;
    public int gameId;
    public CommentActionListener listener;
    public FeedActionListener feedListener;
    public FeedItem feedItem;
    public boolean allowed;

    public CommentConfig() {
        initFromAccount();
    }

    private void initFromAccount() {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();

        // With no account, userInfo stays null and scene, source and gameId keep their default 0,
        // so the popup will not show.
        if (account == null) {
            return;
        }

        long userId = JsonUtil.parseLong(account.userId);

        AppContact contact = AppContactManager.getInstance().getAppContact(userId);

        UserInfo userInfo = new UserInfo();

        // Without a cached contact only the account nickname is known; the other text fields
        // become empty strings, and medalInfos and isAdmin keep their defaults.
        if (contact == null) {
            userInfo.nickname = account.nickName;
            userInfo.level = "";
            userInfo.vipTips = "";
            userInfo.vidUrl = "";
            userInfo.color = "";
            userInfo.avatar = "";
            userInfo.sex = 0;
            userInfo.desc = "";
        } else {
            userInfo.nickname = contact.f_nickname;
            userInfo.level = contact.f_userLevel;
            userInfo.vipTips = contact.f_vipTips;
            userInfo.vidUrl = UrlUtil.getParam(contact.f_avatar, "vid");
            userInfo.color = contact.f_nickNameColor;
            userInfo.avatar = contact.f_avatar;
            userInfo.sex = contact.f_sex;
            userInfo.desc = contact.f_mainRoleDesc;
            userInfo.medalInfos = contact.getMedalInfos();
            userInfo.isAdmin = contact.f_isAdmin == 1;
        }

        Role role = AccountMgr.getInstance().getCurrentRole();
        // Falls back to the main role for game 20004, and roleId becomes 0 if neither role exists.
        if (role == null) {
            role = RoleManager.getInstance().getMainRoleByGameId(20004);
        }

        userInfo.userId = userId;
        userInfo.roleId = (role == null ? 0 : role.f_roleId);
        userInfo.jumpType = 0;
        userInfo.online = 1;
        gameId = 20004;
        this.userInfo = userInfo;
        this.source = 0;
        // Scene 1 is the default until a caller changes it with setScene.
        this.scene = 1;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setFeedIds(long feedId, long currentUserId) {
        this.feedId = feedId;
        this.currentUserId = currentUserId;
    }
}
