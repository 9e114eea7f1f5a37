/*
 * Shows a paged list of the visitors to a user's homepage, with pull-to-refresh, load-more,
 * deleting one record on long press and clearing every record. Each page request goes through
 * updateVisitPageData, which observes a LiveData from GuestViewModel keyed by the cursor
 * mLastIndex, and mObserver applies the result to the adapter. mCurPage, mPageOver and
 * mPageLoading are shared paging state: they decide whether a result replaces or extends the list,
 * and whether loadNext may start another request. Deletion and clearing call the network directly
 * and then edit the local list without reloading. A one-time delete guide overlay is shown only on
 * the user's own page.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.common.ui.component.ActionPopup
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.base.utils.thread.ThreadPool
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.netscene.DelVisitScene
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.personhomepage.net.ClearVisit
import com.tencent.gamehelper.utils.DateUtil
import com.tencent.gamehelper.utils.OnlineStatusManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import java.util.HashMap
import org.json.JSONObject

/**
 * Pull-to-refresh arrives through onRefresh and the clear-all button through onClearClick, which
 * opens the confirmation dialog.
 */
class GuestFragment : PGBaseFragment(), OnRefreshListener, IButtonClickListener {
    /**
     * Counts the pages requested since the last reset. A value of 1 or less makes the next result
     * replace the list instead of being appended, and failed or empty results roll it back by one.
     */
    var mCurPage = 0
    lateinit var mClearGuestDialog: CommonCenterDialog
    /**
     * Paging cursor sent to the view model, where 0 means start from the beginning. Each loaded
     * result overwrites it with the server's lastIndex.
     */
    var mLastIndex = 0
    var mUserId: Long = 0
    var mDisplayToastTip = false
    /**
     * Set once the server answers with lastIndex 0. From then on loadNext only shows the load-end
     * footer.
     */
    var mPageOver = false
    /**
     * True while a request is outstanding, so load-more callbacks cannot start a second request.
     */
    var mPageLoading = false
    val mSortType = 1
    lateinit var mRecyclerView: RecyclerView
    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mExceptionLayout: ExceptionLayout<View>

    var mGuideRoot: FrameLayout? = null

    /**
     * The LiveData of the latest request. Its observers are removed before the next request, so
     * only the newest result reaches mObserver.
     */
    private var mCurLiveData: LiveData<*>? = null

    val USER_ID = "userId"

    val mViewModel by lazy {
        ViewModelProvider(this).get(GuestViewModel::class.java)
    }

    /**
     * Both the load-more spinner and the refresh animation are finished first, for every status,
     * including the ones the else branch ignores.
     */
    private val mObserver = Observer<DataResource<GuestData>> { data ->
        mAdapter.loadMoreComplete()
        mRefreshLayout.finishRefresh()
        when (data?.status) {
            // data loaded
            30000 -> {
                mPageLoading = false
                // The !! throws if a loaded status carries no payload.
                mLastIndex = data.data!!.lastIndex

                // For example, a response with lastIndex 0 ends paging, and the footer switches to
                // its end text straight away.
                if (data?.data?.lastIndex == 0) {
                    mPageOver = true
                }
                if (mPageOver) {
                    mAdapter.loadMoreEnd()
                }
                if (data.data?.guestList?.size == 0) {
                    if (mAdapter.data.size == 0) {
                        mExceptionLayout.showNothing()
                    }
                    // Rolls back the page count, floored at 0, so page 3 coming back empty leaves
                    // mCurPage at 2.
                    mCurPage -= if (mCurPage > 0) 1 else 0
                    return@Observer
                }
                mExceptionLayout.showResult()
                // A first page or a refresh (mCurPage 1) replaces the list, while later pages are
                // appended.
                updateVisitInfoData(data?.data?.guestList, mCurPage <= 1)
                OnlineStatusManager.getInstance().update(mAdapter.data)
            }
            // request failed
            40000 -> {
                mPageLoading = false
                // After a failed request the page count is rolled back. If it then reaches 0 with
                // nothing on screen, the network error screen is shown.
                mCurPage -= if (mCurPage > 0) 1 else 0
                if (mCurPage == 0 && mAdapter.data.size == 0) {
                    mExceptionLayout.showNetError()
                }
            }
            else -> {
            }
        }
    }

