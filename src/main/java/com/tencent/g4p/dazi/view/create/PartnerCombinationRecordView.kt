/*
 * Shows and edits one role's battle records on a partner card, with one wrap view for each of
 * three modes (rank, escape, tomb). Callers bind the card and role with bindCard, bindRecoInfo or
 * setRecoInfo, then call bindModes, which stores the preferred modes and chooses either a
 * single-mode layout or a stacked layout of every preferred mode. The shared recordInfo and
 * priShowType feed all three wrap views and change when the user switches priority, role or hide
 * flags; a listener that is a BaseCardListener is told of each change. getSavedData and
 * isRecordChanged turn the current state into a card payload or a change check.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.g4p.dazi.activity.EditPartnerCardActivity
import com.tencent.g4p.dazi.view.record.BasePartnerRecord.RecordWrapType
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.PartnerData.PRI_SHOW_DIV_TYPE
import com.tencent.gamehelper.view.TGTToast

/**
 * Layout that owns the three wrap views and keeps the chosen mode priority in step across them; it
 * has no lifecycle of its own, so state lasts until reset or a new bind.
 */
class PartnerCombinationRecordView : LinearLayout {
    private var listener: CreatePartnerCardActivity.PartnerCardListener? = null
    private var matchConfig: PartnerData.MatchUserConfigCard? = null
    /**
     * Stays null until applyIcon runs; until then getSavedData returns an empty CardData and
     * isRecordChanged skips the priority comparison.
     */
    private var selectedIcon: PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon? = null
    /**
     * Starts empty, and bindCard, bindRecoInfo and showRoleSelector each turn it into a Long with
     * toLong(), which throws for an empty or non-numeric value.
     */
    private var roleId: String = ""
    /**
     * One shared object passed to every wrap view and to requestBattleInfo; setRecoInfo copies
     * fields into it instead of replacing it, so views keep a live reference.
     */
    private var recordInfo = PartnerData.BaseRecoInfo()
    private var icons = emptyList<PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon>()
    /**
     * Id of the mode whose record is shown first; it defaults to rank and is rewritten by the wrap
     * listener, setModePrefers, setRecoInfo and updateHideFlags.
     */
    private var priShowType: Int = PartnerData.PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id
    private var scale = 0f
    /**
     * Height of one scaled wrap view in pixels, used to size the record container as a multiple of
     * the visible views.
     */
    private var wrapHeight = 0f

    private val changeIconView: ImageView
    private val roleNameView: TextView
    private val modeWarnView: TextView
    private val topContentView: TextView
    private val recordContainer: LinearLayout
    /**
     * lateinit only because they are looked up after inflation in the constructors; any use before
     * that throws.
     */
    private lateinit var rankRecordView: PartnerBattleWrapView
    private lateinit var escapeRecordView: PartnerBattleWrapView
    private lateinit var tombRecordView: PartnerBattleWrapView

    /**
     * Shared by all three wrap views; it makes the priority checkbox act like a radio group.
     */
    private val wrapListener = object : PartnerBattleWrapView.PartnerBattleWrapListener {
        override fun onKdChanged() {
            listener?.let {
                if (it is EditPartnerCardActivity.BaseCardListener) {
                    it.notifySelectionChanged()
                }
            }
        }

        // Unchecks the other two views and records the new priority; for example, checking escape
        // clears the rank and tomb checks and sets priShowType to the escape id.
        override fun onWrapTypeChanged(type: RecordWrapType) {
            if (type == RecordWrapType.RANK_TYPE) {
                escapeRecordView.setPriorityCheckedWithIcon(false)
                tombRecordView.setPriorityCheckedWithIcon(false)
                priShowType = PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id
            } else if (type == RecordWrapType.ESCAPE_TYPE) {
                rankRecordView.setPriorityCheckedWithIcon(false)
                tombRecordView.setPriorityCheckedWithIcon(false)
                priShowType = PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id
            } else if (type == RecordWrapType.TOMB_TYPE) {
                rankRecordView.setPriorityCheckedWithIcon(false)
                escapeRecordView.setPriorityCheckedWithIcon(false)
                priShowType = PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id
            }
            listener?.let {
                if (it is EditPartnerCardActivity.BaseCardListener) {
                    it.notifySelectionChanged()
                }
            }
        }
    }

