/*
 * Shows a list of selectable text choices in which a tap makes the tapped item the only selected
 * one. Each row is styled from its bean's click flag. A tap clears every bean's flag, sets the
 * tapped one and redraws all rows. It then posts the bean to the view model's chooseType and sends
 * a module report carrying the bean's id and index and the stored mod id. setData, setModId and
 * setViewMoel should run before users tap, since the tap reads all three.
 */
package com.tencent.gamehelper.ui.oasis.details.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisDetailChooseItemBinding
import com.tencent.gamehelper.ui.oasis.details.model.OasisChooseItemBean
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisGuideViewModel
import java.util.ArrayList

class OasisDetailsChooseAdapter : RecyclerView.Adapter<OasisDetailsChooseAdapter.BaseViewHolder>() {
    companion object {
        /**
         * Fixed parameters passed as they stand to the click report; only the shown code uses
         * them.
         */
        const val BODY_CODE = "10"
        const val MODULE_INDEX_ID = 33
        const val MODULE_EXPOSURE = 200369
        const val SOURCE_MODULE_ID = 115006
    }

    /**
     * Holds references to the caller's beans, so flipping click flags here also changes the
     * caller's objects.
     */
    private var mData = arrayListOf<OasisChooseItemBean>()
    /**
     * When null, a tap still restyles the rows and reports, but nothing is posted.
     */
    var bagViewModel: OasisGuideViewModel? = null
    /**
     * Sent as ext10 on every tap, so set it before the list can be tapped.
     */
    private var mModId = ""

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Copies the elements into mData, so later changes to the caller's list itself do not reach
     * the adapter; the whole list is redrawn.
     */
    fun setData(list: ArrayList<OasisChooseItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    fun setModId(modId: String) {
        mModId = modId
    }

    fun setViewMoel(moel: OasisGuideViewModel) {
        bagViewModel = moel
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val avatarItem: OasisChooseItemBean = mData[position]
        holder.bindData(avatarItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.oasis_detail_choose_item, parent, false)
        return OasisAdapterHotGameCard(view)
    }

    inner class OasisAdapterHotGameCard(view: View) : BaseViewHolder(view) {
        /**
         * If binding fails this stays null and every binding?. call below is skipped, leaving the
         * row unstyled and without a click handler.
         */
        var binding: OasisDetailChooseItemBinding? = DataBindingUtil.bind<OasisDetailChooseItemBinding>(view)
        var view = view

        override fun bindData(bean: OasisChooseItemBean) {
            binding?.itemText?.text = bean.name
            if (bean.click) {
                // The single-argument setTextAppearance exists only from API 23, so older devices
                // get just the background and colour change.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    binding?.itemText?.setTextAppearance(R.style.T14B)
                }
                binding?.itemLayout?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                // Colour is set after the text appearance because a style can also set text
                // colour; this call then has the final say.
                binding?.itemText?.setTextColor(view.resources.getColor(R.color.Black_A85))
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    binding?.itemText?.setTextAppearance(R.style.T14R)
                }
                binding?.itemLayout?.setBackgroundResource(R.drawable.radius2_transparency_bg)
                binding?.itemText?.setTextColor(view.resources.getColor(R.color.Black_A65))
            }

            // The listener is set again on each bind, so a recycled holder acts on the bean it
            // currently shows.
            binding?.itemLayout?.setOnClickListener(View.OnClickListener {
                // Clearing all flags before setting one leaves exactly one selected item, even if
                // several were flagged in the data given to setData.
                for (re in mData) {
                    re.click = false
                }
                bean.click = true
                // Rebinds every row so each row's style matches its flag again.
                notifyDataSetChanged()
                // 刷取数据
                bagViewModel?.chooseType?.postValue(bean)
                // The map carries the tapped bean's id, its index as source_id and the stored mod
                // id.
                val map = hashMapOf<String, String>()
                map["ext2"] = BODY_CODE
                map["ext5"] = bean.id
                map["source_id"] = bean.index.toString()
                map["ext10"] = mModId
                DataReportManager.reportModuleLogData(SOURCE_MODULE_ID, MODULE_EXPOSURE, 2, 15, MODULE_INDEX_ID, map)
            })
        }
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: OasisChooseItemBean)
    }
}
