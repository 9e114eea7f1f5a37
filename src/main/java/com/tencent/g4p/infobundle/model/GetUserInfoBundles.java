/*
 * Request and response for a paged list of one user's bundles. The request names the user and the
 * page. The response adds a total count and a per-user limit to the page of InfoBundle entries.
 */
package com.tencent.g4p.infobundle.model;

import java.util.ArrayList;

public class GetUserInfoBundles {

    public static class Request {
        /** 被查询的好友xuid。值为0时为查询自己的列表 */
        public long friendUserId;
        public int page;
        public int pageSize;
    }

    public static class Response {
        /**
         * 是否还有下页
         */
        public boolean hasMore;
        /**
         * 用户关注的信息合集总个数
         */
        public int totalNums;
        /**
         * 当前用户关注合集的上限
         */
        public int maxCount;
        public ArrayList<InfoBundle> list;
    }
}
