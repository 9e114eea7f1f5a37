/*
 * Shows one user's visit history as a paged list with pull-to-refresh, load-more, long-press
 * deletion of single records and a dialog that clears them all. Every page request goes through
 * updateVisitPageData, which asks GuestViewModel for a LiveData keyed by the server cursor
 * mLastIndex. It then routes the result into one shared observer. The observer moves the paging
 * state forward: mCurPage, mLastIndex, mPageOver and mPageLoading. It then either replaces or
 * appends adapter rows, or switches the ExceptionLayout between list, empty and error views.
 * Deletions call the network first and then edit the adapter in place, shift the cursor back and
 * may pull the next page.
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
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONObject

/**
 * Fragment hosting the visit-history list; it receives refresh callbacks from SmartRefreshLayout
 * and the clear-all click from IButtonClickListener.
 */
class GuestedFragment : PGBaseFragment(), OnRefreshListener, IButtonClickListener {

    /**
     * Counts pages requested since the last reset; the value 1 marks the first page, whose result
     * replaces the list instead of being appended.
     */
    var mCurPage = 0

    /**
     * Cursor returned by the server and sent with the next request; 0 both starts a fresh listing
     * and, when returned, means no more pages.
     */
    var mLastIndex = 0

    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var mAdapter: GuestHistoryAdapter
    lateinit var mExceptionLayout: ExceptionLayout<View>

    lateinit var mClearLogDialog: CommonCenterDialog

    var mDisplayToastTip = false

    var mBottomView: TracelessBottomView? = null

    /**
     * The LiveData currently observed, kept so its observer can be detached before the next
     * request is observed.
     */
    private var mCurLiveData: LiveData<*>? = null

    var mGuideRoot: FrameLayout? = null

    /**
     * Created lazily and scoped to this fragment, so it outlives view recreation but not the
     * fragment.
     */
    val mViewModel: GuestViewModel by lazy {
        ViewModelProvider(this).get(GuestViewModel::class.java)
    }

    /**
     * Single observer shared by every page request; it ends both the load-more and refresh
     * spinners before looking at the status.
     */
    private val mObserver: Observer<DataResource<GuestedData>> =
        Observer<DataResource<GuestedData>> { resource ->
            mAdapter.loadMoreComplete()
            mRefreshLayout.finishRefresh()
            val status = resource?.status
            when (status) {
                // loaded successfully
                30000 -> {
                    mPageLoading = false
                    val data = resource?.data
                    // A success that carries no data throws here, so the null-safe calls on data
                    // below always see a value.
                    mLastIndex = data?.lastIndex ?: throw NullPointerException()
                    data?.let {
                        // A returned cursor of 0 ends paging, so further load-more attempts only
                        // show the end footer.
                        if (it.lastIndex == 0) {
                            mPageOver = true
                        }
                    }
                    if (mPageOver) {
                        mAdapter.loadMoreEnd()
                    }
                    data?.let {
                        // An empty page leaves the current rows alone and is un-counted, e.g.
                        // mCurPage 2 drops back to 1; the empty view shows only if nothing was
                        // listed before.
                        if (it.guestList?.size == 0) {
                            if (mAdapter.data.size == 0) {
                                mExceptionLayout.showNothing()
                            }
                            mCurPage = if (mCurPage > 0) mCurPage - 1 else 0
                            return@Observer
                        }
                    }
                    mExceptionLayout.showResult()
                    // Replaces the rows when mCurPage is 1 or less, otherwise appends.
                    updateVisitInfoData(data?.guestList, mCurPage <= 1)
                    // Passes the whole adapter list, not just the new page, to the online-status
                    // manager.
                    OnlineStatusManager.getInstance().update(mAdapter.data)
                }
                // loading failed
                40000 -> {
                    mPageLoading = false
                    // A failed page is un-counted. The error view appears only when the counter
                    // falls back to 0 and nothing is on screen. A failed first load goes 1 →
                    // 0 and shows it.
                    mCurPage = if (mCurPage > 0) mCurPage - 1 else 0
                    if (mCurPage == 0 && mAdapter.data.size == 0) {
                        mExceptionLayout.showNetError()
                    }
                }
                else -> {
                }
            }
        }

