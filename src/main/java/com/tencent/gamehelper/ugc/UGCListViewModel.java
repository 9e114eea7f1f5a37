/*
 * Loads the paged UGC list and its tag list, and publishes the state of each through its own
 * LiveData field. The load methods choose the sort, tag, page and whether tags are wanted, then
 * loadData sends a UGCListScene. Its callback turns a failure, missing data or a parsed payload
 * into success, nothing, error or more-page results. curPage tracks the last page asked for, so
 * loadNextPage continues from it and a failed next-page request steps it back.
 */
package com.tencent.gamehelper.ugc;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.ugc.UgcItemUtil;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UGCListViewModel extends AndroidViewModel {

    private static final String TAG = "UGCListViewModel";

    /**
     * Values are set with postValue, so observers receive them on the main thread whatever thread
     * the request callback runs on.
     */
    public final MutableLiveData<DataResource<List<UgcItemBean>>> ugcListLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResource<List<UgcItemBean.Tag>>> tagListLiveData = new MutableLiveData<>();
    private final int PAGE_SIZE = 20;
    private int curPage = 1;
    private int sortType;
    private int tagId;

    public UGCListViewModel(@NonNull Application application) {
        super(application);
    }

    private void handleUGCJsonData(JSONObject data, int hasTags, int pageId) {

        JSONArray tags = data.optJSONArray("tags");
        JSONArray list = data.optJSONArray("list");
        List<UgcItemBean> beanList = UgcItemUtil.getDataFromJsonArray(list,1);
        List<UgcItemBean.Tag> tagList = UgcItemUtil.getSortTagsFromJsonArray(tags);
        // 请求带标签时更新标签列表
        if (hasTags == 1) {
            if (tagList.size() > 0) {
                tagListLiveData.postValue(DataResource.success(tagList));
            } else {
                tagListLiveData.postValue(DataResource.nothing(null));
            }
        }
        //有无下一页
        boolean hasMore = data.optInt("hasMore") != 0;
        if(beanList.size()>0){
            // Page 1 replaces the list while larger pages append to it; a pageId below 1 posts
            // nothing.
            if(pageId==1){
                ugcListLiveData.postValue(DataResource.success(beanList, hasMore));
            }else if(pageId>1){
                ugcListLiveData.postValue(DataResource.moreSucceed(beanList, hasMore));
            }
        } else {
            if (pageId == 1) {
                ugcListLiveData.postValue(DataResource.nothing(beanList));
            } else if (pageId > 1) {
                // An empty later page is always reported as the end of the list, whatever hasMore
                // says.
                ugcListLiveData.postValue(DataResource.moreSucceed(beanList, false));
            }
        }
    }

    public int getSortType() {
        return sortType;
    }

    public void loadData(int sort, int tagId, int hasTags, int pageSize, int page) {
        BaseNetScene baseNetScene = new UGCListScene(sort, tagId, hasTags, pageSize, page);
        baseNetScene.setCallback((result, returnCode, returnMsg, cgiResponseData, extra) -> {
            if (result != 0 || returnCode != 0) {
                b.f(TAG, "request fail, result = %s, returnCode = %s, returnMsg = %s", result, returnCode, returnMsg);
                // Tag state changes only when the request asked for tags, so first-page and
                // next-page loads leave the tag list as it is.
                if (hasTags == 1) {
                    tagListLiveData.postValue(DataResource.error(returnMsg, null));
                }
                if (page == 1) {
                    ugcListLiveData.postValue(DataResource.error(returnMsg, null));
                } else if (page > 1) {
                    // Rolls back only if no newer load has moved curPage. For example, after
                    // loadNextPage raises curPage to 3 and the request for page 3 fails, curPage
                    // returns to 2, so the next call asks for page 3 again.
                    if (curPage == page) {
                        curPage = page - 1;
                    }
                    ugcListLiveData.postValue(DataResource.moreError(returnMsg, null));
                }
                return;
            }

            if (cgiResponseData == null || cgiResponseData.optJSONObject("data") == null){
                b.j(TAG, "request success, but no data");
                if (hasTags == 1) {
                    tagListLiveData.postValue(DataResource.nothing(null));
                }
                if (page == 1) {
                    ugcListLiveData.postValue(DataResource.nothing(null));
                } else if (page > 1) {
                    ugcListLiveData.postValue(DataResource.moreSucceed(new ArrayList<UgcItemBean>(), false));
                }
                return;
            }

            handleUGCJsonData(cgiResponseData.optJSONObject("data"), hasTags, page);
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }

    // 加载第一页
    public void loadFirstPage(boolean isPullRefresh) {

        // A pull refresh posts no loading state. hasTags is sent as 0, so the tag list is not
        // reloaded.
        if (!isPullRefresh) {
            ugcListLiveData.postValue(DataResource.loading(null));
        }
        curPage = 1;
        loadData(sortType, tagId, 0, PAGE_SIZE, curPage);
    }

    // 加载主页
    public void loadMainPage() {
        // Only the tag list gets a loading state here; the item list shows its results when they
        // arrive.
        tagListLiveData.postValue(DataResource.loading(null));
        curPage = 1;
        loadData(sortType, tagId, 1, PAGE_SIZE, curPage);
    }

    public void loadNextPage() {
        // Pre-increment: from page 1 this requests page 2. curPage advances before any result
        // arrives, and goes back if the request then fails.
        loadData(sortType, tagId, 0, PAGE_SIZE, ++curPage);
    }

    public void setSortType(int sortType) {

        // Picking the current sort again does nothing; a new sort restarts from page 1 with a
        // loading state.
        if (this.sortType == sortType) {
            return;
        }
        this.sortType = sortType;
        loadFirstPage(false);
    }

    public void setTagId(int tagId) {
        // No reload happens here; the new tag applies from the next load call.
        this.tagId = tagId;
    }
}
