/*
 * Shows goods income for a 7-day or 30-day window as a selectable metric summary plus a chart
 * comparing the latest window with the window before it. Data is requested through TglViewModel
 * for the current mTag, and the shared observer stores the returned goods in dataList7 or
 * dataList30, fills the selection view from the summary, and redraws the chart. Switching the tag
 * refetches, while switching the metric (mType) only rebuilds the chart from the cached list.
 * initView must run before initData because the observer touches the lateinit views.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.component.DataChartView
import com.tencent.gamehelper.ui.information.tgl.component.DataSelectionView
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.component.TwoTagView
import com.tencent.gamehelper.ui.information.tgl.model.ChartBean
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBean
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBeanType
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.netlib.model.GetInfoGoodsData
import com.tencent.tlog.b

import org.json.JSONArray
import org.json.JSONObject

class InfoIncomeFragment : PGBaseFragment() {

    //7日的数据
    var dataList7: ArrayList<GetInfoGoodsData.GoodData>? = null
    //30日的数据
    var dataList30: ArrayList<GetInfoGoodsData.GoodData>? = null

    lateinit var mDataLayout: View
    lateinit var mTagView: TwoTagView
    lateinit var mSelectionView: DataSelectionView
    lateinit var mChartView: DataChartView
    lateinit var mEmptyView: TglEmptyView

    lateinit var viewModel: TglViewModel

    /**
     * Chooses both which cached list buildChartBean reads and the window length it uses: 7 for tag
     * 1, 30 otherwise.
     */
    var mTag: Int = 1// 1 is 7 day， 2 is 30 day.
    /**
     * Keys into sMap for the chart label, and getValue picks the field; any other value makes
     * every point 0.0.
     */
    var mType: String = "ordernum" // ordernum amount paynum

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_tgl_infoincome, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views are bound first so the observer can use them as soon as the LiveData delivers.
        initView()

        initData()
    }

    private fun initData() {
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        viewModel.getInfoGoodsData(mTag).observe(viewLifecycleOwner, mObserver)
    }

    /**
     * Only status 30000 is handled; any other status leaves the screen unchanged. Non-empty goods
     * are cached under the tag current at delivery time, while null or empty goods switch to the
     * empty state with a combined 7/30-day message.
     */
    private val mObserver = Observer<DataResource<GetInfoGoodsData.Response>> { resource ->
        when (resource.status) {
            // success status
            30000 -> {
                if (resource.data?.goods != null && resource.data?.goods!!.size > 0) {
                    mEmptyView.showResult()
                    if (mTag == 1)
                        dataList7 = resource.data?.goods
                    else
                        dataList30 = resource.data?.goods
                    initSelection(resource.data?.summary)
                } else {
                    mEmptyView.showEmpty("近7日/30日无数据变化", true)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 展示selection view
     */
    private fun initSelection(summary: GetInfoGoodsData.SummaryData?) {
        val data = arrayListOf<SelectionBean>()
        // The first bean starts selected, then setSelectItem(mType) moves the selection to the
        // remembered metric. If summary is null, each value becomes the text "null" through
        // Kotlin's nullable toString.
        val bean = SelectionBean("ordernum", summary?.orderNum.toString(), sMap["ordernum"]!!, SelectionBeanType.INT)
        bean.selected = true
        data.add(bean)
        data.add(SelectionBean("amount", summary?.currencyAmount.toString(), sMap["amount"]!!, SelectionBeanType.INT))
        data.add(SelectionBean("paynum", summary?.goodsPayNum.toString(), sMap["paynum"]!!, SelectionBeanType.MONEY))

        mSelectionView.updateSelection(data)
        mSelectionView.setSelectItem(mType)

        refreshChart()
    }

    private fun refreshChart() {
        // buildChartBean may return null, and that null is passed straight to the chart view.
        mChartView.buildChartView(buildChartBean())
    }


    companion object {
        var sMap: Map<String, String> = mapOf("ordernum" to "订单数", "amount" to "成交金额(点券)", "paynum" to "分成(元)")
    }

    /**
     * Returns null when the cached list has fewer than two windows of entries. It returns a bean
     * with an empty array and bounds of 0 when nothing is cached for the tag. Because min and max
     * start at 0.0, the chart range always includes zero.
     */
    private fun buildChartBean(): ChartBean? {
        var list: ArrayList<GetInfoGoodsData.GoodData>? = null
        val chartType = sMap[mType]!!

        val chartBean = ChartBean(chartType)
        val array = JSONArray()
        var max = 0.0
        var min = 0.0

        if (mTag == 1)
            list = dataList7
        else
            list = dataList30

        if (list != null) {
            var count = 7
            if (mTag == 2)
                count = 30

            //近7/30天数据足够计算环比
            if (list.size >= count * 2) {
                // Sorting ascending by date puts the latest window at the tail. For example, with
                // 30 entries and tag 1 (count 7), circleBetween is 23 and circleStart is 16.
                val queue = list.sortedBy { it.date }

                val circleBetween = queue.size - count
                val circleStart = queue.size - count * 2
                val source = "近${count}天"
                val target = "环比前${count}天"

                // Each step adds two points: index circleBetween+i for the recent window and
                // circleStart+i for the prior one. With 30 entries, that pairs 23 with 16 and 29
                // with 22.
                for (i in 0 until count) {
                    val index = circleBetween + i
                    val jsonObject = JSONObject()
                    jsonObject.put("date", queue[circleBetween + i].date)
                    jsonObject.put("type", source)
                    val value = getValue(queue, index)
                    if (value < min)
                        min = value
                    if (value > max)
                        max = value
                    jsonObject.put("value", value)
                    array.put(array.length(), jsonObject)


                    val jsonObjectTarget = JSONObject()
                    // The prior-window point reuses the recent entry's date so both series line up
                    // on the same x position.
                    jsonObjectTarget.put("date", queue[circleBetween + i].date)
                    jsonObjectTarget.put("type", target)
                    val targetValue = getValue(queue, circleStart + i)
                    if (targetValue < min)
                        min = targetValue
                    if (targetValue > max)
                        max = targetValue
                    jsonObjectTarget.put("value", targetValue)
                    array.put(array.length(), jsonObjectTarget)

                }
            } else {
                return null
            }
        }
        //设置表的上下边界
        chartBean.min = min
        chartBean.max = max

        chartBean.data = array.toString()
        chartBean.tag = mTag

        b.d("voken", "chart data " + array.toString())

        return chartBean
    }

    /**
     * Reads the field named by mType from the entry at index and converts it to Double for the
     * chart.
     */
    private fun getValue(
        detailList: List<GetInfoGoodsData.GoodData>,
        index: Int
    ) = when (mType) {
        "ordernum" -> {
            detailList[index].orderNum.toDouble()
        }
        "amount" -> {
            detailList[index].currencyAmount.toDouble()
        }
        "paynum" -> {
            detailList[index].goodsPayNum.toDouble()
        }
        else -> 0.0
    }

    private fun initView() {
        mDataLayout = findViewById(R.id.income_layout_data)
        mTagView = findViewById(R.id.income_tag) as TwoTagView
        // Tapping the tag that is already active does nothing. Otherwise the tap updates mTag,
        // refetches, and reports the click.
        mTagView.setTagView("近7日", "近30日", object : TwoTagView.ITagListener {
            override fun onLeftTagClick() {
                if (mTag == 1)
                    return
                mTag = 1
                refreshData()
                // The two tag reports differ only in ext1, "1" for the 7-day tag and "2" for the
                // 30-day tag.
                DataReportManager.reportModuleLogData(
                    105043,
                    200148,
                    2,
                    5,
                    33,
                    mapOf("type" to "4", "ext1" to "1")
                )
            }

            override fun onRightTagClick() {
                if (mTag == 2)
                    return
                mTag = 2
                refreshData()
                DataReportManager.reportModuleLogData(
                    105043,
                    200148,
                    2,
                    5,
                    33,
                    mapOf("type" to "4", "ext1" to "2")
                )
            }
        })
        mSelectionView = findViewById(R.id.income_selection) as DataSelectionView
        mSelectionView.setISelectionListener(object : DataSelectionView.ISelectionListener {
            // Only the chart is rebuilt, from the already cached list, so changing the metric
            // triggers no new request.
            override fun onSelect(name: String) {
                mType = name
                refreshChart()
            }
        })
        mChartView = findViewById(R.id.income_chartview) as DataChartView

        mEmptyView = findViewById(R.id.tgl_income_emptyview) as TglEmptyView
        // The data layout becomes the content that the empty view's showResult and showEmpty calls
        // in the observer act on.
        mEmptyView.setContent(mDataLayout)
        mEmptyView.pageId = 105043
    }

    /**
     * Requests data for the new mTag; the result reaches dataList7 or dataList30 through the same
     * observer.
     */
    private fun refreshData() {
        viewModel.getInfoGoodsData(mTag).observe(viewLifecycleOwner, mObserver)
    }

}
