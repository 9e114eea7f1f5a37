/*
 * Shows one partner-card page: the card title, the chosen role's name, and a battle-record panel
 * with a checkbox that hides KD. `bind` stores the config card, listener and role id, then
 * positions the content and, on the create page, loads the record. `loadPlayerData` sends two
 * network requests whose callbacks both fill `recoInfo.brModeBattleInfo` and redraw the panel once
 * both have answered. Role switches, `reset` and `setLastData` change `roleId` and refresh the
 * same shared `recoInfo`. Call `setType` before `bind`, and call `bind` before `getData`, because
 * `getData` reads the card that `bind` stores.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.view.record.PartnerRankRecordView
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.netscene.GetHonorInfoScene
import com.tencent.gamehelper.netscene.HomeRoleSceneV3
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

class CreatePartnerView_4 : ConstraintLayout, BaseCreatePartner {
    /**
     * Internal so that `HideKdClickListener` can redraw the panel directly after the checkbox
     * changes.
     */
    internal lateinit var battleRecordView: PartnerRankRecordView

    private lateinit var cardTitle: TextView
    private lateinit var roleNameView: TextView
    private lateinit var switchRoleContainer: LinearLayout
    private lateinit var centerContentContainer: LinearLayout
    private lateinit var hideKdContainer: FrameLayout
    private lateinit var hideKdDesc: TextView
    /**
     * Its checked state is the source of `recoInfo.hideKD` and of the hide flag sent by `getData`.
     */
    internal lateinit var kbSwitchBox: CheckBox

    /**
     * Assigned only in `bind`, so calling `getData` earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var matchUserConfigCard: PartnerData.MatchUserConfigCard
    /**
     * Role that `reset` returns to; `bind` sets it, and so does `setLastData`.
     */
    private var originalRoleId = ""
    internal var listener: CreatePartnerCardActivity.PartnerCardListener? = null
    /**
     * Currently selected role as a decimal string; several methods pass it to `Long.parseLong`, so
     * it must be numeric by then or they throw `NumberFormatException`.
     */
    internal var roleId = ""
    /**
     * `bind` chooses between the centred create layout and the top-aligned layout by comparing
     * this to `createPageType()`.
     */
    private var type = BaseCreatePartner.createPageType()
    /**
     * Shared target of both network callbacks, `setLastData` and the hide-KD listener; `reset`
     * swaps in a fresh `RecoMatchUserInfo`.
     */
    internal var recoInfo: PartnerData.BaseRecoInfo = PartnerData.BaseRecoInfo()

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true makes the layout's children descendants of this view,
        // so the `findViewById` calls below find them; each `!!` throws if the layout lacks that
        // id.
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_4, this, true)
        cardTitle = findViewById(R.id.card_title)!!
        roleNameView = findViewById(R.id.partner_role_name)!!
        switchRoleContainer = findViewById(R.id.switch_role_container)!!
        switchRoleContainer.setOnClickListener(RoleSwitchClickListener(this))
        centerContentContainer = findViewById(R.id.center_content_container)!!

        battleRecordView = findViewById(R.id.partner_battle_record)!!
        kbSwitchBox = findViewById(R.id.kb_switch_box)!!
        kbSwitchBox.setOnClickListener(HideKdClickListener(this))
        hideKdContainer = findViewById(R.id.hide_kd_container)!!
        hideKdDesc = findViewById(R.id.hide_kd_desc)!!
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        // Same wiring as the single-argument constructor, used when the view is inflated from XML.
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_4, this, true)
        cardTitle = findViewById(R.id.card_title)!!
        roleNameView = findViewById(R.id.partner_role_name)!!
        switchRoleContainer = findViewById(R.id.switch_role_container)!!
        switchRoleContainer.setOnClickListener(RoleSwitchClickListener(this))
        centerContentContainer = findViewById(R.id.center_content_container)!!

        battleRecordView = findViewById(R.id.partner_battle_record)!!
        kbSwitchBox = findViewById(R.id.kb_switch_box)!!
        kbSwitchBox.setOnClickListener(HideKdClickListener(this))
        hideKdContainer = findViewById(R.id.hide_kd_container)!!
        hideKdDesc = findViewById(R.id.hide_kd_desc)!!
    }

    internal fun showRoleSelector() {
        val platformAccountInfo = AccountMgr.getInstance().platformAccountInfo
        // Lists the current account's roles for the same fixed game id that `loadPlayerData`
        // sends.
        val roles =
            RoleManager.getInstance().getRoleByGameIdAndUin(20004, platformAccountInfo.uin)
        PartnerCardHelper.showRoleSelector(context, roleId, roles, type, object :
            RoleSelector.SelectRetListener {
            override fun onSelectRet(roleId: Long) {
                // When offline, the pick is dropped with a toast, and the role, name and record
                // stay as they were.
                if (!NetTools.getInstance().isConnected) {
                    TGTToast.showToast(context.resources.getString(R.string.network_unavaliable))
                    return
                }
                val roleIdStr = roleId.toString()
                // Picking the role already selected does nothing: no reload, no notification, no
                // report.
                if (roleIdStr != this@CreatePartnerView_4.roleId) {
                    this@CreatePartnerView_4.roleId = roleIdStr
                    loadPlayerData(this@CreatePartnerView_4.roleId)
                    // `roles!!` throws if the role manager returned null; if no role matches, the
                    // name label keeps its old text.
                    for (role in roles!!) {
                        if (role.f_roleId == this@CreatePartnerView_4.roleId.toLong()) {
                            roleNameView.text = role.f_roleName
                        }
                    }

                    // The edit page gets a change notification; any other listener gets a report
                    // entry with the picked role id under "ext1" instead.
                    if (listener is EditPartnerCardActivity.BaseCardListener) {
                        (listener as EditPartnerCardActivity.BaseCardListener).notifySelectionChanged()
                    } else {
                        val reportMap = HashMap<String, String>()
                        reportMap["ext1"] = roleIdStr
                        DataReportManager.reportModuleLogData(
                            106043,
                            400034,
                            4,
                            6,
                            38,
                            reportMap
                        )
                    }
                }
            }
        })
    }

    internal fun loadPlayerData(roleId: String) {
        // Counts the two requests still pending. Each callback decrements it, and whichever
        // reaches 0 redraws the panel. If the honor reply comes first, the count goes 2 to 1 with
        // no redraw, and the home reply then takes it to 0 and redraws, even when one of them
        // failed.
        var loadComplete = 2
        // Shared by both callbacks, so two failed requests show only one toast.
        var errorTip = false
        val accountMgr: AccountMgr = AccountMgr.getInstance()

        val homeScene = HomeRoleSceneV3(
            accountMgr.myselfUserId,
            20004,
            java.lang.Long.parseLong(roleId),
            java.lang.Long.parseLong(roleId)
        )
        val infoScene = GetHonorInfoScene(java.lang.Long.parseLong(roleId))
        SceneCenter.getInstance().doScene(
            infoScene,
            object : INetSceneCallback {
                override fun onNetEnd(
                    errCode: Int,
                    errSubCode: Int,
                    errMsg: String?,
                    cmdObj: JSONObject?,
                    JSONObject: Any?
                ) {
                    loadComplete--
                    if (errCode == 0 && errSubCode == 0 && cmdObj != null) {
                        // If `data` is absent, all three fields become empty strings.
                        val data = cmdObj.optJSONObject("data")

                        // Either callback may run first, so each one creates the battle info if it
                        // is missing.
                        if (recoInfo.brModeBattleInfo == null) {
                            recoInfo.brModeBattleInfo = PartnerData.BRModeBattleInfo()
                        }
                        recoInfo.brModeBattleInfo!!.wangpaiIcon =
                            data?.optString("wangpaiIcon") ?: ""
                        recoInfo.brModeBattleInfo!!.highestDivUrl =
                            data?.optString("highestDivUrl") ?: ""
                        recoInfo.brModeBattleInfo!!.highestDivName =
                            data?.optString("highestDivName") ?: ""
                    } else {
                        if (!errorTip) {
                            TGTToast.showToast(errMsg ?: "")
                            errorTip = true
                        }
                    }
                    if (loadComplete == 0) {
                        refreshBattleRecord()
                    }
                }
            }
        )

        SceneCenter.getInstance().doScene(
            homeScene, object : INetSceneCallback {
                override fun onNetEnd(
                    errCode: Int,
                    errSubCode: Int,
                    errMsg: String?,
                    cmdObj: JSONObject?,
                    JSONObject: Any?
                ) {
                    loadComplete--
                    if (errCode == 0 && errSubCode == 0 && cmdObj != null) {
                        val data = cmdObj.optJSONObject("data")
                        val roleCard = data?.optJSONObject("roleCard")
                        val mainRecord = roleCard?.optJSONArray("mainRecord")
                        if (recoInfo.brModeBattleInfo == null) {
                            recoInfo.brModeBattleInfo = PartnerData.BRModeBattleInfo()
                        }
                        // Only the first `mainRecord` entry is read. A missing `pro` leaves the
                        // season fields as they were, and a missing `v` gives an empty one.
                        if (mainRecord != null && mainRecord.length() > 0) {
                            var record = mainRecord.getJSONObject(0)
                            // With `org.json`, `optString` returns an empty string for a missing
                            // key, so absent fields clear the old value.
                            recoInfo.brModeBattleInfo!!.divUrl = record?.optString("divUrl") ?: ""
                            recoInfo.brModeBattleInfo!!.divName = record?.optString("divName") ?: ""
                            val pro = record?.optJSONArray("pro")
                            // Entry 0 of `pro` supplies the season match count and entry 3 the
                            // season KD, each from the `v` string inside its `v` object. With a
                            // `pro` of length 2, the count is set and the KD keeps its earlier
                            // value.
                            if (pro != null && pro.length() > 0) {
                                record = pro.getJSONObject(0)
                                recoInfo.brModeBattleInfo!!.seasonTotalMatchCount =
                                    record?.optJSONObject("v")?.optString("v", "") ?: ""
                            }
                            if (pro != null && pro.length() > 3) {
                                record = pro.getJSONObject(3)
                                recoInfo.brModeBattleInfo!!.seasonKD =
                                    record?.optJSONObject("v")?.optString("v", "") ?: ""
                            }
                        }
                    } else {
                        // On failure nothing in `recoInfo` changes, but the counter above still
                        // went down, so the redraw happens with whatever the other request stored.
                        if (!errorTip) {
                            TGTToast.showToast(errMsg ?: "")
                            errorTip = true
                        }
                    }
                    if (loadComplete == 0) {
                        refreshBattleRecord()
                    }
                }
            }
        )
    }

    internal fun refreshBattleRecord() {
        // `brModeBattleInfo` is still null here if no successful reply or `setLastData` has
        // created it.
        battleRecordView.bind(recoInfo.hideKD, recoInfo.brModeBattleInfo)
    }

    override fun bind(
        screenHeightPx: Float,
        data: PartnerData.MatchUserConfigCard,
        roleId: String,
        listener: CreatePartnerCardActivity.PartnerCardListener
    ) {
        this.matchUserConfigCard = data
        this.listener = listener
        this.originalRoleId = roleId
        this.roleId = roleId
        // Seeds the hide flag from the checkbox, which is unchecked on a fresh view.
        recoInfo.hideKD = kbSwitchBox.isChecked

        val role = RoleManager.getInstance().getRoleByRoleId(java.lang.Long.parseLong(this.roleId))
        // A role the manager does not know leaves the name empty.
        roleNameView.text = role?.f_roleName ?: ""
        cardTitle.text = data.title
        // Create page: centres the content under the title. At density 1 with `screenHeightPx`
        // 2000 and a 50 px title, space = 2000 - (50 + 16) - 129 - 60 = 1745, so topMargin = 872.
        // When the space is not positive, the margin from the layout stays.
        if (type == BaseCreatePartner.createPageType()) {
            val rect = Rect()
            cardTitle.paint.getTextBounds(data.title, 0, data.title.length, rect)
            val space =
                screenHeightPx - (rect.height() + DeviceUtils.dp2px(
                    context,
                    16f
                )) - DeviceUtils.dp2px(
                    context,
                    129f
                ) - DeviceUtils.dp2px(context, 60f)
            val params =
                centerContentContainer.layoutParams as ConstraintLayout.LayoutParams
            if (space > 0) {
                params.topMargin = (space / 2).toInt()
            }
            // Only this branch starts a load; the other type shows nothing until `setLastData`,
            // `reset` or a role switch fills the record.
            loadPlayerData(roleId)
        } else {
            // 非默认类型：内容贴顶，隐藏标题
            val params =
                centerContentContainer.layoutParams as ConstraintLayout.LayoutParams
            // The title is hidden below, so the content is anchored to the parent's top instead of
            // under the title.
            params.topToBottom = ConstraintLayout.LayoutParams.UNSET
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID

            cardTitle.visibility = View.GONE
            // Drops the hide-KD row's background and side margins and restyles its text to match
            // the top-aligned layout.
            hideKdContainer.setBackgroundResource(0)
            val lp = hideKdDesc.layoutParams as FrameLayout.LayoutParams
            lp.leftMargin = 0
            hideKdDesc.setTextColor(resources.getColor(R.color.Black_A65))
            hideKdDesc.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP, 14f
            )
            val lp2 = kbSwitchBox.layoutParams as FrameLayout.LayoutParams
            lp2.rightMargin = 0
        }
    }

    override fun reset() {
        kbSwitchBox.isChecked = false
        // The new object has no battle info, so the panel has nothing to show until the reload
        // below answers.
        recoInfo = PartnerData.RecoMatchUserInfo()
        recoInfo.hideKD = kbSwitchBox.isChecked
        // Goes back to the role from the last `bind` or `setLastData`, not to the last role
        // picked.
        this.roleId = originalRoleId // 重置为默认的roleId
        val role = RoleManager.getInstance().getRoleByRoleId(java.lang.Long.parseLong(this.roleId))
        roleNameView.text = role?.f_roleName ?: ""
        loadPlayerData(roleId)
    }

    override fun getData(): CreatePartnerCardActivity.CardData {
        // Reads the hide flag straight from the checkbox instead of `recoInfo`, and sends the role
        // currently selected.
        return PartnerCardHelper.createCardParam(
            matchUserConfigCard,
            kbSwitchBox.isChecked,
            roleId
        )
    }

    fun getOriginalRoleId(): String {
        return originalRoleId
    }

    /**
     * Restores a saved card without any network request. Fields are copied one by one, so
     * `recoInfo` never shares the battle-info object of `lastInfo`. `lastInfo` is itself given an
     * empty battle info if it had none.
     */
    fun setLastData(lastInfo: PartnerData.BaseRecoInfo) {
        recoInfo.hideKD = lastInfo.hideKD
        recoInfo.roleId = lastInfo.roleId

        if (recoInfo.brModeBattleInfo == null) {
            recoInfo.brModeBattleInfo = PartnerData.BRModeBattleInfo()
        }
        if (lastInfo.brModeBattleInfo == null) {
            lastInfo.brModeBattleInfo =
                PartnerData.BRModeBattleInfo()
        }
        recoInfo.brModeBattleInfo!!.wangpaiIcon = lastInfo.brModeBattleInfo!!.wangpaiIcon
        recoInfo.brModeBattleInfo!!.highestDivUrl = lastInfo.brModeBattleInfo!!.highestDivUrl
        recoInfo.brModeBattleInfo!!.highestDivName = lastInfo.brModeBattleInfo!!.highestDivName
        recoInfo.brModeBattleInfo!!.divUrl = lastInfo.brModeBattleInfo!!.divUrl
        recoInfo.brModeBattleInfo!!.divName = lastInfo.brModeBattleInfo!!.divName
        recoInfo.brModeBattleInfo!!.seasonTotalMatchCount = lastInfo.brModeBattleInfo!!.seasonTotalMatchCount
        recoInfo.brModeBattleInfo!!.seasonKD = lastInfo.brModeBattleInfo!!.seasonKD

        // Setting `isChecked` in code does not fire the click listener, which is why
        // `recoInfo.hideKD` is assigned directly above.
        kbSwitchBox.isChecked = lastInfo.hideKD

        // Makes the saved role the one `reset` returns to; it must be numeric for the lookup
        // below.
        this.originalRoleId = recoInfo.roleId
        this.roleId = recoInfo.roleId

        val role = RoleManager.getInstance().getRoleByRoleId(java.lang.Long.parseLong(this.roleId))
        roleNameView.text = role?.f_roleName ?: ""

        refreshBattleRecord()
    }

    /**
     * Has effect only on later `bind` calls.
     */
    fun setType(type: Int) {
        this.type = type
    }
}
