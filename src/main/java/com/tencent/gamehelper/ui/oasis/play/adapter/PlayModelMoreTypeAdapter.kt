/*
 * Shows model types as selectable tags and reports taps to OasisPlayModelViewModel. Each
 * ModelTypeBean holds a click flag, and bindData styles its tag as selected or unselected from
 * that flag. A tap clears every flag, then posts the holder's position to typeClick and the bean
 * to changTypeData. The highlight appears once the caller passes that position back to setClick,
 * which sets the flag and redraws the list.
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

import java.util.HashMap

class PlayModelMoreTypeAdapter : RecyclerView.Adapter<PlayModelMoreTypeAdapter.BaseViewHolder>() {
    private var mData = ArrayList<ModelTypeBean>()
    var playViewModel: OasisPlayModelViewModel? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Index must lie within mData, or the list access throws. Only this flag is set here, because
     * the tap handler has already cleared the others.
     */
    fun setClick(index: Int) {
        mData[index].click = true
        notifyDataSetChanged()
    }

    /**
     * Copies the elements into mData, so later additions to or removals from the caller's list are
     * not seen.
     */
    fun setData(list: ArrayList<ModelTypeBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setPlayViewMoel(viewModel: OasisPlayModelViewModel?) {
        this.playViewModel = viewModel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val mContext = parent.context
        val view: View = LayoutInflater.from(mContext)
            .inflate(R.layout.oasis_play_model_type_item, parent, false)
        return OasisAdapterHotGameCard(view)
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: ModelTypeBean)
    }

    inner class OasisAdapterHotGameCard(var view: View) : BaseViewHolder(view) {
        var binding: OasisPlayModelTypeItemBinding? =
            DataBindingUtil.bind(view)

        override fun bindData(bean: ModelTypeBean) {
            binding?.setVariable(BR.bean, bean)
            // setTextAppearance(int) exists only from API 23. Below that, neither style nor
            // background changes, so selected and unselected tags look the same.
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
            binding?.tag3?.setOnClickListener {
                // Flags are cleared in place without a notify, so the old highlight stays on
                // screen until setClick redraws.
                mData.forEach { it.click = false }
                // adapterPosition is read at tap time, so it matches the item's current place in
                // the list.
                playViewModel?.typeClick?.postValue(adapterPosition)
                playViewModel?.changTypeData?.postValue(bean)
                // ext5 carries the tapped bean's tabId as text, for example tabId 7 becomes "7".
                val map = HashMap<String, String>()
                map["ext5"] = bean.tabId.toString()
                DataReportManager.reportModuleLogData(
                    115005,
                    200429,
                    2,
                    15,
                    33,
                    map
                )
            }
        }
    }

    companion object
}
