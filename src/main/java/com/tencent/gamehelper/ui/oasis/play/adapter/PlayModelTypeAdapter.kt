/*
 * Shows a row of selectable model-type tags in a RecyclerView and reports tag taps to an
 * OasisPlayModelViewModel. setData copies a list into the adapter's own list, and every row is
 * built from the same item layout through OasisAdapterHotGameCard. Each row is styled from its
 * bean's click flag. A tap clears every flag, posts the tapped position and bean to the view
 * model, and logs the tab id.
 */
package com.tencent.gamehelper.ui.oasis.play.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.BR
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisPlayModelTypeItemBinding
import com.tencent.gamehelper.ui.oasis.play.model.ModelTypeBean
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelViewModel

class PlayModelTypeAdapter() : RecyclerView.Adapter<PlayModelTypeAdapter.BaseViewHolder>() {

    /**
     * Owned by the adapter: setData copies entries in, so later changes to the caller's list do
     * not reach the rows until setData is called again.
     */
    private var mData = ArrayList<ModelTypeBean>()
    var playViewModel : OasisPlayModelViewModel? = null

    fun setData(list: ArrayList<ModelTypeBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Does the same as assigning playViewModel directly. With no view model set, taps still clear
     * flags and send the report, but post nothing.
     */
    fun setPlayViewMoel(viewModel: OasisPlayModelViewModel?) {
        playViewModel = viewModel
    }

    /**
     * Marks one entry but leaves the other flags as they are, so two entries can show as selected
     * if no tap cleared them first. An index outside 0 until the list size throws.
     */
    fun setClick(index : Int) {
        mData[index].click = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val obj = mData[position]
        holder.bindData(obj)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.oasis_play_model_type_item, parent, false)
        return OasisAdapterHotGameCard(inflatedView)
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: ModelTypeBean)
    }

    inner class OasisAdapterHotGameCard(var view: View) : BaseViewHolder(view) {
        var binding : OasisPlayModelTypeItemBinding? = null

        init {
            binding= DataBindingUtil.bind(view)
        }

        /**
         * Selected beans get the T14B style and the radius2_g_bran_bg background, others get T14R
         * and radius2_black_a4_bg. Below API 23 neither branch changes tag3, so a recycled view
         * keeps whatever look it had.
         */
        override fun bindData(bean: ModelTypeBean) {
            binding?.setVariable(BR.bean, bean)
            if (bean.click) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding?.tag3?.setTextAppearance(R.style.T14B)
                    binding?.tag3?.setBackgroundResource(R.drawable.radius2_g_bran_bg)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding?.tag3?.setTextAppearance(R.style.T14R)
                    binding?.tag3?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                }
            }
            // The listener clears the flag on every bean, including this one, and starts no
            // redraw, so the highlight on screen only changes when rows are rebound, for example
            // through setClick or setData.
            binding?.tag3?.setOnClickListener {
                for (data in mData) {
                    data.click = false
                }
                // adapterPosition is read when the tap happens, not when the row was bound, so it
                // stays correct after rows move.
                playViewModel?.typeClick?.postValue(adapterPosition)
                playViewModel?.changTypeData?.postValue(bean)
                val map = HashMap<String, String>()
                map["ext5"] = bean.tabId.toString()
                DataReportManager.reportModuleLogData(115005,200429,2,15,33,map)
            }
        }
    }

    companion object

}
