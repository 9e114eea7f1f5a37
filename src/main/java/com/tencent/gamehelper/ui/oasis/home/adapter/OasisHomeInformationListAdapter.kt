/*
 * Supplies a RecyclerView with one card view per string in its list. Each view is built through
 * InfoItem.createCardItemView with the context and source id given at construction. setData
 * replaces the whole list and triggers a full refresh, and onBindViewHolder passes the string at
 * each position to the holder's bindData.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.information.InfoItem

class OasisHomeInformationListAdapter(mContext:Context, mSourceId:String) : RecyclerView.Adapter<OasisHomeInformationListAdapter.BaseViewHolder>() {
    val mContext = mContext
    val mSourceId = mSourceId
    private val list = arrayListOf<String>()
    override fun getItemCount(): Int {
        return list.size
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(bean: String)
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen.
     */
    fun setData(list: ArrayList<String>) {
        this.list.clear()
        this.list.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(list.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder{
        // Every holder gets a view built with the same fixed arguments plus mSourceId; viewType is
        // not consulted.
        val view = InfoItem.createCardItemView(mContext, 14, "information", mSourceId)
        val holder =
            OasisHomeInformationViewHolder(view)
        return holder
    }

    inner class OasisHomeInformationViewHolder(view: View) : OasisHomeInformationListAdapter.BaseViewHolder(view) {
        var view: View

        init {
            this.view = view
        }

        override fun bindData(bean: String) {

        }
    }
}
