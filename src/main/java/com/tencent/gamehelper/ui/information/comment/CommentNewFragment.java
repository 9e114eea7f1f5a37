/*
 * Shows and posts comments for one information item. init builds a CommentWrapperV2 from the
 * intent and the current account, wires a CommentListAdapter into the CommentListView and shows a
 * loading background until mSceneCallback sees the list result. Text typed in the inherited
 * mEtComment goes out through commitComment or commitReplyComment; the network result is posted to
 * mHandler and lands in commitSuccess, replySuccess or commentFailed. On success a local Comment
 * is built from the response plus the user's own contact and role, inserted into the adapter and
 * saved in InfoCommentStorage. Row gestures arrive through mCommentCallback, which opens report
 * and set-top popups and switches the input box into reply mode via mComment and mCommentMode.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GamePostInfoCommentScene;
import com.tencent.gamehelper.netscene.GamePostInfoSubCommentScene;
import com.tencent.gamehelper.netscene.SetTopInformationCommentScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.information.InformationDetailActivity;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.FunctionPopupView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on state inherited from BaseCommentFragment (mEtComment, mBtnSubmit, mBgPageView,
 * mComment, mCommentMode, mHandler, mContext, mActivity, mRefreshLayout), which the methods below
 * read and change directly.
 */
public class CommentNewFragment extends BaseCommentFragment implements View.OnClickListener {
    /**
     * Null until init runs. Every request and every locally built comment takes its iInfoId,
     * roleId and userId from here.
     */
    private CommentWrapperV2 mCommentWrapperV2;
    private CommentListAdapter mCommentListAdapter;
    private CommentListView mCommentListView;

    /**
     * Shared by the report popup and the long-click popup, so each click listener dismisses
     * whichever popup was opened last.
     */
    private PopupWindow popupWindow;

