/*
 * Pages through announcements: the request names a page and its size, and the response returns the
 * total with that page's entries.
 */
package com.tencent.netlib.model;

import java.util.ArrayList;

public class GetAnnouncementList {
    public static class Response {
        public int total;
        public ArrayList<AnnountmentInfo> announcement_list;
    }

    public static class AnnountmentInfo {
        public int id;
        public String title;
        public int status;
        /**
         * Times are kept as strings, so any parsing or comparison is left to the caller.
         */
        public String create_time;
        public String operator_time;
        public String operator;
        public String publish_time;
    }

    public static class Request {
        public int current_page;
        public int page_size;
    }
}
