/*
 * Binds a list of group contacts to RecyclerView rows that each show a single-choice radio icon,
 * and keeps the chosen row in mSelectedPos. A click on a row records its position, reports it to
 * the listener and rebinds every row, so only that row shows the checked icon. getSelectedGroupId
 * then reads the chosen contact's f_roleId.
 */
package com.tencent.gamehelper.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.CircleImageView

class SelectMyGroupAdapter(context: Context) : RecyclerView.Adapter<SelectMyGroupAdapter.MyViewHolder>() {
    private var mContext: Context = context
    private var mGroupList: ArrayList<Contact> = arrayListOf()
    /**
     * -1 means no row has been chosen yet. setData does not reset it, so an old index can point
     * into new data.
     */
    private var mSelectedPos = -1
    /**
     * Must be set before any row is clicked, because the click handler calls it with no check and
     * an unset lateinit throws.
     */
    private lateinit var mListener: IAdapterListener

    /**
     * Valid only after a click: while mSelectedPos is -1, or past the end of the current list, the
     * index access throws.
     */
    fun getSelectedGroupId(): Long {
        val contact = mGroupList[mSelectedPos]
        return contact.f_roleId
    }

    fun setAdapterListener(listener: IAdapterListener) {
        mListener = listener
    }

    /**
     * The list is swapped with no notify call here, so the caller decides when rows are rebound.
     */
    fun setData(contacts: ArrayList<Contact>) {
        mGroupList.clear()
        mGroupList = contacts
    }

    override fun getItemCount(): Int {
        return mGroupList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val group: Contact = mGroupList[position]

        //加载群icon
        GlideUtil.with(mContext).load(group.f_roleIcon).apply(OptionsUtil.sAvatarGroupOptions).into(holder.groupIcon)

        //选中事件
        if (position == mSelectedPos) {
            holder.selectedImage.setImageResource(R.drawable.cg_radiobox_on)
        } else {
            holder.selectedImage.setImageResource(R.drawable.cg_radiobox)
        }

        //群名称，群人数
        holder.groupNameText.text = group.f_roleName
        holder.groupMemberText.text = "共" + group.f_memberCount + "人"

        //点击事件
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // position is captured when the row is bound. notifyDataSetChanged rebinds all
                // rows, so the previously chosen row's icon switches back to the unchecked
                // drawable.
                mSelectedPos = position
                mListener.onItemSelected(mSelectedPos)
                notifyDataSetChanged()
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_mygroup, parent, false)
        return MyViewHolder(view)
    }

    open class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var selectedImage: ImageView = view.findViewById(R.id.icon_selecte)
        var groupIcon: CircleImageView = view.findViewById(R.id.icon_group)
        var groupNameText: TextView = view.findViewById(R.id.group_name)
        var groupMemberText: TextView = view.findViewById(R.id.group_member_num)
    }

    interface IAdapterListener {
        fun onItemSelected(pos: Int)
    }
}
