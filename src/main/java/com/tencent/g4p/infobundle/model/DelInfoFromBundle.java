/*
 * Carries a request to remove documents, by id, from one bundle, and a response with that bundle's
 * id and info count.
 */
package com.tencent.g4p.infobundle.model;

import java.util.ArrayList;
import java.util.List;

public class DelInfoFromBundle {

    public static class Request {
        public long bundleId;
        /** 删除的文章列表 */
        public List<String> docIdList = new ArrayList<>();
    }

    public static class Response {
        public long bundleId;
        public int infoCount;
    }
}
