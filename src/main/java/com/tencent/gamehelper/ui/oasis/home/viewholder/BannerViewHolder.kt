/*
 * Binds a banner row of the home list. It rescales the banner height to the screen width, loads
 * the row's banner items and starts auto-scrolling. Clicks send a statistics report, then post the
 * item to gotoBannerDetails.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.banner.listener.Marker
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment2.model.LobbyItem
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListBannerBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = DataBindingUtil.bind<OasisHomeListBannerBinding>(itemView)

    /**
     * Read once, at construction, so every bind scales from the layout's original height and not
     * from the height a previous bind already set.
     */
    private val bannerBaseHeight = binding?.topicBanner?.layoutParams?.height

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        val params = binding?.topicBanner?.layoutParams
        // Height grows with screen width over a 360dp reference. A 200px base stays 200px on a
        // screen exactly 360dp wide, and becomes 300px on a screen 1.5 times that width.
        params?.height = bannerBaseHeight?.times(DeviceUtils.getScreenWidth(itemView.context).toFloat() / DeviceUtils.dp2px(itemView.context, 360f))?.toInt()!!
        binding?.topicBanner?.layoutParams = params
        binding?.topicBanner?.visibility = View.VISIBLE
        binding?.topicBanner?.showIndicator(true)
        binding?.topicBanner?.setBannerData(item.banner?.banner)
        binding?.topicBanner?.startAutoScroll()
        binding?.topicBanner?.setItemClick(object : Marker {
            override fun onItemClick(lobbyItem: LobbyItem) {
                val paramsMap = hashMapOf<String, String>()
                // Item position is zero-based, so the first banner item reports location 1.
                paramsMap["location"] = (lobbyItem.position + 1).toString()
                paramsMap["ext2"] = 10.toString()
                DataReportManager.reportModuleLogData(115004, 200090, 2, 15, 35, paramsMap)
                viewModel?.gotoBannerDetails?.postValue(lobbyItem)
            }
        })
        binding?.topicBanner?.resetBanner()
    }

}
