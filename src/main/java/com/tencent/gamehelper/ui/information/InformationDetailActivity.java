/*
 * Shows one information article and its discussion in a single scrolling list. The article HTML
 * runs in a web view that the adapter holds as a header row, next to author, column or bundle
 * headers, comments, and recommended items that load as the user scrolls. onPgCreate reads the
 * launch intent through initParam, builds the views, and on the first idle pass of the main thread
 * calls initData. initData asks the view model for comments and article detail; the detail result
 * fills the counters, loads the page and adds the author header, the jump card and the lottery
 * pop. Like, collect and comment actions update shared fields such as mCommentAmount, isLiked,
 * mLikeCount and collectedNum, then tell page script through javascript: URLs. EventCenter events
 * and EventBus keep this screen in step with other screens.
 */
package com.tencent.gamehelper.ui.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.StackManager;
import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.media.ImageTools;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.comment.CommentListActivity;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.InfoCollectionEvent;
import com.tencent.gamehelper.eventbus.InfoCommentLikeEvent;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.CommentLotteryBean;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.InformationDetailSceneV2;
import com.tencent.gamehelper.request.ServiceErrorUtils;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.social.dialog.bean.ShareItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.information.comment.span.CommentSpanner;
import com.tencent.gamehelper.ui.information.comment.view.CommentOperaDialog;
import com.tencent.gamehelper.ui.information.model.GetInfoJumpCardScene;
import com.tencent.gamehelper.ui.information.protocol.SetTopInfoComment;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.VoteCreateActivity;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean;
import com.tencent.gamehelper.ui.recentlyviewd.manager.RecentlyViewedManager;
import com.tencent.gamehelper.ui.share.ShareFuns;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.ui.username.NameColorUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.IntentUtils;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.utils.UrlUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.video.PlayerPositionStoreHelper;
import com.tencent.gamehelper.videolist.RecommendVideoListActivity;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.webview.JsCommonApi;
import com.tencent.gamehelper.webview.JsCommonWrapper;
import com.tencent.gamehelper.webview.WebViewActivity;
import com.tencent.gamehelper.webview.WebViewUtil;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.Tencent;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routed under a fixed path. It also acts as the click listener for the bottom bar and as the
 * event handler for the EventCenter events it registers in registerEvent.
 */
