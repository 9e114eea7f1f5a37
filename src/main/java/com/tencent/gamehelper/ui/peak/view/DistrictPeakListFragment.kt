/*
 * Shows a paged ranking list plus a card with the current role's own rank, reloading whenever a
 * view model shared through the host activity changes the filter, role or refresh signal. Each
 * filter change calls initData, which restarts at page 1. That response arrives through the
 * fragment's own view model's resultData and replaces the list and the card. Scrolling to the last
 * row asks for the next page, which arrives through loadMore and is appended. The fields
 * isLoadingMore, hasMore and page, shared by these callbacks, keep only one next-page request in
 * flight and stop paging when the server reports no more.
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
import java.util.HashMap

class DistrictPeakListFragment : BaseContentFragment() {
    private val contentAdapter by lazy { PeakListAdapter() }
    /**
     * Non-null only between onCreateView and onDestroyView, so view access goes through safe
     * calls.
     */
    private var binding: FragmentPeakListBinding? = null
    private val viewModel by lazy {
        ViewModelProvider(this).get(PeakRnakListViewModel::class.java)
    }
    private val shareViewModel by lazy {
        // Scoped to the host activity, so anything else using the same activity sees the same
        // filter state.
        ViewModelProvider(requireActivity()).get(ShareRankViewModel::class.java)
    }
    /**
     * Set before a next-page request and cleared when its answer arrives or no request is made, so
     * repeated scroll events don't stack requests.
     */
    private var isLoadingMore = false
    /**
     * Holds the server flag, where only 1 allows another page.
     */
    private var hasMore = 0
    private var page = 1
    private var isOpen = false
    private var cityId: Int = 0
    private var currentRoleId: Long = 0
    override fun updateView() {

    }

    /**
     * Replaces the whole list, because resultData carries a first page after a filter change.
     */
    private fun getData(data: PeakListResponse?) {
        data?.let {
            contentAdapter.setData(data.rankList)
            hasMore = data.hasMore
            myCard(data)
        }
    }

    /**
     * When no more pages exist, the flag is cleared at once since no response will come to clear
     * it.
     */
    private fun getNextPage() {
        if (hasMore == 1) {
            page++
            viewModel.getNextQuanguo(currentRoleId, cityId, page, if (!isOpen) 1 else 0)
        } else {
            isLoadingMore = false
        }
    }

    /**
     * Resetting hasMore to 0 stops scrolling from paging on stale state until the new first page
     * reports its own flag. The last argument is 1 while isOpen is false and 0 while it is true.
     */
    private fun initData(id: Int?) {
        page = 1
        hasMore = 0
        cityId = id ?: 0
        viewModel.getQuanguo(currentRoleId, id ?: 0, page, if (!isOpen) 1 else 0)
    }

    /**
     * Keeps the current cityId, so a role change reloads the same district from page 1.
     */
    private fun initRoleId(id: Long?) {
        currentRoleId = id ?: 0
        initData(cityId)
    }

    private fun initUI() {
        binding?.peakList?.let {
            it.adapter = contentAdapter
            it.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Fires when the last row is visible, e.g. 20 rows with position 19 showing.
                    // With an empty list both sides are -1, so it also fires, and getNextPage just
                    // clears the flag.
                    if (layoutManager.findLastVisibleItemPosition() == (layoutManager.itemCount - 1)) {
                        if (isLoadingMore) {
                            return
                        }
                        isLoadingMore = true
                        getNextPage()
                    }
                }
            })
        }
    }

    private fun initViewModel() {
        shareViewModel.isOpen.observe(viewLifecycleOwner, {
            isOpen(it)
        })
        shareViewModel.directionId.observe(viewLifecycleOwner, {
            initData(it)
        })
        shareViewModel.changeRole.observe(viewLifecycleOwner, {
            initRoleId(it)
        })
        shareViewModel.refresh.observe(viewLifecycleOwner, {
            refresh(it)
        })
        viewModel.resultData.observe(viewLifecycleOwner, {
            getData(it)
        })
        viewModel.loadMore.observe(viewLifecycleOwner, {
            loadNext(it)
        })
    }

    private fun isOpen(it: Boolean?) {
        isOpen = it ?: false
    }

    /**
     * A null response undoes the page++ from getNextPage, so the next scroll asks for the same
     * page again.
     */
    private fun loadNext(it: PeakListResponse?) {
        it?.let {
            contentAdapter.addData(it.rankList)
            hasMore = it.hasMore
            isLoadingMore = false
        } ?: run {
            if (page > 1) --page
            isLoadingMore = false
        }
    }

    /**
     * The card is hidden when the response has no own-rank entry. Otherwise it shows a medal for
     * ranks 1 to 3 or a number or fallback icon for other ranks.
     */
    private fun myCard(data: PeakListResponse?) {
        if (data?.myRankData == null) {
            binding?.myCardLayout?.visibility = View.GONE
        } else {
            binding?.myCardLayout?.visibility = View.VISIBLE
            val remindText = data.remindText
            if (!remindText.isNullOrEmpty()) {
                binding?.floorText?.text = remindText
                binding?.floorText?.visibility = View.VISIBLE
            } else {
                binding?.floorText?.visibility = View.GONE
            }
            if (data.myRankData?.rankNo == 1) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no1)
            } else if (data.myRankData?.rankNo == 2) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_2)
            } else if (data.myRankData?.rankNo == 3) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_3)
            } else if ((data.myRankData?.score ?: 0) >= data.floorScore && (data.myRankData?.rankNo
                    ?: 0) > 0
            ) {
                // Example: rank 57 with score 3200 and floorScore 3000 shows "57". The same rank
                // with score 2900 falls to the generic icon below.
                binding?.noIcon?.visibility = View.GONE
                binding?.noText?.visibility = View.VISIBLE
                binding?.noText?.text = data.myRankData?.rankNo.toString()
            } else {
                // Also covers a rank of 0 or less, and a missing score counted as 0.
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_4)
            }
            GlideUtil.with(context).load(data.myRankData?.roleIcon).into(binding!!.avatarView)
            binding?.name?.text = data.myRankData?.roleName
            binding?.lvDefinition?.text = data.myRankData?.divName
            binding?.soure?.text = data.myRankData?.score.toString()
            binding?.floorScore?.text = data.floorScore.toString()
        }
        // Bound even when the card is hidden. The report reads the user id at click time, giving
        // "null" if no own-rank data exists.
        binding?.avatarView?.setOnClickListener {
            var map = HashMap<String, String>()
            map["type"] = "2"
            map["ext6"] = "${data?.myRankData?.userId}"
            map["ext9"] = "1"
            DataReportManager.reportModuleLogData(104053, 200116, 2, 4, 33, map)
            HomePageActivity.startHomePageActivity(this.view?.context, 0L)
        }
    }

    /**
     * The Boolean is ignored, so any emitted value reloads the current district.
     */
    private fun refresh(result: Boolean?) {
        initData(cityId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.fragment_peak_list,
            container, false
        )
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initUI()
        // The adapter is attached before observers are registered, so data delivered right away
        // has a list to fill.
        initViewModel()
    }

    override fun onResume() {
        super.onResume()
        var map = HashMap<String, String>()
        // Reports 1 when isOpen is true and 2 otherwise, using the value last received from the
        // shared model.
        map["type"] = if (isOpen) "1" else "2"
        map["ext1"] = "4"
        DataReportManager.reportModuleLogData(104053, 200332, 2, 4, 33, map)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, so later callbacks that reach the binding through safe calls
        // do nothing.
        binding = null
    }
}
