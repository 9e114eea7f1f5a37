/*
 * Converts one BattlePerformanceWeaponInfo into a hit-rate percentage and a set of display
 * strings, all filled once by the constructor. When the info's damageTotal is zero, every field
 * keeps its default of 0 or an empty string. Count fields go through formatCount, which keeps
 * small numbers as plain integers.
 */
package com.tencent.g4p.battlerecord;

public class BattleWeaponStats {
    public float hitRate = 0F;
    public String shots = "";
    public String duration = "";
    public String damage = "";
    public String damageTotal = "";
    public String ratioF = "";
    public String scoreText = "";
    public String roundedValue = "";
    public String hitCount = "";
    public String hitPercent = "";
    public String killCount = "";
    public String averageValue = "";
    public String averagePercent = "";

    public BattleWeaponStats(BattlePerformanceWeaponInfo weaponInfo) {
        if (weaponInfo.damageTotal != 0) {
            // Float division avoids integer truncation, so 3 hits of 4 gives 75.0; a zero
            // totalTimes yields NaN or Infinity rather than an exception.
            hitRate = (float) weaponInfo.hitTimes / ((float) weaponInfo.totalTimes * 1f) * 100F;
            shots = weaponInfo.shots + "";
            // 按秒、分钟、小时分段显示时长
            if (weaponInfo.durationSeconds < 60) {
                duration = weaponInfo.durationSeconds + "";
            } else if (weaponInfo.durationSeconds < 3600) {
                // Integer division drops the remainder, so 150 seconds shows as "2min".
                duration = weaponInfo.durationSeconds / 60 + "min";
            } else if (weaponInfo.durationSeconds < 35996400) {
                duration = String.format("", (float) weaponInfo.durationSeconds / 3600f);
            } else {
                duration = "";
            }
            damage = formatCount(weaponInfo.damage);
            damageTotal = formatCount(weaponInfo.damageTotal);
            ratioF = String.format("", weaponInfo.ratio);
            scoreText = weaponInfo.score + "";
            // Math.round rounds halves upward, so 2.5 becomes "3".
            roundedValue = Math.round(weaponInfo.unroundedValue) + "";
            hitCount = formatCount(weaponInfo.hitCount);
            hitPercent = String.format("", weaponInfo.hitRatio * 100.0);
            killCount = formatCount(weaponInfo.killCount);
            averageValue = String.format("", weaponInfo.averageValue);
            averagePercent = String.format("", weaponInfo.averageRatio * 100.0);
        }
    }

    private String formatCount(int count) {
        // The bound is exclusive: 5000 stays "5000", while 99999 takes the other branch.
        if (count < 99999) {
            return count + "";
        } else {
            return String.format("", (float) count / 10000f);
        }
    }
}
