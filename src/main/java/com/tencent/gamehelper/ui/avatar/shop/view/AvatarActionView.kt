/*
 * Shows a single avatar-shop item's action button and runs the matching action when it is tapped.
 * updateData stores the bound item in tempData and restyles the button according to its
 * buttonState. The two click listeners, installed once from init, read tempData only at click
 * time, so the most recent updateData always decides the action. Actions are sent to the
 * ShareViewModel given through setViewModel: wearing, unwearing, claiming, buying and deleting.
 * Wearing, claiming and buying first pass the sex check in isEligibility, and buying also compares
 * the price with the user's coin balance.
 */
package com.tencent.gamehelper.ui.avatar.shop.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.net.ICallbackCode
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarActionBarBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarActionEligibilityPort
import com.tencent.gamehelper.ui.avatar.shop.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.shop.R
import com.tencent.gamehelper.ui.shop.databinding.AvatarActionViewBinding
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.tlog.b
import org.json.JSONObject

class AvatarActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Last non-null item passed to updateData; every click handler and dialog callback reads it at
     * the moment it runs, not when the listener was created.
     */
    private var tempData: AvatarActionBarBean? = null
    /**
     * Filled by initView from init; the declaration must stay above the init block, or its null
     * initializer would run afterwards and wipe out the inflated binding.
     */
    private var binding: AvatarActionViewBinding? = null
    /**
     * Stays null until setViewModel is called; until then the version check passes and every
     * view-model call is skipped through the safe calls.
     */
    private var shareViewModel: ShareViewModel? = null
    /**
     * Time of the last accepted click, shared by both buttons, so a tap on either one within 500
     * ms of an accepted tap on the other is ignored.
     */
    private var lastTime = 0L

    fun setViewModel(viewModel: ShareViewModel) {
        this.shareViewModel = viewModel
    }

    /**
     * A null item is ignored, so the previous item and its styling stay in place.
     */
    fun updateData(data: AvatarActionBarBean?) {
        if (data == null) {
            return
        }
        // Sets the item on the binding so the layout's own bindings refresh, then keeps it for the
        // click handlers.
        binding?.data = data
        tempData = data

        b.d("avatar_dev", " renewal = ${data.showRenewal} text3 ${data.infoText3}" + " infoState " + data.infoState)

        // 修改页面按钮状态 以及文本内容
        when(data.buttonState){
            0 -> { // use
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
                binding?.actionButtonText?.text = "立即使用"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A85))
            }

            1 -> { // cancel
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                binding?.actionButtonText?.text = "取消使用"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A85))
            }

            2 -> { // 活动获取
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
                binding?.actionButtonText?.text = "活动获取"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A85))
            }

            3 -> { // 兑换
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
                binding?.actionButtonText?.text = "兑换"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A85))
            }

            4 -> { // 热力值不足
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                binding?.actionButtonText?.text = "热力值不足"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A25))
            }

            5 -> { // 领取
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
                binding?.actionButtonText?.text = "领取"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A85))
            }

            6 -> { // 删除
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                binding?.actionButtonText?.text = "删除"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.CgRed_600))
            }

            7 -> { // 已结束
                binding?.actionButtonLayout?.alpha = 1f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                binding?.actionButtonText?.text = "已结束"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A25))
            }

            8 -> { // 暂未上架
                // The only state drawn at reduced opacity; it uses the brand background but has no
                // click action.
                binding?.actionButtonLayout?.alpha = 0.3f
                binding?.actionButtonLayout?.setBackgroundResource(R.drawable.radius2_g_brand_bg)
                binding?.actionButtonText?.text = "暂未上架"
                binding?.actionButtonText?.setTextColor(resources.getColor(R.color.Black_A85))
            }

        }

    }

    private fun initView(context: Context){
        binding = DataBindingUtil.inflate<AvatarActionViewBinding>(
            LayoutInflater.from(context),
            R.layout.avatar_action_view,
            this,
            true)

        // Each tap goes through three checks: the 500 ms debounce, then the version check, then
        // dispatch on the current buttonState.
        binding?.actionButtonLayout?.setOnClickListener {
            val nowTime = System.currentTimeMillis()
            // Example: an accepted tap at 10,000 ms followed by a tap at 10,300 ms gives a 300 ms
            // gap, so the second tap is dropped and lastTime stays at 10,000.
            if (nowTime - lastTime < 500) return@setOnClickListener
            lastTime = nowTime

            // A missing or non-numeric version becomes 0. A false result from estimateVersion
            // drops the click, and a missing view model counts as valid.
            val version = tempData?.version?.toLongOrNull() ?: 0
            val isValid = shareViewModel?.estimateVersion(version) ?: true
            if(!isValid){
                return@setOnClickListener
            }

            tempData?.let { data ->
                val buttonState = data.buttonState

                // A user_id config that is missing or not a number becomes 0, and that 0 is then
                // used for the contact lookup.
                val userId = ConfigManager.getInstance().getStringConfig("user_id").toLongOrNull() ?: 0
                // The nullable cast lets an unset userInfo value through as null. isEligibility
                // receives it but does not use it in any decision.
                val mainUserInfo = shareViewModel?.userInfo?.value as AvatarMainBean?

                val userInfo = AppContactManager.getInstance().getAppContact(userId)

                when (buttonState) {
                    0 -> { // 使用

                        // The tab index is reported 1-based: tab position 0 is reported as type
                        // "1", and an unset position also gives "1".
                        val type = (shareViewModel?.baseTabPosition?.value as Int? ?: 0) + 1
                        DataReportManager.reportModuleLogData(105030, 200406, 2, 5, 33, mapOf("type" to "$type", "ext2" to "${tempData?.typeID}",
                            "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}"))

                        // The report is sent before the sex check, so it is logged even when the
                        // check shows a toast and the avatar is not worn.
                        isEligibility(userInfo, mainUserInfo, object : AvatarActionEligibilityPort{
                            override fun eligibility() {
                                shareViewModel?.wearAvatar(tempData?.newAvatarId ?: "", tempData?.instanceID ?: "")
                            }
                        })
                    }
                    1 -> { // 取消
                        DataReportManager.reportModuleLogData(105030, 200407, 2, 5, 33, mapOf("ext2" to "${tempData?.typeID}",
                            "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}"))
                        // Unwearing has no sex check; missing ids are sent as empty strings.
                        shareViewModel?.unwearAvatar(tempData?.newAvatarId ?: "", tempData?.instanceID ?: "")
                    }
                    2 -> { // 活动获取
                        DataReportManager.reportModuleLogData(105030, 200408, 2, 5, 33, mapOf("ext2" to "${tempData?.typeID}",
                            "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}", "ext6" to "${tempData?.shopItemID}"))
                        // Opens the item's activity URL with an empty title.
                        TGTUtils.openUrl(context, "", tempData?.activtyUrl)
                    }
                    3 -> { // 兑换
                        // Code 1 marks a purchase started from the main button; actionButton2
                        // passes 2. The code is carried into every report the purchase makes.
                        exchange(1)
                    }
                    5 -> { // 领取
                        DataReportManager.reportModuleLogData(105030, 200409, 2, 5, 33, mapOf("ext2" to "${tempData?.typeID}",
                            "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}", "ext6" to "${tempData?.shopItemID}"))

                        // A free claim uses the defaults obtainWayOpt 2 and currencyType 0 with a
                        // price of 0; buyDialog uses different defaults.
                        isEligibility(userInfo, mainUserInfo, object : AvatarActionEligibilityPort{
                            override fun eligibility() {
                                // 领取免费的
                                shareViewModel?.getAvatar(tempData?.shopItemID ?: "", 1, tempData?.obtainWayOpt ?: 2, tempData?.currencyType ?: 0,
                                    0)
                            }
                        })

                    }
                    6 -> { // 删除
                        DataReportManager.reportModuleLogData(105030, 200060, 2, 5, 33, mapOf("ext2" to "${tempData?.typeID}",
                            "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}"))

                        // The delete request is sent only when the dialog's right button is
                        // confirmed. The left button only closes the dialog.
                        val dialog = CustomDialogFragment().apply {
                            setTitle("温馨提示")
                            setContent("确定删除该过期头像框？")
                            setTitleVisibility(View.VISIBLE)
                            setRightButtonText("删除")
                            setLeftButtonText("保留")
                            setRightOnClickListener {
                                DataReportManager.reportModuleLogData(105030, 200062, 2, 5, 33, mapOf("ext2" to "${tempData?.typeID}",
                                    "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}"))
                                shareViewModel?.deleteAvatar(tempData?.deleteId ?: "")
                                dismiss()
                            }
                        }
                        // The dialog needs a FragmentManager, so it is shown only when the view's
                        // context is a BaseActivity; in any other context the tap does nothing
                        // after the first report.
                        if(context is BaseActivity){
                            dialog.show(context.supportFragmentManager, "delete_avatar_dialog")
                        }
                    }
                }
            }


        }

        // Same debounce and version checks as the main button, then always starts a purchase with
        // code 2, whatever the buttonState.
        binding?.actionButton2?.setOnClickListener {
            val nowTime = System.currentTimeMillis()
            if (nowTime - lastTime < 500) return@setOnClickListener
            lastTime = nowTime

            val version = tempData?.version?.toLongOrNull() ?: 0
            val isValid = shareViewModel?.estimateVersion(version) ?: true
            if(!isValid){
                return@setOnClickListener
            }

            exchange(2)
        }

    }

    // 判断是否能够使用
    fun isEligibility(appContact: AppContact?, mainUserInfo: AvatarMainBean?, isEligibilityPort: AvatarActionEligibilityPort){
        // Sex codes are compared as numbers, and each missing value becomes 0. Code 1 on an avatar
        // needs user code 2, and code 2 needs user code 1. An avatar code of 0 or any other value
        // lets every user through.
        val avatarSex = tempData?.sex ?: 0
        val drawUserSex = appContact?.f_sex ?: 0
        val searchUserSex = mainUserInfo?.userSex ?: 0
        // Example: an avatar with sex 1 and a user with f_sex 2 go straight to the callback. The
        // same avatar with a user of f_sex 0 fails this test and gets the first toast below.
        if (avatarSex == 1 && drawUserSex == 2
            || avatarSex == 2 && drawUserSex == 1) {
            // 头像性别和用户性别匹配
            isEligibilityPort.eligibility()
        } else {
            if(avatarSex == 1 && drawUserSex != 2){
                TGTToast.showToast("头像仅限女生使用哦~")
            } else if(avatarSex == 2 && drawUserSex != 1) {
                TGTToast.showToast("头像仅限男生使用哦~")
            } else {
                // Reached only when the avatar's sex is neither 1 nor 2, so no restriction
                // applies.
                isEligibilityPort.eligibility()
            }
        }
    }

    // 兑换
    private fun exchange(type: Int){
        if (tempData == null) return
        val haveNum = tempData?.cionData?.num ?: 0
        // A price that does not parse becomes -1, which is never above a balance of 0 or more, so
        // an unparsable price goes to the purchase path.
        val price = tempData?.price?.toIntOrNull() ?: -1
        // Example: price "30" with a balance of 20 shows the shortage dialog; price "20" with a
        // balance of 20 goes on to purchase.
        if(price > haveNum){
            val androidString = tempData?.cionData?.androidGetButton ?: ""
            var jsonObject: JSONObject? = null
            val titleString = try {
                // The button JSON is parsed twice, once for the "androidbutton" object and once
                // for "title". If the first lookup throws, both stay null. If only the title
                // lookup throws, the button object is kept but the title becomes empty.
                jsonObject = JSONObject(androidString).get("androidbutton") as JSONObject
                JSONObject(androidString).get("title") as String
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            val titleText = titleString ?: ""


            var doubleConfig = DoubleButtonConfig("取消", "前往", null,
                View.OnClickListener {
                    DataReportManager.reportModuleLogData(105030, 200038, 2, 5, 33, mapOf("type" to "$type",
                        "ext2" to "${tempData?.typeID}", "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}",
                        "ext6" to "${tempData?.shopItemID}"))
                    // Builds the navigation target from whatever the parse produced, which may be
                    // null.
                    val button = HomePageFunction(jsonObject)
                    ButtonHandler.handleButtonClick(context, button)
                })

            val buyDialog2 = CommonCenterDialog.CenterDialogBuilder(context)

            val cionName = tempData?.cionData?.name ?: ""
            // The title joins the coin name with a fixed suffix, and the description prefixes the
            // parsed title, which is empty if parsing failed.
            buyDialog2.setTitle("${cionName}不足")
            buyDialog2.setDesc("是否" + titleText)
            buyDialog2.setBtnConfig(doubleConfig)
            buyDialog2.show2()

            // Sent when the shortage dialog is shown; the report inside the right-button listener
            // fires only if that button is tapped.
            DataReportManager.reportModuleLogData(105030, 500094, 3, 5, 37, mapOf("type" to "$type",
                "ext2" to "${tempData?.typeID}", "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}",
                "ext6" to "${tempData?.shopItemID}"))

        } else {
            // Same user lookup as in the click handler, done again here because exchange is also
            // reached from actionButton2.
            val userId = ConfigManager.getInstance().getStringConfig("user_id").toLongOrNull() ?: 0
            val mainUserInfo = shareViewModel?.userInfo?.value as AvatarMainBean?

            val userInfo = AppContactManager.getInstance().getAppContact(userId)

            isEligibility(userInfo, mainUserInfo, object : AvatarActionEligibilityPort{
                override fun eligibility() {
                    buyDialog(context, type)
                }
            })
        }

        DataReportManager.reportModuleLogData(105030, 200217, 2, 5, 33, mapOf("type" to "$type",
            "ext2" to "${tempData?.typeID}", "ext3" to "${tempData?.subTypeID}", "ext5" to "${tempData?.newAvatarId}",
            "ext6" to "${tempData?.shopItemID}"))
    }

    // 兑换弹窗
    private fun buyDialog(context: Context, type: Int){
        // A price that does not parse becomes 0 here, not -1 as in exchange, so the dialog text
        // and the buy request both use 0.
        var price = tempData?.price?.toIntOrNull() ?: 0
        val cionName = tempData?.cionData?.name ?: ""
        val onRightClick = View.OnClickListener {
            // Buys one unit with the defaults obtainWayOpt 1 and currencyType 5. The success
            // report runs only when the callback returns code 0.
            shareViewModel?.buyAvatar(
                tempData?.shopItemID ?: "", 1,
                tempData?.obtainWayOpt ?: 1, tempData?.currencyType ?: 5,
                price, object : ICallbackCode {
                    override fun onResult(code: Int) {
                        if (code == 0) {
                            DataReportManager.reportModuleLogData(
                                105030, 400033, 4, 5, 38,
                                mapOf("type" to "$type",
                                "ext2" to "${tempData?.typeID}",
                                "ext3" to "${tempData?.subTypeID}",
                                "ext5" to "${tempData?.newAvatarId}",
                                "ext6" to "${tempData?.shopItemID}"))
                        }
                    }

                })

            // Sent as soon as the confirm button is tapped, before the buy result arrives.
            DataReportManager.reportModuleLogData(
                105030, 200420, 2, 5, 33,
                mapOf("type" to "$type",
                "ext2" to "${tempData?.typeID}",
                "ext3" to "${tempData?.subTypeID}",
                "ext5" to "${tempData?.newAvatarId}",
                "ext6" to "${tempData?.shopItemID}"))
        }

        var doubleConfig = DoubleButtonConfig(
            "取消",
            "确认兑换",
            null,
            onRightClick
        )

        // The generic question is used only when the price is 0 and the coin name is empty;
        // otherwise the price and coin name appear in the text, for example 20 and the coin name.
        val text = if(price == 0 && TextUtils.isEmpty(cionName)){
            "是否兑换物品？"
        } else {
            "是否花费" + price + cionName + "兑换物品？"
        }

        val buyDialog = CommonCenterDialog.CenterDialogBuilder(context)

        buyDialog.setTitle("兑换确认")
        buyDialog.setDesc(text)
        buyDialog.setBtnConfig(doubleConfig)
        buyDialog.show2()
    }

    private fun isReachBuyLimit(): Boolean {
        val personalBuyLimit = tempData?.personalBuyLimit ?: 0
        val buyTotal = tempData?.buyTotal ?: 0
        // A limit of 0 or less means no limit. Example: limit 3 with 3 bought returns true and
        // shows a toast; limit 0 with 5 bought returns false.
        val isReach = personalBuyLimit > 0 && buyTotal >= personalBuyLimit
        if (isReach) {
            TGTToast.showToast("已达到该物品可兑换数量上限")
        }
        return isReach
    }

    init {
        initView(context)
    }

}
