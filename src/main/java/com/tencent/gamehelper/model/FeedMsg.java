/*
 * Holds one unread feed message. parseJson copies a JSON object into a new instance, and the
 * predicate methods classify the message by its numeric type so callers can decide how to display
 * or route it. Type codes fall into bands: 1 to 9 likes, 10 to 19 comments and replies, 20 to 24
 * mentions, 40 and 41 recharge and collection, 101 to 107 further likes, and 200 and 201 parent
 * comments. isLikeType, isAtType and isCommentType test bands by range, so a new code placed
 * inside one of those bands joins that category without any edit. createItem turns the sender
 * fields into a CommonHeaderItem, and toString serialises the instance with Gson.
 */
package com.tencent.gamehelper.model;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.utils.UrlUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class FeedMsg implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized earlier readable; changing it makes
     * deserialising those instances fail.
     */
    private static final long serialVersionUID = -8714703729747755172L;
    /**
     * Codes 40 and 41 are grouped by isRechargeAndCollectionType, and isInfoType also counts them,
     * so getReportModuleId returns 1 for them.
     */
    public static final int UNREAD_MSG_TYPE_VIDEO_RECHARGE = 40;
    public static final int UNREAD_MSG_TYPE_COLLECTION = 41;

    public static final int UNREAD_MSG_TYPE_INFO_COMMENT_LIKE = 1;//资讯评论点赞
    public static final int UNREAD_MSG_TYPE_INFO_REPLY_LIKE = 2;//资讯评论回复点赞
    public static final int UNREAD_MSG_TYPE_INFO_LIKE = 103;//资讯点赞
    public static final int UNREAD_MSG_TYPE_MOMENT_LIKE = 3;//热推帖子点赞
    public static final int UNREAD_MSG_TYPE_MOMENT_COMMENT_LIKE = 4;//热推帖子评论点赞
    public static final int UNREAD_MSG_TYPE_MOMENT_REPLY_LIKE = 5;//热推帖子评论回复点赞
    public static final int UNREAD_MSG_TYPE_UGC_COMMENT_LIKE = 8;//帖子详情页评论点赞
    public static final int UNREAD_MSG_TYPE_UGC_COMMENT_REPLY = 15;//帖子详情评论回复
    public static final int UNREAD_MSG_TYPE_UGC_REPLY_LIKE = 9;//帖子详情二级回复点赞
    public static final int UNREAD_MSG_TYPE_UGC_REPLY_REPLY = 16;//帖子详情二级回复回复
    public static final int UNREAD_MSG_TYPE_KEY_POS_LIKE = 7;//关键位置截图点赞
    public static final int UNREAD_MSG_TYPE_PIC_WALL_LIKE = 6;//首页图片墙评论点赞

    public static final int UNREAD_MSG_TYPE_GROUP_RANK_LIKE = 104; //战歌 群排行赞
    public static final int UNREAD_MSG_TYPE_FRIEND_RANK_LIKE = 105; //战歌 好友排行赞
    public static final int UNREAD_MSG_TYPE_MOMENT_LIKE_THANKS = 107; // 赞过的帖子

    public static final int UNREAD_MSG_TYPE_UGC_COMMENT = 17;//回复我的 帖子评论
    public static final int UNREAD_MSG_TYPE_UGC_MOD_COMMENT_LIKE = 101;//游戏吧评论点赞
    public static final int UNREAD_MSG_TYPE_UGC_MOD_REPLY_LIKE = 102;//游戏吧评论回复点赞
    public static final int UNREAD_MSG_TYPE_UGC_MOD_COMMENT_REPLY = 18;//游戏吧评论回复
    public static final int UNREAD_MSG_TYPE_UGC_MOD_REPLY_REPLY = 19;//游戏吧评论回复的回复
    public static final int UNREAD_MSG_TYPE_INFO_COMMENT = 201;//游戏吧资讯评论回复
    public static final int UNREAD_MSG_TYPE_UGC_MOD_COMMENT = 200;//游戏吧等父评论
    public static final int UNREAD_MSG_TYPE_INFO_COMMENT_REPLY = 10;//资讯评论回复
    public static final int UNREAD_MSG_TYPE_INFO_REPLY_REPLY = 11;//资讯评论回复回复
    public static final int UNREAD_MSG_TYPE_MOMENT_COMMENT = 12;//热推帖子评论
    public static final int UNREAD_MSG_TYPE_MOMENT_COMMENT_REPLY = 13;//热推帖子评论回复
    public static final int UNREAD_MSG_TYPE_MOMENT_REPLY_REPLY = 14;//热推帖子评论回复回复

    public static final int UNREAD_MSG_TYPE_MOMENT_BE_AT = 20;//贴子被at
    public static final int UNREAD_MSG_TYPE_FORWARD_MOMENT_BE_AT = 21;//转发文章被at
    public static final int UNREAD_MSG_TYPE_FORWARD_INFO_BE_AT = 22;//转发资讯被at
    public static final int UNREAD_MSG_TYPE_INFO_COMMENT_BE_AT = 23;//资讯评论被at
    public static final int UNREAD_MSG_TYPE_MOMENT_COMMENT_BE_AT = 24;//帖子评论被at

    /**
     * Scene codes are a separate axis from type and are stored in sceneType. parseJson never reads
     * sceneType, so it stays 0, which matches no scene code; isMyComment is therefore false for a
     * freshly parsed message until sceneType is set.
     */
    public static final int FEED_MSG_SCENE_LIKE = 1;//点赞我的
    public static final int FEED_MSG_SCENE_COMMENT = 2;//评论我的
    public static final int FEED_MSG_SCENE_BE_FORWARD = 3; //被转发
    public static final int FEED_MSG_SCENE_BE_AT = 4;//@我的
    public static final int FEED_MSG_SCENE_BE_RECHARGE = 5;//充值
    public static final int FEED_MSG_SCENE_MY_COMMENT = 6;//评论过

    public String avatar;
    public String clickUrl;
    public String text;
    public long id;
    public int type;
    public long userId;//发消息人的id
    public long roleId;
    public String name;//发消息人的角色昵称
    public int sex;
    public int hideSex;
    public String roleIcon;
    public String links;
    public String extLink;
    public long replyRoleId;  //回复者的roleid
    public String replyName;  //回复者的roleName
    public String replyAvatar;
    public String replyText;
    public long replyUserId;  //回复者的id
    public String replyLinks;
    public String replyExtLink;
    /**
     * parseJson fills neither this field nor contentThumbnail, contentAuthor, contentData or
     * isContentInvalid, so after parsing they stay null or false until assigned.
     */
    public CharSequence contentDesc;
    public long time;
    public boolean isVideo;
    public String timeDesc;
    public String nickNameColor;
    public String userLevel;
    public String vipTips;
    public String replyVipTips;
    public String replyNickNameColor;
    public String replyUserLevel;
    public int online;
    public int isPcOnline;
    public String replyVid;
    public String contentThumbnail;
    public long commentId;
    public long rootCommentId;
    public long replyCommentId;
    public long forwardId;
    public String contentAuthor;
    public String vid;
    public String beReplyName;
    public boolean hasThanked;
    public boolean isThanks;
    public Object contentData;
    public int sceneType;//场景类型，见FEED_MSG_SCENE_*
    public String msgId;
    public boolean isShielded;
    public boolean isContentInvalid;
    public int sourceType;

    /**
     * The avatar comes from roleIcon, not from avatar. setUserValid runs before the display fields
     * are copied, so anything it writes into avatar or nickName is then overwritten by the feedMsg
     * values below.
     */
    public static CommonHeaderItem createItem(FeedMsg feedMsg){
        CommonHeaderItem item = new CommonHeaderItem();
        item.roleId = feedMsg.roleId;
        item.userId = feedMsg.userId;
        //这个地方使用一个静态方法处理 【获取头像和昵称】统一调用CommonHeaderItem的静态方法
        CommonHeaderItem.setUserValid(feedMsg.userId, feedMsg.roleId, item);
        item.avatar =  feedMsg.roleIcon;
        item.sex = feedMsg.sex;
        item.hideSex = feedMsg.hideSex;
        item.vipTip = feedMsg.vipTips;
        item.color = feedMsg.nickNameColor;
        item.userLevel = feedMsg.userLevel;
        item.nickName = feedMsg.name;
        item.online = feedMsg.online;
        item.isPcOnline = feedMsg.isPcOnline;
        return item;
    }

    //判断是否是帖子相关的消息
    public boolean isMomentType() {
        // Besides codes 3 to 5 and 12 to 14, this counts the mention codes 20, 21, 22 and 24 and
        // the thanked-like code 107. The forwarded-info mention 22 counts as a moment type even
        // though isInfoType excludes it.
        return type == UNREAD_MSG_TYPE_MOMENT_LIKE
                || type == UNREAD_MSG_TYPE_MOMENT_COMMENT_LIKE
                || type == UNREAD_MSG_TYPE_MOMENT_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_MOMENT_COMMENT
                || type == UNREAD_MSG_TYPE_MOMENT_COMMENT_REPLY
                || type == UNREAD_MSG_TYPE_MOMENT_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_MOMENT_BE_AT
                || type == UNREAD_MSG_TYPE_FORWARD_MOMENT_BE_AT
                || type == UNREAD_MSG_TYPE_FORWARD_INFO_BE_AT
                || type == UNREAD_MSG_TYPE_MOMENT_COMMENT_BE_AT
                || type == UNREAD_MSG_TYPE_MOMENT_LIKE_THANKS;
    }

    public boolean isAtType() {
        // The range covers 20 to 29, though only 20 to 24 are defined. For example, 23 gives true
        // and 30 gives false.
        return (type >= UNREAD_MSG_TYPE_MOMENT_BE_AT && type < 30);
    }

    //是否是资讯和帖子的评论消息
    public boolean isInfoAndMomentComment() {
        // The UGC codes 15 to 19 and the parent code 200 fall outside this check, although
        // isCommentType accepts them.
        return type == UNREAD_MSG_TYPE_INFO_COMMENT_REPLY
                || type == UNREAD_MSG_TYPE_INFO_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_MOMENT_COMMENT
                || type == UNREAD_MSG_TYPE_MOMENT_COMMENT_REPLY
                || type == UNREAD_MSG_TYPE_MOMENT_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_INFO_COMMENT;

    }

    //点击消息，是否需要跳转到二级详情页面进行评论
    public boolean jumpSubPage() {
        // Each of these codes is a reply-level event (a reply, or a like on a reply), namely 2, 5,
        // 9, 11, 13, 14 and 16; top-level comment codes such as 10 and 12 return false.
        return type == UNREAD_MSG_TYPE_MOMENT_COMMENT_REPLY
                || type == UNREAD_MSG_TYPE_MOMENT_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_INFO_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_INFO_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_MOMENT_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_UGC_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_UGC_REPLY_REPLY;

    }

    public boolean isParentComment() {
        return type == UNREAD_MSG_TYPE_INFO_COMMENT
                || type == UNREAD_MSG_TYPE_UGC_MOD_COMMENT;
    }

    //是否是点赞消息
    public boolean isLikeType() {
        // The range 1 to 9 also takes in the picture-wall, key-position and UGC like codes 6 to 9.
        // Type 10 is a comment, so it returns false.
        return (type > 0 && type < 10) || type == UNREAD_MSG_TYPE_INFO_LIKE
                || type == UNREAD_MSG_TYPE_UGC_MOD_COMMENT_LIKE
                || type == UNREAD_MSG_TYPE_UGC_MOD_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_GROUP_RANK_LIKE
                || type == UNREAD_MSG_TYPE_FRIEND_RANK_LIKE
                || type == UNREAD_MSG_TYPE_MOMENT_LIKE_THANKS;
    }

    public boolean isForwardMomentAtType() {
        return type == UNREAD_MSG_TYPE_FORWARD_MOMENT_BE_AT;
    }

    public boolean isForwardInfoAtType() {
        return type == UNREAD_MSG_TYPE_FORWARD_INFO_BE_AT;
    }

    public boolean isCommentAt() {
        return type == UNREAD_MSG_TYPE_INFO_COMMENT_BE_AT
                || type == UNREAD_MSG_TYPE_MOMENT_COMMENT_BE_AT;
    }

    public boolean isInfoType() {
        // Includes the recharge and collection codes through isRechargeAndCollectionType but not
        // the forwarded-info mention 22, which isMomentType claims.
        return type == UNREAD_MSG_TYPE_INFO_COMMENT_LIKE
                || type == UNREAD_MSG_TYPE_INFO_LIKE
                || type == UNREAD_MSG_TYPE_INFO_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_INFO_COMMENT_REPLY
                || type == UNREAD_MSG_TYPE_INFO_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_INFO_COMMENT_BE_AT
                || type == UNREAD_MSG_TYPE_INFO_COMMENT
                || isRechargeAndCollectionType();
    }

    public boolean isRechargeAndCollectionType() {
        return type == UNREAD_MSG_TYPE_VIDEO_RECHARGE
                || type == UNREAD_MSG_TYPE_COLLECTION;
    }

    //是否是二级赞相关的（资讯和热推）
    /**
     * Likes on info or moment content: codes 1 to 5, 103 and the thanked-like code 107.
     */
    public boolean isInfoAndMomentLike() {
        return isLikeType() && (isInfoType() || isMomentType());
    }

    public boolean isInfoAndMomentSecondCommentLike() {
        return type == UNREAD_MSG_TYPE_INFO_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_MOMENT_REPLY_LIKE;
    }

    public boolean isKeyPosType() {
        return type == UNREAD_MSG_TYPE_KEY_POS_LIKE;
    }

    //是否是帖子点赞消息
    public boolean isMomentLike() {
        return UNREAD_MSG_TYPE_MOMENT_LIKE == type;
    }

    public boolean isUGCType() {
        return type == UNREAD_MSG_TYPE_UGC_COMMENT_LIKE
                || type == UNREAD_MSG_TYPE_UGC_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_UGC_COMMENT_REPLY
                || type == UNREAD_MSG_TYPE_UGC_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_UGC_COMMENT;
    }

    public boolean isRechargeType() {
        return type == UNREAD_MSG_TYPE_VIDEO_RECHARGE;
    }

    public boolean isCollectionType() {
        return type == UNREAD_MSG_TYPE_COLLECTION;
    }

    public boolean isPictureType() {
        return type == UNREAD_MSG_TYPE_PIC_WALL_LIKE;
    }

    public boolean isOasisType() {
        return type == UNREAD_MSG_TYPE_UGC_MOD_COMMENT_LIKE
                || type == UNREAD_MSG_TYPE_UGC_MOD_REPLY_LIKE
                || type == UNREAD_MSG_TYPE_UGC_MOD_COMMENT_REPLY
                || type == UNREAD_MSG_TYPE_UGC_MOD_REPLY_REPLY
                || type == UNREAD_MSG_TYPE_UGC_MOD_COMMENT;
    }

    public boolean isGroupRankType() {
        return type == UNREAD_MSG_TYPE_GROUP_RANK_LIKE;
    }

    public boolean isFriendRankType() {
        return type == UNREAD_MSG_TYPE_FRIEND_RANK_LIKE;
    }

    public boolean isLikeThankType() {
        return type == UNREAD_MSG_TYPE_MOMENT_LIKE_THANKS;
    }

    //判断是否是评论消息
    public boolean isCommentType() {
        // The range 10 to 19 covers every info, moment, UGC and game-bar comment or reply code,
        // and codes 200 and 201 are added separately. Type 20, a mention, returns false.
        return (type >= UNREAD_MSG_TYPE_INFO_COMMENT_REPLY && type < 20)
                || type == UNREAD_MSG_TYPE_UGC_MOD_COMMENT
                || type == UNREAD_MSG_TYPE_INFO_COMMENT;
    }

    //是否是我发出的评论相关信息
    public boolean isMyComment() {
        return sceneType == FEED_MSG_SCENE_MY_COMMENT;
    }

    /**
     * Info types, including recharge (40) and collection (41), map to module 1, and every other
     * type maps to 3. For example, type 3 gives 3 and type 40 gives 1.
     */
    public int getReportModuleId(){
        return isInfoType() ? 1 : 3;
    }

    public static FeedMsg parseJson(JSONObject jobj) {
        // A null input returns null, not an empty message, so callers must check the result.
        if (jobj == null) {
            return null;
        }
        FeedMsg m = new FeedMsg();
        // The server key is "Id" with a capital I, unlike the other keys.
        m.id = DataUtil.accurateOptLong(jobj, "Id");
        // A missing type becomes 0, which no predicate accepts, so such a message is classified as
        // nothing and reports module 3.
        m.type = jobj.optInt("type");
        m.time = DataUtil.accurateOptLong(jobj, "time");
        // optString returns an empty string for a missing key, so the text fields are never null
        // after parsing.
        m.timeDesc = jobj.optString("timeDesc");
        m.sourceType = jobj.optInt("sourceType");
        m.text = jobj.optString("text");
        m.links = jobj.optString("links");
        m.extLink = jobj.optString("extLink");
        m.roleId = DataUtil.accurateOptLong(jobj, "roleId");
        m.userId = DataUtil.accurateOptLong(jobj, "userId");
        m.roleIcon = jobj.optString("roleIcon");
        m.name = jobj.optString("name");
        m.avatar = jobj.optString("avatar");
        m.sex = jobj.optInt("sex");
        m.hideSex = jobj.optInt("hideSex");
        m.online = jobj.optInt("online");
        m.isPcOnline = jobj.optInt("isPcOnline");
        // The VIP tip text is read from the short key "v", and the reply variant from "replyV".
        m.vipTips = jobj.optString("v");
        // vid is extracted from the avatar string, not read from its own key; replyVid is taken
        // from replyAvatar in the same way.
        m.vid = UrlUtil.getParamFromUrl(m.avatar, "vid");
        m.nickNameColor = jobj.optString("color");
        m.userLevel = jobj.optString("userLevel");
        m.replyRoleId = DataUtil.accurateOptLong(jobj, "replyRoleId");
        m.replyUserId = DataUtil.accurateOptLong(jobj, "replyUserId");
        m.replyName = jobj.optString("replyName");
        m.replyAvatar = jobj.optString("replyAvatar");
        m.replyVipTips = jobj.optString("replyV");
        m.replyVid = UrlUtil.getParamFromUrl(m.replyAvatar, "vid");
        m.replyNickNameColor = jobj.optString("replyColor");
        m.replyUserLevel = jobj.optString("replyUserLevel");
        m.replyText = jobj.optString("replyText");
        m.replyLinks = jobj.optString("replyLinks");
        m.replyExtLink = jobj.optString("replyExtLink");
        m.beReplyName = jobj.optString("beReplyName");
        m.commentId = DataUtil.accurateOptLong(jobj, "commentId");
        m.rootCommentId = DataUtil.accurateOptLong(jobj, "rootCommentId");
        m.replyCommentId = DataUtil.accurateOptLong(jobj, "replyCommentId");
        m.forwardId = DataUtil.accurateOptLong(jobj, "forwardId");
        m.isVideo = jobj.optBoolean("isVideo");
        // clickUrl is read from the key "url".
        m.clickUrl = jobj.optString("url");

        //赞感谢相关
        m.hasThanked = jobj.optBoolean("hasThanked"); //是否已经送出感谢
        // isThanks gives an explicit default of false, which is the same value optBoolean returns
        // for a missing key, so it behaves exactly like hasThanked above.
        m.isThanks = jobj.optBoolean("isThanks", false);
        m.msgId = jobj.optString("msgId", "");
        // The flag is true only when isShielded equals 1; any other number, or a missing key,
        // gives false.
        m.isShielded = jobj.optInt("isShielded") == 1;
        return m;
    }

    @Override
    @NonNull
    public String toString() {
        // Gson builds the string by reflecting over the instance's fields, so any field added
        // later also appears in the output.
        return new Gson().toJson(this);
    }

}
