/*
 * Defines the data shapes for partner matching: response and request holders, signal messages and
 * integer-coded enums, plus a companion that turns several holders into CommonHeaderItem avatar
 * items. Most holders are classes of mutable properties with defaults, so an unfilled instance
 * still yields empty strings, zeros, empty lists or null sections instead of failing. Enum-typed
 * fields are stored as the enum's id Int rather than the enum itself, so callers map them back, as
 * PRI_SHOW_DIV_TYPE.fromId does for the preferred mode. Shared bases tie the types together:
 * BaseRecoInfo feeds RecoMatchUserInfo and its subclasses, Season feeds the per-mode battle
 * records, and MatchUserRequestListRsp carries the paging fields for both request lists.
 */
package com.tencent.gamehelper.model

import com.tencent.gamehelper.entity.CommonHeaderItem

/**
 * Serves only as a namespace: it declares no properties of its own, and every type and factory
 * sits nested inside it or inside its companion.
 */
class PartnerData {

    /**
     * 匹配状态
     */
    enum class MATCH_USER_STATUS(val id: Int) {
        /**
         * 初始状态
         */
        NONE(0),

        /**
         * 匹配中
         */
        MATCHING(1),

        /**
         * 匹配超时
         */
        TIMEOUT(2),

        /**
         * 没有匹配次数
         */
        NO_MATCH_CNT(3),

        /**
         * 没有匹配用户
         */
        NO_MATCH_USER(4),

        /**
         * 个性化推荐已关闭
         */
        MATCH_USER_STATUS_PERSONAL_RECO_DISABLE(5)
    }

    /**
     * 优先推荐的大模式枚举值
     */
    enum class PRI_SHOW_DIV_TYPE(val id: Int) {
        /**
         * The id, not the ordinal, is the value carried in priShowDivType, modePrefers and
         * modePreferVal. The three ids here are unique, so each lookup below finds at most one
         * constant.
         */
        MU_PRI_SHOW_DIV_TYPE_RANK(0),
        MU_PRI_SHOW_DIV_TYPE_ESCAPE(1),
        MU_PRI_SHOW_DIV_TYPE_TOMB(2);

        companion object {

            /**
             * Scans values() for a constant whose id equals the argument and falls back to RANK
             * when none matches. For example, fromId(1) gives ESCAPE, and fromId(7) or fromId(-1)
             * gives RANK. Because of this fallback, the method never returns null.
             */
            fun fromId(id: Int): PRI_SHOW_DIV_TYPE {
                // The outer run only passes the inner run's nullable result on to the elvis
                // default at the end.
                return run {
                    run {
                        for (type in values()) {
                            if (type.id == id) {
                                // The labelled return leaves just the inner run lambda and hands
                                // the matching constant out as that lambda's value.
                                return@run type
                            }
                        }
                        // This line is reached only when no constant has the id. The null then
                        // flows through the outer run to the RANK fallback.
                        null
                    }
                } ?: MU_PRI_SHOW_DIV_TYPE_RANK
            }

            /**
             * Builds a display label from a list of mode ids. It first collects the matching
             * constants in input order, then chooses a single full name or a joined list of short
             * names, depending on how many ids matched.
             */
            fun modeLabel(modeIds: List<Int>): String {
                val buffer = ArrayList<PRI_SHOW_DIV_TYPE>()
                for (id in modeIds) {
                    // The labelled return stops the scan of values() at the first match, so each
                    // input id adds at most one entry. An id that matches no constant adds nothing
                    // and is dropped without notice.
                    run {
                        for (type in values()) {
                            if (type.id == id) {
                                buffer.add(type)
                                return@run
                            }
                        }
                    }
                }
                // There are three cases. If nothing matched, the result is an empty string. If
                // exactly one matched, the result is the longer fullName. If two or more matched,
                // the shortName labels are joined by " | " in input order, so [2, 0] gives
                // shortName(TOMB) + " | " + shortName(RANK). A repeated id such as [0, 0] counts
                // twice and so takes the joined branch.
                return if (buffer.isEmpty()) "" else if (buffer.size == 1) fullName(buffer[0]) else buffer.joinToString(" | ") {
                    shortName(
                        it
                    )
                }
            }

            /**
             * Gives the compact per-mode label that modeLabel uses when it joins several modes.
             * Each when here is an expression covering every constant with no else branch, so
             * adding a constant to this enum stops compilation until shortName, fullName and
             * priorityLabel each gain a case.
             */
            fun shortName(mode: PRI_SHOW_DIV_TYPE): String {
                return when (mode) {
                    MU_PRI_SHOW_DIV_TYPE_RANK -> "经典"
                    MU_PRI_SHOW_DIV_TYPE_ESCAPE -> "地铁"
                    MU_PRI_SHOW_DIV_TYPE_TOMB -> "古墓"
                }
            }

            /**
             * Gives the full per-mode label, which modeLabel uses only when exactly one id
             * matched.
             */
            fun fullName(mode: PRI_SHOW_DIV_TYPE): String {
                return when (mode) {
                    MU_PRI_SHOW_DIV_TYPE_RANK -> "经典排位"
                    MU_PRI_SHOW_DIV_TYPE_ESCAPE -> "地铁逃生"
                    MU_PRI_SHOW_DIV_TYPE_TOMB -> "古墓迷途"
                }
            }

            /**
             * Returns the text for the option of showing a given mode's data first. Unlike the
             * other two label functions, modeLabel does not call it.
             */
            fun priorityLabel(mode: PRI_SHOW_DIV_TYPE): String {
                return when (mode) {
                    MU_PRI_SHOW_DIV_TYPE_RANK -> "优先展示经典排位资料"
                    MU_PRI_SHOW_DIV_TYPE_ESCAPE -> "优先展示地铁逃生资料"
                    MU_PRI_SHOW_DIV_TYPE_TOMB -> "优先展示古墓迷途资料"
                }
            }
        }
    }

