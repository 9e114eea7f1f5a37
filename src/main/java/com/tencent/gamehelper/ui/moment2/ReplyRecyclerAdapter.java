/*
 * Shows the replies under one parent comment in a paged RecyclerView and sends the reply, like and
 * delete requests made from that list. An empty modeId selects the Moment request scenes, and a
 * non-empty one selects the Oasis scenes, which also receive modeId. Each page is built in
 * getScene, parsed in resolveDataList, checked for an end in isScrollOver, and advanced by
 * updatePageParams, which copies the last id into mUpdateId. The first page also gives the parent
 * comment, which is kept in mComment and drawn in mRootCommentView. setParams supplies the ids
 * that getScene reads, so it has to run before the first load.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentAddCommentScene;
import com.tencent.gamehelper.netscene.MomentDelCommentScene;
import com.tencent.gamehelper.netscene.MomentLikeCommentScene;
import com.tencent.gamehelper.netscene.MomentSubCommentListScene;
import com.tencent.gamehelper.netscene.OasisAddCommentScene;
import com.tencent.gamehelper.netscene.OasisDelCommentScene;
import com.tencent.gamehelper.netscene.OasisLikeCommentScene;
import com.tencent.gamehelper.netscene.OasisSubCommentListScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentItemView;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerAdapter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二级评论列表
 */
public class ReplyRecyclerAdapter extends FlatRecyclerAdapter<CommentItem, ViewHolder> implements CommentListener {
    /**
     * Upper bound on the number of ids kept in mComments; resolveDataList drops the oldest ids
     * beyond it after each page.
     */
    public static final int MAX_CACHE = 200;
    /**
     * commentId sentinel for the loading footer row; getItemType maps it to view type 0, and
     * addLoadItem and removeLoadItem look for it.
     */
    public static final int LOADING = -1;
    /**
     * Shared by the root view, every item view and each DialogHelper; the constructor registers
     * this adapter as its commentListener, so item actions come back here.
     */
    private CommentWrapper mCommentWrapper;
    /**
     * Id of the parent comment whose replies are listed; both list scenes receive it.
     */
    private long mCommentId;
    private long mFeedId;
    /**
     * lastId from the most recent response; updatePageParams copies it into mUpdateId before the
     * next request.
     */
    private long mLastId;
    /**
     * Parent comment parsed from the first page's "parentComment"; it stays null until that parse
     * succeeds.
     */
    private CommentItem mComment;
    private Activity mActivity;
    /**
     * Header view for mComment; it is made visible only after the parent comment parses.
     */
    private CommentItemView mRootCommentView;
    // 回复
    private TextView mInputText;
    /**
     * 二级评论列表最顶部的ID
     */
    private long mListTopCommentId;
    /**
     * 是否是艾特我回复
     */
    private boolean bReply;
    /**
     * Values accepted by setReportSource; reportReply and showInput pick report page ids from
     * them.
     */
    public static final int REPORT_SOURCE_IMMERSIONVIDEO = 257;
    public static final int REPORT_SOURCE_REPLY = 258;
    /**
     * -1 means no source was set, so the default branches in reportReply and setReportSource
     * apply.
     */
    private int mReportSource = -1;
    /**
     * Used only in Oasis mode: a value of 0 or 101 makes getScene send "0" as the top comment id.
     */
    private int mNotyType = 0;
    /**
     * Empty selects Moment scenes; a non-empty value selects Oasis scenes, marks the wrapper as
     * Oasis when the parent loads, and is added to like reports.
     */
    private String modeId = "";
    /**
     * Cursor copied from the response's "nextParam" and sent back with the next request; a
     * first-page request resets it to "" in Moment mode and "0" in Oasis mode.
     */
    private String mNextParam  = "";

