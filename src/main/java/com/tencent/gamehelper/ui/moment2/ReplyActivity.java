/*
 * Shows a comment's detail and reply page in a translucent activity whose whole content is a
 * CommentDetailView. The static launch methods pack comment, feed and entry details into intent
 * extras. Each prepareLaunch first runs a sub-comment list scene and opens the page only when the
 * returned error code is not the one that shows the comment_deleted toast. Once created, the
 * activity passes resume, finish and destroy on to the view, stops voice playback on stop, and
 * rebroadcasts a picked image path through EventCenter.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.MomentSubCommentListScene;
import com.tencent.gamehelper.netscene.OasisSubCommentListScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gvoice.VoiceHelper;

/**
 * 评论回复页，可从广场和沉浸视频进入
 */
public class ReplyActivity extends TranslucentBaseActivity {

    /**
     * Built in onPgCreate only when there is no saved state. It stays null on a restored activity,
     * which is why finish, onDestroy and onResume test it.
     */
    private CommentDetailView mCommentDetailView = null;
    private boolean needSendVoteMsg = false;

    public static final int ENTERSOURCE_MOMENT = 1;//广场入口
    /**
     * Selects the right-side page animation and the light back icon in onPgCreate. Every other
     * value, including the -1 read when the extra is missing, gets the bottom animation.
     */
    public static final int ENTERSOURCE_IMMERSIONVIDEO = 2;//沉浸视频入口

