/*
 * Base adapter for a paged list whose rows live in mData and which FlatListView fills one page at
 * a time. Subclasses parse each response, decide when paging ends, build the next request and
 * advance the page parameters. The view reads and resets the public fields directly. An mUpdateId
 * of 0 marks the first page, whose rows replace the old ones.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class FlatListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData = new ArrayList<T>();
    /**
     * Set by the view from isScrollOver after each successful response; while true, scrolling
     * removes the load row instead of asking for more.
     */
    public boolean mScrollOver = false;
    public int mItemCount;
    /**
     * True while a bottom-of-list page request is pending, so further scroll events do not send a
     * second one.
     */
    public boolean mLoadingPage = false;
    public long mUpdateId;
    public long mLeaveTime;
    public int mPosition;
    public int mDistance;
    private boolean mScrollState;
    public FlatListAdapter(Context context) {
        mContext = context;
    }


    public void initData(){

    }

    public boolean getListScrollState(boolean state) {
        return this.mScrollState;
    }

    public void setListScrollState(boolean state){
        if (mScrollState != state) {
            mScrollState = state;
        }
    }

    /**
     * 加入缓存数据
     */
    public void addData(List<T> data) {
        // Appends without notifying; the view calls notifyDataSetChanged after adding.
        mData.addAll(data);
    }

    /**
     * 清除数据源
     */
    public void clearData() {
        // Does not notify the list; callers follow it with notifyDataSetChanged.
        mData.clear();
    }

    public void saveState(ListView listView) {

    }

    public void restoreState() {

    }

    /**
     * 加入row结束
     */
    public abstract void addLoadItem();

    /**
     * 删除row结束
     */
    public abstract void removeLoadItem();

    /**
     * 判断翻页是否结束
     * @param array 数据源
     * @param ret 整个返回包
     * @return 返回是否结束
     */
    public abstract boolean isScrollOver(List<T> array, JSONObject ret);

    /**
     * 解析数据
     * @param ret 数据源
     * @return 返回结果
     */
    public abstract List<T> resolveDataList(JSONObject ret);

    /**
     * 获取新scene
     */
    public abstract BaseNetScene getScene();

    /**
     * 更新页面参数
     */
    public abstract void updatePageParams();

    public void locateCenterView(int firstPosition, int lastPosition) {

    }

    /**
     * 解析第一页数据
     */
    public void saveFirstPageData(JSONObject data, Object scene) {

    }
}
