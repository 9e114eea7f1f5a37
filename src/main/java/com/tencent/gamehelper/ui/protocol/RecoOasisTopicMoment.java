/*
 * Request body for recommending a moment by moment id and mod id, with a weight and deadline; the
 * constructor sets type to 1 or 0 from its flag, and the response has no fields.
 */
package com.tencent.gamehelper.ui.protocol;

public class RecoOasisTopicMoment {
    public static class Request {
        public int type = 0;
        public long momentId;
        public String modId;
        //推荐内容的权重
        public int weight;
        //推荐内容的截止时间
        public long deadline;

        public Request(boolean isRecoToAudiMod) {
            this.type = isRecoToAudiMod ? 1 : 0;
        }
    }

    public static class Response {}
}
