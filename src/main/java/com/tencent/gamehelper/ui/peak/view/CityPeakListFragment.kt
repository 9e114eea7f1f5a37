/*
 * Shows a paged ranking list in a RecyclerView, plus a card for the current user's own entry.
 * Filter state comes from the activity-scoped ShareRankViewModel: a change of city or role, or a
 * refresh, restarts at page 1 through initData, while the isOpen flag only changes later requests
 * and reports. PeakRnakListViewModel answers with resultData, which replaces the list and redraws
 * the card, or with loadMore, which appends rows. Scrolling to the last row asks for the next
 * page, guarded by isLoadingMore and gated by hasMore; page, hasMore and cityId are fields shared
 * by all of these paths.
 */
package com.tencent.gamehelper.ui.peak.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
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

class CityPeakListFragment : BaseContentFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; between those calls it holds the inflated
     * layout.
     */
    private var binding: FragmentPeakListBinding? = null

    /**
     * Blocks duplicate next-page requests: the scroll listener sets it, and loadNext clears it, as
     * does getNextPage when there is nothing more to fetch.
     */
    private var isLoadingMore: Boolean = false


    /**
     * Mirrors shareViewModel.isOpen; requests send 0 when it is true and 1 when false, and reports
     * send "1" or "2".
     */
    private var isOpen = false
    private var currentRoleId: Long = 0L
    private var cityId: Int = 0

    private val contentAdapter by lazy {
        PeakListAdapter()
    }
    /**
     * 1-based index of the last page requested; it is advanced before each next-page request.
     */
    private var page = 1
    private var hasMore = 0

    private val viewModel by lazy {
        ViewModelProvider(this).get(PeakRnakListViewModel::class.java)
    }

    /**
     * Scoped to the activity, so its LiveData values are shared with anything else in that
     * activity using ShareRankViewModel, unlike viewModel, which belongs to this fragment.
     */
    private val shareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareRankViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.fragment_peak_list,
            container,
            false
        )
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment resumes, a module log is sent whose type param reflects the
        // current isOpen flag.
        val params = hashMapOf<String, String>()
        params["type"] = if (isOpen) "1" else "2"
        params["ext1"] = "3"
        DataReportManager.reportModuleLogData(
            104053,
            200332,
            2,
            4,
            33,
            params,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initUI()
        initViewModel()
    }

    private fun initViewModel() {
        // Observers are tied to viewLifecycleOwner, so callbacks arrive only while the view
        // exists.
        shareViewModel.isOpen.observe(viewLifecycleOwner, ::isOpen)
        shareViewModel.cityId.observe(viewLifecycleOwner, ::initData)
        shareViewModel.changeRole.observe(viewLifecycleOwner, ::initRoleId)
        shareViewModel.refresh.observe(viewLifecycleOwner, ::refresh)

        viewModel.resultData.observe(viewLifecycleOwner, ::getData)
        viewModel.loadMore.observe(viewLifecycleOwner, ::loadNext)
    }

    private fun isOpen(open: Boolean?) {
        isOpen = open ?: false
    }

    /**
     * Handles a first-page result by replacing the whole list; a null result leaves the list and
     * the card as they were.
     */
    private fun getData(it: PeakListResponse?) {
        it?.let {
            contentAdapter.setData(it.rankList)
            hasMore = it.hasMore // 是否有更多数据（1表示有更多、0表示无更多）
            myCard(it)
        }
    }

    /**
     * Handles a next-page result by appending its rows to those already shown.
     */
    private fun loadNext(it: PeakListResponse?) {
        it?.let {
            contentAdapter.addData(it.rankList)
            hasMore = it.hasMore // 是否有更多数据（1表示有更多、0表示无更多）
            isLoadingMore = false
        } ?: run {
            // A failed page (null) steps back and releases the guard, so scrolling can retry.
            if (page > 1) --page
            isLoadingMore = false
        }
    }


    private fun initUI() {
        binding?.peakList?.adapter = contentAdapter
        binding?.peakList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding?.peakList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = manager.findLastVisibleItemPosition()
                val itemCount = manager.itemCount

                // Fires when the final row is visible. With an empty list,
                // findLastVisibleItemPosition gives -1 and itemCount is 0, so -1 == -1 also
                // matches; getNextPage then finds hasMore at 0 and releases the guard.
                if (lastVisibleItemPosition == itemCount - 1) {
                    if (!isLoadingMore) {
                        isLoadingMore = true
                        getNextPage()
                    }
                }

            }
        })
    }

    private fun getNextPage() {
        // Fetches only when the last response set hasMore to 1. For example, after page 1 arrives
        // with hasMore 1, page becomes 2 and that page is requested for the stored role and city.
        if (hasMore == 1) {
            page += 1
            viewModel.getNextQuanguo(currentRoleId, cityId, page, if (isOpen) 0 else 1)
        } else {
            isLoadingMore = false
        }
    }

    /**
     * Reloads page 1 for the stored cityId; the Boolean value is ignored.
     */
    private fun refresh(it: Boolean?) {
        initData(cityId)
    }

    /**
     * A null role becomes 0, and the list is then reloaded for the current city.
     */
    private fun initRoleId(roleId: Long?) {
        currentRoleId = roleId ?: 0L
        initData(cityId)
    }

    /**
     * Resets paging before the request. Clearing hasMore to 0 stops scroll events from fetching
     * page 2 until the new first page has arrived and set hasMore.
     */
    private fun initData(it: Int?) {
        page = 1
        hasMore = 0
        cityId = it ?: 0
        viewModel.getQuanguo(currentRoleId, it ?: 0, page, if (isOpen) 0 else 1)
    }

    /**
     * Fills the own-rank card from a first-page response; the card is hidden when myRankData is
     * null.
     */
    private fun myCard(it: PeakListResponse) {
        if (it.myRankData == null) {
            binding?.myCardLayout?.visibility = View.GONE
        } else {
            binding?.myCardLayout?.visibility = View.VISIBLE
            if (it.remindText.isNullOrEmpty()) {
                binding?.floorText?.visibility = View.GONE
            } else {
                binding?.floorText?.text = it.remindText
                binding?.floorText?.visibility = View.VISIBLE
            }

            // Ranks 1 to 3 each get their own image instead of a number.
            if (it.myRankData?.rankNo == 1) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no1)
            } else if (it.myRankData?.rankNo == 2) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_2)
            } else if (it.myRankData?.rankNo == 3) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_3)
            } else {
                val score = it.myRankData?.score ?: 0
                val floor_score = it.floorScore
                val rankNo = it.myRankData?.rankNo ?: 0
                // For other ranks, the number appears only for a positive rank whose score reaches
                // floorScore. For example, score 800 with floorScore 1000 and rank 57 shows the
                // peak_no_4 image, while score 1200 shows the text 57.
                if (score < floor_score || rankNo <= 0) {
                    binding?.noIcon?.visibility = View.VISIBLE
                    binding?.noText?.visibility = View.GONE
                    binding?.noIcon?.setImageResource(R.drawable.peak_no_4)
                } else {
                    binding?.noIcon?.visibility = View.GONE
                    binding?.noText?.visibility = View.VISIBLE
                    binding?.noText?.text = "${it.myRankData?.rankNo ?: 0}"
                }
            }

            GlideUtil.with(context).load(it.myRankData?.roleIcon).into(binding!!.avatarView)
            binding?.name?.text = it.myRankData?.roleName
            binding?.lvDefinition?.text = it.myRankData?.divName
            binding?.soure?.text = "${it.myRankData?.score ?: 0}"
            binding?.floorScore?.text = "${it.floorScore}"
        }
        // The listener is set even when the card is hidden, and with no myRankData the ext6 param
        // becomes the text "null". Each tap sends a report, then opens HomePageActivity with a
        // fixed id of 0L.
        binding?.avatarView?.setOnClickListener { _ ->
            val params = HashMap<String, String>()
            params["type"] = "2"
            params["ext6"] = "${it.myRankData?.userId}"
            params["ext9"] = "1"
            DataReportManager.reportModuleLogData(
                104053,
                200116,
                2,
                4,
                33,
                params,
            )
            HomePageActivity.startHomePageActivity(view?.context, 0L)
        }
    }


    /**
     * Dropping the binding releases the view hierarchy while the fragment instance itself lives
     * on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun updateView() {

    }
}
