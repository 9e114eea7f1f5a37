/*
 * Request and response shapes for setting whether game chat syncs to the camp; the response
 * returns the value that was stored.
 */
package com.tencent.g4p.minepage.protocol;

public class SetSyncGameChatConfig {
    public static class Response {
        public int syncGameChatToCamp;
    }
    public static class Request {
        public int syncGameChatToCamp;
        public long userId;
        /**
         * The constructor takes the flag first and the userId second, the reverse of the order in
         * which the fields are declared.
         */
        public Request(int syncGameChatToCamp, long userId) {
            this.userId = userId;
            this.syncGameChatToCamp = syncGameChatToCamp;
        }
    }
}
