/*
 * Sends a subscribe or unsubscribe request for one column and, on success, sets that ColumnInfo's
 * subscribed flag and saves it to local storage. The constructor builds the request parameters
 * once; getSceneCmd and getRequestParams hand them out, and onNetEnd applies the result.
 */
package com.tencent.gamehelper;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.storage.ColumnInfoStorage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专栏订阅
 *
 */
public class ColumnSubscribeScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();
    private ColumnInfo column;
    private int subscribeType;

    /**
     * 专栏订阅
     * @param column
     * @param subscribeType 0代表取消订阅，1代表订阅
     */
    public ColumnSubscribeScene(ColumnInfo column, int subscribeType) {
        // The game id is read when the scene is constructed, not when the request is sent.
        params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
        params.put("columnId", column.f_columnId);
        params.put("type", subscribeType);
        this.column = column;
        this.subscribeType = subscribeType;
    }

    @Override
    public String getSceneCmd() {
        return "/game/subinfocolumn";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject resp) {
         // Only a result with errType and errCode both 0 changes the column; a subscribeType other
         // than 0 or 1 leaves it untouched.
         if (errType == 0 && errCode == 0) {
             if (subscribeType == 0) {
                 column.f_isSubscribed = false;
                 ColumnInfoStorage.getInstance().addOrUpdate(column);
             } else if (subscribeType == 1) {
                 column.f_isSubscribed = true;
                 ColumnInfoStorage.getInstance().addOrUpdate(column);
             }
         }
        // Returns 0 whatever the outcome.
        return 0;
    }
}
