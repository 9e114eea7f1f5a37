/*
 * Resolves drawable ids at runtime by building a name from a level or effect id and looking it up
 * with getIdentifier in the app's own package. Each function catches any exception and returns its
 * own fallback: the level1 background, 0 for a digit image, or level1_x for the multiplier sign.
 */
package com.tencent.tga.liveplugin.live.support

import android.content.Context

import com.tencent.gamehelper.tga.R

object HengfuResUtil {
    /**
     * 获取base的资源id
     */
    public fun getGiftBgResId(context: Context,baseplate: String): Int {
        return try {
            // baseplate is appended unchanged, so "2" gives hengfu_bg_level2.
            val drawableName = "hengfu_bg_level$baseplate"
            // getIdentifier returns 0 for a missing name rather than throwing, so the level1
            // fallback applies both for 0 and when an exception is thrown.
            val resId = context.getResources().getIdentifier(drawableName, "drawable", context.packageName)
            if (resId == 0) R.drawable.hengfu_bg_level1 else resId
        } catch (e: Exception) {
            R.drawable.hengfu_bg_level1
        }
    }
    public fun getGiftNumResId(context: Context, numEffectId: String, num: Int, isBigNum: Boolean):Int {
        return try {
            val drawableName = if (isBigNum) {
                // When isBigNum, ids below 3 move up one level: numEffectId "1" with num 5 gives
                // level2_5, while "4" with num 5 gives level4_5. A non-numeric id makes toInt
                // throw here, so the catch returns 0.
                if (numEffectId.toInt() < 3) {// 3级以下使用下一级的资源
                    "level" + (numEffectId.toInt() + 1) + "_" + num
                } else {
                    "level" + numEffectId + "_" + num
                }
            } else {
                "level" + numEffectId + "_" + num
            }
            val resId = context.getResources().getIdentifier(drawableName, "drawable", context.packageName)
            // A name that getIdentifier cannot find comes back as 0, the same value as the catch
            // branch.
            resId
        } catch (e: Exception) {
            0
        }
    }

    public fun getXresId(context: Context, numEffectId: String, isBigNum: Boolean): Int {
        return try {
            val drawableName = if (isBigNum) {
                // Same level shift as getGiftNumResId but with the _x suffix, so "2" gives
                // level3_x when isBigNum.
                if (numEffectId.toInt() < 3) {// 3级以下使用下一级的资源
                    "level" + (numEffectId.toInt() + 1) + "_x"
                } else {
                    "level" + numEffectId + "_x"
                }
            } else {
                "level" + numEffectId + "_x"
            }
            val resId = context.getResources().getIdentifier(drawableName, "drawable", context.packageName)
            // A name that is not found returns 0 here, not the level1_x used by the catch.
            resId
        } catch (e: Exception) {
            R.drawable.level1_x
        }
    }
}
