/*
 * Drives a comment bar on an information detail page: it loads pages of comments into a scrolling
 * comment strip, posts new top-level comments, and toggles the thumb-up with an optimistic update.
 * A CommentView is attached first, then init supplies the Activity and a CommentProps, installs
 * the action callback on the view and may start the first load; detachView releases the view.
 * Every network reply is posted to the handler from GameTools before it touches the paging flags,
 * the props counters or the view. When a list controller is set and is in reply mode or shows
 * comments below the content, submitting and opening are routed to it instead.
 */
package com.tencent.gamehelper.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.LiveComment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameInfoCommentsScene;
import com.tencent.gamehelper.netscene.GamePostInfoCommentScene;
import com.tencent.gamehelper.netscene.InfoDetailAddLikeScene;
import com.tencent.gamehelper.request.ServiceErrorUtils;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.InformationCommentActivity;
import com.tencent.gamehelper.ui.information.InformationDetailCommentListController;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentPresenter {
    private Activity mActivity;
    private CommentView mCommentView;
    private CommentProps mCommentProps;
    /**
     * True while the server may still have pages; cleared as soon as a reply is handled and
     * restored only from the reply's hasMore flag.
     */
    private boolean hasMore;
    /**
     * 1-based page number sent with the next request; it advances only after a non-empty page has
     * been parsed.
     */
    private int mPage;
    /**
     * Blocks overlapping page requests until the pending reply has been handled.
     */
    private boolean isLoadingMore;
    /**
     * Set while the comment view is hidden so that scroll-triggered loads are ignored.
     */
    private boolean stopAutoLoading;
    /**
     * True while a like request is in flight; further thumb taps are dropped until its reply is
     * handled.
     */
    private boolean isLikeRequest;
    private InformationDetailCommentListController commentListController;
    private Handler mHandler = GameTools.getInstance().getHandler();

    /**
     * Bridges the view's user actions to this presenter; init installs it on the attached view.
     */
    private CommentView.CommentActionCallback mCallback = new CommentView.CommentActionCallback() {
        @Override
        public void openCommentPage() {
            openComment();
        }

        @Override
        public void requestNextPageData() {
           loadCommentData();
        }

        @Override
        public void submitComment(String commentContent) {
            // An empty or null entry shows a prompt toast and sends nothing.
            if (TextUtils.isEmpty(commentContent)) {
                TGTToast.showToast("请输入评论内容！");
                return;
            }
            // Reply mode on the list controller takes precedence; otherwise a top-level comment is
            // posted only when props have been set.
            if(commentListController!=null&&commentListController.isReplayComment){//如果是回复状态走回复评论接口
                commentListController.commitReplyComment();
            }else if(mCommentProps!=null){
                submitCommentToServer(commentContent);
            }
        }

        @Override
        public void thumbUp(boolean thumbUp) {
            thumbUpOrDown(thumbUp);
        }
    };

    public void attachView(CommentView commentView) {
        mCommentView =  commentView;
    }

    /**
     * Drops the view and Activity references; replies that arrive later skip view updates but
     * still update props and comment storage.
     */
    public void detachView() {
        if (mCommentView != null) {
            mCommentView.release();
        }
        mCommentView = null;
        mActivity = null;
    }

    public void setCommentProperties(CommentProps properties) {
        mCommentProps = properties;
    }

    public CommentProps getCommentProps() {
        return mCommentProps;
    }

    /**
     * Resets paging to page 1 and clears the like guard, configures the view, then optionally
     * loads; the counters are pushed to the view after the request is sent, so they show the props
     * values while page 1 is pending.
     */
    public void init(Activity activity, CommentProps properties) {
        mActivity = activity;
        mPage = 1;
        hasMore = true;
        isLoadingMore = false;
        stopAutoLoading = false;
        mCommentProps = properties;
        isLikeRequest = false;
        if (mCommentView != null) {
            mCommentView.setProperties(properties);
            mCommentView.setCommentActionCallback(mCallback);
            mCommentView.refreshScrollingComment();
        }
        if (mCommentProps.autoloadComment == 1) {
            loadCommentData();
        }
        if (mCommentView != null) {
            mCommentView.updateCommentAndThumbInfo(mCommentProps);
        }
    }

    /**
     * Restarts paging from page 1 without replacing props; unlike init, the counters are refreshed
     * and a load started only when autoloadComment is 1.
     */
    public void refreshData() {
        mPage = 1;
        hasMore = true;
        isLoadingMore = false;
        stopAutoLoading = false;
        if (mCommentView != null) {
            mCommentView.refreshScrollingComment();
        }
        if (mCommentProps.autoloadComment == 1) {
            if (mCommentView != null) {
                mCommentView.updateCommentAndThumbInfo(mCommentProps);
            }
            loadCommentData();
        }
    }

    /**
     * Single entry for page loads: it needs props, remaining pages, no request in flight and a
     * visible view. For example, two quick requestNextPageData calls send one request for the
     * current page; the second returns because isLoadingMore is already set.
     */
    private synchronized void loadCommentData() {
        if (mCommentProps != null && hasMore && !isLoadingMore && !stopAutoLoading) {
            isLoadingMore = true;
            fetchCommentData();
        }
    }

    private void fetchCommentData() {
        // Requests page mPage of the comments for the props' iInfoId.
        GameInfoCommentsScene scene = new GameInfoCommentsScene(mCommentProps.iInfoId, mPage, -1, "");
        scene.setPath(1);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String returnMsg, final JSONObject data, Object userData) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both flags are cleared before parsing, so a null or malformed reply ends
                        // paging with hasMore false until refreshData or init resets it.
                        isLoadingMore = false;
                        hasMore = false;
                        if (data == null) {
                            return;
                        }
                        Context context = GameTools.getInstance().getContext();
                        JSONObject dataJo = data.optJSONObject("data");
                        if (dataJo == null) {
                            return;
                        } else {
                            int whiteStatus = dataJo.optInt("whiteStatus");
                            // A missing hasMore key reads as false, which stops further loads.
                            hasMore = dataJo.optBoolean("hasMore");
                            JSONArray commentInfos = dataJo.optJSONArray("commentInfos");
                            // An empty page returns without advancing mPage.
                            if (commentInfos == null || commentInfos.length() <= 0) {
                                return;
                            }
                            int len = commentInfos.length();
                            List<LiveComment> liveComments = new ArrayList<>();
                            List<Comment> comments = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                // The page-level whiteStatus is passed into every parsed comment.
                                Comment comment = Comment.parseComment(commentInfos.optJSONObject(i), whiteStatus);
                                comment.f_targetId = mCommentProps.targetId;
                                comments.add(comment);
                                // Only on page 1, two references to one placeholder entry with id
                                // -1 go ahead of the first real comment, so a first page of 3
                                // comments yields 5 strip entries.
                                if (mPage == 1 && i == 0) {
                                    LiveComment titleComment = new LiveComment(-1, "", "", null,"",0);
                                    liveComments.add(titleComment);
                                    liveComments.add(titleComment);
                                }
                                // Each strip entry gets its own ImageView, into which Glide loads
                                // the avatar asynchronously.
                                LiveComment liveComment = new LiveComment(comment.f_content, comment.f_userIcon, new ImageView(context),comment.f_support,comment.f_supportColor);
                                GlideUtil.with(context).load(comment.f_userIcon).apply(OptionsUtil.sAvatarOptions).into(liveComment.imageView);
                                liveComments.add(liveComment);
                            }
                            if (liveComments.size() > 0) {
                                if (mCommentView != null) {
                                    mCommentView.updateScrollingComment(liveComments);
                                }
                            }
                            // Parsed comments are stored with the props' targetId set above.
                            InfoCommentStorage.getInstance().addOrUpdateList(comments);
                            mPage++;
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * If the controller shows comments below the content, switches between content and list in
     * place; otherwise starts InformationCommentActivity with the props as extras.
     */
    private void openComment() {
        if (commentListController != null && commentListController.isShowCommentInContentBottom()) {
            commentListController.switchContentAndCommentList();
        } else {
            if (mCommentProps == null) {
                a.d("CommentPresenter", "error in openComment : mCommentProps is null");
                return;
            }
            Context context = GameTools.getInstance().getContext();
            Intent intent = new Intent(context, InformationCommentActivity.class);
            intent.putExtra("information_comment_target_id", mCommentProps.targetId);
            intent.putExtra("KEY_INFORMATION_INFO_ID", mCommentProps.iInfoId);
            intent.putExtra("comment_source_value", mCommentProps.source);
            intent.putExtra("comment_read_domain", mCommentProps.domain);
            intent.putExtra("KEY_COMMENT_NEW", mCommentProps.isNew);
            intent.putExtra("fromWebview",true);
            intent.putExtra("enableComment", mCommentProps.enableComment == 1);
            // Falls back to the function_limit string when the props carry no limit tip.
            intent.putExtra("commentLimitTips", !TextUtils.isEmpty(mCommentProps.commentLimitTips) ? mCommentProps.commentLimitTips : context.getString(R.string.function_limit));
            // The context from GameTools need not be an Activity, and Android requires NEW_TASK to
            // start an activity from a non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void toggleCommentView(boolean show) {
        // Hiding also pauses auto-loading; showing again lets the next scroll request load.
        stopAutoLoading = !show;
        if (mCommentView != null) {
            mCommentView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void submitCommentToServer(final String commentContent) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        BaseNetScene scene;
        // A role id of 0 is sent when there is no current role.
        scene = new GamePostInfoCommentScene(mCommentProps.iInfoId, role != null ? role.f_roleId : 0L, commentContent);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int returnCode, final String errMsg, final JSONObject data, Object userData) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both a zero result and a zero return code.
                        if (result == 0 && returnCode == 0) {
                            if (data == null) {
                                return;
                            }
                            JSONObject dataObj = data.optJSONObject("data");
                            if (dataObj == null) {
                                return;
                            }
                            // Builds the new comment locally from the reply so it appears without
                            // reloading the list.
                            Comment comment = new Comment();
                            comment.f_isNew = 1;
                            comment.f_iInfoId = mCommentProps.iInfoId;
                            comment.f_targetId = mCommentProps.targetId;
                            comment.f_content = commentContent;
                            comment.f_commentId = dataObj.optString("commentId");
                            comment.f_support=dataObj.optString("support");
                            comment.f_supportColor=dataObj.optInt("supportColor");
                            comment.f_type = 2;
                            comment.f_commentTime = dataObj.optLong("svrTime");
                            // A missing or non-positive server time is replaced by local time plus
                            // the configured long_time_stamp offset.
                            if (comment.f_commentTime <= 0) {
                                comment.f_commentTime = System.currentTimeMillis() +
                                        ConfigManager.getInstance().getLongConfig("long_time_stamp");
                            }
                            comment.f_commentTimeDesc = com.tencent.wegame.common.context.AppContextHolder.getAppContext().getResources().getString(R.string.common_a_moment_ago);
                            comment.locationName = dataObj.optString("locationName","");
                            updateSuccessComment(comment);
                            // The controller also receives the raw reply when comments are shown
                            // below the content.
                            if(commentListController!=null&&commentListController.isShowCommentInContentBottom()){
                                commentListController.onCommentSuccess(data,commentContent);
                            }
                        } else {
                            // This return code gets its tip from ServiceErrorUtils using the
                            // reply's integer data field; other failures show the server message.
                            if (returnCode == -30415) {
                                ServiceErrorUtils.handleCommentSubmitFailedTip(data.optInt("data"));
                            } else {
                                TGTToast.showToast(errMsg);
                            }
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Updates props and view before the request and rolls back on failure. For example, with
     * isThumpUp false and thumbUpAmount "12", thumbUp(true) shows true and "13" at once; if the
     * request fails, addOrRemoveLike(false) restores false and "12".
     */
    private void thumbUpOrDown(boolean thumbUp) {
        if (mCommentProps == null) {
            return;
        }
        if (isLikeRequest) {
            return;
        }
        isLikeRequest = true;
        // Recorded before the update, so the rollback runs only when this tap actually flipped the
        // state.
        final boolean likeChanged = thumbUp != mCommentProps.isThumpUp;
        addOrRemoveLike(thumbUp);
        if (mCommentView != null) {
            mCommentView.updateCommentAndThumbInfo(mCommentProps,true);
        }
        BaseNetScene scene = new InfoDetailAddLikeScene(mCommentProps.iInfoId,thumbUp ? 1 : 0);
        scene.setCallback((result, returnCode, errMsg, data, userData) -> mHandler.post(() -> {
            if (result != 0 || returnCode != 0) {
                TGTToast.showToast(errMsg);
                if (likeChanged) {
                    addOrRemoveLike(!thumbUp);
                }
            }
            if (mCommentView != null) {
                mCommentView.updateCommentAndThumbInfo(mCommentProps);
            }
            // Released only after the reply has been handled, whether or not it succeeded.
            isLikeRequest = false;
        }));
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * No-op when the state already matches; the count is changed only when thumbUpAmount holds
     * digits only.
     */
    private void addOrRemoveLike(boolean like) {
        if (like != mCommentProps.isThumpUp) {
            mCommentProps.isThumpUp = like;
            if (!TextUtils.isEmpty(mCommentProps.thumbUpAmount) && TextUtils.isDigitsOnly(mCommentProps.thumbUpAmount)) {
                try {
                    // A digits-only string too large for int throws here and is caught, leaving
                    // the count unchanged although isThumpUp has already flipped.
                    int amount = Integer.valueOf(mCommentProps.thumbUpAmount);
                    if (like) {
                        amount++;
                    } else {
                        amount--;
                    }
                    mCommentProps.thumbUpAmount = "" + amount;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills in the author from the user's own contact and current role, pushes the comment into
     * the strip, increments the comment count, refreshes the view, stores the comment and shows a
     * success toast.
     */
    private void updateSuccessComment(Comment comment) {
        if (comment == null) {
            return;
        }

        AppContact contact = AppContactManager.getInstance().getMySelfContact();
        if (contact != null) {
            comment.f_userId = "" + contact.f_userId;
            comment.f_userIcon = contact.f_avatar;
            comment.f_sex = contact.f_sex;
            comment.f_userName = contact.f_nickname;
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
        Context context = GameTools.getInstance().getContext();
        List<LiveComment> liveComments = new ArrayList<>();
        LiveComment liveComment = new LiveComment(comment.f_content, comment.f_userIcon, 1, new ImageView(context),comment.f_support,comment.f_supportColor);
        GlideUtil.with(context).load(comment.f_userIcon).apply(OptionsUtil.sAvatarOptions).into(liveComment.imageView);
        liveComments.add(liveComment);

        // Same digits-only rule as the like count: "7" becomes "8", while a non-numeric count is
        // left as it is.
        if (!TextUtils.isEmpty(mCommentProps.commentAmount) && TextUtils.isDigitsOnly(mCommentProps.commentAmount)) {
            try {
                int amount = Integer.valueOf(mCommentProps.commentAmount);
                amount++;
                mCommentProps.commentAmount = "" + amount;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mCommentView != null) {
            mCommentView.updateCommentAndThumbInfo(mCommentProps);
            // Resets the input component after a successful post.
            mCommentView.resetCommentComponentState();
            mCommentView.updateScrollingComment(liveComments);
        }

        InfoCommentStorage.getInstance().add(comment);
        TGTToast.showToast("评论成功");
    }

    public void setCommentListController(InformationDetailCommentListController commentListController) {
        this.commentListController = commentListController;
    }
}
