/*
 * Lists comment entries in a dialog, one row layout per entry. Each row shows the bean's title in
 * dialog_time and its desc in dialog_doc. setData replaces the whole content and redraws it.
 */
package com.tencent.gamehelper.ui.oasis.details.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.common.model.net.PublishCommentBean
import java.util.ArrayList

class OasisDialogAdapter : RecyclerView.Adapter<OasisDialogAdapter.BaseViewHolder>()  {

    private var mData = arrayListOf<PublishCommentBean>()
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Copies the elements, so later edits to the caller's list do not show until setData is called
     * again.
     */
    fun setData(list: ArrayList<PublishCommentBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val avatarItem: PublishCommentBean = mData[position]
        holder.bindData(avatarItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_oasis_details_comment_dialog_item, parent, false)
        return OasisAdapterEmpty(view)
    }

    inner class OasisAdapterEmpty(view: View) : BaseViewHolder(view) {
        var view = view
        /**
         * Looks the two text views up on every bind instead of keeping them in the holder.
         */
        override fun bindData(avatarItem: PublishCommentBean) {
            view.findViewById<TextView>(R.id.dialog_time).setText(avatarItem.title)
            view.findViewById<TextView>(R.id.dialog_doc).setText(avatarItem.desc)
        }
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: PublishCommentBean)
    }
}
