/*
 * Runs paged group searches over the network and publishes each outcome as a DataResource on
 * searchRetLiveData. loadFirstPage starts a new search and loadNextPage continues it; both go
 * through loadData, whose callback parses the reply and posts a success, empty or error state. The
 * callback tells first and later pages apart by pageNo. A generation counter drops replies that
 * belong to an earlier search.
 */
package com.tencent.g4p.square.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.square.bean.SearchGroupItem;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetSearchResult;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSearchViewModel extends AndroidViewModel {
    private static final String GROUP_TYPE = "group";
    private static final int PAGE_SIZE = 20;
    private String keyword;
    /**
     * Page last confirmed by the server; loadNextPage requests the page after it.
     */
    private int currentPage = 0;
    /**
     * Incremented by each loadFirstPage. A callback whose captured value differs is ignored, so a
     * late reply for an old keyword cannot overwrite newer results.
     */
    private volatile int searchGeneration = 0;
    public MutableLiveData<DataResource<List<SearchGroupItem>>> searchRetLiveData = new MutableLiveData<>();

    public GroupSearchViewModel(@NonNull Application application) {
        super(application);
    }

    private void loadData(final String keyword, final int pageNo) {
        final int generation = searchGeneration;
        BaseNetScene netScene = new GetSearchResult(GROUP_TYPE, keyword, pageNo, PAGE_SIZE);
        netScene.setCallback((errCode, errSubCode, errMsg, resp, reqObj) -> {
            if (generation != searchGeneration) {
                return;
            }
            if (errCode == 0 && errSubCode == 0) {
                JSONObject data = resp.optJSONObject("data");
                JSONObject groups = data != null ? data.optJSONObject("groups") : null;
                // A reply with no data or groups object is reported with type "1" and then treated
                // like an empty page.
                if (groups == null) {
                    HashMap<String, String> ext = new HashMap<>();
                    ext.put("type", "1");
                    ext.put("ext1", "" + keyword);
                    ext.put("ext10", "" + keyword);
                    DataReportManager.reportModuleLogData(106057, 200379, 4, 6, 38, ext);
                    if (pageNo == 1) {
                        searchRetLiveData.postValue(DataResource.nothing(null));
                    } else {
                        searchRetLiveData.postValue(DataResource.moreSucceed(null, false));
                    }
                    return;
                }

                HashMap<String, String> ext = new HashMap<>();
                ext.put("type", "0");
                ext.put("ext1", "" + keyword);
                ext.put("ext10", "" + keyword);
                DataReportManager.reportModuleLogData(106057, 200379, 4, 6, 38, ext);

                List<SearchGroupItem> list = parseGroupList(groups);
                if (list.isEmpty()) {
                    if (pageNo == 1) {
                        searchRetLiveData.postValue(DataResource.nothing(null));
                    } else {
                        searchRetLiveData.postValue(DataResource.moreSucceed(null, false));
                    }
                    return;
                }

                // currentPage moves only on a non-empty page, so after an empty or failed next
                // page a retry asks for the same page again. Example: currPage 2 of totalPages 3
                // gives hasMore true, and currPage 3 of 3 gives false.
                currentPage = groups.optInt("currPage");
                int totalPages = groups.optInt("totalPages");
                boolean hasMore = totalPages > currentPage;

                if (pageNo == 1) {
                    searchRetLiveData.postValue(DataResource.success(list, hasMore));
                } else {
                    searchRetLiveData.postValue(DataResource.moreSucceed(list, hasMore));
                }

            } else {
                // Failures carry errMsg, posted as error for the first page and as moreError for
                // later pages.
                if (pageNo == 1) {
                    searchRetLiveData.postValue(DataResource.error(errMsg, null));
                } else {
                    searchRetLiveData.postValue(DataResource.moreError(errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    private List<SearchGroupItem> parseGroupList(final JSONObject groups) {
        List<SearchGroupItem> result = new ArrayList<>();
        JSONArray list = groups.optJSONArray("list");
        // A reply without a list yields an empty result, which loadData treats as no data.
        if (list == null) return result;
        int size = list.length();
        for(int i = 0; i < size; i++) {
            JSONObject json = list.optJSONObject(i);
            // Entries for which JsonUtils returns null are skipped, so the result can be shorter
            // than the array.
            SearchGroupItem group = JsonUtils.fromJson(json.toString(), SearchGroupItem.class);
            if (group != null) {
                result.add(group);
            }

        }
        return result;
    }

    public void loadFirstPage(final String keyword) {
        searchGeneration++;
        this.keyword = keyword;
        // Resets to page 1 and posts a loading state before the request, so the screen shows
        // progress at once.
        currentPage = 1;
        searchRetLiveData.postValue(DataResource.loading(null));
        loadData(keyword, currentPage);
    }

    public void loadNextPage() {
        // Does not change searchGeneration, so the reply is accepted only if no newer search has
        // started in the meantime.
        loadData(keyword, currentPage + 1);
    }
}
