/*
 * Shows a vertical list of OasisHomeTogeListItemBean entries and opens WOasisDetailsActivity for a
 * tapped entry. The list arrives as a Serializable argument set by newInstance, while module,
 * event, position and channel context is read from DataHolder's "fragment_params" in onCreate. A
 * tap does not navigate directly: the click listener posts the entry to the view model's
 * gotoTogeDetails LiveData, and the observer registered in onCreate calls gotoTogeDetails. Because
 * the view model is scoped to this fragment, only this fragment's own adapter feeds that observer.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.widget.PGLinearLayoutManager
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.net.FragmentParams
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.gamehelper.utils.DataHolder
import unnamed.OasisHomeTogeAdapter

/**
 * 作品列表页面
 */
class RankListFragment : Fragment() {
    private var modId = 0
    private var eventId = 0
    private var mPos1 = 0
    private var mPos2 = 0
    private var mRoleId: Long = 0
    private var mChannel: Channel? = null

    /**
     * Scoped to this fragment, so it is not shared with an activity that uses the same key.
     */
    private val oasisHomeViewModel by lazy {
        ViewModelProvider(this).get("OasisHomeFragment", OasisHomeViewModel::class.java)
    }

    private var dataList: List<OasisHomeTogeListItemBean> = arrayListOf()
    private var recyclerView: RecyclerView? = null

    private fun gotoTogeDetails(item: OasisHomeTogeListItemBean?) {
        val intent = Intent(context, WOasisDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        bundle.putInt("modId", modId)
        // A null item puts a null gameModId in the bundle; channelId falls back to 0 without a
        // channel.
        bundle.putString("gameModId", item?.ugcmId)
        bundle.putInt("eventId", eventId)
        bundle.putSerializable("channel", mChannel)
        bundle.putInt("pos1", mPos1)
        bundle.putInt("pos2", mPos2)
        bundle.putLong("channelId", mChannel?.channelId ?: 0)

        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun initRecyclerView() {
        // dataList is already filled in onCreate, which runs before onViewCreated.
        val adapter = OasisHomeTogeAdapter(dataList, false)
        recyclerView?.layoutManager = PGLinearLayoutManager(requireContext())
        recyclerView?.adapter = adapter
        adapter.setViewMoel(oasisHomeViewModel)
        adapter.setOnItemClickListener(object : OasisHomeTogeAdapter.OnItemClickListener2 {
            override fun onItemClick(summary: OasisHomeTogeListItemBean) {
                // postValue hands the value to the main thread later; if several values are posted
                // before dispatch, only the last reaches the observer.
                oasisHomeViewModel?.gotoTogeDetails?.postValue(summary)
            }

            override fun onFooterClick() {
            }
        })
    }

    private fun parseIntent() {
        val params = DataHolder.getInstance()
            .getData("fragment_params") as? FragmentParams
        params?.let {
            mChannel = it.channel
            modId = it.modId
            eventId = it.eventId
            mPos1 = params.pos1
            mPos2 = params.pos2
            mRoleId = params.roleId
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument or one of another type leaves an empty list.
            dataList = it.getSerializable(ARG_DATA_LIST) as? ArrayList<OasisHomeTogeListItemBean> ?: arrayListOf()
        }
        parseIntent()
        // The observer is bound to the fragment's lifecycle. It is removed when the fragment is
        // destroyed.
        oasisHomeViewModel.gotoTogeDetails.observe(this, Observer {
            gotoTogeDetails(it)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_rank_list, container, false)
        // Stored for initRecyclerView, which runs from onViewCreated after this returns.
        recyclerView = view.findViewById(R.id.recyclerView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    companion object {
        private const val ARG_DATA_LIST = "arg_data_list"

        /**
         * The list is copied into an ArrayList so it can be stored as a Serializable argument and
         * read back in onCreate.
         */
        fun newInstance(dataList: List<OasisHomeTogeListItemBean>) =
            RankListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DATA_LIST, ArrayList(dataList))
                }
            }
    }
}
