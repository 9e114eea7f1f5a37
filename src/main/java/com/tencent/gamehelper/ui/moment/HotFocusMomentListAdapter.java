/*
 * Pages a feed list and asks the server to skip repeats by sending back the ids already requested
 * or marked as top. onBind records each ordinary feed shown while more pages exist, both in memory
 * and in FeedIDManager with a timestamp. updateFeedIDs reloads the records from the last 48 hours,
 * and getScene sends the sets with each request. resolveDataList parses a page, drops duplicates
 * and records the new ids; when the server reports no more pages it wipes that history so the
 * cycle starts over. A recommended-friend card is inserted once per refresh.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.friend.recommend.RecommendFriendManager;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.model.FeedIDItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.SquareTagMomentsScene;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：热门,关注 adapter
 */

public class HotFocusMomentListAdapter extends FocusMomentRecyclerAdapter {
    private final static String TAG = "HotFocusMomentListAdapter";
    /**
     * Ids of items with a non-empty f_corner, sent as topIds with every request and never cleared
     * here.
     */
    private Set<Long> mTopFeedIds = new HashSet<>();
    private Set<Long> mRequestedFeedIds = new HashSet<>();
    /**
     * Starts at 1 so items bound before the first response are still recorded; becomes 0 after a
     * response with no more pages.
     */
    private int mHasMore = 1;
    private boolean hasAddRecommendFriend = false;


    public HotFocusMomentListAdapter(Activity context, RecyclerView recyclerView, ContextWrapper contextWrapper) {
        super(context, recyclerView, contextWrapper);
        TimeCountUtil.markPoint("hotFocusMomentAdapter create");
        // Requested ids start from the seen ids the base class already holds.
        mRequestedFeedIds.addAll(mSeenFeedIds);
    }

    @Override
    public BaseNetScene getScene() {
        TimeCountUtil.markPoint("hotFocusMomentAdapter get scene");
        // A zero mUpdateId resets mFromTime to 0, so a fresh load does not carry over the previous
        // paging time.
        mFromTime = mUpdateId == 0 ? 0 : mFromTime;
        // Ids are joined in set iteration order; for example {11, 12} becomes "11|12".
        String feedIds = TextUtils.join("|", mRequestedFeedIds);
        String topIds = TextUtils.join("|", mTopFeedIds);
        return new SquareTagMomentsScene(20004, mWrapper.friendUserId, mUpdateId, mFromTime, feedIds, topIds);
    }

    @Override
    public void refreshPageData() {
        super.refreshPageData();
        hasAddRecommendFriend = false;
    }

    @Override
    public boolean needAddID() {
        return false;
    }

