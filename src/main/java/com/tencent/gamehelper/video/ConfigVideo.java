/*
 * Describes one video to play and how the player should present it. It is persisted through
 * DBItem, with a table layout that initAutoDBInfo derives from the class. The f_playUrl JSON is
 * what ConfigParser reads, and ConfigParser writes the resolved route and quality back into the
 * route and quality fields. CREATE_TABLE is built from dbInfo, so dbInfo must stay declared above
 * it, because static fields initialise in textual order.
 */
package com.tencent.gamehelper.video;

import android.text.Html;
import android.text.TextUtils;

import com.tencent.gamehelper.model.DBFieldAnnotation;
import com.tencent.gamehelper.model.DBItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigVideo extends DBItem implements Serializable, Cloneable {
    /**
     * Fixed so that serialized instances stay readable after the fields change; changing it breaks
     * reading older serialized objects.
     */
    private static final long serialVersionUID = 6953660195259525856L;

    public static final int VC_LIVE_TYPE_REP = 2;//直播时候的回放

    public static final int VC_VIDEO_TYPE_VOD = 0;//点播

    public static final int VC_VIDEO_TYPE_LIVE = 1;//直播

    public static final int VC_VIDEO_TYPE_REP = 3;//视频回放

    public static final int VC_VIDEO_SOURCE_TVK = 0;//腾讯视频

    public static final int VC_VIDEO_SOURCE_URL = 1;//URL视频

    public static final String VC_QUALITY_SD = "sd";//标清

    public static final String VC_QUALITY_SD_S = "标清";

    /**
     * ConfigParser falls back to this id when no favourite quality is stored.
     */
    public static final String VC_QUALITY_HD = "hd";//高清

    public static final String VC_QUALITY_HD_S = "高清";

    public static final String VC_QUALITY_SHD = "shd";//超清

    public static final String VC_QUALITY_SHD_S = "超清";

    public static final String VC_QUALITY_FHD = "fhd";//蓝光

    public static final String VC_QUALITY_FHD_S = "蓝光";

    /**
     * Shares its display label with VC_QUALITY_SD, so two ids can show the same text.
     */
    public static final String VC_QUALITY_MSD = "msd";//标清

    public static final String VC_QUALITY_MSD_S = "标清";

    public static final String VC_QUALITY_MP4 = "mp4";//MP4

    public static final String VC_QUALITY_UNDEFN_ID = "non";//未知的画质ID

    public static final String VC_QUALITY_UNDEFN_TEXT = "未知";//未知的画质描述

    public static final int VC_DANMAKU_MSG_NORMAL = 1;//系统文本

    public static final int VC_DANMAKU_MSG_MYSELF = 2;//本人发送

    public static final int VC_DANMAKU_MSG_OFFICIAL = 3;//官方号发送的

    public static final int  VC_TITLE_LENGTH = 16;//视频标题最多显示16个字

    public static final int VC_SMALL_TITLE_LENGTH = 8;//视频标题最多显示8个字

    public static final int VC_DANMU_CLOSE = 0; //弹幕关闭

    public static final int VC_DANMU_OPEN = 1;  //弹幕全屏

    public static final int VC_DANMU_HALF = 2;  //弹幕半屏

    public static final int VC_DANMU_TWO = 3;   //弹幕双行

    public static final int VC_VIDEO_PLAY_ONCE = 0; //一次播放

    public static final int VC_VIDEO_PLAY_SEQUENCE = 1; //顺序播放

    public String f_videoId;//视频ID

    public String auchorId;
    public String title;//标题

    public boolean isHtmlTitle;//文本是带HTML的

    /**
     * A JSON array; ConfigParser reads it as the route/securityUrl layout when it contains
     * "securityUrl" and as the live desc/hlsUrl layout otherwise.
     */
    public String f_playUrl;//自有播放链接

    public String totalCount = "0";//播放次数

    /**
     * ConfigParser sets this to the resolution it picked.
     */
    public String quality;//画质

    public int danmuMode;//弹幕模式

    public int rotation;//竖屏过来的转屏模式

    public boolean updateUrl = false;

    /**
     * ConfigParser overwrites this with a route that exists in f_playUrl, falling back to the
     * first entry's ext.
     */
    public String route; //tvk对应

    public boolean showShare;//是否竖屏分享

    public boolean backSmall;//返回是否弹出小窗口

    public boolean hideOnlieText = false;//是否隐藏直播的在线人数的展示

    public int showIGroup;//是否展示进群

    public boolean mute;//是否静音

    public int progress;//progress播出百分比的进度 0 -100

    public boolean forcePlay;//强制播放，外界强制，播放器就只能播放这个

    public List<String> qualityList = new ArrayList<String>();

    /**
     * Primary key, also exposed as the row id through getRowId and setRowId.
     */
    @DBFieldAnnotation(defValue = "",primaryKey = 1)
    public long f_id = 0;
    public int f_videoType = VC_VIDEO_TYPE_VOD;
    public int f_source = VC_VIDEO_SOURCE_TVK;
    public long f_seekTo = 0;
    public double videoFileSize = 0;
    public String viewId;//那个页面打开的
    public String platId;//视频所属小助手
    public long groupId;
    public List<Float> speedList;

    public boolean isShowCollection = false;//是否显示收藏按钮

    public boolean isCollection = false;//是否已收藏

    public boolean isVerticalVideo = false; //是否竖屏直播

    public boolean isShowQuality = true; //是否显示画质

    public String sessionId;

    public ConfigVideo() {
    }

    public static ConfigVideo newInstance() {
        return new ConfigVideo();
    }


    /**
     * Delegates to super.clone(); no field is deep-copied here, so qualityList and speedList are
     * shared unless the superclass copies them.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long rowId) {
        this.f_id = rowId;
    }

    /**
     * 表创建信息
     */
    public static DBInfo dbInfo = initAutoDBInfo(ConfigVideo.class);

    /**
     * 创建表的sql语句
     */
    public static String CREATE_TABLE = getCreateSql(dbInfo);

    /**
     * Returns the one static dbInfo, built when the class loads and shared by every instance.
     */
    @Override
    public DBInfo getDBInfo() {
        return dbInfo;
    }

    /**
     * Builds a new array of the same four column names on every call.
     */
    @Override
    public String[] getWhereArgs() {
        return new String[]{"f_videoType","f_videoId","f_playUrl","f_source"};
    }

    /**
     * A null or empty title gives an empty string. An HTML title is returned as the styled text
     * Html.fromHtml produces, and toString uses this form too.
     */
    public CharSequence getTitle(){
        if (TextUtils.isEmpty(title)){
            return "";
        }
        if (isHtmlTitle){
            return Html.fromHtml(title);
        }
        return title;
    }

    @Override
    public String toString() {
        return "ConfigVideo{" +
                "title=" + getTitle() +
                ", f_videoId='" + f_videoId + '\'' +
                ", f_playUrl='" + f_playUrl + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", quality='" + quality + '\'' +
                ", danmuMode='" + danmuMode + '\'' +
                ", rotation=" + rotation +
                ", updateUrl=" + updateUrl +
                ", route='" + route + '\'' +
                ", showShare=" + showShare +
                ", backSmall=" + backSmall +
                ", hideOnlieText=" + hideOnlieText +
                ", mute=" + mute +
                ", forcePlay=" + forcePlay +
                ", f_id=" + f_id +
                ", f_videoType=" + f_videoType +
                ", f_source=" + f_source +
                ", f_seekTo=" + f_seekTo +
                ", videoFileSize=" + videoFileSize +
                ", viewId='" + viewId + '\'' +
                ", platId='" + platId + '\'' +
                ", auchorId='" + auchorId + '\'' +
                '}';
    }
}