    /**
     * 推荐用户列表回包
     */
    class RecoMatchUserRsp {
        /**
         * Holds one batch of recommended users together with the requester's status. matchStatus
         * stores a MATCH_USER_STATUS id as a plain Int, so a value outside 0 to 5 has no matching
         * constant.
         */
        var completePercent = 0
        var matchFlag = 0
        var notifyFlag = 0
        var refreshTime = 0L
        var v36ModeConfirmNeedShow = false
        var version = 0L
        /**
         * Entries are RecoMatchUserInfo, so the companion's first createItem overload can turn
         * each one into an avatar item.
         */
        var userList = ArrayList<RecoMatchUserInfo>()
        var roleId = ""

        /**
         * @see MATCH_USER_STATUS
         */
        var matchStatus = MATCH_USER_STATUS.NONE.id
        var matchCardId = ""
        var reviewTipMsg = ""
        var stopMatchTipMsg = ""
        var showDivName = ""
        /**
         * Options reuse the config-card icon type, so each option carries a modePreferVal holding
         * a PRI_SHOW_DIV_TYPE id.
         */
        var v36ModeOptions = ArrayList<MatchUserConfigCard.MatchUserConfigCardIcon>()
        /** 性别确认引导：1 显示性别确认弹框 */
        var v31GenderGuideFlag = 0
        /** 性别确认弹框的两个选项文案，依次为男生、女生 */
        var v31GenderGuideTipMsgs = ArrayList<String>()
    }

    /**
     * 带高亮词的提示文案
     */
    class TipMsg {
        /**
         * message, highLightWord and highColor travel together as plain strings. Nothing here
         * checks that the word actually occurs in the message or that the color string parses.
         */
        var message = ""
        var highLightWord = ""
        var highColor = ""
    }

    /**
     * 推荐用户基础信息
     */
    open class BaseRecoInfo {
        /**
         * 玩家id
         */
        var userId = ""

        /**
         * 游戏角色唯一id
         */
        var roleId = ""

        /**
         * 玩家头像地址
         */
        var avatar = ""

        /**
         * 默认大区
         */
        var areaId = 0

        /**
         * 大区名
         */
        var serverName = ""

        /**
         * 小区名
         */
        var areaName = ""

        /**
         * 游戏身份性别
         */
        var matchGender = 0

        /**
         * 是否PC在线，0:否; >0 是
         */
        var isPcOnline = 0

        /**
         * 玩家在线状态, 0:离线; >0 在线
         */
        var onlineStatus = 0

        /**
         * 匹配用户 完成度百分比
         */
        var completePercent = 0

        /**
         * 竞技排位数据。没有填充则表示无数据
         */
        var brModeBattleInfo: BRModeBattleInfo? = null

        /**
         * 地铁逃生段位数据。没有填充则表示无数据
         */
        var esModeBattleInfo: ESModeBattleInfo? = null

        /**
         * 古墓迷途大局数据，没有填充则表示无数据
         */
        var tombModeBattleInfo: TombModeBattleInfo? = null

        /**
         * 卡片ID
         */
        var matchCardId = ""

        /**
         * 推荐原因
         */
        var recoReason = ArrayList<String>()

        /**
         * 拼团目的
         */
        var purpose = ""

        /**
         * 麦克风情况
         */
        var micInfo = ""

        /**
         * 年龄与性别
         */
        var ageInfo = ""

        /**
         * 招募宣言
         */
        var matchDeclaration = ""

        /**
         * 玩家照片
         */
        var userPhotoUrls = ArrayList<String>()

        /**
         * 是否隐藏地铁逃生KD
         */
        var hideEscapeKD = false

        /**
         * 是否隐藏KD
         */
        var hideKD = false

        /**
         * 组队偏好
         */
        var modePrefer = ""

        /**
         * 用户优先展示信息，见PRI_SHOW_DIV_TYPE枚举值
         */
        var priShowDivType = PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id

        /**
         * 具体推荐依据
         */
        var recoReasonV2 = ArrayList<RecoReasonInfoV2>()

        /**
         * 竞技模式历史资料列表
         */
        var historyBRModeBattleInfos: ArrayList<HistoryBRModeBattleInfo> = ArrayList()

        /**
         * 地铁模式历史资料列表
         */
        var historyESModeBattleInfos: ArrayList<HistoryESModeBattleInfo> = ArrayList()

        /**
         * 古墓迷途历史资料列表
         */
        var historyTombModeBattleInfos: ArrayList<HistoryTombModeBattleInfo> = ArrayList()

        /**
         * 匹配偏好列表
         */
        var modePrefers = ArrayList<Int>()

        /**
         * 匹配偏好展示文案
         */
        var modePreferDisplay = ""
    }

    /**
     * 推荐理由，理由和图标均由后台下发
     */
    class RecoReasonInfoV2 {
        /**
         * All five fields arrive as plain values. type and tlogVal stay raw Ints, and no enum for
         * them exists in this file.
         */
        var tlogVal = 0
        var type = 0
        var reason = ""
        var icon = ""
        var color = ""
    }

    /**
     * 推荐用户的特殊标识，由后台下发
     */
    class MatchUserSpecialTag {
        /**
         * Used through the nullable RecoMatchUserInfo.specialTag, so a card without a tag holds
         * null rather than an instance with empty text.
         */
        var text = ""
        var color = ""
    }

    /**
     * Open base that gives every per-mode battle record a season id and name. The BR, ES and Tomb
     * record classes all extend it, either directly or through their history class.
     */
    open class Season {
        /**
         * 赛季id
         */
        var seasonId = 0

        /**
         * 赛季名称
         */
        var seasonName = ""
    }

    /**
     * 竞技排位数据
     */
    open class HistoryBRModeBattleInfo : Season() {
        /**
         * 段位图片
         */
        var divUrl = ""

        /**
         * 段位名称
         */
        var divName = ""

        /**
         * 总场次
         */
        var seasonTotalMatchCount = ""

        /**
         * 总KD
         */
        var seasonKD = ""

        /**
         * 总胜率
         */
        var seasonWinRate = ""
    }

    /**
     * Extends the history record, so a current BR record can stand wherever a
     * HistoryBRModeBattleInfo is expected. It adds highestDivName, highestDivUrl and wangpaiIcon.
     */
    class BRModeBattleInfo : HistoryBRModeBattleInfo() {
        /**
         * 历史最高段位名称
         */
        var highestDivName = ""

        /**
         * 历史最高段位图片
         */
        var highestDivUrl = ""

