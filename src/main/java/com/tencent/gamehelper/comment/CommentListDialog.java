/*
 * Shows a dialog anchored to the bottom of the screen that lists the comments on one piece of
 * content. It runs either as the top-level list with hot and newest sort tabs or as the list of
 * replies under one parent comment. From it the user can post, reply, like, delete, block, follow
 * and report. onCreate builds the views and starts the first load, and every request goes through
 * the activity-scoped InfoCommentViewModel. Each returned LiveData is observed with the hosting
 * activity as lifecycle owner and routed to handleCommentNetData or to a handler for that action.
 * In reply-list mode, setParentComment must be called before the dialog is shown.
 */
package com.tencent.gamehelper.comment;

import android.app.Dialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.common.log.TLog;
import com.tencent.common.util.Callback;
import com.tencent.common.util.DeviceUtil;
import com.tencent.g4p.report.EventReporter;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.ui.information.comment.IFunctionCallback;
import com.tencent.gamehelper.ui.information.comment.view.CommentOperaDialog;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.utils.ScreenUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper.widget.LoadMoreEndView;
import com.tencent.wegame.common.context.AppContextProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Context given to either constructor is cast to AppCompatActivity for the ViewModel lookup
 * and for every observe call, so it must be an AppCompatActivity.
 */
public class CommentListDialog extends Dialog {

    private static final String TAG = "CommentListDialog";

    /**
     * Values for showMode. onCreate and the load-more listener treat any value other than
     * COMMENT_LIST_MODE as the reply list, while initCommentTitle treats any value other than
     * SUB_COMMENT_LIST_MODE as the top-level list.
     */
    public static final int SUB_COMMENT_LIST_MODE = 1;
    public static final int COMMENT_LIST_MODE = 2;
    private int showMode;

    private TextView titleView;
    private ImageView backBtn;
    private ExceptionLayout mExceptionLayout;
    private TextView hotTextView;
    private TextView newestTextView;
    private TextView inputView;
    private RecyclerView mRecyclerView;
    private CommentAdapter mAdapter;
    private InfoCommentViewModel mInfoCommentViewModel;
    /**
     * Created on the first showCommentInput call and reused after that.
     */
    private SimpleInputComponent mCommentInputDialog;//评论弹窗

    private Comment mParentComment;//二级评论列表的父评论
    private TextView replyNumView;
    private CommentViewItem parentCommentViewItem;

    private RefreshListener mRefreshListener;

    private Comment replayedComment;//被回复的评论
    /**
     * Together with replayedComment this picks the send target. onReply sets both, a tap on the
     * input field clears this flag, and onReplySuccess clears it after a reply is posted.
     */
    private boolean isReplayComment;

    /**
     * Page of the top-level list asked for next. A sort tab change resets it to 1 and load-more
     * raises it. A failed load-more steps it back so the same page is asked for again: a failing
     * page 3 leaves 2, and the next load-more asks for 3.
     */
    private int pageNo = 1;

    private long infoId;//资讯id

    /**
     * Picks the window animation in the constructor and, in reply-list mode, the close icon on the
     * back button. Child dialogs opened from onCommentClick pass false.
     */
    private boolean isBottomAnim = true;
    /**
     * Picks the dimmed or undimmed dialog style, and is passed on to child dialogs so they match.
     */
    private boolean isHasDim;

    protected Window mWindow;
    private Context mContext;

