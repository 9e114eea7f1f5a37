/*
 * Models the author home header response: author statistics wrapped together with msg and ret,
 * banners, announcements and activities, each activity linking to one Info article. Info also
 * reuses SummaryData from GetInfosSummaryData and ChanllengeInfo from GetAuthorArticles, so
 * changes to those types reach this one. Request has no fields, so the request body carries
 * nothing.
 */
package com.tencent.netlib.model;

import com.tencent.gamehelper.ui.information.model.InfoImgBean;
import com.tencent.gamehelper.ui.information.tgl.AnnouncementBean;

import java.util.ArrayList;

/**
 * 获取认证用户个人中心头部信息接口
 */
public class GetAuthorCenterHome {
    public static class Request {}

    public static class Response {
        public UserData userData;
        public ArrayList<BannerInfo> banner;
        public ArrayList<AnnouncementBean> announcement_list;
        public ArrayList<TglActivity> activitys;
    }

    /**
     * UserData holds the statistics in data, next to msg and ret.
     */
    public class UserData {
        public Data data;
        public String msg;
        public int ret;
    }

    public class BannerInfo {
        public int type;        //1:跳转webview 2:跳转文章 3:跳转活动 4:跳转用户 5:跳转H5游戏 6:其他
        public int style;       //0:没有任何图标 1:显示图标
        public int buttonId;
        public String uri;
        public String param;
        public String icon;     //图标地址
        public String icon2;
        public String name;
        public String backgroundIcon;
    }

    public class TglActivity {
        public String activityName;
        public int activityId;
        public long startTime;
        public long endTime;
        public long publishTime;
        public Info info;
        /**
         * isExposed is a boolean kept with each activity and defaults to false.
         */
        public boolean isExposed;
    }

    public class Info {
        public String iDocId;
        /**
         * iInfoId is a long here while GetUserAutoReply.Info keeps it as an int, so ids beyond the
         * int range fit only in this class.
         */
        public long iInfoId;
        public String sInfoType;                            //资讯二级分类名称
        public String sTitle;                               //标题
        public String sDesc;                                //文章内容的小摘要
        public int sIsVideo;                                //是否是视频资讯
        public String sVid;                                 //视频ID
        public int isNew;
        public String sImageAbbrAddrMiddle;                 //大图地址
        public ArrayList<InfoImgBean> sImgList;             //多图url
        public String dtReleaseTime;                        //发布时间
        /**
         * Release time comes both as display text and as a raw long value.
         */
        public long dtRawReleaseTime;                       //发布时间原始值
        public String sUserCreator;                         //编辑姓名
        public String sUserCreatorID;                       //编辑信息
        public String sSubContent;
        public int views;
        public GetInfosSummaryData.SummaryData summaryData; //汇总数据
        public GetAuthorArticles.ChanllengeInfo sChallengeInfo; //话题信息
        /**
         * pushed is set to false explicitly, which matches Java's default for a boolean field.
         */
        public boolean pushed = false;                      //是否推送过
    }

    /**
     * Data is static, unlike its sibling classes, so it can be built without a GetAuthorCenterHome
     * instance.
     */
    public static class Data {
        public int reading;            //阅读
        public int comment;            //评论
        public int interaction;        //互动
        public int collection;         //收藏
        public int liking;             //有用
        public int share;              //分享
        public int publication;        //发文量
        public int fans;               //粉丝量
        public int totalfans;          //总粉丝
        public int newfans;            //新增粉丝
        public int lostfans;           //流失粉丝
        public double income;           //收入
        public boolean mask_income;     //是否屏蔽收入
        public int charging;           //赞赏收入
    }
}
