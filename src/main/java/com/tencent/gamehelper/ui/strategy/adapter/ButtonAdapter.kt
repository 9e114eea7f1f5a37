/*
 * Shows a strip of tappable buttons in a RecyclerView, each with an icon and a title, laid out
 * two, three or four per row according to each item's type. getItemViewType passes the bean's type
 * to onCreateViewHolder, which picks the matching layout and holder, and onBindViewHolder then
 * calls that holder's bindData. Each bind resizes the icon to an equal share of the screen width,
 * loads it with Glide and sets a click listener. The listener sends a statistics report and then
 * passes the item's json to ButtonHandler. Nothing appears until setData fills the list.
 */
package com.tencent.gamehelper.ui.strategy.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.strategy.model.ButtonItemBean
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategyHomeViewModel

class ButtonAdapter : RecyclerView.Adapter<ButtonAdapter.BaseViewHolder>() {

    /**
     * Only setData changes this list, and both the item count and the view types read from it.
     */
    private var mData: ArrayList<ButtonItemBean> = arrayListOf()

    private var viewModel: StrategyHomeViewModel? = null

    /**
     * 根据屏幕适配
     * */
    private fun screenWithAdapt(view: View?, imageItemCount: Int) {
        // Works in dp: n icons share the screen width minus a 16 dp margin on each side and 8 dp
        // between neighbours. The height is scaled by the same factor as the width, which keeps
        // the layout's aspect ratio. Example with a 360 dp screen and n = 3: 360 - 32 = 328, minus
        // 16 of gaps = 312, so each icon is 104 dp. A layout width of 300 px at density 3 is 100
        // dp, which gives a factor of 1.04, so a 300 px height becomes 312 px.
        val screenWidth1 = getScreenWidth(view!!)
        val layoutPara = view.layoutParams
        val layoutParamsWidth = layoutPara?.width
        val layoutParamsHeight = layoutPara?.height
        val itemWidthAll = screenWidth1 -
                16 * 2 // item总的可以展示的宽度
        val imageItemSpacing = (imageItemCount-1) * 8// 图片间距 * 个数
        val actualSpace = itemWidthAll  - imageItemSpacing //实际用的宽度
        val itemWidth = actualSpace.toFloat() / imageItemCount // 单个item对应的宽度
        val screenWidthNoPx = DeviceUtils.px2dip(view.context, layoutParamsWidth?.toFloat() ?: 0f)
        val factor = itemWidth / screenWidthNoPx
        // The height is still in px, so it is set as it is, while the width goes back through
        // dp2px.
        val itemHeight = layoutParamsHeight?.times(factor)
        
        
        // 重新设置图片宽高
        layoutPara?.width = DeviceUtils.dp2px(view.context, itemWidth)
        // On a recycled view the params already hold the resized width, so the factor comes out
        // near 1 and repeated binds leave the size roughly unchanged.
        layoutPara?.height = itemHeight?.toInt() ?: 0
        view.layoutParams = layoutPara
    }

    /**
     * Returns the screen width in dp, not px, to match the dp arithmetic in screenWithAdapt.
     */
    fun getScreenWidth(view: View): Int {
        val screenWidth = DeviceUtils.getScreenWidth(view.context)
        return DeviceUtils.px2dip(view.context, screenWidth.toFloat())
    }

