/*
 * Turns one feed item into a RecyclerView list: a fixed header of content rows built by
 * initFeedItem, followed by the rows of whichever navigation page is current. NavManager owns the
 * per-page row lists, the scene that loads them and the refresh and scroll state; this adapter
 * copies the current page into mData after the header and rebuilds it when comments, votes,
 * forwards or likes change. It also handles comment add, delete and like actions, sending the
 * network scenes and report events for them. initData must run before any method that reaches
 * mNavManager.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.immersionvideo.ImmersionVideoListActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.RecoComment;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentCommentListScene2;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.MomentDeleteScene;
import com.tencent.gamehelper.netscene.MomentLikeCommentScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.common.FeedActionManager;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.ArticleElem;
import com.tencent.gamehelper.ui.moment.model.ArticleForm;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.FeedElemType;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FeedSingleEmptyView;
import com.tencent.gamehelper.ui.moment2.FeedSingleNavListener;
import com.tencent.gamehelper.ui.moment2.FeedSingleNavSortListener;
import com.tencent.gamehelper.ui.moment2.FeedSingleNavView;
import com.tencent.gamehelper.ui.moment2.NavManager;
import com.tencent.gamehelper.ui.moment2.SingleOnlyMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentLotteryStatusView;
import com.tencent.gamehelper.ui.moment2.comment.CommentVoteItemView;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.ui.moment2.comment.RecoLongCommentView;
import com.tencent.gamehelper.ui.moment2.feed.ArticleFactory;
import com.tencent.gamehelper.ui.moment2.model.FeedElem;
import com.tencent.gamehelper.ui.moment2.section.InviteJoinInGroupView;
import com.tencent.gamehelper.view.DeleteMomentDialog;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as the CommentListener for the wrapper and for all three CommentWrappers, so comment
 * actions from item views come back here.
 */
public class FeedSingleRecyclerAdapter extends RecyclerView.Adapter<FeedSingleRecyclerAdapter.ViewHolder> implements CommentListener {
    /**
     * Rows shown by the list. The first mDynStart entries are the header from initFeedItem; the
     * rest belong to the current navigation page, and a trailing type -1 or 13 row may be appended
     * by addLoadItem or addEmptyItem.
     */
    public List<FeedElem> mData = new ArrayList<>();
    /**
     * Set to true on every switchNavPage call; no code here resets it.
     */
    protected boolean mNavSwitch = true;
    /**
     * 回复评论Id
     */
    private long mTopCommentId;

    /**
     * 自动回复
     */
    private boolean bReply;

    /**
     * Makes the flash animation on the top comment play only once for the life of this adapter,
     * even though the row is rebound on every scroll.
     */
    private boolean playedAnimation;

    /**
     * 动态页内部显示的
     * 评论,转发,赞的tab
     */
    private FeedSingleNavView mTopNavTab;

    /**
     * Feed item set by initFeedItem; the report code in onCommentLikeClick and forwardDelete reads
     * it without a null check, so those paths need initFeedItem to have run.
     */
    private FeedItem mFeedItem;
    protected FeedSingleRecyclerView mRecyclerView;
    protected ContextWrapper mWrapper;
    private NavManager mNavManager;
    /**
     * Type of the current navigation page. It is compared with row types 10, 11 and 12 and handed
     * to NavManager, the nav views and the scenes.
     */
    private int mCurrentType;
    /**
     * Sort order for the comment page, kept here so that rebinding the inline nav row and the top
     * tab shows the same selected option.
     */
    private int commentSortType = FeedSingleNavView.SORT_BY_HOT;

    protected Activity mActivity;
    protected FeedSingleEmptyView mEmptyView;
    protected FeedActionManager mFeedAction;
    private ArticleFactory mFactory;
    private DialogHelper mDialogHelper;
    //评论的相关数据
    private CommentWrapper mCommentWrapper;

    //转发关联数据
    private CommentWrapper mForwardWrapper;

    //赞的相关数据
    private CommentWrapper mLikeWrapper;

    /**
     * Rows of type 2 collected from the article elements on each initFeedItem call; the list is
     * cleared before each rebuild.
     */
    private List<FeedElem> mPhotoElem = new ArrayList<>();
    /**
     * Number of header rows placed at the front of mData by the last initFeedItem call.
     */
    private int mDynStart;
    /**
     * Adapter position of the inline nav row at its last bind, passed to the empty view when it is
     * bound.
     */
    private int mNavPosition;
    // 是否隐藏导航
    private boolean bHideNavView;

    /**
     * When true, the inline nav row and the top tab both get the rounded white top background.
     */
    private boolean ismOnlyMoment = false;

    // 当前评论的推荐长评
    private RecoComment mRecoComment;

