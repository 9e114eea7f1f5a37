/*
 * Base adapter for a list that pages in two directions. Forward pages come from getScene and
 * resolveDataList and are appended by addData. Earlier pages come from getUpScene and
 * resolveUpDataList and are put in front by addUpData. Each direction keeps its own end flag,
 * mScrollOver or mUpScrollOver, set from isScrollOver or isUpScrollOver, so one side can stop
 * while the other keeps loading.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class TwinPageAdapter<T> extends BaseAdapter {
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    public int mUpIndex = -1;//更新段
    protected List<T> mData = new ArrayList<T>();
    public boolean mScrollOver = false;
    public int mCurrentIndex = 0;
    public boolean mLoadingPage = false;
    public boolean mUpScrollOver = false;
    protected Context mContext;

    protected TwinPageAdapter(Context context) {
        mContext = context;
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    public void saveFirstPageData(JSONObject jsonObject, Object object) {

    }

    public void initData() {

    }

    //加载更多的item
    public abstract void addLoadItem();

    //滚动时的请求
    public abstract BaseNetScene getScene();
    public abstract BaseNetScene getUpScene();

    //解析数据
    public abstract List<T> resolveDataList(JSONObject data);
    public abstract List<T> resolveUpDataList(JSONObject data);

    //是否滚动结束
    public abstract boolean isScrollOver(JSONObject data);
    public abstract boolean isUpScrollOver(JSONObject data);

    //移出加载item
    public abstract void removeLoadItem();

    /**
     * Notifies at once so the list redraws empty. The two index fields and end flags are left as
     * they are.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        mData.addAll(list);
    }

    /**
     * Inserts the whole list before the current first item and keeps its order, so data [c, d]
     * plus list [a, b] gives [a, b, c, d]. The caller must notify afterwards.
     */
    public void addUpData(List<T> list) {
        mData.addAll(0,list);
    }
}
