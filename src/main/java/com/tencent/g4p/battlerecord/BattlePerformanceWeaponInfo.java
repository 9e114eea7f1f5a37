/*
 * Holds one weapon's battle statistics, filled either from a JSON object with one key per field or
 * from a Parcel, and offers ready comparators for ranking lists of them. Each comparator sorts in
 * descending order by one statistic. When values tie, it falls back to the weapon name in
 * ascending order, so lists with equal values get a repeatable order. The Parcel constructor and
 * writeToParcel must list the fields in the same order and with the same types, because a Parcel
 * is read back strictly in sequence. CREATOR hands the Parcel constructor to the Android framework
 * when an instance travels inside an Intent or Bundle.
 */
package com.tencent.g4p.battlerecord;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import org.json.JSONObject;

public class BattlePerformanceWeaponInfo implements Parcelable {

    /**
     * Ranks the higher level first, then more experience first, then weaponName ascending. For
     * example, levels 5 and 3 put the level-5 weapon first, and two level-5 weapons with 800 and
     * 200 experience put the 800 one first.
     */
    public static final Comparator<BattlePerformanceWeaponInfo> BY_LEVEL_AND_EXP = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            int lv_a = a.weaponLv;
            int lv_b = b.weaponLv;
            // The three-way test compares instead of subtracting, so very large or negative ints
            // cannot overflow into a wrong sign.
            int ret = lv_a > lv_b ? -1 : (lv_a < lv_b ? 1 : 0);
            if (ret == 0) {
                int exp_a = a.weaponExp;
                int exp_b = b.weaponExp;
                ret = exp_a > exp_b ? -1 : (exp_a < exp_b ? 1 : 0);
                if (ret == 0) {
                    // The name tie-break calls compareTo on a's name, so weaponName must be
                    // non-null whenever all numbers tie. Names read from JSON come through
                    // optString, which gives an empty string rather than null for a missing key.
                    return a.weaponName.compareTo(b.weaponName);
                }
            }

