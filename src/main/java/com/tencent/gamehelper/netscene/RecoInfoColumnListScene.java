/*
 * Loads the recommended column list from /game/recoinfocolumnlist for the current game and, for
 * the first page only, syncs it into ColumnInfoStorage. The constructor captures the game id and
 * lastColumnId that onNetEnd needs later. On success, onNetEnd stores the parsed columns, then
 * deletes cached unsubscribed columns of that game that the reply omitted and clears their remind
 * configs.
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

public class RecoInfoColumnListScene extends BaseNetScene {

    private Map<String, Object> params;
    private int mGameId = 0;
    /**
     * Kept so onNetEnd can tell a first page (0 or less) from a later page.
     */
    private long mLastColumnId;

    public RecoInfoColumnListScene(long channelId, long lastColumnId) {
        params = new HashMap<String, Object>();
        AccountMgr.PlatformAccountInfo pi = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", pi.userId);
        // Read once here, so the storage writes and the deletion query in onNetEnd use the same
        // game even if the current game changes meanwhile.
        mGameId = AccountMgr.getInstance().getCurrentGameId();
        params.put("gameId", mGameId);
        params.put("channelId", Long.valueOf(channelId));
        params.put("lastColumnId", Long.valueOf(lastColumnId));
        mLastColumnId = lastColumnId;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        if (errCode == 0 && errSubCode == 0) {
            if (data != null) {
                // Later pages return here and store nothing. Only a first page is diffed against
                // the cache, so columns that just sit on other pages are not deleted.
                if (mLastColumnId > 0L) {
                    return 0;
                }
                JSONObject dataObject = data.optJSONObject("data");
                if (dataObject != null) {
                    JSONArray jsonArray = dataObject.optJSONArray("list");
                    if (jsonArray != null) {
                        List<ColumnInfo> objs = new ArrayList<ColumnInfo>();
                        Set<Object> idSet = new HashSet<Object>();
                        ColumnInfo columnInfo;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each column is parsed with the captured game id and its position i.
                            // Null results are skipped, so they count as not returned.
                            columnInfo = ColumnInfo.parseColumnInfo(
                                    jsonArray.optJSONObject(i), mGameId, false, i);

                            if (columnInfo != null) {
                                objs.add(columnInfo);
                                idSet.add(columnInfo.f_columnId);
                            }
                        }
                        // Written before the cache is read, so columns just returned are present
                        // in the list compared below.
                        ColumnInfoStorage.getInstance().addOrUpdateList(objs, false);

                        // Only unsubscribed columns are candidates for removal; subscribed columns
                        // stay even when the reply omits them.
                        List<ColumnInfo> localCacheColumnList = ColumnInfoStorage.getInstance()
                                .getUnSubscribedColumnListByGameId(mGameId);

                        List<ColumnInfo> subItems = new ArrayList<ColumnInfo>();
                        for (ColumnInfo inner : localCacheColumnList) {
                            // Example: cached unsubscribed ids 7, 8 and 9 with returned ids 7 and
                            // 9 leave only column 8 to delete.
                            if (!idSet.contains(inner.f_columnId)) {
                                subItems.add(inner);
                            }
                        }

                        // The remind config key is COLUMN_REMIND_ followed by the column id, for
                        // example COLUMN_REMIND_8.
                        if (subItems.size() > 0) {
                            ColumnInfoStorage.getInstance().delList(subItems, true);
                            for (ColumnInfo inner : subItems) {
                                // 移除该专栏的提醒配置
                                ConfigManager.getInstance().removeConfig("COLUMN_REMIND_" + inner.f_columnId);
                            }
                        }
                    }
                }
            }
        }
        // Returns 0 on every path, success or not.
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/game/recoinfocolumnlist";
    }

}