    lateinit var mAdapter: GuestHistoryAdapter

    /**
     * Asks the server to clear every visit to mUserId. On failure the toast depends on whether the
     * device is offline. On success the local list is emptied through onVisitCleared without a
     * reload.
     */
    private fun clearGuestLog() {
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi).clearVisit(ClearVisit.Request(mUserId)).enqueue(object : NetCallback<ClearVisit.Response>() {
            override fun onFail(code: Int) {
                if (!NetTools.getInstance().isConnected) {
                    TGTToast.showToast("网络不可用，请检查网络")
                } else {
                    TGTToast.showToast("清除记录失败")
                }
            }

            override fun onSuccessful(response: Result<ClearVisit.Response>) {
                TGTToast.showToast("清除成功")
                onVisitCleared()
            }
        })
    }

    /**
     * A record is identified by the signed-in user's id, the visitor's id and the visit time. Only
     * errCode and errType both 0 count as success, and any other result is ignored.
     */
    fun delVisit(contact: AppContact?) {
        if (contact == null) {
            return
        }
        val scene = DelVisitScene(
                AccountMgr.getInstance().myselfUserId.toString(),
                contact.f_userId.toString(),
                contact.f_visitTime)
        scene.callback = object : INetSceneCallback {
            override fun onNetEnd(errCode: Int, errType: Int, errMsg: String, responseJson: JSONObject, env: Any?) {
                if (errCode == 0 && errType == 0) {
                    TGTToast.showToast("删除成功", Toast.LENGTH_SHORT)
                    onVisitLogDeleted(contact)
                }
            }
        }
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * The shown-once flag is written only when the page belongs to the signed-in user. Both a tap
     * and the 5-second timer call this, and a second call only clears an already empty root.
     */
    private fun dismissGuide() {
        if (mGuideRoot == null) return
        mGuideRoot?.removeAllViews()
        mGuideRoot?.visibility = View.GONE
        if (!ConfigManager.getInstance().getBooleanConfig("HAS_SHOW_VISIT_DELETE_GUIDE", false)) {
            if (mUserId == AccountMgr.getInstance().myselfUserId) {
                ConfigManager.getInstance().putBooleanConfig("HAS_SHOW_VISIT_DELETE_GUIDE", true)
            }
        }
    }

    private fun initView(rootView: View) {
        // The value is -1 when the launching intent carries no user id.
        mUserId = requireActivity().intent.getLongExtra(USER_ID, -1)
        mRefreshLayout = rootView.findViewById(R.id.swipe_container)
        mRefreshLayout.setOnRefreshListener(this)
        mRecyclerView = rootView.findViewById(R.id.visit_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        AccountMgr.getInstance().myselfUserId
        mAdapter = GuestHistoryAdapter(requireActivity(), mUserId)
        mAdapter.setListener(object : GuestHistoryAdapter.IAdapterListener {
            override fun onItemClick(contact: AppContact) {
                val item = AppContact.createItem(contact)
                ComAvatarViewGroup.clickAvatar(activity, item)
                val map = hashMapOf<String, String>()
                map["ext10"] = "1"
                map["ext6"] = item.userId.toString()
                DataReportManager.reportModuleLogData(pageId, 200116, 2, 5, 33, map)
            }

            override fun onItemLongClick(contact: AppContact, longClickView: View) {
                // Pull-to-refresh stays disabled while the action popup is open and is turned back
                // on when the popup is dismissed.
                mRefreshLayout.isEnabled = false
                val actions: ArrayList<ActionPopup.ActionItem> = ArrayList()
                actions.add(
                        ActionPopup.ActionItem("删除访客记录", View.OnClickListener {
                            delVisit(contact)
                            val map = hashMapOf<String, String>()
                            map["ext10"] = "1"
                            map["ext6"] = contact.f_userId.toString()
                            DataReportManager.reportModuleLogData(105027, 200396, 2, 5, 33, map)
                        }))
                val popup = ActionPopup(context, actions)
                popup.show(longClickView)
                popup.setDismissListener(object : ActionPopup.OnDialogDismissListener {
                    override fun onDialogDismiss() {
                        mRefreshLayout.isEnabled = true
                    }
                })
            }

            override fun onAvatarClick(contact: AppContact) {
                val map = hashMapOf<String, String>()
                map["ext10"] = "1"
                map["ext6"] = contact.f_userId.toString()
                DataReportManager.reportModuleLogData(pageId, 200116, 2, 5, 33, map)
            }
        })

        val customLoadMoreView = CustomLoadMoreView()
        // This text appears in the footer once loadMoreEnd has been called.
        customLoadMoreView.setLoadEndText("展示近90天的前1000条访客记录")
        mAdapter.setLoadMoreView(customLoadMoreView)

        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadNext()
            }
        }, mRecyclerView)

        mRecyclerView.adapter = mAdapter

        mExceptionLayout = rootView.findViewById(R.id.exception_layout)

        // The exception layout wraps the refresh layout, so its loading, empty and error states
        // take the list's place.
        mExceptionLayout.setCustomContentView(mRefreshLayout)

        mExceptionLayout.showLoading()

        // This retry runs after an error screen, where mCurPage has already rolled back to 0.
        // Incrementing it gives 1, so the result replaces the list.
        mExceptionLayout.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                mExceptionLayout.showLoading()
                mLastIndex = 0
                mCurPage++

                mPageOver = false
                updateVisitPageData(mLastIndex)
            }
        })

        loadFristPage()
    }

    /**
     * Requests only when no page has been requested yet, so a recreated view on the same instance
     * with mCurPage above 0 starts no load here.
     */
    private fun loadFristPage() {
        if (mCurPage == 0) {
            mCurPage++
            updateVisitPageData(mLastIndex)
        }
    }

    /**
     * Called by the adapter's load-more and after a deletion. With an empty list it shows the
     * empty screen instead of requesting.
     */
    private fun loadNext() {
        if (mAdapter.data.size > 0) {
            if (!mPageOver && !mPageLoading) {
                mPageLoading = true
                mCurPage++
                updateVisitPageData(mLastIndex)
            } else if (mPageOver) {
                mAdapter.loadMoreEnd()
            }
        } else {
            mExceptionLayout.showNothing()
        }
    }

    private fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Resets the cursor and the end flag but leaves mCurPage unchanged.
     */
    private fun onVisitCleared() {
        mPageOver = false
        mLastIndex = 0
        val contactData = ArrayList<AppContact>()
        mAdapter.setNewData(contactData)
        mAdapter.notifyDataSetChanged()
        mExceptionLayout.showNothing()
        mExceptionLayout.setNothingTip(getString(R.string.nothing_to_see))
    }

    /**
     * The update is posted to the UI thread because it touches the adapter and the views.
     */
    private fun onVisitLogDeleted(contact: AppContact?) {
        if (contact == null) return
        ThreadPool.runUITask(Runnable {
            val index = removeHistory(contact)
            if (index != -1) {
                mAdapter.notifyItemRemoved(index)
            }
            notifyDataSetChanged()
            // visitTime is in seconds and is scaled by 1000 for the date check. Only visits from a
            // day other than today lower the cursor by one, with a floor of 0.
            if (!DateUtil.isCurrentDate(DataUtil.optLong(contact.f_visitTime) * 1000)) {
                if (mLastIndex >= 1) {
                    mLastIndex--
                }
            }
            // Lets loadNext request the next page or, if the list is now empty, show the empty
            // screen.
            loadNext()
        })
    }

    /**
     * Removes the first entry whose user id and visit time both match, and returns its index, or
     * -1 when nothing matches.
     */
    private fun removeHistory(contact: AppContact?): Int {
        val dataSize = mAdapter.data.size
        for (i in 0 until dataSize) {
            val item = mAdapter.data[i]
            if (contact != null && contact.f_userId == item.f_userId && contact.f_visitTime == item.f_visitTime) {
                mAdapter.remove(i)
                return i
            }
        }
        return -1
    }

    /**
     * A new dialog is built each time and stored in mClearGuestDialog before it is shown, so the
     * cancel button dismisses that same instance.
     */
    private fun showClearGuestDialog() {

        val buttonConfig = DoubleButtonConfig("取消", "确认", View.OnClickListener {
            mClearGuestDialog.dismiss()
        }, View.OnClickListener {
            clearGuestLog()
            val map = hashMapOf<String, String>()
            map["type"] = "0"
            map["ext10"] = "1"
            DataReportManager.reportModuleLogData(105027, 200420, 2, 5, 33, map)
        })

        val builder = CommonCenterDialog.CenterDialogBuilder(context)
        builder.setTitle("清空访客记录")
            .setDesc("清空后累计总访客数量将变为0，无法恢复，请确认是否需要清空？")
            .setBtnConfig(buttonConfig)
            .setOutDismiss(true)
            .setCancelable2(true)
        mClearGuestDialog = builder.build()
        mClearGuestDialog.setOwnerActivity(requireActivity())
        mClearGuestDialog.show()
    }

    private fun showVisitorDeleteGuide() {
        // The guide appears only when the switch state is 0, a guide root exists and the
        // shown-once flag is still unset.
        if (ConfigManager.getInstance().getSwitchState("deleteVistors") != 0) return
        if (mGuideRoot == null) return
        if (ConfigManager.getInstance().getBooleanConfig("HAS_SHOW_VISIT_DELETE_GUIDE", false)) {
            return
        }
        mGuideRoot?.addView(LayoutInflater.from(context).inflate(R.layout.visit_delete_guide, null))
        mGuideRoot?.visibility = View.VISIBLE
        mGuideRoot?.setOnClickListener {
            dismissGuide()
        }
        // The guide closes itself after 5 seconds if it was not tapped.
        Handler(Looper.getMainLooper()).postDelayed({
            dismissGuide()
        }, 5000L)
    }

    private fun updateVisitInfoData(contactData: ArrayList<AppContact>?, firstPage: Boolean) {
        // mObserver clears mPageLoading before calling here, so results delivered by the observer
        // are not dropped.
        if (mPageLoading) {
            return
        }
        if (contactData == null || contactData.size <= 0) {
            mAdapter.notifyDataSetChanged()
            return
        }
        if (firstPage) {
            mAdapter.setNewData(contactData)
        } else {
            mAdapter.addData(contactData)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing once the activity is gone, finishing or destroyed. Otherwise it marks a request
     * as in flight and swaps the observed LiveData.
     */
    private fun updateVisitPageData(lastIndex: Int) {
        if (activity == null) return
        if ((activity as Activity).isFinishing || (activity as Activity).isDestroyed) return
        mPageLoading = true
        mCurLiveData?.removeObservers(viewLifecycleOwner)
        val liveData = mViewModel.getGuestData(lastIndex, mUserId, 2, mSortType)
        mCurLiveData = liveData
        // Observing through viewLifecycleOwner stops delivery once the fragment's view is
        // destroyed.
        liveData.observe(viewLifecycleOwner, mObserver)
    }

    /**
     * ext9 is "1" when userId is the signed-in user and "2" otherwise.
     */
    fun getUserStateMap(userId: Long): HashMap<String, String> {
        val status = if (userId == AccountMgr.getInstance().myselfUserId) "1" else "2"
        val stateMap = HashMap<String, String>()
        stateMap["ext9"] = status
        return stateMap
    }

    val pageId: Int
        get() = 105027

    override fun onClearClick() {
        showClearGuestDialog()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_guest_history, container, false)
        initView(rootView)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * When offline, the refresh is finished with the failure flag and the paging state is left
     * untouched.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (!NetTools.getInstance().isConnected) {
            mRefreshLayout.finishRefresh(false)
            showToast("网络不可用，请检查网络")
            return
        }

        mDisplayToastTip = true
        mLastIndex = 0
        // Resets to 0 and then increments to 1, so the result replaces the list in mObserver.
        mCurPage = 0
        mPageOver = false

        mCurPage++
        updateVisitPageData(mLastIndex)
    }

    override fun onResume() {
        super.onResume()
        // The delete guide is shown only on the signed-in user's own page.
        if (mUserId == AccountMgr.getInstance().myselfUserId) {
            showVisitorDeleteGuide()
        }
    }
}
