/*
 * Base adapter for PageListView's paging: subclasses build the request scene, parse each JSON
 * response into items and report whether the last page was reached, while the view drives the
 * public paging fields and data updates.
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
 * 主要用于单列表，页数展示也需要手自己处理
 *
 * @param <T>
 */
public abstract class PageListAdapter<T> extends BaseAdapter {

    protected Context mContext;

    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    // 列表显示的数据
    protected List<T> mData = new ArrayList<>();
    // 标记是否滑到底部
    public boolean mScrollOver = false;
    //记录页码
    public int mCurrentIndex = 0;
    /**
     * Guards against duplicate next-page requests; PageListView sets it before a scroll-triggered
     * load and clears it when the response is handled.
     */
    public boolean mLoadingPage = false;

    protected PageListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 初始化
     */
    public void initData() {
    }

    /**
     * 添加数据到列表
     *
     * @param data
     */
    public void addData(List<T> data) {
        // Does not notify; PageListView calls notifyDataSetChanged itself after appending.
        mData.addAll(data);
    }

    /**
     * 清理数据
     */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public abstract void addLoadItem();

    public abstract void removeLoadItem();

    /**
     * 设置数据点击监听器
     *
     * @param listener
     */
    public void setOnViewClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    /**
     * 返回 BaseNetScene 子类
     *
     * @return BaseNetScene
     */
    public abstract BaseNetScene getScene();

    /**
     * 判断是否滚动返回到底部
     *
     * @param responseJson
     * @return
     */
    public abstract boolean isScrollOver(JSONObject responseJson);

    /**
     * 在此处处理第一页数据特殊逻辑
     */
    public void saveFirstPageData(JSONObject data, Object request) {

    }

    /**
     * Must return a non-null list: PageListView appends it and advances mCurrentIndex only when
     * its size is above zero.
     */
    public abstract List<T> resolveDataList(JSONObject responseJson);
}
