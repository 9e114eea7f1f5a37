/*
 * Loads the list of columns the user subscribes to, one page at a time. getSubscribedColumnList
 * posts a loading state and sends SubscribedColumnListScene with the cursor. On success,
 * handleGetSubscribedColumnListSuccess parses the list and posts it with hasMore and lastColumnId.
 * All results go through one LiveData, which every call returns.
 */
package com.tencent.gamehelper.ui.collection.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SubscribedColumnListScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeColumnViewModel extends AndroidViewModel {

    private static final String TAG = "SubscribeColumnViewModel";

    private MutableLiveData<DataResource<List<ColumnInfo>>> columnListLiveData = new MutableLiveData<>();

    public SubscribeColumnViewModel(Application application) {
        super(application);
    }

    /**
     * A missing response or data object yields an empty list, with hasMore false and lastColumnId
     * 0.
     */
    private void handleGetSubscribedColumnListSuccess(boolean isFirstPage, JSONObject response) {
        JSONObject dataJson = null;
        if (response != null) {
            dataJson = response.optJSONObject("data");
        }
        List<ColumnInfo> itemList = parseColumnList(dataJson);
        b.a(TAG, "list.size = " + itemList.size());

        boolean hasMore = false;
        int lastColumnId = 0;
        if (dataJson != null) {
            // Only an integer value of 1 counts as more pages; lastColumnId is posted alongside
            // the list.
            hasMore = dataJson.optInt("hasMore") == 1;
            lastColumnId = dataJson.optInt("lastColumnId");
        }
        if (isFirstPage) {
            DataResource<List<ColumnInfo>> dataResource = DataResource.success(itemList, hasMore, lastColumnId);
            columnListLiveData.postValue(dataResource);
        } else {
            DataResource<List<ColumnInfo>> dataResource = DataResource.moreSucceed(itemList, hasMore, lastColumnId);
            columnListLiveData.postValue(dataResource);
        }
    }

    /**
     * Parses each entry with the current game id, read once for the whole page, and with its index
     * in the array. Entries that parse to null are dropped, so the indexes of kept items may skip
     * numbers.
     */
    private List<ColumnInfo> parseColumnList(JSONObject dataJson) {
        if (dataJson == null) return Collections.emptyList();
        JSONArray jsonArray = dataJson.optJSONArray("list");
        if (jsonArray == null) {
            return Collections.emptyList();
        }
        int currentGameId = AccountMgr.getInstance().getCurrentGameId();
        List<ColumnInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ColumnInfo item = ColumnInfo.parseColumnInfo(jsonArray.optJSONObject(i), currentGameId, true, i);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A cursor of 0 marks the first page, which is posted as success; any other cursor posts
     * moreSucceed. A failure posts an error with no list and logs the codes.
     */
    public MutableLiveData<DataResource<List<ColumnInfo>>> getSubscribedColumnList(long cursor) {
        DataResource<List<ColumnInfo>> dataResource = DataResource.loading(null);
        columnListLiveData.postValue(dataResource);
        boolean isFirstPage = cursor == 0;
        BaseNetScene scene = new SubscribedColumnListScene(cursor);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int operId, int errCode, String errMsg, JSONObject response, Object o) {
                if (operId == 0 && errCode == 0) {
                    handleGetSubscribedColumnListSuccess(isFirstPage, response);
                } else {
                    DataResource<List<ColumnInfo>> dataResource = DataResource.error("" + errMsg, null);
                    columnListLiveData.postValue(dataResource);
                    b.f(TAG, "getSubscribedColumnList fail: result:%s, returnCode:%d, returnMsg:%s", operId, errCode, errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return columnListLiveData;
    }
}
