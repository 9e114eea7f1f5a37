/*
 * Shows one moment (feed) in detail. The feed id and launch options come from intent extras or
 * scheme data, then a MomentDetailScene request is sent whose callback reads the FeedItem from
 * FeedManager and refreshes the bottom bar, the top author bar, the comment vote and lottery views
 * and the list adapter, then loads recommended comments. After that, the EventCenter events
 * registered in initView keep mFeedItem and the list in step with changes made elsewhere, each
 * branch filtering by feed id or payload type. A local broadcast sent from initView makes any
 * other instance showing the same feed finish itself. The more button opens a share dialog whose
 * extra actions depend on ownership and on FeedRightManager rights.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.NoLayoutFrameLayout;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.FeedRightBean;
import com.tencent.gamehelper.model.RecoComment;
import com.tencent.gamehelper.netscene.GetRecoComment;
import com.tencent.gamehelper.netscene.MomentDetailScene;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.social.dialog.bean.ShareItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.statistics.util.ReportUtil;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.contest.activity.ContestCircleActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.SubmitMomentActivity;
import com.tencent.gamehelper.ui.moment.VoteCreateActivity;
import com.tencent.gamehelper.ui.moment.common.FeedActionManager;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment.section.LikeImageView;
import com.tencent.gamehelper.ui.moment2.feed.ContentFactory;
import com.tencent.gamehelper.ui.moment2.recycler.FeedSingleRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FeedSingleRecyclerView;
import com.tencent.gamehelper.ui.moment2.util.FeedUtil;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.moment2.view.LikeOptionsDialog;
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView;
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean;
import com.tencent.gamehelper.ui.recentlyviewd.manager.RecentlyViewedManager;
import com.tencent.gamehelper.ui.share.ContactShareProps;
import com.tencent.gamehelper.ui.share.ShareProps;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.utils.ProcessUtil;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.view.MyShareUIListener;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.tauth.Tencent;
import com.tencent.tlog.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the bottom bar and the more button, and its own
 * IEventHandler for every event registered in initView. Several eventProc branches wrap their work
 * in runOnUiThread, so view changes run on the main thread whichever thread delivered the event.
 */
public class SingleMomentActivity extends BaseActivity implements View.OnClickListener, IEventHandler {

    /**
     * Error code that, together with errType 1, mDetailCallback treats as a deleted moment: it
     * shows the deleted tip and hides the more button and the bottom bar, instead of the generic
     * error handling.
     */
    public static final int DELETE_CODE = -31007;

    /**
     * onActivityResult checks this code. It equals the literal 2 that editMoment passes to
     * SubmitMomentActivity.launchFromEdit, so a successful edit reloads the detail and refreshes
     * the list.
     */
    public static final int EDIT_REQUEST_CODE = 2;
    /**
     * This matches the literal 3 that onVoteClick passes to
     * FeedUtil.onFeedInputComponentVoteClick. An OK result that carries a vote triggers a reload,
     * and that reload broadcasts the vote change.
     */
    public static final int ON_COMMENT_VOTE_REQUEST_CODE = 3;
    static final String TAG = SingleMomentActivity.class.getSimpleName();

    /**
     * These are the values of mRequestType, read from the intent extra "type". After a load that
     * does not keep position, mDetailCallback scrolls to the comments for TYPE_SCROLL_COMMENT. For
     * TYPE_OPEN_COMMENT it opens the comment dialog, but only when the feed has no comments yet.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_OPEN_COMMENT = 2;//打开评论
    public static final int TYPE_SCROLL_COMMENT = 1;//滚动到评论
    /**
     * Read from the "reply" extra and handed unchanged to the adapter through setReply in
     * initView.
     */
    private boolean bReply;
    private TextView mCommentText;
    private EventRegProxy mEventRegProxy;
    private ExceptionLayout mExceptionLayout;
    /**
     * Id of the feed on this page. It comes from intent extras, from scheme data or from restored
     * state. It is the key for the FeedManager lookup, the detail and recommended-comment
     * requests, the duplicate-close broadcast and the like-thanked event.
     */
    private long mFeedId;
    /**
     * Stays null until the first successful detail response. While it is null, onClick ignores
     * every click and most eventProc branches return without action.
     */
    protected FeedItem mFeedItem;
    private TextView mForwardText;
    private LikeImageView mLikeImageView;
    private TextView mLikeText;
    private LotteryPopView mLotteryView;
    private FrameLayout mMomentOutContainer;
    private View mMoreButton;
    private FeedSingleNavView mNavView;
    private ViewGroup mOperateContainer;
    /**
     * Filled by getRecoComment. Its long comments are shown only when the feed's comment total is
     * 0. Otherwise its short comments become the quick replies in showCommentDialog.
     */
    private RecoComment mRecoComment;
    protected FeedSingleRecyclerAdapter mRecyclerAdapter;
    private FeedSingleRecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Defaults to TYPE_NORMAL. A scheme launch never sets it, so scrolling and auto-opening never
     * happen on that path.
     */
    private int mRequestType;
    private int mScene;
    private int mSourcePageId;
    private int mSourceType;
    private ComAvatarViewGroup mTopAvatar;
    private ConstraintLayout mTopBarContent;
    private long mTopCommentId;
    private ViewGroup mTopInfoContainer;
    private TextView mTopNickname;
    private ComFollowView mTopSubscribe;
    /**
     * Shared context for the adapter, FeedActionManager and every report call. It is created in
     * initView, so updateFeedDetail returns without a request until initView has run.
     */
    private ContextWrapper mWrapper;

    /**
     * Vote id passed by the launching page. On the first successful load with voteSourceId 2, the
     * page closes unless the feed's current dyVoteInfo has this id.
     */
    private long outVoteId;
    private int tagid;
    private int voteSourceId;

    /**
     * Carries scene, feedId and sourceType through saved instance state. onRestoreInstanceState
     * replaces it with the nested bundle read back under the key "SingleMomentActivity".
     */
    private Bundle mState = new Bundle();

    /**
     * Both start empty and are copied onto mFeedItem after every successful detail load, so a
     * fresh FeedItem from FeedManager always carries them.
     */
    protected String columnId = "";
    protected String topicId = "";
    /**
     * Makes the outside-vote existence check in mDetailCallback run only on the first successful
     * response, not on later refreshes.
     */
    private boolean mIsFirstLoad = true;
    /**
     * Extra key and action of the local broadcast that initView sends. The receiver finishes any
     * instance whose hash code differs from the sender's and whose mFeedId equals the broadcast
     * feed id.
     */
    private static final String KEY_HASHCODE = "KEY_HASHCODE";
    private static final String KEY_CLOSE_ACTIVITY = "com.tencent.gamehelper.ui.moment2.SingleMomentActivity";
    private static final int FORWORD_REQ_CODE = 1;
    /**
     * Set from the FROM_CONTEST_CIRCLE extra, which every launch method adds when the caller is a
     * ContestCircleActivity. It is copied into the forward launch info in onClick.
     */
    protected boolean isFromContestCircle = false;
    
    /**
     * Main-looper handler that mDetailCallback uses to defer scrolling and opening the comment
     * dialog until after the callback has returned and the adapter has been notified.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Keeps the comment-area vote block in step with mFeedItem.dyVoteInfo, setting the adapter's
     * state flag and adding or removing the block together. mFeedItem must be non-null. It is
     * called from mDetailCallback, and from the vote-mod event when this page posted it.
     */
    private void addOrRemoveCommentVote() {
        if (mFeedItem.dyVoteInfo != null) {
            //feed详情有投票
            mRecyclerAdapter.updateCommentVoteState(true);
            mRecyclerAdapter.addCommentVote(mFeedItem.dyVoteInfo);
        } else {
            //feed详情没有投票
            mRecyclerAdapter.updateCommentVoteState(false);
            mRecyclerAdapter.removeCommentVote();
        }
    }

    /**
     * A missing or empty f_commentTotal counts as 0. Example: a total of "0" with two recommended
     * long comments adds the view, while a total of "5", or an empty longComments list, removes
     * it.
     */
    private void addRecoLongComment() {
        long commentTotal = 0;
        if (mFeedItem != null && !TextUtils.isEmpty(mFeedItem.f_commentTotal)) {
            commentTotal = DataUtil.optLong(mFeedItem.f_commentTotal);
        }
        if (mRecoComment != null && mRecoComment.longComments != null && !mRecoComment.longComments.isEmpty() && commentTotal == 0) {
            //有推荐的长评，并且还没有评论
            mRecyclerAdapter.updateRecoLongCommentState(true);
            mRecyclerAdapter.addRecoLongCommentView(mRecoComment);
        } else {
            mRecyclerAdapter.updateRecoLongCommentState(false);
            mRecyclerAdapter.removeRecoLongCommentView();
        }
    }

