/*
 * Shows a paged ranking list for a selected province, with a card for the viewer's own rank above
 * it. Province id, role change and refresh values come through LiveData on a view model shared
 * with the hosting activity, and each one restarts loading at page 1 through initData. The open
 * flag only sets the last argument of later requests. This fragment's own view model returns the
 * first page through resultData and later pages through loadMore. Scrolling to the last row calls
 * getNextPage, and the query state lives in page, hasMore, cityId, isOpen and currentRoleId.
 */
package com.tencent.gamehelper.ui.peak.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.FragmentPeakListBinding
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.peak.adapter.PeakListAdapter
import com.tencent.gamehelper.ui.peak.net.PeakListResponse
import com.tencent.gamehelper.ui.peak.viewmodel.PeakRnakListViewModel
import com.tencent.gamehelper.ui.peak.viewmodel.ShareRankViewModel
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity
import com.tencent.gamehelper.utils.GlideUtil
import java.util.HashMap

class ProvincePeakListFragment: BaseContentFragment() {
    private var binding: FragmentPeakListBinding? = null

    private val viewModel by lazy {
        ViewModelProvider(this)[PeakRnakListViewModel::class.java]
    }
    private val shareViewModel by lazy {
        // Scoped to the activity rather than the fragment, so its LiveData values outlive this
        // fragment's view and are replayed to the observers in initViewModel when the view is
        // recreated.
        ViewModelProvider(requireActivity())[ShareRankViewModel::class.java]
    }
    private val contentAdapter by lazy {
        PeakListAdapter()
    }
    /**
     * Set before a next-page request starts and cleared only in getNextPage or loadNext.
     */
    private var isLoadingMore = false

    //目前页码
    private var page = 1
    //是否还有下一页
    private  var hasMore = 0
    //当前选择的地区id
    private var cityId = 0
    //是否开启
    private var isOpen = false
    //当前选择的大区role
    private var currentRoleId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate<FragmentPeakListBinding>(LayoutInflater.from(activity), R.layout.fragment_peak_list, container, false)
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        var map = HashMap<String, String>()
        map["type"] = if (this.isOpen) {
            "1"
        }else {
            "2"
        }
        map["ext1"] = "2"
        DataReportManager.reportModuleLogData(
            104053,
            200332,
            2,
            4,
            33,
            map
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initUI()
        initViewModel()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Every later access goes through binding?., so view updates after this point do nothing
        // instead of touching a destroyed view.
        binding = null
    }

    override fun updateView() {

    }

