/*
 * A FrameLayout that inflates a fixed layout and shows one map's statistics: an image with two
 * captions, a match count, and rows for average, best-match and total income and diamonds. Each
 * statistic setter takes a raw Long and passes it to formatCoins, which scales it and calls back
 * at once with a float and a unit suffix; the callback hands these to the matching show method,
 * which sets the row width and formats the digits by unit. Diamond setters hide their row on zero,
 * and their show methods make it visible again, while income rows never change visibility here.
 */
package com.tencent.g4p.battlerecordv2.widget

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.battlerecord.R
import com.tencent.gamehelper.subwayassets.interfaces.CoinsTextHelper
import com.tencent.gamehelper.utils.GlideUtil

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, so the view can be built
 * in code or inflated from XML.
 */
class MapRepresentationItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Every view field is filled once in init by findViewById and stays null only if the layout
     * lacks that id, so each later use goes through a null check.
     */
    private var mapImage: ImageView? = null
    private var mapSmallText: TextView? = null
    private var mapBigText: TextView? = null
    private var matchCountText: TextView? = null
    private var averageIncomeLayout: LinearLayout? = null
    private var averageIncomeText: TextView? = null
    private var averageIncomeUnit: TextView? = null
    private var maxMatchIncomeLayout: LinearLayout? = null
    private var maxMatchIncomeText: TextView? = null
    private var maxMatchIncomeUnit: TextView? = null
    private var totalIncomeLayout: LinearLayout? = null
    private var totalIncomeText: TextView? = null
    private var totalIncomeUnit: TextView? = null
    private var averageDiamondLayout: LinearLayout? = null
    private var averageDiamondText: TextView? = null
    private var averageDiamondUnit: TextView? = null
    private var maxMatchDiamondLayout: LinearLayout? = null
    private var maxMatchDiamondText: TextView? = null
    private var maxMatchDiamondUnit: TextView? = null
    private var totalDiamondLayout: LinearLayout? = null
    private var totalDiamondText: TextView? = null
    private var totalDiamondUnit: TextView? = null

    /**
     * Pixel widths read from dimension resources at construction; the long width is applied to
     * every income and diamond row, the short one to the match count. A new value only takes
     * effect on the next setter call.
     */
    var shortTitleWidth:Int = resources.getDimensionPixelSize(R.dimen.map_representation_short_title_width)

    var longTitleWidth:Int = resources.getDimensionPixelSize(R.dimen.map_representation_long_title_width)

    /**
     * The zero here is replaced in init by 100dp in pixels, because property initializers run
     * before the init block that follows them.
     */
    var mapImageWidth:Int = 0

    /**
     * Only adjusts a view that already has layout params; a view without them keeps its size.
     * Reassigning the params and requesting layout makes the new width take effect.
     */
    private fun setViewWidth(view: View?, width:Int) {
        if (view == null) return
        val layoutParams = view.layoutParams
        if (layoutParams == null) return
        layoutParams.width = width
        view.layoutParams = layoutParams
        view.requestLayout()
    }

    init {
        mapImageWidth = DeviceUtils.dp2px(context, 100f)

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_map_representation_item_view, this, true)
        // 初始化视图
        mapImage = findViewById(R.id.mapImage)
        mapSmallText = findViewById(R.id.mapSmallText)
        mapBigText = findViewById(R.id.mapBigText)
        matchCountText = findViewById(R.id.matchCount)
        averageIncomeLayout = findViewById(R.id.averageIncomeLayout)
        averageIncomeText = findViewById(R.id.averageIncome)
        averageIncomeUnit = findViewById(R.id.averageIncomeUnit)
        maxMatchIncomeLayout = findViewById(R.id.maxMatchIncomeLayout)
        maxMatchIncomeText = findViewById(R.id.maxMatchIncome)
        maxMatchIncomeUnit = findViewById(R.id.maxMatchIncomeUnit)
        totalIncomeLayout = findViewById(R.id.totalIncomeLayout)
        totalIncomeText = findViewById(R.id.totalIncome)
        totalIncomeUnit = findViewById(R.id.totalIncomeUnit)
        averageDiamondLayout = findViewById(R.id.averageDiamondLayout)
        averageDiamondText = findViewById(R.id.averageDiamond)
        averageDiamondUnit = findViewById(R.id.averageDiamondUnit)
        maxMatchDiamondLayout = findViewById(R.id.maxMatchDiamondLayout)
        maxMatchDiamondText = findViewById(R.id.maxMatchDiamond)
        maxMatchDiamondUnit = findViewById(R.id.maxMatchDiamondUnit)
        totalDiamondLayout = findViewById(R.id.totalDiamondLayout)
        totalDiamondText = findViewById(R.id.totalDiamond)
        totalDiamondUnit = findViewById(R.id.totalDiamondUnit)
    }

    /**
     * Digits depend on the unit: no unit truncates to a whole number (999999f gives "999999"), 亿
     * gives four decimals (2.5 gives "2.5000"), and any other unit gives two. String.format uses
     * the default locale, so the decimal separator can vary. Setting VISIBLE undoes a GONE left by
     * an earlier zero value.
     */
    fun showAverageDiamond(coins: Float, unit: String?) {
        averageDiamondLayout?.visibility = View.VISIBLE
        setViewWidth(averageDiamondLayout, longTitleWidth)
        averageDiamondText?.text = if (unit.isNullOrEmpty()) {
            coins.toLong().toString()
        } else if (unit == "亿") {
            String.format("%.4f", coins)
        } else {
            String.format("%.2f", coins)
        }
        averageDiamondUnit?.text = unit ?: ""
    }

    /**
     * Same formatting as the diamond version, but visibility is left as it is.
     */
    fun showAverageIncome(coins: Float, unit: String?) {
        setViewWidth(averageIncomeLayout, longTitleWidth)

        averageIncomeText?.text = if (unit.isNullOrEmpty()) {
            coins.toLong().toString()
        } else if (unit == "亿") {
            String.format("%.4f", coins)
        } else {
            String.format("%.2f", coins)
        }
        averageIncomeUnit?.text = unit ?: ""

    }

    fun setMapInfo(imageUrl: String?, smallText: String?, bigText: String?) {
        // With no URL nothing is updated, including the two captions.
        if (mapImage == null || TextUtils.isEmpty(imageUrl)) {
            return
        }

        // The image is loaded only when the context is an Activity that is still alive; a view
        // built on any other context type shows no image or captions.
        val activity = context as? Activity
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return
        }

        setViewWidth(mapImage, mapImageWidth)

        GlideUtil.with(context)
            .load(imageUrl)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(8)))
            .into(mapImage!!)

        mapSmallText?.text = smallText
        mapBigText?.text = bigText
    }

    fun showMaxMatchDiamond(coins: Float, unit: String?) {
        maxMatchDiamondLayout?.visibility = View.VISIBLE
        setViewWidth(maxMatchDiamondLayout, longTitleWidth)
        maxMatchDiamondText?.text = if (unit.isNullOrEmpty()) {
            coins.toLong().toString()
        } else if (unit == "亿") {
            String.format("%.4f", coins)
        } else {
            String.format("%.2f", coins)
        }
        maxMatchDiamondUnit?.text = unit ?: ""
    }

    fun showMaxMatchIncome(coins: Float, unit: String?) {
        setViewWidth(maxMatchIncomeLayout, longTitleWidth)
        maxMatchIncomeText?.text = if (unit.isNullOrEmpty()) {
            coins.toLong().toString()
        } else if (unit == "亿") {
            String.format("%.4f", coins)
        } else {
            String.format("%.2f", coins)
        }
        maxMatchIncomeUnit?.text = unit ?: ""
    }

    fun showTotalDiamond(coins: Float, unit: String?) {
        totalDiamondLayout?.visibility = View.VISIBLE
        setViewWidth(totalDiamondLayout, longTitleWidth)
        totalDiamondText?.text = if (unit.isNullOrEmpty()) {
            coins.toLong().toString()
        } else if (unit == "亿") {
            String.format("%.4f", coins)
        } else {
            String.format("%.2f", coins)
        }
        totalDiamondUnit?.text = unit ?: ""
    }

    fun showTotalIncome(coins: Float, unit: String?) {
        setViewWidth(totalIncomeLayout, longTitleWidth)
        totalIncomeText?.text = if (unit.isNullOrEmpty()) {
            coins.toLong().toString()
        } else if (unit == "亿") {
            String.format("%.4f", coins)
        } else {
            String.format("%.2f", coins)
        }
        totalIncomeUnit?.text = unit ?: ""
    }

    /**
     * Zero hides the row and skips formatting; any other value reaches showAverageDiamond
     * synchronously through formatCoins.
     */
    fun setAverageDiamond(avgIncome: Long) {
        if (avgIncome == 0L) {
            averageDiamondLayout?.visibility = View.GONE
            return
        }

        formatCoins(avgIncome, object : CoinsTextHelper {
            override fun onCoinsText(coins: Float, unit: String) {
                showAverageDiamond(coins, unit)
            }
        })
    }

    /**
     * There is no zero check, so zero is shown as "0" and the row stays visible.
     */
    fun setAverageIncome(avgIncome: Long) {
        formatCoins(avgIncome, object : CoinsTextHelper {
            override fun onCoinsText(coins: Float, unit: String) {
                showAverageIncome(coins, unit)
            }
        })
    }

    fun setMatchCount(matchCount: Int) {
        // The match count uses the short width, unlike every statistic row.
        setViewWidth(matchCountText, shortTitleWidth)
        matchCountText?.text = matchCount.toString()
    }

    fun setMaxMatchDiamond(maxMatchDiamond: Long) {
        // Zero hides this row, as in setAverageDiamond.
        if (maxMatchDiamond == 0L) {
            maxMatchDiamondLayout?.visibility = View.GONE
            return
        }

        formatCoins(maxMatchDiamond, object : CoinsTextHelper {
            override fun onCoinsText(coins: Float, unit: String) {
                showMaxMatchDiamond(coins, unit)
            }
        })
    }

    fun setMaxMatchIncome(maxMatchIncome: Long) {
        // Like setAverageIncome, zero is shown as "0".
        formatCoins(maxMatchIncome, object : CoinsTextHelper {
            override fun onCoinsText(coins: Float, unit: String) {
                showMaxMatchIncome(coins, unit)
            }
        })
    }

    fun setTotalDiamond(totalDiamond: Long) {
        // Zero hides the total diamond row and leaves its old text in place.
        if (totalDiamond == 0L) {
            totalDiamondLayout?.visibility = View.GONE
            return
        }

        formatCoins(totalDiamond, object : CoinsTextHelper {
            override fun onCoinsText(coins: Float, unit: String) {
                showTotalDiamond(coins, unit)
            }
        })
    }

    fun setTotalIncome(totalIncome: Long) {
        // The total income row is never hidden here, even for zero.
        formatCoins(totalIncome, object : CoinsTextHelper {
            override fun onCoinsText(coins: Float, unit: String) {
                showTotalIncome(coins, unit)
            }
        })
    }

    companion object {
        // Scales the value to 万 (2 decimals) or 亿 (4 decimals), truncating instead of rounding
        fun formatCoins(num: Long, port: CoinsTextHelper) {
            // The callback runs before this returns. Values below one million pass through
            // unscaled with an empty unit, and negative values also take that branch. Float holds
            // every integer below one million exactly. Scaling to 万 therefore starts at 1,000,000,
            // so the smallest scaled value is "100.00万". For example, 1,234,567 gives 123.45 with
            // 万, and 250,000,000 gives 2.5 with 亿.
            when {
                num < 1000000 -> {
                    port.onCoinsText(num.toFloat(), "")
                }
                num < 100000000 -> {
                    // Multiplying by 100 before floor and dividing after keeps two decimals and
                    // drops the rest: 1,234,567 / 10000 = 123.4567, times 100 is 12345.67, floor
                    // gives 12345, then 123.45.
                    val round = Math.floor(num.toDouble() / 10000 * 100) /100.0
                    port.onCoinsText(round.toFloat(), "万")
                }
                else -> {
                    // The same step with 10000 keeps four decimals: 123,456,789 / 100000000 =
                    // 1.23456789, times 10000 floors to 12345, giving 1.2345. The result is then
                    // converted to float, so the stored value can differ slightly from these
                    // digits.
                    val round = Math.floor(num.toDouble() / 100000000 *10000) /10000.0
                    port.onCoinsText(round.toFloat(), "亿")
                }
            }
        }
    }


}
