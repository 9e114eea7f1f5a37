/*
 * Pages through the documents of one bundle. The request picks the bundle, page, page size and
 * sort order. The response reports totals, the current page and whether more pages follow, and
 * gives the rows as untyped maps.
 */
package com.tencent.g4p.infobundle.model;

import java.util.ArrayList;
import java.util.HashMap;

public class GetListInfoOfBundle {

    public static class Request {
        public long bundleId;
        public int page;
        public int pageSize;
        /** 排序方式：1-升序，0-降序，默认为0 */
        public int ascOrder;
    }

    public static class Response {
        public int totalNums;
        // 总页数
        public int totalPages;
        public int currPage;
        public boolean hasMore;
        public ArrayList<HashMap<String, Object>> list;
    }
}
