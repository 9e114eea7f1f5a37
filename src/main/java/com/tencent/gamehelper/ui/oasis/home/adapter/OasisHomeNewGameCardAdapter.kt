/*
 * Turns a list of OasisItemBean into RecyclerView game cards, each built from the
 * oasis_home_list_newgame_card layout whatever its view type. setData replaces the whole list and
 * redraws. Each bind fills the text, rating, hot count, image and up to three tags, then sends an
 * exposure log. A click sends two logs and posts the bean to the view model's gotoDetails, so
 * navigation needs setViewMoel (or bagViewModel) to have been set first.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeListNewgameCardBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.utils.GlideUtil

class OasisHomeNewGameCardAdapter : RecyclerView.Adapter<OasisHomeNewGameCardAdapter.BaseViewHolder>(){
    /**
     * Read only inside the click listener, at click time, so a view model set after binding is
     * still used.
     */
    var bagViewModel: OasisHomeViewModel? = null

    companion object {
    }

    /**
     * Owned by the adapter: setData copies into it, so later changes to the caller's list do not
     * reach the cards.
     */
    private var mData: ArrayList<OasisItemBean> = arrayListOf()

    /**
     * Whole values drop the decimal point and others keep one decimal: 4.0 gives "4", 3.76 gives
     * "3.8".
     */
    fun formatRating(avg: Double): String {
        return if (avg % 1.0 == 0.0) {
            avg.toInt().toString()
        } else {
            String.format("%.1f", avg)
        }
    }

    /**
     * Below 10000 the count is printed as is, negatives included; larger counts are cut down, not
     * rounded, to one decimal of 万 or 亿. For 15600, result is 1.56, floor(15.6) is 15 and 15 % 10
     * is 5, so the text is "1.5万". For 20300, floor(20.3) is 20 and 20 % 10 is 0, so the text is
     * "2万".
     */
    fun formatScoreHot(scoreHot: Long): String {
        val W = 10000L
        val Y = 100000000L

        return when {
            scoreHot < W -> scoreHot.toString()
            scoreHot < Y -> {
                val result = scoreHot / 10000.0
                if (Math.floor(result * 10) % 10 == 0.0) {
                     (scoreHot / W).toString() + "万"
                } else {
                     String.format("%.1f万", (Math.floor(result * 10) / 10))
                }
            }
            else -> {
                val result = scoreHot / 100000000.0
                if (Math.floor(result * 10) % 10 == 0.0) {
                     (scoreHot / Y).toString() + "亿"
                } else {
                    String.format("%.1f亿", (Math.floor(result * 10) / 10))
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    fun setViewMoel(viewModel: OasisHomeViewModel?){
        this.bagViewModel = viewModel
    }

    /**
     * Clears before adding, so the list is replaced rather than appended to, and every visible
     * card is rebound.
     */
    fun setData(list: ArrayList<OasisItemBean>){
        this.mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val datas = mData[position]
        holder.bindData(datas)
     }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
          // The view type is ignored, so every position gets the same holder.
          return when(viewType){
              else -> OasisAdapterHotGameCard(LayoutInflater.from(parent.context).inflate(R.layout.oasis_home_list_newgame_card,parent,false))
          }
    }

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bindData(avatarItem: OasisItemBean)
    }

    inner class OasisAdapterHotGameCard(view: View):BaseViewHolder(view){

        /**
         * Every use below is null-safe, so a view without a binding shows nothing from the bean.
         */
        var binding: OasisHomeListNewgameCardBinding? = DataBindingUtil.bind<OasisHomeListNewgameCardBinding>(view)
        var view = view

        override fun bindData(bean:OasisItemBean){
            binding?.setVariable(BR.itemData,bean)

            //曝光
            val map: HashMap<String, String> = HashMap<String, String>()
            // The exposure location is the zero-based adapter position, while the click log below
            // uses bean.index plus one.
            map["location"] = "${adapterPosition}"
            map["type"] = "2"
            map["ext2"] = "10"
            map["ext10"] = "${bean.modId}"
            DataReportManager.reportModuleLogData(115021,300045,3,15,25,map)

            binding?.textView52?.text = bean.shortDesc
            binding?.name?.text = bean.title
            // A missing or non-numeric hot value shows "0".
            binding?.scoreHot?.text = formatScoreHot(bean.hot?.toLongOrNull() ?: 0)
            // Only "0" and "" hide the rating. A null or non-numeric star passes this check and
            // shows "0" through formatRating(0.0).
            if(bean.star != "0" && bean.star != ""){
                binding?.scoreStar?.visibility = View.VISIBLE
                binding?.iconScore?.visibility = View.VISIBLE
                binding?.scoreNoting?.visibility = View.GONE
                binding?.scoreStar?.text = formatRating(bean.star?.toDoubleOrNull() ?: 0.0)
            }else{
                binding?.scoreStar?.visibility = View.GONE
                binding?.iconScore?.visibility = View.GONE
                binding?.scoreNoting?.visibility = View.VISIBLE
            }

            // Asks Glide for a software bitmap, which is set directly on imageView22. The view
            // target drops the load of a recycled card's earlier item.
            val requestOptions = RequestOptions().disallowHardwareConfig()
            // The second corner radius comes from 30 and the other three from 10, each passed
            // through px2dip.
            binding?.imageView22?.setRadius(DeviceUtils.px2dip(view.context,10f).toFloat(),DeviceUtils.px2dip(view.context,30f).toFloat(),DeviceUtils.px2dip(view.context,10f).toFloat(), DeviceUtils.px2dip(view.context,10f).toFloat())

            binding?.imageView22?.let {
                GlideUtil.with(view.context)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(bean.imgUrl)
                    .into(BitmapImageViewTarget(it))
            }


            // Each tag view is set to shown or hidden on every bind, because a recycled holder
            // keeps the visibility left by its earlier item. Labels beyond the third are not
            // shown.
            if(!bean.labels.isNullOrEmpty()){

                if(bean.labels?.size ?: 0 >= 1){
                    binding?.tag1?.text = bean.labels?.get(0)?.name
                    binding?.tag1?.visibility = View.VISIBLE
                }else{
                    binding?.tag1?.visibility = View.GONE
                }

                if(bean.labels?.size ?: 0 >= 2){
                    binding?.tag2?.text = bean.labels?.get(1)?.name
                    binding?.tag2?.visibility = View.VISIBLE
                }else{
                    binding?.tag2?.visibility = View.GONE
                }

                if(bean.labels?.size ?: 0 >= 3){
                    binding?.tag3?.text = bean.labels?.get(2)?.name
                    binding?.tag3?.visibility = View.VISIBLE
                }else{
                    binding?.tag3?.visibility = View.GONE
                }

            }else{
                binding?.tag1?.visibility = View.GONE
                binding?.tag2?.visibility = View.GONE
                binding?.tag3?.visibility = View.GONE
            }

            // A new listener replaces the earlier one on each bind, so a click always uses the
            // bean bound last.
            binding?.root?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {

                    val map1: HashMap<String, String> = HashMap<String, String>()
                    map1["location"] = "${bean.index+1}"
                    map1["type"] = "2"
                    map1["ext2"] = "10"
                    map1["ext10"] = "${bean.modId}"
                    DataReportManager.reportModuleLogData(115021,200054,2,15,35,map1)


                    // A null modId is sent as an empty ext10.
                    val xGameId = bean.modId ?: ""

                    val map2: HashMap<String, String> = HashMap<String, String>()
                    map2["source"] = "2"
                    map2["source_id"] = "115004"
                    map2["ext10"] = xGameId
                    map2["ext2"] = "10"
                    DataReportManager.reportModuleLogData(115006,500001,5,15,27,map2)

                    // postValue hands the bean to observers on the main thread. Nothing is posted
                    // when bagViewModel or its gotoDetails is null.
                    bagViewModel?.gotoDetails?.postValue(bean)
                }
            })
        }
    }
}
