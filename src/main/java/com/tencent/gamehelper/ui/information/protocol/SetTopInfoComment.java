package com.tencent.gamehelper.ui.information.protocol;

public class SetTopInfoComment {
    /** 请求 */
    public static class Request {
        /** 资讯ID */
        public long infoId;

        public long commentId;

        /** 操作 */
        public int operate;

        public Request(long infoId, String commentId, int operate) {
            this.infoId = infoId;
            // commentId must be a decimal string in long range; otherwise Long.parseLong throws
            // NumberFormatException.
            this.commentId = Long.parseLong(commentId);
            this.operate = operate;
        }
    }

    /** 响应 */
    public static class Response {}
}
