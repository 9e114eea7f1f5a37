/*
 * Shows the toge tab list. When the view is created it requests the toge home page from OasisApi.
 * A successful reply fills the adapter with the returned tabs, and a failure that has a body swaps
 * the list for the exception layout. Channel and position values from the fragment arguments are
 * published to DataHolder and also go into the bundle of the details screen, which opens when the
 * shared view model emits gotoTogeDetails. A RefreshEvent from EventBus or a retry tap on the
 * exception layout sends the request again.
 */
package com.tencent.gamehelper.ui.oasis.home.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.widget.PGLinearLayoutManager
import com.tencent.gamehelper.live.LazyFragment
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.net.api.OasisApi
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeListAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.model.RefreshEvent
import com.tencent.gamehelper.ui.oasis.home.net.FragmentParams
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeRequest
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class OasisHomeListTogeFragment : LazyFragment() {
    /**
     * modId, eventId, mPos1, mPos2 and mRoleId stay 0 unless onCreate finds a channel in the
     * arguments.
     */
    private var modId: Int = 0
    private var eventId: Int = 0
    private var mChannel: Channel? = null
    private var mRecyclerView: RecyclerView? = null
    private var mExceptionLayout: ExceptionLayout<*>? = null
    private var mPos1: Int = 0
    private var mPos2: Int = 0
    private var mRoleId: Long = 0
    /**
     * Tabs from the last successful reply, cleared and refilled on each success; this same list
     * object is handed to the adapter.
     */
    private var data: ArrayList<OasisHomeListTogeResponse.TabInfo> = arrayListOf()
    /**
     * Scoped to the activity under the key "OasisHomeFragment", so OasisHomeWorkshopFragment in
     * the same activity gets this same view model instance.
     */
    private val oasisHomeViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            "OasisHomeFragment",
            OasisHomeViewModel :: class.java
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.oasis_toge_fragment
    }

    private var adapter: OasisHomeTogeListAdapter? = null

    fun initAdapter() {
        // Publishes the values read in onCreate to DataHolder under "fragment_params" before the
        // adapter is created.
        val fragmentParams = FragmentParams(mChannel, modId, eventId, mPos1, mPos2, mRoleId)
        DataHolder.getInstance().setData("fragment_params", fragmentParams)

        adapter = OasisHomeTogeListAdapter()

        adapter?.setViewMoel(oasisHomeViewModel)
        mRecyclerView?.let {
            it.adapter = adapter
        }

        mRecyclerView?.let {
            it.layoutManager = PGLinearLayoutManager(requireContext())
        }

    }

    override fun initViews(view: View?, savedInstanceState: Bundle?) {
        mRecyclerView = view?.findViewById(R.id.oasis_toge_recycler_view)
        mExceptionLayout = view?.findViewById(R.id.exception_layout_toge)

        // The exception layout's retry runs the same request again.
        mExceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadHomePage()
            }
        })

        // The observer is tied to the activity lifecycle, not the fragment's view, so it keeps
        // receiving items while the activity is alive.
        oasisHomeViewModel.gotoTogeDetails.observe(
            requireActivity(),
            object : Observer<OasisHomeTogeListItemBean?> {
                override fun onChanged(it: OasisHomeTogeListItemBean?) {
                    gotoTogeDetails(it)
                }
            })

        // The request is only enqueued here; its callback reaches the adapter through safe calls,
        // while a successful reply also keeps the tabs in data.
        loadHomePage()
        initAdapter()
    }

    private fun gotoTogeDetails(it: OasisHomeTogeListItemBean?) {
        val intent = Intent(context, WOasisDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        bundle.putInt("modId", modId)
        // gameModId is null when the emitted item is null, and channelId falls back to 0 when
        // there is no channel.
        bundle.putString("gameModId", it?.ugcmId)
        bundle.putInt("eventId",eventId)
        bundle.putSerializable("channel",mChannel)
        bundle.putInt("pos1",mPos1)
        bundle.putInt("pos2",mPos2)
        bundle.putLong("channelId",mChannel?.channelId ?: 0)
        intent.putExtras(bundle)
        context?.startActivity(intent)
    }


    fun loadHomePage() {
        val oasisApi = DataApiService.createApi(OasisApi::class.java) as OasisApi

        oasisApi.getOasisTogeListHomePage(OasisHomeListTogeRequest())
            .enqueue(object : NetCallback<OasisHomeListTogeResponse>() {
                // Left empty; the visible reaction to failures is handled in onFailAll.
                override fun onFail(errorCode: Int) {
                }

                override fun onFailAll(
                    errorCode: Int,
                    call: Call<Result<OasisHomeListTogeResponse>>,
                    response: Response<Result<OasisHomeListTogeResponse>>?,
                    throwable: Throwable?
                ) {
                    super.onFailAll(errorCode, call, response, throwable)
                    // The UI changes only when the failed response has a body, so a failure with
                    // no response leaves the list and the exception layout as they were.
                    response?.body()?.let {
                        mRecyclerView?.visibility = View.GONE
                        mExceptionLayout?.setBackgroundResource(R.color.Black_Bg)

                        // -20010: the account has no game role
                        if (it.returnCode == -20010) {
                            mExceptionLayout?.showNothing()
                            mExceptionLayout?.setNothingTip("请前往游戏创建角色\n该功能仅支持包含游戏角色的账号使用")
                        } else {
                            mExceptionLayout?.showNetError()
                        }

                    }
                }

                override fun onSuccessful(response: Result<OasisHomeListTogeResponse>) {
                    mRecyclerView?.visibility = View.VISIBLE
                    mExceptionLayout?.visibility = View.GONE
                    // A success without data still shows the list, which keeps the previous tabs.
                    response.data?.let {
                        // Clearing before addAll replaces the tabs instead of appending them; the
                        // tab position is reset before notifyDataSetChanged rebinds every row.
                        data.clear()
                        data.addAll(it.tabs)
                        adapter?.setData(data)
                        adapter?.resetTabPosition()
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun lazyInit(view: View?, savedInstanceState: Bundle?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy, so refresh events reach the fragment for its whole
        // lifetime.
        EventBus.getDefault().register(this)
        arguments?.let { args ->
            if(args.get("channel") != null) mChannel = args.get("channel") as Channel
            // The other arguments are read only when a channel was passed; for example, with no
            // "channel" key all five values stay 0.
            mChannel ?. let {
                modId = args.getInt("modId")
                eventId = args.getInt("eventId")
                mPos1 = args.getInt("pos1")
                mPos2 = args.getInt("pos2")
                mRoleId = args.getLong("roleId")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: RefreshEvent) {
        // An event whose isRefresh is false is ignored.
        if (event.isRefresh) {
            loadHomePage()
        }
    }
}