        /**
         * 王牌组合图片
         */
        var wangpaiIcon = ""
    }

    /**
     * 地铁逃生数据
     */
    open class HistoryESModeBattleInfo : Season() {
        /**
         * 地铁逃生段位图片
         */
        var escapeDivUrl = ""

        /**
         * 地铁逃生段位名称
         */
        var escapeDivName = ""

        /**
         * 地铁逃生总场次
         */
        var escapeSeasonTotalMatchCount = ""

        /**
         * 地铁逃生KD
         */
        var escapeSeasonKD = ""

        /**
         * 地铁逃生总收益
         */
        var escapeSeasonTotalIncome = ""

        /**
         * 地铁逃生最高单局收益
         */
        var escapeSeasonSingleMaxIncome = ""
    }

    /**
     * Adds no fields of its own. As a distinct type for the current-season slot, it has exactly
     * the fields of the history record.
     */
    class ESModeBattleInfo : HistoryESModeBattleInfo()

    /**
     * 古墓迷途数据
     */
    open class HistoryTombModeBattleInfo : Season() {
        /**
         * 赛季财力成就名称
         */
        var wealthAchievementName = ""

        /**
         * 赛季总场次
         */
        var seasonTotalMatchCount = ""

        /**
         * 总金币收益
         */
        var totalGoldCoinIncome = ""

        /**
         * 总转生石收益
         */
        var totalReincarnationStoneIncome = ""

        /**
         * 财力成就图片
         */
        var wealthAchievementIcon = ""
    }

    /**
     * Extends Season directly rather than HistoryTombModeBattleInfo. It therefore repeats the
     * shared wealth, match-count and income fields, and an instance cannot go into
     * historyTombModeBattleInfos without copying. Only this class adds topClassName, topClassIcon
     * and topBreakEvilValue.
     */
    class TombModeBattleInfo : Season() {
        /**
         * 赛季财力成就名称
         */
        var wealthAchievementName = ""

        /**
         * 财力成就图片
         */
        var wealthAchievementIcon = ""

        /**
         * 赛季总场次
         */
        var seasonTotalMatchCount = ""

        /**
         * 最高等级名称
         */
        var topClassName = ""

        /**
         * 最高等级图片
         */
        var topClassIcon = ""

        /**
         * 最高破邪值
         */
        var topBreakEvilValue = ""

        /**
         * 总金币收益
         */
        var totalGoldCoinIncome = ""

        /**
         * 总转生石收益
         */
        var totalReincarnationStoneIncome = ""
    }

    /**
     * Declared open so that the self-card, card-detail and review types can extend it. Overloads
     * resolve by static type, so those subclasses also go to the first createItem overload.
     */
    open class RecoMatchUserInfo : BaseRecoInfo() {

        /**
         * 特殊标识
         */
        var specialTag: MatchUserSpecialTag? = null

        /**
         * 活跃状态
         *
         * @see MU_ACTIVE_STATUS
         */
        var activeStatus = MU_ACTIVE_STATUS.MU_ACTIVE_STATUS_NONE.id

        /**
         * 本地字段，是否为引导卡片
         */
        var local_is_lead_card = false

        /**
         * 推荐来源
         */
        var recoSource = ArrayList<String>()
    }

    /**
     * These ids are stored as plain Ints in RecoMatchUserInfo.activeStatus and
     * CardOnlineInfo.activeStatus, and both start at NONE (0).
     */
    enum class MU_ACTIVE_STATUS(val id: Int) {
        // 初始化
        MU_ACTIVE_STATUS_NONE(0),

        // 在线
        MU_ACTIVE_STATUS_ONLINE(1),

        // 近期活跃
        MU_ACTIVE_STATUS_RECENT_ACTIVE(2)
    }

    /**
     * 用户创建卡片、个人中心配置卡片 分类
     *
     */
    enum class MATCH_USER_CART_TYPE(val id: Int) {
        /**
         * 头像+简介
         */
        MATCH_USER_CART_TYPE_WITH_PIC(1),

        /**
         * 简介
         */
        MATCH_USER_CART_TYPE_WITHOUT_PIC(2),

        /**
         * 性别
         */
        MATCH_USER_CART_TYPE_GENDER(3),

        /**
         * 比赛记录、历史资料
         */
        MATCH_USER_CART_TYPE_MATCH_RECORD(4),

        /**
         * 第一张卡片的拓展信息
         */
        MATCH_USER_CART_TYPE_EXTRA_1(5),

        /**
         * 多选模式
         */
        MATCH_USER_CART_TYPE_GAMEMODE_PREFER(6),

        /**
         * 性别
         */
        MATCH_USER_CART_TYPE_GENDER_V31(7),

        /**
         * 大模式选择
         */
        MATCH_USER_CART_TYPE_MODE_SELECT(8),

        /**
         * 大模式数据卡
         */
        MATCH_USER_CART_TYPE_MODE_BATTLE(9)
    }

    /**
     * 根据 MATCH_USER_CART_TYPE 组合的配置卡片数据
     */
    open class MatchUserConfigCard {
        /**
         * 类型ID：参照 MATCH_USER_CART_TYPE
         */
        var type = MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_WITH_PIC.id

        /**
         * 卡片ID
         */
        var id = ""

        /**
         * 大标题
         */
        var title = ""

        /**
         * 描述
         */
        var desc = ""

        /**
         * 选项列表
         */
        var iconList = ArrayList<MatchUserConfigCardIcon>()

        // 以下是本地自定义数据
        var updateTitle = ""
        /**
         * Like updateTitle, this is local data. It starts empty and keeps that value until the
         * client assigns one.
         */
        var local_select_name = "" // 标签名称

        /**
         * Declared nested rather than inner, so it holds no reference to a card. That is why
         * RecoMatchUserRsp.v36ModeOptions can also use it on its own. modePreferVal defaults to
         * the RANK id.
         */
        class MatchUserConfigCardIcon {
            /**
             * 选项文案
             */
            var iconName = ""

            /**
             * 子文案
             */
            var iconSubName = ""

            /**
             * 说明文案
             */
            var iconExplanation = ""

            /**
             * 黄色提示文案
             */
            var iconWarn = ""

            /**
             * 修改时的浅灰提示文案
             */
            var iconUpdateWarn = ""

