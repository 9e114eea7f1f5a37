/*
 * Shows an author's fan profile card. When the summary response reports at least 1000 total fans,
 * it shows the content area with a two-part sex ratio bar and a horizontal bar chart of
 * per-segment shares; otherwise the empty view shows a message. updateFansprofile is the entry
 * point. It builds the sex bar, then turns the segments into a JSON string, which also records the
 * max field, and then gives that string to an F2 chart adapter. The chart's value scale reads max
 * when it draws, so the JSON must be built first.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.antgroup.antv.f2.F2CanvasView
import com.antgroup.antv.f2.F2Chart
import com.antgroup.antv.f2.F2Config
import com.antgroup.antv.f2.F2Function
import com.antgroup.antv.f2.F2Guide
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.netlib.model.GetAuthorSummaryData
import com.tencent.tlog.b
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

/**
 * Card view that inflates its own layout and is refreshed by calling updateFansprofile with a
 * summary response.
 */
class FansProfileCard : LinearLayout {
    private lateinit var mContext: Context
    private lateinit var mEmptyView: TglEmptyView
    private lateinit var mContentLayout: View
    private lateinit var mMaleText : TextView
    private lateinit var mFemaleText : TextView
    private lateinit var mSexLayout : LinearLayout
    private lateinit var mLevelChart: F2CanvasView
    /**
     * Bounds of the segment percentages (value times 100), written by buildSegementBean and read
     * by the chart adapter when it draws.
     */
    private var max = 0.0
    private var min = 0.0
    /**
     * The sex-bar Runnable that is still pending on mSexLayout, kept so that a later update can
     * cancel it.
     */
    private var mSexTask: Runnable? = null
    @JvmOverloads
    constructor(context: Context, attrs : AttributeSet? = null, defStyle : Int = 0) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun buildFansSexChart(data: GetAuthorSummaryData.Response?) {
        // Cancels a pending build and clears old bars so that repeated updates don't stack
        // duplicate bar segments.
        mSexTask?.let { mSexLayout.removeCallbacks(it) }
        mSexTask = null
        mSexLayout.removeAllViews()

        // Fewer than two entries hides the bar, because only entries 0 and 1 are read below.
        if (data?.sex == null || data.sex.size < 2) {
            mSexLayout.visibility = View.GONE
        } else {
            // Posted rather than run at once so that mSexLayout has been measured and
            // measuredWidth is non-zero. Entry 0 is shown as male and entry 1 as female, and both
            // values are fractions.
            val task = Runnable {
                mSexLayout.visibility = View.VISIBLE
                // For example, a value of 0.634 becomes "63.4%".
                var text = String.format("%.1f%%", data.sex[0].value * 100)
                mMaleText.text = "男性${text}"
                text = String.format("%.1f%%", data.sex[1].value * 100)
                mFemaleText.text = "女性${text}"

                val layoutWidth = mSexLayout.measuredWidth

                // The 2dp gap is taken out before splitting. For example, a 300px width, a 6px gap
                // and a share of 0.6 give (300 - 6) * 0.6 = 176.4, which becomes 176px.
                val maleWidth = (layoutWidth - DeviceUtils.dp2px(mContext, 2f)) * data.sex[0].value
                val maleView = ImageView(mContext)
                maleView.background = mContext.resources.getDrawable(R.drawable.radius2_blue_left_bg)
                val layoutParam0 = LinearLayout.LayoutParams(maleWidth.toInt(), DeviceUtils.dp2px(mContext, 8f))
                mSexLayout.addView(maleView, layoutParam0)

                // An empty 2dp view that acts as the visible gap between the two coloured parts.
                val splitLine = TextView(mContext)
                val layoutParam1 = LinearLayout.LayoutParams(DeviceUtils.dp2px(mContext, 2f), DeviceUtils.dp2px(mContext, 8f))
                mSexLayout.addView(splitLine, layoutParam1)

                val femaleWidth = (layoutWidth - DeviceUtils.dp2px(mContext, 2f)) * data.sex[1].value
                val femaleView = ImageView(mContext)
                femaleView.background = mContext.resources.getDrawable(R.drawable.radius2_red_right_bg)
                val layoutParam2 = LinearLayout.LayoutParams(femaleWidth.toInt(), DeviceUtils.dp2px(mContext, 8f))
                mSexLayout.addView(femaleView, layoutParam2)
            }
            mSexTask = task
            mSexLayout.post(task)
        }
    }

