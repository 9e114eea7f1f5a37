/*
 * Shows a paged ranking list in a RecyclerView, plus a card with the current role's own rank.
 * Values come from a view model shared with the activity (open flag, city id, role change,
 * refresh) and drive first-page requests through a view model owned by this fragment. The
 * fragment's resultData replaces the list and fills the card, and loadMore appends the next page.
 * Scrolling to the last row asks for the next page. The fields page, hasMore, cityId,
 * currentRoleId and isLoadingMore hold the paging state that links these steps.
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

class FriendPeakListFragment: BaseContentFragment() {
    /**
     * Blocks repeated next-page requests while one is in flight. Only getNextPage (when there is
     * no more data) and loadNext clear it.
     */
    private var isLoadingMore: Boolean = false
    private var isOpen: Boolean = false
    private var cityId: Int = 0
    private var currentRoleId: Long = 0
    /**
     * A value of 1 means the last response reported more pages, and any other value stops paging.
     * Each fresh load resets it to 0, so no paging starts until a first page arrives.
     */
    private var hasMore: Int = 0
    private var page: Int = 1
    private var binding: FragmentPeakListBinding? = null
    private val contentAdapter: PeakListAdapter by lazy {
        PeakListAdapter()
    }
    /**
     * Scoped to this fragment, while shareViewModel below is scoped to the hosting activity, so
     * other fragments of that activity can drive the share model's values.
     */
    private val viewModel: PeakRnakListViewModel by lazy {
        ViewModelProvider(this).get(PeakRnakListViewModel::class.java)
    }
    private val shareViewModel: ShareRankViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareRankViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated against the container without attaching it. The binding is
        // released in onDestroyView.
        binding = DataBindingUtil.inflate<FragmentPeakListBinding>(
                LayoutInflater.from(activity),
                R.layout.fragment_peak_list,
                container,
                false
        )
        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        val param = HashMap<String, String>()
        // Reports "1" when the open flag is set and "2" otherwise, with the flag's value at resume
        // time.
        param["type"] = if (isOpen) "1" else "2"
        param["ext1"] = "5"
        DataReportManager.reportModuleLogData(104053, 200332, 2, 4, 33, param)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        initUI()
        initViewModel()
    }


    private fun initUI(){
        binding?.peakList?.adapter = contentAdapter
        binding?.peakList?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding?.peakList?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Fires once the last row is visible. For example, with 20 rows and position 19
                // visible it loads. With an empty list, -1 equals -1 as well, but getNextPage then
                // only clears the flag because hasMore is 0.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                var lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                if (lastVisibleItem == totalItemCount - 1 && !isLoadingMore) {
                    isLoadingMore = true
                    getNextPage()
                }
            }
        })
        // These three views stay hidden in this list, even though myCard still sets the floor
        // score text.
        binding?.viewLine?.visibility=View.GONE
        binding?.viewSoure?.visibility=View.GONE
        binding?.floorScore?.visibility=View.GONE
    }

    private fun initViewModel(){
        // The open flag is only stored here. It changes the mode argument of the next request and
        // does not reload by itself.
        shareViewModel.isOpen?.observe(viewLifecycleOwner, Observer {
            isOpen(it)
        })
        shareViewModel.friendId?.observe(viewLifecycleOwner, Observer {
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

    /**
     * A null role becomes 0, and the first page is then reloaded for the stored city.
     */
    private fun initRoleId(it: Long?) {
        currentRoleId = it ?: 0
        initData(cityId)
    }

    /**
     * Starts a fresh first-page load. The argument, or 0 when it is null, becomes the stored
     * cityId that later paging and refreshes reuse.
     */
    private fun initData(it: Int?){
        page=1
        hasMore=0
        cityId=it ?:0
        // The last argument is 0 when the open flag is true and 1 otherwise. getNextPage keeps the
        // same rule.
        viewModel.getQuanguo(currentRoleId, it ?: 0, page,if(isOpen) 0 else 1)
    }

    /**
     * A null response is ignored, so the previous list and card stay as they were.
     */
    private fun getData(it: PeakListResponse?){
        if(it!=null){
            contentAdapter.setData(it?.rankList)
            hasMore = it?.hasMore ?: 0
            myCard(it)
        }
    }

    private fun myCard(it: PeakListResponse?){
        if (it?.myRankData != null) {
            binding?.myCardLayout?.visibility = View.VISIBLE
            if(!it?.remindText.isNullOrEmpty()) {
                binding?.floorText?.text = it?.remindText
                binding?.floorText?.visibility = View.VISIBLE
            }else
                binding?.floorText?.visibility = View.GONE

            // Ranks 1 to 3 get a medal image. Any other rank shows its number only if the score
            // reaches floorScore and the rank is positive. For example, rank 7 with score 1500 and
            // floor 1200 shows "7", but a score of 1000 shows peak_no_4. A null floor counts as 0.
            if ((it?.myRankData?.rankNo ?: 0) == 1) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no1)
            } else if (it?.myRankData?.rankNo == 2) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_2)
            } else if (it?.myRankData?.rankNo == 3) {
                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE
                binding?.noIcon?.setImageResource(R.drawable.peak_no_3)
            } else {
                val score = it?.myRankData?.score ?: 0
                if (score >= (it?.floorScore ?: 0) && (it?.myRankData?.rankNo ?: 0) > 0) {
                    binding?.noIcon?.visibility = View.GONE
                    binding?.noText?.visibility = View.VISIBLE
                    binding?.noText?.text = "" + it?.myRankData?.rankNo
                } else {
                    binding?.noIcon?.visibility = View.VISIBLE
                    binding?.noText?.visibility = View.GONE
                    binding?.noIcon?.setImageResource(R.drawable.peak_no_4)
                }
            }

            GlideUtil.with(context).load(it?.myRankData?.roleIcon).into(binding!!.avatarView)
            binding?.name?.text = it?.myRankData?.roleName
            binding?.lvDefinition?.text = it?.myRankData?.divName
            binding?.soure?.text = "" + it?.myRankData?.score
            binding?.floorScore?.text = "" + it?.floorScore
        } else
            binding?.myCardLayout?.visibility = View.GONE

        // The listener is attached even when the card is hidden. It reports the user id from the
        // response captured in this call and then opens the home page.
        binding?.avatarView?.setOnClickListener { _ ->
            val param = HashMap<String, String>()
            param["type"] = "2"
            param["ext6"] = "" + it?.myRankData?.userId
            param["ext9"] = "1"
            DataReportManager.reportModuleLogData(104053, 200116, 2, 4, 33, param)

            HomePageActivity.startHomePageActivity(view?.context, 0)
        }
    }

    /**
     * page is advanced before the request, and loadNext undoes this step if the response is null.
     */
    private fun getNextPage(){
        if(hasMore==1){
            page++
            viewModel?.getNextQuanguo(currentRoleId, cityId, page,if(isOpen) 0 else 1)
        }else{
            isLoadingMore = false
        }
    }

    /**
     * A null result rolls page back, so the next scroll asks for the same page again, and page
     * never goes below 1.
     */
    private fun loadNext(it: PeakListResponse?){
        if(it!=null){
            contentAdapter.addData(it?.rankList)
            hasMore = it?.hasMore ?: 0
            isLoadingMore = false
        } else {
            if (page > 1) --page
            isLoadingMore = false
        }
    }

    /**
     * The Boolean value is ignored, so any emission reloads the first page for the current city.
     */
    private fun refresh(it: Boolean?){
        initData(cityId)
    }

    private fun isOpen(it: Boolean?){
        isOpen = it ?:false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be collected. Callbacks after this point
        // find a null binding.
        binding = null
    }

    override fun updateView() {
    }
}
