/*
 * Shows a list of tickets of one state, fixed by the status passed to the constructor. When the
 * view is created, initView wires the empty view, RecyclerView and adapter. initData then gets
 * TglViewModel, and refreshData observes getBoostticketList with mObserver. For a 30000 result the
 * observer filters the list through filterList and hands it to RewardAdapter, or shows the empty
 * message. RewardAdapter styles each row by ticket state and keeps one selected instId shared by
 * all rows, so a tap redraws the whole list.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.a.a.b as BaseQuickAdapter
import com.chad.library.a.a.e
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.PushableListActivity
import com.tencent.gamehelper.ui.information.tgl.component.TglEmptyView
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.netlib.model.GetBoostticketHome
import com.tencent.netlib.model.GetBoostticketList
import com.tencent.tlog.b

/**
 * 流量券模块
 */
class RewardListFragment : PGBaseFragment {

    /**
     * Read by filterList to pick which ticket state to keep and how to sort; any value other than
     * 1, 2 or 3 leaves the list unfiltered and in response order.
     */
    val status: Int//券状态1=待使用  2=已使用  3=已过期

    /**
     * Only refreshData sets this, always to 1; the 40000 branch shows the empty state only when it
     * equals 1.
     */
    var pageNo: Int = 0

    private lateinit var mRecyclerView: RecyclerView

    private lateinit var mEmptyView: TglEmptyView

    lateinit var viewModel: TglViewModel

    /**
     * Lazy, so requireContext runs only on first access in initView, after the fragment has a
     * context.
     */
    private val mAdapter by lazy { RewardAdapter(requireContext()) }
    /**
     * Statuses other than 30000 and 40000 change nothing, so the loading state from initView stays
     * visible until one of these two arrives.
     */
    private var mObserver: Observer<DataResource<GetBoostticketList.Response>> =
        object : Observer<DataResource<GetBoostticketList.Response>> {
            override fun onChanged(t: DataResource<GetBoostticketList.Response>) {
                when (t.status) {
                    30000 -> {
                        // A null or empty raw list shows the empty message and returns before
                        // showResult, so the adapter keeps whatever data it had.
                        if (t.data?.list == null || t.data?.list?.size == 0) {
                            mEmptyView.showEmpty("没有可用的流量券", false)
                            return
                        }
                        mEmptyView.showResult()
                        b.a("voken", "getTglArticles data ${t.data}")
                        // The raw list can hold tickets of every state; for example, status 2 with
                        // three useable tickets filters to nothing, so the empty message replaces
                        // the result shown just above.
                        if (filterList(t.data!!.list).isNullOrEmpty()) {
                            mEmptyView.showEmpty("没有可用的流量券", false)
                        } else {
                            mAdapter.setNewData(filterList(t.data!!.list))
                        }
                        // Called after every 30000 result, so the footer switches to the end text
                        // set in initView and no further page is requested.
                        mAdapter.loadMoreEnd()
                    }
                    40000 -> {
                        when (pageNo) {
                            1 -> {
                                // Unlike the 30000 empty case, this passes true as the second
                                // argument.
                                mEmptyView.showEmpty("没有可用的流量券", true)
                            }
                        }
                    }
                }
            }
        }

    /**
     * The status is fixed for the life of the fragment, and the class declares no constructor
     * without it.
     */
    constructor(status: Int) {
        this.status = status
    }

    /**
     * Returns a new filtered list, or the input list itself for an unknown status. Example: status
     * 3 with expired tickets whose expiredTime is 100 and 300 gives [300, 100]; states 1 and 2
     * sort by boostTime, newest first.
     */
    private fun filterList(list: ArrayList<GetBoostticketHome.Ticket>): List<GetBoostticketHome.Ticket> {
        var newList: List<GetBoostticketHome.Ticket> = list
        when (status) {
            1 -> {
                newList =
                    list.filter { it.status == GetBoostticketHome.Ticket.state_Useable }
                        .sortedByDescending { it.boostTime }
            }
            2 -> {
                newList =
                    list.filter { it.status == GetBoostticketHome.Ticket.state_Used }
                        .sortedByDescending { it.boostTime }
            }
            3 -> {
                newList =
                    list.filter { it.status == GetBoostticketHome.Ticket.state_Expired }
                        .sortedByDescending { it.expiredTime }
            }

        }
        return newList
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_tgl_reward_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run before initData, because the observer started there uses mEmptyView
        // and mAdapter.
        initView()
        initData()
    }

    private fun initData() {
        // Scoped to this fragment, so each RewardListFragment gets its own TglViewModel.
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        refreshData()
    }

