/*
 * Renders one feed entry as a composite list row and reports taps on it. After inflation, initView
 * must run first: it looks up the child section views and hands them the activity and context
 * wrapper. updateView then binds a FeedItem to every section. It swaps the body, vote and
 * group-share sub-views only when the new item's kind differs from the one bound before, so
 * recycled rows reuse their views. The bound item and row position are kept in fields that the row
 * click listener reads when it opens the single-moment screen and calls the static click report,
 * which builds analytics parameters per page id.
 */
package com.tencent.gamehelper.ui.moment2.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.FollowManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.aigcdeclaration.AIGCTipView;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment.section.ContentArticleView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentButtonView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.moment2.section.CircleSourceView;
import com.tencent.gamehelper.ui.moment2.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment2.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment2.section.ContentVideoView;
import com.tencent.gamehelper.ui.moment2.section.GroupShareView;
import com.tencent.gamehelper.ui.moment2.section.InviteJoinGroupTipView;
import com.tencent.gamehelper.ui.moment2.section.InviteJoinInGroupView;
import com.tencent.gamehelper.ui.moment2.section.OasisActivityView;
import com.tencent.gamehelper.ui.moment2.section.OperateSimpleView;
import com.tencent.gamehelper.ui.moment2.section.SourceView;
import com.tencent.gamehelper.ui.moment2.section.TopicActivityView;
import com.tencent.gamehelper.ui.moment2.section.VoteBaseView;
import com.tencent.gamehelper.ui.moment2.util.RecommendUtil;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.utils.TimeCountUtil;

import java.util.HashMap;
import java.util.Map;

public class FeedItemView extends LinearLayout {

    private View likeLayout;
    private TitleSimpleView mTitleView;
    private OperateSimpleView mOperateView;
    private CommentSimpleView mCommentView;
    /**
     * Type-specific body view made by mFactory. It sits at index 0 of the second child layout and
     * is rebuilt only when isNeedCreateView reports a change of type.
     */
    private ContentBaseView mContentView;
    /**
     * Holds at most one vote view at a time; updateView tints its background for type 7 items and
     * clears it otherwise.
     */
    private FrameLayout mVoteContentContainer;
    private FrameLayout mGroupShareContentContainer;
    private InviteJoinGroupTipView mInviteJoinGroupTip;
    private InviteJoinInGroupView mInviteJoinGruopView;
    private SourceView mSourceView;

    /**
     * Optional second source view; it may be absent from the layout, so every use of it is
     * null-checked.
     */
    private SourceView mSingleSourceView;

    private OasisActivityView mOasisView;
    private TopicActivityView mActivityView;

    /**
     * Both factories are created once in the constructor and reused for every rebind of this row.
     */
    private ContentFactory mFactory;
    private VoteViewFactory mVoteViewFactory;

    private Activity mActivity;
    private ContextWrapper mWrapper;
    /**
     * Item from the previous updateView, null until the first bind. It is assigned only after the
     * isNeedCreate checks so they compare the new item against the old; a null value makes them
     * build fresh sub-views.
     */
    private FeedItem mFeedItem;
    private int mScreenHeight;

    private View mTopicLayout;
    private CircleSourceView mSourceCircleView;

    private VoteBaseView mVoteView;
    private GroupShareView mGroupShareView;
    private AIGCTipView mAIGCTipView;

    /**
     * Row position set by the position-taking updateView overloads. Reports send it plus one, so
     * position 0 goes out as location "1".
     */
    private int mItemPosition;

