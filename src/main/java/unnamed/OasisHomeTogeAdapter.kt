/*
 * Feeds a RecyclerView with ranked game entries, optionally capped at three rows plus one trailing
 * footer row. The constructor flag showFooter decides both how items is sliced into visibleItems
 * and whether getItemCount adds an extra position, which getItemViewType maps to view type 1.
 * onCreateViewHolder turns each type into a data-bound entry holder or a footer holder, and
 * onBindViewHolder routes clicks to the optional listener. Each entry bind fills text, loads the
 * picture through Glide, sends a report carrying sourceId, and sets the rank badge, tags and
 * divider from the adapter position.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogeBestGameItemBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.utils.GlideUtil

/**
 * With showFooter set, only the first three items are ever bound; with it cleared, every item in
 * the list is shown and no footer row exists.
 */
class OasisHomeTogeAdapter(
    private val items: List<OasisHomeTogeListItemBean>,
    private val showFooter: Boolean // 用于控制是否显示页脚
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called; while null, taps on entries and on the
     * footer do nothing.
     */
    private var listener: OnItemClickListener2? = null
    /**
     * Sent as ext5 in every entry report; while it is still null, the report carries the text
     * "null", because Kotlin's toString on a null reference returns that string.
     */
    var sourceId :String? = null
        private set
    // 用于存储实际显示的项目数据
    private val visibleItems: List<OasisHomeTogeListItemBean> = if (showFooter) {
        // 如果有页脚，则只显示前 3 项
        items.take(3)
    } else {
        // 否则，显示全部项目
        items
    }

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        this.listener = listener
    }

    fun updateSourceId(Id: String) {
        sourceId = Id
    }

    /**
     * Entry taps deliver the bound bean, and footer taps carry no data.
     */
    interface OnItemClickListener2 {
        fun onItemClick(item: OasisHomeTogeListItemBean)
        fun onFooterClick() // 处理页脚点击事件
    }

    fun setViewMoel(model: OasisHomeViewModel) {

    }
    // 判断当前位置的View类型
    override fun getItemViewType(position: Int): Int {
        // The footer can only sit at visibleItems.size, one past the last entry. getItemCount
        // reaches that position only when more than three items exist, so with exactly three items
        // no footer is shown.
        return if (showFooter && position == visibleItems.size) 1 else 0 // 0代表正常项，1代表Footer项
    }

    // 创建View Holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types 0 and 1 are the only values getItemViewType produces, so the else branch is
        // reached only if that mapping changes.
        return when (viewType) {
            0 -> { // 正常项的布局
                val view = LayoutInflater.from(parent.context)
                    .inflate(com.tencent.gamehelper.ui.oasis.R.layout.oasis_home_list_toge_best_game_item, parent, false)
                BestGameViewHolder(view)
            }
            1 -> { // Footer项的布局
                val view = LayoutInflater.from(parent.context)
                    .inflate(com.tencent.gamehelper.ui.oasis.R.layout.oasis_home_list_toge_footer_item, parent, false)
                FooterViewHolder(view)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    // 绑定数据到View Holder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BestGameViewHolder -> {
                // Entry positions always fall below visibleItems.size, because the footer takes
                // the only position past that.
                val item = visibleItems[position]
                holder.bind(item)
                // The listener is set again on each bind so that a recycled view reports the item
                // it currently shows, not the one it showed before.
                holder.itemView.setOnClickListener {
                    listener?.onItemClick(item)
                }
            }
            is FooterViewHolder -> {
                // 页脚点击事件
                holder.itemView.setOnClickListener {
                    listener?.onFooterClick()
                }
            }
        }
    }

    // 根据条件返回项目总数
    override fun getItemCount(): Int {
        // 如果有页脚，并且总项目数大于3个，则展示页脚，否则只显示已有的项目
        return if (showFooter && items.size > 3) visibleItems.size + 1 else visibleItems.size
    }


    /**
     * Shows counts below 10,000 as they are, including negatives; larger counts are cut down,
     * never rounded, to one decimal of 万 or 亿. For example, 12345 gives 1.2345, floor(12.345) is
     * 12, and 12 % 10 is 2, so the result is "1.2万"; 20000 gives "2万".
     */
    fun formatScoreHot(scoreHot: Long): String {
        return when {
            scoreHot < 10_000 -> scoreHot.toString()
            scoreHot < 100_000_000 -> {
                val wan = scoreHot / 10_000.0
                // This tests only the first decimal digit: 105000 gives 10.5 and is printed as
                // "10.5万", while 100900 gives 10.09, whose first decimal is 0, so it is printed as
                // "10万".
                if (Math.floor(wan * 10) % 10 == 0.0) {
                    // 如果是整数，直接返回整数部分加上单位
                    "${scoreHot / 10_000}万"
                } else {
                    // 否则，向下取整保留一位小数
                    val truncatedWan = Math.floor(wan * 10) / 10
                    String.format("%.1f万", truncatedWan)
                }
            }
            else -> {
                // The same truncation applies at this scale: 150,000,000 becomes "1.5亿".
                val yi = scoreHot / 100_000_000.0
                if (Math.floor(yi * 10) % 10 == 0.0) {
                    // 如果是整数，直接返回整数部分加上单位
                    "${scoreHot / 100_000_000}亿"
                } else {
                    // 否则，向下取整保留一位小数
                    val truncatedYi = Math.floor(yi * 10) / 10
                    String.format("%.1f亿", truncatedYi)
                }
            }
        }
    }

    // 定义扩展函数以限制字符串长度
    fun String.ellipsizeAfter(n: Int): String {
        // Length counts UTF-16 chars, so a 15-char name cut at 12 comes out as 12 chars plus
        // "...".
        return if (this.length > n) {
            this.substring(0, n) + "..." // 超过n个字符则截断并加上"..."
        } else {
            this // 未超过n个字符则不改变
        }
    }

    /**
     * This is an inner class so it can reach showFooter, sourceId, formatScoreHot and the
     * ellipsizeAfter extension of the adapter.
     */
    inner class BestGameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Glide is told not to decode into hardware bitmaps, so the result stays an ordinary
         * bitmap for setImageBitmap.
         */
        private val glideOptions = RequestOptions()
            .disallowHardwareConfig() as RequestOptions


        var binding: OasisHomeListTogeBestGameItemBinding? = null
            private set

        /**
         * There is one target per holder, so the next load for a recycled holder goes to the same
         * target instead of piling up new ones.
         */
        private val imageTarget = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                this@BestGameViewHolder.binding?.imageView22?.setImageBitmap(resource)
            }
        }

        /**
         * Binding is null if itemView does not come from a data-binding layout; every later use
         * goes through ?. so that case only leaves the row empty.
         */
        init {
            // 使用 DataBindingUtil.bind 将 itemView 绑定到对应的 DataBinding 类
            binding = DataBindingUtil.bind(itemView)
        }

        fun bind(summary: OasisHomeTogeListItemBean) {
            binding?.let {
                it.titleName?.let { titleView ->
                    titleView.text = summary.ugcmName?.ellipsizeAfter(12)
                }
                binding?.let {
                    it.scoreHot?.let { scoreView ->
                        scoreView.text = formatScoreHot(summary.totalPlay)
                    }
                }
               binding?.let { its ->
                   its.autherName?.let {
                       it.text= "创作者: ${summary.authorName}"
                    }
                }
            }

            // The old picture is cleared first, so a recycled row does not show the previous game
            // until the new bitmap arrives.
            binding?.imageView22?.setImageBitmap(null)
            GlideUtil.with(itemView.context)
                .asBitmap()
                .apply(glideOptions)
               .load(summary.picture)
                .into(imageTarget)
            // The location value is the position with a 1 appended, so position 2 gives "21".
            val extraMap = hashMapOf(
                "location" to "${this.adapterPosition}1",
                "type" to "2",
                "ext2" to "10",
                "ext5" to "${sourceId.toString()}",
                "ext10" to "${summary.ugcmId}"
            )
            // The report is sent on every bind, so scrolling a row back into view reports it
            // again.
            DataReportManager.reportModuleLogData(
                115021,
                300003,
                3,
                15,
                25,
                extraMap
            )
            binding?.let {
                // The first three positions get their own flag icons and hide the number text.
                // Rows that come later show a generic icon with a 1-based rank.
                when (this.adapterPosition) {
                    0 -> {
                        it.rankTopIcon?.let { rankView ->
                            rankView.setImageResource(com.tencent.gamehelper.ui.oasis.R.drawable.cg_rankflag_1)
                        }
                        it.rankTopText?.let { rankTopView ->
                            rankTopView.visibility=View.GONE
                        }
                    }
                    1 -> {
                        it.rankTopIcon?.let { rankView ->
                            rankView.setImageResource(com.tencent.gamehelper.ui.oasis.R.drawable.cg_rankflag_2)
                        }
                        it.rankTopText?.let { rankTopView ->
                            rankTopView.visibility=View.GONE
                        }
                    }
                    2 -> {
                        it.rankTopIcon?.let { rankView ->
                            rankView.setImageResource(com.tencent.gamehelper.ui.oasis.R.drawable.cg_rankflag_3)
                        }
                        it.rankTopText?.let { rankTopView ->
                            rankTopView.visibility=View.GONE

                        }
                    }
                    else -> {
                        it.rankTopIcon?.let { rankView ->
                            rankView.setImageResource(com.tencent.gamehelper.ui.oasis.R.drawable.cg_rank)
                        }
                        it.rankTopText?.let { rankTopView ->
                            rankTopView.visibility=View.VISIBLE
                            // For example, position 3 is shown as "4".
                            rankTopView.text="${this.adapterPosition+1}"
                        }
                    }
                }
                // Each of the three tag views is shown with the name at its index when the list is
                // long enough and hidden otherwise. A null or empty list hides all three, which
                // resets views left over from recycling.
                if (!summary.tags.isNullOrEmpty()){
                    if (summary.tags!!.size >= 1){
                        it.tag1?.let { rankView ->
                            rankView.text=summary.tags?.get(0)?.tagName
                            rankView.visibility=View.VISIBLE
                        }
                    }
                    else {
                        it.tag1?.let { rankView ->
                            rankView.visibility=View.GONE
                        }
                    }
                    if (summary.tags!!.size >= 2){
                        it.tag2?.let { rankView ->
                            rankView.text=summary.tags?.get(1)?.tagName
                            rankView.visibility=View.VISIBLE
                        }
                    }
                    else {
                        it.tag2?.let { rankView ->
                            rankView.visibility=View.GONE
                        }
                    }
                    if (summary.tags!!.size >= 3){
                        it.tag3?.let { rankView ->
                            rankView.text=summary.tags?.get(2)?.tagName
                            rankView.visibility=View.VISIBLE
                        }
                    }
                    else {
                        it.tag3?.let { rankView ->
                            rankView.visibility=View.GONE
                        }
                    }
                }
                else {
                    it.tag1?.let { rankView ->
                        rankView.visibility=View.GONE
                    }
                    it.tag2?.let { rankView ->
                        rankView.visibility=View.GONE
                    }
                    it.tag3?.let { rankView ->
                        rankView.visibility=View.GONE
                    }
                }
                // With the footer, only positions 0 and 1 show the divider, so the third row, the
                // last before the footer, has none; without the footer, every row shows it.
                if (showFooter && this.adapterPosition < 2){
                    it.line?.let { rankView ->
                        rankView.visibility=View.VISIBLE
                    }
                }
                else if (!showFooter) {
                    it.line?.let { rankView ->
                        rankView.visibility=View.VISIBLE
                    }
                }
                else {
                    it.line?.let { rankView ->
                        rankView.visibility=View.GONE
                    }
                }
            }
        }
    }

    // Footer ViewHolder
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // 设置页脚文字
        init {
            // The footer text never changes, so it is set once when the holder is created and not
            // on each bind.
            val binding: TextView? =
                itemView.findViewById(com.tencent.gamehelper.ui.oasis.R.id.footer_text)
            binding?.let {
                it.text="查看更多"
            }
        }
    }
}