    private fun initView() {
        mEmptyView = findViewById(R.id.manage_empty) as TglEmptyView
        mRecyclerView = findViewById(R.id.list_recyclerview) as RecyclerView
        // The recycler is handed to the empty view as its content, which then starts in the
        // loading state until the observer calls showResult or showEmpty.
        mEmptyView.setContent(mRecyclerView)
        mEmptyView.showLoading()
        mEmptyView.pageId = 105044
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        mAdapter.setLoadMoreView(CustomLoadMoreView().apply {
            this.setLoadEndText("-没有更多内容了哦-")
        })
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.l {
            override fun onLoadMoreRequested() {
            }


        }, mRecyclerView)
    }


    private fun loadData() {
        // Observation is tied to viewLifecycleOwner, so it stops when the fragment's view is
        // destroyed.
        viewModel.getBoostticketList().observe(viewLifecycleOwner, mObserver)
    }

    private fun refreshData() {
        pageNo = 1
        loadData()
    }

    class RewardAdapter constructor(val context: Context) :
        BaseQuickAdapter<GetBoostticketHome.Ticket, e>(R.layout.tgl_item_reward_info) {
        /**
         * instId of the last tapped useable ticket; it drives which row gets the selected
         * background.
         */
        var selectId = ""
        override fun convert(holder: e?, item: GetBoostticketHome.Ticket?) {
            holder?.getView<TextView>(R.id.number)?.text = "${item?.value}"
            holder?.getView<TextView>(R.id.title)?.text = item?.name
            holder?.getView<TextView>(R.id.desc2)?.text = item?.desc
            // Rows are recycled, so the button, the corner image and the button listener are reset
            // first; only the useable branch turns the button back on.
            holder?.getView<TextView>(R.id.btn_use)?.visibility = View.GONE
            holder?.getView<ImageView>(R.id.img_status)?.visibility = View.GONE
            holder?.getView<TextView>(R.id.btn_use)?.setOnClickListener(null)
            if (item != null && item.status == GetBoostticketHome.Ticket.state_Useable) {
                holder?.getView<TextView>(R.id.btn_use)?.visibility = View.VISIBLE
                holder?.getView<TextView>(R.id.btn_use)?.setOnClickListener(object :
                    View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Opens PushableListActivity for this ticket's instId, then reports the
                        // click.
                        PushableListActivity.launch(context, item?.instId)
                        DataReportManager.reportModuleLogData(101034, 200195, 2, 1, 33, null)
                    }
                })
                holder?.getView<TextView>(R.id.time)?.apply {
                    text = "${item.validDate?.getTimeDesc(item.remainTime)}"
                }
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Storing the id and redrawing every row moves the selected background to
                        // this row and returns the previously selected row to the normal
                        // background.
                        selectId = item.instId
                        notifyDataSetChanged()
                    }
                })
                // The isNotEmpty check keeps a ticket with an empty instId from matching the
                // initial selectId.
                if (item.instId.isNotEmpty() && item.instId == selectId) {
                    holder?.itemView?.background =
                        context.resources.getDrawable(R.drawable.cg_tgl_coupon_selected)
                } else {
                    holder?.itemView?.background =
                        context.resources.getDrawable(R.drawable.cg_tgl_coupon_normal)
                }

                holder?.getView<TextView>(R.id.number)
                    ?.setTextColor(context.resources.getColor(R.color.CgBrand_600))
                holder?.getView<TextView>(R.id.desc)
                    ?.setTextColor(context.resources.getColor(R.color.CgBrand_600))
                holder?.getView<TextView>(R.id.title)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A85))

                holder?.getView<TextView>(R.id.desc2)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A85))
            } else if (item?.status == GetBoostticketHome.Ticket.state_Expired) {
                holder?.getView<TextView>(R.id.time)?.apply {
                    // The expiry value is multiplied by 1000 before formatting as "yyyy-MM-dd
                    // HH:mm"; the !! throws if expiredTime is null.
                    text = "有效期至" + TimeUtil.format2(
                        item?.expiredTime!! * 1000, "yyyy-MM-dd HH:mm"
                    )
                }
                holder?.itemView?.background =
                    context.resources.getDrawable(R.drawable.cg_tgl_coupon_disabled)
                holder?.getView<ImageView>(R.id.img_status)?.visibility = View.VISIBLE
                holder?.getView<ImageView>(R.id.img_status)
                    ?.background =
                    context.resources.getDrawable(R.drawable.cg_tgl_couponcorner_expired)

                // Clears the selection listener that a recycled row may still hold from a useable
                // ticket, so expired rows cannot be selected.
                holder?.itemView?.setOnClickListener(null)
                holder?.getView<TextView>(R.id.number)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))
                holder?.getView<TextView>(R.id.desc)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))
                holder?.getView<TextView>(R.id.title)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))

                holder?.getView<TextView>(R.id.desc2)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))
            } else if (item?.status == GetBoostticketHome.Ticket.state_Used) {
                holder?.getView<TextView>(R.id.time)?.apply {
                    // The same pattern as the expired branch, but it uses boostTime, so a used
                    // ticket shows when it was used rather than when it expires.
                    text = "使用时间：" + TimeUtil.format2(
                        item?.boostTime!! * 1000, "yyyy-MM-dd HH:mm"
                    )
                }
                holder?.itemView?.background =
                    context.resources.getDrawable(R.drawable.cg_tgl_coupon_disabled)
                holder?.getView<ImageView>(R.id.img_status)?.visibility = View.VISIBLE
                holder?.getView<ImageView>(R.id.img_status)
                    ?.background =
                    context.resources.getDrawable(R.drawable.cg_tgl_couponcorner_used)
                // Used rows also drop any leftover selection listener, and they are greyed out
                // like expired rows.
                holder?.itemView?.setOnClickListener(null)
                holder?.getView<TextView>(R.id.number)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))
                holder?.getView<TextView>(R.id.desc)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))
                holder?.getView<TextView>(R.id.title)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))

                holder?.getView<TextView>(R.id.desc2)
                    ?.setTextColor(context.resources.getColor(R.color.Black_A45))
            }
        }

    }

}
