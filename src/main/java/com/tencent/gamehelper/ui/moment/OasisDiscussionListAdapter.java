/*
 * Feeds a paged discussion list from OasisDiscussionMomentsScene and tracks which feed ids the
 * server has already sent or the user has already seen. getScene passes the requested ids and the
 * ids of cornered (top) feeds to the scene, each set joined with "|". resolveDataList parses each
 * page, drops items already in mData, adds the kept ids to mRequestedFeedIds and inserts one
 * special item once. onBind records first-time views of normal feeds in FeedIDManager with a
 * timestamp, and updateFeedIDs pulls ids stored in the last two days back into the sets. A hasMore
 * of 0 clears the stored ids and the sets, and refreshPageData resets paging for a fresh first
 * page.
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
import com.tencent.gamehelper.netscene.OasisDiscussionMomentsScene;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.mars.xlog.Log;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OasisDiscussionListAdapter extends FocusMomentRecyclerAdapter {

    /**
     * Ids of feeds bound with a non-empty f_corner; they are sent as topFeedIds on every request
     * until reset.
     */
    private Set<Long> mTopFeedIds = new HashSet<>();
    /**
     * Ids already returned in this paging session. resolveDataList and updateFeedIDs fill the set,
     * and it is cleared by reset and whenever hasMore is 0.
     */
    private Set<Long> mRequestedFeedIds = new HashSet<>();
    /**
     * Last hasMore value from the server. It starts at 1, and while it is 0, onBind stops
     * recording seen ids.
     */
    private int mHasMore = 1;
    private static final String TAG = "OasisDiscussionListAdapter";
    /**
     * Guards the one-time insertion of FeedItem.getChiGuaFeedItem(). Neither reset nor
     * refreshPageData clears it, so the item is added at most once per adapter instance.
     */
    private boolean hasAddChiGua = false;

    public OasisDiscussionListAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper contextWrapper) {
        super(activity, recyclerView, contextWrapper);
        // This writes into the ContextWrapper that was passed in, so any other holder of that
        // wrapper sees the same sourceType.
        contextWrapper.sourceType = 29;
        TimeCountUtil.markPoint("hotFocusMomentAdapter create");

    }

    @Override
    public boolean needAddID() {
        return false;
    }
    @Override
    public BaseNetScene getScene() {
        TimeCountUtil.markPoint("hotFocusMomentAdapter get scene");
        // An mUpdateId of 0 means a first page, so the time cursor restarts at 0.
        mFromTime = mUpdateId == 0 ? 0 : mFromTime;
        // Ids are joined in HashSet iteration order; for example {12, 34} becomes "12|34" or
        // "34|12".
        String reqFeedIds = TextUtils.join("|", mRequestedFeedIds);
        String topFeedIds = TextUtils.join("|", mTopFeedIds);
        OasisDiscussionMomentsScene oasisDiscussionMomentsScene = new OasisDiscussionMomentsScene(20004, mWrapper.friendUserId, mUpdateId,
                mFromTime, reqFeedIds , topFeedIds,
                mWrapper.zoneKey, mWrapper.sort);
        return oasisDiscussionMomentsScene;
    }

    @Override
    public void refreshPageData() {
        // The list and the tracking sets are cleared first. runOnUiThread then posts the repaint,
        // so this method can be called off the main thread.
        clearData();
        reset();
        if (this.mActivity != null) {
            this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
        // The cursor fields are reset after the repaint is posted, so the next getScene builds a
        // first-page request.
        mUpdateId = 0;
        mScrollOver = false;
        flag = 0;
    }

    @Override
    public void removeDuplicateData(List<FeedItem> oldData, List<FeedItem> newData) {
        // Null or empty input on either side leaves newData untouched.
        if (oldData != null && newData != null && !oldData.isEmpty() && !newData.isEmpty()) {
            Iterator<FeedItem> newer = newData.iterator();
            Set<Long> oldIds = new HashSet();

            int i;
            for (i = 0; i < oldData.size(); ++i) {
               oldIds.add(oldData.get(i).f_feedId);
            }

            while (newer.hasNext()) {
                FeedItem item = newer.next();
                // Set.add returns false for an id already present, so this also removes repeats
                // inside newData; for example, old ids {1, 2} and new [2, 3, 3] leave [3].
                boolean add = oldIds.add(item.f_feedId);
                if (!add) {
                    newer.remove();
                }
            }
        }
    }


    /**
     * Empties both id sets and restores mHasMore; mSeenFeedIds is left as it is.
     */
    public void reset() {
        mRequestedFeedIds.clear();
        mTopFeedIds.clear();
        mHasMore = 1;
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject jo) {
        List<FeedItem> feedItemList = new ArrayList<>();
        try {
            JSONArray ja = jo.getJSONArray("list");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject jgame = ja.getJSONObject(i);
                FeedItem item = FeedItem.initFromJson(jgame);
                // dataPos is the 1-based position within this page, counted before duplicates are
                // removed.
                item.dataPos = i+1;
                item.parseFeedData();
                FeedItemBizInfo.attachBizInfoToFeedItem(1, mWrapper.friendUserId, 0, 0, 0, 0, 0, item);
                feedItemList.add(item);
                // Every parsed item is stored in FeedStorageModel, including items that are
                // removed as duplicates just below.
                FeedStorageModel.Companion.get().addOrUpdate(item, false);
            }

            // Deduplication runs before the ids are recorded, so only items actually kept are
            // added to mRequestedFeedIds.
            this.removeDuplicateData(mData, feedItemList);
            for (FeedItem item : feedItemList) {
                mRequestedFeedIds.add(item.f_feedId);
            }
            // optInt yields 0 when hasMore is missing, which takes the end-of-list branch.
            mHasMore = jo.optInt("hasMore");
            // At the end of the list, the stored view records and the seen and requested sets are
            // wiped, so the next pass starts empty.
            if (mHasMore == 0) {
                FeedIDManager.getInstance().deleteAll();
                mSeenFeedIds.clear();
                mRequestedFeedIds.clear();
            } else {
                // 清理两天前的记录
                FeedIDManager.getInstance().deleteBeforeTimeVideo(System.currentTimeMillis() - 172800000L);
            }
        } catch (JSONException e) {
            // On a parse error, the items parsed so far are still returned and can still receive
            // the special item.
            e.printStackTrace();
        }
        // 在这里加入一条特殊的Item
        try {
            // The page must hold at least four items. The special item goes at index min(5, size),
            // so a page of 4 gets it appended at the end and a page of 20 gets it at index 5.
            if (feedItemList.size() >= 4 && !hasAddChiGua) {
                feedItemList.add(Math.min(5, feedItemList.size()), FeedItem.getChiGuaFeedItem());
                hasAddChiGua = true;
            }
        } catch (Exception ex) {
            Log.e(TAG, "in hotFocus adding chigua, some error maybe happend, " + ex.toString());
        }
        return feedItemList;
    }

    @Override
    public void updateFeedIDs() {
        b.d("voken", "updateFeedIDs");
        // Uses the same window as the cleanup in resolveDataList: 172800000 ms = 2 × 24 × 3600 ×
        // 1000.
        Set<Long> feedIdSet = FeedIDManager.getInstance().getAfterFeedIdToSet(System.currentTimeMillis() - 172800000L);
        Set<Long> seenFeedIdTmp = new HashSet<>();
        Set<Long> requestFeedIdTmp = new HashSet<>();
        for (Long feedId : feedIdSet) {
            if (!mSeenFeedIds.contains(feedId)) {
                seenFeedIdTmp.add(feedId);
            }

            if (!mRequestedFeedIds.contains(feedId)) {
                requestFeedIdTmp.add(feedId);
            }

            mSeenFeedIds.addAll(seenFeedIdTmp);
            mRequestedFeedIds.addAll(requestFeedIdTmp);
        }
    }

    @Override
    public void onBind(FeedViewHolder holder, int position) {
        FeedItem feedItem = mData.get(position);
        // Items with id -1, and any binds made while hasMore is 0, are not tracked.
        if (feedItem.f_feedId != -1
                && mHasMore != 0) {
            // An empty f_corner marks a normal feed. Any other value makes it a top feed, which is
            // only remembered for the next request.
            if ("".equals(feedItem.f_corner)) {
                // Only the first bind of each id writes to FeedIDManager. Type 3 feeds are also
                // written as video records with the same timestamp.
                if (!mSeenFeedIds.contains(feedItem.f_feedId)) {
                    long currentTime = System.currentTimeMillis();
                    FeedIDItem feedIDitem = FeedIDItem.initFromObject(feedItem.f_feedId, currentTime);
                    FeedIDManager.getInstance().addFeedItem(feedIDitem);

                    if (feedItem.f_type == 3) {
                        FeedIDItem videoIdItem = FeedIDItem.initFromObject(feedItem.f_feedId, currentTime);
                        FeedIDManager.getInstance().addVideoItem(videoIdItem);
                    }

                    mSeenFeedIds.add(feedItem.f_feedId);
                }
            } else {
                if (!mTopFeedIds.contains(feedItem.f_feedId)) {
                    mTopFeedIds.add(feedItem.f_feedId);
                }
            }
        }
        // Tracking runs before the parent binds the view.
        super.onBind(holder, position);
    }
}
