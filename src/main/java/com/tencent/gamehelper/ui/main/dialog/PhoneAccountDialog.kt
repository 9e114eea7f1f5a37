/*
 * Shows a bottom dialog listing locally stored accounts grouped under the phone number they belong
 * to, with a row for adding a new account. setData sorts roles by last login time, newest first,
 * and builds a mixed list of PhoneCampData header rows and LocalTempRole rows. It hands that list
 * to PhoneAccountAdapter and then sizes the container with calculateHeight. The adapter picks a
 * layout per item type and routes role taps and the add-new row to the AccountDialogListener set
 * through setLoginRunnable. A header's exit button deletes local roles after confirmation. setData
 * has an effect only after initView has created the adapter.
 */
package com.tencent.gamehelper.ui.main.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.LocalTempRole
import com.tencent.gamehelper.model.UserBinding
import com.tencent.gamehelper.storage.LocalRoleStorage
import com.tencent.gamehelper.ui.main.BindingAccountHelper
import com.tencent.gamehelper.ui.main.behavior.PhoneAccountBehavior
import com.tencent.gamehelper.ui.username.NameColorUtil
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.CircleImageView
import com.tencent.gamehelper.view.TGTToast

/**
 * 手机账号选择弹窗
 */
class PhoneAccountDialog(context: Context): BottomDialog(context) {

    /**
     * Stays null until setLoginRunnable is called, and while it is null the add-new row and role
     * taps do nothing. The adapter reads it through its dialog reference.
     */
    private var mLoginRunnable: AccountDialogListener? = null

    private var container: CoordinatorLayout? = null

    private var account_list: RecyclerView? = null

    private var mAdapter: PhoneAccountAdapter? = null

    /**
     * Caps the container height in pixels at two thirds of the screen height, so a 2400px screen
     * gives 1600.
     */
    private val MAX_HEIGHT: Float = DeviceUtils.getScreenHeight(context) * 2/3f

    /**
     * The assumed pixel height of one list row, used only by calculateHeight. At density 3 this is
     * 168.
     */
    private val ITEM_HEIGHT: Int = DeviceUtils.dp2px(context, 56f)

    override fun getLayoutRes(): Int {
        return R.layout.dialog_phone_account
    }

    /**
     * Returns null until initView has looked up the container.
     */
    override fun getLayoutView(): View? {
        return container
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_add_new_account).setOnClickListener(View.OnClickListener {
            mLoginRunnable?.openLogin()
        })

