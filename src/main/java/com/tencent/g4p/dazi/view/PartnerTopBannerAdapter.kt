/*
 * Supplies pages to an AutoScrollBanner and sends statistics reports about them. updateBanners
 * replaces the page list with copywriting messages, or with a single role-info sentinel when there
 * are none. getView builds a fresh view for each position from that list, and getPauseTime turns
 * each message's duration into a dwell time. Copywriting pages show styled text, an optional boost
 * icon and click actions, while the role page shows the matched or current role and a division
 * name. onScrollFinish sends one exposure report per resetExposureReport call, and only when a
 * copywriting page comes into view.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.common.ui.AutoScrollBanner
import com.tencent.g4p.dazi.CopyWritingHelper
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.fragment.FindPartnerFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler

class PartnerTopBannerAdapter(private val context: Context, private val listener: FindPartnerFragment.MatchActionListener) : AutoScrollBanner.BannerAdapter(), AutoScrollBanner.ScrollFinishListener {

    /**
     * Sentinel stored in bannerItems in place of a message to mark the role-info page; getView
     * detects it by string equality.
     */
    private val matchRoleType = "TYPE_MATCH_ROLE"

    /**
     * Default dwell per page in milliseconds, used for the role page, for messages without a
     * positive duration, and for out-of-range positions.
     */
    private val pauseTimeMs = 5000

    /**
     * Set by the last updateBanners call, defaulting to 1 when no banners are given; sent in the
     * click and exposure reports.
     */
    private var guideType = 1

    private var recoMatchUser: PartnerData.RecoMatchUserRsp? = null

    /**
     * Holds either the sentinel string or CopyWritingMessage objects, hence the Any element type.
     */
    private val bannerItems = ArrayList<Any>()

    /**
     * Cleared after the first copywriting exposure is reported and set again only by
     * resetExposureReport, so later scrolls report nothing until then.
     */
    private var pendingExposureReport = true

    /**
     * guideType and matchStatus are copied at creation, so the view keeps the values it was built
     * with even after updateBanners changes the adapter's copies.
     */
    private class CopywritingContentView(context: Context, private val guideType: Int, private val matchStatus: Int, private val listener: FindPartnerFragment.MatchActionListener) : LinearLayout(context) {

        private val iconSize = DeviceUtils.dp2px(context, 16f)
        private val iconMargin = DeviceUtils.dp2px(context, 4f)

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        /**
         * Each call appends another text view and icon, so it runs once per view.
         */
        fun bind( message: PartnerData.CopyWritingMessage){
            addTextView(message)
            addExposureBoostIcon(message)
        }

        private fun addTextView(message: PartnerData.CopyWritingMessage){
            val textView = TextView(context)
            textView.setTextAppearance(textView.context, R.style.T12R)
            textView.text = CopyWritingHelper.buildCopyWriting(textView.context, message.textSegments)
            // The text is clickable only when the message carries an action.
            if (message.action != null){
                textView.setOnClickListener {
                    handleAction(message.action!!)
                }
            }
            addView(textView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
        }

        private fun addExposureBoostIcon(message: PartnerData.CopyWritingMessage){
            if (!message.showExposureBoostIcon){
                return
            }
            val iconView = ImageView(context)
            iconView.setBackgroundResource(R.drawable.cg_icon_partner_effective)
            // Without tip text the icon is still shown but does nothing when tapped.
            if (message.exposureBoostTip.isNotEmpty()){
                iconView.setOnClickListener {
                    CopyWritingHelper.showTipMenu(iconView.context, iconView, message.exposureBoostTip)

                    val reportMap = HashMap<String, String>()
                    reportMap["type"] = "2"
                    DataReportManager.reportModuleLogData(106042, 200631, 2, 6, 33, reportMap)
                }
            }
            val layoutParams = LinearLayout.LayoutParams(iconSize, iconSize)
            layoutParams.leftMargin = iconMargin
            addView(iconView, layoutParams)
        }

        /**
         * Type 1 opens the target described by param, type 2 runs the match-flag check with an
         * empty follow-up, and type 3 starts card creation for the current role. Any other type
         * does nothing but is still reported.
         */
        private fun handleAction(message: PartnerData.CopyWritingActionMessage){
            when (message.type) {
                1 -> {
                    message.param?.apply {
                        ButtonHandler.handleButtonClick(this@CopywritingContentView.context, CopyWritingHelper.toHomePageFunction(this))
                        // Opening the card editor sends an extra report that carries the match
                        // status.
                        if(this.uri == "com.tencent.g4p.dazi.activity.EditPartnerCardActivity"){
                            val reportMap = HashMap<String, String>()
                            reportMap["ext1"] = "4"
                            reportMap["ext10"] = matchStatus.toString()
                            DataReportManager.reportModuleLogData(106042, 200548, 2, 6, 33, reportMap)
                        }
                    }
                }
                2 -> {
                    FindPartnerController.checkMatchFlagThen(context, "3", listener) {
                    }
                }
                3 -> {
                    val roleId = AccountMgr.getInstance().currentRoleId
                    FindPartnerController.checkAuthAndCreateCard(context, roleId, 106042)
                }
            }
            // This click report runs after every action type, including unknown ones.
            val reportMap = HashMap<String, String>()
            reportMap["type"] = "1"
            reportMap["ext1"] = guideType.toString()
            DataReportManager.reportModuleLogData(106042, 200631, 2, 6, 33, reportMap)
        }
    }

    private class RoleInfoView( context: Context) : LinearLayout(context) {

        private val roleNameView: TextView = TextView(context)
        private val divNameView: TextView = TextView(context)

        init {

            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL

            // The text views take their height from this dimension, so their centered gravity
            // lines them up vertically.
            val itemHeight =
                context.resources.getDimension(R.dimen.partner_top_banner_height).toInt()

            val roleText = TextView(context)
            roleText.setTextAppearance(context, R.style.T12R)
            roleText.text = "匹配角色： "
            roleText.gravity = Gravity.CENTER_VERTICAL
            addView(roleText, LinearLayout.LayoutParams(WRAP_CONTENT, itemHeight))

            roleNameView.setTextAppearance(context, R.style.T12R)
            roleNameView.setTextColor(context.resources.getColor(R.color.Black_A65))
            roleNameView.gravity = Gravity.CENTER_VERTICAL
            addView(roleNameView, LinearLayout.LayoutParams(WRAP_CONTENT, itemHeight))

            // A 1 dp by 13 dp bar with a 4 dp left margin separates the role name from the
            // division name.
            val divider = View(context)
            divider.setBackgroundResource(R.color.Black_A25)
            addView(
                divider,
                LinearLayout.LayoutParams(
                    DeviceUtils.dp2px(context, 1f),
                    DeviceUtils.dp2px(context, 13f)
                ).apply {
                    leftMargin = DeviceUtils.dp2px(context, 4f)
                })

            divNameView.setTextAppearance(context, R.style.T12R)
            divNameView.setTextColor(context.resources.getColor(R.color.Black_A65))
            divNameView.gravity = Gravity.CENTER_VERTICAL
            addView(divNameView, LinearLayout.LayoutParams(WRAP_CONTENT, itemHeight).apply {
                leftMargin = DeviceUtils.dp2px(context, 9f)
            })
        }

        fun setRoleName(text: String){
            roleNameView.text = text
        }

        fun setDivName(text: String){
            divNameView.text = text
        }

    }

    private fun createCopywritingView(message: PartnerData.CopyWritingMessage): CopywritingContentView {
        // A missing match response gives match status 0.
        val contentView = CopywritingContentView(context, guideType, recoMatchUser?.matchStatus ?: 0, listener)
        contentView.bind(message)
        return contentView
    }

    private fun createRoleView(): RoleInfoView {
        val view = RoleInfoView(context)
        var role: Role? = null
        // The role is looked up by the response's roleId only when a match card id is present.
        if (!TextUtils.isEmpty(recoMatchUser?.matchCardId)){
            role = RoleManager.getInstance().getRoleByRoleId(FindPartnerController.parseLongOrZero(recoMatchUser?.roleId))
        }
        // Falls back to the account's current role when there is no card or the lookup found
        // nothing; an empty name is shown if that is also null.
        if (role == null){
            role = AccountMgr.getInstance().currentRole
        }
        view.setRoleName(role?.f_roleName ?: "")
        view.setDivName(recoMatchUser?.showDivName ?: "")
        return view
    }

    fun resetExposureReport(){
        this.pendingExposureReport = true
    }

    /**
     * Clears the list first, so the previous pages are dropped even when the new banners are null.
     */
    fun updateBanners(banners: PartnerData.FindPartnerTopBanners?, matchUser: PartnerData.RecoMatchUserRsp?){
        bannerItems.clear()
        recoMatchUser = matchUser
        guideType = banners?.guideType ?: 1
        // A null or empty banner list still yields one page, the role info, so getCount is never 0
        // after an update.
        if (banners == null || banners.banners.isEmpty()){
            bannerItems.add(matchRoleType)
        }else {
            bannerItems.addAll(banners.banners)
        }
    }

    override fun getCount(): Int {
        return bannerItems.size
    }

    override fun getPauseTime(pos: Int): Int {
        if (pos < 0 || pos >= bannerItems.size){
            return pauseTimeMs
        }
        val item = bannerItems[pos]
        return if(item is PartnerData.CopyWritingMessage){
            // duration is in seconds, so 3 becomes 3000 ms, while 0 or a negative value falls back
            // to 5000.
            if (item.duration > 0){
                item.duration * 1000
            }else {
                pauseTimeMs
            }
        }else{
            pauseTimeMs
        }
    }

    override fun getView(pos: Int): View {
        if (pos < 0 || pos >= bannerItems.size){
            // Out-of-range positions and unknown item types get an empty placeholder view instead
            // of throwing.
            return View(context)
        }
        val item = bannerItems[pos]
        return if (item == matchRoleType){
            createRoleView()
        }else if(item is PartnerData.CopyWritingMessage){
            createCopywritingView(item)
        }else{
            View(context)
        }
    }

    override fun onScrollFinish(curView: View?) {
        // Role pages never trigger the exposure report; only the first copywriting page shown
        // after a reset does.
        if (curView is CopywritingContentView){
            if (pendingExposureReport){
                pendingExposureReport = false
                val reportMap = HashMap<String, String>()
                reportMap["ext1"] = guideType.toString()
                DataReportManager.reportModuleLogData(106042, 300073, 3, 6, 37, reportMap)
            }
        }
    }


}
