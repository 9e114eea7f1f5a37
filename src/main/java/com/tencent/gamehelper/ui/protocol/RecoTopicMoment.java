/*
 * Request body that recommends or unrecommends a moment under a set of topic ids for one game,
 * with a weight and deadline; the constructor turns its boolean into reco 1 or 0, and the response
 * has no fields.
 */
package com.tencent.gamehelper.ui.protocol;

public class RecoTopicMoment {
    public static class Request {
        //1：推荐，0：取消推荐
        public int reco = 0;
        public long momentId;
        public String topicIds;
        //游戏id
        public int gameId;
        //推荐内容的权重
        public int weight;
        //推荐内容的截止时间
        public long deadline;

        public Request(boolean reco) {
            this.reco = reco ? 1 : 0;
        }
    }

    public static class Response {}
}
