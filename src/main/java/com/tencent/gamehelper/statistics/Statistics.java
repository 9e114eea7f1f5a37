/*
 * Builds analytics records for feed items and their videos, and sends each one to
 * DataReportManager.reportData under the event name VideoReport. Each static method fills a new
 * HashMap<String,String> with the caller's item and recommendation fields, the current user id,
 * the current role's openid and a device id. It then adds page, page_module, act_id and act_type
 * values that tell the report kinds apart. act_id and act_type are fixed per method except in
 * reportInfoEvent, which takes them from the caller and merges an optional extra map last. The
 * class keeps no state, so its methods can be called in any order.
 */
package com.tencent.gamehelper.statistics;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Besides the report helpers, this class holds page id constants for callers. The report methods
 * either hard-code their page value or take it as a parameter.
 */
public class Statistics {

    /**
     * 信息页
     */
    public static final int INFO_OFFICIAL_PAGE_ID = 101002;

    /**
     * 我的关注
     */
    public static final int INFO_FOLLOW_PAGE_ID = 101001;

    /**
     * 推荐
     */
    public static final int INFO_RECOMEND_PAGE_ID = 110002;

    /**
     * 开诚直播
     */
    public static final int INFO_LIVE_PAGE_ID = 109001;

    /**
     * 战绩
     */
    public static final int INFO_MATCH_PAGE_ID = 102001;

    /**
     * 官方列表
     */
    public static final int INFO_OFFICIAL_LIST_PAGE_ID = 101014;


    /**
     * 互动广场
     */
    public static final int COMMUNITY_SQUARE_PAGE_ID = 103001;

    /**
     * 我的社区
     */
    public static final int COMMUNITY_FOLLOW_PAGE_ID = 103002;

    /**
     * 我的战绩详情页
     */
    public static final int MATH_ALL_PAGE_ID = 102009;


    /**
     * 搜索
     */
    public static final int SEARCH_PAGE_ID = 113001;
    /**
     * 搜索输入页
     */
    public static final int SEARCH_INPUT_PAGE_ID = 113002;
    /**
     * 综合搜索页
     */
    public static final int SEARCH_COMPLEX_PAGE_ID = 113003;
    /**
     * 搜索资讯结果页
     */
    public static final int SEARCH_RESULT_INFO_PAGE_ID = 113004;
    /**
     * 搜索用户结果页
     */
    public static final int SEARCH_RESULT_USER_PAGE_ID = 113005;
    /**
     * 搜索社区结果页
     */
    public static final int SEARCH_RESULT_COMMUNITY_PAGE_ID = 113006;

    /**
     * 聊天页ID
     */
    public static final int FRIEND_MESSAGE_PAGE_ID = 106001;



    /**
     * 通讯录tabid
     */
    public static final int FRIEND_CONTACT_PAGE_ID = 106009;

    /**
     * 黑名单tabid
     */
    public static final int FRIEND_OPENBLACK_PAGE_ID = 106011;

/**
 @desc 资讯类-视频播放上报

 @param infoType 信息类型 1-资讯 2-视频
 @param location 该信息是在列表中的第几位(从0开始)
 @param docId 所播放点赞资讯的docid
 @param top 是否置顶
 @param infoId 所播放点赞资讯的id
 @param autoPlay 是否是自动播放 0-手动, 1-自动
 */
public static void reportInformationVideoPlay(String infoType, long infoId, String docId, int top, int location, int autoPlay, String iRecommendedID, String iRecommendedAlgID, String recType,String recReasonID,String toUserId) {
    // A fresh map is built per call. The "" + x conversions below turn a null argument into the
    // text "null", so a null docId gives docid=null instead of leaving the key out.
    Map<String, String> targetMap = new HashMap<>();
    // 使用Java集合
    targetMap.put("userid", Util.getUserId());
    targetMap.put("to_userid", "" + toUserId);
    AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
    Role role = AccountMgr.getInstance().getCurrentRole();
    // With no current role, openid is sent as an empty string rather than being omitted.
    targetMap.put("openid", role != null ? role.f_openId : "");
    // The account info returned here is dereferenced without a null check, so it must be available
    // when any of these reports runs.
    targetMap.put("token", platformAccountInfo.token);
    // Qimei comes from Util.getQImei here and in the click and exposure reports. The play-end and
    // event reports fill the same key from TGTServer's getImei.
    targetMap.put("Qimei", Util.getQImei());
    // contentType is fixed to "1" for video play, while the click and exposure reports take it as
    // an int argument.
    targetMap.put("contentMainType", "1");
    targetMap.put("contentType", "1");
    targetMap.put("docid", "" + docId);//所播放点赞资讯的docid。（非空需要判断）
    targetMap.put("location", "" + location);//该信息是在列表中的第几位(从0开始)
    targetMap.put("iRecommendedAlgID", "" + iRecommendedAlgID);
    targetMap.put("iRecommendedID", "" + iRecommendedID);
    targetMap.put("recType", "" + recType);
    targetMap.put("recReasonID", "" + recReasonID);
    targetMap.put("autoPlay", "" + autoPlay);//是否是自动播放 0-手动, 1-自动
    targetMap.put("infoType", "" + infoType);
    targetMap.put("top", "" + top);//是否顶置0否1是
    // page and page_module are fixed in this method. reportInfoEvent and reportInfoVideoPlayEnd
    // take them as parameters instead.
    targetMap.put("page", "112001");//新资讯页！
    targetMap.put("page_module", "12");//新资讯页！
    // In every fixed pair in this class, act_type equals the leading digit of act_id: 20001 goes
    // with 2, 30001 with 3 and 40001 with 4.
    targetMap.put("act_id", "20001");
    targetMap.put("act_type", "2");
    targetMap.put("infoid", "" + infoId);//所播放点赞资讯的id

    // All four fixed-field reports and reportInfoEvent share the VideoReport event name, so the
    // act_id value is what separates them downstream.
    DataReportManager.reportData("VideoReport", targetMap);
}

