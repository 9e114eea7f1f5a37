/*
 * Loads and changes comments for one information item through network scenes, turning each server
 * reply into a DataResource posted on a new MutableLiveData that the method returns, so callers
 * must observe that returned instance. The first-page load (type 1) also refreshes state kept
 * between calls: the sort order, the comment count, the vote, the lottery status and the set of
 * comment ids already delivered, which resolveDataList uses to drop repeats on later pages.
 * Posting, deleting, liking, pinning, blacklisting and reply loading each send a single scene and
 * leave that state alone, except that pinning flips the comment's own f_recommend on success.
 */
package com.tencent.gamehelper.comment;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.netscene.AddBlackListScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameInfoCommentsScene;
import com.tencent.gamehelper.netscene.GameInfoSubCommentsScene;
import com.tencent.gamehelper.netscene.GamePostInfoCommentScene;
import com.tencent.gamehelper.netscene.GamePostInfoSubCommentScene;
import com.tencent.gamehelper.netscene.SetTopInformationCommentScene;
import com.tencent.gamehelper.netscene.UserAddCommentLikeScene;
import com.tencent.gamehelper.netscene.UserDelInfoCommentScene;
import com.tencent.gamehelper.ui.moment.model.InformationVoteInfo;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoCommentViewModel extends AndroidViewModel {

    /**
     * Order type reported by the last first-page load; starts at 0.
     */
    private int                sortType;

    /**
     * Total from the last first-page load, then moved by one at a time through addNumOfComments
     * and lessNumOfComments.
     */
    private int numOfComments = 0;
    /**
     * Ids of every top-level comment delivered since the last first-page load; cleared when type
     * is 1 and checked by resolveDataList to drop duplicates across pages.
     */
    private List<String> mNewCommentIds = new ArrayList<>();

    /**
     * Vote parsed from the last first-page reply, or null when that reply had none.
     */
    private VoteInfo mVoteInfo = null;
    // 官方有奖活动抽奖状态
    private int lotteryStatus = CommentLottery.LotteryStatus.NO_ACTIVITY.getId();

    public InfoCommentViewModel(@NonNull Application application) {
        super(application);
        sortType = 0;
    }


    /**
     * Requests one page of top-level comments, where type 1 marks a first page. Results reach the
     * caller only through the returned LiveData, set with postValue, which may be called from any
     * thread.
     */
    public MutableLiveData<DataResource<List<Object>>> loadInformationCommentData(long infoId, int type, String docId, int orderType, final InformationVoteInfo informationVoteInfo) {
        final MutableLiveData<DataResource<List<Object>>> commentLiveData = new MutableLiveData<>();
        BaseNetScene scene = new GameInfoCommentsScene(infoId, type, orderType, "");
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int ori, int errCode, String errMsg, JSONObject response, Object netSceneObj) {
                // Both ori and errCode must be 0; otherwise an error carrying errMsg is posted.
                if (ori == 0 && errCode == 0) {
                    if (response != null) {
                        JSONObject data = response.optJSONObject("data");
                        if (data != null) {
                            boolean hasMore = data.optBoolean("hasMore");
                            // Cleared before resolveDataList, which filters against the ids and
                            // records the first page's own.
                            if (type == 1) {
                                mNewCommentIds.clear();
                            }
                            List<Object> lists = resolveDataList(data, docId);
                            // Only the first page updates the sort order, total, lottery status
                            // and vote; later pages leave these fields as they were.
                            if (type == 1) {
                                sortType = data.optInt("orderType", 0);
                                numOfComments = data.optInt("numofComments", 0);
                                lotteryStatus = data.optInt("lotteryStatus", CommentLottery.LotteryStatus.NO_ACTIVITY.getId());

                                // mVoteInfo is updated whenever the reply has voteInfo, even if
                                // the caller passed no InformationVoteInfo; the vote row itself
                                // needs that caller object.
                                if (data.has("voteInfo")) {
                                    // 解析投票数据
                                    mVoteInfo = VoteInfo.infoParse(data, "voteInfo");
                                    // The vote row reuses the caller's InformationVoteInfo and is
                                    // put first, except when orderType is 1, where the vote is
                                    // still stored but no row is added.
                                    if (informationVoteInfo != null) {
                                        informationVoteInfo.voteInfo = mVoteInfo;
                                        if (orderType != 1) {
                                            lists.add(0, informationVoteInfo);
                                        }
                                    }
                                } else {
                                    mVoteInfo = null;
                                }

                                // 可以参与抽奖的情况下
                                if (hasLottery()) {
                                    CommentLottery.LotteryStatusBean lotteryStatusBean = new CommentLottery.LotteryStatusBean(lotteryStatus);
                                    if (orderType != 1) {
                                        lists.add(0, lotteryStatusBean);
                                    }
                                }

                            }
                            // A first page with no new comments still succeeds when a vote or
                            // lottery row was added, while a later page that only repeats known
                            // ids comes back empty and falls through to nothing.
                            if (lists.size() > 0) {
                                if (type == 1) {
                                    // success for the first page and moreSucceed for later pages,
                                    // both carrying the server's hasMore flag.
                                    DataResource<List<Object>> resource = DataResource.success(lists, hasMore);
                                    commentLiveData.postValue(resource);
                                } else {
                                    DataResource<List<Object>> resource = DataResource.moreSucceed(lists, hasMore);
                                    commentLiveData.postValue(resource);
                                }
                                return;
                            }
                        }
                    }
                    // Reached on a null response, a missing data object or an empty list.
                    DataResource<List<Object>> resource = DataResource.nothing(null);
                    commentLiveData.postValue(resource);
                } else {
                    DataResource<List<Object>> resource = DataResource.error(errMsg, null);
                    commentLiveData.postValue(resource);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return commentLiveData;
    }

    /**
     * 解析列表数据
     */
    public List resolveDataList(JSONObject data,String homeId) {
        // Parses commentInfos into Comment objects, passing each the reply's whiteStatus. Because
        // mNewCommentIds persists across pages, a page with ids [B, C] after a first page [A, B]
        // yields only C. Kept comments get f_targetId set to homeId and f_type 0; null data or an
        // empty array gives an empty list.
        List<Comment> lists = new ArrayList<>();
        if (data != null) {
            int whiteStatus = data.optInt("whiteStatus");
            JSONArray jsonArray = data.optJSONArray("commentInfos");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                    Comment comment = Comment.parseComment(jsonObject, whiteStatus);
                    if (!mNewCommentIds.contains(comment.f_commentId)) {
                        mNewCommentIds.add(comment.f_commentId);
                        comment.f_targetId = homeId;
                        comment.f_type = 0;
                        lists.add(comment);
                    }
                }
            }
        }
        return lists;
    }

    public int getSortType() {
        return sortType;
    }

    /**
     * Local one-step change to the count from the last first-page load; no request is sent.
     */
    public void addNumOfComments() {
        numOfComments += 1;
    }

    public void lessNumOfComments() {
        numOfComments -= 1;
    }

    public int getNumOfComments() {
        return numOfComments;
    }

    /**
     * Null until a first page with voteInfo arrives, and set back to null by a first page without
     * one.
     */
    public VoteInfo getVoteInfo() {
        return mVoteInfo;
    }

    /**
     * 设置置顶
     */
    public void setTopComment(final Comment comment) {
        // A null comment sends nothing.
        if (comment == null) {
            return;
        }
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        long roleId = AccountMgr.getInstance().getMyselfUserId();
        // status is 1 when the comment is not currently pinned (f_recommend 0) and 2 otherwise;
        // the first scene argument is the signed-in user's id from getMyselfUserId.
        int status = comment.f_recommend == 0 ? 1 : 2;
        BaseNetScene scene = new SetTopInformationCommentScene(roleId, gameId, DataUtil.optLong(comment.f_commentId), comment.f_iInfoId, status);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int ori, int errCode, String errMsg, JSONObject response, Object netSceneObj) {
                // On success the local flag is flipped to match (0 becomes 1, anything else
                // becomes 0) so the caller can redraw without reloading; a failure only shows a
                // toast.
                if (ori == 0 && errCode == 0) {
                    if (0 == comment.f_recommend) {
                        comment.f_recommend = 1;
                    } else {
                        comment.f_recommend = 0;
                    }
                    TGTToast.showToast(R.string.opreate_successed);
                } else {
                    TGTToast.showToast(R.string.opreate_failed);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Parses playerId to a long and lets the scene show its own toast; nothing is returned to the
     * caller.
     */
    public void reqAddBlackList(String playerId) {
        AddBlackListScene scene = new AddBlackListScene(DataUtil.parseStringToLong(playerId));
        scene.showToast();
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Loads one page of replies under commentId. Unlike the top-level load, replies are not
     * checked against mNewCommentIds, and every page, including the first, is posted as
     * moreSucceed with the server's hasMore, false when absent.
     */
    public MutableLiveData<DataResource<List<Object>>> loadSubCommentData(long homeId, final String commentId, long infoId,
                                                                         long floor, final int currentPage, final int whiteStatus) {
        final MutableLiveData<DataResource<List<Object>>> commentLiveData = new MutableLiveData<>();
        BaseNetScene scene = new GameInfoSubCommentsScene(homeId, DataUtil.parseStringToLong(commentId), infoId, floor, currentPage, "");
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int ori, int errCode, String errMsg, JSONObject response, Object netSceneObj) {
                // A missing or empty subCommentInfos posts nothing; a failed request posts an
                // error with an empty message rather than errMsg.
                if (errCode == 0 && ori == 0) {
                    if (response != null) {
                        JSONObject jsonObject = response.optJSONObject("data");
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.optJSONArray("subCommentInfos");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                List<Object> lists = new ArrayList<>();
                                for (int j = 0; j < jsonArray.length(); j ++) {
                                    JSONObject object = jsonArray.optJSONObject(j);
                                    Comment comment = Comment.parseComment(object, whiteStatus);
                                    lists.add(comment);
                                }
                                boolean hasMore = jsonObject.optBoolean("hasMore", false);
                                DataResource<List<Object>> resource = DataResource.moreSucceed(lists, hasMore);
                                commentLiveData.postValue(resource);
                                return;
                            }
                        }
                    }
                    DataResource resource = DataResource.nothing(null);
                    commentLiveData.postValue(resource);
                    return;
                }
                DataResource resource = DataResource.error("", null);
                commentLiveData.postValue(resource);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return commentLiveData;
    }

    /**
     * Posts a new top-level comment and hands back the reply's data object. On failure the error
     * keeps errMsg, the raw response and errCode, so the caller can tell cases apart by code.
     */
    public MutableLiveData<DataResource<JSONObject>> commitCommentToServer(long gameId, long iInfoId, String content,
                                                                    String imageUrls, String informationStdTags, String docId) {

        final MutableLiveData<DataResource<JSONObject>> dataResourceLiveData = new MutableLiveData<>();
        BaseNetScene scene = new GamePostInfoCommentScene(gameId, iInfoId, content, imageUrls,
                informationStdTags, docId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int ori, int errCode, String errMsg, JSONObject response, Object netSceneObj) {
                if (errCode == 0 && ori == 0) {
                    if(response != null){
                        JSONObject jsonObject = response.optJSONObject("data");
                        if(jsonObject != null){
                            DataResource<JSONObject> resource = DataResource.success(jsonObject);
                            dataResourceLiveData.postValue(resource);
                            return;
                        }
                    }
                } else {
                    DataResource<JSONObject> dataResource = DataResource.error("" + errMsg, response);
                    dataResource.errorCode = errCode;
                    dataResourceLiveData.postValue(dataResource);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return dataResourceLiveData;
    }

    /**
     * Same flow as commitCommentToServer for a reply, except that informationStdTags is parsed to
     * a long here while the top-level post passes the string as it is.
     */
    public MutableLiveData<DataResource<JSONObject>> commitSubCommentToServer(long gameId, long iInfoId, String content,
                                                                       String imageUrls,String informationStdTags, String cmtId,
                                                                       long replyUserId, String replyUserName, String docId,
                                                                       String prevSubCommentId, String toSubCommentId) {
        final MutableLiveData<DataResource<JSONObject>> dataResourceLiveData = new MutableLiveData<>();
        BaseNetScene scene = new GamePostInfoSubCommentScene(gameId, iInfoId, content, imageUrls,
                DataUtil.parseStringToLong(informationStdTags), cmtId, replyUserId, replyUserName, docId,
                prevSubCommentId, toSubCommentId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int ori, int errCode, String errMsg, JSONObject response, Object netSceneObj) {
                if (errCode == 0 && ori == 0) {
                    if(response != null){
                        JSONObject jsonObject = response.optJSONObject("data");
                        if(jsonObject != null){
                            DataResource<JSONObject> resource = DataResource.success(jsonObject);
                            dataResourceLiveData.postValue(resource);
                            return;
                        }
                    }
                } else {
                    DataResource<JSONObject> dataResource = DataResource.error("" + errMsg, response);
                    dataResource.errorCode = errCode;
                    dataResourceLiveData.postValue(dataResource);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return dataResourceLiveData;
    }

    /**
     * 删除评论
     */
    public MutableLiveData<DataResource> userDelCommentInfo(long flowId, Comment comment) {
        // Success needs the response's data field to be boolean true; a missing or false data
        // posts an error with errMsg even when the request itself returned code 0.
        final MutableLiveData<DataResource> delDataResource = new MutableLiveData<>();
        BaseNetScene scene = new UserDelInfoCommentScene(flowId, comment);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int ori, int errCode, String errMsg, JSONObject response, Object netSceneObj) {
                if (errCode == 0 && ori == 0 && response != null && response.optBoolean("data")) {
                    delDataResource.postValue(DataResource.success(null));
                } else {
                    delDataResource.postValue(DataResource.error("" + errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return delDataResource;
    }

    /**
     * 点赞
     */
    public MutableLiveData<DataResource> addCommentLike(long userId, Comment comment) {
        final MutableLiveData<DataResource> dataResource = new MutableLiveData<>();
        // The scene receives the comment's current f_isGood as 1 or 0 and whether it has a parent
        // comment id, which separates replies from top-level comments; f_isGood itself is not
        // changed here.
        BaseNetScene scene = new UserAddCommentLikeScene(userId, comment.f_commentId, comment.f_isGood? 1: 0, !TextUtils.isEmpty(comment.f_parentCommentId));
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int ori, int errCode, String errMsg, JSONObject response, Object netSceneObj) {
                // As in userDelCommentInfo, success needs data to be boolean true.
                if (errCode == 0 && ori == 0 && response != null && response.optBoolean("data")) {
                    dataResource.postValue(DataResource.success(null));
                } else {
                    dataResource.postValue(DataResource.error(errMsg, null));
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
        return dataResource;
    }

    /**
     * 是否有官方有奖活抽奖，抽奖入口
     */
    private boolean hasLottery() {
        // True for any status other than NO_ACTIVITY and IN_EFFECT; since lotteryStatus starts as
        // NO_ACTIVITY and is reset on every first page, no lottery row appears before a first page
        // or when the server omits the field.
        return lotteryStatus != CommentLottery.LotteryStatus.NO_ACTIVITY.getId()
                && lotteryStatus != CommentLottery.LotteryStatus.IN_EFFECT.getId();
    }
}
