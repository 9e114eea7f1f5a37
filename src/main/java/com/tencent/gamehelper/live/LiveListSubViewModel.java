/*
 * Fetches anchor lists for one tag page by page and publishes the results as DataResource values
 * on anchorListLiveData. Page one comes either from JSON passed to loadData(JSONObject) or from a
 * GetAnchorListScene request, and later pages come from loadNextPage. Each response is parsed into
 * LiveInfoBean items, skipping infoIds already seen since page one, and reported as success,
 * more-success, nothing or error depending on its page. setParam and setTag must be called before
 * loading. postValue lets results be posted from whatever thread runs the callback.
 */
package com.tencent.gamehelper.live;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.LiveInfoBean;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetAnchorListScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveListSubViewModel extends AndroidViewModel {
    public MutableLiveData<DataResource<List<LiveInfoBean>>> anchorListLiveData = new MutableLiveData<>();
    private Channel channel;
    private long roleId;
    private String tag;
    /**
     * Holds the infoIds already shown. It is cleared on page one so that later pages drop repeats.
     */
    private final HashSet<Long> liveListSet = new HashSet<>();
    /**
     * One-based page counter. It is moved ahead in loadNextPage, then replaced by the server's
     * currPage or moved back on error.
     */
    private int curPage = 1;

    public LiveListSubViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * For a later page, the counter is moved back only if no newer page has started. For example,
     * if page 3 fails while curPage is 3, curPage becomes 2 and the next load-more asks for page 3
     * again.
     */
    private void handleAnchorListError(int page, String errMsg) {
        if (page == 1) {
            //第一页数据刷新失败
            anchorListLiveData.postValue(DataResource.error(errMsg, null));
        } else if (page > 1) {
            if (curPage == page) {
                curPage = page - 1;
            }
            anchorListLiveData.postValue(DataResource.moreError(errMsg, null));
        }
    }

    private void handleAnchorListNothing(int page) {
        if (page == 1) {
            anchorListLiveData.postValue(DataResource.nothing(null));
        } else if (page > 1) {
            // An empty later page ends paging with an empty append and no more pages.
            anchorListLiveData.postValue(DataResource.moreSucceed(new ArrayList<>(), false));
        }
    }

    private void handleAnchorListSucceed(JSONObject data, String tag) {
        int totalPages = data.optInt("totalPages");
        int currPage = data.optInt("currPage");
        // For example, totalPages 5 and currPage 2 gives true, while 5 and 5 gives false.
        boolean isHasMore = totalPages > currPage;
        curPage = currPage;
        List<LiveInfoBean> liveBeanList = parseLiveList(data, tag, currPage);
        // A page whose items were all duplicates is also empty here and is handled as nothing.
        if (liveBeanList.isEmpty()) {
            handleAnchorListNothing(curPage);
        } else if (curPage == 1) {
            anchorListLiveData.postValue(DataResource.success(liveBeanList, isHasMore));
        } else if (curPage > 1) {
            anchorListLiveData.postValue(DataResource.moreSucceed(liveBeanList, isHasMore));
        }
    }

    private List<LiveInfoBean> parseLiveList(JSONObject obj, String tag, int page) {
        if (page == 1) {
            // Page one starts deduplication afresh, so a reload can show items seen before.
            liveListSet.clear();
        }
        List<LiveInfoBean> mList = new ArrayList<>();
        JSONArray list = obj.optJSONArray("list");
        if (list == null) {
            return mList;
        }
        int length = list.length();
        for (int i = 0; i < length; i++) {
            JSONObject objItem = list.optJSONObject(i);
            // Items without iInfoId get -1. Once one such item is kept, any later item without an
            // id is skipped as a duplicate.
            long infoId = DataUtil.accurateOptLong(objItem, "iInfoId", -1L);
            if (liveListSet.contains(infoId)) {
                continue;
            }
            LiveInfoBean liveInfo = LiveInfoController.parse(objItem, channel, roleId);
            // Each bean records the tag it was loaded under.
            liveInfo.f_live_tag = tag;
            mList.add(liveInfo);
            liveListSet.add(infoId);
        }
        return mList;
    }

    /**
     * Non-null data is handled as a page-one response with no network request. Null data starts a
     * normal fetch.
     */
    public void loadData(JSONObject data) {
        if (data != null) {
            curPage = 1;
            handleAnchorListSucceed(data, tag);
        } else {
            loadFirstPage();
        }
    }

    public void loadFirstPage() {
        // Loading is posted first so the page shows its spinner before the request starts.
        anchorListLiveData.postValue(DataResource.loading(null));
        curPage = 1;
        loadData(tag, curPage);
    }

    public void loadNextPage() {
        // The counter moves ahead before the request, and handleAnchorListError moves it back if
        // the request fails.
        curPage += 1;
        loadData(tag, curPage);
    }

    public void setParam(Channel channel, long roleId) {
        this.channel = channel;
        this.roleId = roleId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private void loadData(String tag, int page) {
        BaseNetScene anchorListScene = new GetAnchorListScene(tag, page);
        // The callback uses the page captured for this request, not curPage, so late replies are
        // matched to the page they asked for. Only code and subCode both 0 count as success, and a
        // missing scene or missing data is handled as nothing.
        anchorListScene.setCallback((code, subCode, message, netScene, extra) -> {
            if ((code == 0 && subCode == 0)) {
                if (netScene == null) {
                    handleAnchorListNothing(page);
                    return;
                }
                JSONObject data = netScene.optJSONObject("data");
                if (data == null) {
                    handleAnchorListNothing(page);
                    return;
                }
                handleAnchorListSucceed(data, tag);
            } else {
                handleAnchorListError(page, message);
            }
        });
        SceneCenter.getInstance().doScene(anchorListScene);
    }

}
