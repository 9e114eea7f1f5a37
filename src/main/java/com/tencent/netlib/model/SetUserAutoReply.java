/*
 * Sends an auto-reply setting with status, text and a quoted article's link and document id; the
 * response carries no fields.
 */
package com.tencent.netlib.model;

public class SetUserAutoReply {
    public static class Request {
        public int status;          //0:没有设置 1:定时 2:已取消
        public String text;         //文字
        public String jumpUrl;      //引用文章地址
        public String docId;        //引用文档ID
    }

    public static class Response {

    }
}
