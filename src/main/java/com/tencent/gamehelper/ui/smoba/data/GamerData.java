/*
 * Holds one player's statistics for a match as public fields: identity and flag values, kill,
 * death and assist counts, multi-kill and best-value counts, per-minute values, and share values
 * stored as doubles. The equipment list and the nested team-effect object are created with the
 * instance, so they can be filled without a null check unless a caller replaces them. toString
 * prints most fields, including the nested list and team-effect data, but leaves out vest,
 * jumpType and userId.
 */
package com.tencent.gamehelper.ui.smoba.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏用户数据
 */
public class GamerData {
    public int assistCount; //助攻数
    /**
     * Kept as text next to the numeric gradeLevelId below, so the two can be set independently.
     */
    public String gradeLevel;//成绩等级
    public int gradeLevelId; //成绩id
    /**
     * A float, unlike the other per-player values, so fractional scores are kept.
     */
    public float gameScore; //游戏评分
    public int heroId; //英雄id
    /**
     * Starts empty rather than null. toString prints it through List.toString, which calls each
     * EquipInfoData.toString.
     */
    public List<EquipInfoData> equipList = new ArrayList<>(); //装备
    public String heroIcon;// 头像
    /**
     * Like winMVP, loseMVP, isSelf and isThrowEgg, this is stored as an int rather than a boolean,
     * so the meaning of each value is set by whoever fills it.
     */
    public int isFriend;// 是不是好友
    public int vest;
    public int winMVP;// 是否显示MVP
    public int beyondGod; //封神
    public int isSelf; //是否自己
    public int jumpType; //跳转类型
    public int heroLevel;//英雄等级。
    public String roleName;
    public int killCount;// 杀人数
    public String heroName;//英雄名称
    /**
     * A long account number, separate from roleId below; both are longs.
     */
    public long userId;//QQ号或者微信号
    public long roleId;//王者的userid
    public int isThrowEgg;// 是不是扔蛋
    public String skillIcon;// 技能图标
    public int loseMVP;// 是否显示MVP
    public int deadCount;// 死亡数。
    public int nameColor; // 名称颜色
    public int fourKill; //4连杀
    public int threeKill;
    public int fiveKill;
    public int godLikeCount; //超神次数
    public int maxKill; //最大杀人
    public int maxHurt; //最大伤害
    public int maxAssist; //最大助攻
    public int maxTower; //最大摧塔次数
    public int maxBeHurt; //最大承受伤害
    public int maxMoney; //最大获得经济
    public String openId;
    public int totalOutputPerMin; //总输出/分钟
    /**
     * Share values are doubles while the per-minute values beside them are ints.
     */
    public double totalHurtPercent; //输出占比
    public int totalHurtHeroCntPerMin; //对敌伤害/分钟
    public int totalBeHurtedCntPerMin; //承受伤害/分钟
    public double totalHurtHeroCntPercent; //对敌伤害占比
    public double totalBeHurtedCntPercent; //承受伤害占比

    /**
     * 	队伍效果
     */
    public TeamEffectData teamEffectData = new TeamEffectData();

    /**
     * Prints fields in a different order from their declaration, starting with the identity and
     * flag values, then the counts.
     */
    @Override
    public String toString() {
        return "GamerData{" +
                "isSelf=" + isSelf +
                ", isFriend=" + isFriend +
                ", roleId=" + roleId +
                ", openId='" + openId + '\'' +
                ", winMVP=" + winMVP +
                ", loseMVP=" + loseMVP +
                ", heroLevel=" + heroLevel +
                ", gradeLevel='" + gradeLevel + '\'' +
                ", gradeLevelId=" + gradeLevelId +
                ", skillIcon='" + skillIcon + '\'' +
                ", killCount=" + killCount +
                ", deadCount=" + deadCount +
                ", assistCount=" + assistCount +
                ", gameScore=" + gameScore +
                ", equipList=" + equipList +
                ", heroIcon='" + heroIcon + '\'' +
                ", heroId=" + heroId +
                ", roleName='" + roleName + '\'' +
                ", nameColor=" + nameColor +
                ", heroName='" + heroName + '\'' +
                ", godLikeCount=" + godLikeCount +
                ", fiveKill=" + fiveKill +
                ", fourKill=" + fourKill +
                ", threeKill=" + threeKill +
                ", maxKill=" + maxKill +
                ", maxHurt=" + maxHurt +
                ", maxAssist=" + maxAssist +
                ", maxTower=" + maxTower +
                ", maxBeHurt=" + maxBeHurt +
                ", maxMoney=" + maxMoney +
                ", beyondGod=" + beyondGod +
                ", isThrowEgg=" + isThrowEgg +
                ", totalHurtPercent=" + totalHurtPercent +
                ", totalHurtHeroCntPercent=" + totalHurtHeroCntPercent +
                ", totalBeHurtedCntPercent=" + totalBeHurtedCntPercent +
                ", totalHurtHeroCntPerMin=" + totalHurtHeroCntPerMin +
                ", totalOutputPerMin=" + totalOutputPerMin +
                ", totalBeHurtedCntPerMin=" + totalBeHurtedCntPerMin +
                ", teamEffectData=" + teamEffectData +
                '}';
    }
}
