/*
 * Holds one feed post (a moment) both as a database row and as the in-memory model that the feed
 * screens read. initFromJson copies a server JSON object into the public fields. parseFeedData
 * then turns the JSON strings it kept into transient forms, comment and topic lists, and a nested
 * forwarded item. Like, comment and forward counts are stored as strings: updateLikeInfo,
 * addComment, deleteComment and addOrRemoveForward adjust them locally, and setAlter copies chosen
 * counters from another instance of the post. The getReport and getColumn methods build string
 * maps for DataReportManager, and the share methods build text and a Bundle for chat.
 */
package com.tencent.gamehelper.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.UserAuthManager;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.UserCertModel;
import com.tencent.gamehelper.ui.information.DislikeBean;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment.model.GossipGroupInfo;
import com.tencent.gamehelper.ui.moment.model.OasisMapInfo;
import com.tencent.gamehelper.ui.moment.model.PhotoForm;
import com.tencent.gamehelper.ui.moment.model.ScoreForm;
import com.tencent.gamehelper.ui.moment.model.TextForm;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;
import com.tencent.gamehelper.ui.moment2.bean.MomentDislikeBean;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.ui.username.UserInfoUIManager;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.IOnlineModel;
import com.tencent.tlog.TLog;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Columns come from this class through initAutoDBInfo. Fields marked transient are skipped by Java
 * serialization and by Gson in toString, and parseFeedData rebuilds the forms they hold.
 */
public class FeedItem extends DBItem implements Serializable, IOnlineModel {
    private static final String TAG = "FeedItem";

    /**
     * Values for f_canAdd and f_canAddHide; initFromJson also stores -1 in f_canAdd when the
     * server sends no canAdd key.
     */
    public static final int CAN_ADD_FRIEND_TRUE = 1;
    public static final int CAN_ADD_FRIEND_FALSE = 0;

    /**
     * When f_sourceType equals this value, initFromJson sets sFromGame to true.
     */
    public static final int FEED_SOURCETYPE_GAME = 2;

    /**
     * Reaction kinds stored in likeKind. LIKE_LIND_TOTALLIKE is the neutral value that
     * updateLikeInfo sets after an unlike; isLiked and getLikeReportType treat it the same as
     * LIKE_KIND_LIKE.
     */
    public static final int LIKE_KIND_LIKE = 1;
    public static final int LIKE_KIND_GOSSIP = 2;
    public static final int LIKE_KIND_THUMBSUP = 3;
    public static final int LIKE_KIND_HUG = 4;
    public static final int LIKE_LIND_TOTALLIKE = 5;

    /**
     * Row id of the stored record. It stays -1 until setRowId stores the id the database assigns.
     */
    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_Id = -1;

    /**
     * Read from the "momentId" key. The placeholder factories below put fixed negative values
     * here, and initForward copies f_forwardMomentID here when a forwarded post comes back with id
     * 0.
     */
    public long f_feedId = 0;
    public int f_gameId = 0;
    public long f_userId = 0;
    public long f_roleId = 0;
    public long f_version = 0;
    public String f_name = "";
    public int f_sex = 0;
    public int f_hideSex = 0;
    public String f_desc = "";
    public String f_icon = "";
    public String f_border = "";
    public String f_vipTips = "";
    public String f_nickNameColor = "";
    public String f_userLevel = "";
    public int f_jumpType = 0;
    /**
     * Set to 1 or 0 when the server sends canAdd, or to -1 when the key is missing; see the
     * parsing in initFromJson.
     */
    public int f_canAdd = 0;
    public int f_canAddHide = CAN_ADD_FRIEND_FALSE;
    public String f_secret = "";
    public String f_relDesc = "";
    public String f_source = "";
    //朋友圈类型：1:文字 2:图片 3:视频 4. 链接
    public int f_type = 0;
    public String f_text = "";
    public int f_isExtract = 0;
    public String f_extractTitle = "";
    public String f_corner = "";
    public String f_content = "";
    public long f_time = 0;
    public String f_timeDesc = "";
    /**
     * JSON array string of likers; refreshDisplayData cuts it down to the number shown.
     */
    public String f_likeList = "";
    /**
     * Total reactions as a string. updateLikeInfo parses it with Integer.valueOf, and
     * getMomentLikeText shows it as 0 when it is not a whole number.
     */
    public String f_likeTotal = "";
    /**
     * 1 when the current user has reacted; the kind of reaction is held in likeKind.
     */
    public int f_isLike = 0;
    public int f_isShowGZ = 0;
    /**
     * JSON array string of top-level comments. It is the source for parseCommentList and is edited
     * by addComment, deleteComment and refreshDisplayData.
     */
    public String f_commentList = "";
    public String f_commentTotal = "";
    public String f_links = "";
    public int f_onlineStatus = 0;
    public int f_isPcOnline = 0;
    public String f_offlineTimeStr = "";
    public String f_forwardTotal = "";
    public String f_forwardList = "";
    /**
     * Raw JSON of the forwarded post, from "oForwardMoment"; parseFeedData turns it into
     * forwardFeed.
     */
    public String f_forwardFeed = "";
    /**
     * Id used for the placeholder built by initForward when the forwarded JSON holds no momentId.
     */
    public Long f_forwardMomentID = 0L;
    public String f_label = "";
    public String f_playNum = "";
    public String f_topic = "";
    public String f_shareUrl = "";
    //0未读 1已读
    public int f_readed = 0;
    public int f_recommand = 0;
    /**
     * Built by PGProtocol in parseFeedData, which only builds it when it is still null, so a form
     * assigned earlier is kept. getContactShareSummary reads its text.
     */
    public transient Object contentForm;
    public transient Object labelForm;
    public boolean f_addedToSelectedCollection = false;
    public String f_score = "";
    /**
     * Rebuilt on every parseFeedData call from this item's fields.
     */
    public transient ScoreForm scoreForm;
    /**
     * Rebuilt from f_commentList by parseCommentList; it is empty until parseFeedData runs with
     * action 1 or 3.
     */
    public List<CommentItem> commentItems = new ArrayList<>();

    public long hotCommentId = 0;
    /**
     * Rebuilt from f_topic by parseTopicList; getTopicIdList reads it.
     */
    public List<TopicItem> topicItems = new ArrayList<>();

    //用户勋章信息
    public String f_medalsJson = "";

    //用户是否上墙
    public boolean f_photoWallMark = false;

    //帖子浏览数量
    public String f_viewNum = "";

    //发帖标签
    public String feedLabels = "";

    //内容禁见类型
    public int f_secretType = 0;

    //内容来源类型（0:用户 2:游戏)
    public int f_sourceType = 0;

    // 是否用社区冷启动推荐动态（1:用社区冷启动的推荐动态） 0：其它
    public int f_fromCommunityReco = 0;;