            /**
             * ICON图片地址，卡牌图
             */
            var iconPic = ""

            /**
             * 组队偏好ID
             */
            var modePreferVal = PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id
        }
    }

    /**
     * 获取匹配用户创建卡片的相关初始信息
     *
     */
    class GetMatchUserCardConfigRsp {
        /**
         * 角色ID
         */
        var roleId = ""

        /**
         * 竞技排位
         */
        var brModeBattleInfo: BRModeBattleInfo? = null

        /**
         * 地铁逃生-历史信息
         */
        var esModeBattleInfo: ESModeBattleInfo? = null

        /**
         * 古墓数据
         */
        var tombModeBattleInfo: TombModeBattleInfo? = null

        /**
         * 具体的段位配置信息
         */
        var cardList = ArrayList<MatchUserConfigCard>()
    }

    /**
     *
     * 根据多个游戏身份，获取用户的最新游戏内数据
     *
     */
    class GetUserBattleInfoRsp {
        /**
         * 竞技排位
         */
        var brModeBattleInfo: BRModeBattleInfo? = null

        /**
         * 地铁逃生-历史信息
         */
        var esModeBattleInfo: ESModeBattleInfo? = null

        /**
         * 古墓数据
         */
        var tombModeBattleInfo: TombModeBattleInfo? = null
    }

    /**
     * 创建匹配卡片
     *
     */
    class CreateMatchUserCardRsp {
        /**
         * 游戏身份性别
         */
        var matchGender = 0

        /**
         * 用户ID
         */
        var userId = 0L

        /**
         * 拼车目的 (最终文案)
         */
        var purpose = ""

        /**
         * 麦克风 (最终文案)
         */
        var micInfo = ""

        /**
         * 年龄性别 (最终文案)
         */
        var ageInfo = ""

        /**
         * 是否隐藏KD
         */
        var hideKD = true

        /**
         * 招募宣言 (最终文案)
         */
        var matchDeclaration = ""

        /**
         * 要展示的玩家照片
         */
        var userPhotoUrls = ArrayList<String>()

        /**
         * 匹配卡片ID
         */
        var matchCardId = ""
    }

    /**
     * 更新匹配卡片
     *
     */
    class UpdateMatchUserCardRsp {
        /**
         * 最新的进度
         */
        var completePercent = 0
    }

    /**
     * 获取匹配用户请求卡片列表
     *
     */
    class GetMatchUserRequestListRsp : MatchUserRequestListRsp() {
        /**
         * Narrows the entries to received requests. The paging and completion fields come from
         * MatchUserRequestListRsp.
         */
        var userList = ArrayList<GetMatchUserRequestInfo>()
    }

    /**
     * Adds the receive-side poke state to the shared request fields. It is a raw Int, and no enum
     * for it exists in this file.
     */
    class GetMatchUserRequestInfo : MatchUserRequestInfo() {
        // poke 接收状态
        var pokeRecvStatus = 0
    }

    /**
     * 获取匹配用户发起的卡片列表
     *
     */
    class GetMatchUserSelfRequestListRsp : MatchUserRequestListRsp() {
        /**
         * Uses the same paging base as the received list, but its entries carry pokeSendStatus
         * instead of pokeRecvStatus.
         */
        var userList = ArrayList<MineMatchUserRequestInfo>()
    }

    /**
     * Both request-info subclasses go through createItem(MatchUserRequestInfo), which copies
     * neither poke field.
     */
    class MineMatchUserRequestInfo : MatchUserRequestInfo() {
        // poke 发送状态，见 PartnerPokeSendStatus
        var pokeSendStatus = 0
    }

    /**
     * The ids are 0 and 1, and they are stored as plain Ints in
     * MineMatchUserRequestInfo.pokeSendStatus.
     */
    enum class PartnerPokeSendStatus(val id: Int){
        NOT_SEND(0), //没有发
        ALREADY_SEND(1) //已经发了
    }

    /**
     * Open base for both request lists. hasMore is kept as an Int rather than a Boolean, and
     * lastApplyId is a Long, matching MatchUserRequestInfo.applyId.
     */
    open class MatchUserRequestListRsp {
        var completePercent = 0
        var cnt = 0
        var hasMore = 0
        var lastApplyId: Long = 0
        var pageSize = 0
        var totalPage = 0
        var serverTime = 0L //服务器时间
        var tipCompletePercent = 0
        var cardCompletionTipMsg = "" // 引导完善卡片
    }

    /**
     * Here userId is a Long, unlike BaseRecoInfo.userId, which is a String. That is why
     * createItem(MatchUserRequestInfo) copies it with no conversion.
     */
    open class MatchUserRequestInfo {

        /**
         * 申请的ID
         */
        var applyId = 0L

        /**
         * 接受方/请求方的uid
         */
        var userId = 0L

        /**
         * 发送申请时间
         */
        var applyTime = 0L

        /**
         * 请求过期时间
         */
        var expireTime = 0L

        /**
         * 本地字段，是否已过期
         */
        var local_is_expire = false

        /**
         * 匹配卡片ID
         */
        var matchCardId = ""

        /**
         * 性别
         */
        var matchGender = 0

        /**
         * 头像地址
         */
        var avatar = ""

        /**
         * 头像框地址
         */
        var avatarFrame = ""

        /**
         * 展示名
         */
        var showName = ""
    }

    /**
     * 获取匹配历史
     *
     */
    class GetMatchUserHistoryRsp {
        /**
         * cnt, pageSize and totalPage repeat the paging fields of MatchUserRequestListRsp. This
         * class does not extend that base, however, and has no hasMore or lastApplyId.
         */
        var cnt = 0

        var pageSize = 0

        var totalPage = 0

        var userList = ArrayList<MatchUserHistoryInfo>()

        /**
         * The gender field here is named gender, not matchGender, and the history createItem
         * overload copies it into sex.
         */
        class MatchUserHistoryInfo {
            /**
             * 记录id
             */
            var recordId = 0L

            /**
             * 用户ID
             */
            var userId = 0L

            /**
             * 用户性别
             */
            var gender = 0

            /**
             * 用户头像
             */
            var avatar = ""

            /**
             * 用户头像框
             */
            var avatarFrame = ""