    /**
     * Ids of replies already loaded, in insertion order. resolveDataList uses it to skip
     * duplicates, Moment mode sends it joined with "|", and it is trimmed to MAX_CACHE.
     */
    private List<Long> mComments = new ArrayList<>();
    /**
     * When true, like and add actions also send a column report from the feed item.
     */
    private boolean isColumn;
    private String columnId;
    private String topicId;
    private String momentType;
    /**
     * -1 means no "source_id" is added to the input click report.
     */
    private int sourcePageId = -1;

    /**
     * Sets up the shared wrapper with type 5 and a default report page id, then makes a tap on the
     * input text open the reply dialog aimed at the parent comment.
     */
    public ReplyRecyclerAdapter(Activity activity, RecyclerView recyclerView, TextView inputTV, CommentItemView rootCommentView) {
        super(activity, recyclerView);
        this.mActivity = activity;
        this.mCommentWrapper = new CommentWrapper();
        mCommentWrapper.init(5);
        mCommentWrapper.reportPageId = 103010;
        mCommentWrapper.commentListener = this;
        this.mRootCommentView = rootCommentView;
        this.mInputText = inputTV;
        this.mInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reply is aimed at mComment through getCommentItem; 5 is recorded as the
                // "type" field of the click report in Moment mode.
                showInput(5);
            }
        });
    }

    /**
     * Called from the dialog callbacks after a reply is sent. It picks the report page by
     * mReportSource and returns early when FeedManager has no cached item for mFeedId.
     */
    private void reportReply() {
        FeedItem feedItem = FeedManager.getInstance().getItemById(mFeedId);
        if (feedItem == null) {
            return;
        }
        if (mReportSource == REPORT_SOURCE_IMMERSIONVIDEO) {
            Map<String, String> curPageParams = DataReportManager.getCommonParam(null,  "2", null, null, null);
            DataReportManager.reportModuleLogData(103007, 200279, 2, 3, 22,
                    feedItem.getReportExt(), curPageParams);
        } else if (mReportSource == REPORT_SOURCE_REPLY) {
            Map<String, String> curPageParams = DataReportManager.getCommonParam(null,  "2", null, null, null);
            DataReportManager.reportModuleLogData(103021, 200279, 2, 3, 22,
                    feedItem.getReportExt(""), curPageParams);
        } else {
            DataReportManager.reportModuleLogData(103010, 200279, 2, 3, 22, DataReportManager.getCommonParam(null, "2", null, null, null), feedItem.getReportExt());
        }
    }

    /**
     * Returns false and opens nothing when checkAuthAndRole(true) returns true or the comment
     * pre-check fails; otherwise it returns the dialog's result.
     */
    public boolean showInput(int commentType) {
        if (GameAuthChecker.checkAuthAndRole(true)) {
            return false;
        }
        if (!CommentCheckManager.getInstance().beforClickCommentCheck(mActivity))
            return false;
        return showInput(getCommentItem(), commentType);
    }

    /**
     * In Oasis mode it opens the longer dialog overload and returns at once, with no click report;
     * in Moment mode it first sends a click report when the feed item is cached.
     */
    private boolean showInput(CommentItem pComment, int commentType) {
        DialogHelper helper = new DialogHelper(mCommentWrapper);
        if (mCommentWrapper.isOasis) {
            return helper.showCommentDialog(mActivity, mFeedId, pComment, true, false,
                    new SimpleInputComponent.InputComponentCallback() {
                        @Override
                        public void callback(Object... param) {
                            reportReply();
                        }

                        @Override
                        public void afterAtFunction() {

                        }
                    }, "", false, false);
        }

        FeedItem feedItem = FeedManager.getInstance().getItemById(mFeedId);
        if (feedItem != null) {
            Map ext = feedItem.getReportExt();
            // The caller's comment type is stored into the feed's report map before sending.
            ext.put("type", commentType);

            // The default page id is replaced only for the immersion-video source.
            int pageId = 103004;
            if (mReportSource == REPORT_SOURCE_IMMERSIONVIDEO) {
                pageId = 103007;
            }

            // source_id is added only when setParams supplied a page id other than -1.
            if (sourcePageId != -1) {
                ext.put("source_id", sourcePageId);
            }
            ext.put("source", feedItem.f_fromCommunityReco);
            DataReportManager.reportModuleLogData(pageId, 200103, 2, 3, 22, ext);
        }

        return helper.showCommentDialog(mActivity, mFeedId, pComment, true, new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void callback(Object... param) {
                reportReply();
            }

            @Override
            public void afterAtFunction() {
            }
        });
    }

    /**
     * Sets the like state isLiked on the parent comment and on the first reply with a matching id,
     * on the UI thread. Rows whose state already equals isLiked are left alone, so a repeat call
     * changes nothing; commentId 0 or a missing activity returns at once. The like callbacks use
     * it to undo an optimistic toggle.
     */
    public void addOrRemoveLike(final long commentId, final int isLiked) {
        if (commentId == 0)
            return;

        if (mActivity == null)
            return;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parent appears only in the header, so it is updated there and not through
                // mData.
                if (mComment != null && commentId == mComment.commentId) {
                    if (mComment.isLike != isLiked) {
                        mComment.addOrRemoveLike(isLiked);
                        updateRootComment();
                    }
                }
                // The loop stops at the first reply with a matching id, whether or not its state
                // changed.
                for (int i = 0; i < mData.size(); i++) {
                    CommentItem item = mData.get(i);
                    if (item == null)
                        continue;
                    if (item.commentId == commentId) {
                        if (item.isLike != isLiked) {
                            item.addOrRemoveLike(isLiked);
                            notifyDataSetChangedSafely();
                        }
                        break;
                    }
                }
            }
        });
    }

    private void updateRootComment() {
        if (mRootCommentView != null && mComment != null) {
            mRootCommentView.updateView(mComment);
        }
    }

    /**
     * Builds the request for the next page. An mUpdateId of 0 means the first page, so the
     * loaded-id list and the cursor are reset. For example, after replies 11 and 12 are loaded,
     * the next Moment request carries "11|12" and the cursor from the last response.
     */
    @Override
    public BaseNetScene getScene() {
        BaseNetScene netScene;
        if (this.modeId.isEmpty()) {
            if (mUpdateId == 0) {
                mComments.clear();
                mNextParam = "";
            }
            String allCommentIds = TextUtils.join("|", mComments);
            MomentSubCommentListScene subCommentListScene = new MomentSubCommentListScene(this.mCommentId, allCommentIds, this.mUpdateId, mNextParam);
            // The top comment id is sent only when it is positive, meaning a caller asked to pin a
            // reply.
            if (mListTopCommentId > 0) {
                subCommentListScene.setTopCommentId(mListTopCommentId);
            }
            netScene = subCommentListScene;
        } else {
            if (mUpdateId == 0) {
                mComments.clear();
                mNextParam = "0";
                mUpdateId = 0L;
            }
            long topCommentId = mListTopCommentId;
            // In Oasis mode, a notification type of 0 or 101 replaces the top comment id with 0.
            if (mNotyType == 101 || mNotyType == 0) {
                topCommentId = 0;
            }
            netScene = new OasisSubCommentListScene(mCommentId, this.modeId,
                    mUpdateId, mNextParam, String.valueOf(topCommentId));
        }
        return netScene;
    }

    /**
     * Parses one page and returns only replies not already listed. On the first page it also
     * parses the parent comment and refreshes the header. If authorUserId is non-zero, it is
     * stamped onto each parsed reply. A JSONException in the list returns the items collected so
     * far and leaves mLastId and mNextParam unchanged.
     */
    @Override
    public List<CommentItem> resolveDataList(final JSONObject oldJson) {
        List<CommentItem> dataList = new ArrayList<>();
        try {
            JSONArray dataArray = oldJson.getJSONArray("list");
            long authorUserId = oldJson.optLong("authorUserId", 0);
            if (mUpdateId == 0) {
                // 父评论解析失败时仍继续解析列表
                try {
                    JSONObject parentJson = oldJson.getJSONObject("parentComment");
                    // The parent is parsed with parent id 0. Its own replyList entries also get
                    // authorUserId so the header can mark the author.
                    mComment = CommentItem.initFromJson(parentJson, 0, oldJson.optInt("whiteStatus", 0));
                    if (authorUserId != 0) {
                        mComment.authorUserId = authorUserId;
                        for (CommentItem child : mComment.replyList) {
                            child.authorUserId = authorUserId;
                        }
                    }
                    // Kept for getCommentTotal. If the key is missing, getString throws before the
                    // UI post, so the header stays hidden for this load.
                    mCommentTotal = parentJson.getString("subCommentTotal");
                    if (mActivity != null) {
                        // Posted to the activity's UI thread because it changes views.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRootCommentView != null) {
                                    mRootCommentView.setVisibility(View.VISIBLE);
                                    // isOasis must be set before initView so the header is built
                                    // for Oasis comments.
                                    if (!modeId.isEmpty()) {//如果存在二创ID为二创评论详情
                                        mCommentWrapper.isOasis = true;
                                    }
                                    mRootCommentView.initView(mActivity, mCommentWrapper);
                                    updateRootComment();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            int whiteStatus = oldJson.optInt("whiteStatus", 0);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject itemObj = dataArray.getJSONObject(i);
                // A reply's parent id is the parsed parent's id when one exists, falling back to
                // mCommentId.
                CommentItem item = CommentItem.initFromJson(itemObj, mComment != null ? mComment.commentId : mCommentId, whiteStatus);
                if (authorUserId != 0) {
                    item.authorUserId = authorUserId;
                }
                // Duplicates are skipped entirely: they are neither re-added to mComments nor
                // returned.
                if (!mComments.contains(item.commentId)) {
                    mComments.add(item.commentId);

                    //@我回复过来 弹出输入框
                    if (item.commentId == mListTopCommentId && bReply) {

                        MainLooper.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogHelper helper = new DialogHelper(mCommentWrapper);
                                if (mCommentWrapper.isOasis) {
                                    helper.showCommentDialog(mActivity, mFeedId, item, true, new SimpleInputComponent.InputComponentCallback() {
                                        @Override
                                        public void callback(Object... param) {
                                            reportReply();
                                        }
                                    }, false);
                                } else {
                                    helper.showCommentDialog(mActivity, mFeedId, item, true,
                                            new SimpleInputComponent.InputComponentCallback() {
                                                @Override
                                                public void callback(Object... param) {
                                                    reportReply();
                                                }
                                            }, true);
                                }
                                bReply = false;
                            }
                        });
                    }

                    dataList.add(item);
                }
            }

            // Trims from the front. For example, 230 ids give removeCount 30, so the 30 oldest ids
            // are removed and 200 remain.
            int removeCount = mComments.size() - MAX_CACHE;
            if (removeCount > 0) {
                Iterator<Long> iter = mComments.iterator();
                for (int i = 0; iter.hasNext() && i < removeCount; i++) {
                    iter.next();
                    iter.remove();
                }
            }

            // optLong gives 0 when "lastId" is absent. After updatePageParams, getScene then
            // treats the next request as a first page.
            mLastId = oldJson.optLong("lastId");
            mNextParam = oldJson.optString("nextParam");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataList;
    }

    /**
     * Reports the end of the list unless "hasMore" is present and is a non-zero integer. A missing
     * key or a non-integer value both count as no more.
     */
    @Override
    public boolean isScrollOver(final List<CommentItem> list, final JSONObject oldJson) {
        boolean hasMore = false;
        try {
            if (oldJson.has("hasMore")) {
                hasMore = oldJson.getInt("hasMore") != 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return !hasMore;
    }

    /**
     * Inserts a newly posted reply at the top of the list and records its id, so a later page does
     * not duplicate it. The reply count increases only when replyTotal is a whole number; for
     * example, "12" becomes "13" and is shown through commentListView.
     */
    public void addComment(final CommentItem comment, final CommentDetailView commentListView) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mComments.add(comment.commentId);

                    addDataFromBegin(comment);
                    if (mComment != null && DataUtil.isWholeNumber(mComment.replyTotal)) {
                        long nTotal = DataUtil.optLong(mComment.replyTotal);
                        nTotal++;
                        mComment.replyTotal = nTotal + "";
                        commentListView.updateReplyNum(mComment.replyTotal);
                    }
                    notifyDataSetChangedSafely();
                    updateRootComment();
                }
            });
        }
    }

    /**
     * Deleting the parent comment finishes the activity. Otherwise the id is removed from
     * mComments and the first matching row is removed from mData. The reply count drops by one
     * only when such a row was found, and the header is refreshed in either case.
     */
    public void delComment(final CommentItem comment, final CommentDetailView commentListView) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (comment == null) {
                        return;
                    }
                    // 删除的是父评论则关闭页面
                    if (comment.commentId == mComment.commentId) {
                        mActivity.finish();
                        return;
                    }
                    mComments.remove(Long.valueOf(comment.commentId));
                    Iterator<CommentItem> iter = mData.iterator();
                    while (iter.hasNext()) {
                        CommentItem item = iter.next();
                        if (comment.commentId != item.commentId) {
                            continue;
                        }
                        iter.remove();
                        notifyDataSetChangedSafely();
                        if (mComment != null && DataUtil.isWholeNumber(mComment.replyTotal)) {
                            long nTotal = DataUtil.optLong(mComment.replyTotal);
                            nTotal--;
                            mComment.replyTotal = nTotal + "";
                            commentListView.updateReplyNum(mComment.replyTotal);
                        }
                        break;
                    }
                    updateRootComment();
                }
            });
        }
    }

    /**
     * Stores the page parameters that getScene and the reports read; gameId goes only to the
     * wrapper. The Boolean isColumn is unboxed on assignment.
     */
    public void setParams(long commentId, long feedId, long gameId, long topCommentId, boolean bReply,
                          Boolean isColumn, String columnId, String topicId, String momentType,
                          String modeId,int notyType,int sourcePageId) {
        this.mCommentId = commentId;
        this.modeId = modeId;
        this.mNotyType = notyType;
        this.mFeedId = feedId;
        this.mListTopCommentId = topCommentId;
        this.bReply = bReply;
        this.mCommentWrapper.update(feedId, gameId);
        this.isColumn = isColumn;
        this.columnId = columnId;
        this.topicId = topicId;
        this.momentType = momentType;
        this.sourcePageId = sourcePageId;
    }

    /**
     * Maps the source to the wrapper's report page id; any other value falls back to the default
     * page.
     */
    public void setReportSource(int source) {
        mReportSource = source;
        // The same page ids appear in reportReply for these sources.
        if (mReportSource == REPORT_SOURCE_IMMERSIONVIDEO) {
            this.mCommentWrapper.reportPageId = 103007;
        } else if (mReportSource == REPORT_SOURCE_REPLY) {
            this.mCommentWrapper.reportPageId = 103021;
        } else {
            this.mCommentWrapper.reportPageId = 103010;
        }
    }

    /**
     * Moment mode sends the delete request without a callback and reports whether the target was
     * the parent ("1") or a reply ("2"). Oasis mode posts a delete event with the comment and feed
     * id on success, and shows the error text otherwise. Neither branch changes mData; delComment
     * does that.
     */
    @Override
    public void onCommentDelete(final long feedId, final CommentItem pComment) {
        if (this.modeId.isEmpty()) {
            MomentDelCommentScene netScene = new MomentDelCommentScene(mCommentWrapper.gameId,
                    mCommentWrapper.user.userId, feedId, pComment);
            SceneCenter.getInstance().doScene(netScene);

            FeedItem feedItem = FeedManager.getInstance().getItemById(feedId);
            if (feedItem != null) {
                Map<String, String> curPageParams = DataReportManager.getCommonParam(null,  pComment.commentId == mComment.commentId ? "1" : "2", null, null, null);
                DataReportManager.reportModuleLogData(
                        103021, 400057, 4, 3, 22,
                        curPageParams, feedItem.getReportExt(""));
            }
        } else {
            OasisDelCommentScene oasisDelCommentScene = new OasisDelCommentScene(mCommentWrapper.gameId,
                    mCommentWrapper.user.userId, feedId, pComment, this.modeId);
            oasisDelCommentScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                    if(errType == 0 && errCode == 0) {
                        Map<String,Object> map = new HashMap<>();
                        map.put("CommentItem",pComment);
                        map.put("feedId",feedId);
                        EventCenter.getInstance().postEvent(EventId.ON_STG_OASIS_SECOND_COMMENT_DEL,map);
                        TGTToast.showToast("删除评论成功");
                    } else {
                        TGTToast.showToast(""+errMsg);
                    }
                }
            });
            SceneCenter.getInstance().doScene(oasisDelCommentScene);

        }
    }

    /**
     * Allows one in-flight request per comment through mLikeRequestSet. Liking an unliked comment
     * (isLike 0) needs the level check, while unliking does not. The state is toggled locally
     * first and the new state is sent; the callback undoes the toggle on failure and always clears
     * the in-flight entry. Returns true only when a request was sent.
     */
    @Override
    public boolean onCommentLikeClick(long feedId, CommentItem pComment) {
        if (mLikeRequestSet.contains(pComment.commentId))
            return false;

        // 取消点赞不检查等级限制
        if (pComment.isLike == 0 && !LevelAuthorityManager.getInstance().checkAuth("LIKE_COMMENT", true)) {
            return false;
        }
        mLikeRequestSet.add(pComment.commentId);
        // Optimistic toggle: for example, isLike 0 becomes 1, and 1 becomes 0.
        pComment.addOrRemoveLike(pComment.isLike == 0 ? 1 : 0);
        // The state after the toggle is both sent to the server and captured for any rollback.
        int isLiked = pComment.isLike;
        if (this.modeId.isEmpty()) {
            BaseNetScene netScene = new MomentLikeCommentScene(pComment.gameId,
                    mCommentWrapper.user.userId, mCommentWrapper.user.roleId, pComment.commentId, isLiked);
            netScene.setCallback((code, subCode, msg, data, response) -> {
                if (code == 0 && subCode == 0) {
                    FeedItem feedItem = FeedManager.getInstance().getItemById(feedId);
                    if (feedItem != null) {
                        Map<String, String> curPageParams = DataReportManager.getCommonParam(null,  pComment.commentId == mComment.commentId ? "1" : "2", null, null, null);

                        DataReportManager.reportModuleLogData(103021,
                                pComment.isLike == 0 ? 200255 : 200110, 2, 3, 22, curPageParams, feedItem.getReportExt(""));
                    }
                } else if (subCode != -31015 && subCode != -31025) { // 这两种错误码不做回退
                    // Passing the opposite of isLiked restores the state from before the click.
                    addOrRemoveLike(pComment.commentId, isLiked == 0 ? 1 : 0);
                }
                mLikeRequestSet.remove(pComment.commentId);
            });
            SceneCenter.getInstance().doScene(netScene);
        } else {
            BaseNetScene netScene = new OasisLikeCommentScene(pComment.gameId,
                    mCommentWrapper.user.userId, mCommentWrapper.user.roleId, pComment.commentId, isLiked, this.modeId);
            netScene.setCallback((code, subCode, msg, data, response) -> {
                if (code == 0 && subCode == 0) {
                    HashMap<String,String> dataReportMap = new HashMap<>();
                    dataReportMap.put("type","2");
                    dataReportMap.put("ext2","10");
                    dataReportMap.put("ext10",modeId);
                    if(isLiked == 0){
                        DataReportManager.reportModuleLogData(115006,200110,2,15,22,dataReportMap);
                    }else{
                        DataReportManager.reportModuleLogData(115006,200255,2,15,22,dataReportMap);
                    }

                } else {
                    // In Oasis mode every failure undoes the toggle.
                    addOrRemoveLike(pComment.commentId, isLiked == 0 ? 1 : 0);
                }
                mLikeRequestSet.remove(pComment.commentId);
            });
            SceneCenter.getInstance().doScene(netScene);
        }

        // Click reports are sent right after the request is dispatched, using the state after the
        // toggle and without waiting for the response.
        FeedItem feedItem = FeedManager.getInstance().getItemById(feedId);
        if (feedItem != null) {
            // Like the other reports, this one marks the parent comment as "1" and any reply as
            // "2".
            Map<String, String> curPageParams = pComment.commentId == mComment.commentId ?
                    DataReportManager.getCommonParam(null,  "1", null, null, null) : DataReportManager.getCommonParam(null,  "2", null, null, null);
            if (pComment.isLike == 0) {
                DataReportManager.reportModuleLogData(103010, 200255, 2, 3, 22, curPageParams, feedItem.getReportExt());
            } else {
                DataReportManager.reportModuleLogData(103010, 200110, 2, 3, 22, curPageParams, feedItem.getReportExt());
            }

            if (isColumn) {
                if (pComment.isLike == 0) {
                    DataReportManager.reportModuleLogData(103015, 200255, 2, 3, 22, feedItem.getColumnReport());
                } else {
                    DataReportManager.reportModuleLogData(103015, 200110, 2, 3, 22, feedItem.getColumnReport());
                }
            }
        }
        return true;
    }

    /**
     * Sends the new reply. Moment mode sends it without a callback and reports ext9 as "1" when
     * the feed's comment lottery is in its valid period. Oasis mode posts an add event and shows a
     * toast on success, or the error text on failure. The list itself is changed through
     * addComment.
     */
    @Override
    public void onCommentAdd(final long feedId, final CommentItem pComment) {
        if (this.modeId.isEmpty()) {
            MomentAddCommentScene netScene = new MomentAddCommentScene(pComment,
                    mCommentWrapper.gameId, feedId);
            SceneCenter.getInstance().doScene(netScene);

            Map<String, String> curPageParams = DataReportManager.getCommonParam(null,  "2", null, null, null);
            FeedItem feedItem = FeedManager.getInstance().getItemById(feedId);
            if (feedItem != null) {
                String ext9 = "0";
                if (feedItem.commentLottery != null && feedItem.commentLottery.isValidityPeriod()) {
                    ext9 = "1";
                }
                Map reportExt = feedItem.getReportExt();
                reportExt.put("ext7", "0");
                reportExt.put("ext9", ext9);
                if (pComment != null) {
                    // Emoji command fields from the reply's extLink are merged into the report.
                    reportExt.putAll(EmojiUtil.getCommandEmojiReport(pComment.extLink));
                }
                DataReportManager.reportModuleLogData(103010, 200279, 2, 3, 22, curPageParams, reportExt);

                if (isColumn) {
                    Map<String, String> columnReport = feedItem.getColumnLotteryReport();
                    columnReport.put("type", "2");
                    columnReport.put("ext9", ext9);
                    DataReportManager.reportModuleLogData(103015, 200279, 2, 3, 22, columnReport);
                }
            }
        } else {
            OasisAddCommentScene netScene = new OasisAddCommentScene(pComment, mCommentWrapper.gameId,
                    feedId, this.modeId);
            netScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson, Object extra) {
                    if(errType == 0 && errCode == 0) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("CommentItem", pComment);
                        EventCenter.getInstance().postEvent(EventId.ON_STG_OASIS_SECOND_COMMENT_ADD, map);
                        TGTToast.showToast("评论成功");
                    } else {
                        TGTToast.showToast("" + errMsg);
                    }
                }
            });
            SceneCenter.getInstance().doScene(netScene);
        }
    }

    /**
     * Binds only reply rows; the loading footer needs no data. The flash animation plays once, for
     * the row whose id matches the pinned top comment.
     */
    @Override
    public void onBind(ViewHolder holder, int position) {
        View convertView = holder.convertView;
        if (getItemViewType(position) > 0) {
            CommentItem item = mData.get(position);
            CommentItemView itemView = (CommentItemView) convertView;
            itemView.updateView(item);
            // playedAnimation is only ever set to true here, so recycling the row does not flash
            // it again.
            if (!playedAnimation && mListTopCommentId == item.commentId) {
                itemView.playFlashAnimation();
                playedAnimation = true;
            }
        }
    }

    /**
     * Nothing in this adapter resets this flag.
     */
    private boolean playedAnimation;

    @Override
    public int getItemType(int position) {
        // View type 0 is the loading footer and type 1 is a reply row; onCreate and onBind rely on
        // this split.
        return mData.get(position).commentId == LOADING ? 0 : 1;
    }

    @Override
    public ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            // Reply rows are given the shared wrapper when inflated, so item clicks reach this
            // adapter as CommentListener.
            v = LayoutInflater.from(mActivity).inflate(R.layout.loading_foot, parent, false);
        } else {
            v = LayoutInflater.from(mActivity).inflate(R.layout.feed_comment_item_view, parent, false);
            ((CommentItemView) v).initView(mActivity, mCommentWrapper);
        }
        return new ViewHolder(v);
    }

    /**
     * Appends a single LOADING row; it does nothing when the last row is already one.
     */
    @Override
    public void addLoadItem() {
        if (mData.size() > 0) {
            CommentItem item = mData.get(mData.size() - 1);
            if (item.commentId == LOADING)
                return;
        }
        CommentItem item = new CommentItem();
        item.commentId = LOADING;
        mData.add(item);
        notifyDataSetChangedSafely();
    }

    /**
     * Removes the footer only when it is the last row; otherwise the list is left unchanged.
     */
    @Override
    public void removeLoadItem() {
        if (mData.size() == 0)
            return;

        CommentItem item = mData.get(mData.size() - 1);
        if (item.commentId == LOADING) {
            mData.remove(item);
            notifyDataSetChangedSafely();
        }
    }

    /**
     * Adds nothing: the end of the list shows no extra row.
     */
    @Override
    public void addNoMoreItem() {

    }

    @Override
    public void removeNoMoreItem() {

    }

    /**
     * Moves the paging position to the last id from the most recent response, ready for the next
     * getScene call.
     */
    @Override
    public void updatePageParams() {
        mUpdateId = mLastId;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns null for the loading footer, so callers must handle null.
     */
    public CommentItem getItem(int position) {
        if (getItemViewType(position) > 0) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * Null until the first page has parsed the parent comment.
     */
    public CommentItem getCommentItem() {
        return mComment;
    }

    public CommentWrapper getCommentWrapper() {
        return mCommentWrapper;
    }

    /**
     * Parent's "subCommentTotal" from the first page; it stays "" until then.
     */
    private String mCommentTotal = "";

    public String getCommentTotal() {
        return mCommentTotal;
    }

    /**
     * Ids of comments whose like request is still in flight; entries are removed in the scene
     * callbacks.
     */
    private Set<Long> mLikeRequestSet = new HashSet<>();

}
