/*
 * Feed list adapter for one friend's posts, built on FeedListAdapter and the shared FeedManager
 * cache. createRequestScene builds the next page request from the cached item at lastFeedId,
 * parseFeedItems post-processes what the server returns, and getView shows each entry of feedList
 * as either a loading footer or a DynamicInfoItemView. updateFeedItem merges a changed feed into
 * feedList and runs its list and view changes on the UI thread through activity.
 * highlightVisibleItems marks the single visible row with the smallest positive feed time.
 */
package com.tencent.gamehelper.ui.chat.liveroom.dynamicinfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoHelper;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.FeedListScene;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.moment.FeedListAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 好友动态adapter
 */
public class FriendFeedAdapter extends FeedListAdapter {

    public FriendFeedAdapter(Activity activity, ListView list, ContextWrapper contextWrapper) {
        super(activity, list, contextWrapper);
        // Field initializers run right after super(...) returns, so this assignment replaces the
        // default below; a sceneGameId of 20001 gives "key_feed_friend_state20001".
        friendStateKey = "key_feed_friend_state"+contextWrapper.sceneGameId;
    }

    private String friendStateKey = "key_feed_friend_state";

    @Override
    public NetScene createRequestScene() {
        // Without a positive friend id no request is built, and the caller receives null.
        if(wrapper.friendUserId<=0){
            return null;
        }
        FeedItem feedItem = FeedManager.getInstance().getItemById(lastFeedId);
        // The time comes from the cached copy of the last loaded feed, or 0 when that feed is not
        // cached, for example on the first page.
        long time=0L;
        if(feedItem == null){
            time = 0L;
        }else{
            time = feedItem.f_time;
        }
        List<FeedItem> feedItems = FeedManager.getInstance().getAfterLimitData(lastFeedId, pageSize, wrapper.sceneGameId, wrapper.friendUserId);

        // Each cached item becomes an [id, version] pair, so two cached items give
        // [[101,3],[100,1]].
        JSONArray IdVersionList = new JSONArray();
        for (int i = 0; i < feedItems.size(); i++) {
            FeedItem item = feedItems.get(i);
            JSONArray data = new JSONArray();
            data.put(item.f_feedId);
            data.put(item.f_version);
            IdVersionList.put(data);
        }
        FeedListScene loadFeedScene;
        // Requests from ContestTeamHomePageActivity pass an extra trailing argument of 1; every
        // other screen uses the shorter constructor.
        if(this.activity!=null&&(this.activity instanceof ContestTeamHomePageActivity)){
            loadFeedScene = new FeedListScene(wrapper.scene, wrapper.sceneGameId, wrapper.friendUserId, wrapper.roleId, time, lastFeedId, IdVersionList, pageSize, 0, 1);
        }else{
            loadFeedScene = new FeedListScene(wrapper.scene, wrapper.sceneGameId, wrapper.friendUserId, wrapper.roleId, time, lastFeedId, IdVersionList, pageSize, 0);
        }

        return loadFeedScene;
    }

    @Override
    public List<FeedItem> parseFeedItems(JSONObject jsonObj) {
        List<FeedItem> tmpFeedList= super.parseFeedItems(jsonObj);
        for (FeedItem item: tmpFeedList) {
            // Every parsed item goes through processFeedItem with the same fixed arguments before
            // the list is returned.
            ImmersionVideoHelper.processFeedItem(2, 0L, 0L, 0L, 0L, 0, 0L, item);
        }
        return tmpFeedList;
    }

    @Override
    public void clearState() {

    }

    @Override
    public void bindListView(ListView listView) {
    }