    /**
     * Set only by the bean constructor. When present it supplies the docid for getExtParam, has
     * its comment count raised after a post, and is handed to child dialogs.
     */
    private InformationBean mInformationBean;//资讯bean
    /**
     * A click on the tab that is already selected does nothing. Otherwise it selects the clicked
     * tab, deselects the other, resets paging to page 1 and loads with sort type 0 for hot or 1
     * for newest.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!v.isSelected()) {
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
        }
    };
    /**
     * Receives the text sent from the input component as value[0]. Nothing is sent unless the
     * article-comment authority check passes, and a failed bound-role check or empty text ends in
     * a toast. A plain comment is posted only when no reply is pending and the dialog is not the
     * reply list; every other case posts a reply.
     */
    private Callback mCommentCallback = new Callback() {

        @Override
        public void callback(Object... value) {
            String content = (String) value[0];
            //检测评论权限
            if (LevelAuthorityManager.getInstance().checkAuth("COMMENT_ARTICLE", true)) {
                if (!RoleManager.getInstance().isGameBindRole(20004)) {
                    String toastContent = AppContextProvider.getInstance().getString(R.string.create_game_role_notice);
                    TGTToast.showCenterPicToast(toastContent);
                } else if (TextUtils.isEmpty(content)) {
                    TGTToast.showToast(MainApplication.getAppContext().getString(R.string.moment_input_tips));
                } else if (!isReplayComment && showMode != CommentListDialog.SUB_COMMENT_LIST_MODE) {
                    commitCommentToServer(content);
                } else {
                    // In the sub-comment list a send without a chosen reply targets the parent
                    // comment. A target stored by onReply is kept.
                    if (showMode == CommentListDialog.SUB_COMMENT_LIST_MODE && !isReplayComment) {
                        replayedComment = mParentComment;
                    }
                    commitReplyComment(content);
                }
            }
        }
    };

