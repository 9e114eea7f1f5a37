/*
 * Models author statistics for a chosen range: the request picks the range by tag, and the
 * response holds totals, a per-day breakdown and audience splits by sex and by segment.
 */
package com.tencent.netlib.model;

import java.util.ArrayList;

/**
 * 获取认证用户个人中心头部信息接口
 */
public class GetAuthorSummaryData {
    public static class Request {
        public int tag;     //1:前一天数据 2:前7天数据 3:前30天数据
    }

    public static class Response {
        public Data data;
        /**
         * Each DayData entry has the counters of Data plus a date string, but no mask_income flag.
         */
        public ArrayList<DayData> detailist;
        public ArrayList<Sex> sex;
        public ArrayList<Segment> segment;
    }

    public class DayData {
        public String date;             //时间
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
        public int charging;           //赞赏收入
        public double income;           //收入
    }

    public class Sex {
        public String sex;
        /**
         * Values in the sex and segment splits are floats, and no scale, such as fraction or
         * percent, is fixed here.
         */
        public float value;
    }

    public class Segment {
        public String rankName;
        public float value;
    }

    /**
     * Data is an inner class here, while GetAuthorCenterHome.Data is static, so only this one
     * needs an enclosing instance to be built.
     */
    public class Data {
        public int totalfans;          //总粉丝
        public int newfans;            //新增粉丝
        public int lostfans;           //流失粉丝
        public int reading;            //阅读数
        public int fans;               //粉丝量
        public int comment;            //评论
        public int liking;             //有用
        public int collection;         //收藏
        public  int interaction;        //互动
        public  int share;              //分享
        public double income;
        public  int publication;        //新增发文量
        public  int charging;           //赞赏收入
        public boolean mask_income;
    }
}
