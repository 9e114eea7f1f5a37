/*
 * Holds one user-behaviour event that is stored as a row in a local database table and serialized
 * to JSON for upload. Each instance gets defaults from the clock, the device brand and the account
 * manager. Callers then set the feed, action, position and extension fields through setters that
 * return the same object for chaining. Fields marked @Expose form the upload payload, while _id
 * and actionTime stay in the local cache, where actionTime drives expiry.
 */
package com.tencent.gamehelper.statistics.app;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.tencent.bible.db.annotation.Column;
import com.tencent.bible.db.annotation.PrimaryKey;
import com.tencent.bible.db.annotation.Table;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.tlog.TLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Table(version = 4)
public class Behavior {
    /**
     * Column name shared with BehaviorCacheManager, which deletes rows whose action_t value falls
     * before a cutoff.
     */
    public static final String COLUMN_ACTION_TIME = "action_t";

    /**
     * Local row key; BehaviorReportManager deletes a reported behavior from the cache only when
     * this is nonzero.
     */
    @PrimaryKey(strategy = 3)
    public long _id;

    //唯一id
    @Column
    @Expose
    public String sFeedId = "";

    //触发时间
    @Column
    @Expose
    public String dtEventTime = "";

    //应用标识id
    @Column
    @Expose
    public int iAppid;

    //行为源端
    @Column
    @Expose
    public String sSubId = "";

    //设备品牌
    @Column
    @Expose
    public String iDeviceType = "";

    //浏览方式/模块id
    @Column
    @Expose
    public String iSubType = "";

    //行为类型扩展
    @Column
    @Expose
    public String iExtType = "";

    //位置1
    @Column
    @Expose
    public int iPos1;

    //子位置2
    @Column
    @Expose
    public int iSubPos2;

    //子位置3
    @Column
    @Expose
    public int iSubPos3;

    //子位置4
    @Column
    @Expose
    public int iSubPos4;


    //曝光算法id(内容）
    @Column
    @Expose
    public String sRecommendedAlgorithmID = "";

    //曝光唯一标识符（内容）
    @Column
    @Expose
    public String sRecommendedID = "";

    //用户openid
    @Column
    @Expose
    public String openid = "";

    //用户id
    @Column
    @Expose
    public String sUserId = "";

    //用户uin
    @Column
    @Expose
    public String sUin = "";

    //用户微信id
    @Column
    @Expose
    public String sWechatId = "";

    //备用字段1
    @Column
    @Expose
    public String sExt1 = "";

    //备用字段2
    @Column
    @Expose
    public String sExt2 = "";

    //备用字段3
    @Column
    @Expose
    public String sExt3 = "";

    //备用字段4
    @Column
    @Expose
    public String sExt4 = "";

    //备用字段1
    @Column
    @Expose
    public long iExt1;

    //备用字段2
    @Column
    @Expose
    public long iExt2;

    //备用字段3
    @Column
    @Expose
    public long iExt3;

    //备用字段4
    @Column
    @Expose
    public long iExt4;

    //客户端版本号
    @Column
    @Expose
    public int iClientVersion;

    //客户端类型
    @Column
    @Expose
    public int iClientType;



    @Column(name = COLUMN_ACTION_TIME)
    private long actionTime;

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats event times as year-month-day hour:minute:second on a 24-hour clock in the default
     * time zone; init and setEventTime both use it.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    /**
     * Private but exposed, so it is uploaded; only the constructor or setFeedType sets it.
     */
    @Column
    @Expose
    private int iFeedType;//对象类型

    @Column
    @Expose
    private int iActionType;//行为类型

    /**
     * Both constructors reach this through the no-argument constructor, so every instance starts
     * with these defaults before any setter runs.
     */
    private void init() {
        //应用标识id
        iAppid = 1;
        //触发时间
        actionTime = System.currentTimeMillis();
        // Derived from the same actionTime value, so the uploaded event time and the cache
        // timestamp agree at creation.
        dtEventTime = format.format(new Date(actionTime));
        //客户端版本号
        iClientVersion = 1;
        //客户端类型
        iClientType = 1;
        iDeviceType = Build.BRAND;

        //用户id
        sUserId = AccountMgr.getInstance().getMyselfUserId()+"";
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // When no platform account info is available, sUin keeps its empty-string default.
        if( info != null ) {
            //用户uin
            sUin = info.uin;
        }
        //用户微信id
        sWechatId = "";
        //用户openid
        openid = "";
    }

