/*
 * Int command ids grouped under feature headings and layered on top of the constants
 * PGCommConstant provides. Nothing here runs. A value is useful only where it is passed as a cmd,
 * for example to PGSimpleAccess or registerPGAccessListener, and there it is matched exactly
 * against the cmd of incoming packets. No two constants in this class share a value, so a listener
 * registered for one never receives traffic sent under another; a new constant must keep that
 * true.
 */
package com.tencent.connect;

import com.tencent.pgconnect.protocol.constant.PGCommConstant;

/**
 * When one of these values is given to PGSimpleAccess, it is narrowed to short, so any constant
 * added here must stay at or below 0x7FFF (32767). The largest value below, NotifyClientTask at
 * 0x00002711, is 10001.
 */
public class PGIMConstans extends PGCommConstant {
    ////////////////////////////////////////////////////////////////////////////
    //                          IM 即时通讯业务
    ////////////////////////////////////////////////////////////////////////////
    public static final int LabelSwitchList = 0x00000FA0; ///< 拉标签开关列表
    /**
     * The IM block starts at 0x0FA0 (4000). Declaration order does not follow value order, so
     * check the whole block before picking a new value.
     */
    public static final int IMSendMsg = 0x00000FA1; ///< 发送消息
    public static final int IMSendMsgNotify = 0x00000FA2; ///< 发送消息通知
    public static final int IMLoadUnreadMsgList = 0x00000FA3; ///< 加载所有未读消息
    public static final int IMLoadMsgListByRange = 0x00000FA4; ///< 按范围加载消息
    /**
     * 0x0FA5 and 0x0FA6 are not assigned in this class, and 0x0FA7 is declared further down.
     */
    public static final int IMGetSessionIdOfGroupChat = 0x00000FA8; ///< 获取群组聊天的sessionid
    public static final int IMGetSessionIdOfOfficialAccount = 0x00000FA9; ///< 获取游戏平台的sessionid
    public static final int IMUpdateMsgAck = 0x00000FAA; ///< 更新消息发送的ack（包括撤回）
    public static final int IMLoadSessionListByType = 0x00000FAB; ///< 按类型加载会话列表
    public static final int IMLoadSessionMapByIds = 0x00000FAC; ///< 按sessionId列表加载session
    public static final int IMSetSessionSetting = 0x00000FAD; ///< 设置会话属性（置顶或者免打扰）
    public static final int IMGetSessionSetting = 0x00000FAE; ///< 获取会话属性
    public static final int IMGetSessionInfo = 0x00000FAF; ///< 获取会话内容
    public static final int IMGetAccountInfo = 0x00000FB0; ///< 获取账号信息用户昵称 头像
    public static final int IMGetChattersFriendshipMatrix = 0x00000FB1; ///< 查询聊天的多人关系矩阵
    public static final int IMCleanSessionUnread = 0x00000FB2; ///< 清空某会话的未读数
    public static final int IMGetMsgAuditStatus = 0x00000FB3; ///< 获取消息审核状态
    public static final int IMVideoAuditResultNotify = 0x00000FB4; ///< 视频审核结果通知
    /**
     * IMCheckCreateGroupLimit is 0x0FBB although it is declared before 0x0FB5 to 0x0FBA. 0x0FBC is
     * not assigned.
     */
    public static final int IMCheckCreateGroupLimit = 0x00000FBB; ///< 创建聊天组资格校验
    public static final int IMCreateGroup = 0x00000FB5; ///< 创建聊天组
    public static final int IMAddToGroup = 0x00000FB6; ///< 操作加入到聊天组
    public static final int IMDismissGroup = 0x00000FB7; ///< 操作解散聊天组
    public static final int IMLeaveGroup = 0x00000FB8; ///< 操作退出聊天组
    public static final int IMUpdateGroupBulletin = 0x00000FB9; ///< 操作修改聊天组公告
    public static final int IMUpdateGroupName = 0x00000FBA; ///< 操作修改聊天组名称
    /**
     * Declared out of order: 0x0FA7 (4007) fills the slot just below IMGetSessionIdOfGroupChat at
     * 0x0FA8.
     */
    public static final int IMGetSessionIdOfPersonalChat = 0x00000FA7; ///< 获取私聊的sessionId
    public static final int IMApplyJoinGroup = 0x00000FBD; ///< 邀请入群申请
    public static final int IMReviewGroupApplication = 0x00000FBE; ///< 审核入群申请
    public static final int IMQueryGroupApplication = 0x00000FBF; ///< 查询聊天入群申请记录
    public static final int IMKickOutGroup = 0x00000FC0; ///< 操作踢人
    public static final int IMUpdateGroupInfo = 0x00000FC1; ///< 修改聊天组信息
    public static final int IMApplyJoinGroupNotify = 0x00000FC4; ///< 入群申请主动和被动通知
    /**
     * 0x0FC3 is declared after 0x0FC4, and 0x0FC2 is not assigned.
     */
    public static final int IMLoadUnreadGroupApplicationCnt = 0x00000FC3; ///< 加载所有未读入群申请
    public static final int IMGroupPreview = 0x00000FC5; ///< 群预览
    public static final int IMIsGroupMember = 0x00000FC6; ///< 是否是群员
    public static final int IMUpdateGroupAdmin = 0x00000FC7; ///< 设置为管理员/移出管理员/全员禁言/取消全员禁言
    /**
     * 0x0FC9 (4041) is declared before 0x0FC8. The identifier is spelled as it stands here, and
     * callers must use that spelling.
     */
    public static final int IMGropuDetail = 0x00000FC9; ///< 群组详细信息（群主，管理员等）
    public static final int IMFetchAdminPermissions = 0x00000FC8; ///< 获取群管理信息
    public static final int IMFindPartnerRedPointNotify = 0x00000FCA; ///< 寻找搭子红点通知
    public static final int IMUpdateFollowListNotify = 0x00000FCB; ///< 更新关注列表通知
    public static final int IMGetGroupAdminInfoReq = 0x00000FCC; ///< 获取群管理信息（解散群/退群/禁言）
    public static final int IMUpdateGroupTag = 0x00000FCD; ///< 修改群标签
    public static final int IMGetCreateGroupConfig = 0x00000FCE; ///< 创建群聊天配置
    /**
     * After 0x0FCE the values jump to 0x0FD2 and then to 0x0FD5 through 0x0FD8. 0x0FCF to 0x0FD1
     * and 0x0FD3 to 0x0FD4 are not assigned.
     */
    public static final int IMRecommendJoinGroupNotify = 0x00000FD2; ///< 推荐进群通知
    public static final int IMSetGroupBattleAuth = 0x00000FD5; ///< 设置群战鉴权
    public static final int IMGetSessionIdOfAIFriend = 0x00000FD6; ///< 获取AI微友会话id
    public static final int IMSparkStateNotify = 0x00000FD7; ///< AI微友状态通知
    public static final int IMGetSparkInfoNotify = 0x00000FD8; ///< 获取AI微友信息通知
    /**
     * The group 0x1004 to 0x1008 (4100 to 4104) spans two headings: 0x1007 is
     * GetEscapeSeasonProfile under the next one. So 0x1009 is the first value above this group not
     * used here.
     */
    public static final int IMGetSeasonCard = 0x00001005; ///< 获取视频点赞获得赛季卡
    public static final int IMRecallMsg = 0x00001004; ///< 撤回消息
    public static final int IMJoinCrossServerTeamInvite = 0x00001006; ///< 跨服挑战队友邀请
    public static final int IMSendFollowBackInvite = 0x00001008; ///< 邀请对方关注
    ////////////////////////////////////////////////////////////////////////////
    //                          梯形演武
    ////////////////////////////////////////////////////////////////////////////
    public static final int GetEscapeSeasonProfile = 0x00001007;   ///< 梯形演武的赛季信息
    ////////////////////////////////////////////////////////////////////////////
    //                          奖杯
    ////////////////////////////////////////////////////////////////////////////
    public static final int GetUserAchDetail = 0x00001770; ///< 获取用户奖杯详情
    /**
     * 0x1771 is not assigned between GetUserAchDetail (0x1770, 6000) and this constant (0x1772,
     * 6002).
     */
    public static final int GetUserAchReward = 0x00001772; ///< 领取奖杯
    public static final int UserViewAchTabExport = 0x00001773; ///< 查看奖杯浏览入口
    ////////////////////////////////////////////////////////////////////////////
    //                          Bag 背包
    ////////////////////////////////////////////////////////////////////////////
    public static final int GetBagItemList = 0x00001389; ///< 获取背包物品列表
    /**
     * Bag values start at 0x1389 (5001). 0x138b and 0x138c are not assigned.
     */
    public static final int EquipDecorationItem = 0x0000138a; ///< 装备道具
    public static final int UseItem = 0x0000138d; ///< 使用道具
    public static final int BagChangedNotify = 0x0000138e; ///< 背包变化通知
    public static final int OpenBagReport = 0x0000138f; ///< 打开背包时上报
    public static final int GetUserDecorationsInstance = 0x00001390; ///< 道具实例化
    /**
     * GetToolsState takes 0x1393, while the two constants declared after it take 0x1391 and
     * 0x1392.
     */
    public static final int GetToolsState = 0x00001393; ///< 获取道具位状态
    public static final int BuyTracelessCard = 0x00001391; ///< 购买一次性隐身卡
    public static final int GetTracelessCardInfo = 0x00001392; ///< 获取隐身卡信息
    ////////////////////////////////////////////////////////////////////////////
    //                          Midas 米大师
    ////////////////////////////////////////////////////////////////////////////
    public static final int MidasGetBalance = 0x00000C1C; ///< 查询米大师余额
    /**
     * This pair is 0x0C1C and 0x0C1D, that is 3100 and 3101.
     */
    public static final int MidasPay = 0x00000C1D; ///< 米大师支付
    ////////////////////////////////////////////////////////////////////////////
    //                          观战
    ////////////////////////////////////////////////////////////////////////////
    public static final int WatchBattleJoin = 0x00000C76; ///< 加入观战
    public static final int WatchBattleJoinNotify = 0x00000C77; ///< 加入观战通知
    public static final int WatchBattlePushStream = 0x00000C78; ///< 观战推流
    public static final int WatchBattleInfo = 0x00000C79; ///< 观战基础信息，包含token、推流进度等信息
    public static final int WatchBattleEndNotify = 0x00000C7B; ///< 对局结束通知
    /**
     * 0x0C7A is declared after 0x0C7B. The block covers 0x0C76 to 0x0C7C (3190 to 3196) with no
     * gaps.
     */
    public static final int WatchBattleQuit = 0x00000C7A; ///< 退出观战圈
    public static final int WatchBattleTeamNotify = 0x00000C7C; ///< 观战阵营通知
    ////////////////////////////////////////////////////////////////////////////
    //                          RenamingCard
    ////////////////////////////////////////////////////////////////////////////
    public static final int RenamingCardBuy = 0x00000C62; ///< 改名卡购买
    /**
     * This pair is 0x0C62 and 0x0C63, that is 3170 and 3171.
     */
    public static final int RenamingCardbuyNotify = 0x00000C63; ///< 改名卡购买结果通知

