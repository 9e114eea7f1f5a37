/*
 * Parses an info-detail JSON object into public fields in one constructor. It uses opt lookups, so
 * missing keys give defaults instead of throwing. Nested user, column, bundle and topic data are
 * built only when their key holds a JSON object; otherwise the field stays null. Integer flags
 * become booleans by comparing with 1. convertInforBean copies a few of the parsed fields into a
 * list-item InformationBean.
 */
package com.tencent.gamehelper.ui.information;

import android.text.TextUtils;

import com.tencent.g4p.infobundle.model.InfoBundle;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.ColumnInfo;
import com.tencent.gamehelper.model.CommentLottery;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment.model.VoteInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资讯详情的bean类
 */
public class InformationDetailBean {
    public String redirectUrl; //重定向地址
    public String summaryContent;
    public UserInfo userInfo;
    public String creatorName;
    public String creator;
    public long creatorUserId;
    public ColumnInfo columnInfo; //栏目信息
    public InfoBundle bundleInfo; //专题信息
    public TopicItem topicItem; //话题信息
    public String docId;
    public String pageType;
    public String recommendedAlgID;
    public String recommendedID;
    public String taskId;
    public String title;
    public String iconUrl;
    public boolean isCollected;
    public boolean isLiked;
    public int likeCount;
    public int commentAmount;
    public String displayTimes;
    public String vid;
    public boolean isUrl;
    public String playUrl;
    public boolean isVerticalVideo;
    public double videoAspect;
    public String webUrl;
    public boolean isShowComment;
    public int iCmtType;
    public int shareTimes; //分享次数
    public int viewNum; //浏览次数
    public String releaseTime;//文章发布时间
    public String targetId; //评论文章id
    public boolean isRedirect; //是否需要重定向
    public int infoType; //资讯类型
    public int collectedNum; //收藏数
    public int iStatus; //状态
    public ArrayList<Object> recommendList; //推荐列表
    public CommentLottery commentLottery;
    public VoteInfo voteInfo;

    public int aigcDeclaration;

