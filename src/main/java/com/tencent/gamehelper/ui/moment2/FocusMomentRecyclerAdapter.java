/*
 * Drives a paged list of feed items for one user, with footer and special rows mixed in.
 * updatePageParams takes a paging cursor (feed ID and time) from the last row, and getScene sends
 * that cursor in a SquareTagMomentsScene request. resolveDataList turns the reply's "list" array
 * into FeedItems, stores each in FeedStorageModel and drops duplicates on later pages. Rows whose
 * f_feedId is -1, -4, -12345 or -12346 are sentinels: getItemType maps them to view types, and
 * onCreate builds a loading footer, a no-more footer, a hot-group view or a recommend-friend view
 * for them. Comment, vote and privacy changes find the row by feed ID and repaint its view on the
 * UI thread. Exposure reporting and seen-ID tracking run as rows are shown and bound.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.friend.recommend.model.RecommendFriendInfo;
import com.tencent.g4p.friend.recommend.widget.RecommendFriendView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.eventbus.TopicMomentDeleteResultEvent;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.SquareTagMomentsScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.ui.moment2.view.FeedHotGroupLayoutView;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the feed adapter contract, it receives per-row exposure callbacks through onItemExpose.
 */
public class FocusMomentRecyclerAdapter extends FeedRecyclerAdapter<FeedItem, FeedViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

    /**
     * Zero or below turns off exposure reporting; setPageId also copies the value into
     * mWrapper.reportPageId.
     */
    protected int mPageId;

    /**
     * Paging cursor used together with mUpdateId. updatePageParams sets it, and getScene forces it
     * to 0 when mUpdateId is 0.
     */
    protected long mFromTime;

    /**
     * Supplies friendUserId, tagid, oasisModId, idScene and reportPageId. getScene and
     * resolveDataList read it without a null check, so it must be non-null by then.
     */
    protected ContextWrapper mWrapper;

    /**
     * 记录显示过的FeedID
     */
    public Set<Long> mSeenFeedIds = new HashSet<>();

    public FocusMomentRecyclerAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
        TimeCountUtil.markPoint("FocusMomentRecyclerAdapter create adapter");
        // The page size drives three things: isScrollOver's fallback check, preloadCount, and the
        // starting mItemCount.
        mInitItemCount = MomentData.getMomentPageNum();
        mItemCount = mInitItemCount;
        mWrapper = wrapper;
        // 两天前
        long end = System.currentTimeMillis() - 172800000L;
        mSeenFeedIds = FeedIDManager.getInstance().getAfterFeedIdToSet(end);
    }

    /**
     * Linear scan that returns the first row with a matching ID, or null. The comment callbacks
     * use it to check that a moment is still in the list.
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
     * Returns 0 both for a match at index 0 and for no match or an empty list, so callers cannot
     * tell these cases apart.
     */
    private int getItemPosition(FeedItem feedItem) {
        int position = 0;
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).f_feedId == feedItem.f_feedId) {
                    position = i;
                    break;
                }
            }
        }

        return position;
    }

    @Override
    public void addLoadItem() {
        // Only the tail is checked, so repeated calls add a single loading footer. A no-more
        // footer (-4) at the tail does not block adding one after it.
        boolean bLoad = false;
        if (mData.size() > 0) {
            FeedItem item = mData.get(mData.size() - 1);
            if (item.f_feedId == -1L) {
                bLoad = true;
            }
        }
        if (!bLoad) {
            FeedItem loadItem = FeedItem.getLoadFeedItem();
            mData.add(loadItem);
            notifyDataSetChangedSafely();
        }
    }

    @Override
    public void addNoMoreItem() {
        // Mirrors addLoadItem for the -4 sentinel: a second call while a no-more footer is already
        // last adds nothing.
        boolean bAdd = false;
        if (mData.size() > 0) {
            FeedItem item = mData.get(mData.size() - 1);
            if (item.f_feedId == -4L) {
                bAdd = true;
            }
        }
        if (!bAdd) {
            FeedItem item = FeedItem.getNoMoreFeedItem();
            mData.add(item);
            notifyDataSetChangedSafely();
        }
    }

    /**
     * 从UI中删除动态按ID
     *
     * @param feedId
     */
    public void deleteView(long feedId) {
        // Non-positive IDs are rejected, so the negative sentinel rows can never be removed
        // through this method. With no activity, nothing is removed.
        if (feedId <= 0) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            FeedItem feedItem = mData.get(i);
            if (feedItem.f_feedId == feedId) {
                if (mActivity != null) {
                    // The index is captured during the scan and used later on the UI thread.
                    // deleteView(int) bounds-checks it in case the list shrank in between.
                    final int position = i;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            deleteView(position);
                        }
                    });
                }
                break;
            }
        }
    }

    protected BaseNetScene getCommentScence(long feedId, CommentItem commentItem) {
        // Protected so a subclass can supply a different add-comment request; onCommentAdd gets
        // its scene only from here.
        return new MomentAddCommentScene(commentItem, 20004L, feedId);
    }

    @Override
    public int getItemType(int position) {
        // Mapping: -1 → 0 (loading footer), -4 → -1 (no more), -12345 and -12346 keep their own
        // values, and any other ID → 1. onBind only fills a FeedItemView when the type is
        // positive.
        FeedItem feedItem = mData.get(position);
        if (feedItem.f_feedId == -1L) {
            return 0;
        } else if (feedItem.f_feedId == -4L) {
            return -1;
        } else if (feedItem.f_feedId == -12345L) {
            return -12345;
        } else if (feedItem.f_feedId == -12346L) {
            return -12346;
        }
        return 1;
    }

    @Override
    public BaseNetScene getScene() {
        TimeCountUtil.markPoint("FocusMomentRecyclerAdapter get scene");
        // On the first page (mUpdateId 0) the time is sent as 0. On later pages the time set by
        // updatePageParams is kept.
        mFromTime = mUpdateId != 0 ? mFromTime : 0;
        return new SquareTagMomentsScene(20004, mWrapper.friendUserId, mUpdateId, mFromTime, "");
    }

    @Override
    public boolean isScrollOver(List<FeedItem> rawList, JSONObject result) {
        // The server's "hasMore" wins when present. When it is absent, a full page means there is
        // more: with mItemCount 10, 10 rows give hasMore 1 (not over), while 7 rows give 0 (over).
        int hasMore = result.optInt("hasMore", -1);
        if (hasMore == -1) {
            if (rawList.size() >= mItemCount) {
                hasMore = 1;
            } else {
                hasMore = 0;
            }
        }
        return (hasMore == 0);
    }

    @Override
    public void locateCenterView(int start, int end) {
        // Works in two passes over children 0..end-start, counted from the first attached child.
        // The first pass finds the smallest positive center distance; the second flags that child
        // as centered and every other FeedItemView as not centered.
        int centerViewPos = -1;
        int min = -1;
        for (int i = 0; i <= end - start; i++) {
            View view = mRecyclerView.getChildAt(i);
            if (view instanceof FeedItemView) {
                int dis = ((FeedItemView) view).getFeedCenterDistance();
                // Distances of 0 or less are skipped. For distances 40, 0, 15 the winner is index
                // 2. If none is positive, centerViewPos stays -1 and no view is notified.
                if (dis > 0 && (min < 0 || dis < min)) {
                    min = dis;
                    centerViewPos = i;
                }
            } else {
                if (view != null) {
                    b.d("zhehu", "locateCenterView " + view.toString());
                }
            }
        }

        if (centerViewPos >= 0) {
            for (int i = 0; i <= end - start; i++) {
                View view = mRecyclerView.getChildAt(i);
                if (view instanceof FeedItemView) {
                    FeedItemView feedItemView = (FeedItemView) view;
                    if (i == centerViewPos) {
                        feedItemView.onViewCenter(true);
                    } else {
                        feedItemView.onViewCenter(false);
                    }
                }
            }
        }
    }

    @Override
    public void onCommentAdd(long momentId, CommentItem commentItem) {
        // The callback and its payload map are attached only when FeedManager does not already
        // hold the moment. Otherwise the scene still runs, but this adapter does not patch the row
        // afterwards.
        BaseNetScene netScene = getCommentScence(momentId, commentItem);
        boolean inCache = FeedManager.getInstance().existItem(momentId);
        if (!inCache) {
            netScene.setCallback(mCommentAddCallback);
            Map<String, Object> data = new HashMap<>();
            data.put("momentId", momentId);
            data.put("comment", commentItem);
            netScene.setObject(data);
        }

        SceneCenter.getInstance().doScene(netScene);
    }

    private INetSceneCallback mCommentAddCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, final JSONObject retJson, Object object) {
            // Only a zero errCode and errType count as success. The payload is the map that
            // onCommentAdd built. If the reply lacks "data", JSONException is caught and the row
            // stays unchanged.
            if (errCode == 0 && errType == 0) {
                if (object != null) {
                    Map<String, Object> dataMap = (Map<String, Object>) object;
                    // Unboxes the Long that onCommentAdd autoboxed under "momentId".
                    long momentId = (long) dataMap.get("momentId");
                    CommentItem commentItem = (CommentItem) dataMap.get("comment");
                    FeedItem feedItem = getFeedById(momentId);
                    if (feedItem != null && commentItem != null) {
                        try {
                            JSONObject jsonObject = retJson.getJSONObject("data");
                            long commentId = DataUtil.accurateOptLong(jsonObject, "commentId");
                            feedItem.addComment(commentId, commentItem);
                            // Detail level 3 is the same level the delete callback uses to repaint
                            // the row.
                            updateView(feedItem, 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onCommentDelete(long momentId, CommentItem commentItem) {
        BaseNetScene netScene = new MomentDelCommentScene(20004, AccountMgr.getInstance().getMyselfUserId(), momentId, commentItem);
        boolean inCache = FeedManager.getInstance().existItem(momentId);
        if (!inCache) {
            netScene.setCallback(mCommentDeleteCallback);
            Map<String, Object> data = new HashMap<>();
            data.put("momentId", momentId);
            // commentId is stored next to the whole comment because the delete callback passes
            // both the ID and the comment's replyTotal to deleteComment.
            data.put("commentId", commentItem.commentId);
            data.put("comment", commentItem);
            netScene.setObject(data);
        }

        SceneCenter.getInstance().doScene(netScene);
    }

    private INetSceneCallback mCommentDeleteCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int errType, String errMsg, final JSONObject retJson, Object object) {
            if (errCode == 0 && errType == 0) {
                // The cast assumes the object is the map from onCommentDelete. If the moment left
                // mData meanwhile, the callback returns without changes.
                Map<String, Object> dataMap = (Map<String, Object>) object;
                long momentId = (long)dataMap.get("momentId");
                long commentId = (long)dataMap.get("commentId");
                CommentItem commentItem = (CommentItem) dataMap.get("comment");
                FeedItem feedItem = getFeedById(momentId);
                if (feedItem == null) {
                    return;
                }

                feedItem.deleteComment(commentId, commentItem.replyTotal);
                updateView(feedItem, 3);
            }
        }
    };

    @Override
    public boolean onItemExpose(int pos, View view) {
        // Returns false when pos is out of range, the item is null or it was already exposed. It
        // returns true when the page ID is unset, before isExposed is set, so such rows stay
        // eligible for a later report.
        if (pos > mData.size() - 1) {
            return false;
        }

        if (mPageId <= 0) {
            return true;
        }

        String location = "";
        Map<String, String> ext = new HashMap<>();
        Map<String, String> recExt = new HashMap<>();

        FeedItem item = mData.get(pos);
        if (item == null) {
            return false;
        }

        if (item.isExposed) {
            return false;
        } else {
            item.isExposed = true;
        }

        // Location is 1-based: pos 0 reports "1".
        location = String.valueOf(pos+1);
        ext.put("location", location);
        ext.put("ext2", "2");
        ext.put("ext3", item.reportFeedType());
        ext.put("ext5", String.valueOf(item.f_feedId));
        ext.put("ext6", String.valueOf(item.f_userId));

        // For page 105001 only, ext9 is "1" when the wrapper's user is the signed-in user and "2"
        // otherwise.
        if (mPageId == 105001 && mWrapper != null) {
            long myId = AccountMgr.getInstance().getMyselfUserId();
            String source;
            if (mWrapper.friendUserId == myId) {
                source = "1";
            } else {
                source = "2";
            }
            ext.put("ext9", source);
        }
        //推荐位上报
        if (mWrapper != null) {
            // recExt is replaced by the item's own map. Without a wrapper it stays the empty map
            // created above.
            recExt = item.getRecommendExtReport(pos, mWrapper.tagid);
        }
        if (mPageId == 115006 && mWrapper != null) {
            recExt.put("ext10", mWrapper.oasisModId);
        }
        //专栏上报
        if (mPageId == 103015) {
            // For page 103015, every field gathered so far is dropped. ext becomes the column
            // report plus location, and recExt is sent empty.
            ext.clear();
            recExt.clear();
            ext.putAll(item.getColumnReport());
            ext.put("location", String.valueOf(pos+1));
        }

        DataReportManager.reportModuleLogData(mPageId, 300003, 3, 3, 25, ext, recExt);

        return true;
    }

    public void onRefresh(){
        // updateFeedIDs has no body in this class, so onRefresh and onResume do nothing unless a
        // subclass overrides it.
        updateFeedIDs();
    }

    public void onResume(){
        updateFeedIDs();
    }

    public void updateFeedIDs() {
    }

    @Override
    public int preloadCount() {
        // Integer division, so a page size of 15 gives 7.
        return  mInitItemCount/2;
    }

    /**
     * Removes from b every item whose ID is already in a or appeared earlier in b; a is left
     * unchanged. set.add returns false on a repeat. For a = {1,2} and b = {2,3,3}, b ends as {3}.
     */
    public void removeDuplicateData(List<FeedItem> a, List<FeedItem> b) {
        if (a == null || b == null || a.isEmpty() || b.isEmpty()) {
            return;
        }

        Iterator<FeedItem> il = b.iterator();
        Set<Long> set = new HashSet<>();
        for (int i = 0; i < a.size(); i++) {
            set.add(a.get(i).f_feedId);
        }
        while(il.hasNext()) {
            if (!set.add(il.next().f_feedId)) {
                il.remove();
            }
        }
    }

    @Override
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        FeedItem item = mData.get(mData.size() - 1);
        if (item.f_feedId == -1L) {
            mData.remove(item);
            notifyDataSetChangedSafely();
        }
    }

    @Override
    public void removeNoMoreItem() {
        if (mData.size() == 0) {
            return;
        }
        FeedItem item = mData.get(mData.size() - 1);
        if (item.f_feedId == -4L) {
            mData.remove(item);
            notifyDataSetChangedSafely();
        }
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject retJson) {
        TimeCountUtil.markPoint("FocusMomentRecyclerAdapter resolveDataList");
        List<FeedItem> mLists = new ArrayList<>();
        try {
            JSONArray array = retJson.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                FeedItem feed = FeedItem.initFromJson(object);
                feed.dataPos = i+1;
                feed.parseFeedData();
                FeedItemBizInfo.attachBizInfoToFeedItem(1, mWrapper.friendUserId, 0L, 0L, 0L, 0, 0L, feed);
                mLists.add(feed);
                FeedStorageModel.Companion.get().addOrUpdate(feed, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only later pages are deduplicated against rows already shown; the first page (mUpdateId
        // 0) is taken as is.
        if (mUpdateId != 0) {
            removeDuplicateData(mData, mLists);
        }

        return mLists;
    }

    /**
     * Mirrors the page ID into the wrapper, where updateSecretType's removal check and new
     * hot-group views read it.
     */
    public void setPageId(int pageId) {
        mPageId = pageId;
        if (mWrapper != null) {
            mWrapper.reportPageId = mPageId;
        }
    }

    @Override
    public void updatePageParams() {
        // The cursor comes from whatever row is last; an empty list resets to first-page values.
        int size = mData.size();
        if (size > 0) {
            FeedItem feedItem = mData.get(size - 1);
            mUpdateId = feedItem.f_feedId;
            mFromTime = feedItem.f_time;
        } else {
            mUpdateId = 0;
            mFromTime = 0;
        }
    }

    /**
     * Runs on the UI thread. If the page allows removing private feeds and the new type is
     * private, the row is removed; otherwise the visible view is repainted. Non-positive IDs and a
     * null activity are ignored.
     */
    public void updateSecretType(final long feedId, final int secretType) {
        if (feedId > 0 && mActivity != null) {
            mActivity.runOnUiThread(
                    () -> {
                        for (int i = 0; i < mData.size(); i++) {
                            FeedItem feedItem = mData.get(i);
                            //如果找到item，进行UI更新，否则不处理
                            if (feedItem.f_feedId == feedId) {
                                feedItem.f_secretType = secretType;
                                if (VisibleRangeDialog.Companion.canRemoveFeed(mWrapper.reportPageId)//是否是指定在当前页面移除私密帖子
                                        && VisibleRangeDialog.Companion.isPrivacy(secretType)) {//修改成私密
                                    deleteView(i);
                                } else {
                                    // An off-screen row may have no FeedItemView. Then only the
                                    // data changes, and the next onBind shows the new secret type.
                                    View childView = getViewByPosition(i);
                                    if (childView instanceof FeedItemView) {
                                        FeedItemView feedItemView = (FeedItemView) childView;
                                        feedItemView.updateSecretType(feedItem);
                                    }
                                }
                                break;
                            }
                        }
                    }
            );
        }
    }

    /**
     * Matches by ID, so feedItem can be a different object from the row's. It is parsed at
     * detailLevel on the calling thread, then merged into the row with setAlter and repainted on
     * the UI thread.
     */
    public void updateView(FeedItem feedItem, int detailLevel) {
        if (feedItem == null) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            FeedItem data = mData.get(i);
            if (feedItem.f_feedId == data.f_feedId) {
                feedItem.parseFeedData(detailLevel);
                if (mActivity != null) {
                    final int position = i;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data.setAlter(feedItem, detailLevel);
                            View view = getViewByPosition(position);
                            if (view != null && view instanceof FeedItemView) {
                                FeedItemView feedItemView = (FeedItemView) view;
                                feedItemView.updateView(data, detailLevel, true);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * 按位置移除动态并刷新列表
     *
     * @param position
     */
    private void deleteView(int position) {
        // Out-of-range positions remove nothing, yet the notify, the event and the empty check
        // below still run.
        if (mData.size() - 1 >= position) {
            mData.remove(position);
        }
        notifyDataSetChangedSafely();
        EventBus.getDefault().post(new TopicMomentDeleteResultEvent());
        // Once the list is empty, a FlatRecyclerView's refresh listener receives onEmpty(true).
        if (getItemCount() <= 0 && mRecyclerView instanceof FlatRecyclerView) {
            FlatRecyclerView flatRecyclerView = (FlatRecyclerView) mRecyclerView;
            OnRefreshListener listener = flatRecyclerView.getRefreshListener();
            if (listener != null) {
                listener.onEmpty(true);
            }
        }
    }

    /**
     * 动态更新，只同步评论数
     */
    public void updateView(FeedItem feedItem, int detailLevel, boolean bFirst) {
        if (feedItem == null) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            FeedItem data = mData.get(i);
            if (feedItem.f_feedId == data.f_feedId) {
                feedItem.parseFeedData(detailLevel);
                if (mActivity != null) {
                    final int position = i;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            data.f_commentTotal = feedItem.f_commentTotal;
                            View view = getViewByPosition(position);
                            if (view != null && view instanceof FeedItemView) {
                                FeedItemView feedItemView = (FeedItemView) view;
                                feedItemView.updateView(data, detailLevel, true);
                            }
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Stores the vote info on the matched row on the UI thread. The view repaints only when it is
     * a visible FeedItemView.
     */
    public void updateView(long momentId, VoteInfo voteInfo){

        for (int i = 0; i < mData.size(); i++) {
            FeedItem feedItem = mData.get(i);
            if( feedItem.f_feedId != momentId) continue;

            int position = i;
            mActivity.runOnUiThread(() -> {
                View view = getViewByPosition(position);
                feedItem.dyVoteInfo = voteInfo;
                if (view instanceof FeedItemView){
                    ((FeedItemView) view).updateView(feedItem);
                }
            });
            break;
        }
    }

    /**
     * Returning false here would stop onBind from passing items to FeedIDManager.
     */
    public boolean needAddID() {
        return true;
    }

    @Override
    public void onBind(FeedViewHolder holder, int position) {
        FeedItem item = mData.get(position);
        View view = holder.convertView;
        // Sentinel rows (type 0 or negative) get no FeedItemView update.
        if (getItemType(position) > 0 && view instanceof FeedItemView) {
            FeedItemView feedItemView = (FeedItemView) view;
            feedItemView.updateView(item, position);
        }

        if (needAddID() && !mSeenFeedIds.contains(item.f_feedId)) {
            // The scene tag is the wrapper's idScene, or an empty string when there is no wrapper.
            FeedIDManager.getInstance().addNormalFeedItem(item, mWrapper != null ? mWrapper.idScene : "");
        }

        // Assumes a RecommendFriendView row carries a RecommendFriendInfo in contentForm.
        if (view instanceof RecommendFriendView){
            ((RecommendFriendView) view).bindInfo((RecommendFriendInfo) item.contentForm);
        }
    }

    @Override
    public FeedViewHolder onCreate(ViewGroup parent, int viewType) {
        View itemView = null;
        // View types come from getItemType: 0 and -1 inflate footers, -12345 and -12346 build
        // special views, and anything else inflates a feed item.
        if (viewType == 0) {
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, parent, false);
        } else if (viewType == -1) {
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.nomore_foot, parent, false);
        } else if (viewType == -12345) {
            itemView = new FeedHotGroupLayoutView(mActivity);
            ((FeedHotGroupLayoutView) itemView).setPageId(mWrapper != null ? mWrapper.reportPageId : 0);
            // The hot-group row has a fixed height of 200 dp converted to pixels.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(mActivity, 200.0F)));
        } else if (viewType == -12346){
            itemView = new RecommendFriendView(mActivity);
            ((RecommendFriendView) itemView).setSource(3);
            ((RecommendFriendView) itemView).applyHorizontalStyle();
            ((RecommendFriendView) itemView).setPageId(103001);
            // The recommend-friend row starts collapsed, with zero height and GONE visibility.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            itemView.setVisibility(View.GONE);
        } else {
            TimeCountUtil.markPoint("focusMomentRecyclerAdapter new instance feeditemview");
            itemView = LayoutInflater.from(mActivity).inflate(R.layout.feed_item_view2, parent, false);
            FeedItemView feedItemView = (FeedItemView) itemView;
            // Each new feed view gets the activity and the shared wrapper once; onBind later fills
            // in per-row data.
            feedItemView.initView(mActivity, mWrapper);
        }

        return new FeedViewHolder(itemView);
    }
}
