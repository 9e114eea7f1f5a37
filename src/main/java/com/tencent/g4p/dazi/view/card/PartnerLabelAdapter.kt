/*
 * Shows up to two tag chips for a recommended partner in a RecyclerView. updateLabels builds the
 * list from a RecoMatchUserInfo. It puts a copyable user-ID label first when the signed-in account
 * has the view-ID right, then the user's own special tag if there is one, and swaps in the whole
 * list. onBindViewHolder styles each row by its label type, and only the copy-type row gets a
 * click listener, which copies the tag text to the clipboard.
 */
package com.tencent.g4p.dazi.view.card

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.FeedRightManager
import com.tencent.gamehelper.model.PartnerData.MatchUserSpecialTag
import com.tencent.gamehelper.model.PartnerData.RecoMatchUserInfo
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.TGTToast

class PartnerLabelAdapter(private val context: Context) :
    RecyclerView.Adapter<PartnerLabelAdapter.PartnerLabelViewHolder>() {

    companion object {
        private const val COPY_RIGHT_TYPE = "LABEL_TYPE_COPY_RIGHT"
        private const val NEW_INCOME_TYPE = "LABEL_TYPE_NEW_INCOME"
    }

    /**
     * Rebuilt in full by updateLabels; it holds zero, one or two entries, with the copy-type entry
     * always before the special tag.
     */
    private val labels = ArrayList<Label>()

    class PartnerLabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentView: TextView = itemView.findViewById(R.id.avatar_label_content)!!
        val iconView: ImageView = itemView.findViewById(R.id.label_icon)!!
        // Captured once when the holder is made, so a recycled row that earlier took a tag color
        // can return to the layout's own color.
        val defaultTextColors = contentView.textColors
    }

    /**
     * Pairs a row-type constant with the tag shown; for the copy type the tag is built locally
     * with only its text set, to the user ID.
     */
    private data class Label(val type: String, val specialTag: MatchUserSpecialTag)

    override fun onBindViewHolder(holder: PartnerLabelViewHolder, position: Int) {
        val label = labels[position]
        val tag = label.specialTag
        val labelText = tag.text
        val labelType = label.type
        holder.contentView.text = labelText
        /**
         * Holders are recycled, so a listener left over from an earlier copy row is cleared before
         * the label type decides whether to set one again.
         */
        holder.itemView.setOnClickListener(null)
        if (labelType == COPY_RIGHT_TYPE) {
            holder.contentView.setTextColor(ContextCompat.getColor(context, R.color.White_A85))
            holder.iconView.visibility = View.VISIBLE
            holder.iconView.setBackgroundResource(R.drawable.cg_icon_copy_dark)
            // A click copies tag.text, which for this type is the shown user's ID.
            holder.itemView.setOnClickListener(CopyClickListener(tag))
        } else if (labelType == NEW_INCOME_TYPE) {
            // Text color comes from the tag when it supplies one, else the layout default; Color.parseColor throws
            // IllegalArgumentException on a malformed color string.
            if (!TextUtils.isEmpty(tag.color)) holder.contentView.setTextColor(
                Color.parseColor(tag.color)
            ) else holder.contentView.setTextColor(holder.defaultTextColors)
            holder.iconView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerLabelViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.partner_avatar_label_item, parent, false)
        return PartnerLabelViewHolder(itemView)
    }

    class CopyClickListener(private val specialTag: MatchUserSpecialTag) : View.OnClickListener {
        override fun onClick(view: View) {
            // When the text is null or empty, nothing is copied and no toast is shown.
            if (TextUtils.isEmpty(specialTag.text)) return
            Util.copyTextToClipboard(specialTag.text)
            TGTToast.showToast("复制成功")
        }
    }

    fun updateLabels(userInfo: RecoMatchUserInfo) {
        val labels = ArrayList<Label>()

        // display copyable userId
        val feedRightManager = FeedRightManager.getInstance()
        // The right is looked up for the signed-in user, not for the partner being shown; when no
        // bean is found, no copy label is added.
        val feedRightBean = feedRightManager.getFeedRightBean(AccountMgr.getInstance().getMyselfUserId())
        if (feedRightBean != null && feedRightBean.hasPartnerViewUserIDRight()) {
            val tag = MatchUserSpecialTag()
            tag.text = userInfo.userId
            labels.add(Label(COPY_RIGHT_TYPE, tag))
        }

        // new income label
        userInfo.specialTag?.let { tag ->
            labels.add(Label(NEW_INCOME_TYPE, tag))
        }

        // The new list is built first, then the field is replaced in one step and the whole list
        // is redrawn.
        this.labels.clear()
        this.labels.addAll(labels)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return labels.size
    }
}
