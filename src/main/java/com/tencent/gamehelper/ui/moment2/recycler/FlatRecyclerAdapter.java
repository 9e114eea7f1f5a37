/*
 * Adapter base keeping a flat item list mData plus an optional header view shown at adapter
 * position 0. The final methods translate adapter positions to data indices by subtracting one
 * while a header exists, and send the header to a plain Holder. Subclasses supply binding, view
 * types, parsing and the paging scene. The paging state mUpdateId, mScrollOver and flag is reset
 * together by clearUpdateId and refreshPageData.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *  带header扁平结构的RecyclerAdapter基类，对数据结构做了支持
 */
public abstract class FlatRecyclerAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view type for the header. A subclass's getItemType must not return it, or that item
     * would be created and bound as the header.
     */
    public static final int TYPE_HEADER = -1000;

    /**
     * Wraps the header view. The unchecked cast to K in onCreateViewHolder is never handed to
     * onBind, since header positions return before binding.
     */
    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    protected List<T> mData = new ArrayList<>();
    /**
     * 0 means no page has been loaded yet; both reset paths set it back to 0.
     */
    protected long mUpdateId;
    protected boolean mScrollOver = false;
    protected int flag;
    protected Activity mActivity;
    protected RecyclerView mRecyclerView;
    protected View mHeaderView;

    protected FlatRecyclerAdapter(Activity activity, RecyclerView recyclerView) {
        super();
        this.mActivity = activity;
        this.mRecyclerView = recyclerView;
    }

    public void addData(List<T> dataList) {
        mData.addAll(dataList);
    }

    /**
     * The current items are appended onto the caller's list, so that list is changed too. Example:
     * mData [c,d] and dataList [a,b] leave both as [a,b,c,d]. A null list is ignored.
     */
    public void addDataFromBegin(List<T> dataList) {
        if (dataList != null) {
            dataList.addAll(mData);
            mData.clear();
            mData.addAll(dataList);
        }
    }

    /**
     * Same prepend for one item, using a fresh list so no caller list is touched.
     */
    public void addDataFromBegin(T data) {
        List<T> dataList = new ArrayList<>();
        dataList.add(data);
        dataList.addAll(mData);
        mData.clear();
        mData.addAll(dataList);
    }

    public abstract void addNoMoreItem();

    public void clearData() {
        mData.clear();
    }

    public void clearUpdateId() {
        mUpdateId = 0L;
        mScrollOver = false;
        flag = 0;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // Counts the header as one extra row, e.g. 5 items with a header give 6.
        return mHeaderView == null ? mData.size() : mData.size() + 1;
    }

    /**
     * Example: with a header, position 3 asks the subclass for the type of data index 2.
     */
    public final int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return getItemType(mHeaderView == null ? position : position - 1);
    }

    public int getScrollFlag() {
        return flag;
    }

    public boolean getScrollOver() {
        return mScrollOver;
    }

    public Long getUpdateId() {
        return mUpdateId;
    }

    /**
     * Converts a data index to an adapter position by adding 1 when a header exists, the reverse
     * of the bind mapping.
     */
    public View getViewByPosition(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        return layoutManager.findViewByPosition(mHeaderView == null ? position : position + 1);
    }

    /**
     * 针对RecyclerView的计算期间调用notifyDataSetChanged，会抛出异常
     */
    public final void notifyDataSetChangedSafely() {
        // When a layout pass is running, the notify is posted to run after it instead of calling
        // it directly.
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    FlatRecyclerAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

    public final void onBindViewHolder(K holder, int position) {
        // header
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        this.onBind(holder, mHeaderView == null ? position : position - 1);
    }

    @Override
    public final K onCreateViewHolder(ViewGroup parent, int viewType) {
        // header
        if (viewType == TYPE_HEADER) {
            return (K)new Holder(mHeaderView);
        }
        return this.onCreate(parent, viewType);
    }

    /**
     * All resets run inside one UI-thread task, so data and paging state change together. Nothing
     * happens when mActivity is null.
     */
    public void refreshPageData() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FlatRecyclerAdapter.this.clearData();
                    FlatRecyclerAdapter.this.notifyDataSetChanged();
                    FlatRecyclerAdapter.this.mUpdateId = 0L;
                    FlatRecyclerAdapter.this.mScrollOver = false;
                    FlatRecyclerAdapter.this.flag = 0;
                }
            });
        }
    }

    /**
     * No-op when there is no header; otherwise row 0 is announced as removed.
     */
    public void removeHeaderView() {
        if (mHeaderView != null) {
            notifyItemRemoved(0);
            mHeaderView = null;
        }
    }

    /**
     * Any old header is removed first, so at most one header row exists before the new one is
     * inserted at 0.
     */
    public void setHeaderView(View headerView) {
        removeHeaderView();
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public void setScrollOver(boolean scrollOver) {
        mScrollOver = scrollOver;
    }

    public abstract BaseNetScene getScene();

    public abstract boolean isScrollOver(List<T> dataList, JSONObject responseData);

    /**
     * Default keeps duplicates; subclasses may filter the incoming list.
     */
    public void removeDuplicateData(List<T> dataList) {
    }

    /**
     * 带有更多数据需要异步加载时，想要RecyclerView在底部多绘制一个控件时，使用此方法
     */
    public abstract void addLoadItem();

    /**
     * 针对没有更多数据时，移除添加的加载
     */
    public abstract void removeLoadItem();

    /**
     * Default hooks below do nothing, so subclasses override only what they need.
     */
    public int preloadCount() {
        return 0;
    }

    public void initData() {}

    public abstract void onBind(K holder, int position);

    public abstract int getItemType(int position);

    public abstract K onCreate(ViewGroup parent, int viewType);

    public abstract void updatePageParams();

    public abstract List<T> resolveDataList(JSONObject response);

    public abstract void removeNoMoreItem();

    protected void onNoData() {
    }

    public void saveFirstPageData(JSONObject jsonObject, Object snapshot) {
    }

    public void saveState(RecyclerView recyclerView) {
    }

    public void restoreState() {
    }

    public void locateCenterView(int first, int last) {}

    public void setListScrollState(boolean value) {
    }
}