    /**
     * A feedId of -1 marks the loading footer entry, which gets its own layout. Recycled views are
     * reused without re-inflating, and only DynamicInfoItemView rows with a view type above 0 are
     * bound to their item.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final FeedItem feedItem = feedList.get(position);
        int type = getItemViewType(position);
        View resultView = view;
        if (resultView == null) {
            if(feedItem.f_feedId == -1){
                resultView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.loading_foot, null);
            }else{
                resultView = LayoutInflater.from(activity).inflate(AppResources.LayoutRes.dynamicinfomsg_item_view, null);
                ((DynamicInfoItemView)resultView).init(activity,wrapper);
            }
        }
        if(type > 0 && resultView instanceof DynamicInfoItemView) {
            ((DynamicInfoItemView) resultView).setFeedItem(feedItem);
        }
        return resultView;
    }

    @Override
    public void updateFeedItem(FeedItem feedItem, final int alterType) {
        if(feedItem!=null){
            // The fresh copy is read from FeedManager by id; if that id is not cached, the call
            // changes nothing.
            final FeedItem feedItem1 =  FeedManager.getInstance().getItemById(feedItem.f_feedId);
            if(feedItem1!=null){
                // firstId stays 0 for an empty list, so any positive id then takes the prepend
                // branch below.
                long firstId = 0;
                if(feedList.size()>0){
                    FeedItem frontItem = feedList.get(0);
                    firstId = frontItem.f_feedId;
                }
                // With a head id of 500, an update for 480 searches the list for a match, while
                // one for 520 is prepended. If the search finds no match, nothing changes.
                if(feedItem1.f_feedId<=firstId){
                    for (int i = 0; i < feedList.size(); ++i) {
                        final FeedItem insertItem = feedList.get(i);
                        if(feedItem1.f_feedId==insertItem.f_feedId){
                            // Alter data is parsed on the calling thread, but copying it into the
                            // list item and refreshing the row happen on the UI thread.
                            feedItem1.parseFeedData(alterType);
                            if(activity!=null){
                                final int position = i;
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Only a row that is currently visible gets redrawn.
                                        // Off-screen rows pick up the new alter data when getView
                                        // binds them later.
                                        View v = getChildViewAt(position);
                                        insertItem.setAlter(feedItem1, alterType);
                                        if(v!=null) {
                                            ((DynamicInfoItemView) v).updateAlter(insertItem, alterType);
                                        }
                                    }
                                });
                            }
                            // Stops after the first matching id, so a duplicate id further down is
                            // not updated.
                            return;
                        }
                    }
                }else{
                    if(activity!=null){
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                feedItem1.parseFeedData();
                                // Changes to the list and notifyDataSetChanged run together on the
                                // UI thread, so the adapter never sees a list it has not been told
                                // about.
                                feedList.add(0, feedItem1);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public void onFeedTimeChanged(final int index, long time) {
        if(activity!=null){

        }
    }

    // 高亮显示动态信息第一项。
    @Override
    public void highlightVisibleItems(final int first, final int last) {
        // Despite its name, maxTime holds the smallest positive time found so far. Child index i
        // is relative to the first visible row.
        int maxTime = -1;
        int maxIndex = -1;
        int i = 0;
        for (i = 0; i <= last-first; i++) {
            View view = listView.getChildAt(i);
            if (view == null){
                continue;
            }
            int tt = -1;
            if (view instanceof DynamicInfoItemView) {
                tt = ((DynamicInfoItemView) view).getFeedTime();
                if(tt>0){
                    // The strict < keeps the earlier row on a tie; times 300, 120, 0, 200 select
                    // index 1.
                    if(maxTime<0||tt<maxTime){
                        maxIndex=i;
                        maxTime=tt;
                    }
                }
            } else if (view instanceof DynamicInfoItemView) {
                tt = ((DynamicInfoItemView) view).getFeedTime();
                if(tt>0){
                    if(maxTime<0||tt<maxTime){
                        maxIndex=i;
                        maxTime=tt;
                    }
                }
            }
        }
        // If no visible row has a positive time, every highlight state is left as it was.
        if(maxIndex>=0){
            for (i = 0; i <= last-first; i++) {
                View view = listView.getChildAt(i);
                if (view == null){
                    continue;
                }
                if (view instanceof DynamicInfoItemView) {
                    if(i==maxIndex){
                        ((DynamicInfoItemView) view).setHighlighted(true);
                    }else{
                        ((DynamicInfoItemView) view).setHighlighted(false);
                    }
                } else if (view instanceof DynamicInfoItemView) {
                    if(i==maxIndex){
                        ((DynamicInfoItemView) view).setHighlighted(true);
                    }else{
                        ((DynamicInfoItemView) view).setHighlighted(false);
                    }
                }
            }
        }
    }
}
