/*
 * Builds the request that publishes a new moment, edits an existing one, or posts to a contest
 * circle, and sends a one-time publish report. The main constructor fills params and precomputes
 * report fields from the at-list, links and text. The setters add optional keys and must be called
 * before the request params are first read. getRequestParams sends the report once, and
 * getSceneCmd picks the endpoint. A successful reply with a non-zero moment id triggers a detail
 * fetch for that moment.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态发布
 */
public class AddMomentScene extends BaseNetScene {

    /**
     * Request keys accumulate here from the constructor and the setters. onNetEnd later reads
     * gameId, userId and roleId back from this map, and relies on their stored types: Integer,
     * String and Long.
     */
    private HashMap<String, Object> params;
    private boolean isFromContestCircle;
    private long oldMomentId;
    private String oasisModId = "";
    private String oasisUGCModId = "";
    /**
     * Shared by both Oasis setters, so the later call overwrites the mode recorded by the earlier
     * one.
     */
    private String oasisModeType = "";
    /**
     * Read by the publish report step when the request params are first built, after setVoteId.
     */
    private long mVoteId = 0;
    /**
     * Built in the constructor and cleared on first use in getRequestParams, so the report is sent
     * at most once per scene.
     */
    private Map<String, String> mReportExtParams;

    public AddMomentScene(String userId, int gameId, long roleId, int secret, int type, String text, String content, String links,
                          int forwardId, ArrayList<Long> atUserList, String lotteryId) {
        this(userId, gameId, roleId, secret, type, text, content, links, forwardId, atUserList, null, null, lotteryId, null);
    }

    public AddMomentScene(String userId, int gameId, long roleId, int secret, int type, String text, String content, String links,
                          long forwardId, ArrayList<Long> atUserList, String lotteryId, String labels) {
        this(userId, gameId, roleId, secret, type, text, content, links, forwardId, atUserList, null, null, lotteryId, labels);
    }

    public AddMomentScene(String userId, int gameId, long roleId, int secret, int type, String text, String content, String links,
                          long forwardId, ArrayList<Long> atUserList, Integer synchronizeFriendFeed, Integer from, String lotteryId, String labels) {
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("secret", secret);
        params.put("type", type);
        params.put("text", text);
        params.put("content", content);
        params.put("links",links);
        params.put("forwardId", forwardId);
        // syncFriendFeed, from and lotteryId are sent only when supplied; a null or empty value
        // leaves the key out.
        if(synchronizeFriendFeed != null) {
            params.put("syncFriendFeed", synchronizeFriendFeed.intValue());
        }

        if (from != null) {
            params.put("from", from);
        }

        if (!TextUtils.isEmpty(lotteryId)) {
            params.put("lotteryId", lotteryId);
        }

        if (atUserList != null && atUserList.size() > 0) {
            // Ids are joined with commas; for example, a list of 5, 7 and 9 becomes "5,7,9". An
            // empty or null list sends no key.
            StringBuilder atUserSb = new StringBuilder("" + atUserList.get(0));
            for (int index = 1; index < atUserList.size(); index ++) {
                atUserSb.append("," + atUserList.get(index));
            }
            params.put("atUserList", atUserSb.toString());
        }
        params.put("labels", labels != null ? labels : "");
        //上报发布动态打点数据
        try {
            // Counts the link entries that are arrays whose first element is 1; for
            // [[1,"a"],[2,"b"],[1,"c"]], picCount is 2. Links that fail to parse abort the whole
            // report block and leave mReportExtParams null, so no report is sent.
            JSONArray linkArray = TextUtils.isEmpty(links) ? new JSONArray() : new JSONArray(links);
            int picCount = 0;
            for (int index = 0 ; index < linkArray.length(); index ++) {
                JSONArray data = linkArray.optJSONArray(index);
                if (data != null && data.optInt(0) == 1) {
                    picCount ++;
                }
            }
            // The emoji count is half the number of #-separated pieces, rounded down: "a#b#c"
            // splits into 3 pieces and counts as 1.
            String[] emojis = text != null ? text.split("#") : new String[0];

            String contentType = "";
            // Types 2, 3 and 8 get names. Any other type is reported as its number; for example, 5
            // becomes "5".
            if (type == 2) {
                contentType = "multi pic";
            } else if (type == 3) {
                contentType = "video";
            } else if (type == 8) {
                contentType = "article";
            } else {
                contentType = String.valueOf(type);
            }

            Map<String, String> extParams = DataReportManager.getExtParam(String.valueOf(atUserList != null ? atUserList.size() : 0),String.valueOf(type == 4), String.valueOf(picCount),String.valueOf(emojis.length / 2), String.valueOf(secret),contentType);
            mReportExtParams = extParams;
        } catch (Exception e){
        }
    }

    public void setGroupInfo(String groupInfo) {
        if (!TextUtils.isEmpty(groupInfo)) {
            params.put("groupInfo", groupInfo);
        }
    }

