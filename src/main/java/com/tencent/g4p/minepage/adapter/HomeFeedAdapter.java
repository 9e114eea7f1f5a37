/*
 * Drives a RecyclerView of one user's feed posts, built on the mData list of
 * FocusMomentRecyclerAdapter. getScene builds the paging request from the locally stored items
 * after mUpdateId. resolveDataList turns each response into FeedItems, records pinned ids on the
 * viewer's own page, and stores every item. getItemType, onCreate and onBind map each row to a
 * loading_foot layout, a blank TextView or a FeedItemView. On the viewer's own page the pinned
 * banner follows the ids saved in FeedHomeTopManager; on other pages it follows each item's isTop
 * flag. moveFeedToTop and addNoMoreItem edit mData directly and then redraw through
 * notifyDataSetChangedSafely.
 */
package com.tencent.g4p.minepage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.immersionvideo.FeedItemBizInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedIDManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentUserMomentsScene;
import com.tencent.gamehelper.storage.viewmodelstore.FeedStorageModel;
import com.tencent.gamehelper.ui.contest.activity.ContestTeamHomePageActivity;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedViewHolder;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView;
import com.tencent.gamehelper.ui.moment2.section.HomeTopView;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFeedAdapter extends FocusMomentRecyclerAdapter {

    public HomeFeedAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper wrapper) {
        super(activity, recyclerView, wrapper);
        mPageId = wrapper.reportPageId;
    }

    /**
     * True when the final data row is on screen and its bottom edge reaches at least 65 dp above
     * the list's bottom edge. A header takes adapter position 0, so the last data row sits at size
     * instead of size - 1. Example: with 10 items and a header, last must be 10; if the list is
     * 1800 px high and 65 dp converts to 195 px, that row's bottom must be at least 1605 px.
     */
    private boolean isLastItemVisible() {
        int size = mData.size();
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int last = layoutManager.findLastVisibleItemPosition();
        return last == (mHeaderView != null ? size : size - 1) && layoutManager.findViewByPosition(last).getBottom() >= mRecyclerView.getHeight() - DeviceUtils.dp2px(mActivity, 65);
    }

    /**
     * Appends the item from FeedItem.getNoMoreFeedItem only when the list is non-empty and its
     * last row is visible near the bottom. If the last item already has id -4, nothing is added
     * and the list is only redrawn. An empty list gets no such row.
     */
    @Override
    public void addNoMoreItem() {
        if (mData.size() > 0 && mData.get(mData.size() - 1).f_feedId == -4L) {
            notifyDataSetChangedSafely();
        } else if (mData.size() >= 1 && isLastItemVisible()) {
            FeedItem noMore = FeedItem.getNoMoreFeedItem();
            mData.add(noMore);
            notifyDataSetChangedSafely();
        }
    }

    /**
     * totalCountView shows totalCount, which resolveDataList overwrites with each response's
     * totalCount; refreshTotalCount does nothing while the view is null.
     */
    private TextView totalCountView;
    private int totalCount = 0;

    /**
     * Maps feed ids to the three view types read by onCreate and onBind. Id -1 gives 0 (the
     * loading_foot layout), ids -4 and -3 give -1 (a blank TextView row), and every other id gives
     * 1, the only type onBind fills with feed content.
     */
    @Override
    public int getItemType(int position) {
        long feedId = mData.get(position).f_feedId;
        if (feedId == -1L) {
            return 0;
        } else if (feedId == -4L || feedId == -3L) {
            return -1;
        }
        return 1;
    }

    /**
     * Returns null, so no request is built, when the wrapper has no positive friendUserId.
     * Otherwise the request carries the f_time of the stored item with id mUpdateId (0 if it is
     * not stored) and the stored items FeedManager returns after it. Each of those items becomes a
     * two-element entry [feedId, version] in jsonArray.
     */
    @Override
    public BaseNetScene getScene() {
        if (mWrapper.friendUserId <= 0) {
            return null;
        }
        FeedItem item = FeedManager.getInstance().getItemById(mUpdateId);
        long lastYearContestId = item != null ? item.f_time : 0;
        List<FeedItem> list = FeedManager.getInstance().getAfterLimitData(mUpdateId, mItemCount, 20004, mWrapper.friendUserId);
        JSONArray jsonArray = new JSONArray();
        for (FeedItem item1 : list) {
            JSONArray ay = new JSONArray();
            ay.put(item1.f_feedId);
            ay.put(item1.f_version);
            jsonArray.put(ay);
        }
        int filterFeedType = 0;
        BaseNetScene netScene;
        // Inside ContestTeamHomePageActivity the request uses the constructor that also takes a
        // filter type of 1; elsewhere the constructor without that argument is used.
        if (mActivity != null && mActivity instanceof ContestTeamHomePageActivity) {
            filterFeedType = 1;
            netScene = new MomentUserMomentsScene(mWrapper.scene, 20004, mWrapper.friendUserId,
                    AccountMgr.getInstance().getRoleId(), lastYearContestId, mUpdateId, jsonArray, mItemCount, 0, filterFeedType);
        } else {
            netScene = new MomentUserMomentsScene(mWrapper.scene, 20004, mWrapper.friendUserId,
                    AccountMgr.getInstance().getRoleId(), lastYearContestId, mUpdateId, jsonArray, mItemCount, 0);
        }
        return netScene;
    }

    /**
     * Returns the FeedItemView of the row at a data position, or the row's own view for other
     * holder types. Position is shifted by one when a header exists, matching isLastItemVisible. A
     * new detached View is returned instead of null when there is no layout manager or the row is
     * not laid out.
     */
    @Override
    public View getViewByPosition(int position) {
        LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (llm == null) {
            return new View(mActivity);
        }
        if (mHeaderView != null) {
            position++;
        }
        View view = llm.findViewByPosition(position);
        if (view == null) {
            return new View(mActivity);
        }
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(view);
        if (viewHolder instanceof HomeFeedViewHolder) {
            return ((HomeFeedViewHolder) viewHolder).feedItemView;
        }
        return view;
    }

    /**
     * Builds one holder class for all three view types. Only type 1 inflates feed_item_view_mine
     * and calls initView once with the activity and wrapper, so onBind only needs updateView. For
     * the blank TextView type, both of the holder's lookups find nothing.
     */
    @Override
    public HomeFeedViewHolder onCreate(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 0) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, parent, false);
        } else if (viewType == -1) {
            TextView tv = new TextView(mActivity);
            view = tv;
            tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            tv.setHeight(DeviceUtils.dp2px(mActivity, 130));
        } else {
            TimeCountUtil.markPoint("focusMomentRecyclerAdapter new instance feeditemview");
            view = LayoutInflater.from(mActivity).inflate(R.layout.feed_item_view_mine, parent, false);
            FeedItemView feedItemView = view.findViewById(R.id.feed_item_view_home);
            feedItemView.initView(mActivity, mWrapper);
        }
        return new HomeFeedViewHolder(view);
    }

    /**
     * Moves the first mData item with this id to index 0, but only when FeedHomeTopManager reports
     * the id as pinned; the list is redrawn in both branches. Example: ids [7, 9, 4] with 4 pinned
     * become [4, 7, 9], and the others keep their order.
     */
    public void moveFeedToTop(long feedId) {
        if (FeedHomeTopManager.INSTANCE.isHomeTopFeed(feedId)) {
            FeedItem item = null;
            int i = 0;
            for (i = 0; i < mData.size(); i++) {
                if (mData.get(i).f_feedId == feedId) {
                    item = mData.get(i);
                    break;
                }
            }
            // Only move when the feed is actually in the loaded list
            if (item != null) {
                mData.remove(i);
                mData.add(0, item);
            }
            notifyDataSetChangedSafely();
        } else {
            notifyDataSetChangedSafely();
        }
    }

    /**
     * On an empty list this changes nothing and does not redraw, since both branches of
     * addNoMoreItem need at least one item.
     */
    @Override
    protected void onNoData() {
        addNoMoreItem();
    }

    /**
     * Parses the response's "list" array into FeedItems in order. Each item gets a 1-based dataPos
     * and has parseFeedData run. It then gets biz info attached with the constant 3 and the page's
     * user id, and is written to FeedStorageModel before being returned. On a JSONException the
     * items parsed so far are returned; a missing "totalCount" throws before any item is read,
     * giving an empty list.
     */
    @Override
    public List<FeedItem> resolveDataList(JSONObject obj) {
        List<FeedItem> dataList = new ArrayList<>();
        try {
            JSONArray rs = obj.getJSONArray("list");
            totalCount = obj.getInt("totalCount");
            // The count view is set from a Runnable posted to the GameTools handler, not inside
            // this parsing call.
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshTotalCount();
                }
            });
            for (int i = 0; i < rs.length(); i++) {
                FeedItem item = FeedItem.initFromJson(rs.getJSONObject(i));
                // A pinned item is recorded in FeedHomeTopManager only on the viewer's own page;
                // onBind and moveFeedToTop read that record.
                if (item.isTop && mWrapper.friendUserId == AccountMgr.getInstance().getMyselfUserId()) {
                    FeedHomeTopManager.INSTANCE.saveHomeTopFeedId(item.f_feedId);
                }
                item.dataPos = i + 1;
                item.parseFeedData();
                FeedItemBizInfo.attachBizInfoToFeedItem(3, 0L,
                        0L, mWrapper.friendUserId, 0L,
                        0, 0L, item);
                FeedStorageModel.Companion.get().addOrUpdate(item, false);
                dataList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }


    /**
     * Holder for every row type; feedItemView is the same view that onCreate initialised for feed
     * rows.
     */
    public class HomeFeedViewHolder extends FeedViewHolder {

        public View itemView;
        public FeedItemView feedItemView;
        public HomeTopView homeTopView;

        public HomeFeedViewHolder(View view) {
            super(view);
            itemView = view;
            feedItemView = view.findViewById(R.id.feed_item_view_home);
            homeTopView = view.findViewById(R.id.feed_hometop_layout);
        }
    }

    @Override
    public void onBind(FeedViewHolder holder, int position) {

        FeedItem item = mData.get(position);
        View view = holder.convertView;
        HomeFeedViewHolder homeFeedViewHolder = (HomeFeedViewHolder) holder;
        FeedItemView feedItemView = homeFeedViewHolder.feedItemView;
        // Feed rows get updateView. The pinned banner and the title's top margin are set in every
        // branch because holders are reused: 40 dp with the banner shown, 16 dp with it gone. When
        // sourceType is 8 the subscribe control is hidden.
        if (getItemType(position) > 0) {
            feedItemView.updateView(item);
            if (mWrapper.sourceType == 8) {
                feedItemView.setSubscribeVisible(false);
            }
            // On the viewer's own page the view count and secret icon are shown, and pinning
            // follows the ids saved in FeedHomeTopManager. On other pages it follows the item's
            // isTop flag parsed from the response.
            if (AccountMgr.getInstance().getMyselfUserId() == mWrapper.friendUserId) {
                feedItemView.showViewNum(true);
                feedItemView.showSecretIcon(true);
                if (FeedHomeTopManager.INSTANCE.isHomeTopFeed(item.f_feedId)) {
                    homeFeedViewHolder.homeTopView.setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) homeFeedViewHolder.feedItemView.findViewById(R.id.feed_title_layout).getLayoutParams()).topMargin = DeviceUtils.dp2px(mActivity, 40);
                } else {
                    homeFeedViewHolder.homeTopView.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) homeFeedViewHolder.feedItemView.findViewById(R.id.feed_title_layout).getLayoutParams()).topMargin = DeviceUtils.dp2px(mActivity, 16);
                }
            } else {
                if (item.isTop) {
                    homeFeedViewHolder.homeTopView.setVisibility(View.VISIBLE);
                    ((LinearLayout.LayoutParams) homeFeedViewHolder.feedItemView.findViewById(R.id.feed_title_layout).getLayoutParams()).topMargin = DeviceUtils.dp2px(mActivity, 40);
                } else {
                    homeFeedViewHolder.homeTopView.setVisibility(View.GONE);
                    ((LinearLayout.LayoutParams) homeFeedViewHolder.feedItemView.findViewById(R.id.feed_title_layout).getLayoutParams()).topMargin = DeviceUtils.dp2px(mActivity, 16);
                }

            }
        }

        // Runs for every row type, including non-feed rows: any feed id not already in
        // mSeenFeedIds is passed to FeedIDManager with an empty string.
        if (!mSeenFeedIds.contains(item.f_feedId)) {
            FeedIDManager.getInstance().addNormalFeedItem(item, "");
        }
    }

    /**
     * Writes totalCount as plain decimal text; for example, 25 becomes "25".
     */
    private void refreshTotalCount() {
        if (totalCountView != null) {
            totalCountView.setText("" + totalCount);
        }
    }
}
