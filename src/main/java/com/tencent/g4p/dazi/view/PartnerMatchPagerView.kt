/*
 * Shows a swipeable stack of recommended partner cards and turns the Next, Add and revoke buttons
 * into network requests, card animations and report events. bindData fills the list mList from a
 * server response and builds up to four card views. The front card is always the last child of
 * cardContainer and matches mList[0]; deeper cards are inserted at child index 0. Next and Add
 * send OptMatchUser and then fly the front card out; the removed card becomes the single revoke
 * candidate, which is also persisted. The flags requesting, animating and locked gate every click
 * so that only one request and one animation run at a time.
 */
package com.tencent.g4p.dazi.view

import android.animation.Animator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerMatchAnimator
import com.tencent.g4p.dazi.fragment.FindPartnerFragment
import com.tencent.g4p.dazi.match.CheckPartnerReview
import com.tencent.g4p.dazi.match.ExecuteAndChargePartnerReview
import com.tencent.g4p.dazi.match.OptMatchUser
import com.tencent.g4p.dazi.view.card.PartnerMatchCardView
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

class PartnerMatchPagerView constructor(
    context: Context,
    attr: AttributeSet
) : FrameLayout(context, attr) {
    private val tag = "PartnerMatchPagerView"
    /**
     * Latest recommendation response; its matchCardId, completePercent, matchFlag, matchStatus and
     * version drive revoke checks, the lead card, report ext1 and the stop-match tip.
     */
    private var recoRsp: PartnerData.RecoMatchUserRsp? = null
    private var copywritingRsp: PartnerData.GetFindPartnerCopywritingsRsp? = null
    /**
     * Pending cards in display order: index 0 is the front card, so list order and the reversed
     * child order of cardContainer must stay in step.
     */
    private val mList = ArrayList<PartnerData.RecoMatchUserInfo>()

    private lateinit var cardContainer: FrameLayout
    private lateinit var nextBtn: TextView
    private lateinit var addBtn: TextView
    private lateinit var revokeBtn: ImageView

    // 状态标志
    private var requesting = false
    private var animating = false
    /**
     * True until the first successful Add; that Add shows a one-time dialog and stores the config
     * flag as false.
     */
    private var firstShow = FindPartnerController.isFirstAddPartnerCard()
    /**
     * Set while the first-Add dialog is open so that Next, Add and revoke all ignore clicks until
     * its callback runs.
     */
    private var locked = false

    // 前导卡
    private val leadOpenMsg: PartnerData.PartnerLeadOpenMsg
    /**
     * Whether the local lead card may still be inserted; it turns false once updateLeadOpenMsg
     * counts lastIndex down to zero.
     */
    private var leadTipShown: Boolean

    // 本地撤回
    private var localRevokeInfo: PartnerData.RecoMatchUserInfo? = null
    /**
     * Response version that localRevokeInfo belongs to; bindData drops the revoke candidate when a
     * response carries a different version.
     */
    private var localVersion = 0L

    // 外部依赖
    private var listener: FindPartnerFragment.MatchActionListener? = null
    private var parentPager: androidx.viewpager.widget.ViewPager? = null

    /**
     * Wires the three buttons, loads the lead-card state, and restores a persisted revoke item
     * with only its matchCardId and version, so revoke is enabled right after a restart.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_partner_match_pager, this, true)
        cardContainer = findViewById(R.id.fl_pager)!!
        nextBtn = findViewById(R.id.partner_next_btn)!!
        bindClick(nextBtn) { handleNextClick() }
        addBtn = findViewById(R.id.partner_add_btn)!!
        bindClick(addBtn) { handleAddClick() }
        revokeBtn = findViewById(R.id.iv_revoke)!!
        bindClick(revokeBtn) {
            handleRevokeClick()
        }
        leadOpenMsg = FindPartnerController.loadLeadOpenMsg()
        leadTipShown = FindPartnerController.shouldShowLeadOpen(context, leadOpenMsg)
        FindPartnerController.loadRevokeItem()?.let {
            localVersion = it.version
            localRevokeInfo =
                PartnerData.RecoMatchUserInfo().apply { matchCardId = it.matchCardId }
            refreshRevokeButton()
        }
    }

    /**
     * 绘制卡片（最多 4 张）
     */
    private fun fillCards(start: Int) {
        // Draws mList[start] up to mList[min(size, 4) - 1], each placed behind the existing ones.
        // For example, with 6 items and 2 cards on screen, start 2 adds items 2 and 3.
        val end = if (mList.size < 4) mList.size else 4
        if (start >= end) return
        for (i in start until end) {
            showCard(mList[i])
        }
    }

    /**
     * Resets and re-reads the status of the front card (the last child) only; the deeper cards are
     * left alone.
     */
    fun refreshLastCard() {
        if (cardContainer.childCount > 0) {
            val view = cardContainer.getChildAt(cardContainer.childCount - 1) as PartnerMatchCardView
            view.resetCard()
            view.refreshStatus()
        }
    }

    /**
     * Looks up each card view's matchCardId in statusMap and applies the value it finds; cards
     * missing from the map keep their current status.
     */
    fun updateCardStatus(statusMap: Map<String, Int>) {
        for (i in 0 until cardContainer.childCount) {
            val child = cardContainer.getChildAt(i)
            if (child is PartnerMatchCardView) {
                statusMap[child.matchCardId]?.let { child.setMatchStatus(it) }
            }
        }
    }

    fun getAddBtn(): TextView = addBtn
    /**
     * Returns the front card, or the empty container itself when no card is shown;
     * getFirstCardReport then fails the cast and returns an empty map.
     */
    fun getFirstCard(): View = if (cardContainer.childCount > 0) {
        cardContainer.getChildAt(cardContainer.childCount - 1)
    } else {
        cardContainer
    }

    fun getFirstCardReport(): HashMap<String, String> {
        return (getFirstCard() as? PartnerMatchCardView)?.getReport(getEXT1()) ?: hashMapOf()
    }

    fun setListener(listener: FindPartnerFragment.MatchActionListener) {
        this.listener = listener
    }

    fun setParentViewPager(viewPager: androidx.viewpager.widget.ViewPager?) {
        parentPager = viewPager
    }

    fun hasLocalRevoke(): Boolean = localRevokeInfo != null

    /**
     * The current front item becomes the revoke candidate before everything is dropped, so a
     * cleared stack can still be revoked.
     */
    fun clearCards() {
        if (mList.size != 0)
            setLocalRevoke(mList[0])
        mList.clear()
        cardContainer.removeAllViews()
    }

    /**
     * Replaces or extends mList from rsp, inserts the lead card when there are enough items, draws
     * missing cards and refreshes the buttons and the tip. isLoadMore keeps the existing views and
     * only fills the empty back slots.
     */
    fun bindData(
        rsp: PartnerData.RecoMatchUserRsp,
        copywritingRsp: PartnerData.GetFindPartnerCopywritingsRsp?,
        isLoadMore: Boolean
    ) {
        this.recoRsp = rsp
        this.copywritingRsp = copywritingRsp
        val list = rsp.userList
        var showIndex = 0
        // A new server version invalidates the old revoke candidate. On the same version, a
        // changed first card means the old front card left the list, so it becomes the candidate.
        if (localVersion != rsp.version) {
            setLocalRevoke(null)
            localVersion = rsp.version
        } else if (mList.size != 0 && list.size != 0 && mList[0].matchCardId != list[0].matchCardId) {
            setLocalRevoke(mList[0])
        }
        // Incoming entries whose matchCardId already exists in mList are removed from rsp.userList
        // in place before appending, so the same card is never queued twice.
        if (isLoadMore) {
            var iterator1 = mList.iterator()
            while (iterator1.hasNext()) {
                val userInfo = iterator1.next()
                val iterator2 = list.iterator()
                while (iterator2.hasNext()) {
                    val getUserInfo = iterator2.next()
                    if (getUserInfo.matchCardId == userInfo.matchCardId) {
                        iterator2.remove()
                    }
                }
            }
            mList.addAll(list)
            // Fill resumes after the cards already on screen; with 4 or more children, -1 skips
            // drawing completely.
            showIndex = if (cardContainer.childCount < 4)
                cardContainer.childCount
            else
                -1
        } else {
            // A full refresh discards both the list and all views, so fillCards starts again from
            // index 0.
            mList.clear()
            mList.addAll(list)
            cardContainer.removeAllViews()
        }
        // The lead card is only inserted once at least 5 real entries are queued.
        if (mList.size >= 5)
            insertLeadCard()
        if (showIndex != -1) {
            fillCards(showIndex)
        }
        refreshRevokeButton()
        refreshButtons()
        refreshStopMatchTip()
    }

    /*---------------------- 点击事件 ----------------------*/

    private fun bindClick(v: View, action: () -> Unit) {
        // The press animation comes from the touch listener, and the click action runs separately
        // through the click listener.
        v.setOnTouchListener(PartnerMatchAnimator.createPressListener())
        v.setOnClickListener { action() }
    }

    /**
     * A lead card is a local placeholder marked by local_is_lead_card; it has no server card
     * behind it.
     */
    private fun isLeadCardFirst(): Boolean =
        mList.isNotEmpty() && mList[0].local_is_lead_card == true

    /**
     * 下一个：
     * - 有待处理前导卡 -> pass
     * - 否则真实匹配 pass
     */
    private fun handleNextClick() {
        // The lead card is dismissed locally without a network request and reported with type 1. A
        // real card is reported with type 0 and its own params, and then passed through
        // sendOptRequest.
        if (mList.isEmpty()) {
            com.tencent.tlog.b.a(tag, "list is null")
            return
        }
        if (listener?.isRequesting() == true) {
            com.tencent.tlog.b.a(tag, "找搭子请求中")
            return
        }
        if (animating || requesting || locked) return
        if (isLeadCardFirst()) {
            // The empty callback means passing the lead card triggers nothing after its fly-out.
            animateOutTopCard(TYPE_PASS) {}
            val buildParams: HashMap<String, String> =
                HashMap<String, String>().apply {
                    put("type", "1")
                    put("ext1", getEXT1().toString())
                }
            DataReportManager.reportModuleLogData(
                106042,
                200546,
                2,
                6,
                33,
                buildParams
            )
        } else {
            if (mList.isNotEmpty()) {
                val info = mList[0]
                val buildParams = FindPartnerController.buildReportParams(info).apply {
                    put("type", "0")
                    put("ext1", getEXT1().toString())
                }
                DataReportManager.reportModuleLogData(
                    106042,
                    200546,
                    2,
                    6,
                    33,
                    buildParams
                )
            }
            sendOptRequest(TYPE_PASS)
        }
    }

    /**
     * 加好友：
     * - 有待处理前导卡 -> 卡片飞出后通知 listener
     * - 否则真实匹配 add
     */
    private fun handleAddClick() {
        if (listener?.isRequesting() == true) {
            com.tencent.tlog.b.a(tag, "找搭子请求中")
            return
        }
        if (mList.isEmpty()) {
            com.tencent.tlog.b.a(tag, "list is null")
            return
        }
        if (animating || requesting || locked) return
        // Adding on the lead card only animates it out and then asks the listener to notify about
        // permissions; no OptMatchUser request is sent.
        if (isLeadCardFirst()) {
            animateOutTopCard(TYPE_ADD) {
                listener?.onNotifyPermission(false, 1)
            }
        } else {
            // The request is sent first and the report is built afterwards from mList[0], which at
            // that point is still the front card, because the list only changes once the response
            // arrives.
            sendOptRequest(TYPE_ADD)
            if (mList.isNotEmpty()) {
                val info = mList[0]
                val buildParams =
                    FindPartnerController.buildReportParams(info).apply {
                        put("ext1", getEXT1().toString())
                    }
                DataReportManager.reportModuleLogData(
                    106042,
                    200545,
                    2,
                    6,
                    33,
                    buildParams
                )
            }
        }
    }

    /**
     * 撤回：
     * - 有待处理前导卡 -> 直接撤回自动 pass/add
     * - 校验 completePercent，不足弹引导
     * - 调用 CheckPartnerReview，按 status 分支：
     *   USER_CHAT_BANNED / NOT_OPEN_AND_LIMITED / NOT_OPEN / CAN_REVIEW_NO_FREE_TIMES / CAN_REVIEW
     * - free/fuliCoin 撤回：ExecuteAndChargePartnerReview
     */
    fun handleRevokeClick(beforeExecuteRevoke: () -> Unit = {}) {
        // Public entry point that can be called from outside; beforeExecuteRevoke runs only right
        // before a card is actually restored, never on rejected or failed paths.
        if (listener?.isRequesting() == true) {
            com.tencent.tlog.b.a(tag, "找搭子请求中")
            return
        }
        // Beyond the shared state flags, a global fast-click check also drops repeated taps.
        if (ThrottledClickListener.isFastClick()) return
        if (animating || requesting || locked) return
        if (localRevokeInfo == null) return
        if (recoRsp == null) return
        val repParam = HashMap<String, String>().apply {
            put("ext2", "15")
        }
        DataReportManager.reportModuleLogData(
            106042,
            200514,
            2,
            6,
            33,
            repParam
        )
        // Without a card of the user's own, revoke leads to the auth and create-card flow instead
        // of any review.
        if (recoRsp?.matchCardId.isNullOrEmpty()) {
            val roleId = AccountMgr.getInstance().currentRoleId
            FindPartnerController.checkAuthAndCreateCard(
                context, roleId,
                106042
            )
            return
        }
        // Revoke needs the user's card to be at least 90 percent complete; a missing value counts
        // as 0 and opens the complete-card dialog.
        if ((recoRsp?.completePercent ?: 0) < 90) {
            FindPartnerController.showCompleteCardDialog(context, recoRsp!!)
            return
        }
        // A revoked lead card is restored locally, flying back from the button saved in
        // leadCardAction, with no server check or charge.
        if (localRevokeInfo?.local_is_lead_card == true) {
            beforeExecuteRevoke.invoke()
            restoreRevokedCard(localRevokeInfo, leadCardAction)
            return
        }
        if (requesting) return
        requesting = true
        // The server decides whether revoke is allowed; each known status below ends the callback,
        // and an unrecognised status does nothing.
        CheckPartnerReview(localRevokeInfo?.matchCardId ?: "")
            .send(object : INetSceneCallback {
                override fun onNetEnd(
                    netType: Int,
                    errCode: Int,
                    errMsg: String?,
                    rspJson: JSONObject?,
                    userData: Any?
                ) {
                    requesting = false
                    // Only netType 0 together with errCode 0 counts as success; every other result
                    // ends in a toast.
                    if (netType == 0 && errCode == 0) {
                        val data = rspJson?.optString("data") ?: ""
                        val rsp = JsonUtils.fromJson<PartnerData.CheckPartnerReviewRsp>(
                            data,
                            PartnerData.CheckPartnerReviewRsp::class.java
                        )
                        // Banned and not-open-but-limited statuses only show the server's
                        // statusMsg.
                        if (rsp.status == PartnerData.PRS_REVIEW_STATUS.PRS_USER_CHAT_BANNED.id) {
                            TGTToast.showToast(rsp.statusMsg)
                            return
                        }
                        if (rsp.status == PartnerData.PRS_REVIEW_STATUS.PRS_MATCH_STATUS_NOT_OPEN_AND_LIMITED.id) {
                            TGTToast.showToast(rsp.statusMsg)
                            return
                        }
                        if (rsp.status == PartnerData.PRS_REVIEW_STATUS.PRS_MATCH_STATUS_NOT_OPEN.id) {
                            FindPartnerController.showRestartMatchDialog(
                                context,
                                "",
                                listener
                            )
                            return
                        }
                        // When no free revokes are left, coins are charged only if price does not
                        // exceed welfareBalance. For example, price 10 with balance 8 opens the
                        // buy-coins dialog instead.
                        if (rsp.status == PartnerData.PRS_REVIEW_STATUS.PRS_CAN_REVIEW_NO_FREE_TIMES.id) {
                            FindPartnerController.showRevokeFuLiCoinDialog(
                                context,
                                rsp.freeTimes,
                                rsp.currencyText,
                                rsp.welfareBalanceText
                            ) {
                                if (rsp.price <= rsp.welfareBalance) {
                                    reviewAndShow(
                                        PartnerData.ReviewChargeType.FULI_COIN.id,
                                        beforeExecuteRevoke
                                    )
                                } else {
                                    FindPartnerController.showBuyFuLiCoinDialog(context)
                                }
                            }
                            return
                        }
                        // A free revoke still needs confirmation in a dialog before
                        // ExecuteAndChargePartnerReview runs.
                        if (rsp.status == PartnerData.PRS_REVIEW_STATUS.PRS_CAN_REVIEW.id) {
                            FindPartnerController.showRewatchConfirmDialog(
                                context,
                                rsp.freeTimes
                            ) {
                                reviewAndShow(
                                    PartnerData.ReviewChargeType.FREE.id,
                                    beforeExecuteRevoke
                                )
                            }
                            return
                        }
                        return
                    }
                    // errCode 1 shows a fixed network-error toast; any other failure shows the
                    // server's errMsg.
                    if (errCode == 1) {
                        TGTToast.showToast("网络异常")
                    } else {
                        TGTToast.showToast(errMsg)
                    }
                }
            })
    }

    /**
     * Charges the revoke with the given charge type and restores the returned card. The response's
     * lastClickStatus picks the button the card flies back from: 0 means Next, anything else means
     * Add.
     */
    private fun reviewAndShow(chargeType: Int, beforeExecuteRevoke: () -> Unit) {
        // The candidate is checked again because the dialog that leads here can resolve after the
        // state has changed.
        if (localRevokeInfo == null) return
        if (requesting) return
        requesting = true
        ExecuteAndChargePartnerReview(
            localRevokeInfo?.matchCardId ?: "",
            chargeType
        )
            .send(object : INetSceneCallback {
                override fun onNetEnd(
                    netType: Int,
                    errCode: Int,
                    errMsg: String?,
                    rspJson: JSONObject?,
                    userData: Any?
                ) {
                    requesting = false
                    // A response that cannot be parsed returns quietly, after requesting has
                    // already been cleared.
                    if (netType == 0 && errCode == 0) {
                        val data = rspJson?.getString("data") ?: ""
                        val rsp = JsonUtils.fromJson<PartnerData.ReviewRecoInfo>(
                            data,
                            PartnerData.ReviewRecoInfo::class.java
                        ) ?: return

                        // The restored object is a ReviewRecoInfo, so refreshButtons can show Add
                        // as already applied when lastClickStatus is 1.
                        beforeExecuteRevoke.invoke()
                        restoreRevokedCard(rsp, rsp.lastClickStatus)
                        val repParam = FindPartnerController.buildReportParams(rsp).apply {
                            put("type", chargeType.toString())
                        }
                        DataReportManager.reportModuleLogData(
                            106042,
                            400099,
                            4,
                            6,
                            38,
                            repParam
                        )
                        return
                    }
                    if (errCode == 1) {
                        TGTToast.showToast("网络异常")
                    } else {
                        TGTToast.showToast(errMsg)
                    }
                }
            })
    }

    /*---------------------- 动画 ----------------------*/

    /**
     * 顶部卡片飞出
     */
    private fun animateOutTopCard(
        type: Int,
        rsp: PartnerData.OptMatchUserRsp? = null,
        onFinished: () -> Unit
    ) {
        // Removes mList[0] and its front view through the restack animation, then refills the back
        // of the stack. onFinished runs after the refill but before animating is cleared.
        if (animating) return
        animating = true
        if (cardContainer.childCount == 0) {
            animating = false
            return
        }
        val cur = getCurView()
        // The outgoing card becomes the only revoke candidate and replaces any earlier one.
        setLocalRevoke(mList[0])
        if (localRevokeInfo?.local_is_lead_card == true) {
            // 记录前导卡的操作：0 为 pass，1 为 add
            leadCardAction =
                if (type == TYPE_PASS) 0 else 1
        }
        // The list and the buttons are updated before the animation starts, so the buttons already
        // describe the next card while the old one is still moving.
        mList.removeAt(0)
        refreshRevokeButton()
        refreshButtons()
        PartnerMatchAnimator.restackCards(
            cardContainer,
            addBtn,
            type,
            object : PartnerMatchAnimator.SimpleAnimatorListener() {
                // The finished view is removed only when the animation ends, so during the
                // animation the container still holds the old front card.
                override fun onAnimationEnd(animation: Animator) {
                    cardContainer.removeView(cur)
                    updateLeadOpenMsg()
                    // When the list runs empty and the server is still matching, the nextCard it
                    // returned is queued and shown. Otherwise showNextCard draws the next unseen
                    // entry at the back.
                    if (mList.size == 0) {
                        if (rsp?.nextCard != null && rsp.matchStatus == PartnerData.MATCH_USER_STATUS.MATCHING.id) {
                            com.tencent.tlog.b.a(tag, "后台新增卡片")
                            mList.add(rsp.nextCard!!)
                            showCard(mList[0])
                        } else {
                            showNextCard()
                        }
                    } else {
                        showNextCard()
                    }
                    onFinished()
                    animating = false
                    // The new front card is then given its status refresh and its attention label
                    // for the current ext1.
                    if (cardContainer.childCount != 0) {
                        val last = cardContainer.getChildAt(cardContainer.childCount - 1)
                        if (last is PartnerMatchCardView) {
                            setupCardView(last)
                        }
                    }
                }
            })
    }

    /**
     * 恢复撤回卡
     */
    private fun restoreRevokedCard(info: PartnerData.RecoMatchUserInfo?, type: Int) {
        // Puts a revoked card back on top of the stack and at mList[0], then runs the dismiss
        // animation from the Next or Add button given by type.
        val card = info ?: return
        if (animating) return
        animating = true
        var foundIndex = -1
        var foundInfo: PartnerData.RecoMatchUserInfo? = null
        // Checks whether the same matchCardId is still in the stack; its child index (-1 if
        // absent) is passed to dismissTopCard, and its list entry is removed to avoid a duplicate.
        for (i in 0 until cardContainer.childCount) {
            val view = cardContainer.getChildAt(i)
            if (view is PartnerMatchCardView
                && view.info != null
                && view.info!!.matchCardId == card.matchCardId
            ) {
                foundIndex = i
                foundInfo = view.info
                break
            }
        }
        // Adding at childCount puts the card in front at full scale and full alpha.
        showCardAt(card, cardContainer.childCount)
        if (foundInfo != null) mList.remove(foundInfo)
        mList.add(0, card)
        setLocalRevoke(null)
        refreshRevokeButton()
        refreshButtons()
        // Type 0 means it was passed, so it returns from Next; any other value means Add.
        val target: TextView = if (type == 0) nextBtn else addBtn
        val firstCard = cardContainer.getChildAt(cardContainer.childCount - 1)
        PartnerMatchAnimator.dismissTopCard(
            firstCard,
            cardContainer,
            target,
            foundIndex,
            object : PartnerMatchAnimator.SimpleAnimationListener() {
                // With at least two cards, the attention label moves from the previous front card
                // to the restored one.
                override fun onAnimationEnd(animation: Animation) {
                    animating = false
                    if (cardContainer.childCount >= 2) {
                        val old = cardContainer.getChildAt(cardContainer.childCount - 2)
                        if (old is PartnerMatchCardView) {
                            old.hideAttentionLabel()
                        }
                        (firstCard as PartnerMatchCardView).showAttentionLabel(1)
                    }
                }
            })
    }

    /*---------------------- 内部辅助 ----------------------*/

    private fun insertLeadCard() {
        // Re-inserts the single lead card at position leadOpenMsg.lastIndex, clamped to the list
        // size. For example, lastIndex 3 with 6 items puts it fourth; a value of 0 or below puts
        // it first.
        if (!leadTipShown || recoRsp?.matchCardId.isNullOrEmpty()) {
            return
        }
        var index = if (leadOpenMsg.lastIndex <= 0) {
            0
        } else {
            leadOpenMsg.lastIndex
        }
        if (mList.size < index) {
            index = mList.size
        }
        // Any earlier lead card is removed first, so there is at most one in the list.
        val iterator = mList.iterator()
        while (iterator.hasNext()) {
            val info = iterator.next()
            if (info.local_is_lead_card) {
                iterator.remove()
            }
        }
        val info = PartnerData.RecoMatchUserInfo().apply {
            local_is_lead_card = true
        }
        mList.add(index, info)
    }

    /**
     * Finds the deepest card on screen (child 0) in mList and shows the entry after it. If no
     * match is found, the search falls back to index 0.
     */
    private fun showNextCard() {
        val cur = if (cardContainer.childCount == 0) {
            0
        } else {
            val view = cardContainer.getChildAt(0)
            if (view is PartnerMatchCardView) {
                val info = view.info
                var findIndex = 0
                for (i in 0 until mList.size) {
                    val userInfo = mList[i]
                    if (info != null && TextUtils.equals(info.matchCardId, userInfo.matchCardId)) {
                        findIndex = i + 1
                        break
                    }
                }
                findIndex
            } else {
                0
            }
        }
        if (cur < mList.size) showCard(mList[cur])
    }

    /**
     * Sends a pass or add for the front card's matchCardId. On success the card flies out unless
     * handleOptMatchResult takes over the response.
     */
    private fun sendOptRequest(type: Int) {
        if (cardContainer.childCount == 0) return
        val t = getCurView()
        val info =
            if (t is PartnerMatchCardView) t.info else null
        val cardId: String = info?.matchCardId ?: ""
        // This check runs after the card id has been read; only one OptMatchUser request is
        // allowed in flight.
        if (requesting) return
        requesting = true
        OptMatchUser(PartnerData.OptMatchUserReq(cardId, type)).send(object : INetSceneCallback {
            override fun onNetEnd(
                netType: Int,
                errCode: Int,
                errMsg: String,
                req: JSONObject?,
                userData: Any?
            ) {
                requesting = false
                if (netType == 0 && errCode == 0) {
                    val data = req?.getString("data") ?: ""
                    val rsp = JsonUtils.fromJson<PartnerData.OptMatchUserRsp>(
                        data,
                        PartnerData.OptMatchUserRsp::class.java
                    )
                    com.tencent.tlog.b.a(
                        tag,
                        "opStatus: ${rsp.opStatus} matchStatus: ${rsp.matchStatus} mList.size: ${mList.size}"
                    )
                    // The new matchFlag is copied into recoRsp so that getEXT1 and the stop-match
                    // tip follow the server's state.
                    recoRsp?.matchFlag = rsp.matchFlag
                    val ctx = context
                    // When the controller handles the result itself (returns true), the card stays
                    // in place and no animation runs.
                    if (FindPartnerController.handleOptMatchResult(ctx, rsp, listener)) return
                    // The very first successful Add locks the view, stores the first-add flag as
                    // false, and delays the fly-out until the friend-request dialog calls back.
                    if (type == TYPE_ADD && firstShow) {
                        firstShow = false
                        locked = true
                        ConfigManager.getInstance().putBooleanConfig("FIRST_ADD_PARTNER_CARD", false)
                        FindPartnerController.showFriendRequestSent(ctx) {
                            onOptSuccess(rsp, info, copywritingRsp, type)
                            locked = false
                        }
                    } else {
                        onOptSuccess(rsp, info, copywritingRsp, type)
                    }
                } else if (errCode == 1) {
                    TGTToast.showToast("网络异常")
                } else {
                    TGTToast.showToast(errMsg)
                }
            }
        })
    }

    /**
     * Flies the front card out. After the refill, the controller gets the response, the operated
     * card and the remaining mList; a null rsp skips only that controller call.
     */
    private fun onOptSuccess(
        rsp: PartnerData.OptMatchUserRsp?,
        info: PartnerData.RecoMatchUserInfo?,
        copyRsp: PartnerData.GetFindPartnerCopywritingsRsp?,
        type: Int
    ) {
        animateOutTopCard(type, rsp) {
            FindPartnerController.handleMatchStatus(
                context,
                rsp ?: return@animateOutTopCard,
                info,
                mList,
                copyRsp,
                listener
            )
        }
    }

    /**
     * The labels and the Add button's look follow mList[0]. A lead card and a normal card both
     * enable Add, while a restored card whose lastClickStatus is 1 shows Add greyed and disabled.
     */
    private fun refreshButtons() {
        if (isLeadCardFirst()) {
            nextBtn.text = "继续匹配"
            addBtn.text = "立即开启"
            addBtn.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            addBtn.setTextColor(context.resources.getColor(R.color.Black_A85))
            addBtn.isEnabled = true
        } else {
            nextBtn.text = "下一个"
            if (mList.isNotEmpty() && mList[0] is PartnerData.ReviewRecoInfo
                && (mList[0] as PartnerData.ReviewRecoInfo).lastClickStatus == 1
            ) {
                addBtn.text = "已申请"
                addBtn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                addBtn.setTextColor(context.resources.getColor(R.color.Black_A25))
                addBtn.isEnabled = false
            } else {
                addBtn.text = "加好友"
                addBtn.setBackgroundResource(R.drawable.radius2_g_brand_bg)
                addBtn.setTextColor(context.resources.getColor(R.color.Black_A85))
                addBtn.isEnabled = true
            }
        }
    }

    /**
     * Runs after each fly-out. It counts lastIndex down, and on reaching zero it hides the lead
     * card until reset, stores the time, resets the count to 4 and saves the state. For example, 2
     * becomes 1, then 0, and then resets to 4.
     */
    private fun updateLeadOpenMsg() {
        if (!leadTipShown) return
        if (recoRsp?.matchCardId.isNullOrEmpty()) return
        leadOpenMsg.lastIndex--
        if (leadOpenMsg.lastIndex == 0) {
            leadTipShown = false
            leadOpenMsg.lastShowTime = System.currentTimeMillis()
            leadOpenMsg.lastIndex = 4
        }
        FindPartnerController.saveLeadOpenMsg(leadOpenMsg)
    }

    /**
     * The revoke button is enabled exactly when a revoke candidate exists.
     */
    private fun refreshRevokeButton() {
        if (localRevokeInfo != null) {
            revokeBtn.setBackgroundResource(R.drawable.cg_partner_replay)
            revokeBtn.isEnabled = true
        } else {
            revokeBtn.setBackgroundResource(R.drawable.cg_partner_replay_dis)
            revokeBtn.isEnabled = false
        }
    }

    /**
     * Every change of the candidate, including clearing it with null, is also saved through the
     * controller together with recoRsp.
     */
    private fun setLocalRevoke(info: PartnerData.RecoMatchUserInfo?) {
        localRevokeInfo = info
        FindPartnerController.saveRevokeItem(info, recoRsp)
    }

    /**
     * The depth of a new card follows how many are already shown: none puts it in front at full
     * size, and 1, 2 or 3+ existing cards put it behind with near, mid or far scale and an 8, 16
     * or 24 dp offset.
     */
    private fun showCard(info: PartnerData.RecoMatchUserInfo) {
        when {
            cardContainer.childCount == 0 -> {
                showCardAt(info, 0)
            }

            cardContainer.childCount == 1 -> {
                addCardView(
                    info,
                    PartnerMatchAnimator.getNearScale(),
                    PartnerMatchAnimator.getMidAlpha(),
                    DeviceUtils.dp2px(context, 8f)
                )
            }

            cardContainer.childCount == 2 -> {
                addCardView(
                    info,
                    PartnerMatchAnimator.getMidScale(),
                    PartnerMatchAnimator.getLowAlpha(),
                    DeviceUtils.dp2px(context, 16f)
                )
            }

            else -> {
                // Cards at depth 3 and beyond all share the far style with clear alpha.
                addCardView(
                    info,
                    PartnerMatchAnimator.getFarScale(),
                    PartnerMatchAnimator.getClearAlpha(),
                    DeviceUtils.dp2px(context, 24f)
                )
            }
        }
    }

    /**
     * Full scale and alpha, with no snap; index chooses the stack position, and childCount means
     * the front.
     */
    private fun showCardAt(info: PartnerData.RecoMatchUserInfo, index: Int) {
        addCardView(info, 1f, 1f, DeviceUtils.dp2px(context, 0f), index)
    }

    /**
     * Builds a card bound to info and inserts it at index (0 is the back). Only cards whose scale
     * is not 1 are snapped to their depth, and a card that is the only child is set up as the
     * front card.
     */
    private fun addCardView(
        info: PartnerData.RecoMatchUserInfo,
        scale: Float,
        alpha: Float,
        marginDp: Int,
        index: Int = 0
    ): PartnerMatchCardView {
        val view = PartnerMatchCardView(getContext())
        view.setParentViewPager(parentPager)
        view.bindInfo(info)
        // Scaling pivots on the top centre, so smaller cards stay aligned at the top.
        view.pivotY = 0f
        view.pivotX = (view.widgetWidth / 2).toFloat()
        val w = view.widgetWidth
        // The width comes from the card's widgetWidth and the height fills the parent, with
        // margins of 24 dp at the top, 16 dp at the left and 48 dp at the bottom.
        val lp = LayoutParams(w, LayoutParams.MATCH_PARENT)
        val topOffset = DeviceUtils.dp2px(context, 24f)
        val horizontal = DeviceUtils.dp2px(context, 16f)
        val bottomOffset = DeviceUtils.dp2px(context, 48f)
        lp.topMargin = topOffset
        lp.leftMargin = horizontal
        lp.bottomMargin = bottomOffset
        cardContainer.addView(view, index, lp)
        if (scale != 1f) {
            PartnerMatchAnimator.snapCard(view, scale, alpha, marginDp)
        }
        if (cardContainer.childCount == 1) {
            setupCardView(view)
        }
        return view
    }

    /**
     * Prepares the front card: refreshes its status and shows the attention label for the current
     * ext1.
     */
    private fun setupCardView(view: PartnerMatchCardView) {
        view.refreshStatus()
        view.showAttentionLabel(getEXT1())
    }

    private fun refreshStopMatchTip() {
        val rsp = recoRsp
        // The tip is applied when the status is TIMEOUT, or when the user has a card, rsp is
        // present and matchFlag is 0; in every other case the method returns early.
        if ((TextUtils.isEmpty(rsp?.matchCardId) || rsp == null || rsp.matchFlag != 0) &&
            recoRsp?.matchStatus != PartnerData.MATCH_USER_STATUS.TIMEOUT.id
        ) return
        // Only the front card gets the tip, and it is rebound so the text appears.
        if (cardContainer.childCount > 0) {
            val view =
                cardContainer.getChildAt(cardContainer.childCount - 1) as PartnerMatchCardView
            if (view.info != null) {
                view.setStopMatchTip(recoRsp?.stopMatchTipMsg ?: "")
                view.bindInfo(view.info!!)
            }
        }
    }

    private fun getCurView(): View? =
        if (cardContainer.childCount == 0) null else cardContainer.getChildAt(cardContainer.childCount - 1)

    /**
     * Report value ext1: 1 without a response; for MATCHING or NONE, 2 when matchFlag is 0 and 1
     * otherwise; 3 for TIMEOUT; 1 for any other status.
     */
    private fun getEXT1(): Int {
        val rsp = recoRsp ?: return 1
        return when {
            rsp.matchStatus == PartnerData.MATCH_USER_STATUS.MATCHING.id ||
                    rsp.matchStatus == PartnerData.MATCH_USER_STATUS.NONE.id -> {
                if (rsp.matchFlag == 0) 2 else 1
            }

            rsp.matchStatus == PartnerData.MATCH_USER_STATUS.TIMEOUT.id -> 3

            else -> 1
        }
    }

    /**
     * What was done to the lead card when it flew out (0 for pass, 1 for add); restoreRevokedCard
     * reads it to pick the return button.
     */
    private var leadCardAction = 0

    /**
     * Operation codes sent in OptMatchUserReq and passed to the restack animation; TYPE_PASS is
     * also compared when recording leadCardAction.
     */
    companion object {
        const val TYPE_PASS = 2
        private const val TYPE_ADD = 1
    }
}
