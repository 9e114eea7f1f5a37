/*
 * Team home page built on ContestInfoListFragment, whose adapter inserts a ContestTeamDataView
 * header at position 0 and shifts every other position down by one before delegating to the parent
 * adapter. The header view is created in onViewCreated; setTeamDataMgr hands the manager to it and
 * sets the list's main tag id from the manager's tag id, and if the manager arrives before the
 * view, onViewCreated passes it on. The scroll-idle positions account for the header offset, and
 * the empty page is suppressed while the header reports successful data.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.contest.data.ContestTeamDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.contest.data.IFragmentCanSwipeRefresh;

/**
 * 战队首页
 */
public class ContestTeamHomeMainFragment extends ContestInfoListFragment implements IDataReadyCallback, IFragmentCanSwipeRefresh
{
    /**
     * A single instance, used as the item view of the header holder and refreshed on each header
     * bind.
     */
    private ContestTeamDataView mTeamDataHeaderView = null;     //战队首页数据区域view
    private ContestTeamDataMgr mTeamDataMgr = null;             //战队数据管理器

    //-----------------------------------override functions-------------------------------------------
    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void initAdapter() {
        // The adapter is created and attached only once; later calls keep the existing one.
        if (mAdapter == null) {
            mAdapter = new ContestTeamHomeRecycleAdapter();

            //设置adapter
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public boolean canSwipeRefresh() {
        return isScrollAtTop();
    }

    /**
     * Casts straight to LinearLayoutManager, so the list must use that manager or a subclass of
     * it.
     */
    @Override
    protected void onLinearTypeScrollIDLE() {
        if (mListView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager)layoutManager;
        // Subtracting one maps adapter positions to list data positions: fully visible items 3 to
        // 6 give 2 and 5, and a header-only position 0 gives -1, clamped to 0 below.
        int firstVisiblePos = linearLayoutManager.findFirstCompletelyVisibleItemPosition() - 1;   //adapter里面多了一个添头,需要减掉1
        int lastCompleteVisibelPos = linearLayoutManager.findLastCompletelyVisibleItemPosition() - 1;
        if (firstVisiblePos < 0) {
            firstVisiblePos = 0;
        }
        if (lastCompleteVisibelPos < 0) {
            lastCompleteVisibelPos = 0;
        }
        final Object[] visiblePos = new Object[]{-10086L, firstVisiblePos, lastCompleteVisibelPos};
        // Positions are captured now and posted on the main looper 300 ms later, even if scrolling
        // resumes in between.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, visiblePos);
            }
        }, 300);
    }

    @Override
    public void resetData() {
        super.resetData();
    }

    @Override
    public void setListType(String listType) {
        super.setListType(listType);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mListView == null) {
            return;
        }
        // Created once per fragment instance; a manager set before the view existed is forwarded
        // here.
        if (mTeamDataHeaderView == null) {
            mTeamDataHeaderView = new ContestTeamDataView(getContext());
            if (mTeamDataMgr != null) {
                setTeamDataMgr(mTeamDataMgr);
            }
        }
        setReportPageSource(258);
    }

    @Override
    protected void showEmpty(boolean empty, String tipText, String btnText) {
        // When the header has loaded successfully the empty page never appears, whatever the list
        // reports; otherwise the parent decides.
        if (mTeamDataHeaderView != null) {
            if (mTeamDataHeaderView.isDataSuccess()) {
                //数据请求成功,不进行缺省页的显示
                return;
            }
        }
        super.showEmpty(empty, tipText, btnText);
    }

    //-------------------------------------Public functions------------------------------------------------
    //设置数据管理器
    public void setTeamDataMgr(ContestTeamDataMgr dataMgr) {
        // The manager is stored even when the header does not exist yet, so onViewCreated can pass
        // it on later.
        mTeamDataMgr = dataMgr;
        if (mTeamDataHeaderView != null) {
            mTeamDataHeaderView.setDataMgr(mTeamDataMgr);
        }
        //设置tag
        if (mTeamDataMgr != null) {
            // The tag id is passed as a decimal string, for example 123 becomes "123".
            setMainTagId(Integer.toString(mTeamDataMgr.getData().getTagId()));
        }
    }

    // ----------------------------内部类:列表adapter----------------------------------
    private class ContestTeamHomeRecycleAdapter extends ContestInfoListRecyclerAdapter
    {
        //----------------------------内部类:header viewholder---------------------------------
        private class HeaderViewHolder extends RecyclerView.ViewHolder
        {

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        // ---------------------------------override methods-------------------------------------------
        @Override
        public int getItemCount() {
            // One extra item for the header at position 0.
            return super.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 2 marks the header; for every other position the parent's view type at
            // position - 1 is used, so adapter position 1 maps to parent position 0.
            if (position == 0) {
                //战队数据头部
                return 2;
            } else {
                int pos = position - 1;
                if (pos < 0) {
                    pos = 0;
                }
                return super.getItemViewType(pos);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding the header re-renders it from its manager, which also resets the contest
            // shown to index 0.
            if (holder instanceof HeaderViewHolder) {
                //刷新数据
                mTeamDataHeaderView.refreshUI();
            } else {
                int pos = position - 1;
                if (pos < 0) {
                    pos = 0;
                }
                super.onBindViewHolder(holder, pos);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The parent adapter gets the first chance; the header holder is built only when it
            // returns null for type 2.
            RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            if (viewHolder != null) {
                return viewHolder;
            }
            if (viewType == 2) {
                ViewGroup.LayoutParams lp;

                View itemView = mTeamDataHeaderView;

                // The shared header view gets full width and wrap-content height, keeping an
                // existing params object but overwriting both sizes.
                lp = itemView.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                itemView.setLayoutParams(lp);
                viewHolder = new HeaderViewHolder(itemView);
            }
            return viewHolder;
        }
    }
}
