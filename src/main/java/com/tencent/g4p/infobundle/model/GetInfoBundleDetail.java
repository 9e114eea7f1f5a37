/*
 * A request that holds only the id of the bundle whose detail is fetched.
 */
package com.tencent.g4p.infobundle.model;

/**
 * 获取资讯合集详情请求对象
 */
public class GetInfoBundleDetail {

    public static class Request {
        public long bundleId;
    }
}
