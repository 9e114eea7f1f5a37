/*
 * Loads the feed of one lab detail tab page by page, using the lab id from the shared wrapper and
 * the tag id given at construction. getScene builds each request from the paging cursor, and
 * resolveDataList turns the response into feed items and moves the cursor forward. While more
 * pages remain, onBind records the ids of shown feeds in FeedIDManager.
 */
package com.tencent.gamehelper.ui.momentnew.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.model.FeedIDItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentGetByLabidScene;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题详情适配器
 */

public class MomentLabDetailFeedAdapter extends FocusMomentRecyclerAdapter {

    private static final String TAG = "CircleFeedListAdapter";

    private Set<Long> mHotFeedIds = new HashSet<>();

    /**
     * Last hasMore value from the server: it starts at 1, and 0 stops onBind from recording ids.
     */
    private int mHasMore = 1;
    
    private int labTagId;
    
    /**
     * Paging cursor sent with each request: the page number starts at 1, and lastFlag is the
     * marker returned by the previous response.
     */
    private int labPageId = 1;
    private String labLastFlag = "";

    public MomentLabDetailFeedAdapter(Activity activity, RecyclerView focusMomentRecyclerView, ContextWrapper contextWrapper, int labTagId) {
        super(activity, focusMomentRecyclerView, contextWrapper);
        this.labTagId = labTagId;
    }

    @Override
    public BaseNetScene getScene() {
        // An update id of 0 means loading from the start, so the cursor is reset first. Otherwise
        // the values stored by the last resolveDataList are sent.
        if (mUpdateId == 0L) {
            mFromTime = 0;
            labLastFlag = "";
            labPageId = 1;
        }
        return new MomentGetByLabidScene(mWrapper.labid, labTagId, labPageId, labLastFlag);
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject jo) {
        List<FeedItem> feeds = new ArrayList<>();
        try {
            // The cursor moves forward before listMoment is read. A response without that array
            // still advances the page but returns no items.
            labLastFlag = jo.optString("lastFlag");
            labPageId += 1;
            JSONArray ja = jo.getJSONArray("listMoment");
            for (int i = 0; i < ja.length(); i++) {
                FeedItem feedItem = FeedItem.initFromJson(ja.getJSONObject(i));
                // dataPos starts at 1 within each page, so the first item of every page gets 1.
                feedItem.dataPos = i+1;
                feedItem.parseFeedData(); //数据预先提取
                FeedItemBizInfo.attachBizInfoToFeedItem(5,
                        labTagId, 0, 0, 0,
                        mWrapper.labid, 0, feedItem);
                feeds.add(feedItem);
            }
            // A missing hasMore reads as 0 and counts as the last page, which drops all recorded
            // ids and the local set.
            mHasMore = jo.optInt("hasMore");
            if(mHasMore == 0) {
                FeedIDManager.getInstance().deleteAll();
                mHotFeedIds.clear();
            }else{
                // 过滤两天之前的数据
                long timeBefore = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 2L;
                FeedIDManager.getInstance().deleteBeforeTimeVideo(timeBefore);
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        return feeds;
    }

    @Override
    public void onBind(FeedViewHolder holder, int position) {
        FeedItem feedItem = mData.get(position);
        // Each feed id is recorded once per adapter through mHotFeedIds. Id -1 is skipped, and
        // recording stops once the last page has arrived.
        if (feedItem.f_feedId != -1 && mHasMore != 0 && !mHotFeedIds.contains(feedItem.f_feedId)) {
            long curTime = System.currentTimeMillis();
            FeedIDItem feedIDItem = FeedIDItem.initFromObject(feedItem.f_feedId, curTime);
            FeedIDManager.getInstance().addFeedItem(feedIDItem);
            // Type 3 feeds are also recorded as video items with the same time.
            if(feedItem.f_type == 3) {
                FeedIDManager.getInstance().addVideoItem(FeedIDItem.initFromObject(feedItem.f_feedId, curTime));
            }
            mHotFeedIds.add(feedItem.f_feedId);
        }
        super.onBind(holder, position);
    }

}
