/*
 * Shows an upgrade prompt for a mode that cannot be displayed, inflating one of two layouts and
 * wiring its update button. bind sets the reporting page and mode type and re-arms the once-only
 * exposure report; a tap on the button first reports, then calls
 * FindPartnerController.checkUpdate.
 */
package com.tencent.g4p.dazi.view.record

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.widget.NestedScrollView
import com.tencent.g4p.dazi.FindPartnerController
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager

class PartnerUnknownModeView : NestedScrollView {
    private var pageId: Int = 106042
    private var modeType: Int = 0
    private var reported = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setOverScrollMode(OVER_SCROLL_NEVER)
        isFillViewport = true
        // Inflates the default layout; a later setType(1) replaces it after removeAllViews.
        setType(0)
    }

    private fun reportExposure() {
        // A "type" parameter is sent only for a positive modeType; otherwise params is null.
        val params = if (modeType > 0) {
            HashMap<String, String>().apply {
                put("type", modeType.toString())
            }
        } else null
        //点击：升级按钮
        DataReportManager.reportModuleLogData(pageId, 200633, 2, 6, 33, params)
    }

    fun reportExposureOnce() {
        // Repeated calls send nothing until bind resets the flag.
        if (reported) return
        reported = true
        val params = if (modeType > 0) {
            HashMap<String, String>().apply {
                put("type", modeType.toString())
            }
        } else null
        //曝光：升级按钮
        DataReportManager.reportModuleLogData(pageId, 300097, 3, 6, 37, params)
    }

    fun bind(pageId: Int, modeType: Int) {
        this.pageId = pageId
        this.modeType = modeType
        this.reported = false
    }

    fun setType(type: Int) {
        val layoutId = when (type) {
            1 -> R.layout.view_partner_record_unknown_mode
            else -> R.layout.view_partner_unknown_mode
        }
        removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, this, true)

        // The click listener is attached again after every inflate, because removeAllViews drops
        // the previous button.
        findViewById<View>(R.id.unknown_mode_update_btn)?.setOnClickListener {
            reportExposure()
            FindPartnerController.checkUpdate(context)
        }
    }
}
