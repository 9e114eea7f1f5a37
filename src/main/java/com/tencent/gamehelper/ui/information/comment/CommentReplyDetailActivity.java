/*
 * Shows one top-level comment on an information article with its replies, and lets the user page
 * through the replies and reply, like, delete, pin, report or blacklist them. It is entered
 * through enterReplyDetailActivity, or through prepareEnterReplyDetailActivity, which first
 * fetches the root comment and builds the CommentWrapperV2 that is passed as a string extra.
 * onPgCreate rebuilds the wrapper and the parent Comment from the intent, puts the parent in a
 * fixed header and the replies in the RecyclerView adapter, and then loads replies with
 * GameInfoSubCommentsScene. The shared state is the parent's f_subCommentInfos JSON string: page
 * loads, new replies and deletions rewrite it, and onCommentChange then persists it, redraws the
 * header, list and title, and posts ON_STG_COMMENT_MOD. onReplyFinal sets the reply target, and
 * commitReplyComment uses it.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.media.ImageTools;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameInfoCommentsScene;
import com.tencent.gamehelper.netscene.GameInfoSubCommentsScene;
import com.tencent.gamehelper.netscene.GamePostInfoSubCommentScene;
import com.tencent.gamehelper.netscene.UserAddCommentLikeScene;
import com.tencent.gamehelper.netscene.UserDelInfoCommentScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.InfoCommentStorage;
import com.tencent.gamehelper.ui.information.comment.view.CommentOperaDialog;
import com.tencent.gamehelper.ui.information.comment.view.CommentViewItem;
import com.tencent.gamehelper.ui.information.protocol.SetTopInfoComment;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;
import com.tencent.tlog.b;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯评论回复列表
 */
public class CommentReplyDetailActivity extends BaseActivity {

    /**
     * Page mode. "comment_1_page" blanks the title and sends an empty highlight comment id in
     * requests. A missing or empty extra falls back to this default.
     */
    private String curPageType = "comment_default_page";

    /**回复楼的主楼 */
    private Comment mParentComment;

    /** 主楼的wrapper*/
    private CommentWrapperV2 mWrapper;

    /** 主楼*/
    private CommentViewItem mParentCommentViewItem;

    /**
     * Gets the whole parent comment again on every change through updateComment and redraws the
     * reply rows from it.
     */
    private CommentReplyDetailAdapter mAdapter;

    private TextView mInput;

    private RecyclerView recyclerView;

    private LoadingFooterView mFooterView;

    /**
     * Stops loadNextPage from starting a second request while one is pending. It is set just
     * before a scene is built and cleared at the end of its callback. It is volatile so the value
     * written in the callback is seen wherever the scroll listener reads it.
     */
    private volatile boolean isLoading = false;

    private LinearLayoutManager linearLayoutManager;

    /** 点赞请求唯一标识*/
    private Set<String>  mLikeRequestSet = new HashSet<>();

    /** 回复评论对象*/
    private Comment replayedComment;

    /** 是否为回复评论*/
    public boolean isReplayComment;

    /** 主楼布局*/
    private LinearLayout mHeaderLayout;

    /** 原文*/
    private View mViewOriginal;

    /**用于查看原文*/
    private InformationBean informationBean;

    /**
     * Mirrors the parent's f_moreReply after each page response. onPgCreate forces it to true
     * before the first load.
     */
    private boolean hasMore;

    /**
     * Extra carrying the CommentWrapperV2 as a string; onPgCreate parses it back with
     * CommentWrapperV2.toObj.
     */
    public static final String WRAPPER_KEY = "WRAPPER_KEY";
    /**
     * Extra carrying the parent Comment as a Serializable. The activity finishes at once when it
     * or the wrapper is missing.
     */
    public static final String COMMENT_KEY = "COMMENT_KEY";
    /**
     * Extra holding the page mode string copied into curPageType.
     */
    public static final String COMMENT_DETAIL_TYPE = "comment_detail_type";
    /**
     * Optional extra holding the article. Without it, the view-original button is hidden and
     * report maps are built from a null bean.
     */
    public static final String INFORMATIONBEAN_KEY = "INFORMATIONBEAN_KEY";