            /**
             * 用户nickName
             */
            var nickName = ""

            /**
             * 匹配时间 秒
             */
            var matchTime = 0L

            /**
             * 匹配卡片ID
             */
            var matchCardId = ""
        }
    }

    /**
     * 匹配卡片操作
     */
    data class OptMatchUserReq(val matchCardId: String, val optType: Int)

    /**
     * 组队操作状态枚举
     */
    enum class MATCH_USER_OP_STATUS(val id: Int) {
        /**
         * 无操作
         */
        MATCH_USER_OP_NONE(0),

        /**
         * 下一人
         */
        MATCH_USER_OP_NEXT(1),

        /**
         * 申请匹配
         */
        MATCH_USER_OP_APPLY_MATCH(2),

        /**
         * 创建卡片
         */
        MATCH_USER_OP_CREATE_CARD(3),

        /**
         * 段位太低
         */
        MATCH_USER_OP_DIV_TOO_LOW(4),

        /**
         * 用户封禁
         */
        MATCH_USER_OP_USER_CHAT_BAN(5),

        /**
         * 未开启接收状态
         */
        MATCH_USER_OP_NEED_ENABLE_MATCH(6),

        /**
         * 接收状态修改频率过快
         */
        MATCH_USER_OP_ENABLE_MATCH_RATE_LIMIT(7),

        /**
         * 申请cnt权益不够
         */
        MATCH_USER_OP_NO_AVAIL_CNT(8),

        /**
         * 匹配池暂无合适的角色
         */
        MATCH_USER_OP_NO_MATCH_USER(9),

        /**
         * 用户资料完成度过低
         */
        MATCH_USER_OP_CARD_COMPLETION_LOW(10)
    }

    /**
     * Two companion factories read this type. createItem copies the frame, nickname and name
     * color, while createItemOnlyAvatarSex copies only id, avatar and gender and blanks the frame.
     */
    class SuccMatchUserInfo {

        /**
         * 性别
         */
        var matchGender = 0

        /**
         * 用户id
         */
        var userId = 0L

        //大头像
        var avatar = ""

        //头像框
        var avatarFrame = ""
        //昵称颜色
        var nameColor = ""

        /**
         * 游戏角色唯一id
         */
        var roleId = ""

        /**
         * 昵称
         */
        var nickName = ""
    }

    //匹配操作回包
    class OptMatchUserRsp {

        /**
         * 表示用户是否开启接收（协商、同意等等链路的通知）
         *
         * @see MatchUserConstants
         */
        var matchFlag = 0

        /**
         * 数值映射参考 MATCH_USER_OP_STATUS，
         *
         * @see MATCH_USER_OP_STATUS
         */
        var opStatus = MATCH_USER_OP_STATUS.MATCH_USER_OP_NONE.id

        /**
         * 报错信息
         */
        var opStatusMsg = ""

        /**
         * 匹配卡片ID
         */
        var matchCardId = ""

        /**
         * 匹配状态
         */
        var matchStatus = MATCH_USER_STATUS.NONE.id

        /**
         * 下一个matchUser信息
         */
        var nextCard: RecoMatchUserInfo? = null

        /**
         * 预约成功的申请者本人用户信息
         */
        var selfUserInfo: SuccMatchUserInfo? = null

        /**
         * 预约成功的目标用户信息
         */
        var succUserInfo: SuccMatchUserInfo? = null


        /**
         * 匹配成功后的公频消息
         */
        var recoChatMsg = ArrayList<String>()

        /**
         * recoChatEmoji, customChatMsg and matchSuccessButtons appear with the same names and
         * types in OptMatchUserRequestRsp and GetMatchUserCustomGreetingRsp. The classes share no
         * base type, so each must be read separately.
         */
        var recoChatEmoji = ArrayList<String>()

        var customChatMsg = ""

        var matchSuccessButtons = ArrayList<MatchSuccessButton>()
    }

    /**
     * emoticon is nullable. buttonType is a raw Int, and no enum for it exists in this file.
     */
    class MatchSuccessButton {
        var buttonType = 0
        var emoticon: MatchSuccessEmoticon? = null
        var iconUrl = ""
        var iconName = ""
    }

    /**
     * Describes one emote by emoteId and tabId, together with its display name and url. All fields
     * default to zero or empty.
     */
    class MatchSuccessEmoticon {
        var emoteId = 0
        var tabId = 0
        var type = 0
        var emoteName = ""
        var url = ""
    }

    /**
     * 点赞/邀请加群
     */
    class OptMatchUserRequestRsp {
        /**
         * applyId is a Long, the same type as PartnerApplyMsg.applyId and PartnerMatchMsg.applyId.
         */
        var applyId = 0L

        /**
         * 预约成功的申请者本人用户信息
         */
        var selfUserInfo: SuccMatchUserInfo? = null

        /**
         * 预约成功的目标用户信息
         */
        var succUserInfo: SuccMatchUserInfo? = null

        var matchCardId = ""
        var recoChatMsg = ArrayList<String>()
        var recoChatEmoji = ArrayList<String>()
        var customChatMsg = ""
        var matchSuccessButtons = ArrayList<MatchSuccessButton>()
    }

    /**
     * Extends BaseRecoInfo, not RecoMatchUserInfo, so it gets its own createItem overload. Unlike
     * the other overloads, that one also converts roleId.
     */
    class GetUpdateMatchUserCardConfigRsp : BaseRecoInfo() {
        /**
         * 具体的段位配置信息
         */
        var cardList = ArrayList<UpdateMatchUserConfigCard>()
    }

    /**
     * Adds nothing to MatchUserConfigCard. As a separate type, it keeps the update card list apart
     * from the create card list in GetMatchUserCardConfigRsp.
     */
    class UpdateMatchUserConfigCard : MatchUserConfigCard()

    /**
     * Each min and max division id is a plain Int. Nothing here checks that min is not above max,
     * or that an id appears in the matching division list.
     */
    class GetMatchUserPreferencesRsp {
        /**
         * Declared nested rather than inner, so these id-name pairs can be built without an outer
         * instance.
         */
        class MatchUserPreferDivClassInfo {
            var divClassId = 0
            var divClassName = ""
        }

        class MatchUserPreferEscapeDivInfo {
            var escapeDivClassId = 0
            var escapeDivClassName = ""
        }

