/*
 * Shows a two-thumb range picker over an ordered list of regular or escape division entries and
 * tracks the ids at both ends. bindData picks the list by class and fills minDivId and maxDivId
 * from the response, defaulting to the list ends. It then places the thumbs. Dragging goes through
 * SeekCallback, which rewrites the label and ids and asks the preference activity to refresh its
 * save button. Until bindData runs, mode is MODE_DIV and the list is empty.
 */
package com.tencent.g4p.dazi.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.base.ui.DoubleHeadSeekBar
import com.tencent.g4p.dazi.activity.PartnerPreferenceActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.PartnerData

class PartnerPreferSeekContainer : FrameLayout {
    private lateinit var descView: TextView
    private lateinit var minMaxView: TextView
    private lateinit var redPointView: View
    private lateinit var seekBar: DoubleHeadSeekBar

    /**
     * Holds either regular or escape entries, never both; mode decides which cast getDivIdAt and
     * getDivNameAt apply.
     */
    private val infoList: ArrayList<Any> = ArrayList()
    private var mode: Int = MODE_DIV
    /**
     * Id at the right end of the current range; bindData sets it, and each drag updates it.
     */
    var maxDivId: Int = 0
        private set
    var minDivId: Int = 0
        private set

    /**
     * Optional; without it, drags still update the label and ids.
     */
    private var preferenceActivity: PartnerPreferenceActivity? = null

