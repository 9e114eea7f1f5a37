/*
 * Binds each map item row: a name cut to 12 characters with the search words highlighted, the
 * creator, the play count, the score or a no-score label, up to three tags, a radio-style
 * selection mark and a rounded cover image loaded with Glide. The row's click handler keeps a
 * single selected item across the whole data list by clearing every click flag, setting this
 * bean's flag, reporting the position to the listener and refreshing the old and new rows.
 * searchWords is shared by every bind, so changing it affects rows only when they are bound again.
 */
package com.tencent.gamehelper.ui.moment.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.ui.chat.widget.CustomRoundImageView
import com.tencent.gamehelper.ui.moment.net.OasisMapItemBean
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener as ItemIdClickListener

import java.util.regex.Pattern

class OasisMapAdapter : BaseQuickAdapter<OasisMapItemBean, BaseViewHolder>(R.layout.itme_oasis_map) {
    private var itemClickListener: ItemIdClickListener? = null
    private var searchWords: String? = null
    override fun convert(
        helper: BaseViewHolder?,
        bean: OasisMapItemBean?
    ) {
        if (bean == null || helper == null) {
            return
        }
        // Rows are recycled, so all three tags are hidden first and the tag loop below shows only
        // as many as this bean has.
        helper.setGone(R.id.tag1, false)
        helper.setGone(R.id.tag2, false)
        helper.setGone(R.id.tag3, false)
        val textView: TextView = helper.getView(R.id.name)
        // The highlight runs on the cut name, so a keyword that crosses the 12-character cut is
        // not coloured.
        val modName = ellipsizeAfter(bean.modName?:"",12)
        textView.text = modName
        if (!TextUtils.isEmpty(searchWords)) {
            highlightKeywords(textView, modName, searchWords!!, R.color.CgBrand_600) //关键词高亮显示
        }
        helper.setText(R.id.textView52, "创作者：" + bean.authorName)
        helper.setGone(R.id.total_play_layout,false)

        helper.setText(R.id.total_play, bean.totalPlay.toString())

        // Only types 0 and 1 set an icon; any other value leaves the image view as it was.
        if (bean.modType == 0) {
            helper.setImageResource(
                R.id.total_play_img,
                R.drawable.cg_icon_game_pad_work
            )
        } else if (bean.modType == 1) {
            helper.setImageResource(
                R.id.total_play_img,
                R.drawable.cg_icon_game_pad
            )
        }

        // setGone shows the view when the flag is true, so the score block and the no-score label
        // are never visible together.
        helper.setGone(R.id.source_layout,bean.score != 0.0)


        helper.setGone(R.id.no_score,bean.score == 0.0)

        if (bean.score != 0.0) {
            helper.setText(R.id.score, formatRating(bean.score.toDouble()))
        } else {
            helper.setText(R.id.no_score, "暂无评分")

        }
        val size = bean.tags.size
        // Only indexes 0 to 2 match a branch, so a fourth or later tag is ignored.
        for (index in 0 until size) {
            if (index == 0) {
                helper.setGone(R.id.tag1, true)
                helper.setText(
                    R.id.tag1,
                    bean.tags.get(index).tagName
                ) //tag1
            }
            if (index == 1) {
                helper.setGone(R.id.tag2, true)
                helper.setText(
                    R.id.tag2,
                    bean.tags.get(index).tagName
                ) //tag2
            }
            if (index == 2) {
                helper.setGone(R.id.tag3, true)
                helper.setText(
                    R.id.tag3,
                    bean.tags.get(index).tagName
                ) //tag3

            }
        }
        if (bean.click) {
            helper.setImageResource(R.id.set_main, R.drawable.cg_radiobox_on)
        } else {
            helper.setImageResource(R.id.set_main, R.drawable.cg_radiobox)
        }
        val options: BaseRequestOptions<*> = RequestOptions().disallowHardwareConfig()
        val imageView: CustomRoundImageView = helper.getView(R.id.imageView22)
        imageView.setRadius(
            DeviceUtils.px2dip(mContext, 20f).toFloat(),
            DeviceUtils.px2dip(mContext, 20f).toFloat(),
            DeviceUtils.px2dip(mContext, 20f).toFloat(),
            DeviceUtils.px2dip(mContext, 20f).toFloat()
        )
        GlideUtil.with(mContext)
            .asBitmap()
            .apply(options)
            .load(bean.picture)
            .into(BitmapImageViewTarget(imageView))
        helper.getView<ConstraintLayout>(R.id.item1)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position is read at click time rather than at bind time, so it follows
                    // moves made after binding.
                    val position: Int = helper.adapterPosition
                    // Starts at 0, so if no item was selected before, row 0 is refreshed along
                    // with the clicked one.
                    var indexs = 0
                    // Every flagged item is cleared, and indexs keeps the last one found, for
                    // example flags at 2 and 5 leave indexs at 5.
                    for ((index,value) in data.withIndex()) {
                        if (value.click) {
                            value.click = false
                            indexs = index
                        }
                    }
                    bean.click = true
                    if (itemClickListener != null) {
                        itemClickListener!!.onItemClick(position)
                    }
                    notifyItemChanged(indexs)
                    notifyItemChanged(position)
                }

            })
    }

    fun setOnAdapterItemClickListener(listener: ItemIdClickListener) {
        this.itemClickListener = listener
    }

    /**
     * Only stores the words; rows already on screen keep their old highlighting until they are
     * rebound.
     */
    fun setSearchWords(searchWords: String?) {
        this.searchWords = searchWords
    }

    /**
     * Whole values drop the decimal, so 4.0 gives "4", while 4.36 gives "4.4".
     */
    private fun formatRating(rating: Double): String {
        return if (rating % 1 == 0.0) {
            rating.toInt().toString()
        } else {
                String.format("%.1f", rating)
        }
    }

    private fun highlightKeywords(textView: TextView?, text: String, keyword: String, highlightColor: Int) {
        val spannable = SpannableString(text)
        // Quoting makes the keyword match literally, so characters such as "." or "(" are not
        // treated as regex syntax; matching is case-sensitive and every occurrence gets its own
        // span.
        val pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher = pattern.matcher(spannable)
        while (matcher.find()) {
            spannable.setSpan(
                ForegroundColorSpan((ContextCompat.getColor(mContext, highlightColor))),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        if (textView != null) {
            textView.text = spannable
        }

    }
    /**
     * Drops the search words and rebinds every row so that no highlight remains.
     */
    fun clearHighlights() {
        searchWords=null
        notifyDataSetChanged()
    }
    /**
     * Only text longer than the limit is cut, so with 12 a 12-character name stays whole while a
     * 16-character name keeps its first 12 characters plus "...".
     */
    private fun ellipsizeAfter(text: String, after: Int): String {
        return if (text.length > after) {
            "${text.substring(0, after)}..."
        } else {
            text
        }
    }

}