    /**
     * Asks the server to wipe all visit records for mUserId; on success the local list is emptied
     * through onVisitCleared.
     */
    private fun clearGuestLog() {
        val api = DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi
        val request = ClearVisit.Request(mUserId)
        request.visit = 1
        api.clearVisit(request)
            .enqueue(object : NetCallback<ClearVisit.Response>() {
                // The failure toast depends on the current connectivity check, not on errorCode.
                override fun onFail(errorCode: Int) {
                    if (!NetTools.getInstance().isConnected()) {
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
     * Deletes one record on the server, identified by the current account's id, the visited user
     * id, the visit time and the traceless flag; a null contact is ignored.
     */
    private fun delGuestedLog(appContact: AppContact?) {
        if (appContact == null) {
            return
        }
        val myselfUserId = AccountMgr.getInstance().myselfUserId
        val visitedUserId = appContact.f_userId
        val visitTime = appContact.f_visitTime
        val traceless = appContact.traceless
        val delVisitScene = DelVisitScene(
            myselfUserId.toString(),
            visitedUserId.toString(),
            visitTime,
            traceless
        )
        delVisitScene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                type: Int,
                errCode: Int,
                errMsg: String?,
                data: JSONObject?,
                scene: Any?
            ) {
                // Only type 0 with errCode 0 counts as success; any other outcome leaves the list
                // unchanged and shows nothing.
                if (type == 0 && errCode == 0) {
                    TGTToast.showToast("删除成功", 0)
                    onGuestedLogDeleted(appContact)
                }
            }
        })
        SceneCenter.getInstance().doScene(delVisitScene)
    }

    /**
     * Removes and hides the guide overlay; the shown-once flag is saved only when the page belongs
     * to the signed-in user and the flag is not yet set.
     */
    private fun dismissGuide() {
        val guideRoot = mGuideRoot ?: return
        guideRoot.removeAllViews()
        mGuideRoot?.visibility = View.GONE
        if (!ConfigManager.getInstance()
                .getBooleanConfig("HAS_SHOW_VISIT_DELETE_GUIDE", false)
        ) {
            if (mUserId == AccountMgr.getInstance().myselfUserId) {
                ConfigManager.getInstance()
                    .putBooleanConfig("HAS_SHOW_VISIT_DELETE_GUIDE", true)
            }
        }
    }

    /**
     * Builds the reporting map whose ext9 is "1" for the signed-in user's own id and "2" for
     * anyone else.
     */
    fun getUserStateMap(userId: Long): HashMap<String, String> {
        val isMyself = if (userId == AccountMgr.getInstance().myselfUserId) "1" else "2"
        val userState = HashMap<String, String>()
        userState["ext9"] = isMyself
        return userState
    }


    /**
     * Wires the views, then starts the first load; mUserId must be read first because the adapter
     * and the requests depend on it.
     */
    private fun initView(rootView: View) {
        // Reads the profile owner from the host activity's intent, falling back to -1 when the
        // extra is absent.
        mUserId = requireActivity().intent.getLongExtra(USER_ID, -1)
        mRefreshLayout = rootView.findViewById(R.id.swipe_container)
        mRefreshLayout.apply {
            setOnRefreshListener(this@GuestedFragment)
        }
        mRecyclerView = rootView.findViewById(R.id.visit_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = GuestHistoryAdapter(requireActivity(), mUserId)
        mAdapter.setListener(object : GuestHistoryAdapter.IAdapterListener {
            override fun onAvatarClick(contact: AppContact) {
                val extMap = HashMap<String, String>()
                extMap["ext10"] = "2"
                extMap["ext6"] = contact.f_userId.toString()
                DataReportManager.reportModuleLogData(
                    getPageId(),
                    200116,
                    2,
                    5,
                    33,
                    extMap
                )
            }

            override fun onItemClick(contact: AppContact) {
                val comContact = AppContact.createItem(contact)
                ComAvatarViewGroup.clickAvatar(activity, comContact)
                val extMap = HashMap<String, String>()
                extMap["ext10"] = "2"
                extMap["ext6"] = comContact.userId.toString()
                DataReportManager.reportModuleLogData(
                    getPageId(),
                    200116,
                    2,
                    5,
                    33,
                    extMap
                )
            }

            override fun onItemLongClick(contact: AppContact, longClickView: View) {
                // Pull-to-refresh is disabled while the popup is open and re-enabled by the
                // dismiss listener, so a refresh cannot replace the list under the pending action.
                mRefreshLayout.isEnabled = false
                val actionItemList = ArrayList<ActionPopup.ActionItem>()
                actionItemList.add(
                    ActionPopup.ActionItem(
                        "删除访问记录"
                    ) {
                        delGuestedLog(contact)
                        val extMap = HashMap<String, String>()
                        extMap["ext10"] = "2"
                        extMap["ext6"] = contact.f_userId.toString()
                        DataReportManager.reportModuleLogData(
                            105027,
                            200396,
                            2,
                            5,
                            33,
                            extMap
                        )
                    }
                )
                val actionPopup = ActionPopup(context, actionItemList)
                actionPopup.show(longClickView)
                actionPopup.setDismissListener {
                    mRefreshLayout.isEnabled = true
                }
            }

        })
        // Footer shown once paging ends, with a fixed end-of-list text.
        val guestedLoadMoreView = GeustedLoadMoreView().apply {
            setLoadEndText("仅展示近90天的前1000条记录")
        }
        mAdapter.setLoadMoreView(guestedLoadMoreView)
        // Load-more events from the adapter go through loadNext, which enforces the loading and
        // page-over guards.
        mAdapter.setOnLoadMoreListener({
            loadNext()
        }, mRecyclerView)
        mRecyclerView.adapter = mAdapter
        mExceptionLayout = rootView.findViewById(R.id.exception_layout)
        mExceptionLayout.setCustomContentView(mRefreshLayout)
        mExceptionLayout.showLoading()
        // Retry from the error or empty view restarts at cursor 0; after a failed first load
        // mCurPage is 0, so the increment makes it 1 and the result replaces the list.
        mExceptionLayout.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                mExceptionLayout.showLoading()
                mLastIndex = 0
                mCurPage++
                mPageOver = false
                updateVisitPageData(mLastIndex)
            }
        })
        mBottomView = rootView.findViewById(R.id.layout_bottom)
        mBottomView?.setViewModel(ViewModelProvider(this).get(TracelessViewModel::class.java))

        // Runs only when mCurPage is still 0, so a second call does not repeat the first request.
        loadFristPage()
    }

