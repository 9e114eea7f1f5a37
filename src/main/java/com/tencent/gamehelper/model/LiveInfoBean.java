/*
 * Carries one live-stream info item, built from a list JSON object and storable as a database row.
 * The JSON constructor copies the top-level keys and then calls parseAnchorInfo, which reads the
 * anchor's details from the JSON text in f_param. That call must come after f_param is set.
 * parseAnchorInfo is public, so it can also be rerun on an item whose f_param is already filled.
 */
package com.tencent.gamehelper.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class LiveInfoBean extends DBItem implements Serializable {

    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(LiveInfoBean.class);

    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;

    public String f_title;

    public String f_infoType;

    public String f_playTimes;

    public String f_param;

    public String f_icon;

    public int f_views;

    public int f_type;

    public long f_infoId;

    public long f_channelId;

    public String livePlatName;
    public String livePlatName_ch;

    public long f_roleId;

    public int f_channelType;

    public String f_auchorAvatarUrl;

    public String f_auchorNickName;

    public long liveUserId;
    public long liveUserAppId;

    public int f_auchorSex;

    public int f_hideSex;

    public int f_anchor_type;

    public String f_live_tag;

    public int isOpen = -1;

    @Override
    public long getRowId() {
        return 0;
    }

    @Override
    public void setRowId(long rowId) {
        this.f_id = rowId;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return LiveInfoBean.dbInfo;
    }

    public LiveInfoBean(){

    }

    /**
     * Needs a non-null object. source and sourceName are copied only when present, so otherwise
     * they stay null rather than empty.
     */
    public LiveInfoBean(JSONObject object){
        f_infoId = DataUtil.accurateOptLong(object, "iInfoId", -1);
        f_title = object.optString("sTitle", "");
        if (object.has("source")){
            livePlatName = object.optString("source");
        }
        if (object.has("sourceName")){
            livePlatName_ch = object.optString("sourceName");
        }
        f_icon = object.optString("sImageAbbrAddrMiddle", "");
        // views falls back to -1 when the key is missing.
        f_views = object.optInt("views", -1);
        f_param = object.optString("param");
        f_infoType = object.optString("sInfoType");
        f_playTimes = object.optString("iTotalPlayText");
        // optInt falls back to 0, so a missing "open" key replaces isOpen's -1 with 0.
        isOpen = object.optInt("open");
        parseAnchorInfo();
    }

    public void parseAnchorInfo(){
        // Does nothing when f_param is null or empty.
        if (TextUtils.isEmpty(f_param))
            return;

        try {
            JSONObject obj = new JSONObject(f_param);
            if (obj.has("anchorInfo")){
                // If anchorInfo is present but not an object, this is null and the next line
                // throws into the catch. Text that is not JSON also ends in the catch, and any
                // fields set before the failure keep their values.
                JSONObject anchorInfoJson = obj.optJSONObject("anchorInfo");
                liveUserId = anchorInfoJson.optLong("userId");
                f_auchorAvatarUrl = anchorInfoJson.optString("avatar");
                f_auchorNickName = anchorInfoJson.optString("nickname");
                f_auchorSex = anchorInfoJson.optInt("sex");
                f_hideSex = anchorInfoJson.optInt("hideSex");

                int liveAppId = anchorInfoJson.optInt("appid");
                // Negative app ids are clamped: appid -1 gives liveUserAppId 0, while 1001 is
                // kept.
                if (liveAppId >= 0)
                    liveUserAppId = liveAppId;
                else
                    liveUserAppId = 0;
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

}
