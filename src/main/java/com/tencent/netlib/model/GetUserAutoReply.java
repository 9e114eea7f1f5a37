/*
 * Reads the user's auto-reply setting: the request is empty, and the response carries the status,
 * the reply text, fan and day counts, a canAutoReply value and one quoted article.
 */
package com.tencent.netlib.model;

import com.tencent.gamehelper.ui.information.model.InfoImgBean;

import java.util.ArrayList;

public class GetUserAutoReply {
    public static class Request {

    }

    public static class Response {
        public int status;              //0:没有设置 1:定时 2:已取消
        public String text;             //文字
        public int fans;                //粉丝数量
        public int days;                //发布天数
        public Info info;               //引用文章
        /**
         * canAutoReply is an int that reads 0 when not set.
         */
        public int canAutoReply;
    }

    /**
     * This Info is a smaller type, separate from GetAuthorCenterHome.Info though many field names
     * overlap, and iInfoId is an int here.
     */
    public static class Info {
        public long dtRawReleaseTime;                       //发布时间
        public String dtReleaseTime;
        public String iDocId;                 //id
        public int iInfoId;                 //id
        public String sInfoType;                            //资讯二级分类名称
        public String sTitle;                               //标题
        public int sIsVideo;                                //是否是视频资讯
        public String sImageAbbrAddrMiddle;                 //大图地址
        public ArrayList<InfoImgBean> sImgList;             //多图url
    }
}
