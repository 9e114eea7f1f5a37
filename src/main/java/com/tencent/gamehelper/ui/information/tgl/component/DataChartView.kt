/*
 * Shows a titled line chart inside a LinearLayout: initView inflates the layout and binds the
 * title and the F2 canvas, and buildChartView fills them from a ChartBean. When the bean is null
 * the view is hidden. Otherwise a canvas adapter creates the chart on its first draw and then
 * configures and renders it again on every draw. The x-axis labels come from a callback that uses
 * the first and last dates parsed from the same JSON, so the edge labels align inward and every
 * label is shortened.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.antgroup.antv.f2.F2CanvasView
import com.antgroup.antv.f2.F2Chart
import com.antgroup.antv.f2.F2Config
import com.antgroup.antv.f2.F2Function
import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.information.tgl.model.ChartBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 数据表图，实现表格细节
 */
class DataChartView : LinearLayout {
    /**
     * Bound in initView, which each constructor reaches, so they are set before buildChartView can
     * use them.
     */
    private lateinit var mNameText: TextView
    private lateinit var mChartView: F2CanvasView
    private lateinit var mContext: Context

    /**
     * The shorter constructors delegate to the three-argument one, so initView runs exactly once
     * whichever constructor is used.
     */
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    // X 轴 label 只展示「月-日」
    internal fun formatDateLabel(date: String): String {
        // A value longer than five characters drops its first five, so a ten-character
        // year-month-day string keeps its last five characters. Dashes then become dots. Shorter
        // strings are only re-punctuated.
        val shortStr = if (date.length > 5) date.substring(5) else date
        // 统一成「月.日」
        return shortStr.replace("-", ".")
    }

    /**
     * Returns the distinct, non-empty "date" values of a JSON array of objects, in first-seen
     * order. Null or empty input gives an empty list. Non-object entries are skipped, and a parse
     * error keeps only the dates collected before it.
     */
    internal fun parseXAxisDates(data: String?): List<String> {
        if (data.isNullOrEmpty()) return emptyList()
        val list = mutableListOf<String>()
        try {
            val arr = JSONArray(data)
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val date = obj.optString("date")
                // Rows that share a date are counted once, so the first and last entries are the
                // extreme dates in JSON order, not in sorted order.
                if (date.isNotEmpty() && !list.contains(date)) list.add(date)
            }
        } catch (e: Exception) {
        }
        return list
    }

    fun buildChartView(bean: ChartBean?) {
        // Without a bean the whole view collapses instead of showing stale content.
        if (bean == null) {
            this.visibility = GONE
            return
        }
        this.visibility = VISIBLE
        mNameText.text = bean.name

        // Each call installs a new adapter that owns its own chart, replacing the previous one.
        mChartView.adapter = object : F2CanvasView.Adapter {
            var mChart: F2Chart? = null
            override fun onCanvasDraw(canvasView: F2CanvasView) {
                // The chart is created on the first draw because only then does the canvas have a
                // real size. Later size changes do not recreate it.
                if (mChart == null) {
                    mChart = F2Chart.create(
                        mChartView.context,
                        "SingleIntervalChart_2",
                        mChartView.width,
                        mChartView.height
                    )
                    // On touchstart, parents are stopped from intercepting the gesture so that pan
                    // and pinch reach the chart. On touchend or touchcancel they are allowed
                    // again. Every event is forwarded to the chart.
                    mChartView.setOnCanvasTouchListener(object : F2CanvasView.OnCanvasTouchListener {
                        override fun onTouch(canvasView: F2CanvasView, event: F2CanvasView.TouchEvent) {
                            if (event.touchEvent == "touchstart") {
                                mChartView.requestDisallowInterceptTouchEvent(true)
                            } else if (event.touchEvent == "touchend" || event.touchEvent == "touchcancel") {
                                mChartView.requestDisallowInterceptTouchEvent(false)
                            }
                            mChart!!.postTouchEvent(event)
                        }
                    })
                }
                // A local non-null copy that shadows the adapter's field.
                var mChart = mChart!!
                mChart.setCanvas(mChartView)
                val xDates = parseXAxisDates(bean.data)
                val firstDate = xDates.firstOrNull()
                val endDate = xDates.lastOrNull()
                mChart.source(bean.data)
                mChart.padding(0.0, 10.0, 0.0, 6.0)
                // A tag of 1 gives seven date ticks; any other value gives six.
                if (bean.tag == 1) {
                    mChart.setScale(
                        "date",
                        F2Chart.ScaleConfigBuilder()
                            .tickCount(7)
                    )
                } else {
                    mChart.setScale(
                        "date",
                        F2Chart.ScaleConfigBuilder()
                            .tickCount(6)
                    )
                }
                // Plots value against date, with series split by the "type" field, each taking a
                // colour and a shape from the paired arrays.
                mChart.line()
                    .position("date*value")
                    .color("type", arrayOf("#FFBA00", "#BBDEFB"))
                    .fixedSize(1f)
                    .shape("type", arrayOf("smooth", "dash"))

                mChart.setAxis(
                    "date",
                    F2Chart.AxisConfigBuilder()
                        .label(
                            F2Chart.AxisLabelConfigBuilder()
                                .textAlign("center")
                                .textColor("#8C8F91")
                                .textSize(10f)
                                .item(mChart, object : F2Function() {
                                    override fun execute(paramStr: String): F2Config {
                                        val json = JSONObject(paramStr)
                                        val content = json.optString("content")
                                        // The raw tick text is compared before formatting. The
                                        // first date aligns to the start and the last to the end,
                                        // keeping edge labels inside the chart. With a single
                                        // date, "start" wins because it is checked first.
                                        val textAlign: String = when (content) {
                                            firstDate -> "start"
                                            endDate -> "end"
                                            else -> "center"
                                        }
                                        return F2Config.Builder<F2Config.Builder<*>>()
                                            .setOption("content", formatDateLabel(content))
                                            .setOption("textAlign", textAlign)
                                            .build()
                                    }
                                })
                        )
                        .gridHidden()
                        .lineHidden()
                )
                mChart.setAxis(
                    "value",
                    F2Chart.AxisConfigBuilder()
                        .label(
                            F2Chart.AxisLabelConfigBuilder()
                                .labelOffset(5f)
                                .textColor("#8C8F91")
                                .textSize(10f)
                        )
                        .lineHidden()
                )
                // These gestures depend on the touch forwarding set up when the chart was created.
                mChart.interaction("pan")
                mChart.interaction("pinch")
                mChart.tooltip(F2Chart.ToolTipConfigBuilder())

                mChart.legend("data*value", F2Chart.LegendConfigBuild().enable(false))
                mChart.animate(false)
                mChart.render()
            }

            // Frees the chart only if a draw ever created it.
            override fun onDestroy() {
                mChart?.destroy()
            }
        }
    }

    /**
     * Inflates the layout and attaches it to this view, then binds the title and canvas children.
     */
    fun initView(context: Context) {
        mContext = context
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.tgl_data_chartview, this, true)
        mNameText = findViewById(R.id.data_name)
        mChartView = findViewById(R.id.view_chart)

        // Prepares the canvas before buildChartView can attach an adapter to it.
        mChartView.initCanvasContext()
    }
}
