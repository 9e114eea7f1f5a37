/*
 * Shows a bottom sheet for buying one product: the caller passes a role and product id, and a
 * ProductViewModel fetches the balance and then the product data. The results come back through
 * callbacks set in initViewModel. Loading starts the chain: fetch balance, then getData, then bind
 * the bean. The loading callback shows or dismisses the sheet, and a confirmed purchase closes it.
 * The plus and minus buttons change the quantity on the shared bean. The buy button checks the
 * balance against the total, asks for confirmation, submits the order and sends a module log
 * report chosen by pageId.
 */
package com.tencent.gamehelper.ui.product.view

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.tencent.common.ui.component.BottomDialog
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.BR
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.databinding.DialogProductSingleBuyBinding
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack
import com.tencent.gamehelper.ui.product.callback.ProductsOnClick
import com.tencent.gamehelper.ui.product.model.ProductBean
import com.tencent.gamehelper.ui.product.net.GMallProductBuyInfo
import com.tencent.gamehelper.ui.product.other.ProductTips
import com.tencent.gamehelper.ui.product.viewmodel.ProductViewModel
import com.tencent.gamehelper.utils.GlideUtil

import org.json.JSONObject

/**
 * The layout is built from a data-binding object rather than a resource id. The view model is
 * created in initView, so showDialogSetData only triggers a load once that has run; before that,
 * each viewModel?. call does nothing.
 */
class ProductsBuySingleDialog constructor(var activity: FragmentActivity) : BottomDialog(activity) {

    /**
     * Stays null if no context was available at inflation; every use goes through ?. so a missing
     * binding just skips UI updates.
     */
    private var binding: DialogProductSingleBuyBinding? = null;
    private var viewModel: ProductViewModel? = null
    private var callback: ProductsBuyCallBack? = null
    private var roleId: Long = 0
    /**
     * After showDialogSetData this holds exactly one product id, which is handed to getData as a
     * list.
     */
    private val ids = ArrayList<String>()
    var productBean: ProductBean? = null
    /**
     * Read only when a product is bound, so it must be set before the data arrives for the role
     * switch to appear.
     */
    private var changeRole: Boolean = false
    private var docId: String = ""
    private var report: String ="";
    var pageId: String = ""

    /**
     * Returning 0 means the layout comes from getLayoutView instead.
     */
    override fun getLayoutRes(): Int {
        return 0
    }

    override fun getLayoutView(): View {
        context?.let {
            binding = DialogProductSingleBuyBinding.inflate(LayoutInflater.from(it))
        }
        // Falls back to an empty View so the dialog still has content when the context is null.
        return binding?.root ?: View(mContext)
    }

