/*
 * Builds canned top-banner copywriting responses for a set of partner-matching scenarios and
 * offers them as buttons in a bottom-sheet dialog for manual testing.
 * BannerFactory.createBannerResponse picks one branch from card existence, match status, exit
 * details and profile integrity. It assembles CopyWritingMessage objects from private builders,
 * each filling text segments, display duration, the boost-icon flag and an optional click action.
 * onCreateView builds the whole view tree in code. Each button dismisses the sheet, asks the
 * factory for a response with fixed arguments and passes its topBanners to notifyBanners, which
 * forwards them to bannerCallback when one is set.
 */
package com.tencent.g4p.dazi.dialog.debug

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.gamehelper.model.PartnerData

/**
 * 调试弹窗：模拟各种场景的顶部轮播文案数据
 */
class DebugTopBannerTestDialog : BottomSheetDialogFragment() {

    /**
     * Stateless holder: every builder lives in the companion object, so callers use
     * BannerFactory.createBannerResponse without creating an instance.
     */
    class BannerFactory {

        companion object {

            /**
             * @param hasCard 是否已创建交友卡片
             * @param matchStatus 匹配状态
             * @param userDataIntegrity 资料完整度
             * @param modePrefer 玩法名称（默认空）
             * @param isPassiveExit 是否被动退出匹配（默认false）
             * @param exitedDaysAgo 退出距今天数（默认0，主动退出且不足21天展示已退出文案，其余展示回归用户文案）
             * @param isNewUser 是否新增用户（默认false）
             * @param isReturningUser 是否回归用户（默认false）
             * @param showDivName 段位名称（默认空）
             * @param exposureType 曝光特权类型（默认0）
             */
            fun createBannerResponse(
                hasCard: Boolean,
                matchStatus: Int,
                userDataIntegrity: Int,
                modePrefer: String = "",
                isPassiveExit: Boolean = false,
                exitedDaysAgo: Int = 0,
                isNewUser: Boolean = false,
                isReturningUser: Boolean = false,
                showDivName: String = "",
                exposureType: Int = 0
            ): PartnerData.GetFindPartnerCopywritingsRsp {
                // A fresh response is built on each call, so the returned banner list never
                // carries entries from an earlier scenario.
                val rsp = PartnerData.GetFindPartnerCopywritingsRsp()
                // topBanners is assigned before any branch runs, which is why the !! dereferences
                // below and in the dialog's button handlers never meet null.
                rsp.topBanners = PartnerData.FindPartnerTopBanners()
                // A missing card wins over every other argument: with hasCard false, match status,
                // integrity and exit fields are ignored, so button 5.1 (no card, MATCHING) still
                // yields the single create-card banner.
                if (!hasCard) {
                    rsp.topBanners!!.banners.add(buildCreateCardBanner())
                } else {
                    // Only NONE and TIMEOUT count as idle; MATCHING and any other status id fall
                    // through to the integrity checks below.
                    val isIdle =
                        matchStatus == PartnerData.MATCH_USER_STATUS.NONE.id ||
                        matchStatus == PartnerData.MATCH_USER_STATUS.TIMEOUT.id
                    // 是否新增/回归用户
                    val needBoostIcon = isNewUser || isReturningUser
                    // Idle is tested before integrity, so an idle user at 85% or more still gets
                    // an exit-related banner; button 2.1 (TIMEOUT, 85, active exit, 15 days) lands
                    // here.
                    if (isIdle) {
                        // 主动退出且不足21天：已退出匹配文案；其余：回归用户文案
                        val message = if (!isPassiveExit && exitedDaysAgo < 21) buildExitedBanner() else buildReturningBanner(needBoostIcon)
                        rsp.topBanners!!.banners.add(message)
                    } else if (userDataIntegrity >= 85) {
                        // 资料完整度 >= 85%：固定文案（不展示开启匹配）
                        rsp.topBanners!!.banners.add(buildFixedMatchingBanner(showDivName, modePrefer, needBoostIcon, exposureType))
                    } else {
                        // 资料完整度 < 85%：轮播文案
                        rsp.topBanners!!.banners.addAll(buildRotatingMatchingBanners(showDivName, modePrefer, needBoostIcon))
                    }
                }
                // Every branch adds exactly one banner except the low-integrity one, which adds
                // two.
                return rsp
            }

            /**
             * 场景1：未创建交友卡片
             * 文案：创建交友卡，享新用户3倍曝光权益>
             */
            private fun buildCreateCardBanner(): PartnerData.CopyWritingMessage {
                // Three segments with the middle phrase in a contrasting color; duration 0 and
                // showExposureBoostIcon false are set explicitly, as in the other single-banner
                // builders.
                val banner = PartnerData.CopyWritingMessage()
                banner.duration = 0
                banner.showExposureBoostIcon = false

                // 文本段落（不带图标）
                val seg1 = PartnerData.CopyWritingTextSegment()
                seg1.text = "创建交友卡，享新用户"
                seg1.color = "#395FAB"
                banner.textSegments.add(seg1)

                // 关键词高亮文本段落
                val seg2 = PartnerData.CopyWritingTextSegment()
                seg2.text = "3倍曝光"
                seg2.color = "#E53935"
                banner.textSegments.add(seg2)

                val seg3 = PartnerData.CopyWritingTextSegment()
                seg3.text = "权益>"
                seg3.color = "#395FAB"
                banner.textSegments.add(seg3)

                // Unlike the two exit builders, this action uses type 3 with param type 10005 and
                // an empty uri; the values are carried unchanged in the banner for its consumer.
                val action = PartnerData.CopyWritingActionMessage()
                action.type = 3
                val param = PartnerData.CopyWritingActionParam()
                param.type = 10005
                param.uri = ""
                param.controller = ""
                param.param = "{}"
                action.param = param
                banner.action = action

                return banner
            }

            /**
             * 场景2：主动退出且距今 < 21天
             * 文案：您已退出匹配，交友卡将不再推荐给其他人>
             */
            private fun buildExitedBanner(): PartnerData.CopyWritingMessage {
                val banner = PartnerData.CopyWritingMessage()
                banner.duration = 0
                banner.showExposureBoostIcon = false

                val seg = PartnerData.CopyWritingTextSegment()
                seg.text = "您已退出匹配，交友卡将不再推荐给其他人>"
                seg.color = ""
                banner.textSegments.add(seg)
                // Inside the inner apply, param resolves to the CopyWritingActionParam's own field
                // because the innermost receiver wins; the outer action's param is the one
                // assigned by the enclosing apply.
                banner.action = PartnerData.CopyWritingActionMessage().apply {
                    type = 2
                    param = PartnerData.CopyWritingActionParam().apply {
                        type = 0
                        uri = ""
                        controller = ""
                        param = "{}"
                    }
                }

                return banner
            }

            /**
             * 场景2：被动退出，或主动退出且距今 >= 21天
             * 文案：重新开启匹配，享回归用户3倍曝光权益>
             */
            private fun buildReturningBanner(needBoostIcon: Boolean): PartnerData.CopyWritingMessage {
                val banner = PartnerData.CopyWritingMessage()
                banner.duration = 0
                banner.showExposureBoostIcon = false

                // Same three-part layout and colors as the create-card banner, differing only in
                // the first phrase and in the action.
                val seg1 = PartnerData.CopyWritingTextSegment()
                seg1.text = "重新开启匹配，享回归用户"
                seg1.color = "#395FAB"
                banner.textSegments.add(seg1)

                val seg2 = PartnerData.CopyWritingTextSegment()
                seg2.text = "3倍曝光"
                seg2.color = "#E53935"
                banner.textSegments.add(seg2)

                val seg3 = PartnerData.CopyWritingTextSegment()
                seg3.text = "权益>"
                seg3.color = "#395FAB"
                banner.textSegments.add(seg3)

                // Carries the same action values as the exited banner, so both exit outcomes hand
                // the consumer an identical action.
                banner.action = PartnerData.CopyWritingActionMessage().apply {
                    type = 2
                    param = PartnerData.CopyWritingActionParam().apply {
                        type = 0
                        uri = ""
                        controller = ""
                        param = "{}"
                    }
                }

                return banner
            }

            /**
             * 场景3：匹配中 且 资料完整度 >= 85%
             * 文案：角色 + 段位，不轮播、不展示开启匹配
             */
            private fun buildFixedMatchingBanner(tierName: String, selectedGame: String, needBoostIcon: Boolean, exposureType: Int): PartnerData.CopyWritingMessage {
                val banner = PartnerData.CopyWritingMessage()
                // Duration 0 marks a lone, non-rotating banner; the rotating pair uses 5 and 3
                // instead.
                banner.duration = 0
                // The icon flag follows needBoostIcon, which createBannerResponse derives from
                // isNewUser or isReturningUser; buttons 3.4 and 3.5 set it, and 3.1 to 3.3 do not.
                banner.showExposureBoostIcon = needBoostIcon
                banner.textSegments.addAll(buildTextSegments(tierName, selectedGame))
                // action is null here, as in the role-and-tier message of the rotation.
                banner.action = null

                // The tip is set only for new or returning users; otherwise exposureBoostTip keeps
                // the message class's own initial value.
                if (needBoostIcon) {
                    banner.exposureBoostTip = "3倍曝光限时权益生效中"
                }

                return banner
            }

            /**
             * 场景3：匹配中 且 资料完整度 < 85%
             * 两条轮播文案：
             * 1. 完善资料引导
             * 2. 角色 + 段位
             */
            private fun buildRotatingMatchingBanners(tierName: String, selectedGame: String, showBoostIcon: Boolean): List<PartnerData.CopyWritingMessage> {
                // Order matters: the profile hint is added first and the role-and-tier message
                // second, which gives the rotation sequence.
                val messages = mutableListOf<PartnerData.CopyWritingMessage>()

                // 第一条：完善资料引导（5秒）
                val text1 = buildProfileHintBanner(showBoostIcon)
                // Re-sets the 5 seconds already set inside buildProfileHintBanner; because this
                // assignment runs later, it is the value that takes effect if only the builder's
                // value is changed.
                text1.duration = 5
                messages.add(text1)

                // 第二条：角色 + 段位（3秒）
                val text2 = buildTextMessage(tierName, selectedGame)
                // Likewise overrides the 3 set inside buildTextMessage, so this line decides the
                // second slot's duration.
                text2.duration = 3
                messages.add(text2)

                return messages
            }

            /**
             * 完善资料引导文案（匹配中 + 完整度 < 85%）
             * - 普通用户：当前推荐优先级低，完善资料可提升曝光机会
             * - 新增/回归用户：提升资料完整度至85%，享3倍曝光限时权益
             *
             * @param showBoostIcon 是否使用 3 倍曝光权益文案
             */
            private fun buildProfileHintBanner(showBoostIcon: Boolean): PartnerData.CopyWritingMessage {
                val banner = PartnerData.CopyWritingMessage()
                // This value is overwritten by buildRotatingMatchingBanners, its only caller, so
                // changing it alone has no visible effect.
                banner.duration = 5
                // The icon stays off even for new or returning users; for them only the wording
                // changes, selected by showBoostIcon.
                banner.showExposureBoostIcon = false

                // Both branches produce three segments with the middle one in the highlight color,
                // so the layout matches and only the text differs.
                if (showBoostIcon) {
                    // 新增/回归用户：提升资料完整度至85%，享3倍曝光限时权益
                    val seg1 = PartnerData.CopyWritingTextSegment()
                    seg1.text = "提升资料完整度至85%，享"
                    seg1.color = "#395FAB"
                    banner.textSegments.add(seg1)
                    val seg2 = PartnerData.CopyWritingTextSegment()
                    seg2.text = "3倍曝光"
                    seg2.color = "#D81B60"
                    banner.textSegments.add(seg2)
                    val seg3 = PartnerData.CopyWritingTextSegment()
                    seg3.text = "限时权益"
                    seg3.color = "#395FAB"
                    banner.textSegments.add(seg3)
                } else {
                    // 普通用户：当前推荐优先级低，完善资料可提升曝光机会
                    val seg1 = PartnerData.CopyWritingTextSegment()
                    seg1.text = "当前"
                    seg1.color = "#395FAB"
                    banner.textSegments.add(seg1)
                    val seg2 = PartnerData.CopyWritingTextSegment()
                    seg2.text = "推荐优先级低，"
                    seg2.color = "#D81B60"
                    banner.textSegments.add(seg2)
                    val seg3 = PartnerData.CopyWritingTextSegment()
                    seg3.text = "完善资料可提升曝光机会"
                    seg3.color = "#395FAB"
                    banner.textSegments.add(seg3)
                }

                // Action type 1 with the edit-card activity's class name as uri; of all the
                // builders here, only this one fills in a non-empty uri.
                val action = PartnerData.CopyWritingActionMessage()
                action.type = 1
                val param = PartnerData.CopyWritingActionParam()
                param.type = 10005
                param.uri = "com.tencent.g4p.dazi.activity.EditPartnerCardActivity"
                param.controller = ""
                param.param = "{}"
                action.param = param
                banner.action = action

                return banner
            }

            /**
             * 角色 + 段位 文本消息（3秒，无图标，不可点击）
             */
            private fun buildTextMessage(tierName: String, selectedGame: String): PartnerData.CopyWritingMessage {
                val banner = PartnerData.CopyWritingMessage()
                banner.duration = 3
                banner.showExposureBoostIcon = false
                // Shares buildTextSegments with buildFixedMatchingBanner, so both show the same
                // segment sequence for a given game name.
                banner.textSegments.addAll(buildTextSegments(tierName, selectedGame))
                banner.action = null
                return banner
            }

            /**
             * 角色 + 段位 文本段落，地铁逃生玩法使用单独文案
             */
            private fun buildTextSegments(tierName: String, selectedGame: String): ArrayList<PartnerData.CopyWritingTextSegment> {
                // Returns a new list on each call, and both callers copy it into their message
                // with addAll.
                val segments = ArrayList<PartnerData.CopyWritingTextSegment>()
                // Exact string comparison: only this literal game name takes this branch (buttons
                // 3.3 and 4.3 pass it); any other value, including the default argument, takes the
                // else branch.
                if (selectedGame == "地铁逃生") {
                    val highlight = PartnerData.CopyWritingTextSegment()
                    highlight.text = "匹配角色："
                    highlight.color = "#7300050A"
                    segments.add(highlight)
                    val seg1 = PartnerData.CopyWritingTextSegment()
                    seg1.text = "星河旅人"
                    seg1.color = "#A600050A"
                    segments.add(seg1)
                    val line = PartnerData.CopyWritingTextSegment()
                    line.text = "|"
                    // The separator segment leaves color unassigned, unlike the three text
                    // segments around it.
                    segments.add(line)
                    val seg2 = PartnerData.CopyWritingTextSegment()
                    seg2.text = "地铁逃生 45星"
                    seg2.color = "#A600050A"
                    segments.add(seg2)
                } else {
                    // Same four-segment structure as the branch above; only the last segment's
                    // text differs.
                    val highlight = PartnerData.CopyWritingTextSegment()
                    highlight.text = "匹配角色："
                    highlight.color = "#7300050A"
                    segments.add(highlight)

                    val role = PartnerData.CopyWritingTextSegment()
                    role.text = "星河旅人"
                    role.color = "#A600050A"
                    segments.add(role)

                    val line = PartnerData.CopyWritingTextSegment()
                    line.text = "|"
                    segments.add(line)

                    val seg = PartnerData.CopyWritingTextSegment()
                    seg.text = "超级王牌 45星"
                    seg.color = "#A600050A"
                    segments.add(seg)
                }

                return segments
            }
        }
    }