    @Override
    public void removeDuplicateData(List<FeedItem> dataList, List<FeedItem> itemList){
        // Nothing is removed when either list is null or empty.
        if(dataList == null || itemList == null) return;
        if(dataList.isEmpty() || itemList.isEmpty()) return;

        // Removes from itemList every item whose id is already in dataList or repeats an earlier
        // item in itemList; for example, data ids 1,2 and items 2,3,3 leave only 3.
        Iterator<FeedItem> iterator = itemList.iterator();
        Set<Long> idList = new HashSet<>();
        for(int i = 0; i < dataList.size(); ++i){
            idList.add(dataList.get(i).f_feedId);
        }
        while(iterator.hasNext()){
            boolean needRemove = !idList.add(iterator.next().f_feedId);
            if(needRemove){
                iterator.remove();
            }
        }
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject response) {
        List<FeedItem> list = new ArrayList<>();
        try {
            JSONArray jsonArray = response.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                FeedItem feedItem = FeedItem.initFromJson(jsonArray.getJSONObject(i));
                // Positions are 1-based within this page.
                feedItem.dataPos = i + 1;
                feedItem.parseFeedData();
                FeedItemBizInfo.attachBizInfoToFeedItem(1, mWrapper.friendUserId, 0, 0, 0,
                        0, 0, feedItem);
                // Each parsed item is saved to FeedStorageModel before deduplication, so the
                // duplicates dropped below are still stored.
                list.add(feedItem);
                //这里添加的时候统一更新插入，不要只更新视频相关消息
                FeedStorageModel.Companion.get().addOrUpdate(feedItem, false);
            }
            //去重之后再同步
            removeDuplicateData(mData, list);

            for (FeedItem feedItem : list){
                // Only the ids that survive deduplication are added for the next request.
                mRequestedFeedIds.add(feedItem.f_feedId);
            }

            mHasMore = response.optInt("hasMore");
            // With no more pages, the stored, seen and requested ids are all dropped so the next
            // round can return everything again; otherwise deleteBeforeTimeVideo is given the time
            // 48 hours ago, 172,800,000 ms back.
            if(mHasMore == 0) {
                FeedIDManager.getInstance().deleteAll();
                mSeenFeedIds.clear();
                mRequestedFeedIds.clear();
            } else {
                long limitTime = System.currentTimeMillis() - 48 * 3600 * 1000;
                FeedIDManager.getInstance().deleteBeforeTimeVideo(limitTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //在第5条之后插入推荐好友卡片
        if (list.size() >= 5 && !hasAddRecommendFriend) {
            FeedItem recommendFriendFeedItem = FeedItem.getRecommendFriendFeedItem();
            list.add(5, recommendFriendFeedItem);
            // The card's content arrives later; its row is redrawn only if the card is still in
            // mData when the result comes back.
            RecommendFriendManager.getInstance().loadRecommendFriends(3, contentForm -> {
                recommendFriendFeedItem.contentForm = contentForm;
                int index = mData.indexOf(recommendFriendFeedItem);
                if (index >= 0) {
                    notifyItemChanged(index);
                }
            });
            // Reset by refreshPageData, so each full refresh shows one card.
            hasAddRecommendFriend = true;
        }
        return list;
    }

    @Override
    public void updateFeedIDs() {
        TLog.debug("voken","updateFeedIDs");
        long limitTime = System.currentTimeMillis() - 48 * 3600 * 1000;
        // Every id recorded within the last 48 hours ends up in both the seen set and the
        // requested set.
        Set<Long> feedIds = FeedIDManager.getInstance().getAfterFeedIdToSet(limitTime);

        Set<Long> seenS = new HashSet<>();
        Set<Long> requestS = new HashSet<>();
        for (Long feedId : feedIds) {
            if (!mSeenFeedIds.contains(feedId)) {
                seenS.add(feedId);
            }
            if (!mRequestedFeedIds.contains(feedId)){
                requestS.add(feedId);
            }
            mSeenFeedIds.addAll(seenS);
            mRequestedFeedIds.addAll(requestS);
        }
    }

    @Override
    public void onBind(FeedViewHolder holder, int position) {
        FeedItem item = mData.get(position);
        long id = item.f_feedId;
        // Only real feeds (id other than -1) are tracked, and nothing is recorded once the server
        // has said there are no more pages.
        if(id != -1 && mHasMore != 0) {
            // An empty f_corner marks an ordinary item, recorded once per id with the bind time;
            // any other item counts as a top feed.
            if("".equals(item.f_corner)){
                if (!mSeenFeedIds.contains(id)) {
                    long currentTime = System.currentTimeMillis();
                    FeedIDItem feedIDItem = FeedIDItem.initFromObject(item.f_feedId, currentTime);
                    FeedIDManager.getInstance().addFeedItem(feedIDItem);
                    // 3：视频动态
                    if (item.f_type == 3) {
                        FeedIDManager.getInstance().addVideoItem(FeedIDItem.initFromObject(item.f_feedId, currentTime));
                    }
                    mSeenFeedIds.add(item.f_feedId);
                }
            }else {
                if (!mTopFeedIds.contains(id)){
                    mTopFeedIds.add(item.f_feedId);
                }
            }
        }
        super.onBind(holder, position);
    }
}
