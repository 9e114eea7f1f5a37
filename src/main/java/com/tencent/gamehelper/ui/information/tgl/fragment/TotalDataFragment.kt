/*
 * Shows an author's summary figures for a 7-day or 30-day tab, with a chosen metric and a chart
 * that compares each day against the period before. A tab's response arrives through its own
 * TglViewModel and is cached per tab in TglCenterDataManager. It then fills the selection view,
 * and choosing a metric or a tab rebuilds the chart from that cache. mTag and mType are the shared
 * state that the observer, the chart builder and getValue all read, so the tab and metric must be
 * set before refreshData or refreshChart runs. initView must run before initData, because the
 * observer writes to the views that initView finds.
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
import com.tencent.gamehelper.ui.information.tgl.TglCenterDataManager
import com.tencent.gamehelper.ui.information.tgl.component.DataChartView
import com.tencent.gamehelper.ui.information.tgl.component.DataSelectionView
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.component.TwoTagView
import com.tencent.gamehelper.ui.information.tgl.model.ChartBean
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBean
import com.tencent.gamehelper.ui.information.tgl.model.SelectionBeanType
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.netlib.model.GetAuthorSummaryData
import com.tencent.tlog.b
import org.json.JSONArray
import org.json.JSONObject

class TotalDataFragment : PGBaseFragment() {

    /**
     * One ViewModel per tab, scoped to this fragment: the answers for one tab never reach the
     * observer of another, as they would through a shared LiveData.
     */
    private fun viewModel(tag: Int) = ViewModelProvider(this).get("$tag", TglViewModel::class.java)

    lateinit var mDataLayout :View
    lateinit var mTagView : TwoTagView
    lateinit var mSelectionView: DataSelectionView
    lateinit var mChartView: DataChartView
    lateinit var mEmptyView: TglEmptyView

    /**
     * 1 selects the 7-day tab and 2 the 30-day one; refreshData and buildChartBean read it to
     * choose the cache entry, the row count and the offset.
     */
    var mTag = 1 //一周或者30天
    /**
     * Holds a key of sMap, not a label: buildChartBean looks it up with !! and getValue switches
     * on it, so any other value throws in that lookup.
     */
    var mType = "publication" //发布数、涨粉数、阅读量、点赞量、评论量、收藏量、分享量、充能量、收入

    companion object{
        /**
         * Maps each metric key to the label shown in the selection view and as the chart title;
         * its keys match the cases in getValue and the names given to each SelectionBean.
         */
        var sMap: Map<String, String> = mapOf("publication" to "发布数","fans" to "涨粉数","reading" to "阅读量","liking" to "点赞量",
            "comment" to "评论量","collection" to "收藏量","share" to "分享量","charging" to "充能量","income" to "收入(元)")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tgl_totaldata, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }


    private fun initData() {
        // Only the starting tab is fetched here; the other tab is fetched on its first selection,
        // in refreshData.
        viewModel(mTag).getAuthorSummaryData(mTag).observe(viewLifecycleOwner,summaryObserver(mTag))
    }

    private fun initView() {
        mDataLayout = findViewById(R.id.layout_data);
        mTagView = findViewById(R.id.data_tag)
        mTagView.setTagView("近7日","近30日",object: TwoTagView.ITagListener{
            override fun onLeftTagClick() {
                // A click on the tab already shown returns at once, so nothing is refreshed or
                // reported.
                if(mTag == 1) return
                mTag = 1
                refreshData()
                // Sent after the switch; ext1 carries the chosen tab, "1" here and "2" for the
                // right tag.
                DataReportManager.reportModuleLogData(105043,
                    200148, 2,5,33,
                    mapOf("type" to "1","ext1" to "1"))
            }

            override fun onRightTagClick() {
                if(mTag == 2) return
                mTag = 2
                refreshData()
                DataReportManager.reportModuleLogData(105043,
                    200148, 2,5,33,
                    mapOf("type" to "1","ext1" to "2"))
            }
        })

        mSelectionView = findViewById(R.id.data_selection)
        mSelectionView.setISelectionListener(object : DataSelectionView.ISelectionListener{
            override fun onSelect(name: String) {
                // The name is a metric key; only the chart is redrawn, because the selection
                // figures do not depend on the metric.
                mType = name
                refreshChart()
            }
        })

        mChartView = findViewById(R.id.data_chartview)
        mEmptyView = findViewById(R.id.tgl_emptyview)
        mEmptyView.setContent(mDataLayout)
        mEmptyView.pageId = 105043

    }

    /**
     * Takes the tab the request was made for, because mTag may change before the answer arrives.
     */
    private fun summaryObserver(tag: Int): Observer<DataResource<GetAuthorSummaryData.Response>> =
        Observer<DataResource<GetAuthorSummaryData.Response>> { t ->
            if (t.status == 30000) {
                // A missing or empty day list shows the empty state and is not cached, so a later
                // refreshData for that tab fetches again.
                if(t.data?.detailist == null || t.data?.detailist!!.size <= 0){
                    if(tag == mTag) mEmptyView.showEmpty("近7日/30日无数据变化，去发布新作品吧",true)
                    return@Observer
                }
                // View updates are guarded by tag == mTag. An answer for a tab the user has left
                // still fills the cache, so switching back reads it without a new request.
                if(tag == mTag) mEmptyView.showResult()
                //缓存数据
                TglCenterDataManager.cacheSummaryData(tag, t.data)

                //展示数据
                if(tag == mTag) initSelection(t.data?.data!!)
            }
        }

    /**
     * Returns true only when every count is zero and income truncates to zero; for example, income
     * 0.5 gives toInt() 0, so it counts as no data. A null Data returns false.
     */
    private fun isAll0Data(data: GetAuthorSummaryData.Data?) : Boolean{
        if(data == null){
            return false
        }
        if(data!!.publication == 0 && data!!.fans == 0 && data!!.reading == 0 && data!!.liking == 0
            && data!!.comment == 0 && data!!.collection == 0 && data!!.share == 0 && data!!.charging == 0 && (data!!.income ==0.0 || data!!.income.toInt() ==0)){
            return true
        }
        return false
    }

    private fun initSelection(data: GetAuthorSummaryData.Data) {
        //空白状态判定
        if(isAll0Data(data)){
            mEmptyView.showEmpty("近7日/30日无数据变化，去发布新作品吧",true)
            return
        }

        val list = ArrayList<SelectionBean>()
        // publication is marked selected here, and setSelectItem(mType) below is then given the
        // metric chosen earlier, so that choice is passed on across tab switches.
        val item = SelectionBean("publication",data?.publication.toString(), sMap["publication"]!!,SelectionBeanType.INT)
        item.selected = true
        list.add(item)
        list.add(SelectionBean("fans",data?.fans.toString(), sMap["fans"]!!,SelectionBeanType.INT))
        list.add(SelectionBean("reading",data?.reading.toString(), sMap["reading"]!!,SelectionBeanType.INT))
        list.add(SelectionBean("liking",data?.liking.toString(), sMap["liking"]!!,SelectionBeanType.INT))
        list.add(SelectionBean("comment",data?.comment.toString(), sMap["comment"]!!,SelectionBeanType.INT))
        list.add(SelectionBean("collection",data?.collection.toString(), sMap["collection"]!!,SelectionBeanType.INT))
        list.add(SelectionBean("share",data?.share.toString(), sMap["share"]!!,SelectionBeanType.INT))
        list.add(SelectionBean("charging",data?.charging.toString(), sMap["charging"]!!,SelectionBeanType.INT))
        // When mask_income is set, the figure is replaced by *** and typed STR; otherwise the real
        // income is shown, typed MONEY.
        if(data != null && data!!.mask_income){
            val item = SelectionBean("income","***", sMap["income"]!!,SelectionBeanType.STR)
            item.income_mask = true
            list.add(item)
        }else{
            val item2 = SelectionBean("income",data?.income.toString(), sMap["income"]!!,SelectionBeanType.MONEY)
            item2.income_mask = false
            list.add(item2)
        }

        mSelectionView.updateSelection(list)
        mSelectionView.setSelectItem(mType)
        // Draws from the cache for mTag. On the network path, summaryObserver fills that cache
        // before calling this method.
        refreshChart()
    }

    private fun refreshChart(){
        // A null bean from buildChartBean is passed to the chart view as it is.
        mChartView.buildChartView(buildChartBean())
    }

    /**
     * Uses the cached response for this tab when there is one; otherwise it fetches again and
     * observes with an observer for this tab.
     */
    private fun refreshData() {
        val data = TglCenterDataManager.getSummaryData(mTag)
        if(data != null){
            initSelection(data!!.data)
        }else{
            viewModel(mTag).getAuthorSummaryData(mTag).observe(viewLifecycleOwner,summaryObserver(mTag))
        }
    }

    // 构建图表数据
    private fun buildChartBean(): ChartBean? {
        val chartBean = ChartBean(sMap[mType]!!)
        val data = JSONArray();
        // Both bounds start at 0.0, so the range always includes zero. For example, daily values
        // 5, 12 and 20 give min 0 and max 20; only a negative value lowers min.
        var maxValue = 0.00
        var minValue = 0.00
        // With no cache or no day list for the tab, the loop is skipped and a bean with "[]" as
        // data and both bounds at 0 is returned.
        val summaryData = TglCenterDataManager.getSummaryData(mTag)
        if(summaryData!= null && summaryData?.detailist != null) {
            val list = summaryData?.detailist
            val num = if (mTag == 2) {
                60
            } else {
                14
            }
            // With fewer rows than the tab needs (14 or 60), no bean is built and null goes to the
            // chart view. This check also keeps i+pos within the list.
            if (list!!.size < num) {
                return null
            }
            //2组数据 近7日和近14日
            var pos = 7
            if (mTag == 2) {
                pos = 30
            }
            // Walks from index pos-1 down to 0, so index 0 is plotted last. Each day gives two
            // points: index i labelled 近7天 and index i+pos labelled 环比前7天. For mTag 1, i runs 6..0
            // and the second index 13..7; for mTag 2, i runs 29..0 and the second index 59..30.
            for (i in pos - 1 downTo 0) {
                //近7日数据
                var item = JSONObject()
                item.put("date", list?.get(i)!!.date)
                item.put("type", "近7天")
                var value = getValue(list, i)
                if(minValue > value){
                    minValue = value
                }
                if (maxValue < value) {
                    maxValue = value
                }
                item.put("value", value)
                data.put(data.length(), item)

                //近14日数据
                var item2 = JSONObject()
                item2.put("date", list?.get(i)!!.date)
                item2.put("type", "环比前7天")
                value = getValue(list, i + pos)
                if(minValue > value){
                    minValue = value
                }
                if (maxValue < value) {
                    maxValue = value
                }
                item2.put("value", value)
                data.put(data.length(), item2)
            }
        }
        chartBean.min = minValue
        chartBean.max = maxValue
        chartBean.data = data.toString()
        chartBean.tag = mTag
        b.d("pavo", "chart data " + data.toString())

        return chartBean
    }

    /**
     * Reads the value for the current mType from one row. Counts are converted to Double so that
     * every metric uses one chart format, while income is already a Double. Any other mType yields
     * 0.0.
     */
    private fun getValue(detailList : ArrayList<GetAuthorSummaryData.DayData>,pos:Int): Double {
        when (mType) {
            "publication" -> {
                return detailList!![pos].publication.toDouble()
            }
            "fans" -> {
                return detailList!![pos].fans.toDouble()
            }
            "reading" -> {
                return detailList!![pos].reading.toDouble()
            }
            "liking" -> {
                return detailList!![pos].liking.toDouble()
            }
            "comment" -> {
                return detailList!![pos].comment.toDouble()
            }
            "collection" -> {
                return detailList!![pos].collection.toDouble()
            }
            "share" -> {
                return detailList!![pos].share.toDouble()
            }
            "charging" -> {
                return detailList!![pos].charging.toDouble()
            }
            "income" -> {
                return detailList!![pos].income
            }
        }
        return 0.0;
    }
}
