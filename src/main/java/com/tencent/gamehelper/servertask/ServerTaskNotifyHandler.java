/*
 * Receives long-connection messages and turns a command-10001 notification into a task pull. The
 * payload is only measured for logging, never parsed; other commands are logged and dropped. The
 * lazily created instance is the one the initializer registers for that command.
 */
package com.tencent.gamehelper.servertask;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.tlog.TLog;

public class ServerTaskNotifyHandler implements PGLongConnectionHelper.PGAccessInterface {

    private static final String TAG = "ServerTaskNotifyHandler";

    private static volatile ServerTaskNotifyHandler sInstance;

    private ServerTaskNotifyHandler() {
    }

    public static ServerTaskNotifyHandler getInstance() {
        if (sInstance == null) {
            synchronized (ServerTaskNotifyHandler.class) {
                if (sInstance == null) {
                    sInstance = new ServerTaskNotifyHandler();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onReceivePGAccessMessage(int cmd, int seq, byte[] data) {
        if (cmd != 10001) {
            TLog.infoFormat(TAG, "notify ignored, cmd:%s", cmd);
            return;
        }
        int dataLen = data == null ? 0 : data.length;
        TLog.infoFormat(TAG, "notify received identifier:%s, dataLength:%s", seq, dataLen);
        // The puller drops calls while its own request is in flight.
        ServerTaskPuller.pull();
    }

}
