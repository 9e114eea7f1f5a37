/*
 * Shows the current user's own pending partner requests as a paged list that prunes itself.
 * refreshData fetches pages of pageSize items from GetMatchUserSelfRequestList: a call with false
 * replaces the list and stores the response in selfRequestList, while a call with true appends
 * after the adapter's last apply id. MineRequestAdapter keeps only unexpired entries, ends paging
 * at the first expired one and, on its timer, drops entries that expire while on screen.
 * MineRequestViewHolder gates the card click and the poke button on the completion percent held in
 * selfRequestList. Registered events patch that percent, remove a request or change a poke status
 * in place, always on the UI thread.
 */
package com.tencent.g4p.dazi.fragment

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerMsgController
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.g4p.dazi.match.GetMatchUserSelfRequestList
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.MatchUserRequestInfo
import com.tencent.gamehelper.model.PartnerData.MineMatchUserRequestInfo
import com.tencent.gamehelper.model.PartnerData.PartnerApplyMsg
import com.tencent.gamehelper.model.PartnerData.PartnerEditCompleteMsg
import com.tencent.gamehelper.model.PartnerData.PartnerPokeStatusMsg
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomLoadMoreView
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject

class PartnerMineRequestListFragment : BasePartnerRequestFragment(), IEventHandler {

    /**
     * Last first-page response; null until the first successful load, and the completion percent
     * the cards check is read from it.
     */
    private var selfRequestList: PartnerData.GetMatchUserSelfRequestListRsp? = null
    private var adapter: MineRequestAdapter? = null
    private var completeMsg: TextView? = null
    /**
     * Sticky end-of-paging flag: once set by a response with hasMore 0, by finishLoadMore or by an
     * expired entry, it stays true until the next first-page load resets it.
     */
    private var hasNoMore = false
    private val pageSize = 15
    /**
     * Makes only the very first fetch show the loading state, so later reloads keep the current
     * content visible.
     */
    private var firstLoad = true
    /**
     * Limits the exposure report made after loading to the first successful first-page load.
     */
    private var hasShown = false

    /**
     * Registrations are made in onViewCreated and all removed in onDestroyView.
     */
    private val eventProxy = EventRegProxy()

