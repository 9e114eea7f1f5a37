/*
 * Bottom dialog with three three-column grids (game modes, themes, regions) filled from one
 * network query. Tapping the screen button records the marked item in each grid, reports their
 * names, and posts them as a FilterBean to the view model. initView creates the adapters before it
 * calls getData, so the response always finds them in place. The chosen index per grid lives in
 * fields that outlast a dismissal, and showScreenDialog rebuilds the marks from them on every
 * showing. The view model comes only from setViewModel; without it the filter is reported but not
 * posted.
 */
package com.tencent.g4p.square.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.BottomDialog
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.g4p.square.adapter.GroupScreenAdapter
import com.tencent.g4p.square.bean.FilterBean
import com.tencent.g4p.square.bean.GroupScreenBean
import com.tencent.g4p.square.net.GroupScreenRequest
import com.tencent.g4p.square.net.GroupScreenResponse
import com.tencent.g4p.square.viewmodel.GroupSquareViewModel
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi

class GroupScreenDialog @JvmOverloads constructor(context: Context?, themeResId: Int = 0) : BottomDialog(context!!, themeResId) {

    companion object {
        /**
         * Each grid places three items per row.
         */
        private const val SPAN_COUNT = 3
    }

    private var modelrecyclerView: RecyclerView? = null

    private var themerecyclerView: RecyclerView? = null

    private var regionrecyclerView: RecyclerView? = null

    private var modelAdapter: GroupScreenAdapter? = null

    private var themeAdapter: GroupScreenAdapter? = null

    private var regionAdapter: GroupScreenAdapter? = null

    private var closeButton: ImageView? = null

    private var screenButton: TextView? = null

    private var viewModel: GroupSquareViewModel? = null

    // Selected positions, restored when the dialog is shown again
    private var oneIndex = -1

    /**
     * Same meaning as oneIndex, for the theme grid (twoIndex) and the region grid (threeIndex); -1
     * means no item was marked when the screen button was last tapped.
     */
    private var twoIndex = -1

    private var threeIndex = -1

    /**
     * Sends one filter query and wraps each returned string in a GroupScreenBean whose name is
     * that string. A null or empty list leaves that grid's previous data untouched instead of
     * clearing it, so a partial response updates only the grids it carries.
     */
    private fun getData() {
        val api = DataApiService.createApi(
                GameHelperApi::class.java
        ) as GameHelperApi
        api.querysquaregroupfilter(GroupScreenRequest())
                .enqueue(object : NetCallback<GroupScreenResponse>() {

                    override fun onSuccessful(response: Result<GroupScreenResponse>) {
                        val responseData = response.data
                        responseData?.let {
                            if (!it.gameModeList.isNullOrEmpty()) {
                                val dataList = ArrayList<GroupScreenBean>()
                                it.gameModeList?.let { list ->
                                    for (data in list) {
                                        val groupScreenBean = GroupScreenBean()
                                        groupScreenBean.name = data
                                        dataList.add(groupScreenBean)
                                    }
                                }
                                modelAdapter?.setData(dataList)
                            }
                            if (!it.themeList.isNullOrEmpty()) {
                                val dataList = ArrayList<GroupScreenBean>()
                                it.themeList?.let { list ->
                                    for (data in list) {
                                        val groupScreenBean = GroupScreenBean()
                                        groupScreenBean.name = data
                                        dataList.add(groupScreenBean)
                                    }
                                }
                                themeAdapter?.setData(dataList)
                            }
                            if (!it.regionList.isNullOrEmpty()) {
                                val dataList = ArrayList<GroupScreenBean>()
                                it.regionList?.let { list ->
                                    for (data in list) {
                                        val groupScreenBean = GroupScreenBean()
                                        groupScreenBean.name = data
                                        dataList.add(groupScreenBean)
                                    }
                                }
                                regionAdapter?.setData(dataList)
                            }
                        }
                    }

                    // A failure changes nothing: the grids keep whatever data they had, and no
                    // retry is made.
                    override fun onFail(errorCode: Int) {
                    }
                })
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_bottom_group_screen
    }

