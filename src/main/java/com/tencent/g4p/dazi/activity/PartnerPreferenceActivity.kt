/*
 * Lets the user view and edit partner-matching preferences: preferred gender, ranked and escape
 * level ranges, a platform filter and whether cross-zone recommendations are allowed. onPgCreate
 * wires the views and starts loadPreferences, which fetches the stored preferences, keeps the
 * response in preferences and copies it into the working fields and widgets. Each user edit
 * changes a working field and calls updateSaveButton, which uses canSave to compare the working
 * state with the loaded response. savePreferences sends the working state in a
 * PartnerSettingsRequest, broadcasts a refresh event on success and closes the page.
 */
package com.tencent.g4p.dazi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.common.ui.NoAutoTriggerCheckBox
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.g4p.dazi.match.GetMatchUserPreferences
import com.tencent.g4p.dazi.match.MatchBaseScene
import com.tencent.g4p.dazi.match.PartnerSettingsRequest
import com.tencent.g4p.dazi.view.PartnerPreferSeekContainer
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.GetMatchUserPreferencesRsp
import com.tencent.gamehelper.model.PartnerData.MATCH_USER_CROSS_ZONE_ENUM
import com.tencent.gamehelper.model.PartnerData.MATCH_USER_PREFER_ENUM
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.ExceptionLayout
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import org.json.JSONObject
import java.util.HashMap

class PartnerPreferenceActivity : BaseActivity() {

    private var exceptionLayout: ExceptionLayout<ConstraintLayout>? = null

    private var backButton: ImageView? = null
    private var saveButton: TextView? = null

    private var sexualContainer1: FrameLayout? = null
    private var sexualLabel1: TextView? = null
    private var sexualContainer2: FrameLayout? = null
    private var sexualLabel2: TextView? = null
    private var sexualContainer3: FrameLayout? = null
    private var sexualLabel3: TextView? = null

    /**
     * Last successfully loaded server response, null until the first load succeeds; canSave treats
     * null as "always savable" and otherwise diffs against it.
     */
    private var preferences: GetMatchUserPreferencesRsp? = null
    /**
     * Range pickers for the two level ranges; each receives this activity through
     * setPreferenceActivity, and canSave asks them whether their range differs from the loaded
     * ids.
     */
    private var rankRecord: PartnerPreferSeekContainer? = null
    private var escapeRecord: PartnerPreferSeekContainer? = null

    private var checkBox: NoAutoTriggerCheckBox? = null
    private var crossServerCheckBox: NoAutoTriggerCheckBox? = null
    private var crossServerRedPoint: ImageView? = null

    // 修改之后的值
    private var preferMatchGender = -1
    /**
     * Working values start with platform matching, same zone and preferMatchGender at -1, which
     * matches no option, so the first setMatchGenderState call with 0, 1 or 2 is never skipped.
     */
    private var preferPlatform = MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_PLATFORM_MATCH.id
    private var crossZone = MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_SAME_ZONE.id