    // 转发到资讯次数
    public String f_shareTotal = "";

    // 是否用隐式推荐
    public int implicitReco = 0;

    // 用户认证扩展
    public String f_certDesc;
    /**
     * Both this field and certStyle are read from the same "certStyle" key in initFromJson.
     */
    public int f_certStyle = 0;

    public int certStyle = 0;

    //被转发的动态
    public FeedItem forwardFeed;

    //是否从推荐关注里面来
    public int isFromRecommend = 0;

    //是否中奖
    public int f_winLottery = 0;

    //当前列表位置
    public int realPosition = -1;

    //是否是曝光的数据
    public boolean isExposed = false;

    //目前GamerWiki的业务id
    public String gDocId = "";

    //gDocId 关联频道ID
    public String gChannelId = "";

    //内容项中的recommandId
    public String gRecommandID = "";

    //内容项中的recommandAlgID
    public String gRecommandAlgID = "";

    //内容项中的type
    public String gRecType = "";

    //内容项中的recommandReasonID
    public String gRecReasonID = "";

    public String columnId = "";

    public String topicId = "";

    //搜索关键字
    public String searchKeyword = "";

    // 赛事圈官推信息流是否置顶
    public boolean isContestCircleTop = false;

    // 赛事圈官推信息流是否加精
    public boolean isContestCircleEssence = false;

    // 是否是赛事圈官推信息流
    public boolean isFromContestCircle = false;

    // 赛事圈官推信息流扩展字段
    public Map<String, Object> extra = new HashMap<>();

    //是否被删除
    public boolean isDeleted = false;

    //是否是游戏内容
    public boolean sFromGame = false;

    //高亮关键字
    public List<String> sHighLightWords = new ArrayList<>();

    //点赞类型
    public int likeKind = LIKE_LIND_TOTALLIKE;

    //ugc主题及定制游主题相关-日程的id
    public long schedule;

    //动态圈(ugc主题及定制游)-置顶属性
    public int ugcModTop = 0;

    //动态圈(显示主题黑板)-置顶属性
    public int zoneTop = 0;

    //动态 动态圈(banner模块)--曝光服务器返回的key
    public String sRecommendAlgID;

    //动态 feedback
    public String sRecoReasonID;

    //动态 feedback
    public String sRecoType;

    /**
     * Built from "feedbacktags" only when that array has at least one entry; otherwise it stays
     * null.
     */
    public ArrayList<DislikeBean> dislikeList;

    public String f_tags = "";
    /**
     * Built from the same "feedbacktags" array as dislikeList, but with int ids and a different
     * bean type, and it also exists as an empty list when the array is empty.
     */
    public ArrayList<MomentDislikeBean> oldDisklikeList;

    public int ugcmStyle;
    public int modStyle;

    //ugc主题及定制游主题相关-用于标识动态所属圈子
    public String oasisModId;
    //ugc主题及定制游主题相关-用于标识动态所属圈子
    public String oasisModName;

    public OasisMapInfo oasisUgcMapInfo;

    public OasisMapInfo oasisMapInfo;

    //在线投票信息
    public VoteInfo voteInfo;
    public VoteInfo dyVoteInfo;

    public GroupShareInfo groupShareInfo;
    //自定义位置
    public String locationName;

    public String recommandId;//列表请求返回
    public String recommandModel;//详情页请求返回
    public String recommandAlg;
    public String recommandParm;
    /**
     * Sent as "staytime" by getRecommendExtReport and getVideoExtReport.
     */
    public int dataPos = 1;//爆光上报位置

    //用户关注
    public boolean specialFocus;

    //手动标识（-1:置顶 0:未设置置顶/标签 1：设置更新标签）
    public int specialConcern;

    //只有群动态有值(其他为空)
    public String gossipGroupSessionId;
    //只有群动态有值(其他为空)
    public GossipGroupInfo gossipGroupInfo;

    /**
     * Per-kind counts as strings. initFromJson fills them through optInt, so a missing key becomes
     * "0" and updateLikeInfo can parse it.
     */
    public String normalTotal;
    public String gossipTotal;
    public String thumbsUpTotal;
    public String hugTotal;
    public long likeTime;//点赞时间
    public boolean isDel;

    //动态评论抽奖
    public CommentLottery commentLottery;

    public boolean isTop;

    //是否包含AIGC素材，包含则1，不包含为0
    public int aigcDeclaration;

    // 是否可以显示 0：内容不合规 1：内容合规
    public int contentValid;
    /**
     * Copies the author fields of a feed item into a new CommonHeaderItem. setUserValid gets the
     * user and role ids before the display fields are copied, and the header is always tagged with
     * the "moment" tab.
     */
    public static CommonHeaderItem createItem(FeedItem item) {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        long roleid = item.f_roleId;
        headerItem.roleId = roleid;
        headerItem.roleDesc = item.f_desc;
        long userId = item.f_userId;
        headerItem.userId = userId;
        CommonHeaderItem.setUserValid(userId, roleid, headerItem);

        headerItem.avatar = item.f_icon;
        headerItem.border = item.f_border;
        headerItem.sex = item.f_sex;
        headerItem.hideSex = item.f_hideSex;
        headerItem.gameId = item.f_gameId;
        headerItem.vipTip = item.f_vipTips;
        headerItem.color = item.f_nickNameColor;
        headerItem.userLevel = item.f_userLevel;
        headerItem.nickName = item.f_name;
        headerItem.online = item.f_onlineStatus;
        headerItem.isPcOnline = item.f_isPcOnline;
        headerItem.offlineTime = item.f_offlineTimeStr;
        headerItem.toTab = "moment";
        return headerItem;
    }

    /**
     * Each factory returns an empty item that differs from a real post only by a fixed f_feedId,
     * which is the value that tells the placeholders apart.
     */
    public static FeedItem getChiGuaFeedItem() {
        return getTargetFeedItem(-12345);
    }

    public static FeedItem getRecommendFriendFeedItem() {
        return getTargetFeedItem(-12346);
    }

    public static FeedItem getNoMoreFeedItem() {
        return getTargetFeedItem(-4);
    }

    public static FeedItem getLoadFeedItem() {
        return getTargetFeedItem(-1);
    }

    private static FeedItem getTargetFeedItem(int id) {
        FeedItem item = new FeedItem();
        item.f_feedId = id;
        return item;
    }

