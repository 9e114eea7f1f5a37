/*
 * Drives the comment list under an information detail web view, where the list's first row is the
 * article header and the rows after it are recommendations and comments. init must run first: it
 * builds the MyCommentAdapter and CommentWrapperV2 that almost every other method uses, and it
 * starts with the comments hidden. Scroll events record how far the header has been read, and
 * switchContentAndCommentList uses that to jump between article and comments. A reply goes from
 * onReply, which picks the target comment, to commitReplyComment, which sends it; the result
 * returns on mHandler and goes to replySuccess or commentFailed, which update the adapter and
 * InfoCommentStorage.
 */
package com.tencent.gamehelper.ui.information;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GamePostInfoSubCommentScene;
import com.tencent.gamehelper.netscene.SetTopInformationCommentScene;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.adapter.MyCommentAdapter;
import com.tencent.gamehelper.ui.information.comment.CommentListView;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.ICommentCallback;
import com.tencent.gamehelper.ui.information.comment.view.CommentOperaDialog;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.smtt.sdk.WebView;
import com.tencent.wegame.common.context.AppContextHolder;

import java.util.List;

import org.json.JSONObject;

public class InformationDetailCommentListController {

    static final String TAG = InformationDetailCommentListController.class.getSimpleName();
    private Context mContext;
    /**
     * Set true on the first scroll-state change and never reset; read through isScrolleded.
     */
    private boolean hasScrolled = false;
    private Button mBtnSubmit;
    private EditText mEtComment;
    private TextView tvComment;
    private MyCommentAdapter mCommentListAdapter;
    private CommentListView mCommentListView;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller, so
     * reply results posted through it run on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Target of the next reply, set by onReply and read by commitReplyComment; it is not cleared
     * after a successful reply.
     */
    private Comment replayedComment;
    private CommentWrapperV2 mCommentWrapperV2;
    public boolean isReplayComment;
    /**
     * Keyboard state from the previous onGlobalLayout call, kept so a shown-to-hidden change can
     * be detected.
     */
    private boolean isKeyBoardShown;
    /**
     * Top offset of the header row, which is zero or negative once scrolled; showContent restores
     * the list to this offset.
     */
    private int lastReadPos;
    public boolean isShowCommentList;
    /**
     * Starts true but init sets it false through setShowCommentInContentBottom, so comments begin
     * hidden.
     */
    private boolean isShowCommentInContentBottom = true;
    private String mTitle;
    private String mTargetId;
    private int eventId;
    private int modId;

