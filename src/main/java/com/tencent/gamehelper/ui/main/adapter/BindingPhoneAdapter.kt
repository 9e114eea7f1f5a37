/*
 * Adapter for a RecyclerView that lists a user's account bindings. Each entry is either an
 * EmptyData placeholder for a platform with no bound account, or a UserBinding.AccountInfo for a
 * bound account. setData replaces the rows. setUnbinding switches the edit mode, which decides
 * whether rows show their bind or unbind button. setBindingInfo stores server binding info plus a
 * local clock reading, both read later when an unbind button is tapped. Placeholder rows pass bind
 * taps to the listener's QQ or WeChat login callback; account rows let the user copy the camp ID
 * or start the unbind flow.
 */
package com.tencent.gamehelper.ui.main.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.model.UserBinding
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BindingAccountHelper
import com.tencent.gamehelper.ui.username.NameColorUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.CircleImageView
import com.tencent.gamehelper.view.TGTToast

class BindingPhoneAdapter(
    val context: BaseActivity,
    val listener: BindingLoginListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface BindingLoginListener {
        fun onWXLogin()

        fun onQQLogin()
    }

    /**
     * Holds mixed item types: only EmptyData or UserBinding.AccountInfo are expected. Any other
     * type falls into view type 1 and throws ClassCastException when onBindViewHolder casts it.
     */
    private val mList = ArrayList<Any>()

    // 是否编辑状态
    private var isUnbinding = false
    /**
     * Null until setBindingInfo is called. Until then the unbind click uses fallbacks: serverTime
     * 0, unbindDays 15 and an empty phone mask.
     */
    private var mBindingInfo: UserBinding.BindingInfo? = null
    /**
     * Local elapsedRealtime taken when the binding info arrived, passed to
     * BindingAccountHelper.canUnbind together with serverTime. It stays 0 before setBindingInfo.
     */
    private var mServerElapsedTime = 0L

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Type 0 is the placeholder row and type 1 is an account row; onCreateViewHolder and
     * onBindViewHolder depend on the same split.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mList[position] is EmptyData) {
            0
        } else {
            1
        }
    }

    /**
     * The holder casts are valid only because getItemViewType and onCreateViewHolder map the same
     * item class to the same holder class.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = mList[position]
        if (data is EmptyData) {
            updateUnBindView(holder as UnBindAccountViewHolder, data)
        } else {
            updateCampAccountView(holder as CampAccountViewHolder, data as UserBinding.AccountInfo)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val rootView = LayoutInflater.from(context)
                .inflate(R.layout.item_unbind_account_view, parent, false)
            UnBindAccountViewHolder(rootView)
        } else {
            val rootView =
                LayoutInflater.from(context).inflate(R.layout.item_account_view, parent, false)
            CampAccountViewHolder(rootView)
        }
    }

    /**
     * Does not notify the adapter, because the stored values are read only when an unbind button
     * is clicked, not while binding rows.
     */
    fun setBindingInfo(info : UserBinding.BindingInfo) {
        mBindingInfo = info
        mServerElapsedTime = SystemClock.elapsedRealtime()
    }

    /**
     * Copies the caller's list into mList, so later changes to the argument do not reach the
     * adapter, then rebinds every row.
     */
    fun setData(list: java.util.ArrayList<Any>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }


    /**
     * A full refresh is needed because every row type changes button visibility with this flag.
     */
    fun setUnbinding(unbinding : Boolean) {
        isUnbinding = unbinding
        notifyDataSetChanged()
    }

    /**
     * 一个空的数据
     */
    data class EmptyData(var platform: String)

    /**
     * Gives every item equal spacing on all sides and draws a horizontal divider line inside the
     * bottom spacing band of each visible child.
     */
    class BindingPhoneItemDecoration(
        private val spacing: Int,
        private val dividerColor: Int,
        private val dividerHeight: Int = 1, // 默认1px
        private val showLastDivider: Boolean = false // 是否显示最后一项的分割线
    ) : RecyclerView.ItemDecoration() {
        private val paint = Paint()

        init {
            paint.color = dividerColor
            paint.style = Paint.Style.FILL
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Every side gets the full spacing, so in a vertical list two neighbouring items end
            // up 2 × spacing apart.
            outRect.set(spacing, spacing, spacing, spacing)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            // The divider is inset by spacing on both ends, matching the horizontal item offsets.
            val left = spacing.toFloat()
            val right = (parent.width - spacing).toFloat()

            val childCount = parent.childCount
            // Counts only currently attached children, so the skipped divider belongs to the last
            // visible child, not always the last adapter item. Example: 4 attached children with
            // showLastDivider false draws dividers under children 0 to 2.
            val lastIndex = if (showLastDivider) childCount else childCount - 1

            for (i in 0 until lastIndex) {
                val child = parent.getChildAt(i)
                val params = child.layoutParams as RecyclerView.LayoutParams

                // 计算分割线绘制位置（底部）
                val top = child.bottom + params.bottomMargin + spacing - dividerHeight
                // The divider's lower edge sits at the bottom of the spacing band. Example: child
                // bottom 200, margin 0, spacing 16 and height 1 give top 215 and bottom 216.
                val bottom = top + dividerHeight

                c.drawRect(left, top.toFloat(), right, bottom.toFloat(), paint)
            }
        }
    }

    private class CampAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val role_icon: ImageView = itemView.findViewById(R.id.role_icon)
        val sex_state: ImageView = itemView.findViewById(R.id.sex_state)
        val account_name: TextView = itemView.findViewById(R.id.account_name)
        val role_type: TextView = itemView.findViewById(R.id.role_type)
        val account_id: TextView = itemView.findViewById(R.id.account_id)
        val account_id_layout: LinearLayout = itemView.findViewById(R.id.account_id_layout)
        val set_main: ImageView = itemView.findViewById(R.id.set_main)
        val tv_unbind_camp_account: TextView = itemView.findViewById(R.id.tv_unbind_camp_account)
    }

    private class UnBindAccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iv_un_bind_icon: CircleImageView = itemView.findViewById(R.id.iv_un_bind_icon)
        val tv_unbind_content: TextView = itemView.findViewById(R.id.tv_unbind_content)
        val tv_btn_bind: TextView = itemView.findViewById(R.id.tv_btn_bind)
    }

    /**
     * 更新营地账号item的数据
     */
    private fun updateCampAccountView(
        holder: CampAccountViewHolder,
        data: UserBinding.AccountInfo
    ) {
        // OptionsUtil.sEmptyOptions is passed to every avatar load into the row's role_icon.
        GlideUtil.with(context).load(data.avatar).apply(OptionsUtil.sEmptyOptions)
            .into(holder.role_icon)
        holder.account_name.text = data.nickname

        // Called after the nickname is set, so the colour applies to the displayed name.
        NameColorUtil.setUserNameColor(data.userId, holder.account_name)
        // The set-main marker is hidden on every bind.
        holder.set_main.visibility = View.GONE
        // The sex icon shows only when hideSex is 0 and sex is 1 or 2. Every branch sets
        // visibility, so a recycled holder never keeps the previous row's icon.
        when (data.hideSex) {
            0 -> // 没有隐藏
                when (data.sex) {
                    1 -> {
                        // 男
                        holder.sex_state.setBackgroundResource(R.drawable.cg_icon_sex_male)
                        holder.sex_state.visibility = View.VISIBLE
                    }

                    2 -> {
                        // 女
                        holder.sex_state.setBackgroundResource(R.drawable.cg_icon_sex_female)
                        holder.sex_state.visibility = View.VISIBLE
                    }

                    else -> // 未知.隐藏性别图标
                        holder.sex_state.visibility = View.GONE
                }

            else -> holder.sex_state.visibility = View.GONE
        }

        // Platforms other than "qq" and "wx" get an empty label, which clears text left over from
        // a recycled row.
        when (data.platform) {
            "qq" -> {
                holder.role_type.text = "(QQ账号)"
            }

            "wx" -> {
                holder.role_type.text = "(微信账号)"
            }

            else -> {
                holder.role_type.text = ""
            }
        }

        holder.account_id.text = "营地ID:${data.userId}"

        // Copies the numeric userId as plain text to the system clipboard, then shows a
        // confirmation toast.
        holder.account_id_layout.setOnClickListener {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Label", data.userId.toString())
            clipboard.setPrimaryClip(clip)
            TGTToast.showToast(context, "已复制营地ID", Toast.LENGTH_SHORT)
        }

        if (isUnbinding) {
            holder.tv_unbind_camp_account.visibility = View.VISIBLE
        } else {
            holder.tv_unbind_camp_account.visibility = View.GONE
        }

        // The listener is set on every bind whether or not the button is visible; quick repeated
        // taps are dropped by isFastClick.
        holder.tv_unbind_camp_account.setOnClickListener {
            if (ThrottledClickListener.isFastClick()) {
                return@setOnClickListener
            }
            val bindingInfo = UserBinding.SendUnbindCodeRequest(AccountMgr.getUserId(), data.userId)
            // Unbinding is allowed when the server flag canUnbind is 1. Otherwise the decision
            // goes to BindingAccountHelper.canUnbind with the stored server time, the local
            // elapsed reading, the account's bindTime and the unbind day limit.
            val isUnbind = data.canUnbind == 1 || BindingAccountHelper.canUnbind(
                mBindingInfo?.serverTime ?: 0, mServerElapsedTime, data.bindTime,
                mBindingInfo?.unbindDays ?: 15
            )
            BindingAccountHelper.showUnBindProcess(
                context, bindingInfo, mBindingInfo?.phoneMask ?: "",
                isUnbind
            )
            // Reports the unbind tap with the unbound account's userId under ext5.
            DataReportManager.reportModuleLogData(
                105067, 200621, 2, 5, 33,
                hashMapOf("ext5" to data.userId)
            )
        }
    }

    private fun updateUnBindView(viewHolder: UnBindAccountViewHolder, data: EmptyData) {
        // Unknown platforms get the generic avatar and empty text so recycled rows are cleared.
        when (data.platform) {
            "qq" -> {
                viewHolder.iv_un_bind_icon.setImageResource(R.drawable.cg_avatar_default_qq)
                viewHolder.tv_unbind_content.text = "未绑定QQ账号"
            }

            "wx" -> {
                viewHolder.iv_un_bind_icon.setImageResource(R.drawable.cg_avatar_default_wx)
                viewHolder.tv_unbind_content.text = "未绑定微信账号"
            }

            else -> {
                viewHolder.iv_un_bind_icon.setImageResource(R.drawable.cg_avatar_default)
                viewHolder.tv_unbind_content.text = ""
            }
        }

        // The bind button is the reverse of the account rows' unbind button: hidden in unbinding
        // mode and shown otherwise.
        if (isUnbinding) {
            viewHolder.tv_btn_bind.visibility = View.GONE
        } else {
            viewHolder.tv_btn_bind.visibility = View.VISIBLE
        }

        viewHolder.tv_btn_bind.setOnClickListener {
            if (ThrottledClickListener.isFastClick()) {
                return@setOnClickListener
            }

            // The report is sent before the platform check, so a tap on a row with an unknown
            // platform is still reported.
            DataReportManager.reportModuleLogData(
                105067,
                200619,
                2,
                5,
                33,
                null
            )

            // Only "qq" and "wx" trigger a login callback; any other platform does nothing beyond
            // the report.
            when (data.platform) {
                "qq" -> {
                    listener.onQQLogin()
                }

                "wx" -> {
                    listener.onWXLogin()
                }
            }
        }
    }
}
