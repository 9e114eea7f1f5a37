/*
 * Pages through a focus feed for one user while telling the server which moments were already
 * shown. At construction, IDs read in the last two days are loaded from FeedIDManager into
 * mSeenFeedIds and mRequestedFeedIds. getScene sends the requested set. resolveDataList parses a
 * page, drops duplicates and adds the page's IDs to that set. onBind records each newly shown
 * moment in the store and in mSeenFeedIds. When the server reports no more pages or asks for a
 * restart, both sets and the stored IDs are wiped, so paging starts over.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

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
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FromIDFocusMomentListAdapter extends FocusMomentRecyclerAdapter {
    // 分页请求使用的ID列表
    private Set<Long> mRequestedFeedIds = new HashSet<>();
    /**
     * Holds the last hasMore flag from the server. It starts at 1 so the first binds record IDs;
     * once it is 0, onBind stops recording.
     */
    private int mHasMore = 1;

    public FromIDFocusMomentListAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
        TimeCountUtil.markPoint("hotFocusMomentAdapter create");
        // The cut-off is two days before now: 2*24*60*60*1000 = 172,800,000 ms subtracted from the
        // current time. Video mode (enableLabels 2) reads the video ID table; any other mode reads
        // the feed ID table.
        long beforeDate = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        if (mWrapper.enableLabels == 2) {//短视频
            mSeenFeedIds = FeedIDManager.getInstance().getAfterVideoIdToSet(beforeDate);
        } else { //默认
            mSeenFeedIds = FeedIDManager.getInstance().getAfterFeedIdToSet(beforeDate);
        }
        mRequestedFeedIds.addAll(mSeenFeedIds);
    }

    @Override
    public BaseNetScene getScene() {
        TimeCountUtil.markPoint("hotFocusMomentAdapter get scene");
        // When mUpdateId is 0 the from-time is reset to 0; otherwise the value kept from earlier
        // pages is sent.
        mFromTime = mUpdateId != 0 ? mFromTime : 0;
        // IDs are joined with "|", so {3, 8} gives "3|8"; a HashSet gives no fixed order.
        String joinStr = TextUtils.join("|", mRequestedFeedIds);
        SquareTagMomentsScene scene = new SquareTagMomentsScene(20004,  mWrapper.friendUserId, mUpdateId, mFromTime, joinStr);
        return scene;
    }

    @Override
    public void removeDuplicateData(List<FeedItem> cacheDataList, List<FeedItem> newDataList) {
        if (cacheDataList == null || newDataList == null || cacheDataList.isEmpty() || newDataList.isEmpty())
            return;
        Iterator<FeedItem> iterator = newDataList.iterator();
        Set<Long> knownIds = new HashSet<>();
        for (int i = 0; i < cacheDataList.size(); i++) {
            knownIds.add(cacheDataList.get(i).f_feedId);
        }
        while (iterator.hasNext()) {
            final FeedItem next = iterator.next();
            // 重复的数据不新增
            if (!knownIds.add(next.f_feedId)) {
                iterator.remove();
            }
        }

    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject object) {
        List<FeedItem> list = new ArrayList<>();
        try {
            JSONArray jsonArray = object.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                FeedItem feedItem = FeedItem.initFromJson(jsonArray.getJSONObject(i));
                feedItem.dataPos = (i + 1);
                feedItem.parseFeedData();
                FeedItemBizInfo.attachBizInfoToFeedItem(1, mWrapper.friendUserId, 0,0, 0,0,0,feedItem);
                list.add(feedItem);

                // Every parsed item is stored before de-duplication, so duplicates are still
                // written to storage but are not returned.
                FeedStorageModel.Companion.get().addOrUpdate(feedItem, false);
            }
            removeDuplicateData(mData, list);
            for (FeedItem item : list) {
                mRequestedFeedIds.add(item.f_feedId);
            }
            // A missing hasMore reads as 0 through optInt, which counts as the end and triggers
            // the reset below.
            mHasMore = object.optInt("hasMore");
            int restart = object.optInt("restart");
            if (mHasMore == 0 || restart == 1) {
                if (mWrapper.enableLabels == 2) {
                    FeedIDManager.getInstance().deleteAllVideo();
                } else {
                    FeedIDManager.getInstance().deleteAll();
                }
                mSeenFeedIds.clear();
                mRequestedFeedIds.clear();
            } else {
                // Otherwise, only stored IDs older than the two-day cut-off are pruned.
                long beforeDateTime = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
                if (mWrapper.enableLabels == 2) {
                    FeedIDManager.getInstance().deleteBeforeTimeVideo(beforeDateTime);
                } else {
                    FeedIDManager.getInstance().deleteBeforeTime(beforeDateTime);
                }
            }
        } catch (JSONException e) {
            // On a parse error, the items collected so far are returned without de-duplication or
            // ID bookkeeping.
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void updateFeedIDs() {
        b.d("voken", "updateFeedIDs");
        // Reloads the two-day ID window from the store and merges the IDs missing from
        // mSeenFeedIds and mRequestedFeedIds into those sets.
        long beforeDate = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
        Set<Long> ids;
        if (mWrapper.enableLabels == 2) {//短视频
            ids = FeedIDManager.getInstance().getAfterVideoIdToSet(beforeDate);
        } else { //默认
            ids = FeedIDManager.getInstance().getAfterFeedIdToSet(beforeDate);
        }
        Set<Long> added = new HashSet<>();
        Set<Long> requested = new HashSet<>();
        for (Long id : ids) {
            if (!mSeenFeedIds.contains(id)) {
                added.add(id);
            }
            if (!mRequestedFeedIds.contains(id)) {
                requested.add(id);
            }

            mSeenFeedIds.addAll(added);
            mRequestedFeedIds.addAll(requested);
        }
    }

    @Override
    public void onBind(FeedViewHolder viewHolder, final int position) {
        final FeedItem item = mData.get(position);
        // 记录已经加载过的动态ID
        if (item.f_feedId != -1 && (mHasMore != 0) && !mSeenFeedIds.contains(item.f_feedId)) {
            long readTime = System.currentTimeMillis();
            FeedIDItem feedIDItem = FeedIDItem.initFromObject(item.f_feedId, readTime);
            feedIDItem.f_scene_type = mWrapper.idScene;
            FeedIDManager.getInstance().addFeedItem(feedIDItem);
            // Video-mode feeds and items of type 3 are also written to the video ID table.
            if (mWrapper.enableLabels == 2||item.f_type==3) {
                FeedIDManager.getInstance().addVideoItem(FeedIDItem.initFromObject(item.f_feedId, readTime));
            }
            mSeenFeedIds.add(item.f_feedId);
        }
        super.onBind(viewHolder, position);
    }

    @Override
    public boolean needAddID() {
        // Answers false; this adapter writes seen IDs to FeedIDManager itself in onBind.
        return false;
    }
}
