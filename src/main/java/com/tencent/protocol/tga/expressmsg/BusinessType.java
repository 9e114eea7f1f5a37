/*
 * Defines the business type codes that label express messages, one enum constant per kind of push
 * or broadcast, each bound to a fixed integer wire number. Through the Wire ProtoEnum interface,
 * getValue supplies that number when the enum is serialized. ExpressMsg keeps its business_type as
 * a raw Integer rather than this enum, so a receiver finds the constant by comparing getValue
 * results. The numbers are set by hand and are not in declaration order, so a constant's ordinal()
 * is not its wire value. Each constant is built once by the private constructor and keeps its
 * number for good.
 */
package com.tencent.protocol.tga.expressmsg;

import com.squareup.wire.ProtoEnum;

/**
 * 业务类型
 */
public enum BusinessType
        implements ProtoEnum
{
    /**
     * The declared numbers are distinct but not contiguous: 18 has no constant, and 46 is declared
     * near the end, after 70, so position in the list says nothing about the number. For example,
     * this first constant has ordinal 0 and value 1. No constant uses 0, which is
     * ExpressMsg.DEFAULT_BUSINESS_TYPE, so that default names no type here. From 700 upward
     * several games take a block of one hundred, opened by an UPDATE_ROOM_INFO or ROOM_INFO_PUSH
     * constant at the round hundred and closed by an END constant at the 99 mark, such as 700 and
     * 799. Numbers inside a block between those two have no constant in this enum.
     */
    BUSINESS_TYPE_KICK_OFF_USER_NOTIFY(1),
    /**
     * 房间内消息
     */
    BUSINESS_TYPE_ROOM_CHAT_NOTIFY(2),
    /**
     * 发言权限管理
     */
    BUSINESS_TYPE_ROOM_FORBIDDEN(3),
    /**
     * 被其他端抢登
     */
    BUSINESS_TYPE_RELOGIN_NOTIFY(4),
    /**
     * 通知其他人卡片赠送
     */
    BUSINESS_TYPE_NOTIFY_OTHER_PLAYER_CARD_SEND(5),
    /**
     * 通知其他人商品赠送
     */
    BUSINESS_TYPE_NOTIFY_OTHER_PLAYER_GIFT_SEND(6),
    /**
     * 好友观战邀请
     */
    BUSINESS_TYPE_SDK_FRIEND_INVITE_FIGHT(7),
    /**
     * 房间人数更新
     */
    BUSINESS_TYPE_ROOM_USERNUM_NOTIFY(8),
    /**
     * 房间Item更新
     */
    BUSINESS_TYPE_ROOM_UPDATE_LIVE_INFO(9),
    /**
     * 房间管理信息
     */
    BUSINESS_TYPE_ROOM_ADMINISTRATOR_MSG(10),
    /**
     * 房间系统消息
     */
    BUSINESS_TYPE_ROOM_SYSTEM_MSG(11),
    /**
     * 竞猜-主播推送竞猜
     */
    BUSINESS_TYPE_GUESS_PUSH_MSG(12),

    /**
     * 房间推流状态变化
     */
    BUSINESS_TYPE_UPDATE_LIVE_INFO(13),

    /**
     * 主播下线，在没有开播的时候
     */
    BUSINESS_TYPE_NOTIFY_LIVE_OFFLINE(14),

    /**
     * 宝箱消息广播
     */
    BUSINESS_TYPE_BOX_CRITICAL_MSG(15),

    /**
     * 阳台当前成员通知
     */
    BUSINESS_TYPE_BALCONY_MEMBERS_NOTIFY(16),

    /**
     * 房间操作公告
     */
    BUSINESS_TYPE_ROOM_OPERATION_MSG(17),

    /**
     * 邀请玩家加入阳台
     */
    BUSINESS_TYPE_INVITE_JOIN_BALCONY(19),

    /**
     * 产品线助战消息
     */
    BUSINESS_TYPE_TEAM_SUPPORT_MSG(20),

    /**
     * 阳台1v1
     */
    BUSINESS_TYPE_BALCONY_1V1_NOTIFY(21),

    /**
     * 直播间活动入口通知
     */
    BUSINESS_TYPE_ACTIVITY_ENTRY_NOTIFY(22),

    /**
     * 直播间皮肤活动入口通知
     */
    BUSINESS_TYPE_EQUIPMENT_ENTRY_NOTIFY(23),

    /**
     * 直播间活动晋级通知
     */
    BUSINESS_TYPE_ACTIVITY_PROMOTE_NOTITY(24),

    /**
     * 新竞猜-主播推送竞猜
     */
    BUSINESS_TYPE_GUESS_PUSH_MSG_NEW(25),

    /**
     * 订阅故事组件的阶段更新通知
     */
    BUSINESS_TYPE_SUBSCRIBE_TEAM_NOTITY(26),

    /**
     * 龙珠抽奖开始广播
     */
    BUSINESS_TYPE_LOTTERY_ACTIVITY_BEGIN_NOTIFY(27),

    /**
     * 龙珠抽奖结果广播
     */
    BUSINESS_TYPE_LOTTERY_ACTIVITY_RESULT_NOTIFY(28),

    /**
     * 精彩集锦推流广播（用于大屏播放）
     */
    BUSINESS_TYPE_WONDERFUL_MOMENT_PUSH_MSG(29),

    /**
     * M速龙珠抽奖开始广播
     */
    BUSINESS_TYPE_MSPEED_LOTTERY_ACTIVITY_BEGIN_NOTIFY(30),

    /**
     * M速龙珠抽奖结果广播
     */
    BUSINESS_TYPE_MSPEED_LOTTERY_ACTIVITY_RESULT_NOTIFY(31),



    /**
     * 王者荣耀礼物广播
     */
    BUSINESS_TYPE_WZRY_GIFT_BROADCAST(32),

    /**
     * 王者荣耀VIP广播
     */
    BUSINESS_TYPE_WZRY_VIP_ENTERROOM_NOTIFY(33),

    /**
     * 王者荣耀礼物文案
     */
    BUSINESS_TYPE_WZRY_GIFT_WORDDING_BROADCAST(34),
    /**
     * 王者荣耀发红包广播
     */
    BUSINESS_TYPE_WZRY_HONGBAO_ACTIVITY_BROADCAST(35),
    /**
     * 全球特效广播
     */
    BUSINESS_TYPE_WZRY_GIFT_GLOBAL_EFFECT_BROADCAST(36),
    /**
     * 王者荣耀里程碑信息广播
     */
    BUSINESS_TYPE_WZRY_MILESTONE_BROADCAST(37),
    /**
     * 王者荣耀对雷Effect
     */
    BUSINESS_TYPE_WZRY_DUILEI_EFFECT(38),



    /**
     * taoc leadoverlay
     */
    BUSINESS_TYPE_WZRY_LEAD_OVERLAY_NOTIFY(39),


    /**
     * 碎梦幻当前的比赛信息
     */
    BUSINESS_TYPE_SMH_CURRENT_MATCH_INFO_NOTIFY(40),

    /**
     * 碎梦幻的礼物小广播
     */
    BUSINESS_TYPE_SMH_GIFT_NOTIFY(41),

    /**
     * 碎梦幻的免费礼物小广播
     */
    BUSINESS_TYPE_SMH_FREE_GIFT_NOTIFY(42),


    /**
     * 碎梦幻的VIP上线小广播
     */
    BUSINESS_TYPE_SMH_VIP_ENTERROOM_NOTIFY(43),


    /**
     * 碎梦幻抽奖开始
     */
    BUSINESS_TYPE_SMH_LOTTERY_ACTIVITY_BEGIN_NOTIFY(44),

    /**
     * 碎梦幻抽奖结果
     */
    BUSINESS_TYPE_SMH_LOTTERY_ACTIVITY_RESULT_NOTIFY(45),


    /**
     * 碎梦幻红包
     */
    BUSINESS_TYPE_SMH_HONGBAO_ACTIVITY_BROADCAST(47),

    /**
     * 碎梦幻对雷小广播
     */
    BUSINESS_TYPE_SMH_DUILEI_EFFECT(48),

    /**
     * 碎梦幻里程碑信息广播
     */
    BUSINESS_TYPE_SMH_MILESTONE_BROADCAST(49),

    /**
     * 碎梦幻的赛事俱乐部绑定活动
     */
    BUSINESS_TYPE_SMH_MATCH_CLUB_BIND_RECOMMEND_BROADCAST(50),

    /**
     * 赛事竞猜开始广播
     */
    BUSINESS_TYPE_PREDICTION_ACTIVITY_BEGIN_NOTIFY(51),

    /**
     * 赛事竞猜结果广播
     */
    BUSINESS_TYPE_PREDICTION_ACTIVITY_RESULT_NOTIFY(52),

    /**
     * 主播间状态变化
     */
    BUSINESS_TYPE_STREAMER_ROOM_STATUS_NOTIFY(53),

    /**
     * 主播间礼物广播
     */
    BUSINESS_TYPE_STREAMER_ROOM_GIFT_NOTIFY(54),

    /**
     * 房间内禁播通知
     */
    BUSINESS_TYPE_ANCHOR_FORBID_ROOM_NOTIFY(55),

    /**
     * 碎梦幻激情调度礼物广播
     */
    BUSINESS_TYPE_SMH_GIFT_PUSH(56),

    /**
     * 碎梦幻福袋信息广播
     */
    BUSINESS_TYPE_SMH_FUDAI_PUSH(57),

    /**
     * 碎梦幻声浪展示
     */
    BUSINESS_TYPE_SMH_FUDAI_QIANG_THX_NOTIFY(58),

    /**
     * 安卓主播间在线信息
     */
    BUSINESS_TYPE_ANCHOR_ROOM_ONLINE(59),


    /**
     * 安卓主播间离线信息
     */
    BUSINESS_TYPE_ANCHOR_ROOM_OFFLINE(60),


    /**
     * 主播首页信息推送后会员特权停播消息
     */
    BUSINESS_TYPE_ANCHOR_INDEX_FORBID_ROOM_NOTIFY(61),


    /**
     * 模拟器龙珠抽奖开始广播
     */
    BUSINESS_TYPE_SMOBA_CLUB_LOTTERY_BEGIN_NOTIFY(62),


    /**
     * 模拟器龙珠抽奖结果广播
     */
    BUSINESS_TYPE_SMOBA_CLUB_LOTTERY_RESULT_NOTIFY(63),


    /**
     * 模拟器龙珠绑定广播
     */
    BUSINESS_TYPE_SMOBA_CLUB_BIND_RECOMMEND(64),


    /**
     *商品推送拉起广播
     */
    BUSINESS_TYPE_GOODS_PUSH_NOTIFY(65),

    /**
     *商品下车广播
     */
    BUSINESS_TYPE_GOODS_OFFLINE_NOTIFY(66),

    /**
     *摇一摇抽奖信息
     */
    BUSINESS_TYPE_FALL_LOTTERY_NOTIFY(67),

    /**
     *竞猜推送
     */
    BUSINESS_TYPE_REAL_GUESS_NOTIFY(68),


    /**
     * 模拟器主播间自动拉车
     */
    BUSINESS_TYPE_SMOBA_AUTO_GOODS_PUSH_NOTIFY(69),

    /**
     * 模拟器主播间精彩集锦回放
     */
    BUSINESS_TYPE_SMOBA_HIGHLIGHTS_REPLAY_NOTIFY(70),

    /**
     * 碎梦幻->消息盒子消息
     */
    BUSINESS_TYPE_MESSAGE_BOX_NOTIFY(46),

    /**
     * 欢乐斗地主信息推送
     */
    BUSINESS_TYPE_HLDDZ_UPDATE_ROOM_INFO(80),

    /**
     * X系列对雷信息
     */
    BUSINESS_TYPE_MSPEED_DUILEI_INFO(100),

    /**
     * X系列礼物小广播
     */
    BUSINESS_TYPE_MSPEED_GIFT_BROADCAST(101),

    /**
     * X系列礼物文案
     */
    BUSINESS_TYPE_MSPEED_GIFT_WORDDING_BROADCAST(102),

    /**
     * X系列红包
     */
    BUSINESS_TYPE_MSPEED_HONGBAO_ACTIVITY_BROADCAST(103),

    /**
     * X系列礼物入口活动
     */
    BUSINESS_TYPE_MSPEED_GIFT_ENTRANCE_ACTIVE(104),

    /**
     *  X系列竞猜推送
     */
    BUSINESS_TYPE_MSPEED_GUESS_PUSH_BROADCAST(105),

    /**
     * X系列跑马灯通知
     */
    BUSINESS_TYPE_MSPEED_ROOM_MARQUEE_BROADCAST(106),

    /**
     * X系列里程碑信息广播
     */
    BUSINESS_TYPE_MSPEED_TEAM_POPULARITY_MILESTONE(107),

    /**
     * 赛事助手信息推送
     */
    BUSINESS_TYPE_HPJY_UPDATE_ROOM_INFO(200),

    /**
     * 赛事主播间房间item更新
     */
    BUSINESS_TYPE_HPJY_UPDATE_LIVE_INFO(213),

    /**
     * 赛事主播间下线通知
     */
    BUSINESS_TYPE_HPJY_NOTIFY_LIVE_OFFLINE(214),

    /**
     * 赛事主播间礼物小广播
     */
    BUSINESS_TYPE_HPJY_GIFT_BROADCAST(215),

    /**
     * 赛事主播间特效文案
     */
    BUSINESS_TYPE_HPJY_GIFT_WORDDING_BROADCAST(216),

    /**
     * 赛事主播间全局特效
     */
    BUSINESS_TYPE_HPJY_GIFT_GLOBAL_EFFECT_BROADCAST(217),

    /**
     * 赛事主播间斗雷信息更新
     */
    BUSINESS_TYPE_HPJY_DUILEI_INFO(218),

    /**
     * 赛事主播间VIP上线小广播
     */
    BUSINESS_TYPE_HPJY_VIP_ENTERROOM_NOTIFY(219),

    /**
     * 赛事助手房间item更新
     */
    BUSINESS_TYPE_HPJY_NOTIFY_MATCH_INFO(220),

    /**
     * 赛事抽奖开始
     */
    BUSINESS_TYPE_HPJY_LOTTERY_ACTIVITY_BEGIN_NOTIFY(221),

    /**
     * 赛事抽奖结果
     */
    BUSINESS_TYPE_HPJY_LOTTERY_ACTIVITY_RESULT_NOTIFY(222),

    /**
     * 赛事红包
     */
    BUSINESS_TYPE_HPJY_HONGBAO_ACTIVITY_BROADCAST(223),

    /**
     * 当前战队比赛信息广播
     */
    BUSINESS_TYPE_HPJY_NOTIFY_TEAM_CURRENT_INFO(224),

    /**
     * 精彩集锦推流广播（用于大屏播放）
     */
    BUSINESS_TYPE_HPJY_WONDERFUL_MOMENT_PUSH_MSG(225),

    /**
     * 赛事竞猜开始广播
     */
    BUSINESS_TYPE_HPJY_PREDICT_BEGIN_NOTIFY(226),

    /**
     * 赛事竞猜结果广播
     */
    BUSINESS_TYPE_HPJY_PREDICT_RESULT_NOTIFY(227),

    /**
     * 赛事助手推荐比赛
     */
    BUSINESS_TYPE_HPJY_NOTIFY_RECOM_MATCH(228),

    /**
     * 赛事竞猜清算广播(不包含用户输赢信息，目前仅给赛事助手使用)
     */
    BUSINESS_TYPE_HPJY_PREDICT_CLEARING_NOTIFY(229),

    /**
     * 赛事竞猜结束广播
     */
    BUSINESS_TYPE_HPJY_PREDICT_END_NOTIFY(230),

    /**
     * 赛事助手推荐视频
     */
    BUSINESS_TYPE_HPJY_NOTIFY_RECOM_VIDEO(231),

    /**
     * 弹幕彩蛋动画消息
     */
    BUSINESS_TYPE_HPJY_DANMU_EASTER_EGG_BROADCAST(232),

    /**
     * 赛事助手推荐商品
     */
    BUSINESS_TYPE_HPJY_NOTIFY_RECOM_GOODS(233),

    /**
     * 赛事助手信息推送
     */
    BUSINESS_TYPE_HPJYHELPER_UPDATE_ROOM_INFO(234),

    /**
     * 赛事助手下线通知
     */
    BUSINESS_TYPE_HPJYHELPER_NOTIFY_LIVE_OFFLINE(235),

    /**
     * 赛事助手房间item更新
     */
    BUSINESS_TYPE_HPJYHELPER_NOTIFY_MATCH_INFO(236),

    /**
     *  赛事抽奖开始
     */
    BUSINESS_TYPE_HPJYHELPER_LOTTERY_ACTIVITY_BEGIN_NOTIFY(237),

    /**
     *  赛事抽奖结果
     */
    BUSINESS_TYPE_HPJYHELPER_LOTTERY_ACTIVITY_RESULT_NOTIFY(238),

    /**
     * 王者荣耀荣誉卡广播
     */
    BUSINESS_TYPE_WZRY_HONOR_CARD_NOTIFY(500),

    /**
     * 王者荣耀全军排行榜
     */
    BUSINESS_TYPE_WZRY_NON_AGAINST_USER_RANKLIST_NOTIFY(501),

    /**
     *dnf信息推送
     */
    BUSINESS_TYPE_MDNF_UPDATE_ROOM_INFO(700),

    /**
     * dnf END位置
     */
    BUSINESS_TYPE_MDNF_END(799),

    /**
     *使命召唤手游信息推送
     */
    BUSINESS_TYPE_CODM_UPDATE_ROOM_INFO(900),

    /**
     *缤纷乐龙珠抽奖开始广播
     */
    BUSINESS_TYPE_CODM_LOTTERY_ACTIVITY_BEGIN_NOTIFY(901),

    /**
     *缤纷乐龙珠抽奖结果广播
     */
    BUSINESS_TYPE_CODM_LOTTERY_ACTIVITY_RESULT_NOTIFY(902),
    /**
     *缤纷乐加入抽奖
     */
    BUSINESS_TYPE_CODM_JOIN_LOTTERY_NOTIFY(903),

    /**
     *缤纷乐抢降开关
     */
    BUSINESS_TYPE_CODM_QIANGJIANG_SWITCH_NOTIFY(904),

    /**
     *lppgame信息推送
     */
    BUSINESS_TYPE_LGAME_UPDATE_ROOM_INFO(1000),

    /**
     * lppgame END位置
     */
    BUSINESS_TYPE_LGAME_END(1099),

    /**
     *JKGAME信息推送
     */
    BUSINESS_TYPE_JKGAME_UPDATE_ROOM_INFO(1100),

    /**
     * JKGAME END位置
     */
    BUSINESS_TYPE_JKGAME_END(1199),

    /**
     *真三国大乱斗信息推送
     */
    BUSINESS_TYPE_UAM_UPDATE_ROOM_INFO(1200),

    /**
     * 真三国大乱斗 END 位置
     */
    BUSINESS_TYPE_UAM_END(1299),

    /**
     *穿越火线枪战王者信息推送
     */
    BUSINESS_TYPE_CFM_UPDATE_ROOM_INFO(1300),

    /**
     * 穿越火线枪战王者END位置
     */
    BUSINESS_TYPE_CFM_END(1399),

    /**
     *变种模拟器信息推送
     */
    BUSINESS_TYPE_MNAPPSMOBA_ROOM_INFO_PUSH(1400),

    /**
     * 变种模拟器END 位置
     */
    BUSINESS_TYPE_MNAPPSMOBA_END(1499),
    /**
     * The lone semicolon closes the constant list, which lets the field, constructor and method
     * below follow the constants in the same enum body.
     */
    ;

    /**
     * Holds the wire number given in the constant's declaration. It is final and set only by the
     * constructor, so each constant keeps one number for the program's lifetime.
     */
    private final int value;

    /**
     * Enum constructors can only run during constant initialization. Each constant above calls
     * this constructor exactly once, with the number written in its parentheses.
     */
    private BusinessType(int value)
    {
        // Stores the number unchanged, with no range or uniqueness check, so keeping the numbers
        // distinct depends only on the declarations above.
        this.value = value;
    }


    /**
     * Implements ProtoEnum, which Wire calls to get the integer it writes for this enum on the
     * wire. Changing a declared number therefore changes what is encoded and breaks agreement with
     * peers that use the old number.
     */
    @Override
    public int getValue()
    {
        // Returns the stored declaration number, for example 1 for
        // BUSINESS_TYPE_KICK_OFF_USER_NOTIFY.
        return value;
    }
}