    /**
     * Actions raised by the adapter rows and the parent header. Each network action observes the
     * returned LiveData with the activity and reacts only inside its handleResult.
     */
    private final IFunctionCallback mIFunctionCallback = new IFunctionCallback() {

        @Override
        public void onDelete(final Context context, final Comment comment) {
            // A comment without an id is ignored and no request is sent.
            if (!TextUtils.isEmpty(comment.f_commentId)) {
                mInfoCommentViewModel.deleteComment(infoId, comment.f_userId, comment.f_commentId)
                        .observe((AppCompatActivity) mContext, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleResult((DataResource) o);
                    }

                    public void handleResult(@Nullable DataResource dataResource) {
                        // Status 30000 applies the deletion locally, and any other status shows
                        // the server message. In the top-level list the shared count drops and the
                        // title refreshes. A top-level comment is then removed as a row, with the
                        // empty view shown once the list is empty, while a reply is removed from
                        // inside its parent row. In the reply list the row goes and the header
                        // count drops by one, e.g. 5 becomes 4.
                        if (dataResource.status == 30000) {
                            CharSequence toastContent = AppContextProvider.getInstance().getResources().getText(R.string.info_comment_deleted);
                            TGTToast.showToast(toastContent);
                            if (showMode == COMMENT_LIST_MODE) {
                                mInfoCommentViewModel.reduceCommentCount();
                                updateTitleCommentNum();
                                if (TextUtils.isEmpty(comment.f_parentCommentId)) {
                                    mAdapter.removeComment(comment);
                                    if (mAdapter.getItemCount() == 0) {
                                        mExceptionLayout.showEmpty();
                                    }
                                } else {
                                    mAdapter.removeSubComment(comment);
                                }
                            } else {
                                mAdapter.removeComment(comment);
                                mParentComment.f_totalReplyNum--;
                                replyNumView.setText(MainApplication.getAppContext().getString(R.string.reply_comment_num, mParentComment.f_totalReplyNum));
                            }
                        } else {
                            TGTToast.showToast(dataResource.message);
                        }
                    }
                });
            }
        }

        @Override
        public void onAddBlackList(Comment comment) {
            mInfoCommentViewModel.addBlackList(comment.f_userId)
                    .observe((AppCompatActivity) mContext, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    handleResult((DataResource) o);
                }

                public void handleResult(@Nullable DataResource dataResource) {
                    if (dataResource.status == 30000) {
                        TGTToast.showToast("拉黑成功");
                    } else {
                        TGTToast.showToast(dataResource.message);
                    }
                }
            });
        }

        @Override
        public void onLikeChange(Comment comment) {
            Map extParam = getExtParam();
            // The type parameter is 2 in the reply list and 1 in the top-level list. The event
            // chosen below depends on f_isGood as read here, before the request, and the response
            // is ignored.
            extParam.putAll(StatisticsReporter.createParam("type", showMode == CommentListDialog.SUB_COMMENT_LIST_MODE ? "2" : "1"));
            if (comment.f_isGood) {
                StatisticsReporter.report(101005, 200255, 2, 1, 22, extParam);
            } else {
                StatisticsReporter.report(101005, 200110, 2, 1, 22, extParam);
            }
            mInfoCommentViewModel.likeComment(infoId, comment)
                    .observe((AppCompatActivity) mContext, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    handleResult((DataResource) o);
                }

                public void handleResult(@Nullable DataResource dataResource) {

                }
            });
        }

        @Override
        public void onAvatarClick(Comment comment) {
            StatisticsReporter.report(101005, 200111, 2, 1, 22, getExtParam());
        }

        @Override
        public void onUserNameClick(Comment comment) {
            CommonHeaderItem item = CommonHeaderItem.createItem(comment);
            ComAvatarViewGroup.show(mContext, item);
        }

        @Override
        public void onSubscribeClick(final Comment comment) {
            if (comment != null) {
                mInfoCommentViewModel.subscribe(comment.f_userId)
                        .observe((AppCompatActivity) mContext, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        handleResult((DataResource) o);
                    }

                    public void handleResult(@Nullable DataResource dataResource) {
                        if (dataResource.status == 30000) {
                            TGTToast.showToast("已关注");
                            mAdapter.updateComment(comment);
                        } else {
                            TGTToast.showToast(dataResource.message);
                        }
                    }
                });
            }
        }

        @Override
        public void onCommentClick(Comment comment) {
            if (comment != null) {
                // A reply is swapped for its top-level comment found in the adapter, so the child
                // dialog is rooted at the top-level comment.
                if (!TextUtils.isEmpty(comment.f_parentCommentId)) {
                    //指向上级评论
                    comment = mAdapter.findComment(comment.f_parentCommentId);
                }
                StatisticsReporter.report(101005, 200108, 2, 1, 22, getExtParam());
                // The child dialog runs in reply-list mode, slides in from the right because
                // isBottomAnim is false, and keeps this dialog's dim setting. The bean constructor
                // is used when a bean exists so statistics keep its docid. setParentComment runs
                // before show because onCreate reads the parent.
                CommentListDialog subCommentDialog;
                if (mInformationBean != null) {
                    subCommentDialog = new CommentListDialog(mContext, mInformationBean, SUB_COMMENT_LIST_MODE, false, isHasDim);
                } else {
                    subCommentDialog = new CommentListDialog(mContext, infoId, SUB_COMMENT_LIST_MODE, false, isHasDim);
                }
                subCommentDialog.setParentComment(comment);
                subCommentDialog.show();
            }
        }
    };

    //回复评论操作单回调
    private ICommentCallback onClickReplayCommentListener = new ICommentCallback() {
        @Override
        public void onReply(Comment comment) {
            if (comment != null) {
                // The own-reply check applies only in the top-level list. In the reply list, and
                // for any top-level comment, a non-null target can always be replied to.
                if (showMode == COMMENT_LIST_MODE && !TextUtils.isEmpty(comment.f_parentCommentId) && AccountMgr.getInstance().getMyselfUserId() == DeviceUtil.toLong(comment.f_userId)) {
                    // 二级评论中不能回复自己的评论
                } else {
                    // Stores the target and marks a reply as pending before the input opens, so
                    // mCommentCallback sends a reply. The prefilled text quotes the target's
                    // content.
                    replayedComment = comment;
                    isReplayComment = true;
                    showCommentInput(MainApplication.getAppContext().getString(R.string.apply_comment, comment.f_content));
                }
            }
        }

        @Override
        public void onUserClick(long userId) {

        }

        @Override
        public void onContentClick(Comment comment) {
            new CommentOperaDialog(mContext, comment, mAdapter.getOperaOptions()).show();
        }

        @Override
        public void onReport(View v, Comment comment) {
            // Comments written by the current account are not reported. The report key joins
            // infoId and the comment id with an underscore, e.g. 42 and c7 give 42_c7.
            if (comment != null && !TextUtils.equals(comment.f_userId, AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                ReportActivity.startActivity(mContext, comment.f_userId, 4, infoId + "_" + comment.f_commentId);
            }
        }

        @Override
        public void onLongClick(View v, Comment comment) {

        }

        @Override
        public void onSetTop(View v, Comment comment) {
            mInfoCommentViewModel.setTopComment(comment);
        }
    };

    /**
     * Fixes the style from isHasDim and places the window at the bottom. It keeps the soft
     * keyboard hidden on open, resizes the window for it, and picks the bottom or right-side
     * animation. View setup waits for onCreate.
     */
    public CommentListDialog(Context context, long infoId, int showMode, boolean isBottomAnim, boolean isHasDim) {
        super(context, isHasDim ? R.style.TranslucentNoTitleDialog : R.style.TranslucentNoTitleNoDimDialog);
        this.isHasDim = isHasDim;
        mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        this.isBottomAnim = isBottomAnim;
        if (this.isBottomAnim) {
            mWindow.setWindowAnimations(R.style.BottomDialogAnimation);//dialog弹出关闭动画
        } else {
            mWindow.setWindowAnimations(R.style.BottomDialogRightAnimation);//dialog弹出关闭动画
        }
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.mContext = context;
        this.infoId = infoId;
        this.showMode = showMode;
    }

    /**
     * Delegates with the bean's f_infoId, then keeps the bean for statistics, count updates and
     * child dialogs.
     */
    public CommentListDialog(Context context, InformationBean informationBean, int showMode, boolean isBottomAnim, boolean isHasDim) {
        this(context, informationBean.f_infoId, showMode, isBottomAnim, isHasDim);
        this.mInformationBean = informationBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLog.d(TAG, "onCreate");
        setContentView(R.layout.dialog_list_comment);
        initView();
        // The top-level list starts with sort type 0, which matches the hot tab that initView
        // preselects.
        if (showMode == COMMENT_LIST_MODE) {
            loadCommentData(0);
        } else {
            loadSubCommentData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        TLog.d(TAG, "onStop");
    }

    private void initView() {
        View dialogContent = findViewById(R.id.dialog_content);
        ViewGroup.LayoutParams layoutParams = dialogContent.getLayoutParams();
        // The content height is three quarters of the screen height, e.g. 2000 px gives 1500.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(MainApplication.getAppContext()) * 0.75f);
        dialogContent.setLayoutParams(layoutParams);
        mExceptionLayout = findViewById(R.id.exception_layout);
        mExceptionLayout.setEmptyTip(R.string.no_comment_tip);
        titleView = findViewById(R.id.title);
        hotTextView = findViewById(R.id.bnt_hot);
        newestTextView = findViewById(R.id.bnt_newest);
        inputView = findViewById(R.id.input);
        hotTextView.setSelected(true);
        hotTextView.setOnClickListener(mOnClickListener);
        newestTextView.setOnClickListener(mOnClickListener);
        inputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isReplayComment = false;
                showCommentInput("");
            }
        });
        mRecyclerView = findViewById(R.id.content);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // An activity-scoped provider returns the same InfoCommentViewModel for every dialog on
        // that activity. A child reply dialog therefore shares the comment count and sort type
        // with the list that opened it.
        mInfoCommentViewModel = ViewModelProviders.of((AppCompatActivity) mContext).get(InfoCommentViewModel.class);
        mAdapter = new CommentAdapter(null, infoId, mIFunctionCallback, onClickReplayCommentListener);
        LoadMoreEndView loadMoreEndView = new LoadMoreEndView(false);
        loadMoreEndView.setEndText(MainApplication.getAppContext().getString(R.string.comment_end_text));
        mAdapter.setLoadMoreView(loadMoreEndView);
        // Load-more fires once the list is within three items of its end.
        mAdapter.setPreLoadNumber(3);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                TLog.d(TAG, "onLoadMoreRequested showMode = " + showMode);
                // Top-level paging raises pageNo and reuses the sort type held by the view model.
                // The reply list keeps no counter because loadSubCommentData pages from its last
                // loaded comment.
                if (showMode == COMMENT_LIST_MODE) {
                    int sortType = mInfoCommentViewModel.getSortType();
                    pageNo++;
                    loadCommentData(sortType);
                } else {
                    loadSubCommentData();
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        backBtn = findViewById(R.id.back_btn);
        // The close icon is set only for a reply list that slides up from the bottom. Child
        // dialogs from onCommentClick keep the layout's own icon.
        if (showMode == SUB_COMMENT_LIST_MODE && isBottomAnim) {
            backBtn.setImageResource(R.drawable.icon_close_dark);
        }
        initCommentTitle();
    }

    /**
     * In reply-list mode this hides the title and sort tabs and shows the back button and the
     * reply header. It renders mParentComment in the header with the same callbacks the rows use,
     * so mParentComment must already be set. Otherwise it shows the title and sort tabs.
     */
    private void initCommentTitle() {
        if (showMode == SUB_COMMENT_LIST_MODE) {
            titleView.setVisibility(View.GONE);
            backBtn.setVisibility(View.VISIBLE);
            findViewById(R.id.sort_frame).setVisibility(View.GONE);
            findViewById(R.id.sub_comment_title).setVisibility(View.VISIBLE);
            inputView.setText(R.string.reply_comment_hint);
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_sub_comment_list, null);
            parentCommentViewItem = headerView.findViewById(R.id.comment_item_view);
            replyNumView = headerView.findViewById(R.id.reply_total_num);
            replyNumView.setText(MainApplication.getAppContext().getString(R.string.reply_comment_num, mParentComment.f_totalReplyNum));
            mAdapter.addHeaderView(headerView);
            CommentWrapperV2 commentWrapper = new CommentWrapperV2(1003);
            commentWrapper.mCommentCallback = onClickReplayCommentListener;
            commentWrapper.iInfoId = infoId;
            commentWrapper.mFunctionCallback = mIFunctionCallback;
            parentCommentViewItem.initView(commentWrapper, false);
            parentCommentViewItem.updateView(mParentComment);
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            titleView.setVisibility(View.VISIBLE);
            backBtn.setVisibility(View.GONE);
            findViewById(R.id.sort_frame).setVisibility(View.VISIBLE);
            findViewById(R.id.sub_comment_title).setVisibility(View.GONE);
        }
    }

    /**
     * Opens the shared input component, which is created once with dismiss-after-send on and the
     * emoji toggle hidden. The send callback is set on every call. The quoted reply text is
     * applied only when non-empty, and the hint is the same either way. Only the top-level list
     * reports the open event.
     */
    private void showCommentInput(String replyText) {
        if (showMode == COMMENT_LIST_MODE) {
            StatisticsReporter.report(101005, 200103, 2, 1, 22, getExtParam());
        }
        if (mCommentInputDialog == null) {
            mCommentInputDialog = new SimpleInputComponent(mContext);
            mCommentInputDialog.dismissAfterSend(true);
            mCommentInputDialog.setCbEmojiVisible(false);
        }
        mCommentInputDialog.sendCallback(mCommentCallback);
        if (!TextUtils.isEmpty(replyText)) {
            mCommentInputDialog.setReplayText(replyText);
        }
        mCommentInputDialog.setInputHint(MainApplication.getAppContext().getString(R.string.send_comment_hint));
        mCommentInputDialog.show();
    }

    public void setParentComment(Comment parentComment) {
        mParentComment = parentComment;
    }

    /**
     * Requests the next batch of replies under mParentComment using a cursor made of a time and an
     * id. A parent with f_type 2 sends type 1, and anything else sends type 0.
     */
    private void loadSubCommentData() {
        int type = 0;
        if (mParentComment.f_type == 2) {
            type = 1;
        }
        Comment lastComment = mAdapter.getLastComment();
        long t = 0;
        // With no reply loaded yet, the time cursor is one more than the time of the first entry
        // in the parent's f_subCommentInfos JSON, e.g. 1000 gives 1001, and the id cursor stays 0.
        // An empty array or a parse failure leaves the time at 0. After that, both values come
        // from the last loaded comment.
        if (lastComment == null) {
            try {
                JSONArray array = new JSONArray(mParentComment.f_subCommentInfos);
                if (array.length() > 0) {
                    t = array.optJSONObject(0).optLong("time") + 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            t = lastComment.f_commentTime;
        }
        long unionForSvr = 0L;
        if (lastComment != null) {
            unionForSvr = DeviceUtil.toLong(lastComment.f_commentId);
        }
        mInfoCommentViewModel.loadSubComments(infoId, mParentComment.f_commentId, t, unionForSvr, type, mParentComment.whiteStatus)
                .observe((AppCompatActivity) mContext, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleResult((DataResource) o);
            }

            public void handleResult(@Nullable DataResource<List<Comment>> dataResource) {
                handleCommentNetData(dataResource);
            }
        });
    }

    /**
     * Loads page pageNo of top-level comments in the given sort type, which the tab listener sets
     * to 0 for hot and 1 for newest.
     */
    private void loadCommentData(int type) {
        mInfoCommentViewModel.loadComments(infoId, pageNo, "", type)
                .observe((AppCompatActivity) mContext, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleResult((DataResource) o);
            }

            public void handleResult(@Nullable DataResource<List<Comment>> dataResource) {
                handleCommentNetData(dataResource);
            }
        });
    }

    /**
     * Shared result handler for both list loads, switching on status. Status 30000 shows the
     * content, refreshes the title count and replaces the adapter data. Status 40000 shows the
     * error view on an empty list; otherwise it marks load-more as failed and, in the top-level
     * list, steps pageNo back. Status 50000 shows the empty view when no item exists and ends
     * load-more. Any other status changes nothing.
     */
    private void handleCommentNetData(@Nullable final DataResource<List<Comment>> dataResource) {
        TLog.d(TAG, " dataResource.status = " + dataResource.status);
        switch (dataResource.status) {
            case 30000:
                mExceptionLayout.showContent();
                updateTitleCommentNum();
                mAdapter.setNewData(dataResource.data);
                // isHasMore decides between completing this load-more round and ending paging with
                // the end footer still shown.
                if (dataResource.isHasMore) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                break;
            case 40000:
                if (mAdapter.getItemCount() <= 0) {
                    mExceptionLayout.showError();
                } else {
                    mAdapter.loadMoreFail();
                    if (showMode == COMMENT_LIST_MODE && pageNo > 1) {
                        pageNo--;
                    }
                }
                break;
            // With no break, this case falls through into 20000 after the loading-view check, so
            // any data that came with it is appended.
            case 10000:
                if (mAdapter.getItemCount() <= 0) {
                    mExceptionLayout.showLoading();
                }
            case 20000:
                mAdapter.addData(dataResource.data);
                if (dataResource.isHasMore) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd(false);
                }
                break;
            case 50000:
                int size = mAdapter.getItemCount();
                updateTitleCommentNum();
                TLog.d(TAG, " size = " + size);
                if (mAdapter.getItemCount() <= 0) {
                    mExceptionLayout.showEmpty();
                }
                mAdapter.loadMoreEnd(false);
                break;
        }
    }

    /**
     * The count comes from the view model, so it reflects earlier reduceCommentCount and
     * reloadCommentCount calls.
     */
    private void updateTitleCommentNum() {
        titleView.setText(MainApplication.getAppContext().getString(R.string.title_comment_num, mInfoCommentViewModel.getCommentCount()));
    }

    /**
     * Posts content as a reply to replayedComment, which must be non-null. The thread id is the
     * top-level comment's id. A top-level target sends its own id with an empty sub id, while a
     * reply target sends its parent id with its own id as sub id, e.g. reply c9 under c1 gives c1
     * and c9. The current role id is sent, or 0 when there is no role.
     */
    public void commitReplyComment(final String content) {
        String replyCommentId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? replayedComment.f_commentId : replayedComment.f_parentCommentId;
        String subReplyCommentId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? "" : replayedComment.f_commentId;
        Role role = AccountMgr.getInstance().getCurrentRole();
        mInfoCommentViewModel.replyComment(infoId, role != null ? role.f_roleId : 0,
                replyCommentId, subReplyCommentId, replayedComment.f_userId, replayedComment.f_roleName, replayedComment.f_roleId, content)
                .observe((AppCompatActivity) mContext, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleResult((DataResource) o);
            }

            // Status 30000 builds the reply locally. Error code -30415 reads an int under data in
            // the response and maps it to a toast, and anything else shows the server message.
            public void handleResult(@Nullable DataResource<JSONObject> dataResource) {
                if (dataResource.status == 30000) {
                    onReplySuccess(dataResource.data, replayedComment, content);
                } else if (dataResource.errorCode == -30415) {
                    handleSubmitFailedResult(dataResource.data.optInt("data"));
                } else {
                    TGTToast.showToast(dataResource.message);
                }
            }
        });
    }

    /**
     * Builds the new reply locally from the response and the user's own contact and role data,
     * with no reload. It then clears the pending-reply flag and attaches the reply to its
     * top-level comment.
     */
    private void onReplySuccess(JSONObject response, Comment replayComment, String content) {
        isReplayComment = false;
        Comment comment = new Comment();
        comment.f_replyUserId = DeviceUtil.toLong(replayComment.f_userId);
        comment.f_replyNickName = replayComment.f_userName;
        comment.f_replyRoleId = replayComment.f_roleId;
        comment.f_replyRoleName = replayComment.f_roleName;
        comment.f_iInfoId = infoId;
        comment.f_parentCommentId = TextUtils.isEmpty(replayComment.f_parentCommentId) ? replayComment.f_commentId : replayComment.f_parentCommentId;
        comment.f_subReplyCommentId = TextUtils.isEmpty(replayComment.f_parentCommentId) ? "" : replayComment.f_commentId;
        comment.f_content = content;
        comment.f_commentId = response.optString("subCommentId");
        comment.f_type = 2;
        comment.f_userId = "" + AccountMgr.getInstance().getMyselfUserId();
        comment.f_isNew = 1;
        comment.f_online = 1;
        comment.f_commentTime = response.optLong("svrTime");
        // A missing or non-positive svrTime falls back to the device clock plus the
        // long_time_stamp value from GlobalConfig.
        if (comment.f_commentTime <= 0) {
            comment.f_commentTime = System.currentTimeMillis() + GlobalConfig.getInstance().getLong("long_time_stamp");
        }
        comment.f_commentTimeDesc = AppContextProvider.getInstance().getResources().getString(R.string.common_a_moment_ago);
        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mySelfContact != null) {
            comment.f_userIcon = mySelfContact.f_avatar;
            comment.f_sex = mySelfContact.f_sex;
            comment.f_userName = mySelfContact.f_nickname;
            comment.medalInfos = mySelfContact.getMedalInfos();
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
        // A reply to a top-level comment joins that comment directly. A reply to a reply joins the
        // top-level comment found in the adapter, and joins nothing if none is found.
        if (TextUtils.isEmpty(replayComment.f_parentCommentId)) {
            replayComment.joinSubComment(comment);
        } else {
            replayComment = mAdapter.findComment(replayComment.f_parentCommentId);
            if (replayComment != null) {
                replayComment.joinSubComment(comment);
            }
        }
        // The reply list shows the new reply as its first row, while the top-level list redraws
        // the row of its top-level comment.
        if (showMode == SUB_COMMENT_LIST_MODE) {
            mAdapter.addData(0, comment);
        } else {
            mAdapter.updateComment(replayComment);
        }
        EventReporter.getInstance().report(1, 7, 10107002, "");
        Map extParam = getExtParam();
        extParam.putAll(StatisticsReporter.createParam("type", "2"));
        StatisticsReporter.report(101005, 400020, 4, 1, 22, extParam);
    }

    /**
     * Posts a top-level comment with the current role id, or 0 when there is no role.
     */
    private void commitCommentToServer(final String content) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        mInfoCommentViewModel.commitComment(infoId, role != null ? role.f_roleId : 0, content)
                .observe((AppCompatActivity) mContext, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleResult((DataResource) o);
            }

            public void handleResult(@Nullable DataResource<JSONObject> dataResource) {
                // After the row is inserted, the count is reloaded in the view model and the title
                // refreshed. The bean's count then rises by one and the refresh listener is
                // called.
                if (dataResource.status == 30000) {
                    TGTToast.showToast("评论成功！");
                    onCommentSuccess(dataResource.data, content);
                    mInfoCommentViewModel.reloadCommentCount();
                    updateTitleCommentNum();
                    if (mInformationBean != null) {
                        mInformationBean.f_commentNum++;
                    }
                    if (mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                } else if (dataResource.errorCode == -30415) {
                    handleSubmitFailedResult(dataResource.data.optInt("data"));
                } else {
                    TGTToast.showToast(dataResource.message);
                }
            }
        });
    }

    /**
     * Builds the posted comment locally from commentId, support, supportColor and svrTime in the
     * response plus the user's own profile and role. It puts the comment first in the list and
     * replaces any empty or error view with the content.
     */
    public void onCommentSuccess(JSONObject response, String content) {
        Comment comment = new Comment();
        comment.f_iInfoId = infoId;
        comment.f_targetId = "";
        comment.f_content = content;
        comment.f_commentId = response.optString("commentId");
        comment.f_support = response.optString("support");
        comment.f_supportColor = response.optInt("supportColor");
        comment.f_type = 2;
        comment.f_userId = "" + AccountMgr.getInstance().getMyselfUserId();
        comment.f_isNew = 1;
        comment.f_online = 1;
        comment.f_commentTime = response.optLong("svrTime");
        if (comment.f_commentTime <= 0) {
            comment.f_commentTime = System.currentTimeMillis() + GlobalConfig.getInstance().getLong("long_time_stamp");
        }
        comment.f_commentTimeDesc = AppContextProvider.getInstance().getResources().getString(R.string.common_a_moment_ago);
        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mySelfContact != null) {
            comment.f_userIcon = mySelfContact.f_avatar;
            comment.f_sex = mySelfContact.f_sex;
            comment.f_userName = mySelfContact.f_nickname;
            comment.medalInfos = mySelfContact.getMedalInfos();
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
        mAdapter.addData(0, comment);
        mExceptionLayout.showContent();
        Map extParam = getExtParam();
        extParam.putAll(StatisticsReporter.createParam("type", "1"));
        StatisticsReporter.report(101005, 400020, 4, 1, 22, extParam);
    }

    /**
     * Maps a submit failure state to a toast. States 7 and 100 share the generic text, and any
     * unlisted state gets the default text.
     */
    public static void handleSubmitFailedResult(int state) {
        switch (state) {
            case 8:
                TGTToast.showToast("登录信息失效啦，请重新登录！");
                break;
            case 9:
                TGTToast.showToast("由于您的不当行为，您已被关进小黑屋！");
                break;
            case 7:
            case 100:
                TGTToast.showToast("评论系统开小差啦，请稍后再试！");
                break;
            case 12:
                TGTToast.showToast("发的太快咯，请等等再发吧！");
                break;
            case 14:
                TGTToast.showToast("请不要发表重复的内容哦！ ");
                break;
            default:
                TGTToast.showToast("评论系统开小差啦，请稍后再试！ ");
                break;
        }
    }

    /**
     * Optional. It is called only after a top-level comment is posted, and replies do not trigger
     * it.
     */
    public void setRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Builds statistics parameters from infoId and, when a bean exists, its docid, or an empty
     * string otherwise. Like and post events add a type entry to the returned map.
     */
    public Map getExtParam() {
        return StatisticsReporter.createExtParam(null, "1", "video", infoId + "",
                mInformationBean == null ? "" : mInformationBean.f_docid + "");
    }
}