    ////////////////////////////////////////////////////////////////////////////
    //                          Recorrection 对局复刻
    ////////////////////////////////////////////////////////////////////////////
    public static final int BattleRecordReplayGenerate = 0x00000BE1; ///< 对局复刻生成

    ////////////////////////////////////////////////////////////////////////////
    //                          Depot
    ////////////////////////////////////////////////////////////////////////////
    public static final int DepotGetItemConf = 0x00000C30;
    /**
     * The Depot pair is 0x0C30 (3120) and 0x0C31. Unlike most neighbours, it carries no
     * description.
     */
    public static final int DepotGetItemInventory = 0x00000C31;

    ////////////////////////////////////////////////////////////////////////////
    //                          PGServer    BEGIN
    ////////////////////////////////////////////////////////////////////////////
    public static final int FGStatus = 0x000003F4;///< 前后台状态变化
    /**
     * This block mixes 0x03F2 to 0x03F5 (1010 to 1013) with 0x2711 (10001) and 0x0DAC (3500)
     * below, so its values are not one range.
     */
    public static final int CommErrNtf = 0x000003F5;///< 通用错误提示
    public static final int Kickout = 0x000003F2;///< 被踢掉推送
    public static final int RenameUser = 0x000003F3; ///< 改名请求
    public static final int NotifyClientTask = 0x00002711;
    public static final int TeenagerKick = 0x00000DAC;
    ////////////////////////////////////////////////////////////////////////////
    //                          通知类别 :对局消息
    ////////////////////////////////////////////////////////////////////////////
    public static final int LeaguesMsgNotify = 0x00001451;///< 赛季通知类别

