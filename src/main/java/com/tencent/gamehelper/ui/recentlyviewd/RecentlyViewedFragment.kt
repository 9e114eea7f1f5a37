/*
 * Shows the stored browsing history as a paged list grouped under day headers, with a manage mode
 * for selecting and deleting entries. Pages come from RecentlyViewedManager keyed by a timestamp:
 * a refresh starts at the current time, and each load-more passes the viewTime of the last entry
 * in the adapter. headerSet persists across pages, so each day header is inserted once per
 * refresh. After every non-empty page, RecentlyViewedModel is asked which entries are no longer
 * valid, and the adapter removes them. The adapter reports selection and deletion back through
 * IAdapter, which drives the bottom operate bar and the delete button.
 */
package com.tencent.gamehelper.ui.recentlyviewd

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.a.a.e
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.recentlyviewd.adapter.RecentlyViewedAdapter
import com.tencent.gamehelper.ui.recentlyviewd.bean.RecentlyViewedBean
import com.tencent.gamehelper.ui.recentlyviewd.bean.ViewedWrap
import com.tencent.gamehelper.ui.recentlyviewd.manager.RecentlyViewedManager
import com.tencent.gamehelper.ui.recentlyviewd.manager.RecentlyViewedModel
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.mars.xlog.Log
import com.tencent.tlog.b as TLog

class RecentlyViewedFragment : PGBaseFragment() {

    lateinit var mRecyclerView: RecyclerView
    lateinit var mBackBtn: ImageView

    //最右侧 管理 按钮
    lateinit var mManageBtn: TextView

    //管理状态下底部悬浮操作栏
    lateinit var mOperateLayout: View
    lateinit var mSelectLayout: LinearLayout
    lateinit var mSelectAllIcon: ImageView
    lateinit var mDeleteBtn: TextView

    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mExceptionLayout: ExceptionLayout<FrameLayout>

    /**
     * Header labels already inserted since the last refresh; checkHeader consults it so a header
     * added on an earlier page is not repeated on later pages, and onHeaderDelete removes a label
     * so it can be inserted again.
     */
    var headerSet = HashSet<String>()

    /**
     * Created with the entry layout, the header layout and no initial data.
     */
    private val mAdapter by lazy {
        RecentlyViewedAdapter<ViewedWrap, e>(
            R.layout.item_rencentlyviewed_info,
            R.layout.item_rencentlyviewed_header,
            null
        )
    }
    /**
     * Scoped to this fragment through ViewModelProvider(this), so the same model is reused for
     * every page query.
     */
    private val mViewedModel by lazy { ViewModelProvider(this).get(RecentlyViewedModel::class.java) }

    var isManageState = false

    //是否已全选
    var isSelectAll = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_recentlyviewed, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row each time the fragment resumes.
        mAdapter.updateAllItem()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        mRefreshLayout = findViewById(R.id.smartRefreshLayout)
        // The manager call inside refreshData returns its list directly, so the first page is
        // already in the adapter when finishRefresh runs; only the invalid-item query completes
        // later.
        mRefreshLayout.setOnRefreshListener {
            refreshData()
            mRefreshLayout?.finishRefresh()
        }

        mRecyclerView = findViewById(R.id.recycler_view)

        mBackBtn = findViewById(R.id.action_bar_back)
        mBackBtn.setOnClickListener {
            activity?.finish()
        }

        mManageBtn = findViewById(R.id.btn_manage)
        mManageBtn.setOnClickListener {
            setOperateState(!isManageState)
        }

        mOperateLayout = findViewById(R.id.layout_operate)
        // A click listener makes the bar consume taps, so touches on it do not reach the list
        // underneath.
        mOperateLayout.setOnClickListener {
            //empty impl
        }
        mSelectLayout = findViewById(R.id.layout_select)
        mSelectLayout.setOnClickListener {
            selectAll()
        }
        mSelectAllIcon = findViewById(R.id.select)
        mDeleteBtn = findViewById(R.id.btn_delete)
        mDeleteBtn.setOnClickListener {
            delete()
            //删除
            DataReportManager.reportModuleLogData(105031, 200060, 2, 5, 33, null)
        }

        mExceptionLayout = findViewById(R.id.exception_layout)
        mExceptionLayout.setNothingTip("没有更多内容了哦")

        mRecyclerView.adapter = mAdapter
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // Keeps six off-screen item views cached; the next line sets the change animation duration
        // to zero, so selection updates redraw rows without a crossfade.
        mRecyclerView.setItemViewCacheSize(6)
        (mRecyclerView.itemAnimator as? RecyclerView.ItemAnimator)?.changeDuration = 0
        mAdapter.setIAdapterListener(object: RecentlyViewedAdapter.IAdapter {

            override fun setOperatorState(state: Boolean) {
                setOperateState(state)
            }

            // Leaves manage mode after a delete; when no entries remain, it shows the empty layout
            // and disables the manage button so manage mode cannot be entered on an empty list.
            override fun onDeleteSucc(leftSize: Int) {
                setOperateState(false)
                if (leftSize == 0) {
                    mExceptionLayout.showNothing()
                    mManageBtn.isEnabled = false
                }
            }

            override fun onSelect(size: Int, totalSize: Int) {
                onSelectChange(size, totalSize)
            }

            override fun onHeaderDelete(header: String) {
                headerSet.remove(header)
            }

        })

