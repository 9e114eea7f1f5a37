/*
 * Pages a role's content list, merging the two arrays of each response, "list" and "mods", into
 * two caches and handing items out at most ten at a time. Each network page is appended to
 * ugcCache and oasisCache. The first ten items, ugc before oasis, are emitted and removed from the
 * caches, so leftovers are served by later load-more calls without a request. On load-more,
 * loadUgc first serves from the caches while they hold more than ten, then fetches page + 1 if
 * hasMore, and otherwise flushes whatever remains. handleLoadUgcDataSuccess fills in user ids and
 * posts nothing, success or moreSucceed to the single ugcList LiveData.
 */
package com.tencent.g4p.minepage.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserUgcListScene;
import com.tencent.gamehelper.ui.ugc.UgcItemUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户ugc列表
 */
public class UserUgcListViewModel extends AndroidViewModel {

    private MutableLiveData<DataResource<List<UgcItemBean>>> ugcList = new MutableLiveData<>();
    /**
     * Items received but not yet shown: ugcCache holds entries from "list", oasisCache holds
     * entries from "mods".
     */
    private List<UgcItemBean> ugcCache = Collections.synchronizedList(new ArrayList<>());
    private List<UgcItemBean> oasisCache = Collections.synchronizedList(new ArrayList<>());
    private boolean hasMore = true;
    /**
     * The last page received successfully; only the success callback sets it.
     */
    private volatile int page = 1;


    public UserUgcListViewModel(@NonNull Application application) {
        super(application);
    }


    private void parseUgcData(boolean refresh, JSONObject data, long roleId) {
        JSONArray ugcList = data.optJSONArray("list");
        JSONArray oasisList = data.optJSONArray("mods");
        List<UgcItemBean> ugcBeans = UgcItemUtil.getDataFromJsonArray(ugcList, 2);
        List<UgcItemBean> mBleapListsListBeans = UgcItemUtil.getOasisDataFromJsonArray(oasisList, 3);

        // Any value other than 1, including a missing field, means no further network pages;
        // cached leftovers can still be served.
        hasMore = data.optInt("hasMore") == 1;
        // Clearing again here keeps items left over from an earlier session out of a refreshed
        // first page.
        if (refresh) {
            ugcCache.clear();
            oasisCache.clear();
        }
        ugcCache.addAll(ugcBeans);
        oasisCache.addAll(mBleapListsListBeans);

        List<UgcItemBean> finalList = new ArrayList<>();
        // ugc items always come first, so oasis items are shown only once fewer than ten ugc items
        // are cached. Example: 8 ugc plus 5 oasis emits all 8 ugc and 2 oasis, leaving 3 oasis
        // cached.
        finalList.addAll(ugcCache);
        finalList.addAll(oasisCache);
        List<UgcItemBean> outerList = finalList;
        if (finalList.size() > 10) {
            //每页最多展示10条
            outerList = finalList.subList(0, 10);
        }
        // Removal matches by gameId and modId, so it also drops any other cached item that shares
        // an id with a shown one.
        removeCachedDuplicates(outerList);
        handleLoadUgcDataSuccess(refresh, outerList, roleId);
    }

    /**
     * 将当前页数据回调出去，空列表时回调无数据
     */
    private void handleLoadUgcDataSuccess(boolean refresh, List<UgcItemBean> ugcItemList, long roleId) {
        b.a("UserUgcViewModel", "handleLoadUgcDataSuccess list size = " + ugcItemList.size());
        b.a("UserUgcViewModel", "list.size = " + ugcItemList.size());
        if (ugcItemList.size() <= 0) {
            DataResource dataResource = DataResource.nothing(null);
            ugcList.postValue(dataResource);
        } else {
            //填充UserId
            UgcItemUtil.fillUserId(ugcItemList, roleId);
            // refresh picks success, which replaces the list; otherwise moreSucceed appends.
            if (refresh) {
                DataResource dataResource = DataResource.success(ugcItemList, hasMore);
                ugcList.postValue(dataResource);
            } else {
                DataResource dataResource = DataResource.moreSucceed(ugcItemList, hasMore);
                ugcList.postValue(dataResource);
            }
        }
    }

