/*
 * Builds two static lookup tables when InitRole is called. map ties string keys to integer
 * constants from AppResources.DrawableRes2, and gameSparse ties numeric game ids to the prefix
 * that begins the keys of that game's entries in map. Both tables are empty when the class loads,
 * and only InitRole fills them, so it must run before any lookup; until then HashMap.get and
 * SparseArray.get return null. The fields are public, static and mutable, and the class keeps no
 * other state.
 */
package com.tencent.gamehelper.ui.account;

import android.util.SparseArray;

import com.tencent.gamehelper.AppResources;

import java.util.HashMap;

/**
 * Holds only static members; nothing in the class needs an instance.
 */
public class MainRoleData
{
    /**
     * Keys are a prefix followed by a number or, for the smoba entries, by two numbers; after
     * InitRole the map holds 222 entries. A key with no entry gives null from get, and unboxing
     * that null into an int throws NullPointerException, so test for null before using the result
     * as an int.
     */
    public static HashMap<String, Integer> map = new HashMap<String, Integer>();
    
    /**
     * Maps nine game ids to a prefix, e.g. 10010 to "cod", whose keys in map run from "cod0" to
     * "cod69". SparseArray keeps its int keys sorted and finds them by binary search, so the order
     * of the put calls below has no effect on lookups.
     */
    public static SparseArray<String> gameSparse = new SparseArray<String>();
    
