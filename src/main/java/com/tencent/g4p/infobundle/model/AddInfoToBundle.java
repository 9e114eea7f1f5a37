/*
 * Carries a request to add documents, by id, to one bundle, and a response with that bundle's id
 * and info count.
 */
package com.tencent.g4p.infobundle.model;

import java.util.ArrayList;
import java.util.List;

public class AddInfoToBundle {

    public static class Request {
        public long bundleId;
        /** 添加的文档列表 */
        public List<String> docIdList = new ArrayList<>();
    }

    public static class Response {
        public long bundleId;
        public int infoCount;
    }
}
