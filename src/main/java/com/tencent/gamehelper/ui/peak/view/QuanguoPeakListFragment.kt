/*
 * Shows a paged ranking list in a RecyclerView, plus a card for the current user's own entry. The
 * activity-scoped ShareRankViewModel supplies the open flag, the list id, role changes and refresh
 * requests, and each of the last three feeds initData to restart at page 1. The fragment's own
 * PeakRnakListViewModel delivers first pages to resultData and later pages to loadMore. Scrolling
 * to the last row asks for the next page while hasMore is 1, and the page, cityId, currentRoleId
 * and isOpen fields carry the query state between these calls.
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

class QuanguoPeakListFragment : BaseContentFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the fragment
     * has a view.
     */
    private var binding: FragmentPeakListBinding? = null

    private val contentAdapter:PeakListAdapter by lazy {
        PeakListAdapter()
    }
    private val viewModel:PeakRnakListViewModel by lazy {
        ViewModelProvider(this).get(PeakRnakListViewModel::class.java)
    }
    private val shareViewModel:ShareRankViewModel by lazy {
        // Scoped to the activity rather than the fragment, so this instance is shared with
        // anything else that gets ShareRankViewModel from the same activity.
        ViewModelProvider(requireActivity()).get(ShareRankViewModel::class.java)
    }

    private var currentRoleId = 0L
    private var page = 1
    private var cityId = 0
    /**
     * Copied from each response; getNextPage requests another page only when this equals 1.
     */
    private var hasMore = 0
    private var isOpen = false
    /**
     * Set by the scroll listener before a page request and cleared when the request ends or is
     * skipped, so at most one next-page request runs at a time.
     */
    private var isLoadingMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val mLayoutInflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(
            mLayoutInflater,
            R.layout.fragment_peak_list,
            container, false
        )
        return binding?.root
    }

    override fun onResume() {
        super.onResume()

        val reportMap = HashMap<String, String>()
        // Sent again on every resume, with type "1" while the open flag is set and "2" otherwise.
        reportMap["type"] = if(isOpen) "1" else "2"
        reportMap["ext1"] = "1"
        DataReportManager.reportModuleLogData(
            104053,
            200332,
            2,
            4,
            33,
            reportMap
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initUI()
        initViewModel()
    }

    private fun initViewModel() {
        // isOpen is observed first, so a held open state applies to quanguoId's load.
        shareViewModel.isOpen.observe(viewLifecycleOwner, Observer {
            isOpen(it)
        })

        shareViewModel.quanguoId.observe(viewLifecycleOwner, Observer {
            initData(it)
        })

        shareViewModel.changeRole.observe(viewLifecycleOwner, Observer {
            initRoleId(it)
        })

        shareViewModel.refresh.observe(viewLifecycleOwner, Observer {
            refresh(it)
        })

        viewModel.resultData.observe(viewLifecycleOwner, Observer {
            getData(it)
        })

        viewModel.loadMore.observe(viewLifecycleOwner, Observer {
            loadNext(it)
        })
    }

    private fun loadNext(data: PeakListResponse?) {
        if(data != null){
            contentAdapter.addData(data.rankList)
            hasMore = data.hasMore
            isLoadingMore = false
        } else {
            // A null result means the next page failed, so the counter steps back and the same
            // page is asked for on the next scroll; it never drops below 1.
            if (page > 1) --page
            isLoadingMore = false
        }
    }

    private fun refresh(it: Boolean?) {
        // The flag's value is ignored; the list reloads with the last stored cityId, and initData
        // skips the load when that id is 0.
        initData(cityId)
    }

    private fun isOpen(it: Boolean?) {
        isOpen = it ?: false
    }

    private fun initRoleId(it: Long?) {
        currentRoleId = it ?: 0L
        initData(cityId)
    }

    private fun initUI(){
        binding?.peakList?.adapter = contentAdapter
        binding?.peakList?.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        binding?.peakList?.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // onScrolled fires repeatedly, so the flag stops duplicate requests. With an empty
                // list, itemCount - 1 is -1, which matches RecyclerView.NO_POSITION, so the check
                // can still pass; getNextPage then clears the flag again when hasMore is 0.
                if(manager.findLastVisibleItemPosition() == manager.itemCount - 1 && !isLoadingMore){
                        isLoadingMore = true
                        getNextPage()
                }
            }
        })
    }

    private fun initData(id:Int?) {
        // Examples: id 0 does nothing; id 5 stores cityId 5 and queries 5; null stores cityId 0
        // but queries 100000. The last argument is 0 while open and 1 otherwise.
        if(id == null || id != 0){
            page = 1
            hasMore = 0
            cityId = id ?: 0
            viewModel.getQuanguo(currentRoleId,id ?: 100000,page,if(isOpen) 0 else 1)
        }
    }

    private fun getData(data: PeakListResponse?) {
        if(data != null){
            // setData replaces the rows; a null response leaves both the list and the card as they
            // were.
            contentAdapter.setData(data.rankList)
            hasMore = data.hasMore
            myCard(data)
        }
    }

    private fun getNextPage(){
        if(hasMore == 1){
            page += 1
            // Uses the stored cityId and role, and the result comes back through loadMore to
            // loadNext.
            viewModel.getNextQuanguo(currentRoleId,cityId,page,if(isOpen) 0 else 1)
        }else{
            // With no further pages, the flag is released so that a later scroll can check again.
            isLoadingMore = false
        }
    }

    private fun myCard(data: PeakListResponse?) {
        if(data?.myRankData != null){
            binding?.myCardLayout?.visibility = View.VISIBLE

            val remindText = data.remindText
            if(!remindText.isNullOrEmpty()){
                binding?.floorText?.text = remindText
                binding?.floorText?.visibility = View.VISIBLE
            }else{
                binding?.floorText?.visibility = View.GONE
            }

            //前三名图标
            if(data.myRankData.rankNo == 1){

                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE

                binding?.noIcon?.setImageResource(R.drawable.peak_no1)
            }else if(data.myRankData.rankNo == 2){

                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE

                binding?.noIcon?.setImageResource(R.drawable.peak_no_2)
            }else if(data.myRankData.rankNo == 3){

                binding?.noIcon?.visibility = View.VISIBLE
                binding?.noText?.visibility = View.GONE

                binding?.noIcon?.setImageResource(R.drawable.peak_no_3)
            }
            //大于3名图标
            else{
                // Ranks above 3 show a number only when the score (null counts as 0) reaches
                // floorScore and the rank is positive. For example, rankNo 12 with score 80 and
                // floorScore 100 shows the peak_no_4 icon instead.
                if ((data.myRankData.score ?: 0) >= data.floorScore && data.myRankData.rankNo > 0) {

                    binding?.noIcon?.visibility = View.GONE
                    binding?.noText?.visibility = View.VISIBLE

                    binding?.noText?.text = "${data.myRankData.rankNo}"
                }
                //未达到最低分或无排名 显示默认图标
                else {

                    binding?.noIcon?.visibility = View.VISIBLE
                    binding?.noText?.visibility = View.GONE

                    binding?.noIcon?.setImageResource(R.drawable.peak_no_4)
                }
            }


            GlideUtil.with(context).load(data.myRankData.roleIcon).into(binding?.avatarView!!)

            val heroId = data.myRankData.userId.toLong()

            binding?.name?.text = data.myRankData.roleName
            binding?.lvDefinition?.text = data.myRankData.divName
            binding?.soure?.text = "${data.myRankData.score}"

            binding?.floorScore?.text = "${data.floorScore}"

        }else{
            binding?.myCardLayout?.visibility = View.GONE
        }

        // The listener is attached even when the card is hidden. A null userId is reported as the
        // text "null" before the home page opens with argument 0.
        binding?.avatarView?.setOnClickListener {
            val reportMap = HashMap<String, String>()
            reportMap["type"] = "2"
            reportMap["ext6"] = "${data?.myRankData?.userId}"
            reportMap["ext9"] = "1"
            DataReportManager.reportModuleLogData(
                104053,
                200116,
                2,
                4,
                33,
                reportMap
            )

            HomePageActivity.startHomePageActivity(view?.context,0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no reference to the destroyed view hierarchy.
        binding = null
    }

    override fun updateView() {
    }
}