    private class MineRequestViewHolder(
        context: Context,
        listener: RequestListener,
        mineFragment: PartnerMineRequestListFragment,
    ) : MatchRequestProvider(context, listener, mineFragment) {

        // Keeps the concrete fragment type so getSelfRequestList is reachable from the card
        // callbacks.
        private val fragment2: PartnerMineRequestListFragment = mineFragment

        // Cards do nothing until the first page has loaded. Below 90 percent completion the user
        // gets the completion dialog instead of the detail screen: 85 opens the dialog, 90 opens
        // the detail page.
        override fun onCardClick(data: MatchUserRequestInfo) {
            if (data !is MineMatchUserRequestInfo) {
                return
            }
            fragment2.getSelfRequestList() ?: return

            HashMap<String, String>().apply {
                put("type", "3")
                put("ext1", "1")
                put("ext2", "15")
                put("ext3", data.matchGender.toString())
                put("ext5", data.matchCardId)
                put("ext6", data.userId.toString())
                DataReportManager.reportModuleLogData(106048, 200551, 2, 6, 33, this)
            }
            val selfLikeCount = fragment2.getSelfRequestList()!!.completePercent
            if (selfLikeCount < 90) {
                PartnerMsgController.showCompleteCardDialog(context, "0")
                return
            }
            if (!ThrottledClickListener.isFastClick()) {
                PartnerCardDetailActivity.startActivityWithExtras(
                    context,
                    data.matchCardId,
                    data.applyId,
                    PartnerCardDetailActivity.modeDeleteRecord,
                    data.pokeSendStatus,
                    fragment2.getSelfRequestList()!!.completePercent,
                )
            }
        }

        override fun bindExpired(helper: BaseViewHolder, data: MatchUserRequestInfo) {

        }

        // Adds the poke button on top of the base active binding; only this subclass carries a
        // poke status.
        override fun bindActive(helper: BaseViewHolder, data: MatchUserRequestInfo) {
            super.bindActive(helper, data)
            if (data !is MineMatchUserRequestInfo) {
                return
            }
            setPokeStatus(helper, data)
        }

        // Binds the button from pokeSendStatus, where 1 means already poked. The success callback
        // sets the status to 1 and calls this method again, so the same button switches to the
        // disabled icon and its toast-only listener without a full list refresh.
        private fun setPokeStatus(
            helper: BaseViewHolder,
            c: MineMatchUserRequestInfo,
        ) {
            val poke = helper.getView<ImageView>(R.id.iv_btn)
            if (poke != null) {
                if (c.pokeSendStatus == 1) {
                    poke.setBackgroundResource(R.drawable.cg_partner_poke_dis)
                    poke.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ThrottledClickListener.isFastClick()) {
                                return
                            }
                            TGTToast.showToast("您已对该用户发送戳一戳消息")
                            reportPokeClick(c)
                        }
                    })
                } else {
                    poke.setBackgroundResource(R.drawable.cg_partner_poke)
                    poke.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            pokeAndReport(c) {
                                c.pokeSendStatus = 1
                                setPokeStatus(helper, c)

                                HashMap<String, String>().apply {
                                    put("ext2", "15")
                                    put("ext3", c.matchGender.toString())
                                    put("ext5", c.matchCardId)
                                    put("ext6", c.userId.toString())
                                    DataReportManager.reportModuleLogData(106048, 400100, 4, 6, 38, this)
                                }
                            }
                        }
                    })
                }
            }
        }

        // Does nothing before selfRequestList is loaded or on a fast repeated click.
        // pokeWithCompletenessCheck receives the current completion percent and the apply id.
        // onSuccess runs only through its final callback, while the click report is sent as soon
        // as the call returns.
        private fun pokeAndReport(
            c: MineMatchUserRequestInfo,
            onSuccess: () -> Unit,
        ) {
            fragment2.getSelfRequestList() ?: return
            if (ThrottledClickListener.isFastClick()) {
                return
            }
            PartnerMsgController
                .pokeWithCompletenessCheck(
                    context,
                    fragment2.getSelfRequestList()!!.completePercent,
                    c.applyId,
                    {
                        HashMap<String, String>().apply {
                            put("ext2", "15")
                            put("ext3", c.matchGender.toString())
                            put("ext5", c.matchCardId)
                            put("ext6", c.userId.toString())
                            DataReportManager.reportModuleLogData(106048, 200420, 2, 6, 33, this)
                        }
                    },
                ) {
                    onSuccess()
                }
            reportPokeClick(c)
        }

        // Type is "1" when pokeSendStatus is 1 at the moment this runs and "0" otherwise, so the
        // report reflects the status before any later success update.
        private fun reportPokeClick(c: MineMatchUserRequestInfo) {
            HashMap<String, String>().apply {
                put("type", if (c.pokeSendStatus == 1) "1" else "0")
                put("ext2", "15")
                put("ext3", c.matchGender.toString())
                put("ext5", c.matchCardId)
                put("ext6", c.userId.toString())
                DataReportManager.reportModuleLogData(106048, 200538, 2, 6, 33, this)
            }
        }
    }

    private class MineRequestAdapter(context: Context, fragment: PartnerMineRequestListFragment) :
        FriendsRecordAdapter(context, fragment) {

        /**
         * The card provider gets this fragment cast to the concrete type, so this adapter may only
         * be built with a PartnerMineRequestListFragment.
         */
        override fun registerItemProvider() {
            mProviderDelegate.registerProvider(
                MineRequestViewHolder(
                    context,
                    listener,
                    fragment as PartnerMineRequestListFragment,
                ),
            )
            mProviderDelegate.registerProvider(TitleProvider())
        }

        /**
         * An empty result hands control to the fragment, which either shows the empty state or
         * fetches the first page again, depending on hasNoMore.
         */
        override fun setData(list: ArrayList<out MatchUserRequestInfo>) {
            super.setData(list)
            if (mData.size == 0) {
                fragment.onListEmpty()
            }
        }

        // Keeps the leading unexpired requests; at the first expired one, paging ends.
        override fun buildItems(list: ArrayList<out MatchUserRequestInfo>): ArrayList<Any> {
            // Only listTitle is filled; listAll just copies it before returning.
            val listTitle = ArrayList<Any>()
            val listAll = ArrayList<Any>()
            // Last item already in the adapter; when one exists the batch is being appended, so no
            // second title is added.
            val lastUserTime = (
                (
                    if ((mData.size == 0)) {
                        null
                    } else {
                        mData[mData.size - 1]
                    }
                    )
                ) as? MatchUserRequestInfo

            val size = list.size
            for (i in 0 until size) {
                var item = list[i]

                // Expiry is judged against the fragment's stored time pair. Example: entries A and
                // B unexpired and C expired give [title, A, B] on an empty adapter, and paging
                // ends so nothing after C is requested.
                if (!FindPartnerController.isTimeReached(
                        item.expireTime,
                        fragment.localTime,
                        fragment.serverTime,
                    )
                ) {
                    if (listTitle.isEmpty() && null == lastUserTime) {
                        listTitle.add(
                            PartnerRequestTitle("等待对方同意", false),
                        )
                    }
                    item.local_is_expire = false
                    listTitle.add(item)
                } else {
                    (fragment as? PartnerMineRequestListFragment)?.finishLoadMore()
                    break
                }
            }

            listAll.addAll(listTitle)
            return listAll
        }

        /**
         * Updates the first entry with a matching apply id and redraws just that row; an unknown
         * id changes nothing.
         */
        fun updatePokeStatus(
            applyId: Long,
            status: Int,
        ) {
            var findIndex = -1
            val size = mData.size
            for (i in 0 until size) {
                val item = mData[i]
                if (item is MineMatchUserRequestInfo) {
                    if (item.applyId == applyId) {
                        item.pokeSendStatus = status
                        findIndex = i
                        break
                    }
                }
            }
            if (findIndex != -1) {
                refreshNotifyItemChanged(findIndex)
            }
        }

        override fun getTimerTag(): String {
            return "MineRequestAdapter"
        }

        // Drops expired requests (and a title left on its own), otherwise refreshes the countdowns.
        private val timerTask = object : Runnable {
            override fun run() {
                // Posted to the main looper so mData and the views are only touched on the UI
                // thread; it does nothing unless the list uses a LinearLayoutManager.
                MainLooper.getInstance().post(object : Runnable {
                    override fun run() {
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val expiredItems = collectExpired()
                            if (expiredItems.isNotEmpty()) {
                                for (item in expiredItems) {
                                    mData.remove(item)
                                }
                                if (mData.isEmpty()) {
                                    return
                                }
                                // A single survivor is removed whatever it is, on the assumption
                                // that it is the title.
                                if (mData.size == 1) {
                                    mData.removeAt(0)
                                }
                                // Any expiry ends paging, and onListEmpty then shows the empty
                                // state if no items remain.
                                fragment.finishLoadMore()
                                fragment.onListEmpty()
                                notifyDataSetChanged()
                            } else {
                                // With nothing expired, only the visible rows' countdowns are
                                // redrawn instead of rebinding the whole list.
                                updateCountdowns(layoutManager)
                            }
                        }
                    }
                },
                )
            }
        }

        /**
         * Returns the same runnable each time, so restarting the timer reuses one task.
         */
        override fun createTimerTask(): Runnable {
            return timerTask
        }
    }

    /**
     * Called by the adapter when it meets an expired entry; marks the list as complete so no
     * further page is requested.
     */
    fun finishLoadMore() {
        hasNoMore = true
        adapter?.loadMoreEnd()
    }

    override fun eventProc(
        eventId: EventId,
        data: Any?,
    ) {
        // Work is posted to the activity's UI thread; when the fragment has no activity the event
        // is dropped.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (eventId == EventId.ON_UPDATE_PARTNER_COMPLETION) {
                    if (data is PartnerEditCompleteMsg) {
                        // Only the cached percent changes, so later card clicks and pokes use the
                        // new value without a reload.
                        getSelfRequestList()?.completePercent = data.completePercent
                        updateCompleteTip()
                    }
                } else if (eventId == EventId.ON_DEL_MINE_PARTNER_REQUEST) {
                    if (data is PartnerApplyMsg) {
                        adapter?.removeRequest(data.applyId)
                    }
                } else if (eventId == EventId.ON_UPDATE_MINE_PARTNER_REQUEST_POKE_STATUS) {
                    if (data is PartnerPokeStatusMsg) {
                        adapter?.updatePokeStatus(data.applyId, data.status)
                    }
                }
            }
        })
    }

    /**
     * The tip shows only when the percent is nonzero, below tipCompletePercent, and a message
     * exists. Example: 60 against 80 with a message shows it; 0, 80 or a missing message hides it.
     * With no response loaded both sides fall back to 0, so it hides.
     */
    private fun updateCompleteTip() {
        if (selfRequestList?.completePercent != 0 &&
            (selfRequestList?.completePercent ?: 0) < (
                    selfRequestList?.tipCompletePercent
                        ?: 0
                    )
        ) {
            if (!TextUtils.isEmpty(selfRequestList?.cardCompletionTipMsg)) {
                topCompleteMsgView?.visibility = View.VISIBLE
                completeMsg?.text = selfRequestList?.cardCompletionTipMsg
                return
            }
        }
        topCompleteMsgView?.visibility = View.GONE
    }

    override fun initExceptionLayout() {
        super.initExceptionLayout()
        exceptionLayout?.setNothingTip("暂时没有等待处理的好友申请了哦~")
    }

    /**
     * The parameter chooses between appending the next page (true) and replacing the list from the
     * start (false).
     */
    override fun refreshData(refresh: Boolean) {
        if (firstLoad) {
            exceptionLayout?.showLoading()
            firstLoad = false
        }

        var lastId: Long = -1
        if (refresh) {
            // Appending continues after the adapter's last apply id; a first-page load sends -1.
            lastId = adapter?.getLastApplyId() ?: -1
        }

        GetMatchUserSelfRequestList(lastId, pageSize).send(object : INetSceneCallback {
            override fun onNetEnd(
                i: Int,
                errCode: Int,
                errMsg: String?,
                jsonObject: JSONObject?,
                obj: Any?,
            ) {
                // Clears the load-more spinner first, on both the error path and the success path.
                adapter?.loadMoreComplete()
                if (errCode != 0 || i != 0) {
                    // The error layout replaces the list only when nothing is shown; otherwise the
                    // current items stay and just the toast appears.
                    if (adapter?.itemCount == 0) {
                        exceptionLayout?.showNetError()
                    }
                    TGTToast.showToast(errMsg)
                    return
                }
                val rsp = jsonObject?.getString("data") ?: ""
                val data = JsonUtils.fromJson(
                    rsp,
                    PartnerData.GetMatchUserSelfRequestListRsp::class.java,
                )
                localTime = data.serverTime
                serverTime = SystemClock.elapsedRealtime()
                if (refresh) {
                    // Appended pages go through addRequests, so selfRequestList and the completion
                    // tip keep the first page's values.
                    adapter?.addRequests(data.userList)
                } else {
                    selfRequestList = data
                    // A first-page load clears any earlier end-of-paging state before this
                    // response's hasMore is applied.
                    hasNoMore = false
                    updateCompleteTip()
                    if (!hasShown) {
                        hasShown = true
                        reportExposure()
                    }
                    // The timer runs only while entries are shown; an empty first page stops it.
                    if (data.userList.isEmpty()) {
                        exceptionLayout?.showNothing()
                        adapter?.stopTimer()
                    } else {
                        exceptionLayout?.showResult()
                        adapter?.setData(data.userList)
                        adapter?.startTimer()
                    }
                }

                // Combined with the flag rather than assigned, so an end found by the adapter
                // while building items is not undone by hasMore 1.
                hasNoMore = hasNoMore || (data.hasMore == 0)
                if (hasNoMore) {
                    adapter?.loadMoreEnd()
                }
            }
        })
    }

    /**
     * Adds a report for opening the editor from this list after the base behavior runs.
     */
    override fun openPartnerCardEditor() {
        super.openPartnerCardEditor()
        val ext: MutableMap<String, String> = HashMap()
        ext["type"] = "3"
        ext["ext1"] = "2"
        DataReportManager.reportModuleLogData(
            106048,
            200548,
            2,
            6,
            33,
            ext,
        )
    }

    override fun reload() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recordsList?.layoutManager = LinearLayoutManager(context)
        // The adapter must exist before the load-more view, the listener and the list binding are
        // set, and all of these before the first fetch below.
        adapter = MineRequestAdapter(context!!, this)
        adapter?.let {
            val customAdapter = CustomLoadMoreView()
            customAdapter.setLoadEndText("仅展示当前未失效的好友申请")
            it.setLoadMoreView(customAdapter)
        }
        // Scrolling to the end asks for the next page, which appends after the last apply id.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                refreshData(true)
            }
        }, recordsList)
        recordsList?.adapter = adapter
        completeMsg = findViewById(R.id.complete_msg) as TextView?
        refreshData(false)

        // Events are registered after the first fetch has started; they are handled only from here
        // until onDestroyView.
        eventProxy.reg(EventId.ON_UPDATE_PARTNER_COMPLETION, this)
        eventProxy.reg(EventId.ON_DEL_MINE_PARTNER_REQUEST, this)
        eventProxy.reg(EventId.ON_UPDATE_MINE_PARTNER_REQUEST_POKE_STATUS, this)
    }

    /**
     * Reports only when the fragment is visible to the user, the completion tip is showing and a
     * first page has loaded. It runs after that load and on every resume.
     */
    private fun reportExposure() {
        if (userVisibleHint) {
            if (topCompleteMsgView?.visibility == View.VISIBLE && hasShown) {
                DataReportManager.reportModuleLogData(
                    106048,
                    300073,
                    3,
                    6,
                    37,
                    hashMapOf("type" to "3"),
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        eventProxy.unRegAll()
    }

    override fun onResume() {
        super.onResume()
        reportExposure()
    }

    /**
     * Pairs with onStart so countdowns and expiry pruning run only while the fragment is visible.
     */
    override fun onStop() {
        super.onStop()
        adapter?.stopTimer()
    }

    override fun onStart() {
        super.onStart()
        adapter?.startTimer()
    }

    /**
     * When the list becomes empty, it either shows the empty state and stops the timer if paging
     * has ended, or refetches the first page to fill the list again.
     */
    override fun onListEmpty() {
        val itemCount = adapter?.itemCount
        if (itemCount == 0) {
            if (hasNoMore) {
                exceptionLayout?.showNothing()
                adapter?.stopTimer()
            } else {
                refreshData(false)
            }
        }
    }

    /**
     * Read by the card callbacks; null until the first page has loaded, and they return early in
     * that case.
     */
    fun getSelfRequestList(): PartnerData.GetMatchUserSelfRequestListRsp? = selfRequestList
}
