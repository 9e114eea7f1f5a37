/*
 * Shows a screen where the user picks a nickname color style, previews it on their own name, and
 * wears or removes it. initUI wires the list and the use button, initData asks the view model for
 * the style list and user info, and initViewModel routes each LiveData result to a handler here.
 * Two LiveData values drive the button: useStyle holds the worn instance ID and chooseStyle holds
 * the selected item, and the button reads "in use" only when they match. After a successful wear
 * or unwear, useNewStyle writes the clicked item into the shared UserInfoUIManager cache and posts
 * both values again.
 */
package com.tencent.gamehelper.ui.username

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.storage.LocalRoleStorage
import com.tencent.gamehelper.ui.username.adapter.NameColorItemAdapter
import com.tencent.gamehelper.ui.username.model.NameColorBean
import com.tencent.gamehelper.ui.username.model.NameColorItemBean
import com.tencent.gamehelper.ui.username.viewmodel.NameColorViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.TGTToast
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.HashMap

class NameColorActivity:BaseActivity() {

    /**
     * Scoped to this activity, so the same view model instance is shared with the adapter through
     * setViewModel.
     */
    private val viewModel: NameColorViewModel by lazy { ViewModelProvider(this).get(NameColorViewModel::class.java) }
    private val adapter: NameColorItemAdapter by lazy { NameColorItemAdapter() }
    /**
     * Set only by chooseStyle: true when the selected item differs from the worn one. The use
     * button ignores clicks while it is false.
     */
    private var canUse = false