        val loadMoreView = CustomLoadMoreView(false)
        loadMoreView.setLoadEndText("至多保留最近的500条浏览记录")
        mAdapter.setLoadMoreView(loadMoreView)
        // Fires when the list scrolls near its end; with setPreLoadNumber(5) below, loading starts
        // while five items are still left.
        mAdapter.setOnLoadMoreListener({
            loadMoreData()
        }, mRecyclerView)

        mAdapter.setPreLoadNumber(5)
        mAdapter.setRecyclerView(mRecyclerView)
    }

    private fun initData() {
        refreshData()
    }

    /**
     * Clears headerSet so the first page inserts its headers again, and uses the current time as
     * the upper bound for the query.
     */
    private fun refreshData() {
        headerSet.clear()
        val now = System.currentTimeMillis()
        loadData(true, now)
    }

    /**
     * The cursor is the viewTime of the last entry; if the adapter holds only headers or nothing,
     * loading ends instead. A null viewTime throws at the non-null assertion.
     */
    private fun loadMoreData() {
        Log.e("voken", "loadMoreData count ${mAdapter.itemCount}")
        val lastItem = getLastItem()
        Log.e("voken", "loadMoreData lastItem $lastItem")
        if (lastItem != null && lastItem.t is RecentlyViewedBean) {
            val time = (lastItem.t as RecentlyViewedBean).viewTime
            loadData(false, time!!)
            return
        }
        mAdapter.loadMoreEnd()
    }

    /**
     * Turns one page into wraps interleaved with headers. Example: with headerSet empty and a page
     * of two entries from today and one older entry, rList becomes [today header, entry, entry,
     * earlier header, entry].
     */
    private fun loadData(refresh: Boolean, time: Long) {
        TLog.d("voken", "loadData refresh $refresh time $time")
        val list = RecentlyViewedManager.get().getRecentlyViewdItems(time)
        // Only a non-null empty list counts as no data; a null list takes the else branch and
        // yields an empty rList while the result layout is shown.
        if (list != null && list.size == 0) {
            if (refresh) {
                mExceptionLayout.showNothing()
            } else {
                mAdapter.loadMoreEnd()
            }
        } else {
            mExceptionLayout.showResult()
            val rList = ArrayList<ViewedWrap>()
            list?.forEach() {
                // The wrap type is 1000 for entries that have an infoItem and 2000 for all others.
                val type = if (it.infoItem != null) 1000 else 2000
                // Runs before the entry is added so a new header always precedes the first entry
                // in its bucket.
                checkHeader(it, rList)
                rList.add(ViewedWrap(type, it))
            }
            TLog.d("voken", "loadData refresh $refresh data size ${rList.size}")
            // A refresh replaces the adapter data and a load-more appends; both call
            // loadMoreComplete so a later scroll can trigger the next page.
            if (refresh) {
                mAdapter.setNewData(rList)
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.addData(rList)
                mAdapter.loadMoreComplete()
            }
        }

        // 查询已失效的浏览条目
        val count = list?.size ?: 0
        // The view check matters because viewLifecycleOwner throws when the fragment has no view;
        // each call observes the new LiveData returned for this page.
        if (list != null && count > 0 && view != null) mViewedModel.queryRecentlyViewedDelids(list).observe(viewLifecycleOwner, mObserver)
    }

    /**
     * Acts only when the status is 30000, then passes the id lists under the "info" and "moment"
     * keys to the adapter; a null data map with that status throws at the assertion.
     */
    private val mObserver = Observer<DataResource<kotlin.collections.Map<String, ArrayList<String>>?>> {
        if (it.status == 30000) {
            val infoDelIds = it.data!!["info"]
            val momentDelIds = it.data!!["moment"]
            mAdapter.deleteInvalidItems(infoDelIds, momentDelIds)
        }
    }

    /**
     * Puts each entry into one of three buckets using TimeUtil.isToday, then isYestoday, otherwise
     * the earlier bucket. Example: a yesterday entry with headerSet holding only the today label
     * adds the yesterday label and its header wrap.
     */
    private fun checkHeader(item: RecentlyViewedBean, rList: ArrayList<ViewedWrap>) {
        if (TimeUtil.isToday(item.viewTime)) {
            if (!headerSet.contains("今天")) {
                headerSet.add("今天")
                rList.add(ViewedWrap(true, "今天"))
            }
        } else if (TimeUtil.isYestoday(item.viewTime)) {
            if (!headerSet.contains("昨天")) {
                headerSet.add("昨天")
                rList.add(ViewedWrap(true, "昨天"))
            }
        } else {
            if (!headerSet.contains("更早")) {
                headerSet.add("更早")
                rList.add(ViewedWrap(true, "更早"))
            }
        }
    }

    /**
     * Scans from the end and skips header wraps, returning the last wrap that holds an entry.
     * Example: data [header, entry1, header2] returns entry1.
     */
    private fun getLastItem(): ViewedWrap? {
        val list = mAdapter.data
        for (i in list.size-1 downTo 0) {
            if (list[i] is ViewedWrap && (list[i] as ViewedWrap).t is RecentlyViewedBean) {
                return list[i] as ViewedWrap
            }
        }
        return null
    }

    /**
     * set operate state
     * @param isManage
     */
    private fun setOperateState(isManage: Boolean) {
        // Every change of mode first clears the selection through selectAll(false).
        isManageState = isManage
        mAdapter.setManageState(isManageState)
        //default unselect
        mAdapter.selectAll(false)

        // Entering: relabel the button, reset isSelectAll, slide the bar in and animate the list;
        // fillAfter keeps each animation's final transform after it ends.
        if (isManageState) {
            mManageBtn.text = "取消"
            isSelectAll = false
            mOperateLayout.visibility = View.VISIBLE
            // requireActivity throws if the fragment is detached when the mode changes.
            val animation = AnimationUtils.loadAnimation(requireActivity().applicationContext, R.anim.anim_bottom_in)
            animation.duration = 300
            animation.fillAfter = true
            animation.repeatCount = 0
            mOperateLayout.startAnimation(animation)

            val inAnim = AnimationUtils.loadAnimation(requireActivity().applicationContext, R.anim.recently_anim_right_out)
            inAnim.duration = 300
            inAnim.fillAfter = true
            inAnim.repeatCount = 0
            mRecyclerView.startAnimation(inAnim)
        } else {
            mManageBtn.text = "管理"
            val animation = AnimationUtils.loadAnimation(requireActivity().applicationContext, R.anim.anim_bottom_out)
            animation.duration = 300
            animation.fillAfter = true
            animation.repeatCount = 0
            animation.setAnimationListener(object : Animation.AnimationListener{
                // The bar is hidden only after the slide-out ends; hiding it earlier would cut the
                // animation off.
                override fun onAnimationEnd(animation: Animation?) {
                    mOperateLayout.visibility = View.GONE
                }
                override fun onAnimationStart(animation: Animation?) {
                }
                override fun onAnimationRepeat(animation: Animation?) {
                }

            })
            mOperateLayout.startAnimation(animation)

            val outAnim = AnimationUtils.loadAnimation(
                requireActivity().applicationContext,
                R.anim.recently_anim_right_in
            )
            outAnim.duration = 300
            outAnim.fillAfter = true
            outAnim.repeatCount = 0
            mRecyclerView.startAnimation(outAnim)

            mSelectAllIcon.setBackgroundResource(R.drawable.cg_checkbox_off)
            // Disables the delete button and unchecks the select-all icon, since leaving the mode
            // cleared the selection.
            onSelectChange(0, 0)
        }
    }

    /**
     * Toggles the flag and icon, then asks the adapter to apply it; any later onSelect callback
     * recomputes isSelectAll in onSelectChange.
     */
    private fun selectAll() {
        isSelectAll = !isSelectAll
        if (isSelectAll) {
            mSelectAllIcon.setBackgroundResource(R.drawable.cg_checkbox_on)
        } else {
            mSelectAllIcon.setBackgroundResource(R.drawable.cg_checkbox_off)
        }

        mAdapter.selectAll(isSelectAll)
    }

    private fun delete() {
        mAdapter.deleteSelectedItems()
    }

    /**
     * Example: size 3 of totalSize 3 enables the button with count 3 in its label and sets
     * isSelectAll; size 0 of totalSize 0 disables it, and isSelectAll stays false because
     * totalSize must be positive.
     */
    private fun onSelectChange(size: Int, totalSize: Int) {
        if (size == 0) {
            mDeleteBtn.isEnabled = false
            mDeleteBtn.text = "删除"
            mDeleteBtn.setTextColor(requireContext().resources.getColor(R.color.Black_A25))
            mDeleteBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
        } else {
            mDeleteBtn.isEnabled = true
            mDeleteBtn.text = "删除($size)"
            mDeleteBtn.setTextColor(requireContext().resources.getColor(R.color.Black_A85))
            mDeleteBtn.setBackgroundResource(R.drawable.radius2_corner_brand_600)
        }

        isSelectAll = size == totalSize && totalSize > 0
        if (isSelectAll) {
            mSelectAllIcon.setBackgroundResource(R.drawable.cg_checkbox_on)
        } else {
            mSelectAllIcon.setBackgroundResource(R.drawable.cg_checkbox_off)
        }
    }
}
