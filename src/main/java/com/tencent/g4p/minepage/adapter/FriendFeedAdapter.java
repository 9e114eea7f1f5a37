/*
 * Builds paged list requests for one friend's feed and parses the replies into FeedItem lists,
 * keeping the local feed cache in step with the server. createFeedRequest uses the inherited
 * lastFeedId as a cursor and sends the id and version of each cached item after it. parseFeedList
 * stores each returned item and deletes cached items that fall into gaps around the returned ids.
 * The total count it reads is posted to the main thread and shown in the view given to
 * setTotalCountView.
 */
package com.tencent.g4p.minepage.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.AppContext;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoHelper;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.FeedListScene;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.MomentFeedAdapter;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友个人中心列表adapter
 */

public class FriendFeedAdapter extends MomentFeedAdapter {

    /**
     * Set by parseFeedList and read on the main thread, both in the posted runnable and in
     * setTotalCountView.
     */
    private int totalCount = 0;
    private TextView totalCountView;

    public FriendFeedAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper contextWrapper) {
        super(activity, recyclerView, contextWrapper);
        // This writes to the shared contextWrapper, so every other holder of the same wrapper also
        // sees UI type 1.
        contextWrapper.momentUIType = 1;
    }

    @Override
    public NetScene createFeedRequest() {
        NetScene request = null;
        // A friend id of zero or below means there is nothing to load, and the caller gets null
        // instead of a request.
        if (contextWrapper.friendUserId <= 0) {
            return null;
        } else {
            FeedItem lastfeedItem = FeedManager.getInstance().getItemById(lastFeedId);
            long feedTime = 0;
            // The cursor time is 0 when lastFeedId is not in FeedManager, for example on the first
            // page; otherwise it is that feed's f_time.
            if (lastfeedItem == null) {
                feedTime = 0;
            } else {
                feedTime = lastfeedItem.f_time;
            }
            // Up to pageSize cached items after the cursor for this game and friend become
            // [feedId, version] pairs, for example [[101,3],[99,1]].
            List<FeedItem> idAndVList = FeedManager.getInstance().getAfterLimitData(lastFeedId, pageSize, contextWrapper.sceneGameId, contextWrapper.friendUserId);
            JSONArray jsonIdAndV = new JSONArray();
            for (FeedItem item : idAndVList) {
                JSONArray jsonIdAndVItem = new JSONArray();
                jsonIdAndVItem.put(item.f_feedId);
                jsonIdAndVItem.put(item.f_version);
                jsonIdAndV.put(jsonIdAndVItem);
            }
            // The two requests differ only in the trailing argument 1, which is used when the host
            // is ContestTeamHomePageActivity.
            if (activity != null && activity instanceof ContestTeamHomePageActivity) {
                request = new FeedListScene(contextWrapper.scene, contextWrapper.sceneGameId,
                        contextWrapper.friendUserId, contextWrapper.roleId, feedTime, lastFeedId, jsonIdAndV, pageSize, contextWrapper.essence, 1);
            } else {
                request = new FeedListScene(contextWrapper.scene, contextWrapper.sceneGameId,
                        contextWrapper.friendUserId, contextWrapper.roleId, feedTime, lastFeedId, jsonIdAndV, pageSize, contextWrapper.essence);
            }
        }
        return request;
    }

    @Override
    public List<FeedItem> parseFeedList(JSONObject result) {
        JSONArray feedList;
        List<FeedItem> list = new ArrayList<FeedItem>();

        try {
            // A missing "list" or "totalCount" throws JSONException. It is caught below, and the
            // items parsed so far are returned.
            feedList = result.getJSONArray("list");
            totalCount = result.getInt("totalCount");
            // The count is posted to the main handler because the TextView must be updated on the
            // UI thread.
            AppContext.getInstance().getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshTotalCount();
                }
            });
            // beforeId trails the previous id, starting at lastFeedId. With lastFeedId 500 and
            // returned ids 480 and 470, cached items between 480 and 500 are deleted, then those
            // between 470 and 480. On the first page it starts at 0, so no gap is checked before
            // the first item.
            long beforeId = lastFeedId;
            //查询处理缓存数据
            for (int i = 0; i < feedList.length(); i++) {
                JSONObject jsObject = feedList.getJSONObject(i);
                long feedId = JsonUtil.getLong(jsObject, "momentId");
                JsonUtil.optLong(jsObject, "version", -1L);
                if (beforeId > 0) {
                    List<FeedItem> list1 = FeedManager.getInstance().getBetweenData(feedId, beforeId, contextWrapper.sceneGameId, contextWrapper.friendUserId);
                    FeedStorage.getInstance().delList(list1, false);
                }
                beforeId = feedId;
                FeedItem item = FeedItem.initFromJson(jsObject);
                item.parseFeedData();
                ImmersionVideoHelper.initFeedItem(3, 0, 0, contextWrapper.friendUserId, 0, 0, 0, item);
                // Each returned item replaces any cached copy, so the cache holds the server's
                // latest data for this page.
                FeedStorage.getInstance().addOrUpdate(item, false);
                list.add(item);
            }
            //查询处理缓存数据
            if (lastFeedId == 0) {
                long startId = 0L;
                if (list.size() > 0) {
                    startId = list.get(0).f_feedId;
                }
                List<FeedItem> list1 = FeedManager.getInstance().getBeforeData(startId, contextWrapper.sceneGameId, contextWrapper.friendUserId);
                FeedStorage.getInstance().delList(list1, false);
            }
            //处理小于一页
            if ((list.size() > 0 && list.size() < pageSize) || (list.size() == 0 && lastFeedId > 0)) {
                long endId = 0L;
                if (list.size() == 0) {
                    endId = lastFeedId;
                } else {
                    endId = list.get(list.size() - 1).f_feedId;
                }
                List<FeedItem> feedItems = FeedManager.getInstance().getAfterData(endId, contextWrapper.sceneGameId, contextWrapper.friendUserId);
                FeedStorage.getInstance().delList(feedItems, false);
            }
        } catch (JSONException e) {
            // After a parse failure, the partial list is returned, and totalCount keeps its old
            // value if the failure came before it was read.
            e.printStackTrace();
        }

        return list;
    }

    private void refreshTotalCount() {
        // The method does nothing until setTotalCountView has supplied a view.
        if (totalCountView != null) {
            totalCountView.setText(totalCount + "");
        }
    }

    public void setTotalCountView(TextView totalCountView) {
        // A null argument is ignored, which keeps any earlier view. A new view shows the current
        // count at once.
        if (totalCountView != null) {
            this.totalCountView = totalCountView;
            totalCountView.setText(totalCount + "");
        }
    }

    @Override
    public void bindViewHolder(FeedViewHolder holder, int position) {
        FeedItem feedItem = feedItems.get(position);
        View v = holder.itemView;
        // Only view types above 0 are bound. The view is either the moment2 FeedItemView, which
        // also gets the "mine" flag when the friend id is the current user, or the older moment
        // FeedItemView.
        if (getItemViewType(position) > 0) {
            if (v instanceof FeedItemView) {
                ((FeedItemView) v).setData(feedItem);
                if (AccountMgr.getInstance().getMyselfUserId() == contextWrapper.friendUserId) {
                    ((FeedItemView) v).setIsMine(true);
                }
            } else {
                ((com.tencent.gamehelper.ui.moment.feed.FeedItemView) v).setData(feedItem);
            }
        }
    }
}
