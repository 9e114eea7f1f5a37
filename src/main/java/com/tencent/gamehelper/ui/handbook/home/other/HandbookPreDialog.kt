/*
 * Shows a bottom sheet where the user picks one of two purchase options, the ElitePlus tier or the
 * Elite tier, and buys it for the current role. setData stores the EliteBuyDesc, fills both
 * prices, the discount badge and the two grids, then preselects the ElitePlus product. Tapping
 * either option layout swaps the checkbox and background images and changes currentProductId. The
 * buy button closes the sheet; if directBy is not 0, it passes currentroleId and currentProductId
 * to ProductsBuySingleDialog, whose callback shows a success dialog and sends a report, or toasts
 * the failure message. setData writes only to views and adapters that initView has already
 * created, and initView never reapplies data stored earlier.
 */
package com.tencent.gamehelper.ui.handbook.home.other

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.component.BottomDialog
import com.tencent.gamehelper.R
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.handbook.home.adapter.DialogNomalPreAdapter
import com.tencent.gamehelper.ui.handbook.home.adapter.DialogVipPreAdapter
import com.tencent.gamehelper.ui.handbook.home.net.season.EliteBuyDesc
import com.tencent.gamehelper.ui.handbook.home.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack
import com.tencent.gamehelper.ui.product.view.ProductsBuySingleDialog
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast

/**
 * The constructor Context is kept in activity. The ViewModel, the buy dialog and the child dialogs
 * use BottomDialog's context instead, and they only take effect when it is a FragmentActivity or
 * an AppCompatActivity.
 */
class HandbookPreDialog(activity: Context) : BottomDialog(activity) {

    private var viewModel: ShareViewModel? = null
    /**
     * Role that is charged for the purchase and whose name appears in the success dialog; 0 until
     * setRoleId is called.
     */
    var currentroleId : Long = 0
    private var dialogVipPreAdapter: DialogVipPreAdapter? = null
    private var dialogNomalPreAdapter: DialogNomalPreAdapter? = null
    var activity :Context;
    init {
        this.activity =activity
    }
    private var vipRecycle: RecyclerView? = null
    private var normalRecycle :RecyclerView? = null

    private var vipLayoutManager: RecyclerView.LayoutManager? = null
    private var nomalLayoutManager: RecyclerView.LayoutManager? = null
    /**
     * Public so a caller can supply its own instance; initView creates one only when this is still
     * null.
     */
    var buyDialog: ProductsBuySingleDialog?  = null
    private var button : TextView? = null
    private var data: EliteBuyDesc? = null;
    private var vipMoney : TextView? = null;
    private var nomalMoney : TextView? = null;
    private var discount : TextView? = null;
    /**
     * Product id passed to the buy dialog. setData and the option layout clicks set it, and it
     * becomes empty when the chosen tier or its productID is missing.
     */
    var currentProductId: String = "";
    var buyingProhibitedNotice : String = ""
    /**
     * 0 blocks buying and shows buyingProhibitedNotice instead; because it starts at 0, buying is
     * blocked until setData supplies a nonzero value.
     */
    var directBy :Int =0
    /**
     * Extra fields for the success dialog reports. setRoleId does not touch it, setReport replaces
     * the reference, and a null map is passed to the reporter as is.
     */
    var reportMap: HashMap<String, String> ? = HashMap();

    // Discount in tenths of the original price (e.g. 8 means 80%)
    private fun calculateDiscount(num1: Int, num2: Int): Int {
        if (num1 <= 0 || num2 <= 0) {
            throw IllegalArgumentException("价格必须大于0")
        }
        // Example: original 30, current 24 gives 24/30*10 = 8.0, so 8; original 30, current 25
        // gives 8.33, truncated to 8.
        val discount = (num2.toFloat() / num1.toFloat() * 10).toInt()
        return discount
    }

    private fun initViewModel() {
        // The ViewModel is scoped to the hosting activity; when the context is not a
        // FragmentActivity, viewModel stays null.
        when (val context = context) {
            is FragmentActivity -> {
                viewModel = ViewModelProvider(context).get(ShareViewModel::class.java)
            }
        }
    }

    fun setRoleId (role :Long = 0){
        currentroleId =role
    }

