/*
 * Request carries the id of the vote to delete, and the response holds a single int success value.
 */
package com.tencent.netlib.model;

public class DelVote {
    public static class Request {
        public Request(long voteId) {
            this.voteId = voteId;
        }

        public long voteId;
    }

    public static class Response {
        public int success;
    }
}