    /**
     * Sends the add-comment scene right away. The report is sent only when a feed item is set:
     * report type "1" when the item's commentId is 0 and "2" otherwise, with the page id chosen by
     * the activity type.
     */
    @Override
    public void onCommentAdd(long epGameId, CommentItem commentItem) {

        MomentAddCommentScene momentAddCommentScene = new MomentAddCommentScene(commentItem, 20004L, epGameId);
        SceneCenter.getInstance().doScene(momentAddCommentScene);

        if (mFeedItem != null) {
            String type = commentItem.commentId == 0 ? "1" : "2";
            Map<String, String> param = DataReportManager.getCommonParam(null, type, null, null, null);
            Map<String, String> ext0 = mFeedItem.getReportExt();
            ext0.put("ext7", String.valueOf(EmojiUtil.getLinkGroupId(commentItem.links)));
            ext0.putAll(mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));
            int pageId;
            if (mActivity instanceof ImmersionVideoListActivity) {
                ext0.putAll(mFeedItem.getVideoExtReport(0, mWrapper.sourcePageId, mWrapper.tagid));
                pageId = 103007;
            } else {
                pageId = 103004;
            }
            // ext9 records whether a comment lottery is active on the feed: "1" when it exists and
            // is in its validity period, "0" otherwise.
            CommentLottery commentLottery = mFeedItem.commentLottery;
            if (commentLottery != null && commentLottery.isValidityPeriod()) {
                ext0.put("ext9", "1");
            } else {
                ext0.put("ext9", "0");
            }
            ext0.putAll(EmojiUtil.getCommandEmojiReport(commentItem.extLink));
            DataReportManager.reportModuleLogData(pageId, 200279, 2, 3, 22, param, ext0);
        }
    }

    /**
     * Sends the delete scene only. The list is not updated here; delComment does that as a
     * separate call.
     */
    @Override
    public void onCommentDelete(long epGameId, CommentItem commentItem) {
        MomentDelCommentScene delCommentScene = new MomentDelCommentScene(20004, AccountMgr.getInstance().getMyselfUserId(), epGameId, commentItem);
        SceneCenter.getInstance().doScene(delCommentScene);
    }

    /**
     * Ids of comments whose like request is still in flight. A second tap on the same comment is
     * refused until the callback removes the id.
     */
    private Set<Long> mLikeRequestSet = new HashSet<>();

    /**
     * Toggles the like at once in the UI, sends the request, and undoes the toggle if the request
     * fails. Returns false when the tap is ignored, either because a request for the comment is
     * pending or because the user lacks LIKE_COMMENT authority for a new like. Unliking skips the
     * authority check.
     */
    @Override
    public boolean onCommentLikeClick(long feedId, final CommentItem item) {
        if (mLikeRequestSet.contains(item.commentId)) {
            return false;
        }

        if (item.isLike == 0 && !LevelAuthorityManager.getInstance().checkAuth("LIKE_COMMENT", true)) {
            return false;
        }

        mLikeRequestSet.add(item.commentId);
        // The model is flipped before the request, so operate below is the new state. Example:
        // isLike 0 becomes 1, and the scene is sent with operate 1.
        item.addOrRemoveLike(item.isLike == 0 ? 1 : 0);

        final int operate = item.isLike;
        BaseNetScene scene = new MomentLikeCommentScene(item.gameId, AccountMgr.getInstance().getMyselfUserId()
                , AccountMgr.getInstance().getRoleId(), item.commentId, operate);

        // Any non-zero scene or sub code counts as a failure. The like is reverted through
        // addOrRemoveCommentLike with the opposite operate, except for the two listed sub codes,
        // where the local toggle is kept. The id is released in every case so the user can tap
        // again.
        scene.setCallback((sceneCode, subCode, errMsg, scene1, bUserScene) -> {
            if (sceneCode !=0 || subCode != 0) {
                if (subCode != -31015 && subCode != -31025) {
                    addOrRemoveCommentLike(item.commentId, operate == 0 ? 1 : 0);
                }
            }
            mLikeRequestSet.remove(item.commentId);

        });
        SceneCenter.getInstance().doScene(scene);

        Map<String, String> ext0 = mFeedItem.getReportExt();
        ext0.putAll(mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));

        int pageId;
        if (mActivity instanceof ImmersionVideoListActivity) {
            ext0.putAll(mFeedItem.getVideoExtReport(getCommentPosition(item.commentId), mWrapper.sourcePageId, mWrapper.tagid));
            pageId = 103007;
        } else {
            pageId = 103004;
        }

        // isLike already holds the new state here: 0 means this tap removed a like and reports
        // 200255, 1 means it added one and reports 200110.
        if (item.isLike == 0) {
            Map<String, String> param = DataReportManager.getCommonParam(null, "1", null, null, null);
            DataReportManager.reportModuleLogData(pageId, 200255, 2, 3, 22, param, ext0);
        } else {
            Map<String, String> param = DataReportManager.getCommonParam(null, "1", null, null, null);
            DataReportManager.reportModuleLogData(pageId, 200110, 2, 3, 22, param, ext0);
        }

        return true;
    }

    /**
     * Shows the delete dialog. The scene's last argument is 0 when the user chose to delete the
     * linked tweet too, and 1 otherwise. mActivity must be a BaseActivity for the fragment manager
     * cast to work.
     */
    public void onFeedDeleteClick(FeedItem feedItem) {
        new DeleteMomentDialog(mActivity, new DeleteMomentDialog.IDeleteListener() {
            @Override
            public void onDeleteClick(boolean deleteTwitter) {
                // 是否有推文
                MomentDeleteScene momentDeleteScene = new MomentDeleteScene(feedItem.f_gameId, AccountMgr.getInstance().getMyselfUserId(), feedItem.f_feedId, deleteTwitter ? 0 : 1);
                SceneCenter.getInstance().doScene(momentDeleteScene);
            }
        }, feedItem.sFromGame).show(((BaseActivity) mActivity).getSupportFragmentManager(), "feed_delete");

    }

    /**
     * Points the shared FeedActionManager at this item, then asks it to set the collection flag to
     * the opposite of its current value.
     */
    public void onFeedAddLibClick(FeedItem feedItem) {
        mFeedAction.setFeedItem(feedItem);
        mFeedAction.AddToSelectedCollectionFeed(!feedItem.f_addedToSelectedCollection);
    }

    public void onFeedRecommendClick(FeedItem feedItem) {
        mFeedAction.setFeedItem(feedItem);
        mFeedAction.onRecommendFeed();
    }

    /**
     * Builds three CommentWrappers that copy the report page, tag id, source page and listener
     * from the shared wrapper. Row types 10, 11 and 12 are bound with these wrappers in
     * onCreateViewHolder.
     */
    public FeedSingleRecyclerAdapter(Activity activity, FeedSingleRecyclerView recyclerView, ContextWrapper wrapper) {
        mActivity = activity;
        mRecyclerView = recyclerView;
        mWrapper = wrapper;
        // Must come before the wrapper copies below, because each of them reads commentListener
        // from the shared wrapper.
        mWrapper.commentListener = this;
        mFeedAction = new FeedActionManager(activity, mWrapper);
        mFactory = new ArticleFactory(activity, mWrapper);
        mCommentWrapper = new CommentWrapper();
        mCommentWrapper.reportPageId = wrapper.reportPageId;
        mCommentWrapper.commentListener = mWrapper.commentListener;
        mCommentWrapper.tagid = mWrapper.tagid;
        mCommentWrapper.sourcePageId = mWrapper.sourcePageId;
        // The dialog helper is tied to the comment wrapper, so dialogs opened through
        // showCommentDialog use the comment page's listener and report settings.
        mDialogHelper = new DialogHelper(mCommentWrapper);
        mForwardWrapper = new CommentWrapper();
        mForwardWrapper.init(3);
        mForwardWrapper.reportPageId = wrapper.reportPageId;
        mForwardWrapper.tagid = mWrapper.tagid;
        mForwardWrapper.sourcePageId = mWrapper.sourcePageId;
        mForwardWrapper.commentListener = wrapper.commentListener;
        mLikeWrapper = new CommentWrapper();
        mLikeWrapper.init(4);
        mLikeWrapper.reportPageId = wrapper.reportPageId;
        mLikeWrapper.commentListener = mWrapper.commentListener;
        mLikeWrapper.tagid = mWrapper.tagid;
        mLikeWrapper.sourcePageId = mWrapper.sourcePageId;

        // Shows the pinned top tab when the inline nav row has scrolled to or past the top, and
        // hides it otherwise.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // When the inline nav row is attached, its Y decides: a Y of 0 or less means it
                // reached the top edge, so the top tab takes over.
                ViewGroup navView = getNavView();
                if (navView != null) {
                    float y = navView.getY();
                    if (y <= 0 && mTopNavTab != null) {
                        mTopNavTab.setVisibility(View.VISIBLE);
                    } else if (y > 0 && mTopNavTab != null) {
                        mTopNavTab.setVisibility(View.GONE);
                    }
                } else {
                    if (mTopNavTab == null) {
                        return;
                    }
                    // Fallback when the nav row is detached.
                    // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully
                    // visible and 0 when the list is at its top; both hide the tab. Example: first
                    // fully visible position 7 shows the tab.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (firstPos == 0 || firstPos == -1) {
                            mTopNavTab.setVisibility(View.GONE);
                        } else {
                            mTopNavTab.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Tab taps from either nav view switch pages without forcing, so tapping the page already
     * shown does nothing.
     */
    private FeedSingleNavListener mNavListener = new FeedSingleNavListener() {

        @Override
        public void onLoadPage(int type) {
            switchNavPage(type, false);
        }
    };

    /**
     * Stores the new sort type before the refresh, so the nav views rebound afterwards show it.
     * The progress dialog is posted to the UI thread because this callback may run on another
     * thread, and mActivity must be a BaseActivity.
     */
    private FeedSingleNavSortListener mSortListener = new FeedSingleNavSortListener() {

        @Override
        public void onChangeSortType(int type) {

            commentSortType = type;

            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) mActivity).showProgress("加载中...");
                    }
                });
            }

            // NavManager is told about the new order before refreshNavPageData, so the reload
            // fetches the newly sorted list.
            mNavManager.changeCommentSortType(type);

            mRecyclerView.refreshNavPageData();

        }
    };

    /**
     * 为什么要判断这个
     * 我们加了一个没有评论时的 空页缺省
     * 在切换别的nav页面时会清除掉, 所以要判断一下.
     *
     * @param array
     */
    private void checkSortViewData(List<FeedElem> array) {
        if (null == array) {
            return;
        }

        // Triggers only when the incoming page is exactly one type 13 row. Only the first type 14
        // row in mData is removed.
        if (array.size() == 1 && array.get(0).type == 13) {
            List<FeedElem> mData = this.mData;
            for (FeedElem elem : mData) {
                if (elem.type == 14) {
                    mData.remove(elem);
                    // Stopping right after the removal keeps the for-each loop from advancing over
                    // the changed list, which would throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    private void savePageState() {
    }

    private int getCommentPosition(long commentId) {
        return 1;
    }

    public void locateCenterView(int commentId, int commentType) {
    }

    public void restorePageState() {
    }

    /**
     * Rebuilds the visible rows from NavManager only while page type 10 is current. On other pages
     * NavManager changes silently and appear on the next switch.
     */
    private void updateCommentPage() {
        if (mCurrentType == 10) {
            clearData();
            mData.addAll(mNavManager.getData());
            notifyDataSetChanged();
        }
    }

    /**
     * Switches the current page. Cached rows are shown at once when NavManager has some and no
     * refresh is pending; otherwise a reload is requested. force=true, used by the empty view's
     * refresh, reloads or reshows even when the type is unchanged.
     */
    private void switchNavPage(int type, boolean force) {
        if (mCurrentType == type && !force) {
            //相同直接返回
            return;
        }
        mNavSwitch = true;
        savePageState();

        // mCurrentType must be updated before the top tab is rebuilt and before NavManager is
        // switched, since both read the new type.
        mCurrentType = type;
        if (mTopNavTab != null) {
            mTopNavTab.initView(mNavListener, mSortListener, mCurrentType);
            mTopNavTab.updateView(mFeedItem);
            mTopNavTab.updateTagSelect(commentSortType);
        }
        mNavManager.setCurrentNavPage(mCurrentType);

        // getData is read after setCurrentNavPage, so it returns the rows of the new page.
        List<FeedElem> list = mNavManager.getData();
        // The refresh flag set by updateNavView overrides any cache. The flag is cleared here
        // before the reload, so the next switch to this page can use the cache again.
        if (list.size() > 0 && !mNavManager.getRefreshNav()) {
            clearData();
            checkSortViewData(list);
            mData.addAll(list);
            notifyDataSetChanged();

            restorePageState();
        } else {
            mNavManager.setRefreshNav(false);
            mRecyclerView.refreshNavPageData();
        }
    }

    public boolean getScrollOver() {
        return mNavManager.getScrollOver();
    }

    /**
     * Positions outside mData fall back to 13, which onCreateViewHolder handles in its final else
     * branch as an empty view.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData != null && position < mData.size() && position >= 0) {
            return mData.get(position).type;
        }
        return 13;
    }

    public Long getUpdateId() {
        return mNavManager.getUpdateId();
    }

    /**
     * Builds each row view from its type. Any type not matched here, including 13, falls through
     * to the empty view, so a new row type needs its own branch.
     */
    @Override
    public FeedSingleRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View child = null;
        if (viewType == -1) {
            child = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, parent, false);
        } else if (FeedElemType.inContentElemSet(viewType)) {
            child = mFactory.inflate(viewType, parent);
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
        } else if (viewType == 16) {
            child = LayoutInflater.from(mActivity).inflate(R.layout.feed_single_divider, parent, false);
        } else if (viewType == 8) {
            child = LayoutInflater.from(mActivity).inflate(R.layout.feed_single_navigation, parent, false);
            if (ismOnlyMoment) {
                child.setBackgroundResource(R.drawable.radius8_white_top_bg);
            }
        } else if (viewType == 12) {
            // Types 12, 10 and 11 share one layout and differ only in wrapper: forward, comment
            // and like respectively.
            child = LayoutInflater.from(mActivity).inflate(R.layout.feed_comment_item_view, parent, false);
            CommentItemView itemView = (CommentItemView) child;
            itemView.initView(mActivity, mForwardWrapper);
        } else if (viewType == 10) {
            child = LayoutInflater.from(mActivity).inflate(R.layout.feed_comment_item_view, parent, false);
            CommentItemView itemView = (CommentItemView) child;
            itemView.initView(mActivity, (mCommentWrapper));
        } else if (viewType == 11) {
            child = LayoutInflater.from(mActivity).inflate(R.layout.feed_comment_item_view, parent, false);
            CommentItemView itemView = (CommentItemView) child;
            itemView.initView(mActivity, mLikeWrapper);
        } else if (viewType == 15) {
            child = LayoutInflater.from(mActivity).inflate(R.layout.feed_no_more_view, parent, false);
        } else if (viewType == 18) {
            child = new InviteJoinInGroupView(mActivity, null);
        } else if (viewType == 19) {
            CommentVoteItemView voteItemView = new CommentVoteItemView(mActivity);
            child = voteItemView;
            voteItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            voteItemView.initView(mActivity, mWrapper);
        } else if (viewType == 20) {
            child = new CommentLotteryStatusView(mActivity);
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
        } else if (viewType == 21) {
            RecoLongCommentView view = new RecoLongCommentView(mActivity);
            child = view;
            view.initView(mCommentWrapper, mWrapper);
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            child.setLayoutParams(params);
        } else {
            // mEmptyView is overwritten by each empty view created, so it refers to the latest
            // one. Its refresh action forces a reload of the current page.
            child = LayoutInflater.from(mActivity).inflate(R.layout.feed_single_empty, parent, false);
            mEmptyView = (FeedSingleEmptyView) child;
            mEmptyView.initView(mRecyclerView);
            mEmptyView.setOperation(new ExceptionLayout.IOperation() {
                @Override
                public void refresh() {
                    switchNavPage(mCurrentType, true);
                }
            });
        }
        return new ViewHolder(child);
    }

    /**
     * Binds a row by type. Rows whose data is not the expected class are left showing their
     * previous content.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int type = getItemViewType(position);
        FeedElem elem = mData.get(position);
        ViewGroup child = holder.convertView;
        if (FeedElemType.inContentElemSet(type)) {
            mFactory.initView(child, mFeedItem, elem);
            mFactory.updateView(child, mFeedItem, elem);
        } else if (type == 8) {
            FeedSingleNavView navView = (FeedSingleNavView) child;
            navView.initView(mNavListener, mSortListener, mCurrentType);
            navView.updateView(mFeedItem);
            navView.updateTagSelect(commentSortType);
            if (mTopNavTab != null) {
                mTopNavTab.initView(mNavListener, mSortListener, mCurrentType);
                mTopNavTab.updateView(mFeedItem);
                mTopNavTab.updateTagSelect(commentSortType);
            }
            navView.setVisibility(bHideNavView ? View.GONE : View.VISIBLE);
            // Recorded on each bind of the nav row, so the empty view bound later in the same pass
            // gets the current offset.
            mNavPosition = position;
        } else if (type == 12) {
            Object data = mData.get(position).data;
            if (data != null && data instanceof CommentItem) {
                CommentItem commentItem = (CommentItem) data;
                CommentItemView itemView = (CommentItemView) child;
                itemView.updateView(commentItem);
            }

        } else if (type == 10) {

            Object data = mData.get(position).data;
            if (data instanceof CommentItem) {
                CommentItem commentItem = (CommentItem) data;
                CommentItemView itemView = (CommentItemView) child;
                itemView.updateView(commentItem);

                // Auto-reply opens the reply dialog for the top comment at most once: bReply is
                // set to false right after the dialog is posted, so later binds of this row do
                // nothing. Posting the dialog to the main looper defers it until the current bind
                // pass is done.
                if (mTopCommentId > 0 && commentItem.commentId == mTopCommentId) {
                    if (bReply) {
                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper dialogHelper = new DialogHelper(mCommentWrapper);
                                if (mFeedItem != null) {
                                    dialogHelper.showCommentDialog(mActivity, mFeedItem.f_feedId, commentItem, true, null);
                                }
                            }
                        });
                        // 自动回复
                        bReply = false;
                    }

                }

                // Plays only when a top comment id is set and this row holds it; playedAnimation
                // keeps recycled rebinds from replaying it.
                if (!playedAnimation && mTopCommentId > 0 && mTopCommentId == commentItem.commentId) {
                    itemView.playFlashAnimation();
                    playedAnimation = true;
                }

            }
        } else if (type == 11) {

            Object data = mData.get(position).data;
            if (data != null && data instanceof CommentItem) {
                CommentItem commentItem = (CommentItem) data;
                CommentItemView itemView = (CommentItemView) child;
                itemView.updateView(commentItem);
            }
        } else if (type == 13) {

            // The empty view is given the nav row position and the current page so it can size and
            // word itself for that page.
            FeedSingleEmptyView view = (FeedSingleEmptyView) child;
            view.updateView(mRecyclerView, mNavPosition, mCurrentType);
        } else if (type == 15) {

            // Type 15 is the end-of-list row. On page 10 it reads "no more comments for now", and
            // on other pages "no more".
            TextView textView = child.findViewById(R.id.text);
            if (mCurrentType == 10) {
                textView.setText("暂时没有更多的评论了...");
            } else {
                textView.setText("没有更多了...");
            }
        } else if (type == 19) {
            Object data = mData.get(position).data;
            if (data != null && data instanceof VoteInfo) {
                VoteInfo voteInfo = (VoteInfo) data;
                CommentVoteItemView voteItemView = (CommentVoteItemView) child;
                voteItemView.updateView(voteInfo, mFeedItem);
            }
        } else if (type == 20) {
            Object data = mData.get(position).data;
            if (data instanceof CommentLottery.LotteryStatusBean) {
                CommentLottery.LotteryStatusBean statusBean = (CommentLottery.LotteryStatusBean) data;
                CommentLotteryStatusView lotteryStatusView = (CommentLotteryStatusView) child;
                lotteryStatusView.updateView(statusBean, mFeedItem);
            }
        } else if (type == 21) {
            Object data = mData.get(position).data;
            if (data instanceof RecoComment) {
                RecoComment recoComment = (RecoComment) data;
                RecoLongCommentView longCommentView = (RecoLongCommentView) child;
                longCommentView.setData(recoComment, mFeedItem);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    /**
     * Posts ON_MOMENT_LIST_STATE only when the flag actually changes, so repeated calls with the
     * same state send no events.
     */
    public void setListScrollState(boolean state) {
        if (mWrapper.listScroll != state) {
            mWrapper.listScroll = state;
            EventCenter.getInstance().postEvent(EventId.ON_MOMENT_LIST_STATE, mWrapper);
        }
    }

    /**
     * Only attached children are searched, so this returns null once the nav row is scrolled away
     * and recycled; onScrolled relies on that null to use its fallback.
     */
    private FeedSingleNavView getNavView() {
        if (mRecyclerView == null) {
            return null;
        }
        int count = mRecyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child instanceof FeedSingleNavView) {
                return (FeedSingleNavView) child;
            }
        }
        return null;
    }

    /**
     * Returns the attached child at the index just after the nav view. The scan runs from the last
     * child backward, carrying the child seen before. Example: children A, Nav, B, C returns B;
     * null when the nav view is last or not attached.
     */
    private View getNavNextView() {
        if (mRecyclerView == null) {
            return null;
        }
        int count = mRecyclerView.getChildCount();
        int index = count - 1;
        View prevView = null;
        while (index >= 0) {
            View child = mRecyclerView.getChildAt(index);
            if (child instanceof FeedSingleNavView) {
                return prevView;
            }
            prevView = child;
            index--;
        }
        return null;
    }

    /**
     * 初始化数据使用
     *
     * @param epGameId
     */
    public void initData(long epGameId) {
        // NavManager is built with the current page type, so calling restoreState first makes the
        // manager start on page 10.
        mNavManager = new NavManager(epGameId, mCurrentType);
    }

    /**
     * Points all three wrappers at the feed, builds the header rows, replaces the old header in
     * mData and records its size in mDynStart. It does not notify the adapter; the caller must do
     * that.
     */
    public void initFeedItem(final FeedItem feedItem) {
        mFeedItem = feedItem;

        mLikeWrapper.mFeedItem = mFeedItem;
        mCommentWrapper.mFeedItem = mFeedItem;
        mForwardWrapper.mFeedItem = mFeedItem;

        // Each wrapper is updated with the feed and author ids, so rows and dialogs bound later
        // act on this feed.
        mCommentWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mForwardWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mLikeWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        //初始化下Feed items

        List<FeedElem> array = new ArrayList<>();
        long id = 0;
        mPhotoElem.clear();

        // Feed type 8 has an ArticleForm: a title row, one row per article element using the
        // element's own type, an optional invite row and a time row. Any other type gets a single
        // text row.
        if (feedItem.f_type == 8) {

            ArticleForm articleForm = (ArticleForm) feedItem.contentForm;

            FeedElem title = new FeedElem();
            title.id = id++;
            title.type = 5;
            array.add(title);

            for (int i = 0; i < articleForm.element.size(); i++) {
                ArticleElem elem = articleForm.element.get(i);
                FeedElem feedElem = new FeedElem();
                feedElem.id = id++;
                feedElem.type = elem.type;
                feedElem.data = elem;
                array.add(feedElem);
                // Elements of type 2 are also kept in mPhotoElem.
                if (feedElem.type == 2) {
                    mPhotoElem.add(feedElem);
                }
            }

            //增加一个显示加圈的部分内容view
            if (feedItem.needShowJoinGroup()) {
                FeedElem inviteJoin = new FeedElem();
                inviteJoin.type = 18;
                array.add(inviteJoin);
            }

            FeedElem timeElem = new FeedElem();
            timeElem.type = 17;
            timeElem.data = feedItem.f_timeDesc;
            array.add(timeElem);

        } else {
            FeedElem text = new FeedElem();
            text.id = id++;
            text.type = 7;
            array.add(text);
        }

        // The divider and nav rows close every header. Example: an article with 3 elements and the
        // invite row gives title, 3 elements, invite, time, divider and nav, so mDynStart is 8.
        FeedElem dividerView = new FeedElem();
        dividerView.type = 16;
        array.add(dividerView);

        FeedElem nav = new FeedElem();
        // The nav id is one past the counter, so it never matches an id given to an earlier row.
        // The divider, invite and time rows keep the default id.
        nav.id = id + 1;
        nav.type = 8;
        nav.data = null;
        array.add(nav);

        //设置完数据 开始移除数据
        Iterator<FeedElem> iterator = mData.iterator();
        // Removes the old header by dropping fixed-set rows up to the first type 10 row.
        // Fixed-type rows after that first comment stay in place.
        while (iterator.hasNext()) {
            FeedElem item = iterator.next();
            if (item.type == 10) {
                break;
            }

            if (FeedElemType.inFixELemSet(item.type)) {
                iterator.remove();
            }

        }
        // The new header is inserted at the front, so page rows already in mData keep their order
        // after it.
        mData.addAll(0, array);
        mDynStart = array.size();
    }

    /**
     *
     * @param feedItem
     * @param isHideTag 嵌套使用时 是否隐藏tag评论数据 转发数据
     */
    public void initFeedItem(final FeedItem feedItem, boolean isHideTag) {
        // Same as the one-argument version, except that isHideTag=true builds a header of only the
        // nav row, so mDynStart becomes 1. It also rebinds the top tab to the new feed.
        mFeedItem = feedItem;

        mLikeWrapper.mFeedItem = mFeedItem;
        mCommentWrapper.mFeedItem = mFeedItem;
        mForwardWrapper.mFeedItem = mFeedItem;

        mCommentWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mForwardWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mLikeWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        //初始化下Feed items

        List<FeedElem> array = new ArrayList<>();
        long id = 0;
        mPhotoElem.clear();

        if (!isHideTag) {
            if (feedItem.f_type == 8) {

                ArticleForm articleForm = (ArticleForm) feedItem.contentForm;

                FeedElem title = new FeedElem();
                title.id = id++;
                title.type = 5;
                array.add(title);

                for (int i = 0; i < articleForm.element.size(); i++) {
                    ArticleElem elem = articleForm.element.get(i);
                    FeedElem feedElem = new FeedElem();
                    feedElem.id = id++;
                    feedElem.type = elem.type;
                    feedElem.data = elem;
                    array.add(feedElem);
                    if (feedElem.type == 2) {
                        mPhotoElem.add(feedElem);
                    }
                }

                //增加一个显示加圈的部分内容view
                if (feedItem.needShowJoinGroup()) {
                    FeedElem inviteJoin = new FeedElem();
                    inviteJoin.type = 18;
                    array.add(inviteJoin);
                }

                FeedElem timeElem = new FeedElem();
                timeElem.type = 17;
                timeElem.data = feedItem.f_timeDesc;
                array.add(timeElem);

            } else {
                FeedElem text = new FeedElem();
                text.id = id++;
                text.type = 7;
                array.add(text);
            }

            FeedElem dividerView = new FeedElem();
            dividerView.type = 16;
            array.add(dividerView);
        }
        // The nav row is added in both cases, so the list always has a tab bar even with the
        // content hidden.
        FeedElem nav = new FeedElem();
        nav.id = id + 1;
        nav.type = 8;
        nav.data = null;
        array.add(nav);

        //设置完数据 开始移除数据
        Iterator<FeedElem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            FeedElem item = iterator.next();
            if (item.type == 10) {
                break;
            }

            if (FeedElemType.inFixELemSet(item.type)) {
                iterator.remove();
            }

        }

        // Rebinding the top tab here keeps its counts current even before the inline nav row is
        // bound again.
        if (null != mTopNavTab) {
            mTopNavTab.initView(mNavListener, mSortListener, mCurrentType);
            mTopNavTab.updateView(mFeedItem);
            mTopNavTab.updateTagSelect(commentSortType);
        }
        mData.addAll(0, array);
        mDynStart = array.size();
    }

    /**
     *
     * @param feedItem
     * @param hideContent 是否隐藏动态正文内容
     * @param unused
     */
    public void initFeedItem(final FeedItem feedItem, boolean hideContent, boolean unused) {
        // Builds the same rows as the one-argument version but, when hideContent is true, keeps
        // only the invite row and the nav row. mPhotoElem is still filled, because photo elements
        // are collected whether or not they are shown.
        mFeedItem = feedItem;

        mLikeWrapper.mFeedItem = mFeedItem;
        mCommentWrapper.mFeedItem = mFeedItem;
        mForwardWrapper.mFeedItem = mFeedItem;

        mCommentWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mForwardWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        mLikeWrapper.update(mFeedItem.f_feedId, mFeedItem.f_userId);
        //初始化下Feed items

        List<FeedElem> array = new ArrayList<>();
        long id = 0;
        mPhotoElem.clear();

        if (feedItem.f_type == 8) {

            ArticleForm articleForm = (ArticleForm) feedItem.contentForm;

            FeedElem title = new FeedElem();
            title.id = id++;
            title.type = 5;
            if (!hideContent) {
                array.add(title);
            }

            for (int i = 0; i < articleForm.element.size(); i++) {
                ArticleElem elem = articleForm.element.get(i);
                FeedElem feedElem = new FeedElem();
                feedElem.id = id++;
                feedElem.type = elem.type;
                feedElem.data = elem;
                if (!hideContent) {
                    array.add(feedElem);
                }
                if (feedElem.type == 2) {
                    mPhotoElem.add(feedElem);
                }
            }

            //增加一个显示加圈的部分内容view
            if (feedItem.needShowJoinGroup()) {
                // The invite row is added regardless of hideContent. Example: hideContent with an
                // article that needs the invite gives invite and nav, so mDynStart is 2.
                FeedElem inviteJoin = new FeedElem();
                inviteJoin.type = 18;
                array.add(inviteJoin);
            }

            FeedElem timeElem = new FeedElem();
            timeElem.type = 17;
            timeElem.data = feedItem.f_timeDesc;
            if (!hideContent) {
                array.add(timeElem);
            }

        } else {
            FeedElem text = new FeedElem();
            text.id = id++;
            text.type = 7;
            if (!hideContent) {
                array.add(text);
            }
        }

        FeedElem dividerView = new FeedElem();
        dividerView.type = 16;
        if (!hideContent) {
            array.add(dividerView);
        }

        FeedElem nav = new FeedElem();
        nav.id = id + 1;
        nav.type = 8;
        nav.data = null;
        array.add(nav);

        //设置完数据 开始移除数据
        Iterator<FeedElem> iterator = mData.iterator();
        while (iterator.hasNext()) {
            FeedElem item = iterator.next();
            if (item.type == 10) {
                break;
            }

            if (FeedElemType.inFixELemSet(item.type)) {
                iterator.remove();
            }

        }
        mData.addAll(0, array);
        mDynStart = array.size();
    }

    /**
     * Refreshes all NavManager data and then points it back at the current page, so the next
     * getData call returns that page.
     */
    public void refreshPageData() {
        mNavManager.refreshPageData();
        mNavManager.setCurrentNavPage(mCurrentType);
    }

    public void refreshNavPageData() {
        mNavManager.refreshNavPageData();
    }

    /**
     * Searches NavManager's comment page instead of mData, so it can find the vote row even before
     * it is shown. Returns null on other pages or when the page has no vote row.
     */
    public FeedElem getCommentVoteElem() {
        if (mCurrentType == 10) {
            List<FeedElem> list = mNavManager.getData();
            for (FeedElem elem : list) {
                if (elem != null && elem.type == 19) {
                    return elem;
                }
            }
        }
        return null;
    }

    /**
     * After the vote row is removed, the recommended long comment is added back when one with
     * comments is set; the visible list is then rebuilt if the comment page is current.
     */
    public void removeCommentVote() {
        mNavManager.removeCommentVote();
        if (mRecoComment != null && !mRecoComment.longComments.isEmpty()) {
            mNavManager.addRecoLongCommentView(mRecoComment);
        }
        updateCommentPage();
    }

    /**
     * Appends page rows after dropping a stale type 14 row when the page is a lone empty row. It
     * does not notify the adapter.
     */
    public void addData(List<FeedElem> list) {
        checkSortViewData(list);
        mData.addAll(list);
    }

    /**
     * 当前页评论投票信息
     * @return
     */
    public VoteInfo getCommentVoteInfo() {
        if (mFeedItem != null && mFeedItem.dyVoteInfo != null) {
            return mFeedItem.dyVoteInfo;
        }
        return null;
    }

    /**
     * Swaps the data of the first vote row and redraws, on the UI thread. Only the first type 19
     * row is checked: when its voteId differs, the loop stops without changes.
     */
    public void updateCommentVote(VoteInfo voteInfo) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {

            for (int i = 0; i < mData.size(); i++) {
                FeedElem feedElem = mData.get(i);
                if (feedElem.type != 19) {
                    continue;
                }
                Object data = feedElem.data;
                if (data instanceof VoteInfo && ((VoteInfo) data).voteId == voteInfo.voteId) {
                    mData.get(i).data = voteInfo;
                    notifyDataSetChanged();
                }
                break;
            }
        });
    }

    /**
     * NavManager inserts the vote into the comment page; updateCommentPage shows it right away
     * only when that page is current.
     */
    public void addCommentVote(VoteInfo voteInfo) {
        mNavManager.addCommentVote(voteInfo);
        updateCommentPage();
    }

    public void updateCommentVoteState(boolean commentVoteFinished) {
        mNavManager.updateCommentVoteState(commentVoteFinished);
    }

    /**
     * The scene is tagged with the current page type through setObject. On page 10 with a top
     * comment id set, the id is also passed in the comment list request.
     */
    public BaseNetScene getScene() {
        BaseNetScene scene = mNavManager.getScene();
        scene.setObject(mCurrentType);
        if (mCurrentType == 10 && scene instanceof MomentCommentListScene2) {
            if (mTopCommentId > 0) {
                ((MomentCommentListScene2) scene).setTopCommentId(mTopCommentId);
            }
        }
        return scene;
    }

    /**
     * Parsing is left to NavManager, which knows the current page's row format.
     */
    public List<FeedElem> resolveDataList(JSONObject contentArray) {
        return mNavManager.resolveDataList(contentArray);
    }

    /**
     * Adds at most one loading footer: a trailing type -1 row is never doubled, so repeated calls
     * while loading are harmless.
     */
    public void addLoadItem() {
        if (mData.size() > 0) {
            FeedElem lastElem = mData.get(mData.size() - 1);
            if (lastElem.type == -1) {
                //已经有加载尾巴了
                return;
            }
        }
        FeedElem last = new FeedElem();
        last.type = -1;
        mData.add(last);
        notifyDataSetChanged();

    }

    /**
     * Removes the footer only when it is the last row; any other last row leaves the list
     * unchanged.
     */
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        FeedElem last = mData.get(mData.size() - 1);
        if (last.type != -1) {
            return;
        }
        mData.remove(last);
        notifyDataSetChanged();
    }

    public void saveFirstPageData(JSONObject jsonObject, Object object) {
    }

    /**
     * Only the current page type is stored, under MOMENT_SINGLE_NAV; the RecyclerView argument is
     * not used.
     */
    public void saveState(RecyclerView recyclerView) {
        // 存储
        ConfigManager.getInstance().putIntConfig("MOMENT_SINGLE_NAV", mCurrentType);

    }

    /**
     * Sets page 10 directly without reading the stored config value.
     */
    public void restoreState() {
        // 恢复
        mCurrentType = 10;
    }

    /**
     * Like addLoadItem, this keeps at most one trailing type 13 row.
     */
    public void addEmptyItem() {
        if (mData.size() > 0) {
            FeedElem lastElem = mData.get(mData.size() - 1);
            if (lastElem.type == 13) {
                return;
            }
        }
        FeedElem last = new FeedElem();
        last.type = 13;
        mData.add(last);
        notifyDataSetChanged();
    }

    public void removeEmptyItem() {
        if (mData.size() == 0) {
            return;
        }
        FeedElem last = mData.get(mData.size() - 1);
        if (last.type != 13) {
            return;
        }
        mData.remove(last);
        notifyDataSetChanged();
    }



    /**
     * NavManager is updated on the UI thread. On the comment page the page rows are rebuilt; on
     * any other page only the nav row is redrawn, so its counts stay current.
     */
    public void addComment(CommentItem data) {
        // 执行添加
        if ( mActivity != null ) {
            CommentItem item = data;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.addComment(item);
                    // clearData keeps the header, so the rebuilt page lands right after it.
                    if (mCurrentType == 10) {
                        clearData();
                        mData.addAll(mNavManager.getData());
                        notifyDataSetChanged();
                    } else {
                        updateNavItem();
                    }
                }
            } );
        }
    }

    /**
     * Deletes on the UI thread and puts the recommended long comment back when one with comments
     * is set. On the comment page the rows are rebuilt and a stale type 14 row is dropped when the
     * page is left empty; on other pages only the nav row is redrawn.
     */
    public void delComment(CommentItem data) {
        if ( mActivity != null ) {
            CommentItem item = data;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.deleteComment(item);
                    if (mRecoComment != null && !mRecoComment.longComments.isEmpty()) {
                        mNavManager.addRecoLongCommentView(mRecoComment);
                    }
                    if (mCurrentType == 10) {
                        clearData();
                        checkSortViewData(mNavManager.getData());
                        mData.addAll(mNavManager.getData());
                        notifyDataSetChanged();
                    } else {
                        updateNavItem();
                    }
                }
            } );
        }
    }

    /**
     * A feed id of 0 is ignored. The rows are rebuilt only while page 12 is current; on other
     * pages NavManager is updated silently.
     */
    public void deleteForward(long feedId) {
        // 执行删除
        if (feedId == 0) {
            return;
        }
        if ( mActivity != null ) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.deleteForward(feedId);
                    if (mCurrentType == 12) {
                        clearData();
                        mData.addAll(mNavManager.getData());
                        notifyDataSetChanged();
                    }
                }
            } );
        }
    }

    /**
     * Called both for user toggles and for reverting failed like requests. NavManager is updated,
     * then only the first row holding the comment is redrawn, because its CommentItem is the
     * object NavManager changed.
     */
    public void addOrRemoveCommentLike(long commentId, int operate) {
        if (commentId == 0) {
            return;
        }
        if ( mActivity != null ) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNavManager.addOrRemoveLike(commentId, operate);

                    /*如果某一页的数据已经被拿出来显示了 需要通过notifyItemChanged */
                    int size = mData.size();
                    for (int i = 0; i < size; i++) {
                        FeedElem feedElem = mData.get(i);
                        Object object = feedElem.data;
                        if (object instanceof CommentItem) {
                            if (((CommentItem) object).commentId == commentId) {
                                notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
            } );
        }
    }

    public void setTopCommentId(long commentId) {
        mTopCommentId = commentId;
    }

    public void setReply(boolean reply) {
        bReply = reply;
    }

    /**
     * The forward count is decremented right away, before the posted UI update runs. It changes
     * only when the count is a whole number. Example: "12" becomes "11"; a non-numeric value is
     * left as it is.
     */
    public void forwardDelete(long feedId) {
        deleteForward(feedId);
        if (DataUtil.isWholeNumber(mFeedItem.f_forwardTotal)) {
            mFeedItem.f_forwardTotal = "" + (DataUtil.optLong(mFeedItem.f_forwardTotal) - 1);
        }
    }

    /**
     * Redraws only the first type 7 row, the text header built for non-article feeds. mActivity
     * must not be null.
     */
    public void updaFeedContentItem() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mData.size(); i++) {
                    FeedElem item = mData.get(i);
                    if (item.type == 7) {
                        notifyItemChanged(i);
                        break;
                    }
                }
            }
        });
    }

    public void setHideInnerNavView(boolean hideNavView) {
        bHideNavView = hideNavView;
    }

    public void setIsmOnlyMoment(boolean ismOnlyMoment) {
        this.ismOnlyMoment = ismOnlyMoment;
    }

    /**
     * The pinned tab is supplied by the host; onScrolled and the nav binds do nothing with it
     * while it is null.
     */
    public void setTopNavTab(FeedSingleNavView topNavTab) {
        mTopNavTab = topNavTab;
        if (ismOnlyMoment && topNavTab != null) {
            topNavTab.setBackgroundResource(R.drawable.radius8_white_top_bg);
        }
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    public void updatePageParams() {
        mNavManager.updatePageParams();
    }

    /**
     * On page 11 the matching like row is marked as thanked and redrawn, and the scan stops at the
     * first row by that user. On other pages only NavManager's stored rows are marked, and they
     * show once that page is opened.
     */
    public void setMomentLikeThanked(long userId) {
        if (mActivity == null) {
            return;
        }
        mActivity.runOnUiThread(() -> {
            if (mCurrentType == 11) {
                int size = mData.size();
                for (int i = 0; i < size; i++) {
                    FeedElem feedElem = mData.get(i);
                    if (feedElem.type == 11 && feedElem.data instanceof CommentItem) {
                        CommentItem commentItem = (CommentItem) feedElem.data;
                        if (commentItem.user.userId == userId) {
                            commentItem.hasThanked = true;
                            notifyItemChanged(i);
                            return;
                        }
                    }
                }
            } else {
                mNavManager.setLikeThanked(userId);
            }
        });
    }

    /**
     * 刷新导航栏所在的item
     */
    public void updateNavItem() {
        // Redraws the first type 8 row; does nothing when no nav row exists.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).type == 8) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * When the page named is current, it is reloaded now. Otherwise the refresh flag makes
     * switchNavPage reload instead of using its cache, and the nav row is redrawn to show new
     * counts.
     */
    public void updateNavView(int type) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mCurrentType == type) {
                        mRecyclerView.refreshNavPageData();
                    } else {
                        mNavManager.setRefreshNav(true);
                        updateNavItem();
                    }
                }
            });
        }
    }

    /**
     * Stored so removeCommentVote and delComment can add the long comment back after rebuilding
     * the page.
     */
    public void setRecoComment(RecoComment recoComment) {
        mRecoComment = recoComment;
    }

    /**
     * NavManager inserts or removes the row, and updateCommentPage shows the change only when page
     * 10 is current.
     */
    public void addRecoLongCommentView(RecoComment recoComment) {
        mNavManager.addRecoLongCommentView(recoComment);
        updateCommentPage();
    }

    public void removeRecoLongCommentView() {
        mNavManager.removeRecoLongCommentView();
        updateCommentPage();
    }

    public void updateRecoLongCommentState(boolean isShowRecoLongComment) {
        mNavManager.updateRecoLongCommentState(isShowRecoLongComment);
    }

    /**
     * SingleOnlyMomentActivity is tested first, so it wins if an activity matches both classes;
     * any other activity gets 103004.
     */
    private int getPageId() {
        int pageId;
        if (mActivity instanceof SingleOnlyMomentActivity) {
            pageId = 103015;
        } else if (mActivity instanceof ImmersionVideoListActivity) {
            pageId = 103007;
        } else {
            pageId = 103004;
        }

        return pageId;
    }

    /**
     * Index of the first page row in mData, and also the number of header rows.
     */
    public int getDynStart() {
        return mDynStart;
    }

    /**
     * Removes only dynamic-set rows and keeps the header built by initFeedItem. Callers append the
     * new page after it.
     */
    public void clearData() {
        Iterator<FeedElem> iterator = mData.iterator();
       while (iterator.hasNext()) {
            FeedElem elem = iterator.next();
            if (FeedElemType.inDynElemSet(elem.type)) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns false without showing anything when no dialog helper exists. bFeedSelf is true when
     * parentId equals the user's own id, and the hint promises a prize only while the feed's
     * comment lottery is in its validity period.
     */
    public boolean showCommentDialog(final long feedId, final long parentId, CommentItem data, SimpleInputComponent.InputComponentCallback inputCallback, final ArrayList<String> selectImages) {
        if (null == mDialogHelper) {
            return false;
        }
        boolean bFeedSelf = parentId == AccountMgr.getInstance().getMyselfUserId();
        // 提示语
        String tips = "";
        if (mFeedItem != null) {
            CommentLottery commentLottery = mFeedItem.commentLottery;
            if (commentLottery != null && commentLottery.isValidityPeriod()) {
                tips = "发布评论有机会获得奖品哦！";
            }
        }
        return mDialogHelper.showCommentDialog(mActivity, feedId, data, true, true, inputCallback, "", null, tips, "", bFeedSelf, selectImages);
    }


    /**
     * Holds the row root as a ViewGroup so onBindViewHolder can cast it to the concrete view for
     * each row type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup convertView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires each view built in onCreateViewHolder to be a ViewGroup.
            convertView = (ViewGroup) itemView;
        }
    }
}
