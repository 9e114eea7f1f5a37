/*
 * Shows the comments on one information item and lets the user post, reply to, like, delete, pin
 * and report them. KEY_MODE picks the layout: 2 shows the top-level list with hot/newest tabs and
 * a count title, and 1 shows the replies to one parent comment, which sits in a header. onPgCreate
 * reads the intent extras, builds the views and adapter, loads data and then registers for events;
 * each ViewModel LiveData result goes to handleCommentNetData, which fills the adapter by status
 * code. Posting runs from the input dialog callback to commitCommentToServer or
 * commitReplyComment, and on success a locally built Comment is inserted. pageNo, showMode,
 * replayedComment/isReplayComment and mLikeRequestSet are shared by these paths, and EventCenter
 * events keep likes, reply counts and votes in step across open instances.
 */
package com.tencent.gamehelper.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.CommentSuccessEvent;
import com.tencent.gamehelper.eventbus.InfoCommentLikeEvent;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.information.InfoUtil;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.information.comment.span.CommentSpanner;
import com.tencent.gamehelper.ui.information.comment.view.CommentOperaDialog;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;
import com.tencent.gamehelper.ui.information.protocol.SetTopInfoComment;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.VoteCreateActivity;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.util.VoteUtil;
import com.tencent.gamehelper.ui.moment2.view.LotteryPopView;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.OnlineStatusManager;
import com.tencent.gamehelper.videolist.PlayVideoEvent;
import com.tencent.gamehelper.view.STRecyclerView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 评论列表
 */

public class CommentListActivity extends BaseActivity implements IEventHandler {

    public static final String TAG = CommentListActivity.class.getSimpleName();

    /**
     * Intent extra names read by initParam and written by the launch helpers. The bundle-based
     * launcher passes a caller's Bundle straight through, so the string values themselves are the
     * contract and must not be renamed.
     */
    public static final String KEY_INFO_ID = "INFO_ID";
    public static final String KEY_MODE = "MODE";
    public static final String KEY_PLAY_VIDEO = "KEY_PLAY_VIDEO";
    public static final String KEY_VIDEO_POSITION = "KEY_VIDEO_POSITION";
    public static final String KEY_IS_HAS_DIM = "IS_HAS_DIM";
    public static final String KEY_BOTTOM_ANIM = "BOTTOM_ANIM";
    public static final String KEY_PARENT_COMMENT = "PARENT_COMMENT";
    public static final String KEY_AUTHOR_ID = "AUTHOR_ID";
    public static final String KEY_INFO_DOC_ID = "KEY_INFO_DOC_ID";
    public static final String KEY_INFO_IS_VIDEO = "KEY_INFO_IS_VIDEO";
    public static final String KEY_INFO_RECOMALG_ID = "KEY_INFO_RECOMALG_ID";
    public static final String KEY_INFO_RECOM_ID = "KEY_INFO_RECOM_ID";
    public static final String KEY_INFO_RECTYPE = "KEY_INFO_RECTYPE";
    public static final String KEY_INFO_REC_REASON_ID = "KEY_INFO_REC_REASON_ID";
    public static final String KEY_SOURCE_ID = "KEY_SOURCE_ID";
    public static final String KEY_COMMENT_LOTTERY = "COMMENT_LOTTERY";

    /**
     * Passed in as reportParam by the launcher, kept in mInfoItemType and fed into every
     * getExtParam report map.
     */
    public static final String KEY_INFO_ITEM_TYPE = "KEY_INFO_ITEM_TYPE";
    public static final String KEY_INFO_VOUCHER = "INFO_VOUCHER";
    public static final String KEY_COMMENT_VOTE = "COMMENT_VOTE_INFO";

    private TextView titleView;
    private STRecyclerView mRecyclerView;
    private InfoCommentViewModel mInfoCommentViewModel;
    private InfoCommentAdapter mAdapter;
    private ExceptionLayout mExceptionLayout;
    private ConstraintLayout mDialogContent;
    private TextView hotTextView;
    private TextView newestTextView;
    private ImageView backBtn;

    /**
     * Page cursor for the top-level list, starting at 1. It is reset to 1 on a sort change or a
     * new vote, raised by load-more and stepped back when a mode-2 load-more fails. The
     * sub-comment list pages by its last comment instead.
     */
    private int pageNo = 1;

    private long infoId;
    private long authorId;
    private String mDocId;

    private View frameView;
    /**
     * 2 means the top-level list and 1 the sub-comment list. loadData treats any value other than
     * 2 as the sub list, while initCommentTitle treats any value other than 1 as the top-level
     * list.
     */
    private int showMode;
    /**
     * The true default is always overwritten by initParam, which falls back to false when the
     * extra is missing.
     */
    private boolean isBottomAnim = true;
    private boolean isHasDim;
    private TextView inputView;
    private SimpleInputComponent mCommentInputDialog;
    /**
     * Reply state: onReply sets both fields, showInput clears the flag and onReplySuccess clears
     * it again. The input callback reads both fields to choose between posting a new comment and
     * posting a reply.
     */
    private boolean isReplayComment;
    private Comment replayedComment;

    // 二级评论列表的父评论
    private Comment mParentComment;
    /**
     * Created only in sub-comment mode by initCommentTitle, so in the top-level list they stay
     * null.
     */
    private CommentViewItem parentCommentViewItem;
    private TextView replyNumView;

    private EventRegProxy mEventRegProxy;
    /**
     * When the caller was playing a video, onPause and onResume post PlayVideoEvent so that
     * playback pauses and then resumes at position.
     */
    private boolean isPlayingVideo = false;
    private int position = -1;
    /**
     * Defaults to 1 when the extra is missing, and 1 selects page id 101005 in getPageId.
     */
    private int isVideo;
    private CommentSpanner mCommentSpanner;
    private String mIRecommendedAlgID;
    private String mIRecommendedID;
    private String mSourceId = "";
    private String recomType;
    private String recomReasonId;
    /**
     * Mode values stored in showMode. COMMENT_LIST_CODE is the request code used by the
     * Bundle-based launcher.
     */
    public static final int COMMENT_LIST_MODE = 2;
    public static final int SUB_COMMENT_LIST_MODE = 1;
    public static final int COMMENT_LIST_CODE = 1000;
    private CommentLottery mCommentLottery;
    private LotteryPopView mLotteryView;
    private String mInfoItemType;
    private String mInfoVoucher;
    /**
     * Ids of comments whose like or unlike request is still in flight. onLikeChange refuses a
     * second tap on such a comment until the ViewModel result removes the id.
     */
    private Set<String> mLikeRequestSet = new HashSet<>();
    private InformationVoteInfo mVoteInfo;
    /**
     * Set after a vote is published in onActivityResult. It is consumed by the next status-30000
     * load, which broadcasts the vote change once.
     */
    private boolean needSendVoteMsg = false;

