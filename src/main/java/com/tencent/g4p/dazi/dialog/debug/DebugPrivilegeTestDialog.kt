/*
 * Provides a debug bottom sheet whose buttons open PartnerNewPrivilegeDialog with hand-built popup
 * data, so each display state can be checked. onCreateView builds the whole view tree in code: a
 * scrolling vertical list holding a title and six buttons. Each button closes the sheet, builds a
 * FindPartnerBoostPopup through createBoostPopup, adjusts it for its case and passes it to
 * showDialog with the same second argument of 1.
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
import com.tencent.g4p.dazi.dialog.PartnerNewPrivilegeDialog
import com.tencent.gamehelper.model.PartnerData

/**
 * 调试用对话框 - 用于测试特权弹窗数据展示效果
 */
class DebugPrivilegeTestDialog : BottomSheetDialogFragment() {

    /**
     * Converts dp to whole pixels, rounding half up by adding 0.5 before truncating. For example,
     * 16dp at density 1.6 is 25.6, which becomes 26.1 and truncates to 26.
     */
    private fun dpToPx(dp: Float): Int {
        return (dp * resources.displayMetrics.density + 0.5f).toInt()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val ctx = requireContext()
        val scrollView = ScrollView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Stretches the content to fill the viewport when the list is shorter than the scroll
            // view.
            isFillViewport = true
        }

        val layout = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16f), dpToPx(16f), dpToPx(16f), dpToPx(16f))
            setBackgroundColor(Color.WHITE)
        }

        val titleView = TextView(ctx).apply {
            text = "🛠️ 调试：特权弹窗数据测试"
            textSize = 18f
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            setPadding(0, 0, 0, dpToPx(16f))
        }
        layout.addView(titleView)

        // Local helper that appends a button to the shared layout, so buttons appear in the order
        // they are added. A click dismisses the sheet before running onClick, so the popup opens
        // while the sheet is closing.
        fun addButton(text: String, onClick: () -> Unit) {
            val btn = Button(ctx).apply {
                this.text = text
                isAllCaps = false
                setOnClickListener {
                    dismiss()
                    onClick()
                }
            }
            layout.addView(btn)
        }

        addButton("1. 新人特权 - 未激活") {
            val popup = createBoostPopup(
                boostType = 1,
                hasObtained = false,
                title = "恭喜获得新人特权！"
            )
            PartnerNewPrivilegeDialog.showDialog(requireActivity(), 1, popup)
        }

        addButton("2. 新人特权 - 已激活") {
            val popup = createBoostPopup(
                boostType = 1,
                hasObtained = true,
                title = "恭喜获得新人特权！"
            )
            PartnerNewPrivilegeDialog.showDialog(requireActivity(), 1, popup)
        }

        addButton("3. 回归特权 - 未激活") {
            val popup = createBoostPopup(
                boostType = 2,
                hasObtained = false,
                title = "欢迎回归！"
            )
            PartnerNewPrivilegeDialog.showDialog(requireActivity(), 1, popup)
        }

        addButton("4. 回归特权 - 已激活") {
            val popup = createBoostPopup(
                boostType = 2,
                hasObtained = true,
                title = "欢迎回归！"
            )
            PartnerNewPrivilegeDialog.showDialog(requireActivity(), 1, popup)
        }

        // Case for a hidden popup: the usual new-user data, with visible turned off after
        // building.
        addButton("5. 不显示 (Visible=false)") {
            val popup = createBoostPopup(
                boostType = 1,
                hasObtained = false,
                title = "恭喜获得新人特权！"
            ).apply { visible = false }
            PartnerNewPrivilegeDialog.showDialog(requireActivity(), 1, popup)
        }

        addButton("6. 即将过期 (剩余10分钟)") {
            val popup = createBoostPopup(
                boostType = 1,
                hasObtained = false,
                title = "恭喜获得新人特权！"
            ).apply {
                // Overrides the 7-day default with 10 minutes (600,000 ms). clear() is needed
                // because createBoostPopup has already appended its two segments, which are
                // replaced here by a single red warning line.
                countdownExpireTime = 10 * 60 * 1000L
                textSegments.clear()
                textSegments.add(createTextSegment("特权即将过期！", "#FF0000"))
            }
            PartnerNewPrivilegeDialog.showDialog(requireActivity(), 1, popup)
        }

        // The list sits inside the scroll view so every button stays reachable on short screens.
        scrollView.addView(layout)
        return scrollView
    }

    /**
     * Builds popup data with the fields all six cases share, and callers adjust the result through
     * apply. When the privilege is not yet obtained, the title is also reused as the first text
     * segment.
     */
    private fun createBoostPopup(
        boostType: Int,
        hasObtained: Boolean,
        title: String
    ): PartnerData.FindPartnerBoostPopup {
        return PartnerData.FindPartnerBoostPopup().apply {
            visible = true
            this.title = title
            // Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
            countdownExpireTime = 7 * 24 * 60 * 60 * 1000L
            this.hasObtainedPrivilege = hasObtained
            this.boostType = boostType


            // The obtained state appends a green activated line and a grey follow-up line.
            // Otherwise it appends the title in white and a validity line in amber. Segments are
            // appended, not set, which is why case 6 clears them first.
            if (hasObtained) {
                textSegments.add(createTextSegment("特权已激活", "#00FF00"))
                textSegments.add(createTextSegment("，快去使用吧", "#333333"))
            } else {
                textSegments.add(createTextSegment(title, "#FFFFFF"))
                textSegments.add(createTextSegment("有效期7天", "#FFB800"))
            }
        }
    }

    /**
     * Pairs a text with a colour string; every call here passes the colour in "#RRGGBB" form.
     */
    private fun createTextSegment(text: String, color: String): PartnerData.CopyWritingTextSegment {
        return PartnerData.CopyWritingTextSegment().apply {
            this.text = text
            this.color = color
        }
    }
}