@Route(path = "/infofeeds/detail")
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener, IEventHandler {
    private static final String TAG = "InformationDetailActivity_TAG";
    protected final int duration = 150;
    private static boolean isFirstIn = true;
    static {
        // Runs once when the class loads, so the StackManager exclusion is already in place before
        // any instance is created.
        StackManager.Companion.getInstance().addIgnoredClass(InformationDetailActivity.class);
    }

    /**
     * Created in registerEvent at the end of onPgCreate and cleared with unRegAll in onDestroy, so
     * it is non-null for the whole life of a created screen.
     */
    private EventRegProxy mEventRegProxy;

    // 控件
    private View mActionBar;
    private TextView mTitleView;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ExceptionLayout mExceptionLayout;
    private TextView mEtComment;
    private TextView mTvICollect;
    private PraiseImageView mIvGoodUpView;
    private TextView mIvGoodCountView;
    private TextView mTvCommentAmount;
    private View mCommentView;
    private LotteryPopView mLotteryView;

    /**
     * 信息详情webview
     */
    private WebView mWebView;
    /**
     * Full-screen video view that the page hands over through onShowCustomView. While it is set,
     * the web view is hidden and list scrolling is off; onHideCustomView clears it.
     */
    private View mCustomView;
    private ViewGroup mCustomViewContainer;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    private GridLayoutManager mGridLayoutManager;

    /**
     * 信息详情
     */
    private String webUrl;
    private String mDocid;
    private String mTitle;
    private String mSummary;
    private String mImgUrl;
    /**
     * Starts at -1 when the KEY_INFO_IS_VIDEO extra is missing, and is overwritten with the server
     * infoType in showWebviewContent. isVideoInfo treats 1 as video, and initData loads the intent
     * URL early only when the value is 0.
     */
    private int isVideo;
    private int modId;
    private int eventId;
    private int mSource;
    private String mDomain;
    private String mTargetId;//评论对象id
    private String recomType;
    private String recomReasonId;
    private String mIRecommendedAlgID;//評論上報需要的參數
    private String mIRecommendedID;//評論上報需要的參數
    private long channelId = -1;
    /**
     * When 1, the detail handler forces iStatus to 1 and showWebviewContent appends &preview=1 to
     * the page URL.
     */
    private int preview = 0;
    /**
     * Author user id. It stays 0 until initUserInfo receives a non-null creator, so vote checks,
     * blacklist checks and report params use 0 before the detail arrives.
     */
    private long userId = 0L;

    // 状态
    private boolean firstLoad = true;

    // 资讯点赞状态
    private boolean isLiked;
    /**
     * Set while an article like request is in flight; addInformationLike drops taps until the
     * observer clears it.
     */
    private boolean isInfoLikeRequesting;
    private int mLikeCount;

    // 资讯收藏状态
    private boolean isCollected;
    /**
     * Collect count shown on the collect button. It is changed by ±1 locally in
     * updateCollectViewStatus and clamped to 0 in onBindCollectData.
     */
    private int collectedNum = 0;

    // 评论数量
    private int mCommentAmount = 0;

    // 列表滚动距离
    private int totalDy = 0;

    // 最大可阅读的距离
    private int maxReadPosition;
    /**
     * Deepest read point in pixels, computed in calMaxReadHeight on pause and divided by
     * webContentHeight to get the reported read ratio.
     */
    private int maxReadedHeight;
    private int webContentHeight;

    // 推荐资讯
    private int recommendPageNo = 1;

    private InformationCommentAdapter mInformationCommentAdapter;
    private InformationDetailViewModel mInformationDetailViewModel;
    private Tencent mTencent;
    /**
     * Comment chosen in onReply. commitReplyComment reads it when the input is sent, which may be
     * well after the tap.
     */
    private Comment replayedComment;
    /**
     * Chooses between reply and new comment when the input callback fires. onReply sets it and
     * replySuccess clears it after a reply succeeds.
     */
    private boolean isReplayComment;

    private View mUserInfoView;
    private CommentLottery mCommentLottery;
    /**
     * Stays empty unless the KEY_DATA_VOUCHER extra is given. When set, loadHtml appends it to the
     * page URL, and several reports include it as dataVocuherInfo.
     */
    private String mDataVoucher = "";

    private JsCommonWrapper mJSWrapper = null;
    private JsCommonApi mJSApi = null;

    /**
     * Article id. It is 0 when no source sets it, and -1 when a JSON source lacks the key. Every
     * request, event filter and report on this screen uses it.
     */
    private long mInfoId = 0;

    private int mSourceType;
    private String mInfoItemType;
    private String reportPageSourceId = "";
    /**
     * Article status from the detail response, or -1 before one arrives. Comment results are
     * applied only at 1 or -1, and the bottom-bar actions first pass it to
     * GameAuthChecker.checkNotExist.
     */
    private int iStatus = -1;

    private SimpleInputComponent mCommentInputDialog;
    /**
     * Read by the grid layout manager's canScrollVertically. It is false only between
     * onShowCustomView and the post in onHideCustomView, so the list cannot scroll under
     * full-screen video.
     */
    private boolean mCanScrollVertically = true;

    /**
     * Vote id that came with a home-page-function launch, or -1. On the first successful detail, a
     * mismatch with the returned vote id closes the screen.
     */
    private long outVoteId = -1;

    private View mEmptyView;
    private boolean isFromChat = false;
    /**
     * Set only by initParamFromHomePageFunction after its JSON parses. It drops the extra detail
     * query fields and allows the redirect branch in handleInformationDetailData.
     */
    private boolean isFromBanner = false;
    private int mPos;

    /**
     * Ids of comments whose like request is still pending. onLikeChange refuses a second toggle of
     * the same comment until the first answer removes the id.
     */
    private Set<String> mCommentLikeRequestSet = new HashSet<>();

    private FrameLayout mInfoActivityCardContainer = null;
    private InfoActivityLiteView mInfoActivityLiteView = null;
    private InfoDetailColumnView mInfoDetailColumnView;
    private InfoDetailBundleView mInfoDetailBundleView;
    private RelativeLayout mRLRootView;
    private CommentSpanner mCommentSpanner;
    /**
     * 是否初始化评论的时候滚动评论顶部，webContent加载之前调用scrollToPosition无用
     */
    private boolean initNeedMoveToTop = true;

    /**
     * Request code that onActivityResult matches to reload comments after a vote is published from
     * the input's vote button.
     */
    public static final int INFO_COMMENT_VOTE_REQUEST = 101;//发帖页面跳转requestCode

    /**
     * 评论列表输入框回调监听
     */
    private final SimpleInputComponent.InputComponentCallback mCallback = new SimpleInputComponent.InputComponentCallback() {


        @Override
        public void callback(Object... args) {
            // The input component passes four strings by position: at-users, text, image JSON and
            // emoji JSON. Changing that order on either side breaks this cast.
            String atUsers = (String) args[0];
            String text = (String) args[1];
            String imgs = (String) args[2];//发表评论时候的json图片字符串
            String emojiArrString = (String) args[3];//发表评论时候的json表情字符串
            // The level check runs first, then the game role check, then the empty-content check.
            // Each one stops the send without a request.
            if (!LevelAuthorityManager.getInstance().checkAuth("COMMENT_INFO_MOMENT", true)) {
                return;
            }
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            // Image and emoji fields count as empty when blank or "[]". For example, text "", imgs
            // "[]" and emoji null shows the input tip and sends nothing.
            if (TextUtils.isEmpty(text) && (TextUtils.isEmpty(imgs) || imgs.equals("[]")) && (TextUtils.isEmpty(emojiArrString) || emojiArrString.equals("[]"))){
                TGTToast.showToast(ContextHolder.getApplicationContext().getString(com.tencent.gamehelper.R.string.moment_input_tips));
                return;
            }
            // The report goes out right after the request is started, with type 2 for a reply and
            // 1 for a new comment, before the server answers.
            Map<String, String> param = getExtParam();
            if (isReplayComment) {
                //回复评论
                commitReplyComment(text, imgs, atUsers, emojiArrString);
                param.put("type", "2");
            } else {
                //发表评论
                commitCommentToServer(text, imgs, atUsers, emojiArrString);
                param.put("type", "1");
            }
            DataReportManager.reportModuleLogData(101004, 200104, 4, 1, 22, param);
        }

        @Override
        public boolean isVoteAvailable() {
            // Only the article author's input is limited by the current vote state; for everyone
            // else the vote entry is reported as available.
            if (AccountMgr.getInstance().isMyself(userId)) {//当自己是帖子作者的时候才需要控制投票
                return InfoUtil.isInfoInputVoteAvailable(getVoteInfo());
            }
            return true;
        }

        @Override
        public void onVoteClick() {
            // Only the author can open the vote page. The result comes back in onActivityResult
            // under INFO_COMMENT_VOTE_REQUEST with mDocid attached.
            if (!AccountMgr.getInstance().isMyself(userId)) {//投票作者为自己的时候跳转发帖页面
                return;
            }
            InfoUtil.onInfoInputVoteClick(InformationDetailActivity.this, getVoteInfo(), String.valueOf(mInfoId), INFO_COMMENT_VOTE_REQUEST, mDocid);
        }

        @Override
        public void afterAtFunction() {
            //@按钮上报
            DataReportManager.reportModuleLogData(101004, 200466, 2, 1, 33, getExtParam());
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, final int dx, final int dy) {
            // dy is signed, so totalDy goes down when the user scrolls back up. Scrolling down 500
            // then up 200 leaves totalDy at 300 while maxReadPosition stays 500.
            totalDy += dy;
            if (null != mWebView) {
                if (totalDy > maxReadPosition) {
                    maxReadPosition = totalDy;
                }
            }
            // Runs on every scroll step so the action bar switches between title and author group
            // as soon as the header passes the threshold.
            updateUserInfoView();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

    };

    @SuppressLint("SimpleDateFormat")
    private void initViews() {
        // initNormalView must run first: it creates the adapter that initWebView adds the web view
        // to as a header. initActionBar must run before any detail result, because initUserInfo
        // writes into mActionBar.
        initNormalView();
        initWebView();
        hideInternalActionBar();
        initActionBar();
    }

    /**
     * Binds the list, refresh, exception page and bottom bar. The view model must already exist,
     * because the adapter is built with it.
     */
    private void initNormalView() {
        mInfoActivityCardContainer = findViewById(R.id.info_activity_card_container);
        mInfoActivityCardContainer.setVisibility(View.GONE);
        mInfoActivityLiteView = findViewById(R.id.info_activity_lite_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh reloads the detail and restarts comments at page 1 with call index
            // 2. Because webUrl is already set by then, showWebviewContent reloads the page rather
            // than loading it again.
            loadInformationDetailData(mInfoId);
            mInformationDetailViewModel.setCurrentIndex(1);
            loadInformationComment(mInfoId, mTargetId, 2, false);

            //刷新时语音停止播放
            VoiceHelper.getInstance().stopPlay();
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        // The adapter gets the ids known at this point. userId is still 0 and mDocid still null,
        // so showWebviewContent and initUserInfo push the real values later through setDocId and
        // setAuthorUserId.
        mInformationCommentAdapter = new InformationCommentAdapter(this, mInfoId, mTargetId, mInformationDetailViewModel,
                mIFunctionCallback, onClickReplayCommentListener, userId, mIRecommendedAlgID, mIRecommendedID, recomType, recomReasonId, isVideo, mInfoItemType);
        mInformationCommentAdapter.setPreLoadNumber(4);
        mInformationCommentAdapter.setReportSourceId(reportPageSourceId);
        mRecyclerView.setAdapter(mInformationCommentAdapter);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // With no item animator, item changes from refreshNotifyItemChanged and inserts are drawn
        // straight away without animation.
        mRecyclerView.setItemAnimator(null);
        // Two-column grid. Vertical scrolling also needs mCanScrollVertically, so full-screen
        // video can freeze the list without detaching the manager.
        mGridLayoutManager = new PGGridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return super.canScrollVertically() && mCanScrollVertically;
            }
        };
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of view type 4000 take one of the two columns, so two of them share a row;
                // every other type spans the full width.
                int type = mInformationCommentAdapter.getItemViewType(position);
                if (type == 4000) {
                    return 1;
                }
                return 2;
            }
        });
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mExceptionLayout = findViewById(R.id.exception_layout);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // The retry button on the error page reloads only the detail; comments are not
                // asked for again here.
                loadInformationDetailData(mInfoId);
            }
        });
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        mInformationCommentAdapter.setLoadMoreView(loadMoreView);
        mInformationCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                TLog.info(TAG, "onLoadMoreRequested");
                // Load-more at the bottom of the list fetches recommended items, not more
                // comments.
                loadInfoRecommendList();
            }
        }, mRecyclerView);
        mRecyclerView.addOnScrollListener(onScrollListener);
        mEtComment = findViewById(R.id.tgt_information_et_comment);
        setCommentHint(mEtComment, false);
        // Event type 1 goes into the report param "type" in showCommentInputDialog; the lottery
        // pop uses 4 and replies use 3.
        mEtComment.setOnClickListener(view -> showInput(view, 1));
        mTvCommentAmount = findViewById(R.id.info_comment_num);
        mTvCommentAmount.setOnClickListener(this);
        mRLRootView = findViewById(R.id.tgt_information_detail_rootview);
        mCommentView = findViewById(R.id.tgt_information_detail_comment_view);

        mIvGoodUpView = findViewById(R.id.tgt_information_iv_good_up);
        mIvGoodCountView = findViewById(R.id.tgt_information_tv_good_amount);
        mTvICollect = findViewById(R.id.info_collect);
        mTvICollect.setOnClickListener(this);

        findViewById(R.id.tgt_information_comment_good_view).setOnClickListener(this);
    }

    /**
     * Redraws the comment title row and the more-comments row when the adapter has them (index >=
     * 0), then the bottom count. For example, 0 shows the plain comment label with the bar
     * visible, 1234 shows the formatted number, and a negative amount hides the bar.
     */
    private void updateViewForCommentAmount(int commentAmount) {
        int commentTitleIndex = mInformationCommentAdapter.getCommentTitleIndex();
        if (commentTitleIndex >= 0) {
            mInformationCommentAdapter.refreshNotifyItemChanged(commentTitleIndex);
        }
        int index = mInformationCommentAdapter.getMoreCommentIndex();
        if (index >= 0) {
            mInformationCommentAdapter.refreshNotifyItemChanged(index);
        }
        if (commentAmount <= 0) {
            mTvCommentAmount.setText(R.string.comment);
        } else {
            mTvCommentAmount.setText(Util.parseNumberToString(commentAmount));
        }
        if (commentAmount >= 0) {
            mCommentView.setVisibility(View.VISIBLE);
        } else {
            mCommentView.setVisibility(View.GONE);
        }
    }

    private ICommentCallback onClickReplayCommentListener = new ICommentCallback() {

        @Override
        public void onContentClick(Comment comment, String replyRole) {
            // A tap on the comment body opens the operation dialog with the adapter's comment
            // wrapper and the reply role.
            new CommentOperaDialog(InformationDetailActivity.this,comment,mInformationCommentAdapter.getCommentWrapperV2(),replyRole).show();
        }

        @Override
        public void onLongClick(View view, Comment comment) {
        }

        @Override
        public void onNameAtClick(long userId) {
            Map<String, String> extParam = getExtParam();
            extParam.put("ext6", String.valueOf(userId));
            // ext6 carries the tapped user's id for the name-at click report.
            DataReportManager.reportModuleLogData(101004, 200257, 2, 1, 33, extParam);
        }

        /**
         * 回复评论
         */
        @Override
        public void onReply(Comment comment) {
            if (null == comment) {
                return;
            }
            // A sub-comment written by the current user opens no reply input; top-level comments
            // by the user can still be replied to.
            if (!TextUtils.isEmpty(comment.f_parentCommentId)
                    && AccountMgr.getInstance().getMyselfUserId() == DataUtil.parseStringToLong(comment.f_userId)) {
                // 不回复自己的子评论
                return;
            }
            replayedComment = comment;
            SpannableStringBuilder content;
            // Without a spanner the hint is a plain resource string around the text. With one, the
            // rendered comment content gets a reply prefix. Either way the input opens with type
            // 3, and isReplayComment is set right after so the send callback picks the reply path.
            if (mCommentSpanner == null) {
                content = new SpannableStringBuilder(ContextHolder.getApplicationContext().getString(R.string.apply_comment, comment.f_content));
            } else {
                content = mCommentSpanner.getCommentContent(comment, null);
                content.insert(0, "回复：");
            }
            showCommentInputDialog(content, 3);
            isReplayComment = true;
        }

        @Override
        public void onReport(View view, Comment comment) {
            if (comment != null) {
                // The current account cannot report its own comment. originKey joins article and
                // comment ids with an underscore, such as 88_c1 for article 88 and comment c1.
                if (!TextUtils.equals(comment.f_userId, AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                    ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                    reportInfo.userId = comment.f_userId;
                    reportInfo.category = 1;
                    reportInfo.type = 4;
                    reportInfo.originKey = mInfoId + "_" + comment.f_commentId;
                    ReportActivity.startActivity(InformationDetailActivity.this, reportInfo);
                }
            }
        }


        @Override
        public void onSetTop(View view, Comment comment) {
            // Set-top is handed to the view model; this screen does not reload comments for it.
            mInformationDetailViewModel.setTopComment(comment);
        }
    };

    private final IFunctionCallback mIFunctionCallback = new IFunctionCallback() {
        @Override
        public void onDelete(Context context, Comment comment) {
            // A comment with no id has never been confirmed by the server, so there is nothing to
            // delete.
            if (TextUtils.isEmpty(comment.f_commentId)) {
                return;
            }
            mInformationDetailViewModel.userDelCommentInfo(mInfoId, comment).observe(InformationDetailActivity.this, new Observer<DataResource>() {
                @Override
                public void onChanged(@Nullable DataResource resource) {
                    // On status 30000 the row is removed from the adapter: top-level comments
                    // directly, sub-comments through their parent. Any other status only shows the
                    // server message.
                    if (resource.status == 30000) {
                        TGTToast.showToast(getResources().getText(R.string.info_comment_deleted));
                        if (TextUtils.isEmpty(comment.f_parentCommentId)) {
                            mInformationCommentAdapter.removeCommentItem(comment);
                        } else {
                            // 先找到上级评论移除子评论 (f)comment 本体是子评论
                            mInformationCommentAdapter.removeSubCommentItem(comment);
                        }
                        // A top-level delete also drops its replies from the total. For example,
                        // 20 comments, then deleting one with f_totalReplyNum 3, gives 16. The new
                        // total is stored in the view model and shown.
                        mCommentAmount = mCommentAmount - 1 - comment.f_totalReplyNum;//删除评论时用totalReplyNum来计算
                        mInformationDetailViewModel.setTotalOfComment(mCommentAmount);
                        updateViewForCommentAmount(mCommentAmount);
                    } else {
                        TGTToast.showToast(resource.message);
                    }
                }
            });
        }

        @Override
        public void onAuthorSetTop(Comment comment) {
            // Toggles author pinning: operation 2 when the comment is already pinned by the
            // author, 1 otherwise.
            int operation = comment.isAuthorSetTop ? 2 : 1;
            SetTopInfoComment.Request request = new SetTopInfoComment.Request(comment.f_iInfoId, comment.f_commentId, operation);
            DataApiService.INSTANCE.createApi(GameHelperApi.class).setTopInfoComment(request).enqueue(new NetCallback<SetTopInfoComment.Response>() {
                @Override
                public void onSuccessful(Result<SetTopInfoComment.Response> data) {
                    TLog.debug("voken", "response = " + data + " setConfig succ  ");

                    // On success the list is rebuilt from page 1 with call index 2 so the pinned
                    // order comes from the server. onFail does nothing, so the list keeps its old
                    // order.
                    GameTools.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mInformationDetailViewModel.setCurrentIndex(1);
                            loadInformationComment(mInfoId, mTargetId, 2, false);

                        }
                    });
                }

                @Override
                public void onFail(int errorCode) {

                }
            });
        }

        @Override
        public void onCommentClick(Comment comment) {
            //评论一级或二级评论均跳转到评论二级页面
            if (comment == null) {
                return;
            }
            // Both levels open the second-level page for the top comment. A sub-comment is mapped
            // to its parent through the adapter, which gives null if the parent is not loaded.
            Comment parentConment = comment;
            if (!TextUtils.isEmpty(comment.f_parentCommentId)) {
                // 二级评论.找出上级评论,传给评论二级页
                parentConment = mInformationCommentAdapter.getParentComment(comment.f_parentCommentId);
            }
            Map<String, String> reportMap = getExtParam();
            DataReportManager.reportModuleLogData(101004, 200171, 2, 1, 22, reportMap);
            CommentListActivity.launchCommentListActivity(InformationDetailActivity.this, mInfoId, 1,
                    true, true, parentConment, userId, mDocid,mIRecommendedAlgID,mIRecommendedID,recomType,recomReasonId, isVideo, reportPageSourceId, mCommentLottery, mInfoItemType,null);
        }

        @Override
        public void onUserNameClick(Comment comment) {
            // Name taps go through the shared avatar click handler built from the comment's header
            // item.
            CommonHeaderItem headerItem = Comment.createItem(comment);
            ComAvatarViewGroup.clickAvatar(InformationDetailActivity.this, headerItem);
        }

        @Override
        public void onAvatarClick(Comment comment) {
            Map<String, String> param = getExtParam();
            // ext6 is set only when the comment has a user id, so the report can go out without
            // it.
            if (!TextUtils.isEmpty(comment.f_userId)) {
                param.put("ext6", comment.f_userId);
            }
            DataReportManager.reportModuleLogData(101004, 200111, 2, 1, 22, param);
        }

        @Override
        public boolean onLikeChange(final Comment comment) {
            //上次的点赞操作没有完成前不能做下次操作
            if (mCommentLikeRequestSet.contains(comment.f_commentId)) {
                return false;
            }
            // The like permission is checked only when adding a like; removing one never needs it.
            if (!comment.f_isGood) {
                if (!LevelAuthorityManager.getInstance().checkAuth("LIKE_COMMENT", true)) {
                    return false;
                }
            }
            mCommentLikeRequestSet.add(comment.f_commentId);
            // The like is toggled on the comment first, so the row can show it at once, and the
            // report id is chosen by the new state. likeState keeps that new state so a failed
            // request can put back the opposite one.
            comment.addOrRemoveLike(!comment.f_isGood);
            Map<String, String> param = getExtParam();
            param.put("type", "1");
            if (comment.f_isGood) {
                DataReportManager.reportModuleLogData(101004, 200255, 2, 1, 22,param,getRecommendMap());
            } else {
                DataReportManager.reportModuleLogData(101004, 200110, 2, 1, 22,param,getRecommendMap());
            }
            boolean likeState = comment.f_isGood;
            mInformationDetailViewModel.addCommentLike(mInfoId, comment).observe(InformationDetailActivity.this, dataResource -> {
                // Any status other than 30000 undoes the toggle and redraws the row. In both cases
                // the id leaves the pending set so the comment can be toggled again.
                if (dataResource.status != 30000) {
                    comment.addOrRemoveLike(!likeState);
                    mInformationCommentAdapter.updateCommentItem(comment);
                }
                mCommentLikeRequestSet.remove(comment.f_commentId);
            });
            return true;
        }
    };

    private void collectInformation() {
        // On status 30000 the count goes up by one, a toast shows, the report goes out with the
        // voucher, and page script gets callbackCollect with 1. Other statuses only show the
        // message.
        mInformationDetailViewModel.collectInformation(mInfoId).observe(this, new Observer<DataResource>() {
            @Override
            public void onChanged(@Nullable DataResource resource) {
                if (resource.status == 30000) {
                    updateCollectViewStatus(true);
                    TGTToast.showToast(R.string.collection_success, Toast.LENGTH_SHORT);
                    Map<String, String> param = getRecommendMap();
                    param.put("dataVocuherInfo", TextUtils.isEmpty(mDataVoucher) ? "" : mDataVoucher);
                    DataReportManager.reportModuleLogData(101004, 200098, 2, 1, 22, getExtParam(), param);
                    //收藏成功，调用js方法
                    jsCollectionCallBack(1);
                } else {
                    TGTToast.showToast(InformationDetailActivity.this.getApplicationContext(), resource.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void delCollectionInformation() {
        // Mirror of collectInformation: on status 30000 the count goes down by one and page script
        // gets callbackCollect with 0.
        mInformationDetailViewModel.delCollectionInformation(mInfoId).observe(this, new Observer<DataResource>() {
            @Override
            public void onChanged(@Nullable DataResource resource) {
                if (resource.status == 30000) {
                    updateCollectViewStatus(false);
                    TGTToast.showToast(R.string.cancel_collection_success, Toast.LENGTH_SHORT);
                    Map<String, String> param = getRecommendMap();
                    param.put("dataVocuherInfo", TextUtils.isEmpty(mDataVoucher) ? "" : mDataVoucher);

                    DataReportManager.reportModuleLogData(101004, 200099, 2, 1, 22, getExtParam(), param);
                    //取消收藏成功，调用js方法
                    jsCollectionCallBack(0);
                } else {
                    TGTToast.showToast(InformationDetailActivity.this.getApplicationContext(), resource.message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Changes the count by one in the direction of the new state, then redraws. onBindCollectData
     * clamps any drop below zero.
     */
    private void updateCollectViewStatus(boolean isCollected) {
        if (!isCollected) {
            collectedNum--;
        } else {
            collectedNum++;
        }
        onBindCollectData(isCollected);
    }

    /**
     * Sets the icon at 48 by 48 pixels, clamps the count, and writes the label. It also stores
     * isCollected, which onClick uses to pick collect or remove next time.
     */
    private void onBindCollectData(boolean isCollected) {
        if (!isCollected) {
            Drawable drawable = getResources().getDrawable(R.drawable.cg_icon_favorite);
            drawable.setBounds(0, 0, 48, 48);
            mTvICollect.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.cg_icon_favorited);
            drawable.setBounds(0, 0, 48, 48);
            mTvICollect.setCompoundDrawables(null, drawable, null, null);
        }

        // For example, a count of 0 from the server followed by a remove gives -1, which becomes 0
        // and shows the plain collect label.
        if (collectedNum < 0) {
            collectedNum = 0;
        }
        if (collectedNum == 0) {
            mTvICollect.setText(R.string.collect);
        } else {
            mTvICollect.setText(Util.parseNumberToString(collectedNum));
        }
        this.isCollected = isCollected;
    }

    private void initActionBar() {
        mActionBar = findViewById(R.id.action_bar);
        addStatusBarHeight(mActionBar);
        mActionBar.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through onBackPressed, so the web view's own history is walked before
                // the screen closes.
                onBackPressed();
            }
        });
        mActionBar.findViewById(R.id.share_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share button always passes false; shareInformation does not read the flag.
                shareInformation(false);
            }
        });
        mTitleView = mActionBar.findViewById(R.id.title);
    }

    /**
     * On KitKat and above the bar's top margin is set to the status bar height, replacing any
     * margin from the layout.
     */
    private void addStatusBarHeight(View actionBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) actionBar.getLayoutParams();
            margin.topMargin = statusBarHeight;
            actionBar.setLayoutParams(margin);
        }
    }

    private void initWebView() {
        // Returns early when a web view exists, so the call from showWebviewContent has no effect
        // after initViews has made one.
        if (null != mWebView) {
            return;
        }

        // Starts at 1dp tall and is added as a list header rather than placed in the layout, so
        // the article scrolls with the comments. The tag carries the article id.
        mWebView = new WebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(this, 1));
        mWebView.setLayoutParams(params);

        mInformationCommentAdapter.addHeaderView(mWebView);
        mWebView.setTag(R.id.information_id_tag, mInfoId);
        mCustomViewContainer =  findViewById(R.id.fl_video);
        initWebViewSetting();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebViewSetting() {
        mWebView.setWebViewClient(webViewClient);
        // Downloads go to whatever activity handles ACTION_VIEW for the URL; if none exists the
        // exception is only logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    TLog.info("TGT", "default browser is uninstalled!");
                }
            }
        });

        // These three bridge names are removed before the common settings are applied, so page
        // script cannot reach those objects under these names.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        WebViewUtil.initWebViewSetting(mWebView);

        // The wrapper holds this activity and the current role for the script API. destroyWebView
        // sets both back to null.
        mJSWrapper = new JsCommonWrapper();
        mJSWrapper.activity = this;
        mJSWrapper.role = AccountMgr.getInstance().getCurrentRole();

        mJSApi = new JsCommonApi(mWebView);
        //html加载完成后显示内容
        mJSApi.setLoadHtmlListener(new JsCommonApi.LoadHtmlListener() {
            @Override
            public void loadHtmlFinished() {
                TLog.info(TAG, "loadHtmlFinished");
                // The page's own script reports when the HTML is ready; the exception layout
                // switches to the result on the UI thread. onPageFinished does the same from the
                // client side, whichever comes first.
                ThreadPool.runUITask(() -> mExceptionLayout.showResult());
            }
        });
        mJSApi.initWrapper(mJSWrapper);
        mJSApi.setIRecommendedAlgID(mIRecommendedAlgID);
        mJSApi.setIRecommendedID(mIRecommendedID);
        mJSApi.setRecomReasonId(recomReasonId);
        mJSApi.setRecomType(recomType);
        mJSApi.setUserid("" + userId);
        // Exposed to page script under the name JsCommonApi; destroyWebView removes the same name.
        mWebView.addJavascriptInterface(mJSApi, "JsCommonApi");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Always goes back to portrait. If no custom view is tracked, it only tells the
                // pending callback and returns.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (mCustomView == null) {
                    if (mCustomViewCallback != null) {
                        mCustomViewCallback.onCustomViewHidden();
                    }
                    return;
                }
                if (mCustomViewContainer != null && null != mCustomView) {
                    mCustomViewContainer.removeAllViews();
                    mCustomViewContainer.setVisibility(View.GONE);
                }
                mCustomView = null;
                // Posted so the web view is shown and focused, and scrolling turned back on, after
                // the container has been cleared in this pass.
                mWebView.post(() -> {
                    if (null != mWebView) {
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.requestFocus();
                        mCanScrollVertically = true;
                    }
                });
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // The web view hides first. A second show while one is already active is refused
                // at once through its callback.
                mWebView.setVisibility(View.INVISIBLE);
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                if (mCustomViewContainer != null) {
                    // Landscape and scroll lock are applied only when the full-screen container
                    // exists. Otherwise the view is stored but never added.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mCanScrollVertically = false;
                    mCustomViewContainer.setVisibility(View.VISIBLE);
                    mCustomViewContainer.bringToFront();
                    mCustomViewContainer.addView(mCustomView);
                    mCustomViewCallback = callback;
                }
            }
        });
    }

    //收藏或者取消收藏时调用js方法
    private void jsCollectionCallBack(int isCollection) {
        // Tells page script the new collect state, for example javascript:callbackCollect('1');
        // after a successful collect.
        String url = "javascript:callbackCollect('" + isCollection + "');";
        WebView presentWebView = mWebView;
        presentWebView.loadUrl(url);
    }

    // 只记载json中详情url中的webcontent
    private void loadHtml() {
        // The voucher is appended each time this runs. initData and showWebviewContent each call
        // it only in their own case, and later refreshes use reload instead, so in those paths it
        // runs once per page.
        if (null == mWebView) {
            return;
        }
        if (!TextUtils.isEmpty(mDataVoucher)) {
            webUrl = webUrl + "&sDataVoucher=" + mDataVoucher;
        }
        TLog.info(TAG, "webUrl = " + webUrl);
        // The URL passes through generateMSDKUrl and then getRealUrl before loading; both steps
        // are logged.
        String newUrl = WebViewUtil.generateMSDKUrl(webUrl);
        TLog.info(TAG, "url = " + newUrl);
        mWebView.loadUrl(TGTUtils.getRealUrl(newUrl));
    }

    private void moveToPosition(int offsetIndex) {
        // -1 means the row was not found and is ignored. Focus is taken off the web view during
        // the jump, and a post gives it back once the scroll has been queued.
        if (offsetIndex != -1) {
            mWebView.clearFocus();
            // scrollToPositionWithOffset with 0 pins the target row to the top edge, not just into
            // view.
            mRecyclerView.scrollToPosition(offsetIndex);
            mGridLayoutManager.scrollToPositionWithOffset(offsetIndex, 0);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.requestFocus();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start time for the stay-time report computed in onPause.
        initTime = System.currentTimeMillis();
        // When the web view has no X5 extension, its onResume is called by reflection on the view
        // class; any failure is only printed.
        if (mWebView != null && mWebView.getX5WebViewExtension() == null) {
            try {
                mWebView.getClass().getMethod("onResume").invoke(mWebView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The hint is refreshed on every resume, since it depends on mCommentLottery.
        setCommentHint(mEtComment, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            // Read depth must be computed while the views still have their sizes, before the
            // report below uses it.
            calMaxReadHeight();
            if (mWebView.getX5WebViewExtension() == null) {
                try {
                    mWebView.getClass().getMethod("onPause").invoke(mWebView, (Object[]) null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Seconds since the last onResume. The read ratio is capped at 1 and printed with two
        // decimals, so 900 of 1200 pixels gives 0.75.
        int staytime = (int) (System.currentTimeMillis() - initTime) / 1000;

        DataReportManager.resetReport(101004);
        Map<String, String> param = getExtParam();

        param.put("ext8", String.format("%.2f", Math.min((maxReadedHeight * 1.0) / webContentHeight, 1)));
        param.put("staytime", String.valueOf(staytime));
        DataReportManager.reportModuleLogData(101004, 200277, 2, 1, 27, param, getRecommendMap());
    }

    private void calMaxReadHeight() {
        // Content height is the larger of laid-out and measured height. Read depth is screen
        // height minus the list and web view top offsets, plus the scroll high-water mark. For
        // example, 2000 - (200 + 100) + 800 = 2500.
        int webViewHeight = mWebView.getHeight();
        int mWebViewHeight = mWebView.getMeasuredHeight();
        webContentHeight = (mWebViewHeight > webViewHeight) ? mWebViewHeight : webViewHeight;
        //计算webView的高度，减去评论列表的高度，和webview头部的高度
        int recycleTop = mRecyclerView.getTop();
        int webViewTop = mWebView.getTop();
        int topUseless = recycleTop + webViewTop;
        int screenHeight = DeviceUtils.getScreenHeight(this);
        maxReadedHeight = screenHeight - topUseless + maxReadPosition;
    }

    private long initTime;

    @Override
    protected void onStop() {
        super.onStop();
        //当前页面跳转的或回到桌面等，停止播放
        VoiceHelper.getInstance().stopPlay();
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // The order matters: initParam fills ids before the view model and adapter use them, and
        // initViews needs the view model. Data loads only when the main queue is idle, after the
        // first layout work.
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.not_video_information_detail);
        mCommentSpanner = CommentSpanner.getCommentSpanner(this);

        initParam();
        mInformationDetailViewModel = new ViewModelProvider(this).get(InformationDetailViewModel.class);
        initViews();
        //主线程空闲时再加载数据
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // Returning false removes the idle handler, so initData runs once per creation.
                initData();
                return false;
            }
        });
        // Registered for InfoCollectionEvent; onDestroy unregisters both this and the
        // EventRegProxy events.
        EventBus.getDefault().register(this);
        registerEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //评论成功后需要更新评论数量
        if (resultCode == 100) {
            updateViewForCommentAmount(++mCommentAmount);
        }
        // Reloads comments with the vote shown only when the vote page returns OK, says it was not
        // cancelled (a missing flag counts as cancelled), and carries vote info.
        if (requestCode == INFO_COMMENT_VOTE_REQUEST && resultCode == RESULT_OK && !data.getBooleanExtra(VoteCreateActivity.Companion.getKEY_VOTE_CANCEL(), true)
                && data.getSerializableExtra(VoteCreateActivity.Companion.getKEY_VOTE_INFO()) != null) {
            TGTToast.showToast("发布成功，投票已在评论区顶部展示");
            mInformationDetailViewModel.setCurrentIndex(1);
            loadInformationComment(mInfoId, mTargetId, mInformationDetailViewModel.getSortType(), true);
        }
        if (mTencent != null && resultCode != 100 && resultCode != -100) {
        }

        // Request 10000 returns a picked image. Its first path is broadcast so the open comment
        // input can attach it.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            String imgPath = ImageTools.getFirstImagePath(data);
            if (!TextUtils.isEmpty(imgPath)) {
                EventCenter.getInstance().postEvent(EventId.ON_COMMENT_PICK_IMG_PATH, imgPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ext9 is 1 while a comment lottery is in its valid period, otherwise 0. The raw Map lets an
     * Integer go into the string map.
     */
    private void addLotteryReport(Map map) {
        if (mCommentLottery != null && mCommentLottery.isValidityPeriod()) {
            map.put("ext9", 1);
        } else {
            map.put("ext9", 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Three bottom-bar targets: the comment count jumps to the comment title, collect toggles
        // by isCollected, and the good view toggles the article like. Each first checks that the
        // article exists.
        int id = v.getId();
        if (id == R.id.info_comment_num) {
            if (GameAuthChecker.checkNotExist(iStatus)) {
                return;
            }
            if(GameAuthChecker.checkAuthAndRole(true)){
                return;
            }
            if (!CommentCheckManager.getInstance().beforClickCommentCheck(v.getContext())) {
                return;
            }
            DataReportManager.reportModuleLogData(101004, 200102, 2, 1, 22,getExtParam());
            int commentTitleIndex = mInformationCommentAdapter.getCommentTitleIndex();
            if (commentTitleIndex >= 0) {
                // The adapter's comment title index does not count headers, so the header count is
                // added to get the list position.
                moveToPosition(mInformationCommentAdapter.getHeaderLayoutCount() + commentTitleIndex);
            }
        } else if (id == R.id.info_collect) {
            if (GameAuthChecker.checkNotExist(iStatus)) {
                return;
            }
            if (isCollected) {
                delCollectionInformation();
            } else {
                collectInformation();
            }
        } else if (id == R.id.tgt_information_comment_good_view){
            if (GameAuthChecker.checkNotExist(iStatus)) {
                return;
            }
            addInformationLike();
        }
    }

    /**
     * 显示输入键盘
     * @param eventType
     */
    private boolean showInput(View view, int eventType) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        }

        if (!CommentCheckManager.getInstance().beforClickCommentCheck(view.getContext())) {
            return false;
        }
        return showCommentInputDialog(new SpannableStringBuilder(""), eventType);
    }

    /**
     * Checks the role and comment permission, reports the open, then shows the input. The dialog
     * is reused only while it is still showing, because dismiss sets the field back to null.
     */
    private boolean showCommentInputDialog(SpannableStringBuilder hints, int type) {

        if(GameAuthChecker.checkAuthAndRole(true)){
            return false;
        }


        if (!CommentCheckManager.getInstance().beforeClickCommentCheck(this, true)) {
            return false;
        }

        
        Map<String, String> param = getExtParam();
        ((Map) param).put("type", type);
        if (mCommentLottery != null && mCommentLottery.isValidityPeriod()) {
            ((Map) param).put("ext9", 1);
        } else {
            ((Map) param).put("ext9", 0);
        }
        DataReportManager.reportModuleLogData(101004, 200103, 2, 1, 22, param);
        if (mCommentInputDialog == null) {
            mCommentInputDialog = new SimpleInputComponent(InformationDetailActivity.this);
            mCommentInputDialog.dismissAfterSend(true);
            mCommentInputDialog.setEmojiFunctionViewVisible(true);
            mCommentInputDialog.setVoiceFunctionViewVisible(true);

        }
        mCommentInputDialog.setReplayText(hints);
        // Vote and group-chat buttons are turned on only for the article author writing a new
        // comment (empty hint), not for replies.
        if (AccountMgr.getInstance().getMyselfUserId() == userId && TextUtils.isEmpty(hints)){
            mCommentInputDialog.setVoteFunctionViewVisible(true);
            mCommentInputDialog.setGroupChatFunctionViewVisible(true);
        }
        setCommentHint(mCommentInputDialog.getInputText(), !TextUtils.isEmpty(hints));
        mCommentInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mCommentInputDialog = null;
            }
        });
        mCommentInputDialog.sendCallback(mCallback);
        mCommentInputDialog.show();
        return true;
    }

    public boolean isVideoInfo (){
        // True only when the last known infoType (or the intent value before detail loads) is 1.
        return isVideo == 1;
    }

    public String getInformationTitle() {
        return mTitle;
    }

    public long getInfoId() {
        return mInfoId;
    }

    /**
     * 加载资讯详情信息
     */
    private void loadInformationDetailData(long iInfoId) {
        Map<String, Object> fieldMap = null;
        // The extra query fields are sent only when not launched from a banner and the video flag
        // is known. The type extra defaults to 0.
        if (!isFromBanner && isVideo != -1) {
            Intent intent = getIntent();
            long informationType = IntentUtils.getIntentLongExtra(intent, "information_detail_type", 0);
            fieldMap = mInformationDetailViewModel.getParamMap(mIRecommendedAlgID, mIRecommendedID,
                    mTargetId, informationType);
        }
        mInformationDetailViewModel.loadInformationDetailData(iInfoId, mPos, fieldMap)
                .observe(this, new Observer<DataResource<InformationDetailBean>>() {
                    @Override
                    public void onChanged(@Nullable DataResource<InformationDetailBean> dataResource) {
                        handleInformationDetailData(dataResource);
                    }
                });
    }

    private void handleInformationDetailData(DataResource<InformationDetailBean> dataResource) {
        // 40000 shows the error page on first load or a toast later. 30000 fills the screen. 10000
        // shows loading for a non-video first load. Any other status is ignored.
        InformationDetailBean informationDetailBean;
        switch (dataResource.status) {
            case 40000:
                if (firstLoad) {
                    mExceptionLayout.showNetError();
                } else {
                    TGTToast.showToast(dataResource.message);
                }
                mRefreshLayout.finishRefresh(false);
                break;
            case 30000:
                mRefreshLayout.finishRefresh();
                informationDetailBean = dataResource.data;
                boolean showVote = false;
                if (firstLoad) {
                    firstLoad = false;
                    // Only on the first successful load: a launch vote id that is missing or
                    // different from the returned one ends the screen. For example, outVoteId 5
                    // with voteId 7 shows the toast and finishes.
                    if (outVoteId != -1) {
                        //检查是否带了投票id,如果带了需要判断投票是否被删除了
                        showVote = true;
                        if (informationDetailBean.voteInfo == null || informationDetailBean.voteInfo.voteId != outVoteId) {
                            showVote = false;
                            TGTToast.showToast("原投票已被删除");
                            finish();
                            return;
                        }
                    }
                }
                // Preview forces the published status, so preview content renders and is not
                // treated as pending or deleted.
                if (preview == 1) {
                    informationDetailBean.iStatus = 1;
                }
                if (informationDetailBean.infoType == 1) {
                    // A published item of infoType 1 closes this screen and reopens in the video
                    // list, passing showVote and preview along.
                    if (informationDetailBean.iStatus == 1) {
                        finish();
                        //替换成短视频
                        RecommendVideoListActivity.launchVideoListActivity(InformationDetailActivity.this, "" + mInfoId, informationDetailBean.docId,reportPageSourceId,showVote,preview);
                        return;
                    }
                }
                // Banner launches whose item asks to redirect open in the web view activity
                // instead.
                if (isFromBanner && informationDetailBean.isRedirect) {
                    redirectActivity(informationDetailBean);
                    return;
                }

                //信息详情正在审核中或已删除
                mTargetId = informationDetailBean.targetId;
                // The target id is taken before the status check so later comment requests use the
                // server value even for an empty article.
                iStatus = informationDetailBean.iStatus;
                if (iStatus != 1) {
                    setEmptyContent();
                    return;
                }
                showWebviewContent(informationDetailBean);
                initUserInfo(informationDetailBean.userInfo);

                // 跳转按钮
                fetchInfoJumpCard();

                //如果有栏目，需要展示
                loadColumnOrBundleInfo(informationDetailBean);

                addRecentlyViewed(informationDetailBean);

                // The lottery must be stored before setCommentHint and the adapter update, since
                // both read it.
                mCommentLottery = informationDetailBean.commentLottery;
                // 有投票信息
                if(null != informationDetailBean.voteInfo) {
                    mInformationCommentAdapter.updateCommentVote();
                }
                mInformationCommentAdapter.setCommentLottery(mCommentLottery);
                setCommentHint(mEtComment,false);
                // The pop is placed after the jump card request starts. If the card arrives later,
                // its callback hides the pop; if it is already visible, showCommentLottery skips
                // the pop.
                showCommentLottery(informationDetailBean);
                break;
            case 10000:
                // 非视频首次加载时显示loading
                if (isVideo != 1 && firstLoad){
                    mExceptionLayout.showLoading();
                }
                break;
        }
    }

    /**
     * 添加到最近浏览
     */
    private void addRecentlyViewed(InformationDetailBean detailBean) {
        // Runs off the UI thread. A creator id of 0 is stored as id 0 with a fixed deleted-user
        // name; missing creator info is stored as -10000 with an empty name.
        ThreadPool.runOnNonUIThread(() -> {
            RecentlyViewedBean.InfoItem infoItem = new RecentlyViewedBean.InfoItem(detailBean.docId);
            if (detailBean.creatorUserId == 0L) {
                infoItem.setUserId(0L);
                infoItem.setNickName("用户已注销");
            } else {
                InformationDetailBean.UserInfo creator = detailBean.userInfo;
                if (creator != null) {
                    infoItem.setNickName(creator.userName);
                    infoItem.setUserId(detailBean.userInfo.userId);
                } else {
                    infoItem.setUserId(-10000L);
                    infoItem.setNickName("");
                }
            }
            infoItem.setPicUrl(detailBean.iconUrl);
            infoItem.setTitle(detailBean.title);
            infoItem.setVideo(detailBean.infoType == 1);
            infoItem.setInfoId(mInfoId);
            RecentlyViewedManager.Companion.addInformationItem(infoItem);
        });
    }

    private void fetchInfoJumpCard() {
        // Only code 0 and subCode 0 are handled; on failure the container keeps its state (GONE
        // from initNormalView).
        BaseNetScene scene = new GetInfoJumpCardScene(mInfoId);
        scene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(int code, int subCode, String msg, JSONObject data, Object extras) {
                if (code == 0 && subCode == 0) {
                    JSONObject cardData = data.optJSONObject("data").
                            optJSONObject("jumpCard");
                    // View work is posted to the main looper. A missing jumpCard hides the
                    // container. A card fills the lite view, shows it, reports a page view and
                    // hides the lottery pop.
                    MainLooper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mInfoActivityLiteView && null != mInfoActivityCardContainer) {
                                if (cardData == null) {
                                    mInfoActivityCardContainer.setVisibility(View.GONE);
                                    return;
                                }
                                HomePageFunction homePageFunction =
                                        new HomePageFunction(cardData.toString());
                                mInfoActivityLiteView.setImg(homePageFunction.icon);
                                mInfoActivityLiteView.setTitle(homePageFunction.name);
                                mInfoActivityLiteView.setSubTitle(homePageFunction.subName);
                                mInfoActivityLiteView.setJumpFunction(homePageFunction);
                                String docId = homePageFunction.param.optString("docId");
                                mInfoActivityLiteView.setReportParam(101004,
                                        getInfoId(),
                                        docId,
                                        "multi pic",
                                        Long.toString(userId));
                                mInfoActivityCardContainer.setVisibility(View.VISIBLE);
                                mInfoActivityLiteView.reportPV();
                                if (mLotteryView != null) {
                                    mLotteryView.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }


    private void loadColumnOrBundleInfo(InformationDetailBean informationDetailBean) {
        ColumnInfo mColumnInfo = informationDetailBean.columnInfo;
        InfoBundle infoBundle = informationDetailBean.bundleInfo;
        // A column wins unless the source type is 27, in which case only a bundle can show.
        if (mColumnInfo != null && mSourceType != 27) {
            initColumnInfo(mColumnInfo);
        } else if (infoBundle != null) {
            initBundleInfo(infoBundle);
        }
    }

    private void initColumnInfo(ColumnInfo columnInfo) {
        // Each emission first removes the previous column header, so a refresh never stacks two. A
        // new header is added only for status 30000 with a non-empty list.
        mInformationDetailViewModel.loadColumnListData(mInfoId, columnInfo.f_columnId, columnInfo.columnType)
                .observe(this, listDataResource -> {
                    if(null != mInfoDetailColumnView){
                        mInformationCommentAdapter.removeHeaderView(mInfoDetailColumnView);
                        mInfoDetailColumnView = null;
                    }
                    if(listDataResource.status == 30000 &&
                            ((List) listDataResource.data).size() > 0){
                        mInfoDetailColumnView = new InfoDetailColumnView(InformationDetailActivity.this,
                                columnInfo, mInfoId, (List) listDataResource.data);
                        mInformationCommentAdapter.addHeaderView(mInfoDetailColumnView);
                    }
                });
    }

    private void initBundleInfo(InfoBundle bundle) {
        // Same replace-then-add pattern as the column header, but on status 30000 the bundle
        // header is added even when the list is empty.
        mInformationDetailViewModel.loadBundleInfoList(bundle.bundleId, mDocid)
                .observe(this, (resource) -> {
                    if (mInfoDetailBundleView != null) {
                        mInformationCommentAdapter.removeHeaderView(mInfoDetailBundleView);
                        mInfoDetailBundleView = null;
                    }

                    if (resource.status == 30000) {
                        mInfoDetailBundleView = new InfoDetailBundleView(this);
                        mInfoDetailBundleView.setData(bundle, mDocid, (List) resource.data);
                        mInformationCommentAdapter.addHeaderView(mInfoDetailBundleView);
                    }
                });
    }

    private void loadInfoRecommendList() {
        // The detail type extra defaults to 0 and is sent with the current page number.
        long informationType = getIntent().getLongExtra("information_detail_type", 0L);
        mInformationDetailViewModel.getInfoRecommendList(mInfoId, informationType, recommendPageNo)
                .observe(this, new Observer<DataResource<List<Object>>>() {
                    @Override
                    public void onChanged(@Nullable DataResource<List<Object>> listDataResource) {
                        TLog.info(TAG, "loadInfoRecommendList dataResource.status =  " + listDataResource.status);
                        switch (listDataResource.status) {
                            case 40000:
                                mInformationCommentAdapter.loadMoreFail();
                                break;
                            case 30000:
                                recommendPageNo++;
                                mInformationCommentAdapter.addData(listDataResource.data);
                                mInformationCommentAdapter.loadMoreComplete();
                                break;
                            case 50000:
                                // Ending on the first page passes true to loadMoreEnd, which hides
                                // the footer; on later pages the end footer stays.
                                if (recommendPageNo == 1) {
                                    mInformationCommentAdapter.loadMoreEnd(true);
                                } else {
                                    mInformationCommentAdapter.loadMoreEnd(false);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 加载评论信息
     */
    public void loadInformationComment(long infoId, String avatarStr, int callIndex, boolean showVote) {
        // The second argument is the comment target id in every call here.
        mInformationDetailViewModel.loadInformationCommentData(infoId, avatarStr, callIndex).observe(InformationDetailActivity.this, new Observer<DataResource<List<Object>>>() {
            @Override
            public void onChanged(@Nullable DataResource<List<Object>> listDataResource) {
                // Results are used while the article is published (1) or not yet known (-1); after
                // an empty-content response they are dropped. The scroll to top happens on the
                // first delivery after initData only.
                if (iStatus == 1 || iStatus == -1) {
                    handleCommentNetData(listDataResource, showVote);
                    if (initNeedMoveToTop) {
                        moveToPosition(0);

                    }
                    initNeedMoveToTop = false;
                }
            }
        });

    }

    private void handleCommentNetData(@Nullable DataResource<List<Object>> listDataResource, boolean showVote) {

        switch (listDataResource.status) {
            case 20000:
                mInformationCommentAdapter.addData(listDataResource.data);
                OnlineStatusManager.getInstance().update(listDataResource.data);
                break;
            case 40000:
                mInformationCommentAdapter.loadMoreFail();
                break;
            case 30000:
                TLog.info(TAG, " loadInformationComment SUCCEED");
                mInformationCommentAdapter.removeAllComment();
                // The first page goes in at index 0 after every old comment is removed, so a
                // refresh replaces the list instead of appending.
                mInformationCommentAdapter.addData(0, listDataResource.data);
                if (mWebView != null) {
                    Rect mallRect = new Rect(0, 0, 0, 0);
                    mInformationCommentAdapter.getHeaderLayout().getGlobalVisibleRect(mallRect);
                    int headerTotalViewHeight = mInformationCommentAdapter.getHeaderLayout().getHeight();
                    // The jump to the comment title happens only when the whole header area is on
                    // screen, that is when its visible height equals its full height.
                    if (headerTotalViewHeight == mallRect.height()) {
                        // 头部视图已完全显示时滚动到评论标题
                        int offsetIndex = mInformationCommentAdapter.getCommentTitleIndex();
                        if (offsetIndex >= 0) {
                            moveToPosition(mInformationCommentAdapter.getHeaderLayoutCount() + offsetIndex);
                        }
                    }
                }
                // 更新评论用户的在线状态
                OnlineStatusManager.getInstance().update(listDataResource.data);
                InformationVoteInfo infoVoteInfo = mInformationDetailViewModel.getCommentVoteInfo();
                if (showVote && null != infoVoteInfo.voteInfo) {
                    //如果是分享过来的带着投票消息
                    VoteUtil.InfoVoteData infoVoteData = new VoteUtil.InfoVoteData(infoVoteInfo.infoId, infoVoteInfo.voteInfo);
                    // The source is this instance's hash code, so eventProc ignores the echo of
                    // its own broadcast.
                    infoVoteData.source = hashCode();
                    EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_COMMENT_VOTE_MOD, infoVoteData);// 通知更新评论数据
                }

                break;
            case 50000:
                // 无评论时显示空评论页
                if (!mInformationCommentAdapter.isExistComment() && !mInformationCommentAdapter.isExistEmptyPage()) {
                    mInformationCommentAdapter.updateEmptyComment(mInformationDetailViewModel.getSortType(),"");
                }
                break;
        }
    }

    private void setCommentHint(TextView editText, boolean isReplay) {
        // The hint text depends on the current lottery and on whether the input is a reply.
        LotteryPopView.Companion.setCommentHint(mCommentLottery, 101004, editText,isReplay);
    }


    private void setEmptyContent() {
        // Used when the status is not 1: the web view hides, an empty-content header is inflated
        // once, the comment list shows the no-article tip, and the comment entry is disabled.
        mExceptionLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (null != mWebView) {
            mWebView.setVisibility(View.GONE);
        }
        if (null == mEmptyView) {
            mEmptyView = LayoutInflater.from(this).inflate(R.layout.info_detail_empty_content, null);
            mInformationCommentAdapter.addHeaderView(mEmptyView);
        }
        mInformationCommentAdapter.updateEmptyComment(mInformationDetailViewModel.getSortType(),getString(R.string.info_no_exist_comment_tips));
        setCommentHint(mEtComment, false);
        mEtComment.setEnabled(false);
    }

    @SuppressLint("SimpleDateFormat")
    private void showWebviewContent(InformationDetailBean resultBean) {
        // Copies the server values into the shared fields. Comment total, collect and like views
        // are redrawn from them, and the view model gets the new comment total.
        mDocid = resultBean.docId;
        if (null != mInformationCommentAdapter) {
            mInformationCommentAdapter.setDocId(mDocid);
        }
        mIRecommendedAlgID = resultBean.recommendedAlgID;
        mIRecommendedID = resultBean.recommendedID;
        mTitle = resultBean.title;
        mSummary = resultBean.summaryContent;
        mImgUrl = resultBean.iconUrl;
        isLiked = resultBean.isLiked;
        mLikeCount = resultBean.likeCount;
        collectedNum = resultBean.collectedNum;
        mCommentAmount = resultBean.commentAmount;
        mInformationDetailViewModel.setTotalOfComment(mCommentAmount);
        updateViewForCommentAmount(mCommentAmount);
        isVideo = resultBean.infoType;
        // An empty webUrl means no page has loaded yet, so it is built (with &preview=1 in
        // preview) and loaded with a scroll to top. Otherwise, such as on pull-to-refresh, the
        // page only reloads.
        if (TextUtils.isEmpty(webUrl)) {
            initWebView();
            webUrl = resultBean.webUrl;
            if (preview == 1) {
                webUrl = webUrl + "&preview=1";
            }
            loadHtml();
            moveToPosition(0);
        } else {
            if (null != mWebView) {
                mWebView.reload();
            }
        }
        onBindCollectData(resultBean.isCollected);
        updateLikeView(false);
        // Starts the timed module report once the content is bound.
        DataReportManager.startReportModuleLogData(101004, 100004, 1, 1, 27, getExtParam(), getRecommendMap());
    }

    private void updateLikeView(boolean playAnimatorWhenLikeStatus) {
        // Negative counts are shown as zero, and zero shows the like label instead of a number.
        if (mLikeCount < 0) {
            mLikeCount = 0;
        }
        if (mLikeCount == 0) {
            mIvGoodCountView.setText(R.string.moment_like);
        } else {
            mIvGoodCountView.setText(Util.parseNumberToString(mLikeCount));
        }
        mIvGoodUpView.setVisibility(View.VISIBLE);
        mIvGoodUpView.setLikeStatus(isLiked, playAnimatorWhenLikeStatus);
    }

    /**
     * 资讯底部栏的点赞与取消点赞
     */
    private void addInformationLike() {
        // Blacklisted authors block both liking and unliking; the like permission is checked only
        // when adding.
        if (FriendRelationUtil.isAppBlacklisted(userId)) {
            TGTToast.showToast(getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }
        int optType = !isLiked ? 1 : 0;
        if(optType == 1){//点赞
            if(!LevelAuthorityManager.getInstance().checkAuth("LIKE_INFO_MOMENT", true)){
                return;
            }
        }
        if (isInfoLikeRequesting) {
            return;
        }
        isInfoLikeRequesting = true;
        int ymtaOptId = optType == 1 ? 200055 : 200056;
        Map<String, String> param = getRecommendMap();
        param.put("dataVocuherInfo", TextUtils.isEmpty(mDataVoucher) ? "" : mDataVoucher);
        DataReportManager.reportModuleLogData(101004, ymtaOptId, 2, 1, 22,
                getExtParam(), param);
        //先更新点赞状态和数量，不依赖网络的变化
        addOrRemoveLike(optType == 1);
        updateLikeView(true);
        mInformationDetailViewModel.addInformationLike(mInfoId, optType).observe(InformationDetailActivity.this, dataResource -> {
            if (dataResource.status != 30000) {
                addOrRemoveLike(optType == 0);
                updateLikeView(false);
                TGTToast.showToast(dataResource.message);
            }
            isInfoLikeRequesting = false;
        });
    }

    /**
     * 添加或者更新点赞或者取消点赞的状态
     */
    private void addOrRemoveLike(boolean isAdd) {
        // 状态不一致才做更新
        if (isAdd == isLiked) {
            return;
        }
        isLiked = isAdd;
        //点赞时,数量应该+1.取消点赞-1
        if (isLiked) {
            mLikeCount++;
        } else {
            mLikeCount--;
        }
        // Page script gets callbackLike with 1 for liked and 0 for unliked.
        String info = "javascript:callbackLike('" + (isLiked ? 1 : 0) + "');";
        mWebView.loadUrl(info);
    }

    /**
     * 评论资讯
     */
    private void commitCommentToServer(String content, String imgs, String atUidStr, String emojiArrStr) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        // Sends role id 0 when there is no current role.
        mInformationDetailViewModel.commitCommentToServer(mInfoId, null == role ? 0 : role.f_roleId, content, imgs, atUidStr, emojiArrStr)
                .observe(InformationDetailActivity.this, new Observer<DataResource<JSONObject>>() {
                    @Override
                    public void onChanged(@Nullable DataResource<JSONObject> dataResource) {
                        if (dataResource == null) {
                            return;
                        }
                        switch (dataResource.status) {
                            // Status 30000 raises the total and adds the new comment locally when
                            // data is returned. Error -30415 with data passes its "data" status to
                            // the shared failure tip; other errors show the message.
                            case 30000:
                                mCommentAmount += 1;
                                mInformationDetailViewModel.setTotalOfComment(mCommentAmount);
                                updateViewForCommentAmount(mCommentAmount);
                                TGTToast.showToast(R.string.send_comment_success);
                                if (null != dataResource.data) {
                                    onCommentSuccess(dataResource.data, content, imgs, emojiArrStr);
                                }
                                break;
                            default:
                                if (dataResource.errorCode == -30415 && null != dataResource.data) {
                                    int status = dataResource.data.optInt("data");
                                    ServiceErrorUtils.handleCommentSubmitFailedTip(status);
                                } else {
                                    TGTToast.showToast(dataResource.message);
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * 回复评论,并发表成功时调用
     * @param jsonObject 评论成功返回数据
     * @param comment
     * @param content
     * @param imgUrl
     * @param emojiArrStr
     */
    private void replySuccess(JSONObject jsonObject, Comment comment, String content, String imgUrl, String emojiArrStr) {
        // Builds the reply locally from the server ids instead of reloading. Replying to top
        // comment A gives parent A and an empty sub-reply id; replying to sub-comment B under A
        // gives parent A and sub-reply id B.
        isReplayComment = false;
        Comment replyComment = new Comment();
        replyComment.isAuthor = userId > 0 && (TextUtils.equals("" + userId, AccountMgr.getUserId()));
        replyComment.f_replyUserId = DataUtil.parseStringToLong(comment.f_userId);
        replyComment.f_replyNickName = comment.f_userName;
        replyComment.f_replyRoleId = comment.f_roleId;
        replyComment.f_replyRoleName = comment.f_roleName;
        replyComment.f_certDesc = comment.f_certDesc;
        replyComment.f_certStyle = comment.f_certStyle;
        replyComment.f_iInfoId = mInfoId;
        replyComment.f_parentCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId
                : comment.f_parentCommentId;
        replyComment.f_subReplyCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;
        replyComment.f_content = content;
        replyComment.f_commentId = jsonObject.optString("subCommentId");
        replyComment.f_type = 2;
        replyComment.f_userId = "" + AccountMgr.getInstance().getMyselfUserId();
        replyComment.f_isNew = 1;
        replyComment.f_online = 1;
        replyComment.f_commentTime = jsonObject.optLong("svrTime");
        if (replyComment.f_commentTime <= 0) {
            // Without a server time, the local clock plus the configured offset is used.
            replyComment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");

        }
        replyComment.links = imgUrl;
        replyComment.extLink = emojiArrStr;
        replyComment.f_commentTimeDesc = getResources().getString(R.string.common_a_moment_ago);
        replyComment.locationName = jsonObject.optString("locationName", "");
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            replyComment.f_userIcon = contact.f_avatar;
            replyComment.f_sex = contact.f_sex;
            replyComment.f_userName = contact.f_nickname;
        }
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            replyComment.f_roleId = role.f_roleId;
            replyComment.f_areaName = role.f_areaName;
            replyComment.f_serverName = role.f_serverName;
            replyComment.f_roleJob = role.f_roleJob;
            replyComment.f_roleName = role.f_roleName;
            replyComment.f_roleDesc = role.f_roleDesc;
        }
        // The reply joins the top comment directly, or the parent found in the adapter. The row is
        // then redrawn, even when no parent was found.
        if (TextUtils.isEmpty(comment.f_parentCommentId)) {
            comment.joinSubComment(replyComment);
        } else {
            comment = mInformationCommentAdapter.getParentComment(comment.f_parentCommentId);
            if (comment != null) {
                comment.joinSubComment(replyComment);
            }
        }
        mInformationCommentAdapter.updateCommentItem(comment);


        Map<String, String> extParam = getExtParam();
        //回复的留言
        extParam.putAll(DataReportManager.getParamMap("type","2"));
        addLotteryReport(extParam);
        if (!TextUtils.isEmpty(emojiArrStr)) {
            //表情上报参数
            extParam.putAll(EmojiUtil.getCommandEmojiReport(emojiArrStr));
        }
        DataReportManager.reportModuleLogData(101004, 400020, 4, 1, 22, extParam, getRecommendMap());
    }

    /**
     * 回复具体的某个评论
     */
    public void commitReplyComment(String subCommentContent, String subCommentImgUrl, String atUidStr, String subCommentEmojiArrStr) {
        if (null == replayedComment) {
            return;
        }
        // The target is copied into a final local, so a later onReply before the response cannot
        // change which comment the reply joins.
        final Comment comment = replayedComment;
        String parentId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? replayedComment.f_commentId
                : replayedComment.f_parentCommentId;
        String replyId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? "" : replayedComment.f_commentId;
        Role role = AccountMgr.getInstance().getCurrentRole();

        mInformationDetailViewModel.commitSubCommentToServer(mInfoId, null == role ? 0 : role.f_roleId, parentId, replyId,
                replayedComment.f_userId, replayedComment.f_roleName, replayedComment.f_roleId, subCommentContent, subCommentImgUrl, atUidStr, subCommentEmojiArrStr)
                .observe(InformationDetailActivity.this, new Observer<DataResource<JSONObject>>() {
                    @Override
                    public void onChanged(@Nullable DataResource<JSONObject> dataResource) {
                        if (dataResource == null) {
                            return;
                        }
                        switch (dataResource.status) {
                            case 30000:
                                if (null != dataResource.data) {
                                    replySuccess(dataResource.data, comment, subCommentContent, subCommentImgUrl, subCommentEmojiArrStr);
                                }
                                // The total goes up on status 30000 even if no data came back to
                                // build the local reply row.
                                mCommentAmount += 1;
                                mInformationDetailViewModel.setTotalOfComment(mCommentAmount);
                                updateViewForCommentAmount(mCommentAmount);
                                break;
                            default:
                                if (dataResource.errorCode == -30415 && null != dataResource.data) {
                                    int status = dataResource.data.optInt("data");
                                    ServiceErrorUtils.handleCommentSubmitFailedTip(status);
                                } else {
                                    TGTToast.showToast(dataResource.message);
                                }
                                break;
                        }
                    }
                });

    }

    public void onCommentSuccess (JSONObject jsonObject, String commentContent, String imgUrl, String emojiStr) {
        // Builds the new top-level comment from the response ids and the local contact and role.
        // The empty placeholder is removed first when no comments exist yet.
        Comment comment = new Comment();
        comment.isAuthor = userId > 0 && (TextUtils.equals("" + userId, AccountMgr.getUserId()));
        comment.f_iInfoId = mInfoId;
        comment.f_targetId = mTargetId;
        comment.f_content = commentContent;
        comment.links = imgUrl;
        comment.extLink = emojiStr;
        comment.f_commentId = jsonObject.optString("commentId");
        comment.f_support = jsonObject.optString("support");
        comment.f_supportColor = jsonObject.optInt("supportColor");
        comment.f_type = 2;
        comment.f_userId = "" + AccountMgr.getInstance().getMyselfUserId();
        comment.f_isNew = 1;
        comment.f_online = 1;
        comment.f_commentTime = jsonObject.optLong("svrTime");
        if (comment.f_commentTime <= 0) {
            comment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");
        }
        comment.f_commentTimeDesc = getResources().getString(R.string.common_a_moment_ago);
        comment.locationName = jsonObject.optString("locationName", "");
        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            comment.f_userIcon = contact.f_avatar;
            comment.f_sex = contact.f_sex;
            comment.f_userName = contact.f_nickname;
            comment.f_certStyle = contact.f_certStyle;
            comment.f_certDesc = contact.f_certDesc;
        }
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            comment.f_roleId = role.f_roleId;
            comment.f_areaName = role.f_areaName;
            comment.f_serverName = role.f_serverName;
            comment.f_roleJob = role.f_roleJob;
            comment.f_roleName = role.f_roleName;
            comment.f_roleDesc = role.f_roleDesc;
        }

        if (!mInformationCommentAdapter.isExistComment()) {
            mInformationCommentAdapter.removeCommentEmptyType();
        }
        mInformationCommentAdapter.addCommentItem(comment);
        Map<String, String> extParam = getExtParam();
        //直接发出的留言
        extParam.putAll(DataReportManager.getParamMap("type","1"));
        addLotteryReport(extParam);

        // ext7 carries the link group id found in the image links.
        extParam.put("ext7", String.valueOf(EmojiUtil.getLinkGroupId(imgUrl)));
        if (!TextUtils.isEmpty(emojiStr)) {
            //表情上报参数
            extParam.putAll(EmojiUtil.getCommandEmojiReport(emojiStr));
        }
        extParam.put("dataVocuherInfo", TextUtils.isEmpty(mDataVoucher) ? "" : mDataVoucher);
        DataReportManager.reportModuleLogData(101004, 400020, 4, 1, 22, extParam, getRecommendMap());

    }

    private void initParam() {
        // Sources are checked in order: chat share, home-page-function JSON, scheme URI, then
        // plain extras. The shared extras below are read for every source.
        Intent intent = getIntent();
        // 区分是否是视频类型
        isVideo = IntentUtils.getIntentIntExtra(intent,"KEY_INFO_IS_VIDEO", -1);
        // 区分是否是聊天列表进入
        isFromChat = IntentUtils.getIntentBooleanExtra(intent, "KEY_SHARE_INFO_FROM_CHAT", false);
        // 信息列表所在位置
        mPos = IntentUtils.getIntentIntExtra(intent, "KEY_INFO_POS", 0);
        reportPageSourceId = intent.getStringExtra("KEY_REPORT_SOURCE_PAGE_ID");
        // An empty page source id, or the id for page 0, falls back to the second key, and then to
        // "0".
        if (TextUtils.isEmpty(reportPageSourceId) || TextUtils.equals(reportPageSourceId, DataReportManager.getPageIdText(0))){
            reportPageSourceId = IntentUtils.getIntentStringExtra(intent, "KEY_REPORT_PAGE_SOURCE_ID", "0");
        }

        if (isFromChat) {
            initParamFromChat(intent);
        } else if (IntentUtils.getIntentStringExtra(intent, "KEY_HOMEPAGEFUNCTION_PARAM") != null) {
            initParamFromHomePageFunction(intent);
        } else if (SchemeUtils.isSchemeIntent(getIntent())) {
                //来自scheme的页面跳转
            Uri uri = getIntent().getData();
            String iInfoId = uri.getQueryParameter("iInfoId");
            String currentPos = uri.getQueryParameter("currentPos");
            String playerVid = uri.getQueryParameter("videoId");
            if (currentPos != null && playerVid != null) {
                try {
                    // The scheme gives the video position in seconds, stored in milliseconds, so
                    // "12.5" becomes 12500 for that video id. A bad number is only logged.
                    long seekTo = (long) (Float.parseFloat(currentPos) * 1000);
                    PlayerPositionStoreHelper.getInstance().savePosition(playerVid, seekTo);
                } catch (NumberFormatException e) {
                    TLog.debug(TAG, "scheme current position is invalid");
                }
            }
            try {
                // A missing or bad iInfoId leaves mInfoId at 0.
                mInfoId = Long.parseLong(iInfoId);
            } catch (NumberFormatException e) {
                TLog.debug(TAG, "scheme info id is invalid");
            }
        } else {
            eventId = IntentUtils.getIntentIntExtra(intent, "eventId", 0);
            modId = IntentUtils.getIntentIntExtra(intent, "modId", 0);
            mTargetId = IntentUtils.getIntentStringExtra(intent, "information_comment_target_id");
            mSource = ConfigManager.getInstance().getIntConfig("comment_source_value");
            mDomain = ConfigManager.getInstance().getStringConfig("comment_read_domain");
            mInfoId = IntentUtils.getIntentLongExtra(intent, "infoId", 0);
            preview = IntentUtils.getIntentIntExtra(intent, "preview", 0);
        }
        mTencent = ShareUtil.getInstance().getTencent();
        channelId = IntentUtils.getIntentLongExtra(intent,"KEY_CHANNEL_ID", 0);
        mTitle = IntentUtils.getIntentStringExtra(intent, "information_detail_title");
        webUrl = IntentUtils.getIntentStringExtra(intent, "KEY_DETAIL_URL");
        recomType = IntentUtils.getIntentStringExtra(intent, "KEY_RECOM_TYPE");
        recomReasonId = IntentUtils.getIntentStringExtra(intent, "KEY_RECOM_REASON_ID");
        mIRecommendedAlgID = IntentUtils.getIntentStringExtra(intent, "KEY_RECOMMENDED_ALG_ID");
        mIRecommendedID = IntentUtils.getIntentStringExtra(intent,"KEY_RECOMMENDED_ID");
        mInfoItemType = IntentUtils.getIntentStringExtra(intent,"KEY_INFO_ITEM_TYPE");
        mDataVoucher = IntentUtils.getIntentStringExtra(intent, "KEY_DATA_VOUCHER");
        mSourceType = IntentUtils.getIntentIntExtra(intent, "sourceType", 0);
        TLog.debug("voken", "info detail voucher " + mDataVoucher);
    }

    private void initParamFromChat(Intent intent) {
        // A missing config string or bad JSON closes the screen. A config without infoId gives -1.
        String configStr = IntentUtils.getIntentStringExtra(intent, "KEY_SHARE_INFO_CONFIG");
        if (!TextUtils.isEmpty(configStr)) {
            try {
                JSONObject jsonObject = new JSONObject(configStr);
                mInfoId = DataUtil.accurateOptLong(jsonObject, "infoId", -1);
                mTargetId = jsonObject.optString("targetId");
                modId = jsonObject.optInt("modId");
                eventId = jsonObject.optInt("eventId");
                mSource = jsonObject.optInt("source");
                mDomain = jsonObject.optString("domain");
            } catch (JSONException e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    private void initParamFromHomePageFunction(Intent intent) {
        // Fields come from the JSON param. When the comment domain or source is missing, the
        // current game's param JSON fills them, and the domain is normalized.
        eventId = IntentUtils.getIntentIntExtra(intent, "eventId", 0);
        modId = IntentUtils.getIntentIntExtra(intent, "modId", 0);

        String paramStr = IntentUtils.getIntentStringExtra(intent, "KEY_HOMEPAGEFUNCTION_PARAM");
        try {
            JSONObject param = new JSONObject(paramStr);
            mInfoId = DataUtil.accurateOptLong(param, "iInfoId", -1);
            mSource = param.optInt("commentSource");
            mDomain = param.optString("commentDomain", "");
            mTargetId = getIntent().getStringExtra("information_comment_target_id");
            mPos = param.optInt("iInfoPos");
            outVoteId = param.optLong("voteId", -1);
            if (TextUtils.isEmpty(mDomain) || mSource == 0) {
                JSONObject configObject = new JSONObject(GameItemManager.getGameItem().f_param);
                if (configObject.has("commentDomain")) {
                    mDomain = configObject.optString("commentDomain");
                }
                if (configObject.has("commentSource")) {
                    mSource = configObject.optInt("commentSource");
                }
            }
            mDomain = UrlUtil.getNormalHttpUrl(mDomain);
            // Set only if nothing above threw. A parse failure leaves the screen in non-banner
            // mode with whatever was read.
            isFromBanner = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_INFO_LIKE_CHANGE://信息卡片被点赞或取消点赞,通知点赞状态是否一致,不一致需要手动添加
                // The Long is signed: its absolute value is the article id and its sign is the new
                // state. For example, -88 for article 88 means unliked.
                if (param instanceof Long && mInfoId == Math.abs((long) param)) {
                    ThreadPool.getUiHandler().post(() -> {
                        addOrRemoveLike((long) param > 0);
                        updateLikeView(false);
                    });
                }
                break;
            case ON_INFO_COMMENT_LIKE_CHANGE://评论被点赞或者取消点赞,通知点赞状态是否一致,不一致需要手动添加
                if (!(param instanceof InfoCommentLikeEvent)) {
                    break;
                }
                final InfoCommentLikeEvent infoCommentLikeEvent = (InfoCommentLikeEvent) param;
                // Only top-level comments of this article are synced. The check runs again on the
                // UI thread, and the row is redrawn only when the like state changed.
                if (infoCommentLikeEvent.isSubComment || infoCommentLikeEvent.infoId != mInfoId) {
                    break;
                }
                ThreadPool.getUiHandler().post(() -> {
                    if (mInformationCommentAdapter == null || infoCommentLikeEvent.infoId != mInfoId) {
                        return;
                    }
                    Comment comment = mInformationCommentAdapter.getParentComment(infoCommentLikeEvent.commentId);
                    if (comment != null && comment.addOrRemoveLike(infoCommentLikeEvent.like == 1)) {
                        mInformationCommentAdapter.updateCommentItem(comment);
                    }
                });
                break;
            case ON_COMMENT_LOTTERY_DISMISS://评论抽奖结束,移除抽奖弹层
                if (!(param instanceof CommentLotteryBean)) {
                    break;
                }
                if (mCommentLottery == null) {
                    break;
                }
                final CommentLotteryBean commentLotteryBean = (CommentLotteryBean) param;
                // The pop is removed only when the dismissed lottery has the same activity id as
                // this article's lottery.
                if (mCommentLottery.getActivityId() != commentLotteryBean.f_activityId) {
                    break;
                }
                ThreadPool.getUiHandler().post(() -> {
                    if (mRLRootView != null) {
                        if (mLotteryView != null) {
                            mRLRootView.removeView(mLotteryView);
                        }
                    }
                });
                break;
            case ON_STG_INFO_COMMENT_VOTE_MOD://资讯评论里投票数据变更
            {
                if (!(param instanceof VoteUtil.InfoVoteData)) {
                    return;
                }
                final VoteUtil.InfoVoteData voteData = (VoteUtil.InfoVoteData) param;
                if (voteData.infoId != mInfoId) {
                    return;
                }
                // Broadcasts from this instance are skipped. For others, a null vote removes the
                // vote row, then comments reload from page 1 with the current sort.
                if (voteData.source == hashCode()) {
                    return;
                }
                runOnUiThread(() -> {
                    if (((VoteUtil.InfoVoteData) param).voteInfo == null) {
                        mInformationCommentAdapter.removeCommentVote();
                    }
                    mInformationDetailViewModel.setCurrentIndex(1);
                    loadInformationComment(mInfoId, mTargetId, mInformationDetailViewModel.getSortType(), false);
                });
            }
        break;
            case ON_STG_INFO_COMMENT_DO_VOTE://cell内部参与投票数据变更
                // A vote cast inside a comment cell updates only that vote row; no reload.
                runOnUiThread(() -> {
                    if(param instanceof VoteInfo) {
                        mInformationCommentAdapter.updateCommentVoteItem((VoteInfo)param);
                    }
                });
                break;

        }
    }

    /**
     * WebView分享需要的参数
     *
     * @return Bundle 参数
     */
    public Bundle getBundle() {
        // Share params built from the current ids, comment total and mini-app share info.
        // isRedirect is always false here.
        Bundle bundle = new Bundle();
        bundle.putInt("commentAmount", mCommentAmount);
        bundle.putInt("eventId", eventId);
        bundle.putInt("modId", modId);
        bundle.putString("targetId", mTargetId);
        bundle.putString("domain", mDomain);
        bundle.putInt("source", mSource);
        bundle.putLong("infoId", mInfoId);
        bundle.putBoolean("isRedirect", false);
        bundle.putParcelable("wxMiniappInfo", getWXMiniappShareInfo());
        InfoUtil.buildMomentExtra(bundle, false, mInfoId, mSource, mDomain, 1, mPos);
        return bundle;
    }

    private WXMiniAppShareInfo getWXMiniappShareInfo() {
        // When share info exists, its path gets &data= followed by JSON with infoId and docId. A
        // null result is returned unchanged.
        WXMiniAppShareInfo info = ShareFuns.getWxMiniappShareInfo("mpImageTextInformationPage");
        if(null != info) {
            JSONObject object = new JSONObject();
            try {
                object.put("infoId", mInfoId);
                object.put("docId", mDocid);
                info.path += "&data=" + object.toString();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    private void gotoHomePage(InformationDetailBean.UserInfo userInfo) {
        if(GameAuthChecker.checkAuthAndRole(true)){
            return;
        }
        Intent intent = new Intent(this, HomePageActivity.class);
        // The home page gets a pending chat bundle that describes this article.
        intent.putExtra("chatPendingBundle", InfoUtil.getRecentlyViewedForChat(mTitle, mSummary, mImgUrl, mInfoId, isVideo, mTargetId, mCommentAmount, mDomain, mSource, eventId, modId));
        HomePageActivity.startHomePageActivity(this, intent, userInfo.userId);
    }

    /**
     * Used twice: false for the list header, true for the action bar, where the avatar frame hides
     * and the avatar is 32dp square. The current user never sees their own follow button.
     */
    private void updateAuthUserData(final InformationDetailBean.UserInfo userInfo, View userInfoView, boolean round) {
        ComAvatarViewGroup avatarView = userInfoView.findViewById(R.id.avatar2);
        ImageView ivAnchorSex = userInfoView.findViewById(R.id.anchor_sex_view);
        TextView anchorNameView = userInfoView.findViewById(R.id.user_name);
        ImageView ivAuthView = userInfoView.findViewById(R.id.ic_auth_mark);
        TextView descView = userInfoView.findViewById(R.id.desc);
        ComFollowView btnFollow = userInfoView.findViewById(R.id.follow_button);
        if (userInfo.userId == AccountMgr.getInstance().getMyselfUserId()) {
            btnFollow.setVisibility(View.GONE);
        } else {
            btnFollow.setRemindUnFollow(true);
            btnFollow.setClickReportHandler((isFollow, map) -> {
                // The follow report id depends on the new follow state; the extra params are
                // merged into the map the button supplies.
                int ymtaOptId = isFollow ? 200070 : 200073; // 关注/取消关注
                map.putAll(getExtParam());
                DataReportManager.reportModuleLogData(101004, ymtaOptId, 2, 1, 24,map,getRecommendMap());
            });
            btnFollow.update(userInfo.userId, 0L, 1, mInfoId);
        }
        descView.setText(ContextHolder.getApplicationContext().getString(R.string.user_followers,Util.parseNumberToString(userInfo.fansNum)));
        anchorNameView.setText(userInfo.userName);

        NameColorUtil.setUserNameColor(userInfo.userId + "", anchorNameView);
        if (round) {
            avatarView.setFragmeVisibility(View.GONE);
            avatarView.setHeaderViewSize(DeviceUtils.dp2px(this, 32), DeviceUtils.dp2px(this, 32));
        }
        avatarView.setDefaultAvatarUrl(userInfo.avatarUrl);
        avatarView.updateView(userInfo.userId + "");

        // The sex icon shows only when a URL exists and hideSex is not 1.
        if (!TextUtils.isEmpty(userInfo.sexUrl)) {
            if (userInfo.hideSex == 1) {
                // 隐藏性别
                ivAnchorSex.setVisibility(View.GONE);
            } else {
                ivAnchorSex.setVisibility(View.VISIBLE);
                GlideUtil.with(this).load(userInfo.sexUrl).into(ivAnchorSex);
            }
        } else {
            ivAnchorSex.setVisibility(View.GONE);
        }

        if (null != ivAuthView) {
            ivAuthView.setVisibility(View.VISIBLE);
            GlideUtil.with(this).load(userInfo.vipUrl).into(ivAuthView);
        }
        avatarView.setCustomClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHomePage(userInfo);
                DataReportManager.reportModuleLogData( 101004, 200116, 2, 1, 24,getExtParam(),getRecommendMap());
            }
        });
    }

    private void initUserInfo(final InformationDetailBean.UserInfo userInfo) {

        // A null creator leaves userId at 0 and adds no header.
        if (userInfo == null){
            return;
        }
        // 用户数据头部初始化
        if(null == mUserInfoView) {
            mUserInfoView = LayoutInflater.from(this).inflate(R.layout.info_detail_creator_info, null);
            // Inflated once and inserted at index 0, so the author header sits above the web view
            // header.
            mInformationCommentAdapter.addHeaderView(mUserInfoView,0);
        }

        mInformationCommentAdapter.setAuthorUserId(userInfo.userId);
        updateAuthUserData(userInfo, mUserInfoView, false);
        mUserInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHomePage(userInfo);
            }
        });
        updateAuthUserData(userInfo, mActionBar, true);
        // userId is set only after both views are bound, so it changes once per detail load.
        userId = userInfo.userId;
    }

    @Override
    public void reportShareSuccess(int type) {
        Map<String, String> param = getExtParam();
        param.put("ext1", "" + type);
        param.put("dataVocuherInfo", TextUtils.isEmpty(mDataVoucher) ? "" : mDataVoucher);
        // Channels 8 and 5 use a different report id from every other channel.
        if(type == 8 || type == 5){
            DataReportManager.reportModuleLogData(101004, 400004, 4, 1, 22, param,getRecommendMap());
        }else{
            DataReportManager.reportModuleLogData(101004, 200068, 2, 1, 22, param,getRecommendMap());
        }
    }

    /**
     * 上报用户点击的分享渠道
     * @param item
     */
    @Override
    public void reportShareItemClick(ShareItem item) {
        // Only channels 8 and 5 report a click.
        Map<String, String> param = getExtParam();
        param.put("ext1", "" + item.type);
        if(item.type == 8 || item.type == 5){
            DataReportManager.reportModuleLogData(101004, 200058, 2, 1, 22, param,getRecommendMap());
        }

    }

    private void shareInformation(boolean launchMiniProgram) {
        if (GameAuthChecker.checkNotExist(iStatus)) {
            return;
        }
        if (FriendRelationUtil.isAppBlacklisted(userId)) {
            TGTToast.showToast(getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }
        String title = TextUtils.isEmpty(mTitle) ? "" : mTitle;
        String bannerSummary = mSummary;
        // Title falls back to "", and the image list is derived from the single icon URL. Six
        // channel types are offered.
        String url = InfoUtil.getTargetUrl(mInfoId);
        String imageList = mImgUrl;
        ArrayList<String> imgUrl = InfoUtil.getImageList(imageList);
        ShareDialogV2 dialog = new ShareDialogV2(this);
        dialog.setShareInfo(new ShareUrlInfo()
                .setTitle(title)
                .setSummary(bannerSummary)
                .setTargetUrl(url)
                .setImgUrl(imgUrl)
                .setBundle(getBundle())
                .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_INFO.getActionName(), "" + mInfoId))
                .setSupportShareTypes(new int[]{1, 2, 3, 4, 8, 5}), (shareChannel, info) -> {
            // On success page script gets callbackShare before the report, if the web view still
            // exists.
            if(mWebView != null){
                mWebView.loadUrl("javascript:callbackShare();");
            }
            reportShareSuccess(shareChannel);
        });
        dialog.setShareClickListener(this::reportShareItemClick);//设置上报监听器
        dialog.show();
        DataReportManager.reportModuleLogData(101004, 200101, 2, 1, 22,getExtParam(), getRecommendMap());
    }


    private VoteInfo getVoteInfo() {
        InformationVoteInfo info = mInformationDetailViewModel.getCommentVoteInfo();
        // Reads the vote held in the view model's comment data; it can be null when the comments
        // have no vote.
        return info.voteInfo;
    }
    public Map<String, String> getExtParam() {
        // Base report params from the current video flag, ids, author and item type. Callers add
        // their own keys to the returned map.
        return InfoUtil.getExtParam(isVideo, mInfoId, mDocid, userId,mInfoItemType);
    }

    private Map<String, String> getRecommendMap() {
        // A new map each call; values can be null when the launch gave no recommendation extras.
        Map<String, String> recommendMap = new HashMap<>();
        recommendMap.put("iRecommendedID", mIRecommendedID);
        recommendMap.put("iRecommendedAlgID", mIRecommendedAlgID);
        recommendMap.put("recType", recomType);
        recommendMap.put("recReasonID", recomReasonId);
        return recommendMap;
    }

    private void initData() {
        // Comments are requested before the detail. The page loads early only when the intent says
        // non-video and gives a URL; otherwise showWebviewContent loads it from the detail.
        initNeedMoveToTop = true;
        loadInformationComment(mInfoId, mTargetId, 2, false);
        loadInformationDetailData(mInfoId);
        if (isVideo == 0 && !TextUtils.isEmpty(webUrl)) {
            loadHtml();
        }
    }

    private void destroyWebView() {
        if (mWebView == null) {
            return;
        }
        // Script objects are detached first, then loading stops, clients and the bridge are
        // removed, the view is destroyed and taken out of its parent. The field ends as null so
        // later null checks skip it.
        if (null != mJSWrapper) {
            mJSWrapper.activity = null;
            mJSWrapper.role = null;
        }
        if (null != mJSApi) {
            mJSApi.releaseWebView();
        }
        mWebView.removeAllViewsInLayout();
        mWebView.removeAllViews();
        mWebView.stopLoading();
        mWebView.clearHistory();
        mWebView.clearAnimation();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClientExtension(null);
        mWebView.removeJavascriptInterface("JsCommonApi");
        mWebView.destroy();
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        mWebView = null;
    }

    @Override
    protected void onDestroy() {
        // Any exception during teardown is swallowed so the unregister steps below still run.
        try {
            destroyWebView();
        } catch (Exception e) {
        }
        if (maxReadedHeight > webContentHeight) {
            maxReadedHeight = webContentHeight;
        }
        EventBus.getDefault().unregister(this);
        mEventRegProxy.unRegAll();
        super.onDestroy();
    }

    private void registerEvent() {
        // All five events go to eventProc; onDestroy unregisters them together.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_INFO_LIKE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_INFO_COMMENT_LIKE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_COMMENT_LOTTERY_DISMISS,this);
        mEventRegProxy.reg(EventId.ON_STG_INFO_COMMENT_VOTE_MOD,this);
        mEventRegProxy.reg(EventId.ON_STG_INFO_COMMENT_DO_VOTE,this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInfoCollectionEvent(InfoCollectionEvent event) {
        if (event.infoId == mInfoId) {
            updateCollectViewStatus(event.isCollected);
        }
    }


    /**
     * 更新用户个人数据在actionbar,控制显示隐藏,判断当前滚动距离
     */
    private void updateUserInfoView() {
        if (mUserInfoView != null) {
            // The author group shows once the scroll passes the header height minus 16dp. For
            // example, a 300px header with 16dp as 48px gives 252, so totalDy 260 shows it and 250
            // shows the title.
            int maxHeight = mUserInfoView.getHeight() - DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 16);
            if (totalDy >= maxHeight) {
                mActionBar.findViewById(R.id.group).setVisibility(View.VISIBLE);
                if (userId == AccountMgr.getInstance().getMyselfUserId()) {
                    mActionBar.findViewById(R.id.follow_button).setVisibility(View.GONE);
                } else {
                    mActionBar.findViewById(R.id.follow_button).setVisibility(View.VISIBLE);
                }
                mTitleView.setVisibility(View.GONE);
            } else {
                mActionBar.findViewById(R.id.group).setVisibility(View.GONE);
                mActionBar.findViewById(R.id.follow_button).setVisibility(View.GONE);
                mTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 启动资讯详情页
     */
    public static void launch(Context context, long iInfoId, String reportPageSourceId, int preview) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra("KEY_REPORT_SOURCE_PAGE_ID", reportPageSourceId);
        intent.putExtra("infoId", iInfoId);
        intent.putExtra("preview", preview);
        context.startActivity(intent);
    }

    /**
     * 从聊天启动资讯详情页
     *
     * @param context              context
     * @param configStr            参数
     * @param channelId            资讯id
     * @param needToSeek           是否需要从网络获取详情数据
     */
    public static void launchFromChat(Context context, String configStr, long channelId, String reportPageSourceId, boolean needToSeek) {
        // When asked to check the type first, the detail is fetched. Video items open the video
        // list; anything else calls this again without the check. A failed fetch only shows a
        // toast.
        if (!needToSeek) {
            Intent intent = new Intent(context, InformationDetailActivity.class);
            intent.putExtra("KEY_REPORT_SOURCE_PAGE_ID", reportPageSourceId);
            intent.putExtra("KEY_SHARE_INFO_CONFIG", configStr);
            intent.putExtra("KEY_SHARE_INFO_FROM_CHAT", true);
            intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
            context.startActivity(intent);
        } else {
            BaseNetScene baseNetScene = new InformationDetailSceneV2(channelId,
                    20004, 0, InfoUtil.initDetailImgWidthParams(), 0);
            baseNetScene.setCallback(new INetSceneCallback() {

                @Override
                public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject json, Object extras) {
                    if (errCode == 0 && errSubCode == 0) {
                        InformationBean informationBean = getInformationBean(json);
                        if (null != informationBean && informationBean.f_isVideo == 1) {
                            RecommendVideoListActivity.launchVideoListActivity(context, informationBean, false, reportPageSourceId);
                        } else {
                            launchFromChat(context, configStr, channelId, reportPageSourceId, false);
                        }
                    } else {
                        TGTToast.showToast(errMsg);
                    }
                }
            });
            SceneCenter.getInstance().doScene(baseNetScene);
        }
    }

    /**
     * Returns null when the JSON or its data object is missing; callers treat null as not video.
     */
    private static InformationBean getInformationBean(JSONObject json) {
        JSONObject data = null;
        if (json == null) {
            return null;
        }
        data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        InformationBean informationBean = new InformationBean(data);
        return informationBean;
    }

    private void redirectActivity(InformationDetailBean informationDetailBean) {
        // The title comes from the launch name extra, falling back to the detail title; this
        // screen then closes.
        WebViewActivity.launch(this, informationDetailBean, IntentUtils.getIntentStringExtra(getIntent(), "KEY_HOMEPAGEFUNCTION_NAME",informationDetailBean.title), mInfoId);
        finish();
    }

    public static void launch(Context context, InformationBean bean, Bundle bundle, String reportPageSourceId) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        // A null bundle is replaced, and the bean fields are copied into it before it goes into
        // the intent.
        bundle = bundle == null ? new Bundle() : bundle;
        getBundleParamWithInfo(bundle, bean);
        intent.putExtra("KEY_REPORT_SOURCE_PAGE_ID", reportPageSourceId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    public static void launch(Context context, String paramStr, String name, String reportPageSourceId, boolean needSendRequest) {
        // With a request, the ids are parsed from the param (-1 on bad JSON) and the detail is
        // fetched. Video items open the video list with the vote shown when a vote id was given;
        // other items launch this screen with the param string.
        if (needSendRequest) {
            long iInfoId = -1L;
            long voteId = -1L;
            try {
                JSONObject param = new JSONObject(paramStr);
                iInfoId = DataUtil.accurateOptLong(param, "iInfoId", -1);
                voteId = param.optLong("voteId", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BaseNetScene baseNetScene = new InformationDetailSceneV2(iInfoId,
                    20004, 0, InfoUtil.initDetailImgWidthParams(), 0);
            long finalVoteId = voteId;
            baseNetScene.setCallback((errCode, errSubCode, errMsg, json, extras) -> {
                if (errCode == 0 && errSubCode == 0) {
                    InformationBean informationBean = getInformationBean(json);
                    boolean show = false;
                    if (null != informationBean && informationBean.f_isVideo == 1) {
                        if (finalVoteId != -1) {
                            show = true;
                        }
                        RecommendVideoListActivity.launchVideoListActivity(context, informationBean, show, reportPageSourceId);
                    } else {
                        launch(context, paramStr, name, reportPageSourceId, false);
                    }
                } else {
                    TGTToast.showToast(errMsg);
                }
            });
            SceneCenter.getInstance().doScene(baseNetScene);
        } else {
            Intent intent = new Intent(context, InformationDetailActivity.class);
            intent.putExtra("KEY_REPORT_SOURCE_PAGE_ID", reportPageSourceId);
            intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", paramStr);
            if (!TextUtils.isEmpty(name)) {
                intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", name);
            }
            // A non-activity context needs NEW_TASK to start an activity.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static void getBundleParamWithInfo(Bundle bundle, InformationBean informationBean) {
        // Copies bean fields under the keys initParam reads. String values go through
        // putStringBundle, so empty ones are left out.
        if (!TextUtils.isEmpty(informationBean.detailUrl)) {
            bundle.putString("KEY_DETAIL_URL", informationBean.detailUrl);
        }
        bundle.putInt("KEY_INFO_IS_VIDEO", informationBean.f_isVideo);
        bundle.putLong("KEY_CHANNEL_ID", informationBean.f_channelId);
        bundle.putLong("infoId", informationBean.f_infoId);
        putStringBundle(bundle, "KEY_RECOM_TYPE", informationBean.f_recoType);
        putStringBundle(bundle, "KEY_RECOM_REASON_ID", informationBean.f_recoReasonId);
        putStringBundle(bundle, "information_comment_target_id", informationBean.f_targetId);
        putStringBundle(bundle, "KEY_INFO_ITEM_TYPE", informationBean.f_infoType);
        putStringBundle(bundle, "KEY_RECOMMENDED_ALG_ID", informationBean.f_recommendedAlgId);
        putStringBundle(bundle, "KEY_RECOMMENDED_ID", informationBean.f_recommendedId);
        putStringBundle(bundle, "KEY_TASK_ID", informationBean.f_taskId);
        putStringBundle(bundle, "information_detail_title", informationBean.f_title);
        if (informationBean.sDataVoucher != null){
            putStringBundle(bundle, "KEY_DATA_VOUCHER", informationBean.sDataVoucher.jsonContent);
        }
    }

    /**
     * Null or empty values are skipped so the reader's defaults apply. A null bundle gives null.
     */
    private static Bundle putStringBundle(Bundle bundle, String key, String value) {
        if (bundle == null) {
            return null;
        }
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        return bundle;
    }

    @Override
    public void onBackPressed() {
        // Goes back in web history while possible. Otherwise an empty URL is loaded and the screen
        // closes, with finish as a fallback if the default back throws.
        if (null != mWebView && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            if(null != mWebView){
                mWebView.loadUrl("");
            }
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }


    private void showCommentLottery(InformationDetailBean informationDetailBean) {
        // A visible jump card wins: any pop is removed and no new one is shown. Otherwise the old
        // pop is removed before a new one is placed above the comment bar.
        if (mInfoActivityCardContainer != null && mInfoActivityCardContainer.isShown()) {
            hideCommentLottery();
            return;
        }
        hideCommentLottery();
        if (informationDetailBean == null || informationDetailBean.commentLottery == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.tgt_information_detail_comment_view);
        mLotteryView = LotteryPopView.Companion.showCommentLottery(this, informationDetailBean.commentLottery, mRLRootView, layoutParams, mLotteryPopListener);
        // The exposure report goes out only when the helper actually created a view.
        if (mLotteryView != null) {
            DataReportManager.reportModuleLogData(101004, 300046, 3, 1, 37, getExtParam());
        }

    }

    /**
     * Removes the pop from the root layout and clears the field, so later checks treat it as gone.
     */
    private void hideCommentLottery() {
        if (mRLRootView != null) {
            if (mLotteryView != null) {
                mRLRootView.removeView(mLotteryView);
            }
        }
        mLotteryView = null;
    }

    private final LotteryPopView.LotteryPopViewListener mLotteryPopListener = new LotteryPopView.LotteryPopViewListener() {
        @Override
        public boolean onCommentClick() {
            // Opening the input from the pop uses event type 4 and returns whether the input
            // opened.
            return showInput(mLotteryView,4);
        }

        @Override
        public void onCloseView() {
            hideCommentLottery();
            DataReportManager.reportModuleLogData(101004, 200165, 2, 1, 33, getExtParam());
        }
    };

    final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // false 用系统加载方法加载指定连接
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }


        /**
         * 页面加载完成之后，调用加载成功
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            TLog.info(TAG, "onPageFinished contentHeight:" + mWebView.getContentHeight());
            // Switches the exception layout to the result when the page finishes, in case the
            // script callback never fires.
            mExceptionLayout.showResult();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    // On a load error the web view height is set to 320dp on the UI thread instead
                    // of the 1dp it started with.
                    ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                    params.height = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 320);
                    mWebView.setLayoutParams(params);
                }
            });
        }
    };


}
