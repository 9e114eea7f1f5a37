/*
 * Request and response for a paged bundle list: a page and page size go in, and one page of
 * InfoBundle entries and a more-pages flag come out.
 */
package com.tencent.g4p.infobundle.model;

import java.util.ArrayList;

public class GetSubInfoBundles {

    public static class Request {
        public int page;
        public int pageSize;
    }

    public static class Response {
        public ArrayList<InfoBundle> list;
        public boolean hasMore;
    }
}
