/*
 * Shows lists of maps in one of four modes chosen by the "type" argument: a paged own list (1), a
 * workshop with two tabbed lists (2), and two keyword search modes (3 and 4) that share one list.
 * Each load follows the same path: initData builds a request, refreshData, refreshFirstData or
 * refreshDataSearch sends it through SceneCenter, and the callback parses the "data" JSON with
 * Gson into an OasisMapNetBean that an update method pushes into an adapter and the
 * ExceptionLayout. Paging counters for modes 2 to 4 live in request objects held by the
 * activity-scoped OasisMapViewModel, while isCoCreate picks which workshop list is visible and
 * which counter advances. onCreate must read the type before observers are registered, and
 * initViews must find the views before the first initData call.
 */
package com.tencent.gamehelper.ui.moment.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.a.a.b
import com.google.gson.Gson
import com.tencent.gamehelper.live.LazyFragment
import com.tencent.gamehelper.ui.moment.adapter.OasisMapAdapter
import com.tencent.gamehelper.ui.moment.net.OasisMapItemBean
import com.tencent.gamehelper.ui.moment.net.OasisMapListBean
import com.tencent.gamehelper.ui.moment.net.OasisMapNetBean
import com.tencent.gamehelper.ui.moment.net.OasisMapNetReq
import com.tencent.gamehelper.ui.moment.net.OasisMapSearchListBean
import com.tencent.gamehelper.ui.moment.net.OasisMapSearchNetReq
import com.tencent.gamehelper.ui.moment.netscene.RefreshDataScene
import com.tencent.gamehelper.ui.moment.netscene.RefreshDataSearchScene
import com.tencent.gamehelper.ui.moment.port.OasisMapFragmentPort
import com.tencent.gamehelper.ui.moment.viewmodel.OasisMapViewModel
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter

import java.util.ArrayList

import org.json.JSONObject

class OasisMapFragment() : LazyFragment() {

    /**
     * Scoped to the activity under a fixed key, so every fragment of that activity using the same
     * key shares one instance, including its stored requests and keyword; it is built on first
     * access, which needs the fragment attached.
     */
    private val oasisMapViewModel: OasisMapViewModel by lazy {
        ViewModelProvider(requireActivity()).get("OasisMapViewModel", OasisMapViewModel::class.java)
    }

    /**
     * True while the co-create list is the active one. It makes workshop paging use ugcmPageId and
     * tab 3 instead of ugcPageId and tab 2.
     */
    private var isCoCreate = false
    private var isCreated = false

    private var mRecyclerView: RecyclerView? = null
    private var mExceptionLayout: ExceptionLayout<RecyclerView>? = null
    private var mAdapter: OasisMapAdapter? = null

    private var mCoCreateAdapter: OasisMapAdapter? = null
    private var mCoCreateRecyclerView: RecyclerView? = null
    private var mAtelierTab: TextView? = null
    private var mCoCreateTab: TextView? = null
    private var mContentLayout: ConstraintLayout? = null
    /**
     * Guards initViewModel so the LiveData observers are added at most once per fragment instance.
     */
    private var first = true
    /**
     * The first workshop load fetches both tabs through refreshFirstData; later loads fetch only
     * the active tab.
     */
    private var isRefreshFirst = true
    private var type: Int = 1 //1：自制地图的Fragment 2：创造工坊的Fragment 3:用户搜索 4:虚系统搜索
    /**
     * Used only by mode 1; modes 2 to 4 keep their page counters in the ViewModel's request
     * objects.
     */
    private var pageNo: Int = 1 //请求数据页
    private var pageSize: Int = 10 //请求条数

    /**
     * Collects the two results of the first workshop load: the released result at index 0 and the
     * co-create result at index 1, the order updateReleasedView relies on.
     */
    private var refreshDataList: ArrayList<OasisMapNetBean<OasisMapNetReq, OasisMapListBean>> = ArrayList()

