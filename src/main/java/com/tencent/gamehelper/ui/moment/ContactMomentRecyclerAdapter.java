/*
 * Loads one user's feed for the list, keyed by mWrapper.friendUserId; with no positive id it
 * neither loads local data nor builds a request. initData fills mData from the local FeedManager
 * store, either the first page or the items before mUpdateId. getScene builds the network request,
 * including the id and version pairs of locally cached items after mUpdateId. resolveDataList
 * turns the response's "list" into FeedItems and writes each to storage. updateView either merges
 * a stored change into a shown item or puts a newer item at the top.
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
import com.tencent.gamehelper.netscene.MomentUserMomentsScene;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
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

public class ContactMomentRecyclerAdapter extends FocusMomentRecyclerAdapter {

    public ContactMomentRecyclerAdapter(Activity activity, RecyclerView parent, ContextWrapper wrapper) {
        super(activity,parent,wrapper);
    }

    @Override
    public BaseNetScene getScene() {
        // A null scene means no request is made when there is no user id.
        if(mWrapper.friendUserId <= 0) return null;

        // The time of the cursor item mUpdateId is sent, or 0 when that item is not cached.
        long ftime = 0;
        FeedItem feedItem = FeedManager.getInstance().getItemById(mUpdateId);
        if (feedItem != null) {
            ftime = feedItem.f_time;
        }
        // Each cached item becomes a [feedId, version] pair; two items give, for example,
        // [[11,3],[12,1]].
        List<FeedItem> beforeData = FeedManager.getInstance().getAfterLimitData(mUpdateId, mItemCount, 20004, mWrapper.friendUserId);
        JSONArray param = new JSONArray();
        for (FeedItem item:beforeData) {
            JSONArray array = new JSONArray();
            array.put(item.f_feedId);
            array.put(item.f_version);
            param.put(array);
        }
        // The two requests differ only by a trailing 1, which is used for the contest team home
        // page activity or sourceType 10.
        if ((mActivity != null && mActivity instanceof ContestTeamHomePageActivity)
            || mWrapper.sourceType == 10) {
            return new MomentUserMomentsScene(mWrapper.scene,20004,mWrapper.friendUserId, AccountMgr.getInstance().getRoleId(),ftime,mUpdateId,param,mItemCount, 0, 1);
        } else {
            return new MomentUserMomentsScene(mWrapper.scene,20004,mWrapper.friendUserId, AccountMgr.getInstance().getRoleId(),ftime,mUpdateId,param,mItemCount, 0);
        }
    }

    @Override
    public void initData() {
        if(mWrapper.friendUserId <=0) return;

        // An id of 0 loads the first mItemCount items, a positive id loads the items before it,
        // and a negative id leaves mData unchanged.
        if(mUpdateId == 0) {
            mData = FeedManager.getInstance().getFirstLimitData(mItemCount, 20004, mWrapper.friendUserId);
        } else if(mUpdateId > 0) {
            mData = FeedManager.getInstance().getBeforeData(mUpdateId, 20004, mWrapper.friendUserId, true);
        }

        if(mData != null && mData.size() > 0) {
            for(FeedItem feedItem: mData) {
                feedItem.parseFeedData();
            }
        }
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject data) {
        List<FeedItem> dataList = new ArrayList<>();
        try {
            JSONArray durationLimitList = data.getJSONArray("list");
            for(int i = 0 ; i < durationLimitList.length(); i++) {
                JSONObject feedJson = durationLimitList.getJSONObject(i);
                FeedItem feedItem = FeedItem.initFromJson(feedJson);

                // dataPos is the item's 1-based position in the response.
                feedItem.dataPos = i + 1;

                feedItem.parseFeedData();

                FeedItemBizInfo.attachBizInfoToFeedItem(3, 0L, 0L, mWrapper.friendUserId, 0L, 0, 0L, feedItem);

                // 放到DB
                FeedStorageModel.Companion.get().addOrUpdate(feedItem, false);

                dataList.add(feedItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    @Override
    public void updateView(FeedItem feedItem, int mod) {
        // Changes are applied only to items that are still in local storage, using the stored
        // copy.
        if(feedItem == null) return;
        FeedItem feedItemDb = FeedManager.getInstance().getItemById(feedItem.f_feedId);
        if(feedItemDb == null) return; //DB中不存在
        // Compares against the id of the first shown item, or 0 when the list is empty, in which
        // case any positive id counts as new.
        long lastId = mData.size() > 0 ? mData.get(0).f_feedId : 0;
        // An id at or below the first shown id is searched for in the list; a larger id is
        // prepended. For example, with 500 first, an update for 520 goes to the top and one for
        // 480 is searched.
        if(feedItemDb.f_feedId <= lastId) {
            for(int i=0; i < mData.size(); i++) {
                FeedItem item = mData.get(i);
                if(feedItemDb.f_feedId == item.f_feedId) {
                    // Parsing happens on the calling thread, and the item and view are updated on
                    // the UI thread.
                    feedItemDb.parseFeedData(mod);
                    if(mActivity != null) {
                        final int position = i;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view may be null when the row is off-screen; the item is
                                // still changed, so a later bind shows the new data.
                                View view = getViewByPosition(position);
                                item.setAlter(feedItemDb, mod);
                                if(view != null) {
                                    FeedItemView feedItemView = (FeedItemView) view;
                                    feedItemView.updateView(item, mod,true);
                                }
                            }
                        });
                    }
                    // Stops after the first matching id.
                    break;
                }
            }
        } else { //把新的feed放在第一位
            // Without an activity the new item is not added.
            if(mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        feedItemDb.parseFeedData();
                        mData.add(0, feedItemDb);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onBind(FeedViewHolder viewHolder, int position) {
        super.onBind(viewHolder, position);
        // For sourceType 10 or 9, the subscribe control is hidden on rows whose item type is above
        // 0.
        if(mWrapper.sourceType == 10 || mWrapper.sourceType == 9) {
            View view = viewHolder.convertView;
            if(getItemType(position) > 0) {
                if(view instanceof FeedItemView) {
                    FeedItemView feedItemView = (FeedItemView) view;
                    feedItemView.setSubscribeVisible(false);
                }
            }
        }
    }
}
