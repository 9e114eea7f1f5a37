/*
 * Binds a list of OasisHomeTogeListItemBean rows into RecyclerView items showing name, rating,
 * author, play count, a Glide-loaded picture and up to three tags. setData replaces the
 * adapter-owned list, and onBindViewHolder passes each item to ItemViewHolder.bind and wires its
 * click to the listener. Each bind also sends a data report that includes sourceId, so setId must
 * run before rows bind for the report to carry it. formatRating and formatScoreHot turn the
 * numbers into display text.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListTogegameItemBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.utils.GlideUtil

import java.util.HashMap

import kotlin.math.floor

class OasisHomeTogeGameAdapter(
    private val context: Context
) : RecyclerView.Adapter<OasisHomeTogeGameAdapter.ItemViewHolder>() {
    private var itemClickListener: OnItemClickListener2? = null
    private val data: MutableList<OasisHomeTogeListItemBean> = mutableListOf()
    var sourceId:String?=null
        private set

    fun setOnItemClickListener(listener: OnItemClickListener2) {
        itemClickListener = listener
    }

    fun setId(Id: String) {
        sourceId = Id
    }

    /**
     * Copies newData into the adapter's own list, so later changes to the caller's list have no
     * effect; notifyDataSetChanged then redraws every row without diffing.
     */
    fun setData(newData: List<OasisHomeTogeListItemBean>) {
        data.clear()
        data.addAll(newData)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item)
        // The listener is read at click time, so one set after binding still applies; with none
        // set, a click does nothing.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(item)

        }
    }

    /**
     * Keeps the first i characters and appends "...", e.g. a 14-character name with i = 12 becomes
     * 12 characters plus "..."; strings of length i or less are returned unchanged.
     */
    fun String.ellipsizeAfter(i: Int): String {
        var result = this
        if (this.length > i) {
            result = this.substring(0, i) + "..."
        }
        return result
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val requestOptions: RequestOptions = RequestOptions().disallowHardwareConfig()
        /**
         * Holds this holder's pending image request so a later bind on the recycled view can
         * cancel it.
         */
        private var imageTarget: SimpleTarget<Bitmap>? = null
        var binding: OasisHomeListTogegameItemBinding?
            private set
        init {
            binding=DataBindingUtil.bind(itemView)
        }
        fun bind(summary: OasisHomeTogeListItemBean) {
            binding?.run {
                name.text = summary.ugcmName?.ellipsizeAfter(12)?:null
                // Only a score of exactly 0.0 swaps the star and number for the placeholder view.
                if (summary?.score == 0.0){
                    scoreStar.visibility = View.GONE
                    iconScore.visibility = View.GONE
                    scoreNoting.visibility = View.VISIBLE
                }else{
                    scoreStar.visibility = View.VISIBLE
                    iconScore.visibility = View.VISIBLE
                    scoreNoting.visibility = View.GONE
                    scoreStar.text = formatRating(summary.score)
                }
                textView52.text = "创作者: ${summary.authorName}"
                scoreHot.text = formatScoreHot(summary.totalPlay)
                // The first two radius arguments get the converted value of 30 and the last two
                // get 0.
                imageView22.setRadius(
                    DeviceUtils.px2dip(itemView.context, 30f).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 30f).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 0f).toFloat(),
                    DeviceUtils.px2dip(itemView.context, 0f).toFloat()
                )
            }

            // Cancelling the earlier target stops a slow load for the row's previous item from
            // painting over this one; the image is blanked until the new bitmap arrives.
            imageTarget?.let { Glide.with(itemView.context).clear(it) }
            binding?.imageView22?.setImageBitmap(null)
            imageTarget = GlideUtil.with(itemView.context).asBitmap().apply(requestOptions)
                .load(summary.picture).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        binding?.imageView22?.setImageBitmap(resource)
                    }
                })
            var m = HashMap<String, String>()
            // Position and the digit 1 are joined as text, so position 3 gives "31".
            m["location"] = "${adapterPosition}1"
            m["type"] = "2"
            m["ext2"] = "10"
            // A null sourceId is written as the text "null".
            m["ext5"] = "$sourceId"
            m["ext10"] = summary.ugcmId.toString()

            // Runs on every bind, so a row scrolled back into view is reported again.
            DataReportManager.reportModuleLogData(
                115021,
                300003,
                3,
                15,
                25,
                m
            )
            // Every tag view is set either way because holders are reused; with two tags, tag1 and
            // tag2 show and tag3 is hidden.
            if (!summary.tags.isNullOrEmpty()){
                if (summary.tags?.size!! >= 1) {
                    binding?.tag1?.text = summary.tags?.get(0)?.tagName
                    binding?.tag1?.visibility = View.VISIBLE
                } else {
                    binding?.tag1?.visibility = View.GONE
                }
                if (summary.tags?.size!! >= 2) {
                    binding?.tag2?.text = summary.tags?.get(1)?.tagName
                    binding?.tag2?.visibility = View.VISIBLE
                } else {
                    binding?.tag2?.visibility = View.GONE
                }
                if (summary.tags?.size!! >= 3) {
                    binding?.tag3?.text = summary.tags?.get(2)?.tagName
                    binding?.tag3?.visibility = View.VISIBLE
                } else {
                    binding?.tag3?.visibility = View.GONE
                }
            }else{
                binding?.tag1?.visibility=View.GONE
                binding?.tag2?.visibility=View.GONE
                binding?.tag3?.visibility=View.GONE
            }
        }
    }

    /**
     * Whole values drop the decimal and others keep one place, e.g. 4.0 gives "4" and 4.56 gives
     * "4.6".
     */
    fun formatRating(i: Double): String {
        val decimalPart = i % 1
        val formattedNumber = if (decimalPart == 0.0) {
            i.toInt().toString()
        } else {
            String.format("%.1f", i)
        }
        return formattedNumber
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Inflates with the parent for layout params but without attaching, since RecyclerView adds
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(
            com.tencent.gamehelper.ui.oasis.R.layout.oasis_home_list_togegame_item,
            parent,
            false
        )
        return ItemViewHolder(view)
    }

    fun setViewMoel(model: OasisHomeViewModel?) {
    }

    interface OnItemClickListener2 {
        fun onItemClick(summary: OasisHomeTogeListItemBean)
    }

    // Counts of 10,000 and more are shown in 万 (ten thousand), of 100,000,000 and more in 亿,
    // rounded down to one decimal place.
    fun formatScoreHot(i: Long): String {
        // Examples: 12345 gives 1.2345, floored to 1.2, so "1.2万"; 20000 gives 2.0, so "2万";
        // 123456789 gives "1.2亿".
        val formattedNumber = if (i < 10000) {
            i.toString()
        } else if (i < 100000000) {
            val fl = i / 10000.0
            val fl1 = (floor(fl * 10) / 10).toDouble()
            if (fl1 % 1 == 0.0) {
                "${i / 10000}万"
            } else {
               // This branch returns at once, while whole-number results fall through to the final
               // return.
               return String.format("%.1f万", fl1)
            }
        } else {
            val fl = i / 100000000.0
            val fl1 = (floor(fl * 10) / 10).toDouble()
            if (fl1 % 1 == 0.0)
                "${i / 100000000}亿"
            else
                return String.format("%.1f亿", fl1)
        }
        return formattedNumber
    }
}
