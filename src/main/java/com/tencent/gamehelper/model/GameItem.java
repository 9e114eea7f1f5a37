package com.tencent.gamehelper.model;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.tlog.b;

public class GameItem
{
    public int f_gameId = -1;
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
     * Returns null for a null or empty string and when parsing throws. Failures are logged under
     * the "GetGameItem" tag, not rethrown.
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
}
