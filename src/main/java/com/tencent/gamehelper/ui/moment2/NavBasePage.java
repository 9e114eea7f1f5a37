/*
 * Keeps the paging state and loaded element list for one feed's detail tab, and leaves the
 * request, parsing and cursor step to subclasses. A caller gets a request from getScene and hands
 * the response to resolveDataList; the subclasses shown append each parsed page to mData there.
 * The caller then calls updatePageParams to advance the cursor before the next getScene.
 * refreshNavPageData clears the cursors and list to start over. updateScrollState picks the tail
 * element of each page from the response's hasMore flag or, lacking that, from the page size.
 */
package com.tencent.gamehelper.ui.moment2;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NavBasePage {
    protected int mDistance;
    protected int mItemCount;
    protected int mInitItemCount;
    protected long mFeedId;
    protected long mLastTime;
    protected long mUpdateId;
    protected int mPosition;
    protected String mNextParam = "";
    /**
     * Every element loaded so far across pages; subclasses append each page here only after
     * updateScrollState has looked at it.
     */
    protected List<FeedElem> mData = new ArrayList<>();
    protected boolean mScrollOver;
    /**
     * Ids already loaded, which subclasses check to skip duplicates across pages.
     */
    protected List<Long> mAddId = new ArrayList<>();
    protected boolean mRefreshNav = false;

    public NavBasePage(long feedId) {
        mFeedId = feedId;
        mItemCount = mInitItemCount = 20;
    }

    public abstract BaseNetScene getScene();

    public abstract List<FeedElem> resolveDataList(JSONObject dataObj);

    public abstract void updatePageParams();

    public void refreshNavPageData() {
        mUpdateId = 0;
        mLastTime = 0;
        mPosition = 0;
        mDistance = 0;
        mNextParam = "";
        mAddId.clear();
        mData.clear();
    }

    /**
     * Scrolling ends when hasMore is 0. If the key is absent or not an int, hasMore stays -1 and a
     * short page ends it instead: with mItemCount 20, a 12-item page gives true and a 20-item page
     * gives false.
     */
    protected boolean isScrollOver(List<FeedElem> list, JSONObject jsonObject) {
        int hasMore = -1;
        try {
            if (jsonObject.has("hasMore")) {
                hasMore = jsonObject.getInt("hasMore");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (hasMore == -1) {
            hasMore = list.size() < mItemCount ? 0 : 1;
        }
        return !(hasMore != 0);
    }


    private FeedElem getEmptyElem() {
        FeedElem elem = new FeedElem();
        elem.id = 0;
        elem.type = 13;
        elem.data = null;
        return elem;
    }

    private FeedElem getLoadingElem() {
        FeedElem elem = new FeedElem();
        elem.id = 0;
        elem.type = -1;
        elem.data = null;
        return elem;
    }

    private FeedElem getNoMoreElem() {
        FeedElem elem = new FeedElem();
        elem.id = 0;
        elem.type = 15;
        elem.data = null;
        return elem;
    }

    protected void removeEmptyElem(List<FeedElem> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 13) {
                data.remove(i);
                break;
            }
        }
    }

    protected void removeNoMoreElem(List<FeedElem> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).type == 15) {
                data.remove(i);
                break;
            }
        }
    }

    protected void updateScrollState(List<FeedElem> feedElems, JSONObject jsonObject) {
        mScrollOver = isScrollOver(feedElems,jsonObject);
        // mData is read before the caller appends feedElems, so the type 13 element is added only
        // when nothing at all has been loaded; otherwise a final page gets a type 15 element at
        // its end.
        if (mData.isEmpty() && feedElems.isEmpty()) {
            //no comment data
            feedElems.add(getEmptyElem());
        } else if (mScrollOver) {
            feedElems.add(getNoMoreElem());
        }
    }

    public boolean getRefreshNav() {
        return mRefreshNav;
    }

    public void setRefreshNav(boolean refreshNav) {
        mRefreshNav = refreshNav;
    }
}