    private fun loadFristPage() {
        if (mCurPage == 0) {
            mCurPage++
            updateVisitPageData(mLastIndex)
        }
    }

    /**
     * Requests the next page only when rows exist, paging has not ended and no request is in
     * flight; with no rows it shows the empty view without any request.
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

    /**
     * Runs on the UI thread through ThreadPool.runUITask. It removes the matching row, then
     * adjusts the cursor and tries the next page.
     */
    private fun onGuestedLogDeleted(appContact: AppContact?) {
        if (appContact == null) {
            return
        }
        ThreadPool.runUITask {
            val removePos = removeHistory(appContact)
            if (removePos != -1) {
                mAdapter.notifyItemRemoved(removePos)
            }
            mAdapter.notifyDataSetChanged()
            // f_visitTime is in seconds, hence the multiply by 1000 before the date check. For a
            // record not dated today, the cursor moves back by one, e.g. 20 becomes 19, but never
            // below 0.
            if (!DateUtil.isCurrentDate(DataUtil.optLong(appContact.f_visitTime) * 1000)) {
                if (mLastIndex >= 1) {
                    mLastIndex -= 1
                }
            }
            // Refills the list after a removal; if the list is now empty, loadNext shows the empty
            // view instead.
            loadNext()
        }
    }

    /**
     * Resets the cursor and page-over flag and empties the adapter; mCurPage is not touched here.
     */
    private fun onVisitCleared() {
        mPageOver = false
        mLastIndex = 0
        mAdapter.setNewData(ArrayList())
        mAdapter.notifyDataSetChanged()
        mExceptionLayout.showNothing()
        mExceptionLayout.setNothingTip(getString(R.string.nothing_to_see))
    }

    /**
     * Removes the first row matching both user id and visit time and returns its index, or -1 when
     * nothing matches or the contact is null.
     */
    private fun removeHistory(appContact: AppContact?): Int {
        var removePos = -1
        val historySize = mAdapter.data.size
        for (i in 0 until historySize) {
            val contact = mAdapter.data[i]
            if (appContact != null && appContact.f_userId == contact.f_userId && appContact.f_visitTime == contact.f_visitTime) {
                removePos = i
                mAdapter.remove(removePos)
                break
            }
        }
        return removePos
    }

