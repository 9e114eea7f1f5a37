/*
 * Shows a paged feed of moments for one contest circle tag, with the first page's pinned items at
 * the top followed by one divider row. setContestCircleTag stores the tag id and sort type and
 * triggers a refresh. The inner adapter then builds each request from pageNo, mFromTime, the feed
 * ids already received and the last feed id. resolveDataList parses the response, collects pinned
 * items on the first page and advances pageNo. mTopFeedItemList is shared by fragment and adapter,
 * and its size decides which leading positions getItemType, onCreate and onBind treat as pinned
 * rows or as the divider.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.contest.data.ContestCircleDataMgr;
import com.tencent.gamehelper.ui.contest.scene.ContestCircleMomentScene;
import com.tencent.gamehelper.ui.moment.FocusMomentFragment;
import com.tencent.gamehelper.ui.moment.model.ArticleForm;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.feed.LiteFeedItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContestCircleMomentFragment extends FocusMomentFragment {

    /**
     * Tag id sent with every request; stays 0 until setContestCircleTag receives a non-null tag.
     */
    private int mTagId = 0;
    /**
     * Sort type looked up from the tag's subTag2SortType map, falling back to 0.
     */
    private int mSortType = 0;
    /**
     * Page index for the next request. A value of 1 makes getScene reset the paging state and
     * makes resolveDataList rebuild the pinned list; each parsed response adds one.
     */
    private int pageNo = 1;

    private String mTagName = "";
    private String mSubTagName = "";

    private ContestCircleDataMgr.CircleTag mContestCircleTag = null;
    private CircleMomentAdapter mMomentAdapter = null;

    /**
     * Pinned items of the first page plus one trailing empty FeedItem marking the divider row, so
     * its size equals the number of leading adapter positions that are not normal feeds.
     */
    private ArrayList<FeedItem> mTopFeedItemList = new ArrayList<>();

    /**
     * Configures the shared wrapper's source type and report page id and keeps a reference to the
     * new adapter.
     */
    @Override
    protected FocusMomentRecyclerAdapter createListAdapter(int positionId) {
        mWrapper.sourceType = 0x10;
        mMomentAdapter = new CircleMomentAdapter(getActivity(), mRecyclerView, mWrapper);
        mMomentAdapter.notifyDataSetChanged();
        mWrapper.reportPageId = mPageId;
        return mMomentAdapter;
    }

    @Override
    public void eventProc(EventId id, Object obj) {
        // Dropping this event here means the base class handling for it never runs in this
        // fragment.
        if(id == EventId.ON_SUBMIT_PAGE_BACK) {
            // 此fragment不关注此事件
        } else {
            super.eventProc(id, obj);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        // Runs after super.initView so the base divider returned by getDividerDecoration can be
        // removed before the custom drawable divider is added; otherwise both would be drawn.
        mRecyclerView.removeItemDecoration(mRecyclerView.getDividerDecoration());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_recycleview_divider));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Does nothing before the recycler view exists; otherwise reloads through the recycler view,
     * which ends up calling the adapter's getScene.
     */
    @Override
    public void refreshMoment() {
        if (mRecyclerView != null) {
            mRecyclerView.refreshPageData();
        }
    }

    /**
     * Only rewinds pageNo; the next getScene sees page 1 and then clears mFromTime, the seen-id
     * set and mLastFeedId itself.
     */
    public void reset() {
        pageNo = 1;
    }

    public void setContestCircleTag(String subTagName, ContestCircleDataMgr.CircleTag circleTag) {
        // A null tag is ignored, so the previous tag, sort type and list stay as they were and no
        // refresh happens.
        if (circleTag == null) {
            return;
        }

        mContestCircleTag = circleTag;
        mTagId = circleTag.tagId;
        mTagName = circleTag.tagName;

        // For example, a subTagName that is not a key of subTag2SortType gives sort type 0.
        if (mContestCircleTag.subTag2SortType.containsKey(subTagName)) {
            mSortType = mContestCircleTag.subTag2SortType.get(subTagName);
        } else {
            mSortType = 0;
        }

        refreshMoment();
    }

    /**
     * Adapter that adds pinned rows and a divider in front of the normal feed rows and keeps the
     * paging cursor for the contest circle request.
     */
    private class CircleMomentAdapter extends FocusMomentRecyclerAdapter {

        private final int TOP_MOMENT_TYPE = 0x101;
        private final int TOP_DIVIDER = 0x102;

        /**
         * Every feed id received since the last first-page reset, sent joined with "|" in each
         * request.
         */
        private Set<Long> mFeedIdSet = new HashSet<Long>();
        /**
         * Id of the last item in the most recent response; -1 after a reset.
         */
        private long mLastFeedId = -1;

        public CircleMomentAdapter(Activity mContext, RecyclerView recyclerView, ContextWrapper wrapper) {
            super(mContext, recyclerView, wrapper);
        }

        @Override
        public void addLoadItem() {
            // The load-more footer is only added when the list has content and its last entry is
            // not null; addNoMoreItem and removeLoadItem use the same guards.
            if(mData.size() == 0) {
                return;
            }

            FeedItem lastData = mData.get(mData.size() - 1);
            if(lastData == null) {
                return;
            }

            super.addLoadItem();
        }

        @Override
        public void addNoMoreItem() {
            if(mData.size() == 0) {
                return;
            }

            FeedItem lastData = mData.get(mData.size() - 1);
            if(lastData == null) {
                return;
            }

            super.addNoMoreItem();
        }

        @Override
        public int getItemCount() {
            return super.getItemCount();
        }

        @Override
        public int getItemType(int position) {
            // With two pinned items the list holds three entries, so positions 0 and 1 are
            // TOP_MOMENT_TYPE, 2 is TOP_DIVIDER and 3 onward use the base types. An empty list
            // sends every position to the base class.
            if (position < mTopFeedItemList.size()) {
                if (position == (mTopFeedItemList.size() - 1)) {
                    return TOP_DIVIDER;
                } else {
                    return TOP_MOMENT_TYPE;
                }
            } else {
                return super.getItemType(position);
            }
        }

        @Override
        public BaseNetScene getScene() {
            // A request counts as a first page when updatePageParams found no data (mUpdateId 0)
            // or pageNo was reset; either way the time cursor, seen ids and last id start over.
            if (mUpdateId == 0 || pageNo == 1) {
                pageNo = 1;
                mFromTime = 0;
                mFeedIdSet.clear();
                mLastFeedId = -1;
            }

            String feedIdSetStr = TextUtils.join("|", mFeedIdSet);
            // Asks for 10 items per page with the current tag, sort type and cursor values.
            return new ContestCircleMomentScene(mTagId, 10, mSortType, mFromTime, feedIdSetStr, mLastFeedId, pageNo);
        }

        @Override
        public void removeLoadItem() {
            if(mData.size() == 0) {
                return;
            }

            FeedItem lastData = mData.get(mData.size() - 1);
            if(lastData == null) {
                return;
            }

            super.removeLoadItem();
        }

        @Override
        public List<FeedItem> resolveDataList(JSONObject bean) {
            List<FeedItem> dataList = new ArrayList<>();
            try {
                // Every parsed item, pinned or not, goes into the returned list in server order;
                // dataPos is its 1-based index within this response.
                JSONArray jsonArray = bean.getJSONArray("list");

                if (pageNo == 1) {
                    mTopFeedItemList.clear();
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    FeedItem curItem = FeedItem.initFromJson(jsonArray.getJSONObject(i));
                    curItem.dataPos = i + 1;
                    curItem.parseFeedData();
                    FeedItemBizInfo.attachBizInfoToFeedItem(8, 0, 0, 0, mWrapper.friendUserId, 0, 0, curItem);

                    // Pinned items are collected only from the first page; a pinned flag on later
                    // pages changes nothing.
                    if (curItem.isContestCircleTop) {
                        if (pageNo == 1) {
                            mTopFeedItemList.add(curItem);
                        }
                    }

                    dataList.add(curItem);

                    mFeedIdSet.add(curItem.f_feedId);
                    if (i == jsonArray.length() - 1) {
                        mLastFeedId = curItem.f_feedId;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The divider row is inserted at the index equal to the pinned count, so pinned items
            // are expected to lead the first page. With two pinned items, an empty FeedItem goes
            // to index 2 and the pinned list grows to three entries.
            if (!mTopFeedItemList.isEmpty() && pageNo == 1) {
                dataList.add(mTopFeedItemList.size(), new FeedItem());
                mTopFeedItemList.add(new FeedItem());
            }

            // Advancing here makes the next getScene treat the request as a later page.
            pageNo++;

            // Ends the pull-to-refresh animation one second later on the main looper; the null
            // check covers a fragment without a refresh layout.
            MainLooper.getInstance().postDelayed(() -> {
                if (customRefreshLayout != null) {
                    customRefreshLayout.finishRefresh();
                }
            }, 1000);

            return dataList;
        }

        @Override
        public void updatePageParams() {
            // With no data, mUpdateId 0 makes the next getScene start from the first page.
            // Otherwise the last entry's id and time become the cursor, and a null last entry
            // leaves them unchanged.
            int dataSize = mData.size();
            if (dataSize <= 0) {
                mUpdateId = 0;
                mFromTime = 0;
            } else {
                FeedItem feedItem = mData.get(dataSize - 1);
                if (feedItem != null) {
                    mUpdateId = feedItem.f_feedId;
                    mFromTime = feedItem.f_time;
                }
            }
        }

        @Override
        public void onBind(final FeedViewHolder holder, int position) {
            // Pinned rows bind straight to the LiteFeedItemView built in onCreate. Feed type 8
            // takes its title from ArticleForm, leaving the title unset when no form is found,
            // while other types use f_text.
            if (getItemType(position) == TOP_MOMENT_TYPE) {
                FeedItem item = mData.get(position);
                LiteFeedItemView liteFeedItemView = (LiteFeedItemView) holder.convertView;
                liteFeedItemView.showTopFlag(item.isContestCircleTop);
                liteFeedItemView.showEssenceFlagView(item.isContestCircleEssence);

                if (item.f_type == 8) {
                    ArticleForm articleForm = ArticleForm.getForm(item);
                    if (articleForm != null) {
                        liteFeedItemView.setFeedTitle(articleForm.title);
                    }
                } else {
                    liteFeedItemView.setFeedTitle(item.f_text);
                }
                liteFeedItemView.setFeedId(item.f_feedId);

                // Ids not yet in mSeenFeedIds are registered with FeedIDManager.
                if (!mSeenFeedIds.contains(item.f_feedId)) {
                    FeedIDManager.getInstance().addNormalFeedItem(item, "");
                }
            } else if (getItemType(position) != TOP_DIVIDER && mData.get(position) != null) {
                super.onBind(holder, position);
            }
        }

        @Override
        public FeedViewHolder onCreate(ViewGroup parent, int viewType) {
            if (viewType == TOP_MOMENT_TYPE) {
                // Pinned rows get a LiteFeedItemView that fills the width and wraps its height.
                LiteFeedItemView liteFeedItemView = new LiteFeedItemView(ContestCircleMomentFragment.this.getContext());
                liteFeedItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FeedViewHolder(liteFeedItemView);
            } else if (viewType == TOP_DIVIDER) {
                // The divider row is a plain view 4dp high that draws the same divider drawable
                // used between items.
                View view = new View(ContestCircleMomentFragment.this.getContext());
                view.setBackground(ContestCircleMomentFragment.this.getContext().getResources().getDrawable(R.drawable.shape_recycleview_divider));
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(ContestCircleMomentFragment.this.getContext(), 4)));
                return new FeedViewHolder(view);
            } else {
                return super.onCreate(parent, viewType);
            }
        }
    }
}