    /**
     * 带栏目和话题信息进入回复评论
     */
    public static final void launch(Context context, long commentId,
                                    long feedId,
                                    long feedUserId,
                                    boolean isColumn,
                                    String columnId,
                                    String topicId,
                                    String momentType) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("feedUserId", feedUserId);
        intent.putExtra("isColumn", isColumn);
        intent.putExtra("columnId", columnId);
        intent.putExtra("topicId", topicId);
        intent.putExtra("momentType", momentType);
        context.startActivity(intent);
    }

    /**
     * 跳转评论详情，附带场景和置顶评论id
     */
    public static final void launchWithJumpMoment(Context context, long commentId,
                                                  long feedId, long feedUserId, int scene, long listTopCommentId, boolean bReply) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("feedUserId", feedUserId);
        intent.putExtra("scene", scene);
        intent.putExtra("listTopCommentId", listTopCommentId);
        intent.putExtra("bReply", bReply);
        context.startActivity(intent);
    }


    /**
     * @param context
     * @param commentId        ：被回复的评论Id；
     * @param modeId           ：场景id，同时作为feedId传入
     */
    public static final void launch(Context context, long commentId, String modeId, int notyType, long listTopCommentId,
                                    boolean bReply) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("bReply", bReply);
        intent.putExtra("notyType", notyType);
        intent.putExtra("listTopCommentId", listTopCommentId);
        // modeId must be a decimal long, because Long.valueOf throws NumberFormatException for
        // null or non-numeric text before anything is started. The same text is also kept as the
        // string extra modeId.
        intent.putExtra("feedId", Long.valueOf(modeId));
        intent.putExtra("modeId", modeId);
        context.startActivity(intent);
    }

    /**
     * @param context
     * @param commentId    ：被回复的评论Id
     * @param enterSource  :进入方式
     */
    public static final void launch(Context context, long commentId, long feedId, long feedUserId, int replyReport, int enterSource) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("feedUserId", feedUserId);
        intent.putExtra("replyReport", replyReport);
        intent.putExtra("enterSource", enterSource);
        context.startActivity(intent);
    }

    public static void launch(Context context, long commentId, long feedId, long feedUserId, int sourcePageId) {
        Intent intent = new Intent(context, ReplyActivity.class);
        intent.putExtra("commentId", commentId);
        intent.putExtra("feedId", feedId);
        intent.putExtra("feedUserId", feedUserId);
        intent.putExtra("sourcePageId", sourcePageId);
        context.startActivity(intent);
    }

    /**
     * 先请求子评论列表，评论已删除时提示，否则进入回复页
     */
    public static void prepareLaunch(final Context context, final long commentId, final String modeId, final int notyType, final long listTopCommentId,
                                     final boolean bReply) {
        // The request uses 0L and an empty string for its third and fourth arguments, and sends
        // listTopCommentId as text.
        final OasisSubCommentListScene netScene = new OasisSubCommentListScene(commentId, modeId,
                0L, "", String.valueOf(listTopCommentId));
        // The callback only looks at errCode. -71405 shows the comment_deleted toast and nothing
        // opens, while any other outcome, including other failures, calls the modeId launch
        // variant with the same arguments.
        netScene.setCallback((type, errCode, errMsg, data, scene) -> {
            if (errCode == -71405) {
                TGTToast.showToast(context.getString(R.string.comment_deleted));
            } else {
                launch(context, commentId, modeId, notyType, listTopCommentId, bReply);
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    public static void prepareLaunch(final Context context, final long commentId,
                                     final long feedId, final long feedUserId, final int scene, final long listTopCommentId,
                                     final boolean bReply) {
        // Same check-then-open flow for feed comments using MomentSubCommentListScene. Here -31002
        // is the value that shows the toast instead of calling launchWithJumpMoment.
        final MomentSubCommentListScene netScene = new MomentSubCommentListScene(commentId, "", 0L, "");
        // The last lambda parameter is named scene1 because a lambda parameter may not reuse the
        // name of the enclosing scene parameter, which the launch call still needs.
        netScene.setCallback((type, errCode, errMsg, data, scene1) -> {
            if (errCode == -31002) {
                TGTToast.showToast(context.getString(R.string.comment_deleted));
            } else {
              launchWithJumpMoment(context, commentId, feedId, feedUserId, scene, listTopCommentId, bReply);
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * Switches the top_background view between the Black_A65 mask and transparent, and does
     * nothing when the layout has no such view.
     */
    private void setBgColor(boolean showMask) {
        View top = findViewById(R.id.top_background);
        if (top != null) {
            if (showMask) {
                top.setBackgroundColor(getResources().getColor(R.color.Black_A65));
            } else {
                top.setBackgroundColor(getResources().getColor(R.color.Transparent));
            }
        }
    }

    /**
     * Defers the real finish: the detail view gets onFinish first, and Activity.finish runs 200 ms
     * later on the main looper. ReplyActivity.super is needed because a plain super inside the
     * Runnable would refer to the Runnable's own superclass.
     */
    @Override
    public void finish() {
        if (mCommentDetailView != null) {
            mCommentDetailView.onFinish();
        }
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ReplyActivity.super.finish();
            }
        }, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10000 with RESULT_OK is handled. The first picked image path is posted
        // as ON_COMMENT_PICK_IMG_PATH, and a null or empty path posts nothing.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            String path = ImageTools.getFirstImagePath(data);
            if (!TextUtils.isEmpty(path)) {
                EventCenter.getInstance().postEvent(EventId.ON_COMMENT_PICK_IMG_PATH, path);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCommentDetailView != null) {
            mCommentDetailView.onDestroy();
        }
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // The animation direction is picked from this value before super.onPgCreate runs, and the
        // value is reused below for the back icon.
        int enterSource = intent.getIntExtra("enterSource", -1);
        if (enterSource == ENTERSOURCE_IMMERSIONVIDEO) {
            changePageAnimDirection(PageAnimType.Right_In_Out);
        } else {
            changePageAnimDirection(PageAnimType.Bottom_In_Out);
        }
        super.onPgCreate(savedInstanceState);
        // On a restored instance the method stops here, with no content view, no CommentDetailView
        // and no commentId check.
        if (savedInstanceState != null) {
            return;
        }
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The status bar height is written into this activity's own intent before
        // CommentDetailView is constructed with the activity.
        intent.putExtra("marginTop", StatusBarUtil.getStatusBarHeight());
        mCommentDetailView = new CommentDetailView(this);
        setContentView(mCommentDetailView);
        hideInternalActionBar();
        if (enterSource == ENTERSOURCE_IMMERSIONVIDEO) {
            mCommentDetailView.setBackBtnImage(R.drawable.cg_icon_back_light);
        }
        // A commentId of 0 closes the page. Because finish is overridden, this still goes through
        // onFinish and the 200 ms delay.
        if (mCommentDetailView.getCommentId() == 0) {
            finish();
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCommentDetailView != null) {
            // The exposure report is sent only while FeedManager still holds the feed item for the
            // view's feed id. The view's onResume runs either way.
            FeedItem item = FeedManager.getInstance().getItemById(mCommentDetailView.getFeedId());
            if (item != null) {
                DataReportManager.startReportModuleLogData(103010, 500021, 1, 3, 27, item.getReportExt());
            }
            mCommentDetailView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VoiceHelper.getInstance().stopPlay();
    }
}
