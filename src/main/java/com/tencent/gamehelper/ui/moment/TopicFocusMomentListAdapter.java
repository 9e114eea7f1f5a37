/*
 * Loads a topic's moment feed page by page into a RecyclerView adapter, building each request and
 * parsing each response. getScene starts paging over when mUpdateId is 0 and sends the ids of
 * feeds already loaded, joined with "|". resolveDataList adds each parsed feed's id to that same
 * set, so the two methods share mFeedIdSet across pages. Parsed items get the wrapper's topic and
 * column ids and go into the shared feed storage. A non-empty totalDesc triggers a UI-thread call
 * into a hosting TopicMomentActivity.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentTopicMomentListScene;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题下的黑板报adapter
 */
public class TopicFocusMomentListAdapter extends FocusMomentRecyclerAdapter {
    /**
     * Holds the ids of every feed parsed since the last first-page request. getScene clears it and
     * resolveDataList grows it.
     */
    protected Set<Long> mFeedIdSet = new HashSet<>();


    public TopicFocusMomentListAdapter(Activity activity, RecyclerView listView, ContextWrapper wrapper) {
        super(activity, listView, wrapper);
    }

    @Override
    public BaseNetScene getScene() {
        // An mUpdateId of 0 means a fresh first page, so the time cursor and the seen-id set start
        // over. Otherwise both carry over from earlier pages.
        if (mUpdateId == 0) {
            mFromTime = 0;
            mFeedIdSet.clear();
        }
        // Ids 11 and 12 give "11|12", and an empty set gives an empty string. HashSet iteration
        // order is not insertion order.
        String feedIds = TextUtils.join("|", mFeedIdSet);
        if (mWrapper.columnType == 0 || mWrapper.columnType == 1) {
            return new MomentTopicMomentListScene(20004, AccountMgr.getInstance().getMyselfUserId(), mWrapper.friendUserId, mUpdateId, mFromTime, feedIds, mWrapper.tagid, mWrapper.columnId, mWrapper.section);
        } else {
            return new MomentTopicMomentListScene(20004, AccountMgr.getInstance().getMyselfUserId(), mWrapper.friendUserId, mUpdateId, mFromTime, feedIds, mWrapper.tagid, mWrapper.columnId, mWrapper.section);
        }
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject data) {
        List<FeedItem> result = new ArrayList<>();
        try {
            // getJSONArray throws when "list" is missing. The catch then returns whatever was
            // parsed so far, possibly an empty list.
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                FeedItem feedItem = FeedItem.initFromJson(array.getJSONObject(i));
                // dataPos is 1-based within this page, so it restarts at 1 on every page.
                feedItem.dataPos = i + 1;
                feedItem.parseFeedData();

                if (mWrapper != null) {
                    feedItem.topicId = mWrapper.topicId + "";
                    feedItem.columnId = mWrapper.columnId + "";
                }
                FeedItemBizInfo.attachBizInfoToFeedItem(4, 0L, 0L, 0L, mWrapper.friendUserId, 0, 0L, feedItem);
                result.add(feedItem);
                mFeedIdSet.add(feedItem.f_feedId);
                FeedStorageModel.Companion.get().addOrUpdate(feedItem, false);
            }
            // The activity callback goes through runOnUiThread, so it runs on the main thread
            // whichever thread parses the response.
            if (!TextUtils.isEmpty(data.optString("totalDesc")) && mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a TopicMomentActivity host is updated; any other activity is left
                        // alone.
                        if (mActivity instanceof com.tencent.gamehelper.ui.moment.TopicMomentActivity) {
                            ((TopicMomentActivity) mActivity).updateCurrentTopicNum();
                        }
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
