/*
 * Groups the string keys for the live bus, as public static final constants in nested static
 * classes, one class per feature area. Each value is a compile-time constant, so Java copies it
 * into every class that reads it. Changing a value therefore means recompiling those classes.
 * Every value in the file is currently distinct, and it should stay so: two equal strings could
 * not be told apart by any code that compares them by value.
 */
package com.tencent.tga.liveplugin.livebus;

/**
 * Holds no members of its own; callers reach keys through the nested class, as in
 * LiveView.ADD_CHAT_MSG.
 */
public class LiveBusConstants {
    /**
     * LiveView相关
     */
    public static class LiveView {
        /**
         * In LiveView, each value equals its field name except SHOW_DANMU_SETTING.
         */
        public static final String UPDATE_HENGFU = "UPDATE_HENGFU";
        public static final String ADD_CHAT_MSG = "ADD_CHAT_MSG";
        public static final String CHAT_VIEW_INIT_FINISH = "CHAT_VIEW_INIT_FINISH";
        public static final String UPDATE_BADGE = "UPDATE_BADGE";
        public static final String DANMU_EXAM_STATUS = "DANMU_EXAM_STATUS";//弹幕评测状态改变
        public static final String PREPARE_ADD_MSG = "PREPARE_ADD_MSG";//发消息之前
        public static final String CHANGE_TAB = "CHANGE_TAB";//切换标签
        public static final String SWITCH_MODE = "SWITCH_MODE";//切换模式
        /**
         * The value is camel case and differs from the field name, so matching on the literal
         * needs "showDanmuSetting", not "SHOW_DANMU_SETTING".
         */
        public static final String SHOW_DANMU_SETTING = "showDanmuSetting";//弹幕设置
    }

    /**
     * 功能中心相关
     */

    public static class FunctionCenter {
        /**
         * Values here are lower-case with underscores, unlike LiveView, and string comparison is
         * case-sensitive.
         */
        public static final String SHOW_CHEER = "show_cheer";
        public static final String RED_POT_FLESH = "red_pot_flesh";//刷新红点
    }

    /**
     * Channel Tag
     */
    public static class Channel {
        public static final String CHANNEL_CHANGE = "CHANNEL_CHANGE";//Channel改变
        /**
         * Shares the CHANNEL_CHANGE text as a prefix, so the two keys differ only when compared as
         * whole strings.
         */
        public static final String CHANNEL_CHANGE_FINISHED = "CHANNEL_CHANGE_FINISHED";//Channel改变完成
    }

    public static class BroadcastEvent {
        public static final String USER_NUM = "USER_NUM";
        public static final String ANY = "ANY";
    }

    public static class DailyTask {
        /**
         * The value's word order differs from the field name.
         */
        public static final String SHOW_TASK_DIALOG = "daily_task_show_dialog";
    }

    public static class User {
        public static final String OFFERINGS_UPDATE = "OFFERINGS_UPDATE";
    }

    public static class Emoji {
        public static final String EMOJI_SHOW = "emoji_show";
        public static final String EMOJI_DELETE = "emoji_delete";
        public static final String EMOJI_CLICK = "emoji_click";
    }

    public static class Lottery {
        public static final String LOTTERY_JOIN = "lottery_join";
        public static final String LOTTERY_BEGIN = "lottery_begin";
        public static final String LOTTERY_RESULT = "lottery_result";
    }

    public static class Prediction {
        public static final String PREDICTION_UPDATE = "prediction_update";
        public static final String PREDICTION_START = "prediction_start";
    }

    public static class EntranceContainer {
        /**
         * Mixes camel case and an underscore, so it must be copied exactly.
         */
        public static final String ENTRANCE_CONTAINER_VISIBILITY = "entranceContainer_visibility";
    }

    public static class TeamAngel {
        public static final String COUPON_EXPIRED_TIME_UPDATE = "COUPON_EXPIRED_TIME_UPDATE";
        public static final String COUPON_EXPIRED_IN_5_MIN = "COUPON_EXPIRED_IN_5_MIN";

        public static final String UPDATE_ROOM_INFO_BROADCAST = "UPDATE_ROOM_INFO_BROADCAST";
        public static final String ROOM_CHANGE = "ROOM_CHANGE";
        public static final String LIVE_OFFLINE = "LIVE_OFFLINE";
    }


    public static class RedPacket {
        /**
         * Each RedPacket value starts with "red_packet_".
         */
        public static final String RED_PACKET_OPEN = "red_packet_open";
        public static final String RED_PACKET_OPEN_UPDATE = "red_packet_open_update";
        public static final String RED_PACKET_UPDATE = "red_packet_update";
        public static final String RED_PACKET_DANMU_DISMISS = "red_packet_danmu_dismiss";
        public static final String RED_PACKET_ORIENTATION_CHANGE = "red_packet_orientation_change";
    }
}