    /**
     * Sort tab listener. Tapping the tab that is already selected does nothing; otherwise the
     * paging restarts at 1 and the list reloads with sort 0 for hot or 1 for newest, and the other
     * tab is deselected.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                return;
            }
            v.setSelected(true);
            int id = v.getId();
            pageNo = 1;
            if (id == R.id.bnt_hot) {
                loadCommentData(0);
                newestTextView.setSelected(false);
            } else if (id == R.id.bnt_newest) {
                loadCommentData(1);
                hotTextView.setSelected(false);
            }
        }
    };

    /**
     * Callbacks from the lottery popup. Closing it removes the view and reports, and its comment
     * button opens the input with report type 4.
     */
    private final LotteryPopView.LotteryPopViewListener mLotteryPopListener = new LotteryPopView.LotteryPopViewListener() {
        @Override
        public void onCloseView() {
            hideCommentLottery();

            //抽奖弹窗关闭
            DataReportManager.reportModuleLogData(getPageId(), 200165, 2, 1, 33, getExtParam());
        }

        @Override
        public boolean onCommentClick() {
            return showInput(4);
        }
    };

    /**
     * Receives a send from SimpleInputComponent. params are positional: link, content, at-mention
     * JSON and command-emoji JSON, in that order.
     */
    private SimpleInputComponent.InputComponentCallback mCommentCallback = new SimpleInputComponent.InputComponentCallback() {
        @Override
        public void callback(Object... params) {
            final String link = (String) params[0];
            final String content = (String) params[1];
            String atContent = (String) params[2];
            String commandEmojiContent = (String) params[3];
            // The level check runs first and the game auth/role check second. checkAuthAndRole
            // returning true means the post is blocked.
            if (!LevelAuthorityManager.getInstance().checkAuth("COMMENT_INFO_MOMENT", true)) {
                return;
            }

            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }

            // A post counts as empty only when the text is empty and both JSON extras are empty or
            // "[]". For example, text "" with atContent "[]" shows the input tip, while text ""
            // with one @ mention still posts.
            if (TextUtils.isEmpty(content) && (TextUtils.isEmpty(atContent) || atContent.equals("[]")) && (TextUtils.isEmpty(commandEmojiContent) || commandEmojiContent.equals("[]"))) {
                TGTToast.showToast(ContextHolder.getApplicationContext().getString(com.tencent.gamehelper.R.string.moment_input_tips));
                return;
            }
            // Everything typed in sub-comment mode is a reply. In the top-level list only a post
            // started from a comment's reply action is a reply.
            boolean isSubComment = isReplayComment || showMode == SUB_COMMENT_LIST_MODE;
            if (!isSubComment) {
                commitCommentToServer(content, atContent, link, commandEmojiContent);
            } else {
                // A plain post in sub-comment mode, or one with no target comment set, replies to
                // the parent comment shown in the header.
                if (showMode == SUB_COMMENT_LIST_MODE && (!isReplayComment || replayedComment == null)) {
                    replayedComment = mParentComment;
                }
                commitReplyComment(content, atContent, link, commandEmojiContent);
            }
        }

        // Users other than the author always see the vote entry as available. For the author,
        // availability depends on the vote already loaded by the ViewModel.
        @Override
        public boolean isVoteAvailable() {
            if (AccountMgr.getInstance().isMyself(authorId)) {
                return InfoUtil.isInfoInputVoteAvailable(getVoteInfo());
            }
            return true;
        }