        /**
         * 用户ID
         */
        var userId = 0L

        /**
         * 最高段位，默认为空
         */
        var maxDivClassId = 0

        /**
         * 最低段位，默认为空
         */
        var minDivClassId = 0

        /**
         * 最高地铁段位，默认为空
         */
        var maxEscapeDivClassId = 0

        /**
         * 最低地铁段位，默认为空
         */
        var minEscapeDivClassId = 0

        /**
         * 偏好开黑性别，默认为空
         */
        var preferMatchGender = 0
        var divClassList = ArrayList<MatchUserPreferDivClassInfo>()
        var escapeDivClassList = ArrayList<MatchUserPreferEscapeDivInfo>()

        /**
         * 是否偏好跨平台组队
         * 默认为 未设定
         * @see MATCH_USER_PREFER_ENUM
         */
        var preferActivePlatform = MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_UNSET.id

        /**
         * 是否偏好跨区域组队
         * 默认为 不限制
         * @see MATCH_USER_CROSS_ZONE_ENUM
         */
        var allowCrossZoneRecommendation = MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_NO_LIMIT.id
    }

    /**
     * 0 is the unset state, and preferActivePlatform starts at that value.
     */
    enum class MATCH_USER_PREFER_ENUM(val id: Int) {
        MATCH_USER_PREFER_ENUM_UNSET(0),
        MATCH_USER_PREFER_ENUM_PLATFORM_MATCH(1),
        MATCH_USER_PREFER_ENUM_NO_LIMIT(2)
    }

    /**
     * The ids are not in declaration order: SAME_ZONE is 2 and NO_LIMIT is 1. As a result, ordinal
     * and compareTo disagree with id, so values should be mapped by id, never by ordinal. UNSET
     * (0) is not the starting value in GetMatchUserPreferencesRsp, which uses NO_LIMIT.
     */
    enum class MATCH_USER_CROSS_ZONE_ENUM(val id: Int) {
        MATCH_USER_CROSS_ZONE_ENUM_UNSET(0),
        MATCH_USER_CROSS_ZONE_ENUM_SAME_ZONE(2),
        MATCH_USER_CROSS_ZONE_ENUM_NO_LIMIT(1)
    }

    /**
     * Ids rise with priority from LOW 0 to HIGH 4 in declaration order, so here each ordinal
     * equals its id.
     */
    enum class RECO_PRIORITY(val id: Int) {
        RECO_PRIORITY_LOW(0),    // 低优先级
        RECO_PRIORITY_LOWER(1),  // 较低优先级
        RECO_PRIORITY_MEDIUM(2),  // 中优先级
        RECO_PRIORITY_HIGHER(3),  // 较高优先级
        RECO_PRIORITY_HIGH(4)  // 高优先级
    }

    /**
     * recoPriority holds a RECO_PRIORITY id and starts at the lowest value.
     */
    class GetSelfMatchUserCardRsp : RecoMatchUserInfo() {

        /**
         * 用户接单开关状态
         *
         * @see MatchUserConstants.MATCH_FLAG_NONE
         */
        var matchFlag = 0

        /**
         * 推荐优先级
         */
        var recoPriority = RECO_PRIORITY.RECO_PRIORITY_LOW.id
    }

    /**
     * Adds nothing to RecoMatchUserInfo. It is a distinct type for the card-detail response and
     * still goes through the first createItem overload.
     */
    class GetMatchUserCardDetailByIdRsp : RecoMatchUserInfo()

    /**
     * 获取当前用户是否可以修改接单状态
     */
    class CheckModifyMatchFlagRsp {

        /**
         * 可修改时间
         */
        var availMofidyTime = 0L

        /**
         * 是否有卡片
         */
        var hasCard = 0

        /**
         * 当前开关状态
         *
         * @see MATCH_FLAG_CHANGE_ING
         */
        var flag = 0


        /**
         * 表示用户是否开启接收（协商、同意等等链路的通知）
         *
         * @see MatchUserConstants
         */
        var matchFlag = 0
        /**
         * This is a Long, whereas EnableMatchUserRsp.matchFlagUpdateTime is a String, so a value
         * cannot be copied between the two without conversion.
         */
        var matchFlagUpdateTime = 0L
    }

    /**
     * 修改接单状态
     */
    class EnableMatchUserRsp {
        var matchFlag = 0
        var matchFlagUpdateTime = ""
    }

    /**
     * 删除匹配用户的记录
     *
     */
    class DelMatchUserHistoryRsp {
        /**
         * 成功的用户ID
         */
        var userId = 0L

        /**
         * 成功的记录id集合
         */
        var recordIdList = ArrayList<Long>()
    }

    /**
     * 匹配用户的红点信息
     *
     */
    class QueryMatchUserRedPointRsp {
        /**
         * 发起申请列表的红点
         */
        var applyRedPoint = 0

        /**
         * 伙伴匹配记录的红点
         */
        var historyRedPoint = 0
    }

    /**
     * 组队匹配结果信号
     */
    data class PartnerMatchMsg(
        val isIgnore: Boolean = false, val applyId: Long, val matchCardId: String = "", val isError: Boolean = false
    )

    /**
     * currencyType holds a ReviewChargeType id and status holds a PRS_REVIEW_STATUS id. The status
     * ids are not contiguous (0, 1, 6, 7, 8), so they cannot index an array. Each numeric amount
     * comes with its own display string, such as welfareBalanceText and currencyText.
     */
    class CheckPartnerReviewRsp {

        /**
         * 余额数
         */
        var welfareBalance = 0

        /**
         * 客户端余额展示文案
         */
        var welfareBalanceText = ""

        /**
         * 免费次数
         */
        var freeTimes = 0

        /**
         * 扣除类型
         *
         * @see ReviewChargeType
         */
        var currencyType = 0

        /**
         * 客户端扣除展示文案
         */
        var currencyText = ""

        /**
         * 总扣除数
         */
        var price: Long = 0

        /**
         * 当前状态，是否可以获取评价，或提示用户编辑卡片
         *
         * @see PRS_REVIEW_STATUS
         */
        var status = PRS_REVIEW_STATUS.PRS_CAN_REVIEW.id

