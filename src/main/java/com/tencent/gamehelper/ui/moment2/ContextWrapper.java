package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;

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
    public CommentListener commentListener;
    public boolean published = false;

    /**
     * Without platform account info this returns early, so scene, sourceType and friendUserId keep
     * whatever values they already had.
     */
    public void init(long friendUserId, int scene, int sourceType) {
        if (AccountMgr.getInstance().getPlatformAccountInfo() == null) {
            return;
        }

        this.scene = scene;
        this.sourceType = sourceType;
        this.friendUserId = friendUserId;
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
