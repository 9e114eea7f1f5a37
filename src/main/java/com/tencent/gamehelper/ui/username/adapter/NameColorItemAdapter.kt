/*
 * Shows name color items as selectable rows. Each row has a title, an optional description, an
 * in-use tag, expiry text and a radio box. setData replaces the backing list, and
 * NameColorItemViewHolder fills every row from one NameColorItemBean using the same layout.
 * Tapping a row makes it the only clicked item, redraws all rows and posts that item to the view
 * model given to setViewModel.
 */
package com.tencent.gamehelper.ui.username.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.ui.username.NameColorUtil
import com.tencent.gamehelper.ui.username.model.NameColorItemBean
import com.tencent.gamehelper.ui.username.viewmodel.NameColorViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil

class NameColorItemAdapter() : RecyclerView.Adapter<NameColorItemAdapter.BaseViewHolder>() {

    /**
     * While this is null, taps still change the selection but nothing is posted.
     */
    private var viewModel: NameColorViewModel? = null

    private val mData = arrayListOf<NameColorItemBean>()

    fun setViewModel(vm: NameColorViewModel?) {
        viewModel = vm
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it appear only after a
     * notify call.
     */
    fun getData(): ArrayList<NameColorItemBean> {
        return mData
    }

    /**
     * Copies the elements into the existing list, so later changes to the passed list do not
     * affect the adapter, then redraws every row.
     */
    fun setData(list: ArrayList<NameColorItemBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Reports the bean's type, but onCreateViewHolder ignores it and inflates the same layout for
     * every type.
     */
    override fun getItemViewType(position: Int): Int {
        return mData[position].type
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_name_color_item, parent, false)
        return NameColorItemViewHolder(view)
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: NameColorItemBean)
    }

    inner class NameColorItemViewHolder(view: View) : BaseViewHolder(view) {
        var view = view
        var icon: ImageView? = null
        var title: TextView? = null
        var useTag: TextView? = null
        var doc: TextView? = null
        var timeDoc1: TextView? = null
        var timeDoc2: TextView? = null
        var clickBox: ImageView? = null

        /**
         * Looks up the views on each bind. validDate is read through safe calls, so if it is null
         * or its type is not 0, 1 or 2, no branch matches and both time views are left as they
         * were.
         */
        override fun bindData(avatarItem: NameColorItemBean) {
            icon = view.findViewById(R.id.icon)
            title = view.findViewById(R.id.title)
            useTag = view.findViewById(R.id.useTag)
            doc = view.findViewById(R.id.doc)
            timeDoc1 = view.findViewById(R.id.time_doc)
            timeDoc2 = view.findViewById(R.id.time_doc2)
            clickBox = view.findViewById(R.id.clickBox)
            val expireType = avatarItem.bagItem?.validDate?.type
            when {
                expireType == 0 -> {
                    timeDoc2?.visibility = View.GONE
                    timeDoc1?.setTextColor(view.context.resources.getColor(R.color.Black_A45))
                    timeDoc1?.text = "不限时"
                }

                expireType == 1 -> {
                    // Type 1 counts from expireTime and type 2 from endTime. A missing value
                    // becomes 0 before it reaches calculateExpirationTime.
                    val endTime = avatarItem.bagItem?.validDate?.expireTime ?: 0L
                    timeDoc2?.visibility = View.VISIBLE
                    val time = NameColorUtil.calculateExpirationTime(endTime)
                    timeDoc1?.setTextColor(view.context.resources.getColor(R.color.CgOrange_600))
                    timeDoc1?.text = time
                }

                expireType == 2 -> {
                    val endTime = avatarItem.bagItem?.validDate?.endTime ?: 0L
                    timeDoc2?.visibility = View.VISIBLE
                    val time = NameColorUtil.calculateExpirationTime(endTime)
                    timeDoc1?.setTextColor(view.context.resources.getColor(R.color.CgOrange_600))
                    timeDoc1?.text = time
                }
            }
            title?.text = avatarItem.name

            if (avatarItem.inUse) {
                useTag?.visibility = View.VISIBLE
            } else {
                useTag?.visibility = View.GONE
            }

            if (avatarItem.doc.isEmpty()) {
                doc?.visibility = View.GONE
            } else {
                doc?.visibility = View.VISIBLE
                doc?.text = avatarItem.doc
            }

            if (avatarItem.click) {
                clickBox?.setImageResource(R.drawable.cg_radiobox_on)
            } else {
                clickBox?.setImageResource(R.drawable.cg_radiobox)
            }

            // Type 1 rows use a bundled drawable, and any other type loads the icon string with
            // Glide.
            if (avatarItem.type == 1) {
                icon?.setImageResource(R.drawable.icon_name_color)
            } else {
                GlideUtil.with(view.context)
                    .load(avatarItem.icon)
                    .apply(OptionsUtil.sAvatarOptions)
                    .into(icon!!)
            }

            // Each bind replaces the listener, so a recycled row selects the bean it currently
            // shows.
            view.setOnClickListener {
                chooseItem(avatarItem)
            }
        }

        /**
         * Clears every item's click flag before setting the tapped one's, so exactly one item is
         * clicked afterwards. The full redraw is needed because the previously checked row can be
         * anywhere in the list.
         */
        private fun chooseItem(avatarItem: NameColorItemBean) {
            mData.forEach {
                it.click = false
            }
            avatarItem.click = true
            notifyDataSetChanged()

            viewModel?.chooseStyle?.postValue(avatarItem)
        }
    }
}
