/*
 * A RecyclerView adapter that shows a list of game-mode cards followed by footer rows, choosing
 * the layout from each item's showType. setData replaces the whole list and redraws everything.
 * Each card shows the name, score, author, play count, cover image and up to three tags, with
 * number formatting done by the helpers here. Tapping a card only does something after
 * setPlayViewMoel has supplied a view model: it then posts the item to that view model and sends
 * two report events.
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
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogegameCardPlayBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisTogeItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelActivityViewModel
import com.tencent.gamehelper.utils.GlideUtil

class OasisHomeTogeGameCardActivityAdapter : RecyclerView.Adapter<OasisHomeTogeGameCardActivityAdapter.BaseViewHolder>() {
    /**
     * Holds the adapter's own copy of the items; only setData changes it.
     */
    private val mData = mutableListOf<OasisTogeItemBean>()
    var bagViewModel: OasisHomeViewModel? = null
    var playViewModel: OasisPlayModelActivityViewModel? = null
    var sourceId = 0

    companion object {}

    override fun getItemCount() = mData!!.size

    /**
     * showType picks the layout in onCreateViewHolder: 0 is a game card, any other value is a
     * footer.
     */
    override fun getItemViewType(position: Int) = mData!![position].showType

    fun setSourceIs(sourceId: Int) {
        this.sourceId = sourceId
    }

    fun setViewMoel(viewModel: OasisHomeViewModel?) {
        bagViewModel = viewModel
    }

    fun setPlayViewMoel(viewModel: OasisPlayModelActivityViewModel?) {
        playViewModel = viewModel
    }


    /**
     * Copies the items into mData, so later changes to the caller's list don't reach the adapter
     * until setData is called again; notifyDataSetChanged rebinds every row.
     */
    fun setData(list: ArrayList<OasisTogeItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    // 扩展函数，用于截取字符串并添加省略号
    fun String.ellipsizeAfter(maxLength: Int): String {
        return if (this.length > maxLength) {
            this.substring(0, maxLength) + "..."
        } else {
            this
        }
    }

    // 格式化评分字符串函数
    fun formatRating(rating: Double): String {
        // 4.0 gives "4" and 4.56 gives "4.6"; String.format uses the default locale, so the
        // decimal separator may be a comma.
        return if (rating % 1 == 0.0) {
            rating.toInt().toString() // 如果是整数，返回整数形式
        } else {
            String.format("%.1f", rating) // 如果是小数，保留1位小数
        }
    }

    /**
     * 将数字格式化为带万或亿单位的字符串函数
     *
     * @param scoreHot 输入的数字
     * @return 格式化后的字符串
     */
    fun formatScoreHot(scoreHot: Long): String {
        // Values are cut down, not rounded: 9999 stays "9999"; 12345 gives floor(12.345)=12,
        // 12%10=2, so floor(12.345)/10=1.2 and "1.2万"; 10500 gives floor(10.5)=10, 10%10=0, so the
        // integer division 10500/10000 gives "1万". Negative numbers take the first branch.
        return when {
            scoreHot < 10000 -> scoreHot.toString()
            scoreHot < 100000000 -> {
                if (Math.floor(scoreHot / 10000.0 * 10) % 10 == 0.0) {
                    "${scoreHot / 10000}万"
                } else {
                    val scaledNum = scoreHot / 10000.0
                    val roundedNum = Math.floor(scaledNum * 10) / 10
                    "%.1f万".format(roundedNum)
                }
            }
            else -> {
                // The same steps at the 亿 scale: 250000000 gives floor(25.0)=25, 25%10=5, so
                // "2.5亿"; 300000000 gives "3亿".
                if (Math.floor(scoreHot / 100000000.0 * 10) % 10 == 0.0) {
                    "${scoreHot / 100000000}亿"
                } else {
                    val scaledNum = scoreHot / 100000000.0
                    val roundedNum = Math.floor(scaledNum * 10) / 10
                    "%.1f亿".format(roundedNum)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only view type 0 gets the card layout; every other type gets the footer.
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_togegame_card_play, parent, false)
            return OasisAdapterHotGameCard(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.nomore_empty_foot, parent, false)
            return EmptyView(view)
        }
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindData(avatarItem: OasisTogeItemBean)
    }

     /**
      * A footer row with nothing to bind, so recycling it needs no reset.
      */
     inner class EmptyView(var view: View) : BaseViewHolder(view) {
        override fun bindData(avatarItem: OasisTogeItemBean) {
        }
    }

     /**
      * Inner, so it can call the adapter's formatting helpers and read playViewModel when clicked.
      */
     inner class OasisAdapterHotGameCard(var view: View) : BaseViewHolder(view) {

        /**
         * The bind result is nullable, so every view access below goes through a safe call.
         */
        var binding = DataBindingUtil.bind<OasisHomeListTogegameCardPlayBinding>(view)
        override fun bindData(bean: OasisTogeItemBean) {
            // Resets the cover to the placeholder first, so a recycled holder doesn't show the
            // previous item's picture while Glide loads the new one.
            binding?.imageView22?.setImageResource(R.drawable.empty)

            binding?.name?.text = bean.ugcmName?.ellipsizeAfter(12)

            // A score of exactly 0.0 means no rating: the score views are hidden and the no-score
            // view is shown.
            if(bean.score == 0.0){
                binding?.scoreStar?.visibility = View.GONE
                binding?.iconScore?.visibility = View.GONE
                binding?.scoreNoting?.visibility = View.VISIBLE
            }else{
                binding?.scoreStar?.visibility = View.VISIBLE
                binding?.iconScore?.visibility = View.VISIBLE
                binding?.scoreNoting?.visibility = View.GONE
                binding?.scoreStar?.text = formatRating(bean.score)
            }

            binding?.textView52?.text = "创作者: " + bean.authorName
            binding?.scoreHot?.text = formatScoreHot(bean.totalPlay)

            val options =  RequestOptions().disallowHardwareConfig()
            // Passes two radii made by converting 30f with px2dip and two made from 0f.
            binding?.imageView22?.setRadius(DeviceUtils.px2dip(view.context, 30f).toFloat(), DeviceUtils.px2dip(view.context, 30f).toFloat(),DeviceUtils.px2dip(view.context, 0f).toFloat(),DeviceUtils.px2dip(view.context, 0f).toFloat())
            binding?.imageView22?.let {
                GlideUtil.with(view.context).load(bean.picture).apply(options).into(it)
            }
            // Each of the three tag views is set to visible or gone on every bind, so a recycled
            // card never keeps tags from an earlier item; tags after the third are not shown.
            bean.tags.orEmpty().let {
                if (it.isNotEmpty()) {
                    if (it.size >= 1) {
                        binding?.tag1?.text = it[0].tagName
                        binding?.tag1?.visibility = View.VISIBLE
                    } else {
                        binding?.tag1?.visibility = View.GONE
                    }
                    if (it.size >= 2) {
                        binding?.tag2?.text = it[1].tagName
                        binding?.tag2?.visibility = View.VISIBLE
                    } else {
                        binding?.tag2?.visibility = View.GONE
                    }
                    if (it.size >= 3) {
                        binding?.tag3?.text = it[2].tagName
                        binding?.tag3?.visibility = View.VISIBLE
                    } else {
                        binding?.tag3?.visibility = View.GONE
                    }
                } else {
                    binding?.tag1?.visibility = View.GONE
                    binding?.tag2?.visibility = View.GONE
                    binding?.tag3?.visibility = View.GONE
                }
            }


            // postValue hands the tapped item to the view model's gotoTogeDetails LiveData, and
            // then the two reports follow.
            binding?.item1?.setOnClickListener {
                if (playViewModel != null) {
                    playViewModel?.gotoTogeDetails?.postValue(bean)
                    val ext = HashMap<String, String>()
                    ext["source_id"] = "115015" //页面来源
                    ext["ext10"] = bean.ugcmId.orEmpty()//模式id
                    DataReportManager.reportModuleLogData(
                    115012,//事件编码
                        500001,//入口Id
                    5,//动作类型
                    15,
                    27,//模块Id
                    ext
                    )


                    // Unlike the first report, which uses orEmpty, this map can hold a null mode
                    // id.
                    val ext1 = HashMap<String, String?>()
                    ext1["ext2"] = "10"
                    ext1["ext10"] = bean.ugcmId//模式id
                    DataReportManager.reportModuleLogData(
                    115015,//事件编码
                        200054,
                    2,//动作类型
                    15,//系统模块Id
                    35,//模块Id
                    ext1
                    )
                }

            }
        }

    }
}
