/*
 * Describes one game entry as a database row and round-trips it through JSON with JsonUtils.
 * fromJson and toJson carry it as text, saveClone reuses that round trip to make a copy, and
 * initGameType derives f_gameType from f_gameId.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.tlog.b;

public class GameItem extends DBItem
{
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(GameItem.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    /**
     * Row id; -1 until setRowId assigns one.
     */
    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_Id = -1;
    public int f_gameId = -1;
    public String f_gameName;
    public String f_gameLogo;
    public String f_bigGameLogo;
    public String f_background;
    public String f_shortDesc;
    public String f_urlParam;
    public boolean f_chat;
    public boolean f_role;
    public boolean f_isSelected;
    public int f_order;
    /** -1 until initGameType runs; items still at -1 are not kept. */
    public int f_gameType = -1;
    public String f_gameConfig;
    public String f_menuConfig;
    public String f_friendMenuConfig;
    public String f_bgThemeConfig;
    public String f_parentContactOrder;
    public String f_chatText;
    public boolean f_menu = true;
    public String f_param;
    public String f_slideConfig;

    /**
     * Returns null for a null or empty string and when parsing throws; in that case the
     * exception's stack trace is passed to b.o with the tag GetGameItem.
     */
    public static GameItem fromJson(String json) {
        GameItem gameItem = null;
        try {
            if (!TextUtils.isEmpty(json)) {
                gameItem = JsonUtils.fromJson(json, GameItem.class);
            }
        }catch (Exception e) {
            b.o("GetGameItem", Log.getStackTraceString(e));
        }

        return gameItem;
    }

    public String toJson() {
        return JsonUtils.toJson(this);
    }

    /** A game with a valid id is a supported game (type 1); anything else stays -1. */
    public void initGameType() {
        // Example: f_gameId 0 or the default -1 gives -1, while 5 gives 1.
        f_gameType = f_gameId > 0 ? 1 : -1;
    }

    /** A detached copy with the same values, so later changes to this item do not reach it. */
    public GameItem saveClone() {
        GameItem clone = JsonUtils.fromJson(toJson(), GameItem.class);
        // If the round trip yields null, the same instance is returned, so the caller then shares
        // state with this item.
        return clone != null ? clone : this;
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }

    @Override
    public void setRowId(long rowid) {
        f_Id = rowid;
    }
}