    public void setFromContestCircle(boolean isFromContestCircle) {
        this.isFromContestCircle = isFromContestCircle;
    }

    public void setOldMomentId(long oldMomentId) {
        this.oldMomentId = oldMomentId;
        // A positive id adds momentId and switches getSceneCmd to the modify path. An id of 0 or
        // less keeps the add path and sends no key.
        if (this.oldMomentId > 0) {
            params.put("momentId", this.oldMomentId);
        }
    }

    public void setOasisModId(String oasisModId,String oasisModeType,String zoneKey) {
        this.oasisModeType = oasisModeType;
        this.oasisModId = oasisModId;
        if (this.oasisModId != null && !this.oasisModId.isEmpty()) {
            params.put("modId", this.oasisModId);
        }
        // An empty mode sends modStyle 1. Mode "1" sends modStyle 1 and also a non-empty zoneKey.
        // Mode "0" sends modStyle 0. Any other mode sends no modStyle.
        if(TextUtils.isEmpty(this.oasisModeType)){
            params.put("modStyle","1");
        }else{
            if(this.oasisModeType.equals("1")){
                if(!TextUtils.isEmpty(zoneKey)){
                    params.put("zoneKey",zoneKey);
                }
                params.put("modStyle","1");
            }else if(this.oasisModeType.equals("0")){
                params.put("modStyle","0");
            }
        }
    }

    /**
     * oasis所添加话题信息
     * @param oasisUGCModId
     * @param oasisModeType
     * @param zoneKey
     */
    public void setOasisUGCModId(String oasisUGCModId,String oasisModeType,String zoneKey) {
        this.oasisModeType = oasisModeType;
        this.oasisUGCModId = oasisUGCModId;
        if (this.oasisUGCModId != null && !this.oasisUGCModId.isEmpty()) {
            params.put("ugcmId", this.oasisUGCModId);
        }
        //1为新模式 0为旧模式
        if(TextUtils.isEmpty(this.oasisModeType)){
            params.put("ugcmStyle","1");
        }else{
            if(this.oasisModeType.equals("1")){
                //新模式
                if(!TextUtils.isEmpty(zoneKey)){
                    params.put("zoneKey",zoneKey);
                }
                params.put("ugcmStyle","1");
            }else if(this.oasisModeType.equals("0")){
                //旧模式
                params.put("ugcmStyle","0");
            }
        }
    }

    /**
     * 设置预约发布的时间
     * @param schedule
     */
    public void setSchedule(Date schedule) {
        // Sent as whole seconds since the epoch; for example, 1,500 ms becomes 1. A null date, or
        // one that MomentUtils.isOldTime accepts, is dropped.
        if(schedule != null && !MomentUtils.isOldTime(schedule)) {
            params.put("schedule", schedule.getTime() / 1000);
        }
    }

    public void setVoteId(long voteId){
        mVoteId = voteId;
        // Only a positive id is sent, but mVoteId is stored either way and decides the ext7 report
        // value.
        if(mVoteId > 0){
            params.put("voteId", voteId);
        }
    }

    /**
     * 设置AIGC作者声明
     * @param declaration
     */
    public void setDeclaration(int declaration){
        params.put("aigcAuthorDeclaration", declaration);

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        if (mReportExtParams != null) {
            Map<String, String> extParams = mReportExtParams;
            // Cleared before reporting, so neither a second call nor a report that throws ever
            // sends it again.
            mReportExtParams = null;
            try {
                if(mVoteId > 0){
                    //ext7 1投票 2正常
                    extParams.put("ext7", "1");
                }else{
                    extParams.put("ext7", "2");
                }
                DataReportManager.reportModuleLogData(103005, 200127, 2, 3, 33, extParams);
            } catch (Exception e){
            }
        }
        return params;
    }

    @Override
    public String getSceneCmd() {
        // The contest-circle path wins over the edit path, even when an old moment id is set.
        if (isFromContestCircle) {
            return "/leagues/addmoment";
        }
        return oldMomentId > 0 ? "/moment/modify" : "/moment/add";
    }

    @Override
    protected int onNetEnd(int request, int errCode, String errMsg, JSONObject respData) {
        if (request == 0) {
            if (errCode == 0) {
                try {
                    JSONObject json = respData.getJSONObject("data");
                    long momentId = DataUtil.accurateOptLong(json, "momentId");
                    // A zero moment id ends handling early, so there is no detail fetch and no
                    // success toast.
                    if (momentId == 0) {
                        return 0;
                    }
                    // Refetches the new moment's detail using the author ids from this request.
                    // The two true flags are passed as given.
                    MomentDetailScene scene = new MomentDetailScene((int)params.get("gameId"),
                            DataUtil.optLong((String)params.get("userId")), (Long) params.get("roleId"), momentId, true, true);
                    SceneCenter.getInstance().doScene(scene);
                } catch (JSONException e) {
                     e.printStackTrace();
                }
                // Shown after a JSON error too, since the catch only logs it.
                TGTToast.showToast("发布成功");
            }
        }
        return 0;
    }
}
