/*
 * Groups the request and response shapes for creating a vote: the request carries the vote's
 * settings and its options, and the response reports which parts passed validation.
 */
package com.tencent.netlib.model;

public class CreateVote {
    public static class Request {
        public long voteId;         //投票ID
        public String title;        //投票标题
        public int type;            //投票类型（1:不限制 2:限定时长）
        public long endTime;        //投票结束时间
        public int optionType;      //选项类型（0:只有图片 1:只有文字 >=2可能存在多种选项类型)
        public int maxChooseNum;    //最大选择个数（只限对于配图投票，文字投票可不传）
        public String options;      //投票选项（根据optionType传图片地址或者文字）
    }

    public static class Response {
        public long voteId;         //投票ID
        public int valid;           //投票参数是否合法（1：合法 0：非法）
        public int[] invalidImgIdx; //有文字投票填写了图片投票选项，返回不合法图片总数在总数的索引（0，1，2，3，4...）
        public String defaultImg;   //不合法图片总数，传的默认图片地址
        public int titleValid;      //标题非空是否合法
        public int optionTextValid; //有配图投票选项为空，选项（0，1，2，3，4，...）缺少的文字
    }

    /**
     * CommentRequest and InfoCommentRequest reuse every Request field, and add a moment id or an
     * info id, in that order.
     */
    public static class CommentRequest extends Request {
        public String momentId;
    }

    public static class InfoCommentRequest extends Request {
        public String infoId;
    }
}