    /**
     * Receives item clicks and search state. It is null when the no-argument constructor is used,
     * and then every port?. call does nothing.
     */
    private var port:OasisMapFragmentPort? = null

    constructor(port: OasisMapFragmentPort) : this() {
        this.port = port
    }

    override fun getLayoutId(): Int = R.layout.item_oasis_map_pager_detail

    /**
     * The type is read before initViewModel because observer registration depends on it; without a
     * "type" argument the mode stays 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.get("type") != null) {
                // The cast requires the argument to have been stored as an Int.
                type = it["type"] as Int
            }
        }
        initViewModel()
        isCreated = true
    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        mExceptionLayout = view?.findViewById(R.id.mExceptionLayout)
        mContentLayout = view?.findViewById(R.id.mContentLayout)
        mExceptionLayout?.setNothingTip("暂无创作地图")
        mRecyclerView = view?.findViewById(R.id.mRecyclerView)
        initAdapter()
        // Only mode 2 wires the tab views and the second list. In other modes these fields stay
        // null, so the ?. calls on them in setTab and updateReleasedView have no effect.
        if (type == 2) {
            mCoCreateRecyclerView = view?.findViewById(R.id.mCoCreateRecyclerView)
            mAtelierTab = view?.findViewById(R.id.mAtelierTab)
            mCoCreateTab = view?.findViewById(R.id.mCoCreateTab)
            mAtelierTab?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    isCoCreate = false
                    setTab()
                }
            })
            mCoCreateTab?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    isCoCreate = true
                    setTab()
                }
            })
            initCoCreateAdapter()
        }
        // The first load is a refresh, so mode 1 resets pageNo to 1 and search modes reset their
        // counter; mode 2 goes through the two-request first load instead.
        initData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isCreated = false
    }

    /**
     * Left empty; loading starts from initViews rather than from the lazy hook.
     */
    override fun lazyInit(view: View?, savedInstanceState: Bundle?) {

    }

    private fun initViewModel() {
        if (first) {
            if (type == 3 || type == 4) {
                oasisMapViewModel
                    .refreshDataSearch
                    .observe(requireActivity(), object : Observer<String> {
                        override fun onChanged(it: String) {
                            // Each new keyword replaces the stored request with a fresh first-page
                            // request. That lets a later initData call continue from it, and lets
                            // updateSearchView store back whatever request it accepts.
                            oasisMapViewModel.searchNetReq = OasisMapSearchNetReq(
                                1,
                                10,
                                1,
                                10,
                                it
                            )
                            // The search runs as a refresh, so results replace the list instead of
                            // being appended.
                            refreshDataSearch(
                                oasisMapViewModel.searchNetReq,
                                false,
                                type
                            )
                        }
                    })
                oasisMapViewModel
                    .clearHighlights
                    .observe(requireActivity(), object : Observer<String> {
                        override fun onChanged(it: String) {
                            // Clears the keyword highlighting the adapter applies to items.
                            mAdapter?.clearHighlights()
                        }
                    })
            }
            first = false
        }
    }

    private fun initAdapter() {
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mAdapter = OasisMapAdapter()
        mRecyclerView?.adapter = mAdapter
        mAdapter?.setLoadMoreView(CustomLoadMoreView())
        mAdapter?.setOnLoadMoreListener(object : b.l{
            override fun onLoadMoreRequested() {
                // Only modes 1 and 2 fetch further pages. The search modes end loading at once, so
                // scrolling to the bottom never sends a search page request.
                if (type == 1 || type == 2) {
                    initData(true)
                } else {
                    mAdapter?.loadMoreEnd()
                }
            }
        }, mRecyclerView)
        mAdapter?.setOnAdapterItemClickListener(object : OnItemClickListener{
            override fun onItemClick(position: Int) {
                // The bounds check skips clicks on positions that are no longer in the adapter's
                // data, for example after new data has replaced the list.
                val mList : MutableList<OasisMapItemBean> = mAdapter?.getData() ?: ArrayList()
                if (position < mList.size) {
                    // Passes the clicked item's click data and its ugcCreateItemBean to the port.
                    port?.itemClickListener(mList[position].click, mList[position].ugcCreateItemBean)
                }
            }

        })
    }

