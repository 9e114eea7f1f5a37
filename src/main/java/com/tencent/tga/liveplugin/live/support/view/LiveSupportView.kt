/*
 * Lets the user pick a team and a gift for a support action, shows the badge they wear, and sends
 * the support. The team and gift child views report picks through callbacks into mCurSupportTeam
 * and mCurGiftInfo, which decide the support button's look and whether support() goes ahead. The
 * badge picker's callback pushes a new badge to LiveSupportController and the action listener,
 * then redraws the badge row. isRequesting is shared by the badge fetch and the send, and
 * mHoldingDialog is dismissed on close or after a successful send, so setHoldingDialog and
 * setActionListener should be called before the user interacts.
 */
package com.tencent.tga.liveplugin.live.support.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.tga.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.support.LiveSupportController
import com.tencent.tga.liveplugin.live.support.LiveSupportDialog
import com.tencent.tga.liveplugin.live.support.bean.BackpackGift
import com.tencent.tga.liveplugin.live.support.bean.GiftConf
import com.tencent.tga.liveplugin.live.support.bean.MultiClickShowBean
import com.tencent.tga.liveplugin.live.support.bean.SupportTeams
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfileValue
import com.tencent.tga.liveplugin.live.support.bean.UserMedal
import com.tencent.tga.liveplugin.networkutil.retrofit.observer.CommonObserver
import com.tencent.tlog.Logger

import kotlin.jvm.internal.Ref

class LiveSupportView : ConstraintLayout {

    private val TAG = "LiveSupportView"

    /**
     * Implemented inline in init and handed to team_container, which reports the picked team
     * through it.
     */
    interface OnChooseTeam {
        fun onChooseTeam(item: SupportTeams.Team?)
    }

    /**
     * Implemented inline in init for gift_container: onChoose reports a picked gift and
     * onTeamNotify asks the view to check that a team is chosen.
     */
    interface OnChooseGift {
        fun onChoose(item: GiftConf.BaseGiftItem?)
        fun onTeamNotify()
    }

    interface OnWearingBadge {
        fun onWearBadge(item: UserMedal.Item?)
    }

    /**
     * Set by both the badge fetch and the gift send and cleared in their callbacks, so while
     * either is pending showWearingBadgeView returns without a new request.
     */
    private var isRequesting = false
    /**
     * Null means no badge is worn; only updateWearingBadge assigns it, and it is passed to
     * badge_view and team_container.
     */
    private var mCurWearingBadge: SupportUserProfileValue? = null
    private var mHoldingDialog: LiveSupportDialog? = null
    /**
     * The send is possible only when both this and mCurGiftInfo are non-null; init leaves them
     * null, so the button starts in the disabled style.
     */
    private var mCurSupportTeam: SupportTeams.Team? = null
    private var mCurGiftInfo: GiftConf.BaseGiftItem? = null
    private var mSupportActionListener: LiveSupportDialog.OnSupportActionListener? = null

    private val mWearingBadge = object : OnWearingBadge {
        override fun onWearBadge(item: UserMedal.Item?) {
            // A null item gives a null value, which takes the badge off in the controller, the
            // listener and the badge row.
            val value = item?.let {
                SupportUserProfileValue().apply {
                    medal_clubid = it.clubid
                    medal_level = it.medal_level
                    team_name = it.name
                }
            }
            LiveSupportController.updateBadge(value)
            mSupportActionListener?.updateWearingProfile(value)
            // The controller and action listener always get the new value; the local badge row is
            // redrawn when the club id or the level changes.
            if (value?.medal_clubid != mCurWearingBadge?.medal_clubid ||
                value?.medal_level != mCurWearingBadge?.medal_level) {
                updateWearingBadge(value)
            }
        }
    }