    /**
     * Parses the stored forwarded-post JSON into its own FeedItem. It returns null when the string
     * is empty or is not valid JSON.
     */
    private FeedItem initForward(FeedItem item) {
        if (TextUtils.isEmpty(item.f_forwardFeed)) {
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(item.f_forwardFeed);
            // Passing true stops initFromJson from running UserInfoUIManager.userInfoParser on the
            // forwarded author.
            FeedItem feedItem = FeedItem.initFromJson(object, true);
            //转发的动态被删了，构建一条假动态
            if (feedItem.f_feedId == 0) {
                feedItem.isDeleted = true;
                feedItem.f_feedId = item.f_forwardMomentID;
            }
            // Runs the full parse with action 1. If the nested JSON holds its own oForwardMoment,
            // this goes one level deeper in the same way.
            feedItem.parseFeedData();
            return feedItem;
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public long getRowId() {
        return f_Id;
    }

    @Override
    public void setRowId(long rowId) {
        f_Id = rowId;
    }

    /**
     * Names f_feedId as the column used for where arguments, so a stored row is matched by feed id
     * and not by row id.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_feedId"};
    }

    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    /**
     * dbInfo must be declared before CREATE_TABLE: static fields start in text order, and
     * CREATE_TABLE is built from dbInfo.
     */
    public static DBInfo dbInfo = initAutoDBInfo(FeedItem.class);
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @Override
    public long getRoleId() {
        return f_roleId;
    }

    @Override
    public long getUserId() {
        return f_userId;
    }

    @Override
    public void setOnline(int onlineStatus) {
        f_onlineStatus = onlineStatus;
    }

    @Override
    public int getOnline() {
        return f_onlineStatus;
    }

    /**
     * Clearing first keeps repeated calls from adding duplicates. Any failure, such as an empty or
     * malformed f_commentList, is swallowed, and the comments parsed before the failure stay in
     * the list.
     */
    public void parseCommentList() {
        try {
            commentItems.clear();
            JSONArray array = new JSONArray(f_commentList);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CommentItem item = CommentItem.initFromJson(object);
                commentItems.add(item);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The neutral kind counts as a plain like. The other three checks each require their exact
     * kind.
     */
    public boolean isLiked() {
        return f_isLike == 1 && (likeKind == LIKE_KIND_LIKE || likeKind == LIKE_LIND_TOTALLIKE );
    }

    public boolean isHuged() {
        return f_isLike == 1 && likeKind == LIKE_KIND_HUG;
    }

    public boolean isChiguaed() {
        return f_isLike == 1 && likeKind == LIKE_KIND_GOSSIP;
    }

    public boolean isThumbsUped() {
        return f_isLike == 1 && likeKind == LIKE_KIND_THUMBSUP;
    }

    /**
     * Copies the reaction state together with every per-kind total, so the total and the per-kind
     * counts stay consistent with each other.
     */
    public void setLike(FeedItem item) {
        f_isLike = item.f_isLike;
        likeKind = item.likeKind;
        f_likeTotal = item.f_likeTotal;
        normalTotal = item.normalTotal;
        gossipTotal = item.gossipTotal;
        thumbsUpTotal = item.thumbsUpTotal;
        hugTotal = item.hugTotal;
    }

    public void setForward(FeedItem item) {
        f_forwardTotal = item.f_forwardTotal;
    }

    public void setComment(FeedItem item) {
        f_commentTotal = item.f_commentTotal;
    }

    public void setVoteInfo(FeedItem item) {
        voteInfo = item.voteInfo;
    }

    public void setGroupShareInfo(FeedItem item) {
        groupShareInfo = item.groupShareInfo;
    }

    // 按 type 同步点赞、转发、评论、投票或群分享数据，1 表示全部同步
    public void setAlter(FeedItem item, int type) {
        // Type 2 copies the likes, 3 the comment total, 4 the forward total, 5 the vote info and 6
        // the group-share info. Any other value copies nothing; for example, type 3 leaves the
        // likes untouched.
        if (type == 1 || type == 2) {
            setLike(item);
        }
        if (type == 1 || type == 4) {
            setForward(item);
        }
        if (type == 1 || type == 3) {
            setComment(item);
        }
        if (type == 1 || type == 5) {
            setVoteInfo(item);
        }
        if (type == 1 || type == 6) {
            setGroupShareInfo(item);
        }
    }

    public static FeedItem initFromJson(JSONObject json) {
        return initFromJson(json, false);
    }

    /**
     * Builds a new item from a server JSON object. A missing key gets the opt default: 0, an empty
     * string, or the fallback passed in the call. Besides filling fields, it stores user
     * certification in UserCertModel, passes the JSON to UserAuthManager and, unless entityDeleted
     * is set, to UserInfoUIManager. It does not build the forms; the caller has to call
     * parseFeedData for that.
     */
    public static FeedItem initFromJson(JSONObject json, boolean entityDeleted) {
        FeedItem item = new FeedItem();
        item.f_feedId = DataUtil.accurateOptLong(json, "momentId");
        item.f_gameId = json.optInt("gameId");
        item.f_userId = DataUtil.accurateOptLong(json, "userId");
        item.f_version = DataUtil.accurateOptLong(json, "version");
        item.f_roleId = DataUtil.accurateOptLong(json, "roleId");
        item.f_name = json.optString("name");
        item.f_sex = json.optInt("sex");
        item.f_hideSex = json.optInt("hideSex");
        item.f_desc = json.optString("desc");
        item.f_certDesc = json.optString("certDesc");
        item.f_certStyle = json.optInt("certStyle");

        // Certification is only stored when both keys are present.
        if (json.has("certStyle") && json.has("certIndentityList")) {
            UserCert userCert = new UserCert(item.f_userId, json.optInt("certStyle"),json.optString("certIndentityList"));
            UserCertModel.Companion.get().addOrUpdate(userCert);
        }
        item.f_icon = json.optString("icon");
        item.f_border = json.optString("border");
        item.f_vipTips = json.optString("v");
        item.f_nickNameColor = json.optString("color");
        item.f_userLevel = json.optString("userLevel");
        item.f_jumpType = json.optInt("jumpType");
        // canAdd may arrive as a number or as a boolean. optInt returns the -1 fallback for a
        // boolean, so the value is read again with optBoolean. For example, false gives 0, 2 gives
        // 2, and a negative number also takes the boolean path and gives 1.
        item.f_canAdd = json.optInt("canAdd", -1);
        item.specialConcern = json.optInt("specialConcern", 0);
        if (item.f_canAdd < 0) {
            item.f_canAdd = json.optBoolean("canAdd", true) ? 1 : 0;
        }

        // A missing key would otherwise come out as 1 through the optBoolean default of true, so
        // it is forced back to -1 here.
        if (!json.has("canAdd")) {
            item.f_canAdd = -1;
        }
        item.f_secret = json.optString("secret");
        item.f_relDesc = json.optString("relDesc");
        item.f_source = json.optString("source");
        item.f_type = json.optInt("type");
        item.f_text = json.optString("text");
        item.f_isExtract = json.optInt("isExtract");
        item.f_extractTitle = json.optString("extractTitle");
        item.f_corner = json.optString("corner");
        item.f_content = json.optString("content");
        item.f_time = DataUtil.accurateOptLong(json, "time");
        item.f_timeDesc = json.optString("timeDesc");
        item.f_likeTotal = json.optString("likeTotal");
        item.f_isLike = json.optInt("isLike");
        item.f_commentList = json.optString("commentList");
        item.f_commentTotal = json.optString("commentTotal");
        item.f_links = json.optString("links");
        // Defaults to -1 when the key is missing, which keeps "not sent" apart from an online
        // status of 0.
        item.f_onlineStatus = json.optInt("online", -1);
        item.f_isPcOnline = json.optInt("isPcOnline");
        item.f_offlineTimeStr = json.optString("offlineTime");
        item.f_forwardTotal = json.optString("forwardTotal");
        item.f_forwardList = json.optString("forwardList");
        item.f_forwardFeed = json.optString("oForwardMoment");
        item.f_label = json.optString("label");
        item.f_playNum = json.optString("playNum");
        item.f_topic = json.optString("topic");
        item.f_shareUrl = json.optString("shareUrl");
        item.f_score = json.optString("score");
        item.f_isShowGZ = json.optInt("isShowGZ", 0);
        item.isFromRecommend = json.optInt("isFromRecommend");
        item.f_winLottery = json.optInt("winLottery");
        item.f_photoWallMark = json.optBoolean("picWallIcon");
        item.f_viewNum = json.optString("viewTotal");
        item.feedLabels = json.optString("labels");
        item.f_recommand = json.optInt("isReco");
        // Only markType 1 marks the post as added to the selected collection.
        item.f_addedToSelectedCollection = (json.optInt("markType") == 1);
        item.f_forwardMomentID = DataUtil.accurateOptLong(json, "oForwardId");
        item.f_secretType  = json.optInt("secretType");
        item.f_sourceType = json.optInt("sourceType");
        item.f_fromCommunityReco = json.optInt("fromCommunityReco");
        item.f_shareTotal = json.optString("shareTotal");
        item.implicitReco = json.optInt("implicitReco");
        item.certStyle = json.optInt("certStyle");
        item.isContestCircleTop = json.optInt("circleTop") == 1;
        item.isContestCircleEssence = json.optInt("circleEssence") == 1;
        item.isFromContestCircle = json.optInt("fromLeagueCle") == 1;
        item.sRecommendAlgID = json.optString("sRecommendAlgID");
        item.sRecoReasonID = json.optString("sRecoReasonID", "");
        item.sRecoType = json.optString("sRecoType", "");
        JSONArray dislikeArray = json.optJSONArray("feedbacktags");
        if (dislikeArray != null && dislikeArray.length() > 0) {
            item.dislikeList = new ArrayList<>();
            for (int i = 0; i < dislikeArray.length(); i++) {
                JSONObject dislikeObject = dislikeArray.optJSONObject(i);
                if (dislikeObject != null) {
                    String name = dislikeObject.optString("tag");
                    String parentTag = dislikeObject.optString("preTag");
                    long id = dislikeObject.optLong("id");
                    int type = dislikeObject.optInt("type");
                    DislikeBean dislikeBean = new DislikeBean(parentTag,
                            name,
                            id,
                            type);
                    item.dislikeList.add(dislikeBean);
                }
            }
        }
        // f_tags holds the raw text of the array. For an empty array it is "[]", which is not
        // empty, so oldDisklikeList is then created as an empty list, while dislikeList stays
        // null.
        item.f_tags = json.optString("feedbacktags");
        if (!TextUtils.isEmpty(item.f_tags) && dislikeArray != null) {
            item.oldDisklikeList = new ArrayList<>();
            for (int i = 0; i < dislikeArray.length(); i++) {
                JSONObject dislikeObject = dislikeArray.optJSONObject(i);
                if (dislikeObject != null) {
                    String name = dislikeObject.optString("tag");
                    String parentTag = dislikeObject.optString("preTag");
                    int id = dislikeObject.optInt("id");
                    int type = dislikeObject.optInt("type");

                    MomentDislikeBean dislikeBean = new MomentDislikeBean(parentTag,
                            name,
                            id,
                            type);
                    item.oldDisklikeList.add(dislikeBean);
                }
            }
        }

        // 关键字高亮
        JSONArray words = json.optJSONArray("sHighLightWords");
        // The list is cleared and filled only when the server sends words; otherwise it keeps its
        // initial empty list.
        if (words != null && words.length() > 0) {
            item.sHighLightWords.clear();
            for (int i = 0; i < words.length(); i++) {
                String text = words.optString(i);
                item.sHighLightWords.add(text);
            }
        }
        // Only a source type of FEED_SOURCETYPE_GAME marks the post as game content.
        if (item.f_sourceType == FEED_SOURCETYPE_GAME) {
            item.sFromGame = true;
        } else {
            item.sFromGame = false;
        }

        item.ugcmStyle = json.optInt("ugcmStyle", 0);
        item.modStyle = json.optInt("modStyle", 0);

        // 动态圈  动态圈(banner模块)
        item.oasisUgcMapInfo = OasisMapInfo.infoUgcParse(json);
        item.oasisMapInfo = OasisMapInfo.infoParse(json);
        // 在线投票信息
        item.voteInfo = VoteInfo.parse(json, "voteInfo", "userVoteOption");
        item.dyVoteInfo = VoteInfo.parse(json, "dyVoteInfo", "userDyVoteOption");
        item.groupShareInfo = GroupShareInfo.parse(json);
        item.locationName = json.optString("locationName", "");

        // Going through optInt means a missing or non-numeric count is stored as "0" and not as an
        // empty string.
        item.gossipTotal = String.valueOf(json.optInt("gossipTotal"));
        item.thumbsUpTotal = String.valueOf(json.optInt("thumbsUpTotal"));
        item.hugTotal = String.valueOf(json.optInt("hugTotal"));
        item.normalTotal = String.valueOf(json.optInt("normalTotal"));
        item.schedule = json.optLong("schedule", 0L);
        item.likeKind = json.optInt("likeKind");
        item.ugcModTop = json.optInt("ugcModTop");
        item.zoneTop = json.optInt("zoneTop");
        item.oasisModId = json.optString("modId");
        item.oasisModName = json.optString("modName");
        item.gossipGroupSessionId = json.optString("gossipGroupSessionId");
        item.gossipGroupInfo = GossipGroupInfo.parse(json);
        // The lottery object is parsed only when the key holds a non-empty string; otherwise
        // commentLottery stays null.
        String commentLotteryStr = json.optString("commentLottery", "");
        if (!TextUtils.isEmpty(commentLotteryStr)) {
            item.commentLottery = JsonUtils.fromJson(commentLotteryStr, CommentLottery.class);
        }
        item.likeTime = json.optLong("likeTime");
        item.isDel = json.optBoolean("isDel");
        // Skipped for forwarded posts, whose JSON initForward parses with entityDeleted set to
        // true.
        if (!entityDeleted) {
            UserInfoUIManager.INSTANCE.userInfoParser(json);
        }

        // Runs for every parse, nested forwarded posts included.
        UserAuthManager.getInstance().parseAuthInfo(json);

        item.isTop = json.optInt("top") == 1;
        //是否包含AIGC素材，包含则1，不包含为0
        item.aigcDeclaration = json.optInt("aigcDeclaration");
        item.contentValid = json.optInt("contentValid");
        return item;
    }

    /**
     * Maps likeKind to the report code "1" to "4". The neutral kind reports as 1, and hug or any
     * unknown kind reports as 4.
     */
    private String getLikeReportType() {
        int ext4 = 1;
        if (likeKind == LIKE_KIND_LIKE || likeKind == LIKE_LIND_TOTALLIKE) {
            ext4 = 1;
        } else if (likeKind == LIKE_KIND_GOSSIP) {     // 抬杠
            ext4 = 2;
        } else if (likeKind == LIKE_KIND_THUMBSUP) {   // 点赞
            ext4 = 3;
        } else {
            ext4 = 4;
        }
        return String.valueOf(ext4);
    }

    /**
     * Turns a tap on the combined like button into a concrete kind. If the user has already
     * reacted with a specific kind, that kind is returned; otherwise it becomes LIKE_KIND_LIKE.
     * For example, an existing hug with input 5 gives 4, no reaction with input 5 gives 1, and any
     * input other than 5 is returned unchanged.
     */
    public int adjustLikeKind(int likeType) {
        if ((likeType == LIKE_LIND_TOTALLIKE) && (f_isLike == 1)
                && (likeKind != LIKE_LIND_TOTALLIKE)) {
            likeType = likeKind;
        } else if (likeType == LIKE_LIND_TOTALLIKE){
            likeType = LIKE_KIND_LIKE;
        }
        return likeType;
    }

    /**
     * Works out the new f_isLike value for a tap. Tapping the current kind toggles it, tapping the
     * combined button while reacted gives 0, and anything else gives 1. For example, with gossip
     * active, tapping gossip gives 0, tapping thumbs-up gives 1 (a switch), and tapping 5 gives 0;
     * after an unlike, likeKind is 5, so tapping 5 gives 1.
     */
    public int getLikeType(int likeType) {
        int isLike = 0;
        if ( (likeKind ==  likeType)) {
            isLike = f_isLike == 0 ? 1 : 0;
        } else if (likeType == LIKE_LIND_TOTALLIKE
                && (f_isLike == 1)) {
            isLike = 0;
        } else {
            isLike = 1;
        }
        return isLike;
    }

    public Map<String, String> getReportExt() {
        Map<String, String> map = getReportExt(getLikeReportType());
        return map;
    }

    /**
     * A forward (type 7) reports the type of the forwarded post. Types 4, 5 and 6 report an empty
     * feed type here, unlike getFeedType. The location goes in as the last parameter, and the
     * source fields are added on top of the map DataReportManager returns.
     */
    public Map<String, String> getReportExt(int isShowGZ, int location) {
        int f_type = this.f_type;
        if (f_type == 7 && forwardFeed != null) {
            f_type = forwardFeed.f_type;
        }
        String feedType = "";
        if (f_type == 3) {
            feedType = "video";
        } else if (f_type == 8) {
            feedType = "article";
        } else if (f_type == 2 || f_type == 1) {
            feedType = "multi pic";
        }
        Map<String, String> map = null;
        map = DataReportManager.getExtParam(null, "2", feedType, "", String.valueOf(f_feedId), String.valueOf(f_userId), null, null, null,
                String.valueOf(location));
        map.put("source", String.valueOf(f_fromCommunityReco));
        map.put("source_id", String.valueOf(isShowGZ));
        return map;
    }

    /**
     * The position is reported one-based, so isShowGZ 0 becomes "1". ext10 carries oasisModId only
     * when location is 0 and a mod id is set; otherwise it carries the location number.
     */
    public Map<String, String> getRecommendExtReport(int isShowGZ, int location) {
        Map<String, String> map = new HashMap<>();
        map.put("location", String.valueOf(isShowGZ+1));
        map.put("staytime", String.valueOf(dataPos));
        map.put("source", "" + f_fromCommunityReco);
        if ((location == 0) && ((oasisModId != null) && !oasisModId.isEmpty())) {
            map.put("ext10", oasisModId);
        }else{
            map.put("ext10", String.valueOf(location));
        }
        return map;
    }

    /**
     * Same ext10 rule as getRecommendExtReport, but isShowGZ is reported as it is, under
     * source_id.
     */
    public Map<String, String> getDetailExtReport(int isShowGZ, int location) {
        Map<String, String> map = new HashMap<>();
        map.put("source_id", String.valueOf(isShowGZ));    //在线配置的id
        map.put("source", "" + f_fromCommunityReco);    //是否通过推荐动态进入

        if ((location == 0) && ((oasisModId != null) && !oasisModId.isEmpty())) {
            map.put("ext10", oasisModId);
        }else{
            map.put("ext10", String.valueOf(location));
        }
        return map;
    }

    /**
     * ext4 is only added when the user has a specific reaction kind; with the neutral kind the key
     * is left out.
     */
    public Map<String, String> getColumnReport() {
        Map map = new HashMap<>();
        map.put("staytime", columnId);
        map.put("source", topicId);
        map.put("type", f_type);
        map.put("ext2", "2");
        map.put("ext3", reportFeedType());
        if (likeKind != LIKE_LIND_TOTALLIKE) {
            map.put("ext4", likeKind);
        }
        map.put("ext5", String.valueOf(f_feedId));
        map.put("ext6", String.valueOf(f_userId));
        return map;
    }

    public Map<String, String> getColumnReportSimple() {
        Map map = new HashMap<>();
        map.put("ext5", columnId);
        map.put("ext10", topicId);
        map.put("type", f_type);
        return map;
    }

    public Map<String, String> getColumnLotteryReport() {
        Map<String, String> map = new HashMap<>();
        map.put("staytime", columnId);
        map.put("source", topicId);
        return map;
    }

    /**
     * Here location fills source_id and profileLocation decides ext10, using the same mod-id rule
     * as the other reports.
     */
    public Map<String, String> getVideoExtReport(int isShowGZ, int location, int profileLocation) {
        Map<String, String> map = new HashMap<>();
        map.put("location", String.valueOf(isShowGZ));
        map.put("staytime", String.valueOf(dataPos));
        map.put("source_id", String.valueOf(location));    //在线配置的id
        map.put("source", "" + f_fromCommunityReco);    //是否通过推荐动态进入

        if ((profileLocation == 0) && ((oasisModId != null) && !oasisModId.isEmpty())) {
            map.put("ext10", oasisModId);
        }else{
            map.put("ext10", String.valueOf(profileLocation));
        }
        return map;
    }

    /**
     * For forwards, ext6 is replaced with the id of the forwarded post's author.
     */
    public Map<String, String> getForwardReportExt() {
        Map<String, String> map = getReportExt();
        if (f_type == 7 && forwardFeed != null) {
            map.put("ext6", String.valueOf(forwardFeed.f_userId));
        }
        return map;
    }

    /**
     * Cuts the stored like and comment arrays down to the first displaylikeCount and commentCount
     * entries, and only when the total is larger than that limit. A total that is not a whole
     * number counts as limit + 1, so the list is cut. For example, a total of "12" with a limit of
     * 3 keeps 3 entries, while "2" leaves the list alone. A JSON error in the like part also skips
     * the comment part.
     */
    public void refreshDisplayData(int displaylikeCount, int commentCount) {
        try {
            long likeTotal = DataUtil.isWholeNumber(f_likeTotal) ? DataUtil.optLong(f_likeTotal) : (displaylikeCount + 1);
            if (likeTotal > displaylikeCount) {
                JSONArray likeJsonArray = new JSONArray(f_likeList);
                JSONArray newLikeJsonArray = new JSONArray();
                int length = likeJsonArray.length();
                for (int i = 0; i < length && i < displaylikeCount; i++) {
                    newLikeJsonArray.put(likeJsonArray.getJSONObject(i));
                }
                f_likeList = newLikeJsonArray.toString();
            }
            long total = DataUtil.isWholeNumber(f_commentTotal) ? DataUtil.optLong(f_commentTotal) : (commentCount + 1);
            if (total > commentCount) {
                JSONArray commentJsonArray = new JSONArray(f_commentList);
                JSONArray newCommentJsonArray = new JSONArray();
                int length = commentJsonArray.length();
                for (int i = 0; i < length && i < commentCount; i++) {
                    newCommentJsonArray.put(commentJsonArray.getJSONObject(i));
                }
                f_commentList = newCommentJsonArray.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is clamped so that removing from 0 stays at 0.
     */
    public void addOrRemoveForward(boolean add) {
        long total = DataUtil.optLong(f_forwardTotal);
        total = Math.max(add ? total + 1 : total - 1, 0);
        f_forwardTotal = "" + total;
    }

    /**
     * Also updates the item FeedManager returns for the same feed id. If that is this same object,
     * the second call changes no counts, because updateLikeInfo finds the state already applied
     * or, after an unlike, finds nothing to add or remove.
     */
    public void addOrRemoveLike(int like, int likeType) {
        updateLikeInfo(likeType, like);

        FeedItem feedItem = FeedManager.getInstance().getItemById(f_feedId);
        if (feedItem != null) {
            feedItem.updateLikeInfo(likeType, like);
        }
    }

    /**
     * If f_commentList cannot be parsed, the method returns before touching the comment, the list
     * or the total.
     */
    public void addComment(long commentId, CommentItem commentItem) {
        JSONArray array = null;
        try {
            array = new JSONArray(f_commentList);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        commentItem.commentId = commentId;
        // 二级评论不需要本地缓存
        if (commentItem.replyCommentId == 0) {
            array.put(commentItem.genJSONObject());
        }
        if (DataUtil.isWholeNumber(f_commentTotal)) {
            f_commentTotal = "" + (DataUtil.optLong(f_commentTotal) + 1);
        }
        f_commentList = array.toString();
    }

    /**
     * Removes every cached entry with the given id. The total drops by one for the comment plus
     * replyCountDel for the replies removed with it, with a floor of 0; for example, "10" with "3"
     * becomes "6". The total is left unchanged when either string is not a whole number, and an
     * empty replyCountDel is allowed through.
     */
    public void deleteComment(long commentId, String replyCountDel) {
        try {
            JSONArray array = new JSONArray(f_commentList);
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                long id = DataUtil.accurateOptLong(object, "commentId");
                if (id != commentId) {
                    newArray.put(object);
                }
            }
            f_commentList = newArray.toString();
            if (DataUtil.isWholeNumber(f_commentTotal) && ((TextUtils.isEmpty(replyCountDel) || DataUtil.isWholeNumber(replyCountDel)))){
                long total = DataUtil.optLong(f_commentTotal) - 1 - DataUtil.optLong(replyCountDel);
                f_commentTotal = "" + Math.max(0, total);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a new reaction state to the per-kind counters and the total, then stores it. The
     * neutral kind counts toward normalTotal. When the reaction changes between two kinds, only
     * the per-kind counters move; the total changes only when the item goes from reacted to not
     * reacted or back. For example, going from gossip (gossip 3, total 10) to hug gives gossip 2,
     * hug plus one, and a total still at 10.
     */
    public void updateLikeInfo(int likeType, int isLike) {
        // Nothing happens when the requested kind and state already match, so repeating a call
        // does not count the reaction twice.
        if (likeType != likeKind || isLike != f_isLike) {

            // Same kind as before: this is a plain toggle, so the kind counter and the total move
            // together.
            if (likeKind == likeType) {
                if (isLike == 0) {
                    if (likeType == LIKE_KIND_LIKE) {
                        normalTotal = String.valueOf(Math.max(0,Integer.valueOf(normalTotal) - 1));
                        f_likeTotal = String.valueOf(Math.max(0,Integer.valueOf(f_likeTotal) - 1));
                    } else if (likeType == LIKE_KIND_GOSSIP) {
                        gossipTotal = String.valueOf(Math.max(0,Integer.valueOf(gossipTotal) - 1));
                        f_likeTotal = String.valueOf(Math.max(0,Integer.valueOf(f_likeTotal) - 1));
                    } else if (likeType == LIKE_KIND_THUMBSUP) {
                        thumbsUpTotal = String.valueOf(Math.max(0,Integer.valueOf(thumbsUpTotal) - 1));
                        f_likeTotal = String.valueOf(Math.max(0,Integer.valueOf(f_likeTotal) - 1));
                    } else if (likeType == LIKE_KIND_HUG) {
                        hugTotal = String.valueOf(Math.max(0,Integer.valueOf(hugTotal) - 1));
                        f_likeTotal = String.valueOf(Math.max(0,Integer.valueOf(f_likeTotal) - 1));
                    } else if (likeType == LIKE_LIND_TOTALLIKE) {
                        normalTotal = String.valueOf(Math.max(0,Integer.valueOf(normalTotal) - 1));
                        f_likeTotal = String.valueOf(Math.max(0,Integer.valueOf(f_likeTotal) - 1));
                    }
                } else {
                    if (likeType == LIKE_KIND_LIKE) {
                        normalTotal = String.valueOf(Math.max(0,Integer.valueOf(normalTotal) + 1));
                        f_likeTotal = String.valueOf(Integer.valueOf(f_likeTotal) + 1);
                    } else if (likeType == LIKE_KIND_GOSSIP) {
                        gossipTotal = String.valueOf(Integer.valueOf(gossipTotal) + 1);
                        f_likeTotal = String.valueOf(Integer.valueOf(f_likeTotal) + 1);
                    } else if (likeType == LIKE_KIND_THUMBSUP) {
                        thumbsUpTotal = String.valueOf(Integer.valueOf(thumbsUpTotal) + 1);
                        f_likeTotal = String.valueOf(Integer.valueOf(f_likeTotal) + 1);
                    } else if (likeType == LIKE_KIND_HUG) {
                        hugTotal = String.valueOf(Integer.valueOf(hugTotal) + 1);
                        f_likeTotal = String.valueOf(Integer.valueOf(f_likeTotal) + 1);
                    } else if (likeType == LIKE_LIND_TOTALLIKE) {
                        normalTotal = String.valueOf(Math.max(0,Integer.valueOf(normalTotal) + 1));
                        f_likeTotal = String.valueOf(Integer.valueOf(f_likeTotal) + 1);
                    }
                }
            } else {
                // The old reaction is taken off its own counter, which is chosen by the current
                // likeKind and not by the requested one.
                if (this.f_isLike == 1) {
                    if (likeKind == LIKE_KIND_LIKE) {
                        normalTotal = String.valueOf(Math.max(0,Integer.valueOf(normalTotal) - 1));
                    } else if (likeKind == LIKE_KIND_GOSSIP) {
                        gossipTotal = String.valueOf(Math.max(0,Integer.valueOf(gossipTotal) - 1));
                    } else if (likeKind == LIKE_KIND_THUMBSUP) {
                        thumbsUpTotal = String.valueOf(Math.max(0,Integer.valueOf(thumbsUpTotal) - 1));
                    } else if (likeKind == LIKE_KIND_HUG) {
                        hugTotal = String.valueOf(Math.max(0,Integer.valueOf(hugTotal) - 1));
                    } else if (likeKind == LIKE_LIND_TOTALLIKE) {
                        normalTotal = String.valueOf(Math.max(0,Integer.valueOf(normalTotal) - 1));
                    }
                }
                if (isLike == 1) {
                    if (likeType == LIKE_KIND_LIKE) {
                        normalTotal = String.valueOf(Integer.valueOf(normalTotal) + 1);
                    } else if (likeType == LIKE_KIND_GOSSIP) {
                        gossipTotal = String.valueOf(Integer.valueOf(gossipTotal) + 1);
                    } else if (likeType == LIKE_KIND_THUMBSUP) {
                        thumbsUpTotal = String.valueOf(Integer.valueOf(thumbsUpTotal) + 1);
                    } else if (likeType == LIKE_KIND_HUG) {
                        hugTotal = String.valueOf(Integer.valueOf(hugTotal) + 1);
                    } else if (likeType == LIKE_LIND_TOTALLIKE) {
                        normalTotal = String.valueOf(Integer.valueOf(normalTotal) + 1);
                    }
                }

                // The total only follows the change between reacted and not reacted. Unlike the
                // branches above, this decrement has no floor at 0.
                if (f_isLike == 0 && isLike == 1) {
                    f_likeTotal = String.valueOf(Integer.valueOf(f_likeTotal) + 1);
                } else if (f_isLike == 1 && isLike == 0) {
                    f_likeTotal = String.valueOf(Integer.valueOf(f_likeTotal) - 1);
                }
            }

            f_isLike = isLike;
            likeKind = likeType;
            // After an unlike the kind goes back to neutral, which is the state that
            // adjustLikeKind and getLikeType expect for a fresh tap.
            if (isLike == 0) {
                likeKind = LIKE_LIND_TOTALLIKE;
            }

        }
    }

    /**
     * is_self is "1" when the author is the logged-in user and "2" otherwise. topic_id comes from
     * FeedManager's current topic and is empty when that id is 0.
     */
    public Map<String, String> getReportExt(String likeType) {
        Map<String, String> map =null;

        int f_type = this.f_type;
        if (f_type == 7 && forwardFeed != null) {
            f_type = forwardFeed.f_type;
        }

        String feedType = "";
        if (f_type == 3) {
            feedType = "video";
        } else if (f_type == 8) {
            feedType = "article";
        } else if (f_type == 2 || f_type == 1) {
            feedType = "multi pic";
        }

        AccountMgr mgr=AccountMgr.getInstance();
        boolean f_self = f_userId == mgr.getMyselfUserId();
        String is_self = f_self ? "1" : "2"; // 是否是自己的，1表示是，2表示否
        String f_feedId_str = String.valueOf(f_feedId);
        int sourceType = f_sourceType;
        // 话题
        String topic_id = "";
        long topicID = FeedManager.getInstance().getTopicId();
        if (topicID != 0) {
            topic_id = String.valueOf(topicID);
        }
        map = DataReportManager.getExtParam(null, "2", feedType, likeType, f_feedId_str, String.valueOf(f_userId),  String.valueOf(sourceType), null, is_self,
                 topic_id);
        return map;
    }

    public boolean needShowJoinGroup() {
        return !TextUtils.isEmpty(gossipGroupSessionId);
    }

    /**
     * Same pattern as parseCommentList: clear first, swallow any error, and keep the topics parsed
     * before the failure.
     */
    public void parseTopicList() {
        try {
            topicItems.clear();
            JSONArray array = new JSONArray(f_topic);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TopicItem item = new TopicItem(object);
                topicItems.add(item);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Joins the parsed topic ids with ";", so ids 5 and 8 give "5;8". It returns an empty string
     * when parseTopicList has found nothing.
     */
    public String getTopicIdList() {
        String s = "";
        if (topicItems.size() > 0){
            StringBuilder sb = new StringBuilder("" + topicItems.get(0).id);
            for (int i = 1; i < topicItems.size(); i++){
                sb.append(";" + topicItems.get(i).id);
            }
            s = sb.toString();
        }
        return s;
    }

    public String reportFeedType() {
        int f_type = this.f_type;
        if (f_type == 7 && forwardFeed != null) {
            f_type = forwardFeed.f_type;
        }
        return getFeedType(f_type);
    }

    /**
     * Types 1 and 2 share one label. Type 7 and any unknown type map to an empty string, which is
     * why reportFeedType resolves forwards first.
     */
    public static String getFeedType(int feedType) {
        String reportFeedType = "";
        switch (feedType) {
            case 1:
            case 2:
                reportFeedType = "multi pic";
                break;
            case 3:
                reportFeedType = "video";
                break;
            case 4:
                reportFeedType = "outlink";
                break;
            case 8:
                reportFeedType = "article";
                break;
            case 5:
                reportFeedType = "outvideo";
                break;
            case 6:
                reportFeedType = "button";
                break;
            default:
                break;
        }
        return reportFeedType;
    }

    /**
     * Numbers above 9999 are shown in units of ten thousand with one decimal place, rounded
     * half-up, and the 万 suffix. For example, 12345 gives "1.2万", 10000 gives "1.0万" and 9999
     * stays "9999".
     */
    private String returnMomentCommonNumString(long number){
        String str = "";
        if (number > 9999) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0万");
            decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
            str = decimalFormat.format(number/10000.0);
        } else {
            str = String.valueOf(number);
        }
        return str;
    }

    /**
     * A total that is not a whole number is shown as "0".
     */
    public String getMomentLikeText() {
        long f_likeTotalLong = 0l;
        if (DataUtil.isWholeNumber(f_likeTotal)) {
            f_likeTotalLong = DataUtil.optLong(f_likeTotal);
        }
        return returnMomentCommonNumString(f_likeTotalLong);
    }

    public String getMomentCommentText() {
        long f_commentTotalLong = 0l;
        if (DataUtil.isWholeNumber(f_commentTotal)) {
            f_commentTotalLong = DataUtil.optLong(f_commentTotal);
        }
        return returnMomentCommonNumString(f_commentTotalLong);
    }

    public String getMomentForwardText() {
        return returnMomentCommonNumString(getForwardTotal());
    }

    public long getForwardTotal() {
        long f_forwardTotalLong = 0;
        if (DataUtil.isWholeNumber(f_forwardTotal)) {
            f_forwardTotalLong = DataUtil.optLong(f_forwardTotal);
        }
        return f_forwardTotalLong;
    }

    /*
    * 给tim发送消息用的
    * */
    public Bundle getRecentlyViewedForChat(){
        // The title is the author name in brackets followed by the post text. The summary is the
        // post time formatted as MM-dd HH:mm, then the like and comment totals as stored. If
        // building the extra JSON fails, the error is only logged and KEY_SHARE_EXTRA is left out
        // of the bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_PENDING_TYPE", 4);
        bundle.putLong("KEY_RECENTLY_VIEWED_TIME", System.currentTimeMillis());
        bundle.putInt("KEY_SHARE_DATA_TYPE", 4);
        String content = "[" + f_name +"]" + f_text;
        String summary = String.format(Locale.getDefault(), "%s/%s点赞/%s评论",
                DateUtil.getTime(f_time, "MM-dd HH:mm"), f_likeTotal, f_commentTotal);
        bundle.putString("KEY_SHARE_TITLE", content);
        bundle.putString("KEY_SHARE_SUMMARY", summary);
        String url = getContactShareImg();
        bundle.putString("KEY_SHARE_IMG_URL", url);
        try {
            JSONObject ext = new JSONObject();
            ext.put("from","moment");
            ext.put("isMomentVideo", (f_type == 3));//是否是视频类型
            ext.put("momentId", f_feedId);
            bundle.putString("KEY_SHARE_EXTRA", ext.toString());
        }catch (Exception e){
            TLog.e(TAG, e);
        }
        return bundle;
    }

    public String getContactShareTitle(){
        return "分享 @" + f_name + " 的动态";
    }

    /**
     * Reads the text of the parsed content form, so parseFeedData must have run first. Each
     * instanceof check is separate, so a matching form with empty text falls through to the later
     * checks and ends with "".
     */
    public String getContactShareSummary(){
        String summary = "";
        Object contentForm = this.contentForm;
        if (null == contentForm) {
            return "";
        }
        if (contentForm instanceof TextForm) {
            TextForm textForm = (TextForm) contentForm;
            if(!TextUtils.isEmpty(textForm.text)) {
                summary = textForm.text.toString();
                return summary;
            }
        }
        if (contentForm instanceof PhotoForm) {
            PhotoForm photoForm = (PhotoForm) contentForm;
            if(!TextUtils.isEmpty(photoForm.text)) {
                summary = photoForm.text.toString();
                return summary;
            }
        }
        if (contentForm instanceof VideoForm) {
            VideoForm videoForm = (VideoForm) contentForm;
            if(!TextUtils.isEmpty(videoForm.text)) {
                summary = videoForm.text.toString();
                return summary;
            }
        }
        return "";
    }

    /**
     * Falls back to the author's icon when the protocol finds no image in the post.
     */
    public String getContactShareImg(){
        String url = PGProtocol.getMomentProtocol().getFeedImage(this);
        if(TextUtils.isEmpty(url))
            url = f_icon;
        return url;
    }

    /**
     * Reads feedLabels as a JSON array and converts only the string elements with DataUtil.optInt;
     * non-string elements are skipped, so ["3","7",5] gives [3, 7]. A parse error is swallowed and
     * the labels read before it are kept.
     */
    public ArrayList<Integer> parseLables() {
        ArrayList<Integer> list = new ArrayList<>(0);
        if (!TextUtils.isEmpty(feedLabels)) {
            try {
                JSONArray jsonArray = new JSONArray(feedLabels);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Object object = jsonArray.get(i);
                        if (object != null && object instanceof String) {
                            int value = DataUtil.optInt((String) object);
                            list.add(value);
                        }
                    }
                }

            } catch (Exception ignore) {
            }
        }
        return list;
    }

    /**
     * The default action 1 also parses the comment list.
     */
    public FeedItem parseFeedData() {
        return parseFeedData(1);
    }

    /**
     * Only actions 1 and 3 reparse comments. The content form is built only once, while the label
     * form, topics and score form are rebuilt on every call. The forwarded post is rebuilt
     * whenever its raw JSON is present. It returns this, so it can be chained after initFromJson.
     */
    public FeedItem parseFeedData(int momentAction) {
        if (momentAction == 1 || momentAction == 3) {
            parseCommentList();
        }
        if (null == contentForm) {
            contentForm = PGProtocol.getMomentProtocol().getContentForm(this);
        }
        labelForm = PGProtocol.getMomentProtocol().getLabelForm(this);
        parseTopicList();
        scoreForm = PGProtocol.getMomentProtocol().getScoreForm(this);
        if (!TextUtils.isEmpty(f_forwardFeed)) {
            forwardFeed = initForward(this);
        }
        return this;
    }

    /**
     * Gson leaves out the transient forms but includes the nested forwardFeed.
     */
    @Override
    public String toString() {
        return "" + new Gson().toJson(this);
    }
}
