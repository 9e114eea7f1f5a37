/*
 * Reads numeric settings from ConfigHelper string values with a fallback, formats prediction odds
 * to two decimals, and sends winner-list user-behavior events through ReportManager. The config
 * readers return defVal when the helper instance is null, when the key is missing or empty, or
 * when the text does not parse. The report methods all build the same JSON shape, an id under
 * ItemID and a status under BoardID, and differ only in the event code passed to
 * report_UserBehavior.
 */
package com.tencent.tga.liveplugin.live.prediction.utils

import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.prediction.bean.Prediction
import com.tencent.tga.liveplugin.report.ReportManager

import com.tencent.tga.liveplugin.base.util.AppLogUtil

import java.math.BigDecimal
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

class PredictUtils {
    companion object {
        fun getFloatConfig(key: String, defVal: Float): Float {
            // Starts at defVal so a failed toFloat leaves the default in place; for example "abc"
            // returns defVal while "1.5" returns 1.5.
            var tempConfig: Float = defVal
            val config = ConfigHelper.getInstance()?.getStringConfig(key)
            if (config == null || config.isEmpty()) {
                AppLogUtil.log("PredictUtils", "key is " + key + " , getFloatConfig is " + defVal)
            } else {
                try {
                    tempConfig = config.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppLogUtil.log("PredictUtils", "key is " + key + " , getFloatConfig is " + defVal)

            }
            return tempConfig
        }

        fun getIntConfig(key: String, defVal: Int): Int {
            var tempConfig: Int = defVal
            val config = ConfigHelper.getInstance()?.getStringConfig(key)
            if (config == null || config.isEmpty()) {
                AppLogUtil.log("PredictUtils", "key is " + key + " , getIntConfig is " + defVal)
            } else {
                try {
                    // A value such as "3.0", or one beyond Int range, throws
                    // NumberFormatException, so the default is kept and logged.
                    tempConfig = config.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                    AppLogUtil.log("PredictUtils", "key is " + key + " , getIntConfig is " + defVal)

                }
            }
            return tempConfig
        }

        fun getOddsText(odds: Float): String {
            // Locale.US keeps the decimal separator a dot so BigDecimal can parse the text; for
            // example 1.5f gives "1.50". A NaN or infinite odds value formats to text that
            // BigDecimal rejects with NumberFormatException.
            var oddsText = String.format(Locale.US, "%.2f", odds)
            oddsText = BigDecimal(oddsText).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
            return oddsText
        }

        /**
         * 点击查看获奖名单
         */
        @Throws(JSONException::class)
        fun reportClickWinnersBtn(prediction: Prediction, status: Int) {
            val extensionInfo = JSONObject()
            extensionInfo.put("ItemID", prediction.id)
            extensionInfo.put("BoardID", status)
            ReportManager.getInstance().report_UserBehavior(1518, extensionInfo)
        }

        /**
         * 查看获奖名单
         */
        @Throws(JSONException::class)
        fun reportViewWinnersBtn(prediction: Prediction, status: Int) {
            val extensionInfo = JSONObject()
            extensionInfo.put("ItemID", prediction.id)
            extensionInfo.put("BoardID", status)
            ReportManager.getInstance().report_UserBehavior(1517, extensionInfo)
        }

        /**
         * Same payload as the two methods above, but it takes the id string directly instead of a
         * Prediction and reports under event code 1519.
         */
        @Throws(JSONException::class)
        fun reportFinishWinners(id: String, status: Int) {
            val extensionInfo = JSONObject()
            extensionInfo.put("ItemID", id)
            extensionInfo.put("BoardID", status)
            ReportManager.getInstance().report_UserBehavior(1519, extensionInfo)
        }
    }
}
