/*
 * Loads friend moments with MomentFriendMomentsScene, built from FeedManager's cache. The request
 * carries the cursor feed's time and id, plus [feedId, version] pairs for up to mItemCount cached
 * feeds after mUpdateId. Parsed feeds get biz info attached, and feed rows hide the subscribe
 * control and report exposure for feeds not yet seen.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentFriendMomentsScene;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendMomentListAdapter extends MomentListAdapter
{

	public static final String STATE_KEY = "key_feed_friend_state";
	/**
	 * Suffixed with sceneGameId in the constructor, so each game gets its own state key.
	 */
	private String mStateKey = STATE_KEY;

	public FriendMomentListAdapter(Activity activity, ListView listView, ContextWrapper wrapper)
	{
		super(activity,listView,wrapper);
		mStateKey += wrapper.sceneGameId;
	}

	@Override
	public BaseNetScene getScene()
	{
		List<FeedItem> feedlist = null;
		long callbackTime = 0;
		// callbackTime stays 0 when the cursor feed is not in FeedManager, for example on a first
		// load where mUpdateId is 0.
		FeedItem callbackFeed = FeedManager.getInstance().getItemById(mUpdateId);
		if (callbackFeed != null) {
			callbackTime = callbackFeed.f_time;
		}
		feedlist = FeedManager.getInstance().getAfterLimitData(mUpdateId, mItemCount, mWrapper.sceneGameId,mWrapper.friendUserId);

		JSONArray feedIdSet = new JSONArray();
		for (FeedItem feed : feedlist) {
			JSONArray array = new JSONArray();
			array.put(feed.f_feedId);
			array.put(feed.f_version);
			feedIdSet.put(array);
		}
		BaseNetScene scene = new MomentFriendMomentsScene(mWrapper.scene, mWrapper.roleId, callbackTime, mUpdateId, feedIdSet, mItemCount);
		TimeCountUtil.markPoint("FriendMoment data Fetch start");
		return scene;
	}

	@Override
	public void onFeedLikeClick(FeedItem item){
		super.onFeedLikeClick(item);
	}

	@Override public List<FeedItem> resolveDataList(JSONObject jsonObject)
	{
		TimeCountUtil.markPoint("FriendMoment resolveDataList start");
		List<FeedItem> feeds = super.resolveDataList(jsonObject);
		for(FeedItem feedItem : feeds)
		{
			// Every parsed feed gets biz info attached with the same fixed arguments before the
			// list is returned.
			FeedItemBizInfo.attachBizInfoToFeedItem(2,0,0,0,0,0,0,feedItem);
		}
		TimeCountUtil.markPoint("FriendMoment resolveDataList end");
		return feeds;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);
		if(view instanceof FeedItemView) {
			FeedItemView feedItemView = (FeedItemView) view;
			// The subscribe control is hidden on every feed row in this list.
			feedItemView.setSubscribeVisible(false);
			Object object = getItem(position);
			if (object instanceof FeedItem){
				FeedItem feedItem = (FeedItem) object;
				// Exposure is reported only for ids not in mSeenFeedIds; this method does not add
				// to that set itself.
				if(!mSeenFeedIds.contains(feedItem.f_feedId)){
					//曝光
					FeedIDManager.getInstance().addNormalFeedItem(feedItem,"");
				}
			}
		}
		return view;
	}
}