    private fun initUI() {
        binding?.peakList?.adapter = contentAdapter
        binding?.peakList?.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        binding?.peakList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires on every scroll step; isLoadingMore keeps a second next-page request from
                // starting while one is in flight. The flag is cleared by getNextPage when
                // hasMore is not 1, or by loadNext when the response arrives.
                val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                // 获得最后一个可见的 item position
                val lasPosition = layoutManager.findLastVisibleItemPosition()
                // 加载更多
                if (lasPosition == layoutManager.getItemCount() - 1) {
                    // On an empty list both sides are -1 (NO_POSITION against 0 - 1), so this
                    // still runs and getNextPage just clears the flag while hasMore is 0.
                    if (!isLoadingMore) {
                        isLoadingMore = true
                        getNextPage()
                    }
                }
            }
        })
    }

    private fun initViewModel() {
        // Only stores the flag; the list is not reloaded until another source calls initData.
        shareViewModel.isOpen?.observe(viewLifecycleOwner, Observer {
           isOpen(it)
        })
        shareViewModel.provinceId?.observe(viewLifecycleOwner, Observer {
            initData(it)
        })
        shareViewModel.changeRole?.observe(viewLifecycleOwner, Observer {
            initRoleId(it)
        })
        shareViewModel.refresh?.observe(viewLifecycleOwner, Observer {
            refresh(it)
        })
        viewModel.resultData?.observe(viewLifecycleOwner, Observer {
            getData(it)
        })
        viewModel.loadMore?.observe(viewLifecycleOwner, Observer {
            loadNext(it)
        })
    }

    private fun isOpen(it: Boolean?) {
        this.isOpen = it?:false
    }


    //初始化第一页数据
    private fun initData(it: Int?) {
        page = 1
        hasMore = 0
        // Stored so refresh and role changes can reload the same province; a null id becomes 0.
        cityId = it?:0
        // The last argument is 1 when isOpen is false and 0 when it is true; currentRoleId is
        // still 0 if no role has been delivered yet.
        viewModel.getQuanguo(currentRoleId, it?:0,page,if(!isOpen) 1 else 0)
    }

    private fun refresh(it: Boolean?) {
        // The emitted value is ignored; any emission reloads page 1 of the current province.
        initData(cityId)
    }
    //初始化当前大区的role
    private fun initRoleId(it: Long?) {
        currentRoleId = it?:0
        initData(cityId)
    }

    private fun getData(it: PeakListResponse?) {
        if (it != null) {
            // Replaces the list, unlike loadNext which appends; a null hasMore counts as 0, so
            // scrolling then stops asking for pages.
            contentAdapter?.setData(it.rankList)
            hasMore = it.hasMore?:0
            myCard(it)
        }
    }

    private fun myCard(it: PeakListResponse?) {
        // The card is shown only when the response carries the viewer's own rank; otherwise it is
        // hidden and the rest is skipped.
        if (it?.myRankData != null) {
            binding?.myCardLayout?.visibility = View.VISIBLE
            //设置提示文字
           val remindText = it.remindText
            if (remindText != null && remindText.isNotEmpty()) {
                binding?.floorText?.text = remindText
                binding?.floorText?.visibility = View.VISIBLE
            } else {
                binding?.floorText?.visibility = View.GONE
            }
           val myRankData = it.myRankData
            if (myRankData != null && myRankData.rankNo == 1) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(
                    R.drawable.peak_no1
                )
            } else if (myRankData?.rankNo == 2) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_2)
            } else if (myRankData?.rankNo == 3) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_3)
            } else {
                // Ranks 1 to 3 get their own icons above. Otherwise the number is shown as text
                // only if the score reaches floorScore and the rank is positive. For example, rank
                // 57 with score 1200 and floorScore 1000 shows "57", while score 900 shows the
                // peak_no_4 icon.
                val score: Int = myRankData?.score?:0
                // myRankData cannot be null here, because the outer check already required it.
                if (score >= it.floorScore && myRankData!!.rankNo > 0) {
                    binding?.noIcon?.visibility = View.GONE
                    binding?.noText?.visibility = View.VISIBLE
                    binding?.noText?.text = "" + myRankData!!.rankNo
                } else {
                    binding?.noIcon?.visibility = View.VISIBLE
                    binding?.noText?.visibility = View.GONE
                    binding?.noIcon?.setImageResource(
                        R.drawable.peak_no_4
                    )
                }
            }
            GlideUtil.with(context).load(myRankData?.roleIcon).into(binding?.avatarView!!)
            binding?.name?.text = myRankData?.roleName
            binding?.lvDefinition?.text = myRankData?.divName
            binding?.soure?.text = ""+ myRankData?.score
            binding?.floorScore?.text = ""+ it.floorScore
        } else {
            binding?.myCardLayout?.visibility = View.GONE
        }
        // Set even when the card is hidden; the lambda captures this response, so the reported
        // userId comes from the latest first-page result.
        binding?.avatarView?.setOnClickListener { _ ->
            var map = HashMap<String, String>()
            map["type"] = "2"
            map["ext6"] = "" + it?.myRankData?.userId
            map["ext9"] = "1"
            DataReportManager.reportModuleLogData(
                104053,
                200116,
                2,
                4,
                33,
                map
            )
            // Opens the home page with argument 0 whatever user the card shows.
            HomePageActivity.startHomePageActivity(view?.context, 0)
        }
    }

    private fun getNextPage() {
        if (hasMore==1) {
            // The page number is advanced before the request is sent, so the next page asked for
            // is always one past the last page loaded.
            ++page
            viewModel.getNextQuanguo(currentRoleId,cityId,page,if(!isOpen) 1 else 0)
        } else {
            isLoadingMore = false
        }
    }

    /**
     * A null response means the page request failed, so the page number is stepped back. For
     * example, a failed page 3 leaves page at 2, and the next scroll asks for page 3 again. The
     * page > 1 check keeps it from going below 1.
     */
    private fun loadNext(it: PeakListResponse?) {
        if (it != null) {
            contentAdapter?.addData(it.rankList)
            hasMore = it.hasMore?:0
            isLoadingMore = false
        } else {
            if (page > 1) --page
            isLoadingMore = false
        }
    }
}
