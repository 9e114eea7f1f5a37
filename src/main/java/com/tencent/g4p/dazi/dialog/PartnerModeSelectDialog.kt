/*
 * A bottom sheet that lets the user change their mode selection and returns the new list through a
 * callback. showDialog stores the card, the current modes and the callback, builds a
 * PartnerSelectAdapter from them and shows the sheet. Confirm is enabled and accepted only when
 * the adapter reports a selection that has changed; cancel closes without calling back.
 */
package com.tencent.g4p.dazi.dialog

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.BottomDialog
import com.tencent.g4p.dazi.view.create.PartnerCardAdapter
import com.tencent.g4p.dazi.view.create.PartnerSelectAdapter
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData

/**
 * 模式选择弹窗
 * 支持选择状态变化回调
 */
class PartnerModeSelectDialog(context: Context) : BottomDialog(context) {

    private var mAdapter: PartnerSelectAdapter? = null
    private var configCard: PartnerData.MatchUserConfigCard? = null
    private var onConfirm: ((List<Int>) -> Unit)? = null
    /**
     * Seeded into each new adapter through setModes; it stays empty until showDialog supplies it.
     */
    private var currentModes: List<Int> = emptyList()

    private var rvModeList: RecyclerView? = null
    private var tvCancel: TextView? = null
    private var tvConfirm: TextView? = null

    override fun getLayoutRes() = R.layout.dialog_partner_mode_select

    override fun initView() {
        rvModeList = findViewById(R.id.rv_mode_list)
        tvCancel = findViewById(R.id.tv_cancel)
        tvConfirm = findViewById(R.id.tv_confirm)

        setupRecyclerView()

        tvCancel?.setOnClickListener {
            // Closes without invoking onConfirm, so the caller keeps its previous modes.
            dissmissDialog(true)
        }

        tvConfirm?.setOnClickListener {
            mAdapter?.let { adapter ->
                // 必须有选择且有修改才能确认
                if (adapter.hasSelection() && adapter.isChanged()) {
                    // This repeats the check behind the button state, so a tap with nothing
                    // selected or nothing changed does nothing and the sheet stays open.
                    onConfirm?.invoke(adapter.getSelectedModes())
                    dissmissDialog(true)
                }
            }
        }
    }

    override fun onClick(v: View) {}

    private fun setupRecyclerView() {
        rvModeList?.layoutManager = LinearLayoutManager(context)
        
        rvModeList?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                // Adds a 12dp top gap between rows and none above the first.
                if (position != 0) {
                    outRect.top = DeviceUtils.dp2px(context, 12f)
                }
            }
        })
    }

    private fun setupAdapter() {
        val card = configCard ?: return
        this.mAdapter = object : PartnerSelectAdapter(context) {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerCardAdapter.IconViewHolder {
                val holder = super.onCreateViewHolder(parent, viewType)
                // Replaces the row params with MATCH_PARENT width and the inflated height, so each
                // row spans the list.
                holder.itemView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    holder.itemView.layoutParams.height
                )
                return holder
            }
        }.apply {
            bindCard(card)
            setModes(currentModes)
            onSelectionChanged = { hasSelection, isChanged ->
                updateConfirmButtonState(hasSelection && isChanged)
            }
        }

        rvModeList?.adapter = mAdapter
        // Confirm starts disabled no matter what was seeded; only a later selection callback can
        // enable it.
        updateConfirmButtonState(false)
    }

    private fun updateConfirmButtonState(enabled: Boolean) {
        tvConfirm?.apply {
            isEnabled = enabled
            setTextColor(ContextCompat.getColor(context, if (enabled) R.color.CgLink_600 else R.color.Black_A25))
        }
    }

    fun showDialog(
        configCard: PartnerData.MatchUserConfigCard,
        currentModes: List<Int>,
        onConfirm: (List<Int>) -> Unit
    ) {
        this.configCard = configCard
        this.currentModes = currentModes
        this.onConfirm = onConfirm
        // The fields are set first because setupAdapter reads them; each call builds a fresh
        // adapter that replaces the previous one.
        setupAdapter()
        showDialog()
    }
}