    /**
     * Single-button notice that the item was already bought; like the other dialogs, it appears
     * only when the context is an AppCompatActivity.
     */
    private fun showHaveDialog(){
        val dialog = CustomDialogFragment()
        dialog.setTitleVisibility(View.GONE)
        dialog.setContent("您已购买精英手册，无需重复购买，请尽快前往游戏领取邮件");
        dialog.setSingleBtn(true);
        dialog.setLeftButtonText("我知道了");
        dialog.setLeftBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss();
            }
        })
        when (val context = context) {
            is AppCompatActivity -> {
                dialog.show(context.supportFragmentManager, "showSuccessDialog")
            }
        }
    }

    fun showSuccessDialog(roleName :String){
        // The name shown is looked up from currentroleId and becomes empty when RoleManager has no
        // such role.
        val roleName = RoleManager.getInstance().getRoleByRoleId(currentroleId)?.f_roleName?:""
        val dialog = CustomDialogFragment()
        dialog.setTitle("购买成功")
        dialog.setContent("货物预计24小时内通过邮件发送至游戏账号【${roleName}】，领取后方能开启精英手册")
        dialog.setLeftButtonText("稍候再说");
        dialog.setLeftBtnOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss();
            }
        })
        dialog.setRightButtonText("去领取");
        dialog.setRightButtonTextColorId(R.color.CgLink_600)
        dialog.setRightOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A copy of the shared map passed to setReport, so later reports that use that
                // map do not carry type "3".
                val map = reportMap?.let { HashMap(it) }
                map?.put("type","3");
                // Reports the tap on the claim button, then opens the game through ButtonHandler.
                DataReportManager.reportModuleLogData(400076, 200420, 4, 5, 38, map)
                //跳转游戏
                ButtonHandler.launchGameDirectly(context)
                dialog.dismiss();
            }
        })
        // This exposure report goes out even if the context is not an AppCompatActivity and no
        // dialog is shown.
        DataReportManager.reportModuleLogData(400076, 200420, 4, 5, 38, reportMap)
        when (val context = context) {
            is AppCompatActivity -> {
                dialog.show(context.supportFragmentManager, "showSuccessDialog")
            }
        }
    }

    fun dissmissSelector(animate :Boolean){
        dissmissDialog(animate);
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_handbook_pre
    }

    private var vipSelect: ImageView?  = null
    private var nomalSelect: ImageView?  = null
    private var vipBg: ImageView? = null
    private var nomalBg: ImageView? = null
    private var vipLayout: ConstraintLayout?  = null
    private var nomalLayout : ConstraintLayout? = null
    override fun initView() {
        // Views come from the dialog window; if the window is null, every reference stays null and
        // later safe calls do nothing.
        vipRecycle = window?.findViewById(R.id.vip_recycle) as RecyclerView?
        normalRecycle = window?.findViewById(R.id.nomal_recycle) as RecyclerView?
        button = window?.findViewById(R.id.buy_button) as TextView?
        vipMoney = window?.findViewById(R.id.vip_moenynum) as TextView?
        nomalMoney = window?.findViewById(R.id.nomal_moneynum) as TextView?
        vipLayout = window?.findViewById(R.id.vip_layout) as ConstraintLayout?
        nomalLayout = window?.findViewById(R.id.nomal_layout) as ConstraintLayout?
        vipSelect = window?.findViewById(R.id.vip_select) as ImageView?;
        nomalSelect = window?.findViewById(R.id.nomal_select) as ImageView?;
        vipBg = window?.findViewById(R.id.vip_bkg) as ImageView?;
        nomalBg = window?.findViewById(R.id.nomal_bkg) as ImageView?;
        discount = window?.findViewById(R.id.vip_discount) as TextView?;

        // Each tier lists its items in a two-column grid with its own layout manager and adapter.
        vipLayoutManager = GridLayoutManager(context,2)
        nomalLayoutManager = GridLayoutManager(context,2)
        dialogVipPreAdapter =  DialogVipPreAdapter()
        dialogNomalPreAdapter =DialogNomalPreAdapter()
        vipRecycle?.adapter = dialogVipPreAdapter
        normalRecycle?.adapter = dialogNomalPreAdapter
        vipRecycle?.layoutManager = vipLayoutManager
        normalRecycle?.layoutManager = nomalLayoutManager

        initViewModel();

        // If the context is not a FragmentActivity and no instance was supplied, buyDialog stays
        // null and the buy button only closes the sheet.
        if (buyDialog == null){
            when (val context = context) {
                is FragmentActivity -> {
                    buyDialog = ProductsBuySingleDialog(context)
                }
            }
        }
        button?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The sheet closes before directBy is checked, so a blocked user sees the toast
                // after it has gone.
                dissmissSelector(true);
                if (directBy == 0){
                    TGTToast.showToast(buyingProhibitedNotice,5000)
                    return
                }
                buyDialog?.showDialogSetData(currentroleId, currentProductId, object : ProductsBuyCallBack {
                    override fun result(suc: Boolean, code: Int, msg: String, order: String, price: String) {
                        if (suc) {
                            // On success, a purchase report is built in a fresh map rather than
                            // reportMap: type 1, ext2 holds the price and ext6 the role's
                            // f_newOriginalRoleId, which becomes the text "null" when the role is
                            // not found, since Kotlin string concatenation renders null that way.
                            val roleName = RoleManager.getInstance().getRoleByRoleId(currentroleId)?.f_roleName?:""
                            showSuccessDialog(roleName);
                            val reportMap = HashMap<String,String>();
                            reportMap.put("type","1");
                            reportMap.put("ext2",  ((price ?: "") as Object).toString());
                            reportMap.put("ext6", ("" + RoleManager.getInstance().getRoleByRoleId(currentroleId)?.f_newOriginalRoleId));
                            DataReportManager.reportModuleLogData(
                                0,
                                400076,
                                4,
                                5,
                                38,
                                reportMap
                            )
                        } else {
                            // A failure with an empty message gives no feedback.
                            if (msg.length != 0) {
                                TGTToast.showToast(msg)
                            }
                        }
                    }
                })
            }
        })

        var close = window?.findViewById(R.id.close) as View?;
        if (close != null) {
            // The close view is routed to this dialog's onClick, which dismisses with animation.
            close?.setOnClickListener(this);
        }
       // Selecting ElitePlus marks its checkbox and highlighted background and resets the Elite
       // ones; tapping before setData leaves currentProductId empty.
       vipLayout?.setOnClickListener(object :View.OnClickListener{
           override fun onClick(v: View?) {
                vipSelect?.setImageResource(R.drawable.cg_checkbox);
               nomalSelect?.setImageResource(R.drawable.cg_radiobox);
               vipBg?.setBackgroundResource(R.drawable.icon_handbook_dialog_pre_bkg_click);
               nomalBg?.setBackgroundResource(R.drawable.icon_handbook_dialog_pre_small_bkg);
               currentProductId = data?.desc4ElitePlus?.productID?:"";
           }
       })
        // The same switch in reverse for the Elite tier, taking desc4Elite's productID.
        nomalLayout?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                vipSelect?.setImageResource(R.drawable.cg_radiobox);
                nomalSelect?.setImageResource(R.drawable.cg_checkbox);
                nomalBg?.setBackgroundResource(R.drawable.icon_handbook_dialog_pre_small_bkg_click);
                vipBg?.setBackgroundResource(R.drawable.icon_handbook_dialog_pre_bkg);
                currentProductId = data?.desc4Elite?.productID?:"";
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> {
                dissmissSelector(true)
            }
        }
    }

    fun setData(da: EliteBuyDesc?){
        data = da;
        if (data != null){
            if (vipMoney != null){
                // Prices show djCurPrice, the same field used as the current price in the discount
                // calculation.
                vipMoney?.setText(data?.desc4ElitePlus?.djCurPrice.toString())
            }
            if( nomalMoney != null){
                nomalMoney?.setText(data?.desc4Elite?.djCurPrice.toString())
            }

            // Both prices default to 0 when absent, and calculateDiscount throws on any
            // non-positive price, so a missing or non-positive ElitePlus price is treated as a
            // result of 0.
            val discountInt: Int = runCatching { calculateDiscount(data?.desc4ElitePlus?.djOrigPrice?:0,data?.desc4ElitePlus?.djCurPrice?:0) }.getOrDefault(0);
            if (discountInt == 0){
                discount?.visibility = View.GONE
            }else{
                discount?.visibility = View.VISIBLE
                discount?.setText("${discountInt.toString()}折")
            }
            // Each adapter receives its own tier's eliteBuyDesc list.
            dialogVipPreAdapter?.setData(data?.desc4ElitePlus?.eliteBuyDesc)
            dialogNomalPreAdapter?.setData(data?.desc4Elite?.eliteBuyDesc)
            // ElitePlus becomes the default choice every time data is set, overwriting any earlier
            // selection.
            currentProductId = data?.desc4ElitePlus?.productID?:"";
            buyingProhibitedNotice = da?.buyingProhibitedNotice?:""
            // A null da cannot reach here, since the enclosing check returns early on null data; a
            // missing directBy falls back to 0, which blocks buying.
            directBy = da?.directBy ?: 0
        }
    }

    /**
     * Stores the caller's map by reference; the success dialog's claim click copies it before
     * adding its own type.
     */
    fun setReport (it :  HashMap<String, String>?){
        reportMap = it;
    }

    public override fun show() {
        super.show()
    }
}
