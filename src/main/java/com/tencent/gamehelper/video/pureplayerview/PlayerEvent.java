/*
 * Integer ids for player events, string keys for the values that go with errors, notices, SEI data
 * and mute state, notice-type ids, and getPlayerEventText, which maps an id back to its constant
 * name for logging. These are plain constants, so producers and consumers must use the same
 * numbers and key strings.
 */
package com.tencent.gamehelper.video.pureplayerview;

public class PlayerEvent {
    /**
     * Event ids run from 1 to 18, skip 19, and continue at 20 and 21. Callers compare against
     * these constants, so changing a value changes the meaning of every stored or logged id.
     */
    public static final int PLAYEREVENT_START = 1;          // 开始
    public static final int PLAYEREVENT_PREPARED = 2;       // 准备
    public static final int PLAYEREVENT_PAUSE = 3;          // 暂停
    public static final int PLAYEREVENT_RESUME = 4;         // 重新播放
    public static final int PLAYEREVENT_RESTART = 5;        // 再次播放
    public static final int PLAYEREVENT_STOP = 6;           // 停止
    public static final int PLAYEREVENT_COMPLETE = 7;       // 播放完成
    public static final int PLAYEREVENT_RELEASE = 8;        // 资源回收
    public static final int PLAYEREVENT_SEEK_START = 9;     // 开始拖动
    public static final int PLAYEREVENT_SEEK_FINISH = 10;   // 拖动结束
    public static final int PLAYEREVENT_ERROR = 11;         // 错误
    public static final int PLAYEREVENT_NETVIDEOINFOGET = 12;       // 获取点播清晰度信息&&直播的开关功能
    public static final int PLAYEREVENT_SWITCHDEFINITIONDONE = 13;  // 切换清晰度完成
    public static final int PLAYEREVENT_LOADING_START = 14;         // 加载数据开始(点播、直播)
    public static final int PLAYEREVENT_LOADING_END = 15;           // 加载数据结束(点播、直播)
    public static final int PLAYEREVENT_LOCAL_ERROR = 16;           // 本地播放错误
    public static final int PLAYEREVENT_NOTICE_NEED_HIDE = 17;      // 播发器上提示消息需隐藏
    public static final int PLAYEREVENT_RECV_SEI = 18;              // 收到视频SEI消息
    /**
     * Neither 20 nor 21 has a case in getPlayerEventText, so they are printed as
     * "UNDEFINEEVENT->20" and "UNDEFINEEVENT->21".
     */
    public static final int PLAYEREVENT_MUTE_CHANGED = 20;
    public static final int PLAYEREVENT_SPEED_CHANGED = 21;

    /**
     * Key names for an error's type and code; PlayerErrorRetryHandler takes these same two values
     * as ints.
     */
    public static final String ARGS_ERROR_TYPE = "errorType";
    public static final String ARGS_ERROR_CODE = "errorCode";

    /**
     * Key strings for a notice's type and message, an SEI payload and the mute state; the types of
     * the values are not fixed here.
     */
    public static final String KEY_NOTICE_TYPE = "noticeType";
    public static final String KEY_NOTICE_MSG = "noticeMsg";
    public static final String KEY_SEI = "sei";
    public static final String KEY_MUTE_STATE = "mute_state";

    /**
     * Notice types start at 1001, apart from the event ids 1 to 21, so a notice type cannot be
     * mistaken for an event id.
     */
    public static final int NOTICETYPE_ONLY_TEXT = 1001;
    public static final int NOTICETYPE_NON_WIFI = 1002;
    public static final int NOTICETYPE_LOADING_ERROR = 1003;
    public static final int NOTICETYPE_NETWORK_ERROR = 1004;

    /**
     * A plain switch, so an unknown id never throws. Example: 99 returns "UNDEFINEEVENT->99", and
     * 11 returns "PLAYEREVENT_ERROR".
     */
    public static String getPlayerEventText(int event) {
        switch (event) {
            case PLAYEREVENT_START:
                return "PLAYEREVENT_START";
            case PLAYEREVENT_PREPARED:
                return "PLAYEREVENT_PREPARED";
            case PLAYEREVENT_PAUSE:
                return "PLAYEREVENT_PAUSE";
            case PLAYEREVENT_RESUME:
                return "PLAYEREVENT_RESUME";
            case PLAYEREVENT_RESTART:
                return "PLAYEREVENT_RESTART";
            case PLAYEREVENT_STOP:
                return "PLAYEREVENT_STOP";
            case PLAYEREVENT_COMPLETE:
                return "PLAYEREVENT_COMPLETE";
            case PLAYEREVENT_RELEASE:
                return "PLAYEREVENT_RELEASE";
            case PLAYEREVENT_SEEK_START:
                return "PLAYEREVENT_SEEK_START";
            case PLAYEREVENT_SEEK_FINISH:
                return "PLAYEREVENT_SEEK_FINISH";
            case PLAYEREVENT_ERROR:
                return "PLAYEREVENT_ERROR";
            case PLAYEREVENT_NETVIDEOINFOGET:
                return "PLAYEREVENT_NETVIDEOINFOGET";
            case PLAYEREVENT_SWITCHDEFINITIONDONE:
                return "PLAYEREVENT_SWITCHDEFINITIONDONE";
            case PLAYEREVENT_LOADING_START:
                return "PLAYEREVENT_LOADING_START";
            case PLAYEREVENT_LOADING_END:
                return "PLAYEREVENT_LOADING_END";
            case PLAYEREVENT_LOCAL_ERROR:
                return "PLAYEREVENT_LOCAL_ERROR";
            case PLAYEREVENT_NOTICE_NEED_HIDE:
                return "PLAYEREVENT_NOTICE_NEED_HIDE";
            case PLAYEREVENT_RECV_SEI:
                return "PLAYEREVENT_RECV_SEI";
            // The number is appended in decimal, so negative ids read as, for example,
            // "UNDEFINEEVENT->-1".
            default:
                return "UNDEFINEEVENT->" + event;
        }
    }
}