    /**
     * Attached only for wrappers whose sourceType is not 3 and that are not columns. It reads
     * mFeedItem, so it relies on updateView having run before a tap.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SingleMomentActivity.launch(mActivity, mFeedItem.f_feedId, mWrapper);
            feedItemClickReport(mWrapper,mFeedItem,mItemPosition);
        }
    };


    /**
     * Picks the tap report by the page id read from the wrapper, one branch per id, each sending
     * action 200054 with its own parameter map. Unmatched pages fall back to the item's plain
     * report ext. Locations are position plus one, so position 4 is sent as "5".
     */
    public static void feedItemClickReport(ContextWrapper wrapper,FeedItem feedItem, int location ) {
        int pageId = ContextWrapper.getPageId(wrapper);
        if (pageId == 103015) {
            DataReportManager.reportModuleLogData(pageId, 200054, 2, 3, 33, feedItem.getColumnReport());
        } else if (pageId == 103001) {
            // Recommendation extras depend on the position and the wrapper's tag id and travel as
            // a second map beside the item's report ext.
            Map<String, String> params = feedItem.getRecommendExtReport(location, wrapper.tagid);
            DataReportManager.reportModuleLogData(pageId, 200054, 2, 3, 33, feedItem.getReportExt(),params);
            // A labels value of 1 always adds the 1118102 event; 3 adds 1118202 only when
            // RecommendUtil judges the old dislike list non-empty. Other positive values add
            // nothing.
            if (wrapper.enableLabels > 0) {
                if (wrapper.enableLabels == 1) {
                    RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118102", feedItem));
                }
                if (wrapper.enableLabels == 3 && !RecommendUtil.isNullDislikeTag(feedItem.oldDisklikeList)) {
                    RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118202", feedItem));
                }
            }
        }else if (pageId == 109002) {
            Map<String, String> reportExt = feedItem.getReportExt();
            // A null ext skips the extra keys but the report is still sent. Type is "2" when
            // f_certStyle is 0, otherwise "1".
            if (reportExt != null) {
                reportExt.put("location", String.valueOf(location + 1));
                reportExt.put("type", feedItem.f_certStyle == 0 ? "2" : "1");
            }
            DataReportManager.reportModuleLogData(pageId, 200054, 2, 3, 33, reportExt);
        } else if (pageId == 105001) {
            Map<String, String> reportExt = feedItem.getReportExt();
            reportExt.put("location", String.valueOf(location + 1));
            // Two events go out for this page, both with friend parameters for
            // wrapper.friendUserId; the second uses another action code and a fresh getReportExt
            // map.
            DataReportManager.reportModuleLogData(105001, 200054, 2, 3, 35,reportExt,FriendReportHelper.getFriendReportParams(false,wrapper.friendUserId));
            DataReportManager.reportModuleLogData(105001, 10506002,
                    2, 5, 6, feedItem.getReportExt(),FriendReportHelper.getFriendReportParams(false,wrapper.friendUserId));
        } else if (pageId == 101001) {
            // The report is sent from inside the follow callback, so its timing follows
            // FollowManager. Type is "1" for a followed author, "2" for special focus or special
            // concern 1, and "0" otherwise.
            FollowManager.getInstance().isFollow(feedItem.f_userId, (userId, isFollow) -> {
                Map<String,String> map = new HashMap<>();
                map.put("location", String.valueOf(location+1));
                if(isFollow){
                    map.put("type", "1");
                }else if(feedItem.specialFocus || feedItem.specialConcern == 1){
                    map.put("type", "2");
                }else{
                    map.put("type", "0");
                }
                map.put("ext2", "2");
                map.put("ext3", feedItem.reportFeedType());
                map.put("ext5", feedItem.f_feedId + "");
                map.put("ext6", feedItem.f_userId + "");
                map.put("ext7", feedItem.f_sourceType + "");
                DataReportManager.reportModuleLogData(pageId, 200054, 2, 1, 35,map);
            });
        } else if (pageId == 115006 || pageId == 115012) {
            Map<String, String> reportExt = feedItem.getReportExt();
            reportExt.put("location", String.valueOf(location + 1));
            reportExt.put("staytime", String.valueOf(feedItem.dataPos));
            reportExt.put("ext10", wrapper.oasisModId);
            reportExt.put("source", "0");
            reportExt.putAll(FriendReportHelper.getFriendReportParams(false,wrapper.friendUserId));
            // staytime carries dataPos and the friend parameters are merged into the same map;
            // this page uses the immediate variant of the reporter.
            DataReportManager.reportModuleLogDataImmidiately(pageId, 200054, 2, 3, 26, reportExt);
        } else if (pageId == 113006 || pageId == 113003) {
            // Both search pages share searchReport; the subaction is 33 for 113006 and 35 for
            // 113003.
            searchReport(wrapper,feedItem, pageId,200054, pageId == 113006 ? 33 : 35);
        } else if (pageId == 105003) {
            Map<String, String> reportExt = feedItem.getReportExt();
            reportExt.put("ext1", "1");
            DataReportManager.reportModuleLogData(pageId, 200054, 2, 3, 35,reportExt);
        } else if(pageId == 103008){
            Map<String, String> reportExt = feedItem.getReportExt();
            int topicId = wrapper.topicId;
            // ext10 is added only for a positive topic id, so 0 or a negative value leaves the key
            // out.
            if(topicId > 0){
                reportExt.put("ext10",String.valueOf(topicId));
            }
            reportExt.put("location", String.valueOf(location + 1));
            DataReportManager.reportModuleLogData(pageId, 200054, 2, 3, 35,reportExt);
        }else{
            DataReportManager.reportModuleLogData(pageId, 200054, 2, 3, 33, feedItem.getReportExt());
        }
    }