    /**
     * Acts only when the adapter has no rows after a load; flags in a Bundle extra decide whether
     * to add the empty placeholder row, and errCode is not examined.
     */
    private INetSceneCallback onLoadCommentListCompleteListener = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            if (mCommentListAdapter.getCount() == 0) {
                if ((extraData instanceof Bundle)) {
                    Bundle bundle = (Bundle) extraData;
                    final Object callback = bundle.getSerializable("ACTION_CHECK_EXCEPTION");
                    // With an empty result and a Callback stored under "ACTION_CHECK_EXCEPTION",
                    // the placeholder becomes clickable and runs that callback, for example to
                    // retry.
                    if (bundle.getBoolean("ACTION_CHECK_EMPTY") && (callback instanceof Callback)) {
                        mCommentListAdapter.addNoCommentItem(mContext.getString(R.string.empty_comment_tips), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Callback) callback).callback();
                            }
                        });
                    } else if (bundle.getBoolean("ACTION_CHECK_EMPTY")) {
                        mCommentListAdapter.addNoCommentItem(mContext.getString(R.string.empty_comment_tips), null);
                    }
                }
            }
        }
    };

    private ICommentCallback onClickReplayCommentListener = new ICommentCallback() {

        @Override
        public void onUserClick(long userId) {

        }
        @Override
        public void onReply(Comment comment) {
            // A top-level comment (no parent id) can always be replied to; a sub-comment only if
            // someone other than the current user wrote it, so taps on your own replies are
            // ignored.
            if (comment != null && (TextUtils.isEmpty(comment.f_parentCommentId)
                    || mCommentWrapperV2.userId != DataUtil.parseStringToLong(comment.f_userId))) {
                replayedComment = comment;
                // Falls back to the role name when the comment has no user name.
                String targetDesc = !TextUtils.isEmpty(replayedComment.f_userName) ? replayedComment.f_userName : replayedComment.f_roleName;
                if (mEtComment != null) {
                    mEtComment.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mEtComment.setHint("回复 " + targetDesc);
                    if (mBtnSubmit != null) {
                        // The submit button stays disabled unless text is already typed.
                        mBtnSubmit.setEnabled(mEtComment.getText().length() > 0);
                    }
                    mEtComment.requestFocus();
                    Util.showKeyboard(mEtComment, true);
                }
                isReplayComment = true;
            }
        }

        @Override
        public void onLongClick(View view, Comment comment) {

        }

        @Override
        public void onContentClick(Comment comment, String roleId) {
            CommentOperaDialog dialog = new CommentOperaDialog(mContext, comment, mCommentWrapperV2);
            dialog.show();
        }

        @Override
        public void onNameAtClick(long id) {

        }

        @Override
        public void onReport(View view, Comment comment) {
            // Reporting is skipped for a null comment or one written by the current account.
            if (comment == null || TextUtils.equals(comment.f_userId, AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                return ;
            }
            long id = Long.parseLong(comment.f_userId);
            // A user id of 0 gets the logged-out toast instead of opening the report screen.
            if (id == 0) {
                TGTToast.showToast(R.string.account_already_logout);
                return;
            }
            ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
            reportInfo.userId = comment.f_userId;
            reportInfo.category = 1;
            reportInfo.type = 4;
            // Key is the information id and comment id joined by an underscore, for example info
            // 123 and comment 456 give "123_456".
            reportInfo.originKey = mCommentWrapperV2.iInfoId + "_" + comment.f_commentId;
            ReportActivity.startActivity(mContext, reportInfo);
        }

        @Override
        public void onSetTop(View view, Comment commentId) {
            int gameId = AccountMgr.getInstance().getCurrentGameId();
            long userId = AccountMgr.getInstance().getMyselfUserId();
            // The parameter is a whole Comment despite its name; 1 is sent when f_recommend is 0
            // and 2 otherwise, so the request depends on the comment's current state.
            int recommend = commentId.f_recommend == 0 ? 1 : 2;
            BaseNetScene scene = new SetTopInformationCommentScene(userId, gameId, DataUtil.optLong(commentId.f_commentId), commentId.f_iInfoId, recommend);
            scene.setCallback(callback);
            SceneCenter.getInstance().doScene(scene);
        }
    };

    /**
     * Result of the set-top request: on flag 0 the list reloads on the UI thread and a success
     * toast shows; any other flag shows the failure toast and nothing reloads.
     */
    private INetSceneCallback callback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
            if (flag == 0) {
                MainLooper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCommentListView != null) {
                            mCommentListView.reloadData();
                        }
                    }
                });
                TGTToast.showToast(R.string.opreate_successed);
            } else {
                TGTToast.showToast(R.string.opreate_failed);
            }
        }
    };

    /**
     * Must be called before the other public methods, since it creates the adapter and wrapper
     * they use; mContext holds the activity passed in.
     */
    public void init(Activity activity, WebView webView, CommentListView commentListView, EditText etComment,
                     Button btnSubmit, TextView tvComment, String targetId, long informationId, int eventId, int modId, String title, String blingCommentId) {
        mContext = activity;
        mCommentListView = commentListView;
        mEtComment = etComment;
        mBtnSubmit = btnSubmit;
        this.tvComment = tvComment;
        mCommentWrapperV2 = new CommentWrapperV2(1001);
        this.eventId = eventId;
        this.modId = modId;
        mTargetId = targetId;
        mTitle = title;

        mCommentWrapperV2.targetId = targetId;
        // Routes reply, report, set-top and content taps from list items to
        // onClickReplayCommentListener.
        mCommentWrapperV2.mCommentCallback = onClickReplayCommentListener;
        mCommentWrapperV2.iInfoId = informationId;
        mCommentWrapperV2.blingCommentId = blingCommentId;
        Role role = AccountMgr.getInstance().getCurrentRole();
        // If there is no current role or account info, the wrapper keeps its default roleId, uin
        // and userId.
        if (role != null) {
            mCommentWrapperV2.roleId = role.f_roleId;
        }
        AccountMgr.PlatformAccountInfo userInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (userInfo != null) {
            mCommentWrapperV2.uin = userInfo.uin;
            // This userId is later compared in onReply and stored as the author id of locally
            // built comments.
            mCommentWrapperV2.userId = DataUtil.parseStringToLong(userInfo.userId);
        }
        mCommentListAdapter = new MyCommentAdapter(activity, mCommentWrapperV2);
        mCommentListView.setActivity(activity);
        // List loads report to the listener above, which is where the empty placeholder gets
        // added.
        mCommentListView.setSceneCallback(onLoadCommentListCompleteListener);
        mCommentListView.addOnScrollListener(onScrollListener);
        mCommentListAdapter.setCommentListView(mCommentListView);

        // Puts EmptyAdapter in place, so no comment rows show until
        // setShowCommentInContentBottom(webView, true) is called.
        setShowCommentInContentBottom(webView, false); //隐藏评论列表
    }

    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        private int scrollState;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Tracking runs only while comments are attached below the content.
            if (!isShowCommentInContentBottom) return;
            boolean isShowAllComments = true;
            // Only scroll-state values other than SCROLL_STATE_IDLE are handled; onScroll calls
            // while the list is idle are ignored.
            if (scrollState != SCROLL_STATE_IDLE){
                if(firstVisibleItem == 0) {//第一个元素是header
                    View firstVisiableItemView = view.getChildAt(0);
                    if(firstVisiableItemView == null) return;
                    int currentScrollPosition = firstVisiableItemView.getTop();
                    Log.d(TAG, "onScrollTop:" + currentScrollPosition + ", visibleItemCount:" + visibleItemCount);
                    // With only the header on screen, its top is stored and maxReadPosition keeps
                    // the smallest top seen; for example tops of -200, -500 and then -300 leave
                    // maxReadPosition at -500, and the state is set to content.
                    if (visibleItemCount == 1 ) { //如果只有header
                        //记录位置
                        lastReadPos = currentScrollPosition;
                        if (maxReadPosition > lastReadPos) {
                            maxReadPosition = lastReadPos;
                        }
                        isShowAllComments = false;
                    } else {
                        //记录位置
                        lastReadPos = - (firstVisiableItemView.getHeight() - view.getHeight());
                        maxReadPosition = lastReadPos;
                        // The list counts as showing comments only when its last row is also on
                        // screen.
                        isShowAllComments = firstVisibleItem + visibleItemCount == totalItemCount;
                    }
                }
                // When the header has scrolled out (firstVisibleItem > 0), the flag stays true and
                // the state becomes comments.
                updateContentOrCommentState(isShowAllComments);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.i(TAG, "onScrollStateChanged:" + scrollState);
            this.scrollState = scrollState;
            hasScrolled = true;
        }
    };

    /**
     * The flag changes only when tvComment is non-null; without it isShowCommentList never
     * changes.
     */
    private void updateContentOrCommentState(boolean isShowCommentList) {
        boolean isChangeCommentState = this.isShowCommentList != isShowCommentList;
        if (isChangeCommentState && tvComment != null) {
            this.isShowCommentList = isShowCommentList;
        }
    }

    /**
     * Call on each global layout of the decor view: when the keyboard goes from shown to hidden
     * during a reply, the hint is reset and reply mode ends, but replayedComment is kept.
     */
    public void onGlobalLayout(View decorView) {
        if (KeyboardUtil.isKeyBoardShown(decorView)) {
            isKeyBoardShown = true;
        } else {
            if (isReplayComment && isKeyBoardShown) {
                if (mEtComment != null) {
                    mEtComment.setHint("发表评论");
                }
                isReplayComment = false;
            }
            isKeyBoardShown = false;
        }
    }

    public void setRecommedInfoData(List<InformationBean> recommendInfos) {
        mCommentListAdapter.addRecommentList(recommendInfos);
    }

    public boolean isShowCommentInContentBottom() {
        return this.isShowCommentInContentBottom;
    }

    /**
     * A null webView returns before anything changes, including the flag.
     */
    public void setShowCommentInContentBottom(WebView webView, boolean isShow) {
        if (webView == null) {
            return;
        }
        this.isShowCommentInContentBottom = isShow;
        // Height mode 1 is used when comments are shown, and the list intercepts touches only
        // then; other WebView types get just the adapter swap.
        if (webView instanceof InfoDetailCalScrollWebView) {
            ((InfoDetailCalScrollWebView)webView).setHeightMode(this.isShowCommentInContentBottom ? 1 : 0);
            mCommentListView.setNotInterceptTouchEvent(!isShow);
        }
        // Hiding swaps in EmptyAdapter rather than clearing data, so the real adapter keeps its
        // rows for when comments are shown again.
        if (isShow) {
            mCommentListView.setAdapter(mCommentListAdapter);
        } else {
            mCommentListView.setAdapter(new EmptyAdapter(mContext));
        }
    }


    /**
     * 显示评论列表
     */
    public void showCommentList() {
        // With recommendations present, the target row is recommendations + 1 + header views; for
        // example 3 and 1 give row 5. The negative divider height pushes the divider above the top
        // edge.
        int firstHeaderSize = mCommentListAdapter.getRecommentInfoListSize();
        int headerViewsCount = mCommentListView.getHeaderViewsCount();
        if (firstHeaderSize > 0) {
            float dividerHeight = AppContextHolder.getAppContext().getResources().getDimension(R.dimen.info_detail_comment_divider_line);
            mCommentListView.setSelectionFromTop(firstHeaderSize + 1 + headerViewsCount, (int)-dividerHeight);
        } else if (mCommentListView.getCount() > 1) {
            mCommentListView.setSelection(headerViewsCount);
        }
    }

    /**
     * 显示内容
     */
    private void showContent() {
        // Returns to the header row at the offset stored by the scroll listener.
        mCommentListView.setSelectionFromTop(0, lastReadPos);
    }

    /**
     * Re-enables submit, which commitReplyComment disabled; for error -30415 the int under "data"
     * selects a fixed message, and other data values, or other error codes, show the server's
     * errMsg.
     */
    private void commentFailed(int errCode, String errMsg, JSONObject jsonObject) {
        if (mBtnSubmit != null) {
            mBtnSubmit.setEnabled(true);
        }
        if (errCode == -30415) {
            int errorType = 0;
            if (jsonObject != null) {
                errorType = jsonObject.optInt("data");
            }
            switch (errorType) {
                case 14: {
                    TGTToast.showToast("请不要发表重复的内容哦！ ");
                    break;
                }
                case 12: {
                    TGTToast.showToast("发的太快咯，请等等再发吧！");
                    break;
                }
                case 9: {
                    TGTToast.showToast("由于您的不当行为，您已被关进小黑屋！");
                    break;
                }
                case 100: {
                    TGTToast.showToast("评论系统开小差啦，请稍后再试！");
                    break;
                }
                case 8: {
                    TGTToast.showToast("登录信息失效啦，请重新登录！");
                    break;
                }
                case 7: {
                    TGTToast.showToast("评论系统开小差啦，请稍后再试！");
                    break;
                }
                default: {
                    TGTToast.showToast(errMsg);
                }
            }
        } else {
            TGTToast.showToast(errMsg);
        }
    }

    /**
     * Does nothing without a "data" object; otherwise it clears the input, builds the new
     * sub-comment locally and attaches it to its top-level parent, both in storage and in the
     * adapter.
     */
    private void replySuccess(JSONObject responseJson, Comment comment, String content) {
        if (responseJson == null) {
            return;
        }

        JSONObject jsonData = responseJson.optJSONObject("data");
        if (jsonData == null) {
            return;
        }

        if (mEtComment != null) {
            mEtComment.setText("");
            mEtComment.setHint("写评论");
            mEtComment.clearFocus();
            Util.showKeyboard(mEtComment, false);
        }

        isReplayComment = false;
        Comment subComment = new Comment();
        subComment.f_replyUserId = DataUtil.parseStringToLong(comment.f_userId);
        subComment.f_replyNickName = comment.f_userName;
        subComment.f_replyRoleId = comment.f_roleId;
        subComment.f_replyRoleName = comment.f_roleName;
        subComment.f_iInfoId = mCommentWrapperV2.iInfoId;
        // Replying to a top-level comment makes it the parent with an empty sub-reply id; replying
        // to sub-comment 77 under comment 10 gives parent 10 and sub-reply 77.
        subComment.f_parentCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId : comment.f_parentCommentId;
        subComment.f_subReplyCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;
        subComment.f_content = content;
        subComment.f_commentId = jsonData.optString("subCommentId");
        subComment.f_type = 2;
        subComment.f_userId = "" + mCommentWrapperV2.userId;
        subComment.f_isNew = 1;
        subComment.f_online = 1;
        subComment.f_commentTime = jsonData.optLong("svrTime");
        // A missing or non-positive server time falls back to the local clock plus the
        // "long_time_stamp" config offset.
        if (subComment.f_commentTime <= 0) {
            subComment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");
        }
        subComment.f_commentTimeDesc = AppContextHolder.getAppContext().getResources().getString(R.string.common_a_moment_ago);
        subComment.locationName = jsonData.optString("locationName", "");

        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            subComment.f_userIcon = contact.f_avatar;
            subComment.f_sex = contact.f_sex;
            subComment.f_userName = contact.f_nickname;
            subComment.medalInfos = contact.getMedalInfos();
        }
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            subComment.f_roleId = role.f_roleId;
            subComment.f_areaName = role.f_areaName;
            subComment.f_serverName = role.f_serverName;
            subComment.f_roleJob = role.f_roleJob;
            subComment.f_roleName = role.f_roleName;
            subComment.f_roleDesc = role.f_roleDesc;
        }

        // A top-level target is updated directly; for a sub-comment target the parent is read from
        // storage and saved only if its sub-comment info is non-empty after joining.
        if (TextUtils.isEmpty(comment.f_parentCommentId)) {
            comment.joinSubComment(subComment);
            InfoCommentStorage.getInstance().addOrUpdate(comment);
        } else {
            // If the parent is not in storage, comment becomes null and the adapter is not
            // refreshed.
            comment = InfoCommentStorage.getInstance().getCommentByCommentId(comment.f_parentCommentId);
            if (comment != null) {
                comment.joinSubComment(subComment);
                if (!TextUtils.isEmpty(comment.f_subCommentInfos)) {
                    InfoCommentStorage.getInstance().addOrUpdate(comment);
                }
            }
        }
        List<Comment> list = mCommentListAdapter.getData();
        if (comment != null && list != null && list.size() > 0) {
            String parentCommentId = comment.f_commentId;

            // Copies the parent's sub-comments and reply count onto the adapter entry with the
            // same comment id, so the visible row shows the new reply.
            for (Comment commentInfo : list) {
                if (parentCommentId.equals(commentInfo.f_commentId)) {
                    commentInfo.f_subCommentInfos = comment.f_subCommentInfos;
                    commentInfo.f_totalReplyNum = comment.f_totalReplyNum;
                }
            }
            mCommentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new top-level comment from the response and the current user's contact and role;
     * responseJson must be non-null, since it is read without a check.
     */
    public void onCommentSuccess(JSONObject responseJson, String content) {
        JSONObject jsonData = responseJson.optJSONObject("data");
        if (jsonData == null) {
            return;
        }

        Comment comment = new Comment();
        comment.f_iInfoId = mCommentWrapperV2.iInfoId;
        comment.f_targetId = mCommentWrapperV2.targetId;
        comment.f_content = content;
        comment.f_commentId = jsonData.optString("commentId");
        comment.f_support = jsonData.optString("support");
        comment.f_supportColor = jsonData.optInt("supportColor");
        comment.f_type = 2;
        comment.f_userId = "" + mCommentWrapperV2.userId;
        comment.f_isNew = 1;
        comment.f_online = 1;
        comment.f_commentTime = jsonData.optLong("svrTime");
        if (comment.f_commentTime <= 0) {
            comment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");
        }
        comment.f_commentTimeDesc = AppContextHolder.getAppContext().getResources().getString(R.string.common_a_moment_ago);

        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            comment.f_userIcon = contact.f_avatar;
            comment.f_sex = contact.f_sex;
            comment.f_userName = contact.f_nickname;
            comment.medalInfos = contact.getMedalInfos();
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

        // The count is raised before the comment is added, and the list jumps to row 1 only while
        // comments are attached.
        mCommentListAdapter.commentNum++;
        mCommentListAdapter.addNewComment(comment);
        mCommentListAdapter.notifyDataSetChanged();
        if (isShowCommentInContentBottom()) {
            mCommentListView.setSelection(1);
        }
        InfoCommentStorage.getInstance().addOrUpdate(comment);
    }

    /**
     * Needs a reply target from onReply plus the input and button; trimmed empty text gives a
     * toast and sends nothing.
     */
    public void commitReplyComment() {
        if (replayedComment == null || mEtComment == null || mBtnSubmit == null) {
            return;
        }

        final String content = mEtComment.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            // Disabled to block double submits; only commentFailed turns it back on.
            mBtnSubmit.setEnabled(false);

            // Uses the same parent and sub-reply id rule as replySuccess, so the request and the
            // locally built reply agree.
            final String id = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? replayedComment.f_commentId : replayedComment.f_parentCommentId;
            final String subId = TextUtils.isEmpty(replayedComment.f_parentCommentId) ? "" : replayedComment.f_commentId;
            // Captured so that a later onReply changing replayedComment cannot alter which comment
            // this result is attached to.
            final Comment comment = replayedComment;
            GamePostInfoSubCommentScene subCommentScene = new GamePostInfoSubCommentScene(mCommentWrapperV2.iInfoId, mCommentWrapperV2.roleId, id, subId, DataUtil.parseStringToLong(replayedComment.f_userId), replayedComment.f_roleName, replayedComment.f_roleId, content);
            subCommentScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject responseJson, Object extraData) {
                    // Moves the result onto mHandler's thread before touching views.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (flag == 0 && errCode == 0) {
                                replySuccess(responseJson, comment, content);
                            } else {
                                commentFailed(errCode, errMsg, responseJson);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(subCommentScene);
        } else {
            TGTToast.showToast("请输入评论内容！");
        }
    }

    /**
     * Smallest header top seen while reading; getMaxReadPosition returns screen height minus it,
     * for example 1920 - (-500) = 2420.
     */
    private int maxReadPosition = 0;
    public int getMaxReadPosition() {
        return DeviceUtils.getScreenHeight(mContext) - maxReadPosition;
    }

    public boolean isScrolleded() {
        return hasScrolled;
    }


    /**
     * Always reports zero rows, letting the list be emptied while the real adapter is kept.
     */
    public static class EmptyAdapter extends ArrayAdapter {

        public EmptyAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public int getCount() {
            return 0;
        }
    }

    /**
     * 设置当前tab toggle 状态
     */
    public void switchContentAndCommentList() {
        // Jumps according to the current flag and then inverts it; if tvComment is null the flag
        // never changes, so every call jumps to the comments.
        if (!isShowCommentList) {
            showCommentList();
        } else {
            showContent();
        }
        updateContentOrCommentState(!isShowCommentList);
    }

    public void updateComment(Comment comment) {
        // Safe to call before init, which is when the adapter is still null.
        if (mCommentListAdapter != null) {
            mCommentListAdapter.updateComment(comment);
        }
    }
}
