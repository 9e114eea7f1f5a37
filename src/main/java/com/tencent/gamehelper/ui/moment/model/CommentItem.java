/*
 * Models one comment on a feed, with its author, the user and comment it replies to, like and
 * reply counts, flags and a nested list of sub-comments. initFromJson parses JSON and recurses
 * into subCommentList, giving each sub-comment its parent's id as rootCommentId; the other
 * factories build items from a forward record or for a new comment or reply. addOrRemoveLike
 * changes like state and count in place, and genJSONObject writes the item out under mostly the
 * keys initFromJson reads.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.UserAuthManager;
import com.tencent.gamehelper.ui.moment2.comment.UserInfo;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem implements Serializable {
    public long commentId;
    public long feedId;
    /**
     * 0 when the item was built as a top-level comment.
     */
    public long rootCommentId;
    public int gameId;
    public UserInfo user;

    public long replyCommentId;
    public UserInfo replyUser;

    public String text;
    public String links;
    public String extLink;

    /**
     * 1 means liked; addOrRemoveLike treats every other value as not liked.
     */
    public int isLike;
    /**
     * Like count kept as text; addOrRemoveLike parses it, moves it by one and writes it back.
     */
    public String likeTotal;
    public String replyTotal;

    public long time;
    public String timeDesc;

    public List<CommentItem> replyList;
    /**
     * Filled from the JSON key recoflag, not isTop; 2 from the constructor, 0 when recoflag is
     * absent.
     */
    public int isTop;

    public int whiteStatus;     // 白名单申请审核状态

    public int addFriendStates; //添加好友（或删除好友）状态

    public int sourceType;

    /**
     * Set from the JSON key isTop, and written back under isTop by genJSONObject.
     */
    public boolean isAuthorSetTop;
    public boolean isAuthorLike;//作者是否点了赞

    public boolean isShowInGame;

    public boolean isRecoedToGame;
    public boolean isCanRecoedToGame;

    public boolean isHotComment;
    /**
     * Written by genJSONObject but not set by the parsers here; feedId already takes momentId when
     * feedId is absent.
     */
    public long momentId;

    public boolean photoWallMark ;
    public String locationName;//评论定位地址
    public String updateTimeDesc;
    public boolean hasThanked;
    public long authorUserId;
    public int enterType=0;

    public static CommentItem initFromJson(JSONObject result){
        return initFromJson(result, 0 , 0);
    }

    /**
     * Gives non-null user, replyUser and replyList and counts of "0" before any factory fills
     * fields.
     */
    public CommentItem() {
        rootCommentId = 0;
        user = new UserInfo();
        replyUser = new UserInfo();
        replyTotal = "0";
        likeTotal = "0";
        replyList = new ArrayList<>();
        isTop = 2;
        whiteStatus = 0;
        addFriendStates = 0;
        sourceType = 0;
        isAuthorSetTop = false;
        isAuthorLike = false;
        isShowInGame = false;
        isRecoedToGame = false;
        isCanRecoedToGame = false;
        isHotComment = false;
        locationName ="";
        updateTimeDesc = "";
        hasThanked = false;
        authorUserId = 0;
        enterType = 0;
    }

    /**
     * A null result yields the constructor defaults. rootCommentId and whiteStatus come from the
     * caller, not from the JSON.
     */
    public static CommentItem initFromJson(JSONObject result, long rootCommentId, int whiteStatus)
    {
        CommentItem commentItem = new CommentItem();
        if (result == null) {
            return commentItem;
        }

        commentItem.commentId = DataUtil.accurateOptLong(result, "commentId");
        // feedId wins when present; otherwise momentId supplies the feed id.
        if (result.has("feedId")) {
            commentItem.feedId = DataUtil.accurateOptLong(result, "feedId");
        } else {
            commentItem.feedId = DataUtil.accurateOptLong(result, "momentId");
        }

        commentItem.rootCommentId = rootCommentId;
        commentItem.gameId = result.optInt("gameId");
        commentItem.text = result.optString("text");
        commentItem.links = result.optString("links");
        commentItem.extLink = result.optString("extLink");
        commentItem.time = DataUtil.accurateOptLong(result, "time");
        commentItem.timeDesc = result.optString("timeDesc");
        commentItem.user = UserInfo.initFromJson(result.optJSONObject("userInfo"));

        // The same userInfo object is also handed to UserInfoUIManager and UserAuthManager, so
        // parsing a comment reaches beyond this item.
        UserInfoUIManager.INSTANCE.userInfoParser(result.optJSONObject("userInfo"));
        UserAuthManager.getInstance().parseAuthInfo(result.optJSONObject("userInfo"));

        commentItem.replyCommentId = DataUtil.accurateOptLong(result, "replyCommentId");
        commentItem.replyUser = UserInfo.initFromJson(result.optJSONObject("replyUserInfo"));
        commentItem.isLike = result.optInt("isLike");
        commentItem.likeTotal = result.optString("likeTotal");
        // The reply count is read from subCommentTotal.
        commentItem.replyTotal = result.optString("subCommentTotal");
        commentItem.isTop = result.optInt("recoflag", 0);

        JSONArray subData = result.optJSONArray("subCommentList");
        commentItem.whiteStatus = whiteStatus;

        commentItem.photoWallMark = result.optBoolean("picWallIcon");
        if(subData != null){
            for(int i = 0; i < subData.length(); i++){
                JSONObject info = subData.optJSONObject(i);
                // Each sub-comment gets this comment's id as rootCommentId and whiteStatus 0. A
                // non-object entry comes back from optJSONObject as null and so becomes a default
                // item.
                CommentItem subItem = initFromJson(info, commentItem.commentId, 0);
                commentItem.replyList.add(subItem);
            }
        }      //逐条解析到底

        commentItem.addFriendStates = result.optInt("addFriendStates",0);
        commentItem.sourceType = result.optInt("sourceType",0);
        // Each flag is true only when the value is exactly 1; absent keys give 0 and so false.
        commentItem.isAuthorSetTop = result.optInt("isTop")==1;
        commentItem.isAuthorLike =   result.optInt("authorLike")==1;
        commentItem.isShowInGame = result.optInt("showInGame")==1;
        commentItem.isHotComment = result.optInt("hotComment")==1;
        commentItem.locationName = result.optString("locationName","");
        commentItem.updateTimeDesc = result.optString("updateTimeDesc","");
        commentItem.authorUserId = result.optLong("authorUserId",0);
        return commentItem;
    }

    /**
     * obj must not be null, as its methods are called directly. commentId stays 0, feedId comes
     * only from momentId, and the author is read from obj itself rather than a nested userInfo.
     */
    public static CommentItem initFromForwardJson(JSONObject obj)
    {
        CommentItem commentItem = new CommentItem();
        commentItem.feedId = DataUtil.accurateOptLong(obj, "momentId");
        commentItem.gameId = obj.optInt("gameId");
        commentItem.text = obj.optString("text");
        commentItem.links = obj.optString("links");
        commentItem.extLink = obj.optString("extLink");
        commentItem.time = DataUtil.accurateOptLong(obj, "time");
        commentItem.timeDesc = obj.optString("timeDesc");
        commentItem.photoWallMark = obj.optBoolean("picWallIcon");
        commentItem.hasThanked = obj.optBoolean("hasThanked");
        commentItem.user = UserInfo.initFromForwardJson(obj);
        return commentItem;
    }

    /**
     * Only feed, game and author are set; commentId, rootCommentId and replyCommentId stay 0.
     */
    public static final CommentItem initFromUser(UserInfo user, long feedId, int gameId) {
        CommentItem commentItem = new CommentItem();
        commentItem.feedId = feedId;
        commentItem.gameId = gameId;
        commentItem.user = user;
        return commentItem;
    }

    /**
     * Both commentId and replyCommentId take item.commentId, and the reply keeps item's photo wall
     * mark.
     */
    public static final CommentItem initFromReplyUser(UserInfo user, CommentItem item) {
        CommentItem commentItem = new CommentItem();
        commentItem.commentId = item.commentId;
        commentItem.feedId = item.feedId;
        commentItem.gameId = item.gameId;
        commentItem.user = user;
        commentItem.replyCommentId = item.commentId;
        commentItem.replyUser = item.user;
        commentItem.photoWallMark = item.photoWallMark;

        // Replying to top-level comment 100 (root 0) gives root 100; replying to reply 205 whose
        // root is 100 gives root 100 and replyCommentId 205.
        if (item.rootCommentId > 0)
            commentItem.rootCommentId = item.rootCommentId;
        else
            commentItem.rootCommentId = commentItem.replyCommentId;

        return commentItem;
    }

    /**
     * Returns false and changes nothing when the state already equals isLike. Otherwise the count
     * moves by one and is held at 0 or more: "5" becomes "6" on a like, and "0" stays "0" on an
     * unlike since -1 is raised to 0.
     */
    public boolean addOrRemoveLike(int isLike)
    {
        if (isLike != this.isLike) {
            this.isLike = isLike;
            int like = DataUtil.optInt(likeTotal) + (isLike == 1 ? 1 : -1);
            this.likeTotal = String.valueOf(like >=0 ? like : 0);
            return true;
        }
        return false;
    }

    /**
     * Flags are written as 1 or 0, matching how initFromJson reads isTop, authorLike and
     * hotComment. recoflag is not written, so a re-parse sets isTop to 0; rootCommentId is
     * written, but initFromJson takes it from its argument instead.
     */
    public JSONObject genJSONObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("commentId", commentId);
            obj.put("feedId", feedId);
            obj.put("rootCommentId", rootCommentId);
            obj.put("gameId", gameId);
            obj.put("text", text);
            obj.put("links", links);
            obj.put("extLink", extLink);
            obj.put("time", time);
            obj.put("timeDesc", timeDesc);
            obj.put("isLike", isLike);
            obj.put("likeTotal", likeTotal);
            obj.put("subCommentTotal", replyTotal);
            obj.put("subCommentTotal", replyTotal);
            obj.put("momentId",momentId);
            obj.put("picWallIcon",photoWallMark);
            obj.put("isTop",isAuthorSetTop ? 1 : 0);
            obj.put("authorLike",isAuthorLike ? 1 : 0);
            obj.put("hotComment",isHotComment ? 1 : 0);
            // User objects are written only when roleId is not 0.
            if (user.roleId != 0) {
                obj.put("userInfo", user.genJSONObject());
            }
            obj.put("replyCommentId", replyCommentId);
            if (replyUser.roleId != 0) {
                obj.put("replyUserInfo", replyUser.genJSONObject());
            }
            JSONArray array = new JSONArray();
            // Sub-comments are written recursively in list order.
            for (int i = 0; i < replyList.size(); i++) {
                CommentItem replyComment = replyList.get(i);
                array.put(replyComment.genJSONObject());
            }
            obj.put("subCommentList", array);
            obj.put("addFriendStates", addFriendStates);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
