/*
 * Lists OasisHomeBean rows fed by the activity-scoped OasisHomeViewModel, which it shares with
 * OasisHomeListTogeFragment under the key "OasisHomeFragment". Each updateTabBeanList emission
 * either replaces the list (isRefresh) or appends list2 to it, and the result is handed to
 * OasisHomeAdapter. EventBus MessageEvents set the adapter's default tab name, and onPause and
 * onResume flip the adapter's isPause flag.
 */
package com.tencent.gamehelper.ui.oasis.home.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.live.LazyFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTabUpdateBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.play.model.MessageEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OasisHomeWorkshopFragment : LazyFragment() {
    private var mRecyclerView: RecyclerView?= null
    private var mRecyclerViewAdapter: OasisHomeAdapter ?= null
    private val oasisHomeViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            "OasisHomeFragment",
            OasisHomeViewModel :: class.java
        )
    }
    /**
     * Owned here and passed by reference to the adapter; updateData changes it and hands it over
     * again.
     */
    private val mRecyclerViewList: ArrayList<OasisHomeBean> = arrayListOf()

    private fun initAdapter() {
        mRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(mContext)
        }

        mRecyclerViewAdapter = OasisHomeAdapter()
        mRecyclerViewAdapter?.setViewMoel(oasisHomeViewModel)
        mRecyclerViewAdapter?.setData(mRecyclerViewList)
        mRecyclerView?.let {
            it.adapter = mRecyclerViewAdapter
        }
    }

    private fun initViewModel() {
        // Observed from onCreate, before initViews creates the adapter, so early emissions still
        // land in mRecyclerViewList and reach the adapter when initAdapter passes the list.
        oasisHomeViewModel.updateTabBeanList.observe(requireActivity(), object : Observer<OasisHomeTabUpdateBean>{
            override fun onChanged(it: OasisHomeTabUpdateBean) {
                updateData(it)
            }
        })

    }

    private fun updateData(it:OasisHomeTabUpdateBean) {
        // Example: a refresh with three beans leaves exactly three rows, and a following
        // non-refresh emission with two beans makes five.
        if (it.isRefresh) {
            mRecyclerViewList.clear()
        }
        val bean = it.list2
        mRecyclerViewList.addAll(bean)
        mRecyclerViewAdapter?.setData(mRecyclerViewList)

    }

    override fun getLayoutId(): Int {
        return R.layout.oasis_workshop_fragment
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        mRecyclerView = view?.findViewById(R.id.oasis_home_workshop_recycler_view)
        initAdapter()
    }

    override fun lazyInit(view: View?, savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        initViewModel()
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Skipped if no adapter exists yet; otherwise every row is rebound so the new tab name
        // shows.
        mRecyclerViewAdapter?.let {
            it.setDefaultTabName(event.text)
            it.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Set back to false in onResume; the flag is only handed to the adapter.
        mRecyclerViewAdapter?.isPause = true
    }

    override fun onResume() {
        super.onResume()
        mRecyclerViewAdapter?.isPause = false
    }
}