    /**
     * viewType is the bean's type: 0, 1 and 2 give two, three and four icons per row, and any
     * other value falls back to the two-per-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_button_item_2, parent, false)
                return ButtonItemOneViewHolder2(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_button_item_3, parent, false)
                return ButtonItemOneViewHolder3(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_button_item_4, parent, false)
                return ButtonItemOneViewHolder4(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_button_item_2, parent, false)
                return ButtonItemOneViewHolder2(view)
            }
        }
    }


    override fun getItemCount() = mData.size


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val avatarItem = mData[position] //  当前数据
        holder.bindData(avatarItem)
    }

    override fun getItemViewType(position: Int) = mData[position].type

    inner class ButtonItemOneViewHolder2(var view: View) : BaseViewHolder(view) {
        var bkg: ImageView? = null
        var title: TextView? = null

        /**
         * Views are looked up and resized on every bind, not once per holder.
         */
        override fun bindData(avatarItem: ButtonItemBean) {
            bkg = view.findViewById(R.id.bkg)
            title = view.findViewById(R.id.title)
            bkg?.apply {
                screenWithAdapt(this, 2)
            }

            bkg?.let {
                Glide.with(view.context).load(avatarItem.icon).into(it)
            }
            title?.text = avatarItem.name

            // The listener is replaced on each bind, so the lambda captures the item this recycled
            // view currently shows.
            view.setOnClickListener {
                // 点击button统计
                val map = HashMap<String, String>()
                // String templates turn a null field into the text "null".
                map["ext5"] = "${avatarItem.buttonId}"
                map["ext9"] = "${avatarItem.stationId}" //station_id
                map["ext10"] = "${avatarItem.tagId}" // 标签id
                DataReportManager.reportModuleLogData(101027, 200345, 2, 1, 33, map)

                // 根据 json 字符串构建 HomePageFunction 对象
                val behavior = HomePageFunction(avatarItem.json)
                // 调用 ButtonHandler 处理点击事件
                ButtonHandler.handleButtonClick(view.context, behavior)
            }
        }
    }

    /**
     * Same as the two-per-row holder, except that the icon width is split among three.
     */
    inner class ButtonItemOneViewHolder3(var view: View) : BaseViewHolder(view) {
        var bkg: ImageView? = null
        var title: TextView? = null

        override fun bindData(avatarItem: ButtonItemBean) {
            bkg = view.findViewById(R.id.bkg)
            title = view.findViewById(R.id.title)
            bkg?.apply {
                screenWithAdapt(this, 3)
            }

            bkg?.let {
                Glide.with(view.context).load(avatarItem.icon).into(it)
            }
            title?.text = avatarItem.name

            view.setOnClickListener {
                // 点击button统计
                val map = HashMap<String, String>()
                map["ext5"] = "${avatarItem.buttonId}"
                map["ext9"] = "${avatarItem.stationId}" //station_id
                map["ext10"] = "${avatarItem.tagId}" // 标签id
                DataReportManager.reportModuleLogData(101027, 200345, 2, 1, 33, map)

                // 根据 json 字符串构建 HomePageFunction 对象
                val behavior = HomePageFunction(avatarItem.json)
                // 调用 ButtonHandler 处理点击事件
                ButtonHandler.handleButtonClick(view.context, behavior)
            }
        }
    }

    /**
     * Same as the two-per-row holder, except that the icon width is split among four.
     */
    inner class ButtonItemOneViewHolder4(var view: View) : BaseViewHolder(view) {
        var bkg: ImageView? = null
        var title: TextView? = null

        override fun bindData(avatarItem: ButtonItemBean) {
            bkg = view.findViewById(R.id.bkg)
            title = view.findViewById(R.id.title)
            bkg?.apply {
                screenWithAdapt(this, 4)
            }

            bkg?.let {
                Glide.with(view.context).load(avatarItem.icon).into(it)
            }
            title?.text = avatarItem.name

            view.setOnClickListener {
                // 点击button统计
                val map = HashMap<String, String>()
                map["ext5"] = "${avatarItem.buttonId}"
                map["ext9"] = "${avatarItem.stationId}" //station_id
                map["ext10"] = "${avatarItem.tagId}" // 标签id
                DataReportManager.reportModuleLogData(101027, 200345, 2, 1, 33, map)

                // 根据 json 字符串构建 HomePageFunction 对象
                val behavior = HomePageFunction(avatarItem.json)
                // 调用 ButtonHandler 处理点击事件
                ButtonHandler.handleButtonClick(view.context, behavior)
            }
        }
    }

    /**
     * Lets onBindViewHolder bind any of the three row types through one call.
     */
    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: ButtonItemBean)
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * only show after another setData. notifyDataSetChanged then rebinds every row.
     */
    fun setData(list: ArrayList<ButtonItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setViewModel(vm: StrategyHomeViewModel?) {
        viewModel = vm
    }

}
