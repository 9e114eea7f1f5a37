package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.moment.listener.AdapterListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;

import com.tencent.gamehelper.global.GlobalConfig;

import java.io.Serializable;

/**
 * Serializable per-screen settings passed to moment views. Fields keep the defaults shown until a
 * caller sets them.
 */
public class ContextWrapper implements Serializable {
    public String sessionid = "";

    public int scene = 0;
    public int sourceType = 0;
    public long friendUserId = 0L;
    public boolean isOasis = false;
    public boolean isSingleView = false;
    public int tagid = 0;
    public String tagids;
    public int oasisTagType = 1;
    public boolean listScroll = false;
    public int topicId;
    public boolean isColumn = false;
    public String topicName = "";
    public int columnId;
    public int columnType;
    public int section;
    public int sort;
    public int enableLabels;
    public String zoneKey;
    public String oasisModId;
    public String idScene;
    public String linkColor = "#FFFFBA00";
    public String smallTextColor = "#A6FFFFFF";
    public String smallIconColor = "#D9FFFFFF";
    public String textColor = "#D9FFFFFF";
    public int reportPageId = 0;
    public int sourcePageId = 0;
    // Sent as the essence parameter of the user feed list request (MomentUserMomentsScene).
    public int essence;
    public CommentListener commentListener;
    public boolean published = false;
    /** The signed-in user, the current game and role, as init found them. */
    public long userId;
    public int gameId;
    /** The game id the feed queries use: gameId in scene 0, otherwise 0. */
    public int sceneGameId;
    public long roleId;
    public String nickName = "";
    public transient AdapterListener adapterListener;
    /** Lab whose feeds the list shows (MomentLabDetailFragment). */
    public int labid;
    /** Feed layout style from the game settings ("MOMENT_UI_TYPE"); 0 is the old style. */
    public int momentUIType = GlobalConfig.getInstance().getInt("MOMENT_UI_TYPE");

    /**
     * Without platform account info this returns early, so every field keeps whatever value it
     * already had. Otherwise it also records the signed-in user, current game and current role.
     */
    public void init(long friendUserId, int scene, int sourceType) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        if (account == null) {
            return;
        }

        this.scene = scene;
        this.sourceType = sourceType;
        this.friendUserId = friendUserId;
        try {
            this.userId = account.userId == null ? 0L : Long.parseLong(account.userId);
        } catch (NumberFormatException e) {
            this.userId = 0L;
        }
        this.nickName = account.nickName == null ? "" : account.nickName;
        this.gameId = AccountMgr.getInstance().getCurrentGameId();
        this.sceneGameId = (this.scene == 0 ? this.gameId : 0);
        Role role = AccountMgr.getInstance().getCurrentRole();
        this.roleId = role == null ? 0L : role.f_roleId;
    }

    /**
     * Null-safe read of reportPageId. A null wrapper yields 0, the same as the field's default.
     */
    public static int getPageId(ContextWrapper contextWrapper) {
        if (contextWrapper != null) {
            return contextWrapper.reportPageId;
        }
        return 0;
    }
}
