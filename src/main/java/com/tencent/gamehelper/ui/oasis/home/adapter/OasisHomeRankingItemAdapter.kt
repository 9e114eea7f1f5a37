/*
 * Shows a short ranked list: at most three items from the supplied list, optionally followed by a
 * synthetic "more" row. setData trims the input and appends a bean flagged moreButton.
 * getItemViewType maps that flag to view type 1, and onCreateViewHolder picks the matching layout
 * and holder. Ranking rows draw a rank badge from their adapter position, load the icon through
 * Glide, send an exposure report on every bind and pass clicks to callback. The "more" row instead
 * posts its bean to bagViewModel's funcJump2. showMoreButton and subTabId are only read later, in
 * setData and bind, so set them before those run.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.common.utils.OasisUtil
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingButtonItemBinding
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListRankingItemBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.utils.GlideUtil
import java.util.ArrayList
import java.util.HashMap

class OasisHomeRankingItemAdapter : RecyclerView.Adapter<OasisHomeRankingItemAdapter.BaseViewHolder>() {
    /**
     * Rows currently displayed, including the synthetic button bean; setData replaces the contents
     * wholesale.
     */
    private var mData: MutableList<OasisItemBean> = mutableListOf()

    var callback: ItemCallback? = null

    /**
     * Read on every bind for the exposure report's ext1 and ext5; a null value is concatenated as
     * the text "null".
     */
    var subTabId: Int? = 0

    /**
     * Only consulted inside setData, so changing it takes effect on the next setData call, not on
     * rows already shown.
     */
    var showMoreButton: Boolean = true

    /**
     * Used only by the button row's click; when null, that click still reports but posts nothing.
     */
    var bagViewModel: OasisHomeViewModel? = null

    fun showMoreButton(type: Boolean = true) {
        showMoreButton = type
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Type 1 marks the synthetic button bean; onCreateViewHolder treats every non-zero type as the
     * button layout.
     */
    override fun getItemViewType(position: Int): Int {
        if (mData[position].moreButton) {
            return 1
        }
        return 0
    }

    fun setClickCallback(call: ItemCallback) {
        callback = call
    }

    fun interface ItemCallback {
        fun selectItem(bean: OasisItemBean)
    }

    /**
     * Example: a list of 5 gives the first 3 items plus the button, 4 rows in all; a list of 2
     * gives 3 rows; null or empty gives none, not even the button. The button's tabName comes from
     * the last element of the whole input, which can be beyond the three shown.
     */
    fun setData(list: ArrayList<OasisItemBean>?) {
        // Cleared before the empty check so an empty input still removes earlier rows.
        mData.clear()
        if (list == null || list.isEmpty()) {
            notifyDataSetChanged()
            return
        }

        if (list.size > 3) {
            mData.addAll(list.subList(0, 3))
        } else {
            mData.addAll(list)
        }
        if (showMoreButton) {
            val bean = OasisItemBean()
            bean.moreButton = true
            bean.tabName = list.lastOrNull()?.tabName ?: ""
            mData.add(bean)
        }
        notifyDataSetChanged()
    }

    fun setViewMoel(viewModel: OasisHomeViewModel?) {
        this.bagViewModel = viewModel
    }

    fun updateSubTabId(id: Int?) {
        subTabId = id
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: OasisItemBean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder
        if (viewType == 0) {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.oasis_home_list_ranking_item, parent, false)
            holder = OasisAdapterRankingItem(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.oasis_home_list_ranking_button_item, parent, false)
            holder =  OasisAdapterRankingItemButton(itemView)
        }
        return holder
    }

    companion object {}

    inner class OasisAdapterRankingItem(var view: View) : BaseViewHolder(view) {
        var binding : OasisHomeListRankingItemBinding? = DataBindingUtil.bind(view)

        /**
         * Remembers which bean this holder currently shows, so a Glide result arriving after the
         * holder was recycled can be recognised as stale.
         */
        private var boundBean: OasisItemBean? = null

        @RequiresApi(Build.VERSION_CODES.M)
        override fun bindData(bean: OasisItemBean) {

            boundBean = bean
            binding?.setVariable(BR.itemData, bean)

            // Positions 0 to 2 get the three medal drawables and hide the number; any later
            // position shows the generic flag with position + 1, e.g. position 3 shows "4".
            // Visibility is set in every branch because holders are reused.
            when (adapterPosition) {
                0 -> {
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag_1)
                    binding?.rankTopText?.visibility = View.GONE
                }
                1 -> {
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag_2)
                    binding?.rankTopText?.visibility = View.GONE
                }
                2 -> {
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag_3)
                    binding?.rankTopText?.visibility = View.GONE
                }
                else -> {
                    binding?.rankTopIcon?.setImageResource(R.drawable.cg_rankflag)
                    binding?.rankTopText?.text = "" + (adapterPosition + 1)
                    binding?.rankTopText?.visibility = View.VISIBLE
                }
            }

            // Asks Glide for a non-hardware bitmap, which is then set directly on the view.
            val options: BaseRequestOptions<*> = RequestOptions().disallowHardwareConfig()

            // Applies the same corner radius, the px2dip conversion of 20, to all four corners.
            binding?.rankImgIcon?.setRadius(DeviceUtils.px2dip(view.context, 20.0f).toFloat(),
                    DeviceUtils.px2dip(view.context, 20.0f).toFloat(),
                    DeviceUtils.px2dip(view.context, 20.0f).toFloat(),
                    DeviceUtils.px2dip(view.context, 20.0f).toFloat())
            GlideUtil.with(view.context)
                .asBitmap()
                .apply(options)
                .load(bean.icon)
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap?>?) {
                        // Identity check against boundBean: if the holder was rebound to another
                        // bean before loading finished, the old bitmap is discarded.
                        if (boundBean === bean) {
                            binding?.rankImgIcon?.setImageBitmap(resource)
                        }
                    }
                })

            // Exposure is reported on every bind, so a row scrolled back into view is reported
            // again; location uses bean.index + 1, not the adapter position.
            val map1 = HashMap<String, String>()
            map1.put("location", ("" + (bean.index + 1)).toString())
            map1.put("type", "1")
            map1.put("ext1", "" + subTabId)
            map1.put("ext2", "10")
            map1.put("ext5", "" + subTabId)
            map1.put("ext10", "" + bean.modId)
            DataReportManager.reportModuleLogData(115021, 300003, 3, 15, 25, map1)

            binding?.rankTitle?.text = bean.title
            binding?.rankInfo?.text = bean.shortDesc
            // Up to three labels fill tag1 to tag3; e.g. two labels show tag1 and tag2 and hide
            // tag3. Extra labels beyond three are ignored.
            if (!bean.labels.isNullOrEmpty()) {
                if ((bean.labels?.size ?: 0) >= 1) {
                    binding?.tag1?.text = bean.labels?.get(0)?.name
                    binding?.tag1?.visibility = View.VISIBLE
                } else {
                    binding?.tag1?.visibility = View.GONE
                }
                if ((bean.labels?.size ?: 0) >= 2) {
                    binding?.tag2?.text = bean.labels?.get(1)?.name
                    binding?.tag2?.visibility = View.VISIBLE
                } else {
                    binding?.tag2?.visibility = View.GONE
                }
                if ((bean.labels?.size ?: 0) >= 3) {
                    binding?.tag3?.text = bean.labels?.get(2)?.name
                    binding?.tag3?.visibility = View.VISIBLE
                } else {
                    binding?.tag3?.visibility = View.GONE
                }
            } else {
                binding?.tag1?.visibility = View.GONE
                binding?.tag2?.visibility = View.GONE
                binding?.tag3?.visibility = View.GONE
            }

            // Concatenates the two OasisUtil renderings of bean.hot into one string.
            binding?.hotMark?.text = OasisUtil.getHotData(bean.hot) + OasisUtil.getHotDataText(bean.hot)

            // Reads callback at click time, so a callback set after binding is still used; with no
            // callback the click does nothing, not even reporting. The click sends two reports
            // before selectItem, and its ext1 is bean.tabName rather than subTabId.
            view.setOnClickListener {
                if (callback != null) {
                    val buildingMap = HashMap<String, String>()
                    buildingMap.put("source", "6")
                    buildingMap.put("ext10", "" + bean.modId)
                    buildingMap.put("ext2", "10")
                    DataReportManager.reportModuleLogData(115006, 500001, 5, 15,
                            27, buildingMap)

                    val map = HashMap<String, String?>()
                    map.put("location", (bean.index + 1).toString())
                    map.put("type", "1")
                    map.put("ext2", "10")
                    map.put("ext1", bean.tabName)
                    map.put("ext10", "" + bean.modId)
                    DataReportManager.reportModuleLogData(115021,
                            200054, 2, 15, 35,
                            map)

                    callback?.selectItem(bean)
                }
            }
        }
    }

    /**
     * Row for the synthetic "more" bean; it binds no item fields and only handles clicks.
     */
    inner class OasisAdapterRankingItemButton(var view: View) : BaseViewHolder(view) {
        var binding : OasisHomeListRankingButtonItemBinding? = DataBindingUtil.bind(view)

        @RequiresApi(Build.VERSION_CODES.M)
        override fun bindData(bean: OasisItemBean) {
            // Reports using the tabName copied from the last input item in setData, then posts the
            // bean to the view model's funcJump2.
            view.setOnClickListener {
                val buildingMap = HashMap<String, String?>()
                buildingMap.put("type", bean.tabName)
                DataReportManager.reportModuleLogData(115004, 200210, 2, 15, 33,
                        buildingMap)

                bagViewModel?.funcJump2?.postValue(bean)
            }
        }
    }
}
