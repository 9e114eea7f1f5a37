/*
 * A request that names the bundle to disband; the response has no fields.
 */
package com.tencent.g4p.infobundle.model;

/**
 * 解散资讯合集请求对象
 */
public class DisbandInfoBundle {

    public static class Request {
        public long bundleId;
    }

    public static class Response {
    }
}