    /**
     * Returns the segments as a JSON array of {level, value} with value as a percentage, or ""
     * when there are none, which tells buildSegementChart to hide the chart.
     */
    private fun buildSegementBean(data: GetAuthorSummaryData.Response?): String {
        if (data?.segment == null || data.segment.isEmpty()) return ""
        max = 0.0
        min = 0.0
        val ret = JSONArray()
        for (i in 0 until data.segment.size) {
            val bean = JSONObject()
            bean.put("level", data.segment[i].rankName)
            // For example, 0.1234 becomes 12.34, and is stored after rounding to two decimals.
            val value = (data.segment[i].value * 100).toDouble()
            // These bounds are kept on the card and reset on each call. The max feeds the value
            // scale of the chart.
            if (value < min) min = value
            if (value > max) max = value
            bean.put("value", BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())

            // Appends at the current end, so bars keep the response order.
            ret.put(ret.length(), bean)
        }
        b.d("FansProfileCard", "segment data $ret")
        return ret.toString()
    }

    /**
     * Takes the JSON from buildSegementBean. A new adapter is set on every update, and it captures
     * this data string.
     */
    private fun buildSegementChart(data: String) {
        if (TextUtils.isEmpty(data)) {
            mLevelChart.visibility = GONE
            return
        } else {
            mLevelChart.visibility = VISIBLE
        }
        mLevelChart.setAdapter(object : F2CanvasView.Adapter {
            var mChart: F2Chart? = null
            override fun onCanvasDraw(canvas: F2CanvasView?) {
                // The chart is created once per adapter on the first draw, when the canvas width
                // and height are known.
                if (mChart == null) {
                    // F2图表，create参数分别是 图表模板名称、画布宽、画布高
                    mChart = F2Chart.create(mLevelChart.context, "SingleIntervalChart_3", mLevelChart.width, mLevelChart.height)

                    // 触摸事件由 F2CanvasView 处理，图表仅做展现与展现更新，因此需要为 F2CanvasView 设置 OnCanvasTouchListener 将事件引导到图表上
                    mLevelChart.setOnCanvasTouchListener(object : F2CanvasView.OnCanvasTouchListener {
                        override fun onTouch(canvas: F2CanvasView?, touchEvent: F2CanvasView.TouchEvent?) {
                            if (touchEvent!!.touchEvent == "touchstart") {
                                // set disallow intercept if using horizontal scroller
                                mLevelChart.requestDisallowInterceptTouchEvent(true)
                            } else if (touchEvent.touchEvent == "touchend" || touchEvent.touchEvent == "touchcancel") {
                                // set allow intercept if using horizontal scroller
                                mLevelChart.requestDisallowInterceptTouchEvent(false)
                            }

                            // Every touch is forwarded to the chart so that the pan and pinch
                            // interactions below can react.
                            mChart!!.postTouchEvent(touchEvent)
                        }

                    })
                }

                // 透传画布信息至图表，设置画布至指定图表
                mChart!!.setCanvas(mLevelChart)

                // 传递数据
                mChart!!.source(data)

                // 配置参数
                mChart!!.padding(0.0, 4.0, 4.0, 4.0)
                // Category axis for the segment names, with grid and axis line hidden.
                mChart!!.setAxis("level", F2Chart.AxisConfigBuilder()
                    .label(F2Chart.AxisLabelConfigBuilder().labelOffset(5F).textColor("#8C8F91").textSize(10F))
                    .gridHidden()
                    .lineHidden())

                // Transposed rect coordinates turn the interval bars horizontal, so levels run
                // down one side and values across.
                mChart!!.setCoord(F2Chart.CoordConfigBuilder()
                    .type("rect")
                    .transposed(true))

                val axis = F2Chart.AxisConfigBuilder()
                    .label(F2Chart.AxisLabelConfigBuilder().labelOffset(5F)
                        .textColor("#8C8F91").textSize(10F)
                        .textAlign("end")
                        .item(mChart, object : F2Function() {
                            // Formats each value tick label. optInt drops the fraction, so a tick
                            // of 12.5 is shown as "12%".
                            override fun execute(paramStr: String?): F2Config {
                                val jsonObject = JSONObject(paramStr)
                                val content = jsonObject.optInt("content")
                                val percentage = String.format("%d%%", content)

                                return F2Config.Builder<F2Config>()
                                    .setOption("content", percentage)
                                    .build()
                            }

                        }))
                    .lineHidden()
                    .grid(F2Chart.AxisGridConfigBuilder()
                        .lineWidth(1F)
                        .type("line")
                        .stroke("#0A00050A"))
                mChart!!.setAxis("value", axis)

                // The 1.2 factor leaves room past the longest bar for its text label. For example,
                // a max of 40 gives a scale top of 48.
                mChart!!.setScale("value", F2Chart.ScaleConfigBuilder().tickCount(5).max(max * 1.2))

                // Parses the same data again to place one text guide at the end of each bar.
                val jsonArray = JSONArray(data)
                if (jsonArray.length() > 0) {
                    for (c in 0 until jsonArray.length()) {
                        try {
                            val level = jsonArray.optJSONObject(c).optString("level")
                            val value = jsonArray.optJSONObject(c).optDouble("value")
                            val configBuilder = F2Guide.GuideTextConfigBuilder()
                            val position = JSONArray()
                            position.put(level)
                            position.put(value)
                            // For example, 12.34 is shown as "12.34%" next to its bar.
                            val percent = String.format("%.2f%%", value)
                            configBuilder.content(percent)
                                .position(position)
                                .textSize(10f).textColor("#8C8F91")
                                .textAlign("start")
                                .textBaseline("middle")
                                .margin(doubleArrayOf(-4.0, 0.0))
                            mChart!!.guide().text(configBuilder)
                        }catch (e : Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                mChart!!.interaction("pan")
                mChart!!.interaction("pinch")
                mChart!!.tooltip(F2Chart.ToolTipConfigBuilder())
                // Bars map level to value with a fixed colour and thickness.
                mChart!!.interval().position("level*value").fixedColor("#FFBA00").fixedSize(8F)

                mChart!!.render()
            }

            // Frees the chart when the canvas view tears down the adapter.
            override fun onDestroy() {
                mChart?.destroy()
            }

        })
    }

    /**
     * Called once from the constructor. The empty view is given the content layout to toggle, and
     * the canvas context is initialised before any adapter is set.
     */
    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_data_fansprofile, this, true)
        mEmptyView = findViewById(R.id.fansprofile_empty)
        mContentLayout = findViewById(R.id.layout_content)
        mEmptyView.setContent(mContentLayout)
        mEmptyView.pageId = 105043

        mMaleText = findViewById(R.id.fansprofile_sex_male)
        mFemaleText = findViewById(R.id.fansprofile_sex_female)
        mSexLayout = findViewById(R.id.fansprofile_sex_chart)

        mLevelChart = findViewById(R.id.fans_chart)
        mLevelChart.initCanvasContext()
    }

    fun updateFansprofile(data: GetAuthorSummaryData.Response?) {
        // Fewer than 1000 fans, or a missing count, shows the empty message and leaves both charts
        // as they were.
        if (data?.data?.totalfans == null || data.data.totalfans < 1000 || data == null) {
            mEmptyView.showEmpty("当前粉丝数量较少，还不能分析粉丝画像哦\n粉丝数≥1000时开启功能", false)
        } else {
            mEmptyView.showResult()
            buildFansSexChart(data)
            buildSegementChart(buildSegementBean(data))
        }

    }
}