    /**
     * Receives the chosen scenario's banners; it starts null, and notifyBanners invokes it only
     * when it is non-null.
     */
    private var bannerCallback: ((PartnerData.FindPartnerTopBanners) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // requireContext throws IllegalStateException if the fragment is not attached; the same
        // context is reused for every view built below.
        val context = requireContext()

        // All content sits inside a ScrollView; isFillViewport stretches the child to at least the
        // viewport height.
        val scrollView = ScrollView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            isFillViewport = true
        }

        // This local container shadows onCreateView's container parameter, so the views below go
        // into the LinearLayout and not into the parent ViewGroup.
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(
                16f.dpToPx(),
                16f.dpToPx(),
                16f.dpToPx(),
                16f.dpToPx()
            )
            setBackgroundColor(Color.WHITE)
        }

        val title = TextView(context).apply {
            text = "🛠️ 调试：顶部轮播文案测试"
            textSize = 18f
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setPadding(0, 0, 0, 16f.dpToPx())
        }
        container.addView(title)

        // Local helper that captures context and container, so each button is appended in call
        // order beneath the current section title.
        fun addButton(label: String, onClick: () -> Unit) {
            container.addView(Button(context).apply {
                text = label
                isAllCaps = false
                setOnClickListener {
                    // The sheet is dismissed before the scenario runs; the onClick lambdas only
                    // call the factory and notifyBanners and read no views of this dialog.
                    dismiss()
                    onClick()
                }
            })
        }

        // Sections and buttons are appended in source order, so this sequence is the on-screen
        // order.
        addSectionTitle(container, "场景1：未创建交友卡")
        addButton("1.1 创建交友卡引导") {
            val response = BannerFactory.createBannerResponse(
                hasCard = false,
                matchStatus = PartnerData.MATCH_USER_STATUS.NONE.id,
                userDataIntegrity = 0
            )
            notifyBanners(response.topBanners!!)
        }

        addSectionTitle(container, "场景2：退出匹配状态")
        // Integrity 85 plays no part here because TIMEOUT is idle and the idle branch is checked
        // first.
        addButton("2.1 主动退出不足21天") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.TIMEOUT.id,
                userDataIntegrity = 85,
                isPassiveExit = false,
                exitedDaysAgo = 15
            )
            notifyBanners(response.topBanners!!)
        }
        // A passive exit reaches the returning banner even at 10 days, since the 21-day limit
        // applies only to active exits.
        addButton("2.2 被动退出匹配") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.NONE.id,
                userDataIntegrity = 85,
                isPassiveExit = true,
                exitedDaysAgo = 10
            )
            notifyBanners(response.topBanners!!)
        }
        // 25 days is not below 21, so the returning banner is chosen.
        addButton("2.3 主动退出满21天（回归用户）") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.TIMEOUT.id,
                userDataIntegrity = 85,
                isPassiveExit = false,
                exitedDaysAgo = 25,
                isReturningUser = true
            )
            notifyBanners(response.topBanners!!)
        }

        addSectionTitle(container, "场景3：匹配中，资料完整度 >= 85%")
        // Integrity 90 with MATCHING gives one fixed banner; modePrefer varies across 3.1 to 3.3,
        // but only 地铁逃生 changes the segments.
        addButton("3.1 普通用户 - 不限玩法") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 90,
                modePrefer = "不限玩法",
                isNewUser = false,
                isReturningUser = false,
                showDivName = "战神",
            )
            notifyBanners(response.topBanners!!)
        }
        addButton("3.2 普通用户 - 排位模式") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 88,
                modePrefer = "排位模式",
                isNewUser = false,
                isReturningUser = false,
                showDivName = "传奇",
            )
            notifyBanners(response.topBanners!!)
        }
        // The only scenario-3 case whose game name selects the alternative branch in
        // buildTextSegments.
        addButton("3.3 普通用户 - 地铁逃生") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 92,
                modePrefer = "地铁逃生",
                isNewUser = false,
                isReturningUser = false,
                showDivName = "功勋6",
            )
            notifyBanners(response.topBanners!!)
        }
        // isNewUser true makes needBoostIcon true, so this fixed banner gets the icon flag and the
        // exposure tip.
        addButton("3.4 新增用户（有曝光特权）") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 90,
                modePrefer = "不限玩法",
                isNewUser = true,
                showDivName = "战神",
                exposureType = 1
            )
            notifyBanners(response.topBanners!!)
        }
        addButton("3.5 回归用户（有曝光特权）") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 88,
                modePrefer = "排位模式",
                isNewUser = false,
                isReturningUser = true,
                showDivName = "王牌",
                exposureType = 2
            )
            notifyBanners(response.topBanners!!)
        }

        addSectionTitle(container, "场景4：匹配中，资料完整度 < 85%（轮播）")
        // Integrity 60 is below 85, producing the two-message rotation with the plain profile
        // hint, since neither user flag is set.
        addButton("4.1 普通用户（轮播）") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 60,
                modePrefer = "不限玩法",
                isNewUser = false,
                isReturningUser = false,
                showDivName = "白银",
            )
            notifyBanners(response.topBanners!!)
        }
        // New user at 70%: the rotation's first message uses the boost wording.
        addButton("4.2 新增用户（轮播+特权）") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 70,
                modePrefer = "排位模式",
                isNewUser = true,
                showDivName = "黄金",
                exposureType = 1
            )
            notifyBanners(response.topBanners!!)
        }
        // Returning user at 75% with the special game name, so both rotation messages take their
        // alternative forms.
        addButton("4.3 回归用户（轮播+特权）") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 75,
                modePrefer = "地铁逃生",
                isNewUser = false,
                isReturningUser = true,
                showDivName = "功勋3",
                exposureType = 2
            )
            notifyBanners(response.topBanners!!)
        }

        addSectionTitle(container, "组合测试用例")
        // Shows that the card check takes priority: the create-card banner appears despite
        // MATCHING.
        addButton("5.1 无卡片 + 匹配中（无效组合）") {
            val response = BannerFactory.createBannerResponse(
                hasCard = false,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 0
            )
            notifyBanners(response.topBanners!!)
        }
        // 84 fails the >= 85 test, so the result is the two-message rotation.
        addButton("5.2 资料完整度边界测试 (84%)") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 84,
                modePrefer = "不限玩法",
                isNewUser = false,
                showDivName = "青铜",
            )
            notifyBanners(response.topBanners!!)
        }
        // 85 passes, so the result is one fixed banner, carrying the boost tip because isNewUser
        // is true.
        addButton("5.3 资料完整度边界测试 (85%)") {
            val response = BannerFactory.createBannerResponse(
                hasCard = true,
                matchStatus = PartnerData.MATCH_USER_STATUS.MATCHING.id,
                userDataIntegrity = 85,
                modePrefer = "不限玩法",
                isNewUser = true,
                showDivName = "白银",
                exposureType = 1
            )
            notifyBanners(response.topBanners!!)
        }

        // Only the LinearLayout is added, since a ScrollView holds a single direct child.
        scrollView.addView(container)
        return scrollView
    }

    /**
     * Adds a gray heading with 24 dp above and 8 dp below to separate the scenario groups.
     */
    private fun addSectionTitle(container: LinearLayout, title: String) {
        val tv = TextView(requireContext()).apply {
            text = title
            textSize = 14f
            setTextColor(Color.GRAY)
            setPadding(0, 24f.dpToPx(), 0, 8f.dpToPx())
        }
        container.addView(tv)
    }

    /**
     * The ?. call skips invocation when no callback is set, and the built banners are then
     * discarded.
     */
    private fun notifyBanners(banners: PartnerData.FindPartnerTopBanners) {
        bannerCallback?.invoke(banners)
    }

    /**
     * Reads resources, so it works only while the fragment is attached, as it is during
     * onCreateView.
     */
    private fun Float.dpToPx(): Int {
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 16 dp at
        // density 1.5 gives 24.0 + 0.5 → 24, and 8 dp at density 1.33 gives 10.64 + 0.5 = 11.14 →
        // 11.
        return (this * resources.displayMetrics.density + 0.5f).toInt()
    }
}