    public Behavior() {
        init();
    }

    public Behavior(FeedsType feedsType, AppActionType actionType, String feedId, long subID, String appName, long creatorId) {
        // Delegates to the no-argument constructor first, so init's defaults are in place before
        // the feed fields are assigned.
        this();
        this.iFeedType = feedsType.getTypeId();
        // 行为类型固定为点击
        this.iActionType = AppActionType.action_type_click.getActionId();
        this.sFeedId = feedId;
        // A plain Gson ignores @Expose, so this log line also shows _id, actionTime and the
        // formatter fields, unlike the upload payload.
        TLog.i("Behavior", new Gson().toJson(this));
    }

    /**
     * 设置
     * 达到阅读位置时触发
     * 点赞时触发
     * 转发时触发
     * 点击时触发
     */
    public Behavior setAppActionType(AppActionType action) {
        // Each setter returns this so calls can chain, e.g. new
        // Behavior().setFeedType(t).setPos1(2).setExt1("x").
        this.iActionType = action.getActionId();
        return this;
    }

    /**
     * 设置
     * 观战速览
     * 视频
     * 正文
     * 图片
     */
    public Behavior setFeedType(FeedsType feedsType) {
        this.iFeedType = feedsType.getTypeId();
        return this;
    }

    /**
     * 设置
     * 应用标识id
     */
    public Behavior setAppid(int feedId) {
        // Overrides the iAppid of 1 set by init; despite the parameter name, the value goes to
        // iAppid.
        this.iAppid = feedId;
        return this;
    }

    /**
     * 设置
     * 唯一id
     */
    public Behavior setFeedId(String feedId) {
        this.sFeedId = feedId;
        return this;
    }

    /**
     * 设置
     * 触发时间
     */
    public Behavior setEventTime(long time) {
        // Only the displayed dtEventTime changes. actionTime keeps the creation time, so cache
        // expiry is unaffected.
        this.dtEventTime = format.format(new Date(time));
        return this;
    }

    public Behavior setSubId(String subID) {
        this.sSubId = subID;
        return this;
    }

    public Behavior setSubType(String subType) {
        this.iSubType = subType;
        return this;
    }

    public Behavior setExtType(String extType) {
        this.iExtType = extType;
        return this;
    }

    public Behavior setPos1(int pos) {
        this.iPos1 = pos;
        return this;
    }

    public Behavior setSubPos2(int subPos) {
        this.iSubPos2 = subPos;
        return this;
    }

    public Behavior setSubPos3(int subPos) {
        this.iSubPos3 = subPos;
        return this;
    }

    public Behavior setSubPos4(int subPos) {
        this.iSubPos4 = subPos;
        return this;
    }

    public Behavior setRecommendedAlgorithmID(String recommendedAlgorithmID) {
        this.sRecommendedAlgorithmID = recommendedAlgorithmID;
        return this;
    }

    public Behavior setRecommendedID(String recommendedID) {
        this.sRecommendedID = recommendedID;
        return this;
    }

    public Behavior setExt1(String sExt1) {
        this.sExt1 = sExt1;
        return this;
    }

    public Behavior setExt2(String sExt2) {
        this.sExt2 = sExt2;
        return this;
    }

    public Behavior setExt3(String sExt3) {
        this.sExt3 = sExt3;
        return this;
    }

    public Behavior setExt4(String sExt4) {
        this.sExt4 = sExt4;
        return this;
    }


    /**
     * The overload is picked by argument type. setExt1(5) widens the int to long and lands here,
     * while setExt1("5") sets sExt1.
     */
    public Behavior setExt1(long iExt1) {
        this.iExt1 = iExt1;
        return this;
    }

    public Behavior setExt2(long iExt2) {
        this.iExt2 = iExt2;
        return this;
    }

    public Behavior setExt3(long iExt3) {
        this.iExt3 = iExt3;
        return this;
    }

    public Behavior setExt4(long iExt4) {
        this.iExt4 = iExt4;
        return this;
    }
}
