/*
 * Declares only a log tag for push-receiver logging and no other members.
 */
package com.tencent.gamehelper.pg.offlinepushSDK;

public class PGPushMessageReceiver {

    /**
     * 日志TAG
     */
    private static final String TAG = "PG_PUSH_RECEIVER";
}
