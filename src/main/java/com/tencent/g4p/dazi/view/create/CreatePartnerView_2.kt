/*
 * Shows the gender card page: a title, a fixed two-sentence notice and a list of icon choices,
 * where a pick counts only after it is confirmed in a dialog. Construction inflates the layout and
 * builds the notice and the adapter. bind sets the title, centres the list vertically in the given
 * screen height and passes the card data and listener to the adapter. A confirmed pick sets the
 * adapter's selection and calls onNext; getData reads that selection back and reset clears it.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.ui.ThrottledClickListener
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData

import kotlin.math.abs

class CreatePartnerView_2(context: Context) : FrameLayout(context), BaseCreatePartner {
    private val cardTitle: TextView
    private val cardDesc: TextView
    private val contentList: RecyclerView
    private val adapter: CardViewAdapter

    init {
        LayoutInflater.from(context).inflate(R.layout.view_create_partner_2, this, true)
        cardTitle = findViewById(R.id.card_title)!!
        cardDesc = findViewById(R.id.card_desc)!!
        val spannable = SpannableStringBuilder()
        spannable.append("交友卡性别与营地性别相互独立，且仅可设置1次。\n")
        // The colour covers only the first sentence. It is applied over the length at this moment,
        // and SPAN_INCLUSIVE_EXCLUSIVE does not grow over text appended at its end, so the second
        // sentence keeps the default colour.
        spannable.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)),
            0,
            spannable.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        spannable.append("为保证您的交友体验，强烈建议您选择真实性别！")
        cardDesc.text = spannable
        contentList = findViewById(R.id.content_list)!!
        adapter = CardViewAdapter(context)
        contentList.adapter = adapter
        // Same centring of a 312dp column as the list's side margin: (screen width - 312dp) / 2.
        val margin = (context.resources.displayMetrics.widthPixels -  DeviceUtils.dp2px(context, 312f))/2
        adapter.setupList(contentList, margin)
    }

    override fun bind(screenHeight: Float, data: PartnerData.MatchUserConfigCard, roleId:String, listener: CreatePartnerCardActivity.PartnerCardListener) {
        cardTitle.text = data.title
        //标题 TextView 的高度
        val fontMetrics = cardTitle.paint.fontMetrics
        val contentTitleHeight = (fontMetrics.bottom - fontMetrics.top).toFloat()
        val fontMetrics2 = cardDesc.paint.fontMetrics
        val desc1 = abs(fontMetrics2.ascent)
        val desc2 = abs(fontMetrics2.descent)
        val descSpacing = DeviceUtils.dp2px(getContext(), 5f)
        val descMargin = DeviceUtils.dp2px(getContext(), 16f)

        // 内容
        val contentHeight =
            data.iconList.size * DeviceUtils.dp2px(getContext(), 100f) + (data.iconList.size - 1) * DeviceUtils.dp2px(getContext(), 12f)
        // 计算间隔
        val distance =
            screenHeight - (contentTitleHeight + DeviceUtils.dp2px(getContext(), 8f)) - contentHeight
        // The free space is the title height plus an 8dp gap, with the icon stack of n * 100dp
        // plus (n - 1) * 12dp taken away. Half of a positive remainder becomes the list's top
        // margin; otherwise the margin stays as it was.
        val layoutParams = contentList.layoutParams as ConstraintLayout.LayoutParams
        if (distance > 0) {
            layoutParams.topMargin = (distance / 2).toInt()
        }

        adapter.setListener(listener)
        adapter.bindCard(data)
    }

    override fun reset() {
        adapter.clearSelection()
    }

    class CardViewAdapter(context: Context) : PartnerCardAdapter(context) {
        private var listener: CreatePartnerCardActivity.PartnerCardListener? = null

        override fun onBindViewHolder(holder: PartnerCardAdapter.IconViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            val model = iconList[position]
            holder.contentBg.setOnClickListener {
                // A tap on the already selected item, or a throttled fast tap, is ignored.
                if (selectedPosition == position) return@setOnClickListener
                if (ThrottledClickListener.isFastClick()) return@setOnClickListener
                // The highlight appears before confirmation. selectedPosition changes only in the
                // confirm callback, and the cancel callback puts back the unselected background.
                holder.contentBg.setBackgroundResource(R.drawable.radius12_corner_brand_600)
                val spannable = SpannableStringBuilder("确认交友卡性别为${model.iconName}？")
                // The colour starts at index 8, the length of the fixed prefix before the icon
                // name, so the name and the trailing question mark are coloured.
                spannable.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)),
                    8,
                    spannable.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
                val builder = CommonCenterDialog.CenterDialogBuilder(context)
                builder.setCancelable2(false)
                builder.setOutDismiss(false)
                builder.setTitle(spannable)
                builder.setDesc("交友卡性别确认后将无法修改哦")
                builder.setBtnConfig(DoubleButtonConfig("取消","确定", {
                        holder.contentBg.setBackgroundResource(R.drawable.radius12_black_a4_bg)
                    }, {
                        selectedPosition = position
                        listener?.onNext()
                    }))
                builder.show2()
            }
        }

        fun setListener(listener: CreatePartnerCardActivity.PartnerCardListener) {
            this.listener = listener
        }
    }

    /**
     * Returns the adapter's selection, which only the confirm button of the dialog sets.
     */
    override fun getData(): CreatePartnerCardActivity.CardData {
        return adapter.getSelectedIcon()
    }
}