            return ret;
        }
    };

    /**
     * Puts the most-used weapons first by totalUseTimes, with ties broken by name. The same
     * descending pattern repeats in the int-based comparators below for kills, own time, max kill,
     * max damage and headshot count.
     */
    public static final Comparator<BattlePerformanceWeaponInfo> BY_USE_TIMES = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            int t_a = a.totalUseTimes;
            int t_b = b.totalUseTimes;
            int ret = t_a > t_b ? -1 : (t_a < t_b ? 1 : 0);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_KILL_COUNT = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            int t_a = a.killCount;
            int t_b = b.killCount;
            int ret = t_a > t_b ? -1 : (t_a < t_b ? 1 : 0);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_OWN_TIME = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            int t_a = a.totalOwnTime;
            int t_b = b.totalOwnTime;
            int ret = t_a > t_b ? -1 : (t_a < t_b ? 1 : 0);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    /**
     * Double.compare is called with b before a to get descending order. By its rules NaN counts as
     * the largest value, so NaN entries sort first here. For example, 1.25 against 0.8 kills per
     * game puts the 1.25 weapon first.
     */
    public static final Comparator<BattlePerformanceWeaponInfo> BY_KILL_PER_GAME = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            double t_a = a.killPerGame;
            double t_b = b.killPerGame;
            int ret = Double.compare(t_b, t_a);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_MAX_KILL = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            int t_a = a.maxKill;
            int t_b = b.maxKill;
            int ret = t_a > t_b ? -1 : (t_a < t_b ? 1 : 0);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_DAMAGE_PER_GAME = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            double t_a = a.damagePerGame;
            double t_b = b.damagePerGame;
            int ret = Double.compare(t_b, t_a);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_MAX_DAMAGE = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            int t_a = a.maxDamage;
            int t_b = b.maxDamage;
            int ret = t_a > t_b ? -1 : (t_a < t_b ? 1 : 0);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    /**
     * hitRate holds a fraction, which WeaponPerformanceStats multiplies by 100 for display.
     */
    public static final Comparator<BattlePerformanceWeaponInfo> BY_HIT_RATE = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            double t_a = a.hitRate;
            double t_b = b.hitRate;
            int ret = Double.compare(t_b, t_a);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_HEAD_COUNT = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            int t_a = a.headCount;
            int t_b = b.headCount;
            int ret = t_a > t_b ? -1 : (t_a < t_b ? 1 : 0);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_HEAD_PER_GAME = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            double t_a = a.headPerGame;
            double t_b = b.headPerGame;
            int ret = Double.compare(t_b, t_a);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public static final Comparator<BattlePerformanceWeaponInfo> BY_HEAD_RATE = new Comparator<BattlePerformanceWeaponInfo>() {
        @Override
        public int compare(BattlePerformanceWeaponInfo a, BattlePerformanceWeaponInfo b) {
            double t_a = a.headRate;
            double t_b = b.headRate;
            int ret = Double.compare(t_b, t_a);
            if (ret == 0) {
                return a.weaponName.compareTo(b.weaponName);
            }
            return ret;
        }
    };

    public int weaponId;

    public String resId;

    public String weaponName;

    public String type;

    public String color;

    public String icon;

    public int weaponLv;

    public int weaponExp;

    /**
     * WeaponPerformanceStats treats this as seconds when formatting.
     */
    public int totalOwnTime;

    /**
     * When this is zero, WeaponPerformanceStats leaves every display field as a placeholder.
     */
    public int totalUseTimes;

    public double killPerGame;

    public int maxKill;

    public int killCount;

    public double damagePerGame;

    public int maxDamage;

    public double hitRate;

    public int headCount;

    public double headPerGame;

    public double headRate;

    /**
     * levelUpExp is the divisor for the experience progress percentage computed in
     * WeaponPerformanceStats.
     */
    public int levelUpExp;
    public int levelExp;

    public BattlePerformanceWeaponInfo() {

    }

    /**
     * Missing int keys become 0 through optInt, and missing string keys become empty strings
     * through optString. Double keys fall back to the explicit 0 default, so a sparse object still
     * yields a fully populated instance.
     */
    public BattlePerformanceWeaponInfo(JSONObject jsonObj) {
        weaponId = jsonObj.optInt("WeaponID");
        resId = jsonObj.optString("ResID");
        weaponName = jsonObj.optString("Name");
        type = jsonObj.optString("Type");
        color = jsonObj.optString("Color");
        icon = jsonObj.optString("Icon");
        weaponLv = jsonObj.optInt("WeaponLv");
        weaponExp = jsonObj.optInt("WeaponExp");
        totalOwnTime = jsonObj.optInt("TotalOwnTime");
        totalUseTimes = jsonObj.optInt("TotalUseTimes");
        killPerGame = jsonObj.optDouble("KillPerGame", 0);
        maxKill = jsonObj.optInt("MaxKill");
        killCount = jsonObj.optInt("KillCount");
        damagePerGame = jsonObj.optDouble("DamagePerGame", 0);
        maxDamage = jsonObj.optInt("MaxDamage");
        hitRate = jsonObj.optDouble("HitRate", 0);
        headCount = jsonObj.optInt("HeadCount");
        headPerGame = jsonObj.optDouble("HeadPerGame", 0);
        headRate = jsonObj.optDouble("HeadRate", 0);
        levelUpExp = jsonObj.optInt("LevelUpExp");
        levelExp = jsonObj.optInt("LevelExp");
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, ending with levelUpExp and
     * levelExp. A new field must go at the same position in both methods, or every later value
     * shifts into the wrong field.
     */
    protected BattlePerformanceWeaponInfo(Parcel in) {
        color = in.readString();
        headCount = in.readInt();
        icon = in.readString();
        killCount = in.readInt();
        maxDamage = in.readInt();
        maxKill = in.readInt();
        weaponName = in.readString();
        resId = in.readString();
        totalOwnTime = in.readInt();
        totalUseTimes = in.readInt();
        type = in.readString();
        weaponExp = in.readInt();
        weaponId = in.readInt();
        weaponLv = in.readInt();
        damagePerGame = in.readDouble();
        headPerGame = in.readDouble();
        headRate = in.readDouble();
        hitRate = in.readDouble();
        killPerGame = in.readDouble();
        levelUpExp = in.readInt();
        levelExp = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(color);
        dest.writeInt(headCount);
        dest.writeString(icon);
        dest.writeInt(killCount);
        dest.writeInt(maxDamage);
        dest.writeInt(maxKill);
        dest.writeString(weaponName);
        dest.writeString(resId);
        dest.writeInt(totalOwnTime);
        dest.writeInt(totalUseTimes);
        dest.writeString(type);
        dest.writeInt(weaponExp);
        dest.writeInt(weaponId);
        dest.writeInt(weaponLv);
        dest.writeDouble(damagePerGame);
        dest.writeDouble(headPerGame);
        dest.writeDouble(headRate);
        dest.writeDouble(hitRate);
        dest.writeDouble(killPerGame);
        dest.writeInt(levelUpExp);
        dest.writeInt(levelExp);
    }

    /**
     * Parcel-based APIs such as Intent extras use this to rebuild single instances and arrays.
     * newArray only allocates the array and leaves its entries null.
     */
    public static final Creator<BattlePerformanceWeaponInfo> CREATOR = new Creator<BattlePerformanceWeaponInfo>() {
        @Override
        public BattlePerformanceWeaponInfo createFromParcel(Parcel in) {
            return new BattlePerformanceWeaponInfo(in);
        }

        @Override
        public BattlePerformanceWeaponInfo[] newArray(int size) {
            return new BattlePerformanceWeaponInfo[size];
        }
    };
}
