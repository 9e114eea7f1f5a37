/*
 * Loads and caches one user's moment feed for a focus-style list and binds each feed view.
 * getScene builds the paging request from the locally cached feeds after the current anchor id.
 * resolveDataList stores the returned page in FeedStorage, pruning cached entries the server no
 * longer returns, and records the total count. onBind adjusts each FeedItemView for the viewer.
 */
package com.tencent.g4p.minepage.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.util.JsonUtil;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.immersionvideo.FeedReporter;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.UserMomentsScene;
import com.tencent.gamehelper.storage.FeedStorage;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusFeedAdapter extends FocusMomentRecyclerAdapter {

    private int totalCount = 0;
    private TextView countView;

    public FocusFeedAdapter(Activity activity, RecyclerView recyclerView,
                            ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
        // The constructor writes momentUIType into the passed wrapper, so the same ContextWrapper
        // instance carries this UI type for everything that shares it.
        wrapper.momentUIType=1;
    }

    @Override
    public BaseNetScene getScene() {
        if (mWrapper.friendUserId<=0){
            //必须是有效的userId
            return null;
        }
        // mUpdateId is the paging anchor; when that feed is not cached, the request time falls
        // back to 0.
        FeedItem feedItem = FeedManager.getInstance().getItemById(mUpdateId);
        long time = feedItem == null ? 0 : feedItem.f_time;
        // Each cached feed after the anchor becomes a [feedId, version] pair, so the request lists
        // what is already held locally, up to mItemCount entries.
        List<FeedItem> momentList = FeedManager.getInstance().getAfterLimitData(mUpdateId, mItemCount, mWrapper.sceneGameId, mWrapper.friendUserId);
        JSONArray momentIdArray = new JSONArray();
        for (FeedItem item : momentList) {
            JSONArray jsonParams = new JSONArray();
            jsonParams.put(item.f_feedId);
            jsonParams.put(item.f_version);
            momentIdArray.put(jsonParams);
        }
        UserMomentsScene scene = null;
        // Only a ContestTeamHomePageActivity host uses the constructor that takes the extra
        // trailing argument 1; every other host uses the shorter form.
        if (mActivity != null && mActivity instanceof ContestTeamHomePageActivity) {
            scene = new UserMomentsScene(mWrapper.scene, mWrapper.sceneGameId, mWrapper.friendUserId, mWrapper.roleId, time, mUpdateId, momentIdArray,
                    mItemCount, mWrapper.essence, 1);
        } else {
            scene = new UserMomentsScene(mWrapper.scene, mWrapper.sceneGameId, mWrapper.friendUserId, mWrapper.roleId, time, mUpdateId, momentIdArray,
                    mItemCount, mWrapper.essence);
        }
        return scene;
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject result) {
        List<FeedItem> items = new ArrayList<>();
        try {
            JSONArray feedList = result.getJSONArray("list");
            // A missing "list" or "totalCount" key throws before any item is stored, so an empty
            // list is returned and no cached data is pruned.
            totalCount = result.getInt("totalCount");
            // The count label is updated through a posted Runnable rather than set directly from
            // inside this parsing method.
            PushRegistrar.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateCountText();
                }
            });
            // The ids walk from the anchor through each returned momentId. Cached feeds lying
            // between two consecutive ids were not returned by the server and are deleted.
            // Example: anchor 500, ids 480 then 470 deletes cached feeds between 500 and 480, then
            // between 480 and 470.
            long timeStamp = mUpdateId;
            for (int i = 0; i < feedList.length(); i++) {
                JSONObject item = feedList.getJSONObject(i);
                long momentId = JsonUtil.getLong(item, "momentId");
                JsonUtil.getLong(item, "version", -1L);
                // On a first load or refresh the anchor is 0, so no gap deletion happens before
                // the first returned item.
                if (timeStamp > 0) {
                    List<FeedItem> feedItems = FeedManager.getInstance().getBetweenData(momentId, timeStamp, mWrapper.sceneGameId, mWrapper.friendUserId);
                    FeedStorage.getInstance().delList(feedItems, false);
                }
                timeStamp = momentId;
                FeedItem feedItem = FeedItem.initFromJson(item);
                feedItem.parseFeedData();
                FeedReporter.attachReportInfo(3, 0L, 0L, mWrapper.friendUserId, 0L, 0, 0L,
                        feedItem);
                FeedStorage.getInstance().addOrUpdate(feedItem, false);
                items.add(feedItem);
            }
            //删除小于第一条数据的所有数据
            //第一次拉取 或者 刷新数据 删除所有的数据
            if (mUpdateId == 0) {
                long timestamp = items.size() > 0 ? items.get(0).f_feedId : 0;
                List<FeedItem> feedItems = FeedManager.getInstance().getBeforeData(timestamp, mWrapper.sceneGameId, mWrapper.friendUserId);
                FeedStorage.getInstance().delList(feedItems, false);
            }
            // A page shorter than mItemCount, or an empty page after the first, means the end was
            // reached, so cached feeds beyond that point are dropped. Example: mItemCount 10 and 4
            // items returned deletes everything after the 4th item's feedId.
            if ((items.size() > 0 && items.size() < mItemCount) || (items.size() == 0 && mUpdateId > 0)) {
                //获取结束或者数据长度不够 则删除list最后一条数据后面的所有数据
                long timestamp = items.size() == 0 ? mUpdateId : items.get(items.size() - 1).f_feedId;
                List<FeedItem> feedItems = FeedManager.getInstance().getAfterData(timestamp, mWrapper.sceneGameId, mWrapper.friendUserId);
                FeedStorage.getInstance().delList(feedItems, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Writes the count only when countView has been set; otherwise the parsed total is just kept
     * in totalCount.
     */
    private void updateCountText() {
        if (countView != null) {
            countView.setText("" + totalCount);
        }
    }

    @Override
    public void onBind(FeedViewHolder holder, int position) {
        FeedItem item = mData.get(position);
        View convertView = holder.convertView;
        // Only positions whose item type is greater than 0 are bound as FeedItemView; other types
        // are left as created.
        if (getItemType(position) > 0) {
            ((FeedItemView) convertView).updateView(item);
            if (mWrapper.sourceType  == 8) {
                //不显示+关注按钮
                ((FeedItemView) convertView).showFollowIcon(false);
            }
            //自己的主页显示浏览数和私密图标
            if (AccountMgr.getInstance().getMyselfUserId() == mWrapper.friendUserId) {
                ((FeedItemView) convertView).showViewNum(true);
                ((FeedItemView) convertView).showSecretIcon(true);
            }
        }
    }
}
