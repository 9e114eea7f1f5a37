/*
 * Assembles flat string maps describing video plays, video clicks and recommendation events, and
 * hands each to DataReportManager.reportTable under the table name VideoReport. Each method begins
 * with the same identity block: the user id from ActivityUtils, the openid from the current role
 * (empty when there is no role) and the token from the platform account (empty when there is
 * none). The two video methods also add the device IMEI and fixed content types of 1.
 * reportVideoClick fixes the page, module and action codes itself, while reportVideoPlay and
 * reportRecommend take them from the caller.
 */
package com.tencent.gamehelper.statistics;

import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.ActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoReportHelper {
    private static java.lang.String timeFormat = "yyyy-MM-dd HH:mm:ss";

    public static void reportVideoPlay(int pageModule,
                                       int pageId,
                                       String infoType,
                                       long docId,
                                       String vId,
                                       int top,
                                       int location,
                                       int autoPlay,
                                       String recId,
                                       String recAlg,
                                       String recType,
                                       String recReason,
                                       long playTime){
        Map<String,String> params = new HashMap<>();
        // Token is read from the platform account, and is left empty when there is none.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userid",ActivityUtils.getUserId());
        String openId = "";
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if(currentRole != null){
            // f_openId is copied as is, so a role whose id is null puts null into the map.
            openId = currentRole.f_openId;
        }
        params.put("openid",openId);
        params.put("token",accountInfo != null ? accountInfo.token : "");
        params.put("imei", DeviceInfo.getInstance().getImei());
        params.put("contentMainType","1");
        params.put("contentType","1");
        // docid carries the video id vId, while the numeric docId goes to infoid below;
        // concatenating with an empty string turns a null vId into the text null.
        params.put("docid",""+vId);
        params.put("location",""+location);
        // The same concatenation turns null recommendation fields into the literal text null
        // instead of leaving them out.
        params.put("iRecommendedAlgID",""+recAlg);
        params.put("iRecommendedID",""+recId);
        params.put("recType",""+recType);
        params.put("recReasonID",""+recReason);
        params.put("autoPlay",""+autoPlay);
        params.put("infoType",""+infoType);
        params.put("top",""+top);
        // act_id = 40001 播放
        // act_type = 4
        // infoid = 视频信息流id
        params.put("page",""+pageId);
        params.put("page_module",""+pageModule);
        params.put("act_id","40001");
        params.put("act_type","4");
        params.put("infoid",""+docId);
        // Only reportVideoPlay sends playTime; the other two methods never add this key.
        params.put("playTime",""+playTime);

        DataReportManager.reportTable("VideoReport",params);
    }

    /**
     * Takes no page or action arguments, so every click is reported with the fixed codes set below
     * and without playTime.
     */
    public static void reportVideoClick(String infoType,
                                       long docId,
                                       String vId,
                                       int top,
                                       int location,
                                       int autoPlay,
                                       String recId,
                                       String recAlg,
                                       String recType,
                                       String recReason){
        Map<String,String> params = new HashMap<>();
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userid",ActivityUtils.getUserId());
        String openId = "";
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if(currentRole != null){
            openId = currentRole.f_openId;
        }
        params.put("openid",openId);
        params.put("token",accountInfo != null ? accountInfo.token : "");
        params.put("imei", DeviceInfo.getInstance().getImei());
        params.put("contentMainType","1");
        params.put("contentType","1");
        params.put("docid",""+vId);
        params.put("location",""+location);
        params.put("iRecommendedAlgID",""+recAlg);
        params.put("iRecommendedID",""+recId);
        params.put("recType",""+recType);
        params.put("recReasonID",""+recReason);
        params.put("autoPlay",""+autoPlay);
        params.put("infoType",""+infoType);
        params.put("top",""+top);
        // page = 112001 当前页面
        // page_module = 12
        // infoid = 视频信息流id
        params.put("page","112001");
        params.put("page_module","12");
        // A click sends act_id 20001 with act_type 2, against 40001 and 4 for a play.
        params.put("act_id","20001");
        params.put("act_type","2");
        params.put("infoid",""+docId);

        DataReportManager.reportTable("VideoReport",params);
    }

    /**
     * Every code comes from the caller here, no IMEI is added, and the user id goes under the key
     * userId, unlike the userid key the video methods use.
     */
    public static void reportRecommend(String recAlg,String recId,String recType,String recReason,int type,int subType,int top,String infoType,String docId,int page,int act_id,int act_type,long infoId,int page_module){
        Map<String,String> params = new HashMap<>();
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId",ActivityUtils.getUserId());
        String openId = "";
        Role currentRole = AccountMgr.getInstance().getCurrentRole();
        if(currentRole != null){
            openId = currentRole.f_openId;
        }
        params.put("openid",openId);
        params.put("token",accountInfo != null ? accountInfo.token : "");
        // type and subType take the place of the fixed value 1 that the video methods send for
        // contentMainType and contentType.
        params.put("contentMainType",""+type);
        params.put("contentType",""+subType);
        // docId is already a String here, so a null value becomes the text null.
        params.put("docid",""+docId);
        params.put("iRecommendedAlgID",""+recAlg);
        params.put("iRecommendedID",""+recId);
        params.put("recType",""+recType);
        params.put("recReasonID",""+recReason);
        params.put("infoType",""+infoType);
        params.put("top",""+top);
        params.put("page",""+page);
        params.put("page_module",""+page_module);
        params.put("act_id",""+act_id);
        params.put("act_type",""+act_type);
        params.put("infoid",""+infoId);

        // Uses the same VideoReport table as the video methods, so rows from all three share one
        // key layout except for the differences noted above.
        DataReportManager.reportTable("VideoReport",params);
    }

}
