/*
 * Feeds a RecyclerView with game cards, picking each row's layout from the item's showType: 0
 * gives the card layout and any other value gives the "no more" footer. setData replaces the whole
 * list and redraws everything. The view-model setters, sourceId and subTabId only store fields,
 * which are read later when a row is bound or clicked, so set them before binding. Binding a card
 * sends an exposure report, fills the card through the holder's bindData, and attaches a click
 * listener. That listener hands the item to whichever view models are set, and the home view-model
 * path also sends two click reports.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogegameCardBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelViewModel
import com.tencent.gamehelper.utils.GlideUtil

class OasisHomeTogeGameCardAdapter : RecyclerView.Adapter<OasisHomeTogeGameCardAdapter.BaseViewHolder>() {
    /**
     * Adapter positions index straight into this list, which is filled only by setData.
     */
    private val mData = mutableListOf<OasisItemBean>()

    //类型为0就是正常type
    override fun getItemViewType(position: Int): Int {
        // The same value picks the holder class in onCreateViewHolder and gates the report and
        // click code in onBindViewHolder.
        return mData[position].showType
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Read into ext5 each time a card is bound, so updateSubTabId only affects rows bound after
     * the call.
     */
    var subTabId: Int? = 0
    var playViewModel: OasisPlayModelViewModel? = null
    var bagViewModel: OasisHomeViewModel? = null
    /**
     * Sent as source_id in the second click report, which only runs when bagViewModel is set.
     */
    var sourceId = 0

    fun setPlayViewMoel(viewModel: OasisPlayModelViewModel?) {
        playViewModel = viewModel
    }

    fun setViewMoel(viewModel: OasisHomeViewModel?) {
        bagViewModel = viewModel
    }

    fun setSourceIs(sourceId: Int) {
        this.sourceId = sourceId
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter.
     * notifyDataSetChanged then rebinds every row.
     */
    fun setData(list: ArrayList<OasisItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun updateSubTabId(id: Int?) {
        subTabId = id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Any nonzero view type falls through to the footer layout.
        if (viewType == 0)
            return OasisAdapterHotGameCard(LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_togegame_card, parent, false))
        else {
            return EmptyView(LayoutInflater.from(parent.context).inflate(R.layout.nomore_empty_foot, parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val dataBean = mData[position]
        // Runs for both holder kinds; the footer's bindData does nothing.
        holder.bindData(dataBean)
        if (getItemViewType(position) == 0) {
            val map = HashMap<String, String>()
            // Location is one-based and comes from the bean's own index, not the adapter position:
            // index 0 reports "1".
            map["location"] = (dataBean.index + 1).toString() + ""
            map["type"] = "1"
            map["ext2"] = "10"
            map["ext5"] = "" + subTabId
            map["ext10"] = (dataBean.modId.toString() + "")
            // Sent on every bind, so a card scrolled back into view is reported again.
            DataReportManager.reportModuleLogData(115021, 300003, 3, 15, 25, map)

            (holder as OasisAdapterHotGameCard).binding?.item1?.setOnClickListener {
                it: View ->
                if (playViewModel != null) {
                    playViewModel?.gotoDetails?.postValue(dataBean)
                }
                if (bagViewModel != null) {
                    val map = HashMap<String, String>()
                    map["location"] = (dataBean.index + 1).toString()
                    map["type"] = "3"
                    map["ext2"] = "10"
                    // A null openId or modId is sent as an empty string.
                    map["ext6"] = (dataBean.openId ?: "")
                    map["ext10"] = (dataBean.modId ?: "")
                    DataReportManager.reportModuleLogData(115004, 200054, 2, 15, 35, map)

                    val reportNewData = hashMapOf<String, String>()
                    reportNewData["source"] = "3"
                    reportNewData["source_id"] = "$sourceId"
                    reportNewData["ext10"] = dataBean.modId ?: ""
                    reportNewData["ext2"] = "10"
                    DataReportManager.reportModuleLogData(115006, 500001, 5, 15, 27, reportNewData)
                    //通知
                    bagViewModel?.gotoDetails?.postValue(dataBean)
                }

            }
        }
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: OasisItemBean)
    }

    inner class EmptyView(var view: View) : BaseViewHolder(view) {
        override fun bindData(avatarItem: OasisItemBean) {

        }
    }

    class OasisAdapterHotGameCard(var view: View) : BaseViewHolder(view) {
        /**
         * Null if the view has no data-binding layout; every later access goes through a safe
         * call, so a null binding leaves the card unfilled.
         */
        var binding: OasisHomeListTogegameCardBinding? = DataBindingUtil.bind(this.view)

        /**
         * 格式化一个数字，无小数显示整数，有小数保留一位
         * @param rating 要格式化的数值
         * @return 格式化后的字符串
         */
        fun formatRating(rating: Double): String {
            // 有小数，保留1位小数
            return if (rating % 1 == 0.0) {
                // 无小数，转为整数显示
                rating.toInt().toString()
            } else String.format("%.1f", rating)
        }

        /**
         * 格式化热度
         * @param scoreHot 热度值（long类型）
         * @return 格式化后的字符串
         * 12345 => 1.2万
         * 1234 => 1234
         */
        fun formatScoreHot(scoreHot: Long): String {
            // Below ten thousand the raw number is shown; larger values are scaled to 万 or 亿 with
            // at most one decimal.
            return when {
                // 小于1万，直接显示
                scoreHot < 10000 -> scoreHot.toString()
                // 小于1亿，显示万
                scoreHot < 100000000 -> {
                    // The decimal is cut off by floor, not rounded: 12345 gives a = 1.2345 and
                    // floor(12.345) = 12, so "1.2万". 19999 gives "1.9万". 10500 gives floor(10.5) =
                    // 10, whose last digit is 0, so integer division prints "1万".
                    val a: Double = (scoreHot / 10000.0)
                    // 无小数，转为整数显示
                    if (Math.floor(a * 10) % 10 == 0.0) "${scoreHot / 10000}万"
                    else "${String.format("%.1f万", Math.floor(a * 10) / 10)}"
                }
                // 不小于1亿，显示亿
                else -> {
                    // Same rule for 亿: 150000000 gives b = 1.5, so "1.5亿", and 200000000 gives
                    // "2亿".
                    val b = scoreHot / 100000000.0
                    if (Math.floor(b * 10) % 10 == 0.0) "${scoreHot / 100000000}亿" else "${
                        String.format("%.1f亿", Math.floor(b * 10) / 10)
                    }"
                }
            }
        }

        override fun bindData(bean: OasisItemBean) {
            binding?.let {
                // The placeholder goes in before the Glide load so a recycled view does not keep
                // showing the previous image.
                it.imageView22?.let {
                    it.setImageResource(R.drawable.empty)
                }
            }

            binding?.let {
                it.name?.let {
                    it.text = bean.title
                }
            }
            binding?.let {
                it.textView52?.let {
                    it.text = bean.shortDesc
                }
            }

            binding?.let {
                it.scoreHot?.let {
                    // A null or non-numeric hot value becomes 0 and is shown as "0".
                    val numericValue = bean.hot?.toLongOrNull() ?: 0L
                    it.text = formatScoreHot(numericValue)
                }
            }

            binding?.let {
                it.iconNew?.let {
                    // The new-item icon is hidden on every card.
                    it.visibility = View.GONE
                }
            }

            // Only "0" and the empty string count as no rating. A null star goes to the else
            // branch and shows "0".
            if (bean.star == "0" || bean.star == "") {
                binding?.let {
                    it.scoreStar?.let {
                        it.visibility = View.GONE
                    }
                }
                binding?.let {
                    it.iconScore?.let {
                        it.visibility = View.GONE
                    }
                }
                binding?.let {
                    it.scoreNoting?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            } else {
                binding?.let {
                    it.scoreStar?.let {
                        it.visibility = View.VISIBLE
                    }
                }
                binding?.let {
                    it.iconScore?.let {
                        it.visibility = View.VISIBLE
                    }
                }
                binding?.let {
                    it.scoreNoting?.let {
                        it.visibility = View.GONE
                    }
                }
                binding?.let {
                    it.scoreStar?.let {
                        // Text that does not parse also becomes 0.0 and shows "0".
                        val numericValue = bean.star?.toDoubleOrNull() ?: 0.0
                        it.text = formatRating(numericValue)
                    }
                }
            }

            // Hands the bean to the layout's own binding expressions as itemData.
            binding?.setVariable(BR.itemData, bean)
            // Glide's disallowHardwareConfig makes the loaded bitmap use a software config.
            val options: RequestOptions = RequestOptions().disallowHardwareConfig()
            binding?.let {
                it.imageView22?.let {
                    // The first two radii come from 10 and 30 passed through px2dip; the last two
                    // are zero.
                    it.setRadius(
                        DeviceUtils.px2dip(view.context, 10.0f).toFloat(),
                        DeviceUtils.px2dip(view.context, 30.0f).toFloat(),
                        DeviceUtils.px2dip(view.context, 0.0f).toFloat(),
                        DeviceUtils.px2dip(view.context, 0.0f).toFloat()
                    )
                }

            }
            if (binding != null && binding?.imageView22 != null) {
                GlideUtil.with(view.context)
                    .load(bean.imgUrl).apply(options).into(
                        binding?.imageView22!!
                    )
            }

            // Tag n is shown only when labels has at least n entries. Otherwise it is hidden, so a
            // recycled card does not keep tags from its previous item.
            if (bean.labels != null && bean.labels!!.isNotEmpty() && bean.labels!!.size >= 1) {
                binding?.let {
                    it.tag1?.let {
                        it.text = bean.labels!![0].name
                    }
                }
                binding?.let {
                    it.tag1?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            } else {
                binding?.let {
                    it.tag1?.let {
                        it.visibility = View.GONE
                    }
                }
            }

            // A list with one label leaves tag2 and tag3 hidden; two labels hide only tag3.
            if (bean.labels != null && bean.labels!!.isNotEmpty() && bean.labels!!.size >= 2) {
                binding?.let {
                    it.tag2?.let {
                        it.text = bean.labels!![1].name
                    }
                }
                binding?.let {
                    it.tag2?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            } else {
                binding?.let {
                    it.tag2?.let {
                        it.visibility = View.GONE
                    }
                }
            }

            if (bean.labels != null && bean.labels!!.isNotEmpty() && bean.labels!!.size >= 3) {
                binding?.let {
                    it.tag3?.let {
                        it.text = bean.labels?.getOrNull(2)?.name
                    }
                }
                binding?.let {
                    it.tag3?.let {
                        it.visibility = View.VISIBLE
                    }
                }
            } else {
                binding?.let {
                    it.tag3?.let {
                        it.visibility = View.GONE
                    }
                }
            }
        }
    }

    companion object
}