    /**
     * The in-progress and final callbacks do the same work, so the save button follows the thumbs
     * while they move.
     */
    inner class SeekCallback(private val container: PartnerPreferSeekContainer) : DoubleHeadSeekBar.CallBack() {
        override fun onRangeChanging(left: Int, right: Int) {
            container.updateRangeLabel(left, right)
            val preferenceActivity = container.preferenceActivity
            if (preferenceActivity != null) {
                preferenceActivity.updateSaveButton()
            }
        }

        override fun onRangeChanged(left: Int, right: Int) {
            container.updateRangeLabel(left, right)
            val preferenceActivity = container.preferenceActivity
            if (preferenceActivity != null) {
                preferenceActivity.updateSaveButton()
            }
        }
    }

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews()
    }

    /**
     * Both constructors call this, so the lateinit views are assigned before any other method can
     * reach them.
     */
    private fun setupViews() {
        inflate(getContext(), R.layout.view_partner_prefer_seek, this)
        descView = findViewById(R.id.record_desc)!!
        redPointView = findViewById(R.id.record_desc_red_point)!!
        minMaxView = findViewById(R.id.min_max_div)!!
        seekBar = findViewById(R.id.seek_bar)!!
        seekBar.setCallBack(SeekCallback(this))
    }

    /**
     * The cast follows mode, so infoList must hold the type that bindData chose.
     */
    private fun getDivIdAt(position: Int): Int {
        val item = infoList[position]
        return if (mode == MODE_DIV) {
            (item as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferDivClassInfo).divClassId
        } else {
            (item as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferEscapeDivInfo).escapeDivClassId
        }
    }

    private fun getDivNameAt(position: Int): String? {
        val item = infoList[position]
        return if (mode == MODE_DIV) {
            (item as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferDivClassInfo).divClassName
        } else {
            (item as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferEscapeDivInfo).escapeDivClassName
        }
    }

    /**
     * Positions are indices into infoList. Equal thumbs show one name; otherwise the label reads
     * "left ~ right". The ids at both ends become the new range.
     */
    private fun updateRangeLabel(left: Int, right: Int) {
        if (left <= infoList.size && right <= infoList.size && left >= 0 && right >= 0) {
            if (left == right) {
                minMaxView.text = getDivNameAt(left).toString()
            } else {
                minMaxView.text = "${getDivNameAt(left)}  ~  ${getDivNameAt(right)}"
            }
            minDivId = getDivIdAt(left)
            maxDivId = getDivIdAt(right)
        }
    }

    private fun refreshSeekBar() {
        var startPos = 0
        var endPos = infoList.size - 1
        var startName: String? = ""
        var endName: String? = ""

        // Scans every entry for the stored ids, and each match sets that thumb's value as a
        // percentage of the last index. For example, with 5 entries and minDivId at index 1, the
        // value is 1/4*100 = 25; maxDivId at index 4 gives 100. An id that is not found leaves its
        // position at 0 or the last index and its name empty.
        for (i in 0 until infoList.size) {
            if (getDivIdAt(i) == minDivId) {
                startPos = i
                seekBar.setMinValue((i.toFloat() / (infoList.size - 1) * 100).toInt())
                seekBar.setMinPosition(i)
                startName = getDivNameAt(i)
            }
            if (getDivIdAt(i) == maxDivId) {
                endPos = i
                seekBar.setMaxValue((i.toFloat() / (infoList.size - 1) * 100).toInt())
                seekBar.setMaxPosition(i)
                endName = getDivNameAt(i)
            }
        }

        // Shows one name when both ends resolve to the same text, else "start ~ end".
        if (TextUtils.equals(startName, endName)) {
            minMaxView.text = startName.toString()
        } else {
            minMaxView.text = "${startName}  ~  ${endName}"
        }
        seekBar.setupPositions(infoList.size, startPos, endPos)
    }

    fun bindData(data: PartnerData.GetMatchUserPreferencesRsp, clazz: Class<*>) {
        infoList.clear()
        if (clazz == PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferDivClassInfo::class.java) {
            mode = MODE_DIV
            // A zero min id with a non-empty list defaults to the first entry's id and is written
            // back into data, so the response holds the default too.
            if (data.minDivClassId == 0 && data.divClassList.isNotEmpty()) {
                minDivId = (data.divClassList[0] as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferDivClassInfo).divClassId
                data.minDivClassId = minDivId
            } else {
                minDivId = data.minDivClassId
            }

            // Same for the max end, using the last entry.
            if (data.maxDivClassId == 0 && data.divClassList.isNotEmpty()) {
                maxDivId = (data.divClassList[data.divClassList.size - 1] as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferDivClassInfo).divClassId
                data.maxDivClassId = maxDivId
            } else {
                maxDivId = data.maxDivClassId
            }
            infoList.addAll(data.divClassList)
        } else if (clazz == PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferEscapeDivInfo::class.java) {
            // The escape branch mirrors the regular one, using the escape fields and list.
            if (data.minEscapeDivClassId == 0 && data.escapeDivClassList.isNotEmpty()) {
                minDivId = (data.escapeDivClassList[0] as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferEscapeDivInfo).escapeDivClassId
                data.minEscapeDivClassId = minDivId
            } else {
                minDivId = data.minEscapeDivClassId
            }

            if (data.maxEscapeDivClassId == 0 && data.escapeDivClassList.isNotEmpty()) {
                maxDivId = (data.escapeDivClassList[data.escapeDivClassList.size - 1] as PartnerData.GetMatchUserPreferencesRsp.MatchUserPreferEscapeDivInfo).escapeDivClassId
                data.maxEscapeDivClassId = maxDivId
            } else {
                maxDivId = data.maxEscapeDivClassId
            }
            mode = MODE_ESCAPE
            infoList.addAll(data.escapeDivClassList)
        }

        // An empty list, or a class matching neither type, hides the bar and description while
        // keeping the ids from before.
        if (infoList.isNotEmpty()) {
            seekBar.visibility = VISIBLE
            descView.visibility = VISIBLE
            refreshSeekBar()
        } else {
            seekBar.visibility = GONE
            descView.visibility = GONE
        }
    }

    /**
     * True when either argument differs from the ids held now; because drags overwrite those ids,
     * the check is against the latest range.
     */
    fun isRangeChanged(left: Int, right: Int): Boolean = left != minDivId || right != maxDivId

    fun setRedPointVisible(visible: Boolean) {
        redPointView.visibility = if (visible) VISIBLE else GONE
    }

    fun setDesc(text: String) {
        descView.text = text
    }

    fun setPreferenceActivity(activity: PartnerPreferenceActivity) {
        preferenceActivity = activity
    }

    companion object {
        private const val MODE_DIV = 1
        private const val MODE_ESCAPE = 0
    }
}
