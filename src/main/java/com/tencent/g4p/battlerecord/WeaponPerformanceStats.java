/*
 * Turns one BattlePerformanceWeaponInfo into display strings, leaving every text field as "-" and
 * expPercent as 0 when the weapon has no recorded uses.
 */
package com.tencent.g4p.battlerecord;

public class WeaponPerformanceStats {
    public float expPercent;
    public String level;
    public String ownTime;
    public String killCount;
    public String useTimes;
    public String killPerGame;
    public String maxKill;
    public String damagePerGame;
    public String maxDamage;
    public String hitRate;
    public String headCount;
    public String headPerGame;
    public String headRate;

    public WeaponPerformanceStats(BattlePerformanceWeaponInfo info){
        expPercent = 0;
        level = "-";
        ownTime = "-";
        killCount = "-";
        useTimes = "-";
        killPerGame = "-";
        maxKill = "-";
        damagePerGame = "-";
        maxDamage = "-";
        hitRate = "-";
        headCount = "-";
        headPerGame = "-";
        headRate = "-";

        if (info.totalUseTimes == 0) {
            return;
        }

        // Computes progress toward the next level as a percentage; for example, 300 of 1200 gives
        // 25.0.
        expPercent = info.weaponExp / (1.0f * info.levelUpExp) * 100f;

        level = "" + info.weaponLv;

        int sec = info.totalOwnTime;
        // Shows seconds by scale: 45 gives 45s, 150 gives 2min through integer division, 5400
        // gives 1.5h, and 9999 hours or more gives >9999h.
        if (sec < 60) {
            ownTime = info.totalOwnTime + "s";
        } else if (sec < 3600) {
            ownTime = info.totalOwnTime / 60 + "min";
        } else if (sec < 9999 * 3600) {
            ownTime = String.format("%.1fh", sec / 3600f);
        } else {
            ownTime = ">9999h";
        }

        killCount = formatCount(info.killCount);
        useTimes = formatCount(info.totalUseTimes);
        killPerGame = String.format("%.2f", info.killPerGame);
        maxKill = "" + info.maxKill;

        // Rounds damage per game to a whole number, so 312.6 shows as 313.
        damagePerGame = "" + Math.round(info.damagePerGame);
        maxDamage = formatCount(info.maxDamage);
        // hitRate and headRate are fractions, so 0.256 shows as 25.6%.
        hitRate = String.format("%.1f%%", info.hitRate * 100);

        headCount = formatCount(info.headCount);
        headPerGame = String.format("%.2f", info.headPerGame);
        headRate = String.format("%.1f%%", info.headRate * 100);
    }

    /**
     * Values below 99999 stay plain. Larger ones are shown in units of ten thousand with one
     * decimal, so 123456 becomes 12.3W.
     */
    private String formatCount(int c) {
        if (c < 99999) {
            return "" + c;
        }
        return String.format("%.1fW", (float) c / 10000f);
    }
}
