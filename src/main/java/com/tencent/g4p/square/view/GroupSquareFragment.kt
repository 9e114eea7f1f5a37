/*
 * Shows group cards in a two-column grid and passes user actions (pull-to-refresh, load-more,
 * filter dialog, search, create group) to a GroupSquareViewModel scoped to this fragment. Data
 * comes back through the view model's LiveData: mainData replaces the adapter's list, loadData
 * appends a page with duplicates removed, and loading drives the ExceptionLayout and the
 * refresh/load-more indicators. The screen dialog and the adapter share the same view model, so
 * filter choices made in the dialog come back as filter emissions and trigger a reload. The first
 * fetch starts on the first onResume, after onCreateView has registered the observers and built
 * the views.
 */
package com.tencent.g4p.square.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.b.b as OnLoadMoreListener
import com.scwang.smartrefresh.layout.b.d as OnRefreshListener
import com.tencent.g4p.square.adapter.GroupSquareAdapter
import com.tencent.g4p.square.bean.FilterBean
import com.tencent.g4p.square.bean.GroupSquareCard
import com.tencent.g4p.square.viewmodel.GroupSquareViewModel
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.GroupChatCreateActivity
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout

class GroupSquareFragment : BaseFragment() {

    /**
     * Marks the first call of loadData, which calls getData(true); later calls, such as those
     * caused by filter changes, call getData() with no argument.
     */
    private var first = true
    /**
     * Ensures onResume starts the initial load and report only once for this fragment instance.
     */
    private var firstShow = true
    private var mIsFirstLoadFinished = false
    /**
     * Created lazily and scoped to this fragment, so the adapter, the dialog and the observers all
     * use one instance.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(GroupSquareViewModel::class.java) }
    private val dataAdapter by lazy { GroupSquareAdapter() }

    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mSmartRefreshLayout: SmartRefreshLayout? = null
    private var recycleView: RecyclerView? = null
    private var screenLayout: View? = null
    private var searchLayout: View? = null
    private var createGroup: View? = null
    private var createGroupLayout: View? = null
    private var screenDialog: GroupScreenDialog? = null

    fun initViewModel() {
        viewModel.mainData.observe(viewLifecycleOwner, Observer {
            setData(it);
        });
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            loading(it)
        })
        viewModel.loadData.observe(viewLifecycleOwner, Observer {
            loadData(it)
        })
        // Every filter emission reloads through loadData; the FilterBean itself is not read here.
        viewModel.filter.observe(viewLifecycleOwner, Observer {
            filterFun(it)
        })
        viewModel.colseDialog.observe(viewLifecycleOwner, Observer {
            colseDialog(it)
        })
    }

    private fun filterFun(it: FilterBean?) {
        loadData()
    }

    /**
     * The Int value is ignored; the dialog is only dismissed if it is currently showing.
     */
    private fun colseDialog(it: Int?) {
        screenDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_group_square, null);
        initViewModel();
        initView(view, inflater);
        return view;
    }

    /**
     * Load-more is re-enabled first because loading state 4 turns it off when no more data is
     * available.
     */
    fun loadData() {
            mSmartRefreshLayout?.setEnableLoadMore(true)
            if (first) {
                viewModel.getData(true)
                first = false
            } else {
                viewModel.getData()
            }
    }

    fun loadMore() {
        viewModel.loadMore()
    }

    private fun initView(rootView: View?, inflater: LayoutInflater) {
        rootView?.apply {
            mExceptionLayout = findViewById(R.id.exception_layout)
            mSmartRefreshLayout = findViewById(R.id.smartLayout);
            recycleView = findViewById(R.id.recyclerview);
            screenLayout = findViewById(R.id.screenLayout);
            searchLayout = findViewById(R.id.searchLayout);
            createGroup = findViewById(R.id.createGroup);
            // This custom empty view is shown for loading state 2, and its button opens group
            // creation in the same way as createGroup.
            val emptyView = inflater.inflate(R.layout.group_empty_layout, null)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val createGroupBtn = emptyView.findViewById<TextView>(R.id.tgt_session_btn_contact_management)!!
            createGroupBtn.setOnClickListener {
                DataReportManager.reportModuleLogData(106056, 200143, 2, 6, 23, null)
                GroupChatCreateActivity.launch(this@GroupSquareFragment.context, 0)
            }
            mExceptionLayout?.setCustomNothingView(emptyView, params)
            // The dialog receives the shared view model so that its selections reach the filter
            // LiveData observed above.
            screenDialog = GroupScreenDialog(activity)
            screenDialog?.setViewModel(viewModel)
            mSmartRefreshLayout?.setEnableAutoLoadMore(true)
            mSmartRefreshLayout?.setEnableOverScrollBounce(true)
            mSmartRefreshLayout?.setOnRefreshListener(OnRefreshListener {
                // When offline, the refresh spinner is stopped at once and a toast is shown
                // instead of sending a request.
                if (!NetTools.getInstance().isConnected()) {
                    mSmartRefreshLayout?.finishRefresh()
                    TGTToast.showToast(this@GroupSquareFragment.resources.getString(R.string.net_not_work))
                    return@OnRefreshListener
                }
                viewModel.getData(true);
                // Refresh restarts paging, so load-more is turned back on after a previous
                // end-of-data state.
                mSmartRefreshLayout?.setEnableLoadMore(true)
            })
            mSmartRefreshLayout?.setOnLoadMoreListener(OnLoadMoreListener {
                loadMore()
            })
            mExceptionLayout?.setOperation(object: ExceptionLayout.IOperation {
                override fun refresh() {
                    // The retry action of the exception layout reloads from the start with
                    // getData(true).
                    viewModel.getData(true);
                }
            })
            recycleView?.adapter = dataAdapter
            dataAdapter.setViewMoel(viewModel)
            // Two cards per row.
            recycleView?.layoutManager = GridLayoutManager(activity, 2)
//  筛选
            screenLayout?.setOnClickListener {
                screenDialog?.showScreenDialog()
            }
//  搜索

            searchLayout?.setOnClickListener {
                DataReportManager.reportModuleLogData(106056, 200560, 2, 6, 23, null)
                val intent = Intent(this@GroupSquareFragment.context, GroupSearchActivity2::class.java)
                activity?.startActivity(intent)
            }
            createGroup?.setOnClickListener {
                DataReportManager.reportModuleLogData(106056, 200143, 2, 6, 23, null)
                GroupChatCreateActivity.launch(this@GroupSquareFragment.context, 0)
            }
        }
    }

    fun setParentViewPager(parentPager: ViewPager) {}

    /**
     * Every state first ends the pull-to-refresh animation. Loading and result states use a
     * transparent background, while empty and error states use Black_Bg. State 4 also stops the
     * load-more footer and disables load-more until loadData or a refresh enables it again. Any
     * other value only ends the refresh.
     */
    private fun loading(state: Int) {
        mSmartRefreshLayout?.finishRefresh()
        when (state) {
//            0加载中
            0 -> {
                mExceptionLayout?.apply {
                    showLoading()
                    setBackgroundResource(R.color.Transparent)
                }

            }
//            1 加载完成
            1 -> {
                mExceptionLayout?.apply {
                    showResult()
                    setBackgroundResource(R.color.Transparent)
                }

            }
//            空
            2 -> {
                mExceptionLayout?.apply {
                    showNothing()
                    setBackgroundResource(R.color.Black_Bg)
                }
            }
//            错误
            3 -> {
                mExceptionLayout?.apply {
                    showNetError()
                    setBackgroundResource(R.color.Black_Bg)
                }

            }
//            加载完
            4 -> {
                mExceptionLayout?.showResult()
                mSmartRefreshLayout?.finishLoadMore()
                mSmartRefreshLayout?.setEnableLoadMore(false)
            }
        }
    }

    /**
     * Replaces the adapter contents and closes the filter dialog, so applying a filter hides the
     * dialog once its results arrive.
     */
    private fun setData(it: java.util.ArrayList<GroupSquareCard>?) {
        dataAdapter.setData(it)
        screenDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Appends a page of results. When the adapter list is empty, the page is added unchanged.
     * Otherwise, any card whose groupId is already shown is dropped. For example, if ids 1 and 2
     * are shown and the page has ids 2 and 3, only 3 is added. If the adapter list is null, the
     * comparison yields null, which is not true, so every card is kept. Cards repeated within the
     * same page are not compared with each other.
     */
    private fun loadData(it: ArrayList<GroupSquareCard>?) {
        val adapterData = dataAdapter.getData()
        if (adapterData != null && adapterData.isEmpty()) {
            dataAdapter.addData(it)
        } else {
            // keep only cards whose group is not already shown
            dataAdapter.addData(it?.run {
                mapNotNull { cards ->
                    if (adapterData?.map { data -> data.groupId }?.contains(cards.groupId)
                                    != true) cards else null
                }
            })
        }
        // The load-more footer is stopped after every append, even when nothing was added.
        mSmartRefreshLayout?.finishLoadMore()
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads data; later resumes rely on pull-to-refresh or filter
        // changes.
        if (firstShow) {
            firstShow = false
            loadData();
            DataReportManager.reportModuleLogData(106056, 500001, 5, 6, 27, null);
        }
    }


}