    /**
     * Reads the extras, wires the wrapper callbacks and views, starts the first reply load and
     * sets the initial reply target. The order matters: the adapter and header item receive
     * mWrapper only after its callbacks are assigned.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.comment_reply_detail_layout);

        curPageType = getIntent().getStringExtra(COMMENT_DETAIL_TYPE);
        if (TextUtils.isEmpty(curPageType)) {
            curPageType = "comment_default_page";
        }
        // The wrapper is rebuilt from its string form, so it is a separate object from the one the
        // caller built.
        mWrapper = CommentWrapperV2.toObj(getIntent().getStringExtra(WRAPPER_KEY));
        mParentComment = (Comment) getIntent().getSerializableExtra(COMMENT_KEY);

        if (mWrapper == null || mParentComment == null) {
            TGTToast.showToast("数据异常");
            finish();
            return;
        }

        // The source type is overwritten and both callbacks are attached to the wrapper. The
        // adapter rows and the header item both take this wrapper, so their clicks come back to
        // this activity.
        mWrapper.sourceType = 1003;
        mWrapper.mFunctionCallback = functionCallback;
        mWrapper.mCommentCallback = commentCallback;

        // title
        setTitle(mParentComment.f_totalReplyNum + "条回复");
        // The top-right menu opens the operation dialog for the parent comment, with its copy and
        // reply buttons hidden.
        setRightButton(R.drawable.comment_reply_list_menu, v -> {
            showCommentOperaDialog(mParentComment);
        });

        // informationBean
        informationBean = (InformationBean) getIntent().getSerializableExtra(INFORMATIONBEAN_KEY);

        // input view
        mInput = findViewById(R.id.input_comment);
        mInput.setOnClickListener(v -> {
            showCommentInput(getResources().getString(R.string.send_comment_hint));
        });
        // Applies the comment hint for this page id to the input bar. onResume does this again
        // each time the page returns to the front.
        CommentCheckManager.getInstance().setCommentHint(101004, mInput);
        // recycler view
        recyclerView = findViewById(R.id.recycler_view);
        mFooterView = new LoadingFooterView(this);
        mAdapter = new CommentReplyDetailAdapter(this, mParentComment, mWrapper);
        mAdapter.setFooterView(mFooterView);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // Sets the footer from the passed comment's flag. hasMore itself is forced to true a few
        // lines below, before the first load.
        hasMore = mParentComment.f_moreReply == 1;
        if (hasMore) {
            mFooterView.setVisible(View.VISIBLE);
        } else {
            mFooterView.setVisible(View.GONE);
        }

        // on scroll listener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isLoading) {
                    return;
                }

                // A next page loads only when scrolling has stopped, nothing is loading, and the
                // last visible position is the adapter's last position. For example, with 21
                // adapter items, a last visible index of 20 triggers loadNextPage(false).
                if (hasMore && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int childCount = recyclerView.getChildCount();
                    if (lastVisibleItem == (totalItemCount - 1) && childCount > 0) {
                        mFooterView.setVisibility(View.VISIBLE);
                        loadNextPage(false);
                    }
                }
            }
        });

        mHeaderLayout = findViewById(R.id.header_layout);
        // The parent comment is inflated outside the RecyclerView into header_layout, so it stays
        // above the list. Its parent-style divider is hidden and the plain item divider is shown
        // instead.
        mParentCommentViewItem = (CommentViewItem) LayoutInflater.from(this).inflate(R.layout.comment_item_view, null);
        mParentCommentViewItem.initView(mWrapper, false);
        mParentCommentViewItem.updateView(mParentComment);
        View header_divider = mParentCommentViewItem.findViewById(R.id.comment_divider);
        View parentDivider = mParentCommentViewItem.findViewById(R.id.parent_comment_divider);
        parentDivider.setVisibility(View.GONE);
        header_divider.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderLayout.addView(mParentCommentViewItem, params);

        mViewOriginal = findViewById(R.id.view_original);
        mViewOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing without an article. f_isVideo == 1 opens the video list screen; any
                // other value opens the normal article page. Both get the same page id text and
                // report the same click.
                if (informationBean == null) {
                    return;
                }
                if (informationBean.f_isVideo == 1) {
                    PGProtocol.getInfoFeedsProtocol().launchVideoListActivity(CommentReplyDetailActivity.this, informationBean, false, DataReportManager.getPageIdText(101024L));
                } else {
                    PGProtocol.getInfoFeedsProtocol().launch(CommentReplyDetailActivity.this, informationBean, null, DataReportManager.getPageIdText(101024L));
                }
                DataReportManager.reportModuleLogData(101025, 200054, 2, 1, 35, getReportMap(0));
            }
        });
        // The view-original button is shown only when an InformationBean came with the intent.
        if (informationBean != null) {
            mViewOriginal.setVisibility(View.VISIBLE);
        } else {
            mViewOriginal.setVisibility(View.GONE);
        }

        // Forced to true so the first forward load runs whatever f_moreReply says. loadNextPage
        // still returns early when the parent has no cached replies.
        hasMore = true;
        loadNextPage(true);

        // The parent always becomes the reply target. The input sheet opens at once only when the
        // parent has no cached replies and the wrapper comes from a message reply. In that case
        // loadNextPage sends nothing, so the message-reply step in onCommentChange never runs, and
        // the input has to be opened here.
        if (!TextUtils.isEmpty(mParentComment.f_subCommentInfos) || mWrapper == null || !mWrapper.isMessageReply) {
            onReplyFinal(mParentComment, false);
        } else {
            onReplyFinal(mParentComment, true);
        }
    }

    /**
     * 缓存数据查询成功后
     */
    private void loadNextPage(boolean isForward) {
        // Paging uses the replies already cached in f_subCommentInfos as its cursor. With nothing
        // cached, or no more pages, nothing is requested.
        if (!hasMore || mParentComment == null || TextUtils.isEmpty(mParentComment.f_subCommentInfos)) {
            return;
        }

        if (isLoading) {
            return;
        }

        try {
            JSONArray array = new JSONArray(mParentComment.f_subCommentInfos);
            if (array.length() > 0) {
                int dataType = 0;
                // A parent whose f_type is 2 asks with dataType 1; every other type asks with 0.
                if (mParentComment.f_type == 2) {
                    dataType = 1;
                }
                isLoading = true;

                String commentId = mWrapper.blingCommentId;
                // In comment_1_page mode, the highlight comment id from the wrapper is replaced by
                // an empty string.
                if (curPageType.equals("comment_1_page")) {
                    commentId = "";
                }

                // A forward load starts just after the first cached reply: its time + 1 with
                // cursor id 0, and the response replaces the cache. A backward load uses the last
                // cached reply's time and id, and the response is appended. For example, if the
                // first reply has time 1000, the request sends 1001 and 0. If the last reply has
                // time 1500 and id "88", it sends 1500 and 88.
                BaseNetScene scene;
                if (isForward) {
                    Comment comment = Comment.parseComment(array.optJSONObject(0), mParentComment.whiteStatus);

                    // 从前往后拉取
                    scene = new GameInfoSubCommentsScene(mWrapper.iInfoId, DataUtil.parseStringToLong(mParentComment.f_commentId),
                            comment.f_commentTime + 1, 0, dataType, commentId);
                } else {
                    Comment comment = Comment.parseComment(array.optJSONObject(array.length() - 1), mParentComment.whiteStatus);

                    // 从后往前拉取
                    scene = new GameInfoSubCommentsScene(mWrapper.iInfoId, DataUtil.parseStringToLong(mParentComment.f_commentId),
                            comment.f_commentTime, DataUtil.parseStringToLong(comment.f_commentId), dataType, commentId);
                }
                scene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int sceneId, int errCode, String errMsg, JSONObject total, Object data) {
                        // Only a successful response with a data object changes state. hasMore is
                        // updated even when the page holds no replies.
                        if (sceneId == 0 && errCode == 0 && total != null) {
                            JSONObject jsonObject = total.optJSONObject("data");
                            if (jsonObject != null) {
                                mParentComment.f_moreReply = jsonObject.optBoolean("hasMore") ? 1 : 0;
                                hasMore = (mParentComment.f_moreReply == 1);

                                JSONArray subCommentArray = jsonObject.optJSONArray("subCommentInfos");
                                // An empty page leaves the cache, the list and the footer as they
                                // are.
                                if (subCommentArray != null && subCommentArray.length() > 0) {
                                    if (isForward) {
                                        mParentComment.f_subCommentInfos = subCommentArray.toString();
                                    } else {
                                        // 追加到已有子评论之后
                                        JSONArray current = array;
                                        // The current cached string is parsed again, so a reply
                                        // added while this request was pending is kept. If that
                                        // parse fails, the array read at request time is used
                                        // instead.
                                        try {
                                            current = new JSONArray(mParentComment.f_subCommentInfos);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        for (int i = 0; i < subCommentArray.length(); i++) {
                                            JSONObject temp = subCommentArray.optJSONObject(i);
                                            current.put(temp);
                                        }
                                        mParentComment.f_subCommentInfos = current.toString();
                                    }

                                    // A forward page replaced the list, so it counts as a refresh.
                                    // An appended page does not.
                                    onCommentChange(isForward);
                                    updateLoadingView();
                                }
                            }
                        }

                        // Cleared on every outcome, including errors and empty pages, so scrolling
                        // can try again.
                        isLoading = false;
                    }
                });
                SceneCenter.getInstance().doScene(scene);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After any change to the parent comment, this persists it, redraws the header, list and
     * title, and tells the article detail page through ON_STG_COMMENT_MOD. On a refresh of a
     * message-reply page, it also reopens the input aimed at the highlighted comment.
     */
    private void onCommentChange(boolean refresh) {
        if (mParentComment == null) {
            return;
        }

        // 因为评论更新了，所以数据库需要更新
        InfoCommentStorage.getInstance().addOrUpdate(mParentComment);

        // header
        updateParentCommentView();

        // body
        mAdapter.updateComment(mParentComment, refresh, recyclerView, curPageType);

        // 通知资讯详情主楼刷新
        EventCenter.getInstance().postEvent(EventId.ON_STG_COMMENT_MOD, mParentComment);

        // 评论条数
        updateTitle();

        // 私信回复的评论需要将当前的评论状态置为回复状态
        if (refresh && mWrapper != null && mWrapper.isMessageReply) {
            // Posted to the main looper, so it runs after the adapter has taken the new list. The
            // target is the parent when its id equals blingCommentId; otherwise it is the first
            // reply with that id. If nothing matches, the reply target stays as it was.
            MainLooper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mWrapper.blingCommentId.equals(mParentComment.f_commentId)) {
                        onReplyFinal(mParentComment, true);
                    } else {
                        List<Comment> commentList = mAdapter.getSubCommentList();
                        for (Comment comment : commentList) {
                            if (TextUtils.equals(comment.f_commentId, mWrapper.blingCommentId)) {
                                onReplyFinal(comment, true);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Goes through runOnUiThread because callers include network callbacks.
     */
    private void updateParentCommentView() {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mParentCommentViewItem.updateView(mParentComment);
            }
        });
    }

    /**
     * Shows the loading footer while hasMore is true and hides it otherwise, on the UI thread.
     */
    private void updateLoadingView() {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    mFooterView.setVisible(View.VISIBLE);
                } else {
                    mFooterView.setVisible(View.GONE);
                }
            }
        });
    }

    /**
     * comment_1_page shows an empty title; other modes show the parent's total reply count
     * followed by the reply label.
     */
    private void updateTitle() {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mParentComment == null) {
                    return;
                }

                if (curPageType.equals("comment_1_page")) {
                    setTitle("");
                } else {
                    setTitle(mParentComment.f_totalReplyNum + "条回复");
                }
            }
        });
    }

    /**
     * Only errCode -30415 is looked at further. Its integer data field picks a fixed toast text.
     * Any other value, including 0 when data is missing, and any other error code show the
     * server's errMsg.
     */
    private void commentFailed(int errCode, String errMsg, JSONObject jsonObj) {
        if (errCode == -30415) {
            int blackMsgId = 0;
            if (jsonObj != null) {
                blackMsgId = jsonObj.optInt("data");
            }
            switch (blackMsgId) {
                case 100:
                    TGTToast.showToast("评论系统开小差啦，请稍候再试！");
                    break;
                case 7:
                    TGTToast.showToast("评论系统开小差啦，请稍候再试！");
                    break;
                case 8:
                    TGTToast.showToast("登录信息失效啦，请重新登录！");
                    break;
                case 9:
                    TGTToast.showToast("由于您的不当行为，您已被关进小黑屋！");
                    break;
                case 12:
                    TGTToast.showToast("发的太快咯，请等等再发吧！");
                    break;
                case 14:
                    TGTToast.showToast("请不要发表重复的内容哦！ ");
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
     * Builds a local Comment for a reply the server has accepted and joins it to the parent, so it
     * shows without another fetch. Its reply fields come from the target comment, its author
     * fields from the signed-in contact and role, and its id and time from the response.
     */
    private void replySuccess(JSONObject jsonObject, Comment comment, String content, String links, String extLink) {
        if (jsonObject == null) {
            return;
        }

        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson == null) {
            return;
        }

        // Cleared here, so commitReplyComment sends nothing until onReplyFinal sets a target
        // again.
        isReplayComment = false;
        Comment newComment = new Comment();
        newComment.f_replyUserId = DataUtil.parseStringToLong(comment.f_userId);
        newComment.f_replyNickName = comment.f_userName;
        newComment.f_replyRoleId = comment.f_roleId;
        newComment.f_replyRoleName = comment.f_roleName;
        newComment.f_iInfoId = mWrapper.iInfoId;
        // A target with no parent id is top-level: it becomes the parent and the sub-reply id
        // stays empty. Otherwise the target's parent is used and the target's own id becomes the
        // sub-reply id. For example, replying to reply "B" under "A" gives parent "A" and
        // sub-reply "B".
        newComment.f_parentCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId : comment.f_parentCommentId;
        newComment.f_subReplyCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;

        newComment.f_content = content;
        newComment.links = links;
        newComment.extLink = extLink;

        newComment.f_commentId = dataJson.optString("subCommentId");
        newComment.f_type = 2;
        newComment.f_userId = mWrapper.userId + "";
        newComment.f_isNew = 1;
        newComment.f_online = 1;
        newComment.f_commentTime = dataJson.optLong("svrTime");
        // When the server sends no positive svrTime, the local clock plus the configured
        // "long_time_stamp" offset is used.
        if (newComment.f_commentTime <= 0) {
            newComment.f_commentTime = System.currentTimeMillis() + ConfigManager.getInstance().getLongConfig("long_time_stamp");
        }
        newComment.f_commentTimeDesc = getResources().getString(R.string.common_a_moment_ago);

        newComment.locationName = dataJson.optString("locationName", "");

        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (appContact != null) {
            newComment.f_userIcon = appContact.f_avatar;
            newComment.f_sex = appContact.f_sex;
            newComment.f_userName = appContact.f_nickname;
        }

        Role myRole = AccountMgr.getInstance().getCurrentRole();
        if (myRole != null) {
            newComment.f_roleId = myRole.f_roleId;
            newComment.f_areaName = myRole.f_areaName;
            newComment.f_serverName = myRole.f_serverName;
            newComment.f_roleJob = myRole.f_roleJob;
            newComment.f_roleName = myRole.f_roleName;
            newComment.f_roleDesc = myRole.f_roleDesc;
        }

        // Adding the reply counts as a change but not a refresh, so the message-reply input step
        // is skipped.
        if (mParentComment != null) {
            mParentComment.joinSubComment(newComment);
            onCommentChange(false);
        }

        DataReportManager.reportModuleLogData(101025, 400020, 4, 1, 22, getReportMap(2));
    }


    /**
     * Sends the typed reply to replayedComment. It returns without sending when checkAuthAndRole
     * reports true, when no reply target is set, or when both the text and extLink are empty. The
     * input bar is disabled until the callback re-enables it on the UI thread.
     */
    public void commitReplyComment(String edtStr, String links, String businessId, String extLink) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }
        if (replayedComment != null && mInput != null && isReplayComment && mWrapper != null) {
            if (TextUtils.isEmpty(edtStr) && TextUtils.isEmpty(extLink)) {
                TGTToast.showToast(getString(R.string.send_comment_toast_empty));
                return;
            }
            mInput.setEnabled(false);
            Comment comment = replayedComment;
            // Same parent and sub-reply rule as replySuccess: a top-level target is sent as the
            // parent with an empty sub-comment id.
            String parentID = TextUtils.isEmpty(comment.f_parentCommentId) ? comment.f_commentId : comment.f_parentCommentId;
            String toSubCommentId = TextUtils.isEmpty(comment.f_parentCommentId) ? "" : comment.f_commentId;
            BaseNetScene netScene = new GamePostInfoSubCommentScene(mWrapper.iInfoId, mWrapper.roleId, parentID, toSubCommentId, DataUtil.parseStringToLong(comment.f_userId),
                    comment.f_roleName, comment.f_roleId, edtStr, links, businessId, extLink);
            netScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject, Object o) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mInput.setEnabled(true);
                            if (sceneId == 0 && errCode == 0) {
                                replySuccess(jsonObject, comment, edtStr, links, extLink);
                            } else {
                                commentFailed(errCode, errMsg, jsonObject);
                            }
                        }
                    });
                }
            });
            SceneCenter.getInstance().doScene(netScene);
        }
    }

    /**
     * Makes the comment the reply target, clears the input bar's icons and sets its hint to the
     * reply prefix and name. With needShowInput set, it also opens the input sheet with that hint.
     */
    private void onReplyFinal(Comment comment, boolean needShowInput) {
        if (comment == null) {
            return;
        }
        replayedComment = comment;
        // Uses the user name, or the role name when the user name is empty. comment and
        // replayedComment are the same object here.
        String userName = TextUtils.isEmpty(comment.f_userName) ? replayedComment.f_roleName : replayedComment.f_userName;
        if (mInput != null) {
            mInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mInput.setHint("回复 " + userName);
            if (needShowInput) {
                showCommentInput("回复 " + userName);
            }
        }
        isReplayComment = true;
    }

    /**
     * Handlers for name, avatar, pin, delete, blacklist and like actions raised by the comment
     * items through mWrapper.
     */
    private final IFunctionCallback functionCallback = new IFunctionCallback() {
        @Override
        public void onUserNameClick(Comment comment) {
            CommonHeaderItem commonHeaderItem = Comment.createItem(comment);
            ComAvatarViewGroup.clickAvatar(CommentReplyDetailActivity.this, commonHeaderItem);
        }

        @Override
        public void onAvatarClick(Comment comment) {
            // Report type 1 marks a top-level comment and 2 marks a reply; getReportMap turns it
            // into the "type" entry.
            int type = TextUtils.isEmpty(comment.f_parentCommentId) ? 1 : 2;
            DataReportManager.reportModuleLogData(101025, 200116, 2, 1, 33, getReportMap(type));
        }

        @Override
        public void onAuthorSetTop(Comment comment) {
            // Toggles pinning: an already pinned comment sends 2, any other sends 1. Success
            // triggers a refreshing onCommentChange on the GameTools handler, and failure is
            // ignored.
            int top = comment.isAuthorSetTop ? 2 : 1;
            SetTopInfoComment.Request req = new SetTopInfoComment.Request(
                    comment.f_iInfoId,
                    comment.f_commentId,
                    top);

            DataApiService.INSTANCE.createApi(GameHelperApi.class).setTopInfoComment(req).enqueue(new NetCallback<SetTopInfoComment.Response>() {
                @Override
                public void onSuccessful(Result<SetTopInfoComment.Response> result) {
                    b.d("voken", "response = " + result + " setConfig succ  ");
                    GameTools.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onCommentChange(true);
                        }
                    });
                }

                @Override
                public void onFail(int i) {

                }
            });
        }

        @Override
        public void onDelete(Context context, Comment comment) {
            // Deletes only the signed-in user's own comments, and only the parent itself or a
            // direct reply to it. Deleting the parent closes the page; deleting a reply removes it
            // from the parent and redraws.
            if (comment == null || mWrapper == null || TextUtils.isEmpty(comment.f_commentId) || mParentComment == null) {
                return;
            }

            if (!TextUtils.equals(comment.f_userId, "" + AccountMgr.getInstance().getMyselfUserId())) {
                return;
            }
            if (!TextUtils.equals(comment.f_parentCommentId, mParentComment.f_commentId)
                    && !TextUtils.equals(comment.f_commentId, mParentComment.f_commentId)) {
                return;
            }
            BaseNetScene scene = new UserDelInfoCommentScene(mWrapper.iInfoId, comment);
            scene.setCallback((errType, errCode, errMsg, object, msg) -> {
                if (errType == 0 && errCode == 0) {
                    DataReportManager.reportModuleLogData(101025, 400057, 4, 1, 22, getReportMap(2));
                    TGTToast.showToast(getResources().getText(R.string.info_comment_deleted));
                    if (TextUtils.equals(comment.f_commentId, mParentComment.f_commentId)) {
                        finish();
                    } else {
                        // 删除当前回复评论
                        mParentComment.removeSubComment(comment.f_commentId);
                        onCommentChange(false);
                    }
                } else {
                    TGTToast.showToast(errMsg);
                }
            });
            SceneCenter.getInstance().doScene(scene);
        }

        @Override
        public void onAddBlackList(Comment comment) {
            // Sends a blacklist request for the comment author's user id; the scene's showToast()
            // is called before it is sent.
            if (comment == null){
                return;
            }
            AddBlackListScene netScene = new AddBlackListScene(DataUtil.parseStringToLong(comment.f_userId));
            netScene.showToast();
            SceneCenter.getInstance().doScene(netScene);
        }

        @Override
        public boolean onLikeChange(Comment comment) {
            // Toggles a like before the server answers. A second tap on the same comment while its
            // request is pending is refused. Only liking needs the LIKE_COMMENT level check;
            // unliking skips it. Returns true only when a request was sent.
            if (mLikeRequestSet.contains(comment.f_commentId)) {
                return false;
            }

            if (!comment.f_isGood && !LevelAuthorityManager.getInstance().checkAuth("LIKE_COMMENT", true)) {
                return false;
            }
            mLikeRequestSet.add(comment.f_commentId);
            comment.addOrRemoveLike(!comment.f_isGood);
            boolean isLikeTmp = comment.f_isGood;

            BaseNetScene netSceneNet = new UserAddCommentLikeScene(mWrapper.iInfoId, comment.f_commentId, comment.f_isGood ? 1 : 0, !TextUtils.isEmpty(comment.f_parentCommentId));
            // The report id depends on the like state when the response arrives. For a reply, the
            // parent's copy is updated and stored only on success. For a top-level comment, the
            // toggle is undone on failure. Either way, the id is freed for the next tap.
            netSceneNet.setCallback((errType, errCode, errMsg, responseJsonObj, msg) -> {
                boolean isSuccess = errType == 0 && errCode == 0 && responseJsonObj != null && responseJsonObj.optBoolean("data");
                int type = !TextUtils.isEmpty(comment.f_parentCommentId) ? 2 : 1;
                if (comment.f_isGood) {
                    DataReportManager.reportModuleLogData(101025, 200255, 2, 1, 22, getReportMap(type));
                } else {
                    DataReportManager.reportModuleLogData(101025, 200110, 2, 1, 22, getReportMap(type));
                }

                if (!TextUtils.isEmpty(comment.f_parentCommentId)) {
                    if (isSuccess) {
                        // 更新父节点
                        mParentComment.addOrRemoveSubLike(comment.f_commentId, isLikeTmp);

                        // 需要将存储数据也要更新
                        InfoCommentStorage.getInstance().addOrUpdate(mParentComment);
                    }
                } else {
                    if (!isSuccess) {
                        comment.addOrRemoveLike(!isLikeTmp);
                    }
                }
                mLikeRequestSet.remove(comment.f_commentId);
            });
            SceneCenter.getInstance().doScene(netSceneNet);
            return true;
        }
    };

    /**
     * Handlers for reply, content tap and report actions; long click, set-top and name-at taps do
     * nothing here.
     */
    private final ICommentCallback commentCallback = new ICommentCallback() {

        @Override
        public void onReply(Comment comment) {
            onReplyFinal(comment, true);
        }

        @Override
        public void onContentClick(Comment comment, String extralH5Data) {
            if (comment == null || mParentComment == null) {
                return;
            }

            // Tapping the parent's content does nothing here; taps on replies open the operation
            // dialog with any extra H5 data.
            if (TextUtils.equals(comment.f_commentId, mParentComment.f_commentId)) {
                return;
            }

            new CommentOperaDialog(CommentReplyDetailActivity.this, comment, mWrapper, extralH5Data).show();
        }

        @Override
        public void onLongClick(View view, Comment comment) {

        }

        @Override
        public void onSetTop(View view, Comment comment) {

        }

        @Override
        public void onNameAtClick(long userId) {

        }

        @Override
        public void onReport(View view, Comment comment) {
            // The signed-in user's own comments cannot be reported. An author id of 0 shows the
            // logged-out toast instead of opening the report page.
            if (comment == null || TextUtils.equals(comment.f_userId, AccountMgr.getInstance().getPlatformAccountInfo().userId)) {
                return;
            }

            if (Long.parseLong(comment.f_userId) == 0) {
                TGTToast.showToast(R.string.account_already_logout);
            } else {
                ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                reportInfo.userId = comment.f_userId;
                reportInfo.category = 1;
                reportInfo.type = 4;
                // The report key joins the article id and the comment id with an underscore.
                reportInfo.originKey = (mWrapper.iInfoId + "_" + comment.f_commentId);
                ReportActivity.startActivity(CommentReplyDetailActivity.this, reportInfo);

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the reply input sheet after the auth and comment-permission checks, with emoji and
     * voice allowed. The send callback receives businessId, text, links and extLink in that order.
     */
    private void showCommentInput(String inputHint) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return;
        }
        if (!CommentCheckManager.getInstance().beforClickCommentCheck(this)) {
            return;
        }
        SimpleInputComponent inputComponent = new SimpleInputComponent(this);
        inputComponent.dismissAfterSend(true);
        inputComponent.setEmojiFunctionViewVisible(true);
        // 回复评论允许发语音
        inputComponent.setVoiceFunctionViewVisible(true);
        inputComponent.setOnDismissListener(dialog -> {
        });
        inputComponent.sendCallback(new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void callback(Object... objs) {
                String businessId = (String) objs[0];
                String edtStr = (String) objs[1];
                String links = (String) objs[2];
                String extLink = (String) objs[3];
                // The send counts as empty when the text is empty and links and extLink are each
                // empty or "[]". It then shows the empty-comment toast and sends nothing.
                if (TextUtils.isEmpty(edtStr) && (TextUtils.isEmpty(links) || links.equals("[]")) && (TextUtils.isEmpty(extLink) || extLink.equals("[]"))) {
                    TGTToast.showToast(ContextHolder.getApplicationContext().getString(com.tencent.gamehelper.R.string.send_comment_toast_empty));
                    return;
                }
                commitReplyComment(edtStr, links, businessId, extLink);
            }

            @Override
            public void afterAtFunction() {

            }
        });

        inputComponent.setInputHint(inputHint);
        inputComponent.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the first picked image path from request code 10000 as an
        // ON_COMMENT_PICK_IMG_PATH event, so the open input can attach it.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            String imgPath = ImageTools.getFirstImagePath(data);
            if (!TextUtils.isEmpty(imgPath)) {
                EventCenter.getInstance().postEvent(EventId.ON_COMMENT_PICK_IMG_PATH, imgPath);
            }
        }
    }

    /**
     * 显示操作菜单
     *
     * @param comment
     */
    private void showCommentOperaDialog(Comment comment) {
        // A null comment opens nothing.
        if (comment == null) {
            return;
        }

        CommentOperaDialog dialog = new CommentOperaDialog(this, comment, mWrapper);
        dialog.hideCopyButton();
        dialog.hideReplyBtn();
        dialog.show();
    }

    /**
     * Starts from the article's message report map. Type 1 or 2 adds a "type" entry; 0 adds
     * nothing.
     */
    private Map<String, String> getReportMap(int type) {
        Map<String, String> map = InformationBean.getMessageReportExtMap(informationBean);
        if (type == 1) {
            map.put("type", "1");
        } else if (type == 2) {
            map.put("type", "2");
        }
        return map;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context, such as the application
     * context used by prepareEnterReplyDetailActivity.
     */
    public static void enterReplyDetailActivity(Context context, String wrapper, Comment parent) {
        Intent intent = new Intent(context, CommentReplyDetailActivity.class);
        intent.putExtra(WRAPPER_KEY, wrapper);
        intent.putExtra(COMMENT_KEY, parent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommentCheckManager.getInstance().setCommentHint(101004, mInput);
    }

    /**
     * Also passes the article and the page mode, which enable the view-original button and the
     * comment_1_page behaviour.
     */
    public static void enterReplyDetailActivity(Context context, String wrapper, Comment parent, InformationBean informationBean, String type) {
        Intent intent = new Intent(context, CommentReplyDetailActivity.class);
        intent.putExtra(WRAPPER_KEY, wrapper);
        intent.putExtra(COMMENT_KEY, parent);
        intent.putExtra(INFORMATIONBEAN_KEY, informationBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(COMMENT_DETAIL_TYPE, type);

        context.startActivity(intent);
    }

    /**
     * Fetches the article's comments around rootCommentId, picks the one whose id matches, builds
     * a wrapper that highlights replyCommentId, and opens the detail page from the application
     * context. When no match is found, it shows the comment-deleted toast. It returns without a
     * request when the article or either id is missing.
     */
    public static void prepareEnterReplyDetailActivity(InformationBean informationBean, String replyCommentId, String rootCommentId, boolean isMessageReply, String type) {
        if (informationBean == null || TextUtils.isEmpty(replyCommentId) || TextUtils.isEmpty(rootCommentId)) {
            return;
        }

        // In comment_1_page mode the comment id argument is sent empty, while rootCommentId is
        // still passed as the last argument.
        String commendId = rootCommentId;
        if (type.equals("comment_1_page")) {
            commendId = "";
        }
        BaseNetScene baseNetScene = new GameInfoCommentsScene(informationBean.f_infoId, 1, -1, commendId, "1", rootCommentId);
        String targetId = informationBean.f_targetId;
        baseNetScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject, Object o) {
                Log.i("CommentReplyDetail", "" + jsonObject);
                if (sceneId == 0 && errCode == 0) {
                    JSONObject dataObj = jsonObject != null ? jsonObject.optJSONObject("data") : null;
                    if (dataObj != null) {
                        // whiteStatus comes from the response and is applied to every comment
                        // parsed from it.
                        int whiteStatus = dataObj.optInt("whiteStatus");
                        JSONArray commentInfos = dataObj.optJSONArray("commentInfos");
                        if (commentInfos == null) {
                            return;
                        }

                        for (int i = 0; i < commentInfos.length(); i++) {
                            JSONObject commentJsonObject = commentInfos.optJSONObject(i);
                            Comment comment = Comment.parseComment(commentJsonObject, whiteStatus);
                            comment.f_targetId = targetId;
                            if (TextUtils.equals(rootCommentId, comment.f_commentId)) {
                                // The wrapper gets the article and target ids, the highlight id,
                                // the message-reply flag, and the current role and account ids
                                // when they exist.
                                CommentWrapperV2 commentWrapper = new CommentWrapperV2(1003);
                                commentWrapper.targetId = targetId;
                                commentWrapper.iInfoId = informationBean.f_infoId;
                                commentWrapper.blingCommentId = replyCommentId;
                                commentWrapper.isMessageReply = isMessageReply;

                                Role role = AccountMgr.getInstance().getCurrentRole();
                                if (role != null) {
                                    commentWrapper.roleId = role.f_roleId;
                                }
                                AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                                if (platformAccountInfo != null) {
                                    commentWrapper.uin = platformAccountInfo.uin;
                                    commentWrapper.userId = DataUtil.parseStringToLong(platformAccountInfo.userId);
                                }

                                // The wrapper is sent as its string form, and onPgCreate reads it
                                // back with CommentWrapperV2.toObj.
                                CommentReplyDetailActivity.enterReplyDetailActivity(ContextHolder.getApplicationContext(), commentWrapper.toString(), comment, informationBean, type);
                                return;
                            }
                        }
                    }
                    TGTToast.showToast(ContextHolder.getApplicationContext().getString(R.string.comment_deleted));
                } else {
                    TGTToast.showToast("" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(baseNetScene);
    }
}