    override fun initView() {
        window?.findViewById<View>(R.id.close)?.setOnClickListener(this)
        initViewModel()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.close) {
            dissmissDialog(true)
        }
    }

    fun changeRole(changeRole: Boolean) {
        this.changeRole = changeRole
    }

    fun setDocId(id: String) {
        this.docId = id
    }

    fun setReport(rep: String) {
        report = rep
    }

    private fun initViewModel() {
        viewModel = ProductViewModel()
        // The view model reports through these four callbacks, each forwarded to a private handler
        // below.
        viewModel?.loading = object : ProductViewModel.loadingCallback {
            override fun result(bean: Boolean) {
                loading(bean)
            }
        }
        viewModel?.productBean = object : ProductViewModel.productBeanCallback {
            override fun result(bean: ProductBean) {
                productBean(bean)
            }
        }
        viewModel?.buySuccees = object : ProductViewModel.buySucceesCallback {
            override fun result(bean: Boolean) {
                buySuccees(bean)
            }
        }
        viewModel?.balance = object : ProductViewModel.balanceSucceesCallback {
            override fun result(balance: Long) {
                // A balance result starts the product fetch, so a new balance (e.g. after a role
                // change) also refreshes the product.
                getData(balance)
            }
        }
    }

    private fun buySuccees(bean: Boolean?) {
        if (bean == true) {
            dissmissDialog(true)
        }
    }

    private fun getData(balance: Long) {
        // The null and empty-string arguments are passed as given.
        viewModel?.getData(roleId, ids, callback, null, "", balance)
    }

    /**
     * A null value is ignored. True shows the sheet only if it is not already visible, and false
     * dismisses it.
     */
    private fun loading(bean: Boolean?) {
        bean ?: return
        if (bean) {
            if (!isShowing) {
                showDialog()
            }
        } else {
            dissmissDialog(true)
        }
    }

    private fun productBean(bean: ProductBean?) {
        bean ?: return
        this.productBean = bean;
        // Rebinding the same bean refreshes every bound field, which is how quantity changes reach
        // the screen.
        binding?.setVariable(BR.data, bean)
        // Hardware bitmaps are disallowed so the loaded Bitmap is a normal software bitmap that
        // the view can draw.
        val options: RequestOptions = RequestOptions().disallowHardwareConfig()

        // All four corners get the same radius, from converting 20 with px2dip.
        binding?.buyIcon?.setRadius(
            DeviceUtils.px2dip(mContext, 20f).toFloat(),
            DeviceUtils.px2dip(mContext, 20f).toFloat(),
            DeviceUtils.px2dip(mContext, 20f).toFloat(),
            DeviceUtils.px2dip(mContext, 20f).toFloat()
        )

        GlideUtil.with(mContext).asBitmap().apply(options).load(bean.icon).into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                binding?.buyIcon?.setImageBitmap(resource)
            }
        })

        binding?.subtract?.setOnClickListener(subtractOnClickListener)
        binding?.add?.setOnClickListener(addOnClickListener)
        binding?.buyButton?.setOnClickListener(buyButtonClickListener)
        if (this.changeRole) {
            binding?.changeRole?.visibility = View.VISIBLE
            binding?.changeRole?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    RoleSelector(mContext).showSelector(
                        AccountMgr.getInstance().myselfUserId,
                        RoleManager.getInstance().allRoleList,
                        roleId, object : RoleSelector.SelectRetListener {
                            override fun onSelectRet(roleId: Long) {
                                // Picking the current role again does nothing. A different role is
                                // stored and its balance is refetched, which triggers getData
                                // again through the balance callback.
                                if (roleId != this@ProductsBuySingleDialog.roleId) {
                                    this@ProductsBuySingleDialog.roleId = roleId
                                    viewModel?.getBanlance(this@ProductsBuySingleDialog.roleId)
                                }
                            }
                        })
                }
            })
        } else {
            binding?.changeRole?.visibility = View.GONE
        }
    }

    private val subtractOnClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            productBean?.run {
                // Changes the count by exactly one and then rebinds the bean; e.g. 3 becomes 2 and
                // the bound total updates.
                productBean?.buyProductNumber = (productBean?.buyProductNumber?:0) - 1
                productBean(this);
            }
        }
    }
    private val addOnClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            productBean?.run {
                productBean?.buyProductNumber = (productBean?.buyProductNumber?:0) + 1
                productBean(this);
            }
        }
    }

    private val buyButtonClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            productBean?.run {
                val balance = this.balance
                val singleTotalData = this.getSingleTotalData()
                // Both values come from the bean; e.g. a balance of 100 against a total of 120
                // shows the low-balance dialog instead of the confirmation.
                if (balance >= singleTotalData) {
                    val hintString =
                        "确认购买商品【" + this.title + "】等共计" + productBean?.buyProductNumber + "件？"
                    ProductTips.showBuyVerifyDialog(context, hintString, object :
                        ProductsOnClick {
                        override fun onClick() {
                            val list = java.util.ArrayList<GMallProductBuyInfo>()
                            // Only this product is ordered, with the quantity currently on the
                            // bean. The total is recomputed at confirm time, so it matches the
                            // shown count.
                            list.add(GMallProductBuyInfo(this@run.id, this@run.buyProductNumber))
                            viewModel?.buyProduct(context, roleId, list, this@run.getSingleTotalData(), callback, pageId, this@run.payType, docId);

                            // 这两个页面使用调用方传入的上报参数
                            if ("101004" == pageId || "101005" == pageId) {
                                if (report.isNotEmpty()) {
                                    // report must be JSON object text, or the JSONObject
                                    // constructor throws. optString gives an empty string for
                                    // missing keys, so absent ext fields are sent as empty.
                                    val json = JSONObject(report);
                                    val ext2 = json.optString("ext2");
                                    val ext3 = json.optString("ext3");
                                    val ext4 = json.optString("ext4");
                                    val ext5 = json.optString("ext5");
                                    val ext6 = json.optString("ext6");
                                    val ext7= json.optString("ext7");
                                    // toIntOrNull turns a non-numeric pageId into 0 rather than
                                    // failing.
                                    DataReportManager.reportModuleLogData(pageId.toIntOrNull() ?: 0, 200420, 2, 1, 33, hashMapOf(
                                        "ext2" to ext2,
                                        "ext3" to ext3,
                                        "ext4" to ext4,
                                        "ext5" to ext5,
                                        "ext6" to ext6,
                                        "ext7" to ext7,
                                    ));
                                }
                            } else {
                                // Other pages report the fifth action code with small extras.
                                // 105059 adds type "2" for a confirmed buy, and 105056 adds the
                                // product id as ext5.
                                val map = HashMap<String, String?>()
                                if (pageId == "105059") {
                                    map["type"] = "2"
                                }
                                if (pageId == "105056") {
                                    map["ext5"] = this@run.id
                                }
                                DataReportManager.reportModuleLogData(pageId.toIntOrNull() ?: 0, 200420, 2, 5, 33, map)
                            }
                        }
                    }, object : ProductsOnClick {
                        override fun onClick() {
                            // Cancelling is reported only on page 105059, with type "1" to tell it
                            // apart from the confirmed "2".
                            if (pageId == "105059") {
                                DataReportManager.reportModuleLogData(pageId.toIntOrNull() ?: 0, 200420, 2, 5, 33, hashMapOf(
                                    "type" to "1",
                                ))
                            }
                        }
                    })
                } else {
                    ProductTips.showMoneyLessDialog(context, this.payType)

                }
            }

        }
    }

    /**
     * Entry point for callers: stores the role, product id, callback and pageId, then starts the
     * balance fetch. The sheet is shown later, by the loading callback.
     */
    public fun showDialogSetData(
        roleId: Long,
        id: String,
        callback: ProductsBuyCallBack,
        pageId: String = ""
    ) {
        this.pageId = pageId
        this.roleId = roleId
        // Clearing first keeps a reused dialog from requesting an earlier product as well.
        this.ids.clear()
        this.ids.add(id)
        this.callback = callback
        viewModel?.getBanlance(roleId)
    }

    override fun show() {
        super.show()
    }
}
