/*
 * Holds the fields sent to create a bundle (name, description, cover and the first document ids)
 * and the id of the bundle that is returned.
 */
package com.tencent.g4p.infobundle.model;

import java.util.List;

/**
 * 创建资讯合集请求对象
 */
public class CreateInfoBundle {

    public static class Request {
        public String name;
        public String desc;
        public String cover;
        public List<String> docIdList;
    }

    public static class Response {
        public long bundleId;
    }
}