    override fun initView() {
        closeButton = findViewById(R.id.close)
        closeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Disabled before dismissing so a quick second tap cannot start another dismissal;
                // showScreenDialog turns it back on before the next show.
                closeButton?.isClickable = false
                dissmissDialog(true)
            }
        })

        screenButton = findViewById(R.id.screenButton)

        modelrecyclerView = findViewById(R.id.modelrecyclerView)
        themerecyclerView = findViewById(R.id.themerecyclerView)
        regionrecyclerView = findViewById(R.id.regionrecyclerView)

        // Each RecyclerView gets its own layout manager instance, because one manager cannot be
        // attached to more than one RecyclerView.
        val manger1 = PGGridLayoutManager(context, SPAN_COUNT)
        val manger2 = PGGridLayoutManager(context, SPAN_COUNT)
        val manger3 = PGGridLayoutManager(context, SPAN_COUNT)
        modelrecyclerView?.setLayoutManager(manger1)
        themerecyclerView?.setLayoutManager(manger2)
        regionrecyclerView?.setLayoutManager(manger3)

        modelAdapter = GroupScreenAdapter()
        themeAdapter = GroupScreenAdapter()
        regionAdapter = GroupScreenAdapter()

        modelrecyclerView?.adapter = modelAdapter
        themerecyclerView?.adapter = themeAdapter
        regionrecyclerView?.adapter = regionAdapter

        // Back press and outside touches are both ignored, so the close button is the only way out
        // the dialog offers.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        screenButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val filterBean = FilterBean()
                var count = 0
                // Reset before the scan so a grid with no marked item stores -1. If several items
                // are marked, the last one wins: with items 0 and 2 marked, oneIndex ends as 2 and
                // gameMode takes item 2's name.
                oneIndex = -1
                modelAdapter?.data?.let {
                    for (data in it) {
                        if (data.click) {
                            oneIndex = count
                            filterBean.gameMode = data.name
                        }
                        count++
                    }
                }
                count = 0
                twoIndex = -1
                themeAdapter?.data?.let {
                    for (data in it) {
                        if (data.click) {
                            twoIndex = count
                            filterBean.theme = data.name
                        }
                        count++
                    }
                }
                count = 0
                threeIndex = -1
                regionAdapter?.data?.let {
                    for (data in it) {
                        if (data.click) {
                            threeIndex = count
                            filterBean.region = data.name
                        }
                        count++
                    }
                }

                // ext1, ext2 and ext3 carry game mode, theme and region in that order; a grid with
                // nothing marked leaves its FilterBean field as the scan found it.
                val filter = HashMap<String, String?>()
                filter["ext1"] = filterBean.gameMode
                filter["ext2"] = filterBean.theme
                filter["ext3"] = filterBean.region
                DataReportManager.reportModuleLogData(
                        106056,
                        200148,
                        2,
                        6,
                        23,
                        filter
                )

                // postValue hands the value to observers on the main thread later, not during this
                // call. The dialog stays open after this.
                viewModel?.filter?.postValue(filterBean)
            }
        })
        // Started last so all three adapters are already assigned when the callback arrives.
        getData()
    }

    override fun onClick(v: View) {
        // Same handling as the close listener set in initView.
        if (v.id == R.id.close) {
            closeButton!!.isClickable = false
            dissmissDialog(true)
        }
    }

    fun setViewModel(viewModel: GroupSquareViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * Rebuilds the marks from the saved indices before showing, so marks the user changed without
     * pressing the screen button are thrown away.
     */
    fun showScreenDialog() {
        // Every mark is cleared first, so at most one item per grid ends up marked below.
        modelAdapter?.data?.let {
            for (data in it) {
                data.click = false
            }
        }
        themeAdapter?.data?.let {
            for (data in it) {
                data.click = false
            }
        }
        regionAdapter?.data?.let {
            for (data in it) {
                data.click = false
            }
        }

        if (oneIndex != -1) {
            modelAdapter?.let {
                // getOrNull skips an index that no longer fits after getData replaced the list;
                // for example, oneIndex 4 with a three-item list marks nothing, yet oneIndex keeps
                // 4 until the next screen tap.
                it.data?.getOrNull(oneIndex)?.let {
                    it.click = true
                }
            }
        }
        if (twoIndex != -1) {
            themeAdapter?.let {
                it.data?.getOrNull(twoIndex)?.let {
                    it.click = true
                }
            }
        }
        if (threeIndex != -1) {
            regionAdapter?.let {
                it.data?.getOrNull(threeIndex)?.let {
                    it.click = true
                }
            }
        }

        // A full refresh is used because any item in a grid may have changed its mark.
        modelAdapter?.notifyDataSetChanged()
        themeAdapter?.notifyDataSetChanged()
        regionAdapter?.notifyDataSetChanged()

        // Undoes the disabling done when the dialog was last closed.
        closeButton?.isClickable = true

        this.show()
    }
}
