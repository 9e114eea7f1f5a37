/*
 * Holds one honor picture record in two roles: a database row and a parsed highlight item. As a
 * row, its annotated f_ fields feed initAutoDBInfo, which builds the table description and its
 * create statement, and f_id serves as the row id. As a parsed item, init fills the title, play,
 * video and comment fields from a JSON object, and convert copies them into an InformationBean. A
 * bean from convert carries only the parsed fields, not the picture-path and role fields.
 */
package com.tencent.honor_img;

import com.tencent.common.log.TLog;
import com.tencent.common.util.DateUtil;
import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;
import com.tencent.gamehelper.model.InformationBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

/**
 * @desc 王者荣耀图片信息
 */
public class HonorPicInfo extends DBItem implements Serializable
{
    /**
     * f_id is the primary key; setRowId and getRowId read and write this field directly.
     */
    @DBFieldAnnotation(primaryKey = 1, defValue = "")
    public long f_id;
    public long f_roleId;//角色id
    public String f_roleName;
    public int f_imageType;//大图 or 缩略图
    public boolean f_waterMarked;//水印
    public String f_openId;
    public String f_battleId;
    public String f_honorPicPath;
    public String f_heroIcon;//英雄头像
    public int f_heroId;//英雄id
    public String f_heroName;//英雄名称
    public String f_imageUrl;//图片地址
    public String f_imageSmallUrl;// 图片缩略图地址
    public String f_imageLabel;
    public String f_imageTimeStr;//发布时间
    public long f_timeStamp;//发布时间戳
    public String f_imageId;
    public String targetId;
    /**
     * One formatter is shared by all instances and expects release times written as year-month-day
     * hour:minute:second.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Static fields initialize in declaration order, so dbInfo must come before CREATE_TABLE,
     * which is built from it; swapping the two would pass null to getCreateSql.
     */
    public static DBItem.DBInfo dbInfo= initAutoDBInfo(HonorPicInfo.class);
    public static String CREATE_TABLE=getCreateSql(dbInfo);


    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public String[] getWhereArgs() {
        // Returns the column name f_honorPicPath itself, not a value from this record.
        return new String[]{"f_honorPicPath"};
    }

    @Override
    public String toString() {
        // Only seven fields are printed, and the text begins with "HonorPicInfo{, f_id=" because
        // of the leading comma.
        return "HonorPicInfo{" +
                ", f_id=" + f_id +
                ", f_roleId=" + f_roleId +
                ", f_roleName='" + f_roleName + '\'' +
                ", f_imageType=" + f_imageType +
                ", f_openId='" + f_openId + '\'' +
                ", f_battleId='" + f_battleId + '\'' +
                ", f_timeStamp=" + f_timeStamp +
                '}';
    }

    //精彩瞬间解析
    public int infoId;
    public String title;//标题
    public String playCount;//播放量
    public String videoTime;//视频时长
    public boolean isUrl;//是否是url
    public String playUrl;//播放地址
    public boolean isVideo;
    public long channelId;
    public int postion;
    public String sVid;
    public String duration;
    public int isNew;
    public int commentNum;
    public void init(JSONObject object) {
        // optInt returns 0 for a missing key, so isVideo is true only when sIsVideo is exactly 1.
        isVideo = 1 == object.optInt("sIsVideo") ? true : false;
        infoId = object.optInt("iInfoId");
        title = object.optString("sTitle");
        f_imageSmallUrl = object.optString("sImageAbbrAddrMiddle");
        playCount = object.optString("iTotalPlay");
        videoTime = object.optString("iTime");
        // sIsUrl is compared as text, and optString gives an empty string when the key is absent,
        // so only the string "1" sets isUrl.
        isUrl = "1".equals(object.optString("sIsUrl")) ? true : false;
        playUrl = object.optString("playUrl");
        isNew = object.optInt("isNew");
        sVid = object.optString("sVid");
        String releaseTime = object.optString("dtReleaseTime");
        try {
            // If dtReleaseTime is missing or badly formed, parse throws a ParseException; the
            // catch logs it and leaves f_timeStamp and f_imageTimeStr at their previous values.
            f_timeStamp = dateFormat.parse(releaseTime).getTime();
            // The display string keeps only the HH:mm:ss pattern of the parsed time, which
            // DateUtil applies to the millisecond timestamp.
            f_imageTimeStr = DateUtil.format(f_timeStamp, "HH:mm:ss");
        } catch (ParseException e) {
            TLog.printStackTrace(e);
        }
        // The image id is the item id as text, so an iInfoId of 42 gives "42".
        f_imageId = "" + infoId;
        targetId = object.optString("iCmtAticleId");

        // commentNum is read from comments only when isNew is 1 and iCmtType is 1; any other
        // combination, such as isNew=1 with iCmtType=0, stores -1.
        if(isNew == 1){
            if(object.optInt("iCmtType")==1){
                commentNum = object.optInt("comments");
            }else{
                commentNum = -1;
            }
        }else{
            commentNum = -1;
        }
    }

    /**
     * Builds a new bean each call from the fields set by init; channelId, postion, duration,
     * videoTime and the f_ image fields are not carried over.
     */
    public InformationBean convert() {
        InformationBean informationBean = new InformationBean();
        informationBean.f_infoId = infoId;
        // Every converted item gets the fixed channel id -2 and channel type 2, no matter what
        // channelId holds.
        informationBean.f_channelId = -2;
        informationBean.f_channelType = 2;
        informationBean.f_isVideo = isVideo ? 1 : 0;
        informationBean.f_sVid = sVid;
        informationBean.f_title = title;
        informationBean.f_playTimes = playCount;
        informationBean.f_isUrl = isUrl;
        informationBean.f_playUrl = playUrl;
        informationBean.f_isNew = isNew;
        informationBean.f_commentNum = commentNum;
        informationBean.f_targetId = targetId;
        return informationBean;
    }
}