    /**
     * Each game block puts its keys into map and then one id/prefix pair into gameSparse. Calling
     * it again rewrites the same keys with the same values in both tables, so their contents stay
     * as they were after the first call. Nothing here synchronizes access, so the tables are
     * filled on whichever thread calls it.
     */
    public static void InitRole()
    {
        // The jifeng block holds 16 keys, from "jifeng1" to "jifeng17". The numbering starts at 1,
        // so there is no "jifeng0" entry.
        map.put("jifeng1", AppResources.DrawableRes2.jifeng1);
        map.put("jifeng2", AppResources.DrawableRes2.jifeng2);
        map.put("jifeng3", AppResources.DrawableRes2.jifeng3);
        map.put("jifeng4", AppResources.DrawableRes2.jifeng4);
        map.put("jifeng5", AppResources.DrawableRes2.jifeng5);
        map.put("jifeng6", AppResources.DrawableRes2.jifeng6);
        map.put("jifeng7", AppResources.DrawableRes2.jifeng7);
        map.put("jifeng8", AppResources.DrawableRes2.jifeng8);
        map.put("jifeng9", AppResources.DrawableRes2.jifeng9);
        map.put("jifeng10", AppResources.DrawableRes2.jifeng10);
        map.put("jifeng11", AppResources.DrawableRes2.jifeng11);
        map.put("jifeng12", AppResources.DrawableRes2.jifeng12);
        map.put("jifeng13", AppResources.DrawableRes2.jifeng13);
        map.put("jifeng14", AppResources.DrawableRes2.jifeng14);
        // There is no "jifeng15" key, so a lookup of it returns null even though its neighbours 14
        // and 16 resolve.
        map.put("jifeng16", AppResources.DrawableRes2.jifeng16);
        map.put("jifeng17", AppResources.DrawableRes2.jifeng17);
        // Links id 10023 to "jifeng" after that game's keys are already in map, which is the order
        // every game block follows.
        gameSparse.put(10023, "jifeng");
        
        // Unlike jifeng, this block starts at 0 and holds seven keys: "tiandao0" to "tiandao5" and
        // "tiandao7".
        map.put("tiandao0", AppResources.DrawableRes2.tiandao0);
        map.put("tiandao1", AppResources.DrawableRes2.tiandao1);
        map.put("tiandao2", AppResources.DrawableRes2.tiandao2);
        map.put("tiandao3", AppResources.DrawableRes2.tiandao3);
        map.put("tiandao4", AppResources.DrawableRes2.tiandao4);
        map.put("tiandao5", AppResources.DrawableRes2.tiandao5);
        map.put("tiandao7", AppResources.DrawableRes2.tiandao7);
        // Because there is no "tiandao6" entry, looking up that key under the prefix stored for
        // 10002 returns null.
        gameSparse.put(10002, "tiandao");

        // The cod block has 60 keys in two runs: "cod0" to "cod30" (31 keys) and "cod41" to
        // "cod69" (29 keys).
        map.put("cod0", AppResources.DrawableRes2.cod0);
        map.put("cod1", AppResources.DrawableRes2.cod1);
        map.put("cod2", AppResources.DrawableRes2.cod2);
        map.put("cod3", AppResources.DrawableRes2.cod3);
        map.put("cod4", AppResources.DrawableRes2.cod4);
        map.put("cod5", AppResources.DrawableRes2.cod5);
        map.put("cod6", AppResources.DrawableRes2.cod6);
        map.put("cod7", AppResources.DrawableRes2.cod7);
        map.put("cod8", AppResources.DrawableRes2.cod8);
        map.put("cod9", AppResources.DrawableRes2.cod9);
        map.put("cod10", AppResources.DrawableRes2.cod10);
        map.put("cod11", AppResources.DrawableRes2.cod11);
        map.put("cod12", AppResources.DrawableRes2.cod12);
        map.put("cod13", AppResources.DrawableRes2.cod13);
        map.put("cod14", AppResources.DrawableRes2.cod14);
        map.put("cod15", AppResources.DrawableRes2.cod15);
        map.put("cod16", AppResources.DrawableRes2.cod16);
        map.put("cod17", AppResources.DrawableRes2.cod17);
        map.put("cod18", AppResources.DrawableRes2.cod18);
        map.put("cod19", AppResources.DrawableRes2.cod19);
        map.put("cod20", AppResources.DrawableRes2.cod20);
        map.put("cod21", AppResources.DrawableRes2.cod21);
        map.put("cod22", AppResources.DrawableRes2.cod22);
        map.put("cod23", AppResources.DrawableRes2.cod23);
        map.put("cod24", AppResources.DrawableRes2.cod24);
        map.put("cod25", AppResources.DrawableRes2.cod25);
        map.put("cod26", AppResources.DrawableRes2.cod26);
        map.put("cod27", AppResources.DrawableRes2.cod27);
        map.put("cod28", AppResources.DrawableRes2.cod28);
        map.put("cod29", AppResources.DrawableRes2.cod29);
        map.put("cod30", AppResources.DrawableRes2.cod30);
        // Numbers 31 to 40 have no key here, so "cod35", for example, is not in map.
        map.put("cod41", AppResources.DrawableRes2.cod41);
        map.put("cod42", AppResources.DrawableRes2.cod42);
        map.put("cod43", AppResources.DrawableRes2.cod43);
        map.put("cod44", AppResources.DrawableRes2.cod44);
        map.put("cod45", AppResources.DrawableRes2.cod45);
        map.put("cod46", AppResources.DrawableRes2.cod46);
        map.put("cod47", AppResources.DrawableRes2.cod47);
        map.put("cod48", AppResources.DrawableRes2.cod48);
        map.put("cod49", AppResources.DrawableRes2.cod49);
        map.put("cod50", AppResources.DrawableRes2.cod50);
        map.put("cod51", AppResources.DrawableRes2.cod51);
        map.put("cod52", AppResources.DrawableRes2.cod52);
        map.put("cod53", AppResources.DrawableRes2.cod53);
        map.put("cod54", AppResources.DrawableRes2.cod54);
        map.put("cod55", AppResources.DrawableRes2.cod55);
        map.put("cod56", AppResources.DrawableRes2.cod56);
        map.put("cod57", AppResources.DrawableRes2.cod57);
        map.put("cod58", AppResources.DrawableRes2.cod58);
        map.put("cod59", AppResources.DrawableRes2.cod59);
        map.put("cod60", AppResources.DrawableRes2.cod60);
        map.put("cod61", AppResources.DrawableRes2.cod61);
        map.put("cod62", AppResources.DrawableRes2.cod62);
        map.put("cod63", AppResources.DrawableRes2.cod63);
        map.put("cod64", AppResources.DrawableRes2.cod64);
        map.put("cod65", AppResources.DrawableRes2.cod65);
        map.put("cod66", AppResources.DrawableRes2.cod66);
        map.put("cod67", AppResources.DrawableRes2.cod67);
        map.put("cod68", AppResources.DrawableRes2.cod68);
        map.put("cod69", AppResources.DrawableRes2.cod69);
        gameSparse.put(10010, "cod");
        
        // Eight keys, "bns1" to "bns8", starting at 1.
        map.put("bns1", AppResources.DrawableRes2.bns1);
        map.put("bns2", AppResources.DrawableRes2.bns2);
        map.put("bns3", AppResources.DrawableRes2.bns3);
        map.put("bns4", AppResources.DrawableRes2.bns4);
        map.put("bns5", AppResources.DrawableRes2.bns5);
        map.put("bns6", AppResources.DrawableRes2.bns6);
        map.put("bns7", AppResources.DrawableRes2.bns7);
        map.put("bns8", AppResources.DrawableRes2.bns8);
        // 10001 is the lowest id in gameSparse, so SparseArray stores it first even though it is
        // the fourth pair put.
        gameSparse.put(10001, "bns");
        
        // The nz block is the largest, with 100 keys: "nz1" to "nz30", then "nz41" to "nz101",
        // then nine keys stepping by ten.
        map.put("nz1", AppResources.DrawableRes2.nz1);
        map.put("nz2", AppResources.DrawableRes2.nz2);
        map.put("nz3", AppResources.DrawableRes2.nz3);
        map.put("nz4", AppResources.DrawableRes2.nz4);
        map.put("nz5", AppResources.DrawableRes2.nz5);
        map.put("nz6", AppResources.DrawableRes2.nz6);
        map.put("nz7", AppResources.DrawableRes2.nz7);
        map.put("nz8", AppResources.DrawableRes2.nz8);
        map.put("nz9", AppResources.DrawableRes2.nz9);
        map.put("nz10", AppResources.DrawableRes2.nz10);
        map.put("nz11", AppResources.DrawableRes2.nz11);
        map.put("nz12", AppResources.DrawableRes2.nz12);
        map.put("nz13", AppResources.DrawableRes2.nz13);
        map.put("nz14", AppResources.DrawableRes2.nz14);
        map.put("nz15", AppResources.DrawableRes2.nz15);
        map.put("nz16", AppResources.DrawableRes2.nz16);
        map.put("nz17", AppResources.DrawableRes2.nz17);
        map.put("nz18", AppResources.DrawableRes2.nz18);
        map.put("nz19", AppResources.DrawableRes2.nz19);
        map.put("nz20", AppResources.DrawableRes2.nz20);
        map.put("nz21", AppResources.DrawableRes2.nz21);
        map.put("nz22", AppResources.DrawableRes2.nz22);
        map.put("nz23", AppResources.DrawableRes2.nz23);
        map.put("nz24", AppResources.DrawableRes2.nz24);
        map.put("nz25", AppResources.DrawableRes2.nz25);
        map.put("nz26", AppResources.DrawableRes2.nz26);
        map.put("nz27", AppResources.DrawableRes2.nz27);
        map.put("nz28", AppResources.DrawableRes2.nz28);
        map.put("nz29", AppResources.DrawableRes2.nz29);
        map.put("nz30", AppResources.DrawableRes2.nz30);
        // As with cod, 31 to 40 have no nz key; numbering resumes at 41 and runs without gaps up
        // to 101.
        map.put("nz41", AppResources.DrawableRes2.nz41);
        map.put("nz42", AppResources.DrawableRes2.nz42);
        map.put("nz43", AppResources.DrawableRes2.nz43);
        map.put("nz44", AppResources.DrawableRes2.nz44);
        map.put("nz45", AppResources.DrawableRes2.nz45);
        map.put("nz46", AppResources.DrawableRes2.nz46);
        map.put("nz47", AppResources.DrawableRes2.nz47);
        map.put("nz48", AppResources.DrawableRes2.nz48);
        map.put("nz49", AppResources.DrawableRes2.nz49);
        map.put("nz50", AppResources.DrawableRes2.nz50);
        map.put("nz51", AppResources.DrawableRes2.nz51);
        map.put("nz52", AppResources.DrawableRes2.nz52);
        map.put("nz53", AppResources.DrawableRes2.nz53);
        map.put("nz54", AppResources.DrawableRes2.nz54);
        map.put("nz55", AppResources.DrawableRes2.nz55);
        map.put("nz56", AppResources.DrawableRes2.nz56);
        map.put("nz57", AppResources.DrawableRes2.nz57);
        map.put("nz58", AppResources.DrawableRes2.nz58);
        map.put("nz59", AppResources.DrawableRes2.nz59);
        map.put("nz60", AppResources.DrawableRes2.nz60);
        map.put("nz61", AppResources.DrawableRes2.nz61);
        map.put("nz62", AppResources.DrawableRes2.nz62);
        map.put("nz63", AppResources.DrawableRes2.nz63);
        map.put("nz64", AppResources.DrawableRes2.nz64);
        map.put("nz65", AppResources.DrawableRes2.nz65);
        map.put("nz66", AppResources.DrawableRes2.nz66);
        map.put("nz67", AppResources.DrawableRes2.nz67);
        map.put("nz68", AppResources.DrawableRes2.nz68);
        map.put("nz69", AppResources.DrawableRes2.nz69);
        map.put("nz70", AppResources.DrawableRes2.nz70);
        map.put("nz71", AppResources.DrawableRes2.nz71);
        map.put("nz72", AppResources.DrawableRes2.nz72);
        map.put("nz73", AppResources.DrawableRes2.nz73);
        map.put("nz74", AppResources.DrawableRes2.nz74);
        map.put("nz75", AppResources.DrawableRes2.nz75);
        map.put("nz76", AppResources.DrawableRes2.nz76);
        map.put("nz77", AppResources.DrawableRes2.nz77);
        map.put("nz78", AppResources.DrawableRes2.nz78);
        map.put("nz79", AppResources.DrawableRes2.nz79);
        map.put("nz80", AppResources.DrawableRes2.nz80);
        map.put("nz81", AppResources.DrawableRes2.nz81);
        map.put("nz82", AppResources.DrawableRes2.nz82);
        map.put("nz83", AppResources.DrawableRes2.nz83);
        map.put("nz84", AppResources.DrawableRes2.nz84);
        map.put("nz85", AppResources.DrawableRes2.nz85);
        map.put("nz86", AppResources.DrawableRes2.nz86);
        map.put("nz87", AppResources.DrawableRes2.nz87);
        map.put("nz88", AppResources.DrawableRes2.nz88);
        map.put("nz89", AppResources.DrawableRes2.nz89);
        map.put("nz90", AppResources.DrawableRes2.nz90);
        map.put("nz91", AppResources.DrawableRes2.nz91);
        map.put("nz92", AppResources.DrawableRes2.nz92);
        map.put("nz93", AppResources.DrawableRes2.nz93);
        map.put("nz94", AppResources.DrawableRes2.nz94);
        map.put("nz95", AppResources.DrawableRes2.nz95);
        map.put("nz96", AppResources.DrawableRes2.nz96);
        map.put("nz97", AppResources.DrawableRes2.nz97);
        map.put("nz98", AppResources.DrawableRes2.nz98);
        map.put("nz99", AppResources.DrawableRes2.nz99);
        map.put("nz100", AppResources.DrawableRes2.nz100);
        map.put("nz101", AppResources.DrawableRes2.nz101);

        // From here the numbers step by ten, from 111 through 121 up to 191, so keys such as
        // "nz102" or "nz110" return null.
        map.put("nz111", AppResources.DrawableRes2.nz111);
        map.put("nz121", AppResources.DrawableRes2.nz121);
        map.put("nz131", AppResources.DrawableRes2.nz131);
        map.put("nz141", AppResources.DrawableRes2.nz141);
        map.put("nz151", AppResources.DrawableRes2.nz151);
        map.put("nz161", AppResources.DrawableRes2.nz161);
        map.put("nz171", AppResources.DrawableRes2.nz171);
        map.put("nz181", AppResources.DrawableRes2.nz181);
        map.put("nz191", AppResources.DrawableRes2.nz191);
        gameSparse.put(10012, "nz");
        
        // Only two keys, put with 1 before 0; insertion order makes no difference to a HashMap
        // lookup.
        map.put("xuanwu1", AppResources.DrawableRes2.xuanwu1);
        map.put("xuanwu0", AppResources.DrawableRes2.xuanwu0);
        // The constants behind these two keys are also stored under the xinliuxing keys further
        // down, so ids 10021 and 10030 lead to the same two values.
        gameSparse.put(10021, "xuanwu");

        // Eight keys, "douzhanshen1" to "douzhanshen8", registered under id 10022 below.
        map.put("douzhanshen1", AppResources.DrawableRes2.douzhanshen1);
        map.put("douzhanshen2", AppResources.DrawableRes2.douzhanshen2);
        map.put("douzhanshen3", AppResources.DrawableRes2.douzhanshen3);
        map.put("douzhanshen4", AppResources.DrawableRes2.douzhanshen4);
        map.put("douzhanshen5", AppResources.DrawableRes2.douzhanshen5);
        map.put("douzhanshen6", AppResources.DrawableRes2.douzhanshen6);
        map.put("douzhanshen7", AppResources.DrawableRes2.douzhanshen7);
        map.put("douzhanshen8", AppResources.DrawableRes2.douzhanshen8);
        gameSparse.put(10022, "douzhanshen");
        
        // Four keys, "xunxian1" to "xunxian4", registered under id 10025.
        map.put("xunxian1", AppResources.DrawableRes2.xunxian1);
        map.put("xunxian2", AppResources.DrawableRes2.xunxian2);
        map.put("xunxian3", AppResources.DrawableRes2.xunxian3);
        map.put("xunxian4", AppResources.DrawableRes2.xunxian4);
        gameSparse.put(10025, "xunxian");

        // xinliuxing reuses the xuanwu icons
        map.put("xinliuxing1", AppResources.DrawableRes2.xuanwu1);
        map.put("xinliuxing0", AppResources.DrawableRes2.xuanwu0);
        // Id 10030 gets its own prefix, so its keys are "xinliuxing0" and "xinliuxing1", even
        // though map.get returns the same constants for them as for "xuanwu0" and "xuanwu1".
        gameSparse.put(10030, "xinliuxing");
        
        // These keys follow the pattern smoba_star_X_Y, with Y from 3 to 5 and X from 0 to Y. That
        // gives Y + 1 keys per group: 4, 5 and 6, so 15 in all. Unlike every block above, this one
        // adds no pair to gameSparse, so no id there maps to a prefix for these keys.
        map.put("smoba_star_0_3", AppResources.DrawableRes2.smoba_star_0_3);
        map.put("smoba_star_1_3", AppResources.DrawableRes2.smoba_star_1_3);
        map.put("smoba_star_2_3", AppResources.DrawableRes2.smoba_star_2_3);
        map.put("smoba_star_3_3", AppResources.DrawableRes2.smoba_star_3_3);

        // The second group, Y = 4, has five keys with X from 0 to 4.
        map.put("smoba_star_0_4", AppResources.DrawableRes2.smoba_star_0_4);
        map.put("smoba_star_1_4", AppResources.DrawableRes2.smoba_star_1_4);
        map.put("smoba_star_2_4", AppResources.DrawableRes2.smoba_star_2_4);
        map.put("smoba_star_3_4", AppResources.DrawableRes2.smoba_star_3_4);
        map.put("smoba_star_4_4", AppResources.DrawableRes2.smoba_star_4_4);

        // The last group, Y = 5, has six keys with X from 0 to 5.
        map.put("smoba_star_0_5", AppResources.DrawableRes2.smoba_star_0_5);
        map.put("smoba_star_1_5", AppResources.DrawableRes2.smoba_star_1_5);
        map.put("smoba_star_2_5", AppResources.DrawableRes2.smoba_star_2_5);
        map.put("smoba_star_3_5", AppResources.DrawableRes2.smoba_star_3_5);
        map.put("smoba_star_4_5", AppResources.DrawableRes2.smoba_star_4_5);
        // This is the final put, and it brings map to 222 keys, all added by this one method.
        map.put("smoba_star_5_5", AppResources.DrawableRes2.smoba_star_5_5);
    }
    
}