    /**
     * Photo actions are reported only on the two search pages, with the caller's action code;
     * every other page id makes this call do nothing.
     */
    public static void feedItemPhotoReport(ContextWrapper wrapper,FeedItem feedItem,int location,int action) {
        int pageId = ContextWrapper.getPageId(wrapper);
        if (pageId == 113006 || pageId == 113003) {
            searchReport(wrapper,feedItem, pageId,action, pageId == 113006 ? 33 : 35);
        }
    }

    /**
     * Caches the screen height for getFeedCenterDistance and builds both view factories, so
     * inflated rows can be rebound many times without new factories.
     */
    public FeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TimeCountUtil.markPoint("FeedItemView new instance");
        mScreenHeight = DeviceUtils.getScreenHeight(context);
        mFactory = new ContentFactory(context);
        mVoteViewFactory = new VoteViewFactory(context);
    }

    /**
     * Distance between the body view's vertical centre and the screen's centre, usable for picking
     * the most centred row; -1 means no body view has been bound. Example: screen height 2000,
     * body top 700 and height 400 give centre 900 and a result of |1000 - 900| = 100.
     */
    public int getFeedCenterDistance() {
        if (mContentView == null) return -1;

        int[] pos = new int[2];
        mContentView.getLocationOnScreen(pos);
        int y = pos[1];
        int center = y + mContentView.getHeight() / 2;
        int distance = mScreenHeight / 2 - center;

        return Math.abs(distance);
    }

    public void hideTitleView(){
        if(mTitleView != null){
            mTitleView.setVisibility(GONE);
        }
    }

    /**
     * Must run once after inflation and before any update method. Most views found here are later
     * used without null checks; only the single source view, circle source view and topic layout
     * are checked.
     */
    public void initView(Activity activity, ContextWrapper wrapper) {
        TimeCountUtil.markPoint("FeedItemView initView");
        mActivity = activity;
        mWrapper = wrapper;

        mTitleView = findViewById(R.id.feed_title);
        mCommentView = findViewById(R.id.feed_comment);
        mOperateView = findViewById(R.id.feed_operate);
        mSourceView = findViewById(R.id.feed_source);
        mSingleSourceView = findViewById(R.id.single_source);

        mTopicLayout = findViewById(R.id.topicLayout);
        mSourceCircleView = findViewById(R.id.source_circle);

        mOasisView = findViewById(R.id.feed_activity);
        mActivityView = findViewById(R.id.feed_topic_activity);

        likeLayout = findViewById(R.id.feed_attach_like_container);
        mVoteContentContainer = findViewById(R.id.vote_content_container);

        mInviteJoinGroupTip = this.findViewById(R.id.feed_joingroup_tip);
        mInviteJoinGruopView = this.findViewById(R.id.feed_joingroup);

        mGroupShareContentContainer = findViewById(R.id.groupshare_content_container);
        mAIGCTipView = this.findViewById(R.id.aigc_tip);

        mTitleView.initView(activity, wrapper);
        mOperateView.initView(activity, wrapper);
        mCommentView.initView(activity, wrapper);
        mOasisView.initView(activity,wrapper);
        mActivityView.initView(activity,wrapper);
        // Rows for source type 3 or for a column wrapper get no row-wide click, so tapping them
        // does not open the single moment screen.
        if(mWrapper.sourceType != 3 && !mWrapper.isColumn){
            this.setOnClickListener(mOnClickListener);
        }
        mInviteJoinGroupTip.initView(activity,wrapper);
        mInviteJoinGruopView.initView(activity,wrapper);
        mSourceView.initView(activity,wrapper);
        if(mSingleSourceView != null){
            mSingleSourceView.initView(activity,wrapper);
            // Marks the second source view as the single variant after its init, so both source
            // views share the wrapper but can differ in display.
            mSingleSourceView.setSingleSource(true);
        }

        TimeCountUtil.markPoint("FeedItemView initView over");
    }

    /**
     * Refreshes only the operate and source sections after a like change; the body, vote and
     * comment views keep their current binding.
     */
    public void updateLike(FeedItem feedItem){
        mOperateView.updateView(feedItem);
        mSourceView.updateView(feedItem);
        if(mSingleSourceView != null) {
            mSingleSourceView.updateView(feedItem);
        }
    }

    /**
     * Rebinds the source view and forces the secret icon on; showSecretIcon can switch it back
     * off.
     */
    public void updateSecretType(FeedItem feedItem){
        mSourceView.updateView(feedItem);
        mOperateView.setSecretIconVisible(true);
    }

    public void showSecretIcon(boolean visible) {
        mOperateView.setSecretIconVisible(visible);
    }

    public void showViewNum(boolean show) {
        mTitleView.showViewNum(show);
    }

    public void updateView(FeedItem feedItem) {
        updateView(feedItem, true, true);
    }

    /**
     * Stores the position before binding, so the title, operate, vote and body views below receive
     * it.
     */
    public void updateView(FeedItem feedItem, int itemPosition) {
        mItemPosition = itemPosition;
        updateView(feedItem, true, true);
    }

    public void updateView(FeedItem feedItem, int itemPostion, boolean showComment, boolean showOperate) {
        this.mItemPosition = itemPostion;
        this.updateView(feedItem, showComment, showOperate);
    }

    /**
     * Binds sections in a fixed order: the header sections, then comments and operate bar, then
     * the swappable body, vote and group-share views, and last the circle tag, topic row and
     * exposure reports. mFeedItem still holds the previous item until near the end because the
     * isNeedCreate checks compare against it.
     */
    public void updateView(FeedItem feedItem, boolean showComment, boolean showOperate) {
        TimeCountUtil.markPoint("FeedItemView updateView ");
        mTitleView.updateView(feedItem);
        mTitleView.updatePosition(mItemPosition);

        mOperateView.updateView(feedItem);
        mOperateView.updatePosition(mItemPosition);

        mSourceView.updateView(feedItem);
        if(mSingleSourceView != null){
            mSingleSourceView.updateView(feedItem);
        }

        mOasisView.updateView(feedItem);
        mActivityView.updateView(feedItem);

        // An empty commentItems list hides the comment view even when comments are requested.
        if (showComment) {
            if (feedItem.commentItems.size() > 0) {
                mCommentView.setVisibility(View.VISIBLE);
                mCommentView.updateView(feedItem);
            } else {
                mCommentView.setVisibility(View.GONE);
            }
            mOperateView.updateView(feedItem);
        } else {
            mCommentView.setVisibility(View.GONE);
        }

        if (showOperate) {
            mOperateView.setVisibility(View.VISIBLE);
        } else {
            mOperateView.setVisibility(View.GONE);
        }

        // The body always lives at index 0 of the second child. On a type change the old body is
        // removed and the new one inserted at that index, keeping sibling order. Example: a type 2
        // item bound into a row last used for type 3 rebuilds it; two type 2 items in turn reuse
        // it.
        if (isNeedCreateView(feedItem)) {
            getChildCount();
            ViewGroup layout = (ViewGroup) getChildAt(1);
            layout.removeViewAt(0);

            mContentView = mFactory.createView(feedItem);
            mContentView.initView(mActivity, mWrapper);
            layout.addView(mContentView, 0);
        }

        // Three outcomes. With no vote on the new item, an existing vote view is dropped and the
        // tint cleared. A vote whose kind differs from the old one rebuilds the view. A matching
        // kind keeps the current view, which is rebound further down.
        if (!hasVoteInfo(feedItem) && mVoteView != null) {
            mVoteContentContainer.setBackground(null);
            mVoteContentContainer.removeView(mVoteView);
            mVoteView = null;
        } else if (isNeedCreateVote(feedItem)) {
            mVoteContentContainer.removeView(mVoteView);
            mVoteView = mVoteViewFactory.createView(feedItem);
            mVoteView.initView(mActivity, mWrapper);
            mVoteContentContainer.addView(mVoteView);

            // Type 7 items take their vote from forwardFeed and get the Black_A2 background; other
            // types have the background cleared.
            if (feedItem.f_type == 7) {
                mVoteContentContainer.setBackgroundColor(getResources().getColor(R.color.Black_A2));
            } else {
                mVoteContentContainer.setBackground(null);
            }
        }

        // Mirrors the vote logic but matches group-share sessions by sessionId and also toggles
        // the container's visibility. When the session matches, the existing view is kept and not
        // rebound in this method.
        if (!hasShareGroupInfo(feedItem) && mGroupShareView != null) {
            mGroupShareContentContainer.setBackground(null);
            mGroupShareContentContainer.removeView(mGroupShareView);
            mGroupShareView = null;

            mGroupShareContentContainer.setVisibility(View.GONE);
        } else if (isNeedCreateGroupShare(feedItem)) {
            mGroupShareContentContainer.setVisibility(View.VISIBLE);

            mGroupShareContentContainer.removeView(mGroupShareView);
            mGroupShareView = new GroupShareView(mActivity);
            mGroupShareView.initView(mActivity, mWrapper);
            mGroupShareView.updateView(feedItem);

            mGroupShareContentContainer.addView(mGroupShareView);

            // Type 7 puts the 8 dp padding at the bottom and tints the background; other types put
            // the 8 dp at the top with no background.
            if (feedItem.f_type == 7) {
                mGroupShareContentContainer.setBackgroundColor(getResources().getColor(R.color.Black_A2));
                mGroupShareContentContainer.setPadding(mGroupShareContentContainer.getPaddingLeft(), 0,
                        mGroupShareContentContainer.getPaddingRight(), DeviceUtils.dp2px(mActivity, 8f));
            } else {
                mGroupShareContentContainer.setPadding(mGroupShareContentContainer.getPaddingLeft(), DeviceUtils.dp2px(mActivity, 8f),
                        mGroupShareContentContainer.getPaddingRight(), DeviceUtils.dp2px(mActivity, 0f));
                mGroupShareContentContainer.setBackground(null);
            }
        }

        // Both join-group views are updated together or hidden together, driven only by the item's
        // needShowJoinGroup.
        if (feedItem.needShowJoinGroup()) {
            mInviteJoinGroupTip.updateView(feedItem);
            mInviteJoinGruopView.updateView(feedItem);
        } else {
            mInviteJoinGroupTip.setVisibility(GONE);
            mInviteJoinGruopView.setVisibility(GONE);
        }

        // Runs after any rebuild above, so a kept vote view and a new one both get the current
        // item and position.
        if (mVoteView != null) {
            mVoteView.updateView(feedItem);
            mVoteView.updatePosition(mItemPosition);
        }

        // mContentView is set on the first bind, since isNeedCreateView returns true while
        // mFeedItem is null.
        mContentView.updateView(feedItem);

        // Only the photo, video, button and article body classes receive the row position; other
        // body views are bound without it.
        if (mContentView instanceof ContentPhotoView) {
            ((ContentPhotoView)mContentView).updatePosition(mItemPosition);
        } else if (mContentView instanceof ContentVideoView) {
            ((ContentVideoView)mContentView).updatePosition(mItemPosition);
        } else if(mContentView instanceof ContentButtonView) {
            ((ContentButtonView)mContentView).updatePosition(mItemPosition);
        } else if(mContentView instanceof ContentArticleView) {
            ((ContentArticleView)mContentView).updatePosition(mItemPosition);
        }
        mFeedItem = feedItem;

        // The contest-circle tag shows for items flagged isFromContestCircle unless the wrapper's
        // sourceType is 16.
        if (mFeedItem.isFromContestCircle && mSourceCircleView != null && mWrapper.sourceType != 16) {
            mSourceCircleView.setCircleLogo(R.drawable.cg_icon_socialcircle);
            mSourceCircleView.setCircleTip("PEL赛事圈");
            mSourceCircleView.setVisibility(View.VISIBLE);
        } else {
            if(mSourceCircleView != null){
                mSourceCircleView.setVisibility(GONE);
            }
        }

        // The topic row collapses only when the circle tag, oasis view and topic activity view are
        // all gone, so this must run after those three have set their visibility above.
        if(mTopicLayout != null){
            if(mSourceCircleView.getVisibility() == View.GONE && mOasisView.getVisibility() == View.GONE && mActivityView.getVisibility() == View.GONE ){
                mTopicLayout.setVisibility(GONE);
            } else {
                mTopicLayout.setVisibility(View.VISIBLE);
            }
        }

        // The AIGC declaration is applied only for source type 3; other source types leave the tip
        // view as the layout set it.
        if(mWrapper.sourceType == 3) {
            mAIGCTipView.setStyle(false);
            mAIGCTipView.updateDeclaration(mFeedItem.aigcDeclaration);
        }

        // Exposure counterpart of the tap labels in feedItemClickReport: 1118101 for labels 1, and
        // 1118201 for labels 3 with a non-empty dislike list. It fires on every bind, including a
        // rebind of the same item.
        if(mWrapper.reportPageId == 103001){
            if (mWrapper.enableLabels == 1) {
                RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118101", mFeedItem));
            } else if (mWrapper.enableLabels == 3 && !RecommendUtil.isNullDislikeTag(mFeedItem.oldDisklikeList)) {
                RecommendUtil.RecommentReport(RecommendUtil.getNewestReportMap("1118201", mFeedItem));
            }
        }
        TimeCountUtil.markPoint("FeedItemView updateView over");
    }

    public void setSubscribeVisible(boolean visible) {
        if (mTitleView != null) {
            mTitleView.setSubscribeVisible(visible);
        }
    }

    /**
     * Partial refresh that rebuilds no sub-view. Operate, source and comments always get the typed
     * update; type 5 also rebinds an existing vote view and type 6 an existing group-share view.
     * The comment view is hidden when comments are off or the list is empty.
     */
    public void updateView(FeedItem feedItem, int type, boolean showComment) {
        mOperateView.updateView(feedItem, type);
        mSourceView.updateView(feedItem,type);
        if(mSingleSourceView != null){
            mSingleSourceView.updateView(feedItem,type);
        }
        if (!showComment) {
            mCommentView.setVisibility(View.GONE);
        } else if (feedItem.commentItems.size() > 0) {
            mCommentView.updateView(feedItem, type);
            mCommentView.setVisibility(View.VISIBLE);
        } else {
            mCommentView.setVisibility(View.GONE);
        }
        if (type == 5) {
            if (mVoteView != null) {
                mVoteView.updateView(feedItem);
            }
        }
        if (type == 6) {
            if (mGroupShareView != null) {
                mGroupShareView.updateView(feedItem);
            }
        }
    }

    /**
     * Acts only when the row becomes centred and reads mFeedItem, so a bind must come first. A
     * centred type 2 item whose photo body carries a TRUE gif_tag restarts its GIF loop.
     */
    public void onViewCenter(boolean isCenter){
        if(mFeedItem.f_type == 3 && isCenter){
            if(mContentView != null && mContentView instanceof ContentVideoView){
                ContentVideoView contentVideoView = (ContentVideoView) mContentView;
                return;
            }
        }

        if(mFeedItem.f_type == 2 && isCenter){
            if(mContentView != null && mContentView instanceof ContentPhotoView){
                if(Boolean.TRUE.equals(mContentView.getTag(R.id.gif_tag))){
                    ((ContentPhotoView)mContentView).loopGifAnimation();
                }
            }
        }
    }

    /**
     * True on the first bind, on a change of top-level type, or when only one of old and new has a
     * forwardFeed, or both do with different types. The same type with no forwards, or with
     * forwards of equal type, reuses the body.
     */
    private boolean isNeedCreateView(FeedItem feedItem) {
        if (mFeedItem == null) return true;
        if (mFeedItem.f_type != feedItem.f_type) return true;

        FeedItem shareFeed = mFeedItem.forwardFeed;
        FeedItem forwardFeed = feedItem.forwardFeed;
        if (shareFeed == null && forwardFeed == null) return false;
        if (shareFeed != null && forwardFeed != null && shareFeed.f_type == forwardFeed.f_type) return false;

        return true;
    }

    /**
     * For type 7 the vote is read from forwardFeed, and a missing forward counts as no vote; other
     * types use the item's own voteInfo. A null item gives false, which lets isNeedCreateVote pass
     * the unbound mFeedItem.
     */
    private boolean hasVoteInfo(FeedItem feedItem) {
        if (feedItem == null) return false;

        VoteInfo feedVoteInfo = feedItem.voteInfo;
        if (feedItem.f_type == 7) {
            FeedItem forwardFeed = feedItem.forwardFeed;
            feedVoteInfo = forwardFeed == null ? null : forwardFeed.voteInfo;
        }

        return feedVoteInfo != null;
    }

    /**
     * A rebuild is needed when the old item had no vote, when two non-type-7 items carry votes of
     * different type, or when one item is type 7 and the other is not, which falls through to
     * true. Two type 7 items reuse the view only if both forwards carry votes of the same type.
     */
    private boolean isNeedCreateVote(FeedItem feedItem) {
        if (!hasVoteInfo(feedItem)) return false;
        if (!hasVoteInfo(mFeedItem)) return true;

        if (feedItem.f_type != 7 && mFeedItem.f_type != 7) {
            VoteInfo shareVoteInfo = mFeedItem.voteInfo;
            VoteInfo forwardVoteInfo = feedItem.voteInfo;
            if (shareVoteInfo != null && forwardVoteInfo != null && shareVoteInfo.type == forwardVoteInfo.type) {
                return false;
            }
            return true;
        }

        if (feedItem.f_type == 7 && mFeedItem.f_type == 7) {
            FeedItem shareFeed = mFeedItem.forwardFeed;
            FeedItem forwardFeed = feedItem.forwardFeed;

            if (shareFeed != null && forwardFeed != null) {
                VoteInfo shareVoteInfo = shareFeed.voteInfo;
                VoteInfo forwardVoteInfo = forwardFeed.voteInfo;
                if (shareVoteInfo != null && forwardVoteInfo != null && shareVoteInfo.type == forwardVoteInfo.type) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Same lookup as hasVoteInfo but for groupShareInfo: type 7 reads it from forwardFeed, and a
     * missing forward or a null item gives false.
     */
    private boolean hasShareGroupInfo(FeedItem feedItem) {
        if (feedItem == null) return false;

        GroupShareInfo feedShareInfo = feedItem.groupShareInfo;
        if (feedItem.f_type == 7) {
            FeedItem forwardFeed = feedItem.forwardFeed;
            feedShareInfo = forwardFeed == null ? null : forwardFeed.groupShareInfo;
        }

        return feedShareInfo != null;
    }

    private boolean hasInviteJoinGroup(FeedItem feedItem){

        return false;
    }

    /**
     * Same decision table as isNeedCreateVote, matched on equal sessionId instead of vote type.
     * Example: two non-type-7 items sharing one session keep the view; a type 7 item after a plain
     * one always rebuilds.
     */
    private boolean isNeedCreateGroupShare(FeedItem feedItem) {
        if (!hasShareGroupInfo(feedItem)) return false;
        if (!hasShareGroupInfo(mFeedItem)) return true;

        if (feedItem.f_type != 7 && mFeedItem.f_type != 7) {
            GroupShareInfo shareGroupInfo = mFeedItem.groupShareInfo;
            GroupShareInfo forwardGroupInfo = feedItem.groupShareInfo;
            if (shareGroupInfo != null && forwardGroupInfo != null && shareGroupInfo.sessionId.equals(forwardGroupInfo.sessionId)) {
                return false;
            }
            return true;
        }

        if (feedItem.f_type == 7 && mFeedItem.f_type == 7) {
            FeedItem shareFeed = mFeedItem.forwardFeed;
            FeedItem forwardFeed = feedItem.forwardFeed;

            if (shareFeed != null && forwardFeed != null) {
                GroupShareInfo shareGroupInfo = shareFeed.groupShareInfo;
                GroupShareInfo forwardGroupInfo = forwardFeed.groupShareInfo;
                if (shareGroupInfo != null && forwardGroupInfo != null && shareGroupInfo.sessionId.equals(forwardGroupInfo.sessionId)) {
                    return false;
                }
            }
        }

        return true;
    }

    private void removeView(int index) {
        View view = getChildAt(index);
        if (view != null) {
            boolean isContentView = view instanceof ContentBaseView;
        }

        removeViewAt(index);
    }

    /**
     * Shared by the tap and photo reports on the search pages; the parameters come from
     * getSearchReportParams.
     */
    private static void searchReport(ContextWrapper wrapper, FeedItem feedItem,int pageid, int action, int subaction) {
        DataReportManager.reportModuleLogData(pageid, action, 2, 3, subaction,getSearchReportParams(feedItem, wrapper));
    }

    /**
     * For a type 7 item with a forward, the ids and report ext come from the forwarded item, while
     * location and certStyle come from the outer item. Type is "0" when certStyle is 0, else "1".
     * The keys are put into the map returned by getReportExt, which is then returned.
     */
    public static Map<String, String> getSearchReportParams(FeedItem feedItem, ContextWrapper wrapper) {
        FeedItem finfo = feedItem.f_type == 7 && feedItem.forwardFeed != null ? feedItem.forwardFeed : feedItem;
        Map<String, String> reportExt = finfo.getReportExt();
        reportExt.put("location", feedItem.realPosition + "");
        reportExt.put("type", feedItem.certStyle == 0 ? "0" : "1");
        reportExt.put("ext2", "2");
        reportExt.put("ext5", String.valueOf(finfo.f_feedId));
        reportExt.put("ext6", String.valueOf(finfo.f_userId));
        reportExt.put("ext11", String.valueOf(PGProtocol.getSearchProtocol().getSearchSign()));
        reportExt.put("sessionid", wrapper.sessionid);
        return reportExt;
    }
}