    /**
     * The request code 2 passed here is matched as EDIT_REQUEST_CODE in onActivityResult. Nothing
     * happens before the feed has loaded.
     */
    private void editMoment() {
        if (mFeedItem != null) {
            SubmitMomentActivity.launchFromEdit(this, mFeedItem.f_feedId, 2);
        }
    }

    /**
     * Builds the payload for sharing to in-app contacts from mFeedItem, so the feed must be
     * loaded. shareMoment stores it in the share bundle under "contactShare".
     */
    private ContactShareProps getContactShareProps() {
        ContactShareProps props = new ContactShareProps();
        props.title = mFeedItem.getContactShareTitle();
        props.imgUrl = mFeedItem.getContactShareImg();
        props.summary = mFeedItem.getContactShareSummary();
        props.isVideo = (mFeedItem.f_type == 3);
        props.momentId = mFeedItem.f_feedId;
        return props;
    }

    /**
     * Requests recommended comments for mFeedId. If the call or the JSON parsing fails,
     * mRecoComment keeps its previous value, which is null on the first load. The adapter and the
     * long-comment view are still updated in every case, so the UI always matches whatever value
     * is held.
     */
    private void getRecoComment() {
        GetRecoComment getRecoComment = new GetRecoComment("", mFeedId, 0);
        SceneCenter.getInstance().doScene(getRecoComment, new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extraData) {
                if (errType == 0 && errCode == 0) {
                    try {
                        mRecoComment = JsonUtils.fromJson(data.optString("data"), RecoComment.class);
                    } catch (Exception e) {
                        LogUtil.i(TAG, e.getMessage());
                    }
                } else {
                    LogUtil.i(TAG, "getRecoComment error, msg: " + errMsg);
                }
                mRecyclerAdapter.setRecoComment(mRecoComment);
                addRecoLongComment();
            }
        });
    }

    /**
     * Merges feed, friend and detail report fields into one map, with later putAll calls
     * overwriting duplicate keys, then sets "page". If mWrapper is null, the map stays empty. The
     * result is passed to ReportActivity.
     */
    private String getReportString() {
        Map<String, String> report = new HashMap<>();
        if (mWrapper != null) {
            report.putAll(mFeedItem.getReportExt());
            report.putAll(FriendReportHelper.getFriendReport(false, mWrapper.friendUserId));
            report.putAll(mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));
            report.put("page", String.valueOf(103004));
        }
        return ReportUtil.getReportString(report);
    }

    /**
     * Builds the function codes for the share dialog. The listener in shareMoment matches the same
     * codes. The owner gets 20, 19 and 9, anyone else gets 10, and codes from FeedRightManager
     * rights follow in order. Example: an owner with every right, on a feed already in the
     * collection with f_recommand 0, outside sourceType 20, gets [20, 19, 9, 14, 11, 18]. With no
     * FeedRightBean, only the ownership codes remain.
     */
    private int[] getShareFunctionList(FeedItem feedItem) {
        List<Integer> functionList = new ArrayList<>();
        long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        if (myselfUserId == mFeedItem.f_userId) {
            // 自己的feed：置顶、可见范围、删除
            functionList.add(20);
            functionList.add(19);
            functionList.add(9);
        } else {
            functionList.add(10);
        }
        FeedRightBean feedRight = FeedRightManager.getInstance().getFeedRightBean(myselfUserId);
        if (feedRight != null) {
            if (feedRight.hasAddToSelectedCollectionRight()) {
                if (feedItem.f_addedToSelectedCollection) {
                    functionList.add(14);
                } else {

                    functionList.add(13);
                }
            }
            // The recommend pair is offered only outside sourceType 20, and only for feeds already
            // in the selected collection. An f_recommand of 1 selects 12, and any other value
            // selects 11.
            if (mWrapper.sourceType != 20 && feedRight.hasRecommRight()
                    && feedItem.f_addedToSelectedCollection) {
                if (feedItem.f_recommand == 1) {
                    functionList.add(12);
                } else {

                    functionList.add(11);
                }
            }
            if (feedRight.hasMomentEditRight(feedItem)) {
                functionList.add(18);
            }
        }
        // The list is unboxed into an int array, the type that setFunctionList receives in
        // shareMoment.
        int[] resultArray = new int[functionList.size()];
        for (int i = 0; i < functionList.size(); i++) {
            resultArray[i] = functionList.get(i);
        }
        return resultArray;
    }

    /**
     * Removes the lottery pop view and clears the field, so a second call, or a call with no view
     * attached, does nothing. updateCommentLottery calls it first, so at most one lottery view
     * stays attached.
     */
    private void hideLotteryView() {
        if (mLotteryView != null && mMomentOutContainer != null) {
            mMomentOutContainer.removeView(mLotteryView);
            mLotteryView = null;
        }
    }

    /**
     * Starts the page with an intent built by the caller. A non-Activity context needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity. A ContestCircleActivity caller is marked so
     * that initParam sets isFromContestCircle. A null context does nothing.
     */
    public static void launch(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClass(context, SingleMomentActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof ContestCircleActivity) {
            intent.putExtra("FROM_CONTEST_CIRCLE", true);
        }
        context.startActivity(intent);
    }

    /**
     * Scrolls so that item n sits at the top of the list. For an item above the first visible one,
     * scrollToPosition aligns it to the top. For an item below the last visible one, it only
     * brings the item into view. An item already on screen is moved up by its own top offset.
     */
    private static void moveToPosition(RecyclerView recyclerView, int n) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            //然后区分情况
            if (n <= firstItem) {
                //当要置顶的项在当前显示的第一个项的前面时
                linearLayoutManager.scrollToPosition(n);
            } else if (n <= lastItem) {
                //当要置顶的项已经在屏幕上显示时
                int top = recyclerView.getChildAt(n - firstItem).getTop();
                // Child indices count from the first visible item, hence n minus firstItem.
                // Example: first visible 0, n 1, and child 1 has top 400, so the list scrolls 400
                // px and item 1 reaches the top.
                recyclerView.scrollBy(0, top);
            } else {
                //当要置顶的项在当前显示的最后一项的后面时
                linearLayoutManager.scrollToPosition(n);
            }
        } else {
            recyclerView.scrollToPosition(n);
        }
    }

    /**
     * Once a feed has loaded, LotteryPopView picks the hint from the feed's comment lottery.
     * Before that, CommentCheckManager sets it for the page. It is called from initView, onResume
     * and after each successful load.
     */
    private void setCommentHint(TextView textView, boolean isForceNoLottery) {
        if (mFeedItem != null) {
            LotteryPopView.Companion.setCommentHint(mFeedItem.commentLottery, 103004, textView, isForceNoLottery);
        } else {
            CommentCheckManager.getInstance().setCommentHint(103004, textView);
        }
    }

    /**
     * Builds the web-share texts and the share dialog. The default title is the author's name in
     * brackets followed by the text. The summary joins the formatted time, the like total and the
     * comment total. A feed with voteInfo replaces both with vote wording built from the vote
     * title, participant count and view count.
     */
    private void shareMoment(FeedItem item) {
        if (item == null) {
            return;
        }
        int[] types = new int[]{1, 2, 3, 4, 5};
        String title = "[" + item.f_name + "]" + item.f_text;
        String summary = DateUtil.getTime(item.f_time, "MM-dd HH:mm") + " / " + item.f_likeTotal + " 点赞 / " + item.f_commentTotal + "评论";
        if (item.voteInfo != null) {
            title = "我在和平营地参加投票活动\"" + item.voteInfo.title + "\"，你更倾向选什么呢？";
            summary = "已有" + item.voteInfo.userNum + "人参与投票，" + item.f_viewNum + "人在围观，快来发表你的意见！";
        }
        // The image is taken from mFeedItem, not from item. An empty URL leaves the image list
        // empty.
        String imageUrl = ContentFactory.getFeedImage(mFeedItem);
        ArrayList<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            images.add(imageUrl);
        }
        Bundle extras = new Bundle();
        ShareProps props = new ShareProps();
        props.webShare(types, title, summary, item.f_shareUrl, images, extras);
        // mMyUIListener receives the report info for this share. reportExtInfo is the map returned
        // by getReportExt, with the detail fields merged into it.
        MyShareUIListener.ShareInfo shareInfo = new MyShareUIListener.ShareInfo();
        shareInfo.shareAction = ShareUtil.ShareAction.SHARE_ACTION_MOMENT;
        shareInfo.reportType = 2;
        shareInfo.reportInfoId = item.f_feedId + "";
        shareInfo.reportUserId = item.f_userId + "";
        shareInfo.reportInfoType = item.f_type;
        shareInfo.reportExtInfo = item.getReportExt();
        shareInfo.reportExtInfo.putAll(item.getDetailExtReport(mSourcePageId, tagid));
        JSONObject params = new JSONObject();
        try {
            params.put("type", item.f_type + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareInfo.extendInfo = params.toString();
        mMyUIListener.setShareInfo(shareInfo);
        ShareDialogV2 shareDialog = new ShareDialogV2(this);

        ContactShareProps contactShare = getContactShareProps();
        // The contact-share props travel in the same bundle that is passed to both setShareInfo
        // and setFunctionList.
        props.bundle.putSerializable("contactShare", contactShare);
        shareDialog.setShareInfo(
                new ShareUrlInfo()
                        .setSupportShareTypes(props.types)
                        .setTitle(props.title)
                        .setSummary(props.summary)
                        .setTargetUrl(props.targetUrl)
                        .setImgUrl(props.imgs)
                        .setBundle(props.bundle)
                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_MOMENT.getActionName(),
                                item.f_feedId + "")), new SocialShareCallback() {
                    @Override
                    public void shareSuccess(int shareType, BaseShareInfo info) {
                        try {
                            // On a successful share, the feed and detail fields plus the share
                            // channel in ext1 are reported. Any exception is caught, so a report
                            // failure cannot escape the share callback.
                            Map<String, String> report = item.getReportExt();
                            report.putAll(item.getDetailExtReport(mSourcePageId, tagid));
                            report.put("ext1", String.valueOf(shareType));
                            DataReportManager.reportModuleLogData(103004, 10301005,
                                    2, 3, 22, report);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        shareDialog.setFunctionList(getShareFunctionList(item), props.bundle);
        shareDialog.setFunctionListener(new ShareDialogV2.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(ShareItem shareItem) {
                // These codes mirror getShareFunctionList. Each of the pairs 14/13 and 12/11 goes
                // to a single adapter handler, whichever code of the pair was offered. Codes not
                // listed are ignored.
                switch (shareItem.type) {
                    case 18:
                        editMoment();
                        break;
                    case 9:
                        mRecyclerAdapter.onFeedDeleteClick(item);
                        break;
                    case 10:
                        ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                        reportInfo.userId = String.valueOf(item.f_userId);
                        reportInfo.category = 1;
                        reportInfo.type = 6;
                        reportInfo.originKey = String.valueOf(item.f_feedId);
                        ReportActivity.startActivity(SingleMomentActivity.this, reportInfo, getReportString());
                        break;
                    case 14:
                    case 13:
                        mRecyclerAdapter.onFeedAddLibClick(item);
                        break;
                    case 12:
                    case 11:
                        mRecyclerAdapter.onFeedRecommendClick(item);
                        break;
                    case 19:
                        FeedActionManager.onChangeVisibleRange(mWrapper,
                                SingleMomentActivity.this, mFeedItem);
                        break;
                    // The report calls isHomeTopFeed after onSetHomeTop has run, so its event id
                    // reflects the state at that moment.
                    case 20:
                        FeedActionManager.onSetHomeTop(mWrapper, SingleMomentActivity.this, mFeedItem,
                                FeedHomeTopManager.INSTANCE.isHomeTopFeed(mFeedItem.f_feedId));
                        Map<String, String> report = new HashMap<>();
                        report.put("ext2", "2");
                        report.put("ext3", mFeedItem.reportFeedType());
                        report.put("ext5", mFeedItem.f_feedId + "");
                        report.put("ext7", mFeedItem.f_sourceType + "");
                        DataReportManager.reportModuleLogData(
                                103004,
                                FeedHomeTopManager.INSTANCE.isHomeTopFeed(mFeedItem.f_feedId) ?
                                        200391 : 200390,
                                2,
                                5,
                                33,
                                report
                        );
                        break;
                    default:
                        break;
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Opens the adapter's comment input for the current feed and returns the adapter's result.
     * Quick replies come from the recommended short comments, except when the feed has no comments
     * and long recommendations exist, which is exactly the case where addRecoLongComment shows
     * them. mFeedItem must be non-null.
     */
    private boolean showCommentDialog() {
        final ArrayList<String> quickReplies = new ArrayList<>();
        boolean isMomentComment = DataUtil.optLong(mFeedItem.f_commentTotal) == 0 && mRecoComment != null && mRecoComment.longComments != null && !mRecoComment.longComments.isEmpty();
        if (mRecoComment != null && !isMomentComment) {
            quickReplies.addAll(mRecoComment.shortComments);
        }
        // The callback reports use of the @ function and quick-reply exposure and clicks. It sends
        // the vote button to FeedUtil with request code 3, which comes back through
        // onActivityResult.
        return mRecyclerAdapter.showCommentDialog(mFeedItem.f_feedId, mFeedItem.f_userId, null, new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void afterAtFunction() {
                Map<String, String> report = mFeedItem.getReportExt("");
                DataReportManager.reportModuleLogData(103004,
                        200466, 2, 3, 33, report);
            }

            @Override
            public void callback(Object... objects) {

            }

            @Override
            public boolean isVoteAvailable() {
                return FeedUtil.isFeedInputComponentVoteAvailable(mFeedItem);
            }

            @Override
            public void onRecoShortCommentReport(String reportType, int position) {
                Map<String, String> report = mFeedItem.getReportExt("");
                // position is zero-based, while ext1 is one-based, so the first quick reply
                // reports 1. ext9 records whether the feed has a comment lottery. Report types
                // other than the two matched strings send nothing.
                report.put("ext1", String.valueOf(position + 1));
                report.put("ext8", "1");
                if (mFeedItem.commentLottery != null) report.put("ext9", "1");
                else report.put("ext9", "0");
                if (reportType.equals("EXPOSE_REPORT")) {
                    DataReportManager.reportModuleLogData(103004, 300084, 2, 3, 37, report);
                } else if (reportType.equals("CLICK_REPORT")) {
                    report.put("type", "1");
                    DataReportManager.reportModuleLogData(103004, 200601, 2, 3, 22, report);
                }
            }

            @Override
            public void onShow() {
                // The vote-option exposure is reported only to the feed's own author, and only
                // when the vote option is available for the feed.
                if (mFeedItem.f_userId == AccountMgr.getInstance().getMyselfUserId() && FeedUtil.isFeedInputComponentVoteAvailable(mFeedItem)) {
                    DataReportManager.reportModuleLogData(103004, 300037, 3, 3, 37, mFeedItem.getReportExt(""));
                }
            }

            @Override
            public void onVoteClick() {
                FeedUtil.onFeedInputComponentVoteClick(SingleMomentActivity.this, mFeedItem, 3, 103004);
            }
        }, quickReplies);
    }

    //上报后打开评论输入框
    private boolean showInput(View v, int replyType) {
        // Returns false without opening anything when checkAuthAndRole returns true or the
        // pre-comment check fails. Otherwise it reports the click with replyType under "type" and
        // opens the dialog. isOnlyMoment chooses the page id, action type and base report map, and
        // in this class it returns false, so 103004, 22 and getReportExt apply.
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        } else if (!CommentCheckManager.getInstance().beforClickCommentCheck(v.getContext())) {
            return false;
        } else {
            int pageId = isOnlyMoment() ? 103015 : 103004;
            int actionType = isOnlyMoment() ? 33 : 22;
            Map report = isOnlyMoment() ? this.mFeedItem.getColumnLotteryReport() : this.mFeedItem.getReportExt();
            report.put("type", replyType);
            FeedItem item = this.mFeedItem;
            ContextWrapper wrapper = this.mWrapper;
            Map<String, String> extReport = item.getDetailExtReport(wrapper.sourcePageId, wrapper.tagid);
            DataReportManager.reportModuleLogData(pageId, 200103, 2, 3, actionType, report, extReport);
            return showCommentDialog();
        }
    }

    /**
     * A long press on the like text or the like icon opens the reaction dialog anchored to v.
     * Choices come back through mLikeOptionListener.
     */
    private void showLikeOptions(View v) {
        LikeOptionsDialog dialog = new LikeOptionsDialog(this);
        dialog.setPageId(103004);
        dialog.show(v, this.mFeedItem);
        dialog.setIDialogListener(mLikeOptionListener);
    }

    /**
     * Sets only the adapter's vote-state flag, without adding or removing the vote block. It is
     * passed to the recycler view as the refresh callback and called after refreshPageData, where
     * addOrRemoveCommentVote is not called.
     */
    private void updateAdapterCommentVote() {
        if (mFeedItem != null && mFeedItem.dyVoteInfo != null) {
            mRecyclerAdapter.updateCommentVoteState(true);
        } else {
            mRecyclerAdapter.updateCommentVoteState(false);
        }
    }

    /**
     * Rebuilds the lottery pop view from mFeedItem.commentLottery. Any previous view is removed
     * first, then a full-width view is attached at the bottom of mMomentOutContainer, 68 dp up.
     * The exposure report is sent only when showCommentLottery returned a view.
     */
    private void updateCommentLottery() {
        hideLotteryView();
        if (this.mFeedItem != null && this.mFeedItem.commentLottery != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -2);
            param.bottomMargin = DeviceUtils.dp2px(this, 68.0F);
            param.gravity = Gravity.BOTTOM;
            this.mLotteryView = LotteryPopView.Companion.showCommentLottery(this, this.mFeedItem.commentLottery, this.mMomentOutContainer, param, this.mLotteryPopListener);
            if (this.mLotteryView != null) {
                Map<String, String> report = this.mFeedItem.getReportExt();
                FeedItem item = this.mFeedItem;
                ContextWrapper wrapper = this.mWrapper;
                Map<String, String> extReport = item.getDetailExtReport(wrapper.sourcePageId, wrapper.tagid);
                DataReportManager.reportModuleLogData(103004, 300046, 3, 3, 37, report, extReport);
            }
        }

    }

    /**
     * A comment total of exactly "0" shows the fixed label, and any other value shows the feed's
     * own formatted text. f_commentTotal must be non-null, because equals is called on it.
     */
    private void updateCommentView(FeedItem item) {
        if (item == null) {
            return;
        }

        if (item.f_commentTotal.equals("0")) {
            mCommentText.setText("评论");
        } else {
            mCommentText.setText(item.getMomentCommentText());
        }
    }

    /**
     * Same rule as updateCommentView, applied to f_forwardTotal: exactly "0" shows the fixed
     * label, anything else the formatted forward text.
     */
    private void updateForwardView(FeedItem item) {
        if (item == null) {
            return;
        }

        if (item.f_forwardTotal.equals("0")) {
            mForwardText.setText("转发");
        } else {
            mForwardText.setText(item.getMomentForwardText());
        }
    }

    /**
     * Finishes the page only when the id is positive and equals the loaded feed's id. finish goes
     * through runOnUiThread, so it runs on the main thread whichever thread delivered the delete
     * event.
     */
    public void deleteView(final long feedId) {
        if (feedId > 0 && this.mFeedItem != null && feedId == this.mFeedItem.f_feedId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SingleMomentActivity.this.finish();
                }
            });
        }
    }

    /**
     * Dispatches the events registered in initView. Most branches ignore payloads for other feeds
     * by comparing f_feedId with the loaded feed, and return early while mFeedItem is still null.
     */
    @Override
    public void eventProc(EventId event, Object obj) {
        FeedItem feed;
        switch (event) {
            case ON_STG_FEED_ITEM_DEL:
                if (obj != null && (obj instanceof Long)) {
                    deleteView(((Long) obj).longValue());
                    return;
                }
                return;
            // Only the secret type is copied onto mFeedItem, then the adapter redraws the content
            // item. Events for other feeds are ignored.
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (!(obj instanceof VisibleRangeDialog.FeedVisibleBean)) {
                    return;
                }
                VisibleRangeDialog.FeedVisibleBean visibleBean = (VisibleRangeDialog.FeedVisibleBean) obj;
                if (mFeedItem == null || visibleBean.getFeedId() != mFeedItem.f_feedId) {
                    return;
                }
                mFeedItem.f_secretType = visibleBean.getSecretType();
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.updaFeedContentItem();
                }
                return;
            // updateView queues the bottom-bar forward update. The adapter's nav view is then
            // refreshed with 12 here, and with 11 in the like branch below.
            case ON_STG_FEED_FORWARD_MOD:
                feed = (FeedItem) obj;
                if (feed != null && this.mFeedItem != null && feed.f_feedId == this.mFeedItem.f_feedId) {
                    updateView(feed, 4);
                    if (mRecyclerAdapter != null) {
                        mRecyclerAdapter.updateNavView(12);
                        mRecyclerAdapter.updaFeedContentItem();
                        return;
                    }
                    return;
                }
                return;
            case ON_STG_FEED_LIKE_MOD:
                feed = (FeedItem) obj;
                if (feed != null && this.mFeedItem != null && feed.f_feedId == this.mFeedItem.f_feedId) {
                    updateView(feed, 2);
                    if (mRecyclerAdapter != null) {
                        mRecyclerAdapter.updateNavView(11);
                        mRecyclerAdapter.updaFeedContentItem();
                        return;
                    }
                    return;
                }
                return;
            // The payload map must hold a Long "commentId" and an Integer "type". The adapter
            // applies them directly, without a feed-id check.
            case ON_STG_COMMENT_LIKE_MOD:
                if (obj != null && (obj instanceof HashMap)) {
                    HashMap<String, Object> likeData = (HashMap<String, Object>) obj;
                    long commentId = (Long) likeData.get("commentId");
                    int type = (Integer) likeData.get("type");
                    if (mRecyclerAdapter != null) {
                        mRecyclerAdapter.addOrRemoveCommentLike(commentId, type);
                        return;
                    }
                    return;
                }
                return;
            // The payload map holds the feed under "feed" and the comment under "comment". The
            // count refresh is queued through updateView type 3, and the comment is inserted into
            // the list straight away.
            case ON_STG_FEED_COMMENT_ADD:
                if (obj != null && (obj instanceof HashMap)) {
                    HashMap<String, Object> commentData = (HashMap<String, Object>) obj;
                    FeedItem item = (FeedItem) commentData.get("feed");
                    if (item != null && this.mFeedItem != null && item.f_feedId == this.mFeedItem.f_feedId) {
                        updateView(item, 3);
                        CommentItem comment = (CommentItem) commentData.get("comment");
                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.addComment(comment);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case ON_STG_FEED_COMMENT_DEL:
                if (obj != null && (obj instanceof HashMap)) {
                    HashMap<String, Object> delData = (HashMap<String, Object>) obj;
                    FeedItem item = (FeedItem) delData.get("feed");
                    if (item != null && this.mFeedItem != null && item.f_feedId == this.mFeedItem.f_feedId) {
                        updateView(item, 3);
                        CommentItem comment = (CommentItem) delData.get("comment");
                        if (mRecyclerAdapter != null) {
                            mRecyclerAdapter.delComment(comment);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            // A VoteInfo payload updates the comment vote directly. Any other payload breaks out
            // without action.
            case ON_STG_FEED_COMMENT_DO_VOTE:
                if (obj instanceof VoteInfo) {
                    VoteInfo voteInfo = (VoteInfo) obj;
                    mRecyclerAdapter.updateCommentVote(voteInfo);
                    return;
                }
                break;
            // mDetailCallback also posts this event, with source set to its page's hash code. An
            // event from another page makes this page reload, with needSendVoteMsg cleared so that
            // the reload does not post the event again. An event from this page only syncs the
            // vote block.
            case ON_STG_FEED_COMMENT_VOTE_MOD:
                if (!(obj instanceof VoteUtil.FeedVoteInto)) {
                    return;
                }
                VoteUtil.FeedVoteInto voteObj = (VoteUtil.FeedVoteInto) obj;
                runOnUiThread(() -> {
                    if (voteObj.source != SingleMomentActivity.this.hashCode()) {
                        //当前页面没有发出来
                        needSendVoteMsg = false;
                        //刷新所有内容
                        this.updateFeedDetail(true, true);
                    } else {
                        addOrRemoveCommentVote();
                    }
                });
                break;
            // The identity check skips the case where the posted object is this page's own
            // mFeedItem. A different object for the same feed triggers a full bottom-bar update, a
            // list refresh and a vote-state sync.
            case ON_STG_FEED_ITEM_MOD:
                if (obj instanceof FeedItem) {
                    if (mFeedItem == null || mFeedItem == obj) {
                        return;
                    }
                    FeedItem feedItem = (FeedItem) obj;
                    if (feedItem.f_feedId != mFeedItem.f_feedId) {
                        return;
                    }
                    runOnUiThread(() -> {
                        updateView(feedItem, 1);
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshPageData();
                            updateAdapterCommentVote();
                        }
                    });
                }
                break;
            // LotteryPopView decides from obj and the feed's lottery data what to do with the
            // current lottery view. mLotteryView is passed as it stands, possibly null.
            case ON_COMMENT_LOTTERY_DISMISS:
                if (this.mFeedItem == null) {
                    return;
                }
                LotteryPopView.Companion.onCommentLotteryDismiss(this.mMomentOutContainer, this.mLotteryView, obj, this.mFeedItem
                        .commentLottery);
                break;
            // The payload map must carry long values under "momentId" and "likerId". Only likes on
            // this page's mFeedId are marked as thanked.
            case ON_MOMENT_LIKE_THANKED:
                if (!(obj instanceof Map)) {
                    return;
                }
                Map<String, Object> map = (Map<String, Object>) obj;
                long jMomentId = (long) map.get("momentId");
                long jLikerId = (long) map.get("likerId");
                if (mRecyclerAdapter != null && jMomentId == mFeedId) {
                    mRecyclerAdapter.setMomentLikeThanked(jLikerId);
                }
                break;
            // The forward-delete id is applied only when the payload is a Long.
            case ON_FEED_FORWARD_DELETE:
                runOnUiThread(() -> {
                    if (mRecyclerAdapter != null && (obj instanceof Long)) {
                        mRecyclerAdapter.forwardDelete((Long) obj);
                    }
                });
                break;
            // The comment set-top event refreshes the list only for a Boolean true payload. The
            // author set-top event below always refreshes. Both also resync the vote flag.
            case ON_FEED_COMMENT_SET_TOP:
                runOnUiThread(() -> {
                    if (obj instanceof Boolean && (Boolean) obj) {
                        if (mRecyclerView != null) {
                            mRecyclerView.refreshPageData();
                            updateAdapterCommentVote();
                        }
                    }
                });
                break;
            case ON_FEED_COMMENT_AUTHOR_SET_TOP:
                runOnUiThread(() -> {
                    if (mRecyclerView != null) {
                        mRecyclerView.refreshPageData();
                        updateAdapterCommentVote();
                    }
                });
                break;
        }
    }

    /**
     * Hands the freshly loaded mFeedItem to the adapter. mDetailCallback calls this before
     * notifyDataSetChanged.
     */
    public void initAdapterFeedItem() {
        mRecyclerAdapter.initFeedItem(mFeedItem);
    }

    /**
     * A scheme intent supplies only the feed id, read as "momentId" from its button param data.
     * Every other field keeps its field default, so initView treats the source type as 3 and the
     * request type is TYPE_NORMAL. isFromContestCircle is read before the branch, so both paths
     * set it.
     */
    public void initParam() {
        Intent intent = getIntent();
        this.isFromContestCircle = intent.getBooleanExtra("FROM_CONTEST_CIRCLE", false);
        if (SchemeUtils.isSchemeIntent(intent)) {
            JSONObject buttonParamData = SchemeHandler.getButtonParamData(intent.getData());
            if (buttonParamData != null) {
                this.mFeedId = buttonParamData.optLong("momentId");
                return;
            }
            return;
        }
        this.mScene = intent.getIntExtra("scene", 0);
        this.mFeedId = intent.getLongExtra("feedId", 0);
        this.mRequestType = intent.getIntExtra("type", TYPE_NORMAL);
        this.mTopCommentId = intent.getLongExtra("topCommentId", 0);
        this.bReply = intent.getBooleanExtra("reply", false);
        this.mSourcePageId = intent.getIntExtra("sourcePageId", 0);
        // For a normal intent the source type defaults to 3, the same value initView uses for any
        // source type other than 20.
        this.mSourceType = intent.getIntExtra("sourceType", 3);
        this.tagid = intent.getIntExtra("tagid", 0);
        this.outVoteId = intent.getLongExtra("voteId", 0);
        this.voteSourceId = intent.getIntExtra("voteSourceId", 0);
    }

    /**
     * Registers events only once: the null check prevents a second registration when
     * onRestoreInstanceState calls initView again. It then inflates the layout, wires clicks,
     * builds the wrapper and adapter, announces itself to close duplicate pages, and starts the
     * first detail load.
     */
    public void initView() {
        if (this.mEventRegProxy == null) {
            this.mEventRegProxy = new EventRegProxy();
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
            this.mEventRegProxy.reg(EventId.ON_STG_COMMENT_LIKE_MOD, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DO_VOTE, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_VOTE_MOD, this);
            this.mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
            this.mEventRegProxy.reg(EventId.ON_COMMENT_LOTTERY_DISMISS, this);
            this.mEventRegProxy.reg(EventId.ON_MOMENT_LIKE_THANKED, this);
            this.mEventRegProxy.reg(EventId.ON_FEED_FORWARD_DELETE, this);
            this.mEventRegProxy.reg(EventId.ON_FEED_COMMENT_SET_TOP, this);
            this.mEventRegProxy.reg(EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP, this);
        }
        setContentView(R.layout.activity_moment_single2);
        this.mMomentOutContainer = (FrameLayout) findViewById(R.id.moment_out_container);
        this.mOperateContainer = (ViewGroup) findViewById(R.id.operate_container);
        this.mLikeImageView = (LikeImageView) findViewById(R.id.likeImageView);
        this.mNavView = (FeedSingleNavView) findViewById(R.id.top_tab_bar);
        this.mTopBarContent = (ConstraintLayout) findViewById(R.id.single_moment_topbar_content);
        this.mTopInfoContainer = (ViewGroup) findViewById(R.id.top_info_container);
        this.mTopAvatar = (ComAvatarViewGroup) findViewById(R.id.top_avatar);
        this.mTopNickname = (TextView) findViewById(R.id.top_nickname);
        this.mTopSubscribe = (ComFollowView) findViewById(R.id.tv_subscribe);
        // The top author info starts fully transparent and fades in through the scroll listener
        // below.
        this.mTopInfoContainer.setAlpha(0.0F);
        hideInternalActionBar();
        this.mTopAvatar.setFragmeVisibility(View.GONE);
        this.mTopAvatar.setHeaderViewSize(DeviceUtils.dp2px((Context) this, 34.0F), DeviceUtils.dp2px((Context) this, 34.0F));
        this.mMoreButton = findViewById(R.id.more_button);
        this.mMoreButton.setVisibility(View.VISIBLE);
        this.mMoreButton.setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleMomentActivity.this.onBackPressed();
            }
        });
        this.mForwardText = (TextView) findViewById(R.id.activity_feed_attach_forward);
        this.mForwardText.setOnClickListener(this);
        this.mCommentText = (TextView) findViewById(R.id.activity_feed_attach_comment);
        this.mCommentText.setOnClickListener(this);
        findViewById(R.id.comment_input).setOnClickListener(this);
        setCommentHint((TextView) findViewById(R.id.comment_input), false);
        this.mLikeText = (TextView) findViewById(R.id.activity_feed_attach_like);
        this.mLikeText.setOnClickListener(this);
        mLikeText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLikeOptions(v);
                return true;
            }
        });
        // Enlarges the touch area of the like text by 15 dp. The like icon gets the same treatment
        // further down.
        ViewUtil.expendTouchArea(mLikeText, DeviceUtils.dp2px((Context) this, 15.0F));
        findViewById(R.id.forward_icon).setOnClickListener(this);
        findViewById(R.id.comment_icon).setOnClickListener(this);
        this.mLikeImageView.setOnClickListener(this);
        this.mRecyclerView = (FeedSingleRecyclerView) findViewById(R.id.moment_recyclerview);
        this.mRecyclerView.setActivity(this);
        // This call also assigns mRefreshLayout. updateAdapterCommentVote is passed to the
        // recycler view as a callback.
        this.mRecyclerView.setRefreshLayout(
                mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container),
                this::updateAdapterCommentVote);
        this.mRecyclerView.setRefreshListener(mRefreshListener);
        // The wrapper is built from mSourceType, mScene, mSourcePageId and tagid, so initParam or
        // state restore must run first. Source type 20 sets the isOasis and single-view flags and
        // report page 115006. Any other value is stored as 3 with report page 103004.
        this.mWrapper = new ContextWrapper();
        if (mSourceType == 20) {
            this.mWrapper.sourceType = 20;
            this.mWrapper.isOasis = true;
            this.mWrapper.isSingleView = true;
            this.mWrapper.reportPageId = 115006;
        } else {
            this.mWrapper.sourceType = 3;
            this.mWrapper.reportPageId = 103004;
        }
        this.mWrapper.scene = this.mScene;
        this.mWrapper.sourcePageId = this.mSourcePageId;
        this.mWrapper.tagid = this.tagid;
        // The adapter is created only after the wrapper is complete, because the constructor
        // receives it. setAdapter also receives mFeedId.
        this.mRecyclerAdapter = new FeedSingleRecyclerAdapter(this, this.mRecyclerView, this.mWrapper);
        this.mRecyclerAdapter.setIsmOnlyMoment(isOnlyMoment());
        this.mRecyclerAdapter.setTopNavTab(this.mNavView);
        this.mRecyclerAdapter.setTopCommentId(this.mTopCommentId);
        this.mRecyclerAdapter.setReply(this.bReply);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(mFeedId, this.mRecyclerAdapter);
        // Alpha rises linearly from 0 at a scroll offset of 40 dp to 1 at 80 dp. Example with 40
        // dp = 120 px: an offset of 180 gives (180 - 120) / 120 = 0.5, and any offset up to 120 px
        // gives alpha at or below 0, which hides the container.
        final int avatarSize = DeviceUtils.dp2px(this.getApplicationContext(), 40.0F);
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
                float alpha = ((float) (computeVerticalScrollOffset - avatarSize)) * 1.0F / avatarSize;
                mTopInfoContainer.setAlpha(Math.min(Math.max(0.0F, alpha), 1.0F));
                mTopInfoContainer.setVisibility(alpha <= 0 ? View.GONE : View.VISIBLE);
            }
        });
        this.setTitle(this.getString(R.string.moment_detail_title));
        this.mLikeImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showLikeOptions(view);
                return true;
            }
        });
        ViewUtil.expendTouchArea(this.mLikeImageView, DeviceUtils.dp2px((Context) this, 15.0F));
        // The receiver is registered before this page sends its own broadcast. It ignores this
        // instance's own hash code, so only other pages showing the same feed finish, and the
        // newest page wins.
        IntentFilter filter = new IntentFilter();
        filter.addAction(KEY_CLOSE_ACTIVITY);
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, filter);
        Intent intent = new Intent();
        intent.setAction(KEY_CLOSE_ACTIVITY);
        intent.putExtra(KEY_HASHCODE, hashCode());
        intent.putExtra("feedId", mFeedId);
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);
        StatusBarUtil.adjustTopBar(mTopBarContent, LinearLayout.LayoutParams.class);
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        // The error view's retry reloads with the callback attached, keeping the scroll position.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                updateFeedDetail(true, true);
            }
        });
        // The first load attaches the callback with keepPosition false, which lets
        // TYPE_SCROLL_COMMENT scroll to the comments.
        updateFeedDetail(true, false);
    }

    /**
     * A successful edit reloads the detail and refreshes the list. A vote result reloads only when
     * the cancel flag is false and a vote info is present, and it sets needSendVoteMsg so that the
     * reload broadcasts the vote change. Request code 10000 posts the first picked image path as
     * an event, but only when that path is non-empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updateFeedDetail(true, true);
            mRecyclerView.refreshPageData();
        } else if (requestCode == ON_COMMENT_VOTE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A missing cancel extra defaults to true, which is treated as cancelled, so nothing
            // reloads.
            boolean isCancelVote = data.getBooleanExtra(VoteCreateActivity.Companion.getKEY_VOTE_CANCEL(), true);
            if (!isCancelVote) {
                if (data.getSerializableExtra(VoteCreateActivity.Companion.getKEY_VOTE_INFO()) != null) {
                    TGTToast.showToast("发布成功，投票已在评论区顶部展示");
                    needSendVoteMsg = true;
                    updateFeedDetail(true, true);
                }
            }
        } else if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String picPath = ImageTools.getFirstImagePath(data);
            if (!TextUtils.isEmpty(picPath)) {
                EventCenter.getInstance().postEvent(EventId.ON_COMMENT_PICK_IMG_PATH, picPath);
            }
        }
        // Every result, whichever branch ran, is also passed to Tencent.onActivityResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    @Override
    public void onClick(View v) {
        // All clicks are ignored until the detail has loaded, because every branch reads mFeedItem
        // and mWrapper.
        if (this.mFeedItem == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.activity_feed_attach_forward || id == R.id.forward_icon) {
            // When checkAuthAndRole returns true, the action stops here, as it does in showInput.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            // A blacklisted author blocks forwarding with a toast. Otherwise the submit page opens
            // in forward mode, carrying the contest-circle flag, and the forward click is
            // reported.
            if (FriendRelationUtil.isAppBlacklisted(this.mFeedItem.f_userId)) {
                TGTToast.showToast(getResources().getString(R.string.blacklist_interact_limit_tip));
            } else {
                SubmitMomentActivity.LaunchInfo info = SubmitMomentActivity.LaunchInfo.getLaunchInfo(this.mFeedItem, 1);
                info.setIsFromContextCircle(this.isFromContestCircle);
                SubmitMomentActivity.launchFromForward(this, info);
                FeedItem item = this.mFeedItem;
                ContextWrapper wrapper = this.mWrapper;
                Map<String, String> extReport = item.getDetailExtReport(wrapper.sourcePageId, wrapper.tagid);
                DataReportManager.reportModuleLogData(103004, 10301004, 2, 3, 22, this.mFeedItem.getReportExt(), extReport);
            }
        } else if (id == R.id.comment_input) {
            // The click is reported with 10301003 whether or not showInput opened the dialog,
            // because its result is not used here.
            this.showInput(v, 1);
            FeedItem item = this.mFeedItem;
            ContextWrapper wrapper = this.mWrapper;
            Map<String, String> extReport = item.getDetailExtReport(wrapper.sourcePageId, wrapper.tagid);
            DataReportManager.reportModuleLogData(103004, 10301003, 2, 3, 22, this.mFeedItem.getReportExt(), extReport);
        } else if (id == R.id.more_button) {
            this.shareMoment(this.mFeedItem);
        } else if (id == R.id.activity_feed_attach_comment || id == R.id.comment_icon) {
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            if (!CommentCheckManager.getInstance().beforClickCommentCheck(v.getContext())) {
                return;
            }
            this.showCommentDialog();
            FeedItem item = this.mFeedItem;
            ContextWrapper wrapper = this.mWrapper;
            Map<String, String> extReport = item.getDetailExtReport(wrapper.sourcePageId, wrapper.tagid);
            DataReportManager.reportModuleLogData(103004, 10301003, 2, 3, 22, this.mFeedItem.getReportExt(), extReport);
        } else if (id == R.id.activity_feed_attach_like_layout || id == R.id.activity_feed_attach_like || id == R.id.likeImageView) {
            // When handleFeedLikeTotal returns false, the click ends with no update or report. On
            // true, the like view updates with animation. f_isLike is read afterwards, so the
            // report picks 200055 or 200056 from the state at that point.
            if (!FeedManager.getInstance().handleFeedLikeTotal(this.mFeedItem, this.mWrapper.reportPageId)) {
                return;
            }
            updateLikeView(this.mFeedItem, true);

            // When the like text's parent is a NoLayoutFrameLayout, setStopLayout(true) is called
            // on it after the like view has been updated.
            ViewParent parent = this.mLikeText.getParent();
            if (parent instanceof NoLayoutFrameLayout) {
                ((NoLayoutFrameLayout) parent).setStopLayout(true);
            }

            FeedItem item = this.mFeedItem;
            ContextWrapper wrapper = this.mWrapper;
            Map<String, String> extReport = item.getDetailExtReport(wrapper.sourcePageId, wrapper.tagid);

            if (this.mFeedItem.f_isLike == 1) {
                DataReportManager.reportModuleLogData(103004, 200055, 2, 3, 22, this.mFeedItem.getReportExt(), extReport);
            } else {
                DataReportManager.reportModuleLogData(103004, 200056, 2, 3, 22, this.mFeedItem.getReportExt(), extReport);
            }
        }
    }

    /**
     * Unregisters the close receiver, drops all event registrations and saves the recycler view's
     * state. An exception from unregistering is printed and does not stop the remaining steps.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).unregisterReceiver(this.mCloseDuplicateActivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.mEventRegProxy != null) {
            this.mEventRegProxy.unRegAll();
        }
        if (this.mRecyclerView != null) {
            this.mRecyclerView.saveState();
        }
    }

    /**
     * Resets reporting for page 103004 whenever the page leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DataReportManager.resetReport(103004);
    }

    /**
     * A fresh start runs initParam and then initView. With saved state both are skipped here, and
     * onRestoreInstanceState rebuilds the view instead, so only scene, feedId and sourceType
     * survive a recreation.
     */
    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        this.initParam();
        this.initView();
    }

    /**
     * Restores the three saved values and calls initView, which also sends the first detail
     * request. If the nested bundle is missing, the page stays without a view.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.mState = savedInstanceState.getBundle("SingleMomentActivity");
            if (this.mState != null) {
                this.mScene = this.mState.getInt("scene");
                this.mFeedId = this.mState.getLong("feedId");
                this.mSourceType = this.mState.getInt("sourceType");
                this.initView();
            }
        }
    }

    /**
     * Refreshes the input hint each time the page returns, since lottery or comment-check state
     * may have changed while another page was shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.setCommentHint((TextView) findViewById(R.id.comment_input), false);
    }

    /**
     * Writes into mState and nests it under the key that onRestoreInstanceState reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.mState.putInt("scene", this.mScene);
        this.mState.putLong("feedId", this.mFeedId);
        this.mState.putInt("sourceType", this.mSourceType);
        outState.putBundle("SingleMomentActivity", this.mState);
    }

    /**
     * Stops any voice playback when the page is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VoiceHelper.getInstance().stopPlay();
    }

    /**
     * Sends a MomentDetailScene for mFeedId, adding the top comment id when it is positive.
     * Without needShowLoading no callback is set, so this page does not handle the response. The
     * method returns early before initView has built mWrapper.
     */
    public void updateFeedDetail(boolean needShowLoading, boolean keepPosition) {
        if (this.mWrapper == null) {
            return;
        }
        MomentDetailScene momentDetailScene = new MomentDetailScene(20004, AccountMgr.getInstance().getMyselfUserId(), AccountMgr.getInstance().getRoleId(), this.mFeedId, false, false);
        if (this.mTopCommentId > 0) {
            momentDetailScene.setTopCommentId(this.mTopCommentId);
        }
        // keepPosition rides on the scene as its object and comes back as extraData in
        // mDetailCallback, where it decides whether to scroll to the comments.
        momentDetailScene.setObject(keepPosition);
        if (needShowLoading) {
            momentDetailScene.setCallback(this.mDetailCallback);
        }
        SceneCenter.getInstance().doScene(momentDetailScene);
    }

    /**
     * Sets the like icon and count, coloring the count with the brand color when f_isLike is 1 and
     * with the grey color otherwise. playAnimation is passed on to LikeImageView.
     */
    public void updateLikeView(FeedItem item, boolean playAnimation) {
        if (item == null) {
            return;
        }
        mLikeImageView.update(item, playAnimation);
        mLikeText.setText(FeedUtil.getLikeNumText(item));
        if (item.f_isLike == 1) {
            mLikeText.setTextColor(getResources().getColor(R.color.CgBrand_600));
        } else {
            mLikeText.setTextColor(getResources().getColor(R.color.Black_A65));
        }
    }

    /**
     * Hides the follow button on the viewer's own feed and disables unfollowing from here. Detail
     * fields are merged into the click report when the wrapper exists.
     */
    public void updateTopSubscribe(FeedItem feedItem) {
        mTopSubscribe.setVisibility(AccountMgr.getInstance().getMyselfUserId() == mFeedItem.f_userId ? View.GONE : View.VISIBLE);
        mTopSubscribe.setInvalidUserTips("该用户已注销");
        mTopSubscribe.setDisableUnFollow(true);
        mTopSubscribe.setClickReportHandler((subed, report) -> {
            if (mWrapper != null) {
                report.putAll(mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));
            }
            DataReportManager.reportModuleLogData(103004, 200070,
                    2, 3, 24, mFeedItem.getReportExt(), report);
        });
        mTopSubscribe.update(feedItem.f_userId);
    }

    /**
     * Refreshes the bottom bar from FeedManager's copy of the feed. The passed object supplies
     * only the id. Nothing happens unless that copy exists and has this page's feed id. On the UI
     * thread, setAlter copies the fields for the given type into mFeedItem, then type 1 updates
     * like, comment and forward, 2 updates like, 3 comment, and 4 forward.
     */
    public void updateView(FeedItem feedItem, int type) {
        if (feedItem == null || this.mFeedItem == null) {
            return;
        }
        final FeedItem tmpFeed = FeedManager.getInstance().getItemById(feedItem.f_feedId);
        if (tmpFeed == null || tmpFeed.f_feedId != mFeedItem.f_feedId) {
            return;
        }
        tmpFeed.parseFeedData();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFeedItem.setAlter(tmpFeed, type);
                if (mRecyclerAdapter != null) {
                    if (type == 2 || type == 1) {
                        SingleMomentActivity.this.updateLikeView(tmpFeed, false);
                    }
                    if (type == 3 || type == 1) {
                        SingleMomentActivity.this.updateCommentView(tmpFeed);
                    }
                    if (type == 4 || type == 1) {
                        SingleMomentActivity.this.updateForwardView(tmpFeed);
                    }
                }
            }
        });
    }

    /**
     * Short form with request type TYPE_NORMAL and no outside vote, so voteId and voteSourceId
     * read back as 0.
     */
    public static void launch(Context context, int scene, long feedId, int sourcePageId) {
        launch(context, scene, feedId, 0, sourcePageId);
    }

    /**
     * Passes TYPE_NORMAL as the request type and carries the outside vote id and its source, which
     * the first successful load checks.
     */
    public static void launch(Context context, int scene, long feedId, int sourcePageId, long outVoteId, int voteSourceId) {
        launch(context, scene, feedId, 0, sourcePageId, outVoteId, voteSourceId);

    }

    /**
     * Launches from an existing wrapper. Its reportPageId becomes the new page's sourcePageId, and
     * its scene, tagid and sourceType are carried over. A null wrapper does nothing.
     */
    public static void launch(Context context, long feedId, ContextWrapper contextWrapper) {
        if (contextWrapper == null) {
            return;
        }
        launch(context, contextWrapper.scene, feedId, TYPE_NORMAL, contextWrapper.reportPageId, contextWrapper.tagid,
                contextWrapper.sourceType);
    }

    public static void launch(Context context, int scene, long feedId, int requestType, int sourcePageId) {
        launch(context, scene, feedId, requestType, sourcePageId, 0, 0);
    }

    /**
     * Sets the vote extras but neither tagid nor sourceType, so initParam falls back to 0 and 3
     * for them.
     */
    public static void launch(Context context, int scene, long feedId, int requestType, int sourcePageId,
                              long outVoteId, int outVoteSource) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SingleMomentActivity.class);
        intent.putExtra("scene", scene);
        intent.putExtra("feedId", feedId);
        intent.putExtra("type", requestType);
        intent.putExtra("sourcePageId", sourcePageId);
        intent.putExtra("voteId", outVoteId);
        intent.putExtra("voteSourceId", outVoteSource);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof ContestCircleActivity) {
            intent.putExtra("FROM_CONTEST_CIRCLE", true);
        }
        context.startActivity(intent);
    }

    /**
     * Carries tagid and sourceType but no vote extras, so the outside-vote check never applies to
     * pages opened this way.
     */
    public static void launch(Context context, int scene, long feedId, int requestType, int sourcePageId, int tagid,
                              int sourceType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SingleMomentActivity.class);
        intent.putExtra("scene", scene);
        intent.putExtra("feedId", feedId);
        intent.putExtra("type", requestType);
        intent.putExtra("sourcePageId", sourcePageId);
        intent.putExtra("tagid", tagid);
        intent.putExtra("sourceType", sourceType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (context instanceof ContestCircleActivity) {
            intent.putExtra("FROM_CONTEST_CIRCLE", true);
        }
        context.startActivity(intent);
    }

    /**
     * Receives the share report info that shareMoment sets before showing the dialog.
     */
    private MyShareUIListener mMyUIListener = new MyShareUIListener();


    //收到同一feed的其他详情页广播后关闭当前的界面
    private BroadcastReceiver mCloseDuplicateActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing hash code or feed id reads as 0. Opening the same feed again therefore
            // finishes the older page, because its hash code differs from the new sender's.
            int code = intent.getIntExtra(KEY_HASHCODE, 0);
            long paramFeedId = intent.getLongExtra("feedId", 0);
            if (SingleMomentActivity.this.hashCode() != code && paramFeedId == mFeedId) {
                SingleMomentActivity.this.finish();
            }
        }
    };

    /**
     * On success, shows the content, re-reads the feed from FeedManager by id (logging and
     * stopping if it is absent), parses it and updates every part of the page. errType 1 with
     * DELETE_CODE shows the deleted state. Any other failure shows a network error when offline,
     * or errMsg otherwise. Both failure cases hide the more button and the bottom bar.
     */
    private INetSceneCallback mDetailCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extraData) {
            if (errType == 0 && errCode == 0) {
                mExceptionLayout.showResult();
                mMoreButton.setVisibility(View.VISIBLE);
                mOperateContainer.setVisibility(View.VISIBLE);
                try {
                    mFeedItem = FeedManager.getInstance().getItemById(mFeedId);
                    if (mFeedItem == null) {
                        LogUtil.e(TAG, "mFeedItem is null");
                        return;
                    }

                    // The author's id is what getReportString later uses for the friend report.
                    mWrapper.friendUserId = mFeedItem.f_userId;
                    mFeedItem.parseFeedData(2);
                    OnlineStatusManager.getInstance().update(mFeedItem);
                    mFeedItem.columnId = SingleMomentActivity.this.columnId;
                    mFeedItem.topicId = SingleMomentActivity.this.topicId;

                    if (mIsFirstLoad) {
                        mIsFirstLoad = false;
                        // On the first load only, a launch with voteSourceId 2 and a non-zero
                        // outVoteId closes the page when the feed has no vote or has a different
                        // one. The rest of this callback still runs, since finish does not return
                        // early.
                        if (voteSourceId == 2 && outVoteId != 0) {

                            //原投票不存在或已不是该feed的投票时，提示并关闭页面
                            if (mFeedItem.dyVoteInfo == null || mFeedItem.dyVoteInfo.voteId != outVoteId) {
                                TGTToast.showToast("原投票已被删除");
                                finish();
                            }
                        }

                    }

                    // The page-view report starts only while this activity is in the foreground.
                    if (ProcessUtil.isActivityInForeground(SingleMomentActivity.this,
                            SingleMomentActivity.class.getName())) {
                        Map<String, String> parenMap = mFeedItem.getDetailExtReport(mWrapper.sourcePageId,
                                mWrapper.tagid);
                        DataReportManager.startReportModuleLogData(103004, 100021, 1, 3, 27, mFeedItem.getReportExt(),
                                parenMap);
                    }
                    // When a vote was just created here, the vote-mod event is posted with this
                    // page's hash code as its source. eventProc then recognizes its own event and
                    // only syncs the vote block, while other pages reload. Otherwise the block is
                    // synced directly. The flag is cleared in both cases.
                    if (needSendVoteMsg) {
                        final int requestCode = SingleMomentActivity.this.hashCode();
                        VoteUtil.FeedVoteInto voteInto = new VoteUtil.FeedVoteInto(mFeedId, mFeedItem.dyVoteInfo);
                        voteInto.source = requestCode;
                        EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_COMMENT_VOTE_MOD, voteInto);
                    } else {
                        addOrRemoveCommentVote();
                    }
                    needSendVoteMsg = false;

                    setCommentHint((TextView) findViewById(R.id.comment_input), false);
                    updateCommentLottery();
                    updateLikeView(mFeedItem, false);
                    updateCommentView(mFeedItem);
                    updateForwardView(mFeedItem);
                    initAdapterFeedItem();
                    mRecyclerAdapter.notifyDataSetChanged();

                    CommonHeaderItem headerItem = FeedItem.createItem(mFeedItem);
                    headerItem.sex = -1;
                    mTopAvatar.updateView(getApplicationContext(), headerItem);
                    NameColorUtil.setUserNameColor("" + mFeedItem.f_userId, mTopNickname);
                    mTopNickname.setText(mFeedItem.f_name);
                    updateTopSubscribe(mFeedItem);
                    AppContactManager.getInstance().requestAppContact(mFeedItem.f_userId);

                    // Recommended comments are fetched again on every successful load, after the
                    // adapter has received the new feed.
                    getRecoComment();

                    int selectItem = mRecyclerAdapter.getDynStart();
                    LogUtil.i(TAG, "selectItem:" + selectItem);

                    // extraData is the Boolean that updateFeedDetail set. Scrolling to item 1
                    // happens only when the position need not be kept, and it runs 50 ms after
                    // this callback, following the notifyDataSetChanged above.
                    boolean keepPosition = (Boolean) extraData;
                    if (mRequestType == TYPE_SCROLL_COMMENT && !keepPosition) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                moveToPosition(mRecyclerView, 1);
                            }
                        }, 50);
                    } else if (mRequestType == TYPE_OPEN_COMMENT &&
                            mFeedItem.f_commentTotal.equals("0")) {
                        // For TYPE_OPEN_COMMENT on a feed with no comments, the dialog is posted
                        // so that it opens after this callback returns. It opens again on later
                        // reloads while the total stays "0".
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showCommentDialog();
                            }
                        });
                    }
                    // Adds the loaded feed to the recently viewed list.
                    RecentlyViewedManager.Companion.addMomentItem(RecentlyViewedBean.Companion.createMomentItem(SingleMomentActivity.this, mFeedItem));
                } catch (Exception e) {
                    // Any exception in the success path is printed, and the remaining updates in
                    // the block are skipped.
                    e.printStackTrace();
                }
            } else if (errType == 1 && errCode == DELETE_CODE) {
                // 动态已删除
                mExceptionLayout.setNothingTip(R.string.moment_content_delete);
                mExceptionLayout.showNothing();
                mMoreButton.setVisibility(View.GONE);
                mOperateContainer.setVisibility(View.GONE);
            } else {
                // Any failure other than the deleted code is shown as a network error when
                // offline, and otherwise as the server's errMsg in the empty view.
                if (!NetTools.getInstance().isConnected()) {
                    mExceptionLayout.showNetError();
                } else {
                    mExceptionLayout.setNothingTip(errMsg);
                    mExceptionLayout.showNothing();
                }
                mMoreButton.setVisibility(View.GONE);
                mOperateContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Closing removes the lottery view and reports with the detail fields. A comment click from
     * the pop view opens the input with reply type 4, with mLotteryView supplying the context for
     * the pre-comment check.
     */
    private final LotteryPopView.LotteryPopViewListener mLotteryPopListener = new LotteryPopView.LotteryPopViewListener() {
        @Override
        public void onCloseView() {
            SingleMomentActivity.this.hideLotteryView();
            Map<String, String> report = mFeedItem.getReportExt();
            DataReportManager.reportModuleLogData(103004, 200165, 2, 3, 33, report,
                    mFeedItem.getDetailExtReport(mWrapper.sourcePageId, mWrapper.tagid));
        }

        @Override
        public boolean onCommentClick() {
            return SingleMomentActivity.this.showInput(mLotteryView, 4);
        }

    };
    //是否需要发送评论投票变更的通知
    private boolean needSendVoteMsg = false;
    /**
     * Pull to refresh resets a video feed's stored playback position to 0, reloads while keeping
     * the scroll position, and stops voice playback.
     */
    private OnRefreshListener mRefreshListener = new OnSimpleRefreshListener() {
        @Override
        public void onStart() {
            if (mFeedItem != null && mFeedItem.contentForm != null && mFeedItem.contentForm instanceof VideoForm) {
                PlayerPositionStoreHelper.getInstance().savePosition((VideoForm) mFeedItem.contentForm, 0L);
            }
            updateFeedDetail(true, true);
            VoiceHelper.getInstance().stopPlay();
        }
    };

    /**
     * All four reactions follow the same path. Each goes through its FeedManager handler with the
     * wrapper's report page id, and a true result refreshes the like part through updateView type
     * 2. Nothing happens before initView has built mWrapper.
     */
    private LikeOptionsDialog.ILikeOptionListener mLikeOptionListener = new LikeOptionsDialog.ILikeOptionListener() {

        @Override
        public void onHugClick(boolean isCancel) {
            if (SingleMomentActivity.this.mWrapper != null &&
                    FeedManager.getInstance().handleFeedHug(
                            SingleMomentActivity.this.mFeedItem, SingleMomentActivity.this.mWrapper.reportPageId)) {
                SingleMomentActivity.this.updateView(SingleMomentActivity.this.mFeedItem, 2);
            }
        }

        @Override
        public void onThumbsUpClick(boolean isCancel) {
            if (SingleMomentActivity.this.mWrapper != null &&
                    FeedManager.getInstance().handleFeedThumbsUp(
                            SingleMomentActivity.this.mFeedItem, SingleMomentActivity.this.mWrapper.reportPageId)) {
                SingleMomentActivity.this.updateView(SingleMomentActivity.this.mFeedItem, 2);
            }
        }

        @Override
        public void onChiguaClick(boolean isCancel) {
            if (SingleMomentActivity.this.mWrapper != null &&
                    FeedManager.getInstance().handleFeedChigua(
                            SingleMomentActivity.this.mFeedItem, SingleMomentActivity.this.mWrapper.reportPageId)) {
                SingleMomentActivity.this.updateView(SingleMomentActivity.this.mFeedItem, 2);
            }
        }

        @Override
        public void onLikeClick(boolean isCancel) {
            if (SingleMomentActivity.this.mWrapper != null &&
                    FeedManager.getInstance().handleFeedLike(
                            SingleMomentActivity.this.mFeedItem, SingleMomentActivity.this.mWrapper.reportPageId)) {
                SingleMomentActivity.this.updateView(SingleMomentActivity.this.mFeedItem, 2);
            }
        }

    };

    /**
     * Returns false in this class. It chooses the page id, action type and report map in
     * showInput, and is passed to the adapter in initView. Overriding it in a subclass changes
     * those choices.
     */
    public boolean isOnlyMoment() {
        return false;
    }

}