    // Views of layout_namecolor, looked up on first use (after setContentView).
    private val recycle by lazy { findViewById<RecyclerView>(R.id.recycle) }
    private val useButton by lazy { findViewById<TextView>(R.id.useButton) }
    private val avatar2 by lazy { findViewById<ImageView>(R.id.avatar2) }
    private val anchor_sex_view by lazy { findViewById<View>(R.id.anchor_sex_view) }
    private val user_name by lazy { findViewById<TextView>(R.id.user_name) }
    private val desc by lazy { findViewById<TextView>(R.id.desc) }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        // This white background is overwritten by Black_Bg in initUI, which runs right after.
        supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                        resources.getColor(
                                R.color.White
                        )
                )
        )
        // Must come before initUI because the lazy view fields call findViewById on their first
        // access.
        setContentView(R.layout.layout_namecolor)
        initUI()
        initData()
        initViewModel()

    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the page-view event is logged again each time the screen
        // returns to the front.
        DataReportManager.reportModuleLogData(105034, 500001, 5, 5, 27, null)
    }

    private fun initUI(){
        setTitle("昵称样式")
        supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                        resources.getColor(
                                R.color.Black_Bg
                        )
                )
        )
        backView.setOnClickListener {
            finish()
        }
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recycle?.adapter = adapter
        adapter.setViewModel(viewModel)
        recycle?.layoutManager = linearLayoutManager

        useButton?.setOnClickListener {

            // newStyle is the currently selected item. It is read when the button is clicked, so
            // it reflects the latest chooseStyle post.
            val newStyle = viewModel.chooseStyle.value
            if (canUse){
                //穿戴新装扮
                if (newStyle != null && !newStyle.itemID.isNullOrEmpty()){
                    // Missing bagItem IDs are sent as empty strings rather than skipping the call.
                    viewModel.wear(newStyle.bagItem?.itemID?:"",newStyle.bagItem?.instanceID?:"")
                }else{
                    //卸下装扮
                    val dataList = adapter.getData() ?: return@setOnClickListener
                    for (item in dataList) {
                        if (item.inUse) {
                            viewModel.unWear(item.bagItem?.itemID?:"",item.bagItem?.instanceID?:"")
                        }
                    }
                }

            }
        }
    }

    private fun initData(){
        viewModel.getHomeData()
        viewModel.getUserInfo()
    }

    private fun useNewStyle(item: NameColorItemBean){
        // useStyle is posted before chooseStyle, and both postValue runnables run in that order on
        // the main thread. When chooseStyle's handler compares instance IDs, useStyle already
        // holds the new ID, so the button switches to the in-use state.
        UserInfoUIManager.setUserInfoUI(item.userInfoUI)
        viewModel.useStyle.postValue(item.instanceID)
        viewModel.chooseStyle.postValue(item)
    }

    private fun initViewModel(){
        // Each observer is tied to this activity's lifecycle, so handlers run only while the
        // activity is at least started.
        viewModel.getUserInfoData.observe(this, Observer {
            getTopData(it)
        })
        viewModel.getNameListData.observe(this, Observer {
            getNameListData(it)
        })
        viewModel.unWear.observe(this, Observer {
            unWear(it)
        })
        viewModel.wear.observe(this, Observer {
            wear(it)
        })
        viewModel.useStyle.observe(this, Observer {
            useStyle(it)
        })
        viewModel.chooseStyle.observe(this, Observer {
            chooseStyle(it)
        })
    }

    /**
     * Fills the header from the locally stored current role: avatar, sex icon, nickname colored
     * with the user's saved style, and the role name followed by the description from the received
     * Role. Nothing is updated when the Role is null.
     */
    private fun getTopData(it: Role?){
        if (it != null){
            val role = RoleManager.getInstance()
                .getRoleByRoleId(AccountMgr.getInstance().currentRoleId)
            val roleItem = LocalRoleStorage.getInstance().currentUserRoleData
            AppContactManager.getInstance().getAppContact(AccountMgr.getInstance().getMyselfUserId())

            GlideUtil.with(this)
                    .load(roleItem?.f_roleIcon)
                    .apply(OptionsUtil.sAvatarDefaultOptions)
                    .into(avatar2!!)
            // f_sex 1 shows the male icon, 2 shows the female icon, and any other value hides the
            // view.
            if (roleItem?.f_sex == 1) {
                anchor_sex_view?.visibility = View.VISIBLE
                anchor_sex_view?.setBackgroundResource(R.drawable.cg_icon_sex_male)
            } else if (roleItem?.f_sex == 2) {
                anchor_sex_view?.visibility = View.VISIBLE
                anchor_sex_view?.setBackgroundResource(R.drawable.cg_icon_sex_female)
            } else {
                anchor_sex_view?.visibility = View.GONE
            }

            user_name?.text = roleItem?.f_nickName
            NameColorUtil.setUserNameColor(AccountMgr.getInstance().myselfUserId.toString(),user_name)
            desc?.text = "${role?.f_roleName} ${it.f_roleDesc}"
        }
    }

    private fun getNameListData(it: ArrayList<NameColorItemBean>?){
        if (it != null) {
            adapter.setData(it)
        }
    }

    /**
     * On a successful unwear, every row flagged click is re-applied through useNewStyle and the
     * list is redrawn. False or null shows the retry toast instead.
     */
    private fun unWear(it: Boolean?){
        if (it == true) {
            val data = adapter.getData()
            data.forEach {
                if (it.click) {
                    useNewStyle(it)
                }
            }
            TGTToast.showToast("使用成功")
            adapter.notifyDataSetChanged()
        } else {
            TGTToast.showToast("使用失败，请重试！")
        }
    }

    /**
     * Same flow as unWear for a successful wear, except the list is redrawn before the toast.
     */
    private fun wear(it: Boolean?){
        if (it == true) {
            val data = adapter.getData()
            data.forEach {
                if (it.click) {
                    useNewStyle(it)
                }
            }
            adapter.notifyDataSetChanged()
            TGTToast.showToast("使用成功")
        } else {
            TGTToast.showToast("使用失败，请重试！")
        }
    }

    /**
     * Every row whose instanceID equals str gets both inUse and click set, and every other row has
     * both cleared. For example, str "b" over rows a, b and c leaves only b flagged. A null str
     * changes nothing.
     */
    private fun useStyle(str: String?){
        if (str != null) {
            val data = adapter.getData()
            data?.forEach {
                if (TextUtils.equals(str,it.instanceID)) {
                    it.inUse = true
                    it.click = true
                } else {
                    it.inUse = false
                    it.click = false
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Recomputes the button state from the selected and worn instance IDs, previews the selected
     * style on the user name, and logs the choice.
     */
    private fun chooseStyle(it: NameColorItemBean?){
        if (it != null) {
            if (it.instanceID.equals(viewModel.useStyle.value)) {
                //已经使用了
                useButton?.setBackgroundResource(R.drawable.radius20_a4_bg)
                useButton?.setTextColor(resources.getColor(R.color.Black_A25))
                useButton?.setText("使用中")
                canUse = false
            } else {
                //新使用记录
                useButton?.setBackgroundResource(R.drawable.radius20_g_brand_bg)
                useButton?.setTextColor(resources.getColor(R.color.Black_A85))
                useButton?.setText("立即使用")
                canUse = true
            }
            // styleJson is null when the item has no userInfoUI, and it is passed to NameColorBean
            // as is.
            val styleJson = it.userInfoUI?.nameColorJson
            val nameColorBean = NameColorBean(styleJson)
            NameColorUtil.setUserNameColor(user_name,nameColorBean)
            // For type 1 items the reported ext1 value is "0" instead of the item ID.
            val itemId = if (it.type == 1)"0" else it.itemID

            val params2 = HashMap<String, String?>()
            params2["ext1"] = itemId
            DataReportManager.reportModuleLogData(105034, 200492, 2, 5, 33, params2)
        }
    }
}
