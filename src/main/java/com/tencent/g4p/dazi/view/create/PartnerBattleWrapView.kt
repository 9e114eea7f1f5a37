/*
 * Frames one battle-record panel chosen by record type, together with a priority radio control and
 * a switch that hides KD figures. setWrapType must be called first: it creates the matching record
 * view, and bindRecoInfo, the KD switch and the rebind all branch on the stored type. bindRecoInfo
 * keeps the reco info object; a KD click writes the new flag into that same object, rebinds the
 * panel and calls onKdChanged. Tapping the priority area only turns it on and reports
 * onWrapTypeChanged. Only setPriorityCheckedWithIcon or showPriority can turn it off.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.g4p.dazi.view.record.BasePartnerRecord
import com.tencent.g4p.dazi.view.record.BasePartnerRecord.RecordWrapType
import com.tencent.g4p.dazi.view.record.PartnerEscapeRecordView
import com.tencent.g4p.dazi.view.record.PartnerLostTombRecordView
import com.tencent.g4p.dazi.view.record.PartnerRankRecordView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData.BaseRecoInfo

class PartnerBattleWrapView : FrameLayout {

    /**
     * Callbacks to the parent screen; both fire only from user clicks, never from the setters
     * below.
     */
    interface PartnerBattleWrapListener {
        // 该类型被选为优先展示
        fun onWrapTypeChanged(wrapType: RecordWrapType)

        // 是否屏蔽KD数据
        fun onKdChanged()
    }

    private var listener: PartnerBattleWrapListener? = null

    private val battleContainer: FrameLayout
    private var recordView: BasePartnerRecord? = null

    private val prioritySelectContainer: LinearLayout
    private val prioritySelectIcon: ImageView
    private val showPriorityText: TextView

    private val kdSwitchBox: CheckBox

    private val kdSwitchParent: View

    /**
     * Decides which record view is built and which reco-info fields the KD switch reads and
     * writes; NONE matches no branch.
     */
    private var wrapType: RecordWrapType = RecordWrapType.NONE

    /**
     * Set by bindRecoInfo; while it is null, KD clicks toggle the box but update nothing and send
     * no callback.
     */
    private var recoInfo: BaseRecoInfo? = null

    /**
     * Mirrors the priority icon; updatePriorityIcon must follow any change to it.
     */
    private var priorityChecked = false

    /**
     * Reports the box's current state, which right after a click is already the new value.
     */
    fun getKDHide(): Boolean {
        return kdSwitchBox.isChecked
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_partner_battle_wrap, this, true)
        battleContainer = findViewById(R.id.battle_container)!!
        prioritySelectContainer = findViewById(R.id.priority_select_container)!!
        prioritySelectIcon = findViewById(R.id.priority_select_icon)!!
        showPriorityText = findViewById(R.id.show_priority)!!
        kdSwitchBox = findViewById(R.id.kd_switch_box)!!
        // The whole row holding the box is kept so tomb records can hide the row, not just the
        // box.
        kdSwitchParent = kdSwitchBox.parent as View
        init()
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.view_partner_battle_wrap, this, true)
        battleContainer = findViewById(R.id.battle_container)!!
        prioritySelectContainer = findViewById(R.id.priority_select_container)!!
        prioritySelectIcon = findViewById(R.id.priority_select_icon)!!
        showPriorityText = findViewById(R.id.show_priority)!!
        kdSwitchBox = findViewById(R.id.kd_switch_box)!!
        kdSwitchParent = kdSwitchBox.parent as View
        init()
    }

    private fun init() {
        prioritySelectContainer.setOnClickListener {
            // Works like a radio button: tapping an already checked priority does nothing, so the
            // callback fires only on the off-to-on change.
            if (!priorityChecked) {
                priorityChecked = true
                updatePriorityIcon()
                listener?.onWrapTypeChanged(this.wrapType)
            }
        }

        kdSwitchBox.setOnClickListener {
            when (wrapType) {
                RecordWrapType.RANK_TYPE -> {
                    // A CheckBox toggles before its click listener runs, so isChecked already
                    // holds the new value.
                    recoInfo?.hideKD = kdSwitchBox.isChecked
                }
                RecordWrapType.ESCAPE_TYPE -> {
                    recoInfo?.hideEscapeKD = kdSwitchBox.isChecked
                }
                else -> {
                }
            }
            // Rebinds the panel with the new flag before telling the listener.
            recoInfo?.let {
                applyRecoInfoToRecord(it)
                listener?.onKdChanged()
            }
        }
    }

    // 根据推荐信息结构的数据，勾选是否屏蔽KD
    private fun syncKdSwitch(recoInfo: BaseRecoInfo) {
        // Tomb and NONE types leave the box in whatever state it already has.
        when (wrapType) {
            RecordWrapType.RANK_TYPE -> {
                kdSwitchBox.isChecked = recoInfo.hideKD
            }
            RecordWrapType.ESCAPE_TYPE -> {
                kdSwitchBox.isChecked = recoInfo.hideEscapeKD
            }
            else -> {
            }
        }
    }

    private fun updatePriorityIcon() {
        if (priorityChecked) {
            prioritySelectIcon.setBackgroundResource(R.drawable.cg_checkbox_circle_on)
        } else {
            prioritySelectIcon.setBackgroundResource(R.drawable.cg_checkbox_circle_off)
        }
    }

    private fun applyRecoInfoToRecord(recoInfo: BaseRecoInfo) {
        when (wrapType) {
            RecordWrapType.RANK_TYPE -> {
                recordView?.bind(recoInfo.hideKD, recoInfo.brModeBattleInfo)
            }
            RecordWrapType.ESCAPE_TYPE -> {
                recordView?.bind(recoInfo.hideEscapeKD, recoInfo.esModeBattleInfo)
            }
            RecordWrapType.TOMB_TYPE -> {
                // Tomb records have no KD switch, so KD is never hidden for them.
                recordView?.bind(false, recoInfo.tombModeBattleInfo)
            }
            else -> {
            }
        }
    }

    fun setPriorityCheckedWithIcon(checked: Boolean) {
        priorityChecked = checked
        updatePriorityIcon()
    }

    fun hidePriorityContainer() {
        prioritySelectContainer.visibility = View.GONE
    }

    fun setWrapType(wrapType: RecordWrapType) {
        this.wrapType = wrapType
        // The old panel is dropped so repeat calls swap record views rather than stack them.
        battleContainer.removeAllViews()
        when (this.wrapType) {
            RecordWrapType.RANK_TYPE -> {
                recordView = PartnerRankRecordView(context)
            }
            RecordWrapType.ESCAPE_TYPE -> {
                recordView = PartnerEscapeRecordView(context)
            }
            RecordWrapType.TOMB_TYPE -> {
                recordView = PartnerLostTombRecordView(context)
                // Tomb records bind without a KD flag, so the switch row is hidden.
                kdSwitchParent.visibility = View.GONE
            }
            else -> {
            }
        }
        val lp = FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Gives the panel a 12 dp left inset inside the container.
        lp.leftMargin = DeviceUtils.dp2px(context, 12f)
        battleContainer.addView(recordView as View, lp)
    }

    fun showPriority(checked: Boolean, label: String) {
        // Unlike hidePriorityContainer, this always shows the priority area and sets its label and
        // checked state.
        prioritySelectContainer.visibility = View.VISIBLE
        priorityChecked = checked
        updatePriorityIcon()
        showPriorityText.text = label
    }

    /**
     * Needs setWrapType first. Example: with RANK_TYPE and hideKD true, the panel binds with KD
     * hidden and the box shows checked.
     */
    fun bindRecoInfo(recoInfo: BaseRecoInfo) {
        this.recoInfo = recoInfo
        applyRecoInfoToRecord(recoInfo)
        syncKdSwitch(recoInfo)
    }

    fun setListener(listener: PartnerBattleWrapListener) {
        this.listener = listener
    }

}
