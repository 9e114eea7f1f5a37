/*
 * Base adapter for a list that pages forward. Subclasses build the next-page request, parse JSON
 * into items, judge from the JSON whether the last page was reached, and add or remove a loading
 * row. Items collect in mData, while the pager reads and sets the public flags and index.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 适配器，封装加载第一页的功能
 * PageListView.setAdapter
 */
public abstract class PageAdapter<T> extends BaseAdapter {
    /**
     * The default listener does nothing, so item views can attach mListener before
     * setOnViewClickListener is called.
     */
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    protected List<T> mData = new ArrayList<T>();//数据集

    public boolean mScrollOver = false;
    public int mCurrentIndex = 0;
    public boolean mLoadingPage = false;
    protected Context mContext;

    protected PageAdapter(Context context) {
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

    //解析数据
    public abstract List<T> resolveDataList(JSONObject data);

    //是否滚动结束
    public abstract boolean isScrollOver(JSONObject data);

    //移出加载item
    public abstract void removeLoadItem();

    /**
     * Notifies at once so the list redraws empty instead of showing rows for items that are gone.
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the caller calls notifyDataSetChanged after appending a page.
     */
    public void addData(List<T> list) {
        mData.addAll(list);
    }
}
