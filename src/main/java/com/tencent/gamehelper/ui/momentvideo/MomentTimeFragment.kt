/*
 * Shows one user's moment videos in a two-column grid that pages in more items through load-more,
 * using a ViewModel shared at activity scope. onCreateView reads the user id and empty-state
 * arguments, binds the views and loads the empty-state images, then calls updateView. updateView
 * sets up paging, the adapter, the span lookup and the LiveData observer. Deletions arrive as
 * sticky EventBus events that remove the item with the matching vid from the adapter's list. The
 * fragment is registered with EventBus from onCreate until onDestroy, and refresh clears the list
 * and asks for the first page again.
 */
package com.tencent.gamehelper.ui.momentvideo

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tencent.common.media.GameAuthChecker
import com.tencent.common.ui.RoundedCornersTransformation
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.utils.GlideUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MomentTimeFragment : PGBaseFragment() {

    var adapter: MomentTimeAdapter? = null
    var smartRefreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var emptyLayout: View? = null
    var emptyImg: ImageView? = null
    var emptyInfo: TextView? = null
    var emptyTeach:View? = null
    var emptyView1: ImageView? = null
    var emptyView2: ImageView? = null

    /**
     * Scoped to the activity, so every fragment in the same activity gets this instance and its
     * data LiveData, and each getData result reaches all of their observers.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MomentTimeViewModel::class.java)
    }
    /**
     * Set from arguments in onCreateView; it stays 0 when there are no arguments, and getData is
     * then called with user id 0.
     */
    private var mUserId: Long = 0
    private var mEmptyTip: String = ""
    private var mEmptyUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events can arrive while no view
        // exists; the handlers reach adapter and views only through null-safe calls.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater,  container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.activity_moment_time, container, false)

        // The arguments must be read before updateView runs, because updateView uses mUserId for
        // the first request and for the adapter.
        val arguments = arguments
        if (arguments != null) {
            mUserId = arguments.getLong("userId")
            mEmptyTip = arguments.getString("emptyTip", "")
            mEmptyUrl = arguments.getString("emptyUrl", "")
        }

        smartRefreshLayout = view?.findViewById(R.id.smartRefreshLayout)
        recyclerView = view?.findViewById(R.id.recyclerView)
        emptyLayout = view?.findViewById(R.id.empty_layout)
        emptyImg = emptyLayout?.findViewById(R.id.iv_empty_img)
        emptyInfo = emptyLayout?.findViewById(R.id.tv_empty_tip)
        emptyTeach = emptyLayout?.findViewById(R.id.empty_teach)
        emptyView2 = emptyLayout?.findViewById(R.id.imageViewInfo2)
        emptyView1 = emptyLayout?.findViewById(R.id.imageViewInfo)

        GlideUtil.with(ContextHolder.getApplicationContext()).load(mEmptyUrl).into(emptyImg!!)
        val transformation = MultiTransformation(RoundedCornersTransformation(6, 0, RoundedCornersTransformation.CornerType.ALL))
        GlideUtil.with(ContextHolder.getApplicationContext())
            .load(R.drawable.moment_time_empty_icon_info_2)
            .apply(RequestOptions.bitmapTransform(transformation))
            .into(emptyView2!!)
        GlideUtil.with(ContextHolder.getApplicationContext())
            .load(R.drawable.moment_time_empty_icon_info_1)
            .apply(RequestOptions.bitmapTransform(transformation))
            .into(emptyView1!!)
        emptyInfo?.setText(mEmptyTip)

        updateView()

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears the items held by the adapter and requests the first page, since lastTime defaults to
     * 0; the new page comes back through the data observer set up in updateView.
     */
    fun refresh() {
        adapter?.data?.clear()
        viewModel.getData(mUserId)
    }

    /**
     * Sticky, so a deletion posted before this fragment registered is still delivered once it
     * registers, on the main thread. Example: with items of vid 5 and 7, an event for vid 5 leaves
     * a list holding only 7.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun reveiveEvent(data: MomentTimeDeleteEvent){
        val newData = adapter?.data?.filter { it.vid != data.vid }?.toList()
        // newData is null when the adapter or its data is null. With nothing left, both lists are
        // cleared, the empty layout is shown and the first page is requested again.
        if(newData== null||newData.isNullOrEmpty()){
            adapter?.data?.clear()
            adapter?.sortData?.clear()
            emptyLayout?.visibility = View.VISIBLE
            adapter?.notifyDataSetChanged()

            viewModel.getData(mUserId)

        }else{
            adapter?.data?.clear()
            adapter?.notifyDataSetChanged()
            // The old items are cleared and notified first, so the filtered list stands in for
            // them instead of being added after them.
            adapter?.putData(newData?: ArrayList<MomTimeResp.MomTimeData>())
        }

    }

    override fun updateView() {
        if(smartRefreshLayout==null){
            Log.w("devuser","smartRefreshLayout == null")
        }
        smartRefreshLayout?.setEnableRefresh(false)//true为支持下拉，false为不支持下拉
        smartRefreshLayout?.setEnableLoadMoreWhenContentNotFull(false)
        // Load-more uses the time of the last loaded item as the cursor for the next page. With an
        // empty list it requests nothing, so the first page has to come from the getData call
        // below or from refresh.
        smartRefreshLayout?.setOnLoadMoreListener(object: OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                val data = adapter?.data
                if (data == null || data?.isEmpty() == true)
                    return
                val lastTime = adapter?.data?.lastOrNull()?.time
                viewModel?.getData(mUserId, lastTime ?: 0)
            }
        })

        // The first page is requested before the adapter and observer exist; LiveData hands its
        // latest value to an observer when it attaches, so an early result is not lost.
        viewModel?.getData(mUserId)

        adapter = MomentTimeAdapter(mUserId, activity, this, viewModel)
        val gridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView?.setLayoutManager(gridLayoutManager)
        // An item with a non-empty dateTop spans both columns, and every other item spans one.
        // Example: sortData entries of [dated, plain, plain] give spans 2, 1, 1. Positions index
        // sortData directly, so sortData has to line up with the adapter's item positions.
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val sortData = adapter?.sortData
                var spanCount = 1
                val str = sortData?.get(position)?.dateTop
                if (str == null || str.isEmpty()) {
                    spanCount = 1
                } else {
                    spanCount = 2
                }
                return spanCount
            }
        })

        recyclerView?.setAdapter(adapter)

        // When isDataAuthorized is true, the empty layout shows the auth prompt with clickable
        // links, and no data observer is attached in that branch.
        if (GameAuthChecker.isDataAuthorized()){
            emptyLayout?.visibility = View.VISIBLE
            emptyInfo?.text = GameAuthChecker.buildAuthPrompt(context)
            emptyInfo?.movementMethod = LinkMovementMethod.getInstance()
        }else{
            viewModel?.data?.observe(viewLifecycleOwner, object :
                Observer<List<MomTimeResp.MomTimeData>> {
                // Every emission ends the load-more spinner. An empty page with an empty adapter
                // shows the empty layout; an empty page while items are already held returns early
                // and leaves the list unchanged.
                override fun onChanged(timeD: List<MomTimeResp.MomTimeData>) {
                    smartRefreshLayout?.finishLoadMore()
                    if (timeD.isNullOrEmpty() && (adapter?.data?.isEmpty() == true)) {
                        emptyLayout?.visibility = View.VISIBLE
                        return
                    }
                    emptyLayout?.visibility = View.GONE
                    adapter?.putData(timeD ?: ArrayList())
                }
            })
        }

        // The teaching hint appears only on the signed-in user's own page, and even there it is
        // hidden when isDataAuthorized is true.
        if(AccountMgr.getInstance().getMyselfUserId()!=mUserId){
            emptyTeach?.visibility = View.GONE
        }else{
            emptyTeach?.visibility = View.VISIBLE
            if(GameAuthChecker.isDataAuthorized()){
                emptyTeach?.visibility = View.GONE
            }
        }

    }
}
