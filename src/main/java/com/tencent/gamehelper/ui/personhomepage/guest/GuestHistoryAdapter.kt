/*
 * Binds each visit-history contact to a list row: the header view, the visit time, the traceless
 * tag, and a background that marks visits made today. Row clicks, avatar clicks and long presses
 * are forwarded to the IAdapterListener. setListener must be called before any row is tapped,
 * because reading the lateinit field earlier throws. The long-press listener is attached only when
 * the list belongs to the signed-in user and the deleteVistors switch reads 0.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.common.media.GameAuthChecker
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.entity.CommonHeaderItem
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.utils.DateUtil
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper.view.commonheader.ComThreeLineLeftView

class GuestHistoryAdapter(val context:Context, val mUserId:Long) : BaseQuickAdapter<AppContact, BaseViewHolder>(R.layout.guest_history_item) {

    lateinit var mIAdapterListener:IAdapterListener

    fun setListener(iAdapterListener:IAdapterListener) {
        mIAdapterListener = iAdapterListener
    }

    override fun convert(helper: BaseViewHolder?, item: AppContact?) {
        // Positions inside the header area belong to header views, not data, so they are skipped.
        // A null holder counts as position 0, which is skipped only when at least one header
        // exists.
        if ((helper?.adapterPosition?:0) - headerLayoutCount < 0) {
            return
        }
        val commonHeaderView = helper?.getView<ComThreeLineLeftView>(R.id.common_header_view)
        val tvTime = helper?.getView<TextView>(R.id.tv_time)
        val tvTraceless = helper?.getView<TextView>(R.id.tv_traceless)
        val itemView = helper?.itemView
        val extAvatarView = helper?.getView<ComAvatarViewGroup>(R.id.common_avatar_view)

        item?.let {
            val headerItem: CommonHeaderItem = AppContact.createItem(item)
            commonHeaderView?.updateView(context, headerItem)
            commonHeaderView?.updateOnlineState(item,false);
            commonHeaderView?.setPhotoWallMarkVisible(item.f_photoWallMark)
            val userId : Long = item.f_userId
            if (!TextUtils.isEmpty(item.f_visitTime)) {
                tvTime?.visibility = View.VISIBLE
                tvTime?.text = item.timeDesc

                // f_visitTime is treated as seconds and scaled to milliseconds for the same-day
                // check, e.g. 1700000000 becomes 1700000000000.
                if (DateUtil.isCurrentDate(DataUtil.optLong(item.f_visitTime) * 1000)) {
                    itemView?.setBackgroundResource(R.drawable.today_visit_history_item_selector)
                } else {
                    itemView?.setBackgroundResource(R.drawable.after_today_visit_history_item_selector)
                }
            } else {
                tvTime?.visibility = View.GONE
                itemView?.setBackgroundResource(R.drawable.after_today_visit_history_item_selector)
            }

            helper?.itemView?.setOnClickListener(View.OnClickListener {
                // When the auth check returns true the click is swallowed and the listener is not
                // told.
                if (GameAuthChecker.checkAuthAndRole(true)) {
                    return@OnClickListener
                }
                mIAdapterListener.onItemClick(item)
            })


            extAvatarView?.setExtClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    mIAdapterListener.onAvatarClick(item)
                }

            })

            var longClickView:View? = null
            if (mUserId == AccountMgr.getInstance().getMyselfUserId() && ConfigManager.getInstance().getSwitchState("deleteVistors") == 0) {
                longClickView = helper?.itemView
                helper?.itemView?.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(p0: View?): Boolean {
                        GameAuthChecker.checkAuthAndRole(true)
                        // longClickView was set to this row's itemView just above, so the non-null
                        // assertion holds. Returning true consumes the long press.
                        mIAdapterListener.onItemLongClick(item, longClickView!!)
                        return true
                    }
                })
            }

            // Visibility is set in both branches, so a recycled row never keeps the tag from a
            // previous item.
            if(item.traceless){
                tvTraceless?.visibility = View.VISIBLE
            }else{
                tvTraceless?.visibility = View.GONE
            }
        }
    }

    interface IAdapterListener {
        fun onAvatarClick(item: AppContact)
        fun onItemClick(item: AppContact)
        fun onItemLongClick(item: AppContact, longClickView: View)
    }
}