        /**
         * 请求点评弹窗文案
         */
        var statusMsg = ""
    }

    /**
     * 点评接口请求状态，非错误码
     */
    enum class PRS_REVIEW_STATUS(val id: Int) {
        /**
         * 可点评、可评价
         */
        PRS_CAN_REVIEW(0),

        /**
         * 可点评、免费次数不足
         */
        PRS_CAN_REVIEW_NO_FREE_TIMES(1),

        /**
         * 不可点评、不可评价，提示账号异常
         */
        PRS_USER_CHAT_BANNED(6),

        /**
         * 未开启接单状态，弹窗提示
         */
        PRS_MATCH_STATUS_NOT_OPEN(7),

        /**
         * 未开启接单状态 && 修改频率过快
         */
        PRS_MATCH_STATUS_NOT_OPEN_AND_LIMITED(8)
    }

    /**
     * 当前扣费类型
     *
     */
    enum class ReviewChargeType(val id: Int) {
        /**
         * 免费的
         */
        FREE(0),

        /**
         * 福利币
         */
        FULI_COIN(1)
    }

    /**
     * status and statusMsg repeat the names used in CheckPartnerReviewRsp and hold a per-card copy
     * of that state. lastClickStatus is a raw Int.
     */
    class ReviewRecoInfo : RecoMatchUserInfo() {
        /**
         * 上次点击状态
         */
        var lastClickStatus = 0

        /**
         * 对应 点评接口 的评价状态
         *
         * @see PRS_REVIEW_STATUS
         */
        var status = PRS_REVIEW_STATUS.PRS_CAN_REVIEW.id

        /**
         * 对应评价接口的回包提示
         */
        var statusMsg = ""
    }

    /**
     * 组队卡片列表加载，立即刷新数据信号
     */
    class PartnerRecRefreshMsg(val needKeepFirstPage: Boolean = false, val recommendForceRefresh: Boolean = false)

    /**
     * 组队卡片编辑完成度信号
     */
    class PartnerEditCompleteMsg(var completePercent: Int)

    /**
     * 组队申请信号
     */
    class PartnerApplyMsg(var applyId: Long)

    /**
     * 组队poke信号
     */
    class PartnerPokeStatusMsg(var applyId: Long, var status: Int)

    /**
     * 组队引导事件信号
     */
    data class PartnerGuideMsg(val targetArray_1: IntArray, val targetArray_2: IntArray, val targetWidth_2: Int)


    /**
     * This data class holds a var list, so equals and hashCode follow the list's current contents.
     * Mutating matchCardIds after putting the request into a hash-based collection therefore
     * changes its hash.
     */
    data class BatchGetMatchCardOnlineStatusReq(
        var matchCardIds: ArrayList<String>
    )

    class BatchGetMatchCardOnlineStatusRsp {
        var list = ArrayList<CardOnlineInfo>()
    }

    /**
     * Each entry pairs a matchCardId with an MU_ACTIVE_STATUS id, the same id space as
     * RecoMatchUserInfo.activeStatus.
     */
    class CardOnlineInfo {
        var matchCardId = ""
        var activeStatus = MU_ACTIVE_STATUS.MU_ACTIVE_STATUS_NONE.id
    }

    /**
     * 组队引导卡展示记录
     */
    class PartnerLeadOpenMsg {
        /**
         * lastShowTime starts at 0 and lastIndex starts at 4. Both are plain mutable state, and no
         * bounds are checked here.
         */
        var lastShowTime: Long = 0
        var lastIndex = 4
    }

    /**
     * 组队卡本地撤销事件信号
     */
    data class PartnerLocalRevokeMsg(val matchCardId: String, val version: Long)

    /**
     * Carries the same greeting fields as OptMatchUserRsp, minus recoChatMsg and the match status
     * fields.
     */
    class GetMatchUserCustomGreetingRsp {
        var selfUserInfo: SuccMatchUserInfo? = null
        var succUserInfo: SuccMatchUserInfo? = null
        var recoChatEmoji: ArrayList<String> = ArrayList()
        var customChatMsg: String = ""
        var matchSuccessButtons: ArrayList<MatchSuccessButton> = ArrayList()
    }

    /**
     * maxSelectableTags starts at 9 until it is assigned. Nothing in this file enforces that limit
     * against the tags chosen.
     */
    class GetMatchDeclarationConfigRsp {
        var tagGroups: ArrayList<MatchDeclarationTagGroup> = ArrayList()
        var maxSelectableTags: Int = 9
    }

    /**
     * A named group of tags. The same type is sent back in
     * GenerateMatchDeclarationReq.selectedTagGroups.
     */
    class MatchDeclarationTagGroup {
        var groupName: String = ""
        var tags: ArrayList<MatchDeclarationTag> = ArrayList()
    }

    class MatchDeclarationTag {
        var text = ""
    }

    /**
     * card is a HashMap<String, Any?> of arbitrary values. Since this is a data class, equality
     * compares the map entries and any nested values through their own equals.
     */
    data class GenerateMatchDeclarationReq(
        var card: HashMap<String, Any?>,
        var selectedTagGroups: ArrayList<MatchDeclarationTagGroup>,
    )

    /**
     * source holds a SOURCE id and starts at UNKNOWN (0) until assigned. declarationId starts
     * empty.
     */
    class GenerateMatchDeclarationRsp {
        var declaration: String = ""
        var source: Int = SOURCE.SOURCE_UNKNOWN.id
        var declarationId: String = ""
    }

    enum class SOURCE(val id: Int) {
        SOURCE_UNKNOWN(0),

        /** 模型生成 */
        SOURCE_LLM(1),

        /** 兜底文案 */
        SOURCE_FALLBACK(2),
    }

    /**
     * The two flags have different defaults: refreshNotifyFlag starts at 0 and
     * applyExpireNotifyFlag starts at 1.
     */
    class PartnerNotifySettings {
        //刷新提醒
        var refreshNotifyFlag: Int = 0

        //申请过期提醒
        var applyExpireNotifyFlag: Int = 1
    }

    /**
     * A plain class with vals, not a data class. With no generated equals, two requests with the
     * same flags are still distinct objects.
     */
    class SetFindPartnerNotifyReq(
        val refreshNotifyFlag: Int,
        val applyExpireNotifyFlag: Int
    )