    private val close_icon: ImageView
    private val wear_badge: Button
    private val badge_info_container: FrameLayout
    private val badge_info_bg: ImageView
    private val badge_name: TextView
    private val badge_icon: ImageView
    internal val gift_container: LiveSupportGiftView
    internal val outside_shadow: ImageView
    internal val team_container: LiveSupportTeamView
    private val badge_view: SupportTeamBadgeView
    private val support_btn: Button

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Listeners are attached only after each child is found, and updateSupportBtn runs last so the
     * first draw uses the empty-selection style.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_live_support, this, true)
        close_icon = findViewById(R.id.close_icon)
        close_icon.setOnClickListener {
            mHoldingDialog?.dismiss()
        }
        wear_badge = findViewById(R.id.wear_badge)
        wear_badge.setOnClickListener {
            showWearingBadgeView()
        }
        badge_info_container = findViewById(R.id.badge_info_container)
        badge_info_bg = findViewById(R.id.badge_info_bg)
        badge_info_container.setOnClickListener {
            showWearingBadgeView()
        }
        badge_name = findViewById(R.id.badge_name)
        badge_icon = findViewById(R.id.badge_icon)
        gift_container = findViewById(R.id.gift_container)
        outside_shadow = findViewById(R.id.outside_shadow)
        team_container = findViewById(R.id.team_container)
        // Picking a team hides the shadow hint, passes the club id to the gift view and the team
        // id to the controller, with an empty string when the team is null.
        team_container.setListener(object : OnChooseTeam {
            override fun onChooseTeam(item: SupportTeams.Team?) {
                outside_shadow.visibility = View.GONE
                mCurSupportTeam = item
                updateSupportBtn()
                gift_container.updateTeamClubId(mCurSupportTeam?.clubid ?: "")
                LiveSupportController.setTeamId(mCurSupportTeam?.teamid ?: "")
            }
        })
        gift_container.setGiftListener(object : OnChooseGift {
            override fun onChoose(item: GiftConf.BaseGiftItem?) {
                mCurGiftInfo = item
                // The team view gets the chosen gift's contribution as experience, or 0 when the
                // gift is cleared.
                team_container.setGiftExp(mCurGiftInfo?.contribution ?: 0)
                updateSupportBtn()
            }

            override fun onTeamNotify() {
                // Only when no team is chosen does this show the shadow over the team area along
                // with a toast asking for a team first.
                if (mCurSupportTeam == null) {
                    outside_shadow.visibility = View.VISIBLE
                    TGTToast.showToast("请先选择助威队伍")
                }
            }
        })
        badge_view = findViewById(R.id.badge_view)
        badge_view.setListener(mWearingBadge)
        support_btn = findViewById(R.id.support_btn)
        support_btn.setOnClickListener {
            support()
        }
        updateSupportBtn()
    }

    /**
     * Loads the user's medals and opens the badge picker with them, marking the current badge. A
     * null list becomes empty, so the picker still opens; on error the failure is only logged and
     * the picker stays closed.
     */
    internal fun showWearingBadgeView() {
        if (isRequesting) {
            return
        }
        isRequesting = true
        LiveSupportController.getUserOwnMedal(object : CommonObserver<UserMedal.Rsp>() {
            override fun onSuccess(data: UserMedal.Rsp) {
                isRequesting = false
                if (data.data == null) {
                    data.data = arrayListOf()
                }
                data.data?.run {
                    badge_view.setData(this, mCurWearingBadge)
                }
                badge_view.show()
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                isRequesting = false
                Logger.log(TAG, "showWearingBadgeView onError: errorCode: $errorCode errorMsg: $errorMsg")
            }
        })
    }

    /**
     * Skips fast repeat clicks and does nothing without both a team and a gift. With enough
     * balance it sends through the controller; otherwise it shows a balance toast.
     */
    internal fun support() {
        if (ThrottledClickListener.isFastClick()) {
            return
        }
        if (mCurSupportTeam == null) {
            return
        }
        val gift = mCurGiftInfo ?: return
        if (LiveSupportController.isBalanceEnough(gift)) {
            // holds the bean returned by sendSupportGift so the callback can use it
            val res = Ref.ObjectRef<MultiClickShowBean>()
            res.element = null
            isRequesting = true
            res.element = LiveSupportController.sendSupportGift(context, mCurSupportTeam!!, mCurGiftInfo!!) {
                isRequesting = false
                // A success flag alone is not enough: the listener and dismiss also need the bean
                // returned by sendSupportGift, so a null bean ends the flow with the dialog open.
                if (it && res.element != null) {
                    mSupportActionListener?.onFirstSupportSuccess(res.element!!)
                    mHoldingDialog?.dismiss()
                }
            }
        } else if (mCurGiftInfo is GiftConf.Item) {
            if ((mCurGiftInfo as GiftConf.Item).money_type == 1) {
                ToastUtil.show(context, "当前精英币数量不足，请前往和平精英赛事专区获取")
            } else {
                ToastUtil.show(context, "您的赛事币余额不足，请多多参与活动吧")
            }
        }
    }

    /**
     * Changes only the background and text colour; the button stays clickable, and support()
     * checks the selection itself.
     */
    internal fun updateSupportBtn() {
        if (mCurSupportTeam != null && mCurGiftInfo != null) {
            support_btn.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            support_btn.setTextColor(resources.getColor(R.color.Black_A85))
        } else {
            support_btn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            support_btn.setTextColor(resources.getColor(R.color.Black_A25))
        }
    }

    fun initGiftIndicator() {
        gift_container.initIndicator()
    }

    fun setActionListener(listener: LiveSupportDialog.OnSupportActionListener) {
        mSupportActionListener = listener
    }

    fun setBackpackGifts(gifts: ArrayList<BackpackGift.Item>) {
        gift_container.setBackpackGifts(gifts)
    }

    fun setGifts(gifts: ArrayList<GiftConf.Item>) {
        gift_container.setGifts(gifts)
    }

    fun setHoldingDialog(dialog: LiveSupportDialog) {
        mHoldingDialog = dialog
    }

    fun setSupportTeam(data: ArrayList<SupportTeams.Team>, cfg: ArrayList<SupportTeams.MedalCfg>) {
        // Team data is drawn with the badge held at call time, so updateWearingBadge must come
        // first for the badge to show there.
        team_container.setTeamData(data, cfg, mCurWearingBadge)
    }

    fun updateCoins() {
        gift_container.updateCoins()
    }

    /**
     * Stores the badge and toggles between the wear button (no badge) and the badge row. The icon
     * URL is the support_team_url config value followed by clubid_level.png and the season id, so
     * club "12" at level 3 gives base + "12_3.png?seasonid=" + season.
     */
    fun updateWearingBadge(badge: SupportUserProfileValue?) {
        mCurWearingBadge = badge
        if (badge == null) {
            wear_badge.visibility = View.VISIBLE
            badge_info_container.visibility = View.GONE
            badge_info_bg.visibility = View.GONE
        } else {
            wear_badge.visibility = View.GONE
            badge_info_container.visibility = View.VISIBLE
            badge_info_bg.visibility = View.VISIBLE
            badge_name.text = badge.team_name
            GlideUtil.with(context)
                .load(ConfigHelper.getInstance().getStringConfig("support_team_url") +
                        "${badge.medal_clubid}_${badge.medal_level}.png?seasonid=${ConfigHelper.getInstance().getStringConfig("season_id")}")
                .into(badge_icon)
        }
    }
}