    /**
     @desc 资讯类-列表点击上报

     @param contentType 内容类型 1-视频 2-图文 3-直播
     @param infoType 信息类型 1-资讯 2-视频
     @param location 该信息是在列表中的第几位(从0开始)
     @param docId 所播放点赞资讯的docid
     @param top 是否置顶
     @param infoId 所播放点赞资讯的id
     */
    public static void clickInformationItem(String iRecommendedAlgID, String iRecommendedID, String recType, String recReasonID, int contentType, int top, String infoType, String docId, long infoId, String toUserId, int location) {
        // Same field set as the video play report but without autoPlay. The user id key here is
        // spelled userId, and since map keys are case-sensitive, it is a different key from the
        // userid used by the play reports.
        Map<String, String> targetMap = new HashMap<>();
        // 使用Java集合
        targetMap.put("userId", Util.getUserId());
        targetMap.put("to_userid", "" + toUserId);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        Role role = AccountMgr.getInstance().getCurrentRole();
        targetMap.put("openid", role != null ? role.f_openId : "");
        targetMap.put("token", platformAccountInfo.token);
        targetMap.put("contentMainType", "1");
        // An int contentType is stored as its decimal text, so 3 becomes "3".
        targetMap.put("contentType", "" + contentType);
        targetMap.put("docid", "" + docId);//所播放点赞资讯的docid。（非空需要判断）
        targetMap.put("location", "" + location);//该信息是在列表中的第几位(从0开始)
        targetMap.put("iRecommendedAlgID", "" + iRecommendedAlgID);
        targetMap.put("iRecommendedID", "" + iRecommendedID);
        targetMap.put("recType", "" + recType);
        targetMap.put("recReasonID", "" + recReasonID);
        targetMap.put("infoType", "" + infoType);
        targetMap.put("top", "" + top);//是否顶置0否1是
        targetMap.put("page", "112001");//推荐信息流
        targetMap.put("page_module", "12");//新资讯页！
        // 20002/2 marks a list click and differs from the play report's 20001/2 only in act_id.
        targetMap.put("act_id", "20002");
        targetMap.put("act_type", "2");
        targetMap.put("infoid", "" + infoId);//所播放点赞资讯的id

        // Putting Qimei last has no effect on the record, since a HashMap keeps no insertion
        // order.
        targetMap.put("Qimei", Util.getQImei());

        DataReportManager.reportData("VideoReport", targetMap);
    }

    /**
     * 资讯类-列表曝光上报
     */
    public static void showInformationItem(String iRecommendedAlgID, String iRecommendedID, String recType, String recReasonID, int contentType, int top, String infoType, String docId, long infoId, String toUserId, int location) {
        // Identical to clickInformationItem except for the 30001/3 action pair, so changes to
        // shared fields should be made in both methods.
        Map<String, String> targetMap = new HashMap<>();
        // 使用Java集合
        targetMap.put("userId", Util.getUserId());
        targetMap.put("to_userid", "" + toUserId);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        Role role = AccountMgr.getInstance().getCurrentRole();
        targetMap.put("openid", role != null ? role.f_openId : "");
        targetMap.put("token", platformAccountInfo.token);
        targetMap.put("contentMainType", "1");
        targetMap.put("contentType", "" + contentType);
        targetMap.put("docid", "" + docId);//所播放点赞资讯的docid。（非空需要判断）
        targetMap.put("location", "" + location);//该信息是在列表中的第几位(从0开始)
        targetMap.put("iRecommendedAlgID", "" + iRecommendedAlgID);
        targetMap.put("iRecommendedID", "" + iRecommendedID);
        targetMap.put("recType", "" + recType);
        targetMap.put("recReasonID", "" + recReasonID);
        targetMap.put("infoType", "" + infoType);
        targetMap.put("top", "" + top);//是否顶置0否1是
        targetMap.put("page", "112001");//推荐信息流
        targetMap.put("page_module", "12");//新资讯页！
        targetMap.put("act_id", "30001");
        targetMap.put("act_type", "3");
        targetMap.put("infoid", "" + infoId);//所播放点赞资讯的id
        targetMap.put("Qimei", Util.getQImei());
        DataReportManager.reportData("VideoReport", targetMap);
    }

