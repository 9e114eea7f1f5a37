/*
 * Holds the request and response shapes for setting a comment as top: the request carries the
 * moment id, comment id and an operate code, and the response has no fields.
 */
package com.tencent.gamehelper.ui.moment2.protocol;

import java.util.HashMap;
import java.util.Map;

public class SetTopComment {

    public static class Request {
        private Map<String, Object> params = new HashMap<>();

        //消息ID
        public long momentId;
        //评论ID
        public long commentId;
        public int operate;

        public Request(long momentId, long commentId, int operate) {
            this.momentId = momentId;
            this.commentId = commentId;
            this.operate = operate;
        }
    }

    public static class Response {

    }
}
