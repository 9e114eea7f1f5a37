/*
 * Feeds one user's moments into a ListView as a paged list, loading pages first from the
 * FeedManager cache (initData) and then from the network via MomentUserMomentsScene (getScene),
 * with mUpdateId as the paging cursor that updatePageParams moves to the last loaded item. Server
 * pages are parsed and stored by resolveDataList, and isScrollOver decides whether another page
 * exists. A sentinel FeedItem with f_feedId -1 stands for the loading footer and gets its own view
 * type. Like, delete, comment and blacklist actions build net scenes and send them through
 * SceneCenter. Changes to mData from deleteView and updateView are posted to the UI thread with
 * runOnUiThread.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.CollectionUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.MomentDeleteScene;
import com.tencent.gamehelper.netscene.MomentLikeScene;
import com.tencent.gamehelper.netscene.MomentUserMomentsScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListAdapter;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.DeleteMomentDialog;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MomentListAdapter extends FeedPageListAdapter<FeedItem>  {
    /**
     * Feed ids already recorded through FeedIDManager; getView skips these when recording seen
     * items. The constructor replaces this initial empty set.
     */
    public Set<Long> mSeenFeedIds = new HashSet<>();
    // 是否显示评论
    private boolean mShowComment = true;
    public MomentListAdapter(Activity activity, ListView listView, ContextWrapper wrapper) {
        super(activity, listView, wrapper);
        // Page size comes from MomentData; mInitItemCount keeps the starting size while mItemCount
        // may later be overwritten by setStateParams.
        mItemCount = mInitItemCount = MomentData.getMomentPageNum();
        // 172800000 ms is 2 × 24 × 3600 × 1000, so only ids recorded within the last 48 hours are
        // loaded into the seen set.
        long timeDiff = System.currentTimeMillis() - 172800000;
        mSeenFeedIds = FeedIDManager.getInstance().getAfterFeedIdToSet(timeDiff);
    }

    @Override
    public void updatePageParams() {
        // The cursor is the feed id of the last item in mData; an empty list resets it to 0 so the
        // next request starts from the head.
        long len =  mData.size();
        if (len <= 0) { // 从头开始
            mUpdateId = 0;
        } else {
            mUpdateId = mData.get((int)(len - 1)).f_feedId;
        }
    }

    @Override
    public BaseNetScene getScene() {
        // Without a positive friend user id no request is built and null is returned.
        if (mWrapper.friendUserId <= 0) {
            return null;
        }
        long updateTime = 0;
        // The cursor item's timestamp goes with the request; if the item is not cached (for
        // example mUpdateId 0), 0 is sent.
        FeedItem item = FeedManager.getInstance().getItemById(mUpdateId);
        if (item != null)
            updateTime = item.f_time;

        // Each cached item of the next page is sent as a two-element array, so cached items 101
        // (version 3) and 98 (version 1) become [[101,3],[98,1]].
        List<FeedItem> items = FeedManager.getInstance().getAfterLimitData(mUpdateId, mItemCount, mWrapper.sceneGameId, mWrapper.friendUserId);
        JSONArray feedIds = new JSONArray();
        for(FeedItem itemTmp : items){
            JSONArray array = new JSONArray();
            array.put(itemTmp.f_feedId);
            array.put(itemTmp.f_version);
            feedIds.put(array);
        }
        // On the contest team home page, or when sourceType is 10, the scene is built with an
        // extra trailing argument 1; otherwise that argument is omitted.
        if((mActivity!=null && mActivity instanceof ContestTeamHomePageActivity) || mWrapper.sourceType == 10)
            return new MomentUserMomentsScene(mWrapper.scene, mWrapper.sceneGameId, mWrapper.friendUserId, mWrapper.roleId, updateTime, mUpdateId, feedIds,mItemCount, mWrapper.essence, 1);
        else
            return new MomentUserMomentsScene(mWrapper.scene, mWrapper.sceneGameId, mWrapper.friendUserId, mWrapper.roleId, updateTime, mUpdateId, feedIds, mItemCount, mWrapper.essence);
    }
    @Override
    public void addLoadItem() {
        // Keeps the footer unique: if the last item is already the -1 sentinel, nothing is added.
        if (mData.size() > 0) {
            FeedItem tmp = mData.get(mData.size() - 1);
            if (tmp.f_feedId == -1)
                return;
        }
        FeedItem item = new FeedItem();
        item.f_feedId = -1;
        mData.add(item);
        notifyDataSetChanged();
    }

    @Override
    public void removeLoadItem() {
        // Only a sentinel in the last position is removed; a list ending in a real feed is left
        // alone.
        if (this.mData.size() == 0)
            return;
        FeedItem item = this.mData.get(this.mData.size() - 1);
        if (item.f_feedId == -1) {
            this.mData.remove(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 删除某条信息流item
     */
    public boolean deleteView(long feedId) {
        // Non-positive ids are rejected at once, which also keeps the -1 loading sentinel from
        // ever being matched.
        if (feedId <= 0)
            return false;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).f_feedId == feedId) {
                if (mActivity != null) {
                    // The feed is looked up again by id and removed later on the UI thread. true is
                    // returned once the id is found, whether or not mActivity was present to post
                    // the removal.
                    final long targetId = feedId;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The list is searched again inside the runnable because items may
                            // have been added or removed before it runs, so the index found
                            // earlier may be stale.
                            for (int j = 0; j < mData.size(); j++) {
                                if (mData.get(j).f_feedId == targetId) {
                                    mData.remove(j);
                                    notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    });
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void saveState(ListView listView) {

    }

    public JSONObject getStateParams(ListView listView) {
        // Null is returned when the list has no child, because the scroll offset is read from
        // child 0.
        if (listView == null || listView.getChildAt(0) == null)
            return null;
        JSONObject params = new JSONObject();
        mLeaveTime = System.currentTimeMillis();
        mPosition = listView.getFirstVisiblePosition();
        // Pixel top of the first visible child, saved together with its adapter position so the
        // exact scroll offset can be restored.
        mDistance = listView.getChildAt(0).getTop();
        try {
            params.put("position", mPosition);
            params.put("distance", mDistance);
            params.put("updateId", mUpdateId);
            params.put("leaveTime", mLeaveTime);
            params.put("itemCount", mItemCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Restores the fields written by getStateParams; a missing int key reads as 0, and unparsable
     * JSON leaves every field unchanged.
     */
    public void setStateParams(String pasrams) {
        if (pasrams != null) {
            try {
                JSONObject object = new JSONObject(pasrams);
                mPosition = object.optInt("position");
                mDistance = object.optInt("distance");
                mUpdateId = DataUtil.accurateOptLong(object, "updateId");
                mLeaveTime = DataUtil.accurateOptLong(object, "leaveTime");
                mItemCount = object.optInt("itemCount");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void restoreState() {

    }

    @Override
    public void initData() {
        if (mWrapper.friendUserId <= 0)
            return;
        // Cursor 0 loads the first page of mItemCount items; a positive cursor loads every cached
        // item up to it, rebuilding a restored list; a negative cursor leaves mData untouched.
        if (mUpdateId == 0) {
            this.mData = FeedManager.getInstance().getFirstLimitData(mItemCount, mWrapper.sceneGameId, mWrapper.friendUserId);
        } else if(mUpdateId > 0) {
            this.mData = FeedManager.getInstance().getBeforeData(mUpdateId, mWrapper.sceneGameId, mWrapper.friendUserId, true);
        }
        if(this.mData != null && this.mData.size()> 0){
            for (FeedItem item : this.mData) {
                item.parseFeedData();
            }
        }
    }

    @Override
    public List<FeedItem> resolveDataList(JSONObject object) {
        List<FeedItem> datas = new ArrayList<>();
        try {
            // A response without "list" throws, is caught below, and yields the items parsed so
            // far, possibly none.
            JSONArray array = object.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                FeedItem item = FeedItem.initFromJson(array.getJSONObject(i));
                item.parseFeedData();
                FeedItemBizInfo.attachBizInfoToFeedItem(3, 0L, 0L,
                        mWrapper.friendUserId, 0L, 0, 0L, item);
                // Each parsed item is written to FeedStorageModel before it is returned, so the
                // storage is updated even when the caller later discards the page.
                FeedStorageModel.Companion.get().addOrUpdate(item, false);
                datas.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }

    @Override
    public boolean isScrollOver(List<FeedItem> datas, JSONObject object) {
        // -1 marks "server gave no answer"; a missing or non-integer hasMore leaves it at -1.
        int hasMore = -1;
        try {
            if (object.has("hasMore")) {
                hasMore = object.getInt("hasMore");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without a server flag, a short page is taken as the last one: with mItemCount 10, a page
        // of 7 items gives hasMore 0 and returns true, a page of 10 gives 1 and returns false.
        if (hasMore == -1) {
            if (datas.size() < mItemCount)
                hasMore = 0;
            else
                hasMore = 1;
        }
        // Only an explicit or inferred 0 ends paging; any other value, such as 2, counts as more
        // pages.
        if (hasMore == 0) { //最后一页
            return true;
        }
        return false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the loading-footer sentinel and type 1 is a feed item, matching
        // getItemViewType.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem item = mData.get(position);
        if (item.f_feedId == -1)
            return 0;
        return 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FeedItem item = mData.get(i);
        int viewType = getItemViewType(i);
        // Inflation happens only for new views; a recycled view already matches this row's type
        // because ListView recycles by getItemViewType.
        if (view == null) {
            if (item.f_feedId == -1) {
                view = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, null);
            } else {
                view = LayoutInflater.from(mActivity).inflate(R.layout.feed_item_view2, null);
                ((FeedItemView) view).initView(mActivity, mWrapper);
            }
        }
        // Only feed rows are bound; the footer view has no data to show.
        if (viewType > 0) {
            ((FeedItemView) view).updateView(item,mShowComment, true);
        }
        // When sourceType is 10 the subscribe control is hidden on every feed row, including
        // recycled ones.
        if(mWrapper.sourceType == 10 && view instanceof FeedItemView) {
            ((FeedItemView) view).setSubscribeVisible(false);
        }
        // Items whose id is in the 48-hour seen set are not recorded again; the set itself is not
        // changed here.
        if (item.f_feedId > 0 && !mSeenFeedIds.contains(item.f_feedId)) {
            FeedIDManager.getInstance().addNormalFeedItem(item, "");
        }
        return view;
    }

    @Override
    public void onFeedLikeClick(final FeedItem item) {
        // The like is abandoned whenever checkAuthAndRole returns true.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }
        // Toggles the like: an unliked item (f_isLike 0) sends 1 to add, a liked one sends 0 to
        // remove.
        int type = item.f_isLike == 0 ? 1 : 0;//0为取消1为添加
        Role role = AccountMgr.getInstance().getCurrentRole();
        long userId = mWrapper.userId;
        long roleId =  role == null ? 0 : role.f_roleId;
        String nickName =  mWrapper.nickName;
        // The local item is changed before the scene is sent, so the view reflects the toggle
        // without waiting for the server.
        item.addOrRemoveLike(type, FeedItem.LIKE_KIND_LIKE);
        MomentLikeScene momentLikeScene = new MomentLikeScene(item.f_gameId, userId, roleId, item.f_feedId, type, FeedItem.LIKE_KIND_LIKE);
        SceneCenter.getInstance().doScene(momentLikeScene);

        // 点赞上报
        if (mWrapper.sourceType == 9 && mData != null) {
            Map<String, String> extMap = NormalLiveActivity.buildReportParams(item.f_icon);
            extMap.putAll(item.getReportExt());
            // Location is 1-based: the item at index 0 reports "1", and an item no longer in mData
            // reports "0" since indexOf gives -1.
            extMap.put("location", String.valueOf(mData.indexOf(item)+1));
            if (type == 1) {
                DataReportManager.reportModuleLogData(109002,200055, 2, 3, 33, extMap);
            } else {
                DataReportManager.reportModuleLogData(109002,200056, 2, 3, 33, extMap);
            }
        }
    }

    @Override
    public void onFeedSticky(FeedItem item) {
    }

    @Override
    public void onFeedDeleteClick(final FeedItem item) {
        DeleteMomentDialog.IDeleteListener listener = new DeleteMomentDialog.IDeleteListener() {
            @Override
            public void onDeleteClick(boolean isHide) {
                // Hiding maps to flag 0 and a full delete to 1.
                MomentDeleteScene scene = new MomentDeleteScene(item.f_gameId, mWrapper.userId, item.f_feedId, isHide ? 0 : 1);
                SceneCenter.getInstance().doScene(scene);
            }
        };
        DeleteMomentDialog dialog = new DeleteMomentDialog(mActivity, listener, item.sFromGame);
        // mActivity must be a BaseActivity here, since the dialog needs its support fragment
        // manager.
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "feed_delete");
    }

    @Override
    public void onFeedRoleNameClick(FeedItem item) {
        MomentUtils.jumpToActivity(mActivity, mWrapper, item.f_userId, item.f_jumpType);
    }

    @Override
    public void onCommentUserBlack(final long userId) {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setRightButtonTextColorId(R.color.r_btn_orange_orange);
        dialog.setContent(mActivity.getResources().getString(R.string.moment_feed_addblack));
        // The user is blacklisted only when the confirm button is tapped; dismissing the dialog
        // another way does nothing.
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MomentUtils.addUserBlack(userId);
            }
        });
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "addblack");
    }

    @Override
    public void onCommentNameClick(long userId, int jumpType) {
        MomentUtils.jumpToActivity(mActivity, mWrapper, userId, jumpType);
    }

    @Override
    public void onCommentDelete(long feedId, CommentItem comment) {
        MomentDelCommentScene scene = new MomentDelCommentScene(mWrapper.gameId, mWrapper.userId, feedId, comment);
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onCommentMoreClick(final int pos, final long feedId) {
        if (mActivity != null) {
            SingleMomentActivity.launch(mActivity, mWrapper.scene, feedId, mWrapper.reportPageId);
        }
    }

    @Override
    public void onCommentAdd(long topicId, CommentItem item) {
        MomentAddCommentScene scene = new MomentAddCommentScene(item, mWrapper.gameId, topicId);
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onCommentMoreReplyClick(long feedId) {

    }

    /**
     * 更新某条信息流item
     */
    public void updateView(final FeedItem item, final int level) {
        if (item == null)
            return;
        // The fresh copy is taken from FeedManager; if the cache no longer has the feed, nothing
        // is updated.
        final FeedItem feedItem = FeedManager.getInstance().getItemById(item.f_feedId);
        if (feedItem == null)
            return;
        // lastId is the id of the head item, the newest one in the list; an empty list leaves it
        // 0.
        long lastId = 0;
        if (mData.size() > 0) {
            lastId = mData.get(0).f_feedId;
        }
        // Ids not above the head are updated in place if present; newer ids are inserted at the
        // top. With a head of 500, feed 520 is inserted at index 0, while feed 480 is refreshed
        // only if it is already in the list.
        if (feedItem.f_feedId <= lastId) {
            for (int i = 0; i < mData.size(); i++) {
                final FeedItem data = mData.get(i);
                if (feedItem.f_feedId == data.f_feedId) {
					final int position = i;
                    // Parsing runs on the calling thread; only the copy into the list item and the
                    // view refresh are posted to the UI thread.
                    feedItem.parseFeedData(level);
					if (mActivity != null) {
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The row view is refreshed directly only if it is on screen;
								// off-screen rows pick up the changed data on their next getView.
								View view = getViewByPosition(position);
								data.setAlter(feedItem, level);
								if (view != null) {
									((FeedItemView) view).updateView(data, level, mShowComment);
								}
							}
						});
					}
                    break;
                }
            }
        } else {
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						feedItem.parseFeedData();
						mData.add(0, feedItem);
						notifyDataSetChanged();
					}
				});
			}
        }
    }

    public View getViewByPosition(int pos) {
        // Header views come before adapter rows, so they are added: with one header, adapter
        // position 4 is list position 5, and with the first visible position at 3 the child index
        // is 2.
        int offset = pos + mListView.getHeaderViewsCount();
        final int firstListItemPos    = mListView.getFirstVisiblePosition();
        final int lastListItemPos     = mListView.getLastVisiblePosition();

        // Rows outside the visible range have no child view, so null is returned.
        if (offset < firstListItemPos || offset > lastListItemPos )
            return null;
        return mListView.getChildAt(offset - firstListItemPos);
    }

    /**
     * 最新一条朋友圈id
     */
    public long getLatestFeedId() {
        long result = 0;
        // An empty or null list gives 0.
        if (CollectionUtils.isEmpty(this.mData))
            return result;
        FeedItem tmp = this.mData.get(0);
        return tmp.f_feedId;
    }

    @Override
    public void locateCenterView(int firstVisibleItem, int lastVisibleItem)
    {
        int minStart = -1;
        int pos = -1;
        // Child indexes are relative to the first visible row, so i runs over every visible child.
        for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
            View child = mListView.getChildAt(i);
            if (child != null && child instanceof FeedItemView) {
                int start = ((FeedItemView) child).getFeedCenterDistance();
                // Picks the feed view with the smallest positive center distance; on a tie the
                // earlier child wins because the comparison is strict, and views reporting 0 or
                // less are never chosen.
                if (start > 0 && (minStart < 0 || start < minStart)) {
                    minStart = start;
                    pos = i;
                }
            }
        }
        // If no visible feed view reports a positive distance, no view's center state changes.
        if (pos < 0)
            return;
        // 更新中间view
        View view;
        for (int i = 0; i <= lastVisibleItem - firstVisibleItem; i++) {
            view = mListView.getChildAt(i);
            if (view!= null && view instanceof FeedItemView) {
                FeedItemView feedView = (FeedItemView) view;
                // Exactly one feed view is marked centered and every other visible feed view is
                // cleared, so only one row is active at a time.
                if (i == pos) {
                    feedView.onViewCenter(true);
                } else {
                    feedView.onViewCenter(false);
                }
            }
        }
    }

    public void setShowComment(boolean isShow) {
        // Takes effect on later getView and updateView calls; rows already bound keep their
        // current comment state until rebound.
        this.mShowComment = isShow;
    }
}