    /**
     * Each of the four sections is nullable, so every section must be checked for null before its
     * text or visibility is read.
     */
    class GetFindPartnerCopywritingsRsp {
        var topBanners: FindPartnerTopBanners? = null
        var profileGuideModule: FindPartnerProfileGuideModule? = null
        var profileCompleteGuidePopup: FindPartnerProfileGuidePopup? = null
        var boostPrivilegePopup: FindPartnerBoostPopup? = null
    }

    /**
     * Open base that supplies text segments plus an optional action. CopyWritingMessage and the
     * three guide and popup types extend it, so code written against BaseSegment can handle all
     * four.
     */
    open class BaseSegment {
        var textSegments: ArrayList<CopyWritingTextSegment> = ArrayList()
        var action: CopyWritingActionMessage? = null
    }

    class CopyWritingMessage : BaseSegment() {
        var duration: Int = 0
        var showExposureBoostIcon: Boolean = false
        var exposureBoostTip: String = ""
    }

    /**
     * One styled run of text. A message is a list of these runs, each with its own color string.
     */
    class CopyWritingTextSegment {
        var text = ""
        var color = ""
    }

    /**
     * The outer type and the inner param.type are separate Int fields, and param may be null.
     */
    class CopyWritingActionMessage {
        var param: CopyWritingActionParam? = null
        var type: Int = 0
    }

    class CopyWritingActionParam {
        var type: Int = 0
        var uri: String = ""
        var controller: String = ""
        /**
         * Defaults to the text of an empty JSON object rather than an empty string.
         */
        var param: String = "{}"
    }

    /**
     * banners is a list of CopyWritingMessage, and each banner carries its own duration and
     * boost-icon settings.
     */
    class FindPartnerTopBanners {
        var guideType: Int = 0
        var banners: ArrayList<CopyWritingMessage> = ArrayList()
    }

    /**
     * In addition to the base segments, it carries guideTip and benefitTip as two separate segment
     * lists.
     */
    class FindPartnerProfileGuideModule : BaseSegment() {
        var visible: Boolean = false
        var guideTip: ArrayList<CopyWritingTextSegment> = ArrayList()
        var benefitTip: ArrayList<CopyWritingTextSegment> = ArrayList()
    }

    class FindPartnerProfileGuidePopup : BaseSegment() {
        var reminderIntervalDays: Int = 0
        var visible: Boolean = false
        var completePercent: Int = 0
        var extraViewCardCount: Int = 0
    }

    class FindPartnerBoostPopup : BaseSegment() {
        var title: String = ""
        var countdownExpireTime: Long = 0
        var visible: Boolean = false
        var hasObtainedPrivilege: Boolean = false
        var boostType: Int = 0
    }

    /**
     * Factories that map the various user holders to CommonHeaderItem. Each factory starts from a
     * new CommonHeaderItem and sets only the fields its source provides. Which overload runs is
     * fixed at compile time by the argument's declared type.
     */
    companion object {
        /**
         * item对象在此统一创建
         */
        fun createItem(info: RecoMatchUserInfo): CommonHeaderItem {
            val item = CommonHeaderItem()
            // BaseRecoInfo.userId is a String, so toLong is needed here. It throws
            // NumberFormatException if userId is empty or not a decimal number, and that includes
            // the default empty string.
            item.userId = info.userId.toLong()
            item.avatar = info.avatar
            item.sex = info.matchGender
            item.online = info.onlineStatus
            // Of the six factories, only this overload and the GetUpdateMatchUserCardConfigRsp one
            // copy online and isPcOnline.
            item.isPcOnline = info.isPcOnline
            return item
        }

        /**
         * item对象在此统一创建，只包含头像和性别
         */
        fun createItemOnlyAvatarSex(info: SuccMatchUserInfo): CommonHeaderItem {
            val item = CommonHeaderItem()
            item.userId = info.userId
            item.avatar = info.avatar
            item.sex = info.matchGender
            // avatarFrame is always overwritten with an empty string here, even though
            // SuccMatchUserInfo has its own avatarFrame, which createItem(SuccMatchUserInfo) does
            // copy. No nickname or color is set.
            item.avatarFrame = ""
            return item
        }

        /**
         * item对象在此统一创建
         */
        fun createItem(info: GetUpdateMatchUserCardConfigRsp): CommonHeaderItem {
            val item = CommonHeaderItem()
            item.avatar = info.avatar
            // Both userId and roleId are Strings in this source, so an empty or non-numeric value
            // in either makes toLong throw NumberFormatException. This is the only factory that
            // sets roleId.
            item.userId = info.userId.toLong()
            item.roleId = info.roleId.toLong()
            item.sex = info.matchGender
            item.online = info.onlineStatus
            item.isPcOnline = info.isPcOnline
            return item
        }

        /**
         * item对象在此统一创建
         */
        fun createItem(info: MatchUserRequestInfo): CommonHeaderItem {
            // This overload serves both GetMatchUserRequestInfo and MineMatchUserRequestInfo. Its
            // userId is already a Long, so no conversion can fail.
            val item = CommonHeaderItem()
            item.userId = info.userId
            item.avatar = info.avatar
            item.avatarFrame = info.avatarFrame
            item.sex = info.matchGender
            return item
        }

        /**
         * History entries store the gender under the field name gender rather than matchGender,
         * and that value is what ends up in sex.
         */
        fun createItem(info: GetMatchUserHistoryRsp.MatchUserHistoryInfo): CommonHeaderItem {
            val item = CommonHeaderItem()
            item.userId = info.userId
            item.avatar = info.avatar
            item.avatarFrame = info.avatarFrame
            item.sex = info.gender
            return item
        }

        /**
         * The fullest mapping for SuccMatchUserInfo. Beyond id, avatar, frame and gender, it
         * copies nickName into nickName and nameColor into color.
         */
        fun createItem(info: SuccMatchUserInfo): CommonHeaderItem {
            val item = CommonHeaderItem()
            item.userId = info.userId
            item.avatar = info.avatar
            item.avatarFrame = info.avatarFrame
            item.sex = info.matchGender
            item.nickName = info.nickName
            item.color = info.nameColor
            return item
        }
    }
}