        @Override
        public void onVoteClick() {
            // Only the info's author may open vote creation. Request code 101 is matched in
            // onActivityResult.
            if (!AccountMgr.getInstance().isMyself(authorId)) return;
            InfoUtil.onInfoInputVoteClick(CommentListActivity.this, getVoteInfo(), String.valueOf(infoId), 101, mDocId);
        }
    };

    /**
     * Actions raised by comment rows in the adapter and by the header comment item.
     */
    private final IFunctionCallback mIFunctionCallback = new IFunctionCallback() {
        @Override
        public void onAddBlackList(Comment comment) {
            mInfoCommentViewModel.reqAddBlackList(comment.f_userId);
        }

        @Override
        public void onAvatarClick(Comment comment) {
            DataReportManager.reportModuleLogData(getPageId(), 200111, 2, 1, 22, getExtParam());
        }

        @Override
        public void onUserNameClick(Comment comment) {
            CommonHeaderItem commonHeaderItem = Comment.createItem(comment);
            ComAvatarViewGroup.clickAvatar(CommentListActivity.this, commonHeaderItem);
        }

        @Override
        public void onCommentClick(Comment comment) {
            if (comment == null) {
                return;
            }
            // Tapping a sub-comment opens the reply list of its top-level comment, looked up in
            // the adapter. If that comment is not loaded, comment becomes null.
            if (!TextUtils.isEmpty(comment.f_parentCommentId)) {
                //二级评论的处理方式
                comment = mAdapter.getParentComment(comment.f_parentCommentId);
            }
            DataReportManager.reportModuleLogData(getPageId(), 200108, 2, 1, 22, getExtParam());
            // Opens a new instance of this activity in mode 1 with the same report context,
            // carrying the tapped comment as the parent.
            launchCommentListActivity(CommentListActivity.this, infoId, 1, false, false, comment, authorId, mDocId, mIRecommendedAlgID, mIRecommendedID, recomType, recomReasonId, isVideo, mSourceId, mCommentLottery, mInfoItemType, null);
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        }

        @Override
        public void onDelete(Context context, final Comment comment) {
            // A comment with no id cannot be deleted, so the request is skipped.
            if (TextUtils.isEmpty(comment.f_commentId))
                return;
            mInfoCommentViewModel.userDelCommentInfo(infoId, comment).observe(CommentListActivity.this, new Observer<DataResource>() {

                @Override
                public void onChanged(@Nullable DataResource dataResource) {
                    // Status 30000 is the only one treated as deleted; any other status shows the
                    // server message.
                    if (dataResource.status == 30000) {
                        TGTToast.showToast(getResources().getText(R.string.info_comment_deleted));
                        // In the top-level list the total count drops by one. A top-level comment
                        // is removed as a row, and the empty view is shown when no rows remain; a
                        // sub-comment is removed from inside its parent's row.
                        if (showMode == 2) {
                            mInfoCommentViewModel.lessNumOfComments();
                            updateTitleCommentNum();
                            if (TextUtils.isEmpty(comment.f_parentCommentId)) {
                                mAdapter.removeCommentItem(comment);
                                if (mAdapter.getItemCount() == 0) {
                                    mExceptionLayout.showNothing();
                                }
                            } else {
                                mAdapter.removeSubCommentItem(comment);
                            }
                        } else {
                            // In the reply list the row is removed and the parent's reply total in
                            // the header goes down by one.
                            mAdapter.removeCommentItem(comment);
                            mParentComment.f_totalReplyNum--;
                            replyNumView.setText(ContextHolder.getApplicationContext().getString(R.string.reply_comment_num, mParentComment.f_totalReplyNum));
                        }
                    } else {
                        TGTToast.showToast(dataResource.message);
                    }
                }
            });
        }

        @Override
        public void onAuthorSetTop(Comment comment) {
            // Toggles the pin: an already pinned comment sends 2 and an unpinned one sends 1.
            int top = comment.isAuthorSetTop ? 2 : 1;

            SetTopInfoComment.Request req = new SetTopInfoComment.Request(comment.f_iInfoId, comment.f_commentId, top);
            DataApiService.INSTANCE.createApi(GameHelperApi.class).setTopInfoComment(req).enqueue(
                    new NetCallback<SetTopInfoComment.Response>() {
                        @Override
                        public void onSuccessful(Result<SetTopInfoComment.Response> result) {
                            Logger.d("voken", "response = " + result + " setConfig succ  ");

                            // On success the whole list is reloaded through the GameTools handler
                            // rather than directly inside the network callback. loadData reuses
                            // the current pageNo. A failed request changes nothing.
                            GameTools.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            });
                        }

                        @Override
                        public void onFail(int code) {
                        }
                    });
        }

        @Override
        public boolean onLikeChange(Comment item) {
            // Optimistic like toggle. It returns false, leaving the row unchanged, when a request
            // for this comment is pending or when liking fails the permission check; unliking is
            // never checked.
            if (mLikeRequestSet.contains(item.f_commentId)) return false;

            //点赞时校验权限，取消点赞不校验
            if (!item.f_isGood && !LevelAuthorityManager.getInstance().checkAuth("LIKE_COMMENT", true)) {
                return false;
            }
            mLikeRequestSet.add(item.f_commentId);

            // The local state flips before the request goes out, so f_isGood below already holds
            // the new state and selects which report id is sent.
            item.addOrRemoveLike(!item.f_isGood);
            Map extParam = getExtParam();
            // Report type is "2" in the sub-comment list and "1" otherwise.
            extParam.putAll(DataReportManager.getParamMap("type", showMode == 1 ? "2" : "1"));
            Map recommendMap = getRecommendMap();
            recommendMap.put("source_id", mSourceId);

            if (item.f_isGood) {
                //点赞评论
                DataReportManager.reportModuleLogData(getPageId(), 200255, 2, 1, 22, extParam, recommendMap);
            } else {
                //取消点赞评论
                DataReportManager.reportModuleLogData(getPageId(), 200110, 2, 1, 22, extParam, recommendMap);
            }

            // good holds the new state. If the result is not 30000, addOrRemoveLike(!good)
            // restores the old one. For example, a liked-then-failed comment goes true and back to
            // false. The id leaves mLikeRequestSet whatever the result.
            boolean good = item.f_isGood;
            mInfoCommentViewModel.addCommentLike(infoId, item).observe(CommentListActivity.this, dataResource -> {
                if (dataResource.status != 30000) {
                    item.addOrRemoveLike(!good);
                    mAdapter.updateCommentItem(item);
                }
                mLikeRequestSet.remove(item.f_commentId);
            });

            return true;
        }
    };

    /**
     * Row interactions for comment items, also given to the header item in sub-comment mode.
     */
    private ICommentCallback onClickReplayCommentListener = new ICommentCallback() {

        @Override
        public void onLongClick(View commentHolder, Comment comment) {

        }

        @Override
        public void onContentClick(Comment comment, String link) {
            // Tapping the content opens the operation dialog with the adapter's shared wrapper and
            // the tapped link.
            CommentOperaDialog mBottomBlackListDialog = new CommentOperaDialog(CommentListActivity.this, comment, mAdapter.getCommentWrapperV2(), link);
            mBottomBlackListDialog.show();
        }

        @Override
        public void onReport(View commentHolder, Comment comment) {
            if (comment == null) {
                return;
            }
            // Only comments written by someone else open the report page. The origin key joins the
            // info id and comment id, so info 42 with comment "abc" gives "42_abc".
            if (!TextUtils.equals(comment.f_userId, AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                reportInfo.userId = String.valueOf(comment.f_userId);
                reportInfo.category = 1;
                reportInfo.type = 5;
                reportInfo.originKey = infoId + "_" + comment.f_commentId;
                ReportActivity.startActivity(CommentListActivity.this, reportInfo);
            }
        }

        @Override
        public void onReply(Comment comment) {
            if (comment == null) {
                return;
            }
            // In the top-level list a user cannot reply to their own sub-comment, and the tap is
            // ignored.
            if (showMode == 2 && !TextUtils.isEmpty(comment.f_parentCommentId) && AccountMgr.getInstance().getMyselfUserId() == DataUtil.parseStringToLong(comment.f_userId)) {
                // 评论列表中不能回复自己的二级评论
                return;
            }
            replayedComment = comment;
            isReplayComment = true;
            SpannableStringBuilder ssb;
            // The reply prompt comes from a string resource if no spanner is available. Otherwise
            // it is the spanned comment content with a reply prefix inserted at index 0.
            if (mCommentSpanner == null) {
                ssb = new SpannableStringBuilder(ContextHolder.getApplicationContext().getString(R.string.apply_comment, comment.f_content));
            } else {
                ssb = mCommentSpanner.getCommentContent(comment, null);
                ssb.insert(0, "回复：");
            }

            // Type 3 marks a reply in the input-open report.
            showCommentInput(ssb, 3);
        }

        @Override
        public void onSetTop(View commentHolder, Comment comment) {
            mInfoCommentViewModel.setTopComment(comment);
        }

        // Reports a tap on an @ name, with the tapped user id as ext6.
        @Override
        public void onNameAtClick(long userId) {
            Map extParam = getExtParam();
            extParam.put("ext6", String.valueOf(userId));
            //文章内容@内容点击
            DataReportManager.reportModuleLogData(getPageId(), 200257, 2, 1, 33, extParam);

        }
    };

    /**
     * The page animation direction is set before super.onPgCreate. initParam must run before
     * initView, because the views read showMode, infoId and the parent comment. initView must run
     * before loadData, which needs the adapter and ViewModel. Events are registered last.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // 从底部弹出动画统一转换
        if (getIntent().getBooleanExtra(CommentListActivity.KEY_BOTTOM_ANIM, false)) {
            changePageAnimDirection(PageAnimType.Bottom_In_Out);
        }
        super.onPgCreate(savedInstanceState);
        fixBaseActivityVisualDiff();
        // On every SDK except Android 8.0 (O) the screen is locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_comment_list);
        hideInternalActionBar();
        initParam();
        initView();
        loadData();
        registerEvent();
    }

    /**
     * Hides the base activity's toolbar and makes the container and status bar transparent, so
     * that only this activity's own layout is visible.
     */
    private void fixBaseActivityVisualDiff() {
        //将BaseActivity的toolBar隐藏，同时容器背景色设置为透明
        setBkgContainerColor(Color.TRANSPARENT);
        View toolBar = findViewById(com.tencent.gamehelper.core.R.id.toolbar);
        if (toolBar != null) {
            toolBar.setVisibility(View.GONE);
        }

        //状态栏透明
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        StatusBarUtil.setStatusBarMode(this, false);
    }

    /**
     * Copies the intent extras into fields. Missing numbers default to 0 (showMode 0, authorId 0),
     * position to -1 and isVideo to 1. Lottery and vote stay null unless their extras are present.
     */
    private void initParam() {
        Intent intent = getIntent();
        infoId = intent.getLongExtra(KEY_INFO_ID, 0);
        showMode = intent.getIntExtra(KEY_MODE, 0);
        isPlayingVideo = intent.getBooleanExtra(KEY_PLAY_VIDEO, false);
        position = intent.getIntExtra(KEY_VIDEO_POSITION, -1);

        isHasDim = intent.getBooleanExtra(KEY_IS_HAS_DIM, false);
        isBottomAnim = intent.getBooleanExtra(KEY_BOTTOM_ANIM, false);
        if (intent.hasExtra(KEY_PARENT_COMMENT)) {
            mParentComment = (Comment) intent.getSerializableExtra(KEY_PARENT_COMMENT);
        }
        // An authorId of 0 never marks a new comment as the author's, because the isAuthor checks
        // require authorId > 0.
        authorId = intent.getLongExtra(KEY_AUTHOR_ID, 0l);
        mDocId = intent.getStringExtra(KEY_INFO_DOC_ID);
        isVideo = intent.getIntExtra(KEY_INFO_IS_VIDEO, 1);
        mIRecommendedAlgID = intent.getStringExtra(KEY_INFO_RECOMALG_ID);
        mSourceId = intent.getStringExtra(KEY_SOURCE_ID);
        mIRecommendedID = intent.getStringExtra(KEY_INFO_RECOM_ID);
        recomType = intent.getStringExtra(KEY_INFO_RECTYPE);
        recomReasonId = intent.getStringExtra(KEY_INFO_REC_REASON_ID);
        mInfoItemType = intent.getStringExtra(KEY_INFO_ITEM_TYPE);
        mInfoVoucher = intent.getStringExtra(KEY_INFO_VOUCHER);
        Serializable lotterySerializable = intent.getSerializableExtra(KEY_COMMENT_LOTTERY);
        if (lotterySerializable != null) {
            mCommentLottery = (CommentLottery) lotterySerializable;
        }

        Serializable voteSerializable = intent.getSerializableExtra(KEY_COMMENT_VOTE);
        if (voteSerializable != null) {
            mVoteInfo = (InformationVoteInfo) voteSerializable;
        }
    }

    /**
     * Builds the dialog-style page: a tappable backdrop, a sized content panel, sort tabs, an
     * input bar and a paged RecyclerView backed by InfoCommentAdapter.
     */
    private void initView() {
        mCommentSpanner = CommentSpanner.getCommentSpanner(this);
        frameView = findViewById(R.id.frame_layout);
        setFrameBackgroundColor();
        // Tapping the area outside the dialog panel closes the page.
        frameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击页面空白处退出
                finish();
            }
        });
        mDialogContent = findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams params = mDialogContent.getLayoutParams();
        // The panel height is the screen height minus 55dp. For example, a 2340px screen at
        // density 3 gives 2340 - 165 = 2175px.
        params.height = DeviceUtils.getScreenSize(ContextHolder.getApplicationContext())[1] - DeviceUtils.dp2px(this, 55);
        mDialogContent.setLayoutParams(params);
        mExceptionLayout = findViewById(R.id.exception_layout);
        mExceptionLayout.setAllBgColor(R.color.White);
        mExceptionLayout.setNothingTip(R.string.no_comment_tip);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                loadData();
            }
        });
        titleView = mDialogContent.findViewById(R.id.title);
        hotTextView = findViewById(R.id.bnt_hot);
        newestTextView = findViewById(R.id.bnt_newest);
        inputView = findViewById(R.id.input);

        // The hint is set here and refreshed in onResume and each time the input dialog opens.
        setCommentHint(inputView, false);
        hotTextView.setSelected(true);
        hotTextView.setOnClickListener(mOnClickListener);
        newestTextView.setOnClickListener(mOnClickListener);
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report type for opening the input is 5 in the sub-comment list and 2 in the
                // top-level list.
                int type = showMode == 1 ? 5 : 2;
                showInput(type);
            }
        });
        mRecyclerView = (STRecyclerView) findViewById(R.id.content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Turning off change animations makes updateCommentItem redraw a row in place instead of
        // cross-fading it.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // The ViewModel is scoped to this activity, so the comment count, sort type and vote info
        // it holds last as long as the page.
        mInfoCommentViewModel = new ViewModelProvider(this).get(InfoCommentViewModel.class);
        mAdapter = new InfoCommentAdapter(this, null, infoId, mDocId, String.valueOf(authorId), mIFunctionCallback, onClickReplayCommentListener);
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView(false);
        loadMoreView.setLoadEndText(ContextHolder.getApplicationContext().getString(R.string.comment_end_text));
        mAdapter.setLoadMoreView(loadMoreView);
        // Load-more fires when 3 items remain below the visible area.
        mAdapter.setPreLoadNumber(3);//预加载
        // pageNo is raised in both modes. The top-level list reloads with the sort type held by
        // the ViewModel, while the sub-comment list pages from its last loaded comment.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.i(TAG, "onLoadMoreRequested showMode = " + showMode);
                pageNo += 1;
                if (showMode == 2) {
                    int type = mInfoCommentViewModel.getSortType();
                    loadCommentData(type);
                } else {
                    loadSubCommentData();
                }

            }
        }, mRecyclerView);
        // The adapter's wrapper is given the author id so rows can mark the author.
        if (mAdapter.getCommentWrapperV2() != null) {
            mAdapter.getCommentWrapperV2().infoAuthorUserId = authorId;
        }
        mRecyclerView.setAdapter(mAdapter);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        // A reply list opened from the bottom shows a close icon instead of the back arrow.
        if (showMode == SUB_COMMENT_LIST_MODE && isBottomAnim) {
            backBtn.setImageResource(R.drawable.cg_icon_close_light);
        }
        initCommentTitle();
    }

    /**
     * Initial and refresh load. The top-level list always uses sort 0 here, whichever tab is
     * selected; other modes load replies to mParentComment.
     */
    private void loadData() {
        if (showMode == 2) {
            loadCommentData(0);
        } else {
            loadSubCommentData();
        }
    }

    /**
     * Each call observes a fresh LiveData from the ViewModel, and every result goes through
     * handleCommentNetData.
     */
    private void loadCommentData(int sortType) {
        mInfoCommentViewModel.loadInformationCommentData(infoId, pageNo, "", sortType, mVoteInfo).observe(this, new Observer<DataResource<List<Object>>>() {

            @Override
            public void onChanged(@Nullable DataResource<List<Object>> dataResource) {
                handleCommentNetData(dataResource);
            }
        });
    }

    /**
     * Requires mParentComment, which is only set from the launch extra or setParentComment.
     * isReply is 1 when the parent's f_type is 2.
     */
    private void loadSubCommentData() {
        int isReply = mParentComment.f_type == 2 ? 1 : 0;
        Comment lastComment = mAdapter.getLastComment();
        // Cursor for the next reply page comes from the last loaded comment. With nothing loaded a
        // fixed time constant is sent, and the second cursor, parsed from the last comment id, is
        // 0.
        long commentTime = lastComment == null ? 4835599105000l : lastComment.f_commentTime;
        long likeNum = lastComment == null ? 0l : DataUtil.parseStringToLong(lastComment.f_commentId);

        mInfoCommentViewModel.loadSubCommentData(infoId, mParentComment.f_commentId, commentTime, likeNum, isReply, mParentComment.whiteStatus).observe(CommentListActivity.this, new Observer<DataResource<List<Object>>>() {

            @Override
            public void onChanged(@Nullable DataResource<List<Object>> dataResource) {
                handleCommentNetData(dataResource);
            }
        });
    }

    /**
     * Applies one load result to the adapter according to its status code. Only statuses 10000 to
     * 50000 are handled; other codes are ignored.
     */
    private void handleCommentNetData(@Nullable DataResource<List<Object>> dataResource) {
        Logger.i(TAG, " dataResource.status = " + dataResource.status);
        switch (dataResource.status) {
            case 40000:
                // With an empty list the network error view is shown. Otherwise the footer shows a
                // load failure and, in the top-level list, pageNo steps back so the next load-more
                // asks for the same page again. For example, a failed page 3 resets to 2, and the
                // retry raises it back to 3.
                if (mAdapter.getItemCount() <= 0) {
                    mExceptionLayout.showNetError();
                } else {
                    mAdapter.loadMoreFail();
                    if (showMode == 2 && pageNo > 1) {
                        pageNo--;
                    }
                }
                break;
            // Status 10000 shows the loading view only when the list is empty, then falls through
            // into the 20000 case and appends its data too.
            case 10000:
                if (mAdapter.getItemCount() <= 0) {
                    mExceptionLayout.showLoading();
                }
            case 20000:
                // Appends the page and refreshes the online status of the users in it. The footer
                // ends when the result reports no more data.
                mAdapter.addData(dataResource.data);
                OnlineStatusManager.getInstance().update(dataResource.data);
                if (dataResource.isHasMore) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                break;
            // Status 30000 replaces all data with this result. A pending vote change is broadcast
            // here, tagged with this instance's hashCode so that its own eventProc skips it. The
            // lottery popup is shown only on page 1.
            case 30000:
                mExceptionLayout.showResult();
                updateTitleCommentNum();
                if (needSendVoteMsg) {
                    needSendVoteMsg = false;
                    VoteUtil.InfoVoteData data = new VoteUtil.InfoVoteData(infoId, getVoteInfo());
                    data.source = this.hashCode();
                    EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_COMMENT_VOTE_MOD, data);
                }
                mAdapter.setNewData(dataResource.data);
                OnlineStatusManager.getInstance().update(dataResource.data);
                if (pageNo == 1) {
                    showCommentLottery();
                }
                if (dataResource.isHasMore) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                break;
            // Status 50000 ends paging. On page 1 it clears the list and shows the empty view if
            // no rows remain, and the lottery popup is shown on any page.
            case 50000:
                if (pageNo == 1) {
                    mAdapter.setNewData(null);
                }
                int size = mAdapter.getItemCount();
                updateTitleCommentNum();
                Logger.i(TAG, " size = " + size);
                if (mAdapter.getItemCount() <= 0) {
                    mExceptionLayout.showNothing();
                }
                showCommentLottery();
                mAdapter.loadMoreEnd(false);
                break;
            default:
                break;
        }
    }

    /**
     * Removes any existing popup first so at most one lottery view is attached. Nothing is shown
     * without both the content panel and lottery data.
     */
    private void showCommentLottery() {
        hideCommentLottery();
        if (mDialogContent == null || mCommentLottery == null) {
            return;
        }
        // Full width, pinned to the bottom of the dialog content with a 68dp margin.
        ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        param.bottomMargin = DeviceUtils.dp2px(this, 68.0F);
        mLotteryView = LotteryPopView.Companion.showCommentLottery(this, mCommentLottery, mDialogContent, param,
                mLotteryPopListener);
    }

    /**
     * mLotteryView is always cleared, even when nothing was attached.
     */
    private void hideCommentLottery() {
        if (mDialogContent != null && mLotteryView != null) {
            mDialogContent.removeView(mLotteryView);
        }

        mLotteryView = null;
    }

    /**
     * Handles two results: 10000, where the first picked image is passed on through EventCenter,
     * and 101, vote creation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String imgPath = ImageTools.getFirstImagePath(data);
            if (!TextUtils.isEmpty(imgPath)) {
                EventCenter.getInstance().postEvent(EventId.ON_COMMENT_PICK_IMG_PATH, imgPath);
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            // A missing cancel flag counts as cancelled. A published vote reloads the list from
            // page 1 and sets needSendVoteMsg so that the next 30000 result broadcasts the change.
            boolean isCancel = data.getBooleanExtra(VoteCreateActivity.Companion.getKEY_VOTE_CANCEL(), true);
            if (!isCancel) {
                Serializable s = data.getSerializableExtra(VoteCreateActivity.Companion.getKEY_VOTE_INFO());
                if (s != null) {
                    TGTToast.showToast("发布成功，投票已在评论区顶部展示");
                    pageNo = 1;
                    needSendVoteMsg = true;
                    loadCommentData(0);
                }
            }
        }
    }

    /**
     * Builds the new top-level comment locally instead of reloading. Id, support and time come
     * from the server JSON; name, avatar and role come from the user's own contact and current
     * role when available.
     */
    public void onCommentSuccess(JSONObject jsonObject, String content, String atContent, String commandEmojiContent) {
        Comment comment = new Comment();
        comment.isAuthor = (authorId > 0 && TextUtils.equals("" + authorId, AccountMgr.getUserId()));

        comment.f_iInfoId = infoId;
        comment.f_targetId = "";
        comment.f_content = content;
        comment.links = atContent;
        comment.extLink = commandEmojiContent;
        comment.f_commentId = jsonObject.optString("commentId");
        comment.f_support = jsonObject.optString("support");
        comment.f_supportColor = jsonObject.optInt("supportColor");
        comment.f_type = 2;
        comment.f_userId = "" + AccountMgr.getInstance().getMyselfUserId();
        comment.f_isNew = 1;
        comment.f_online = 1;
        comment.f_commentTime = jsonObject.optLong("svrTime");
        // When the server sends no time, local time plus the configured "long_time_stamp" offset
        // is used.
        if (comment.f_commentTime <= 0) {
            comment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");
        }
        comment.f_commentTimeDesc = getResources().getString(R.string.common_a_moment_ago);
        comment.locationName = jsonObject.optString("locationName", "");
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (appContact != null) {
            comment.f_userIcon = appContact.f_avatar;
            comment.f_sex = appContact.f_sex;
            comment.f_userName = appContact.f_nickname;
            comment.f_certDesc = appContact.f_certDesc;
            comment.f_certStyle = appContact.f_certStyle;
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
        // 新评论插在抽奖状态和投票之后
        int typeIndex = 0;
        if (mAdapter.getItemCount() > 0) {
            Object firstObj = mAdapter.getItem(0);
            Object secondObj = null;
            if (mAdapter.getItemCount() > 1) {
                secondObj = mAdapter.getItem(1);
            }
            boolean next = firstObj instanceof InformationVoteInfo;
            if (firstObj instanceof CommentLottery.LotteryStatusBean) {
                next = secondObj instanceof InformationVoteInfo;
                typeIndex = next ? 2 : 1;
            } else {
                typeIndex = next ? 1 : 0;
            }
        }
        mAdapter.addData(typeIndex, comment);
        mExceptionLayout.showResult();
        Map extParam = getExtParam();
        // Reports the post with the link group id, whether the lottery is still valid (ext9 1 or
        // 0), source id, voucher and any command-emoji fields.
        extParam.put("ext7", String.valueOf(EmojiUtil.getLinkGroupId(atContent)));
        if (mCommentLottery != null && mCommentLottery.isValidityPeriod()) {
            extParam.put("ext9", 1);
        } else {
            extParam.put("ext9", 0);
        }
        extParam.putAll(DataReportManager.getParamMap("type", "1"));
        extParam.put("source_id", mSourceId);
        extParam.put("dataVocuherInfo", mInfoVoucher);
        if (!TextUtils.isEmpty(commandEmojiContent)) {
            extParam.putAll(EmojiUtil.getCommandEmojiReport(commandEmojiContent));
        }

        DataReportManager.reportModuleLogData(getPageId(), 400020, 4, 1, 22, extParam, getRecommendMap());
    }

    /**
     * Returns a new map on each call, so callers can add keys such as source_id without touching
     * other reports.
     */
    private Map<String, String> getRecommendMap() {
        Map<String, String> recommendMap = new HashMap<>();
        recommendMap.put("iRecommendedID", mIRecommendedID);
        recommendMap.put("iRecommendedAlgID", mIRecommendedAlgID);
        recommendMap.put("recType", recomType);
        recommendMap.put("recReasonID", recomReasonId);
        return recommendMap;
    }

    /**
     * Reads the vote held by the ViewModel, which may differ from the mVoteInfo passed in at
     * launch.
     */
    private VoteInfo getVoteInfo() {
        return mInfoCommentViewModel.getVoteInfo();
    }

    /**
     * Posts a top-level comment with the current role id, or 0 when there is no role. On 30000 it
     * inserts the comment locally, raises and shows the count, and posts CommentSuccessEvent on
     * EventBus.
     */
    private void commitCommentToServer(final String content, String atContent, final String link, String commandEmojiContent) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        mInfoCommentViewModel.commitCommentToServer(infoId, role != null ? role.f_roleId : 0, content, atContent, link, commandEmojiContent).observe(CommentListActivity.this, new Observer<DataResource<JSONObject>>() {
            @Override
            public void onChanged(@Nullable DataResource<JSONObject> dataResource) {
                if (dataResource.status == 30000) {
                    TGTToast.showToast("评论成功！");
                    onCommentSuccess(dataResource.data, content, atContent, commandEmojiContent);
                    mInfoCommentViewModel.addNumOfComments();
                    updateTitleCommentNum();
                    EventBus.getDefault().post(new CommentSuccessEvent(infoId));
                } else {
                    int code = dataResource.errorCode;
                    // Error -30415 carries a nested reason code in the JSON "data" field, which
                    // handleSubmitFailedResult turns into a toast. Any other error shows the
                    // server message.
                    if (code == -30415) {
                        handleSubmitFailedResult(dataResource.data.optInt("data"));
                    } else {
                        TGTToast.showToast(dataResource.message);
                    }
                }
            }
        });
    }

    /**
     * Requires replayedComment to be set. A reply to a top-level comment sends its id as the first
     * id and "" as the second; a reply to a sub-comment sends its parent id first and its own id
     * second. For example, replying to sub "s9" under "c1" sends ("c1", "s9").
     */
    private void commitReplyComment(final String content, String atContent, final String link, String commandEmojiContent) {
        String firstCommnetId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? replayedComment.f_commentId : replayedComment.f_parentCommentId;
        String secondId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? "" : replayedComment.f_commentId;
        Role role = AccountMgr.getInstance().getCurrentRole();
        mInfoCommentViewModel.commitSubCommentToServer(infoId, role != null ? role.f_roleId : 0, firstCommnetId, secondId, replayedComment.f_userId, replayedComment.f_roleName, replayedComment.f_roleId, content, atContent, link, commandEmojiContent).observe(CommentListActivity.this, new Observer<DataResource<JSONObject>>() {

            @Override
            public void onChanged(@Nullable DataResource<JSONObject> dataResource) {
                if (dataResource.status == 30000) {
                    // Passes the target comment as it was when the result arrived, so a later
                    // onReply cannot change where the reply is attached.
                    onReplySuccess(dataResource.data, replayedComment, content, atContent, commandEmojiContent);
                } else {
                    int code = dataResource.errorCode;
                    if (code == -30415) {
                        handleSubmitFailedResult(dataResource.data.optInt("data"));
                    } else {
                        TGTToast.showToast(dataResource.message);
                    }
                }
            }
        });
    }

    /**
     * Builds the new reply locally using the same rules as onCommentSuccess, and links it to the
     * replied user and role. The reply id comes from "subCommentId".
     */
    private void onReplySuccess(JSONObject jsonObject, final Comment replayedComment, String content, String atContent, String commandEmojiContent) {
        isReplayComment = false;
        Comment comment = new Comment();
        comment.isAuthor = (authorId > 0 && TextUtils.equals("" + authorId, AccountMgr.getUserId()));
        comment.f_replyUserId = DataUtil.parseStringToLong(replayedComment.f_userId);
        comment.f_replyNickName = replayedComment.f_userName;
        comment.f_replyRoleId = replayedComment.f_roleId;
        comment.f_replyRoleName = replayedComment.f_roleName;
        comment.f_iInfoId = infoId;
        // parent/sub ids follow the same rule as commitReplyComment: a reply to a top-level
        // comment has that comment as parent and "" as sub id.
        comment.isOneClassComment = TextUtils.isEmpty(replayedComment.f_parentCommentId);
        comment.f_parentCommentId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? replayedComment.f_commentId : replayedComment.f_parentCommentId;
        comment.f_subReplyCommentId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? "" : replayedComment.f_commentId;
        comment.f_content = content;
        comment.links = atContent;
        comment.extLink = commandEmojiContent;
        comment.f_commentId = jsonObject.optString("subCommentId");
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
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (appContact != null) {
            comment.f_userIcon = appContact.f_avatar;
            comment.f_sex = appContact.f_sex;
            comment.f_userName = appContact.f_nickname;
            comment.f_certDesc = appContact.f_certDesc;
            comment.f_certStyle = appContact.f_certStyle;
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

        // The reply is attached to its top-level comment. For a reply to a sub-comment that
        // top-level comment is looked up in the adapter, and if it is not loaded the reply is not
        // attached to any row.
        Comment actualReplyComment = replayedComment;
        if (TextUtils.isEmpty(replayedComment.f_parentCommentId)) {
            //回复一级评论，只需要添加到当前一级评论中
            actualReplyComment.joinSubComment(comment);
        } else {
            //回复的是二级评论，找到对应的一级评论，把新评论添加进去
            actualReplyComment = mAdapter.getParentComment(replayedComment.f_parentCommentId);
            if (actualReplyComment != null) {
                actualReplyComment.joinSubComment(comment);
            }
        }

        // In the reply list the new reply goes first and the header count is refreshed from
        // mParentComment. ON_INFORMATION_COMMENT_ADD is then posted so an open top-level list can
        // raise its counts; this instance ignores that event.
        if (showMode == SUB_COMMENT_LIST_MODE) {
            mAdapter.addData(0, comment);
            if (replyNumView != null) {
                replyNumView.setText(ContextHolder.getApplicationContext().getString(R.string.reply_comment_num, mParentComment.f_totalReplyNum));
            }
            EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_COMMENT_ADD, comment);
        } else {
            // In the top-level list only the parent row is redrawn and the total count is raised.
            mAdapter.updateCommentItem(actualReplyComment);
            mInfoCommentViewModel.addNumOfComments();
            updateTitleCommentNum();
        }
        Map extParam = getExtParam();
        extParam.putAll(DataReportManager.getParamMap("type", "2"));

        if (mCommentLottery != null && mCommentLottery.isValidityPeriod()) {
            extParam.put("ext9", 1);
        } else {
            extParam.put("ext9", 0);
        }
        Map<String, String> recommendMap = getRecommendMap();
        recommendMap.put("source_id", mSourceId);
        recommendMap.put("dataVocuherInfo", mInfoVoucher);

        DataReportManager.reportModuleLogData(getPageId(), 400020, 4, 1, 22, extParam, recommendMap);

    }

    /**
     * Maps the reason code of an -30415 error to a toast. Codes 7, 8, 9, 12, 14 and 100 each have
     * a message, and any other code gets the generic one.
     */
    public static void handleSubmitFailedResult(int data) {
        switch (data) {
            case 100:
                TGTToast.showToast("评论系统开小差啦，请稍候再试！");
                break;
            case 14:
                TGTToast.showToast("请不要发表重复的内容哦！ ");
                break;
            case 8:
                TGTToast.showToast("登录信息失效啦，请重新登录！");
                break;
            case 7:
                TGTToast.showToast("评论系统开小差啦，请稍候再试！");
                break;
            case 9:
                TGTToast.showToast("由于您的不当行为，您已被关进小黑屋！");
                break;
            case 12:
                TGTToast.showToast("发的太快咯，请等等再发吧！");
                break;
            default:
                TGTToast.showToast("评论系统开小差啦，请稍候再试！ ");
                break;
        }
    }

    /**
     * Opens this activity without waiting for a result. The id and recommendation strings are
     * prefixed with "", so a null argument arrives as the text "null" and never as null. The
     * parent comment and vote are added only when non-null.
     */
    public static void launchCommentListActivity(Activity context, long infoId, int mode, boolean isHasDim, boolean isBottomAnim,
                                                 Comment comment, long authorId, String docId, String recommendedAlgID, String recommendedID, String recomType,
                                                 String recomReasonId, int isVideo, String experimentReportVauleByView, CommentLottery lottery, String reportParam,
                                                 InformationVoteInfo voteInfo) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(KEY_INFO_ID, infoId);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_IS_HAS_DIM, isHasDim);
        intent.putExtra(KEY_BOTTOM_ANIM, isBottomAnim);
        intent.putExtra(KEY_AUTHOR_ID, authorId);
        intent.putExtra(KEY_INFO_DOC_ID, "" + docId);
        intent.putExtra(KEY_INFO_IS_VIDEO, isVideo);
        intent.putExtra(KEY_INFO_RECOMALG_ID, "" + recommendedAlgID);
        intent.putExtra(KEY_INFO_RECOM_ID, "" + recommendedID);
        intent.putExtra(KEY_INFO_RECTYPE, "" + recomType);
        intent.putExtra(KEY_INFO_REC_REASON_ID, "" + recomReasonId);
        intent.putExtra(KEY_SOURCE_ID, experimentReportVauleByView);
        intent.putExtra(KEY_COMMENT_LOTTERY, lottery);
        intent.putExtra(KEY_INFO_ITEM_TYPE, reportParam);
        if (comment != null) {
            intent.putExtra(KEY_PARENT_COMMENT, comment);
        }
        if (voteInfo != null) {
            intent.putExtra(KEY_COMMENT_VOTE, voteInfo);
        }
        context.startActivity(intent);
    }

    /**
     * Opens this activity with the caller's Bundle as extras, plus source id and lottery, and
     * waits for COMMENT_LIST_CODE. finish always returns RESULT_OK.
     */
    public static void launchCommentListActivity(Activity activity, Bundle bundle, String recomID, CommentLottery commentLottery) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtras(bundle);
        intent.putExtra(KEY_SOURCE_ID, recomID);
        intent.putExtra(KEY_COMMENT_LOTTERY, commentLottery);
        activity.startActivityForResult(intent, COMMENT_LIST_CODE);
    }

    /**
     * Registers for four events that eventProc handles; all are dropped in onDestroy.
     */
    private void registerEvent() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_INFO_COMMENT_LIKE_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_COMMENT_LOTTERY_DISMISS, this);
        mEventRegProxy.reg(EventId.ON_INFORMATION_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_INFO_COMMENT_VOTE_MOD, this);
    }

    /**
     * In the sub-comment list the title and sort tabs are replaced by the reply header: the parent
     * comment is drawn in its own item with a separate wrapper of source type 1003, and the reply
     * count sits below it. The top-level list uses source type 1001.
     */
    private void initCommentTitle() {
        if (showMode == SUB_COMMENT_LIST_MODE) {
            titleView.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.sort_frame).setVisibility(View.GONE);
            findViewById(R.id.sub_comment_title).setVisibility(View.VISIBLE);
            setCommentHint(inputView, false);
            View headerView = LayoutInflater.from(this).inflate(R.layout.header_sub_comment_list, null);
            parentCommentViewItem = headerView.findViewById(R.id.comment_item_view);
            replyNumView = headerView.findViewById(R.id.reply_total_num);
            replyNumView.setText(ContextHolder.getApplicationContext().getString(R.string.reply_comment_num, mParentComment.f_totalReplyNum));
            mAdapter.addHeaderView(headerView);
            CommentWrapperV2 commentWrapper = new CommentWrapperV2(1003);
            commentWrapper.mCommentCallback = onClickReplayCommentListener;
            commentWrapper.iInfoId = infoId;
            commentWrapper.mFunctionCallback = mIFunctionCallback;
            mAdapter.getCommentWrapperV2().sourceType = 1003;
            parentCommentViewItem.initView(commentWrapper, true);
            parentCommentViewItem.updateView(mParentComment);

            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } else {
            mAdapter.getCommentWrapperV2().sourceType = 1001;
            titleView.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            findViewById(R.id.sort_frame).setVisibility(View.VISIBLE);
            findViewById(R.id.sub_comment_title).setVisibility(View.GONE);
        }
    }

    /**
     * The reply list always uses the generic hint and ignores isReply. The top-level list lets the
     * lottery helper choose the hint.
     */
    private void setCommentHint(final TextView replyView, boolean isReply) {
        if (showMode == SUB_COMMENT_LIST_MODE) {
            CommentCheckManager.getInstance().setCommentHint(101004, replyView);
        } else {
            LotteryPopView.Companion.setCommentHint(mCommentLottery, 101004, replyView, isReply);
        }
    }

    /**
     * The backdrop colour is applied 300 ms later on the UI thread. It is dimmed only when
     * KEY_IS_HAS_DIM was set, and finish resets it to transparent.
     */
    private void setFrameBackgroundColor() {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (isHasDim) {
                    frameView.setBackgroundColor(CommentListActivity.this.getResources().getColor(R.color.Black_A25));
                } else {
                    frameView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }, 300);
    }

    /**
     * Runs on the poster's thread, so any adapter changes are posted to the UI handler, where the
     * adapter is checked again.
     */
    @Override
    public void eventProc(EventId id, final Object param) {
        switch (id) {
            case ON_INFO_COMMENT_LIKE_CHANGE: {
                if (!(param instanceof InfoCommentLikeEvent)) {
                    break;
                }
                InfoCommentLikeEvent event = (InfoCommentLikeEvent) param;
                // Only like changes on top-level comments of this info are applied. The row is
                // redrawn only when addOrRemoveLike reports a change, so an echo of this page's
                // own like leaves it untouched.
                if (event.isSubComment || event.infoId != infoId) {
                    break;
                }
                ThreadPool.getUiHandler().post(() -> {
                    if (null == mAdapter) {
                        return;
                    }
                    Comment item = mAdapter.getParentComment(event.commentId);
                    if (item == null) {
                        return;
                    }
                    if (item.addOrRemoveLike(event.like == 1)) {
                        mAdapter.updateCommentItem(item);
                    }
                });
                break;
            }
            case ON_COMMENT_LOTTERY_DISMISS: {
                LotteryPopView.Companion.onCommentLotteryDismiss(mDialogContent, mLotteryView, param, mCommentLottery);
                break;
            }
            // A reply added elsewhere, such as from a reply list opened from this page, raises
            // this top-level list's total and the parent's reply count. Top-level comments and
            // reply-list instances ignore the event.
            case ON_INFORMATION_COMMENT_ADD: {
                if (!(param instanceof Comment)) {
                    break;
                }
                Comment comment = (Comment) param;
                if (TextUtils.isEmpty(comment.f_parentCommentId)) {
                    break;
                }
                if (showMode == SUB_COMMENT_LIST_MODE) {
                    break;
                }
                ThreadPool.getUiHandler().post(() -> {
                    if (null == mAdapter) {
                        return;
                    }

                    Comment item = mAdapter.getParentComment(comment.f_parentCommentId);
                    if (item == null) {
                        return;
                    }
                    mInfoCommentViewModel.addNumOfComments();
                    updateTitleCommentNum();

                    item.f_totalReplyNum++;
                    mAdapter.updateCommentItem(item);
                });

                break;
            }
            // A vote change for this info reloads the top-level list from page 1 sorted by hot.
            // Events from other infos, and the one this instance posted itself (same hashCode),
            // are skipped.
            case ON_STG_INFO_COMMENT_VOTE_MOD: {
                if (!(param instanceof VoteUtil.InfoVoteData)) {
                    return;
                }
                VoteUtil.InfoVoteData data = (VoteUtil.InfoVoteData) param;
                if (data.infoId != infoId) return;

                if (data.source == this.hashCode()) {
                    break;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        loadCommentData(0);
                    }
                });

                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the shared input dialog after the auth and comment checks pass, returning false when
     * blocked. The dialog is created lazily and set to null on dismiss, so each opening after a
     * dismiss builds a new one.
     */
    private boolean showCommentInput(SpannableStringBuilder ssb, int type) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        }
        if (!CommentCheckManager.getInstance().beforeClickCommentCheck(this, true)) {
            return false;
        }
        Map extParam = getExtParam();
        extParam.put("type", type);

        if (mCommentLottery != null && mCommentLottery.isValidityPeriod()) {
            extParam.put("ext9", 1);
        } else {
            extParam.put("ext9", 0);
        }
        DataReportManager.reportModuleLogData(getPageId(), 200103, 2, 1, 22, extParam);
        if (mCommentInputDialog == null) {
            mCommentInputDialog = new SimpleInputComponent(this);
            mCommentInputDialog.dismissAfterSend(true);
            mCommentInputDialog.setEmojiFunctionViewVisible(true);
            mCommentInputDialog.setVoiceFunctionViewVisible(true);
        }
        mCommentInputDialog.sendCallback(mCommentCallback);
        mCommentInputDialog.setReplayText(ssb);
        setCommentHint(mCommentInputDialog.getInputText(), !TextUtils.isEmpty(ssb));
        // Vote and group-chat buttons appear only for the info's author, when starting a new
        // comment rather than a reply, in the top-level list.
        if (AccountMgr.getInstance().getMyselfUserId() == authorId && TextUtils.isEmpty(ssb) && showMode == COMMENT_LIST_MODE) {
            mCommentInputDialog.setVoteFunctionViewVisible(true);
            mCommentInputDialog.setGroupChatFunctionViewVisible(true);
        }
        mCommentInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCommentInputDialog = null;
            }
        });
        mCommentInputDialog.show();
        return true;
    }

    /**
     * Starts a new comment rather than a reply: the reply flag is cleared and the prompt is empty.
     * The inputView check runs here, and showCommentInput runs its own checks again.
     */
    private boolean showInput(int type) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        }
        if (!CommentCheckManager.getInstance().beforClickCommentCheck(inputView.getContext())) {
            return false;
        }
        isReplayComment = false;
        SpannableStringBuilder ssb = new SpannableStringBuilder("");
        return showCommentInput(ssb, type);
    }

    /**
     * Always returns RESULT_OK to a caller waiting for a result. The exit animation matches the
     * entry: slide to the right by default, bottom when opened with KEY_BOTTOM_ANIM.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        isPlayingVideo = false;
        super.finish();
        if (frameView != null) {
            frameView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (!isBottomAnim) {
            overridePendingTransition(R.anim.anim_right_in, R.anim.anim_right_out);
        } else {
            overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_bottom_out);
        }
    }

    /**
     * Drops all four EventCenter registrations made in registerEvent.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventRegProxy.unRegAll();
    }

    /**
     * Pauses the caller's video with position -1 while this page is covered, and onResume restarts
     * it at the saved position.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isPlayingVideo) {
            EventBus.getDefault().post(new PlayVideoEvent(-1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPlayingVideo) {
            EventBus.getDefault().post(new PlayVideoEvent(position, true, false));
        }
        setCommentHint(inputView, false);
    }

    /**
     * Stops any voice clip playing from a comment when the page leaves the screen.
     */
    @Override
    protected void onStop() {
        super.onStop();
        VoiceHelper.getInstance().stopPlay();
    }

    /**
     * Page id for all reports: 101005 for video info (isVideo 1) and 101004 otherwise.
     */
    public int getPageId() {
        return isVideo == 1 ? 101005 : 101004;
    }

    /**
     * Base report fields built from the info id, doc id, author and item type; callers add their
     * own keys to the returned map.
     */
    public Map getExtParam() {
        return InfoUtil.getExtParam(isVideo, infoId, mDocId, authorId, mInfoItemType);
    }

    /**
     * Title shows the comment total held by the ViewModel, which is raised and lowered locally on
     * post, reply and delete.
     */
    private void updateTitleCommentNum() {
        titleView.setText(ContextHolder.getApplicationContext().getString(R.string.title_comment_num, mInfoCommentViewModel.getNumOfComments()));
    }

    /**
     * Vote report fields. type and ext4 are added only when the info carries a vote.
     */
    public Map<String, String> getVoteReport(InformationVoteInfo info) {
        Map<String, String> map = new HashMap<>();
        map.put("ext2", "1");
        map.put("ext5", mDocId);
        map.put("ext6", String.valueOf(authorId));
        if (info.voteInfo != null) {
            map.put("type", info.voteInfo.getReportType());
            map.put("ext4", String.valueOf(info.voteInfo.voteId));
        }

        return map;
    }

    /**
     * Replaces the parent comment used by loadSubCommentData and reply posting in sub-comment
     * mode.
     */
    public void setParentComment(Comment parentComment) {
        this.mParentComment = parentComment;
    }
}
