/*
 * Request and response bodies for the personal-auth-tips call, sending an op code and receiving a
 * popTips integer.
 */
package com.tencent.gamehelper.ui.main.net;

public class PersonalAuthTips {
    public static class Request {
        public Request(int op) {
            this.op = op;
        }
        public int op;
    }

    public static class Response {
        public int popTips;
    }
}
