/*
 * Base list adapter for paging that an outside caller drives. Subclasses build the next request,
 * parse a JSON response into items and judge from those items and the JSON whether paging has
 * ended. They also add or remove a loading row. The public fields hold page numbers, the last load
 * time and the loading and end flags.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.widget.BaseAdapter;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.List;

import org.json.JSONObject;

public abstract class FlatPageAdapter<T> extends BaseAdapter {
    protected List<T> mData;

    public int mPageIndex;
    public int mUpPageIndex;
    public long mLastLoadTime;
    public boolean mScrollOver;
    public boolean mLoadingPage;
    public int mPageSize;

    //滚动时的请求
    public abstract BaseNetScene getScene();

    public abstract List<T> resolveDataList(JSONObject data);

    public abstract boolean isScrollOver(List<T> list,JSONObject data);
    public abstract void addLoadItem();
    public abstract void removeLoadItem();


    private boolean mScrolling;

    public void setScrolling(boolean b){
        if (mScrolling != b){
            mScrolling = b;
        }
    }

    /**
     * Unlike PageAdapter, this does not notify the list, so the caller must call
     * notifyDataSetChanged after clearing.
     */
    public void clearData(){
        mData.clear();
    }

    public void addData(List<T> list){
        mData.addAll(list);
    }

    public void onVisibleRangeChanged(int start, int end) {

    }

    public abstract void onPageLoaded();
}
