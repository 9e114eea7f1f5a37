/*
 * Shows a card page with a title, an optional description and a vertical list of icon choices, and
 * reports the picked icon through a listener. The constructor inflates the layout and builds the
 * adapter. bind then fills the title, centres the list vertically in the given screen height and
 * passes the card data and listener to the adapter. A tap on an icon records it and calls onNext,
 * getData reads that choice back and reset clears it. Subclasses can replace the layout and the
 * adapter through the two open factory methods.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.model.PartnerData

open class CreatePartnerView_1(context: Context) : ConstraintLayout(context), BaseCreatePartner {
    protected val card_title : TextView

    protected val content_list : RecyclerView

    protected val content_desc: TextView

    protected var mAdapter: CardViewAdapter? = null
    protected var mData : PartnerData.MatchUserConfigCard? = null

    /**
     * getLayoutResId and createAdapter run here, during superclass construction, so an override
     * runs before the subclass's own properties are initialised and must not read them.
     */
    init {
        LayoutInflater.from(context).inflate(getLayoutResId(), this, true)
        card_title = findViewById(R.id.card_title)!!
        content_list = findViewById(R.id.content_list)!!
        content_desc = findViewById(R.id.card_desc)!!
        setupAdapter()
    }

    private fun setupAdapter() {
        mAdapter = createAdapter()
        content_list.adapter = mAdapter
        // The side margin centres a 312dp column: on a 1080px-wide screen at density 3, (1080 -
        // 936) / 2 = 72px.
        val margin = (context.resources.displayMetrics.widthPixels - DeviceUtils.dp2px(getContext(), 312f))/2
        mAdapter?.setupList(content_list, margin)

    }

    override fun bind(
        screenHeight: Float,
        data: PartnerData.MatchUserConfigCard,
        roleId: String,
        listener: CreatePartnerCardActivity.PartnerCardListener
    ) {
        this.mData = data
        card_title.text = data.title
        var updateConstraintHeight = 0
        // Only a CreatePartnerView_7 shows the description, and only when updateTitle is
        // non-empty; its 22dp is then also taken from the free space.
        if(this is CreatePartnerView_7) {
            if(!TextUtils.isEmpty(data.updateTitle)) {
                content_desc.visibility = VISIBLE
                content_desc.text = data.updateTitle
                updateConstraintHeight = DeviceUtils.dp2px(getContext(), 22f)
            } else {
                content_desc.visibility = GONE
            }
        }
        //标题 TextView 的高度
        val fontMetrics = card_title.paint.fontMetrics
        val contentTitleHeight = (fontMetrics.bottom - fontMetrics.top).toFloat()
        // 内容
        val contentHeight =
            data.iconList.size * DeviceUtils.dp2px(getContext(), 100f) + (data.iconList.size - 1) * DeviceUtils.dp2px(getContext(), 12f)
        // 计算间隔
        val distance = screenHeight - contentTitleHeight - DeviceUtils.dp2px(getContext(), 16f) - contentHeight - updateConstraintHeight
        // Worked example at density 3 with 3 icons: contentHeight = 3 * 300 + 2 * 36 = 972px. Half
        // of what remains after the title, the 16dp gap and any description becomes the list's top
        // margin, so the list sits centred in the leftover height.
        val layoutParams = content_list.layoutParams as ConstraintLayout.LayoutParams
        // When the content does not fit, topMargin keeps whatever value the layout params already
        // had.
        if (distance > 0) {
            layoutParams.topMargin = (distance / 2).toInt()
        }
        (mAdapter as CardViewAdapter).setListener(listener)
        mAdapter?.bindCard(data)
    }

    override fun reset() {
        mAdapter?.clearSelection()
    }

    protected open fun getLayoutResId() = R.layout.view_create_partner_1

    protected open class CardViewAdapter(context: Context) : PartnerCardAdapter(context) {
        @JvmField protected var listener: CreatePartnerCardActivity.PartnerCardListener? = null

        override fun onBindViewHolder(holder: PartnerCardAdapter.IconViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            // The click lambda captures the position given at bind time.
            holder.contentBg.setOnClickListener { selectItem(holder, position) }
        }

        protected fun getCardListener(): CreatePartnerCardActivity.PartnerCardListener? {
            return listener
        }

        /**
         * Ignores a tap on the item that is already selected and a throttled fast tap. Otherwise
         * it stores the position, highlights the tapped background and advances through onNext.
         */
        open fun selectItem(holder: PartnerCardAdapter.IconViewHolder, position: Int) {
            if (selectedPosition == position) return
            if (ThrottledClickListener.isFastClick()) return
            selectedPosition = position
            holder.contentBg.setBackgroundResource(R.drawable.radius12_corner_brand_600)
            listener?.onNext()
        }

        fun setListener(listener: CreatePartnerCardActivity.PartnerCardListener) {
            this.listener = listener
        }
    }

    protected open fun createAdapter(): CardViewAdapter {
        return CardViewAdapter(context)
    }

    override fun getData(): CreatePartnerCardActivity.CardData {
        return mAdapter!!.getSelectedIcon()
    }
}
