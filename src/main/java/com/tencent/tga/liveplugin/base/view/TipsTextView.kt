/*
 * A text view that, while pressed, shows a popup tip placed at its own screen position inside a
 * parent view, and sends a user-behavior report when the press starts. setData must run first: it
 * supplies the tip text, the report id and source, and the parent. onTouchEvent shows the tip
 * twice on press, once invisibly so it can be measured and then at its measured size, and
 * dismisses it on release or cancel.
 */
package com.tencent.tga.liveplugin.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.tga.liveplugin.live.player.playcontroller.HotWordResourceTipsView
import com.tencent.tga.liveplugin.report.ReportManager
import org.json.JSONObject

class TipsTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Created on first access, which is normally setData calling setText.
     */
    val hotWordResourceTipsView: HotWordResourceTipsView by lazy {
        HotWordResourceTipsView(context)
    }

    var parent: View? = null
    /**
     * Reused buffer that getLocationOnScreen fills, x at index 0 and y at index 1.
     */
    var mLocation: IntArray = IntArray(2)
    var reportSrc: String = ""
    var reportId: Int = -1

    /**
     * Returns true for every event, even with no parent or after a caught exception, so this view
     * consumes all touches on it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // With no parent set, a press neither shows a tip nor reports.
                parent?.let {
                    getLocationOnScreen(mLocation)
                    // First show invisibly to measure, then re-show with the measured size
                    hotWordResourceTipsView.visibility = View.INVISIBLE
                    hotWordResourceTipsView.show(it, mLocation, 0, 0)
                    // The posted block runs after the pending layout pass, so measuredWidth and
                    // measuredHeight hold real sizes instead of the 0, 0 passed to the first show.
                    hotWordResourceTipsView.post {
                        hotWordResourceTipsView.dismiss()
                        hotWordResourceTipsView.visibility = View.VISIBLE
                        hotWordResourceTipsView.show(
                            it,
                            mLocation,
                            hotWordResourceTipsView.measuredWidth,
                            hotWordResourceTipsView.measuredHeight
                        )
                    }

                    // Uses the values from setData, or -1 and "" if it was never called.
                    val obj = JSONObject()
                    obj.put("id", reportId)
                    obj.put("src", reportSrc)
                    ReportManager.getInstance().report_UserBehavior(1902, obj)
                }
            } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                // Posting keeps this dismiss after a re-show still queued from ACTION_DOWN,
                // because posts on one view run in order.
                hotWordResourceTipsView.post {
                    hotWordResourceTipsView.dismiss()
                }
            }
        } catch (e: Exception) {
            // Failures while showing or reporting are printed and swallowed.
            e.printStackTrace()
        }
        return true
    }

    /**
     * The tip text is the label prefix followed by s, so s is both shown and reported.
     */
    fun setData(s: String, id: Int, view: View) {
        reportId = id
        reportSrc = s
        hotWordResourceTipsView.setText("赛事梗来源：$s")
        parent = view
    }
}
