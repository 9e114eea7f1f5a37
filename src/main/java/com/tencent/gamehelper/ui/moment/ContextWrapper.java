/*
 * Carries the viewer's identity, current game, role and scene, plus callback listeners, so that
 * moment screens and adapters can share one object, which is Serializable. The listener
 * constructor or setListener attaches the callbacks, and init fills the account, game and role
 * fields from the account, contact and role managers. Fields not set by init, such as feedId,
 * circleId or isAdmin, keep their defaults unless callers assign them directly.
 */
package com.tencent.gamehelper.ui.moment;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.listener.FeedActionListener;
import com.tencent.gamehelper.ui.moment.listener.ListCallback;
import com.tencent.gamehelper.ui.moment.listener.ListViewListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentActionListener;
import com.tencent.gamehelper.utils.UrlUtil;

import java.io.Serializable;

public class ContextWrapper implements Serializable {
    public long feedId;
    public int tagid;
    public long circleId;
    public String avatar;
    public String nickName;
    public String userLevel;
    public int essence;
    public int labid;
    public int gameId;
    public int feedGameId;
    public int sceneGameId;
    public long userId;
    public long friendUserId;
    public long roleId;
    public int scene;
    public int sourceType;
    public long barid;
    public String tagids;
    public String vipTips;
    public String vidUrl;
    public String nickNameColor;
    public int momentUIType;
    public int momentIncomeType;
    public boolean isAdmin;
    public boolean isJoint;
    public ListCallback instanceListener;
    public FeedActionListener adapterListener;
    public CommentActionListener commentListener;
    public ListViewListener listViewListener;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean listScroll = false;

    public ContextWrapper(){}

    public ContextWrapper(ListCallback activityInstance, ListViewListener listViewInstance){
        instanceListener = activityInstance;
        listViewListener = listViewInstance;
        // Reads the UI type from global config here and again in init, so either path leaves it
        // set.
        momentUIType = GlobalConfig.getInstance().getInt("MOMENT_UI_TYPE");
    }

    /**
     * Fills the viewer fields from the current game and platform account, and all assignments
     * happen only after both are found.
     */
    public void init(long friendUserId, int scene, int sourceType){
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        AccountMgr.PlatformAccountInfo pfAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        // With no current game or no platform account it returns before assigning anything, so
        // every field keeps its previous value.
        if(gameItem == null || pfAccount == null)
            return;
        long userId = JsonUtil.toLong(pfAccount.userId);
        String nickName = null;
        String userLevel = null;
        String vipTips = null;
        String vidUrl = null;
        String nickNameColor = null;
        String avatarUrl = null;
        // A cached contact for the viewer supplies the profile fields. Without one, only the
        // nickname comes from the platform account, and the other profile strings become empty
        // rather than null.
        AppContact appContact = AppContactManager.getInstance().getAppContact(userId);
        if (appContact != null) {
            nickName = appContact.f_nickname;
            userLevel = appContact.f_userLevel;
            vipTips = appContact.f_vipTips;
            // The vid value is taken from the avatar URL's query string, so it is only present
            // when the avatar URL carries that parameter.
            vidUrl = UrlUtil.getQueryParameter(appContact.f_avatar, "vid");
            nickNameColor = appContact.f_nickNameColor;
            avatarUrl = appContact.f_avatar;
        } else {
            nickName = pfAccount.nickName;
            userLevel = "";
            vipTips = "";
            vidUrl = "";
            nickNameColor = "";
            avatarUrl = "";
        }
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Falls back to the main role for the current game when no role is selected. If that is
        // also missing, roleId becomes 0.
        if(role == null) {
            role = RoleManager.getInstance().getMainRoleByGameId(gameItem.f_gameId);
        }
        this.scene = scene;
        this.sourceType = sourceType;
        this.gameId = gameItem.f_gameId;
        this.userId = userId;
        // sceneGameId copies gameId only in scene 0. For example, scene 0 with game 20001 gives
        // 20001, and any other scene gives 0.
        this.sceneGameId = (this.scene == 0 ? this.gameId : 0);
        this.friendUserId = friendUserId;
        this.feedGameId = 0;
        this.roleId = role == null?0:role.f_roleId;
        this.avatar = avatarUrl;
        this.nickName = nickName;
        this.userLevel = userLevel;
        this.vipTips = vipTips;
        this.vidUrl = vidUrl;
        this.nickNameColor = nickNameColor;
        this.momentUIType = GlobalConfig.getInstance().getInt("MOMENT_UI_TYPE");
    }

    public void setListener(ListCallback activityInstance, ListViewListener listViewInstance){
        instanceListener = activityInstance;
        listViewListener = listViewInstance;
    }
}
