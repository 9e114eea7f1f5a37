/*
 * Base adapter for a list that pages in both directions around a single mData list: later pages
 * are appended and earlier pages inserted at the front. TwinPageListView reads and updates the
 * public fields, advancing mCurrentIndex after each non-empty later page and lowering mUpIndex,
 * which starts at -1, after each non-empty earlier page. mCurrentIndex 0 marks the first page, on
 * which the view calls saveFirstPageData and clears old rows. Subclasses supply parsing, both end
 * checks and both request scenes.
 */
package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class TwinPageListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    public boolean mScrollOver = false;
    /**
     * Number of non-empty later pages loaded so far; 0 means the next response replaces all rows.
     */
    public int mCurrentIndex = 0;
    public boolean mLoadingPage = false;
    /**
     * Once true, scrollUpPageData completes its listener without sending a request.
     */
    public boolean mUpScrollOver = false;
    public int mUpIndex = -1;
    /**
     * The default listener does nothing; setOnViewClickListener replaces it.
     */
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //具体实现由子类完成
        }
    };

    protected TwinPageListAdapter(Context context) {
        mContext = context;
    }

    public void initData(){

    }

    /**
     * 加入缓存数据，向后加
     */
    public void addData(List<T> data) {
        mData.addAll(data);
    }

    /**
     * 加入缓存数据，向前加
     */
    public void addUpData(List<T> data) {
        // Inserts at index 0, so the earlier page appears above the current rows in its own order.
        mData.addAll(0, data);
    }

    /**
     * 清除数据源
     */
    public void clearData() {
        mData.clear();
        // Unlike FlatListAdapter, clearing notifies the list at once.
        notifyDataSetChanged();
    }

    /**
     * 设置子view点击的监听事件
     */
    public void setOnViewClickListener(View.OnClickListener listener) {
        mListener = listener;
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
     * @param ret 整个返回包
     * @return 返回是否结束
     */
    public abstract boolean isScrollOver(JSONObject ret);

    /**
     * 判断更新翻页是否结束
     * @param ret 整个返回包
     * @return 返回是否结束
     */
    public abstract boolean isUpScrollOver(JSONObject ret);

    /**
     * 解析数据
     * @param ret 数据源
     * @return 返回结果
     */
    public abstract List<T> resolveDataList(JSONObject ret);

    /**
     * 解析更新数据
     * @param ret 数据源
     * @return 返回结果
     */
    public abstract List<T> resolveUpDataList(JSONObject ret);

    /**
     * 获取新scene
     */
    public abstract BaseNetScene getScene();

    /**
     * 获取更新的新scene
     */
    public abstract BaseNetScene getUpScene();

    /**
     * 解析第一页数据
     */
    public void saveFirstPageData(JSONObject data, Object scene) {

    }
}
