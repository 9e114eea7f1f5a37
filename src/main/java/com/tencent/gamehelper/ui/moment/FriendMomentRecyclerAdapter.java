/*
 * Loads and shows one friend's moment feed, building on the contact-moment adapter. getScene
 * builds the paging request from the feed cache. resolveDataList lets the parent parse the reply
 * and then tags each item with business info. onBind lets the parent bind a row, then hides the
 * subscribe control on typed rows. Timing marks bracket the fetch and the parse.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentFriendMomentsScene;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendMomentRecyclerAdapter extends ContactMomentRecyclerAdapter {

    public FriendMomentRecyclerAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);

    }

    @Override
    public BaseNetScene getScene() {
        // The request carries the send time of the cached item whose ID is mUpdateId; if that item
        // is not cached, 0 is sent instead.
        FeedItem item = FeedManager.getInstance().getItemById(mUpdateId);
        long feedTime = 0L;
        if (item != null) {
            feedTime = item.f_time;
        }
        // Each cached item after mUpdateId becomes a [feedId, version] pair, so the request lists
        // what is already held. For example, IDs 101 and 102 at versions 3 and 1 give
        // [[101,3],[102,1]].
        List<FeedItem> list = FeedManager.getInstance().getAfterLimitData(mUpdateId, mItemCount, 20004, mWrapper.friendUserId);
        JSONArray jsonArray = new JSONArray();
        for (FeedItem feedItem : list) {
            JSONArray temp = new JSONArray();
            temp.put(feedItem.f_feedId);
            temp.put(feedItem.f_version);
            jsonArray.put(temp);
        }
        MomentFriendMomentsScene scene = new MomentFriendMomentsScene(mWrapper.scene, AccountMgr.getInstance().getRoleId(), feedTime, mUpdateId, jsonArray, mItemCount);
        TimeCountUtil.markPoint("FriendMoment data Fetch start");
        return scene;
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject object) {
        TimeCountUtil.markPoint("FriendMoment resolveDataList start");
        List<FeedItem> list = super.resolveDataList(object);
        for (FeedItem feedItem : list) {
            FeedItemBizInfo.attachBizInfoToFeedItem(2, 0, 0,0, 0,0,0,feedItem);
        }
        TimeCountUtil.markPoint("FriendMoment resolveDataList end");
        return list;
    }

    @Override
    public void onBind(FeedViewHolder viewHolder, int position) {
        super.onBind(viewHolder, position);
        View itemView = viewHolder.convertView;
        int type = getItemType(position);
        // Rows of type 0 or less, and views that are not FeedItemView, keep whatever the parent
        // bound.
        if (type > 0 && itemView instanceof FeedItemView) {
            ((FeedItemView) itemView).setSubscribeVisible(false);
        }
    }
}
