/*
 * A LinearLayout card that shows fan statistics and a comparison chart. `updateDataCard` either
 * shows the empty view or fills a three-item selection (total, new and lost fans) and draws the
 * chart. The chart is built from `TglCenterDataManager`'s summary for the current window tag,
 * where 1 means 7 days and 2 means 30 days, and for the selected type held in `mType`. Selection
 * changes set `mType` and redraw at once, while tag clicks only update `mTagPos` and notify
 * `mListener` without redrawing here. `initView` must run first, because every other method uses
 * the views it looks up.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglCenterDataManager
import com.tencent.gamehelper.ui.information.tgl.model.ChartBean
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBean
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBeanType
import com.tencent.netlib.model.GetAuthorSummaryData

import org.json.JSONArray
import org.json.JSONObject

class FansDataCard : LinearLayout {
    private lateinit var mContext: Context
    private lateinit var mSelectionView: DataSelectionView
    private lateinit var mDataChartView: DataChartView
    private lateinit var mTagView: TwoTagView
    private lateinit var mEmptyView: TglEmptyView
    private lateinit var mDataLayout: View
    /**
     * Window tag: 1 is the 7-day window and 2 is the 30-day window. It is also the key passed to
     * `getSummaryData` and is stored as the chart bean's tag.
     */
    private var mTagPos = 1
    /**
     * Must be one of `sMap`'s keys, or the `!!` lookup in `buildChartBean` throws; `getValue` also
     * switches on it.
     */
    private var mType = "totalfans"

    interface IListener {
        fun onTypeChange(pos: Int)
    }
    /**
     * Receives the new tag position, 1 or 2, only when it actually changes.
     */
    var mListener: IListener? = null

    companion object {
        /**
         * Maps each type key to the display title used for the chart title and the selection
         * labels.
         */
        var sMap = mapOf(
            "totalfans" to "总粉丝数",
            "newfans" to "新增粉丝数",
            "lostfans" to "流失粉丝数"
        )
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    fun initView(ctx: Context) {
        mContext = ctx
        // Attaching to this card makes the inflated views its children, so the `findViewById`
        // calls below can resolve them.
        LayoutInflater.from(ctx).inflate(R.layout.tgl_data_fansdata, this, true)

        mTagView = findViewById(R.id.view_tag)
        mTagView.setTagView("近7日", "近30日", object: TwoTagView.ITagListener {
            override fun onLeftTagClick() {
                // A click on the tag that is already active returns early, so no listener call or
                // report happens.
                if (mTagPos == 1) {
                    return
                }
                mTagPos = 1
                mListener?.onTypeChange(mTagPos)

                // 统计类型切换
                DataReportManager.reportModuleLogData(
                    105043,
                    200148,
                    2,
                    5,
                    33,
                    mapOf("type" to "3", "ext1" to "1")
                )
            }

            override fun onRightTagClick() {
                if (mTagPos == 2) {
                    return
                }
                mTagPos = 2
                mListener?.onTypeChange(mTagPos)
                // 统计类型切换
                DataReportManager.reportModuleLogData(
                    105043,
                    200148,
                    2,
                    5,
                    33,
                    mapOf("type" to "3", "ext1" to "2")
                )
            }

        })
        mEmptyView = findViewById(R.id.fansdata_empty)
        mDataLayout = findViewById(R.id.layout_data)
        mEmptyView.setContent(mDataLayout)
        mEmptyView.pageId = 105043
        mSelectionView = findViewById(R.id.fansdata_slection)
        mDataChartView = findViewById(R.id.fansdata_layout_chart)
    }

    /**
     * Emits two points per day into a JSON array of date/type/value objects: the value at index
     * `i` and the comparison value at `i + dataLen`. Because `min` and `max` start at 0.0, the
     * range always includes zero; for example, values 5 and 12 give min 0 and max 12. A missing
     * summary or detail list yields a bean whose data is "[]" and whose min and max are both 0.
     */
    private fun buildChartBean(): ChartBean? {
        val title = sMap[mType]!!
        val chartBean = ChartBean(title)
        val jsonArray = JSONArray()
        var min = 0.0
        var max = 0.0
        if (TglCenterDataManager.getSummaryData(mTagPos)?.detailist != null) {
            var dataLen = 0
            var curRange = 0
            if (mTagPos == 2) {
                dataLen = 30
                curRange = 60
            } else {
                dataLen = 7
                curRange = 14
            }
            val data = TglCenterDataManager.getSummaryData(mTagPos)?.detailist!!

            // Each plotted day i is paired with day i + dataLen, so fewer than twice the window (14 for
            // 7 days, 60 for 30) returns null instead of a partial chart.
            if (data.size < curRange) {
                return null
            }
            // Walks indices from `dataLen - 1` down to 0, so points are appended in descending
            // index order, current point before comparison point.
            for (i in (dataLen-1) downTo 0) {
                val curRangeData = JSONObject()
                curRangeData.put("date", data[i].date)
                curRangeData.put("type", "近7天")
                val curData = getValue(data, i)
                if (curData < min) {
                    min = curData
                }
                if (curData > max) {
                    max = curData
                }
                curRangeData.put("value", curData)
                jsonArray.put(jsonArray.length(), curRangeData)

                val sameRangeData = JSONObject()
                sameRangeData.put("date", data[i].date)
                sameRangeData.put("type", "环比前7天")
                val sameData = getValue(data, i + dataLen)
                if (sameData < min) {
                    min = sameData
                }
                if (sameData > max) {
                    max = sameData
                }
                sameRangeData.put("value", sameData)
                jsonArray.put(jsonArray.length(), sameRangeData)
            }
        }
        chartBean.min = min
        chartBean.max = max
        chartBean.data = jsonArray.toString()
        chartBean.tag = mTagPos
        return chartBean
    }

    // 取当前类型对应的粉丝数值
    private fun getValue(data: ArrayList<GetAuthorSummaryData.DayData>, index: Int): Double {
        // Any type outside the three known keys plots as 0.0.
        return when(mType) {
            "totalfans" -> data[index].totalfans.toDouble()
            "newfans" -> data[index].newfans.toDouble()
            "lostfans" -> data[index].lostfans.toDouble()
            else -> 0.0
        }
    }

    private fun initSelection(data: GetAuthorSummaryData.Response?) {
        val selectionList = arrayListOf<SelectionBean>()
        // When the response or its data is null, the value text becomes the string "null", because
        // `toString` on a null receiver returns it.
        val totalFansBean = SelectionBean("totalfans", data?.data?.totalfans.toString(), sMap["totalfans"]!!, SelectionBeanType.INT)
        totalFansBean.selected = true
        selectionList.add(totalFansBean)
        selectionList.add(SelectionBean("newfans", data?.data?.newfans.toString(), sMap["newfans"]!!, SelectionBeanType.INT))
        selectionList.add(SelectionBean("lostfans", data?.data?.lostfans.toString(), sMap["lostfans"]!!, SelectionBeanType.INT))
        mSelectionView.updateSelection(selectionList)
        // Applied after the default selection of total fans above, so a previously chosen type
        // stays selected across updates.
        mSelectionView.setSelectItem(mType)
        mSelectionView.setISelectionListener(object: DataSelectionView.ISelectionListener {
            override fun onSelect(name: String) {
                // The selected name becomes the key for `sMap` and `getValue` in the next chart
                // build.
                mType = name
                refreshChart()
            }

        })
    }

    private fun isAll0Data(data: GetAuthorSummaryData.Response?): Boolean {
        // Returns true only when all three counts are exactly 0. A null inner data object makes
        // the first comparison false, so that case counts as having data.
        if (data?.data?.totalfans == 0 && data.data?.newfans == 0 && data.data?.lostfans == 0) {
            return true
        }
        return false
    }

    private fun refreshChart() {
        // `buildChartBean` returns null when there are too few days, and that null is passed
        // straight to `buildChartView`.
        mDataChartView.buildChartView(buildChartBean())
    }

    fun updateDataCard(data: GetAuthorSummaryData.Response?) {
        // A null response, or one whose three counts are all zero, shows the placeholder and skips
        // the selection and chart.
        if (data == null || isAll0Data(data)) {
            mEmptyView.showEmpty("近7日/30日无数据变化，去发布新作品吧", true)
            return
        }
        mEmptyView.showResult()
        // Rebuilds the selection list and reinstalls its listener on every update, then draws the
        // chart for the current `mType` and `mTagPos`.
        initSelection(data)
        refreshChart()
    }
}
