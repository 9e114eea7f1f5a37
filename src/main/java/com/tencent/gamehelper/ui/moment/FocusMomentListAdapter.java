/*
 * Backs a ListView of moment feeds that are fetched page by page with SquareTagMomentsScene, using
 * the last loaded feed's id and time as the paging cursor. Like, add-comment and delete-comment
 * requests get a callback and a userData map only when FeedManager does not hold the feed. On
 * success that callback finds the feed in mData by id, changes it, and calls updateView, which
 * patches the stored feed and its visible row on the UI thread. A FeedItem whose f_feedId is -1
 * serves as the loading footer and is drawn with its own view type. locateCenterView marks one
 * visible feed row as centred.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.MomentDeleteScene;
import com.tencent.gamehelper.netscene.MomentLikeScene;
import com.tencent.gamehelper.netscene.SquareTagMomentsScene;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.DeleteMomentDialog;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FocusMomentListAdapter extends FeedPageListAdapter<FeedItem>{

    /**
     * Time of the last loaded feed, sent with mUpdateId as the paging cursor; it is 0 whenever the
     * list is empty or mUpdateId is 0.
     */
    protected long mFromTime;

    public FocusMomentListAdapter(Activity activity, ListView listView, ContextWrapper wrapper)
    {
        super(activity, listView, wrapper);
        // Page size comes from MomentData; mItemCount is also the threshold isScrollOver uses when
        // the response carries no hasMore flag.
        mItemCount = mInitItemCount = MomentData.getMomentPageNum();
    }

    /**
     * Linear scan that returns the first feed with this id, or null if it is no longer in mData
     * (for example after deleteView removed it).
     */
    private FeedItem getFeedById(long feedId) {
        FeedItem feedItem = null;
        for (FeedItem item : mData) {
            if (item.f_feedId == feedId) {
                feedItem = item;
                break;
            }
        }
        return feedItem;
    }

    /**
     * Runs only on errType 0 and errCode 0; the map comes from onFeedLikeClick, and type is the
     * toggled like value sent in the request.
     */
    private INetSceneCallback mFeedLikeCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject, Object userData) {
            if(errType == 0 && errCode == 0){
                Map<String,Object> map = (Map<String, Object>) userData;
                if (map == null) {
                    return;
                }
                long roleId = (long) map.get("roleId");
                long momentId = (long) map.get("momentId");
                int type = (int) map.get("type");
                FeedItem item = getFeedById(momentId);
                if (item == null) {
                    return;
                }
                item.addOrRemoveLike(type, FeedItem.LIKE_KIND_LIKE);
                // State 2 is the value used for like changes in this class, while comment changes
                // use 3; it is passed through parseFeedData, setAlter and FeedItemView.updateView.
                updateView(item, 2);
            }
        }
    };

    private INetSceneCallback mCommentAddCallback = new INetSceneCallback() {

        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject, Object userData) {
            if(errType == 0 && errCode == 0){
                if (userData == null) {
                    return;
                }
                Map<String, Object> map = (Map<String, Object>) userData;
                long momentId = (long) map.get("momentId");
                CommentItem item = (CommentItem) map.get("comment");
                FeedItem feedItem = getFeedById(momentId);
                if (feedItem == null || item == null) {
                    return;
                }
                try
                {
                    // The new comment id is read from the response's data object; if parsing
                    // throws, the exception is printed and the feed is left unchanged.
                    JSONObject dataObj = jsonObject.getJSONObject("data");
                    long commentId = DataUtil.accurateOptLong(dataObj,"commentId");
                    feedItem.addComment(commentId, item);
                    updateView(feedItem, 3);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * The map read here is built in onCommentDelete, which attaches this callback only together
     * with a map holding momentId, commentId and comment.
     */
    private INetSceneCallback mCommentDeleteCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonObject, Object userData) {
            if(errType == 0 && errCode == 0){
                Map<String,Object> map = (Map<String, Object>) userData;
                long momentId = (long) map.get("momentId");
                long commentId = (long) map.get("commentId");
                CommentItem item = (CommentItem) map.get("comment");
                FeedItem feedItem = getFeedById(momentId);
                if (feedItem == null) {
                    return;
                }
                // The comment's replyTotal is passed along with its id when the comment is removed
                // from the feed.
                feedItem.deleteComment(commentId, item.replyTotal);
                updateView(feedItem, 3);
            }
        }
    };

    @Override
    public void updatePageParams()
    {
        // The cursor is taken from the last element of mData; an empty list resets both cursor
        // values to 0 so the next request starts from the top.
        int size = mData.size();
        if(size <= 0)
        {
            mUpdateId = 0;
            mFromTime = 0;
            return;
        }
        FeedItem item = mData.get(size - 1);
        mUpdateId = item.f_feedId;
        mFromTime = item.f_time;
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject jsonObject)
    {
        List<FeedItem> feedItemList = new ArrayList<FeedItem>();
        try
        {
            JSONArray dataList = jsonObject.getJSONArray("list");
            for(int i = 0; i < dataList.length(); i++)
            {
                JSONObject itemObj = dataList.getJSONObject(i);
                FeedItem item = FeedItem.initFromJson(itemObj);
                item.parseFeedData();
                feedItemList.add(item);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return feedItemList;
    }

    @Override
    public BaseNetScene getScene()
    {
        // A first-page request (mUpdateId 0) always sends time 0, so an mFromTime left over from
        // an earlier list is never reused.
        mFromTime = (mUpdateId == 0) ? 0 : mFromTime;
        return new SquareTagMomentsScene(mWrapper.gameId, mWrapper.friendUserId, mUpdateId, mFromTime, "");
    }

    @Override
    public boolean isScrollOver(List<FeedItem> retList, JSONObject dataObj)
    {
        // optInt yields -1 when the flag is absent. In that case, with mItemCount 10, a page of 7
        // items gives hasMore 0 and ends scrolling, while a page of 10 gives hasMore 1 and allows
        // another load.
        int hasMore = dataObj.optInt("hasMore", -1);
        if (hasMore == -1) { //协议中没有标示，就根据返回的数据长度来判断
            if (retList.size() < mItemCount) {
                hasMore = 0;
            }else{
                hasMore = 1;
            }
        }
        return hasMore == 0;
    }

    @Override
    public void addLoadItem()
    {
        // If the last item is already the -1 footer, nothing is added, so the list never holds two
        // footers.
        if (mData.size() > 0)
        {
            FeedItem item = mData.get(mData.size() - 1);
            if (item.f_feedId == -1)
                return;
        }
        FeedItem item = new FeedItem();
        item.f_feedId = -1;
        mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void removeLoadItem()
    {
        // Only a trailing -1 footer is removed; a list whose last item is a real feed is left as
        // it is.
        if (mData.size() == 0)
            return;
        FeedItem item = mData.get(mData.size() - 1);
        if (item.f_feedId == -1) {
            mData.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void saveState(ListView listView)
    {
    }

    @Override
    public void restoreState()
    {
    }

    @Override
    public void onFeedRoleNameClick(FeedItem feed)
    {
        MomentUtils.jumpToActivity(mActivity, mWrapper, feed.f_userId, feed.f_jumpType);
    }

    public void deleteView(long feedId)
    {
        // Ids of 0 or less are ignored, which also covers the -1 loading footer.
        if (feedId <= 0)
            return;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            if (mData.get(i).f_feedId == feedId) {
                if (mActivity != null) {
                    // The index is looked up again inside the runnable instead of reusing i,
                    // because mData may have changed before the UI thread runs it.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < mData.size(); j++) {
                                if (mData.get(j).f_feedId == feedId) {
                                    mData.remove(j);
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Calls parseFeedData(state) on the incoming item, then on the UI thread copies it into the
     * stored feed with setAlter. The row is refreshed only if it is on screen; an off-screen feed
     * is still updated and is drawn from the new data when getView binds it later.
     */
    public void updateView(final FeedItem feedItem, final int state)
    {
        if (feedItem == null)
            return;

        int size = mData.size();

        for (int i = 0; i < size; i++) {

            final FeedItem feed = mData.get(i);

            if (feedItem.f_feedId != feed.f_feedId) {
                continue;
            }
            feedItem.parseFeedData(state);
            if (mActivity != null) {
                final int position = i;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        View view = getViewByPosition(position);
                        feed.setAlter(feedItem, state);
                        if (view != null) {
                            ((FeedItemView) view).updateView(feed, state, true);
                        }
                    }
                });
            }
            break;
        }
    }

    @Override
    public void onFeedLikeClick(FeedItem item)
    {
        // Toggles the like: a feed with f_isLike 0 sends 1, and any other value sends 0. roleId
        // falls back to 0 when there is no current role.
        int type = item.f_isLike == 0 ? 1 : 0;
        Role role = AccountMgr.getInstance().getCurrentRole();
        long roleId = role == null ? 0 : role.f_roleId;

        BaseNetScene scene = getMomentLikeScene(item, type, roleId);
        // Only feeds that FeedManager does not hold get the local callback and userData map; for
        // feeds it does hold, this method does not change the adapter's copy.
        if (!FeedManager.getInstance().existItem(item.f_feedId)) {
            scene.setCallback(mFeedLikeCallback);
            Map<String, Object> map = new HashMap<>();
            map.put("roleId", roleId);
            map.put("momentId", item.f_feedId);
            map.put("type", type);
            scene.setObject(map);
        }
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onFeedSticky(FeedItem feed)
    {

    }

    @Override
    public void onFeedDeleteClick(final FeedItem feed)
    {
        DeleteMomentDialog dilog = new DeleteMomentDialog(mActivity, new DeleteMomentDialog.IDeleteListener() {
            @Override
            public void onDeleteClick(boolean isContinueSee) {
                // The last argument is 0 when the user chose to keep seeing the moment and 1
                // otherwise.
                MomentDeleteScene scene = new MomentDeleteScene(feed.f_gameId, mWrapper.userId, feed.f_feedId, isContinueSee ? 0 : 1);
                SceneCenter.getInstance().doScene(scene);
            }
        }, feed.sFromGame);
        dilog.show(((BaseActivity)mActivity).getSupportFragmentManager(), "feed_delete");
    }

    @Override
    public void onCommentUserBlack(long userId) {
        CustomDialogFragment dilog = new CustomDialogFragment();
        dilog.setTitleVisibility(View.GONE);
        dilog.setRightButtonTextColorId(R.color.r_btn_orange_orange);
        dilog.setContent(mActivity.getResources().getString(R.string.moment_feed_addblack));

        dilog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the user is blacklisted through MomentUtils.
                dilog.dismiss();
                MomentUtils.addUserBlack(userId);
            }
        });

        dilog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onCommentAdd(final long feedId, CommentItem item)
    {
        BaseNetScene scene = getCommentScence(feedId, item);
        // Same pattern as likes: the add callback and its map are attached only for feeds absent
        // from FeedManager.
        if (!FeedManager.getInstance().existItem(feedId)) {
            scene.setCallback(mCommentAddCallback);
            Map<String, Object> map = new HashMap<>();
            map.put("momentId", feedId);
            map.put("comment", item);
            scene.setObject(map);
        }
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onCommentMoreClick(int commentCount, long feedId) {
        if (mActivity != null) {
            SingleMomentActivity.launch(mActivity, mWrapper.scene, feedId, mWrapper.reportPageId);
        }
    }

    @Override
    public void onCommentMoreReplyClick(long feedId) {

    }

    @Override
    public void onCommentDelete(long momentId, final CommentItem item)
    {
        BaseNetScene scene = new MomentDelCommentScene(mWrapper.gameId, mWrapper.userId, momentId, item);
        if (!FeedManager.getInstance().existItem(momentId)) {
            scene.setCallback(mCommentDeleteCallback);
            Map<String, Object> map = new HashMap<>();
            map.put("momentId", momentId);
            map.put("commentId", item.commentId);
            map.put("comment", item);
            scene.setObject(map);
        }
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onCommentNameClick(long userId,int jumpType)
    {
        MomentUtils.jumpToActivity(mActivity, mWrapper,userId,jumpType);
    }

    /**
     * Protected hook, so a subclass can send a different scene for new comments.
     */
    protected BaseNetScene getCommentScence(long feedId, CommentItem item)
    {
        return new MomentAddCommentScene(item, mWrapper.gameId, feedId);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay with the same feed after items are
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem feed = mData.get(position);
        // Type 0 is the loading footer and type 1 is a feed, which matches getViewTypeCount
        // returning 2. A recycled convertView is therefore always of the layout this position
        // needs.
        return feed.f_feedId == -1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedItem feed = mData.get(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            if (feed.f_feedId == -1) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, null);
            } else {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.feed_item_view2, null);
                FeedItemView feedView = (FeedItemView) convertView;
                feedView.initView(mActivity, mWrapper);
            }
        }
        // The footer layout needs no binding; only feed rows are filled from the FeedItem.
        if (type > 0) {
            ((FeedItemView) convertView).updateView(feed);
        }
        return convertView;
    }

    /**
     * Turns an adapter position into a child index by adding the header count and subtracting the
     * first visible position. For example, pos 3 with 1 header and first visible position 2 gives
     * child index 2. It returns null when the row is off screen.
     */
    public View getViewByPosition(int pos) {
        View v = null;
        int pointPos = pos + mListView.getHeaderViewsCount();
        int firstVisPos = mListView.getFirstVisiblePosition();
        int lastVisPos = mListView.getLastVisiblePosition();
        if (pointPos < firstVisPos || pointPos > lastVisPos) {
            return null;
        }
        v = mListView.getChildAt(pointPos - firstVisPos);
        return v;
    }

    @NonNull
    protected BaseNetScene getMomentLikeScene(FeedItem item, int type, long roleId)
    {
        return new MomentLikeScene(item.f_gameId, mWrapper.userId, roleId, item.f_feedId, type, FeedItem.LIKE_KIND_LIKE);
    }

    /**
     * Works in two passes: first it finds the child with the smallest positive
     * getFeedCenterDistance, then it tells every FeedItemView whether it is that one. Distances of
     * 40, 15 and 15 pick child 1, because ties keep the earlier row. If no distance is positive,
     * no view is told anything.
     */
    @Override
    public void locateCenterView(int firstIndex, int lastIndex)
    {
        int length = lastIndex - firstIndex;
        int distance = -1;
        int index = -1;
        // length is lastIndex minus firstIndex, so the loop covers child indices 0 through length
        // inclusive.
        for (int i = 0; i <= length; i++) {
            View view = mListView.getChildAt(i);
            if (!(view instanceof FeedItemView))
                continue;
            FeedItemView feedItem = (FeedItemView) view;
            int dis = feedItem.getFeedCenterDistance();
            if (dis <= 0)
                continue;
            if (distance < 0) {
                index = i;
                distance = dis;
            } else if (dis < distance) {
                index = i;
                distance = dis;
            }
        }
        if (index < 0)
            return;
        for (int i = 0; i <= length; i++) {
            View view = mListView.getChildAt(i);
            if (!(view instanceof FeedItemView))
                continue;
            FeedItemView feedItem = (FeedItemView) view;
            if (i == index) {
                feedItem.onViewCenter(true);
            } else {
                feedItem.onViewCenter(false);
            }
        }
    }
}
