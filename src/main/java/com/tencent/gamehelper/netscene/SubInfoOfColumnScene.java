/*
 * Fetches the column list of a channel for the current game from "/game/subinfocolumnlist" and
 * syncs it into ColumnInfoStorage. onNetEnd saves every parsed column, then seeds a per-column
 * remind value from the column's last update time when none is stored. It then deletes stored
 * columns of the same game that the server no longer returns, along with their remind values.
 * mGameId is captured at construction, so the response is stored under the game that was queried.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.storage.ColumnInfoStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubInfoOfColumnScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();
    /**
     * Kept so the response is parsed and pruned against the game the request used, even if the
     * current game changes before the reply.
     */
    private int mGameId = 0;

    public SubInfoOfColumnScene(long channelId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        mGameId = AccountMgr.getInstance().getCurrentGameId();
        params.put("gameId", mGameId);
        params.put("channelId", channelId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        if (type == 0 && errorCode == 0 && responseData != null) {
            JSONObject jsonObject = responseData.optJSONObject("data");
            if (jsonObject != null) {
                JSONArray array = jsonObject.optJSONArray("list");
                if (array != null) {
                    List<ColumnInfo> columnInfoList = new ArrayList<>();
                    Set<Long> columnIdSet = new HashSet<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.optJSONObject(i);
                        // The index i is passed as the column's position. Null results are
                        // skipped, and their ids never enter the set.
                        ColumnInfo columnInfo = ColumnInfo.parseColumnInfo(jsonObject1, mGameId, true, i);
                        if (columnInfo != null) {
                            columnInfoList.add(columnInfo);
                            columnIdSet.add(columnInfo.f_columnId);
                        }
                    }
                    ColumnInfoStorage.getInstance().addOrUpdateList(columnInfoList, false);
                    for (ColumnInfo columnInfo : columnInfoList) {
                        // A stored value of 0 or less means there is no baseline yet. For example,
                        // a column with lastUpdate 500 and nothing stored gets 500, while an
                        // existing positive value is kept.
                        long createLastId = ConfigManager.getInstance().getLongConfig("COLUMN_REMIND_" + columnInfo.f_columnId);
                        if (createLastId <= 0) {
                            ConfigManager.getInstance().putLongConfig("COLUMN_REMIND_" + columnInfo.f_columnId, columnInfo.f_lastUpdate);
                        }
                    }

                    //删除不存在的
                    List<ColumnInfo> columnInfoList1 = ColumnInfoStorage.getInstance().getColumnListByGameId(mGameId);
                    // Any stored column of this game whose id is not in the response is stale.
                    // With an empty list, all stored columns of the game are removed.
                    List<ColumnInfo> needDelColumnList = new ArrayList<>();
                    for (ColumnInfo columnInfo : columnInfoList1) {
                        if (!columnIdSet.contains(columnInfo.f_columnId)) {
                            needDelColumnList.add(columnInfo);
                        }
                    }
                    if (needDelColumnList.size() > 0) {
                        // Each deleted column also has its remind key removed.
                        ColumnInfoStorage.getInstance().delList(needDelColumnList, true);
                        for (ColumnInfo columnInfo : needDelColumnList) {
                            ConfigManager.getInstance().removeConfig("COLUMN_REMIND_" + columnInfo.f_columnId);
                        }
                    }

                }
            }
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/subinfocolumnlist";
    }
}