    /**
     * Confirm runs the clear request and reports the click; cancel only dismisses. The dialog is
     * kept in mClearLogDialog so the cancel listener can reach it.
     */
    private fun showClearGuestedDialog() {
        val configBuild = DoubleButtonConfig(
            "取消", "确认",
            View.OnClickListener {
                mClearLogDialog.dismiss()
            },
            View.OnClickListener {
                clearGuestLog()
                val extMap = HashMap<String, String>()
                extMap["type"] = "0"
                extMap["ext10"] = "2"
                DataReportManager.reportModuleLogData(
                    105027,
                    200420,
                    2,
                    5,
                    33,
                    extMap
                )
            }
        )
        val dialog = CommonCenterDialog.CenterDialogBuilder(context)
            .setTitle("清空访问记录")
            .setDesc("将清除所有我访问其他特种兵个人主页的记录，无法恢复，请确认是否清空？")
            .setBtnConfig(configBuild)
            .setOutDismiss(true)
            .setCancelable2(true)
            .build()
        mClearLogDialog = dialog
        mClearLogDialog.setOwnerActivity(requireActivity())
        mClearLogDialog.show()
    }

    /**
     * Shows the delete guide only when the "deleteVistors" switch state is 0, a guide root exists
     * and the shown-once flag is unset.
     */
    private fun showVisitLogDeleteGuide() {
        val deleteVisitorsConfig =
            ConfigManager.getInstance().getSwitchState("deleteVistors")
        if (deleteVisitorsConfig != 0) {
            return
        }
        if (mGuideRoot == null) {
            return
        }
        if (ConfigManager.getInstance()
                .getBooleanConfig("HAS_SHOW_VISIT_DELETE_GUIDE", false)
        ) {
            return
        }
        mGuideRoot?.addView(
            LayoutInflater.from(context).inflate(R.layout.visit_delete_guide, null)
        )
        mGuideRoot?.visibility = View.VISIBLE
        mGuideRoot?.setOnClickListener {
            dismissGuide()
        }
        // The guide also closes itself after 5000 ms, even if it was never tapped.
        Handler(Looper.getMainLooper()).postDelayed({
            dismissGuide()
        }, 5000)
    }

    /**
     * Returns without changing the list while a request is marked in flight; the observer clears
     * that flag before calling here.
     */
    private fun updateVisitInfoData(contactData: ArrayList<AppContact>?, firstPage: Boolean) {
        if (mPageLoading) {
            return
        }
        if (contactData != null && contactData.size > 0) {
            // A first page replaces all rows; later pages append. An empty or null list only
            // triggers a redraw.
            if (firstPage) {
                mAdapter.setNewData(contactData)
            } else {
                mAdapter.addData(contactData)
            }
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Does nothing once the activity is gone or finishing. Otherwise it marks a request in flight
     * and switches observation to the new LiveData.
     */
    private fun updateVisitPageData(lastIndex: Int) {
        val activity: Activity? = getActivity()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        mPageLoading = true
        // Detaching the previous LiveData keeps an older request's result from reaching mObserver
        // after a newer one starts.
        mCurLiveData?.removeObservers(viewLifecycleOwner)
        val guestedData = mViewModel.getGuestedData(lastIndex)
        mCurLiveData = guestedData
        guestedData.observe(viewLifecycleOwner, mObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_guested_history, container, false)
        initView(view)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Offline refreshes end the spinner as failed and keep the current state. Online ones reset
     * cursor, page-over flag and counter so the result replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (!NetTools.getInstance().isConnected()) {
            mRefreshLayout.finishRefresh(false)
            showToast("网络不可用，请检查网络")
            return
        }
        mDisplayToastTip = true
        mLastIndex = 0
        // Setting the counter to 0 and then incrementing leaves it at 1, which the observer treats
        // as the first page.
        mCurPage = 0
        mPageOver = false
        mCurPage += 1
        updateVisitPageData(mLastIndex)
    }

    override fun onResume() {
        super.onResume()
        // The delete guide is offered only on the signed-in user's own page; the traceless state
        // in the bottom view is refreshed on every resume.
        if (mUserId == AccountMgr.getInstance().myselfUserId) {
            showVisitLogDeleteGuide()
        }
        mBottomView?.refreshTracelessState()
    }

    override fun onClearClick() {
        showClearGuestedDialog()
    }

    var mUserId: Long = 0
    var mPageOver = false
    var mPageLoading = false

    /**
     * Intent extra key read in initView to find the profile owner.
     */
    val USER_ID = "userId"

    /**
     * Page id passed to DataReportManager for avatar and item clicks; the same value is passed
     * directly in the delete and clear reports.
     */
    fun getPageId(): Int {
        return 105027
    }
}
