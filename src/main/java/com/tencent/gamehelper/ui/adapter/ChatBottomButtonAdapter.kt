/*
 * Binds chat bottom buttons, each showing an icon loaded by Glide and a name, and passes throttled
 * taps to an OnBottomButtonListener. Each ChatButton reports exposure once, with the target user
 * id from setData. The view holder handles touches itself: it recolours the background and text
 * while pressed and turns a release inside the bounds into a click. BottomButtonItemDecoration
 * adds outer margins to the first and last items and gaps between items.
 */
package com.tencent.gamehelper.ui.adapter

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.chat.model.im.IMGetPersonalChatButtonRsp.ChatButton
import com.tencent.gamehelper.utils.GlideUtil

class ChatBottomButtonAdapter(val context: Context) : RecyclerView.Adapter<ChatBottomButtonAdapter.ChatBottomButtonViewHolder>() {
    private val mList = ArrayList<ChatButton>()
    private var mListener: OnBottomButtonListener? = null
    /**
     * Read only at bind time, where it goes into the exposure report as ext6.
     */
    private var targetUserId: Long = 0

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter.
     */
    fun setData(list: ArrayList<ChatButton>, userId: Long) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
        targetUserId = userId
    }

    fun setListener(listener: OnBottomButtonListener) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: ChatBottomButtonViewHolder, position: Int) {
        val data = mList[position]
        //加载icon
        GlideUtil.with(context).asBitmap().load(data.iconUrl).into(holder.iv_icon)
        holder.tv_icon_name.setText(data.iconName)
        holder.ll_container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Drops taps that come too soon after a previous one, so a double tap triggers
                // only one action.
                if (ThrottledClickListener.isFastClick()) {
                    return
                }
                mListener?.onBottomButtonClick(data)
            }
        })

        // The flag lives on the ChatButton object, so rebinding or scrolling back does not report
        // again. New objects passed to setData are reported afresh.
        if (!data.isExpose) {
            //曝光埋点
            data.isExpose = true
            val map = HashMap<String, String>()
            map["ext6"] = targetUserId.toString()
            map["ext10"] = data.iconName
            DataReportManager.reportModuleLogData(106012, 300083, 3, 6, 37, map)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatBottomButtonViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_chat_bottom_button, parent, false)
        return ChatBottomButtonViewHolder(view)
    }

    interface OnBottomButtonListener {
        fun onBottomButtonClick(button: ChatButton)
    }

    class ChatBottomButtonViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val ll_container = view.findViewById<View>(R.id.ll_container)
        val iv_icon = view.findViewById<ImageView>(R.id.iv_icon)
        val tv_icon_name = view.findViewById<TextView>(R.id.tv_icon_name)

        init {
            // Returning true consumes every event, so the click listener set in onBindViewHolder
            // only runs through performClick on ACTION_UP.
            ll_container.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        pressStatus()
                        v.isPressed = true
                    }
                    MotionEvent.ACTION_UP -> {
                        unPressStatus()
                        // isPressed is false here when a MOVE left the bounds, so lifting the
                        // finger outside does not click.
                        if (v.isPressed) {
                            // 触发单击事件
                            v.performClick()
                            v.isPressed = false
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        var x = event.x
                        var y = event.y
                        // Strict bounds: on a 100 px wide view, x = 120 or x = 0 counts as
                        // outside. Only the pressed flag changes; the pressed colours stay until
                        // UP or CANCEL.
                        val isInBtn = x > 0 && x < v.width && y > 0 && y < v.height
                        if (v.isPressed != isInBtn) {
                            v.isPressed = isInBtn
                        }
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        unPressStatus()
                        v.isPressed = false
                    }
                }
                true
            }
        }

        private fun pressStatus() {
            // The layout background must be a GradientDrawable, or this cast throws. The same
            // applies in unPressStatus.
            val gradientDrawable = ll_container.background as GradientDrawable
            gradientDrawable.setColor(view.context.resources.getColor(R.color.CgBrand_A10))
            tv_icon_name.setTextColor(view.context.resources.getColor(R.color.CgBrand_600))
        }

        private fun unPressStatus() {
            val gradientDrawable = ll_container.background as GradientDrawable
            gradientDrawable.setColor(view.context.resources.getColor(R.color.Black_A4))
            tv_icon_name.setTextColor(view.context.resources.getColor(R.color.Black_A85))
        }
    }

    class BottomButtonItemDecoration(val adapter: ChatBottomButtonAdapter) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildLayoutPosition(view)
            // Example with three items: item 0 gets 16dp on the left; item 1 gets 12dp on the
            // left; item 2 gets 12dp on the left and 16dp on the right. A single item matches only
            // this first branch, so it gets no 16dp right margin.
            if (position == 0) {
                outRect.left = DeviceUtils.dp2px(view.context, 16f)
                outRect.right = 0
            } else if (position == adapter.itemCount - 1) {
                outRect.left = DeviceUtils.dp2px(view.context, 12f)
                outRect.right = DeviceUtils.dp2px(view.context, 16f)
            } else {
                outRect.left = DeviceUtils.dp2px(view.context, 12f)
                outRect.right = 0
            }
        }
    }
}
