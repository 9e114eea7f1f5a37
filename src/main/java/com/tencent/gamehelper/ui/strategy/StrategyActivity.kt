/*
 * Shows a strategy home list in a RecyclerView backed by StrategyHomeViewModel, with a search
 * button and a scroll-to-top button. On creation the activity sets the layout, then wires the
 * views and adapter, subscribes to four LiveData streams, and finally shows a loading state and
 * requests the home data. Results come back only through the observers. The home list fills the
 * adapter, tag selections mark rows as loading and fetch tag data, tag results merge into matching
 * rows, and banner selections scroll to the row with the same title. The adapter is handed the
 * same view model instance.
 */
package com.tencent.gamehelper.ui.strategy

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.strategy.adapter.StrategyHomeAdapter
import com.tencent.gamehelper.ui.strategy.model.SortItemBean
import com.tencent.gamehelper.ui.strategy.model.StrategyHomeBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategyHomeViewModel
import com.tencent.gamehelper.widget.ExceptionLayout

class StrategyActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with a bare intent carrying no extras.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, StrategyActivity::class.java))
        }
    }

    private val adapter: StrategyHomeAdapter by lazy {
        StrategyHomeAdapter()
    }

    var fabScrollToTop: ImageView?= null

    /**
     * Lazy, so the provider is queried on first use; the view model is scoped to this activity.
     */
    private val viewModel by lazy {
        val viewModel = ViewModelProvider(this).get(StrategyHomeViewModel::class.java)
        viewModel
    }

    /**
     * A null or empty list both show the "nothing" state, and only a non-empty list shows results.
     * The adapter receives the list in every case, null included.
     */
    private fun getHomeData(homeData: ArrayList<StrategyHomeBean>?) {
        if (homeData != null) {
            if (homeData.isEmpty()) {
                findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showNothing()
            } else {
                findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showResult()
            }
        } else {
            findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showNothing()
        }
        adapter.setData(homeData)
    }

    private fun initData() {
        // The loading state stays until homePageData emits and getHomeData swaps it out.
        findViewById<ExceptionLayout<*>>(R.id.exception_layout)?.showLoading()
        viewModel.getHomeData()
    }

    private fun initUI() {
        // The black action bar set here replaces the white one set in onPgCreate before
        // setContentView.
        title = "攻略专区"
        supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.Black_Bg)))
        setRightButton(R.drawable.cg_icon_search, View.OnClickListener {
            DataReportManager.reportModuleLogData(101027, 200160, 2, 1, 33, null)
            val intent = Intent(this, StrategySearchActivity::class.java)
            startActivity(intent)
        })
        fabScrollToTop = findViewById(R.id.fabScrollToTop)
        fabScrollToTop?.setOnClickListener {
            findViewById<RecyclerView>(R.id.recycle)?.smoothScrollToPosition(0)
        }
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycle)?.adapter = adapter
        adapter.setViewModel(viewModel)
        findViewById<RecyclerView>(R.id.recycle)?.layoutManager = linearLayoutManager
        // 消除刷新时的“白光”效果
        ((findViewById<RecyclerView>(R.id.recycle)?.itemAnimator) as SimpleItemAnimator?)?.supportsChangeAnimations = false
        // Toggles the button on every scroll event. For example, a first visible position of 0 (or
        // -1 with an empty list) hides it, while position 3 shows it.
        findViewById<RecyclerView>(R.id.recycle)?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisiblePosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if(firstVisiblePosition > 0) {
                    fabScrollToTop?.visibility = View.VISIBLE
                } else {
                    fabScrollToTop?.visibility = View.GONE
                }
            }
        })
    }

    private fun initViewModel() {
        viewModel.homePageData.observe(this, Observer {
            getHomeData(it)
        })
        
        viewModel.selectTopBanner.observe(this, Observer {
            selectTopBanner(it)
        })
        
        viewModel.selectTag.observe(this, Observer {
            selectTag(it)
        })
        
        viewModel.tagChangeData.observe(this, Observer {
            tagChangeData(it)
        })
    }
    
    /**
     * A null selection does nothing. Otherwise every type 1 row with the same stationId is flagged
     * as loading and redrawn before the tag data request goes out, so the spinner appears before
     * the reply.
     */
    private fun selectTag(it: SortItemBean?) {
        if (it != null) {
            for ((index, item) in adapter.getData().withIndex()) {
                val itemBean = item as StrategyHomeBean?
                if (itemBean != null) {
                    if (itemBean.type == 1
                            && itemBean.stationId == it.stationId) {
                        itemBean.isLoading = true
                        adapter.notifyItemChanged(index)
                    }
                }
            }
            viewModel.getTagData(it.stationId, it.tagId)
        }
    }
    
    /**
     * The loop never breaks, so when titles repeat the last match wins. The cast assumes every
     * adapter item is a StrategyHomeBean.
     */
    private fun selectTopBanner(it: String?) {
        // 找到相同名称的下标
        var targetIndex = -1
        if (it != null) {
            for ((index, item) in adapter.getData().withIndex()) {
                if (it == (item as StrategyHomeBean).title) {
                    targetIndex = index
                }
            }
        }
        
        // With no match or a null title, targetIndex stays -1 and nothing scrolls. Offset 0 pins
        // the found row to the top edge.
        if (targetIndex != -1) {
            val linearLayoutManager = findViewById<RecyclerView>(R.id.recycle)?.layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPositionWithOffset(targetIndex, 0)
        }
    }
    
    private fun tagChangeData(it: StrategyHomeBean?) {
        if (it != null) {
            for ((index, item) in adapter.getData().withIndex()) {
                val itemBean = item as StrategyHomeBean?
                if (itemBean != null) {
                    if (itemBean.type == 1) {
                        if (itemBean.stationId == it.stationId) {
                            // Merges the reply into the existing object in place, so the adapter
                            // keeps the same items and only the matching rows are rebound.
                            itemBean.copyNewBean(it)
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.White)))
        setContentView(R.layout.layout_strategy)
        initUI()
        initViewModel()
        initData()
        // The same module id 101027 is used by the reports in onResume and the reset in onStop.
        DataReportManager.startReportModuleLogData(101027, 100001, 1, 1, 27, null, null)
    }

    override fun onResume() {
        super.onResume()
        DataReportManager.reportModuleLogData(101027, 500001, 5, 1, 27, null)
    }

    override fun onStop() {
        super.onStop()
        // Clears the module's report state each time the screen stops.
        DataReportManager.resetReport(101027)
    }
    
}
