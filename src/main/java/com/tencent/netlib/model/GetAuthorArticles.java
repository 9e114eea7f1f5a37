/*
 * Defines a paged query for an author's articles by user id and status, and a response with
 * totals, article entries and a map of GetAuthorCenterHome.Info objects keyed by string.
 */
package com.tencent.netlib.model;

import java.util.ArrayList;
import java.util.Map;

public class GetAuthorArticles {
    public static class Response {
        public int total;
        public int totalPage;
        public ArrayList<Data> data;
        public Map<String,GetAuthorCenterHome.Info> infos;
    }

    public static class Request {
        public long userId;
        public int status;          //稿件的状态
        public int pageNo;
    }

    /**
     * Data, Cover, ChanllengeInfo, Activity and Chanllenge are inner rather than static classes,
     * so building one directly needs a GetAuthorArticles instance.
     */
    public class Data {
        public long id;
        public String sU;
        public int articleType;
        public String articleTitle;
        public String summary;
        public int articleStatus;
        public String rejectRemark;
        public String activityName;
        public String activityId;
        public String created;
        public String updated;
        public String gicpDocId;
        public String publishTime;
        public String vid;
        /**
         * Each article can carry several cover images, each with its url, width and height.
         */
        public ArrayList<Cover> covers;
    }

    public class Cover {
        public String url;
        public int width;
        public int height;
    }

    public class ChanllengeInfo {
        /**
         * ChanllengeInfo is the type that GetAuthorCenterHome.Info uses for its sChallengeInfo
         * field.
         */
        public ArrayList<Chanllenge> data;
    }

    public class Activity {
        public String docId;
        public String activityName;
        public int activityId;
        public long startTime;
        public long endTime;
        public long publishTime;
    }

    public class Chanllenge {
        public String title;
    }
}
