/*
 * Keeps the chosen danmu color in shared static state and maps a color slot index (0 to 5) to a
 * selection background drawable and to a hex color string, which matchesChatTextColor then turns
 * into a color int. DanmuColorSelectView writes sChatTextColor and hasSelectIndex, so any later
 * reader sees the last selection.
 */
package com.tencent.tga.liveplugin.live.bottom.chat

import android.graphics.Color
import com.tencent.gamehelper.tga.R
import java.util.regex.Pattern

class ChatInfoUtil {

    companion object {
        /**
         * Holds a hex string without '#', or an empty string for slot 0, which
         * matchesChatTextColor turns into the caller's default color.
         */
        var sChatTextColor = "" //弹幕颜色
        var hasSelectIndex = 0 //目前颜色值选中index

        /**
         * 弹幕颜色选择背景
         */
        fun getDanmuColorSelectBg(index : Int) : Int {
            // An index outside 0 to 5 yields 0 rather than a drawable resource.
            return when(index) {
                0 -> R.drawable.tga_danmu_color_select_bg_1
                1 -> R.drawable.tga_danmu_color_select_bg_2
                2 -> R.drawable.tga_danmu_color_select_bg_3
                3 -> R.drawable.tga_danmu_color_select_bg_4
                4 -> R.drawable.tga_danmu_color_select_bg_5
                5 -> R.drawable.tga_danmu_color_select_bg_6
                else -> {
                    0
                }
            }
        }

        /**
         * 弹幕颜色值匹配（颜色转16进制）
         */
        fun matchesChatTextColor(textColor: String, defaultColor: Int): Int {
            // matches() needs the whole string to be 6 or 8 hex digits. Example: "59EF8B" becomes
            // "#59EF8B", an opaque color. An empty string fails and returns defaultColor.
            if (Pattern.compile("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}").matcher(textColor).matches()) {
                return Color.parseColor(String.format("#%s",textColor))
            }
            return defaultColor
        }

        /**
         * 获取弹幕不同选项协议弹幕颜色值
         */
        fun getDanmuColor(index : Int) : String {
            // Slot 0 and any unknown index give an empty string, so text drawn with it keeps the
            // caller's default color.
            return when(index) {
                0 -> ""
                1 -> "59EF8B"
                2 -> "22B5E8"
                3 -> "FF706E"
                4 -> "FF66FF"
                5 -> "FFCC02"
                else -> {
                    ""
                }
            }
        }
    }
}