    /**
     * @desc 资讯视频播放结束上报
     * @param page_module 页模块来自那里
     * @param page 页id
     * @param infoType 信息类型 1-资讯 2-视频
     * @param infoId 所播放点赞资讯的id
     * @param top 是否置顶,0否1是
     * @param playTime 播放时长
     * @param completeness 视频播放的完整程度
     */
    public static void reportInfoVideoPlayEnd(int page_module,int page, String infoType, long infoId, String docId, int top, int location, int autoPlay, String iRecommendedID, String iRecommendedAlgID, String recType, String recReasonID, float playTime, String toUserId, String completeness) {
        Map<String, String> targetMap = new HashMap<>();
        // 使用Java集合
        targetMap.put("userid", Util.getUserId());
        targetMap.put("to_userid", "" + toUserId);
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        Role role = AccountMgr.getInstance().getCurrentRole();
        targetMap.put("openid", role != null ? role.f_openId : "");
        targetMap.put("token", platformAccountInfo.token);
        // Unlike the play-start report, this method reads the device id from TGTServer's getImei.
        targetMap.put("Qimei", TGTServer.getInstance().getImei());
        targetMap.put("contentMainType", "1");
        targetMap.put("contentType", "1");
        targetMap.put("docid", "" + docId);//所播放点赞资讯的docid。（非空需要判断）
        targetMap.put("location", "" + location);//该信息是在列表中的第几位(从0开始)
        targetMap.put("iRecommendedAlgID", "" + iRecommendedAlgID);
        targetMap.put("iRecommendedID", "" + iRecommendedID);
        targetMap.put("recType", "" + recType);
        targetMap.put("recReasonID", "" + recReasonID);
        targetMap.put("autoPlay", "" + autoPlay);//是否是自动播放 0-手动, 1-自动
        targetMap.put("infoType", "" + infoType);
        targetMap.put("top", "" + top);//是否顶置0否1是
        // page and page_module come from the caller here, so 112001 is sent as "112001" only if
        // the caller passes it.
        targetMap.put("page", "" + page);
        targetMap.put("page_module", "" + page_module);
        targetMap.put("act_id", "40001");
        targetMap.put("act_type", "4");
        targetMap.put("infoid", "" + infoId);//所播放点赞资讯的id
        // playTime is a float converted by concatenation: 3f gives "3.0" and 12.5f gives "12.5".
        // No unit or rounding is applied here.
        targetMap.put("playTime", "" + playTime);
        // completeness is stored as given, without "" + conversion. A null argument therefore
        // stays a null map value rather than the text "null".
        targetMap.put("completeness", completeness);//视频播放的完整程度
        DataReportManager.reportData("VideoReport", targetMap);
    }

    /**
     * @desc 推荐信息流页相关事件API
     * @param targetMap 额外上报的字段，可为null
     */
    public static void reportInfoEvent(int page_module, int page, int actType, int actId, int contentMainType, int contentType, String infoType, String infoId, String docId, long toUserId, String iRecommendedAlgID, String iRecommendedID, String recType, String recReasonID, Map<String, String> targetMap) {
        // This generic event report sends no token field, unlike the four fixed reports above.
        Map<String, String> container = new HashMap<>();
        // 使用Java集合
        container.put("page_module", page_module + "");
        container.put("page", page + "");
        container.put("act_type", actType + "");
        container.put("act_id", actId + "");
        container.put("contentMainType", contentMainType + "");
        container.put("contentType", contentType + "");
        // The info type key is lowercase infotype here, whereas the other reports use infoType.
        container.put("infotype", infoType + "");
        container.put("infoid", infoId + "");
        container.put("docid", docId + "");
        // toUserId is a long here, so 0 is sent as "0" rather than "null".
        container.put("to_userid", toUserId + "");
        container.put("iRecommendedID", iRecommendedID + "");
        container.put("iRecommendedAlgID", iRecommendedAlgID + "");
        container.put("recType", recType + "");
        container.put("recReasonID", recReasonID + "");

        Role role = AccountMgr.getInstance().getCurrentRole();
        container.put("openid", role != null ? role.f_openId : "");
        container.put("userid", Util.getUserId());
        container.put("Qimei", TGTServer.getInstance().getImei());
        // The extra map is merged last, so its entries overwrite any field set above. For example,
        // passing {"page":"999"} replaces the page argument.
        if (targetMap != null) {
            container.putAll(targetMap);
        }
        DataReportManager.reportData("VideoReport", container);
    }
}