    /**
     * Given to the list view in init. After each load it picks the background state from the
     * adapter's row count, not from errCode, so a failed refresh that still has rows shows
     * content.
     */
    private INetSceneCallback mSceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errCode, int errTYpe, String errMsg, JSONObject data, Object extra) {
            int count = mCommentListAdapter.getCount();
            if (count > 0) {
                mBgPageView.showContent();
            } else {
                // With zero rows and no Bundle extra, the background is left as it was, for
                // example still showing the loading state.
                if (extra instanceof Bundle) {
                    Bundle bundle = (Bundle) extra;
                    if (bundle.getBoolean("ACTION_CHECK_EMPTY")) {
                        if (count == 0) {
                            Context context = GameTools.getInstance().getContext();
                            mBgPageView.showNoContentTip(context.getString(R.string.empty_comment_tips));
                        }
                    }
                    // The retry action travels as a serializable Callback in the extras. If both
                    // keys are present, showLoadException is called after showNoContentTip.
                    final Object callback = bundle.getSerializable("ACTION_CHECK_EXCEPTION");
                    if (callback != null && callback instanceof Callback) {
                        if (count == 0) {
                            mBgPageView.showLoadException(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((Callback)callback).callback();
                                }
                            });
                        }
                    }
                }
            }
        }
    };

    /**
     * Set as the wrapper's callback in init, so row taps, long presses and report gestures from
     * the adapter end up here.
     */
    private ICommentCallback mCommentCallback = new ICommentCallback() {
        @Override
        public void onContentClick(Comment comment, String content) {
            // Tapping a comment's text behaves the same as pressing reply on it.
            onReply(comment);
        }

        @Override
        public void onSetTop(View view, Comment comment) {

        }

        @Override
        public void onReport(final View view, final Comment comment) {
            // Report is offered only for comments by other users. The comment's f_userId string is
            // compared with the platform account's userId, and a comment of one's own gets no
            // popup.
            if ( !comment.f_userId.equals( AccountMgr.getInstance().getPlatformAccountInfo().userId )) {
                // The popup is anchored at the row's horizontal centre, with a vertical offset of
                // 200 minus the row height; a row 80 tall gives 120.
                popupWindow = FunctionPopupView.showSingleView(mContext, view, view.getWidth() / 2,
                        200 - view.getHeight(),
                        "举报",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                            reportInfo.userId = comment.f_userId;
                            reportInfo.category = 1;
                            reportInfo.type = 4;
                            // The report key joins the info id and the comment id with an
                            // underscore, e.g. info 123 and comment 456 give "123_456".
                            reportInfo.originKey =  mCommentWrapperV2.iInfoId + "_"
                                    + comment.f_commentId;
                            ReportActivity.startActivity(mContext, reportInfo);
                            popupWindow.dismiss();

                            }
                        });

            }
        }

        @Override
        public void onLongClick(View view, final Comment comment) {
            if (comment == null) {
                return;
            }

            String displayString = "";
            // Only comments with whiteStatus 1 and f_type 0 or 1 get the two-column popup. Every
            // other comment, including those built locally with f_type 2, falls back to the single
            // report popup.
            if (comment.whiteStatus == 1 && comment.f_type == 0) {
                displayString = mContext.getResources().getString(R.string.info_comment_settop);
            } else if (comment.whiteStatus == 1 && comment.f_type == 1) {
                displayString = mContext.getResources().getString(R.string.info_comment_setbottom);
            } else {
                onReport(view, comment);
                return;
            }

            // The first listener handles report, the second toggles the pinned state using the
            // text chosen above.
            popupWindow = FunctionPopupView.showTwoColumnView(mContext, view, "举报", displayString, view.getWidth() / 2, 200 - view.getHeight(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                            reportInfo.userId = comment.f_userId;
                            reportInfo.type = 4;
                            reportInfo.category = 1;
                            reportInfo.originKey =  mCommentWrapperV2.iInfoId + "_"
                            + comment.f_commentId;
                            ReportActivity.startActivity(mContext, reportInfo);
                            popupWindow.dismiss();

                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            int gameId = AccountMgr.getInstance().getCurrentGameId();
                            long userId = AccountMgr.getInstance().getMyselfUserId();
                            // An unpinned comment (f_type 0) sends opType 1 to pin it; a pinned
                            // one (f_type 1) sends 2 to unpin it.
                            int opType = (comment.f_type == 0) ? 1:2;
                            BaseNetScene scene = new SetTopInformationCommentScene(userId, gameId,
                                    DataUtil.optLong(comment.f_commentId), comment.f_iInfoId, opType);
                            // callback is the field declared further down in this same anonymous
                            // class; on success it reloads the whole list.
                            scene.setCallback(callback);
                            SceneCenter.getInstance().doScene(scene);

                        }
                    }
            );

        }

        @Override
        public void onReply(final Comment comment) {
            if (comment == null) {
                return;
            }

            // Replying is refused when the target is itself a sub-comment (it has a parent id)
            // written by the current user.
            if (!TextUtils.isEmpty(comment.f_parentCommentId) &&
                    (mCommentWrapperV2.userId == DataUtil.parseStringToLong(comment.f_userId))) {
                return;
            }

            // mComment keeps the reply target for the later submit, and mCommentMode 2 marks reply
            // mode until replySuccess sets it back to 1.
            mComment = comment;
            String name = "";
            // The hint prefers the account nickname and falls back to the role name when the
            // nickname is empty.
            if (!TextUtils.isEmpty(mComment.f_userName)) {
                name = mComment.f_userName;
            } else {
                name = mComment.f_roleName;
            }
            mEtComment.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            mEtComment.setHint("回复 " + name);
            // Any draft already in the box is kept, so submit is enabled right away if text
            // exists.
            mBtnSubmit.setEnabled(mEtComment.getText().length() > 0);
            mCommentMode = 2;
            mEtComment.requestFocus();
            Util.showKeyboard(mEtComment, true);
        }

        @Override
        public void onNameAtClick(long commentUserId) {

        }

        /** 设置置顶 */
        INetSceneCallback callback = new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject json, Object obj) {
                if (flag == 0) {
                    // reloadData is posted to the UI thread through MainLooper, while the toast is
                    // shown straight from this callback.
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

    };

    /**
     * Shared failure path for new comments and replies. It re-enables the submit button that both
     * commit methods disabled before sending.
     */
    private void commentFailed(int errCode, String errMsg, JSONObject data) {
        mBtnSubmit.setEnabled(true);
        // For error code -30415 the integer "data" field picks a fixed toast text. With no data
        // cType stays 0 and, like any unlisted value, the server's errMsg is shown.
        if (errCode == -30415) {
            int cType = 0;
            if (data != null) {
                cType = data.optInt("data");
            }
            switch (cType) {
                case 100:
                    TGTToast.showToast("评论系统开小差啦，请稍候再试！");
                    break;
                case 14:
                    TGTToast.showToast("请不要发表重复的内容哦！ ");
                    break;
                case 12:
                    TGTToast.showToast("发的太快咯，请等等再发吧！");
                    break;
                case 9:
                    TGTToast.showToast("由于您的不当行为，您已被关进小黑屋！");
                    break;
                case 8:
                    TGTToast.showToast("登录信息失效啦，请重新登录！");
                    break;
                case 7:
                    TGTToast.showToast("评论系统开小差啦，请稍候再试！");
                    break;
                default:
                    TGTToast.showToast(errMsg);
                    break;
            }
        } else {
            TGTToast.showToast(errMsg);
        }
    }

    /**
     * Clears and unfocuses the input even when the response has no "data" object. Only then does
     * it stop before building a local row.
     */
    private void commitSuccess(JSONObject data, String content) {
        mBgPageView.showContent();
        hasSubmitComment = true;
        mEtComment.setText("");
        mEtComment.clearFocus();
        Util.showKeyboard(mEtComment, false);
        JSONObject jsonObject = data.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }

        // The new row is assembled locally from the response fields and the user's own profile, so
        // it shows without reloading the list.
        Comment comment = new Comment();
        comment.f_iInfoId = mCommentWrapperV2.iInfoId;
        comment.f_targetId = mCommentWrapperV2.targetId;
        comment.f_content = content;
        comment.f_commentId = jsonObject.optString("commentId");
        comment.f_support = jsonObject.optString("support");
        comment.f_supportColor = jsonObject.optInt("supportColor");
        // f_type 2 matches neither branch in onLongClick, so long-pressing this row only reaches
        // the report path.
        comment.f_type = 2;
        comment.f_userId = "" + mCommentWrapperV2.userId;
        comment.f_isNew = 1;
        comment.f_commentTime = jsonObject.optLong("svrTime");
        // A missing or non-positive svrTime falls back to the device clock plus the configured
        // "long_time_stamp" offset.
        if (comment.f_commentTime <= 0L) {
            comment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");
        }
        // The display time is a fixed "a moment ago" string, not a value formatted from
        // f_commentTime.
        comment.f_commentTimeDesc = requireContext().getResources().getString(R.string.common_a_moment_ago);

        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mySelfContact != null) {
            comment.f_userIcon = mySelfContact.f_avatar;
            comment.f_sex = mySelfContact.f_sex;
            comment.f_userName = mySelfContact.f_nickname;
        }

        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if (currentRole != null) {
            comment.f_roleId = currentRole.f_roleId;
            comment.f_areaName = currentRole.f_areaName;
            comment.f_serverName = currentRole.f_serverName;
            comment.f_roleJob = currentRole.f_roleJob;
            comment.f_roleName = currentRole.f_roleName;
            comment.f_roleDesc = currentRole.f_roleDesc;
        }
        String locationName = jsonObject.optString("locationName", "");
        comment.locationName = locationName;
        // The adapter's commentNum is raised by hand, since addNewComment is followed here by an
        // explicit increment and refresh.
        mCommentListAdapter.addNewComment(comment);
        mCommentListAdapter.commentNum += 1;
        mCommentListAdapter.notifyDataSetChanged();
        showToast("评论成功！");

        // Saved to storage only after the adapter has been updated.
        InfoCommentStorage.getInstance().add(comment);
    }

    /**
     * Unlike commitSuccess, this returns before touching the input when the response or its "data"
     * object is missing, so the draft and reply mode stay as they were.
     */
    private void  replySuccess(JSONObject data, Comment comment, String content) {
        if (data == null) {
            return;
        }

        JSONObject jsonObject = data.optJSONObject("data");
        if (jsonObject == null) {
            return;
        }
        mBgPageView.showContent();
        hasSubmitComment = true;
        mEtComment.setText("");
        mEtComment.setHint("写评论");
        // Mode 1 restores plain comment posting after a reply.
        mCommentMode = 1;
        mEtComment.clearFocus();
        Util.showKeyboard(mEtComment, false);
        Comment subComment = new Comment();
        subComment.f_replyUserId = DataUtil.parseStringToLong(comment.f_userId);
        subComment.f_replyNickName = comment.f_userName;
        subComment.f_replyRoleId = comment.f_roleId;
        subComment.f_replyRoleName = comment.f_roleName;
        subComment.f_iInfoId = mCommentWrapperV2.iInfoId;
        // Same rule as in commitReplyComment. A reply to top-level comment C gets parent C.id and
        // an empty sub-reply id; a reply to sub-comment S under P gets parent P.id and sub-reply
        // S.id.
        subComment.f_parentCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId : comment.f_parentCommentId;
        subComment.f_subReplyCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;
        subComment.f_content = content;
        subComment.f_commentId = jsonObject.optString("subCommentId");
        subComment.f_type = 2;
        subComment.f_userId = "" + mCommentWrapperV2.userId;
        subComment.f_commentTime = jsonObject.optLong("svrTime");
        if (subComment.f_commentTime <= 0L) {
            subComment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");
        }
        subComment.f_commentTimeDesc = requireContext().getResources().getString(R.string.common_a_moment_ago);

        String locationName = jsonObject.optString("locationName", "");
        subComment.locationName = locationName;

        AppContact mySelfContact = AppContactManager.getInstance().getMySelfContact();
        if (mySelfContact != null) {
            subComment.f_userIcon = mySelfContact.f_avatar;
            subComment.f_sex = mySelfContact.f_sex;
            subComment.f_userName = mySelfContact.f_nickname;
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

        // For a top-level target, the sub-comment is joined to the passed object and stored.
        // Otherwise the parent is looked up in storage, and if it is not found comment becomes
        // null and the list is not refreshed.
        if (TextUtils.isEmpty(comment.f_parentCommentId)) {
            comment.joinSubComment(subComment);
            InfoCommentStorage.getInstance().addOrUpdate(comment);
        } else {
            comment = InfoCommentStorage.getInstance().getCommentByCommentId(comment.f_parentCommentId);
            if (comment != null) {
                comment.joinSubComment(subComment);
                // The parent is written back only if joining left it with non-empty sub-comment
                // info.
                if (!TextUtils.isEmpty(comment.f_subCommentInfos)) {
                    InfoCommentStorage.getInstance().addOrUpdate(comment);
                }
            }
        }

        // Adapter rows can be separate objects from the stored parent, so replies and reply count
        // are copied onto every row whose commentId matches.
        List<Comment> datas = mCommentListAdapter.getData();
        if (comment != null && (datas != null && datas.size() > 0)) {
            String commentId = comment.f_commentId;
            for (Comment data1 : datas) {
                if (commentId.equals(data1.f_commentId)) {
                    data1.f_subCommentInfos = comment.f_subCommentInfos;
                    data1.f_totalReplyNum  = comment.f_totalReplyNum;
                }
            }
            mCommentListAdapter.notifyDataSetChanged();
        }

        showToast("回复评论成功！");
    }

    @Override
    protected void commitComment() {
        // Input is trimmed, so whitespace-only text counts as empty and sends nothing.
        final String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容！");
            return;
        }
        // Disabled to block double submits. commentFailed re-enables it on error.
        mBtnSubmit.setEnabled(false);
        BaseNetScene scene = new GamePostInfoCommentScene(mCommentWrapperV2.iInfoId, mCommentWrapperV2.roleId, content);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int sceneId, final int errCode, final String errMsg, final JSONObject jsonObject, Object o) {
                // The outcome is handled on mHandler so that view updates happen there whatever
                // thread delivers onNetEnd.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Success requires both the first and the second callback argument to be
                        // 0. Anything else goes to commentFailed with the second argument as
                        // errCode.
                        if (sceneId == 0 && errCode == 0) {
                            commitSuccess(jsonObject, content);
                            Util.showKeyboard(mEtComment, false);
                        } else {
                            commentFailed(errCode, errMsg, jsonObject);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    protected void commitReplyComment(final Comment comment) {
        final String content = mEtComment.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容！");
            return;
        }
        mBtnSubmit.setEnabled(false);
        // A top-level target becomes the parent and gets no sub-reply id. A sub-comment target
        // hands on its own parent and becomes the sub-reply id.
        String parId = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId : comment.f_parentCommentId;
        String subReplyId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;
        BaseNetScene scene = new GamePostInfoSubCommentScene(mCommentWrapperV2.iInfoId, mCommentWrapperV2.roleId
                , parId, subReplyId, DataUtil.parseStringToLong(comment.f_userId), comment.f_roleName, comment.f_roleId, content);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int sceneId, final int errCode, final String errMsg, final JSONObject jsonObject, Object o) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sceneId == 0 && errCode == 0) {
                            replySuccess(jsonObject, comment, content);
                        } else {
                            commentFailed(errCode, errMsg, jsonObject);
                        }
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    protected void init() {
        // The base class runs first. The rest is skipped when the fragment has no activity or
        // view.
        super.init();
        Activity activity = getActivity();
        View decorView = getView();
        if (activity == null || decorView == null) {
            return;
        }

        Intent intent = activity.getIntent();
        mCommentListView = (CommentListView) decorView.findViewById(R.id.clv_comment);
        mCommentListView.setOnTouchListener(mOnTouchListener);

        // The wrapper must be filled in before the adapter is created below, since the adapter
        // receives it in its constructor.
        mCommentWrapperV2 = new CommentWrapperV2(1002);
        mCommentWrapperV2.targetId = mTargetId;
        mCommentWrapperV2.mCommentCallback = mCommentCallback;
        // A missing extra leaves the info id at 0, and that 0 is then sent with every comment
        // request.
        mCommentWrapperV2.iInfoId = intent.getLongExtra("KEY_INFORMATION_INFO_ID", 0L);

        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            mCommentWrapperV2.roleId = role.f_roleId;
        }

        // Without account info, userId stays at its default, so the own-reply check in onReply
        // compares against that default.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (accountInfo != null) {
            mCommentWrapperV2.uin = accountInfo.uin;
            mCommentWrapperV2.userId = DataUtil.parseStringToLong(accountInfo.userId);
        }

        mCommentListAdapter= new CommentListAdapter(activity, mCommentWrapperV2);
        mCommentListAdapter.setCommentListView(mCommentListView);
        mCommentListView.setActivity(mActivity);
        mCommentListView.attachRefreshLayout(mRefreshLayout);
        mCommentListView.setSceneCallback(mSceneCallback);
        // The scene callback is attached before the adapter, so results from the first load go
        // through mSceneCallback.
        mCommentListView.setAdapter(mCommentListAdapter);

        mBgPageView = new BgPageView(mContext, (LinearLayout) decorView.findViewById(R.id.comment_empty_view),
                mRefreshLayout);
        // Loading stays visible until mSceneCallback switches to content, the empty tip or the
        // retry view.
        mBgPageView.showLoading();
        displayInfoView();
    }

    /**
     * Shows the article header only when the intent sets fromButton or fromNewCommentList, carries
     * a non-empty JSON param, and notInfo is not true.
     */
    private void displayInfoView() {
        Intent intent = mActivity.getIntent();
        View decorView = getView();
        if (decorView == null) {
            return;
        }
        boolean bNotInfo = intent.getBooleanExtra("fromButton", false);
        boolean bNotInfo2 = intent.getBooleanExtra("fromNewCommentList", false);
        if (!bNotInfo && !bNotInfo2) {
            return;
        }
        try {
            final String param = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
            if (TextUtils.isEmpty(param)) {
                return;
            }
            // Malformed JSON throws here, before the header is made visible, so the header stays
            // hidden.
            JSONObject jsonObject= new JSONObject(param);
            boolean notInfo = jsonObject.optBoolean("notInfo");
            if (notInfo) {
                return;
            }
            View infoView = decorView.findViewById(R.id.rl_info_view);
            infoView.setVisibility(View.VISIBLE);
            ((TextView)infoView.findViewById(R.id.tv_info_title)).setText(jsonObject.optString("title"));
            TextView authorTv =  (TextView)infoView.findViewById(R.id.tv_info_author);
            authorTv.setText(getString(R.string.author, jsonObject.optString("author")));
            String releaseTimeStr = jsonObject.optString("releaseTime");
            // The release time is parsed and re-formatted with the same pattern, so it is appended
            // only when it parses. Otherwise the author line shows alone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = simpleDateFormat.parse(releaseTimeStr);
                authorTv.append("  " + simpleDateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            infoView.findViewById(R.id.tv_look_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "look" button reopens the article detail with the same JSON param string
                    // used for this header.
                    InformationDetailActivity.launch( mContext, param, "", DataReportManager.getPageIdText(101024L), true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
