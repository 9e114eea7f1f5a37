/*
 * Renders model-type tags for the activity version of the play model screen and sends taps to
 * OasisPlayModelActivityViewModel. The selected state lives in each ModelTypeBean's click flag,
 * which bindData turns into a bold or regular tag style. Tapping a tag resets all flags and posts
 * its position and bean through LiveData. The observer then calls setClick with that position,
 * which marks the bean and redraws so only that tag looks selected.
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
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelActivityViewModel

import java.util.HashMap

class PlayModelTypeActivityAdapter : RecyclerView.Adapter<PlayModelTypeActivityAdapter.BaseViewHolder>() {
    private var mData = ArrayList<ModelTypeBean>()
    var playViewModel: OasisPlayModelActivityViewModel? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Throws for an index outside mData. It does not clear other flags itself and relies on the
     * tap handler having reset them first.
     */
    fun setClick(index: Int) {
        mData[index].click = true
        notifyDataSetChanged()
    }

    /**
     * Takes a copy of the list's elements, so the adapter's contents change only through this
     * method or setClick.
     */
    fun setData(list: ArrayList<ModelTypeBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setPlayViewMoel(viewModel: OasisPlayModelActivityViewModel?) {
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
            // Both branches are gated on API 23 (M), where setTextAppearance(int) first appears.
            // Older devices keep the inflated layout's look whatever the flag.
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
                // The reset runs before the posts, so when setClick marks the new index, no
                // earlier selection remains set.
                mData.forEach { it.click = false }
                // postValue hands the value to the main thread later, so observers run after this
                // listener returns.
                playViewModel?.typeClick?.postValue(adapterPosition)
                playViewModel?.changTypeData?.postValue(bean)
                val map = HashMap<String, String>()
                // Example: a bean with tabId 3 is reported with ext5 set to "3".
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