    private fun initCoCreateAdapter() {
        mCoCreateRecyclerView?.layoutManager = LinearLayoutManager(context)
        mCoCreateAdapter = OasisMapAdapter()
        mCoCreateRecyclerView?.adapter = mCoCreateAdapter
        mCoCreateAdapter?.setLoadMoreView(CustomLoadMoreView())
        mCoCreateAdapter?.setOnLoadMoreListener(object : b.l {
            override fun onLoadMoreRequested() {
                // Always requests more; because this list is visible only while isCoCreate is
                // true, initData advances the co-create counter.
                initData(true)
            }
        }, mCoCreateRecyclerView)
        mCoCreateAdapter?.setOnAdapterItemClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                val mList : MutableList<OasisMapItemBean> = mCoCreateAdapter?.getData() ?: ArrayList()
                if (position < mList.size) {
                    port?.itemClickListener(mList[position].click, mList[position].ugcCreateItemBean)
                }
            }

        })
    }



    private fun initData(isLoadMore: Boolean) {
        // Builds the request for the current mode. Load-more increments the relevant page counter
        // before sending; a refresh resets it to 1.
        when (type) {
            1 -> {
                //创造地图
                if (isLoadMore) {
                    // Example: the first load sends page 1, and two load-mores send pages 2 and 3;
                    // a refresh sets it back to 1.
                    pageNo++
                } else {
                    pageNo = 1
                }
                val req = OasisMapNetReq(pageNo, pageSize, 1)
                refreshData(req, isLoadMore, type )
            }
            2 -> {
                //创造工坊 判断是已发布还是共创地图
                if (isRefreshFirst) {//第一次进来要调两个接口
                    refreshFirstData()
                    isRefreshFirst = false
                } else {
                    // This is the ViewModel's own object, so counter changes made here persist
                    // across calls and are shared through the ViewModel.
                    var req = oasisMapViewModel.haveLaunchedReq
                    if (isLoadMore) {
                        if (isCoCreate) {
                            req.ugcmPageId++
                        } else {
                            req.ugcPageId++
                        }
                    } else {
                        if (isCoCreate) {
                            req.ugcmPageId = 1
                        } else {
                            req.ugcPageId = 1
                        }
                    }
                    // Converts to a list request with tab 2 for released maps or tab 3 for
                    // co-created ones. refreshData hands the response to both workshop update
                    // methods, and each ignores the other's tab.
                    refreshData(OasisMapNetReq(
                        pageId = if (isCoCreate) req.ugcmPageId else req.ugcPageId,
                        pageSize = req.pageSize,
                        tab = if (!isCoCreate) 2 else 3
                    ), isLoadMore, type )
                }
            }
            3 -> {
                //用户搜索地图
                var req = oasisMapViewModel.searchNetReq
                // With no keyword entered, nothing is requested and the list is left as it is.
                if (TextUtils.isEmpty(req.searchWords)) return
                if (isLoadMore) {
                    // Mode 3 pages the ugcm counter and mode 4 the ugc counter, matching the
                    // category each mode displays in updateSearchView.
                    req.ugcmPageId++
                } else {
                    req.ugcmPageId = 1
                }
                refreshDataSearch(req, isLoadMore, type)
            }
            4 -> {
                //虚系统搜索地图
                var req = oasisMapViewModel.searchNetReq
                if (TextUtils.isEmpty(req.searchWords)) return
                if (isLoadMore) {
                    req.ugcPageId++
                } else {
                    req.ugcPageId = 1
                }
                refreshDataSearch(req, isLoadMore, type)
            }
        }
    }

    /**
     * 刷新作坊方法 两次网络请求共用
     */
    private fun refreshFirstData(
        req: OasisMapNetReq = OasisMapNetReq(
            pageId = 1,
            pageSize = 10,
            tab = 2
        )) {
        // The loading view appears only for the first request of the chain, so it stays up across
        // both requests. With no argument, the request is page 1 of tab 2 with page size 10.
        if (req.tab == 2) {
            mExceptionLayout?.showLoading()
        }
        val sceneData = RefreshDataScene(req)
        // Created with isLoadMore false, so the later adapter updates replace the lists instead of
        // appending.
        var tempRefreshData =
            OasisMapNetBean<OasisMapNetReq, OasisMapListBean>(
                req,
                false
            )
        sceneData.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String?,
                sender: JSONObject,
                userData: Any?
            ) {
                // On an error code or a parse failure, isSucceed stays false and content stays
                // null; updateReleasedView then treats that result as an empty list.
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        val data = sender.optJSONObject("data")
                        var dataStr = data?.toString()
                        var oasisMapListBean: OasisMapListBean? =
                            Gson().fromJson(dataStr, OasisMapListBean::class.java)
                        tempRefreshData.isSucceed = true
                        tempRefreshData.content = oasisMapListBean
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The tab 2 result resets the list and goes in at index 0, then the tab 3 request
                // is sent. Its result is appended at index 1, and both are handled together.
                if (req.tab == 2) {
                    refreshDataList.clear()
                    refreshDataList.add(tempRefreshData)
                    refreshFirstData(OasisMapNetReq(pageId = 1, pageSize = 10, tab = 3))
                } else if (req.tab == 3) {
                    refreshDataList.add(tempRefreshData)
                    updateReleasedView(refreshDataList)
                }
            }
        })
        // The callback arrives when the scene completes; everything after this line runs
        // asynchronously.
        SceneCenter.getInstance().doScene(sceneData)
    }

    /**
     * Styles the selected tab bold, darker and with the rounded background, and the other tab
     * regular, lighter and transparent. It then shows the matching list. No data is loaded here;
     * each list keeps what it already holds.
     */
    private fun setTab() {
        if (!isCoCreate) {
            mAtelierTab?.setTextColor(
                mContext.resources.getColor(R.color.Black_A85)
            )
            mAtelierTab?.setTextAppearance(
                mContext,
                R.style.T14B
            )
            mAtelierTab?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            mCoCreateTab?.setTextColor(
                mContext.resources.getColor(R.color.Black_A65)
            )
            mCoCreateTab?.setTextAppearance(
                mContext,
                R.style.T14R
            )
            mCoCreateTab?.setBackgroundColor(mContext.resources.getColor(R.color.Transparent))
            mRecyclerView?.visibility = View.VISIBLE
            mCoCreateRecyclerView?.visibility = View.GONE
        } else {
            mCoCreateTab?.setTextColor(
                mContext.resources.getColor(R.color.Black_A85)
            )
            mCoCreateTab?.setTextAppearance(
                mContext,
                R.style.T14B
            )
            mCoCreateTab?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            mAtelierTab?.setTextColor(
                mContext.resources.getColor(R.color.Black_A65)
            )
            mAtelierTab?.setTextAppearance(
                mContext,
                R.style.T14R
            )
            mAtelierTab?.setBackgroundColor(mContext.resources.getColor(R.color.Transparent))
            mRecyclerView?.visibility = View.GONE
            mCoCreateRecyclerView?.visibility = View.VISIBLE
        }
    }





    /**
     * 自身网络请求
     */
    private fun refreshData(req: OasisMapNetReq, isLoadMore: Boolean, type: Int) {
        // The full loading view appears only on refreshes, so load-more keeps the current list on
        // screen.
        if (!isLoadMore) {
            mExceptionLayout?.showLoading()
        }
        val sceneData: RefreshDataScene = RefreshDataScene(req)
        var tempRefreshData: OasisMapNetBean<OasisMapNetReq, OasisMapListBean> =
            OasisMapNetBean(req, isLoadMore, type)
        sceneData.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String?,
                sender: JSONObject,
                userData: Any?
            ) {
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        val data = sender.optJSONObject("data")
                        var dataStr = data?.toString()
                        var oasisMapListBean: OasisMapListBean? =
                            Gson().fromJson(dataStr, OasisMapListBean::class.java)
                        tempRefreshData.isSucceed = true
                        tempRefreshData.content = oasisMapListBean
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Mode 1 goes to updateView. In mode 2 both workshop methods are called, and their
                // tab checks make only the list matching req.tab change.
                if (type == 1) {
                    updateView(tempRefreshData)
                } else if (type == 2) {
                    updateWorkshopView(tempRefreshData)
                    updateCoCreateView(tempRefreshData)
                }
            }
        })
        SceneCenter.getInstance().doScene(sceneData)
    }

    /**
     * 地图搜索网络请求
     */
    private fun refreshDataSearch(
        req: OasisMapSearchNetReq,
        isLoadMore: Boolean,
        type: Int
    ) {
        // On a refresh the loading view appears only while the list is empty, so an earlier result
        // stays visible until the new search answers.
        if (!isLoadMore) {
            if (mAdapter?.getData()?.size == 0) {
                mExceptionLayout?.showLoading()
            }
        }
        val sceneData = RefreshDataSearchScene(req)
        // The bean keeps the request, so updateSearchView can check its keyword against the
        // current one.
        var tempRefreshData = OasisMapNetBean<OasisMapSearchNetReq, OasisMapSearchListBean>(req, isLoadMore, type)
        sceneData.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                errCode: Int,
                errSubCode: Int,
                errMsg: String?,
                sender: JSONObject,
                userData: Any?
            ) {
                if (errCode == 0 && errSubCode == 0) {
                    try {
                        val data = sender.optJSONObject("data")
                        var dataStr = data?.toString()
                        var oasisMapSearchListBean: OasisMapSearchListBean? =
                            Gson().fromJson(dataStr, OasisMapSearchListBean::class.java)
                        tempRefreshData.isSucceed = true
                        tempRefreshData.content = oasisMapSearchListBean
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Called even on failure, where the bean has isSucceed false and null content.
                updateSearchView(tempRefreshData)
            }
        })
        SceneCenter.getInstance().doScene(sceneData)
    }


    /**
     * 已发布列表和共创地图列表同时返回 数据适配
     */
    private fun updateReleasedView(list: ArrayList<OasisMapNetBean<OasisMapNetReq, OasisMapListBean>>) {
        // Index 0 is the released result and index 1 the co-create result, as added by
        // refreshFirstData.
        var releasedData: OasisMapNetBean<OasisMapNetReq, OasisMapListBean>? = null
        var cocreateData: OasisMapNetBean<OasisMapNetReq, OasisMapListBean>? = null
        if (list.size >= 1) {
            releasedData = list[0]
        }
        if (list.size >= 2) {
            cocreateData = list[1]
        }
        //解析结果
        val releasedList = releasedData?.content?.list ?: ArrayList()
        val cocreateList = cocreateData?.content?.list ?: ArrayList()
        // Four cases follow. Example: zero released maps and three co-created ones hide both tabs
        // and show only the co-create list.
        if (releasedList.size == 0 && cocreateList.size == 0) {
            //两个都为空
            mExceptionLayout?.showNothing()
            mContentLayout?.visibility = View.GONE
        } else if (releasedList.size == 0) {
            //已发布地图为0
            mExceptionLayout?.showResult()
            mAtelierTab?.visibility = View.GONE
            mCoCreateTab?.visibility = View.GONE
            mRecyclerView?.visibility = View.GONE
            mCoCreateRecyclerView?.visibility = View.VISIBLE
            // Setting isCoCreate makes later load-mores advance the co-create page counter,
            // matching the only list shown.
            isCoCreate = true
            updateCoCreateView(cocreateData!!)
        } else if (cocreateList.size == 0) {
            //共创地图为0
            mExceptionLayout?.showResult()
            mAtelierTab?.visibility = View.GONE
            mCoCreateTab?.visibility = View.GONE
            // isCoCreate keeps its current value here, so workshop paging follows the released
            // counter while it is false.
            mRecyclerView?.visibility = View.VISIBLE
            mCoCreateRecyclerView?.visibility = View.GONE
            updateWorkshopView(releasedData!!)
        } else {
            //两个都有数据 刷新已发布地图和共创地图
            mExceptionLayout?.showResult()
            // Both tabs are shown with the released list visible first. Tab styling is not changed
            // here; setTab runs only on a tab click.
            mContentLayout?.visibility = View.VISIBLE
            mAtelierTab?.visibility = View.VISIBLE
            mCoCreateTab?.visibility = View.VISIBLE
            mRecyclerView?.visibility = View.VISIBLE
            mCoCreateRecyclerView?.visibility = View.GONE
            updateWorkshopView(releasedData!!)
            updateCoCreateView(cocreateData!!)
        }
    }

    /**
     * 自制地图列表数据适配
     */
    private fun updateView(bean: OasisMapNetBean<OasisMapNetReq, OasisMapListBean>) {
        // A successful empty refresh shows the nothing view. An empty page ends paging, while a
        // non-empty page completes loading and records the items in the ViewModel.
        val isSucceed = bean.isSucceed
        val data = bean.content
        val isLoadMore = bean.isLoadMore
        if (isSucceed) {
            // 数据为空的情况
            var list: ArrayList<OasisMapItemBean> =  data?.list ?: ArrayList()
            // An empty load-more page keeps the content visible, since earlier pages are still in
            // the list.
            if (list.size == 0 && !isLoadMore) {
                mExceptionLayout?.showNothing()
                mContentLayout?.visibility = View.GONE
            } else {
                mExceptionLayout?.showResult()
                mContentLayout?.visibility = View.VISIBLE
            }
            if (list.size == 0) {
                mAdapter?.loadMoreEnd()
            } else {
                mAdapter?.loadMoreComplete()
                oasisMapViewModel.setCurrentClick(list)
            }
            // A refresh replaces the data and scrolls to the top; a load-more appends the page.
            if (!isLoadMore) {
                mAdapter?.setNewData(list)
                mRecyclerView?.scrollToPosition(0)
            } else {
                mAdapter?.addData(list)
            }

        } else {
            // A failure shows the network error view and hides the content, whether it was a
            // refresh or a load-more.
            mAdapter?.loadMoreEnd()
            mExceptionLayout?.showNetError()
            mContentLayout?.visibility = View.GONE
        }
    }

    /**
     * 已发布列表数据适配
     */
    private fun updateWorkshopView(bean: OasisMapNetBean<OasisMapNetReq, OasisMapListBean>) {
        // Only released-tab results (tab 2) are handled, so calling both workshop methods with one
        // bean updates one list.
        if (bean.req.tab != 2) {
            return
        }
        val isSucceed = bean.isSucceed
        val data = bean.content
        val isLoadMore = bean.isLoadMore
        if (isSucceed) {
            val list = data?.list ?: ArrayList()
            if (list.size == 0) {
                mAdapter?.loadMoreEnd()
            } else {
                mAdapter?.loadMoreComplete()
                oasisMapViewModel.setCurrentClick(list)
            }
            if (!isLoadMore) {
                mAdapter?.setNewData(list)
                mRecyclerView?.scrollToPosition(0)
            } else {
                mAdapter?.addData(list)
            }

        } else {
            // Unlike updateView, a failure only stops paging; no error view is shown and the
            // current list stays.
            mAdapter?.loadMoreEnd()
        }
    }

    /**
     * 共创地图列表数据适配
     */
    private fun updateCoCreateView(bean: OasisMapNetBean<OasisMapNetReq, OasisMapListBean>) {
        // Only co-create results (tab 3) are handled here.
        if (bean.req.tab != 3) {
            return
        }
        val isSucceed = bean.isSucceed
        val data = bean.content
        val isLoadMore = bean.isLoadMore
        if (isSucceed) {
            val list = data?.list ?: ArrayList()
            if (list.size == 0) {
                mCoCreateAdapter?.loadMoreEnd()
            } else {
                mCoCreateAdapter?.loadMoreComplete()
                oasisMapViewModel.setCurrentClick(list)
            }
            if (!isLoadMore) {
                mCoCreateAdapter?.setNewData(list)
                mCoCreateRecyclerView?.scrollToPosition(0)
            } else {
                mCoCreateAdapter?.addData(list)
            }

        } else {
            // A failure only stops further paging of the co-create list.
            mCoCreateAdapter?.loadMoreEnd()
        }
    }

    /**
     * Applies a search response to the single list, picking the ugcm category in mode 3 and the
     * ugc category in mode 4, and reports result counts to the port.
     */
    private fun updateSearchView(bean: OasisMapNetBean<OasisMapSearchNetReq, OasisMapSearchListBean>) {
        // A response whose words no longer match the current keyword is dropped. This stops a
        // slow, older search from replacing newer results.
        if (bean.req.searchWords?.equals(oasisMapViewModel.currentKeyword ?: bean.req.searchWords) != true) {
            return
        }
        val isSucceed = bean.isSucceed
        val data = bean.content
        // The accepted request is stored back, so the next load-more increments this request's
        // counters.
        oasisMapViewModel.searchNetReq = bean.req
        val isLoadMore = bean.isLoadMore
        val ugc = data?.ugc
        val ugcm = data?.ugcm
        val ugcTotalNums = ugc?.totalNums ?: 0
        // A missing category counts as zero results.
        val ugcmTotalNums = ugcm?.totalNums ?: 0
        //两类搜索结果是否都为空
        val isCompleteNull = ugcTotalNums == 0 && ugcmTotalNums == 0
        val ugcList = ugc?.list ?: ArrayList()
        val ugcmList = ugcm?.list ?: ArrayList()
        if (isSucceed) {
            // 数据为空的情况
            val list = if (type == 3) {
                ugcmList
            } else if (type == 4) {
                ugcList
            } else {
                ArrayList()
            }
            // An empty page on a refresh shows the nothing view; on a load-more the earlier
            // results stay visible.
            if (list.size == 0 && !isLoadMore) {
                mExceptionLayout?.showNothing()
                mContentLayout?.visibility = View.GONE
            } else {
                mExceptionLayout?.showResult()
                mContentLayout?.visibility = View.VISIBLE
            }
            // Ended on every successful response, so search lists do not ask for further pages.
            mAdapter?.loadMoreEnd()
            if (list.size != 0) {
                oasisMapViewModel.setCurrentClick(list)
            }
            // The current words are passed to the adapter together with the new items.
            mAdapter?.setSearchWords(bean.req.searchWords)
            if (!isLoadMore) {
                mAdapter?.setNewData(list)
                mRecyclerView?.scrollToPosition(0)
            } else {
                mAdapter?.addData(list)
            }
            // Only a fresh mode 3 search reports to the port. It says whether both categories are
            // empty, and gives the totals in the order ugcm, then ugc.
            if (type == 3 && !isLoadMore) {
                port?.searchInNull(isCompleteNull, bean.req.searchWords)
                var list = ArrayList<Int>()
                list.add(ugcmTotalNums)
                list.add(ugcTotalNums)
                port?.updateSearchTabUi(list)
            }
            // This can fire together with searchInNull above, after it.
            if (type == 3 && !isLoadMore && ugcmList.isEmpty() && !ugcList.isEmpty()) {//只要UGC有数据就行了
                port?.searchUgcInNull()
            }
        } else {
            // A failed search shows the network error view and hides the content.
            mAdapter?.loadMoreEnd()
            mExceptionLayout?.showNetError()
            mContentLayout?.visibility = View.GONE
        }
    }

}
