/*
 * Loads the user's collected UGC items in pages and removes an item from the collection, posting
 * results through LiveData. loadCollectionUgcDataFromNet posts a loading state and sends
 * UgcCollectionScene. On success it passes the response to handleLoadUgcCollectionSuccess, which
 * parses the list, sorts it by collect time and posts it with the next cursor. insertDateSection
 * is called by the user of this class: it adds date header rows to a sorted page and returns the
 * last header time, which feeds into the next page's call.
 */
package com.tencent.gamehelper.ui.collection.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UgcCollectionScene;
import com.tencent.gamehelper.netscene.UgcSetFavoriteScene;
import com.tencent.gamehelper.ui.ugc.UgcItemUtil;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionUgcViewModel extends AndroidViewModel {

    private static final String TAG = "CollectionUgcViewModel";

    /**
     * Shared by all page loads: a loading value is posted before each request, followed by
     * success, moreSucceed or error.
     */
    private MutableLiveData<DataResource<List<UgcItemBean>>> ldUgcData = new MutableLiveData<>();
    private MutableLiveData<DataResource<UgcItemBean>> ldDelCollection = new MutableLiveData<>();

    public CollectionUgcViewModel(Application application) {
        super(application);
    }

    /**
     * A missing response or data object gives an empty list with hasMore false and cursor 0.
     */
    private void handleLoadUgcCollectionSuccess(boolean isFirstPage, JSONObject response) {
        JSONObject dataJson = null;
        if (response != null) {
            dataJson = response.optJSONObject("data");
        }
        List<UgcItemBean> itemList = parseUgcCollectionData(dataJson);
        b.a(TAG, "list.size = " + itemList.size());
        if (null != itemList && !itemList.isEmpty()) {
            sortByCollectTime(itemList);
        }

        boolean hasMore = false;
        int cursor = 0;
        if (dataJson != null) {
            cursor = dataJson.optInt("lastIndex");
            // hasMore is an integer flag here, and only 1 means more pages; lastIndex is posted as
            // the cursor for the next load.
            hasMore = dataJson.optInt("hasMore") == 1;
        }
        if (isFirstPage) {
            DataResource<List<UgcItemBean>> dataResource = DataResource.success(itemList, hasMore, cursor);
            ldUgcData.postValue(dataResource);
        } else {
            DataResource<List<UgcItemBean>> dataResource = DataResource.moreSucceed(itemList, hasMore, cursor);
            ldUgcData.postValue(dataResource);
        }
    }

    private List<UgcItemBean> parseUgcCollectionData(JSONObject dataJson) {
        // Returns an immutable empty list when there is no data.
        if (dataJson == null) return Collections.emptyList();
        JSONArray jsonArray = dataJson.optJSONArray("list");
        List<UgcItemBean> itemList = UgcItemUtil.getDataFromJsonArray(jsonArray, 1);
        return itemList;
    }

    // 数据按收藏时间降序排列
    private void sortByCollectTime(List<UgcItemBean> itemList) {
        Collections.sort(itemList, new Comparator<UgcItemBean>() {
            @Override
            public int compare(UgcItemBean o1, UgcItemBean o2) {
                // Subtracts o1 from o2, so a larger collectTime sorts first: 200 versus 100 gives
                // 100, which puts the 200 item ahead. The difference is cast to int.
                return (int) (o2.collectTime - o1.collectTime);
            }
        });
    }

    /**
     * Inserts a header row of type 0 before each item whose collect date differs from the previous
     * one, changing the list in place, so a non-empty list must be mutable. Both times are
     * multiplied by 1000 for the date check, so they are taken as seconds. For example, [A day1, B
     * day1, C day2] with lastCreatedTs on day0 becomes [H, A, B, H, C], and the call returns C's
     * collectTime. Passing that value to the next page's call prevents a repeat header when its
     * first item shares C's date. A null or empty list returns lastCreatedTs unchanged.
     */
    public long insertDateSection(List<UgcItemBean> list, long lastCreatedTs) {
        if (list == null) return lastCreatedTs;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            UgcItemBean item = list.get(i);
            boolean sameDate = DateUtil.isSameDate(item.collectTime * 1000L, lastCreatedTs*1000);
            if (!sameDate) {
                UgcItemBean sectionHeader = new UgcItemBean();
                sectionHeader.type = 0;
                sectionHeader.collectTime = item.collectTime;
                // After the insertion the current item sits at i + 1, so size grows and i skips
                // past it; the loop then resumes at the next original item.
                list.add(i, sectionHeader);
                lastCreatedTs = item.collectTime;
                size++;
                i++;
            }

        }
        return lastCreatedTs;
    }

    public MutableLiveData<DataResource<List<UgcItemBean>>> loadCollectionUgcDataFromNet(int cursor) {
        DataResource<List<UgcItemBean>> dataResource = DataResource.loading(null);
        ldUgcData.postValue(dataResource);
        // A cursor of 0 is what marks the first page.
        boolean isFirstPage = cursor == 0;
        BaseNetScene scene = new UgcCollectionScene(cursor);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int operId, int errCode, String errMsg, JSONObject response, Object o) {
                if (operId == 0 && errCode == 0) {
                    handleLoadUgcCollectionSuccess(isFirstPage, response);
                } else {
                    // Prepending "" turns a null errMsg into the text "null".
                    DataResource<List<UgcItemBean>> dataResource = DataResource.error("" + errMsg, null);
                    ldUgcData.postValue(dataResource);
                    b.b(TAG, "loadCollectionUgcDataFromNet fail: result:%s, returnCode:%d, returnMsg:%s", operId, errCode, errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return ldUgcData;
    }


    /**
     * Passes the bean's gameId and the value 2 to UgcSetFavoriteScene. The bean is posted back on
     * both success and failure, so the observer knows which row the result is for.
     */
    public MutableLiveData<DataResource<UgcItemBean>> userDelCollection(UgcItemBean bean) {
        BaseNetScene scene = new UgcSetFavoriteScene(bean.gameId, 2);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int operId, int errCode, String errMsg, JSONObject response, Object o) {
                if (operId == 0 && errCode == 0) {
                    DataResource<UgcItemBean> dataResource = DataResource.success(bean);
                    ldDelCollection.postValue(dataResource);
                } else {
                    DataResource<UgcItemBean> dataResource = DataResource.error(errMsg, bean);
                    ldDelCollection.postValue(dataResource);
                    b.f(TAG, "userDelCollection fail: result:%s, returnCode:%d, returnMsg:%s", operId, errCode, errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return ldDelCollection;
    }
}
