/*
 * Shows the panel that matches the match status of a recommendation response and hides the others,
 * with a timeout status hiding all three panels. The panels come from one inflated layout. bind
 * stores the response and chooses the panel. It then passes the response and the optional
 * copywriting response to that panel's holder. reportExposure later reads the stored response to
 * log an exposure event for the two statuses that have one. Each holder finds its views once when
 * it is built and wires its own click handlers, which read the response that holder last got in
 * bind, so bind and setListener should run before the user taps.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.notification.NotificationUtil
import com.tencent.g4p.dazi.CopyWritingHelper
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.PartnerMatchAnimator
import com.tencent.g4p.dazi.PartnerMsgController
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.activity.PartnerPreferenceActivity
import com.tencent.g4p.dazi.fragment.FindPartnerFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.PartnerData.GetFindPartnerCopywritingsRsp
import com.tencent.gamehelper.model.PartnerData.MATCH_USER_STATUS
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserRsp
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.AuthorityManagementActivity
import java.util.HashMap

class PartnerMatchExceptionView(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    /**
     * The layout must be inflated in this init block, above the holder properties. Kotlin runs
     * initializers in declaration order, and each holder calls findViewById on this view in its
     * constructor, so placing this block after them would make the asserted lookups throw.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_partner_match_exception, this, true)
    }

    // 最大推荐次数 BEGIN
    private val maxRecommendNumberViewHolder = MaxRecommendNumberViewHolder(this)
    // 最大推荐次数 END

    // 无推荐用户 BEGIN
    private val noRecommendUserViewHolder = NoRecommendUserViewHolder(this)
    // 无推荐用户 END

    // 未开启个人推荐 BEGIN
    private val noOpenPersonalRecommendViewHolder = NoOpenPersonalRecommendViewHolder(this)
    // 未开启个人推荐 END

    private var matchUserRsp: RecoMatchUserRsp? = null

    /**
     * Does nothing until bind has stored a response, and logs nothing for the timeout,
     * personal-recommendation-disabled or any other status.
     */
    fun reportExposure() {
        val matchUserRsp = matchUserRsp ?: return
        val matchStatus = matchUserRsp.matchStatus
        if (matchStatus == MATCH_USER_STATUS.NO_MATCH_CNT.id) {
            maxRecommendNumberViewHolder.reportNoMatchCntExposure()
        } else if (matchStatus == MATCH_USER_STATUS.NO_MATCH_USER.id) {
            noRecommendUserViewHolder.reportNoUserExposure()
        }
    }

    /**
     * Example: an NO_MATCH_USER status hides the max-number and personal panels, then shows and
     * binds the no-user panel. A status outside the four handled ones leaves every panel's
     * visibility as it was. revokeVisible only reaches the max-number panel, and a null
     * copywriting response makes the bound holder hide its profile guide.
     */
    fun bind(matchUserRsp: RecoMatchUserRsp,
             getFindPartnerCopywritingsRsp: GetFindPartnerCopywritingsRsp?,
             revokeVisible: Boolean) {
        // The response is stored before branching, so reportExposure sees the latest response even
        // when no branch matches.
        this.matchUserRsp = matchUserRsp
        val matchStatus = matchUserRsp.matchStatus
        if (matchStatus == MATCH_USER_STATUS.TIMEOUT.id) {
            maxRecommendNumberViewHolder.hideContainer()
            noRecommendUserViewHolder.hideContainer()
            noOpenPersonalRecommendViewHolder.hideContainer()
        } else if (matchStatus == MATCH_USER_STATUS.NO_MATCH_CNT.id) {
            maxRecommendNumberViewHolder.showContainer()
            maxRecommendNumberViewHolder.setRevokeVisible(revokeVisible)
            maxRecommendNumberViewHolder.bind(matchUserRsp, getFindPartnerCopywritingsRsp)
            noRecommendUserViewHolder.hideContainer()
            noOpenPersonalRecommendViewHolder.hideContainer()
        } else if (matchStatus == MATCH_USER_STATUS.NO_MATCH_USER.id) {
            maxRecommendNumberViewHolder.hideContainer()
            noRecommendUserViewHolder.showContainer()
            noRecommendUserViewHolder.bind(matchUserRsp, getFindPartnerCopywritingsRsp)
            noOpenPersonalRecommendViewHolder.hideContainer()
        } else if (matchStatus == MATCH_USER_STATUS.MATCH_USER_STATUS_PERSONAL_RECO_DISABLE.id) {
            maxRecommendNumberViewHolder.hideContainer()
            noRecommendUserViewHolder.hideContainer()
            noOpenPersonalRecommendViewHolder.showContainer()
        }
    }

    /**
     * The personal-recommendation holder gets no listener, because its only button opens the
     * authority page directly.
     */
    fun setListener(listener: FindPartnerFragment.MatchActionListener) {
        maxRecommendNumberViewHolder.setListener2(listener)
        noRecommendUserViewHolder.setListener3(listener)
    }

    /**
     * Both buttons in this panel branch on whether the stored response has a non-empty card id.
     * With a card id they lead to editing the card or to preferences. Without one they go to the
     * auth check and card creation.
     */
    private class NoRecommendUserViewHolder(private val view: View) {
        /**
         * The !! makes construction fail at once if the layout lacks these ids, while
         * completeContainer and completeContent stay nullable and are only asserted inside bind.
         */
        private val container = view.findViewById<ConstraintLayout>(R.id.no_recommend_user_container)!!
        private val modifyMineDataBtn = view.findViewById<TextView>(R.id.modify_mine_data_btn)!!
        private val completeContainer = view.findViewById<FrameLayout>(R.id.complete_container_2)
        private val completeContent = view.findViewById<TextView>(R.id.complete_content_2)
        private val improveMineDataBtn = view.findViewById<TextView>(R.id.improve_mine_data_btn_2)!!
        private val maxUserContent = view.findViewById<TextView>(R.id.tv_max_user_content_2)!!
        private var listener: FindPartnerFragment.MatchActionListener? = null
        private var matchUserRsp: RecoMatchUserRsp? = null

        init {
            improveMineDataBtn.setOnTouchListener(PartnerMatchAnimator.createPressListener())
            improveMineDataBtn.setOnClickListener {
                // A tap that ThrottledClickListener judges too fast is dropped before any
                // reporting or navigation.
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                // A missing response (bind not yet called) and a null card id both become an empty
                // string, which sends the user down the create-card path.
                val matchCardId = matchUserRsp?.matchCardId ?: ""
                if (!TextUtils.isEmpty(matchCardId)) {
                    val parameter = HashMap<String, String>()
                    parameter["ext1"] = "7"
                    // ext10 carries the stored status, or 1 when no response is stored.
                    parameter["ext10"] = "${matchUserRsp?.matchStatus ?: 1}"
                    DataReportManager.reportModuleLogData(106042, 200548, 2, 6, 33, parameter)
                    EditPartnerCardActivity.launch(view.context)
                } else {
                    FindPartnerController.checkAuthAndCreateCard(view.context,
                            AccountMgr.getInstance().getCurrentRoleId(), 106042)
                }
            }


            modifyMineDataBtn.setOnTouchListener(PartnerMatchAnimator.createPressListener())
            modifyMineDataBtn.setOnClickListener {
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }

                val matchCardId = matchUserRsp?.matchCardId ?: ""
                if (!TextUtils.isEmpty(matchCardId)) {
                    // The report and the preferences screen run only inside the callback given to
                    // checkMatchFlagThen with "2" and the stored listener. That listener is null
                    // if setListener was never called.
                    FindPartnerController.checkMatchFlagThen(view.context, "2", listener) {
                        val parameter = HashMap<String, String>()
                        parameter["ext1"] = "3"
                        parameter["ext10"] = "${matchUserRsp?.matchStatus ?: 1}"
                        DataReportManager.reportModuleLogData(106042, 200549, 2, 6, 33, parameter)
                        PartnerPreferenceActivity.start(view.context)
                    }
                } else {
                    FindPartnerController.checkAuthAndCreateCard(view.context,
                            AccountMgr.getInstance().getCurrentRoleId(), 106042)
                }
            }
        }

        fun getView() = view

        fun showContainer() {
            container.visibility = View.VISIBLE
        }

        fun reportNoUserExposure() {
            DataReportManager.reportModuleLogData(106042, 300062, 3, 6, 27, null)
        }

        fun hideContainer() {
            container.visibility = View.GONE
        }

        fun setListener3(listener: FindPartnerFragment.MatchActionListener) {
            this.listener = listener
        }

        /**
         * When the guide module is present and visible, both tip texts are rebuilt. Otherwise only
         * the guide container is hidden, and maxUserContent keeps whatever text it had before.
         */
        fun bind(matchUserRsp: RecoMatchUserRsp, getFindPartnerCopywritingsRsp: GetFindPartnerCopywritingsRsp?) {
            this.matchUserRsp = matchUserRsp
            val profileGuideModule = getFindPartnerCopywritingsRsp?.profileGuideModule
            if (profileGuideModule != null && profileGuideModule.visible) {
                completeContainer!!.visibility = View.VISIBLE
                completeContent!!.text = CopyWritingHelper.buildCopyWriting(view.context, profileGuideModule.guideTip)
                maxUserContent.text = CopyWritingHelper.buildCopyWriting(view.context, profileGuideModule.benefitTip)
            } else {
                completeContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * This panel has the same improve-data logic as the no-user panel with the branches written in
     * reverse order. It adds a remind switch whose checked state follows the server callbacks
     * rather than the tap, and a revoke button whose visibility the parent sets.
     */
    private class MaxRecommendNumberViewHolder(private val view: View) {
        private val container = view.findViewById<ConstraintLayout>(R.id.max_recommend_number_container)!!
        private val remindSwitch = view.findViewById<CheckBox>(R.id.remind_switch_box)!!
        private var matchUserRsp: RecoMatchUserRsp? = null
        private val completeContainer = view.findViewById<FrameLayout>(R.id.complete_container)
        private val completeContent = view.findViewById<TextView>(R.id.complete_content)
        private val improveMineDataBtn = view.findViewById<TextView>(R.id.improve_mine_data_btn)!!
        private val revokeBtn = view.findViewById<TextView>(R.id.tv_bottom_revoke)!!
        private val maxUserContent = view.findViewById<TextView>(R.id.tv_max_user_content)
        private var listener: FindPartnerFragment.MatchActionListener? = null

        init {
            improveMineDataBtn.setOnTouchListener(PartnerMatchAnimator.createPressListener())
            improveMineDataBtn.setOnClickListener {
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                val matchCardId = matchUserRsp?.matchCardId ?: ""
                if (TextUtils.isEmpty(matchCardId)) {
                    FindPartnerController.checkAuthAndCreateCard(view.context,
                            AccountMgr.getInstance().getCurrentRoleId(), 106042)
                } else {
                    val parameter = HashMap<String, String>()
                    parameter["ext1"] = "7"
                    parameter["ext10"] = "${matchUserRsp?.matchStatus ?: 1}"
                    DataReportManager.reportModuleLogData(106042, 200548, 2, 6, 33, parameter)
                    EditPartnerCardActivity.launch(view.context)
                }
            }

            remindSwitch.setOnTouchListener(PartnerMatchAnimator.createPressListener())
            remindSwitch.setOnClickListener {
                // Undo the automatic toggle; the final state is set by the callbacks below
                remindSwitch.isChecked = !remindSwitch.isChecked
                // The undo happens before the throttle check, so a dropped fast tap still leaves
                // the box in its prior state.
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                // Trace: with notifyFlag 1, closeRefreshRemind runs, where success sets the flag
                // to 0 and unchecks the box and failure checks it again. Otherwise, with
                // notifications enabled, a dialog comes before openRefreshRemind. With
                // notifications disabled, the listener is asked for permission with (true, 2) and
                // the box stays unchecked.
                val matchUserRsp = matchUserRsp ?: return@setOnClickListener
                if (matchUserRsp.notifyFlag == 1) {
                    PartnerMsgController.closeRefreshRemind(106042, {
                        // This writes through the property, not the local value captured at click
                        // time, so if bind has swapped in a newer response before the callback
                        // fires, the newer one gets flag 0.
                        this.matchUserRsp!!.notifyFlag = 0
                        remindSwitch.isChecked = false
                    }) { remindSwitch.isChecked = true }
                    return@setOnClickListener
                }
                if (NotificationUtil.isNotificationEnabled(view.context)) {
                    PartnerMsgController.enableRefreshRemindDialog(view.context) { setRefreshMatchUserNotify() }
                } else {
                    listener?.onNotifyPermission(true, 2)
                    remindSwitch.isChecked = false
                }
            }
            // Revoke taps are not throttled and are simply passed to the listener, if there is
            // one.
            revokeBtn.setOnClickListener {
                listener?.onRevokeClicked()
            }
        }

        fun getView() = view

        fun hideContainer() {
            container.visibility = View.GONE
        }

        fun showContainer() {
            container.visibility = View.VISIBLE
        }

        fun reportNoMatchCntExposure() {
            DataReportManager.reportModuleLogData(106042, 300061, 3, 6, 27, null)
        }

        fun setRevokeVisible(visible: Boolean) {
            revokeBtn.visibility = if (visible) View.VISIBLE else View.GONE
        }

        fun setListener2(listener: FindPartnerFragment.MatchActionListener) {
            this.listener = listener
        }

        /**
         * Success records flag 1 on the stored response so that the next tap takes the close path.
         * Failure leaves the box unchecked.
         */
        private fun setRefreshMatchUserNotify() {
            PartnerMsgController.openRefreshRemind(106042, {
                matchUserRsp!!.notifyFlag = 1
                remindSwitch!!.isChecked = true
            }) { remindSwitch!!.isChecked = false }
        }

        fun bind(matchUserRsp: RecoMatchUserRsp, getFindPartnerCopywritingsRsp: GetFindPartnerCopywritingsRsp?) {
            this.matchUserRsp = matchUserRsp
            // Only a notifyFlag of exactly 1 shows the switch as on, and every other value shows
            // it as off.
            remindSwitch!!.isChecked = matchUserRsp.notifyFlag == 1
            val profileGuideModule = getFindPartnerCopywritingsRsp?.profileGuideModule
            if (profileGuideModule != null && profileGuideModule.visible) {
                completeContainer!!.visibility = View.VISIBLE
                completeContent!!.text = CopyWritingHelper.buildCopyWriting(view.context, profileGuideModule.guideTip)
                maxUserContent!!.text = CopyWritingHelper.buildCopyWriting(view.context, profileGuideModule.benefitTip)
            } else {
                completeContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Panel for when personal recommendation is turned off. Its one throttled button opens the
     * authority management page, and it has no bind step, listener or exposure report.
     */
    private class NoOpenPersonalRecommendViewHolder(private val view: View) {
        private val container = view.findViewById<ConstraintLayout>(R.id.no_open_personal_recommend)!!
        private val openRecommendBtn = view.findViewById<TextView>(R.id.tv_open_recommend)!!

        init {
            openRecommendBtn.setOnClickListener {
                if (ThrottledClickListener.isFastClick()) {
                    return@setOnClickListener
                }
                // getView() returns the root view passed to this holder, so its context is the
                // hosting view's context.
                AuthorityManagementActivity.openPage(getView().context)
            }
        }

        fun getView() = view

        fun hideContainer() {
            container.visibility = View.GONE
        }

        fun showContainer() {
            container.visibility = View.VISIBLE
        }
    }
}
