/*
 * Request body for recommending a work moment by zone key, moment id and UGC id, with a weight and
 * deadline; the constructor maps its flag to type 1 or 0, and the response has no fields.
 */
package com.tencent.gamehelper.ui.protocol;

public class RecoOasisWorkMoment {
    public static class Request {
        public int type = 0;
        public String zoneKey;
        public long momentId;
        public String ugcmId;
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