    /**
     * 0x0BD7 and 0x0BD8 (3031 and 3032) sit under the same heading as LeaguesMsgNotify, whose
     * value is 0x1451 (5201).
     */
    public static final int FriendAppointmentAnswer = 0x00000BD7; ///< 预约联机-允许对局
    public static final int FriendGameFinishNotify = 0x00000BD8; ///< 预约联机-对局结束通知

    ////////////////////////////////////////////////////////////////////////////
    //                          QQ好友申请操作
    ////////////////////////////////////////////////////////////////////////////
    public static final int FriendApplyGetList = 0x00001B58;///< 查看申请列表
    /**
     * Consecutive from 0x1B58 (7000) through 0x1B5B (7003).
     */
    public static final int FriendApplyGetCount = 0x00001B59; ///< 获取申请未读个数
    public static final int FriendApplyReply = 0x00001B5A; ///< 处理申请
    public static final int FriendApplyChangeNotify = 0x00001B5B;///< 好友申请通知


    ////////////////////////////////////////////////////////////////////////////
    //                          Channel
    ////////////////////////////////////////////////////////////////////////////

    /**
     * 拉取频道配置信息
     */
    public static final int GetChatTeamConfig = 0x000017A2;

    /**
     * 创建频道
     */
    public static final int CreateChatTeam = 0x000017A3;

    /**
     * 更新
     */
    public static final int UpdateChatTeam = 0x000017A5;

    /**
     * 申请加入
     */
    public static final int JoinChatTeam = 0x000017A6;

    /**
     * 离开频道
     */
    public static final int LeaveChatTeam = 0x000017A7;

    /**
     * 踢出成员
     */
    public static final int KickOutChatTeam = 0x000017A8;

    /**
     * 频道相关通知
     */
    public static final int ChatTeamNotify = 0x000017A9;

    /**
     * 发送频道消息
     */
    public static final int SendChatTeamMsg = 0x000017AA;

    /**
     * 拉取频道信息
     */
    public static final int GetChatTeamInfo = 0x000017A4;

    /**
     * 拉取自己的频道信息
     */
    public static final int GetSelfChatTeamInfo = 0x000017AC;

    /**
     * 刷新频道信息
     */
    public static final int RefreshChatTeam = 0x000017AB;
}