    public InformationDetailBean(JSONObject json) {
        redirectUrl = json.optString("sRedirectAddress");
        summaryContent = json.optString("sSubContent");
        JSONObject userJson = json.optJSONObject("userInfo");
        if (userJson != null) {
            userInfo = new UserInfo(userJson);
        }
        creatorName = json.optString("sUserCreator");
        // optLong parses a numeric string such as "123" into 123. A missing or non-numeric value
        // gives 0.
        creatorUserId = json.optLong("sUserId");
        JSONObject columnInfoJson = json.optJSONObject("columnInfo");
        if (columnInfoJson != null) {
            // The column is parsed against the current game id from AccountMgr, so the result
            // depends on account state at parse time.
            columnInfo = ColumnInfo.parseColumnInfo(columnInfoJson, AccountMgr.getInstance().getCurrentGameId(), false, 0);
        }
        JSONObject topicJson = json.optJSONObject("bundleInfo");
        if (topicJson != null) {
            // Only the id and name are copied out of bundleInfo.
            bundleInfo = new InfoBundle();
            bundleInfo.bundleId = topicJson.optLong("bundleId");
            bundleInfo.name = topicJson.optString("name");
        }
        JSONObject topicInfoJson = json.optJSONObject("topicInfo");
        if (topicInfoJson != null) {
            topicItem = new TopicItem(topicInfoJson);
        }
        docId = json.optString("docid");
        pageType = json.optString("pageType");
        recommendedAlgID = json.optString("iRecommendedAlgID");
        recommendedID = json.optString("iRecommendedID");
        taskId = json.optString("taskId");
        title = json.optString("sTitle");
        iconUrl = json.optString("sImageAbbrAddrMiddle");
        // The flags are true only for 1. Any other value, including a missing key read as 0, gives
        // false.
        isCollected = json.optInt("collection") == 1;
        isLiked = json.optInt("like") == 1;
        likeCount = json.optInt("likes");
        commentAmount = json.optInt("comments");
        displayTimes = json.optString("iTotalPlayText");
        vid = json.optString("sVid");
        isUrl = json.optInt("sIsUrl") == 1;
        playUrl = json.optString("playUrl");
        isVerticalVideo = json.optInt("sIsVerticalVideo",0) == 1;
        // This default is used when the key is missing or not a number.
        videoAspect = json.optDouble("sVideoAspect",1.777999997138977);
        webUrl = json.optString("sDetailUrl");
        // With a default of 1, a missing key shows comments. Only an explicit value other than 1,
        // such as 0, hides them.
        isShowComment = json.optInt("isOutCom", 1) == 1;
        // Set to -1 when the key is absent.
        iCmtType = json.optInt("iCmtType", -1);
        shareTimes = json.optInt("shareTimes",0);
        viewNum = json.optInt("views");
        releaseTime = json.optString("dtReleaseTime");
        targetId = json.optString("iCmtAticleId");
        isRedirect = json.optInt("sIsRedirect") == 1;
        // infoType is read from the "sIsVideo" key.
        infoType = json.optInt("sIsVideo");
        collectedNum = json.optInt("collectNums");
        // Set to 1 when the key is absent.
        iStatus = json.optInt("iStatus", 1);
        JSONArray recommendJson = json.optJSONArray("recommendList");
        // recommendList stays null when the array is missing or empty, so readers must check for
        // null.
        if (recommendJson != null && recommendJson.length() > 0) {
            recommendList = new ArrayList<>();
            for (int i = 0; i < recommendJson.length(); i++) {
                // Each element becomes an InformationBean, added in array order.
                JSONObject recommendObj = recommendJson.optJSONObject(i);
                InformationBean informationBean = new InformationBean(recommendObj);
                recommendList.add(informationBean);
            }
        }
        // If the value is a nested object, optString returns its JSON text, which JsonUtils then
        // maps onto CommentLottery. An empty or missing value leaves commentLottery null.
        String commentLotteryStr = json.optString("commentLottery", "");
        if (!TextUtils.isEmpty(commentLotteryStr)) {
            commentLottery = JsonUtils.fromJson(commentLotteryStr, CommentLottery.class);
        }
        // Vote data is read by VoteInfo from the "dyVoteInfo" key of the same object.
        voteInfo = VoteInfo.infoParse(json, "dyVoteInfo");
        aigcDeclaration = json.optInt("aigcDeclaration");
    }


    /**
     * Returns null when bean is null. Otherwise only the id, title, icon, type and, when present,
     * the author id are copied; every other field of the result keeps its default.
     */
    public static InformationBean convertInforBean(long infoId, InformationDetailBean bean) {
        InformationBean informationBean = null;
        if (bean != null) {
            informationBean = new InformationBean();
            informationBean.f_infoId = infoId;
            informationBean.f_title = bean.title;
            informationBean.f_icon = bean.iconUrl;
            if (bean.userInfo != null) {
                // userId keeps its default when the detail has no user info.
                informationBean.userId = bean.userInfo.userId;
            }
            informationBean.f_type = bean.infoType;
        }
        return informationBean;
    }

    /**
     * Author details parsed from the "userInfo" object.
     */
    public static class UserInfo {
        public String avatarUrl; //头像链接
        public String sexUrl; //性别小图标
        public String vipUrl; //vipurl
        public String userName;
        public long userId; //作者id
        public int fansNum; //粉丝数
        public boolean isFollow; //是否关注
        public int hideSex;//是否隐藏性别

        public UserInfo(JSONObject json) {
            avatarUrl = json.optString("avatar");
            sexUrl = json.optString("sexUrl");
            vipUrl = json.optString("vUrl");
            userName = json.optString("nickname");
            // The author id comes from "certUserId" and is 0 when missing.
            userId = json.optLong("certUserId");
            fansNum = json.optInt("fansNum");
            // isFollow is false when "isF" is missing or not a boolean.
            isFollow = json.optBoolean("isF", false);
            hideSex = json.optInt("hideSex");
        }
    }
}
