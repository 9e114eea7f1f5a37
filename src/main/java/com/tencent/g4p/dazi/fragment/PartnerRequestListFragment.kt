/*
 * Shows the signed-in user's incoming partner requests as a paged list, split into a pending
 * section and an expired section, and keeps it up to date. The first page comes from
 * refreshData(false) in onViewCreated, and scrolling to the end calls refreshData(true) for the
 * next page. The first-page response also drives the profile-completion tip, the notification
 * guide and a one-time exposure report. A timer in the adapter, started in onStart and stopped in
 * onStop, moves requests into the expired section as their time runs out. Event-bus callbacks
 * remove handled requests and update the completion percentage, and they are registered and
 * unregistered with the view's lifecycle.
 */
package com.tencent.g4p.dazi.fragment

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerMsgController
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.g4p.dazi.activity.PartnerMsgActivity
import com.tencent.g4p.dazi.match.ClearUserMatchRequestRedPoint
import com.tencent.g4p.dazi.match.GetMatchUserRequestList
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.GetMatchUserRequestInfo
import com.tencent.gamehelper.model.PartnerData.GetMatchUserRequestListRsp
import com.tencent.gamehelper.model.PartnerData.MatchUserRequestInfo
import com.tencent.gamehelper.model.PartnerData.PartnerEditCompleteMsg
import com.tencent.gamehelper.model.PartnerData.PartnerMatchMsg
import com.tencent.gamehelper.note.NoteGuideView
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

class PartnerRequestListFragment : BasePartnerRequestFragment(), IEventHandler {
    /**
     * Created in onViewCreated, so every use before that is a null-safe no-op.
     */
    private var adapter: PartnerRequestAdapter? = null
    private var tipText: TextView? = null
    private var guideView: NoteGuideView? = null
    private var rootContainer: FrameLayout? = null
    /**
     * Gets segment updates through reload().
     */
    private var listener: PartnerMsgActivity.ActionListener? = null
    fun setListener(listener: PartnerMsgActivity.ActionListener?) {
        this.listener = listener
    }

    /**
     * Number of requests asked for in each page request.
     */
    private val pageSize = 15
    /**
     * True once the last response reported hasMore == 0; onListEmpty reads it to decide between
     * showing the empty state and fetching again.
     */
    private var noMore = false
    /**
     * Latest first-page response. Load-more responses never replace it, and the completion event
     * patches its completePercent in place.
     */
    private var matchRequestRsp: GetMatchUserRequestListRsp? = null
    /**
     * Stops the exposure report from firing again on every later first-page refresh; onResume can
     * still report once this is true.
     */
    private var firstPageLoaded = false
    /**
     * The guide view is created only once and later just toggled between VISIBLE and GONE. The
     * report fires every time the guide is shown, not only when it is created.
     */
    private fun updateGuideView() {
        val context = context ?: return
        val root = rootContainer ?: return
        // Reads false when the adapter does not exist yet.
        val showFirstTitle = adapter?.isFirstTitleActive() ?: false
        if (PartnerMsgController.shouldShowNotifyReminder(context, showFirstTitle)) {
            DataReportManager.reportModuleLogData(106048, 300065, 3, 6, 37, null)
            if (guideView == null) {
                guideView = PartnerMsgController.createNoteGuideView(context, root)
            } else {
                guideView!!.visibility = View.VISIBLE
            }
        } else {
            guideView?.visibility = View.GONE
        }
    }

    /**
     * Reports only when the page is visible to the user, the top tip is showing and the first page
     * has arrived. It is called from onResume and right after the first page loads.
     */
    private fun reportExposure() {
        if (!userVisibleHint) {
            return
        }
        val topView = topCompleteMsgView
        if (topView != null
            && topView.visibility == View.VISIBLE
            && firstPageLoaded) {
            val reportData = HashMap<String, String>()
            reportData["type"] = "1"
            // 顶部提示语曝光
            DataReportManager.reportModuleLogData(106048, 300073, 3, 6, 37, reportData)
        }
    }

