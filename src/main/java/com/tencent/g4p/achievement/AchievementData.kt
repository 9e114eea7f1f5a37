/*
 * Plain data holders for the achievement screen: enums that pair each constant with an integer id,
 * and mutable classes whose fields store those ids as plain Int rather than enum values. The main
 * response, GetUserAchDetailRsp, holds cup summaries, one tab card and one tab detail per tab.
 * Each detail holds tasks, each task holds a config, the config holds a reward, and the reward
 * holds its validity period. Enum-backed fields default to the matching None or permanent
 * constant, whose id is 0.
 */
package com.tencent.g4p.achievement

class AchievementData {

    /**
     * 任务进度状态枚举
     */
    enum class C2SAchTaskStatus(val id: Int) {
        /**
         * ALL is the only constant with a negative id; the others run from 0 to 3.
         */
        ALL(-1),
        C2STSNone(0),
        C2SCompleted(1),
        C2STSPendingReward(2),
        C2STSRewarded(3)
    }

    /**
     * 页签枚举
     */
    enum class AchievementTab(val id: Int) {
        ACHNone(0),
        CampGrowth(1),
        GameCareer(2),
        CombatPractice(3),
        SeasonChampion(4)
    }

    /**
     * 成就奖杯枚举
     */
    enum class AchievementCupType(val id: Int) {
        ACHCTNone(0),
        Copper(1),
        Silver(2),
        Gold(3),
        Diamond(4)
    }

    /**
     * 任务进度显示类型
     */
    enum class AchievementProgressShowType(val id: Int) {
        ACHPSTNone(0),
        Strip(1),
        Hook(2)
    }

    /**
     * 物品有效期 永久类型枚举
     */
    enum class IEValidDateType(val id: Int) {
        permanent(0),
        relative(1),
        fixed(2)
    }

    /**
     *  用户阵营成就详情页签卡片
     */
    class UserAchTabCard {
        var redPoints: Int = 0
        var rewardRedPoint: Int = 0
        var totalPoints: Long = 0
        var totalTasks: Int = 0
        /**
         * Holds an AchievementTab id, not the enum, so comparisons must use AchievementTab.id.
         */
        var tabID: Int = AchievementTab.ACHNone.id
        var name: String = ""
        var image: String = ""
    }

    /**
     * 成就详情页签详情
     */
    class UserAchTabDetail {
        var tabID: Int = AchievementTab.ACHNone.id
        var name: String = ""
        var mysticalCnt: Int = 0
        var taskList: ArrayList<UserAchSingleTask> = arrayListOf()
    }

    /**
     *   阵营成就项
     */
    class UserAchSingleTask {
        /**
         * Null until a config is assigned, so readers must handle a missing config.
         */
        var cfg: C2SAchievementConfig? = null
        var completionTime: Long = 0
        var currProgress: Long = 0
        /**
         * Holds a C2SAchTaskStatus id; nothing here restricts it to the listed values.
         */
        var status: Int = C2SAchTaskStatus.C2STSNone.id
        var subProgressList: ArrayList<SubProgress> = arrayListOf()

        class SubProgress {
            var subID: Long = 0
            var subName: String = ""
            var status: Int = C2SAchTaskStatus.C2STSNone.id
        }

        /**
         * Declared after the nested class but still a property of UserAchSingleTask, defaulting to
         * false.
         */
        var isExpand: Boolean = false
    }

    /**
     * 界面配置信息
     */
    class C2SAchievementConfig {
        var id: Long = 0
        var tabID: Int = AchievementTab.ACHNone.id
        var cupType: Int = AchievementCupType.ACHCTNone.id
        var name: String = ""
        var desc: String = ""
        var weight: Long = 0
        var reward: C2SReward? = null
        var icon: String = ""
        /**
         * Holds an AchievementProgressShowType id: 1 for Strip, 2 for Hook, 0 when unset.
         */
        var pst: Int = AchievementProgressShowType.ACHPSTNone.id
        var shareIcon: String = ""
        var point: Long = 0
        var jumpParam: String = ""
        /**
         * Int here, while currProgress on the task is Long, so comparing the two widens this
         * value.
         */
        var maxProgress: Int = 0
        var cupIcon: String = ""
        var outOfPrint: Int = 0
        var limitedBadgeText: String = ""
    }

    class ItemAdditionValidate {
        var startTime: Long = 0
        var endTime: Long = 0
        var validDays: Int = 0
        /**
         * With the permanent default, startTime, endTime and validDays all stay 0.
         */
        var type: Int = IEValidDateType.permanent.id
    }

    class C2SReward {
        var rewardID: Long = 0
        var quantity: Long = 0
        var validDate: ItemAdditionValidate? = null
        var icon: String = ""
        var name: String = ""
    }

    class GetUserAchDetailRsp {
        /**
         * 成就点
         */
        var totalPoints: Long = 0

        /**
         * 累计已完成成就任务数
         */
        var totalCompletedTasks: Int = 0

        var retCode: Int = 0
        var retMsg: String = ""
        var cupDetailList: ArrayList<CupDetail> = arrayListOf()

        class CupDetail {
            
            // Null by default.
            var localCupColor: CupColor? = null
            var cupType: Int = AchievementCupType.ACHCTNone.id
            // Defaults are 1 completed of 2 total, unlike the other numeric fields in this file,
            // which start at 0.
            var completed: Int = 1
            var total: Int = 2
            var icon: String = ""
            var color: String = ""
        }

        var tabCardList: ArrayList<UserAchTabCard> = arrayListOf()
        var tabDetailList: ArrayList<UserAchTabDetail> = arrayListOf()
    }

    /**
     * 用户阵营页签红点请求
     */
    class UserViewAchTabReq {
        var userId: Long = 0
        var tabId: Int = AchievementTab.ACHNone.id
    }

    /**
     * 用户阵营页签红点模块 响应
     */
    class UserViewAchTabRsp {
        /**
         * Red point count returned for the tab named in UserViewAchTabReq.
         */
        var redPoints: Int = 0
    }

    /**
     * 奖杯颜色
     */
    class CupColor {
        var normal: String = ""
        var gradientStart: String = ""
        var gradientEnd: String = ""
        var bgLight: String = ""
    }


    class ReceiveAchRewardReq {
        var achTaskID: Long = 0L
        var userId: Long = 0
    }
}