    /**
     * A getter, so the map is rebuilt on each access from the current lateinit views rather than
     * held as a field.
     */
    private val modeViewMap
        get() = mapOf(
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id to rankRecordView,
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id to escapeRecordView,
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id to tombRecordView
        )

    /**
     * Both constructors repeat the same setup; scale must be set before wrapHeight, and inflation
     * must come before findViewById, whose !! throws if the layout lacks an id.
     */
    constructor(context: Context) : super(context) {
        scale = PartnerCardHelper.getCardWidthRatio(getContext())
        wrapHeight = context.resources.getDimension(R.dimen.partner_record_wrap_height) * scale
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_combination_record, this, true)
        changeIconView = findViewById(R.id.change_icon)!!
        changeIconView.setOnClickListener { showRoleSelector() }
        roleNameView = findViewById(R.id.card_role_name)!!
        roleNameView.setOnClickListener { showRoleSelector() }
        modeWarnView = findViewById(R.id.mode_warn_text)!!
        topContentView = findViewById(R.id.top_content)!!
        recordContainer = findViewById(R.id.record_container)!!
        rankRecordView = findViewById(R.id.rank_record_view)!!
        escapeRecordView = findViewById(R.id.escape_record_view)!!
        tombRecordView = findViewById(R.id.tomb_record_view)!!
        // Scales the container before any height is set from wrapHeight, so both use the same
        // ratio.
        PartnerCardHelper.scaleView(scale, recordContainer)
        rankRecordView.setListener(wrapListener)
        escapeRecordView.setListener(wrapListener)
        tombRecordView.setListener(wrapListener)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        scale = PartnerCardHelper.getCardWidthRatio(getContext())
        wrapHeight = context.resources.getDimension(R.dimen.partner_record_wrap_height) * scale
        LayoutInflater.from(getContext()).inflate(R.layout.view_partner_combination_record, this, true)
        changeIconView = findViewById(R.id.change_icon)!!
        changeIconView.setOnClickListener { showRoleSelector() }
        roleNameView = findViewById(R.id.card_role_name)!!
        roleNameView.setOnClickListener { showRoleSelector() }
        modeWarnView = findViewById(R.id.mode_warn_text)!!
        topContentView = findViewById(R.id.top_content)!!
        recordContainer = findViewById(R.id.record_container)!!
        rankRecordView = findViewById(R.id.rank_record_view)!!
        escapeRecordView = findViewById(R.id.escape_record_view)!!
        tombRecordView = findViewById(R.id.tomb_record_view)!!
        PartnerCardHelper.scaleView(scale, recordContainer)
        rankRecordView.setListener(wrapListener)
        escapeRecordView.setListener(wrapListener)
        tombRecordView.setListener(wrapListener)
    }

    private fun showRoleSelector() {
        val accountInfo = AccountMgr.getInstance().platformAccountInfo
        val roles = RoleManager.getInstance().getRoleByGameIdAndUin(20004, accountInfo.uin)
        PartnerCardHelper.showRoleSelector(context, roleId, roles, BaseCreatePartner.getRoleSelectorParam(), object :
            RoleSelector.SelectRetListener {
            override fun onSelectRet(roleId: Long) {
                // Offline selections are refused with a toast, and roleId is left unchanged.
                if (!NetTools.getInstance().isConnected()) {
                    TGTToast.showToast(context.resources.getString(R.string.network_unavaliable))
                } else {
                    val roleIdStr = roleId.toString()
                    // Re-picking the current role does nothing, so no request is made and no
                    // change is reported.
                    if (roleIdStr != this@PartnerCombinationRecordView.roleId) {
                        this@PartnerCombinationRecordView.roleId = roleIdStr
                        // Starts the record request for the new role before the name lookup; the
                        // views refresh later through RefreshRecordRunnable.
                        getRecordData()
                        for (role in roles) {
                            if (role.f_roleId == this@PartnerCombinationRecordView.roleId.toLong()) {
                                roleNameView.text = role.f_roleName
                            }
                        }
                        listener?.let {
                            if (it is EditPartnerCardActivity.BaseCardListener) {
                                it.notifySelectionChanged()
                            }
                        }
                    }
                }
            }
        })
    }

    /** Shows the record views of the preferred modes stacked, and sizes the container to fit them. */
    private fun updateRecordLayout() {
        // Example: with escape and tomb preferred, a wrapHeight of 100 and a gap of 24px, rank is
        // hidden, escape gets margin 0 because nothing is above it, tomb gets 24, and the
        // container becomes 100*2 + 24 = 224.
        val gap = DeviceUtils.dp2px(getContext(), 8.0f)
        var visibleCount = 0
        var previousVisible: View? = null
        for (type in listOf(
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK,
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE,
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB
        )) {
            val view = modeViewMap[type.id]
            if (view != null) {
                val visible = recordInfo.modePrefers.contains(type.id)
                view.visibility = if (visible) VISIBLE else GONE
                if (visible) {
                    visibleCount++
                    view.showPriority(priShowType == type.id, PartnerData.PRI_SHOW_DIV_TYPE.Companion.priorityLabel(type))
                    // Rank is always first in the list, so its top margin is never touched.
                    if (type != PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK) {
                        val param = view.layoutParams as LinearLayout.LayoutParams
                        param.topMargin = if (previousVisible != null) gap else 0
                    }
                    previousVisible = view
                }
            }
        }
        val containerParam = recordContainer.layoutParams as LinearLayout.LayoutParams
        // Zero visible modes collapse the container to height 0, which keeps the formula from
        // going negative.
        containerParam.height = if (visibleCount > 0) (wrapHeight * visibleCount + (visibleCount - 1) * gap).toInt() else 0
    }

    private fun showSingleMode(
        modeId: Int,
        icon: PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon,
        index: Int
    ) {
        // Unknown mode ids leave the layout untouched.
        val target = modeViewMap[modeId] ?: return
        modeViewMap.values.forEach { view ->
            val visible = view == target
            view.visibility = if (visible) VISIBLE else GONE
            // Checks priority on the only visible view and clears it on the hidden ones, so the
            // saved priority matches the single mode shown.
            view.setPriorityCheckedWithIcon(visible)
        }
        target.hidePriorityContainer()
        if (modeId != PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id) {
            val param = target.layoutParams as LinearLayout.LayoutParams
            param.topMargin = 0
        }
        val containerParam = recordContainer.layoutParams as LinearLayout.LayoutParams
        // Exactly one view is visible, so there is no gap term.
        containerParam.height = wrapHeight.toInt()
    }

    private fun updateModeWarn(modes: List<Int>) {
        // With no icons from bindModes (or after reset), the warning cannot list names and stays
        // hidden.
        if (icons.isEmpty()) {
            modeWarnView.visibility = GONE
            return
        }
        val enabledNames = mutableListOf<String>()
        val disabledNames = mutableListOf<String>()
        icons.forEach {
            val name = it.iconName
            // Each icon is sorted by whether its mode is preferred; for example, icons rank,
            // escape and tomb with modes holding only rank give one enabled and two disabled
            // names, so the warning is shown.
            if (modes.contains(it.modePreferVal)) {
                enabledNames.add(name)
            } else {
                disabledNames.add(name)
            }
        }
        // The warning appears only when some mode will be hidden; if every icon's mode is
        // preferred, it is hidden.
        if (disabledNames.isNotEmpty()) {
            val warnText = "您已选择常玩模式为${
                enabledNames.joinToString(separator = "」、「", prefix = "「", postfix = "」")
            }，将不对外展示${
                disabledNames.joinToString(separator = "」、「", prefix = "「", postfix = "」")
            }战绩资料。修改 "
            val spannable = SpannableString(warnText + "")
            val linkStart = warnText.length - 2
            // The two characters before the trailing space are the link; the space is replaced by an arrow icon.
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(v: View) {
                    // The link only calls the listener's onBack; this view does nothing else on a
                    // tap.
                    listener?.onBack()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.resources.getColor(R.color.CgLink_600)
                    ds.isUnderlineText = false
                }
            }, linkStart - 1, warnText.length - 1, 33)
            spannable.setSpan(ImageSpan(context, R.drawable.cg_icon_entry_link_light), warnText.length - 1, warnText.length, 17)
            modeWarnView.text = spannable
            // Without LinkMovementMethod the ClickableSpan would draw but not receive taps.
            modeWarnView.movementMethod = LinkMovementMethod.getInstance()
            modeWarnView.visibility = VISIBLE
        } else {
            modeWarnView.visibility = GONE
        }
    }

    fun getEscapeKDHide(): Boolean = escapeRecordView.getKDHide()

    fun getRankKDHide(): Boolean = rankRecordView.getKDHide()

    fun getRecordData() {
        // The runnable rebinds all three views from the shared recordInfo once the request
        // completes.
        PartnerCardHelper.requestBattleInfo(roleId, recordInfo, RefreshRecordRunnable())
    }

    private inner class RefreshRecordRunnable : Runnable {
        override fun run() {
            rankRecordView.bindRecoInfo(recordInfo)
            escapeRecordView.bindRecoInfo(recordInfo)
            tombRecordView.bindRecoInfo(recordInfo)
        }
    }

    fun getRoleId(): String = roleId

    fun getSavedData(): CreatePartnerCardActivity.CardData {
        // Before any icon is applied there is nothing to save, so an empty CardData is returned.
        val icon = selectedIcon ?: return CreatePartnerCardActivity.CardData()
        // A single-mode icon forces its own mode as priority; the combined icon (-1) keeps
        // whatever the user checked.
        val finalPriType = if (icon.modePreferVal != -1) icon.modePreferVal else priShowType
        return PartnerCardHelper.createCardParamWithEscape(
            matchConfig,
            getRankKDHide(),
            getEscapeKDHide(),
            getRoleId(),
            finalPriType
        )
    }

    fun applyConfigRsp(configRsp: PartnerData.GetMatchUserCardConfigRsp) {
        // Only non-null battle infos overwrite the current ones, so a partial response keeps
        // earlier data.
        configRsp.brModeBattleInfo?.let { recordInfo.brModeBattleInfo = it }
        configRsp.esModeBattleInfo?.let { recordInfo.esModeBattleInfo = it }
        configRsp.tombModeBattleInfo?.let { recordInfo.tombModeBattleInfo = it }
        rankRecordView.bindRecoInfo(recordInfo)
        escapeRecordView.bindRecoInfo(recordInfo)
        tombRecordView.bindRecoInfo(recordInfo)
    }

    fun bindCard(data: PartnerData.MatchUserConfigCard, roleId: String, listener: CreatePartnerCardActivity.PartnerCardListener) {
        this.listener = listener
        this.matchConfig = data
        this.roleId = roleId
        // Fills the role name from the local role cache, falling back to an empty label when the
        // role is not found.
        val uinId = RoleManager.getInstance().getRoleByRoleId(roleId.toLong())
        roleNameView.text = uinId?.f_roleName ?: ""
        // Tells each wrap view which mode it stands for; the wrap listener's onWrapTypeChanged
        // receives these types back.
        rankRecordView.setWrapType(RecordWrapType.RANK_TYPE)
        escapeRecordView.setWrapType(RecordWrapType.ESCAPE_TYPE)
        tombRecordView.setWrapType(RecordWrapType.TOMB_TYPE)
    }

    fun isRecordChanged(candidate: PartnerData.BaseRecoInfo): Boolean {
        // True if any of hide flags, role or priority differ; priority counts only for the
        // combined icon, so with selectedIcon at -1 and candidate priority rank while priShowType
        // is escape, the result is true.
        return !(candidate.hideKD == recordInfo.hideKD &&
            candidate.hideEscapeKD == recordInfo.hideEscapeKD &&
            TextUtils.equals(candidate.roleId, roleId) &&
            (selectedIcon == null || selectedIcon!!.modePreferVal != -1 || candidate.priShowDivType == priShowType))
    }

    /**
     * Clears records, priority and icons, but roleId, selectedIcon, matchConfig and listener are
     * kept.
     */
    fun reset() {
        recordInfo = PartnerData.BaseRecoInfo()
        priShowType = PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id
        icons = emptyList()
        modeWarnView.visibility = GONE
    }

    fun bindRecoInfo(info: PartnerData.BaseRecoInfo) {
        // Sets roleId before setRecoInfo so the name lookup and later requests use the new role.
        roleId = info.roleId
        val uinId = RoleManager.getInstance().getRoleByRoleId(roleId.toLong())
        roleNameView.text = uinId?.f_roleName ?: ""
        setRecoInfo(info)
    }

    fun updateHideFlags(hideKD: Boolean, hideEscapeKD: Boolean, priShowType: Int) {
        recordInfo.hideKD = hideKD
        recordInfo.hideEscapeKD = hideEscapeKD
        this.priShowType = priShowType
        // Rebinding pushes the new hide flags into all three views at once.
        rankRecordView.bindRecoInfo(recordInfo)
        escapeRecordView.bindRecoInfo(recordInfo)
        tombRecordView.bindRecoInfo(recordInfo)
    }

    fun applyIcon(item: PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon, index: Int) {
        selectedIcon = item
        // Single-mode ids show just that view, -1 stacks every preferred mode, and any other value
        // only hides the warning, leaving the layout as it was.
        when (item.modePreferVal) {
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_RANK.id,
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_ESCAPE.id,
            PRI_SHOW_DIV_TYPE.MU_PRI_SHOW_DIV_TYPE_TOMB.id -> showSingleMode(item.modePreferVal, item, index)
            // -1 stands for the combined card showing every preferred mode
            -1 -> updateRecordLayout()
            else -> modeWarnView.visibility = GONE
        }
    }

    fun setModePrefers(modes: List<Int>) {
        recordInfo.modePrefers = ArrayList(modes)
        val type = PRI_SHOW_DIV_TYPE.Companion.fromId(priShowType).id
        // Keeps priority on a preferred mode: with priority rank and modes [escape, tomb],
        // priShowType moves to tomb, the last one; an empty list leaves it as is.
        if (!modes.contains(type) && modes.isNotEmpty()) {
            priShowType = modes.last()
        }
    }

    fun setRecoInfo(info: PartnerData.BaseRecoInfo) {
        recordInfo.roleId = info.roleId
        recordInfo.brModeBattleInfo = info.brModeBattleInfo
        recordInfo.hideKD = info.hideKD
        recordInfo.esModeBattleInfo = info.esModeBattleInfo
        recordInfo.hideEscapeKD = info.hideEscapeKD
        recordInfo.priShowDivType = info.priShowDivType
        recordInfo.tombModeBattleInfo = info.tombModeBattleInfo
        recordInfo.historyTombModeBattleInfos = info.historyTombModeBattleInfos
        recordInfo.modePrefers = info.modePrefers
        rankRecordView.bindRecoInfo(recordInfo)
        escapeRecordView.bindRecoInfo(recordInfo)
        tombRecordView.bindRecoInfo(recordInfo)
        // Priority is set after binding, so views bound here do not see the new value until the
        // next layout update.
        priShowType = info.priShowDivType
    }

    fun bindModes(modes: List<Int>, index: Int, allIcons: List<PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon>) {
        icons = allIcons
        // Must run before applyIcon so updateRecordLayout sees the new preferences and corrected
        // priority.
        setModePrefers(modes)
        var selected: PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon?
        if (modes.size == 1) {
            val mode = modes.last()
            selected = allIcons.firstOrNull { it.modePreferVal == mode }
            if (selected != null) {
                applyIcon(selected, index)
                updateModeWarn(modes)
                return
            }
        }
        selected = PartnerData.MatchUserConfigCard.MatchUserConfigCardIcon()
        selected.modePreferVal = -1
        applyIcon(selected, index)
        updateModeWarn(modes)
    }

    fun showTopContent() {
        topContentView.text = "对外展示的游戏资料"
        // This overload of setTextAppearance takes a Context and is deprecated from API 23, though
        // it still applies the style.
        topContentView.setTextAppearance(getContext(), R.style.T20M)
    }
}