    /**
     * Shows the tip only when the completion percentage is non-zero, below the tip threshold and
     * the message is non-empty. For example, 40 against a threshold of 80 with a message shows it,
     * while 0 or 80 hides it. With no response yet, the second check compares 0 < 0, so the tip
     * stays hidden.
     */
    private fun updateCompleteTip() {
        if (matchRequestRsp?.completePercent != 0
            && matchRequestRsp?.completePercent ?: 0 < matchRequestRsp?.tipCompletePercent ?: 0
        ) {
            if (!TextUtils.isEmpty(matchRequestRsp!!.cardCompletionTipMsg)) {
                topCompleteMsgView?.visibility = View.VISIBLE
                tipText?.text = matchRequestRsp!!.cardCompletionTipMsg
                return
            }
        }

        topCompleteMsgView?.visibility = View.GONE
    }

    override fun initExceptionLayout() {
        super.initExceptionLayout()
        exceptionLayout?.setNothingTip("暂时没有更多记录了哦~")
    }

    /**
     * Ensures the full-screen loading state appears only for the very first request, not for later
     * refreshes or load-more.
     */
    private var firstLoad = true
    override fun refreshData(loadMore: Boolean) {
        if (firstLoad) {
            exceptionLayout?.showLoading()
            firstLoad = false
        }
        // Paging works by cursor: load-more passes the last applyId the adapter holds, and a fresh
        // load passes -1.
        val lastId = if (loadMore) {
            adapter?.getLastApplyId() ?: -1L
        } else {
            -1L
        }
        val scene = GetMatchUserRequestList(lastId, pageSize)
        scene.send(object : INetSceneCallback {
            override fun onNetEnd(reqId: Int, errCode: Int, errMsg: String?, errJson: JSONObject?, data: Any?) {
                // Called first so the load-more footer is released on both success and failure.
                adapter?.loadMoreComplete()
                if (errCode == 0 && reqId == 0) {
                    val response = errJson?.getString("data") ?: ""
                    val result = JsonUtils.fromJson(response, GetMatchUserRequestListRsp::class.java)
                    // The response's serverTime goes into localTime and the current
                    // elapsed-realtime clock into serverTime. buildItems and the timer pass this
                    // pair to isTimeReached to decide expiry.
                    localTime = result.serverTime
                    serverTime = SystemClock.elapsedRealtime()
                    // Load-more only appends. Replacing the response, the completion tip, the
                    // empty state and the guide are all handled on the first-page path.
                    if (loadMore) {
                        adapter?.addRequests(result.userList!!)
                    } else {
                        matchRequestRsp = result
                        updateCompleteTip()
                        if (!firstPageLoaded) {
                            firstPageLoaded = true
                            reportExposure()
                        }
                        if (result.userList!!.isEmpty()) {
                            exceptionLayout?.showNothing()
                            // The countdown timer stops when there is nothing to count down.
                            adapter?.stopTimer()
                        } else {
                            exceptionLayout?.showResult()
                            adapter?.setData(result.userList!!)
                            adapter?.startTimer()
                            // Pushes the new segment state to the listener after the list is
                            // replaced.
                            reload()
                        }
                        updateGuideView()
                    }
                    // Runs for both first page and load-more, so the footer switches to its end
                    // text whenever the server says no more pages remain.
                    noMore = result.hasMore == 0
                    if (noMore) {
                        adapter?.loadMoreEnd()
                    }
                } else {
                    // The network-error screen appears only when nothing is displayed; with items
                    // already on screen, a failure only shows the toast.
                    if (adapter != null && adapter!!.itemCount == 0) {
                        exceptionLayout?.showNetError()
                    }
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /**
     * The adapter timer calls this after moving expired items. If the list is empty and more pages
     * exist, the first page is fetched again instead of showing the empty state.
     */
    override fun onListEmpty() {
        if (adapter != null && adapter!!.itemCount == 0) {
            if (noMore) {
                exceptionLayout?.showNothing()
                adapter?.stopTimer()
            } else {
                refreshData(false)
            }
        }
    }

    /**
     * Matches the two registrations in onViewCreated so the fragment stops receiving events after
     * its view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventCenter.unRegEvent(EventId.ON_PARTNER_REQUEST_HANDLE, this)
        EventCenter.unRegEvent(EventId.ON_UPDATE_PARTNER_COMPLETION, this)
    }

    override fun onResume() {
        super.onResume()
        reportExposure()
    }

    /**
     * Keeps the countdown timer running only while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        adapter?.startTimer()
    }

    override fun onStop() {
        super.onStop()
        adapter?.stopTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recordsList?.layoutManager = LinearLayoutManager(context)
        // The adapter needs the fragment for the time pair, reload() and onListEmpty().
        adapter = PartnerRequestAdapter(requireContext(), this)
        adapter!!.setLoadMoreView(CustomLoadMoreView().apply {
            // Footer text shown once loadMoreEnd() is called.
            setLoadEndText("仅保留最近7天内的好友申请记录")
        })
        adapter!!.setOnLoadMoreListener({ refreshData(true) }, recordsList)
        recordsList?.adapter = adapter
        tipText = findViewById(R.id.complete_msg) as TextView?
        rootContainer = findViewById(R.id.root_container) as FrameLayout?
        refreshData(false)
        EventCenter.regEvent(EventId.ON_PARTNER_REQUEST_HANDLE, this)
        EventCenter.regEvent(EventId.ON_UPDATE_PARTNER_COMPLETION, this)
    }

    override fun openPartnerCardEditor() {
        super.openPartnerCardEditor()
        val reportData = HashMap<String, String>()
        reportData["type"] = "1"
        reportData["ext1"] = "2"
        DataReportManager.reportModuleLogData(106048, 200548, 2, 6, 33, reportData)
    }

    /**
     * Sends the listener whether the adapter's first title is active (false with no adapter) plus
     * the activity's current status.
     */
    override fun reload() {
        listener?.onSegmentChanged(adapter?.isFirstTitleActive() ?: false, PartnerMsgActivity.PartnerMsgStatus.getCurrentStatus())
    }

    override fun eventProc(ID: EventId, `object`: Any?) {
        // Events can arrive on any thread, so all handling is posted to the UI thread and dropped
        // if the activity is already destroyed.
        activity?.runOnUiThread {
            if (activity?.isDestroyed == true) {
                return@runOnUiThread
            }
            when (ID) {
                EventId.ON_PARTNER_REQUEST_HANDLE -> {
                    if (`object` !is PartnerMatchMsg) {
                        return@runOnUiThread
                    }
                    // The error report needs the request's fields, so the lookup happens before
                    // removeRequest. It is skipped when the request is no longer in the list.
                    if (`object`.isError) {
                        val info = adapter?.findRequestById(`object`.applyId)
                        if (info != null) {
                            val reportData = HashMap<String, String>()
                            reportData["ext2"] = "15"
                            reportData["ext3"] = info.matchGender.toString()
                            reportData["ext5"] = info.matchCardId
                            reportData["ext6"] = info.userId.toString()
                            DataReportManager.reportModuleLogData(106048, 400093, 4, 6, 38, reportData)
                        }
                    }
                    adapter?.removeRequest(`object`.applyId)
                    reload()
                }
                EventId.ON_UPDATE_PARTNER_COMPLETION -> {
                    if (`object` is PartnerEditCompleteMsg) {
                        // Patches the stored response in place and re-evaluates the tip. This does
                        // nothing to the tip's data until the first page has loaded.
                        matchRequestRsp?.completePercent = `object`.completePercent
                        updateCompleteTip()
                    }
                }
                else -> {
                }
            }
        }
    }

    private class PartnerRequestAdapter internal constructor(
        context: Context,
        fragment: BasePartnerRequestFragment
    ) : FriendsRecordAdapter(context, fragment) {
        override fun getTimerTag(): String = "PartnerRequestAdapter"

        // Moves newly expired requests below the "expired" title, otherwise refreshes countdowns
        private val timerTask: Runnable = Runnable {
            // Posted to the main looper because it edits mData and notifies the adapter.
            MainLooper.getInstance().post {
                val layoutManager =
                    recyclerView.layoutManager as? LinearLayoutManager ?: return@post
                val expireList = collectExpired()
                if (expireList.isNotEmpty()) {
                    for (info in expireList) {
                        mData.remove(info)
                    }
                    // Nothing remains to rearrange, so the method returns before reload,
                    // onListEmpty or the notify call.
                    if (mData.isEmpty()) {
                        return@post
                    }

                    // A single remaining element is dropped and replaced by a new expired title
                    // followed by the expired items.
                    if (mData.size == 1) {
                        mData.removeAt(0)
                        mData.add(PartnerRequestTitle("已失效", true))
                        mData.addAll(expireList)
                    } else {
                        val data = mData[1]
                        if (data is PartnerRequestTitle && data.isExpire) {
                            mData.removeAt(0)
                            mData.addAll(expireList)
                        } else {
                            var hasExpire = false
                            for (i in mData.indices) {
                                val item = mData[i]
                                if (item is PartnerRequestTitle && item.isExpire) {
                                    mData.addAll(i + 1, expireList)
                                    hasExpire = true
                                    break
                                }
                            }
                            if (!hasExpire) {
                                mData.add(PartnerRequestTitle("已失效", true))
                                mData.addAll(expireList)
                            }
                        }
                    }
                    // Order matters: the segment listener is updated first, then the empty check
                    // may fetch again, then the RecyclerView is redrawn from the rearranged mData.
                    fragment.reload()
                    fragment.onListEmpty()
                    notifyDataSetChanged()
                } else {
                    // When nothing newly expired, only the visible countdowns are refreshed.
                    updateCountdowns(layoutManager)
                }
            }
        }

        override fun createTimerTask(): Runnable {
            return timerTask
        }

        override fun registerItemProvider() {
            mProviderDelegate.registerProvider(PartnerRequestProvider(context, listener, fragment))
            mProviderDelegate.registerProvider(TitleProvider())
        }

        /**
         * Splits a page into active items and then expired items, adding section titles only where
         * the list does not already have them. pendingInfo is the last request already in mData.
         * Without it, a pending title starts the active part and an expired title starts the
         * expired part. If it exists, no pending title is added, and an expired title is added
         * only when that tail request is not itself expired. For example, a tail that is active
         * and a page [Y active, Z expired] gives [Y, expired title, Z].
         */
        override fun buildItems(list: ArrayList<out MatchUserRequestInfo>): ArrayList<Any> {
            val activeList = ArrayList<Any>()
            val expireList = ArrayList<Any>()
            val data = ArrayList<Any>()
            var pendingInfo: MatchUserRequestInfo? = null
            if (mData.size != 0) {
                val info = mData[mData.size - 1]
                if (info is MatchUserRequestInfo) {
                    pendingInfo = info
                }
            }
            for (info in list) {
                if (FindPartnerController.isTimeReached(
                        info.expireTime,
                        fragment.localTime,
                        fragment.serverTime
                    )
                ) {
                    if (expireList.isEmpty()) {
                        if (pendingInfo == null) {
                            expireList.add(PartnerRequestTitle("已失效", true))
                        } else if (!FindPartnerController.isTimeReached(
                                pendingInfo!!.expireTime,
                                fragment.localTime,
                                fragment.serverTime
                            )
                        ) {
                            expireList.add(PartnerRequestTitle("已失效", true))
                        }
                    }
                    // Caches the expiry result on the item for later binding.
                    info.local_is_expire = true
                    expireList.add(info)
                } else {
                    if (activeList.isEmpty() && pendingInfo == null) {
                        activeList.add(PartnerRequestTitle("待处理", false))
                    }
                    info.local_is_expire = false
                    activeList.add(info)
                }
            }
            data.addAll(activeList)
            data.addAll(expireList)
            return data
        }

    }

    private class PartnerRequestProvider internal constructor(
        context: Context,
        listener: RequestListener,
        fragment: BasePartnerRequestFragment
    ) : MatchRequestProvider(context, listener, fragment) {
        /**
         * Expired cards keep a disabled-looking poke button whose empty click listener replaces
         * any listener from an earlier binding. The red point is always hidden.
         */
        override fun bindExpired(helper: BaseViewHolder, data: MatchUserRequestInfo) {
            super.bindExpired(helper, data)
            val pokeHolder = helper.getView<ImageView>(R.id.iv_btn)
            if (pokeHolder != null) {
                pokeHolder.setBackgroundResource(R.drawable.cg_partner_poke_msg_dis)
                pokeHolder.setOnClickListener { }
            }
            val redPointHolder: ImageView = helper.getView<ImageView>(R.id.card_red_point)
            redPointHolder.visibility = View.GONE
        }

        override fun bindActive(
            helper: BaseViewHolder,
            data: MatchUserRequestInfo
        ) {
            super.bindActive(helper, data)
            // Poke and red-point handling apply only to GetMatchUserRequestInfo items.
            if (data !is GetMatchUserRequestInfo) {
                return
            }
            val pokeHolder = helper.getView<ImageView>(R.id.iv_btn)
            if (pokeHolder != null) {
                pokeHolder.setBackgroundResource(R.drawable.cg_partner_poke_msg)
                // Tapping poke opens the dialog, asks the server to clear the red point, and sets
                // pokeRecvStatus to 0 locally. It then rebinds so the red point hides at once
                // without reloading.
                pokeHolder.setOnClickListener { view ->
                    PartnerMsgController.showPokeMsgDialog(view.context, data)
                    SceneCenter.getInstance().doScene(ClearUserMatchRequestRedPoint(data.applyId))
                    data.pokeRecvStatus = 0
                    bindRedPoint(helper, data)
                }
            }
            bindRedPoint(helper, data)
        }

        private fun bindRedPoint(
            helper: BaseViewHolder,
            data: GetMatchUserRequestInfo
        ) {
            val redPointHolder: ImageView? = helper.getView(R.id.card_red_point)
            // Visible only for pokeRecvStatus 1.
            redPointHolder?.visibility =
                if (data.pokeRecvStatus == 1) View.VISIBLE else View.GONE
        }

        override fun convert(helper: BaseViewHolder, info: MatchUserRequestInfo, position: Int) {
            super.convert(helper, info, position)
            if (info !is GetMatchUserRequestInfo) {
                return
            }
            val pokeHolder = helper.getView<ImageView>(R.id.iv_btn)
            if (pokeHolder != null) {
                // The poke button shows for status 1 or 2, so after a tap (status 0) it hides on
                // the next bind, while the red point shows only for 1.
                pokeHolder.visibility =
                    if (info.pokeRecvStatus == 1 || info.pokeRecvStatus == 2) View.VISIBLE else View.GONE
            }
        }

        override fun onCardClick(data: MatchUserRequestInfo) {
            val reportData = HashMap<String, String>()
            reportData["type"] = "1"
            reportData["ext1"] = "1"
            reportData["ext2"] = "15"
            reportData["ext3"] = data.matchGender.toString() // 性别
            reportData["ext5"] = data.matchCardId
            reportData["ext6"] = data.userId.toString()
            // The click report is sent on every tap, but opening the detail screen is skipped for
            // fast repeated clicks.
            DataReportManager.reportModuleLogData(106048, 200551, 2, 6, 33, reportData)
            if (!ThrottledClickListener.isFastClick()) {
                PartnerCardDetailActivity.startWithDetail(
                    context,
                    data.matchCardId,
                    data.applyId,
                    PartnerCardDetailActivity.modeOtherRequest
                )
            }
        }

    }
}