    private void loadUgcFromNet(long roleId, int page) {
        boolean refresh = page == 1;
        BaseNetScene netScene = new UserUgcListScene(roleId, page);
        netScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int result, int error, String errMsg, JSONObject response, Object userData) {
                if ((result == 0) && (error == 0)) {
                    if (response != null && response.optJSONObject("data") != null) {
                        JSONObject json = response.optJSONObject("data");
                        // page advances only after a successful response, so a failed load-more
                        // requests the same page number again next time.
                        UserUgcListViewModel.this.page = page;

                        parseUgcData(refresh, json, roleId);
                    } else {
                        DataResource dataResource = DataResource.nothing(null);
                        ugcList.postValue(dataResource);
                        b.a("UserUgcViewModel", "loadUserUgcDataFromNet success, but no data");
                    }
                } else {
                    DataResource dataResource = DataResource.error("" + errMsg, null);
                    ugcList.postValue(dataResource);
                    b.b("UserUgcViewModel",
                            "loadUserUgcDataFromNet fail: result:%s, returnCode:%d, returnMsg:%s",
                            result, error, errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 从缓存中移除当前页已展示的数据
     */
    private void removeCachedDuplicates(List<UgcItemBean> currentPageUgcList) {
        // For each shown item, both caches are scanned in full, so the cost grows with shown items
        // times cached items.
        for (int i = 0; i < currentPageUgcList.size(); i++) {
            String removeGameId = currentPageUgcList.get(i).gameId;
            String removeModId = "";
            if (currentPageUgcList.get(i).oasisBean != null) {
                removeModId = currentPageUgcList.get(i).oasisBean.modId;
            }
            b.d("voken", "removeCache pos = " + i + " time = " + currentPageUgcList.get(i).time);
            for (Iterator<UgcItemBean> iterator = ugcCache.iterator(); iterator.hasNext(); ) {
                UgcItemBean value = iterator.next();
                if (!TextUtils.isEmpty(removeGameId)
                        && value.gameId.equals(removeGameId)) {
                    b.d("voken", "removeCache remove ugc ");
                    //拆分后排除已获取前置展示数据中的重复项
                    iterator.remove();
                }
            }
            for (Iterator<UgcItemBean> iterator = oasisCache.iterator(); iterator.hasNext(); ) {
                UgcItemBean value = iterator.next();
                // Only cached items that have an oasisBean with a matching non-empty modId are
                // removed.
                if (value.oasisBean != null
                        && !TextUtils.isEmpty(removeModId)
                        && value.oasisBean.modId.equals(removeModId)) {
                    b.d("voken", "removeCache remove oasis ");
                    //拆分后排除已获取前置展示数据中的重复项
                    iterator.remove();
                }
            }
        }
        b.d("voken", "removeCache ugc cache size " + ugcCache.size());
        b.d("voken", "removeCache oasis cache size " + oasisCache.size());
    }

    public MutableLiveData<DataResource<List<UgcItemBean>>> loadUgc(long roleId, boolean refresh) {
        DataResource dataResource = DataResource.loading(null);
        ugcList.postValue(dataResource);
        // The caches are emptied before the request is sent, so the refreshed first page is built
        // only from the new response.
        if (refresh) {
            ugcCache.clear();
            oasisCache.clear();
            page = 1;
            loadUgcFromNet(roleId, 1);
        } else {
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    //根据缓存判断页面是否足够往下加载(如果缓存中数据仍然超过单页批次大小)
                    if (ugcCache.size() + oasisCache.size() > 10) {
                        List<UgcItemBean> list = new ArrayList<>();
                        list.addAll(ugcCache);
                        list.addAll(oasisCache);
                        List<UgcItemBean> outerList = list.subList(0, 10);
                        removeCachedDuplicates(outerList);
                        handleLoadUgcDataSuccess(false, outerList, roleId);
                        return;
                    }
                    if (hasMore) {
                        // The page field is not changed here; loadUgcFromNet sets it only on
                        // success.
                        loadUgcFromNet(roleId, page + 1);
                    } else {
                        // With no more pages, everything left is flushed in one batch and the
                        // caches are cleared. An empty flush posts nothing(null).
                        List<UgcItemBean> list = new ArrayList<>();
                        list.addAll(ugcCache);
                        list.addAll(oasisCache);
                        ugcCache.clear();
                        oasisCache.clear();
                        handleLoadUgcDataSuccess(false, list, roleId);
                    }
                }
            });
        }
        return ugcList;
    }
}