    override fun onPgCreate(bundle: Bundle?) {
        super.onPgCreate(bundle)
        setContentView(R.layout.activity_partner_preference)
        initTitle()

        exceptionLayout = findViewById(R.id.exception_layout)
        exceptionLayout?.setNothingImgRes(R.drawable.cg_empty_partner)
        // Retry from the error or empty state simply repeats the full load.
        exceptionLayout?.setOperation(object : ExceptionLayout.IOperation {
            override fun refresh() {
                loadPreferences()
            }
        })

        findViewById<ImageView>(R.id.iv_help)!!.setOnClickListener {
            if (!ThrottledClickListener.isFastClick()) {
                FindPartnerController.openHelpPage(this@PartnerPreferenceActivity)
            }
        }

        // The three options map to gender states 0, 1 and 2, and whichever was tapped last becomes
        // preferMatchGender.
        sexualContainer1 = findViewById(R.id.sexual_container_1)
        sexualContainer1?.setOnClickListener {
            setMatchGenderState(0)
        }
        sexualLabel1 = findViewById(R.id.sexual_1)

        sexualContainer2 = findViewById(R.id.sexual_container_2)
        sexualContainer2?.setOnClickListener {
            setMatchGenderState(1)
        }
        sexualLabel2 = findViewById(R.id.sexual_2)

        sexualContainer3 = findViewById(R.id.sexual_container_3)
        sexualContainer3?.setOnClickListener {
            setMatchGenderState(2)
        }
        sexualLabel3 = findViewById(R.id.sexual_3)

        rankRecord = findViewById(R.id.rank_record)
        escapeRecord = findViewById(R.id.escape_record)

        rankRecord?.setDesc("排位-本赛季经典段位")
        rankRecord?.setPreferenceActivity(this)

        escapeRecord?.setDesc("地铁-本赛季狩猎等级")
        escapeRecord?.setPreferenceActivity(this)

        checkBox = findViewById(R.id.checkbox)
        // The click handler flips the check state itself before reading it, so the value read
        // afterwards is the new state; unchecked means no platform limit and checked means
        // platform matching.
        checkBox?.setOnClickListener {
            checkBox?.setChecked(!checkBox?.isChecked()!!)
            if (checkBox?.isChecked() == false) {
                preferPlatform = MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_NO_LIMIT.id
            } else {
                preferPlatform = MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_PLATFORM_MATCH.id
            }
            updateSaveButton()
            val map = HashMap<String, String>()
            // Reported type is the new check state as "0" or "1"; ext1 "1" tells this box apart
            // from the cross-server box, which reports "2".
            map["type"] = if (checkBox?.isChecked() == false) "0" else "1"
            map["ext1"] = "1"
            DataReportManager.reportModuleLogData(
                106047,
                400044,
                4,
                6,
                38,
                map
            )
        }

        crossServerCheckBox = findViewById(R.id.cross_server_checkbox)
        crossServerCheckBox?.setOnClickListener {
            crossServerCheckBox?.setChecked(!crossServerCheckBox?.isChecked()!!)
            // The sense is the reverse of the platform box: checked lifts the zone limit
            // (NO_LIMIT) and unchecked keeps matches to the same zone.
            crossZone = if (crossServerCheckBox?.isChecked() == true) {
                MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_NO_LIMIT.id
            } else {
                MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_SAME_ZONE.id
            }
            updateSaveButton()
            val map = HashMap<String, String>()
            map["type"] = if (crossServerCheckBox?.isChecked() == false) "0" else "1"
            map["ext1"] = "2"
            DataReportManager.reportModuleLogData(
                106047,
                400044,
                4,
                6,
                38,
                map
            )
        }
        crossServerRedPoint = findViewById(R.id.cross_server_red_point)
        // The stored flag is false only until the first visit, which shows both red points and
        // then records the flag as true so later visits hide them.
        val isCrossPreferRedPoint = ConfigManager.getInstance().getBooleanConfig("PARTNER_PREFER_PAGE_RED_POINT_SHOWN", false)
        crossServerRedPoint?.visibility = if (isCrossPreferRedPoint) View.GONE else View.VISIBLE
        escapeRecord?.setRedPointVisible(!isCrossPreferRedPoint)
        if (!isCrossPreferRedPoint) {
            ConfigManager.getInstance().putBooleanConfig("PARTNER_PREFER_PAGE_RED_POINT_SHOWN", true)
        }

        // Widgets stay in the loading state until this request completes; the working fields keep
        // their defaults until then.
        loadPreferences()

        DataReportManager.reportModuleLogData(
            106047,
            500001,
            5,
            6,
            27,
            null
        )
    }

    override fun onStart() {
        super.onStart()
        DataReportManager.startReportModuleLogData(
            106047,
            100001,
            1,
            6,
            27,
            null
        )
    }

