/*
 * Integer player states from -1 to 10, with a helper that returns each state's constant name.
 */
package com.tencent.gamehelper.video.pureplayerview;

public class PlayerState {
    /**
     * The values run without gaps from -1 to 10, and each one has its own case in
     * getPlayerStateText. The declaration order follows the commented stages: Cgi request, request
     * done, preparing, prepared, started, then pause, completion, stop, error and release.
     */
    public static final int PLAYERSTATE_UNKNOW = -1;    // 未知
    public static final int PLAYERSTATE_IDLE = 0;       // 空闲
    public static final int PLAYERSTATE_CGING = 1;      // 请求Cgi中
    public static final int PLAYERSTATE_CGIED = 2;      // 请求Cgi完成
    public static final int PLAYERSTATE_PREPARING = 3;  // 准备中
    public static final int PLAYERSTATE_PREPARED = 4;   // 准备完成
    public static final int PLAYERSTATE_STARTED = 5;    // 已经开始
    public static final int PLAYERSTATE_PAUSED = 6;     // 已经暂停
    public static final int PLAYERSTATE_COMPLETE = 7;   // 播放结束
    public static final int PLAYERSTATE_STOPPED = 8;    // 已经停止
    public static final int PLAYERSTATE_ERROR = 9;      // 错误状态
    public static final int PLAYERSTATE_RELEASED = 10;  // 资源释放

    /**
     * Any value without a case, outside -1 to 10, returns "undefined".
     */
    public static String getPlayerStateText(int state) {
        // Example: 5 gives "PLAYERSTATE_STARTED", and -1 gives "PLAYERSTATE_UNKNOW", spelled as
        // declared. Adding a state needs a new case here, or the state prints as the default text.
        switch (state) {
            case PLAYERSTATE_UNKNOW: return "PLAYERSTATE_UNKNOW";
            case PLAYERSTATE_IDLE: return "PLAYERSTATE_IDLE";
            case PLAYERSTATE_CGING: return "PLAYERSTATE_CGING";
            case PLAYERSTATE_CGIED: return "PLAYERSTATE_CGIED";
            case PLAYERSTATE_PREPARING: return "PLAYERSTATE_PREPARING";
            case PLAYERSTATE_PREPARED: return "PLAYERSTATE_PREPARED";
            case PLAYERSTATE_STARTED: return "PLAYERSTATE_STARTED";
            case PLAYERSTATE_PAUSED: return "PLAYERSTATE_PAUSED";
            case PLAYERSTATE_COMPLETE: return "PLAYERSTATE_COMPLETE";
            case PLAYERSTATE_STOPPED: return "PLAYERSTATE_STOPPED";
            case PLAYERSTATE_ERROR: return "PLAYERSTATE_ERROR";
            case PLAYERSTATE_RELEASED: return "PLAYERSTATE_RELEASED";

            default: return "undefined";
        }
    }
}
