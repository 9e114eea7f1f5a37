/*
 * Request and response shapes for reading a user's chat configuration: the three int settings
 * returned for a given userId.
 */
package com.tencent.g4p.minepage.protocol;

public class GetConfig {
    public static class Request {
        public long userId;
        public Request(long userId) {
            this.userId = userId;
        }
    }

    public static class Response {
        public int refuseStrangerMessage;
        public int strangerMessageBox;
        public int syncGameChatToCamp;
    }
}