    private fun initTitle() {
        hideInternalActionBar()
        val topBar = findViewById<FrameLayout>(R.id.partner_preference_topbar)!!
        // The cast assumes the top bar sits in a LinearLayout; its top margin is set to the status
        // bar height so the bar is drawn below it.
        val params = topBar.layoutParams as LinearLayout.LayoutParams
        params.topMargin = StatusBarUtil.getStatusBarHeight()
        saveButton = findViewById(R.id.tv_save)
        // The save button stays hidden until preferences load successfully, so it cannot be
        // pressed against the default working values.
        saveButton?.visibility = View.GONE
        backButton = findViewById<ImageView>(R.id.iv_back)
        backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    /**
     * Called after every change to a working value; when canSave is false the button is dimmed and
     * its listener replaced by a no-op, so taps do nothing.
     */
    fun updateSaveButton() {
        if (canSave()) {
            saveButton?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            saveButton?.setTextColor(resources.getColor(R.color.Black_A85))
            saveButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    savePreferences()
                }
            })
        } else {
            saveButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            saveButton?.setTextColor(resources.getColor(R.color.Black_A25))
            saveButton?.setOnClickListener(NoOpClickListener)
        }
    }

    private fun loadPreferences() {
        exceptionLayout?.showLoading()
        GetMatchUserPreferences().send(object : INetSceneCallback {
            override fun onNetEnd(i: Int, i2: Int, str: String?, jSONObject: JSONObject?, obj: Any?) {
                // Both result codes must be 0 for success; any other pair shows the server message
                // and the network error layout.
                if (i == 0 && i2 == 0) {
                    exceptionLayout?.showResult()
                    val jSONObject2 = jSONObject?.getString("data") ?: ""

                    // preferences is assigned before the setters below run, so the canSave calls
                    // they trigger compare against this response and not the previous one.
                    preferences = JsonUtils.fromJson(jSONObject2, GetMatchUserPreferencesRsp::class.java)
                    setMatchGenderState(preferences!!.preferMatchGender)
                    rankRecord?.bindData(preferences!!, GetMatchUserPreferencesRsp.MatchUserPreferDivClassInfo::class.java)
                    escapeRecord?.bindData(preferences!!, GetMatchUserPreferencesRsp.MatchUserPreferEscapeDivInfo::class.java)
                    preferPlatform = preferences!!.preferActivePlatform
                    // An UNSET platform preference is shown as platform matching; canSave applies
                    // the same mapping, so an untouched UNSET value does not count as a change.
                    if (preferences!!.preferActivePlatform == MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_UNSET.id) {
                        preferPlatform = MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_PLATFORM_MATCH.id
                    }
                    // Likewise UNSET cross-zone becomes SAME_ZONE, for example a fresh account
                    // shows the cross-server box unchecked.
                    crossZone = if (preferences!!.allowCrossZoneRecommendation == MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_UNSET.id) {
                        MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_SAME_ZONE.id
                    } else {
                        preferences!!.allowCrossZoneRecommendation
                    }
                    // Widgets are synced only after both working values are final, because the
                    // check states are derived from them.
                    syncCheckBoxesToState()
                    // Right after a load the working state equals the response, so
                    // updateSaveButton normally shows the dimmed state.
                    saveButton?.visibility = View.VISIBLE
                    updateSaveButton()
                } else {
                    TGTToast.showToast(str)
                    exceptionLayout?.showNetError()
                }
            }
        })
    }

    private fun syncCheckBoxesToState() {
        // Every platform value other than NO_LIMIT, including PLATFORM_MATCH, shows the box as
        // checked.
        if (preferPlatform == MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_NO_LIMIT.id) {
            checkBox?.setChecked(false)
        } else {
            checkBox?.setChecked(true)
        }

        crossServerCheckBox?.setChecked(crossZone == MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_NO_LIMIT.id)
    }

    private fun setMatchGenderState(state: Int) {
        // Re-selecting the current option does nothing; for example, tapping option 2 while 0 is
        // selected turns containers 1 and 2 off, turns 3 on, stores 2 and re-evaluates the save
        // button.
        if (preferMatchGender == state) {
            return
        }
        updateOptionStyle(sexualContainer1, sexualLabel1, state == 0)
        updateOptionStyle(sexualContainer2, sexualLabel2, state == 1)
        updateOptionStyle(sexualContainer3, sexualLabel3, state == 2)
        preferMatchGender = state
        updateSaveButton()
    }

    private fun updateOptionStyle(container: FrameLayout?, tView: TextView?, isSelect: Boolean) {
        if (isSelect) {
            container?.setBackgroundResource(R.drawable.cg_option_selector_on)
            tView?.setTextColor(resources.getColor(R.color.Black_A85))
        } else {
            container?.setBackgroundResource(R.drawable.cg_option_selector_off)
            tView?.setTextColor(resources.getColor(R.color.Black_A65))
        }
    }

    private fun savePreferences() {
        // The save tap is reported before the throttle and change checks, so even ignored taps are
        // counted.
        DataReportManager.reportModuleLogData(
            106047,
            200479,
            2,
            6,
            33,
            null
        )
        if (ThrottledClickListener.isFastClick()) {
            return
        }

        if (!canSave()) {
            return
        }

        // A missing range container sends 0 for both ends of its range.
        val sceneData: MatchBaseScene = PartnerSettingsRequest(
            preferMatchGender,
            rankRecord?.minDivId ?: 0,
            rankRecord?.maxDivId ?: 0,
            escapeRecord?.minDivId ?: 0,
            escapeRecord?.maxDivId ?: 0,
            preferPlatform,
            crossZone
        )
        sceneData.send(object : INetSceneCallback {
            override fun onNetEnd(i: Int, i2: Int, str: String?, jSONObject: JSONObject?, obj: Any?) {
                // On success the recommendation list is told to refresh through EventCenter before
                // the page closes; on failure the page stays open with the server message shown.
                if (i == 0 && i2 == 0) {
                    TGTToast.showToast("保存成功")
                    EventCenter.getInstance().postEvent(
                        EventId.ON_REFRESH_PARTNER_RECOMMEND,
                        PartnerData.PartnerRecRefreshMsg()
                    )
                    finish()
                } else {
                    TGTToast.showToast(str)
                }
            }
        })
    }

    // True when nothing is loaded yet or any setting differs from the loaded preferences
    private fun canSave(): Boolean {
        if (preferences == null) {
            return true
        }
        // crossZoneChange holds the loaded cross-zone value after the UNSET-to-SAME_ZONE mapping,
        // not a flag; for example, loaded UNSET and an untouched box give SAME_ZONE on both sides,
        // so there is no change.
        val crossZoneChange = (
                    if (preferences!!.allowCrossZoneRecommendation == MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_UNSET.id) MATCH_USER_CROSS_ZONE_ENUM.MATCH_USER_CROSS_ZONE_ENUM_SAME_ZONE.id else preferences!!.allowCrossZoneRecommendation
                )
        // Gender, the normalized platform value and the normalized cross-zone value are compared
        // first; any difference makes the state savable without checking the ranges.
        val parameterChange = (
                preferences!!.preferMatchGender != preferMatchGender ||
                    (if (preferences!!.preferActivePlatform == MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_UNSET.id) MATCH_USER_PREFER_ENUM.MATCH_USER_PREFER_ENUM_PLATFORM_MATCH.id else preferences!!.preferActivePlatform) != preferPlatform ||
                    crossZoneChange != crossZone
                )

        if (parameterChange) {
            return true
        }

        // The range containers decide themselves whether their current selection differs from the
        // loaded min and max ids.
        if (rankRecord != null && rankRecord!!.isRangeChanged(preferences!!.minDivClassId, preferences!!.maxDivClassId)) {
            return true
        }

        if (escapeRecord != null && escapeRecord!!.isRangeChanged(preferences!!.minEscapeDivClassId, preferences!!.maxEscapeDivClassId)) {
            return true
        }

        return false
    }

    /**
     * Shared stateless listener used to disable the save button without removing its click
     * handling.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    companion object {
        /**
         * Opens the page with no extras; everything shown comes from the server load.
         */
        fun start(context: Context) {
            val starter = Intent(context, PartnerPreferenceActivity::class.java)
            context.startActivity(starter)
        }
    }
}
