/*
 * Pages through an author's article summaries: the request gives a filter tag and a page number,
 * and the response returns that page, an int end-of-list flag and the article Info entries.
 */
package com.tencent.netlib.model;

import java.util.ArrayList;

/**
 * 获取资讯详情数据列表
 */
public class GetInfosSummaryData {
    public static class Request {
        public int tag;     //1:所有数据 2:发布中文章 3:已发布文章 4:失败文章
        public int page;    //页数
    }

    public static class Response {
        public int page;                                        //返回页数
        public int isend;                                       //是否是最后一页
        /**
         * Entries reuse GetAuthorCenterHome.Info, which in turn holds a SummaryData from this
         * class.
         */
        public ArrayList<GetAuthorCenterHome.Info> data;
        public String msg;
    }

    /**
     * SummaryData is an inner class, so constructing it needs a GetInfosSummaryData instance.
     */
    public class SummaryData {
        public int reading;            //阅读
        public int comment;            //评论
        public int collection;         //收藏
        public int liking;             //有用
        public int share;              //分享
        public double income;           //收入
        public double goodsIncome;      //版权收入
        public double completion;       //投放完成度
        public boolean mask_income;     //是否屏蔽收入
        public int charging;           //赞赏收入
    }
}