        container = findViewById<CoordinatorLayout>(R.id.container)
        account_list = findViewById(R.id.account_list)
        mAdapter = PhoneAccountAdapter(context, this)
        account_list?.adapter = mAdapter
        account_list?.layoutManager = LinearLayoutManager(context)
        account_list?.addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only the last adapter position gets a 40dp bottom gap, which leaves room below
                // the final row. Every other row gets no gap.
                val childLayoutPosition = parent.getChildLayoutPosition(view)
                if (childLayoutPosition == (mAdapter?.itemCount?:0) - 1) {
                    outRect.bottom = DeviceUtils.dp2px(context, 40f)
                } else {
                    outRect.bottom = 0
                }
            }

        })

        // When the list's layout params carry no behavior, no dismiss listener is installed and
        // this block is skipped.
        val behavior = (account_list?.layoutParams as CoordinatorLayout.LayoutParams?)?.behavior as PhoneAccountBehavior?
        behavior?.let {
            it.setOnDismissListener(object: Runnable {
                override fun run() {
                    superDismiss()
                    dissmissDialog(false)
                }

            })
        }
    }

    /**
     * Builds the grouped list. For example, sorted roles A (phone P, newest), B (no phone) and C
     * (phone P) give [header P, A], then [header P, A, header B, B]. C then goes right after A,
     * which gives [header P, A, C, header B, B]. Each role without a phone gets its own header
     * that carries its userId.
     */
    fun setData(list: List<LocalTempRole>) {
        // Holds the phone ids that already have a header row in newList.
        val phoneIdForRoleMap = HashSet<String>()
        val newList = ArrayList<Any>()
        list.sortedByDescending { it.f_lastLoginTime } // 按时间降序排列
            .forEach {
                var index = -1
                if (it.f_phoneId.isNullOrEmpty()) {
                    val phoneCampData = PhoneCampData()
                    phoneCampData.userId = it.f_userID
                    newList.add(phoneCampData)
                } else {
                    if (phoneIdForRoleMap.contains(it.f_phoneId)) {
                        // Scanning backward finds the last role already placed under this phone.
                        // The new role goes after it, so newest-first order holds inside the
                        // group.
                        for (index1 in newList.size - 1 downTo 0) {
                            val o = newList[index1]
                            if (o is LocalTempRole && TextUtils.equals(o.f_phoneId, it.f_phoneId)) {
                                // 用于计算插入位置
                                index = index1 + 1
                                break
                            }
                        }
                    } else {
                        phoneIdForRoleMap.add(it.f_phoneId)
                        val phoneCampData = PhoneCampData()
                        phoneCampData.phoneId = it.f_phoneId
                        phoneCampData.phoneMask = it.f_phoneMask
                        newList.add(phoneCampData)
                    }
                }
                // index stays -1 for roles without a phone and for the first role of a phone
                // group. In both cases the role lands directly after the header just appended.
                if (index == -1) { // 在后面插入
                    newList.add(it)
                } else { // 插入到对应手机号下
                    newList.add(index, it)
                }
            }
        mAdapter?.setData(newList)
        calculateHeight()
    }

    override fun onClick(v: View?) {

    }

    fun setLoginRunnable(runnable: AccountDialogListener) {
        mLoginRunnable = runnable
    }

    private fun calculateHeight() {
        // One ITEM_HEIGHT more than the item count, plus 10dp and two 40dp blocks. With 3 items at
        // density 3 this is 4*168 + 30 + 240 = 942px, which stays under a 1600px cap. Any larger
        // result is clamped to MAX_HEIGHT.
        val h = ((mAdapter?.itemCount?:0) + 1) * ITEM_HEIGHT + DeviceUtils.dp2px(context, 10f) + DeviceUtils.dp2px(context, 40f) * 2
        container?.layoutParams?.height = if (h > MAX_HEIGHT) {
            MAX_HEIGHT.toInt()
        } else {
            h
        }
    }

    internal class PhoneAccountAdapter(val context: Context, val dialog: PhoneAccountDialog): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val mList: ArrayList<Any> = ArrayList()

        /**
         * Role rows are type 1 and header rows are type 0. onCreateViewHolder inflates the phone
         * header layout for 0 and the role layout for any other value.
         */
        override fun getItemViewType(position: Int): Int {
            val item = mList[position]
            return if (item is LocalTempRole) {
                1
            } else {
                0
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == 0) {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_phone_bind_view, parent, false)
                return PhoneViewHolder(inflate)
            } else {
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_camp_account_view, parent, false)
                return CampAccountViewHolder(inflate)
            }
        }

        override fun getItemCount(): Int {
            return mList.size
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // The casts depend on getItemViewType. A PhoneViewHolder is only created for
            // PhoneCampData items, and a CampAccountViewHolder only for LocalTempRole items.
            if (holder is PhoneViewHolder) {
                val data = mList[position] as PhoneCampData
                updatePhoneViewHolder(data, holder)
            } else if (holder is CampAccountViewHolder){
                val data = mList[position] as LocalTempRole
                updateCampAccountViewHolder(data, holder)
            }
        }

        private fun updateCampAccountViewHolder(role: LocalTempRole, holder: CampAccountViewHolder) {
            GlideUtil.with(context).load(role.f_roleIcon).apply(OptionsUtil.sEmptyOptions).into(holder.role_icon)
            holder.account_name.text = role.f_nickName
            NameColorUtil.setUserNameColor(role.f_userID, holder.account_name)
            // The radio box image is set the same way on every role row. Nothing here reflects the
            // selected state.
            holder.set_main.setImageResource(R.drawable.cg_radiobox)
            // The sex icon appears only when f_hideSex is 0 and f_sex is 1 or 2. Every other
            // combination hides it.
            if (role.f_hideSex == 0) {
                when (role.f_sex) {
                    1 -> {
                        holder.sex_state.setBackgroundResource(R.drawable.cg_icon_sex_male)
                        holder.sex_state.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.sex_state.setBackgroundResource(R.drawable.cg_icon_sex_female)
                        holder.sex_state.visibility = View.VISIBLE
                    }
                    else -> {
                        holder.sex_state.visibility = View.GONE
                    }
                }
            } else {
                holder.sex_state.visibility = View.GONE
            }
            // Type 1 gets the QQ label and type 2 the WeChat label. Any other value clears the
            // text, so a recycled view never keeps an old label.
            when (role.f_accountType) {
                1 -> {
                    holder.role_type.text = "(QQ账号)"
                }
                2 -> {
                    holder.role_type.text = "(微信账号)"
                }
                else -> {
                    holder.role_type.text = ""
                }
            }
            holder.account_id.text = "营地ID:${role.f_userID}"
            // Copies the userId as plain text to the system clipboard, then shows a short toast
            // confirming the copy.
            holder.account_id_layout.setOnClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("Label", role.f_userID.toString())
                clipboard.setPrimaryClip(clipData)

                TGTToast.showToast(context, "已复制营地ID", Toast.LENGTH_SHORT)
            }
            // Hands the tapped role to the listener for quick login. Nothing happens if no
            // listener was set.
            holder.account_container.setOnClickListener {
                dialog.mLoginRunnable?.runQuickLogin(role)
            }
        }

        private fun updatePhoneViewHolder(data: PhoneCampData, holder: PhoneViewHolder) {
            // Headers built for roles without a phone keep the default empty mask, so they show
            // the "not bound to a phone" text.
            if (TextUtils.isEmpty(data.phoneMask)) {
                holder.tv_phone_num.text = "尚未绑定手机号"
            } else {
                holder.tv_phone_num.text = data.phoneMask
            }
            holder.exit_btn.setOnClickListener {
                // Runs only after the user confirms. With no phoneId the single role is removed
                // by userId; otherwise every role under that phone is removed by phoneId.
                // Listeners are then told the local role DB changed, and the dialog closes.
                BindingAccountHelper.showConfirmExitDialog(context, Runnable {
                    if (TextUtils.isEmpty(data.phoneId)) {
                        LocalRoleStorage.getInstance().del(data.userId)
                    } else {
                        LocalRoleStorage.getInstance().delByPhoneId(data.phoneId)
                    }
                    EventCenter.getInstance().postEvent(EventId.UPDATE_LOCAL_ROLE_DB, UserBinding.UpdateRoleDb(false))
                    dialog.dismiss()
                })
            }
        }

        /**
         * Replaces the whole list and refreshes every row. The caller's list is copied into mList
         * rather than kept.
         */
        fun setData(list: ArrayList<Any>) {
            mList.clear()
            mList.addAll(list)
            notifyDataSetChanged()
        }
    }

    internal class PhoneViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val tv_phone_num: TextView = itemView.findViewById(R.id.tv_phone_num)
        val exit_btn: ImageView = itemView.findViewById(R.id.exit_btn)
    }

    private class CampAccountViewHolder(view: View): RecyclerView.ViewHolder(view) {
        // 头像
        val role_icon: CircleImageView = itemView.findViewById(R.id.role_icon)
        // 性别标签
        val sex_state: ImageView = itemView.findViewById(R.id.sex_state)
        // 账号昵称
        val account_name: TextView = itemView.findViewById(R.id.account_name)
        // qq账号 or 微信账号
        val role_type: TextView = itemView.findViewById(R.id.role_type)
        // 营地ID
        val account_id: TextView = itemView.findViewById(R.id.account_id)
        // 营地ID布局
        val account_id_layout: LinearLayout = itemView.findViewById(R.id.account_id_layout)

        val set_main: ImageView = itemView.findViewById(R.id.set_main)

        val account_container = itemView.findViewById<View>(R.id.account_container)
    }

    /**
     * The dialog's owner implements this and passes it in through setLoginRunnable.
     */
    interface AccountDialogListener {
        /**
         * 切换账号
         */
        fun runQuickLogin(loginedData: LocalTempRole)

        /**
         * 登录新账号
         */
        fun openLogin()
    }

    /**
     * A header row. A phone group header has phoneId and phoneMask filled in, and a header for a
     * role without a phone has only userId. The exit button relies on an empty phoneId to choose
     * deletion by userId instead of by phoneId.
     */
    class PhoneCampData {
        var phoneId = ""
        var phoneMask = ""
        var userId = ""
    }
}
