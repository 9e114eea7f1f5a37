/*
 * A list fragment that puts a record header row in front of the inherited content list and keeps
 * positions lined up around it. While mShowRecord is true, the adapter reserves position 0 (view
 * type 2) for the single mHeaderView and shifts every other position down by one before handing it
 * to the base adapter. The header takes the match tag, record tag and content type when the view
 * is created and again whenever they change later. After data loads and after scrolling stops, the
 * fully visible range, shifted back for the header, is posted as ON_INFORMATION_SCROLL_IDLE 300 ms
 * later.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;

public class ContestMatchRecordVideoFragment extends ContestInfoListFragment {

    /**
     * Created lazily and then reused, so the adapter hands this one instance to the header row
     * each time it builds that holder.
     */
    private ContestMatchRecordHeaderView mHeaderView = null;

    private String mRecordTagId = "";
    /**
     * When true, the adapter adds one leading header row, and onLinearTypeScrollIDLE subtracts one
     * from each reported position.
     */
    private boolean mShowRecord = true;
    private String mListType = "";

    /**
     * Pushes the values stored so far into the header, so setters called before the view exists
     * still reach it; nothing happens while mListView is null.
     */
    private void initRecordHead() {
        if (mListView == null) { return; }
        if (mHeaderView == null) {
            mHeaderView = new ContestMatchRecordHeaderView(getContext());
        }
        mHeaderView.setMatchTagId(mTagId);
        mHeaderView.setRecordTagId(mRecordTagId);
        mHeaderView.setContentType(mListType);
    }



    @Override
    protected void initAdapter()
    {
        if (mAdapter == null) {
            // Guarded so that repeated calls keep the same adapter instead of replacing it.
            mAdapter = new ContestMatchRecordVideoRecycleAdatper();
            mListView.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDataReady(IContestDataMgr dataMgr) {
        super.onDataReady(dataMgr);

        // Reports the visible range once the list has laid out the loaded data, so listeners get
        // positions without waiting for a scroll. super posts the list update, so the read is
        // posted behind it and then again, behind the layout that the update asks for.
        if (mListView != null) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            onLinearTypeScrollIDLE();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onLinearTypeScrollIDLE() {
        if (mListView == null) { return; }

        if (!isAvailable()) { return; }

        RecyclerView.LayoutManager lLayoutManager = mListView.getLayoutManager();
        if (lLayoutManager == null)
        {
            return;
        }
        // The cast assumes a LinearLayoutManager; any other manager set on the list would throw
        // ClassCastException here.
        LinearLayoutManager lLlayoutMgr = (LinearLayoutManager)lLayoutManager;
        // Both calls return RecyclerView.NO_POSITION (-1) when no item is fully visible.
        int lFirstPos = lLlayoutMgr.findFirstCompletelyVisibleItemPosition();
        int lLastPos = lLlayoutMgr.findLastCompletelyVisibleItemPosition();

        // Converts adapter positions to data positions: with the header at 0 and rows 0..5 fully
        // visible, the event carries -1 and 4, where -1 means the header itself.
        if (mShowRecord)
        {
            lFirstPos--;
            lLastPos--;
        }

        // Event payload: index 0 is a Long 0, index 1 the first position and index 2 the last; the
        // positions are captured now, not when the delayed post runs.
        final Object[] visiblePos = new Object[3];
        visiblePos[0] = 0L;
        visiblePos[1] = lFirstPos;
        visiblePos[2] = lLastPos;

        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, visiblePos);
            }
        }, 300);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecordHead();
    }

    @Override
    public void resetData()
    {
        // The header holds its own data, so it is reset together with the list.
        super.resetData();

        if (mHeaderView != null)
        {
            mHeaderView.resetData();
        }

    }
    @Override
    public void setListType(String listType) {
        super.setListType(listType);

        // Kept so that a header created after this call still receives the type in initRecordHead.
        mListType = listType;

        if (mHeaderView != null) {
            mHeaderView.setContentType(listType);
        }
    }

    public void setRecordTagId(String recordTagId) {
        mRecordTagId = recordTagId;

        if (mHeaderView != null) {
            mHeaderView.setRecordTagId(mRecordTagId);
        }

        // This only ever turns the header off; a non-blank id leaves mShowRecord as it was. A null
        // id throws NullPointerException at trim(), after the field and header have already been
        // updated.
        if (TextUtils.isEmpty(recordTagId.trim()))
        {
            mShowRecord = false;
        }
    }

    /**
     * Item count and view types both read mShowRecord, so the whole adapter is refreshed to add or
     * drop the header row.
     */
    public void showRecordView(boolean showRecordView) {
        mShowRecord = showRecordView;

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected class ContestMatchRecordVideoRecycleAdatper extends ContestInfoListRecyclerAdapter {
        @Override
        public int getItemCount() {
            if (mShowRecord) {
                // One extra row for the header at position 0.
                return super.getItemCount() + 1;
            }

            return super.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (mShowRecord) {
                if (position == 0) {
                    // Type 2 marks the header; onCreateViewHolder builds a header holder for it
                    // only if the base adapter returns null for that type.
                    return 2;
                } else {
                    int lPos = position - 1;
                    if (lPos < 0)
                    {
                        lPos = 0;
                    }
                    // Position p maps to data index p - 1, so position 3 reads index 2; the clamp
                    // keeps the index at 0 or above.
                    return super.getItemViewType(lPos);
                }
            }
            else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header row is recognised by its holder class, and it fetches its data again on
            // every bind.
            if (holder instanceof HeaderViewHolder)
            {
                mHeaderView.fetchData();
            }
            else {
                if (mShowRecord)
                {
                    int lPos = position - 1;
                    if (lPos < 0) {
                        lPos = 0;
                    }
                    super.onBindViewHolder(holder, lPos);
                }
                else {
                    super.onBindViewHolder(holder, position);
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The base adapter gets the first chance at every type; only a null result falls
            // through to the header case.
            RecyclerView.ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
            if (viewHolder != null)
            {
                return viewHolder;
            }

            if (viewType == 2)
            {
                // Every header holder wraps the same view instance, so the list shows at most one
                // header row.
                View headerView = mHeaderView;
                ViewGroup.LayoutParams lp = headerView.getLayoutParams();

                // Forces full width and content height whether or not the view already has layout
                // params.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                headerView.setLayoutParams(lp);

                HeaderViewHolder holder = new HeaderViewHolder(headerView);
                return holder;
            }
            // Types unknown to both this adapter and the base adapter produce no holder.
            return null;
        }

        /**
         * Exists only so that onBindViewHolder can tell the header row apart by its type.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder
        {
            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
