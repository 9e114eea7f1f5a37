/*
 * Carries an edit of an existing bundle: the new name, description and cover, plus the full edited
 * document list; the response is empty.
 */
package com.tencent.g4p.infobundle.model;

import java.util.List;

public class UpdateInfoBundle {

    public static class Request {
        /** 合集id */
        public long bundleId;
        /** 合集名称 */
        public String name;
        /** 合集描述 */
        public String desc;
        /** 合集封面 */
        public String cover;
        /** 编辑后的文章列表 */
        public List<String> docIdList;
    }

    public static class Response {
    }
}
