/*
 * A request to subscribe to or unsubscribe from one bundle, with the choice made by type.
 */
package com.tencent.g4p.infobundle.model;

public class SubInfoBundle {

    public static class Request {
        /** 1-订阅，0-取消订阅 */
        public int type;
        /** bundle id */
        public long bundleId;
    }
}
